/*
 * Shows the title screen: the layout's three image buttons all route their clicks to this
 * activity, and onClick starts story mode at stage 1, time attack or the how-to screen.
 */
package jp.brinovo.game.pyramid;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;

/**
 * タイトル画面
 */
public class MainActivity extends Activity implements OnClickListener {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		// This must come after setContentView, because findViewById only finds views in the layout
		// already set.
		findViewById(R.id.imagebutton_story).setOnClickListener(this);
		findViewById(R.id.imagebutton_timeattack).setOnClickListener(this);
		findViewById(R.id.imagebutton_howto).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// Any other view id matches no case, so nothing starts.
		switch(v.getId()) {
		case R.id.imagebutton_story:
			// ストーリーは第1章から
			startActivity(new Intent(this, StoryActivity.class).putExtra(StoryActivity.STAGE_NUMBER, 1));
			break;
		case R.id.imagebutton_timeattack:
			startActivity(new Intent(this, TimeAttack2.class));
			break;
		case R.id.imagebutton_howto:
			startActivity(new Intent(this, HowToActivity.class));
			break;
		}
	}
}
