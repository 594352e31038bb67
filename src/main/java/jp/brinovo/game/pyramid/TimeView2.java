/*
 * Custom view that draws the question counter as x/10 and an elapsed time that a Timer advances.
 * startTimer ticks every 40 ms and posts each tick to the thread that called it, where the view is
 * redrawn and time grows by 40. stopTimer cancels the timer.
 */
package jp.brinovo.game.pyramid;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Handler;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;

import java.util.Timer;
import java.util.TimerTask;

/**
 * 問題番号と経過時間を表示するクラスです
 */
class TimeView2 extends View{

	private Timer timer;
	//画面サイズ
	private int gamenwidth;
	private int gamenheight;
	Bitmap anubis;
	Bitmap meru;
	Paint paint;
	Paint paint2;
	int x;
	float time = 0;
	/**
	 * The timer period is 1000/25 = 40 ms, which matches the fixed 40 added to time on each tick.
	 */
	private float scale = 25; // 1秒間当たりの描画回数
	private Resources resources;

	public TimeView2(Context context) {
		super(context);
		WindowManager windowmanager = (WindowManager)context.getSystemService(Context.WINDOW_SERVICE);
		Display disp = windowmanager.getDefaultDisplay();
		gamenwidth = disp.getWidth();
		gamenheight = disp.getHeight();
		resources = getResources();

		paint = new Paint();
		//文字のサイズ（画面の縦長さの1/27）
		paint.setTextSize(gamenheight/27);
		paint.setAntiAlias(true);
		paint.setColor(Color.RED);

		paint2 = new Paint();
		//問題番号の文字サイズ（画面の縦長さの1/25）
		paint2.setTextSize(gamenheight/25);
		paint2.setAntiAlias(true);
		x = 1;
	}

	//描画
	@Override
	protected void onDraw(Canvas canvas) {
		//問題のナンバー文字表示
		canvas.drawText(x+"/"+10,(int)(gamenwidth*0.43),gamenheight/10,paint2);

		//時間を表示
		canvas.drawText("タイム:" + ((int)(time/1000*10)/10.0), (int)(gamenwidth*0.55), gamenheight/19, paint);
	}

	/**
	 * タイマー処理の開始
	 */
	public void startTimer() {
		// Cancelling first stops a second call from leaving two timers that both advance time.
		if (timer != null) {
			timer.cancel();
		}
		timer = new Timer();
		// The Handler binds to the calling thread's looper, so startTimer has to run on the UI
		// thread for invalidate to run there.
		Handler handler = new Handler();
		timer.schedule(new TimerTask() {

			@Override
			public void run() {
				handler.post(new Runnable() {
					public void run() {
						invalidate();
						// time counts milliseconds, and onDraw shows it to one decimal by
						// truncating; for example 1240 becomes (int)12.4 = 12, then 1.2.
						time = time + 40;
					}
				});
			}
		}, 0, (int)(1000/scale));
	}

	/**
	 * タイマー処理の終了
	 */
	public void stopTimer() {
		if (timer != null) {
			timer.cancel();
		}
	}
}
