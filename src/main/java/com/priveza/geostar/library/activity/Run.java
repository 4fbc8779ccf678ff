package com.priveza.geostar.library.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.priveza.geostar.library.GeoStar;
import com.priveza.geostar.library.R;

/**
 * Display the main menu and generate the Quizz request
 */

public final class Run extends Activity {

	public final int QUERY_ACTIVITY = 0;
	private String AUTHORITY = "";

	private Boolean coffb = false;
	private Boolean cofsEnabled = false;
	private Boolean tfcoEnabled = false;
	private Boolean fofcEnabled = false;
	private Boolean sofcEnabled = false;
	private Boolean cont_1b = false;
	private Boolean cont_2b = false;
	private Boolean cont_3b = false;
	private Boolean cont_4b = false;
	private Boolean cont_5b = false;
	private Boolean isFull  = false;
	private int countd = 0;
	private int nbcount = 0;
	private int[] selectedConts = new int[5];
	private int level = 0;
	private int nbQuestions = 12;

	//Buttons listeners
	private View.OnClickListener button_run_listener = new View.OnClickListener() {
		public void onClick(View v) {
			Intent intent = new Intent();
			intent.setClass(Run.this , Query.class);

			// all contents are always selected in these modes (rank, easy, medium, survival)
			boolean[] myCont_all_Quizz = {true,true,true,true,true};

			// Do not launch the quiz when an external link was opened
			boolean isLink = false;

			// Checking the level button to start the game
			// Menu rank mode
			if (v.getId() ==  R.id.button_home_rank_run){

				// Rank, easy and medium send 24 questions with countdown 12. Types 4 and 5 are
				// enabled only in the full version.
				intent.putExtra(AUTHORITY +".QUIZZ" , GenerateTypeQuizz(true,true,true,isFull,isFull,24,12));

				// GenerateRequest must run before nbcount is read for the NBCONT extra, since it
				// sets nbcount.
				intent.putExtra(AUTHORITY +".REQUEST" , GenerateRequest(myCont_all_Quizz));
				intent.putExtra(AUTHORITY + ".CONTS" , selectedConts);
				intent.putExtra(AUTHORITY + ".STAT" , GenerateProbCont(myCont_all_Quizz));
				intent.putExtra(AUTHORITY + ".NBCONT" , nbcount);

				level = 3;

			}//Menu easy mode
			else if(v.getId() == R.id.button_home_easy_run){

				level = 1;
				intent.putExtra(AUTHORITY +".QUIZZ" , GenerateTypeQuizz(true,true,true,isFull,isFull,24,12));
				intent.putExtra(AUTHORITY +".REQUEST" , GenerateRequest(myCont_all_Quizz));
				intent.putExtra(AUTHORITY + ".CONTS" , selectedConts);
				intent.putExtra(AUTHORITY + ".STAT" , GenerateProbCont(myCont_all_Quizz));
				intent.putExtra(AUTHORITY + ".NBCONT" , nbcount);

			}//Menu normal mode
			else if(v.getId() == R.id.button_home_medium_run){

				level = 2;
				intent.putExtra(AUTHORITY +".QUIZZ" , GenerateTypeQuizz(true,true,true,isFull,isFull,24,12));
				intent.putExtra(AUTHORITY +".REQUEST" , GenerateRequest(myCont_all_Quizz));
				intent.putExtra(AUTHORITY + ".CONTS" , selectedConts);
				intent.putExtra(AUTHORITY + ".STAT" , GenerateProbCont(myCont_all_Quizz));
				intent.putExtra(AUTHORITY + ".NBCONT" , nbcount);

			}//Menu custom mode
			else if(v.getId() == R.id.button_home_custom_run){

				ReadSettings();

				// This overwrites the level read in ReadSettings, so the LEVEL extra is 99. The
				// preference level reaches only the application state.
				level = 99;
				intent.putExtra(AUTHORITY + ".QUIZZ" ,GenerateTypeQuizz(coffb,tfcoEnabled,cofsEnabled,fofcEnabled,sofcEnabled,nbQuestions,countd));
				boolean[] myCont_Quizz = {cont_1b,cont_2b,cont_3b,cont_4b,cont_5b};
				intent.putExtra(AUTHORITY +".REQUEST" , GenerateRequest(myCont_Quizz));

				intent.putExtra(AUTHORITY + ".CONTS" , selectedConts);
				intent.putExtra(AUTHORITY + ".STAT" , GenerateProbCont(myCont_Quizz));
				intent.putExtra(AUTHORITY + ".NBCONT" , nbcount);

			}//Menu survival mode (Full only)
			else if(v.getId() == R.id.button_home_survival_run){
				// Survival uses 999 as the question count.
				intent.putExtra(AUTHORITY +".QUIZZ" , GenerateTypeQuizz(true,true,true,isFull,isFull,999,12));

				intent.putExtra(AUTHORITY +".REQUEST" , GenerateRequest(myCont_all_Quizz));
				intent.putExtra(AUTHORITY + ".CONTS" , selectedConts);
				intent.putExtra(AUTHORITY + ".STAT" , GenerateProbCont(myCont_all_Quizz));
				intent.putExtra(AUTHORITY + ".NBCONT" , nbcount);

				level = 4;
			}//Menu get full (free version only)
			else if(v.getId() ==  R.id.button_home_get_full){
				Uri uri = Uri.parse("http://market.android.com/details?id=com.priveza.geostar&referrer=utm_source%3Dgeostarfree%26utm_medium%3Dmenu%26utm_term%3Dgetfull%26utm_campaign%3D"
						+getString(R.string.app_number));
				startActivity(new Intent(Intent.ACTION_VIEW, uri));
				isLink=true;
			}//Menu like image
			else if(v.getId() ==  R.id.img_like){
				Uri uri = Uri.parse("http://goo.gl/30ctu");
				startActivity(new Intent(Intent.ACTION_VIEW, uri));
				isLink=true;
			}//Menu gp image
			else if(v.getId() ==  R.id.img_gp){
				Uri uri = Uri.parse("http://goo.gl/10fL0");
				startActivity(new Intent(Intent.ACTION_VIEW, uri));
				isLink=true;
			}

			// The level field is kept between clicks, so a link click reuses the last level. That
			// intent is never started.
			intent.putExtra(AUTHORITY + ".LEVEL" , level);
			if(!isLink)startActivityForResult(intent, QUERY_ACTIVITY);

		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		GeoStar.updateLanguage(this);

		super.onCreate(savedInstanceState);

		setContentView(R.layout.run);

		AUTHORITY = getString(R.string.AUTHORITY);

		// Get buttons and link  actions (listeners)
		Button rank_button = (Button) findViewById(R.id.button_home_rank_run);
		rank_button.setOnClickListener(button_run_listener);

		Button custom_button = (Button) findViewById(R.id.button_home_custom_run);
		custom_button.setOnClickListener(button_run_listener);

		Button easy_button = (Button) findViewById(R.id.button_home_easy_run);
		easy_button.setOnClickListener(button_run_listener);

		Button normal_button = (Button) findViewById(R.id.button_home_medium_run);
		normal_button.setOnClickListener(button_run_listener);

		Button survival_button = (Button) findViewById(R.id.button_home_survival_run);
		survival_button.setOnClickListener(button_run_listener);

		Button get_full_button = (Button) findViewById(R.id.button_home_get_full);
		get_full_button.setOnClickListener(button_run_listener);

		ImageView img_like = (ImageView) findViewById(R.id.img_like);
		img_like.setOnClickListener(button_run_listener);

		ImageView img_gp = (ImageView) findViewById(R.id.img_gp);
		img_gp.setOnClickListener(button_run_listener);

		// The full version is detected by AUTHORITY matching this package name. Only the free
		// version shows the get-full button, and only the full version shows survival.
		if(AUTHORITY.equals("com.priveza.geostar")){
			get_full_button.setVisibility(View.GONE);
			isFull=true;
		}
		else{
			survival_button.setVisibility(View.GONE);
			isFull=false;
		}

	}

	private void ReadSettings(){

		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getBaseContext());

		coffb = prefs.getBoolean("coff", false);
		tfcoEnabled = prefs.getBoolean("tfco", false);
		cofsEnabled = prefs.getBoolean("cofs", false);
		fofcEnabled = prefs.getBoolean("fofc", false);
		sofcEnabled = prefs.getBoolean("sofc", false);

		cont_1b = prefs.getBoolean("cont_1",false);
		cont_2b = prefs.getBoolean("cont_2",false);
		cont_3b = prefs.getBoolean("cont_3",false);
		cont_4b = prefs.getBoolean("cont_4",false);
		cont_5b = prefs.getBoolean("cont_5",false);

		// If no entry is checked, all five are selected, so the request is never empty.
		if(!(cont_1b || cont_2b || cont_3b || cont_4b || cont_5b)){
			cont_1b = cont_2b = cont_3b = cont_4b = cont_5b = true;
		}

		String mycountd = prefs.getString("countd", "12");

		// The no-timer choice maps to 999. Any other value must be numeric or parseInt throws
		// NumberFormatException.
		if(mycountd.equals(getString(R.string.notimer))){
			countd = 999;
		}
		else{
			countd = Integer.parseInt(mycountd);
		}

		// store the level from the preferences in the application state
		level = Integer.parseInt(prefs.getString("level","0"));
		GeoStar appState = (GeoStar)getApplicationContext();
		appState.setMyLevel(level);

		nbQuestions = Integer.parseInt(prefs.getString("nbq", "12"));
	}

