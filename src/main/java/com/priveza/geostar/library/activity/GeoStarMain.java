/*
 * Sets up the main screen. It first makes sure the bundled database exists, then builds a tab bar
 * whose four tabs each host a separate activity. onCreate applies the saved locale, loads the tab
 * labels from string resources and registers the tabs in order. The options menu offers a feedback
 * e-mail and a web page. The remaining lifecycle overrides only call through to the superclass.
 */
package com.priveza.geostar.library.activity;

import android.app.TabActivity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.Window;
import android.widget.TabHost;
import android.widget.TabHost.TabSpec;

import com.priveza.geostar.library.R;
import com.priveza.geostar.library.provider.DataBaseProvider;
import com.priveza.geostar.library.provider.GeoStarDbAdapter;

import java.io.IOException;

/**
 * GeoStar top-level activity.
 * 
 * Hosts the run, study, hall-of-fame and settings tabs.
 *
 * @see android.app.TabActivity
 */

public final class GeoStarMain extends TabActivity {


    @SuppressWarnings("unused")
	private GeoStarDbAdapter mDbHelper;
    @SuppressWarnings("unused")
	private DataBaseProvider mDtbHelper;
    public String AUTHORITY = "";
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
    	this.requestWindowFeature(Window.FEATURE_NO_TITLE);  
    	// Setting the locale before super.onCreate, setContentView and getString makes the layout
    	// and the tab labels load in the chosen language.
    	com.priveza.geostar.library.GeoStar.updateLanguage(this);
        super.onCreate(savedInstanceState);

        AUTHORITY = getString(R.string.AUTHORITY);
        this.setContentView(R.layout.main);

		 // createDataBase runs while the adapter is open, and the adapter is closed right after.
		 // An IOException from createDataBase is rethrown as an Error, which ends activity
		 // creation.
		 mDbHelper = new GeoStarDbAdapter(this);
		 mDbHelper.open();
		 mDtbHelper = new DataBaseProvider(this);
		 try {
			 
				mDtbHelper.createDataBase();
			} catch (IOException ioe) {
				throw new Error("Unable to create database");
			}
		 mDbHelper.close();
        TabHost tabHost = this.getTabHost();

        // Tab for Globe
        String[] myTab= {getString(R.string.run_name),getString(R.string.study_name), getString(R.string.hof_name),getString(R.string.settings_name)};
        // Tags "1" to "4" identify the tabs, and each label comes from myTab by position.
        TabSpec globeSpec = tabHost.newTabSpec("1");
        globeSpec.setIndicator(myTab[0],getResources().getDrawable(R.drawable.ic_tab_globe));
        Intent GlobeIntent = new Intent(this, Run.class);
        globeSpec.setContent(GlobeIntent);

        // Tab for Study
        TabSpec studySpec = tabHost.newTabSpec("2");
        studySpec.setIndicator(myTab[1],getResources().getDrawable(R.drawable.ic_tab_study));
        Intent studyIntent = new Intent(this, Study.class);
        studySpec.setContent(studyIntent);
        // Tab for score
        TabSpec scSpec = tabHost.newTabSpec("3");
        scSpec.setIndicator(myTab[2],getResources().getDrawable(R.drawable.ic_tab_star));
        Intent hofIntent = new Intent(this, Hof.class);
        hofIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        scSpec.setContent(hofIntent);
        
        // tab for settings
        TabSpec settSpec = tabHost.newTabSpec("4");
        settSpec.setIndicator(myTab[3],getResources().getDrawable(R.drawable.ic_tab_sett));
        Intent settIntent = new Intent(this, Settings.class);
        settSpec.setContent(settIntent);
     
        // Tabs appear in the order they are added, so the Run tab comes first.
        tabHost.addTab(globeSpec);
        tabHost.addTab(studySpec);
        tabHost.addTab(scSpec);
        tabHost.addTab(settSpec);
	
    }
    
    public boolean onOptionsItemSelected(MenuItem item) {
    	// Stays true for the two items handled here and becomes false otherwise, letting the
    	// framework try other handlers.
    	boolean handled = true;

        if (item.getItemId() == R.id.menu_moderator_bug) {

            Intent sendIntent = new Intent(Intent.ACTION_SEND);
            sendIntent.putExtra(Intent.EXTRA_SUBJECT, "Bug/Feedback - " + getString(R.string.app_name));
            // The message/rfc822 type steers the chooser toward mail apps. The recipient and
            // subject come from string resources.
            sendIntent.setType("message/rfc822");
            sendIntent.putExtra(Intent.EXTRA_EMAIL  , new String[]{getString(R.string.email_addr)});

            startActivity(Intent.createChooser(sendIntent, "Send Mail"));

        } else if (item.getItemId() == R.id.menu_moderator_feature) {

            Uri uri = Uri.parse("http://feedback.example");
            Intent i = new Intent(Intent.ACTION_VIEW, uri);
            startActivity(i);

        } else {
        	handled = false;
        }
        
        return handled;
   }
    public boolean onCreateOptionsMenu(Menu menu)
    {
       getMenuInflater().inflate(R.menu.geo_menu, menu);
       // Returning true makes the inflated menu visible.
       return true;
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
