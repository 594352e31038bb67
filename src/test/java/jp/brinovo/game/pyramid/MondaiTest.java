/*
 * Plays story puzzles (`mondai`) opened from a stage list row, using the Puzzle helpers. Each test
 * checks the outcome through the "BestTime" preferences and through the result activity started on
 * finish. The cases are a gold-time clear, a finish at the silver limit, the penalty lockout after
 * a wrong digit, and chapter 5's one-mistake rule. The @After hook cancels the Timer clock that
 * every opened puzzle runs; a clock left running would keep posting to the main looper.
 */
package jp.brinovo.game.pyramid;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Vibrator;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import jp.brinovo.game.pyramid.result.Result_1;
import jp.brinovo.game.pyramid.result.Result_3;
import jp.brinovo.game.pyramid.result.Result_6;
import jp.brinovo.game.pyramid.result.Result_7;
import jp.brinovo.game.pyramid.stage.Stage_1;
import jp.brinovo.game.pyramid.stage.Stage_5;

/**
 * ストーリーのパズル：ステージ一覧の行から開く
 */
@RunWith(RobolectricTestRunner.class)
public class MondaiTest {

	/**
	 * Runs after every test, including failed ones, so that no clock from one test keeps running
	 * into the next.
	 */
	@After
	public void stopClocks() throws ReflectiveOperationException {
		Puzzle.stopClocks();
	}

	/**
	 * This is the preference file that the stage lists, the puzzle and the story pages read and
	 * write in these tests.
	 */
	private static SharedPreferences pref() {
		return RuntimeEnvironment.getApplication().getSharedPreferences("BestTime", Context.MODE_PRIVATE);
	}

	/**
	 * Builds the stage list, inflates the chosen row through its adapter and clicks that row's
	 * start button. The intent the list started is then opened as a mondai, with its countdown
	 * already over. Row 0 of Stage_1 is stage 1-1.
	 */
	private static mondai fromStageList(Class<? extends Activity> stageList, int row) {
		Activity list = Robolectric.setupActivity(stageList);
		ListView listView = (ListView)list.findViewById(R.id.listView1);
		listView.getAdapter().getView(row, null, listView).findViewById(R.id.button_start_item).performClick();
		return Puzzle.startMondai(shadowOf(list).getNextStartedActivity());
	}

	private static String opened(Activity activity) {
		return shadowOf(activity).getNextStartedActivity().getComponent().getClassName();
	}

	@Test
	public void goldTimeSavesBestTimeUnlocksNextStageAndOpensGoldResult() {
		mondai game = fromStageList(Stage_1.class, 0);
		for (int n = 0; n < 5; n++) {
			// pyramidIndex moves on by one after each solved pyramid, so solving pyramidViews[n]
			// in order walks all five.
			assertEquals(n, game.pyramidIndex);
			Puzzle.solve(game, game.pyramidViews[n]);
		}
		assertTrue(game.isFinishing());
		Intent result = shadowOf(game).getNextStartedActivity();
		assertEquals(Result_1.class.getName(), result.getComponent().getClassName());
		// The time handed to Result_1 must equal the saved BestTime11, and stage12 = 1 is what
		// makes row 1-2 startable in StageListTest.
		assertEquals(result.getFloatExtra(mondai.p_result, -1), pref().getFloat("BestTime11", -1), 0);
		assertEquals(1, pref().getInt("stage12", 0));
	}

	@Test
	public void timeAtTheSilverLimitOpensNoMedalResult() throws Exception {
		mondai game = fromStageList(Stage_1.class, 0);
		for (int n = 0; n < 4; n++) {
			Puzzle.solve(game, game.pyramidViews[n]);
		}
		// 1-1の銀メダルは35秒未満
		((mondai.TimeView)Puzzle.field(game, "timeView")).time = Def.STAGE_MEDAL_SCORE[0][0][1] * 1000;
		// The clock counts milliseconds, so the limit in seconds is multiplied by 1000. Solving
		// the last pyramid then finishes at or past the limit, which must give Result_3 and a
		// saved time of at least 35.
		Puzzle.solve(game, game.pyramidViews[4]);
		assertEquals(Result_3.class.getName(), opened(game));
		assertTrue(pref().getFloat("BestTime11", 0) >= 35);
	}

	@Test
	public void wrongDigitMarksBlockAndLocksKeypadUntilPenaltyEnds() throws Exception {
		mondai game = fromStageList(Stage_1.class, 0);
		PyramidView pv = game.pyramidViews[0];
		// The block width must follow the screen width before the keypad is used.
		Puzzle.assertSizedFromScreenWidth(game, pv);
		int[] cell = Puzzle.focus(pv);
		TextView block = pv.texts[cell[0]][cell[1]];
		int right = pv.answers[cell[0]][cell[1]];
		// Any other digit works; for example, a right answer of 9 gives 0.
		int wrong = (right + 1) % 10;

		// After a wrong press the digit stays shown, the block turns to errorblock and the device
		// vibrates for 200 ms.
		Puzzle.press(game, wrong);
		assertEquals(String.valueOf(wrong), block.getText().toString());
		assertEquals(R.drawable.errorblock, shadowOf(block.getBackground()).getCreatedFromResId());
		assertEquals(200, shadowOf(game.getSystemService(Vibrator.class)).getMilliseconds());

		// 1秒後もまだ受け付けない
		Puzzle.waitReal(1000);
		// While the keypad is locked, a right digit changes nothing. The order stays at pv.height,
		// which is the first order that needs input (the given blocks take 0 to height-1).
		Puzzle.press(game, right);
		assertEquals(pv.height, pv.order);
		assertEquals(String.valueOf(wrong), block.getText().toString());

		// After 3.5 s of real time in total the penalty is over: the block is cleared, it is drawn
		// as focusblock again, and the right digit moves the order on.
		Puzzle.waitReal(2500);
		assertEquals("", block.getText().toString());
		assertEquals(R.drawable.focusblock, shadowOf(block.getBackground()).getCreatedFromResId());
		Puzzle.press(game, right);
		assertEquals(pv.height + 1, pv.order);

		// 戻るボタンで抜ける
		Puzzle.find(game.getWindow().getDecorView(), ImageButton.class, null).performClick();
		assertTrue(game.isFinishing());
	}

	@Test
	public void finalStageEndsOnOneMistakeAndOpensEndingWhenCleared() throws Exception {
		pref().edit().putFloat("BestTime40", 200f).putInt("stage5", 1).commit();
		mondai game = fromStageList(Stage_5.class, 0);
		PyramidView pv = game.pyramidViews[0];
		int[] cell = Puzzle.focus(pv);
		// On this stage a single wrong digit finishes the puzzle at once and opens Result_7.
		Puzzle.press(game, (pv.answers[cell[0]][cell[1]] + 1) % 10);
		assertTrue(game.isFinishing());
		assertEquals(Result_7.class.getName(), opened(game));
		// The first game's clock is cancelled before a second game is opened, because stopClocks
		// also empties the list of open games.
		Puzzle.stopClocks();

		game = fromStageList(Stage_5.class, 0);
		for (int n = 0; n < 5; n++) {
			// 5段で黒8個：入力するのは最初と最後の2ブロックだけ
			assertEquals(2, Puzzle.solve(game, game.pyramidViews[n]));
		}
		// Clearing all five pyramids opens Result_6 and saves BestTime5 below the default of 1000.
		assertEquals(Result_6.class.getName(), opened(game));
		assertTrue(pref().getFloat("BestTime5", 1000) < 1000);
	}
}
