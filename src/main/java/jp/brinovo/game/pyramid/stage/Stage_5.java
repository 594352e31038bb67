/*
 * Shows the fifth chapter's stage list and starts a puzzle when a row is tapped. Each onResume
 * rebuilds the row data from the "BestTime" preferences. The saved best time is compared against
 * the medal thresholds to set the gold and silver marks, and a stored "stage5" value of 1 lets the
 * row start. Medal results are also saved as "silver5" and "gold5" flags. Row taps go through the
 * adapter's listener to createIntent, which packs the puzzle settings for the mondai activity.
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

public class Stage_5  extends Activity{
	public static final String p_height = "pyramidheight";
	public static final String p_houkou = "pyramidhoukou";
	public static final String p_black = "pyramidblacknumbers";
	public static final String p_number = "stagenumber";
	private static final String[] BESTTIME = {
		"BestTime5", 
	};
	private static final String[] STAGE = {
		"stage5"
	};
	
	/**
	 * Row 4 of the shared table holds this chapter's limits. For each stage, index 0 is the gold
	 * limit and index 1 the silver limit, and a best time must be strictly below a limit to earn
	 * that medal.
	 */
	private static final int[][] SCORE = Def.STAGE_MEDAL_SCORE[4];
	
	private ListView mListView ;
	private StageListAdapter mAdapter;
	private ArrayList<ListItem> arr;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_stage);
		((TextView)findViewById(R.id.textview_stage_title)).setText("~5章~");
		findViewById(R.id.button_stage_back).setOnClickListener(new View.OnClickListener(){
			
			@Override
			public void onClick(View v) {
				finish();
			}});
		
		mListView = (ListView)findViewById(R.id.listView1);
		arr = new ArrayList<ListItem>();
		mAdapter = new StageListAdapter(Stage_5.this, 5, arr, new StageListAdapter.ListListener(){
			
			@Override
			public void onClick(int pos) {
				startActivity(createIntent(pos));
			}
		});
		mListView.setAdapter(mAdapter);

	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Cleared first so each resume rebuilds the rows instead of appending duplicates.
		arr.clear();
		
		int silverFlag = 0;
		int goldFlag = 0;
		SharedPreferences mPref = getApplication().getSharedPreferences("BestTime", Activity.MODE_PRIVATE);
		SharedPreferences.Editor editor =  mPref.edit();
		for(int i = 0; i < BESTTIME.length; i++){
			ListItem item = new ListItem();
			// 1000.0f marks a stage that has never been cleared
			float bt = mPref.getFloat(BESTTIME[i], 1000.0f);			
			if(bt < SCORE[i][1]){
				silverFlag++;
				item.hasSilver = true;
			}else{
				item.hasSilver = false;
			}
			if(bt < SCORE[i][0]){
				goldFlag++;
				item.hasGold = true;
			}else{
				item.hasGold = false;
			}
			// Saves the default so the key exists afterwards, and shows 0 instead of 1000 for an
			// uncleared stage.
			if(bt == 1000.0f){
				editor.putFloat(BESTTIME[i], bt);
				editor.commit();
				bt = 0.0f;
			}
			item.bestTime = bt;
			item.canStart = (mPref.getInt(STAGE[i], 0) == 1);
			arr.add(item);
		}
		// With one stage listed, a count of 1 means that stage earned the medal.
		if(silverFlag == 1){
			editor.putInt("silver5", 1);
			editor.commit();
		}
		if(goldFlag == 1){
			editor.putInt("gold5", 1);
			editor.commit();
		}
		mAdapter.notifyDataSetChanged();
	}
	
	private Intent createIntent(int pos){
		Intent intent = new Intent(this, mondai.class);
		// Row 0 opens a height-5 pyramid in direction 0 with 8 black numbers, tagged as stage 5.
		switch(pos){
		case 0:
			intent.putExtra(p_height, 5);
			intent.putExtra(p_houkou, 0);
			intent.putExtra(p_black, 8);
			intent.putExtra(p_number, 5);
			break;
		}
		return intent;
	}
}
