/*
 * Runs a timed round of ten number pyramids, chosen by the stage number in the starting intent,
 * with an on-screen keypad for entering each block's digit. A chain of four fade-out animations
 * shows 3, 2, 1 and GO. The last fade reveals the first pyramid's top row and starts the looping
 * music and the timer. Each key press goes through match, which fills the block whose order equals
 * the pyramid's current order and skips black orders, or marks a wrong digit and locks input for
 * ERROR_RESET_MSEC. A solved pyramid fades a circle image; the end of that fade swaps in the next
 * pyramid or, after the tenth, saves a best time per stage in shared preferences and opens a
 * result screen, with the animating flag, animStep and currentPyramid shared by the click, match
 * and animation callbacks.
 */
package jp.brinovo.game.pyramid;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.SoundPool;
import android.os.Bundle;
import android.os.Handler;
import android.os.Vibrator;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.AbsoluteLayout;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import java.util.Timer;
import java.util.TimerTask;

import jp.brinovo.game.pyramid.result.Result_4;
import jp.brinovo.game.pyramid.result.Result_5;

/**
 * Timed pyramid quiz activity.
 */
public class mondai2 extends Activity implements View.OnClickListener,Animation.AnimationListener,View.OnTouchListener{
		
	
	private final int WC=LayoutParams.WRAP_CONTENT;
	private final int FP=LayoutParams.FILL_PARENT;
	
	
	/**
	 * Intent extra keys shared with the result screens: p_number carries the stage, b_time a best
	 * time and p_result this run's time.
	 */
	public final static String p_result="pyramidresult";
	public final static int p_time=1;
	public final static String	p_number="stagenumber";
	public final static String b_time="besttime";
	public final static String p_height="pyramidheight";
	public final static String p_black="pyramidblacknumbers";
	public final static String p_houkou="pyramidhoukou";
		/**
		 * Opened only when the round ends, on the "BestTime" preferences file.
		 */
		SharedPreferences pref;
	
	/** Timer that clears a wrong entry. */
	private Timer errorTimer;
	
	/**
	 * One view per pyramid, indexed like pyramids; only indices 0 to 9 are filled, and each is set
	 * to null once its pyramid is solved.
	 */
	private PyramidView[] pv;

	/**
	 * animation1 to animation4 fade the countdown frames 3, 2, 1 and GO for one second each and
	 * are chained in onAnimationEnd. animation is rebuilt for every solved pyramid and is the only
	 * one that plays the correct-answer sound.
	 */
	AlphaAnimation animation,animation1,animation2,animation3,animation4;
	private TextView[] countdown;
	private LinearLayout layout,layout2;
	private ImageButton BackBtn;
	private Button one,two,three,four,five,six,seven,eight,nine,zero;
	private FrameLayout flayout;
	/**
	 * Transparent overlay layers indexed by animStep: indices 0 to 3 hold the countdown frames and
	 * 4 to 13 the circles of the ten solved pyramids, so three of the 17 stay spare.
	 */
	AbsoluteLayout[] alayout;
	private TableLayout keypad; 
	/**
	 * gamenwidth is the layout width, narrowed only while the pyramids are built, and gamenwidth2
	 * keeps the real display width. countdownStep counts finished countdown fades from 0 to 3.
	 * animating is 1 while any animation runs and blocks key input.
	 */
	private int gamenwidth,gamenwidth2,gamenheight,ButtonW,ButtonH,newBmpWidth,newBmpHeight,currentPyramid,countdownStep,stage,animating;
	/**
	 * Incremented at the end of every animation and used as the next free index into alayout.
	 */
	int animStep;
	private float besttime;
	/**
	 * Value of timeView.time when the last wrong digit was entered, which starts the input lock.
	 */
	float timer;
	private TimeView2 timeView;
	/**
	 * Number of black blocks in each of the ten pyramids, read by match to skip their orders;
	 * stage 1 leaves all of them zero.
	 */
	private int[] black;
	Bitmap anubis;
	private Pyramid[] pyramids;
	private Resources resources;
	MediaPlayer player;
	SoundPool msoundpool;
	SoundPool msoundpool2;
	/**
	 * Sound IDs returned by load: soundpool is the correct sound in msoundpool and soundpool2 the
	 * wrong sound in msoundpool2.
	 */
	int soundpool;
	int soundpool2;
	/**
	 * errorPending is 1 from a wrong entry until the next accepted key press; errorRow and
	 * errorCol locate the wrong block for the delayed reset.
	 */
	int errorPending;
	int errorRow;
	int errorCol;
	SharedPreferences.Editor editor;
	private Vibrator vib;
    private Integer ERROR_RESET_MSEC = 3000; 	//Delay before a wrong entry is cleared
    /**
     * Circle images, one per pyramid, faded out over a solved pyramid; each is dropped after its
     * fade.
     */
    private ImageView[] img;
   
