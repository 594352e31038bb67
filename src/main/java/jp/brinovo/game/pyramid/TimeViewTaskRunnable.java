package jp.brinovo.game.pyramid;

class  TimeViewTaskRunnable implements Runnable {
	final MondaiTimeViewClosure task;

	TimeViewTaskRunnable(MondaiTimeViewClosure t) {
		task = t;
	}

	@Override
	public void run() {
		task.timeView.invalidate();
		task.timeView.time = task.timeView.time + 40;
	}
}
