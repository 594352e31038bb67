/*
 * Opens the per-chapter stage lists and inspects rows made by each list's adapter. Each test seeds
 * "BestTime" values first and then checks which start buttons are enabled, which medal images show
 * and which counts and flags the list writes back. The last test clicks a row's start button and
 * checks the mondai intent extras for that stage.
 */
package jp.brinovo.game.pyramid.stage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import jp.brinovo.game.pyramid.R;
import jp.brinovo.game.pyramid.mondai;

/**
 * 章ごとのステージ一覧
 */
@RunWith(RobolectricTestRunner.class)
public class StageListTest {

	private static SharedPreferences pref() {
		return RuntimeEnvironment.getApplication().getSharedPreferences("BestTime", Context.MODE_PRIVATE);
	}

	private static View row(Activity list, int position) {
		ListView listView = (ListView)list.findViewById(R.id.listView1);
		// A fresh row is inflated through the adapter instead of reading a laid-out child, so rows
		// beyond the screen can be checked too.
		return listView.getAdapter().getView(position, null, listView);
	}

	private static boolean starts(Activity list, int position) {
		return row(list, position).findViewById(R.id.button_start_item).isEnabled();
	}

	private static boolean shows(Activity list, int position, int medal) {
		return row(list, position).findViewById(medal).getVisibility() == View.VISIBLE;
	}

	@Test
	public void onlyFirstRowStartsUntilAGoldTimeUnlocksTheNext() {
		Activity list = Robolectric.setupActivity(Stage_1.class);
		// Stage_1 has three rows, titled chapter-stage, for example "1-2".
		assertEquals(3, ((ListView)list.findViewById(R.id.listView1)).getAdapter().getCount());
		assertEquals("1-2", ((TextView)row(list, 1).findViewById(R.id.textview_title_item)).getText().toString());
		assertTrue(starts(list, 0));
		assertFalse(starts(list, 1));
		assertFalse(starts(list, 2));
		assertFalse(shows(list, 0, R.id.imageview_gold_item));

		// 1-1を金メダルの時間（25秒未満）でクリアしたときにmondaiが書く値
		pref().edit().putFloat("BestTime11", 20.5f).putInt("stage12", 1).commit();
		// The list reads the preferences when it is opened, so it is opened again after they are
		// seeded.
		list = Robolectric.setupActivity(Stage_1.class);
		assertEquals("20.5", ((TextView)row(list, 0).findViewById(R.id.textview_besttime_item)).getText().toString());
		assertTrue(shows(list, 0, R.id.imageview_gold_item));
		assertTrue(shows(list, 0, R.id.imageview_silver_item));
		assertTrue(starts(list, 1));
		assertFalse(starts(list, 2));
		// Opening the list writes the chapter's gold and silver counts (1 each here). No chapter
		// gold1 flag is written, since only one of the stages has a medal time.
		assertEquals(1, pref().getInt("stage1gold", -1));
		assertEquals(1, pref().getInt("stage1silver", -1));
		assertFalse(pref().contains("gold1"));
	}

	@Test
	public void everyStageInSilverSetsTheChapterSilverFlagOnly() {
		pref().edit().putFloat("BestTime21", 30f).putFloat("BestTime22", 50f).putFloat("BestTime23", 70f)
				.putFloat("BestTime24", 60f).putFloat("BestTime25", 70f).commit();
		Activity list = Robolectric.setupActivity(Stage_2.class);
		assertTrue(shows(list, 0, R.id.imageview_silver_item));
		assertFalse(shows(list, 0, R.id.imageview_gold_item));
		// The five times count as five silvers and no golds, so silver2 = 1 is written and gold2
		// is not.
		assertEquals(5, pref().getInt("stage2silver", -1));
		assertEquals(0, pref().getInt("stage2gold", -1));
		assertEquals(1, pref().getInt("silver2", 0));
		assertFalse(pref().contains("gold2"));
	}

	@Test
	public void rowButtonOpensMondaiWithThatStage() {
		// 4-9をクリアすると4-10が開く
		pref().edit().putFloat("BestTime49", 300f).putInt("stage40", 1).commit();
		Activity list = Robolectric.setupActivity(Stage_4.class);
		// Row 9 is 4-10; its key is stage40, in the same way that stage12 unlocks 1-2.
		assertTrue(starts(list, 9));
		row(list, 9).findViewById(R.id.button_start_item).performClick();
		Intent intent = shadowOf(list).getNextStartedActivity();
		assertEquals(mondai.class.getName(), intent.getComponent().getClassName());
		// Stage 4-10 starts mondai with 6 rows, houkou 1, 7 black blocks and number 40.
		assertEquals(6, intent.getIntExtra(mondai.p_height, 0));
		assertEquals(1, intent.getIntExtra(mondai.p_houkou, 0));
		assertEquals(7, intent.getIntExtra(mondai.p_black, 0));
		assertEquals(40, intent.getIntExtra(mondai.p_number, 0));
	}
}
