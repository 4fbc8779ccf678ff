/*
 * Runs one quiz session of nbQuestion geography questions. onCreate reads the question types
 * (Quizz), the query arguments and the level from the launching Intent, and loads stored records
 * from the streak table. makequery and fillarray then draw four candidate rows from the database,
 * and genForm shows them either as text buttons or as four images. A tap on the right choice
 * starts startLongRunningOperation, which scores the question on a worker thread, and plays a
 * short animation whose end adds the points and calls nextQ; wrong taps lower curScore and disable
 * that choice. An optional MyCount timer skips to nextQ when a question times out, and after the
 * last question nextQ hands the totals to updateScoreDB and shows a score dialog whose dismissal
 * finishes the activity.
 */
package com.priveza.geostar.library.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.database.Cursor;
import android.database.SQLException;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.text.Html;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RadioGroup;
import android.widget.RatingBar;
import android.widget.TableLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.priveza.geostar.library.GeoStar;
import com.priveza.geostar.library.R;
import com.priveza.geostar.library.provider.DataBaseProvider;
import com.priveza.geostar.library.provider.GeoStarDbAdapter;

import java.util.Random;

public class Query extends Activity {
	/**
	 * Read from resources in onCreate. It prefixes every Intent extra key and serves as the
	 * package name when drawables are looked up by name.
	 */
	private String		AUTHORITY="";
	public  String		flurry_code="";
	public  String		analytics_code="";
	/**
	 * Set by the updateScoreDB thread once the totals are written. The level 4 wrong-answer branch
	 * only moves curQuestion past the end while this is still false.
	 */
	private boolean		ScoreUpdated=false;
	/**
	 * Question type of each question, indexed by curQuestion-1; the code handles types 1 to 5, and
	 * qType is copied from here before each query.
	 */
	private int[] 		Quizz; // array
	/**
	 * Conts, nbcont, myrequest and Stats come from the Intent and are passed unchanged to fetchxrc
	 * for every question.
	 */
	private int[] 		Conts; // array
	private int			nbcont;
	private String		myrequest;
	private float[] 	Stats; // array
	private int 		nbQuestion;
	/**
	 * Number of choices per question. It sizes the button and image arrays, and curScore starts
	 * each question at it.
	 */
	private int     	numq=4;
	/**
	 * Index of the right choice among the numq rows, picked at random in fillarray; it is 99 until
	 * the first query.
	 */
	private int			rep=99;
	/**
	 * The code column of the right row. genForm lowercases it to name its flag drawable and, with
	 * _locator appended, its shape drawable.
	 */
	private String 		repcode="zz";
	private DataBaseProvider myDbHelper;
	/**
	 * One-based number of the current question. Any value above nbQuestion makes the next nextQ
	 * call end the run.
	 */
	private int curQuestion=0;
	/**
	 * Running point total of the session. curPoints is added to it when the right answer's
	 * animation ends.
	 */
	private int Points;
 	private Boolean bestScore=false;
    static final int DIALOG_PAUSED_ID = 0;
    static final int DIALOG_GAMEOVER_ID = 1;
    /**
     * Holds, for each question asked, the string that was the right choice, so fillarray can
     * reject a repeated answer within the same question type.
     */
    private String[] 	qHistory;
 	/**
 	 * Points earned by the question in progress. The scoring thread sets it and nextQ resets it to
 	 * 0.
 	 */
 	private int curPoints=0;
	private int curStreak=0;
	private int curBestStreak=0;
	/**
	 * Streak is the stored overall best streak; Coff, Tfco, Cofs, Fofc and Sofc are the stored
	 * bests for question types 1 to 5. The cur* fields count the current run of full-score
	 * answers, and the upd* flags mark which values updateScoreDB must write.
	 */
	private int Streak;
	private boolean updStreak=false;
	private int Coff=0;
	private int curCoff=0;
	private boolean updCoff=false;
	private boolean finishedB=false;
	private int Tfco=0;
	private int curTfco=0;
	private boolean updTfco=false;
	private int Cofs=0;
	private int curCofs=0;
	private boolean updCofs=false;
	private ImageView badgeImage;	
	private int Fofc=0;
	private int curFofc=0;
	private boolean updFofc=false;
	private int Sofc=0;
	private int curSofc=0;
	private boolean updSofc=false;
	private GeoStarDbAdapter mDbHelper;
	private Cursor mGeoStreakCursor;
	/**
	 * Starts each question at numq and drops by one per wrong tap; the scoring thread maps it to
	 * the base points.
	 */
	private int 		curScore	= numq;
	/**
	 * Count of questions answered with no wrong tap. It is shown beside Points and added to
	 * repCorrect at the end.
	 */
	private int 		score		= 0;
    /**
     * Seconds allowed per question, taken from the application state; 999 or more turns the timer
     * off.
     */
    private int         myCountd	=0;
    /**
     * Level passed to the database query: the app-wide level for a run launched without LEVEL, 3
     * for level 4, and otherwise myLvl itself.
     */
    private int     	myLevel		=0;
    /**
     * Level from the Intent, 99 when absent. It picks which stored totals are read and written and
     * how the end dialog looks.
     */
    private int     	myLvl		=99;
    /**
     * Scoring constants read from integer resources in onCreate: combo multipliers by streak
     * length, base points by wrong taps, speed multipliers and the rank scale.
     */
    private	int        	sc_combo_5;
    private int        	sc_combo_10;
    private	int        	sc_combo_15;
    private	int        	sc_combo_20;
    private	int			sc_reponse_1;
    private	int			sc_reponse_2;
    private	int			sc_reponse_3;
    private	int			sc_mult_1;
    private	int			sc_mult_2;
    private	int			sc_mult_3;
    private	int			sc_rank_max;
    private	int			sc_rank_nb;
    /**
     * Stored per-level totals, loaded in onCreate, updated in updateScoreDB and carried across
     * recreation through the Bundle.
     */
    private	int			globPoints;
    private	int			modeRuns;
    private	int			repCorrect;
    private	int			bestPoints;
    private	String		myLvlName="";
    private String[] 	RankTitle;
    /**
     * Counts the questions that timed out.
     */
    private	int        	myIdle=0;
	private int 		myRank=0;
	/**
	 * Initial timer. startCountdown cancels it and replaces it with one sized to the question; the
	 * shown code never starts this first one.
	 */
	private MyCount 	counter= new MyCount(2000, 1000);
	/**
	 * Static, so every instance of this activity shares it; it is also saved to and restored from
	 * the Bundle.
	 */
	private static int	qType=0;
	/**
	 * Rows of the streak table in cursor order, filled by ReadStreak.
	 */
	private String[]	mStreakTitle, mStreakValue, mStreakId;
	/**
	 * Labels of the numq choices for the current question. For types 4 and 5 it holds codes, while
	 * the images are named from myRep.
	 */
	private String[] 	response= new String[numq];
	/**
	 * The code column of each choice row, in the same order as response.
	 */
	private String[] 	myRep; 
	/**
	 * Country name shown as the question text for types 2, 4 and 5.
	 */
	private String		mQuestion = "";
	/**
	 * True for types 4 and 5, where the four images are the choices and the text buttons are
	 * disabled.
	 */
	private boolean FourFlagQ;
    //For the bit where you track the time
    long startTime = 0;
    /**
     * Milliseconds spent on the current question. Each tap sets it from startTime, and
     * onSaveInstanceState accumulates it so a restored countdown resumes with the time that is
     * left.
     */
    long timeElapsed = 0;
    long currentTime= 0;
    /**
     * Sum of question times shown in the end dialog: the timeElapsed of each right answer plus the
     * full allowance for each time-out.
     */
    long totalTime=0;
    
