/*
 * Shows the hall-of-fame statistics and lets the user reset them. On creation it reads every row
 * of the streak table into three parallel arrays in cursor order and closes the adapter. fillScore
 * then copies values from fixed positions of mStreakValue into the text views, deriving a
 * percentage and a quotient for each of the easy, medium and rank modes. The reset button reopens
 * the adapter, zeroes a fixed set of rows, rereads the table and redraws. Positions follow cursor
 * order, not row ids, so the screen depends on the order and count of rows the query returns.
 */
package com.priveza.geostar.library.activity;

import android.app.Activity;
import android.database.Cursor;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.priveza.geostar.library.R;
import com.priveza.geostar.library.provider.GeoStarDbAdapter;

public final class Hof extends Activity {

	private String AUTHORITY = "";
	private GeoStarDbAdapter mDbHelper;
    private String[] mStreakValue;
    private String[] mStreakId;
    private String[] mStreakTitle;
    
    private TextView easyBestText;
    private TextView mediumBestText;
    private TextView rankBestText;
    private TextView survivalBestText;
    private TextView easyTotalText;
    private TextView mediumTotalText;
    private TextView rankTotalText;
    private TextView easyScorebyqText;
    private TextView mediumScorebyqText;
    private TextView rankScorebyqText;
    private TextView easyRatioText;
    private TextView mediumRatioText;
    private TextView rankRatioText;
    private TextView streakStreakText;
    
    private Cursor mGeoStreakCursor; 
    private int quest_nb;
    /**
     * Decides whether the survival best is shown; set once in onCreate from AUTHORITY.
     */
    private Boolean isFull = false;
    private float myratio = 0;
    private float myquotient = 0;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        com.priveza.geostar.library.GeoStar.updateLanguage(this);
        super.onCreate(savedInstanceState);
        AUTHORITY = getString(R.string.AUTHORITY);
    	
        // Only the build whose AUTHORITY is "com.priveza.geostar" counts as full. Any other
        // build shows N/A for the survival best.
        if(AUTHORITY.equals("com.priveza.geostar")) {
	    	isFull = true;
	    } else {
	    	isFull=false;
	    }
        // Integer from resources that multiplies the divisor of each percentage in fillScore.
        quest_nb = this.getResources().getInteger(R.integer.quest_nb);
        
        this.setContentView(R.layout.hof);
        easyBestText = (TextView)this.findViewById(R.id.text_easy_best);
	    mediumBestText = (TextView)this.findViewById(R.id.text_medium_best);
	    rankBestText = (TextView)this.findViewById(R.id.text_rank_best);
	    survivalBestText = (TextView)this.findViewById(R.id.text_survival_best);
	    easyTotalText = (TextView)this.findViewById(R.id.text_easy_total);
	    mediumTotalText = (TextView)this.findViewById(R.id.text_medium_total);
	    rankTotalText = (TextView)this.findViewById(R.id.text_rank_total);
	    easyScorebyqText = (TextView)this.findViewById(R.id.text_easy_scorebyq);
	    mediumScorebyqText = (TextView)this.findViewById(R.id.text_medium_scorebyq);
	    rankScorebyqText = (TextView)this.findViewById(R.id.text_rank_scorebyq);
	    easyRatioText = (TextView)this.findViewById(R.id.text_easy_ratio);
	    mediumRatioText = (TextView)this.findViewById(R.id.text_medium_ratio);
	    rankRatioText = (TextView)this.findViewById(R.id.text_rank_ratio);
	    streakStreakText = (TextView)this.findViewById(R.id.text_streak_streak);
	    Button resetBtn = (Button)this.findViewById(R.id.button_hof_reset);
	    resetBtn.setOnClickListener(resetBtn_listener);
	   
