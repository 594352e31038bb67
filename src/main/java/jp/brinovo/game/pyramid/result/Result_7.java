/*
 * Retry prompt after a failure: it hides the time, shows the try-again message with the meru3
 * image, and plays nomedal.
 */
package jp.brinovo.game.pyramid.result;

import android.os.Bundle;
import android.view.View;

import jp.brinovo.game.pyramid.R;

/**
 * 失敗＿もう一回
 */
public class Result_7 extends ResultActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		imageview.setImageResource(
				R.drawable.meru3);
		textview_time.setVisibility(View.GONE);
		textview_message.setText("もう１回\nチャレンジしてみよう");
	}

	@Override
	public void onPlay() {
		timerStart(R.raw.nomedal);
	}

}