	//Build an array of question that will be asked to the user
	private int[] GenerateTypeQuizz(boolean myCoffb , boolean myTfcob, boolean myCofsb,boolean myFofcb,boolean mySofcb,int myNbquest,int myCountd){

		// With no type enabled, the first three are forced on, so myBool always has a non-zero
		// entry and the skip loop below always finds one.
		if(!(myCoffb || myTfcob || myCofsb || myFofcb || mySofcb)){
			myCoffb = myTfcob = myCofsb = true;
		}

		//Nb Questions
		GeoStar appState = (GeoStar)getApplicationContext();
		// Also stores the question count and countdown in the application state as a side effect
		// of building the quiz.
		appState.setNbQuestion(myNbquest);
		appState.setMyCountd(myCountd);

		//Fill myTypeQuizz by cycling through the enabled quiz types
		int[] myTypeQuizz = new int[myNbquest];

		int[] myBool = new int[5];

		myBool[0] = myCoffb ? 1 : 0;
		myBool[1] = myTfcob ? 2 : 0;
		myBool[2] = myCofsb ? 3 : 0;
		myBool[3] = myFofcb ? 4 : 0;
		myBool[4] = mySofcb ? 5 : 0;


		int j=0;

		//fill the questions
		for(int i = 0 ;i <myNbquest ;i++){
			int c = 0;
			// Skips disabled types, wrapping past index 4; c caps the scan at one full turn.
			// Example with types 1 and 4 enabled and 4 questions: {1,4,1,4}.
			while((myBool[j%5] == 0) && (c<5)){c++;j++;}
			myTypeQuizz[i] = myBool[j%5];
			j++;
		}

		return myTypeQuizz;
	}

