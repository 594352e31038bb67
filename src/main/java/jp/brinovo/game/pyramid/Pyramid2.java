/*
 * Fixed demo version of the pyramid model. It always uses a 4x4 grid whose first row is 3, 2, 9,
 * 0, whatever height and direction are passed, and fills the rest with the same sweep as the
 * random model. With this row, answerList yields rows 5 1 9, then 6 0, then 6, numbered 4 to 9 in
 * fill order. PyramidView2 relies on these numbers for its focus and its black block.
 */
package jp.brinovo.game.pyramid;

class Pyramid2 {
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

	Pyramid2(int height, int houkou) {
		this.height = height;

		this.houkou = houkou;
		values = new int[4][4];
		answers = new int[4][4];
		orders = new int[4][4];

		//数字初期化
		for (int i = 0; i < 4; i++) {
			for (int j = 0; j < 4; j++) {
				values[i][j] = 10;
			}
		}

		//第一段作成（固定値）
			values[0][0] = 3;
			values[0][1] = 2;
			values[0][2] = 9;
			values[0][3] = 0;



	}

	int[][] getP() {
		return values;
	}


	/** ピラミッド構造に計算結果を代入する */
	public Pyramid2 answerList(Pyramid2 P) {

		//回答代入を行う時の順位
		int k = 4;

		//配列横幅調節用
		int a = 4;

		// For this data only the sum rule fires, because row 0 is full. The three later sweeps
		// find nothing left to fill.
		for(int h=0;h<4;h++){

			for(int i=0; i<3;i++){
				for(int j =0;j<a-1;j++){

					// This fills row by row in the same pass. Cell [1][0] gets 3 + 2 = 5 with
					// order 4, and [3][0] gets order 9 last.
					if(P.values[i][j]!=10&&P.values[i][j+1]!=10&&P.values[i+1][j]==10){
						P.values[i+1][j] = calculate(P.values[i][j], P.values[i][j+1]); //計算結果を代入
						P.answers[i+1][j] = P.values[i+1][j];
						P.orders[i+1][j] = k;
						k++;
					}

					if(P.values[i][j]!=10&&P.values[i+1][j]!=10&&P.values[i][j+1]==10){
						P.values[i][j+1] = calculate2(P.values[i+1][j], P.values[i][j]);
						P.answers[i][j+1] = P.values[i+1][j];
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

			a=4;
		}
		return P;
	}

	/** クラッパー演算する（足し算） */
	public int calculate(int x, int y) {
		int z;

		// For example, 2 + 9 gives 1, the second value of row 1.
		z = (x + y) % 10;

		return z;
	}

	/** 引き算 */
	public int calculate2(int x, int y) {
		int z;

		z = (x + 10 - y) % 10;

		return z;
	}


	/** クラッパー演算する（掛け算） */
	public int calculateM(int x, int y) {
		int z = x * y;

		while (z >= 10) {
			z -= 10;
		}
		return z;
	}

	public void autoFocus(int x, int y){
	}

}
