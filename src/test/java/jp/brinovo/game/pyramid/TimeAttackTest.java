/*
 * Covers time attack: the TimeAttack2 menu with its best times and level buttons, and full
 * ten-pyramid runs of mondai2. A run can shift the puzzle clock forward, and it checks how the
 * result screen and the saved time depend on the finish time. The last test checks that the clock
 * stops once the activity is destroyed, using real-time waits because the clock runs on a Timer.
 */
package jp.brinovo.game.pyramid;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.widget.TextView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import jp.brinovo.game.pyramid.result.Result_4;
import jp.brinovo.game.pyramid.result.Result_5;

/**
 * タイムアタック：選択画面と10問のパズル
 */
@RunWith(RobolectricTestRunner.class)
public class TimeAttackTest {

	@After
	public void stopClocks() throws ReflectiveOperationException {
		Puzzle.stopClocks();
	}

	private static SharedPreferences pref() {
		return RuntimeEnvironment.getApplication().getSharedPreferences("BestTime", Context.MODE_PRIVATE);
	}

	private static String text(TimeAttack2 menu, int id) {
		return ((TextView)menu.findViewById(id)).getText().toString();
	}

	/** メニューのボタンを押し、開いたmondai2の時計をclockミリ秒から進めて10問解く */
	private static mondai2 play(int button, float clock) throws Exception {
		TimeAttack2 menu = Robolectric.setupActivity(TimeAttack2.class);
		menu.findViewById(button).performClick();
		mondai2 game = Puzzle.startMondai2(shadowOf(menu).getNextStartedActivity()).get();
		((TimeView2)Puzzle.field(game, "timeView")).time += clock;
		Puzzle.assertSizedFromScreenWidth(game, ((PyramidView[])Puzzle.field(game, "pv"))[0]);
		for (int n = 0; n < 10; n++) {
			// currentPyramid is read as a boxed Integer and must equal n before each solve.
			assertEquals(n, Puzzle.field(game, "currentPyramid"));
			Puzzle.solve(game, ((PyramidView[])Puzzle.field(game, "pv"))[n]);
		}
		assertTrue(game.isFinishing());
		return game;
	}

	@Test
	public void menuShowsBestTimesAndOpensEachLevel() {
		pref().edit().putFloat("Normal", 45.5f).commit();
		TimeAttack2 menu = Robolectric.setupActivity(TimeAttack2.class);
		// Easy has no saved time and shows 0.0, but opening the menu stores 1000 under Easy, as
		// the next assertion checks.
		assertEquals("ベストタイム：0.0", text(menu, R.id.textview_time_easy));
		assertEquals("ベストタイム：45.5", text(menu, R.id.textview_time_normal));
		assertEquals(1000f, pref().getFloat("Easy", 0), 0);

		int[] buttons = {R.id.imagebutton_time_easy, R.id.imagebutton_time_normal, R.id.imagebutton_time_hard};
		for (int level = 1; level <= 3; level++) {
			menu.findViewById(buttons[level - 1]).performClick();
			Intent intent = shadowOf(menu).getNextStartedActivity();
			assertEquals(mondai2.class.getName(), intent.getComponent().getClassName());
			// Each level button puts its level, from 1 to 3, in p_number.
			assertEquals(level, intent.getIntExtra(mondai2.p_number, 0));
		}
		menu.findViewById(R.id.imagebutton_time_back).performClick();
		assertTrue(menu.isFinishing());
	}

	@Test
	public void tenPyramidsOnFreshDataSaveTheTimeAndOpenRecord() throws Exception {
		mondai2 game = play(R.id.imagebutton_time_easy, 0);
		Intent result = shadowOf(game).getNextStartedActivity();
		assertEquals(Result_4.class.getName(), result.getComponent().getClassName());
		assertEquals(1, result.getIntExtra(mondai2.p_number, 0));
		assertEquals(result.getFloatExtra(mondai2.b_time, -1), pref().getFloat("Easy", -1), 0);
		// On fresh data the saved Easy time is 1000, so any finish is a record: the time is saved
		// and Result_4 opens.
		assertTrue(pref().getFloat("Easy", 1000) < 1000);
	}

	@Test
	public void slowerThanTheSavedTimeOpensNoRecord() throws Exception {
		pref().edit().putFloat("Normal", 20f).commit();
		mondai2 game = play(R.id.imagebutton_time_normal, 30000);
		Intent result = shadowOf(game).getNextStartedActivity();
		assertEquals(Result_5.class.getName(), result.getComponent().getClassName());
		// A slower finish leaves the saved 20 s in place, opens Result_5 and passes that saved
		// best in b_time.
		assertEquals(20f, pref().getFloat("Normal", -1), 0);
		assertEquals(20f, result.getFloatExtra(mondai2.b_time, -1), 0);
	}

	@Test
	public void closingThePuzzleStopsItsClock() throws Exception {
		ActivityController<mondai2> controller = Puzzle.startMondai2(new Intent().putExtra(mondai2.p_number, 1));
		TimeView2 clock = (TimeView2)Puzzle.field(controller.get(), "timeView");
		controller.pause().stop().destroy();
		// The first wait lets any tick already in flight land before the reading is taken.
		Puzzle.waitReal(200);
		float stopped = clock.time;
		Puzzle.waitReal(500);
		// No tick may change the time during the next 500 ms.
		assertEquals(stopped, clock.time, 0);
	}
}