    private TextView leftText;
    private TextView rightText;
    private ImageView image;
    private ImageView flagImage2;
    private ImageView shapeImage2;
    private TextView mText;
    private TextView mText2;
    private ProgressBar mProgress;
    private RadioGroup group1;
    private TableLayout	table4flag;
	/**
	 * Text choice buttons and image choices, indexed like response and myRep.
	 */
	private Button[] 	setRadiobtn = new Button[numq];
	private ImageView[] setImageV = new ImageView[numq];
    
    // Saving state
    private static final String CURRENT_CONTENT = "CURRENT_CONTENT";
    private static final String CURRENT_HISTORY = "CURRENT_HISTORY";
    private static final String CURRENT_REPS = "CURRENT_REPS";
    private static final String CURRENT_ANSWER = "CURRENT_ANSWER";
    private static final String CURRENT_RB = "CURRENT_RB";
    private static final String CURRENT_QUEST = "CURRENT_QUEST";
    private static final String CURRENT_MQUESTION = "CURRENT_MQUESTION";
    private static final String CURRENT_SCORE = "CURRENT_SCORE";
    private static final String CURRENT_QTYPE = "CURRENT_QTYPE";
    private static final String CURRENT_POINTS = "CURRENT_POINTS";
    private static final String CURRENT_TOTALTIME = "CURRENT_TOTALTIME";
 
