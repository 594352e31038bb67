/*
 * Binds each ListItem to a row view showing a chapter-row title, the best time, gold and silver
 * medal icons, a background picked by the unlock flag and a start button. Taps on the start button
 * go to the ListListener with the row position, and the owning screen decides which level to open.
 */
package jp.brinovo.game.pyramid.stage;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;

import jp.brinovo.game.pyramid.R;

public class StageListAdapter extends ArrayAdapter<ListItem> {

	private int mStage;
	private LayoutInflater mInflater;
	private ListListener mListener;

	/**
	 * The context must be an Activity because its LayoutInflater is taken by cast; resource 0 is
	 * unused since getView inflates its own layout.
	 */
	public StageListAdapter(Context context, int stage, ArrayList<ListItem> objects, ListListener listener) {
		super(context, 0, objects);
		mStage = stage;
		mInflater = ((Activity) context).getLayoutInflater();
		mListener = listener;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ListItem item = getItem(position);
		if( convertView == null ) {
			// 画面を再利用しない場合
			// レイアウトファイルからViewを生成
			convertView = mInflater.inflate(R.layout.item_stage_listview, null);
		}

		// タイトルの設定
		TextView titleText = (TextView) convertView.findViewById(R.id.textview_title_item);
		titleText.setText(mStage+"-"+(position+1));
		
		// ベストタイムの設定
		TextView timeText = (TextView) convertView.findViewById(R.id.textview_besttime_item);
		timeText.setText(""+item.bestTime);
		
		//ゴールドメダルの設定
		View goldView = convertView.findViewById(R.id.imageview_gold_item);
		// Set both ways because a recycled row may still show another item's medal; hasGold and
		// hasSilver are unboxed here, so they must not be null.
		goldView.setVisibility(item.hasGold ? View.VISIBLE : View.INVISIBLE);
		
		//シルバーメダルの設定
		View silverView = convertView.findViewById(R.id.imageview_silver_item);
		silverView.setVisibility(item.hasSilver ? View.VISIBLE : View.INVISIBLE);
		
		// 開始可能かどうかで背景を切り替える
		if(item.canStart) {
			ImageView backImage = (ImageView) convertView.findViewById(R.id.imageview_item_back);
			backImage.setImageResource(R.drawable.clearstage);
		} else {
			ImageView backImage = (ImageView) convertView.findViewById(R.id.imageview_item_back);
			backImage.setImageResource(R.drawable.stage);
		}
		
		ImageButton button = (ImageButton) convertView.findViewById(R.id.button_start_item);
		// Locked rows are drawn at alpha 100 of 255 and disabled, so their taps never reach the
		// listener.
		button.setAlpha(item.canStart ? 255 : 100);
		button.setEnabled(item.canStart);
		
		button.setOnClickListener(new View.OnClickListener() {
			
			public void onClick(View v) {
				mListener.onClick(position);
			}
		});
		return convertView;
	}
	
	public interface ListListener {
		void onClick(int position);
	}

}
