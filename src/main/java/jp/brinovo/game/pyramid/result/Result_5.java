/*
 * Result for a run that did not beat the record: it shows the time from the pyramidresult extra in
 * seconds, the no-record message with the meru3 image, and plays nomedal.
 */
package jp.brinovo.game.pyramid.result;

import android.os.Bundle;
import android.view.View;

import jp.brinovo.game.pyramid.R;

/**
 * 失敗画面(記録更新ならず)
 */
public class Result_5 extends ResultActivity {
	
	private float time;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		time = getIntent().getFloatExtra(
				INTENT_RESULT, 0f);
		
		// A missing extra reads as 0, which hides the time label.
		if(time != 0f){
			textview_time.setText(
					String.valueOf(time)+"秒");
		} else {
			textview_time.setVisibility(View.GONE);
		}
		
		textview_message.setText(
				"記録更新ならず");
		imageview.setImageResource(
				R.drawable.meru3);
	}

	@Override
	public void onPlay() {
		timerStart(R.raw.nomedal);
	}

}