    /**
     * Reads scoring constants, views and Intent extras. It then either restores a recreated
     * session from the Bundle, or loads the stored totals and draws question 1.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Be sure to call the super class.
        
    	requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
        GeoStar.updateLanguage(this);
        super.onCreate(savedInstanceState);
        AUTHORITY	=getString(R.string.AUTHORITY);
        flurry_code	=getString(R.string.flurry_code);
        analytics_code	=getString(R.string.analytics_code);
        sc_combo_5	=getResources().getInteger(R.integer.sc_combo_5);
        sc_combo_10	=getResources().getInteger(R.integer.sc_combo_10);
        sc_combo_15	=getResources().getInteger(R.integer.sc_combo_15);
        sc_combo_20	=getResources().getInteger(R.integer.sc_combo_20);
        sc_reponse_1=getResources().getInteger(R.integer.sc_reponse_1);
        sc_reponse_2=getResources().getInteger(R.integer.sc_reponse_2);
        sc_reponse_3=getResources().getInteger(R.integer.sc_reponse_3);
        sc_mult_1	=getResources().getInteger(R.integer.sc_mult_1);
        sc_mult_2	=getResources().getInteger(R.integer.sc_mult_2);
        sc_mult_3	=getResources().getInteger(R.integer.sc_mult_3);
        sc_rank_max	=getResources().getInteger(R.integer.sc_rank_max);
        sc_rank_nb	=getResources().getInteger(R.integer.sc_rank_nb);
        RankTitle	=getResources().getStringArray(R.array.rank_title);
        setContentView(R.layout.query);
        getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, R.layout.custom_title);
        leftText = (TextView) findViewById(R.id.left_text);
        rightText = (TextView) findViewById(R.id.right_text);
        table4flag = (TableLayout) findViewById(R.id.FourFlagView);
        image = (ImageView) findViewById(R.id.FlagView01);
        flagImage2 = (ImageView) findViewById(R.id.FlagView02);
        shapeImage2 = (ImageView) findViewById(R.id.ShapeView02);
        badgeImage = (ImageView) findViewById(R.id.BadgeView);
        mText = (TextView) findViewById(R.id.text_query);
        mText2 = (TextView) findViewById(R.id.text_query2);
        group1 = (RadioGroup) findViewById(R.id.group1);
        //set button and flags
        setImageV[0] = (ImageView) findViewById(R.id.Flag01);
        setImageV[1] = (ImageView) findViewById(R.id.Flag02);
        setImageV[2] = (ImageView) findViewById(R.id.Flag03);
        setImageV[3] = (ImageView) findViewById(R.id.Flag04);
        
        myRep =new String[numq];
		// instantiate our database adapter
		mDbHelper = new GeoStarDbAdapter(this);

        // nbQuestion sizes qHistory and the progress bar. The Quizz array from the Intent must
        // have at least nbQuestion entries, since it is indexed up to nbQuestion-1.
        final GeoStar appState = ((GeoStar)getApplicationContext());
	    nbQuestion	=	appState.getNbQuestion();
    	qHistory = new String[nbQuestion];
	    myCountd	=	appState.getMyCountd();
	    Quizz		=	getIntent().getIntArrayExtra(AUTHORITY+".QUIZZ");
	    Conts		=	getIntent().getIntArrayExtra(AUTHORITY+".CONTS");
	    nbcont		=	getIntent().getIntExtra(AUTHORITY+".NBCONT", 5);
	    Stats		=	getIntent().getFloatArrayExtra(AUTHORITY+".STAT");
    	myrequest	=	getIntent().getStringExtra(AUTHORITY+".REQUEST");
		myLvl		=	getIntent().getIntExtra(AUTHORITY+".LEVEL", 99);
		// Without a LEVEL extra myLvl stays 99. The query level then comes from the app state and
		// the rank scale follows the question count, e.g. sc_rank_max 1000, sc_rank_nb 10 and 20
		// questions give 1000*20/10 = 2000.
		if (myLvl == 99) {
			myLevel=appState.getMyLevel();
			// Adjust sc_rank_max according with the number of questions.
			sc_rank_max=sc_rank_max*nbQuestion/sc_rank_nb;
		}
		else if (myLvl==4) myLevel=3;
		else myLevel=myLvl;
		
        // On recreation the saved state is copied back instead of drawing a new question, so the
        // same choices, answer and totals reappear.
        if (savedInstanceState != null) {
        	finishedB 			= savedInstanceState.getBoolean("finishedB");
        	// A run whose end dialog was already shown is closed. finish() does not return early,
        	// so the fields below are still restored, but genForm is skipped further down.
        	if (finishedB) {
        	    finish();
        	}
        	response 			= savedInstanceState
        	.getStringArray(CURRENT_CONTENT);
        	qHistory 			= savedInstanceState
        	.getStringArray(CURRENT_HISTORY);
        	myRep 				= savedInstanceState
        	.getStringArray(CURRENT_REPS);
        	repcode 			= savedInstanceState
        	.getString(CURRENT_ANSWER);
        	rep 				= savedInstanceState.getInt(CURRENT_RB);
        	curQuestion 		= savedInstanceState
        	.getInt(CURRENT_QUEST);
        	totalTime	 		= savedInstanceState.getLong(CURRENT_TOTALTIME);
        	mQuestion 			= savedInstanceState.getString(CURRENT_MQUESTION);
        	score 				= savedInstanceState.getInt(CURRENT_SCORE);
        	qType 				= savedInstanceState.getInt(CURRENT_QTYPE);
        	Points 				= savedInstanceState.getInt(CURRENT_POINTS);
        	Streak 				= savedInstanceState.getInt("Streak");
        	curBestStreak 		= savedInstanceState.getInt("curBestStreak");
        	Coff 				= savedInstanceState.getInt("Coff");
        	Tfco 				= savedInstanceState.getInt("Tfco");
        	Cofs 				=savedInstanceState.getInt("Cofs");
        	Fofc 				=savedInstanceState.getInt("Fofc");
        	Sofc 				=savedInstanceState.getInt("Sofc");
        	curStreak 			=savedInstanceState.getInt("curStreak");
        	curCoff 			=savedInstanceState.getInt("curCoff");
        	curTfco 			=savedInstanceState.getInt("curTfco");
        	curCofs 			=savedInstanceState.getInt("curCofs");
        	curFofc 			=savedInstanceState.getInt("curFofc");
        	curSofc 			=savedInstanceState.getInt("curSofc");
        	updStreak 			=savedInstanceState.getBoolean("updStreak");
        	updCoff 			=savedInstanceState.getBoolean("updCoff");
        	updTfco 			=savedInstanceState.getBoolean("updTfco");
        	updCofs 			=savedInstanceState.getBoolean("updCofs");
        	updFofc 			=savedInstanceState.getBoolean("updFofc");
        	updSofc 			=savedInstanceState.getBoolean("updSofc");
        	bestPoints			=savedInstanceState.getInt("bestPoints");
        	globPoints			=savedInstanceState.getInt("globPoints");
        	modeRuns			=savedInstanceState.getInt("modeRuns");
        	repCorrect			=savedInstanceState.getInt("repCorrect");
        	// The time already spent on this question, which startCountdown subtracts from the
        	// countdown.
        	timeElapsed 		= savedInstanceState.getLong("timer");
         } else {
        	// On a fresh start, question 1 takes its type from Quizz[0].
        	timeElapsed=0;
        	curQuestion=1;
        	qType=Quizz[curQuestion-1];
				
            // Read streak info
        	mDbHelper.open();
        	ReadStreak();
			mDbHelper.close();
			// Loads this level's stored totals by cursor position. The positions match the ids
			// updateScoreDB writes back, e.g. level 1 uses 4, 8, 12 and 16; level 99 loads none,
			// so its totals start at 0.
			switch (myLvl) {
				case 1:	bestPoints=Integer.parseInt(mStreakValue[12]);
						globPoints=Integer.parseInt(mStreakValue[4]);
						modeRuns=Integer.parseInt(mStreakValue[8]);
						repCorrect=Integer.parseInt(mStreakValue[16]);
						break;
				case 2:	bestPoints=Integer.parseInt(mStreakValue[13]);
						globPoints=Integer.parseInt(mStreakValue[5]);
						modeRuns=Integer.parseInt(mStreakValue[9]);
						repCorrect=Integer.parseInt(mStreakValue[17]);
						break;
				case 3:	bestPoints=Integer.parseInt(mStreakValue[14]);
						globPoints=Integer.parseInt(mStreakValue[6]);
						modeRuns=Integer.parseInt(mStreakValue[10]);
						repCorrect=Integer.parseInt(mStreakValue[18]);
						break;
				case 4: bestPoints=Integer.parseInt(mStreakValue[22]);
						globPoints=Integer.parseInt(mStreakValue[21]);
						modeRuns=Integer.parseInt(mStreakValue[23]);
						repCorrect=Integer.parseInt(mStreakValue[24]);
						break;
				default:
			} // end switch
        	
        	if (!finishedB)
        		makequery(qType,myLevel);
           
        }
        
        // Runs after both a restore and a fresh start, and starts the timer with the time that is
        // left.
        if (!finishedB) {
        	genForm(response,qType);
        }

    }
    // Need handler for callbacks to the UI thread
    final Handler mHandler = new Handler();
    // Create runnable for posting
    final Runnable mUpdateResults1 = new Runnable() {
        public void run() {
            updateResultsInUi1();
        }
    };
    /**
     * Scores a question answered right, on a new thread. It stops the timer, updates the streaks
     * and base points from curScore, then applies the speed and combo multipliers to curPoints,
     * which onAnimationEnd later adds to Points.
     */
    protected void startLongRunningOperation() {
    	Thread t = new Thread() {
        public void run() {
            // Cancelled first so that a time-out cannot also call nextQ for this question.
            counter.cancel();
        	// numq means no wrong tap on this question: full points and the streak grows.
        	if (curScore==numq) { 
        		score++;
        		curStreak++;
        		if (curStreak > curBestStreak) {curBestStreak=curStreak;}
        		// Per-type run counts. A new best for a type is only marked for saving when
        		// myLevel is 3.
        		switch (qType) {
        			case 1:	curCoff++;
        					if (curCoff>Coff) {
        						Coff=curCoff;
        						if (myLevel==3) {updCoff=true;}
        					}
        					break;
        			case 2:	curTfco++;
        					if (curTfco>Tfco) {
        						Tfco=curTfco;
        						if (myLevel==3) {updTfco=true;}
        					}
        					break;
        			case 3:	curCofs++;
        					if (curCofs>Cofs) {
        						Cofs=curCofs;
        						if (myLevel==3) {updCofs=true;}
        					}
        					break;
        			case 4:	curFofc++;
        					if (curFofc>Fofc) {
        						Fofc=curFofc;
        						if (myLevel==3) {updFofc=true;}
        					}
        					break;
        			case 5:	curSofc++;
        					if (curSofc>Sofc) {
        						Sofc=curSofc;
        						if (myLevel==3) {updSofc=true;}
        					}
        					break;
        			default:
            	}
        		curPoints=sc_reponse_1;
        		// Every fifth straight full-score answer posts the streak toast and badge to the
        		// UI thread, since a Toast cannot be shown from this worker thread.
        		if ((curStreak%5)==0 ) {
        			mHandler.post(mUpdateResults1);
        		}
	        	if (curStreak > Streak) {
	        		Streak=curStreak;
	        		// The overall best is marked for saving only when myLevel is 3, which includes
	        		// level 4 runs.
	        		if (myLevel==3 | myLvl==4) {updStreak=true;}
	        	}
        	}
        	else {
	        		// Outside level 4, an answer found after wrong taps clears updStreak. An
	        		// overall best is therefore written only if no such answer follows the point
	        		// where it was last raised.
	        		if (myLvl!=4) {updStreak=false;}
	        		curStreak=0;
	        		switch (qType) {
	        			case 1:	curCoff=0;
	        					break;
	        			case 2:	curTfco=0;
	        					break;
	        			case 3:	curCofs=0;
	        					break;
	        			case 4:	curFofc=0;
	        					break;
	        			case 5:	curSofc=0;
	        					break;
	        			default:
	            	}
	        		// Base points by taps used: curScore 3 (one wrong tap) gives sc_reponse_2, 2
	        		// gives sc_reponse_3 and 1 gives 0. Each wrong choice is disabled, so curScore
	        		// does not go below 1.
	        		switch (curScore) {
	    				case 1:	curPoints=0;
	    						break;
	    				case 2: curPoints=sc_reponse_3;
	    						break;
	    				case 3: curPoints=sc_reponse_2;
	    						break;
	        		}
        	}
	    	// Speed multiplier from whole seconds, e.g. 4500 ms gives 4, so sc_mult_2; 6000 ms or
	    	// more gives sc_mult_3.
	    	if (timeElapsed / 1000 < 3) {curPoints=curPoints*sc_mult_1;}
	    	else if (timeElapsed / 1000 < 6) {curPoints=curPoints*sc_mult_2;}
	    	else {curPoints=curPoints*sc_mult_3;}
        	// Combo multiplier once the streak reaches 5, e.g. a streak of 12 uses sc_combo_10.
        	// After a wrong tap curStreak is 0, so none applies.
        	if (curStreak >4) {
        		if (curStreak < 10) { curPoints=curPoints*sc_combo_5;}
        		else if (curStreak < 15) {curPoints=curPoints*sc_combo_10;}
        		else if (curStreak < 20) {curPoints=curPoints*sc_combo_15;}
        		else {curPoints=curPoints*sc_combo_20;}
        	}
        
    	}
    	};
        t.start();

    }
    /**
     * Adds this session to the stored totals and writes them on a new thread. It first writes the
     * best streaks whose upd* flag is set, then the level's four totals under the ids onCreate
     * reads by position; level 99 writes only the flagged streaks. nextQ has already raised
     * bestPoints before this runs.
     */
    protected void updateScoreDB() {
    	Thread t = new Thread() {
            public void run() {
            	globPoints=globPoints+Points;
            	modeRuns++;
            	repCorrect=repCorrect+score;
	        	mDbHelper.open();
	        	if(updStreak) {
	        		mDbHelper.updateStreak("0", String.valueOf(Streak));
	        	}
	        	if(updCoff) {mDbHelper.updateStreak("1", String.valueOf(Coff));}
	        	if(updTfco) {mDbHelper.updateStreak("2", String.valueOf(Tfco));}
	        	if(updCofs) {mDbHelper.updateStreak("3", String.valueOf(Cofs));}
	        	if(updFofc) {mDbHelper.updateStreak("20", String.valueOf(Fofc));}
	        	if(updSofc) {mDbHelper.updateStreak("25", String.valueOf(Sofc));}
	        	switch (myLvl) {
					case 1:	myLvlName=getString(R.string.text_home_easy_run);
							mDbHelper.updateStreak("4", String.valueOf(globPoints));	
							mDbHelper.updateStreak("8", String.valueOf(modeRuns));
							mDbHelper.updateStreak("12", String.valueOf(bestPoints));
							mDbHelper.updateStreak("16", String.valueOf(repCorrect));
							break;
					case 2:	myLvlName=getString(R.string.text_home_medium_run);
							mDbHelper.updateStreak("5", String.valueOf(globPoints));
							mDbHelper.updateStreak("9", String.valueOf(modeRuns));
							mDbHelper.updateStreak("13", String.valueOf(bestPoints));
							mDbHelper.updateStreak("17", String.valueOf(repCorrect));
							break;
					case 3:	myLvlName=getString(R.string.text_home_rank_run);
							mDbHelper.updateStreak("6", String.valueOf(globPoints));
							mDbHelper.updateStreak("10", String.valueOf(modeRuns));
							mDbHelper.updateStreak("14", String.valueOf(bestPoints));
							mDbHelper.updateStreak("18", String.valueOf(repCorrect));
							break;
					case 4: myLvlName=getString(R.string.text_home_survival_run);
							mDbHelper.updateStreak("21", String.valueOf(globPoints));
							mDbHelper.updateStreak("23", String.valueOf(modeRuns));
							mDbHelper.updateStreak("22", String.valueOf(bestPoints));
							mDbHelper.updateStreak("24", String.valueOf(repCorrect));
							break;
					case 99: myLvlName=getString(R.string.text_home_custom_run);
							break;
					default:
	        	}
				mDbHelper.close();
				ScoreUpdated=true;
            }};
            t.start();
            }
    /**
     * Runs on the UI thread through mHandler. The toast shows curStreak as it is at the moment
     * this runs.
     */
    private void updateResultsInUi1() {
        // Back in the UI thread -- show the streak toast
    	Toast toast = Toast.makeText(getApplicationContext(),
    			getString(R.string.toast_streak, curStreak, ""), Toast.LENGTH_SHORT);
    	toast.setGravity(Gravity.BOTTOM | Gravity.RIGHT , 0, 20);
    	toast.show();
    	//Draw a badge if singles runs
        setBadge();
    }
    
