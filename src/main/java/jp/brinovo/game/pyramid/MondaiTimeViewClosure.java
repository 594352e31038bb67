package jp.brinovo.game.pyramid;

import android.os.Handler;

import java.util.TimerTask;

class MondaiTimeViewClosure extends TimerTask {
	final mondai.TimeView timeView;
	private final Handler handler;


	MondaiTimeViewClosure(mondai.TimeView view, Handler h) {
		timeView = view;
		handler = h;
	}

	@Override
	public void run() {

		handler.post(new TimeViewTaskRunnable(MondaiTimeViewClosure.this));
	}
}
