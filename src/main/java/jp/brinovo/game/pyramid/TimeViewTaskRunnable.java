/*
 * Posted once per timer tick, it redraws the view held by the task and adds 40 ms to that view's
 * time.
 */
package jp.brinovo.game.pyramid;

class  TimeViewTaskRunnable implements Runnable {
	final TimeViewTimerTask task;

	TimeViewTaskRunnable(TimeViewTimerTask t) {
		task = t;
	}

	@Override
	public void run() {
		task.timeView.invalidate();
		task.timeView.time = task.timeView.time + 40;
	}
}