    /* Draw a badge if singles runs */
    private void setBadge() {
    	// Only a full-score answer outside level 99 shows a badge. Streak 5 reveals the view with
    	// the first image, 10, 15 and 20 swap the image, and other lengths change nothing; a wrong
    	// tap hides the badge again.
    	if (curScore==numq && myLvl !=99) {
    		switch (curStreak) {
    		case 5:	badgeImage.setVisibility(View.VISIBLE);
    				badgeImage.setImageResource(R.drawable.bonus_x2);
    				break;
    		case 10:
    				badgeImage.setImageResource(R.drawable.bonus_x3);
    				break;
    		case 15: badgeImage.setImageResource(R.drawable.bonus_x4);
    				break;
    		case 20: badgeImage.setImageResource(R.drawable.bonus_x5);
    				break;
    		default:
    		}    	
    	}
    }
    /* Make the SQL Query to DB Provider */
    private void makequery(int qType, int qLevel) {
        // Opens a new DataBaseProvider for each question and closes it once fillarray has filled
        // response, myRep, repcode, mQuestion and qHistory.
        myDbHelper = new DataBaseProvider(this);
        try {
        	
        	myDbHelper.openDataBase();
        	fillarray(qType, qLevel, Conts, nbcont, myrequest, Stats);
        	myDbHelper.close();
        }catch(SQLException sqle){
           throw sqle;
        }
    }
    
