/*
 * Lets the user pick how a newly placed home-screen widget looks, saves that choice per widget id
 * in shared preferences, and draws the widget once before closing. onCreate reads the widget id
 * from the launching intent, marks the result as cancelled and wires three image buttons to one
 * click listener. A click fetches a random place from the database, resolves its two drawable ids,
 * maps the button to a widget type, saves it and renders through
 * GeoStarAppWidgetProvider.updateAppWidget. Both providers call the static preference helpers to
 * read and drop stored types.
 */
package com.priveza.geostar.library.appwidget;

import android.app.Activity;
import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import com.priveza.geostar.library.R;
import com.priveza.geostar.library.provider.DataBaseProvider;

import java.util.ArrayList;

public class GeoStarAppWidgetConfigure extends Activity {

	static final String TAG = "GeoStarAppWidgetConfigure";

	/**
	 * Preference file and key prefix shared by the save, load and delete helpers; changing either
	 * orphans types already stored.
	 */
	private static final String PREFS_NAME = "com.priveza.geostar.library.appwidget.GeoStarAppWidgetProvider";
	private static final String PREF_TYPE_KEY = "type_";

	private String[] myQuery;
	private int resID;
	private int resIDShape;
	private String myCountry;
	private String myTown;
	private String myCode;
	private DataBaseProvider myDbHelper;

	private String AUTHORITY = "";
	private Boolean isFull = false;

	/**
	 * Stays INVALID_APPWIDGET_ID unless the launching intent carries an id, and in that case
	 * onCreate finishes at once.
	 */
	int mAppWidgetId = AppWidgetManager.INVALID_APPWIDGET_ID;

	View.OnClickListener mOnClickListener = new View.OnClickListener() {
		public void onClick(View v) {
			final Context context = GeoStarAppWidgetConfigure.this;

			try {
				myDbHelper.openDataBase();
				myQuery = myDbHelper.fetch1RandGeo();
				myCountry = myQuery[0];
				myTown = myQuery[1];
				myCode = myQuery[2];

				// Drawable names come from the lowercased code: code "AB" looks up "ab" for the
				// flag and "ab_locator" for the shape, and getIdentifier yields 0 when no such
				// drawable exists.
				resID = context.getResources().getIdentifier(myCode.toLowerCase(), "drawable",
						context.getPackageName());
				resIDShape = context.getResources().getIdentifier(myCode.toLowerCase() + "_locator", "drawable",
						context.getPackageName());
				myDbHelper.close();
			} catch (Exception e) {
			}

			// default widget type
			int widgetType = 0;
			if (v.getId() == R.id.imageButton_wflag) {
				widgetType = 1;
			} else if (v.getId() == R.id.imageButton_wshape) {
				widgetType = 2;
			} else if (v.getId() == R.id.imageButton_wflagshape) {
				// Type 99 is never saved; it sends the user to a store page instead of configuring
				// the widget.
				if (!isFull) {
					widgetType = 99;
				} else {
					widgetType = 3;
				}
			}
			if (widgetType != 99) {
				saveWidgetPref(context, mAppWidgetId, widgetType);
				AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);
				GeoStarAppWidgetProvider.updateAppWidget(context, appWidgetManager, mAppWidgetId, widgetType,
						myCountry, myTown, resID, resIDShape);

				// Returning the widget id with RESULT_OK tells the host that configuration
				// succeeded; the store branch skips this, so the RESULT_CANCELED set in onCreate
				// stands.
				final Intent resultValue = new Intent();
				resultValue.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, mAppWidgetId);
				setResult(RESULT_OK, resultValue);

			} else {
				Uri uri = Uri
						.parse("http://market.android.com/details?id=com.priveza.geostar&referrer=utm_source%3Dgeostarfree%26utm_medium%3Dconfigure%26utm_term%3Dgetfull%26utm_campaign%3D" + getString(R.string.app_number));
				startActivity(new Intent(Intent.ACTION_VIEW, uri));
			}
			finish();
		}
	};

	@Override
	public void onCreate(Bundle icicle) {
		super.onCreate(icicle);
		// isFull is true only when the AUTHORITY string resource equals exactly the name compared
		// here.
		AUTHORITY = getString(R.string.AUTHORITY);
		if (AUTHORITY.equals("com.priveza.geostar")) {
			isFull = true;
		} else {
			isFull = false;
		}

		myDbHelper = new DataBaseProvider(this);

		// Set before any click, so leaving the screen any other way reports cancellation to the
		// widget host.
		setResult(RESULT_CANCELED);

		setContentView(R.layout.appwidget_configure);

		findViewById(R.id.imageButton_wflag).setOnClickListener(mOnClickListener);
		findViewById(R.id.imageButton_wshape).setOnClickListener(mOnClickListener);
		findViewById(R.id.imageButton_wflagshape).setOnClickListener(mOnClickListener);

		if (isFull) {
			findViewById(R.id.imageButton_wflagshape).setVisibility(View.GONE);
		}

		final Intent intent = getIntent();
		final Bundle extras = intent.getExtras();
		if (extras != null) {
			mAppWidgetId = extras.getInt(AppWidgetManager.EXTRA_APPWIDGET_ID, AppWidgetManager.INVALID_APPWIDGET_ID);
		}

		if (mAppWidgetId == AppWidgetManager.INVALID_APPWIDGET_ID) {
			finish();
		}

	}

	static void saveWidgetPref(Context context, int appWidgetId, int type) {
		// The key is "type_" plus the widget id, so widget 42 uses "type_42".
		SharedPreferences.Editor prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).edit();
		prefs.putInt(PREF_TYPE_KEY + appWidgetId, type);

		prefs.commit();
	}

	static int loadWidgetPref(Context context, int appWidgetId) {
		SharedPreferences prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
		int widgetType = prefs.getInt(PREF_TYPE_KEY + appWidgetId, 0);
		if (widgetType == 0) {
			// A missing key and a stored 0 both fall back to the appwidget_type_default string,
			// which must parse as an int or parseInt throws.
			widgetType = Integer.parseInt(context.getString(R.string.appwidget_type_default));
		}
		return widgetType;
	}

	static void loadAllWidgetPrefs(Context context, ArrayList<Integer> appWidgetIds, ArrayList<Integer> widgetTypes) {
	}

	/**
	 * Called from both providers' onDeleted so a removed widget's type does not linger in the
	 * preference file.
	 */
	static void deleteWidgetPref(Context context, int appWidgetId) {
		SharedPreferences.Editor prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).edit();
		prefs.remove(PREF_TYPE_KEY + appWidgetId);
		prefs.commit();
	}

}
