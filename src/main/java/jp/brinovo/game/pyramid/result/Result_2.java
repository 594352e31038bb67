/*
 * Silver medal result that shows the silver image and, through the base class, plays the medal2
 * sound one second after opening.
 */
package jp.brinovo.game.pyramid.result;

import android.os.Bundle;

import jp.brinovo.game.pyramid.R;

/**
 * 成功画面_銀
 */
public class Result_2 extends ResultActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		imageview.setImageResource(
				R.drawable.silverget);
	}

	@Override
	public void onPlay() {
		timerStart(R.raw.medal2);
	}
}
