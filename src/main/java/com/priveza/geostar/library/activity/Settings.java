package com.priveza.geostar.library.activity;

import android.os.Bundle;
import android.preference.Preference;
import android.preference.PreferenceActivity;

import com.priveza.geostar.library.GeoStar;
import com.priveza.geostar.library.R;

/**
 * Settings tab: the custom run's question types, continents, countdown, level and number of
 * questions, and the language. Four flags and four maps are full-version only.
 */
public class Settings extends PreferenceActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		GeoStar.updateLanguage(this);
		super.onCreate(savedInstanceState);
		addPreferencesFromResource(R.xml.preferences);

		if (!getString(R.string.AUTHORITY).equals("com.priveza.geostar")) {
			Preference fofc = findPreference("fofc");
			fofc.setEnabled(false);
			fofc.setSummary(R.string.pref_fofc_summary_lite);
			Preference sofc = findPreference("sofc");
			sofc.setEnabled(false);
			sofc.setSummary(R.string.pref_sofc_summary_lite);
		}
	}
}
