/*
 * Lists the three levels of chapter 1 and starts mondai with that level's pyramid extras when a
 * row's start button is tapped. The three Intents are built once in onCreate, before the adapter's
 * listener can use them. onResume rebuilds every row from the "BestTime" preferences whenever the
 * screen returns, and also stores chapter gold and silver counts and flags.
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

public class Stage_1 extends Activity {

	//sharedpreferenceのためのstring
		private static final String [] BESTTIME={"BestTime11","BestTime12","BestTime13"};
		/**
		 * Row i above 0 unlocks when STAGE[i-1] holds 1; when row i has no time, STAGE[i] is reset
		 * to 0, so STAGE[2] is only ever written here, never read.
		 */
		private static final String [] STAGE={"stage12","stage13","stage21"};
		/**
		 * Per level, column 0 is the gold time limit and column 1 the silver limit.
		 */
		private static final int[][] SCORE = Def.STAGE_MEDAL_SCORE[0];
	
//intentに"height","houkou","black1"のInt型をつける
	public static final String p_height="pyramidheight";
	public static final String p_houkou="pyramidhoukou";
	public static final String p_black="pyramidblacknumbers";
	public static final String p_number="stagenumber";
//mondaiのintent
	private Intent intent2;
	private Intent intent3;
	private Intent intent4;
	
	private ListView mListView;
	private ArrayList<ListItem> arr;
	private StageListAdapter mAdapter;
	

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_stage);
	
		createIntents();
	
	
		TextView title=(TextView)findViewById(R.id.textview_stage_title);
		title.setText("~1章~");
			
		View back=findViewById(R.id.button_stage_back);
			back.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					finish();
				}
			});
			mListView = (ListView)findViewById(R.id.listView1);
			
			arr = new ArrayList<ListItem>();
			mAdapter = new StageListAdapter(this, 1, arr, new StageListAdapter.ListListener() {
				
				public void onClick(int position) {
					switch(position) {
					case 0:
						startActivity(intent2); break;
					case 1:
						startActivity(intent3); break;
					case 2:
						startActivity(intent4); break;
					}
				}
			});
			mListView.setAdapter(mAdapter);
		
				
			}

			@Override
			protected void onResume() {
				super.onResume();
				
				int goldFlag = 0;
				int silverFlag = 0;
				
				// arr is the adapter's list, so it is refilled in place and redrawn by
				// notifyDataSetChanged below.
				arr.clear();
				SharedPreferences mPref = getApplication().getSharedPreferences("BestTime", MODE_PRIVATE);
				SharedPreferences.Editor editor = mPref.edit();
				int l = BESTTIME.length;
				for(int i = 0; i < l; i++) {
					
					ListItem item = new ListItem();
					// A missing time reads as 1000; a medal needs a time strictly below its limit,
					// so with limits {30, 60} a time of 45 earns silver only.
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
					// 1000 means no time: it is written back, the row's STAGE key is reset to 0,
					// and the row shows 0.0.
					if(bt == 1000) {
						editor.putFloat(BESTTIME[i], bt);
						editor.putInt(STAGE[i], 0);
						editor.commit();
						bt = 0f;
					}
					
					item.bestTime = bt;
				
					if(i > 0) {
						item.canStart = (mPref.getInt(STAGE[i-1],0) == 1);
					} else {
						item.canStart = true;
					}
					arr.add(item);
				}
				//シルバーチェック
				if(silverFlag == 3) {
					// Set only when all three levels beat the silver limit; never cleared here.
					editor.putInt("silver1",1);
					editor.commit();
				}
				//ゴールドチェック
				if(goldFlag == 3) {
					editor.putInt("gold1", 1);
					editor.commit();
				}
				// Rewritten on every resume, so the counts follow the current best times.
				editor.putInt("stage1gold",goldFlag);
				editor.putInt("stage1silver",silverFlag);
				editor.commit();
				
				mAdapter.notifyDataSetChanged();
			}

			
		private void createIntents() {
			intent2 = new Intent(this, mondai.class);
			intent2.putExtra(p_height, 3);
			intent2.putExtra(p_houkou, 0);
			intent2.putExtra(p_black, 0);
			intent2.putExtra(p_number, 11);
			
			intent3 = new Intent(this, mondai.class);
			intent3.putExtra(p_height, 4);
			intent3.putExtra(p_houkou, 0);
			intent3.putExtra(p_black, 0);
			intent3.putExtra(p_number, 12);
			
			intent4 = new Intent(this, mondai.class);
			intent4.putExtra(p_height, 5);
			intent4.putExtra(p_houkou, 0);
			intent4.putExtra(p_black, 0);
			intent4.putExtra(p_number, 13);
		}

	}
