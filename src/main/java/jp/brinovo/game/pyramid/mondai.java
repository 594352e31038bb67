/*
 * Runs one timed round of five number pyramids: a countdown plays, then the player fills cells in
 * a fixed order with an on-screen keypad, and the final time decides which result screen opens.
 * onCreate reads height, houkou, black and stage from the Intent, builds six Pyramid/PyramidView
 * pairs, and stacks the game column, TimeView, character images and countdown layers in one
 * FrameLayout. onAnimationEnd drives both the countdown (3, 2, 1, GO!) and the switch from each
 * solved pyramid to the next, while onClick passes digits to match, which checks the cell whose
 * order equals the view's current order. A wrong digit marks the cell, schedules a two-second
 * reset and locks input. After the fifth pyramid the time is compared with the stored best for the
 * stage in SharedPreferences and with Def.STAGE_MEDAL_SCORE to choose the result activity.
 */
package jp.brinovo.game.pyramid;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.AnimationDrawable;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.SoundPool;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Vibrator;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.AbsoluteLayout;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import java.util.Timer;
import java.util.TimerTask;

import jp.brinovo.game.pyramid.result.Result_1;
import jp.brinovo.game.pyramid.result.Result_2;
import jp.brinovo.game.pyramid.result.Result_3;
import jp.brinovo.game.pyramid.result.Result_6;
import jp.brinovo.game.pyramid.result.Result_7;

/**
 * Serves as its own click, touch and animation listener, so the keypad, the back button and the
 * countdown and completion fades all report to the methods below, which tell the sources apart by
 * reference comparison.
 */
