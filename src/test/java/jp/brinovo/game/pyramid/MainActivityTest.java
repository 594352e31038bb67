/*
 * Starts the title screen and clicks its three image buttons in turn, reading each started intent
 * from the activity shadow. The story button must open StoryActivity with stage number 1, the
 * second opens TimeAttack2 and the third opens HowToActivity.
 */
package jp.brinovo.game.pyramid;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * タイトル画面を起動し、三つのボタンがそれぞれの画面を開くことを確かめる
 */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

	@Test
	public void buttonsOpenStoryTimeAttackAndHowTo() {
		MainActivity main = Robolectric.setupActivity(MainActivity.class);

		main.findViewById(R.id.imagebutton_story).performClick();
		// getNextStartedActivity removes the intent it returns, so each later click is checked
		// against its own intent and not the story one.
		Intent story = shadowOf(main).getNextStartedActivity();
		assertEquals(StoryActivity.class.getName(), story.getComponent().getClassName());
		assertEquals(1, story.getIntExtra(StoryActivity.STAGE_NUMBER, 0));

		main.findViewById(R.id.imagebutton_timeattack).performClick();
		assertEquals(TimeAttack2.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());

		main.findViewById(R.id.imagebutton_howto).performClick();
		assertEquals(HowToActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
	}
}
