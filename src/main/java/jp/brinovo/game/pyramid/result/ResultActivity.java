/*
 * Base for the result screens: it inflates the shared layout, makes the back image finish the
 * screen, and plays one sound effect one second after creation. onCreate ends by calling onPlay,
 * which each subclass implements by passing its sound resource to timerStart. timerStart loads
 * that sound into the SoundPool and posts run after the delay. onPause and onDestroy remove the
 * pending post, then stop and release the pool.
 */
package jp.brinovo.game.pyramid.result;

import android.app.Activity;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import jp.brinovo.game.pyramid.R;

/**
 * 結果画面抽象クラスです
 */
abstract public class ResultActivity extends Activity 
	implements View.OnClickListener,SoundListener {
	
	protected static final String INTENT_RESULT = "pyramidresult";
	
	protected TextView textview_time;
	protected TextView textview_message;
	protected ImageView imageview;
	protected ImageView imageview_back;
	
	// サウンド
	private SoundPool mSP;
	private int mSoundId;
	private int stream_id;
	
	// 1秒後に効果音を再生する
	private static final Integer SOUND_DELAY_MSEC = 1000;
	Handler handler = new Handler();
	
	/**
	 * Plays the loaded sound once (loop 0) at full volume and normal rate, and keeps the stream id
	 * so stopSound can stop it.
	 */
	protected Runnable run = new Runnable() {
		@Override
		public void run() {
				stream_id = mSP.play(mSoundId, 1f, 1f, 1, 0, 1);
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_result);
		 
		textview_time = (TextView)findViewById(R.id.textview_result_time);
		textview_message = (TextView)findViewById(R.id.textview_result_message);
		imageview = (ImageView)findViewById(R.id.imageview_result);
		
		findViewById(R.id.imageview_result_back).setOnClickListener(this);
		
		setVolumeControlStream(AudioManager.STREAM_MUSIC);
        // The pool has to exist before onPlay below, because timerStart loads into it.
        mSP = new SoundPool(1, AudioManager.STREAM_MUSIC, 0);
        // Because this runs in the base onCreate, it fires before the rest of each subclass's
        // onCreate sets images and text.
        this.onPlay();
   		}
	
	private void setSound(int resId) {
		mSoundId = mSP.load(this, resId, 1);
	}
	
	protected void timerStart(int resId) {
		setSound(resId);
		handler.postDelayed(run,SOUND_DELAY_MSEC);
	}
	
	public void onClick(View v) {
		switch(v.getId()) {
			case R.id.imageview_result_back:
				finish();
				break;
		}
	}

	/**
	 * Left empty so the back key does nothing, and only the back image closes the screen.
	 */
	@Override
	public void onBackPressed() {
	}

	@Override
	public void onPause() {
		super.onPause();
		stopSound();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		stopSound();
	}

	private void stopSound() {
		handler.removeCallbacks(run);
		mSP.stop(stream_id);
		mSP.release();
	}

}