public class mondai extends Activity implements View.OnClickListener,Animation.AnimationListener,View.OnTouchListener
{
	/**
	 * Short aliases for the layout size constants used when building LayoutParams in onCreate.
	 */
	private final int WC = android.widget.LinearLayout.LayoutParams.WRAP_CONTENT;
	private final int FP = android.widget.LinearLayout.LayoutParams.FILL_PARENT;
	/**
	 * animation1 to animation4 fade the four countdown texts one after another; animation is
	 * created anew in match for each solved pyramid, and onAnimationEnd tells the two kinds apart
	 * by comparing against the four countdown references.
	 */
	AlphaAnimation animation,animation1,animation2,animation3,animation4;
	/**
	 * Index of the pyramid being played, 0 to 4; onAnimationEnd advances it after each solved
	 * pyramid and ends the round once it passes 4.
	 */
	int pyramidIndex = 0;
	/**
	 * animating is 1 while an animation runs and blocks keypad input in onClick; gamenwidth and
	 * gamenheight are the display size in pixels from which the sizes and offsets in onCreate are
	 * derived.
	 */
	private int animating,gamenwidth,gamenheight;
	/**
	 * Two single-stream pools: the first is played when a pyramid is solved, the second on a wrong
	 * digit; soundpool and soundpool2 are their load IDs passed back to play.
	 */
	SoundPool msoundpool,msoundpool2;
	int soundpool,soundpool2;
	private Vibrator vib;
	MediaPlayer player;
	SharedPreferences pref;
	SharedPreferences.Editor editor;
	/**
	 * soundflag set to 1 tells onResume to start the music player; soundflag2 set to 1 records
	 * that the player and pools were released, which keeps onPause from pausing a released player.
	 */
	int soundflag2,soundflag;
	public static final int p_time=1;
	/**
	 * Five countdown texts: 3, 2, 1, GO! and an empty one, all built in onCreate and hidden
	 * together after the last fade.
	 */
	private TextView[] countdown;
	/**
	 * countdownStep runs from 0 to 3 and keypad input needs it above 2; stage selects the
	 * preference keys, thresholds and result screen at the end; newBmpWidth and newBmpHeight size
	 * the circle overlay shown over each solved pyramid.
	 */
	private int countdownStep,stage,newBmpWidth,newBmpHeight;
	/**
	 * One circle overlay per pyramid, faded out in match when that pyramid is solved and dropped
	 * in onAnimationEnd.
	 */
	private ImageView[] img;
	/**
	 * black is how many entries of PyramidView.blacks match scans; houkou picks whether the first
	 * row (0) or first column (1) of the first pyramid is hidden during the countdown; height
	 * bounds every row and column loop.
	 */
	private int black,houkou,ButtonH,ButtonW,height;
	/**
	 * Cell of the most recent wrong digit, read by the delayed task from timerStart when it runs.
	 */
	int errorRow,errorCol;
	/**
	 * Final time in seconds cut to one decimal, computed once the fifth pyramid is solved.
	 */
	private float besttime;
	private FrameLayout flayout;
	private LinearLayout layout,layout2;
	LinearLayout llayout;
	private Resources resources;
	private ImageButton BackBtn;
	/**
	 * Transparent layers taken in turn by alayoutIndex: indexes 0 to 3 hold the countdown texts
	 * and each solved pyramid takes the next, so a full round uses indexes 0 to 8 of the 10.
	 */
	AbsoluteLayout[] alayout;
	/**
	 * Incremented at the end of each animation, countdown or completion, so it points at the next
	 * unused layer.
	 */
	int alayoutIndex;
	/**
	 * Single timer for restoring a wrong cell; only one reset is pending at a time, and a new
	 * wrong digit replaces the earlier one.
	 */
	private Timer errorTimer;
	/**
	 * Used both as the delay before a wrong cell is reset and as the length of the input lockout
	 * after a wrong digit, compared directly with TimeView.time in onClick.
	 */
	private Integer ERROR_RESET_MSEC = 2000;
	private Button one,two,three,four,five,six,seven,eight,nine,zero;
	private TableLayout numberTable;
	private TimeView timeView;
	/**
	 * TimeView.time when the last wrong digit was entered; onClick ignores digits until
	 * TimeView.time exceeds it by ERROR_RESET_MSEC. The starting 10000 has no effect while
	 * penaltyActive is 0.
	 */
	float timer;
	/**
	 * 1 after a wrong digit, cleared by the next keypad press that passes the lockout check.
	 */
	int penaltyActive;
	/**
	 * p_height, p_houkou, p_black and p_number are read from the Intent in onCreate; p_number and
	 * p_result are written into the Intents sent to the result screens.
	 */
	public static final String p_height = "pyramidheight";
	public static final String p_houkou = "pyramidhoukou";
	public static final String p_black = "pyramidblacknumbers";
	public static final String p_result = "pyramidresult";
	public static final String p_number = "stagenumber";
	/**
	 * Six puzzles and views are built in onCreate, one per index; each view slot is set to null
	 * once its pyramid is finished.
	 */
	private Pyramid[] pyramids;
	PyramidView[] pyramidViews;
	AnimationDrawable mAnidrawable;
	/**
	 * Builds everything before the first frame: audio, Intent settings, the pyramid views, the
	 * keypad, the layered FrameLayout and the countdown fades. Play does not begin here; the
	 * countdown starts in onWindowFocusChanged, and the music and clock start only when animation4
	 * ends.
	 */
	public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        // soundflag starts at 1, so the first onResume calls player.start(); soundflag2 at 0 marks
        // the player as not released.
        soundflag=1;
        soundflag2=0;
        setVolumeControlStream(AudioManager.STREAM_MUSIC);
        player = new MediaPlayer();
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);	//スリープされない

        
        
        // Each pool allows one stream at a time; SoundPool loads asynchronously, so a play call
        // made before loading finishes may be silent.
        msoundpool = new SoundPool(1,AudioManager.STREAM_MUSIC,0);
        msoundpool2 = new SoundPool(1,AudioManager.STREAM_MUSIC,0);       
        soundpool = msoundpool.load(this, R.raw.seikai, 1);
        soundpool2 = msoundpool2.load(this, R.raw.batsu, 1);

        // Clears the state that onClick and match check: no wrong cell, no animation running and
        // no lockout.
        errorRow = 0;
        errorCol = 0;
        animating = 0;
        penaltyActive = 0;
        timer = 10000;
    	vib = (Vibrator)getSystemService(VIBRATOR_SERVICE);
    	
        // Raw pixel size of the display; the buttons, images and text sizes below are fractions of
        // these two numbers.
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        gamenwidth =metrics.widthPixels;
        gamenheight = metrics.heightPixels;
        // zahyou is the width handed to each PyramidView; on a square display, or when the device
        // or model string contains Def.L_06D, it becomes height*9/16, e.g. 1080*9/16 = 607 for a
        // 1080 by 1080 screen.
        int zahyou =gamenwidth;

        // The ratio is an exact float comparison, so it is true only when height and width are
        // equal.
        if ((float)gamenheight/gamenwidth==1 || Build.DEVICE.contains(Def.L_06D) || Build.MODEL.contains(Def.L_06D))
        {
        	zahyou =gamenheight*9/16;
        }
        
        Intent intent = getIntent();
        // Defaults when the extras are absent: height 3, houkou 0, black 0 and stage 0; stage 0
        // later opens Result_1 without saving a time.
        height = intent.getIntExtra(p_height, 3);
        houkou = intent.getIntExtra(p_houkou, 0);
        black = intent.getIntExtra(p_black, 0);
        stage = intent.getIntExtra(p_number, 0);
        timeView=new TimeView(this.getApplication());

        // Each index gets its own Pyramid and PyramidView from the same height and houkou, and
        // PyramidDraw runs on each view before any of them is shown.
        pyramids = new Pyramid[6];
        pyramidViews = new PyramidView[6];
 
        for(int i=0;i<6;i++)
        {
        	pyramids[i]= new Pyramid(height,houkou);
            pyramidViews[i]=
            		new PyramidView(this.getApplication(),height,zahyou,gamenheight,pyramids[i],black);
            
            pyramidViews[i].PyramidDraw();
        }
        // inJustDecodeBounds makes decodeResource fill only outWidth and outHeight without
        // returning a bitmap; the same opt is reused below for the other images.
        BitmapFactory.Options  opt = new BitmapFactory.Options();
        opt.inJustDecodeBounds = true;
        opt.inPurgeable = true;
        resources=this.getResources();

        // Makes the text of the first row (houkou 0) or first column (houkou 1) of the first
        // pyramid transparent so it stays hidden during the countdown; onAnimationEnd turns it
        // black when animation4 ends. Other houkou values hide nothing, and later pyramids are
        // shown only after the countdown.
        if(houkou==0)
        {
        	for(int i=0;i<height;i++)
        	{
        		pyramidViews[0].texts[0][i].setTextColor(Color.parseColor("#00000000"));
        	}
        }
        else if(houkou==1)
        {
        	for(int i=0;i<height;i++)
        	{
        		pyramidViews[0].texts[i][0].setTextColor(Color.parseColor("#00000000"));
        	}
        }

  	  	// Reads only the back image's pixel size, needed to keep its aspect ratio when scaled.
  	  	BitmapFactory.decodeResource(resources, R.drawable.back,opt);
        int backwidth = opt.outWidth;  
        int backheight = opt.outHeight;
        // The back button is half the screen wide and keeps the image's ratio: for a 720 px screen
        // and a 200 by 80 image, width 360, ratio 0.4, height 144.
        int newbackWidth=gamenwidth/2;
        float backRatio = (float)backheight/backwidth;
        int newbackHeight = (int)(newbackWidth*backRatio);
        
  	  	// Keys are a third of the screen wide and a tenth of it high, so three per row span the
  	  	// width.
  	  	ButtonW = gamenwidth/3;
        ButtonH = gamenheight/10;
        BackBtn = new ImageButton(this);
        BackBtn.setBackgroundColor(Color.parseColor("#00000000"));
        BackBtn.setImageResource(R.drawable.back);
        BackBtn.setScaleType(ImageView.ScaleType.CENTER_CROP);
        BackBtn.setOnClickListener(this);
        BackBtn.setOnTouchListener(this);
        
  	  	// Each digit key gets the same size and text size gamenheight/50, e.g. 38 on a 1920 px
  	  	// tall screen, and this activity as listener; onClick maps the pressed button back to its
  	  	// digit by identity.
  	  	one=new Button(this);
  	  	one.setText("1");
  	  	one.setTextSize(gamenheight/50);
  	  	one.setWidth(ButtonW);
  	  	one.setHeight(ButtonH);
	  	one.setOnClickListener(this);	
  	  	two=new Button(this);
  	  	two.setText("2");
  	  	two.setWidth(ButtonW);
  	  	two.setHeight(ButtonH);
  	    two.setTextSize(gamenheight/50);
  	  	two.setOnClickListener(this);

  	  	three=new Button(this);
  	  	three.setText("3");
  	  	three.setTextSize(gamenheight/50);
  	  	three.setWidth(ButtonW);
  	  	three.setHeight(ButtonH);
  	  	three.setOnClickListener(this);

  	  	four=new Button(this);
  	  	four.setText("4");
  	  	four.setTextSize(gamenheight/50);
  	  	four.setWidth(ButtonW);
  	  	four.setHeight(ButtonH);
  	  	four.setOnClickListener(this);

  	  	five=new Button(this);
  	  	five.setText("5");
  	  	five.setTextSize(gamenheight/50);
  	  	five.setWidth(ButtonW);
  	  	five.setHeight(ButtonH);
  	  	five.setOnClickListener(this);
  	  	
  	  	six=new Button(this);
  	  	six.setText("6");
  	  	six.setTextSize(gamenheight/50);
  	  	six.setWidth(ButtonW);
  	  	six.setHeight(ButtonH);
  	  	six.setOnClickListener(this);
  	  	
  	  	seven=new Button(this);
  	  	seven.setText("7");
  	  	seven.setTextSize(gamenheight/50);
  	  	seven.setWidth(ButtonW);
  	  	seven.setHeight(ButtonH);
  	  	seven.setOnClickListener(this);
  	  	
  	  	eight=new Button(this);
  	  	eight.setText("8");
  	  	eight.setWidth(ButtonW);
  	  	eight.setHeight(ButtonH);
  	  	eight.setTextSize(gamenheight/50);
  	  	eight.setOnClickListener(this);
  	  	
  	  	nine=new Button(this);
  	  	nine.setText("9");
  	  	nine.setWidth(ButtonW);
  	  	nine.setHeight(ButtonH);
  	  	nine.setOnClickListener(this);
  	  	nine.setTextSize(gamenheight/50);
  	  	
  	  	zero=new Button(this);
  	  	zero.setText("0");
  	  	zero.setTextSize(gamenheight/50);
  	  	zero.setWidth(ButtonW);
  	  	zero.setHeight(ButtonH);
  	  	zero.setOnClickListener(this);
  	  	
  	  	// Rows hold 1 to 3, 4 to 6, 7 to 9 and a lone 0, each centred.
  	  	TableRow t1 = new TableRow(this);
  	  	t1.addView(one);
  	  	t1.addView(two);
  	  	t1.addView(three);
  	  	t1.setGravity(Gravity.CENTER);
  	  	
  	  	TableRow t2 = new TableRow(this);
  	  	t2.addView(four);
  	  	t2.addView(five);
  	  	t2.addView(six);
  	  	t2.setGravity(Gravity.CENTER);
  	  	
  	  	TableRow t3 = new TableRow(this);
  	  	t3.addView(seven);
  	  	t3.addView(eight);
  	  	t3.addView(nine);
  	  	t3.setGravity(Gravity.CENTER);
  	  	
  	  	TableRow t4 = new TableRow(this);
  	  	t4.addView(zero);
  	  	t4.setGravity(Gravity.CENTER);
  	  	
  	  	
  	  	// The keypad table is centred under the pyramid in the vertical game column.
  	  	numberTable = new TableLayout(this);
  	  	LinearLayout.LayoutParams tableParams = new LinearLayout.LayoutParams(WC,WC);
  	  	tableParams.gravity = Gravity.CENTER;
  	  	numberTable.setLayoutParams(tableParams);
  	  	numberTable.addView(t1,createParamt(FP,WC));
  	  	numberTable.addView(t2,createParamt(FP,WC));
  	  	numberTable.addView(t3,createParamt(FP,WC));
  	  	numberTable.addView(t4,createParamt(FP,WC));
  	  	numberTable.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);

  	  	// layout is the vertical game column: top bar, pyramid, keypad and, on tall screens,
  	  	// llayout; onAnimationEnd swaps the pyramid and re-adds the keypad and llayout after each
  	  	// solve.
  	  	layout=new LinearLayout(this);
  	  	layout.setOrientation(LinearLayout.VERTICAL);
  	    layout.setBackgroundColor(Color.parseColor("#F5F5F5"));


  	    //ボタンとタイムを置くレイアウト
  	  	layout2=new LinearLayout(this);
  	  	// Empty box given the layout3Params size below and placed after the back button in the top
  	  	// bar.
  	  	LinearLayout layout3=new LinearLayout(this);
  	  	
  	  	// The explicit width and height replace FP, so the frame takes the scaled back button
  	  	// size.
  	  	LinearLayout.LayoutParams backParams=new LinearLayout.LayoutParams(FP,FP);
  	  	backParams.gravity = Gravity.CENTER;
  	  	backParams.height=newbackHeight;
        backParams.width=newbackWidth;
  	  	
  	  	LinearLayout.LayoutParams btnParams = new LinearLayout.LayoutParams(WC,WC);
  	  	btnParams.gravity = Gravity.RIGHT;

  	  	// 500 px wide whatever the screen size, and a thirteenth of the screen high.
  	  	LinearLayout.LayoutParams layout3Params=new LinearLayout.LayoutParams(500,gamenheight/13);
  	  	
  	  	layout2.setBackgroundColor(Color.parseColor("#00000000"));

  	  	// 戻るボタンに文字を重ねる
  	  	FrameLayout backFrame = new FrameLayout(this);
  	  	// The label is a TextView stacked over the image button inside a FrameLayout, so the text
  	  	// stays centred on top of the image.
  	  	backFrame.setLayoutParams(backParams);
  	  	backFrame.addView(BackBtn);
  	  	TextView backText = new TextView(this);
  	  	backText.setText(R.string.back);
  	  	backText.setGravity(Gravity.CENTER);
  	  	backFrame.addView(backText);
  	  	layout2.addView(backFrame);
  	  	layout3.setLayoutParams(layout3Params);
  	  	layout2.addView(layout3);

  	  	// Replaces the #F5F5F5 colour set just above with the background drawable.
  	  	layout.setBackgroundResource(R.drawable.background);
  	  	layout.addView(layout2);
  	  	// Only the first pyramid's layout is added now; onAnimationEnd removes it and adds the
  	  	// next after each solve.
  	  	layout.addView(pyramidViews[0].layout2);
  	  	layout.addView(numberTable);

  	    // llayout is inflated from R.layout.main and added to layout further down only on screens
  	    // taller than 1.6 times their width.
  	    LayoutInflater inflater= (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
  	  	llayout = (LinearLayout) inflater.inflate(R.layout.main, null); 	     	
  	    llayout.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
  	    LinearLayout.LayoutParams ad1=new LinearLayout.LayoutParams(FP,FP);
        ad1.gravity=Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;	                               //アドしたい座標
        llayout.setLayoutParams(ad1);

        
        
  	  	// Ten empty transparent layers, added to flayout one by one as countdown steps and solved
  	  	// pyramids need a fresh top layer.
  	  	alayout = new AbsoluteLayout[10];
  	  	for(int i=0;i<10;i++)
  	  	{
  	  		alayout[i]=new AbsoluteLayout(this);
  	  		alayout[i].setBackgroundColor(Color.parseColor("#00000000"));
  	  	}
  	  	
    	// Integer division happens first: 1080/10*8 = 864, and 1085/10*8 is also 864. These fields
    	// keep this value even though later lines of onCreate declare locals with the same names.
    	newBmpWidth=gamenwidth/10*8;
  	  	newBmpHeight=newBmpWidth;
    	LinearLayout.LayoutParams bp = new LinearLayout.LayoutParams(FP,FP);
    	bp.height=newBmpHeight;
        bp.width=newBmpWidth;
	  	
  	  	// All five overlays share bp and show the circle drawable; match gives one of them
  	  	// AbsoluteLayout params when its pyramid is solved.
  	  	img=new ImageView[5];
	  	for(int i=0;i<5;i++)
	  	{
	  	   	img[i]=new ImageView(this);
	  		img[i].setLayoutParams(bp);
	  		img[i].setScaleType(ImageView.ScaleType.CENTER_CROP);
	  		img[i].setImageResource(R.drawable.circle);
	  	}
	  	  	
  	  	flayout = new FrameLayout(this);
  	    alayoutIndex=0; 
  	    countdownStep=0;
  	  	// The countdown texts are 100 sp and blue, with GO! in red; index 4 stays empty and is
  	  	// added to flayout as a blank view.
  	  	countdown=new TextView[5];
  	  	for(int i=0;i<5;i++)
  	  	{
  	  		countdown[i] = new TextView(this);
  	  		countdown[i].setTextSize(100);
  	  		countdown[i].setBackgroundColor(Color.parseColor("#00000000"));
  	  		countdown[i].setGravity(Gravity.CENTER);
  	  		countdown[i].setTextColor(Color.BLUE);
  	  	}
  	  	countdown[3].setTextColor(Color.RED);
  	  	countdown[0].setText("3");
  	  	countdown[1].setText("2");
  	  	countdown[2].setText("1");
  	  	countdown[3].setText("GO!");
  	  	countdown[4].setText("");
  	  	for(int i=0;i<5;i++)
  	  	{
  	  		// Each text is as wide as the screen rounded down to a multiple of 3, a third of the
  	  		// height tall, and placed a ninth down, e.g. 1080 by 640 at y 213 on a 1080 by 1920
  	  		// screen.
  	  		countdown[i].setLayoutParams(new AbsoluteLayout.LayoutParams(gamenwidth/3*3, gamenheight/3 ,0 ,gamenheight/9));
  	  		countdown[i].setBackgroundColor(Color.parseColor("#00000000"));
  	  	}

  	  	// FrameLayout draws later children above earlier ones, so the order of addView calls is
  	  	// the stacking order: game column at the bottom, then TimeView, the character images, the
  	  	// blank text and the countdown layers on top.
  	  	flayout.addView(layout);  //ゲーム本体
  	  	
  	 	// Reuses opt to read the meru2 size; the image is scaled to a quarter of the screen width
  	 	// with its ratio kept.
  	 	BitmapFactory.decodeResource(resources, R.drawable.meru2,opt);
  	  	int bmpwidth = opt.outWidth;  
        int bmpheight = opt.outHeight;
        // These locals shadow the fields of the same names for the rest of onCreate, so the field
        // values used by match stay at the circle size computed above.
        int newBmpWidth=gamenwidth/4;
        float bmpRatio = (float)bmpheight/bmpwidth;
        int newBmpHeight = (int)(newBmpWidth*bmpRatio);
       
   	  	ImageView img_meru=new ImageView(this);
  	  	img_meru.setImageResource(R.drawable.meru2);
  	  	
  	  	int merup;
  	  	int anubisp;
  	  	// Both branches give the same positions: meru2 against the right edge and anubis2 a
  	  	// fiftieth of the width from the left, e.g. x 810 and x 21 on a 1080 px screen.
  	  	float flag2=(float) gamenheight/gamenwidth;
  	  	if(flag2>1.6)
  	  	{
  			merup=gamenwidth-newBmpWidth;
  			anubisp=gamenwidth/50;
  	  	}
  	  	else
  	  	{
  			merup=gamenwidth-newBmpWidth;
  			anubisp=gamenwidth/50;
		}
        AbsoluteLayout ablayout = new AbsoluteLayout(this);

  	  	// Only stage 5 adds anubis2, a third of the screen wide, at the same y as meru2.
  	  	if (stage==5)
  	  	{
  	  		 BitmapFactory.decodeResource(resources, R.drawable.anubis2,opt);
      	  	 bmpwidth = opt.outWidth;  
             bmpheight = opt.outHeight;
             int newBmp2Width=gamenwidth/3;
             float bmpRatio2 = (float)bmpheight/bmpwidth;
             int newBmp2Height = (int)(newBmp2Width*bmpRatio2);
       
   	  	     ImageView img_anubis=new ImageView(this);
  	  	     img_anubis.setImageResource(R.drawable.anubis2);
  	  	     img_anubis.setLayoutParams(new AbsoluteLayout.LayoutParams(newBmp2Width,newBmp2Height ,anubisp ,gamenheight/16));
     	  	 ablayout.addView(img_anubis);
     	  	
  	  	}
  	  	
  	  	img_meru.setLayoutParams(new AbsoluteLayout.LayoutParams(newBmpWidth,newBmpHeight ,merup ,gamenheight/16));
	  	ablayout.addView(img_meru);
  	  	// TimeView is added after the game column, so the text it draws shows over it.
  	  	flayout.addView(timeView);
  	  	flayout.addView(ablayout);

  	    // The content view is set before the llayout and countdown views are added; those later
  	    // changes still show because they go into live children of the content view.
  	    setContentView(flayout);
  	    // A 1080 by 1920 screen (ratio 1.78) gets llayout under the keypad; a 768 by 1024 screen
  	    // (ratio 1.33) does not.
  	    if((float) gamenheight/gamenwidth>1.6)
  	    {
  	    	layout.addView(llayout);  //ゲーム本体に広告追加
  	    }
  	    // countdown[0] goes into layer 0 above everything; its fade is started from
  	    // onWindowFocusChanged.
  	    flayout.addView(countdown[4]); //カウントダウン追加
  	  	alayout[alayoutIndex].addView(countdown[0]); //最初のカウントダウン追加
  	  	flayout.addView(alayout[alayoutIndex]);	  	
  	  	// Four identical one-second fades from opaque to transparent; setFillAfter keeps each text
  	  	// invisible once faded, and each end callback starts the next fade on the next text.
  	  	animation1 = new AlphaAnimation(1.0f, 0.0f);
  		animation1.setFillAfter(true);
  		animation1.setDuration(1000);
  		animation1.setAnimationListener(this); 
  	  	animation2 = new AlphaAnimation(1.0f, 0.0f);
  		animation2.setFillAfter(true);
  		animation2.setDuration(1000);
  		animation2.setAnimationListener(this); 
  	  	animation3 = new AlphaAnimation(1.0f, 0.0f);
  		animation3.setFillAfter(true);
  		animation3.setDuration(1000);
  		animation3.setAnimationListener(this); 
  	  	animation4 = new AlphaAnimation(1.0f, 0.0f);
  		animation4.setFillAfter(true);
  		animation4.setDuration(1000);
  		animation4.setAnimationListener(this); 
    }
    
    
    /**
     * Only defers to the superclass; the music is paused in onPause and released when the round
     * ends, on the back button or in onDestroy.
     */
    @Override
	public void onStop() {
		super.onStop();
	}
    
	/**
	 * Stops the music before letting the superclass handle the back key; any other key returns
	 * false without calling the superclass, reporting it as not handled.
	 */
	@Override
	//端末のバックボタンが押された時の処理
	public boolean onKeyDown(int keyCode, KeyEvent event){
		boolean ret = false;
        if(keyCode == KeyEvent.KEYCODE_BACK)
        {
        	player.stop();
	        ret = super.onKeyDown(keyCode, event);
		}
	    return ret;
	}

    /**
     * Schedules the wrong cell to be reset ERROR_RESET_MSEC later; the java.util.Timer thread must
     * not touch views, so the task posts the change to a Handler created on the calling main
     * thread.
     */
    private void timerStart(){
//         前のTimerを止め、新たにTimerを作成
        if (errorTimer != null) {
            // Cancelling the previous timer drops its pending reset before a new one is scheduled.
            errorTimer.cancel();
        }
        errorTimer = new Timer();
 
//         一定時間後に誤答したブロックを元に戻す
        final Handler handler = new Handler();
        errorTimer.schedule(new TimerTask() {
            public void run() {
                handler.post(new Runnable() {            
                    public void run(){
                    	// Reads errorRow, errorCol and pyramidIndex when it runs, not when
                    	// scheduled, and turns that cell back into an empty focus block, since
                    	// order has not moved past it.
                    	pyramidViews[pyramidIndex].texts[errorRow][errorCol].setBackgroundResource(R.drawable.focusblock);
                    	pyramidViews[pyramidIndex].texts[errorRow][errorCol].setText("");
                    }
                });
            }
        }, ERROR_RESET_MSEC);
    }
    
    
    /**
     * Transparent overlay that draws the pyramid count and elapsed time; the activity reads and
     * changes its time, x and flag fields, and startTimer hands the view to TimeViewTimerTask at a
     * fixed period.
     */
    public static class TimeView extends View
    {
     	 private int gamenwidth,gamenheight;
    	 /**
    	  * Elapsed time, divided by 1000 for display; the activity uses it for the lockout window
    	  * and turns it into besttime.
    	  */
    	 float time = 0.0f;
    	 /**
    	  * Ticks per second: the task period is 1000/25 = 40 ms.
    	  */
    	 private float scale = 25.0f;
    	 private Timer timer;
         Resources resources;
         /**
          * flag is set to 1 by match on a wrong digit; x is the 1-based number of the pyramid
          * being played, capped at 5 by onAnimationEnd.
          */
         int flag,x;
         float time2;
         Paint paint,paint2;
         Bitmap meru,anubis;

        /**
         * Takes the display size from WindowManager and sizes both paints from the height: red
         * time text at height/27 and count text at height/25, e.g. 71 and 76 px on a 1920 px
         * screen.
         */
        public TimeView(Context context){
        	 super(context);
        	 WindowManager windowManager = (WindowManager)context.getSystemService(Context.WINDOW_SERVICE);
       	     Display disp = windowManager.getDefaultDisplay();
    		 gamenwidth= disp.getWidth();
    		 gamenheight= disp.getHeight();
    		 resources=this.getResources();
    		 flag=0;
    		 time2 = 0.0f;
    		 x=1;
    		 paint =new Paint();
    		 paint2 =new Paint();
    		 paint.setAntiAlias(true);
    		 paint.setColor(Color.RED);
    		 paint.setTextSize(gamenheight/27);
    		 paint2.setTextSize(gamenheight/25);
    		 paint2.setAntiAlias(true);
         }

		 /**
		  * Draws the count such as 2/5 at 45% of the width, and the time with the タイム: label at
		  * 55% of the width and a smaller y.
		  */
		 protected void onDraw(Canvas canvas){
          canvas.drawText(String.valueOf(x)+"/"+5,(int)(gamenwidth*0.45),gamenheight/10, paint2);
          
          // Time is cut to one decimal, not rounded: time 12345 gives 12.345*10 = 123.45, int 123,
          // shown as 12.3.
          canvas.drawText("タイム:"+String.valueOf((int)((time/1000)*10)/10.0),(int)(gamenwidth*0.55),gamenheight/19, paint);
        }
        /**
         * Restarts the clock; a running timer is cancelled first so two timers never tick the same
         * view.
         */
        public void startTimer(){
            // すでにタイマが動いていた場合終了する。
            if (timer != null) {
                timer.cancel();
            }
            // タイマオブジェクト
            timer = new Timer();
            // 何かをするハンドラ
            final Handler handler = new Handler();
            // Starts at once and repeats every 40 ms; the Handler is bound to the calling thread's
            // looper so the task can post work back to it.
            timer.schedule(new TimeViewTimerTask(this, handler), 0, (int)(1000 / scale));
        }
    }
    
    
    /**
     * The first fade starts when the window gains focus while countdownStep is still 0, so the 3
     * is on screen at full opacity before it fades.
     */
    @Override
	public void onWindowFocusChanged(boolean hasFocus){
    	super.onWindowFocusChanged(hasFocus);
    	if (hasFocus && countdownStep == 0)
    		countdown[0].startAnimation(animation1);
    }
   
    /**
     * During play (countdown past GO!, fewer than five pyramids done) and while the player is not
     * released, pauses the music and sets soundflag so onResume starts it again.
     */
    @Override
    public void onPause()
    {
    	super.onPause();
    	if(countdownStep>=3  && pyramidIndex<=4 && soundflag2==0)
    	{
    		player.pause();
    		soundflag=1;
    	}
        // Only a request to the collector; no game state depends on it.
        System.gc();
    }
    
    @Override
    public void onRestart()
    {
    	super.onRestart();
    }
    
    
    /**
     * Starts the player when soundflag asks for it and clears the flag, pairing with onPause.
     */
    @Override
    public void onResume()
    {
    	super.onResume();
    	if(soundflag==1)
    	{
    		player.start();
    		soundflag=0;
    	}
    }
    
    
    /**
     * Releases the player and both pools and cancels the TimeView clock so its timer stops firing
     * once the activity is gone.
     */
    @Override
    public void onDestroy()
    {
    	super.onDestroy();
    	player.release();
    	msoundpool.release();
    	msoundpool2.release();
    	if (timeView.timer != null)
    	{
    		timeView.timer.cancel();
    	}
    }
    
    
    
	/**
	 * Shows back2 while the back button is pressed and back on release; returning false leaves the
	 * event unconsumed, so onClick still receives the click.
	 */
	@Override
	public boolean onTouch(View v, MotionEvent e) {

	if ( (v == BackBtn) && (e.getAction() == MotionEvent.ACTION_DOWN) )
	{
		BackBtn.setImageResource(R.drawable.back2);
	}

	if ( (v == BackBtn) && (e.getAction() == MotionEvent.ACTION_UP) )
	{
		BackBtn.setImageResource(R.drawable.back);
	}      
		
		return false;
	}
    
    
	/**
	 * The back button exits at any moment; digit keys are handled only after the countdown
	 * (countdownStep above 2), while no animation runs, and outside the lockout after a wrong
	 * digit.
	 */
	public void onClick(View v)
    {
		
		if(v==BackBtn)
        {
			// Releasing here and setting soundflag2 keeps onPause, which runs during finish, from
			// pausing the released player.
			player.stop();
			player.release();
			msoundpool.release();
			msoundpool2.release();
	        soundflag2=1;
	        
			System.gc();
			finish();
		}
        // 誤答後2秒間は入力を受け付けない
        else if(!(timeView.time<=timer+ERROR_RESET_MSEC) || penaltyActive==0)
        {
        	// Entered when no penalty is active or TimeView.time has passed timer +
        	// ERROR_RESET_MSEC; e.g. a wrong digit at 5000 blocks keys until time exceeds 7000.
        	// Entering clears the penalty even if the countdown check below then fails.
        	penaltyActive=0;
		if(countdownStep>2 && animating==0)
		{
			// Each key is matched by identity and passes its digit to match.
			if(v==one)
		    {		    	
		  	  match(1);
		    }
		    else if(v==two)
		    {
			  match(2);
		    }
		    else if(v==three)
		    {
			  match(3);
		    }
		    else if(v==four)
		    {
			  match(4);
		    }
		    else if(v==five)
		    {
			  match(5);
		    }
		    else if(v==six)
		    {
			  match(6);
		    }
		    else if(v==seven)
		    {
			  match(7);
		    }
		    else if(v==eight)
		    {
			  match(8);
		    }
		    else if(v==nine)
		    {
			  match(9);
		    }
		    else if(v==zero)
		    {
			  match(0);
		    } 
		}
        }
    }

    /**
     * Row params for the keypad table.
     */
    private TableLayout.LayoutParams createParamt(int w, int h) {
    	return new TableLayout.LayoutParams(w, h);
    }
    
    /**
     * Checks digit h against the cell whose orders value equals the current order. A right digit
     * fixes the cell, moves order past values listed in blacks and highlights the next cell; a
     * wrong digit marks the cell, plays the second sound, vibrates and opens the lockout, or on
     * stage 5 ends the round with Result_7. Once order reaches BlockNumbers the pyramid counts as
     * solved and its overlay fade starts.
     */
    private void match(int h)
	{
    	// currentOrder is captured before the scan, so advancing order inside the loop does not
    	// make later cells match in the same call.
    	int currentOrder = pyramidViews[pyramidIndex].order;
    	for (int i = 0; i < height; i++)
		{
    		for (int j = 0; j < height;j++)
    		{
    			if(pyramidViews[pyramidIndex].orders[i][j] == currentOrder )
    			{
    				// answers holds the expected digit for each cell; only cells with the current
    				// order are checked.
    				if(pyramidViews[pyramidIndex].answers[i][j] == h)
    				{
    	    			
    					pyramidViews[pyramidIndex].texts[i][j].setText(String.valueOf(h));
    	    			pyramidViews[pyramidIndex].texts[i][j].setBackgroundResource(R.drawable.block);
    	    			// nextOrder starts one past the current order and moves on while the
    	    			// following value is listed in blacks. E.g. order 3 with 4 in blacks:
    	    			// nextOrder becomes 5, order 4, and the increment after the loops leaves
    	    			// order at 5, so the cell with order 5 is highlighted.
    	    			int nextOrder = pyramidViews[pyramidIndex].order + 1;
    	    			for(int k = 0; k < height; k++)
    	    			{
    	    				for (int l = 0; l < height;l++)
    	    				{
    	    					for (int m = 0;m < black;m++)
    	    					{
    	    	    					// The test fires only while nextOrder still equals order +
    	    	    					// 1, that is while both have been advanced together, so
    	    	    					// consecutive listed values are skipped one after another.
    	    	    					if(pyramidViews[pyramidIndex].blacks[m] == pyramidViews[pyramidIndex].order + 1 && nextOrder == pyramidViews[pyramidIndex].order + 1)
        	    					{
    	    	    						nextOrder ++;
    	    	    						pyramidViews[pyramidIndex].order ++;
        	    					}
    	    					}
    	    					// The highlight test runs inside the same k, l loop as the skip,
    	    					// so each cell is compared with nextOrder as advanced so far.
    	    					if(pyramidViews[pyramidIndex].orders[k][l] == nextOrder)
    	    					{
    		    					pyramidViews[pyramidIndex].texts[k][l].setBackgroundResource(R.drawable.focusblock);
    	    					}
    	    				}
    	    			}
    	    			// Moves order up by one more, so it ends equal to nextOrder.
    	    			pyramidViews[pyramidIndex].order ++;
    				}
    				else
    				{
    					// The wrong digit stays visible on an error background until the
    					// timerStart task clears it.
    					pyramidViews[pyramidIndex].texts[i][j].setText(String.valueOf(h));
    	    			pyramidViews[pyramidIndex].texts[i][j].setBackgroundResource(R.drawable.errorblock);
    	    			msoundpool2.play(soundpool2, 1.0f, 1.0f, 1, 0, 1.0f);
    	    			vib.vibrate(200);
    	    			// On stage 5 one wrong digit ends the round: the music stops, the main
    	    			// thread waits 300 ms, and Result_7 opens with stage 5 and result 0 before
    	    			// this activity finishes; the lines after still run in this call.
    	    			if (stage==5)
    	    			{
    			    	  player.stop();
    	    			  
    	    		      try { Thread.sleep(300); } catch (InterruptedException e) {
    	    				    System.out.println(e); 	}
    	    			  
    	    		  	  Intent intent11 = new Intent(this, Result_7.class); 
    	    			  intent11.putExtra(p_number, 5);
    	    			  intent11.putExtra(p_result, 0);
    	    			  startActivity(intent11);	    			
    	    		  	  finish();
    	    			}
    	    			// Records the cell for the delayed reset, starts the reset timer, and
    	    			// opens the input lockout from the current clock value.
    	    			errorRow = i;
    	    			errorCol = j;
    	    			timerStart();
    	                penaltyActive = 1;
    	                timer = timeView.time;
    	                timeView.flag = 1;
    				}
    			}
    		}
		}
		// The next free layer takes the circle overlay at x width/10, y height/7, and a 300 ms
		// fade starts; its start plays the first sound and its end moves on to the next pyramid.
		if(pyramidViews[pyramidIndex].order == pyramidViews[pyramidIndex].BlockNumbers)
		{
  			img[pyramidIndex].setLayoutParams(new AbsoluteLayout.LayoutParams(newBmpWidth,newBmpHeight, gamenwidth/10, gamenheight/7));
  			alayout[alayoutIndex].addView(img[pyramidIndex]);
  			flayout.addView(alayout[alayoutIndex]);
  			animation = new AlphaAnimation(1.0f, 0.0f);
  			animation.setFillAfter(true);
  			animation.setDuration(300);
  			animation.setAnimationListener(this); 
  			img[pyramidIndex].startAnimation(animation);
  			// Shows the answer digit in the cell at row height-1, column 0.
  			pyramidViews[pyramidIndex].texts[height-1][0].setText(String.valueOf(pyramidViews[pyramidIndex].answers[height-1][0]));
		}
    }
    
    
    /* アニメーションの開始 */
	@Override
	public void onAnimationStart(Animation animation) 
	{
	    // Set for every animation, countdown ones included, so input stays blocked until the end
	    // of animation4 or of a completion fade sets it back to 0.
	    animating=1;
		// Compared with the field this.animation because the parameter shadows it; only the
		// completion fade plays the first sound.
		if(animation==this.animation)
		{
			msoundpool.play(soundpool, 1.0f, 1.0f, 1, 0, 1.0f);  //あってる時の音
		}

	}
	
	/**
	 * None of the fades repeat, so nothing is needed here.
	 */
	@Override
	public void onAnimationRepeat(Animation arg0) {
	}
	
	/* アニメーションの終了 */
	public void onAnimationEnd(Animation animation) 
	{
		// Runs for every animation end, so each countdown step and each solved pyramid moves to a
		// fresh layer.
		alayoutIndex++;
	// Anything other than the four countdown fades is the completion fade from match.
	if(animation!=animation1  && animation!=animation2 && animation!=animation3 && animation!=animation4 )
	{

		// Tears down the solved pyramid: hides and drops its overlay and removes its view, the
		// keypad and llayout from layout so they can be added again below the next pyramid.
		img[pyramidIndex].setVisibility(View.INVISIBLE);
		img[pyramidIndex]=null;
    	layout.removeView(pyramidViews[pyramidIndex].layout2);
        pyramidViews[pyramidIndex]=null;
    	layout.removeView(numberTable);
    	layout.removeView(llayout);
    	// pyramidIndex moves to the next puzzle and the displayed count x follows, stopping at 5.
    	pyramidIndex++;
    	if(timeView.x<5)
    	{
    		timeView.x++;
    	}
    	// After the fifth pyramid (index 4) the round ends: audio is released, soundflag2 keeps
    	// onPause away from the player, and the time is fixed as besttime.
    	if(pyramidIndex>4)
    	{
			player.stop();
			player.release();
			msoundpool.release();
			msoundpool2.release();
	        soundflag2=1;
	        // Same one-decimal cut as TimeView.onDraw: 45678 gives 45.6.
	        besttime=(float)((int)((timeView.time/1000)*10)/10.0);
	        
	        // Each stage branch follows one pattern: open the BestTime preference file, store the
	        // time under BestTime plus the stage number and set the next unlock keys only when it
	        // is lower than the stored value, then open Result_1 below threshold [0], Result_2
	        // below threshold [1], else Result_3, passing stage and time.
	        if (stage==11)
	        {
	        	pref = getApplication().getSharedPreferences("BestTime", MODE_PRIVATE);
	        	// The stored value defaults to 0 when missing, so the comparison is then true only
	        	// for a time below 0.
	        	if(besttime<pref.getFloat("BestTime11", 0)){
	        		SharedPreferences.Editor editor = pref.edit();
	        		editor.putFloat("BestTime11", besttime);
	        		editor.putInt("stage12", 1);
	        		editor.commit();
	             }
	        	// The first index of Def.STAGE_MEDAL_SCORE is the stage's tens digit minus one and
	        	// the second its units digit minus one: 11 uses [0][0], 23 uses [1][2], 48 uses
	        	// [3][7].
	        	if(besttime<Def.STAGE_MEDAL_SCORE[0][0][0])
				  {
			  		  Intent intent6 = new Intent(this, Result_1.class); 
					  intent6.putExtra(p_number, 11);
					  intent6.putExtra(p_result, besttime);
					  startActivity(intent6);
				  }
				  else if(besttime<Def.STAGE_MEDAL_SCORE[0][0][1])
				  {
			  		  Intent intent6 = new Intent(this, Result_2.class); 
					  intent6.putExtra(p_number, 11);
					  intent6.putExtra(p_result, besttime);
					  startActivity(intent6);
				  }
				  else
				  {
			  		  Intent intent6 = new Intent(this, Result_3.class); 
					  intent6.putExtra(p_number, 11);
					  intent6.putExtra(p_result, besttime);
					  startActivity(intent6);
				  }
	        	
	        }
	        else if (stage==12)
	        {
	        	pref = getApplication().getSharedPreferences("BestTime", MODE_PRIVATE);
	        	if(besttime<pref.getFloat("BestTime12", 0)){
	        		SharedPreferences.Editor editor = pref.edit();
	        		editor.putFloat("BestTime12", besttime);
	        		editor.putInt("stage13", 1);
	        		editor.commit();
	             }
	        	if(besttime<Def.STAGE_MEDAL_SCORE[0][1][0])
				  {
			  		  Intent intent6 = new Intent(this, Result_1.class); 
					  intent6.putExtra(p_number, 12);
					  intent6.putExtra(p_result, besttime);
					  startActivity(intent6);
				  }
				  else if(besttime<Def.STAGE_MEDAL_SCORE[0][1][1])
				  {
			  		  Intent intent6 = new Intent(this, Result_2.class); 
					  intent6.putExtra(p_number, 12);
					  intent6.putExtra(p_result, besttime);
					  startActivity(intent6);
				  }
				  else
				  {
			  		  Intent intent6 = new Intent(this, Result_3.class); 
					  intent6.putExtra(p_number, 12);
					  intent6.putExtra(p_result, besttime);
					  startActivity(intent6);
				  }
	        	
	        }
	        else if (stage==13)
	        {
	        	pref = getApplication().getSharedPreferences("BestTime", MODE_PRIVATE);
	        	if(besttime<pref.getFloat("BestTime13", 0)){
	        		SharedPreferences.Editor editor = pref.edit();
	        		editor.putFloat("BestTime13", besttime);
	        		// Stage 13 sets two keys when it records a new time, story2 and stage21.
	        		editor.putInt("story2", 1);
	        		editor.putInt("stage21", 1);
	        		editor.commit();
	             }
	        	if(besttime<Def.STAGE_MEDAL_SCORE[0][2][0])
				  {
			  		  Intent intent6 = new Intent(this, Result_1.class); 
					  intent6.putExtra(p_number, 13);
					  intent6.putExtra(p_result, besttime);
					  startActivity(intent6);
				  }
				  else if(besttime<Def.STAGE_MEDAL_SCORE[0][2][1])
				  {
			  		  Intent intent6 = new Intent(this, Result_2.class); 
					  intent6.putExtra(p_number, 13);
					  intent6.putExtra(p_result, besttime);
					  startActivity(intent6);
				  }
				  else
				  {
			  		  Intent intent6 = new Intent(this, Result_3.class); 
					  intent6.putExtra(p_number, 13);
					  intent6.putExtra(p_result, besttime);
					  startActivity(intent6);
				  }
	        	
	        }

	        else if (stage==21)
	        {
	        	pref = getApplication().getSharedPreferences("BestTime", MODE_PRIVATE);
	        	if(besttime<pref.getFloat("BestTime21", 0)){
	        		SharedPreferences.Editor editor = pref.edit();
	        		editor.putFloat("BestTime21", besttime);
	        		editor.putInt("stage22", 1);
	        		editor.commit();
	             }
	        	if(besttime<Def.STAGE_MEDAL_SCORE[1][0][0])
				  {
			  		  Intent intent6 = new Intent(this, Result_1.class); 
					  intent6.putExtra(p_number, 21);
					  intent6.putExtra(p_result, besttime);
					  startActivity(intent6);
				  }
				  else if(besttime<Def.STAGE_MEDAL_SCORE[1][0][1])
				  {
			  		  Intent intent6 = new Intent(this, Result_2.class); 
					  intent6.putExtra(p_number, 21);
					  intent6.putExtra(p_result, besttime);
					  startActivity(intent6);
				  }
				  else
				  {
			  		  Intent intent6 = new Intent(this, Result_3.class); 
					  intent6.putExtra(p_number, 21);
					  intent6.putExtra(p_result, besttime);
					  startActivity(intent6);
				  }
	        	
	        }
	        else if (stage==22)
	        {
	        	pref = getApplication().getSharedPreferences("BestTime", MODE_PRIVATE);
	        	if(besttime<pref.getFloat("BestTime22", 0)){
	        		SharedPreferences.Editor editor = pref.edit();
	        		editor.putFloat("BestTime22", besttime);
	        		editor.putInt("stage23", 1);
	        		editor.commit();
	             }
	        	if(besttime<Def.STAGE_MEDAL_SCORE[1][1][0])
				  {
			  		  Intent intent6 = new Intent(this, Result_1.class); 
					  intent6.putExtra(p_number, 22);
					  intent6.putExtra(p_result, besttime);
					  startActivity(intent6);
				  }
				  else if(besttime<Def.STAGE_MEDAL_SCORE[1][1][1])
				  {
			  		  Intent intent6 = new Intent(this, Result_2.class); 
					  intent6.putExtra(p_number, 22);
					  intent6.putExtra(p_result, besttime);
					  startActivity(intent6);
				  }
				  else
				  {
			  		  Intent intent6 = new Intent(this, Result_3.class); 
					  intent6.putExtra(p_number, 22);
					  intent6.putExtra(p_result, besttime);
					  startActivity(intent6);
				  }
	        	
	        }
	        else if (stage==23)
	        {
	        	pref = getApplication().getSharedPreferences("BestTime", MODE_PRIVATE);
	        	if(besttime<pref.getFloat("BestTime23", 0)){
	        		SharedPreferences.Editor editor = pref.edit();
	        		editor.putFloat("BestTime23", besttime);
	        		editor.putInt("stage24", 1);
	        		editor.commit();
	             }
	        	if(besttime<Def.STAGE_MEDAL_SCORE[1][2][0])
				  {
			  		  Intent intent6 = new Intent(this, Result_1.class); 
					  intent6.putExtra(p_number, 23);
					  intent6.putExtra(p_result, besttime);
					  startActivity(intent6);
				  }
				  else if(besttime<Def.STAGE_MEDAL_SCORE[1][2][1])
				  {
					  Intent intent6 = new Intent(this, Result_2.class); 
					  intent6.putExtra(p_number, 23);
					  intent6.putExtra(p_result, besttime);
					  startActivity(intent6);
				  }
				  else
				  {
	  		  	      Intent intent6 = new Intent(this, Result_3.class); 
					  intent6.putExtra(p_number, 23);
					  intent6.putExtra(p_result, besttime);
					  startActivity(intent6);
				  }
	        	
	        }
	        else if (stage==24)
	        {
	        	pref = getApplication().getSharedPreferences("BestTime", MODE_PRIVATE);
	        	if(besttime<pref.getFloat("BestTime24", 0)){
	        		SharedPreferences.Editor editor = pref.edit();
	        		editor.putFloat("BestTime24", besttime);
	        		editor.putInt("stage25", 1);
	        		editor.commit();
	             }
	        	if(besttime<Def.STAGE_MEDAL_SCORE[1][3][0])
				  {
			  		  Intent intent6 = new Intent(this, Result_1.class); 
					  intent6.putExtra(p_number, 24);
					  intent6.putExtra(p_result, besttime);
					  startActivity(intent6);
				  }
				  else if(besttime<Def.STAGE_MEDAL_SCORE[1][3][1])
				  {
			  		  Intent intent6 = new Intent(this, Result_2.class); 
					  intent6.putExtra(p_number, 24);
					  intent6.putExtra(p_result, besttime);
					  startActivity(intent6);
				  }
				  else
				  {
			  		  Intent intent6 = new Intent(this, Result_3.class); 
					  intent6.putExtra(p_number, 24);
					  intent6.putExtra(p_result, besttime);
					  startActivity(intent6);
				  }
	        	
	        }
	        else if (stage==25)
	        {
	        	pref = getApplication().getSharedPreferences("BestTime", MODE_PRIVATE);
	        	if(besttime<pref.getFloat("BestTime25", 0)){
	        		SharedPreferences.Editor editor = pref.edit();
	        		editor.putFloat("BestTime25", besttime);
	        		// Stage 25 likewise sets two keys, stage31 and story3.
	        		editor.putInt("stage31", 1);
	        		editor.putInt("story3", 1);
	        		editor.commit();
	             }
	        	if(besttime<Def.STAGE_MEDAL_SCORE[1][4][0])
				  {
			  		  Intent intent6 = new Intent(this, Result_1.class); 
					  intent6.putExtra(p_number, 25);
					  intent6.putExtra(p_result, besttime);
					  startActivity(intent6);
				  }
				  else if(besttime<Def.STAGE_MEDAL_SCORE[1][4][1])
				  {
			  		  Intent intent6 = new Intent(this, Result_2.class); 
					  intent6.putExtra(p_number, 25);
					  intent6.putExtra(p_result, besttime);
					  startActivity(intent6);
				  }
				  else
				  {
			  		  Intent intent6 = new Intent(this, Result_3.class); 
					  intent6.putExtra(p_number, 25);
					  intent6.putExtra(p_result, besttime);
					  startActivity(intent6);
				  }
	        	
	        }
	        else if (stage==31)
	        {
	        	pref = getApplication().getSharedPreferences("BestTime", MODE_PRIVATE);
	        	if(besttime<pref.getFloat("BestTime31", 0)){
	        		SharedPreferences.Editor editor = pref.edit();
	        		editor.putFloat("BestTime31", besttime);
	        		editor.putInt("stage32", 1);
	        		editor.commit();
	             }
	        	if(besttime<Def.STAGE_MEDAL_SCORE[2][0][0])
				  {
			  		  Intent intent6 = new Intent(this, Result_1.class); 
					  intent6.putExtra(p_number, 31);
					  intent6.putExtra(p_result, besttime);
					  startActivity(intent6);
				  }
				  else if(besttime<Def.STAGE_MEDAL_SCORE[2][0][1])
				  {
			  		  Intent intent6 = new Intent(this, Result_2.class); 
					  intent6.putExtra(p_number, 31);
					  intent6.putExtra(p_result, besttime);
					  startActivity(intent6);
				  }
				  else
				  {
			  		  Intent intent6 = new Intent(this, Result_3.class); 
					  intent6.putExtra(p_number, 31);
					  intent6.putExtra(p_result, besttime);
					  startActivity(intent6);
				  }
	        	
	        }
	        else if (stage==32)
	        {
	        	pref = getApplication().getSharedPreferences("BestTime", MODE_PRIVATE);
	        	if(besttime<pref.getFloat("BestTime32", 0)){
	        		SharedPreferences.Editor editor = pref.edit();
	        		editor.putFloat("BestTime32", besttime);
	        		editor.putInt("stage33", 1);
	        		editor.commit();
	             }
	        	if(besttime<Def.STAGE_MEDAL_SCORE[2][1][0])
				  {
			  		  Intent intent6 = new Intent(this, Result_1.class); 
					  intent6.putExtra(p_number, 32);
					  intent6.putExtra(p_result, besttime);
					  startActivity(intent6);
				  }
				  else if(besttime<Def.STAGE_MEDAL_SCORE[2][1][1])
				  {
			  		  Intent intent6 = new Intent(this, Result_2.class); 
					  intent6.putExtra(p_number, 32);
					  intent6.putExtra(p_result, besttime);
					  startActivity(intent6);
				  }
				  else
				  {
			  		  Intent intent6 = new Intent(this, Result_3.class); 
					  intent6.putExtra(p_number, 32);
					  intent6.putExtra(p_result, besttime);
					  startActivity(intent6);
				  }
	        	
	        }
	        else if (stage==33)
	        {
	        	pref = getApplication().getSharedPreferences("BestTime", MODE_PRIVATE);
	        	if(besttime<pref.getFloat("BestTime33", 0)){
	        		SharedPreferences.Editor editor = pref.edit();
	        		editor.putFloat("BestTime33", besttime);
	        		editor.putInt("stage34", 1);
	        		editor.commit();
	             }
	        	if(besttime<Def.STAGE_MEDAL_SCORE[2][2][0])
				  {
			  		  Intent intent6 = new Intent(this, Result_1.class); 
					  intent6.putExtra(p_number, 33);
					  intent6.putExtra(p_result, besttime);
					  startActivity(intent6);
				  }
				  else if(besttime<Def.STAGE_MEDAL_SCORE[2][2][1])
				  {
			  		  Intent intent6 = new Intent(this, Result_2.class); 
					  intent6.putExtra(p_number, 33);
					  intent6.putExtra(p_result, besttime);
					  startActivity(intent6);
				  }
				  else
				  {
			  		  Intent intent6 = new Intent(this, Result_3.class); 
					  intent6.putExtra(p_number, 33);
					  intent6.putExtra(p_result, besttime);
					  startActivity(intent6);
				  }
	        	
	        }
	        else if (stage==34)
	        {
	        	pref = getApplication().getSharedPreferences("BestTime", MODE_PRIVATE);
	        	if(besttime<pref.getFloat("BestTime34", 0)){
	        		SharedPreferences.Editor editor = pref.edit();
	        		editor.putFloat("BestTime34", besttime);
	        		editor.putInt("stage35", 1);
	        		editor.commit();
	             }
	        	if(besttime<Def.STAGE_MEDAL_SCORE[2][3][0])
				  {
			  		  Intent intent6 = new Intent(this, Result_1.class); 
					  intent6.putExtra(p_number, 34);
					  intent6.putExtra(p_result, besttime);
					  startActivity(intent6);
				  }
				  else if(besttime<Def.STAGE_MEDAL_SCORE[2][3][1])
				  {
			  		  Intent intent6 = new Intent(this, Result_2.class); 
					  intent6.putExtra(p_number, 34);
					  intent6.putExtra(p_result, besttime);
					  startActivity(intent6);
				  }
				  else
				  {
			  		  Intent intent6 = new Intent(this, Result_3.class); 
					  intent6.putExtra(p_number, 34);
					  intent6.putExtra(p_result, besttime);
					  startActivity(intent6);
				  }
	        	
	        }
	        else if (stage==35)
	        {
	        	pref = getApplication().getSharedPreferences("BestTime", MODE_PRIVATE);
	        	if(besttime<pref.getFloat("BestTime35", 0)){
	        		SharedPreferences.Editor editor = pref.edit();
	        		editor.putFloat("BestTime35", besttime);
	        		editor.putInt("stage36", 1);
	        		editor.commit();
	             }
	        	if(besttime<Def.STAGE_MEDAL_SCORE[2][4][0])
				  {
			  		  Intent intent6 = new Intent(this, Result_1.class); 
					  intent6.putExtra(p_number, 35);
					  intent6.putExtra(p_result, besttime);
					  startActivity(intent6);
				  }
				  else if(besttime<Def.STAGE_MEDAL_SCORE[2][4][1])
				  {
			  		  Intent intent6 = new Intent(this, Result_2.class); 
					  intent6.putExtra(p_number, 35);
					  intent6.putExtra(p_result, besttime);
					  startActivity(intent6);
				  }
				  else
				  {
			  		  Intent intent6 = new Intent(this, Result_3.class); 
					  intent6.putExtra(p_number, 35);
					  intent6.putExtra(p_result, besttime);
					  startActivity(intent6);
				  }
	        	
	        }
	        else if (stage==36)
	        {
	        	pref = getApplication().getSharedPreferences("BestTime", MODE_PRIVATE);
	        	if(besttime<pref.getFloat("BestTime36", 0)){
	        		SharedPreferences.Editor editor = pref.edit();
	        		editor.putFloat("BestTime36", besttime);
	        		editor.putInt("stage37", 1);
	        		editor.commit();
	             }
	        	if(besttime<Def.STAGE_MEDAL_SCORE[2][5][0])
				  {
			  		  Intent intent6 = new Intent(this, Result_1.class); 
					  intent6.putExtra(p_number, 36);
					  intent6.putExtra(p_result, besttime);
					  startActivity(intent6);
				  }
				  else if(besttime<Def.STAGE_MEDAL_SCORE[2][5][1])
				  {
			  		  Intent intent6 = new Intent(this, Result_2.class); 
					  intent6.putExtra(p_number, 36);
					  intent6.putExtra(p_result, besttime);
					  startActivity(intent6);
				  }
				  else
				  {
			  		  Intent intent6 = new Intent(this, Result_3.class); 
					  intent6.putExtra(p_number, 36);
					  intent6.putExtra(p_result, besttime);
					  startActivity(intent6);
				  }
	        	
	        }
	        else if (stage==37)
	        {
	        	pref = getApplication().getSharedPreferences("BestTime", MODE_PRIVATE);
	        	if(besttime<pref.getFloat("BestTime37", 0)){
	        		SharedPreferences.Editor editor = pref.edit();
	        		editor.putFloat("BestTime37", besttime);
	        		// Stage 37 sets stage41 and story4 together.
	        		editor.putInt("stage41", 1);
	        		editor.putInt("story4", 1);
	        		editor.commit();
	             }
	        	if(besttime<Def.STAGE_MEDAL_SCORE[2][6][0])
				  {
			  		  Intent intent6 = new Intent(this, Result_1.class); 
					  intent6.putExtra(p_number, 37);
					  intent6.putExtra(p_result, besttime);
					  startActivity(intent6);
				  }
				  else if(besttime<Def.STAGE_MEDAL_SCORE[2][6][1])
				  {
			  		  Intent intent6 = new Intent(this, Result_2.class); 
					  intent6.putExtra(p_number, 37);
					  intent6.putExtra(p_result, besttime);
					  startActivity(intent6);
				  }
				  else
				  {
			  		  Intent intent6 = new Intent(this, Result_3.class); 
					  intent6.putExtra(p_number, 37);
					  intent6.putExtra(p_result, besttime);
					  startActivity(intent6);
				  }
	        	
	        }
	        else if (stage==41)
	        {
	        	pref = getApplication().getSharedPreferences("BestTime", MODE_PRIVATE);
	        	if(besttime<pref.getFloat("BestTime41", 0)){
	        		SharedPreferences.Editor editor = pref.edit();
	        		editor.putFloat("BestTime41", besttime);
	        		editor.putInt("stage42", 1);
	        		editor.commit();
	             }
	        	if(besttime<Def.STAGE_MEDAL_SCORE[3][0][0])
				  {
			  		  Intent intent6 = new Intent(this, Result_1.class); 
					  intent6.putExtra(p_number, 41);
					  intent6.putExtra(p_result, besttime);
					  startActivity(intent6);
				  }
				  else if(besttime<Def.STAGE_MEDAL_SCORE[3][0][1])
				  {
			  		  Intent intent6 = new Intent(this, Result_2.class); 
					  intent6.putExtra(p_number, 41);
					  intent6.putExtra(p_result, besttime);
					  startActivity(intent6);
				  }
				  else
				  {
			  		  Intent intent6 = new Intent(this, Result_3.class); 
					  intent6.putExtra(p_number, 41);
					  intent6.putExtra(p_result, besttime);
					  startActivity(intent6);
				  }
	        	
	        }

	        else if (stage==42)
	        {
	        	pref = getApplication().getSharedPreferences("BestTime", MODE_PRIVATE);
	        	if(besttime<pref.getFloat("BestTime42", 0)){
	        		SharedPreferences.Editor editor = pref.edit();
	        		editor.putFloat("BestTime42", besttime);
	        		editor.putInt("stage43", 1);
	        		editor.commit();
	             }
	        	if(besttime<Def.STAGE_MEDAL_SCORE[3][1][0])
				  {
			  		  Intent intent6 = new Intent(this, Result_1.class); 
					  intent6.putExtra(p_number, 42);
					  intent6.putExtra(p_result, besttime);
					  startActivity(intent6);
				  }
				  else if(besttime<Def.STAGE_MEDAL_SCORE[3][1][1])
				  {
			  		  Intent intent6 = new Intent(this, Result_2.class); 
					  intent6.putExtra(p_number, 42);
					  intent6.putExtra(p_result, besttime);
					  startActivity(intent6);
				  }
				  else
				  {
			  		  Intent intent6 = new Intent(this, Result_3.class); 
					  intent6.putExtra(p_number, 42);
					  intent6.putExtra(p_result, besttime);
					  startActivity(intent6);
				  }
	        	
	        }
	        else if (stage==43)
	        {
	        	pref = getApplication().getSharedPreferences("BestTime", MODE_PRIVATE);
	        	if(besttime<pref.getFloat("BestTime43", 0)){
	        		SharedPreferences.Editor editor = pref.edit();
	        		editor.putFloat("BestTime43", besttime);
	        		editor.putInt("stage44", 1);
	        		editor.commit();
	             }
	        	if(besttime<Def.STAGE_MEDAL_SCORE[3][2][0])
				  {
			  		  Intent intent6 = new Intent(this, Result_1.class); 
					  intent6.putExtra(p_number, 43);
					  intent6.putExtra(p_result, besttime);
					  startActivity(intent6);
				  }
				  else if(besttime<Def.STAGE_MEDAL_SCORE[3][2][1])
				  {
			  		  Intent intent6 = new Intent(this, Result_2.class); 
					  intent6.putExtra(p_number, 43);
					  intent6.putExtra(p_result, besttime);
					  startActivity(intent6);
				  }
				  else
				  {
			  		  Intent intent6 = new Intent(this, Result_3.class); 
					  intent6.putExtra(p_number, 43);
					  intent6.putExtra(p_result, besttime);
					  startActivity(intent6);
				  }
	        	
	        }
	        else if (stage==44)
	        {
	        	pref = getApplication().getSharedPreferences("BestTime", MODE_PRIVATE);
	        	if(besttime<pref.getFloat("BestTime44", 0)){
	        		SharedPreferences.Editor editor = pref.edit();
	        		editor.putFloat("BestTime44", besttime);
	        		editor.putInt("stage45", 1);
	        		editor.commit();
	             }
	        	if(besttime<Def.STAGE_MEDAL_SCORE[3][3][0])
				  {
			  		  Intent intent6 = new Intent(this, Result_1.class); 
					  intent6.putExtra(p_number, 44);
					  intent6.putExtra(p_result, besttime);
					  startActivity(intent6);
				  }
				  else if(besttime<Def.STAGE_MEDAL_SCORE[3][3][1])
				  {
			  		  Intent intent6 = new Intent(this, Result_2.class); 
					  intent6.putExtra(p_number, 44);
					  intent6.putExtra(p_result, besttime);
					  startActivity(intent6);
				  }
				  else
				  {
			  		  Intent intent6 = new Intent(this, Result_3.class); 
					  intent6.putExtra(p_number, 44);
					  intent6.putExtra(p_result, besttime);
					  startActivity(intent6);
				  }
	        	
	        }
	        else if (stage==45)
	        {
	        	pref = getApplication().getSharedPreferences("BestTime", MODE_PRIVATE);
	        	if(besttime<pref.getFloat("BestTime45", 0)){
	        		SharedPreferences.Editor editor = pref.edit();
	        		editor.putFloat("BestTime45", besttime);
	        		editor.putInt("stage46", 1);
	        		editor.commit();
	             }
	        	if(besttime<Def.STAGE_MEDAL_SCORE[3][4][0])
				  {
			  		  Intent intent6 = new Intent(this, Result_1.class); 
					  intent6.putExtra(p_number, 45);
					  intent6.putExtra(p_result, besttime);
					  startActivity(intent6);
				  }
				  else if(besttime<Def.STAGE_MEDAL_SCORE[3][4][1])
				  {
			  		  Intent intent6 = new Intent(this, Result_2.class); 
					  intent6.putExtra(p_number, 45);
					  intent6.putExtra(p_result, besttime);
					  startActivity(intent6);
				  }
				  else
				  {
			  		  Intent intent6 = new Intent(this, Result_3.class); 
					  intent6.putExtra(p_number, 45);
					  intent6.putExtra(p_result, besttime);
					  startActivity(intent6);
				  }
	        	
	        }
	        else if (stage==46)
	        {
	        	pref = getApplication().getSharedPreferences("BestTime", MODE_PRIVATE);
	        	if(besttime<pref.getFloat("BestTime46", 0)){
	        		SharedPreferences.Editor editor = pref.edit();
	        		editor.putFloat("BestTime46", besttime);
	        		editor.putInt("stage47", 1);
	        		editor.commit();
	             }
	        	if(besttime<Def.STAGE_MEDAL_SCORE[3][5][0])
				  {
			  		  Intent intent6 = new Intent(this, Result_1.class); 
					  intent6.putExtra(p_number, 46);
					  intent6.putExtra(p_result, besttime);
					  startActivity(intent6);
				  }
				  else if(besttime<Def.STAGE_MEDAL_SCORE[3][5][1])
				  {
			  		  Intent intent6 = new Intent(this, Result_2.class); 
					  intent6.putExtra(p_number, 46);
					  intent6.putExtra(p_result, besttime);
					  startActivity(intent6);
				  }
				  else
				  {
			  		  Intent intent6 = new Intent(this, Result_3.class); 
					  intent6.putExtra(p_number, 46);
					  intent6.putExtra(p_result, besttime);
					  startActivity(intent6);
				  }
	        	
	        }
	        else if (stage==47)
	        {
	        	pref = getApplication().getSharedPreferences("BestTime", MODE_PRIVATE);
	        	if(besttime<pref.getFloat("BestTime47", 0)){
	        		SharedPreferences.Editor editor = pref.edit();
	        		editor.putFloat("BestTime47", besttime);
	        		editor.putInt("stage48", 1);
	        		editor.commit();
	             }
	        	if(besttime<Def.STAGE_MEDAL_SCORE[3][6][0])
				  {
			  		  Intent intent6 = new Intent(this, Result_1.class); 
					  intent6.putExtra(p_number, 47);
					  intent6.putExtra(p_result, besttime);
					  startActivity(intent6);
				  }
				  else if(besttime<Def.STAGE_MEDAL_SCORE[3][6][1])
				  {
			  		  Intent intent6 = new Intent(this, Result_2.class); 
					  intent6.putExtra(p_number, 47);
					  intent6.putExtra(p_result, besttime);
					  startActivity(intent6);
				  }
				  else
				  {
			  		  Intent intent6 = new Intent(this, Result_3.class); 
					  intent6.putExtra(p_number, 47);
					  intent6.putExtra(p_result, besttime);
					  startActivity(intent6);
				  }
	        	
	        }
	        else if (stage==48)
	        {
	        	pref = getApplication().getSharedPreferences("BestTime", MODE_PRIVATE);
	        	if(besttime<pref.getFloat("BestTime48", 0)){
	        		SharedPreferences.Editor editor = pref.edit();
	        		editor.putFloat("BestTime48", besttime);
	        		editor.putInt("stage49", 1);
	        		editor.commit();
	             }
	        	if(besttime<Def.STAGE_MEDAL_SCORE[3][7][0])
				  {
			  		  Intent intent6 = new Intent(this, Result_1.class); 
					  intent6.putExtra(p_number, 48);
					  intent6.putExtra(p_result, besttime);
					  startActivity(intent6);
				  }
				  else if(besttime<Def.STAGE_MEDAL_SCORE[3][7][1])
				  {
			  		  Intent intent6 = new Intent(this, Result_2.class); 
					  intent6.putExtra(p_number, 48);
					  intent6.putExtra(p_result, besttime);
					  startActivity(intent6);
				  }
				  else
				  {
			  		  Intent intent6 = new Intent(this, Result_3.class); 
					  intent6.putExtra(p_number, 48);
					  intent6.putExtra(p_result, besttime);
					  startActivity(intent6);
				  }
	        	
	        }
	        else if (stage==49)
	        {
	        	pref = getApplication().getSharedPreferences("BestTime", MODE_PRIVATE);
	        	if(besttime<pref.getFloat("BestTime49", 0)){
	        		SharedPreferences.Editor editor = pref.edit();
	        		editor.putFloat("BestTime49", besttime);
	        		// Stage 49 sets the key stage40, and stage 40 in turn sets stage5.
	        		editor.putInt("stage40", 1);
	        		editor.commit();
	             }
	        	if(besttime<Def.STAGE_MEDAL_SCORE[3][8][0])
				  {
			  		  Intent intent6 = new Intent(this, Result_1.class); 
					  intent6.putExtra(p_number, 49);
					  intent6.putExtra(p_result, besttime);
					  startActivity(intent6);
				  }
				  else if(besttime<Def.STAGE_MEDAL_SCORE[3][8][1])
				  {
			  		  Intent intent6 = new Intent(this, Result_2.class); 
					  intent6.putExtra(p_number, 49);
					  intent6.putExtra(p_result, besttime);
					  startActivity(intent6);
				  }
				  else
				  {
			  		  Intent intent6 = new Intent(this, Result_3.class); 
					  intent6.putExtra(p_number, 49);
					  intent6.putExtra(p_result, besttime);
					  startActivity(intent6);
				  }
	        	
	        }
	        
	        else if (stage==40)
	        {
	        	pref = getApplication().getSharedPreferences("BestTime", MODE_PRIVATE);
	        	if(besttime<pref.getFloat("BestTime40", 0)){
	        		SharedPreferences.Editor editor = pref.edit();
	        		editor.putFloat("BestTime40", besttime);
	        		editor.putInt("stage5", 1);
	        		editor.commit();
	             }
	        	// Stage 40 uses [3][9], following [3][8] for stage 49.
	        	if(besttime<Def.STAGE_MEDAL_SCORE[3][9][0])
				  {
			  		  Intent intent6 = new Intent(this, Result_1.class); 
					  intent6.putExtra(p_number, 40);
					  intent6.putExtra(p_result, besttime);
					  startActivity(intent6);
				  }
				  else if(besttime<Def.STAGE_MEDAL_SCORE[3][9][1])
				  {
			  		  Intent intent6 = new Intent(this, Result_2.class); 
					  intent6.putExtra(p_number, 40);
					  intent6.putExtra(p_result, besttime);
					  startActivity(intent6);
				  }
				  else
				  {
			  		  Intent intent6 = new Intent(this, Result_3.class); 
					  intent6.putExtra(p_number, 40);
					  intent6.putExtra(p_result, besttime);
					  startActivity(intent6);
				  }
	        	
	        }
	        else if(stage==5)
	        {
	        	// Stage 5 stores its time but sets no unlock key.
	        	pref = getApplication().getSharedPreferences("BestTime", MODE_PRIVATE);

	        	if(besttime<pref.getFloat("BestTime5", 0))
	        	{
	        		SharedPreferences.Editor editor = pref.edit();
	        		editor.putFloat("BestTime5", besttime);
	        		editor.commit();
	             	
	             }

	        	
	        	// When the allclear int is 1 or missing, Result_6 opens instead of a threshold
	        	// screen; any other stored value falls through to the [4][0] thresholds.
	        	if(pref.getInt("allclear", 1)==1)
	        	{
	        		Intent intent6 = new Intent(this, Result_6.class); 
	        		intent6.putExtra(p_number, 5);
	        		intent6.putExtra(p_result, besttime);
	        		startActivity(intent6);
	        	}
	        	else
	        	{

	        		if(besttime<Def.STAGE_MEDAL_SCORE[4][0][0])
	        		{
	        			Intent intent6 = new Intent(this, Result_1.class); 
	        			intent6.putExtra(p_number, 5);
	        			intent6.putExtra(p_result, besttime);
	        			startActivity(intent6);
	        		}
	        		else if(besttime<Def.STAGE_MEDAL_SCORE[4][0][1])
	        		{
	        			Intent intent6 = new Intent(this, Result_2.class); 
	        			intent6.putExtra(p_number, 5);
	        			intent6.putExtra(p_result, besttime);
	        			startActivity(intent6);
	        		}
	        		else
	        		{
	        			Intent intent6 = new Intent(this, Result_3.class); 
	        			intent6.putExtra(p_number, 5);
	        			intent6.putExtra(p_result, besttime);
	        			startActivity(intent6);
	        		}

	        	}
	        	

	        	
	        }
	    
	        else if(stage==0)
	        {
	        	// Stage 0 skips preferences and thresholds and opens Result_1 with the time.
	        	Intent intent6 = new Intent(this, Result_1.class); 
	        	intent6.putExtra(p_number, 0);
	        	intent6.putExtra(p_result, besttime);
	        	startActivity(intent6);
	        }
			// Reached for every stage; a stage matching no branch finishes without opening a
			// result screen.
			finish();

    	}
    	else
    	{
    		// The next pyramid's layout is added, then the keypad and llayout after it, keeping
    		// the start-up order; animating returns to 0 so keys work again.
    		layout.addView(pyramidViews[pyramidIndex].layout2);
    		layout.addView(numberTable);
	    	layout.addView(llayout);
	    	// Sets the same flayout as content view again.
	    	setContentView(flayout); 	
	    	animating=0;
    	}
	}
	else
	{		
		
		// Animations 1 to 3 each advance countdownStep, put the next text on the next layer,
		// remove the previous layer and start the next fade. E.g. animation1 ends: alayoutIndex 1,
		// step 1, text 2 on layer 1, layer 0 removed, animation2 starts.
		if(countdownStep<3)
		{
		  countdownStep++;
  	      alayout[alayoutIndex].addView(countdown[countdownStep]); //次のカウントダウン追加
		  	  	
  	      flayout.addView(alayout[alayoutIndex]);  //カウントダウンたち
	  	  flayout.removeView(alayout[alayoutIndex-1]);
		  if(animation==animation1)
		  {
    	    countdown[countdownStep].startAnimation(animation2);  //=1のやつ
		  }
		  else if(animation==animation2)
		  {
    	    countdown[countdownStep].startAnimation(animation3);  //=2のやつ
		  }		  
		  else if(animation==animation3)
		  {
    	    countdown[countdownStep].startAnimation(animation4);  //=3のやつ
		  }
		}
		else 
		{
			// animation4 (GO!) has ended: the row or column of the first pyramid hidden in
			// onCreate is shown again in black.
			if(houkou==0)
			{
				for(int i=0;i<height;i++)
				{
					pyramidViews[0].texts[0][i].setTextColor(Color.parseColor("#000000"));
				}
			}
			if(houkou==1)
			{
				for(int i=0;i<height;i++)
				{
					pyramidViews[0].texts[i][0].setTextColor(Color.parseColor("#000000"));
				}
			}
			// The player from onCreate is released and replaced by one playing R.raw.bgm in a
			// loop; any exception is swallowed so the clock below still starts.
			try{
			player.release();
			player = MediaPlayer.create(this,R.raw.bgm);
			player.setLooping(true);
			
			player.start();

			} catch (Exception e) { }
  	        // The clock starts only after GO! fades, and animating 0 opens keypad input.
  	        timeView.startTimer();
	        animating=0;
		}
		// After the last fade all five countdown texts are hidden, the blank one included.
		if(animation==animation4)
		{			
	  	  for(int i=0;i<countdown.length;i++)
	  	  {
 	  		 countdown[i].setVisibility(View.INVISIBLE);
	  	  }
		}
	}
		
	}
	
	
}