    /**
     * Draws numq rows from fetchxrc and picks one at random as the answer. It retries, up to 30
     * times, while that answer already appeared for an earlier question of the same type.
     */
    private String[] fillarray(int qType, int qLevel, int[] qconts, int nbconti, String requestc, float[] stats ) {
    	boolean redondance=true;
    	// When timeElapsed is not 0 the loop is skipped and the previous choices remain; nextQ and
    	// a fresh onCreate both reset timeElapsed to 0 first.
    	if (timeElapsed!=0) {redondance=false;}
	    String[] myCountry = new String[numq];
	    String[] myTown = new String[numq];
	    int k=0;
    	while (redondance && (k < 30)) {
    		try {
	    		k++;
	    		// Each attempt runs the query again, so the rows can differ between attempts; the
	    		// cursor must return at least numq rows.
	    		Cursor geosCursor = myDbHelper.fetchxrc(String.valueOf(numq),String.valueOf(qLevel),qconts,nbconti,requestc,stats);
	        	startManagingCursor(geosCursor);
	            geosCursor.moveToFirst();
	            //reinit redondance
	            redondance=false;
	            Random rand = new Random();
	    	    // rep ranges from 0 to numq-1. repcode and the question text come from that row.
	    	    rep=rand.nextInt(numq);
	    	    for (int i = 0; i < numq; i++) {
		            myCountry[i]=geosCursor.getString(geosCursor.getColumnIndex("country"));
		            myTown[i]=geosCursor.getString(geosCursor.getColumnIndex("capital"));
		            myRep[i]=geosCursor.getString(geosCursor.getColumnIndex("code"));
					// What the choices show: country names for types 1 and 3, capitals for type 2,
					// codes for types 4 and 5.
					switch(qType){
						case 1: response[i]=myCountry[i]; 
								break;
						case 2:	response[i]=myTown[i]; 
								break;
						case 3:	response[i]=myCountry[i];
								break;
						case 4:	response[i]=myRep[i]; 
								break;
						case 5:	response[i]=myRep[i]; 
								break;
	            	}
					if (i==rep) {
						repcode=myRep[rep];
						// qHistory keeps the same string that response holds at rep, so the check
						// below compares like with like. Types 2, 4 and 5 also take the country as
						// the question text.
						switch (qType) {
						case 1: 
							qHistory[curQuestion-1]=myCountry[i];
							break;
						case 2:
							mQuestion=myCountry[i];
							qHistory[curQuestion-1]=myTown[i];
							break;
						case 3:
							qHistory[curQuestion-1]=myCountry[i];
							break;
						case 4:
							mQuestion=myCountry[i];
							qHistory[curQuestion-1]=myRep[i];
							break;
						case 5:
							mQuestion=myCountry[i];
							qHistory[curQuestion-1]=myRep[i];
							break;
						default:
					}// End switch
					
					}// End if 
					geosCursor.moveToNext();
				}// End for loop on numq
				// Compares only with earlier questions of the same type; a match triggers another
				// attempt.
				for (int j=0; j < (curQuestion-1); j++) {
					if (Quizz[j]==qType && (qHistory[j].equals(response[rep]))) {
						redondance=true;
					}
				}
			} catch (Exception ex) { 
				// Any failure, such as reading past too few rows, ends the attempts with the
				// fields as filled so far.
				break;
            }// end try-catch
    		// After the thirtieth attempt the loop stops whatever the outcome, and qHistory is
    		// replaced by a new array of nbQuestion empty slots.
    		if (k==30) qHistory = new String[nbQuestion];
    	}// end while loop
    	
    	return response;
	}
    /**
     * Shared by all eight choice views. It records the time since startTime. On the right choice
     * it starts scoring, blocks further taps and plays a 200 ms nudge whose end moves to the next
     * question. On a wrong choice it lowers curScore, hides the badge and disables that choice.
     */
    View.OnClickListener radio_listener = new View.OnClickListener() {
		public void onClick(View v) {
			currentTime = System.currentTimeMillis();
			 
			// Overwrites timeElapsed with the time since genForm or onRestart set startTime.
			timeElapsed = currentTime - startTime;

			if (FourFlagQ) {
				ImageView rb = (ImageView) v;
				// Compared by view id with the image at rep.
				if (rb.getId() ==  setImageV[rep].getId()) {
					startLongRunningOperation();
					Animation mAnimation = new TranslateAnimation(5, 0, 0, 0);
					mAnimation.setDuration(200);
					mAnimation.setAnimationListener(myAnimListener);
					for (int i=0; i<numq; i++) {
						setImageV[i].setClickable(false);
					}
					rb.setAnimation(mAnimation);
					rb.setEnabled(false);
				}
				else {
					// si mauvaise reponse, finir le questionnaire
					if (myLvl==4 && !ScoreUpdated) {
						// With curQuestion past the last question, the nextQ that follows the
						// right answer ends the run; the points for this question are still added.
						curQuestion=nbQuestion+1;
					}
					curScore--;
					badgeImage.setVisibility(View.GONE);
					// Disable the wrong choice
					rb.setEnabled(false);
					// Dims the rejected image; genForm sets the alpha back to 255.
					rb.setAlpha(90);
				}
			}
			else {
				Button rb = (Button) v;
				if (rb.getId() ==  setRadiobtn[rep].getId()) {
					startLongRunningOperation();
					Animation mAnimation = new TranslateAnimation(5, 0, 0, 0);
					mAnimation.setDuration(200);
					mAnimation.setAnimationListener(myAnimListener);
					for (int i=0; i<numq; i++) {
						setRadiobtn[i].setClickable(false);
					}
					rb.setAnimation(mAnimation);
				}
				else {
					// si mauvaise reponse, finir le questionnaire
					if (myLvl==4 && !ScoreUpdated) {
						curQuestion=nbQuestion+1;
					}
					curScore--;
					badgeImage.setVisibility(View.GONE);
					// Disable the wrong choice
					rb.setEnabled(false);
				}
			}
		}
	};
	
