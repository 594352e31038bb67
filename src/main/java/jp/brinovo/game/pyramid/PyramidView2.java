/*
 * Builds the tutorial pyramid the same way as the game view, but for the fixed Pyramid2 data. It
 * uses nested LinearLayouts (layout2, then rows, then cells holding TextViews), sized from the
 * screen width and the block drawable. Besides the first row, it shows two worked sums, and it
 * ends the constructor with one fixed black block at order 8. PyramidDraw2 then solves the model,
 * highlights order + 2 as the focus, blacks out the fixed block and attaches the triangle with the
 * apex on top.
 */
package jp.brinovo.game.pyramid;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.Random;

class PyramidView2 extends View {

	private WindowManager windowManager;

	int[][] answers;

	int BlockNumbers = 0;

	/** 段数 */
	int height;

	/** ピラミッドオブジェクトの実体 */
	Pyramid2 pyramid;


	/** 配置用配列 */
	TextView texts[][];
	/** フレーム */
	LinearLayout layout2;
	/** フレーム配列 */
	LinearLayout layout[];
	/** フレーム配列 */
	LinearLayout layout3[][];

	private LinearLayout.LayoutParams outerParams;
	private LinearLayout.LayoutParams rowParams;
	private LinearLayout.LayoutParams cellParams;

	private ImageView firstimg;
	
	/** 描いた数字の適応順位行列 */
	int[][] orders;

	/** 現在の順番 */
	int order;

	/** 最初のブロックの画像 */
	private Bitmap firstbmp;

	/** ブロックの画像 */
	private Bitmap blockbmp;

	/** 焦点ブロックの画像 */
	private Bitmap focusbmp;

	/** 黒ブロック */
	private Bitmap blackbmp;

	/** リソース */
	private Resources resources;

	/** 黒ブロックの数 */
	private int black = 0;

	/** 横幅 */
	private int gamenwidth;

	/** 縦幅 */
	private int gamenheight;

	/** 横幅・縦幅 */
	int textwidth,textheight;

	private final int WC = LinearLayout.LayoutParams.WRAP_CONTENT;

	private float time = 0;

	static final int gameDuration = 0;

	/** 問題となるブロック数（最上段を除く） */
	int qNumbers;
	/** 黒ブロックの順位 */
	int[] blacks;

	private float time2=0;

	private final int FP = LinearLayout.LayoutParams.FILL_PARENT;

