/*
 * Shows one card at a time for the countries of a continent: flag, locator map, country name and
 * capital, with previous and next buttons that cycle through them. onCreate queries the database
 * for the continent named in the intent, copies three columns into parallel arrays and closes the
 * database. After that, navigation reads only those arrays. The first card is picked at random.
 * The shared click listener moves the index with wraparound, and displayFiche loads the images by
 * name from the drawables.
 */
package com.priveza.geostar.library.activity;

import android.app.Activity;
import android.database.Cursor;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.priveza.geostar.library.R;
import com.priveza.geostar.library.provider.DataBaseProvider;

import java.util.Random;

public class Fiche extends Activity {
	private String AUTHORITY = "";
	private DataBaseProvider myDbHelper;
	private Cursor geosCursor;
	private ImageView flagImage;
	private ImageView shapeImage;
	private TextView countText;
	private TextView capText;
	private String[] myCountry;
	private String[] myTown;
	private String[] myCode;	 
	private int nbVue=0;
	private int curVue=0;	 
	private int numc=0;
	private String myLang;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);  
		// Applies the saved locale before super.onCreate and before any getString call, so the
		// strings read below, including R.string.language, come from the chosen language's
		// resources.
		com.priveza.geostar.library.GeoStar.updateLanguage(this);
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.fiche);
		// AUTHORITY serves twice: as the prefix of the intent extra key for the continent, and as
		// the package name when drawables are looked up by name.
		AUTHORITY = getString(R.string.AUTHORITY);
		myLang = getString(R.string.language);
		flagImage = (ImageView)findViewById(R.id.cont_flag);
		shapeImage = (ImageView)findViewById(R.id.cont_shape);
		countText = (TextView)findViewById(R.id.text_cont);
		capText  = (TextView)findViewById(R.id.text_town);
		Button previous_button = (Button)findViewById(R.id.button_fiche_previous);
		previous_button.setOnClickListener(button_nav_list);
		Button next_button = (Button)findViewById(R.id.button_fiche_next);
		next_button.setOnClickListener(button_nav_list);
		// Any exception in this block is swallowed by the empty catch and leaves the views
		// unfilled. One example is an empty result, where nextInt(0) throws.
		try {
			myDbHelper = new DataBaseProvider(this);
			myDbHelper.openDataBase();
			geosCursor = myDbHelper.fetchAllGeoByCont(getIntent().getIntExtra(AUTHORITY+".CONT", 3));
			startManagingCursor(geosCursor);
			geosCursor.moveToFirst();
			numc = geosCursor.getCount();
			myCountry = new String[numc];
			myTown = new String[numc];
			myCode = new String[numc];
			// Row i goes into index i of each array, so the three arrays stay aligned by position.
			for (int i=0; i< numc;i++)  
			{
				myCountry[i] = geosCursor.getString(geosCursor.getColumnIndex("country"));
				myTown[i]=  geosCursor.getString(geosCursor.getColumnIndex("capital"));
				myCode[i]=  geosCursor.getString(geosCursor.getColumnIndex("code"));
				geosCursor.moveToNext();
			}
			myDbHelper.close();
			Random r = new Random();
			// nextInt(numc) gives a start index from 0 to numc-1. For example, 50 countries give
			// 0..49.
			curVue=r.nextInt(numc);
			// premiere fiche a montrer
			displayFiche(curVue);
		} catch (Exception ie) {
		}
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	private View.OnClickListener button_nav_list = new View.OnClickListener()   {
		public void onClick(View v) {
			if (v.getId()==R.id.button_fiche_previous) {

				// Going back from 0 first adds numc, so the decrement lands on the last card: with
				// 50 countries, 0 becomes 50 and then 49.
				if (curVue==0) curVue=curVue+numc;
				curVue=curVue-1;
			} 

			else if (v.getId()==R.id.button_fiche_next) {

				curVue=curVue+1;
			}

			// Wraps the forward step: with 50 countries, 49 + 1 = 50 becomes 0, and any other
			// index is unchanged.
			curVue=curVue%numc;

			displayFiche(curVue);
		}

	};

	@Override
	public void onStart() {
		super.onStart();
	}

	@Override
	public void onStop() {
		super.onStop();
	}
	private void displayFiche(int maVue){
		nbVue++;
		try {
			// Drawables are named after the lowercase country code, with a "_locator" suffix for
			// the map. getIdentifier returns 0 when no drawable of that name exists.
			int resID = getResources().getIdentifier(myCode[maVue].toLowerCase(), "drawable", AUTHORITY);
			int resIDShape = getResources().getIdentifier(myCode[maVue].toLowerCase()+"_locator", "drawable", AUTHORITY);
			flagImage.setImageResource(resID);
			shapeImage.setImageResource(resIDShape);
			// For Arabic the capital comes before the description text; every other language puts
			// the description first.
			if (myLang.equals("ar")) {
				capText.setText(myTown[maVue]+" "+getResources().getString(R.string.text_fiche_town_desc));
			} else {
				capText.setText(getResources().getString(R.string.text_fiche_town_desc)+" "+myTown[maVue]);
			}

			countText.setText(myCountry[maVue]);
		} catch (Exception ie) {
		}
	}
}
