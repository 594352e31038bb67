/*
 * Gold medal result that shows the gold image and, through the base class, plays the medal2 sound
 * one second after opening.
 */
package jp.brinovo.game.pyramid.result;

import android.os.Bundle;

import jp.brinovo.game.pyramid.R;

/**
 * 成功画面_金
 */
public class Result_1 extends ResultActivity {
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		imageview.setImageResource(
				R.drawable.goldget);
	}

	@Override
	public void onPlay() {
		timerStart(R.raw.medal2);
	}



}
