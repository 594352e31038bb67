/*
 * Timer task that, on each run on the Timer thread, posts a TimeViewTaskRunnable to the given
 * Handler so the view update runs on that Handler's thread instead of the timer's.
 */
package jp.brinovo.game.pyramid;

import android.os.Handler;

import java.util.TimerTask;

class TimeViewTimerTask extends TimerTask {
	final mondai.TimeView timeView;
	private final Handler handler;


	TimeViewTimerTask(mondai.TimeView view, Handler h) {
		timeView = view;
		handler = h;
	}

	@Override
	public void run() {

		handler.post(new TimeViewTaskRunnable(this));
	}
}