    LinearLayout llayout;
    /** Set when the music was paused by onPause. */
    int soundflag;
    /**
     * Set to 1 once the player and sound pools are released, so onPause no longer pauses the
     * player.
     */
    int soundflag2;
	/** Called when the activity is first created. */	
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        soundflag=0;
        soundflag2=0;
        // With inJustDecodeBounds set, the two decodeResource calls below return no bitmap and
        // only fill outWidth and outHeight, which size the back button and the side image.
        BitmapFactory.Options opt = new BitmapFactory.Options();
        opt.inJustDecodeBounds=true;
        opt.inPurgeable=true;
        this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
       	
       this.setVolumeControlStream(AudioManager.STREAM_MUSIC);
       // This player has no data source; the music player replaces it after the countdown, so
       // onKeyDown and onDestroy have an object to release even before play starts.
       player = new MediaPlayer();
      
	
	// Each pool holds one stream; the sounds loaded here are played on a correct digit and on a
	// wrong one.
	msoundpool = new SoundPool(1, AudioManager.STREAM_MUSIC, 0);
	soundpool=msoundpool.load(this, R.raw.seikai, 1);
	msoundpool2 = new SoundPool(1, AudioManager.STREAM_MUSIC, 0);
	soundpool2=msoundpool2.load(this, R.raw.batsu, 1);
	       
	        animating=0;
	        errorPending=0;
	        errorRow=0;errorCol=0;
	        vib=  (Vibrator)getSystemService(VIBRATOR_SERVICE);
	        
        currentPyramid=0;
        DisplayMetrics displayMetrics = this.getResources().getDisplayMetrics();
        
        		// Pyramid views are sized from gamenwidth. On an exactly square display, or when
        		// the device or model string contains Def.L_06D, the width is cut to 9/16 of the
        		// height, so 1080 by 1080 gives 1080*9/16 = 607 after integer division.
        		gamenwidth2 =  gamenwidth=displayMetrics.widthPixels;
        gamenheight=displayMetrics.heightPixels;
        if((float)gamenheight/gamenwidth==1){
        	gamenwidth=gamenheight*9/16;
        }else if(android.os.Build.DEVICE.contains(Def.L_06D)||android.os.Build.MODEL.contains(Def.L_06D)){
	       	gamenwidth=gamenheight*9/16;
       }
        Intent intent = getIntent();
        // Stage selects the puzzle set; only 1, 2 and 3 build pyramids, and a missing extra reads
        // as 0.
        stage = intent.getIntExtra(p_number, 0);
        black = new int[10];
       
