/*
 * Starts the how-to activity under Robolectric and reads the digits of its example pyramid out of
 * the view tree, row by row. It then clicks the image button and checks that the activity
 * finishes.
 */
package jp.brinovo.game.pyramid;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * 遊び方の画面
 */
@RunWith(RobolectricTestRunner.class)
public class HowToActivityTest {

	@Test
	public void drawsExamplePyramidAndClosesOnButton() {
		HowToActivity howTo = Robolectric.setupActivity(HowToActivity.class);
		// The pyramid container's first child holds one view group per row, with the top row
		// first.
		ViewGroup pyramid = (ViewGroup)((ViewGroup)howTo.findViewById(R.id.pyramid)).getChildAt(0);
		// 行は上の段から並ぶ：最下段が4番目、その上が3番目
		assertEquals("3 2 9 0", row(pyramid, 3, 4));
		// The third row has three blocks and the last one is empty, so the joined text ends in a
		// space.
		assertEquals("5 1 ", row(pyramid, 2, 3));

		howTo.findViewById(R.id.imageButton1).performClick();
		assertTrue(howTo.isFinishing());
	}

	/**
	 * Asserts that the row has exactly `blocks` children, then joins the texts with single spaces.
	 * Each block is a view group whose first child is its TextView, so texts 3, 2, 9 and 0 give "3
	 * 2 9 0".
	 */
	private static String row(ViewGroup pyramid, int index, int blocks) {
		ViewGroup row = (ViewGroup)pyramid.getChildAt(index);
		assertEquals(blocks, row.getChildCount());
		StringBuilder s = new StringBuilder();
		for (int j = 0; j < blocks; j++) {
			s.append(j > 0 ? " " : "").append(((TextView)((ViewGroup)row.getChildAt(j)).getChildAt(0)).getText());
		}
		return s.toString();
	}
}
