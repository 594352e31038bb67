/*
 * Opens result screens with a time in the intent and checks their texts, the delayed sound effect
 * and how they close. Result_3 shows its message and time, ignores the back key and closes only
 * from its own button. Result_6 hides both texts.
 */
package jp.brinovo.game.pyramid.result;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.media.SoundPool;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import java.lang.reflect.Field;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import jp.brinovo.game.pyramid.R;

/**
 * 結果画面
 */
@RunWith(RobolectricTestRunner.class)
public class ResultActivityTest {

	private static <T extends ResultActivity> T open(Class<T> type, float time) {
		// The time travels as a float under INTENT_RESULT.
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), type).putExtra(ResultActivity.INTENT_RESULT, time);
		return Robolectric.buildActivity(type, intent).setup().get();
	}

	/** 1秒後に効果音が鳴る：直前には鳴っていない */
	private static void assertPlaysAfterOneSecond(ResultActivity screen, int sound) throws Exception {
		// mSP is declared on ResultActivity, the superclass, so it is looked up there and not on
		// the screen's own class.
		Field field = ResultActivity.class.getDeclaredField("mSP");
		field.setAccessible(true);
		SoundPool pool = (SoundPool)field.get(screen);
		// 900 ms and then 200 ms more straddle the one-second mark, proving the sound is neither
		// early nor missing.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(900));
		assertFalse(shadowOf(pool).wasResourcePlayed(sound));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
		assertTrue(shadowOf(pool).wasResourcePlayed(sound));
	}

	@Test
	public void showsMessageAndTimePlaysSoundAndClosesOnlyFromItsButton() throws Exception {
		Result_3 screen = open(Result_3.class, 42.5f);
		assertEquals("メダル\nゲットならず", ((TextView)screen.findViewById(R.id.textview_result_message)).getText().toString());
		// 42.5 is shown as "42.5秒".
		assertEquals("42.5秒", ((TextView)screen.findViewById(R.id.textview_result_time)).getText().toString());
		assertPlaysAfterOneSecond(screen, R.raw.nomedal);

		// The back key is ignored; only the screen's back image closes it.
		screen.onBackPressed();
		assertFalse(screen.isFinishing());
		screen.findViewById(R.id.imageview_result_back).performClick();
		assertTrue(screen.isFinishing());
	}

	@Test
	public void endingHidesTimeAndMessage() throws Exception {
		Result_6 screen = open(Result_6.class, 80.5f);
		assertEquals(View.GONE, screen.findViewById(R.id.textview_result_time).getVisibility());
		assertEquals(View.GONE, screen.findViewById(R.id.textview_result_message).getVisibility());
		assertPlaysAfterOneSecond(screen, R.raw.allclear);
	}
}