        timeView = new TimeView2(getApplication());
        pyramids  = new Pyramid[18];
        pv=new PyramidView[18];
        // Stage 1 builds heights 3, 3, 3, 4, 4, 4, 5, 5, 5, 6 with no black blocks, so black keeps
        // its zeros.
        if(stage==1){
        pyramids[0] = new Pyramid(3,0);
        pv[0] = new PyramidView(getApplication(),3,gamenwidth,gamenheight,pyramids[0],0);
        pv[0].PyramidDraw();
        
        pyramids[1] = new Pyramid(3,0);
        pv[1] = new PyramidView(getApplication(),3,gamenwidth,gamenheight,pyramids[1],0);
        pv[1].PyramidDraw();
        pyramids[2] = new Pyramid(3,1);
        pv[2] = new PyramidView(getApplication(),3,gamenwidth,gamenheight,pyramids[2],0);
        pv[2].PyramidDraw();
        pyramids[3] = new Pyramid(4,0);
        pv[3] = new PyramidView(getApplication(),4,gamenwidth,gamenheight,pyramids[3],0);
        pv[3].PyramidDraw();
        pyramids[4] = new Pyramid(4,0);
        pv[4] = new PyramidView(getApplication(),4,gamenwidth,gamenheight,pyramids[4],0);
        pv[4].PyramidDraw();
        pyramids[5] = new Pyramid(4,1);
        pv[5] = new PyramidView(getApplication(),4,gamenwidth,gamenheight,pyramids[5],0);
        pv[5].PyramidDraw();
        pyramids[6] = new Pyramid(5,0);
        pv[6] = new PyramidView(getApplication(),5,gamenwidth,gamenheight,pyramids[6],0);
        pv[6].PyramidDraw();
        pyramids[7] = new Pyramid(5,0);
        pv[7] = new PyramidView(getApplication(),5,gamenwidth,gamenheight,pyramids[7],0);
        pv[7].PyramidDraw();
        pyramids[8] = new Pyramid(5,1);
        pv[8] = new PyramidView(getApplication(),5,gamenwidth,gamenheight,pyramids[8],0);
        pv[8].PyramidDraw();
        pyramids[9] = new Pyramid(6,0);
        pv[9] = new PyramidView(getApplication(),6,gamenwidth,gamenheight,pyramids[9],0);
        pv[9].PyramidDraw();
        // Hides the three top-row numbers of the first pyramid behind a transparent colour during
        // the countdown; onAnimationEnd turns them black when GO finishes.
        for(int i=0;i<3;i++){
        	pv[0].texts[0][i].setTextColor(Color.parseColor("#00000000"));
        }
        }
        else if(stage==2){
        pyramids[0] = new Pyramid(3,0);
        pv[0] = new PyramidView(getApplication(),3,gamenwidth,gamenheight,pyramids[0],1);
        pv[0].PyramidDraw();
        black[0]=1;
        pyramids[1] = new Pyramid(3,0);
        pv[1] = new PyramidView(getApplication(),3,gamenwidth,gamenheight,pyramids[1],1);
        pv[1].PyramidDraw();
        black[1]=1;
        pyramids[2] = new Pyramid(3,1);
        pv[2] = new PyramidView(getApplication(),3,gamenwidth,gamenheight,pyramids[2],1);
        pv[2].PyramidDraw();
        black[2]=1;
        pyramids[3] = new Pyramid(4,0);
        pv[3] = new PyramidView(getApplication(),4,gamenwidth,gamenheight,pyramids[3],2);
        pv[3].PyramidDraw();
        black[3]=2;
        pyramids[4] = new Pyramid(4,0);
        pv[4] = new PyramidView(getApplication(),4,gamenwidth,gamenheight,pyramids[4],2);
        pv[4].PyramidDraw();
        black[4]=2;
        pyramids[5] = new Pyramid(4,1);
        pv[5] = new PyramidView(getApplication(),4,gamenwidth,gamenheight,pyramids[5],2);
        pv[5].PyramidDraw();
        black[5]=2;
        pyramids[6] = new Pyramid(5,0);
        pv[6] = new PyramidView(getApplication(),5,gamenwidth,gamenheight,pyramids[6],3);
        pv[6].PyramidDraw();
        black[6]=3;
        pyramids[7] = new Pyramid(5,0);
        pv[7] = new PyramidView(getApplication(),5,gamenwidth,gamenheight,pyramids[7],3);
        pv[7].PyramidDraw();
        black[7]=3;
        pyramids[8] = new Pyramid(5,1);
        pv[8] = new PyramidView(getApplication(),5,gamenwidth,gamenheight,pyramids[8],3);
        pv[8].PyramidDraw();
        black[8]=3;
        pyramids[9] = new Pyramid(6,0);
        pv[9] = new PyramidView(getApplication(),6,gamenwidth,gamenheight,pyramids[9],3);
        pv[9].PyramidDraw();
        black[9]=3;
        for(int i=0;i<3;i++){
        	pv[0].texts[0][i].setTextColor(Color.parseColor("#00000000"));
        }
        }
        
        else if(stage==3){
        pyramids[0] = new Pyramid(4,0);
        pv[0] = new PyramidView(getApplication(),4,gamenwidth,gamenheight,pyramids[0],2);
        pv[0].PyramidDraw();
        black[0]=2;
        pyramids[1] = new Pyramid(4,1);
        pv[1] = new PyramidView(getApplication(),4,gamenwidth,gamenheight,pyramids[1],2);
        pv[1].PyramidDraw();
        black[1]=2;
        pyramids[2] = new Pyramid(5,0);
        pv[2] = new PyramidView(getApplication(),5,gamenwidth,gamenheight,pyramids[2],3);
        pv[2].PyramidDraw();
        black[2]=3;
        pyramids[3] = new Pyramid(5,1);
        pv[3] = new PyramidView(getApplication(),5,gamenwidth,gamenheight,pyramids[3],3);
        pv[3].PyramidDraw();
        black[3]=3;
        pyramids[4] = new Pyramid(5,0);
        pv[4] = new PyramidView(getApplication(),5,gamenwidth,gamenheight,pyramids[4],4);
        pv[4].PyramidDraw();
        black[4]=4;
        pyramids[5] = new Pyramid(5,1);
        pv[5] = new PyramidView(getApplication(),5,gamenwidth,gamenheight,pyramids[5],4);
        pv[5].PyramidDraw();
        black[5]=4;
        pyramids[6] = new Pyramid(6,0);
        pv[6] = new PyramidView(getApplication(),6,gamenwidth,gamenheight,pyramids[6],4);
        pv[6].PyramidDraw();
        black[6]=4;
        pyramids[7] = new Pyramid(6,1);
        pv[7] = new PyramidView(getApplication(),6,gamenwidth,gamenheight,pyramids[7],4);
        pv[7].PyramidDraw();
        black[7]=4;
        pyramids[8] = new Pyramid(6,0);
        pv[8] = new PyramidView(getApplication(),6,gamenwidth,gamenheight,pyramids[8],5);
        pv[8].PyramidDraw();
        black[8]=5;
        pyramids[9] = new Pyramid(6,1);
        pv[9] = new PyramidView(getApplication(),6,gamenwidth,gamenheight,pyramids[9],5);
        pv[9].PyramidDraw();
        black[9]=5;
        for(int i=0;i<4;i++){
        	pv[0].texts[0][i].setTextColor(Color.parseColor("#00000000"));
        }
        }
        // Restores the real display width for the keypad, back button and overlays.
        gamenwidth=gamenwidth2;
        resources = this.getResources();
        BitmapFactory.decodeResource(resources, R.drawable.back,opt);
        int backwidth = opt.outWidth;
        int backheight=opt.outHeight;
        // The back button is half the screen wide and keeps the image's aspect ratio, so a 400 by
        // 100 image on a 1080 wide screen gives 540 by 135.
        int newbackWidth=gamenwidth/2;
        float backratio = (float)backheight/backwidth;
        int newbackHeight = (int)(newbackWidth * backratio);
        LinearLayout.LayoutParams kparams = new LinearLayout.LayoutParams(WC,WC);
        kparams.rightMargin=5;kparams.leftMargin=5;
        // Each keypad button is a third of the width and a tenth of the height; the digit text
        // size is a fiftieth of the height, for example 38 on a 1920 high screen.
        ButtonW=gamenwidth/3;
        ButtonH=gamenheight/10;
        
