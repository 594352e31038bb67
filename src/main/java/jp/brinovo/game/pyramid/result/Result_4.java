/*
 * Record-update result: it shows the stored best time for the stage given by the stagenumber
 * extra, a red record message and the anubis image, and plays medal2.
 */
package jp.brinovo.game.pyramid.result;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;

import jp.brinovo.game.pyramid.R;

/**
 * 成功画面(記録更新)
 */
public class Result_4 extends ResultActivity {
	
	private float time;
	private static final String p_number = "stagenumber";
	private SharedPreferences pref;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		int stagenumber = getIntent().getIntExtra(p_number,0);
		pref = getApplication().getSharedPreferences("BestTime", Context.MODE_PRIVATE);

		// Stages 1 to 3 map to the Easy, Normal and Hard keys used by TimeAttack2. Any other
		// number, including the missing-extra default 0, leaves time at 0 and hides the label.
		if (stagenumber == 1){
			time = pref.getFloat("Easy",0);
		}

		else if (stagenumber == 2){
			time = pref.getFloat("Normal",0);
		}

		else if (stagenumber == 3){
			time = pref.getFloat("Hard",0);
		}
		

		
		if(time != 0f){
			textview_time.setText(
					String.valueOf(time)+"秒");
		} else {
			textview_time.setVisibility(View.GONE);
		}
		
		textview_message.setText(
				"記録更新！");
		textview_message.setTextColor(Color.RED);
		imageview.setImageResource(
				R.drawable.anubis);
	}

	@Override
	public void onPlay() {
		timerStart(R.raw.medal2);
	}

}
