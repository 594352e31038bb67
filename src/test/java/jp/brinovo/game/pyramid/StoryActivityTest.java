/*
 * Opens story chapter pages with a chapter number in the intent. It checks the page text, the
 * button that opens the chapter's stage list and the closing controls. It also checks that the
 * next arrow depends on a "storyN" flag, that medal alpha follows the gold and silver flags, and
 * that opening chapter 4 writes story5 once the medal counts sum above 25.
 */
package jp.brinovo.game.pyramid;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import jp.brinovo.game.pyramid.stage.Stage_3;

/**
 * ストーリーの章ページ
 */
@RunWith(RobolectricTestRunner.class)
public class StoryActivityTest {

	private static SharedPreferences pref() {
		return RuntimeEnvironment.getApplication().getSharedPreferences("BestTime", Context.MODE_PRIVATE);
	}

	private static StoryActivity open(int chapter) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), StoryActivity.class)
				.putExtra(StoryActivity.STAGE_NUMBER, chapter);
		// setup() runs the whole lifecycle through resume, so the views are filled when this
		// returns.
		return Robolectric.buildActivity(StoryActivity.class, intent).setup().get();
	}

	@Test
	public void finishesWithoutChapterNumber() {
		// Without the chapter extra, the page finishes during create.
		assertTrue(Robolectric.buildActivity(StoryActivity.class).create().get().isFinishing());
	}

	@Test
	public void showsChapterAndItsButtonsOpenStagesAndClose() {
		StoryActivity page = open(3);
		assertEquals("~3章~", ((TextView)page.findViewById(R.id.textview_story_title)).getText().toString());
		assertTrue(((TextView)page.findViewById(R.id.textview_story_description)).getText().toString().startsWith("ピラミッドのおくに行くと"));

		page.findViewById(R.id.imagebutton_story_chalenge).performClick();
		assertEquals(Stage_3.class.getName(), shadowOf(page).getNextStartedActivity().getComponent().getClassName());

		page.findViewById(R.id.imageview_story_prev).performClick();
		assertTrue(page.isFinishing());

		page = open(3);
		page.onBackPressed();
		assertTrue(page.isFinishing());
	}

	@Test
	public void nextArrowOpensNextChapterOnlyOnceUnlocked() {
		StoryActivity page = open(1);
		page.findViewById(R.id.imageview_story_next).performClick();
		// With story2 unset, the next arrow starts nothing.
		assertNull(shadowOf(page).getNextStartedActivity());

		pref().edit().putInt("story2", 1).commit();
		page = open(1);
		page.findViewById(R.id.imageview_story_next).performClick();
		Intent next = shadowOf(page).getNextStartedActivity();
		assertEquals(StoryActivity.class.getName(), next.getComponent().getClassName());
		assertEquals(2, next.getIntExtra(StoryActivity.STAGE_NUMBER, 0));
	}

	@Test
	public void medalMarksFollowGoldAndSilverFlags() {
		pref().edit().putInt("silver1", 1).commit();
		StoryActivity page = open(1);
		// A medal that has been earned is drawn at alpha 255, and one that hasn't is dimmed to 80.
		assertEquals(255, ((ImageView)page.findViewById(R.id.imageview_story_silvermedal)).getImageAlpha());
		assertEquals(80, ((ImageView)page.findViewById(R.id.imageview_story_goldmedal)).getImageAlpha());

		pref().edit().putInt("gold1", 1).commit();
		page = open(1);
		assertEquals(255, ((ImageView)page.findViewById(R.id.imageview_story_silvermedal)).getImageAlpha());
		assertEquals(255, ((ImageView)page.findViewById(R.id.imageview_story_goldmedal)).getImageAlpha());
	}

	@Test
	public void chapterFourOpensChapterFiveAboveTwentyFiveMedals() {
		// 1～4章の金と銀の合計がちょうど25では開かない
		pref().edit().putInt("stage1gold", 3).putInt("stage1silver", 3).putInt("stage2gold", 5).putInt("stage2silver", 5)
				.putInt("stage3gold", 2).putInt("stage3silver", 7).putInt("stage5", 1).commit();
		// Opening chapter 4 is what writes story5. The seeded counts sum to 3+3+5+5+2+7 = 25, so
		// it must not be written.
		open(4);
		assertFalse(pref().contains("story5"));

		// Adding one chapter-4 silver makes the sum 26, so the next open writes story5 = 1.
		pref().edit().putInt("stage4silver", 1).commit();
		open(4);
		assertEquals(1, pref().getInt("story5", 0));
	}
}