        BackBtn = new ImageButton(this);
        BackBtn.setImageResource(R.drawable.back);
        BackBtn.setBackgroundColor(Color.parseColor("#00000000"));
        BackBtn.setScaleType(ScaleType.CENTER_CROP);
        BackBtn.setOnClickListener(this);
        // onTouch swaps the pressed image, while onClick leaves the screen.
        BackBtn.setOnTouchListener(this);
        
        one = new Button(this);
        one.setText("1");
        one.setTextSize(gamenheight/50);
        one.setWidth(ButtonW);
        one.setHeight(ButtonH);
        one.setOnClickListener(this);
        two = new Button(this);
        two.setText("2");
        two.setWidth(ButtonW);
        two.setHeight(ButtonH);
        two.setTextSize(gamenheight/50);
        two.setOnClickListener(this);
        three = new Button(this);
        three.setText("3");
        three.setTextSize(gamenheight/50);
        three.setWidth(ButtonW);
        three.setHeight(ButtonH);
        three.setOnClickListener(this);
        four = new Button(this);
        four.setText("4");
        four.setTextSize(gamenheight/50);
        four.setWidth(ButtonW);
        four.setHeight(ButtonH);
        four.setOnClickListener(this);
        five = new Button(this);
        five.setText("5");
        five.setTextSize(gamenheight/50);
        five.setWidth(ButtonW);
        five.setHeight(ButtonH);
        five.setOnClickListener(this);
        six = new Button(this);
        six.setText("6");
        six.setTextSize(gamenheight/50);
        six.setWidth(ButtonW);
        six.setHeight(ButtonH);
        six.setOnClickListener(this);
        seven = new Button(this);
        seven.setText("7");
        seven.setTextSize(gamenheight/50);
        seven.setWidth(ButtonW);
        seven.setHeight(ButtonH);
        seven.setOnClickListener(this);
        eight = new Button(this);
        eight.setText("8");
        eight.setWidth(ButtonW);
        eight.setHeight(ButtonH);
        eight.setTextSize(gamenheight/50);
        eight.setOnClickListener(this);
        nine = new Button(this);
        nine.setText("9");
        nine.setWidth(ButtonW);
        nine.setHeight(ButtonH);
        nine.setOnClickListener(this);
        nine.setTextSize(gamenheight/50);
        zero = new Button(this);
        zero.setText("0");
        zero.setTextSize(gamenheight/50);
        zero.setWidth(ButtonW);
        zero.setHeight(ButtonH);
        zero.setOnClickListener(this);
        // Keypad rows are 1-2-3, 4-5-6, 7-8-9 and a lone 0, centred at the bottom of the column.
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
        keypad = new TableLayout(this);
        LinearLayout.LayoutParams tparams = new LinearLayout.LayoutParams(WC,WC);
        tparams.gravity=Gravity.CENTER;
        keypad.setLayoutParams(tparams);
        keypad.addView(t1,createParamt(FP, WC));
        keypad.addView(t2,createParamt(FP, WC));
        keypad.addView(t3,createParamt(FP, WC));
        keypad.addView(t4,createParamt(FP, WC));
    