    /**
     * Shows the current question. It restarts startTime and the countdown, updates the header and
     * progress, shows the flag or shape image and the question text for qType, and fills either
     * the four text buttons or the four images. Any exception inside is caught and ignored,
     * leaving the view as far as it got.
     */
    private void genForm(String[] mesQuestions, int qType) {
    	
    	try {
			startTime = System.currentTimeMillis();
			startCountdown();
	    	// The header shows Points, then score.
	    	rightText.setText(new StringBuilder().append(Points).append(" - ").append(score).toString());
	    	
	        mProgress = (ProgressBar) findViewById(R.id.progress);
	        // Secondary progress marks the current question; primary progress counts the questions
	        // answered without a wrong tap.
	        mProgress.setMax(nbQuestion);
	        mProgress.setSecondaryProgress(curQuestion);
	        mProgress.setProgress(score);

	        repcode=repcode.toLowerCase();
	        // getIdentifier looks drawables up by name in the package AUTHORITY and returns 0 when
	        // none exists. The shape drawable uses the same name with _locator appended.
	        int resID = getResources().getIdentifier(repcode , "drawable", AUTHORITY);
	        int resIDShape = getResources().getIdentifier(repcode+"_locator" , "drawable", AUTHORITY);
	        // Feed RadioButtons with questions texts
			switch (qType) {
			case 1:
				leftText.setText (R.string.pref_coff_title);
				FourFlagQ=false;
				group1.setVisibility(View.VISIBLE);
				table4flag.setVisibility(View.GONE);
				image.setImageResource(resID);
				image.setVisibility(View.VISIBLE);
				flagImage2.setVisibility(View.GONE);
				shapeImage2.setVisibility(View.GONE);
				mText.setVisibility(View.GONE);
				mText2.setVisibility(View.GONE);
				break;
			case 2:
				FourFlagQ=false;
				leftText.setText (R.string.pref_tfco_title);
				group1.setVisibility(View.VISIBLE);
				image.setVisibility(View.GONE);
				table4flag.setVisibility(View.GONE);
				flagImage2.setImageResource(resID);
				flagImage2.setVisibility(View.VISIBLE);
				shapeImage2.setImageResource(resIDShape);
				flagImage2.setVisibility(View.VISIBLE);
				shapeImage2.setVisibility(View.VISIBLE);
	    		mText.setText(mQuestion);
				mText.setVisibility(View.VISIBLE);
				mText2.setVisibility(View.GONE);
				break;
			case 3:
				FourFlagQ=false;
				leftText.setText (R.string.pref_cofs_title);
				group1.setVisibility(View.VISIBLE);
				flagImage2.setVisibility(View.GONE);
				table4flag.setVisibility(View.GONE);
				shapeImage2.setVisibility(View.GONE);
				mText.setVisibility(View.GONE);
				image.setImageResource(resIDShape);
				image.setVisibility(View.VISIBLE);
				mText2.setVisibility(View.GONE);
				break;
			case 4:
				leftText.setText (R.string.pref_fofc_title);
				FourFlagQ=true;
				group1.setVisibility(View.GONE);
				flagImage2.setVisibility(View.GONE);
				shapeImage2.setVisibility(View.GONE);
				image.setVisibility(View.GONE);
				mText.setVisibility(View.GONE);
				image.setVisibility(View.GONE);
				mText2.setText(mQuestion);
				mText2.setVisibility(View.VISIBLE);
				for (int i = 0; i < numq; i++) {
					// Each choice image is the flag named by its code. Resetting the enabled state
					// and alpha undoes what wrong taps changed.
					setImageV[i].setImageResource(getResources().getIdentifier(myRep[i].toLowerCase() , "drawable", AUTHORITY));
					setImageV[i].setOnClickListener(radio_listener);
					setImageV[i].setEnabled(true);
					setImageV[i].setVisibility(View.VISIBLE);
					setImageV[i].setAlpha(255);
				}
				table4flag.setVisibility(View.VISIBLE);
				break;
			case 5:
				leftText.setText (R.string.pref_sofc_title);
				FourFlagQ=true;
				group1.setVisibility(View.GONE);
				flagImage2.setVisibility(View.GONE);
				shapeImage2.setVisibility(View.GONE);
				image.setVisibility(View.GONE);
				mText.setVisibility(View.GONE);
				image.setVisibility(View.GONE);
				mText2.setText(mQuestion);
				mText2.setVisibility(View.VISIBLE);
				for (int i = 0; i < numq; i++) {
					setImageV[i].setImageResource(getResources().getIdentifier(myRep[i].toLowerCase()+"_locator" , "drawable", AUTHORITY));
					setImageV[i].setOnClickListener(radio_listener);
					setImageV[i].setEnabled(true);
					setImageV[i].setVisibility(View.VISIBLE);
					setImageV[i].setAlpha(255);
				}
				table4flag.setVisibility(View.VISIBLE);
				break;
			}
			// The buttons are bound on every call. In image modes they are disabled and the images
			// take the taps; otherwise the reverse.
			setRadiobtn[0] = (Button) findViewById(R.id.radio0);
			setRadiobtn[1] = (Button) findViewById(R.id.radio1);
			setRadiobtn[2] = (Button) findViewById(R.id.radio2);
			setRadiobtn[3] = (Button) findViewById(R.id.radio3);
			for (int i = 0; i < numq; i++) {
				if (FourFlagQ) {
					setRadiobtn[i].setClickable(false);
					setRadiobtn[i].setEnabled(false);
					setImageV[i].setClickable(true);
				}
				else {
					setRadiobtn[i].setText(mesQuestions[i]);
					setRadiobtn[i].setOnClickListener(radio_listener);
					setRadiobtn[i].setClickable(true);
					setRadiobtn[i].setEnabled(true);
					setImageV[i].setClickable(false);
				}
			}// end for loop
        	// Redraws the badge, for example after recreation. setBadge acts only at streaks 5,
        	// 10, 15 and 20.
        	if (curStreak > 4) { setBadge();}
	        } catch (Exception ex) {
	        }// end try-catch
    }
    /**
     * When the right answer's animation ends, adds the answer time and curPoints to the totals,
     * then moves on to the next question.
     */
    Animation.AnimationListener myAnimListener = new Animation.AnimationListener() {
		public void onAnimationEnd(Animation animation) {
			totalTime+=timeElapsed;
			Points=Points+curPoints;
	        nextQ();
		}
		
		public void onAnimationRepeat(Animation animation) {
		}   
		public void onAnimationStart(Animation animation) {
		}
	};

