/*
 * Robolectric tests that start the app through Play.start and check the main tab host, the
 * preference screen and the options menu. Tabs are reached by tag through Play.tab. Intents the
 * app asks to start come off a queue one at a time through Play.started, so each call returns the
 * next one in order. Database checks go through Play.count, which opens the named database file
 * read-only and parses the first column of the first row.
 */
package com.priveza.geostar.library;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.preference.CheckBoxPreference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceManager;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TabWidget;
import android.widget.TextView;

import com.priveza.geostar.library.activity.GeoStarMain;
import com.priveza.geostar.library.activity.Run;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadow.api.Shadow;

/** Start, settings and options menu. */
@RunWith(RobolectricTestRunner.class)
public class AppTest {

	@Test
	public void startShowsFourTabsOverTheRunTabAndCreatesBothDatabases() {
		GeoStarMain main = Play.start();
		TabWidget tabs = main.getTabHost().getTabWidget();
		// Exactly four tabs are expected, and their titles are compared in order with the default
		// English labels, so a locale override left in preferences would break this test.
		assertEquals(4, tabs.getTabCount());
		String[] labels = { "Run", "Study", "Hall of fame", "Settings" };
		for (int i = 0; i < 4; i++) {
			TextView title = tabs.getChildTabViewAt(i).findViewById(android.R.id.title);
			assertEquals(labels[i], title.getText().toString());
		}
		// The Run tab, tag "1", is the one showing right after start, so the local activity
		// manager's current activity must be a Run.
		assertTrue(main.getLocalActivityManager().getCurrentActivity() instanceof Run);
		// Start must already have created both databases: geo holds 195 rows, the same total that
		// RunTest's per-continent counts add up to, and geostreak holds 26 counter rows.
		assertEquals(195, Play.count(main, "geodb", "SELECT count(*) FROM geo"));
		assertEquals(26, Play.count(main, "geostardb", "SELECT count(*) FROM geostreak"));
	}

	@Test
	public void settingsTabListsThePreferencesAndWritesWhatIsToggled() {
		PreferenceActivity settings = (PreferenceActivity) Play.tab(Play.start(), "4");
		// Runs the pending main-thread work so the list and its adapter are in place before they
		// are read.
		ShadowLooper.idleMainLooper();
		ListView list = settings.getListView();
		ListAdapter items = list.getAdapter();
		// Stays -1 if no checkbox item has the key "coff", and the click below would then target
		// position -1.
		int coff = -1;
		for (int i = 0; i < items.getCount(); i++) {
			if (items.getItem(i) instanceof CheckBoxPreference
					&& "coff".equals(((CheckBoxPreference) items.getItem(i)).getKey())) coff = i;
		}
		// The adapter's entry count, which holds the list's 18 items, is checked after the search
		// so that the coff lookup above has run over all of them.
		assertEquals(18, items.getCount());
		// A click toggles the checkbox, which persists its new value; getBoolean defaults to
		// false, so the assertion passes only if true was actually written.
		list.performItemClick(null, coff, items.getItemId(coff));
		assertTrue(PreferenceManager.getDefaultSharedPreferences(settings).getBoolean("coff", false));

		// four flags and four maps are full-build only
		assertFalse(settings.findPreference("fofc").isEnabled());
		// Settings.onCreate disables both whenever its AUTHORITY string is not the full package,
		// which is the case in the build under test.
		assertFalse(settings.findPreference("sofc").isEnabled());
		// Besides being disabled, the preference's summary is replaced with the _lite text.
		assertEquals(settings.getString(R.string.pref_fofc_summary_lite), settings.findPreference("fofc").getSummary());
	}

	@Test
	public void optionsMenuMailsABugReportAndOpensTheFeedbackPage() {
		GeoStarMain main = Play.start();
		ShadowActivity shadow = (ShadowActivity) Shadow.extract(main);
		// clickMenuItem returns true only when the activity handles the item; the bug item must
		// queue a chooser.
		assertTrue(shadow.clickMenuItem(R.id.menu_moderator_bug));
		Intent chooser = Play.started();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		// The mail itself is the intent wrapped inside the chooser's EXTRA_INTENT.
		Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, mail.getAction());
		assertEquals("message/rfc822", mail.getType());
		assertEquals(main.getString(R.string.email_addr), mail.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);

		// The chooser was already taken off the queue, so the next started() returns only what
		// this second menu item asked for.
		assertTrue(shadow.clickMenuItem(R.id.menu_moderator_feature));
		Intent view = Play.started();
		assertEquals(Intent.ACTION_VIEW, view.getAction());
		assertEquals("http://feedback.example", view.getDataString());
	}
}
