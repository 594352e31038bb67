/*
 * Checks Pyramid.answerList for both houkou values and for heights 3 to 6, using plain JUnit with
 * no Android runtime.
 */
package jp.brinovo.game.pyramid;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.HashSet;
import java.util.Set;

import org.junit.Test;

/**
 * ピラミッドの規則：各ブロックは下の二つの和の一の位
 */
public class PyramidTest {

	@Test
	public void answerListFillsEveryBlockWithTheSumOfTheTwoBelowInItsOwnOrder() {
		for (int houkou = 0; houkou <= 1; houkou++) {
			for (int height = 3; height <= 6; height++) {
				Pyramid p = new Pyramid(height, houkou);
				p.answerList(p);
				int blocks = height * (height + 1) / 2;
				Set<Integer> orders = new HashSet<Integer>();
				for (int i = 0; i < height; i++) {
					for (int j = 0; j < height - i; j++) {
						// With houkou 0 the given blocks are row i == 0; with houkou 1 they are
						// column j == 0. Either way there are `height` given blocks.
						boolean given = houkou == 0 ? i == 0 : j == 0;
						if (i > 0) {
							assertEquals("houkou " + houkou + " height " + height + " [" + i + "][" + j + "]",
									(p.values[i - 1][j] + p.values[i - 1][j + 1]) % 10, p.values[i][j]);
						}
						if (!given) {
							int order = p.orders[i][j];
							// Height 4 has 10 blocks, so the 6 blocks to fill take orders 4 to 9,
							// each exactly once.
							assertTrue(order >= height && order <= blocks - 1);
							assertTrue(orders.add(order));
							assertEquals(p.values[i][j], p.answers[i][j]);
						}
					}
				}
				assertEquals(blocks - height, orders.size());
			}
		}
	}
}
