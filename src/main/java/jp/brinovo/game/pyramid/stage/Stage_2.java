/*
 * Lists the five levels of chapter 2 and starts mondai with extras built by createIntent for the
 * tapped row. onResume rebuilds every row from the "BestTime" preferences whenever the screen
 * returns, reads each row's unlock flag, and stores chapter gold and silver counts plus flags set
 * when all five levels earn a medal.
 */
package jp.brinovo.game.pyramid.stage;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;

import jp.brinovo.game.pyramid.Def;
import jp.brinovo.game.pyramid.R;
import jp.brinovo.game.pyramid.mondai;

public class Stage_2 extends Activity {

//intentに"height","houkou","black1"のInt型をつける
	public static final String p_height="pyramidheight";
	public static final String p_houkou="pyramidhoukou";
	public static final String p_black="pyramidblacknumbers";
	public static final String p_number="stagenumber";
	//sharedpreferenceのためのstring
	private static final String [] BESTTIME={"BestTime21","BestTime22","BestTime23","BestTime24","BestTime25"};
	/**
	 * Six keys for five rows: row i unlocks when STAGE[i] holds 1, and a row with no time resets
	 * STAGE[i+1], the next row's key; for row 4 that is chapter 3's first key.
	 */
	private static final String [] STAGE={"stage21","stage22","stage23","stage24","stage25","stage31"};
	//メダルスコアを参照するためにstage_medal_scoreを読み込む
	private static final int[][] SCORE = Def.STAGE_MEDAL_SCORE[1];
	
	private ListView mListView;
	private ArrayList<ListItem> arr;
	private StageListAdapter mAdapter;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_stage);
	
	
	
		TextView title=(TextView)findViewById(R.id.textview_stage_title);
		title.setText("~2章~");
			
		View back=findViewById(R.id.button_stage_back);
			back.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					finish();
				}
			});
			
			mListView = (ListView)findViewById(R.id.listView1);
			
			arr = new ArrayList<ListItem>();
			mAdapter = new StageListAdapter(this, 2, arr, new StageListAdapter.ListListener() {
				
				public void onClick(int position) {
					// A fresh Intent is built on each tap.
					startActivity(createIntent(position));
				}
				
			});
			mListView.setAdapter(mAdapter);
			
		}


	@Override
	protected void onResume() {
		super.onResume();

		int goldFlag = 0;
		int silverFlag = 0;
		
		// arr is the adapter's list, so it is refilled in place before notifyDataSetChanged.
		arr.clear();
		SharedPreferences mPref = getApplication().getSharedPreferences("BestTime", MODE_PRIVATE);
		SharedPreferences.Editor editor = mPref.edit();
		int l = BESTTIME.length;
		for(int i = 0; i < l; i++) {
			
			ListItem item = new ListItem();
			// A missing time reads as 1000; a medal needs a time strictly below SCORE[i][0] for
			// gold or SCORE[i][1] for silver.
			float bt = mPref.getFloat(BESTTIME[i],1000);
			if(bt < SCORE[i][1]) {
				silverFlag += 1;
				item.hasSilver = true;
			} else {
				item.hasSilver = false;
			}
			if(bt < SCORE[i][0]) {
				goldFlag += 1;
				item.hasGold = true;
			} else {
				item.hasGold = false;
			}
			// 1000 means no time: it is written back, the next row is relocked, and the row shows
			// 0.0.
			if(bt == 1000) {
				editor.putFloat(BESTTIME[i], bt);
				editor.putInt(STAGE[i+1], 0);
				editor.commit();
				bt = 0f;
			}
			
			item.bestTime = bt;
		
			
			// Unlike chapter 1, row 0 is not startable by default; it too needs its flag stored as
			// 1.
			item.canStart = (mPref.getInt(STAGE[i],0) == 1);
			
			arr.add(item);
		}
		//ゴールドチェック
		if(goldFlag == 5) {
			editor.putInt("gold2", 1);
			editor.commit();
		}
		//シルバーチェック
		if(silverFlag == 5) {
			editor.putInt("silver2", 1);
			editor.commit();
		}
		
		editor.putInt("stage2gold",goldFlag);
		editor.putInt("stage2silver",silverFlag);
		editor.commit();
		
		mAdapter.notifyDataSetChanged();
	}

	/**
	 * Maps a row position to mondai's extras; position 3, for example, gives height 4, p_houkou 0,
	 * p_black 2 and number 24. A position outside 0 to 4 yields an Intent with no extras.
	 */
	private Intent createIntent(int position) {
		Intent intent =new Intent(this, mondai.class);
		switch(position) {
		case 0: 
			intent.putExtra(p_height, 3);
			intent.putExtra(p_houkou, 0);
			intent.putExtra(p_black, 1);
			intent.putExtra(p_number, 21);
			
			break;
			
		case 1: intent.putExtra(p_height, 4);
			intent.putExtra(p_houkou, 0);
			intent.putExtra(p_black, 1);
			intent.putExtra(p_number, 22);
			
			break;
			
		case 2: intent.putExtra(p_height, 3);
		intent.putExtra(p_houkou, 1);
		intent.putExtra(p_black, 0);
		intent.putExtra(p_number, 23);
		
			break;
				
			
		case 3: intent.putExtra(p_height, 4);
		intent.putExtra(p_houkou, 0);
		intent.putExtra(p_black, 2);
		intent.putExtra(p_number, 24);
			
			break;
				
		case 4: intent.putExtra(p_height, 5);
		intent.putExtra(p_houkou, 0);
		intent.putExtra(p_black, 1);
		intent.putExtra(p_number, 25);
			
			break;
		}
		return intent;
	}

}
