/*
 * Models a number pyramid as a square grid in which the value 10 marks an unknown cell. The
 * constructor fills a random first row (direction 0) or first column (direction 1) with digits 1
 * to 9. answerList then derives the other cells modulo 10 and stores each result in values and
 * answers. It also stores each cell's fill sequence number in orders, and the view uses that
 * number to pick focus and black blocks.
 */
package jp.brinovo.game.pyramid;

import java.util.Random;

class Pyramid {
	/** ピラミッドの段数（一辺） */
	private int height;
	/** 方向 */
	int houkou;

	/** 入力用数字配列 */
	int values[][];
	/** 答え用配列 */
	int answers[][];
	/** TextViewへの適応順位配列 */
	int orders[][];

	Pyramid(int height, int houkou) {
		this.height = height;

		this.houkou = houkou;
		values = new int[height][height];
		answers = new int[height][height];
		orders = new int[height][height];

		//数字初期化
		for (int i = 0; i < height; i++) {
			for (int j = 0; j < height; j++) {
				values[i][j] = 10;
			}
		}

		//第一段作成
		if (houkou == 0) {
			for (int i = 0; i < height; i++) {

				Random rnd = new Random();
				// nextInt(9) yields 0 to 8, so the +1 keeps the given digits in 1 to 9.
				int ran = rnd.nextInt(9);
				values[0][i] = ran+1;
			}
		}
if(houkou==1) {
			for (int i = 0; i < height; i++) {

				Random rnd = new Random();
				int ran = rnd.nextInt(9);
				values[i][0] = ran+1;
			}
		}

	}

	int[][] getP() {
		return values;
	}


	/** ピラミッド構造に計算結果を代入する */
	public Pyramid answerList(Pyramid P) {

		//回答代入を行う時の順位
		int k = P.height;

		//配列横幅調節用
		int a = P.height;

		// The whole sweep runs height times, so a cell whose inputs appear later in one sweep is
		// filled on a following pass. No rule overwrites a filled cell, because each rule requires
		// its target to still be 10.
		for(int h=0;h<P.height;h++){

			for(int i=0; i<P.height-1;i++){
				// Row i has height - i cells, and a is decremented once per row, so j covers only
				// adjacent pairs. For height 4, rows 0, 1 and 2 check 3, 2 and 1 pairs.
				for(int j =0;j<a-1;j++){

					if(P.values[i][j]!=10&&P.values[i][j+1]!=10&&P.values[i+1][j]==10){
						P.values[i+1][j] = calculate(P.values[i][j], P.values[i][j+1]); //計算結果を代入
						P.answers[i+1][j] = P.values[i+1][j];
						P.orders[i+1][j] = k;
						k++;
					}

					// This is the inverse of the sum rule: from the left parent and the child
					// below, the right parent is (child - left) mod 10. For example, child 5 and
					// left 3 give 2.
					if(P.values[i][j]!=10&&P.values[i+1][j]!=10&&P.values[i][j+1]==10){
						P.values[i][j+1] = calculate2(P.values[i+1][j], P.values[i][j]);
						P.answers[i][j+1] = P.values[i][j+1];
						P.orders[i][j+1] = k;
						k++;
					}

					if(P.values[i][j]!=10&&P.values[i+1][j+1]!=10&&P.values[i][j+1]==10){
						P.values[i][j+1] = calculate2(P.values[i+1][j], P.values[i][j]);
						P.answers[1][j+1] = P.values[i+1][j];
						P.orders[i][j+1] = k;
						k++;
					}
				}

				a--;
			}

			a=P.height;
		}
		return P;
	}

	/** クラッパー演算する（足し算） */
	public int calculate(int x, int y) {
		int z;

		// For example, 7 + 8 gives 5.
		z = (x + y) % 10;

		return z;
	}

	/** 引き算 */
	public int calculate2(int x, int y) {
		int z;

		// Adding 10 keeps the result non-negative for digits 0 to 9. For example, 3 - 7 gives (3 +
		// 10 - 7) % 10 = 6.
		z = (x + 10 - y) % 10;

		return z;
	}


	/** クラッパー演算する（掛け算） */
	public int calculateM(int x, int y) {
		int z = x * y;

		// For a non-negative product, repeated subtraction leaves its last digit. For example, 7 *
		// 8 = 56 becomes 6.
		while (z >= 10) {
			z -= 10;
		}
		return z;
	}

	public void autoFocus(int x, int y){
	}

}