    @Override
    protected void onSaveInstanceState(Bundle outState) {
    	// Adds the time since startTime to any time already carried over, so several recreations
    	// during one question keep summing. The timer is stopped because a new one starts from
    	// this value.
    	currentTime = System.currentTimeMillis();
    	timeElapsed=currentTime-startTime+timeElapsed;
		counter.cancel();
    	outState.putLong("timer", timeElapsed);
    	outState.putStringArray(CURRENT_CONTENT, response);
    	outState.putStringArray(CURRENT_HISTORY, qHistory);
    	outState.putStringArray(CURRENT_REPS, myRep);
    	outState.putString(CURRENT_ANSWER, repcode);
    	outState.putString(CURRENT_MQUESTION, mQuestion);
    	outState.putInt(CURRENT_QUEST, curQuestion);
    	outState.putInt(CURRENT_RB, rep);
    	outState.putInt(CURRENT_SCORE, score);
    	outState.putInt(CURRENT_QTYPE, qType);
    	outState.putInt(CURRENT_POINTS, Points);
    	outState.putLong(CURRENT_TOTALTIME, totalTime);
    	outState.putInt("Streak", Streak);
    	outState.putInt("Coff", Coff);
    	outState.putInt("Tfco", Tfco);
    	outState.putInt("Cofs", Cofs);
    	outState.putInt("Fofc", Fofc);
    	outState.putInt("Sofc", Sofc);
    	outState.putInt("curStreak", curStreak);
    	outState.putInt("curBestStreak", curBestStreak);
    	outState.putInt("curCoff", curCoff);
    	outState.putInt("curTfco", curTfco);
    	outState.putInt("curCofs", curCofs);
    	outState.putInt("curFofc", curFofc);
    	outState.putInt("curSofc", curSofc);
    	outState.putBoolean("updStreak", updStreak);
    	outState.putBoolean("updCoff", updCoff);
    	outState.putBoolean("updTfco", updTfco);
    	outState.putBoolean("updCofs", updCofs);
    	outState.putBoolean("updFofc", updFofc);
    	outState.putBoolean("updSofc", updSofc);
    	// finishedB lets onCreate close a recreated activity whose end dialog was already shown.
    	outState.putBoolean("finishedB", finishedB);
    	outState.putInt("globPoints", globPoints);
    	outState.putInt("bestPoints", bestPoints);
    	outState.putInt("modeRuns", modeRuns);
    	outState.putInt("repCorrect", repCorrect);
    	
    }
    public void onStart()
    {
        super.onStart();  //Always call the superclass method first

    }

    @Override
    public void onStop() {
	    super.onStop();
    	// Stops the timer while the activity is not visible, so it cannot call nextQ in the
    	// background; onRestart starts a new one.
    	counter.cancel();

    }
    @Override
    protected void onRestart() {
    	super.onRestart();
    	// Starts again the countdown that onStop cancelled, with what onSaveInstanceState left of
    	// it, as genForm does after a restore.
    	if (myCountd < 999 && !finishedB) {
    	    startTime = System.currentTimeMillis();
    	    startCountdown();
    	}
    }
    /**
     * A countdown of 999 or more means no timer. Otherwise it runs for what is left, e.g. myCountd
     * 10 and timeElapsed 4200 gives 5800 ms after a restore. The timer it replaces is cancelled
     * first, in case onRestart started it again during the answer's animation.
     */
    private void startCountdown() {
    	if (myCountd < 999) {
    	    counter.cancel();
    	    counter= new MyCount(myCountd*1000-timeElapsed);
    	    counter.start();
    	}
    }
    @Override
    protected void onDestroy() {
    	super.onDestroy();
    }