        mDbHelper = new GeoStarDbAdapter(this);
        mDbHelper.open();
        // ReadStreak needs the adapter open, so it runs between open and close. fillScore then
        // works only from the arrays.
        ReadStreak();
        mDbHelper.close();
        fillScore();
    }
    public void fillScore() {
    	// on affiche le score actualise
        easyBestText.setText(mStreakValue[12]);
        // fillScore reads positions up to 22, so the cursor must hold at least 23 rows or an array
        // access throws.
        mediumBestText.setText(mStreakValue[13]);
        rankBestText.setText(mStreakValue[14]);
        if(isFull) {
        	survivalBestText.setText(mStreakValue[22]);
        }else {
        	survivalBestText.setText("N/A");
        }
        easyTotalText.setText(mStreakValue[4]);
        mediumTotalText.setText(mStreakValue[5]);
        rankTotalText.setText(mStreakValue[6]);
        // Both of these views are overwritten below by a quotient or by "0", so the values set
        // here never remain.
        easyScorebyqText.setText(mStreakValue[16]);
        mediumScorebyqText.setText(mStreakValue[17]);
        streakStreakText.setText(mStreakValue[0]);
        
        // For the rank mode the divisor is position 10, and this check keeps it from being zero.
        // Both divisions are integer divisions done before the float assignment. With 7 at
        // position 18, 3 at position 10 and quest_nb 10, myratio is 700 / 30 = 23, shown as
        // "23.0". With 45 at position 6, myquotient is 45 / 3 = 15, shown as "15.0".
        if (Integer.parseInt(mStreakValue[10])!=0) {
        	myratio = (Integer.parseInt(mStreakValue[18])*100)/(Integer.parseInt(mStreakValue[10])*quest_nb);
    		myquotient = Integer.parseInt(mStreakValue[6])/Integer.parseInt(mStreakValue[10]);
    		rankRatioText.setText(String.valueOf(myratio));
			rankScorebyqText.setText(String.valueOf(myquotient));
        } else{
    		rankRatioText.setText("0");
			rankScorebyqText.setText("0");
        }
        
        // Same pattern for easy with positions 16, 8 and 4, and below for medium with 17, 9 and 5.
        // A zero divisor shows "0" in both fields.
        if (Integer.parseInt(mStreakValue[8])!=0) {
        	myratio = (Integer.parseInt(mStreakValue[16])*100)/(Integer.parseInt(mStreakValue[8])*quest_nb);
    		myquotient = Integer.parseInt(mStreakValue[4])/Integer.parseInt(mStreakValue[8]);
    		easyScorebyqText.setText(String.valueOf(myquotient));
    		easyRatioText.setText(String.valueOf(myratio));
        }else{
    		easyRatioText.setText("0");
			easyScorebyqText.setText("0");
        }
        
        if (Integer.parseInt(mStreakValue[9])!=0) {
        	myratio = (Integer.parseInt(mStreakValue[17])*100)/(Integer.parseInt(mStreakValue[9])*quest_nb);
    		myquotient = Integer.parseInt(mStreakValue[5])/Integer.parseInt(mStreakValue[9]);
    		mediumScorebyqText.setText(String.valueOf(myquotient));
    		mediumRatioText.setText(String.valueOf(myratio));
        }else{
    		mediumRatioText.setText("0");
			mediumScorebyqText.setText("0");
        }
        
		
    }
    private View.OnClickListener resetBtn_listener = new View.OnClickListener()   {
		public void onClick(View v) {
			mDbHelper.open();
	        
	        // Zeroes the rows whose ids are 4 through 23, then row 0, passing each id as a string;
	        // rows 1 to 3 keep their values.
	        for(int i = 4;i<24;i++){
	    	    mDbHelper.updateStreak(String.valueOf(i),"0");
	    }
	    mDbHelper.updateStreak(String.valueOf(0),"0");
	    // The table is reread while the adapter is still open, then fillScore redraws from the
	    // fresh arrays.
	    ReadStreak();
        mDbHelper.close();
        fillScore();
		}

	};
	 @Override
	protected void onDestroy() {
		super.onDestroy();
	}
	 @Override
		public void onStop() {
			super.onStop();
		}
    private void ReadStreak(){
        mGeoStreakCursor = mDbHelper.fetchAllStreak();
        startManagingCursor(mGeoStreakCursor);
       
        // The arrays are sized from the row count and filled by position, so index i holds the
        // i-th row in the order fetchAllStreak returns.
        mStreakTitle = new String[mGeoStreakCursor.getCount()];
        mStreakValue = new String[mGeoStreakCursor.getCount()];
        mStreakId = new String[mGeoStreakCursor.getCount()];
        int titleColumn = mGeoStreakCursor.getColumnIndex("title");
        int valueColumn = mGeoStreakCursor.getColumnIndex("value");
        int idColumn = mGeoStreakCursor.getColumnIndex("_id");
        if ((mGeoStreakCursor != null)) {
	        mGeoStreakCursor.moveToFirst();
	        // On an empty cursor isFirst is false and the arrays stay at length zero.
	        if (mGeoStreakCursor.isFirst()) {
	            for (int i=0; i< mStreakValue.length;i++){       
	                mStreakTitle[i] = mGeoStreakCursor.getString(titleColumn);
	                mStreakValue[i] = mGeoStreakCursor.getString(valueColumn);
	                mStreakId[i]= mGeoStreakCursor.getString(idColumn);
	                mGeoStreakCursor.moveToNext();
	            }
	        }
        }
    }
	
}
