/*
 * Ending screen that shows the all-clear image with the time and message hidden, and plays the
 * allclear sound one second after opening.
 */
package jp.brinovo.game.pyramid.result;

import android.os.Bundle;
import android.view.View;

import jp.brinovo.game.pyramid.R;

/**
 * エンディング画面
 */

public class Result_6 extends ResultActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		imageview.setImageResource(R.drawable.allclear);
		textview_time.setVisibility(View.GONE);
		textview_message.setVisibility(View.GONE);
	}

	@Override
	public void onPlay() {
		timerStart(R.raw.allclear);
	}

}