        keypad.setGravity(Gravity.BOTTOM|Gravity.CENTER_HORIZONTAL);
        layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setBackgroundColor(Color.parseColor("#F5F5F5"));
        layout2 = new LinearLayout(this);
        LinearLayout layout3 = new LinearLayout(this);
        LinearLayout.LayoutParams fparams = new LinearLayout.LayoutParams(FP,FP);
        fparams.gravity=Gravity.CENTER;
        fparams.height=newbackHeight;
        fparams.width=newbackWidth;
        LinearLayout.LayoutParams layparams = new LinearLayout.LayoutParams(WC,WC);
        layparams.gravity=Gravity.RIGHT;
        // Fixed 500 pixel wide spacer beside the back button, a thirteenth of the screen high.
        LinearLayout.LayoutParams layparams2 = new LinearLayout.LayoutParams(500,gamenheight/13);
        layout2.setBackgroundColor(Color.parseColor("#00000000"));
        // 戻るボタンに文字を重ねる
        FrameLayout backFrame = new FrameLayout(this);
        backFrame.setLayoutParams(fparams);
        backFrame.addView(BackBtn);
        TextView backText = new TextView(this);
        backText.setText(R.string.back);
        backText.setGravity(Gravity.CENTER);
        backFrame.addView(backText);
        layout2.addView(backFrame);
        layout3.setLayoutParams(layparams2);
        layout2.addView(layout3);      
        layout.setBackgroundResource(R.drawable.background);
        layout.addView(layout2);
        // The column order matters: onAnimationEnd removes the pyramid layout, keypad and llayout
        // and re-adds them in this order when it swaps pyramids.
        layout.addView(pv[0].layout2);
        layout.addView(keypad);
        
        LayoutInflater inflater = (LayoutInflater)getSystemService(LAYOUT_INFLATER_SERVICE);
        // llayout is inflated here but only joins the column after the first pyramid is solved.
        llayout=(LinearLayout)inflater.inflate(R.layout.main, null);
        llayout.setGravity(Gravity.BOTTOM|Gravity.CENTER_HORIZONTAL);
        LinearLayout.LayoutParams ad1 = new LinearLayout.LayoutParams(FP,FP);
        ad1.gravity=Gravity.BOTTOM|Gravity.CENTER_HORIZONTAL;
        llayout.setLayoutParams(ad1);
       
        alayout=new AbsoluteLayout[17];
        for(int i=0;i<17;i++){
        	alayout[i]= new AbsoluteLayout(this);
        	alayout[i].setBackgroundColor(Color.parseColor("#00000000"));
        }
        // Field size of the completion circle, four fifths of the width, for example 864 on a 1080
        // wide screen. The local variables of the same name declared below shadow these fields, so
        // match still sees this value.
        newBmpWidth=gamenwidth/10*8;
        newBmpHeight=newBmpWidth;
        LinearLayout.LayoutParams bp = new LinearLayout.LayoutParams(FP,FP);
        bp.height=newBmpHeight;
        bp.width=newBmpWidth;
        img = new ImageView[10];
        
        for(int i=0;i<10;i++){
        	img[i] = new ImageView(this);
        	img[i].setLayoutParams(bp);
           	img[i].setScaleType(ScaleType.CENTER_CROP);
           	img[i].setImageResource(R.drawable.circle);
        }
        // The root frame stacks the column, the timer view, the side image and the countdown
        // layers, with later ones drawn on top.
        flayout = new FrameLayout(this);
        flayout.addView(layout);
        
        int bmpwidth;
        int bmpheight;
        int newBmpWidth;
        int newBmpHeight;
        float ratio;
        
        BitmapFactory.decodeResource(resources, R.drawable.meru2,opt);
        bmpwidth = opt.outWidth;
        bmpheight=opt.outHeight;
        // The side image is a quarter of the width with its aspect kept, placed flush with the
        // right edge and a sixteenth of the height down.
        newBmpWidth=gamenwidth/4;
        ratio = (float)bmpheight/bmpwidth;
        newBmpHeight = (int)(newBmpWidth * ratio);
        
        ImageView img_meru = new ImageView(this);
        img_meru.setImageResource(R.drawable.meru2);
        int merup = gamenwidth-newBmpWidth;
        
        AbsoluteLayout ablayout = new AbsoluteLayout(this);
        AbsoluteLayout.LayoutParams mparams = new AbsoluteLayout.LayoutParams(newBmpWidth,newBmpHeight,merup,gamenheight/16);
        img_meru.setLayoutParams(mparams);
        ablayout.addView(img_meru);
        
        flayout.addView(timeView);
        flayout.addView(ablayout);
        
        setContentView(flayout);
        // Both start at 0, so frame 3 sits in alayout[0] and onWindowFocusChanged can tell that
        // the countdown has not begun.
        animStep=0;
        countdownStep=0;
        countdown = new TextView[5];
        for(int i=0;i<5;i++){
        countdown[i] = new TextView(this);
        countdown[i].setTextSize(100.0F);
        countdown[i].setGravity(Gravity.CENTER);
        countdown[i].setTextColor(Color.BLUE);
        }
        countdown[3].setTextColor(Color.RED);
        countdown[0].setText("3");
        countdown[1].setText("2");
        countdown[2].setText("1");
        countdown[3].setText("GO!");
        countdown[4].setText("");
        for(int i=0;i<5;i++){
        // All frames share one full-width box a third of the screen high; gamenwidth/3*3 drops the
        // remainder, so 1000 becomes 999.
        countdown[i].setLayoutParams(new AbsoluteLayout.LayoutParams(gamenwidth/3*3,gamenheight/3,0,gamenheight/9));
        countdown[i].setBackgroundColor(Color.parseColor("#00000000"));
        }
        
