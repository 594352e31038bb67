/*
 * Shows the three time-attack courses with their stored best times, and starts the puzzle screen
 * with fixed settings for the course the player picks. Each onResume reads the Easy, Normal and
 * Hard floats from the "BestTime" preferences, where 1000 means no record, and fills the three
 * labels. A click builds an Intent whose extras, keyed by the constants below, give mondai2 the
 * pyramid height, direction, black count and stage number.
 */
package jp.brinovo.game.pyramid;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

/**
 * タイムアタック選択画面
 */
public class TimeAttack2 extends Activity implements View.OnClickListener
{
	/**
	 * These are the extra keys for the launched screen, and Result_4 reads the same "stagenumber"
	 * key to choose which best time to show.
	 */
	public static final String p_height = "pyramidheight";
	public static final String p_number = "stagenumber";
	public static final String p_black = "pyramidblacknumbers";
	public static final String p_houkou = "pyramidhoukou";
	private SharedPreferences mPref;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_timeattack);
	}

	@Override
	protected void onResume() {
		super.onResume();

		// Reading here rather than in onCreate means a record saved during a run shows up as soon
		// as this screen comes back to the front.
		mPref = getApplication().getSharedPreferences("BestTime", Context.MODE_PRIVATE);
		float second = mPref.getFloat("Easy", 1000);

		// 1000 is the default for a missing key, so an unplayed course gets 1000 stored explicitly
		// and shows 0 instead of 1000.
		if (second == 1000){
			SharedPreferences.Editor editor = mPref.edit();
			editor.putFloat("Easy", second);
			editor.commit();

			second = 0;
		}

		float second_2 = mPref.getFloat("Normal", 1000);
		if (second_2 == 1000){
			SharedPreferences.Editor editor = mPref.edit();
			editor.putFloat("Normal", second_2);
			editor.commit();

			second_2 = 0;
		}

		float second_3 = mPref.getFloat("Hard", 1000);
		if (second_3 == 1000){
			SharedPreferences.Editor editor = mPref.edit();
			editor.putFloat("Hard", second_3);
			editor.commit();

			second_3 = 0;
		}

		((TextView)findViewById(R.id.textview_time_easy)).setText("ベストタイム："+second);
		((TextView)findViewById(R.id.textview_time_normal)).setText("ベストタイム："+second_2);
		((TextView)findViewById(R.id.textview_time_hard)).setText("ベストタイム："+second_3);

		// All four buttons share onClick, which tells them apart by view id.
		findViewById(R.id.imagebutton_time_easy).setOnClickListener(this);
		findViewById(R.id.imagebutton_time_normal).setOnClickListener(this);
		findViewById(R.id.imagebutton_time_hard).setOnClickListener(this);
		findViewById(R.id.imagebutton_time_back).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch(v.getId()) {
		case R.id.imagebutton_time_easy:
		{
			// Easy uses height 3, direction 0, black count 0 and stage 1; Normal and Hard below
			// raise the height and black count and use stages 2 and 3.
			Intent intent = new Intent(TimeAttack2.this,mondai2.class);
			intent.putExtra(p_height, 3);   // ピラミッドの高さ
			intent.putExtra(p_houkou, 0);   // ピラミッドの方向
			intent.putExtra(p_black, 0);   // 黒数
			intent.putExtra(p_number, 1 );// ステージナンバー
			startActivity(intent);

			break;
		}

		case R.id.imagebutton_time_normal:
		{
			Intent intent = new Intent(TimeAttack2.this,mondai2.class);
			intent.putExtra(p_height, 5);   // ピラミッドの高さ
			intent.putExtra(p_houkou, 0);   // ピラミッドの方向
			intent.putExtra(p_black, 3);   // 黒数
			intent.putExtra(p_number, 2);// ステージナンバー
			startActivity(intent);

			break;
		}

		case R.id.imagebutton_time_hard:
		{
			Intent intent = new Intent(TimeAttack2.this,mondai2.class);
			intent.putExtra(p_height, 6);   // ピラミッドの高さ
			intent.putExtra(p_houkou, 0);   // ピラミッドの方向
			intent.putExtra(p_black, 5);   // 黒数
			intent.putExtra(p_number, 3);// ステージナンバー
			startActivity(intent);

			break;
		}

		case R.id.imagebutton_time_back:{
			finish();
		}
		break;

		}
	}
}
