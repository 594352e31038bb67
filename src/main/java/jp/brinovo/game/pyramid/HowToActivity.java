/*
 * Shows a how-to screen: it builds the fixed four-level demo pyramid, sizes its view from the
 * display, and closes when the button is tapped. The model is created first, then the view is
 * built from it and drawn, and only then is the view's outer layout placed on screen.
 */
package jp.brinovo.game.pyramid;

import android.app.Activity;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.RelativeLayout;

public class HowToActivity extends Activity {
    private RelativeLayout mPyramidLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_howto);

        mPyramidLayout = (RelativeLayout)findViewById(R.id.pyramid);

        //画面サイズ取得
        DisplayMetrics dm = getResources().getDisplayMetrics();
        int displayWidth = dm.widthPixels;
        int displayHeight = dm.heightPixels;

        //ピラミッド作成
        Pyramid2 py2 = new Pyramid2(4, 0);
        // Height 4 matches the 4x4 arrays that Pyramid2 always allocates. The final 1 gives
        // PyramidView2 a one-slot black-block array, which its hard-coded black block needs.
        PyramidView2 py = new PyramidView2(getApplication(), 4, displayWidth, displayHeight, py2, 1);

        //ピラミッドの描画
        py.PyramidDraw2();

        //ゲームセット
        mPyramidLayout.addView(py.layout2);

        findViewById(R.id.imageButton1).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closing the activity returns to whichever screen opened it.
                finish();
            }
        });
    }
}