	public PyramidView2(Context c, int height, int gamenwidth, int gamenheight, Pyramid2 p, int blacks) {
		super(c);

		this.pyramid = p;
		this.height = height;
		this.gamenwidth = gamenwidth;

		resources = this.getResources();
		BitmapFactory.Options opt = new BitmapFactory.Options();
		opt.inJustDecodeBounds = true;
		opt.inPurgeable = true;
		// Because inJustDecodeBounds is set, this call only reports the drawable's size into opt.
		BitmapFactory.decodeResource(resources, R.drawable.block, opt); // サイズのみ取得
		final int blockwidth = opt.outWidth;
		final int blockheight = opt.outHeight;

		// The blocks come out smaller than in the game view: width 1080 at height 4 gives 1080 / 6
		// = 180, plus 180 / 5 = 36, so 216 pixels. textheight keeps the drawable's proportions.
		textwidth = gamenwidth/(height+2);

		//サイズ調整用式
		textwidth = textwidth + textwidth/(height+1);
		float a = (float)blockheight/blockwidth;
		textheight = (int)(textwidth * a);

		this.gamenheight = gamenheight;

		// Height 4 gives 10 blocks, 6 of them outside the first row.
		for(int i=height;i>0;i--) BlockNumbers += i;

		if(blacks>0) 	black = blacks;

		// The argument must be at least 1, because the array length comes from it and the fixed
		// black block is later written to index 0.
		this.blacks = new int[black];

		//最上段を除いたブロック数
		qNumbers = BlockNumbers - height;

		texts = new TextView[height][height];
		answers = new int[height][height];

		orders = new int[height][height];

		layout = new LinearLayout[height];


		/** 枠フレーム */
		layout2 = new LinearLayout(c);

		/** 大枠 */
		layout3 = new LinearLayout[height][height];

		layout2.setOrientation(LinearLayout.VERTICAL);

		outerParams = new LinearLayout.LayoutParams(WC, WC);
		rowParams = new LinearLayout.LayoutParams(WC, WC);
		rowParams.topMargin = 1;
		rowParams.leftMargin = 1;
		rowParams.rightMargin = 1;
		rowParams.bottomMargin = 1;

		//1段の高さ指定
		rowParams.height = textheight;

		//1つのテキストの幅
		cellParams = new LinearLayout.LayoutParams(WC, WC);
		cellParams.height = textheight;
		cellParams.width = textwidth;

		//行の指定
		rowParams.gravity = Gravity.CENTER;

		//外枠指定
		outerParams.gravity = Gravity.CENTER;
		// The bottom margin is set only for heights 3 to 5 and stays 0 for any other height.
		outerParams.topMargin = gamenheight/33;

		//下部開き幅指定(ここをいじれば画面の感じが変わります)
		if(height==4){
			outerParams.bottomMargin = 10;
		}else if(height==5){
			outerParams.bottomMargin = 3;
		}else if(height==3){
			outerParams.bottomMargin = 18;
		}

		//焦点センター
		layout2.setLayoutParams(outerParams );
		layout2.setGravity(Gravity.CENTER);

		//行作成
		for (int i = 0; i < height; i++) {
			layout[i] = new LinearLayout(c);
			layout[i].setLayoutParams(rowParams);
		}

		//大枠作成
		for(int i=0; i<height;i++){
			for(int j=0;j<height;j++){
				layout3[i][j] = new LinearLayout(c);
				layout3[i][j].setLayoutParams(cellParams);

						// Every cell of the square gets a TextView, but only row i's first height
						// - i cells are attached later.
						texts[i][j] = new TextView(c);
						//テキストを中央に配置
						texts[i][j].setGravity(Gravity.CENTER);
						texts[i][j].setWidth(textwidth);
						//textsize指定
						texts[i][j].setTextSize(textheight/4);
						texts[i][j].setHeight(textheight);
						//背景色を白に変更
						texts[i][j].setBackgroundColor(0xffffffff);

					//テキストの色指定
					texts[i][j].setTextColor(0xff000000);

					//通常ブロックの背景
						texts[i][j].setBackgroundResource(R.drawable.block);

			}
		}

		//北方向
		if(p.houkou==0){
		// This shows 3, 2, 9, 0 from Pyramid2. Right after the loop, 5 (3 + 2) and 1 ((2 + 9) mod
		// 10) go into the first two row-1 blocks as worked examples.
		for(int j=0;j<height;j++){
            texts[0][j].setText(String.valueOf(p.values[0][j]));
            texts[0][j].setBackgroundResource(R.drawable.firstblock);

		}
		//説明用に2段目の数字を表示
		texts[1][0].setText(String.valueOf(5));
        texts[1][1].setText(String.valueOf(1));
		//西方向
		}if(p.houkou==1) {
			for(int j=0;j<height;j++){

	            texts[j][0].setText(String.valueOf(p.values[j][0]));
	            texts[j][0].setBackgroundResource(R.drawable.firstblock);
			}
		}

		black = 0;
		// This matches the first order that answerList assigns. PyramidDraw2 focuses the block two
		// steps later.
		order = height;

		//黒ブロックのsetを行う
		if(black>0){
			Random ran = new Random();
			int r = ran.nextInt(BlockNumbers-height-2)+height+1;
			this.blacks[0] = r;
				for(int i=1;i<black;i++){
				int flag = 0;
				Random ran1 = new Random();
				int r1 = ran1.nextInt(BlockNumbers-height-2)+height+1;
				this.blacks[0] = r;
				//入ってる数字たちと被ってるか調べる
				for(int j=0;j<i;j++){
					if(this.blacks[j]==r1){
						flag =1;
					}
				}
				 if(flag==0) this.blacks[i] = r1;
				else{
					i-=1;
				}
			}
		}

		//黒ブロックの手動set
		black=1;
		// Order 8 is block [2][1] in the Pyramid2 fill sequence, and its value is 0.
		this.blacks[0] = 8;
	}

	/** テキスト描画用関数 */
	void PyramidDraw2() {

		//回答を計算する
		pyramid = pyramid.answerList(pyramid);

		// order + 2 = 6 selects block [1][2] (value 9), the first row-1 block that has no worked
		// number.
		for(int i=0;i<height;i++){
			for(int j=0;j<height;j++){

				//最優先焦点
				if(pyramid.orders[i][j]==order+2){
					texts[i][j].setBackgroundResource(R.drawable.focusblock);

				}
				answers[i][j] = pyramid.values[i][j];

				orders[i][j] = pyramid.orders[i][j];
			}
		}

		// Only blacks[0] = 8 is checked, which blacks out block [2][1].
		if(black>0){
			for(int j=0;j<height;j++){
				for(int k=0;k<height;k++){
					for(int i=0;i<black;i++){
						if(blacks[i]==orders[j][k]){
							//黒ブロック表示
							texts[j][k].setBackgroundResource(R.drawable.blackblock);
						}
					}
				}
			}
		}

		//下の段から順にブロックを並べる
		int h =1;
		// Row i gets height - i cells, built from the one-cell last row upward. For height 4 that
		// gives 1, 2, 3 and 4 cells.
		for(int i=height-1;i>-1;i--){
			for(int j=0;j<h;j++){
				LinearLayout.LayoutParams layoutParams =
						new LinearLayout.LayoutParams(
								LinearLayout.LayoutParams.WRAP_CONTENT,
								LinearLayout.LayoutParams.WRAP_CONTENT);
				layoutParams.setMargins(3, 3, 1, 1);
				texts[i][j].setLayoutParams(layoutParams);
			layout3[i][j].addView(texts[i][j]);

				layout[i].addView(layout3[i][j]);
			}
			h++;
		}
		// The apex row is added first, so it is on top. A second call would try to re-add views
		// that already have parents, which Android rejects.
		for(int i=height-1;i>-1;i--){
		layout2.addView(layout[i]);
		}
	}

}