    // Read Streak info
    private void ReadStreak () { 
		// Copies every row of the streak table into the three arrays in cursor order, then takes
		// the best streaks from positions 0, 1, 2, 3, 20 and 25, which match the ids updateScoreDB
		// writes. The table must have at least 26 rows of numeric values, and the adapter must be
		// open.
		mGeoStreakCursor = mDbHelper.fetchAllStreak();
		startManagingCursor(mGeoStreakCursor);
		mStreakTitle=new String[mGeoStreakCursor.getCount()]; 
		mStreakValue=new String[mGeoStreakCursor.getCount()]; 
		mStreakId=new String[mGeoStreakCursor.getCount()]; 
		final  int titleColumn = mGeoStreakCursor.getColumnIndex("title");
		final  int valueColumn = mGeoStreakCursor.getColumnIndex("value");
		final  int idColumn = mGeoStreakCursor.getColumnIndex("_id");
	            
		if(mGeoStreakCursor != null) {
				mGeoStreakCursor.moveToFirst();				
				if(mGeoStreakCursor.isFirst()) {
					for(int i = 0; i < mStreakValue.length; i++) {
						mStreakTitle[i] = mGeoStreakCursor.getString(titleColumn);
						mStreakValue[i] = mGeoStreakCursor.getString(valueColumn);
						mStreakId[i] = mGeoStreakCursor.getString(idColumn);
					
						mGeoStreakCursor.moveToNext();
					}
				}
		Streak=Integer.parseInt(mStreakValue[0]);
		Coff=Integer.parseInt(mStreakValue[1]);
		Tfco=Integer.parseInt(mStreakValue[2]);
		Cofs=Integer.parseInt(mStreakValue[3]);
		Fofc=Integer.parseInt(mStreakValue[20]);
		Sofc=Integer.parseInt(mStreakValue[25]);
		}
	}
    /**
     * Advances to the next question. After the last one it finishes the run: it updates
     * bestPoints, starts updateScoreDB and shows the score dialog.
     */
    private void nextQ() {

		curQuestion++;
		if (curQuestion < nbQuestion+1 ) {
			// Per-question state is reset before the query, so fillarray runs and the timer starts
			// with the full allowance.
			curScore=numq;
			curPoints =0;
			timeElapsed=0;
			qType=Quizz[curQuestion-1];				
			makequery(qType,myLevel);
			genForm(response,qType);
		} 
		else {
			// bestScore adds the best-score mark to the dialog title.
			if (bestPoints < Points) {
				bestPoints=Points;
				bestScore=true;
			}
			updateScoreDB();
			switch (myLvl) {
				case 1:	myLvlName=getString(R.string.text_home_easy_run);
					break;
				case 2:	myLvlName=getString(R.string.text_home_medium_run);
					break;
				case 3:	myLvlName=getString(R.string.text_home_rank_run);
					break;
				case 4: myLvlName=getString(R.string.text_home_survival_run);
					break;
				case 99: myLvlName=getString(R.string.text_home_custom_run);
					break;
				default:
			}
			LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
			View layout = inflater.inflate(R.layout.score_dialog,(ViewGroup) findViewById(R.id.layout_root));
			ImageView image = (ImageView) layout.findViewById(R.id.image_view_d);
			
			TextView text = (TextView) layout.findViewById(R.id.text);
			RatingBar ratingb = (RatingBar) layout.findViewById(R.id.RatingBar01);
			// Custom and level 4 runs show avatar 20 and no rating.
			if (myLvl==99 || myLvl==4) {
				myRank=20;
				ratingb.setVisibility(View.GONE);

			}
			else {
				// Integer division happens before the float conversion, e.g. Points 1234,
				// sc_rank_nb 10 and sc_rank_max 2000 give 12340/2000 = 6, so avatar_6 and
				// RankTitle[6]. RankTitle and an avatar drawable must exist for every rank
				// reached.
				float myRankf=Points*sc_rank_nb/sc_rank_max;
				myRank=(int) Math.floor(myRankf);
	            ratingb.setMax(sc_rank_max);
				ratingb.setRating(Points*10/sc_rank_max);
			}
			final int myResID = getResources().getIdentifier("avatar_"+String.valueOf(myRank), "drawable", AUTHORITY);

			image.setImageResource(myResID);
			
			// Level 4 uses a text without the question count and with the stored overall streak;
			// the other levels show this run's best streak.
			if (myLvl==4) {
				text.setText(Html.fromHtml(getString(R.string.text_scoresurv_alert_text,
						RankTitle[myRank], Points, String.valueOf(totalTime/1000), String.valueOf(score), myLvlName, bestPoints, Streak)));
			}
			else {
			text.setText(Html.fromHtml(getString(R.string.text_score_alert_text,
				RankTitle[myRank], Points, nbQuestion, String.valueOf(totalTime/1000), String.valueOf(score), String.valueOf(curBestStreak), myLvlName, bestPoints)));
			}
		    AlertDialog.Builder builder = new AlertDialog.Builder(this);
		    builder.setView(layout);
			AlertDialog alertDialog =builder.create();
			if (bestScore)
				{alertDialog.setTitle(getString(R.string.text_score_alert_title)+" "+getString(R.string.text_score_alert_best));}
			else
				{alertDialog.setTitle(R.string.text_score_alert_title);}
			switch (myLvl) {
				case 1:	alertDialog.setIcon(R.drawable.ic_button_globe);
					break;
				case 2:	alertDialog.setIcon(R.drawable.ic_button_star);
					break;
				case 3:
					alertDialog.setIcon(R.drawable.ic_launcher_star);
					break;
				case 4: alertDialog.setIcon(R.drawable.ic_survival);
					break;
				case 99: alertDialog.setIcon(R.drawable.ic_button_sett);
					break;
				default:
			}
			// OK and cancel both close the activity.
			alertDialog.setButton("OK", new DialogInterface.OnClickListener() {
		    	public void onClick(DialogInterface dialog, int which){
		        	dialog.dismiss();
		            finish();
		           }
		        	});
			alertDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
		    	public void onCancel(DialogInterface dialog) {
		    		dialog.dismiss();
		       		finish();
		    	}
		    });
			// Set before the dialog is shown, so a recreation while the dialog is up closes the
			// activity.
			finishedB=true;
			alertDialog.show();
		}
    }
    /**
     * Per-question countdown. It shows the whole seconds left and, on expiry, treats the question
     * as missed.
     */
    public class MyCount extends CountDownTimer{  
        public MyCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);  
        }  

        /**
         * Ticks once per second.
         */
        public MyCount(long millisInFuture) {
            super(millisInFuture, 1000);  
        }  
        
        @Override
        public void onFinish() {  
        	// A time-out counts the full allowance toward totalTime, resets the streak and, in
        	// level 4, ends the run; no points are added.
        	totalTime+=myCountd*1000;
        	((TextView)findViewById(R.id.text_countd)).setText("0");
	        badgeImage.setVisibility(View.GONE);
	        curStreak=0;
			myIdle+=1;
			if (myLvl==4) {
				curQuestion=nbQuestion+1;

			}
        	nextQ();
        }  
  
        @Override
        public void onTick(long millisUntilFinished){  
        	TextView  mText3 = (TextView) findViewById(R.id.text_countd);
        	// Shows whole seconds left, rounded down, e.g. 5800 ms shows 5.
        	mText3.setText(String.valueOf(millisUntilFinished /1000)); 
            }  
    }

}