        // Only the first frame is shown now; onAnimationEnd moves each later frame into the next
        // layer and removes the previous one.
        flayout.addView(countdown[4]); 
        alayout[animStep].addView(countdown[0]);
        flayout.addView(alayout[animStep]);
        
        // Every fade goes from opaque to transparent in one second and stays transparent after it
        // ends, and this activity listens to all four.
        animation1= new AlphaAnimation(1, 0);
        animation1.setFillAfter(true);
        animation1.setDuration(1000);
        animation1.setAnimationListener(this);
        animation2= new AlphaAnimation(1, 0);
        animation2.setFillAfter(true);
        animation2.setDuration(1000);
        animation2.setAnimationListener(this);
        animation3= new AlphaAnimation(1, 0);
        animation3.setFillAfter(true);
        animation3.setDuration(1000);
        animation3.setAnimationListener(this);
        animation4= new AlphaAnimation(1, 0);
        animation4.setFillAfter(true);
        animation4.setDuration(1000);
        animation4.setAnimationListener(this);
        if(backratio==1){
        	one.setEnabled(false);
        }
        
    }
    
    @Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the back key is handled: the player and both pools are released, soundflag2 keeps
		// onPause away from them, and the default handling closes the activity. Other keys return
		// false.
		boolean ret = false;
		if (keyCode == KeyEvent.KEYCODE_BACK) {
		
			player.stop();
			player.release();
			msoundpool.release();
			msoundpool2.release();
			
			soundflag2=1; 
			ret = super.onKeyDown(keyCode, event);
			 
	}
		return ret;
	}
    
    
    /** Starts the countdown when the window first gains focus. */
    @Override
        public void onWindowFocusChanged(boolean hasFocus) {
            super.onWindowFocusChanged(hasFocus);
       // countdownStep stays 0 only until the first fade ends, so later focus changes do not
       // restart the countdown.
       if(hasFocus&&countdownStep==0)
       	countdown[0].startAnimation(animation1);
        	
        		
        }


        /** Sound pause when launched other apps. */
        @Override
        public void onPause() {
       	super.onPause();
    	// Pauses only once the countdown is past its third step, a pyramid is still open and the
    	// player has not been released; soundflag tells onResume to restart it.
    	if(countdownStep>=3){
    		if(currentPyramid<=9){
    		if(soundflag2==0){
    	player.pause();
    	soundflag=1;
    	System.gc();}}}

        }
	

        /** Sound resumed when sound paused. */
        @Override
        public void onResume() {
            super.onResume();

            // Restarts only music paused by onPause, then clears the flag so the next resume does
            // nothing.
            if(soundflag==1){
            	player.start();
            	soundflag=0;
                  
              }
        }

		@Override
        public void onDestroy() {
            // Releases the player and pools and stops the timer view's clock.
            super.onDestroy();
            player.release();
            msoundpool.release();
            msoundpool2.release();
            timeView.stopTimer();
        }

        @Override
        public void onRestart() {
            super.onRestart();
     
        }
    
    /**
     * Replaces any pending reset with a new one. After ERROR_RESET_MSEC the Timer thread posts to
     * a Handler made on the calling UI thread, which restores the focus background and clears the
     * text of the block at errorRow and errorCol in the pyramid that is current at that moment.
     */
    private void timerStart(){
    	
        if(errorTimer!=null){errorTimer.cancel();}
        errorTimer = new Timer();
        final Handler handler = new Handler();
        errorTimer.schedule(new TimerTask(){
            @Override
            public void run() {
                handler.post(new Runnable(){
                    @Override
                    public void run() {
                    	pv[currentPyramid].texts[errorRow][errorCol].setBackgroundResource(R.drawable.focusblock);
                		pv[currentPyramid].texts[errorRow][errorCol].setText("");
                    }
                });
            }
        }, ERROR_RESET_MSEC);
        
    	}



	@Override
	public boolean onTouch(View v, MotionEvent e) {
		// Swaps to the pressed image on touch down and back on release; returning false lets the
		// click still reach onClick.
		if(v==BackBtn&&e.getAction()==MotionEvent.ACTION_DOWN){
			BackBtn.setImageResource(R.drawable.back2);
		}
		if(v==BackBtn&&e.getAction()==MotionEvent.ACTION_UP){
			BackBtn.setImageResource(R.drawable.back);
		}
		return false;
	}
    
    @Override
	public void onClick(View v) {
		// The back button frees the sound resources before finishing, setting soundflag2 so
		// onPause skips the released player.
		if(v==BackBtn){

			player.stop();
			player.release();
			msoundpool.release();
			msoundpool2.release();
			soundflag2=1;
			
			finish();
			
			}
		else if(countdownStep>2){ 
			// Input is taken only after the third countdown fade. After a wrong digit it waits
			// until timeView.time passes timer plus ERROR_RESET_MSEC, so an error at 12000 unlocks
			// after 15000, and then clears errorPending. While any animation runs, presses are
			// dropped.
			if(timeView.time>timer+ERROR_RESET_MSEC||errorPending==0){
			errorPending=0;
			if(animating==0){
		if(v==one){match(1);} else if(v==two){match(2);} else if(v==three){match(3);}
		else if(v==four){match(4);} else if(v==five){match(5);}
		else if(v==six){match(6);} else if(v==seven){match(7);}
		else if(v==eight){match(8);} else if(v==nine){match(9);}
		else if(v==zero){match(0);}
	}}}
	}


	private TableLayout.LayoutParams createParamt(int w, int h) {
		return new TableLayout.LayoutParams(w, h);
	}
	
	
    	
    	private void match(int i){
    		// b captures the current order before the loop, so the block focused during this call
    		// is not also checked against the same digit.
    		int b=pv[currentPyramid].order;
    		// The grid is scanned as height by height cells, and only the block whose order equals
    		// b is tested against the digit.
    		for(int y=0;y<pv[currentPyramid].height;y++){
    		for(int x=0;x<pv[currentPyramid].height;x++){
    		if(pv[currentPyramid].orders[y][x]==b){ 
    			if(pv[currentPyramid].answers[y][x]==i){
    		pv[currentPyramid].texts[y][x].setText(String.valueOf(i));
    		pv[currentPyramid].texts[y][x].setBackgroundResource(R.drawable.block);
    		
    		// Finds the next order to focus, skipping black ones. The check over blacks repeats
    		// for every cell, so a run of black orders is passed: order 4 with blacks 5 and 6
    		// gives nextOrder 7. order is advanced alongside, and the final increment below makes
    		// it equal nextOrder.
    		int nextOrder=pv[currentPyramid].order+1;
			for(int y2=0;y2<pv[currentPyramid].height;y2++){
        		for(int x2=0;x2<pv[currentPyramid].height;x2++){	
        			for(int k=0;k<black[currentPyramid];k++){
        		if(pv[currentPyramid].blacks[k]==pv[currentPyramid].order+1&&nextOrder==pv[currentPyramid].order+1){
        			nextOrder=nextOrder+1;
        			pv[currentPyramid].order=pv[currentPyramid].order+1;
        		}}
        		// Every cell with the next order gets the focus background.
        		if(pv[currentPyramid].orders[y2][x2]==nextOrder){
                	pv[currentPyramid].texts[y2][x2].setBackgroundResource(R.drawable.focusblock);
        		}
        		}}
        		pv[currentPyramid].order=pv[currentPyramid].order+1; 
        		}
    		else{
    			// The wrong digit stays visible on the error background, the wrong sound plays
    			// with a 200 ms vibration, and the delayed reset starts. The stored time and
    			// errorPending lock the keypad in onClick.
    			pv[currentPyramid].texts[y][x].setText(String.valueOf(i));
    			pv[currentPyramid].texts[y][x].setBackgroundResource(R.drawable.errorblock);
    			msoundpool2.play(soundpool2, 1f, 1f, 1, 0, 1f);
    			vib.vibrate(200);
    			errorRow=y;
    			errorCol=x;
    			timerStart();
    			timer=timeView.time;
    			errorPending=1;
    		
    		}
    		}}}
    		// The pyramid is solved once order reaches BlockNumbers: a circle is placed in the
    		// next overlay layer at a tenth of the width and a seventh of the height and faded
    		// over 300 ms. onAnimationEnd then moves on to the next pyramid.
    		if(pv[currentPyramid].order==pv[currentPyramid].BlockNumbers){
    		img[currentPyramid].setLayoutParams(new AbsoluteLayout.LayoutParams(newBmpWidth,newBmpHeight,gamenwidth/10,gamenheight/7));
    		alayout[animStep].addView(img[currentPyramid]);
    		flayout.addView(alayout[animStep]);
    	        animation= new AlphaAnimation(1, 0);
    	        animation.setFillAfter(true);
    	        animation.setDuration(300);
    	        animation.setAnimationListener(this);
    	        img[currentPyramid].startAnimation(animation);
    	        
    	        // The bottom-left block is filled with its answer on completion.
    	        pv[currentPyramid].texts[pv[currentPyramid].height-1][0].setText(String.valueOf(pv[currentPyramid].answers[pv[currentPyramid].height-1][0]));	
    		}
    	}

	@Override
	public void onAnimationEnd(Animation animation) {
		// animStep advances for every ended animation, countdown or circle, so each new overlay
		// goes into a fresh layer.
		animStep++;
	
		if(animation==animation1||animation==animation2||animation==animation3||animation==animation4){
		// After fades 1 to 3, the next frame is shown in a new layer, the old layer is removed and
		// the next fade starts; the end of animation4 falls through to the start of play.
		if(countdownStep<3){
			countdownStep++;
			alayout[animStep].addView(countdown[countdownStep]);
	        flayout.addView(alayout[animStep]);
	        flayout.removeView(alayout[animStep-1]);
			if(animation==animation1){countdown[countdownStep].startAnimation(animation2);}
			else if(animation==animation2){countdown[countdownStep].startAnimation(animation3);}
			else if(animation==animation3){countdown[countdownStep].startAnimation(animation4); }
		}else{
			// GO has ended, so the hidden top row of the first pyramid is made black: three cells
			// for the height-3 first pyramid of stages 1 and 2, and four for stage 3.
			if(stage==1||stage==2){
				for(int i=0;i<3;i++){	
					pv[0].texts[0][i].setTextColor(Color.parseColor("#000000"));
				    }
				}else{
					for(int i=0;i<4;i++){	
						pv[0].texts[0][i].setTextColor(Color.parseColor("#000000"));
					    }

				}
					// The player with no source is swapped for the looping music; any failure is
					// caught and the round starts without it.
					try {
						player.release();
						player = MediaPlayer.create(this, R.raw.bgm);

						player.setLooping(true);
						player.seekTo(0);
						
			        	player.start();
			         
					} catch (Exception e2) {
						// Music is optional; the game goes on without it.
					}
					// The timer starts and animating clears only here, so keys stay locked
					// throughout the countdown.
					timeView.startTimer();
					animating=0;}
		// Hides every countdown frame after the last fade.
		if(animation==animation4){
			for(int i=0;i<countdown.length;i++){
				countdown[i].setVisibility(View.INVISIBLE);
			}
		}

						}else{
							// The circle fade has ended, so the solved pyramid's views and image
							// are dropped and currentPyramid advances. timeView.x is raised, but
							// never past 10.
							img[currentPyramid].setVisibility(View.INVISIBLE);
							img[currentPyramid]=null;
							layout.removeView(pv[currentPyramid].layout2);
							pv[currentPyramid]=null;
							layout.removeView(keypad);
							layout.removeView(llayout);
		        			currentPyramid++;
		        			if(timeView.x<10){timeView.x++;}
		        					        			
		        			// After the tenth pyramid the sound resources are released, with
		        			// soundflag2 set so onPause leaves them alone.
		        			if(currentPyramid>9){
								player.stop();
								player.release();
								msoundpool.release();
								msoundpool2.release();
								soundflag2=1;
							// Elapsed time in seconds is truncated, not rounded, to one decimal:
							// 83.467 seconds becomes 834.67, then 834, then 83.4.
							besttime=(float)((int)(((timeView.time/1000)*10))/10.0);	
							pref= this.getApplication().getSharedPreferences("BestTime",MODE_PRIVATE);
							// Best times are kept per difficulty under Easy, Normal or Hard; any
							// other stage value falls back to Easy.
							String key="Easy";
							Intent intent;
							if(stage==1){
								key="Easy";
							}else if(stage==2){
								key="Normal";
							}else if(stage==3){
								key="Hard";
							}
							// A time strictly lower than the stored one, where a missing key reads
							// as 0, is saved and shown by Result_4. Otherwise Result_5 gets this
							// run's time and the stored best.
							if(besttime<pref.getFloat(key, 0)){
								SharedPreferences.Editor editor=pref.edit();
								editor.putFloat(key, besttime);
								editor.commit();
								intent = new Intent(this, Result_4.class);
								
								intent.putExtra(p_number,stage);
								intent.putExtra(b_time,besttime);
							}else{
							intent = new Intent(this, Result_5.class);
							intent.putExtra(p_number,stage);
							intent.putExtra(p_result,besttime);
							intent.putExtra(b_time,pref.getFloat(key, 0));
							}
							
							// This activity finishes once the result screen is launched.
							startActivity(intent);
							finish();
							}else{
								// The next pyramid goes back into the column in the same order as
								// at creation, and input unlocks.
								layout.addView(pv[currentPyramid].layout2);
								layout.addView(keypad);
								layout.addView(llayout);
								setContentView(flayout);
				            	animating=0;
							}
						}
						}


	@Override
	public void onAnimationRepeat(Animation animation) {
		
	}


	@Override
	public void onAnimationStart(Animation animation) {
		// Every animation start locks input. Only the circle fade, compared against the field
		// rather than the parameter, plays the correct sound.
		animating=1;
		if(animation==this.animation){
			msoundpool.play(soundpool, 1f, 1f, 1, 0, 1f);
		}
	}
    
}
