/*
 * Builds a 5-row PyramidView with 8 black blocks 50 times and checks the fill orders chosen for
 * the black blocks.
 */
package jp.brinovo.game.pyramid;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.HashSet;
import java.util.Set;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * 黒ブロックの選び方
 */
@RunWith(RobolectricTestRunner.class)
public class PyramidViewTest {

	@Test
	public void blackBlocksAreDistinctAndNeverFirstOrLastToFill() {
		// 黒ブロックの一番多いステージ：5段で黒8個、入力順は5から14
		for (int n = 0; n < 50; n++) {
			PyramidView view = new PyramidView(RuntimeEnvironment.getApplication(), 5, 480, 800, new Pyramid(5, 0), 8);
			Set<Integer> blacks = new HashSet<Integer>();
			for (int b : view.blacks) {
				// A 5-row pyramid fills orders 5 to 14, and neither end may be black. With 8 black
				// blocks, every order from 6 to 13 is therefore black, which leaves the 2 presses
				// that MondaiTest expects.
				assertTrue(b > 5 && b < 14);
				assertTrue(blacks.add(b));
			}
			assertEquals(8, blacks.size());
		}
	}
}
