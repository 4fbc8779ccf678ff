/*
 * Tests the locale_override preference. The value is written before Play.start, and the test
 * checks that tab titles, Study buttons and a country sheet appear in French, read from the French
 * table. An empty value then brings back the English labels on the next start.
 */
package com.priveza.geostar.library;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.preference.PreferenceManager;
import android.widget.ImageView;
import android.widget.TabWidget;
import android.widget.TextView;

import com.priveza.geostar.library.activity.Fiche;
import com.priveza.geostar.library.activity.GeoStarMain;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The language setting. */
@RunWith(RobolectricTestRunner.class)
public class LanguageTest {

	private static String firstTab(GeoStarMain main) {
		TabWidget tabs = main.getTabHost().getTabWidget();
		return ((TextView) tabs.getChildTabViewAt(0).findViewById(android.R.id.title)).getText().toString();
	}

	/**
	 * commit is synchronous, so the value is already stored when the next start reads it.
	 */
	private static void setLanguage(String lang) {
		PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
				.putString("locale_override", lang).commit();
	}

	@Test
	public void frenchShowsTheTabsAndTheCountrySheetsInFrench() {
		setLanguage("fr");
		GeoStarMain main = Play.start();
		assertEquals("Jouer", firstTab(main));
		Activity study = Play.tab(main, "2");
		assertEquals("Afrique", Play.text(study, R.id.button_cont_1));
		study.findViewById(R.id.button_cont_3).performClick();
		// The sheet's flag drawable is named after the country code, which the test uses to find
		// its row in the table that R.string.table_name names.
		Fiche f = Robolectric.buildActivity(Fiche.class, Play.started()).setup().get();
		String code = Play.drawableName((ImageView) f.findViewById(R.id.cont_flag));
		String[] row = Play.row(f, "code", code);
		assertEquals("geo_fr", f.getString(R.string.table_name));
		// Column 1 of that row, the country name, must be the sheet's title.
		assertEquals(row[1], Play.text(f, R.id.text_cont));
		assertTrue(Play.text(f, R.id.text_town).startsWith("Capitale : "));

		// An empty override falls back to the default language on the next start.
		setLanguage("");
		assertEquals("Run", firstTab(Play.start()));
	}
}
