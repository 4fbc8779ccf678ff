/*
 * Home-screen widget tests, run with ShadowAppWidgetManager. The configure activity saves each
 * widget's type under "type_<id>" in a preferences file named after the provider class, and
 * returns a result for that id. assertShows renders a widget and checks its country, capital and
 * images against geodb. Update and delete broadcasts take effect only once the main looper is
 * idled, which is when the providers receive them.
 */
package com.priveza.geostar.library;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.priveza.geostar.library.appwidget.GeoStarAppWidgetConfigure;
import com.priveza.geostar.library.appwidget.GeoStarAppWidgetProvider;
import com.priveza.geostar.library.appwidget.GeoStarAppWidgetProviderSmall;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAppWidgetManager;
import org.robolectric.shadows.ShadowLooper;

/** Home-screen widgets. */
@RunWith(RobolectricTestRunner.class)
public class WidgetTest {

	private final Application app = RuntimeEnvironment.getApplication();
	private final ShadowAppWidgetManager widgets = shadowOf(AppWidgetManager.getInstance(app));
	/**
	 * The widget types are read and written in the preferences file keyed by the provider class
	 * name.
	 */
	private final SharedPreferences types = app.getSharedPreferences(
			"com.priveza.geostar.library.appwidget.GeoStarAppWidgetProvider", 0);

	/** Opens the configure screen for widget id, as the home screen does, and taps a type. */
	private Activity configure(int id, int button) {
		// The same configure intent the home screen sends, carrying the new widget's id.
		Intent i = new Intent(AppWidgetManager.ACTION_APPWIDGET_CONFIGURE)
				.setClass(app, GeoStarAppWidgetConfigure.class)
				.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, id);
		Activity a = Robolectric.buildActivity(GeoStarAppWidgetConfigure.class, i).setup().get();
		a.findViewById(button).performClick();
		// Tapping a type button must close the configure screen.
		assertTrue(a.isFinishing());
		return a;
	}

	/** Checks that widget id shows a country with its capital and the given images. */
	private void assertShows(int id, boolean flag, boolean map) {
		// Renders the widget's remote views so that its text and images can be read.
		View v = widgets.getViewFor(id);
		String country = ((TextView) v.findViewById(R.id.appwidget_text_country_content)).getText().toString();
		String[] row = Play.row(app, "country", country);
		assertNotNull(country, row);
		assertEquals(row[2], ((TextView) v.findViewById(R.id.appwidget_text_capital_content)).getText().toString());
		String first = Play.drawableName((ImageView) v.findViewById(R.id.appwidget_image1));
		// The first image is the flag, named by the code, or the map, code + "_locator", when the
		// widget shows no flag.
		assertEquals(flag ? row[0] : row[0] + "_locator", first);
		ImageView second = v.findViewById(R.id.appwidget_image2);
		// A second image exists only for the flag-and-map type, and it is then the map.
		assertEquals(map && flag, second != null);
		if (second != null) assertEquals(row[0] + "_locator", Play.drawableName(second));
	}

	@Test
	public void configuredWidgetsKeepTheirTypeThroughUpdatesUntilDeleted() {
		Play.start();
		// Three small widgets get the flag type, the map type, and type 3 written directly.
		int[] ids = widgets.createWidgets(GeoStarAppWidgetProviderSmall.class, R.layout.appwidget_provider_small, 3);

		Activity flag = configure(ids[0], R.id.imageButton_wflag);
		// RESULT_OK with the same widget id is what lets the home screen place the widget.
		assertEquals(Activity.RESULT_OK, shadowOf(flag).getResultCode());
		assertEquals(ids[0], shadowOf(flag).getResultIntent().getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, -1));
		assertEquals(1, types.getInt("type_" + ids[0], 0));
		assertShows(ids[0], true, false);

		configure(ids[1], R.id.imageButton_wshape);
		// The map button saves type 2, just as the flag button saved type 1.
		assertEquals(2, types.getInt("type_" + ids[1], 0));
		assertShows(ids[1], false, true);

		// flag and map (full build) tried behind the check: a saved type 3, then an update
		types.edit().putInt("type_" + ids[2], 3).commit();
		app.sendBroadcast(new Intent(AppWidgetManager.ACTION_APPWIDGET_UPDATE)
				.putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, ids));
		// Lets the provider handle the update for all three ids, each redrawn from its saved type.
		ShadowLooper.idleMainLooper();
		assertShows(ids[0], true, false);
		assertShows(ids[1], false, true);
		assertShows(ids[2], true, true);

		app.sendBroadcast(new Intent(AppWidgetManager.ACTION_APPWIDGET_DELETED)
				.setComponent(new ComponentName(app, GeoStarAppWidgetProviderSmall.class))
				.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, ids[0]));
		ShadowLooper.idleMainLooper();
		// Deleting the first widget removes its key only; the second widget keeps its type.
		assertFalse(types.contains("type_" + ids[0]));
		assertTrue(types.contains("type_" + ids[1]));
	}

	@Test
	public void flagAndMapOpensTheStoreAndLeavesTheWidgetUnplaced() {
		Play.start();
		// A regular-size widget, configured with the flag-and-map button.
		int id = widgets.createWidgets(GeoStarAppWidgetProvider.class, R.layout.appwidget_provider, 1)[0];
		Activity a = configure(id, R.id.imageButton_wflagshape);
		// That button cancels the configuration and saves no type, so the widget is not placed.
		assertEquals(Activity.RESULT_CANCELED, shadowOf(a).getResultCode());
		assertFalse(types.contains("type_" + id));
		Intent store = Play.started();
		assertEquals(Intent.ACTION_VIEW, store.getAction());
		assertTrue(store.getDataString().startsWith("http://market.android.com/details?id=com.priveza.geostar&"));
		// Only the store intent was queued.
		assertNull(Play.started());
	}
}
