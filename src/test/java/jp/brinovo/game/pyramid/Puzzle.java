/*
 * Test helpers that open a puzzle activity (mondai or mondai2), run it past its countdown and then
 * play it through its on-screen keypad. The start methods give media resources a length, drive the
 * lifecycle and add 4.5 s of looper time. They also record each activity in `games`, and
 * stopClocks later cancels each recorded clock's Timer. `solve` uses `focus` to find the block
 * that has focus and presses its answer until the order reaches BlockNumbers. `waitReal` combines
 * a real sleep with a short looper run for anything done on Timer threads.
 */
package jp.brinovo.game.pyramid;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;

/**
 * パズル画面をテストから動かす手順（プロジェクトのコードではない）
 */
final class Puzzle {

	/** 開いたパズル画面：時計はjava.util.Timerの実時間で動き続ける */
	private static final List<Activity> games = new ArrayList<Activity>();

	/**
	 * 生のリソースに長さを与え、MediaPlayer.createがnullを返さないようにする。
	 * BGMはループするので10分とする：短いとループの知らせがメインルーパーにたまり続ける
	 */
	private static void sounds() {
		// Every data source reports 600000 ms of length and no preparation delay.
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(600000, 0));
	}

	/** mondaiを開き、3-2-1-GOのカウントダウンを終える */
	static mondai startMondai(Intent intent) {
		sounds();
		ActivityController<mondai> controller = Robolectric.buildActivity(mondai.class, intent).create();
		// onResumeが始める待機中のプレーヤー：端末ではエラーの通知で済む
		shadowOf(controller.get().player).setInvalidStateBehavior(ShadowMediaPlayer.InvalidStateBehavior.EMULATE);
		// create() is called on its own first, so that the player can be set to emulate invalid
		// states before onResume uses it.
		return countdown(controller).get();
	}

	/** mondai2を開き、カウントダウンを終える */
	static ActivityController<mondai2> startMondai2(Intent intent) {
		sounds();
		return countdown(Robolectric.buildActivity(mondai2.class, intent).create());
	}

	private static <T extends Activity> ActivityController<T> countdown(ActivityController<T> controller) {
		// Completes the lifecycle that create() began, up to the point where the window has focus.
		controller.start().postCreate(null).resume().visible().windowFocusChanged(true);
		// 4500 ms of main-looper time covers the 3-2-1-GO countdown, so the keypad is live when
		// the method returns.
		idle(4500);
		games.add(controller.get());
		return controller;
	}

	/** 開いた画面の時計を止める：残るとメインルーパーへ送り続け、後のテストを遅くする */
	static void stopClocks() throws ReflectiveOperationException {
		// Each recorded activity has a `timeView` field, and that object holds the Timer in its
		// `timer` field.
		for (Activity game : games) {
			((Timer)field(field(game, "timeView"), "timer")).cancel();
		}
		// Emptying the list lets a test open a second game and stop its clock again without
		// touching the first.
		games.clear();
	}

	/** テストから見えないフィールドを読む */
	static Object field(Object owner, String name) throws ReflectiveOperationException {
		// getDeclaredField sees only fields declared on the runtime class itself, not those
		// inherited from superclasses.
		Field field = owner.getClass().getDeclaredField(name);
		field.setAccessible(true);
		return field.get(owner);
	}

	static void idle(long millis) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
	}

	/** 実時間で待ってから、タイマーが送った処理をメインルーパーで流す */
	static void waitReal(long millis) throws InterruptedException {
		Thread.sleep(millis);
		// 10 ms of looper time runs whatever the Timer thread posted during the sleep.
		idle(10);
	}

	/** キーパッドの数字を押す */
	static void press(Activity activity, int digit) {
		Button button = find(activity.getWindow().getDecorView(), Button.class, String.valueOf(digit));
		// A disabled button, as during the penalty lockout, fails the test instead of being
		// clicked silently.
		assertTrue(button.isEnabled());
		button.performClick();
	}

	/** 画面の中から型と文字（nullなら問わない）の合うビューを探す */
	static <T extends View> T find(View view, Class<T> type, String text) {
		// When text is given, the match must be a TextView (Button is one). The search is
		// depth-first and returns the first match in child order, or null.
		if (type.isInstance(view) && (text == null || text.equals(((TextView)view).getText().toString()))) {
			return type.cast(view);
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup)view).getChildCount(); i++) {
				T found = find(((ViewGroup)view).getChildAt(i), type, text);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	/** ブロックの幅が画面の横幅から決まっていること（縦横比が1でない普通の画面） */
	static void assertSizedFromScreenWidth(Activity activity, PyramidView pv) {
		// For example, a 480-pixel-wide screen and a 5-row pyramid need textwidth of at least 80.
		assertTrue(pv.textwidth >= activity.getResources().getDisplayMetrics().widthPixels / (pv.height + 1));
	}

	/** 焦点ブロックの行と列 */
	static int[] focus(PyramidView pv) {
		// Returns the first cell whose order equals the current focus order. It throws when there
		// is none, for example once the pyramid is finished.
		for (int i = 0; i < pv.height; i++) {
			for (int j = 0; j < pv.height; j++) {
				if (pv.orders[i][j] == pv.order) {
					return new int[] {i, j};
				}
			}
		}
		throw new AssertionError("no block in order " + pv.order);
	}

	/** 焦点の順に正しい数字を押してピラミッドを解き、丸のアニメーションを終える。押した回数を返す */
	static int solve(Activity activity, PyramidView pv) {
		int presses = 0;
		// Black blocks are never typed, so the number of presses can be below BlockNumbers -
		// height: chapter 5 needs 2 of 10.
		while (pv.order < pv.BlockNumbers) {
			int[] cell = focus(pv);
			int before = pv.order;
			press(activity, pv.answers[cell[0]][cell[1]]);
			presses++;
			// Every correct press must move the focus forward; a stuck order would otherwise loop
			// forever.
			assertTrue(pv.order > before);
		}
		// 500 ms of looper time lets the circle animation finish, so the next pyramid is active
		// before it is solved.
		idle(500);
		return presses;
	}
}
