/*
 * Shows one story chapter, with its title, text, picture and medal marks, and lets the player go
 * back, open the next chapter or start that chapter's stage. The 1-based chapter number comes from
 * the intent extra, and each per-chapter array is indexed by that number minus one, so it must be
 * 1 to 5. onResume reads the "BestTime" preferences each time the screen returns, may unlock
 * chapter 5, and then sets how bright the marks are and which views take clicks. onClick routes
 * those clicks.
 */
package jp.brinovo.game.pyramid;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.TextView;

import jp.brinovo.game.pyramid.stage.Stage_1;
import jp.brinovo.game.pyramid.stage.Stage_2;
import jp.brinovo.game.pyramid.stage.Stage_3;
import jp.brinovo.game.pyramid.stage.Stage_4;
import jp.brinovo.game.pyramid.stage.Stage_5;

public class StoryActivity extends Activity implements OnClickListener {
	/**
	 * Intent extra key for the 1-based chapter number; onClick uses it to open the next chapter.
	 */
	public static final String STAGE_NUMBER = "_stage_number_";
	// 章ごとのテキスト
	private static final String[] MAIN_TEXT = {
		"ここはさばくにあるとあるピラミッド。\n" +
		"このピラミッドはいまだにナゾが多くだれもおくまで入ったことはないらしい。\n\n" +
		"「次はあのピラミッドのお宝をいただくぞ。」\n" +
		"さばくに大きな声がひびきわたった。\n" +
		"メルだ。\n" +
		"彼女はお宝をねらってあのピラミッドにちょうせんするようだ。\n" +
		"さて、生きてかえってこられるかな。",
		"さすがメルだ。\n\n" +
		"かんたんにピラミッドの中に入ることができたようだが、ここまでは多くの者たちがしんにゅうすることはできた。\n\n" +
		"だが、これからこのピラミッドが多くの者たちをこばんできたりゆうが分かるハズだ！\n\n" +
		"しかし、あのつえを持った動物はいったい…？",
		"ピラミッドのおくに行くと、たくさんのナゾが待っていた。\n" +
		"しんちょうにナゾに答えていくメル。\n" +
		"「うゎ、次はなんだ」\n\n" +
		"丸い大きな石がメルをおそってきた。\n" +
		"ここで止まっていては押しつぶされる！\n\n" +
		"石を止めるしかけがどこかにあるはずだ。\n" +
		"メルは休むひまもなく次のナゾにいどむことになった。",
		"たくさんのナゾに答えて休んでいると、くらやみからウメキ声がきこえてきた…\n" +
		"なんと、ミイラがメルをつかまえにきた！\n\n" +
		"どこからともなく声がした。\n" +
		"「にげろ！、つかまると君までミイラにされるぞ！」\n" +
		"そう、このミイラはピラミッドに入ってかえってこられなかった者たちだ。\n\n" +
		"メルはにげられるか！？",
		"とうとうさいごのナゾがあるとびらまでたどりついたメル。\n" +
		"「さいごのナゾにようこそ！ぼくはアヌビス。このピラミッドのまもり神だよ。\n" +
		"ここまで来たのは君がはじめてだ。君たち強いんだろ？だから、ぼく、このお宝を守れるじしんがないんだ。\n" +
		"でもぼくはまもり神…だからあきらめない。かくごはいいかい？」\n\n" +
		"メルはさいごのナゾにいどむ！"
	};
	// SharedPreferenceのキー
	private static final String[] PREF_STRING = {"story2", "story3", "story4", "story5", "story_dummy"};
	/**
	 * Same order as MAIN_TEXT, CLS and IMAGE; a stored value of 1 means the medal for that chapter
	 * was earned.
	 */
	private static final String[] PREF_GOLD_STRING = {"gold1", "gold2", "gold3", "gold4", "gold5"};
	private static final String[] PREF_SILVER_STRING = {"silver1", "silver2", "silver3", "silver4", "silver5"};
	// 章ごとのステージのクラス
	private static final Class<?>[] CLS = {Stage_1.class, Stage_2.class, Stage_3.class, Stage_4.class, Stage_5.class};
	// 章ごとのイメージのリソースID
	private static final int[] IMAGE = {R.drawable.stage1, R.drawable.stage2, R.drawable.stage3, R.drawable.stage4, R.drawable.stage5};
	// 表示項目
	private ImageView mMainImage;
	private ImageView mPrevImage;
	private ImageView mNextImage;
	private ImageView mSilverImage;
	private ImageView mGoldImage;
	// アクティビティ引数
	private int mStageNumber;
	// プリファレンス
	private SharedPreferences mPref;
		
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_story);
		mMainImage = (ImageView)findViewById(R.id.imageview_story);
		mPrevImage = (ImageView)findViewById(R.id.imageview_story_prev);
		mNextImage = (ImageView)findViewById(R.id.imageview_story_next);
		mSilverImage = (ImageView)findViewById(R.id.imageview_story_silvermedal);
		mGoldImage = (ImageView)findViewById(R.id.imageview_story_goldmedal);
		// 引数取得
		Intent intent = getIntent();
		// -1000 marks a missing extra; any other value is used as an array index after subtracting
		// one.
		mStageNumber = intent.getIntExtra(STAGE_NUMBER, -1000);
		if(mStageNumber == -1000) { // エラーなので終了
			finish();
		} else {
			// タイトルと本文を設定
			TextView title = (TextView)findViewById(R.id.textview_story_title);
			// For chapter 3 the title reads "~3章~".
			title.setText("~" + mStageNumber + "章~");
			TextView description = (TextView)findViewById(R.id.textview_story_description);
			description.setText(MAIN_TEXT[mStageNumber-1]);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Fetched again on every resume, so flags written while a stage ran show up when the
		// player returns here.
		mPref = getApplication().getSharedPreferences("BestTime", Context.MODE_PRIVATE);
		// 第4章で、ステージ1～4のメダル合計が25を超えステージ5もクリア済みなら、第5章を解放する
		if(mStageNumber == 4 && (mPref.getInt("stage1gold",  0) +
		mPref.getInt("stage2gold",  0) +
		mPref.getInt("stage3gold",  0) + 
		mPref.getInt("stage4gold",  0) +
		mPref.getInt("stage1silver",  0)+
		mPref.getInt("stage2silver",  0)+ 
		mPref.getInt("stage3silver",  0)+ 
		mPref.getInt("stage4silver",  0)) > 25 && mPref.getInt("stage5",0) == 1) {
			Editor edit = mPref.edit();
			edit.putInt("story5", 1);
			edit.commit();
		}
		// 次のページ印
		if(mStageNumber == 5) {
			mNextImage.setVisibility(ImageView.INVISIBLE);
			findViewById(R.id.textview_story_next).setVisibility(View.INVISIBLE);
		} else {
			// The arrow is dimmed to 40 of 255 and has no click listener unless this chapter's
			// unlock flag is 1. For example, chapter 2 checks "story3". The "story_dummy" entry is
			// never read, because chapter 5 takes the branch above.
			mNextImage.setAlpha(40);
			if(mPref.getInt(PREF_STRING[mStageNumber-1], 0) == 1) {
				mNextImage.setOnClickListener(this);
				mNextImage.setAlpha(255);
			}
		}
		// 金メダル取得フラグ
		mGoldImage.setAlpha(80);
		// Medals dim to 80 and go to full 255 when their flag is 1.
		if(mPref.getInt(PREF_GOLD_STRING[mStageNumber-1], 0) == 1) {
			mGoldImage.setAlpha(255);
		}
		// 銀メダル取得フラグ
		mSilverImage.setAlpha(80);
		if(mPref.getInt(PREF_SILVER_STRING[mStageNumber-1], 0) == 1) {
			mSilverImage.setAlpha(255);
		}
		// 前ページ印
		mPrevImage.setOnClickListener(this);
		// チャレンジボタン
		View challenge = findViewById(R.id.imagebutton_story_chalenge);
		// The previous arrow and the challenge button get listeners in every chapter.
		challenge.setOnClickListener(this);
		// この章のイメージ
		mMainImage.setImageResource(IMAGE[mStageNumber-1]);
	}

	@Override
	public void onClick(View v) {
		switch(v.getId()) {
		case R.id.imageview_story_prev:
			finish();
			overridePendingTransition(R.anim.activity_close_enter,R.anim.activity_close_exit);
			break;
		case R.id.imageview_story_next:
			// Keeps the opened chapter within 2 to 5.
			if(mStageNumber < 5) {
				// A new instance goes on top of this one. Its back arrow finishes it and returns
				// here.
				startActivity(new Intent(this, StoryActivity.class).putExtra(StoryActivity.STAGE_NUMBER, mStageNumber+1));
				overridePendingTransition(R.anim.activity_open_enter,R.anim.activity_open_exit);
			}
			break;
		case R.id.imagebutton_story_chalenge:
			// Starts the stage class for this chapter with no extras.
			startActivity(new Intent(this, CLS[mStageNumber-1]));
			break;
		}
	}

	@Override
	public void onBackPressed() {
		// Uses the same closing animation as the previous arrow.
		finish();
		overridePendingTransition(R.anim.activity_close_enter,R.anim.activity_close_exit);
	}
}