	// Build the request string, e.g. "(1 ,2 ,5)"
	// Check which cont is ask in order to get the right request
	private String GenerateRequest (boolean[] qConts){
		String myrequest = "(";

		int k=0;

		for (int i=0;i<5;i++){
			if( qConts[i]){
				if(myrequest.length() > 1){
					myrequest += " ,";
				}
				k++;
				myrequest += i+1;
			}

			// nbcount is set on every pass and ends equal to the number of selected entries; no
			// selection gives "()" and 0.
			nbcount = k;
		}
		return myrequest+")";
	}

	// Fill selectedConts with the cont numbers asked and lprob with their counts
	// selectedConts = {1,2,5}, lprob = {count1,count2,count5}
	// accumulated sum for each temp selected unit and then normalized by the sum count of all selected units
	private float[] GenerateProbCont(boolean[] qConts){

		int k=0;
		int sumcount=0;
		// Builds the lower bound of each selected entry's share, as fetchxrc reads it. With entries
		// 1, 2 and 5 selected, the sums before each are 0, 54 and 101 of 115, giving
		// {0, 0.470, 0.878, 0, 0}.
		int[] countcont = {54,47,45,35,14};
		int[] lprob = new int[5];
		float[] sprob = new float[5];

		for (int i=0;i<5;i++){
			if(qConts[i]){
				sprob[k] = sumcount;
				sumcount += countcont[i];
				lprob[k] = countcont[i];
				// selectedConts is a shared field that is not cleared, so entries at index k and
				// beyond keep values from an earlier call.
				selectedConts[k] = i+1;
				k++;
			}
		}

		// normalize sprob to 1
		for(int i=0;i<k;i++){
			sprob[i] = sprob[i]/sumcount;
		}

		return sprob;
	}

	@Override
	public void onStart() {
		super.onStart();
	}

	@Override
	public void onStop() {
		super.onStop();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

}
