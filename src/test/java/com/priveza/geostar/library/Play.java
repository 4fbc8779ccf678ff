package com.priveza.geostar.library;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.priveza.geostar.library.activity.GeoStarMain;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;


/** Test helper: reads geodb and plays Query's questions as a player would. */
public final class Play {

	private Play() {
	}

	/** Starts the app through its launcher intent, as the home screen does. */
	public static GeoStarMain start() {
		Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
				.getLaunchIntentForPackage("com.priveza.geostarfree");
		return Robolectric.buildActivity(GeoStarMain.class, launch).setup().get();
	}

	/** The activity of tab tag ("1" to "4") once that tab is shown. */
	public static Activity tab(GeoStarMain main, String tag) {
		main.getTabHost().setCurrentTabByTag(tag);
		return main.getLocalActivityManager().getActivity(tag);
	}

	/** The next activity the app asked to start, or null. */
	public static Intent started() {
		return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
	}

	/** The first row that sql finds in database db, as text, or null. */
	private static String[] first(Context ctx, String db, String sql, String... args) {
		SQLiteDatabase d = SQLiteDatabase.openDatabase(ctx.getDatabasePath(db).getPath(), null,
				SQLiteDatabase.OPEN_READONLY);
		try (Cursor c = d.rawQuery(sql, args)) {
			if (!c.moveToFirst()) return null;
			String[] row = new String[c.getColumnCount()];
			for (int i = 0; i < row.length; i++) row[i] = c.getString(i);
			return row;
		} finally {
			d.close();
		}
	}

	/** One geodb row: code, country, capital, continent, level. */
	public static String[] row(Context ctx, String column, String value) {
		return first(ctx, "geodb", "SELECT code, country, capital, continent, level FROM "
				+ ctx.getString(R.string.table_name) + " WHERE " + column + " = ?", value);
	}

	public static int count(Context ctx, String db, String sql) {
		return Integer.parseInt(first(ctx, db, sql)[0]);
	}

	/** The value of counter id in geostardb. */
	public static String counter(Context ctx, int id) {
		return first(ctx, "geostardb", "SELECT value FROM geostreak WHERE _id = ?", String.valueOf(id))[0];
	}

	/** Waits for Query's background write of counter id, the last one it writes for a mode. */
	public static String await(Context ctx, int id) throws InterruptedException {
		for (int i = 0; i < 250 && "0".equals(counter(ctx, id)); i++) Thread.sleep(20);
		return counter(ctx, id);
	}

	public static String drawableName(ImageView v) {
		int id = shadowOf(v.getDrawable()).getCreatedFromResId();
		return v.getResources().getResourceEntryName(id);
	}

	/** The question type shown, from the custom title. */
	public static int type(Activity q) {
		String title = text(q, R.id.left_text);
		int[] titles = { R.string.pref_coff_title, R.string.pref_tfco_title, R.string.pref_cofs_title,
				R.string.pref_fofc_title, R.string.pref_sofc_title };
		for (int i = 0; i < titles.length; i++) {
			if (q.getString(titles[i]).equals(title)) return i + 1;
		}
		throw new AssertionError("no question type shown: " + title);
	}

	/** The geodb row of the country asked. */
	public static String[] asked(Activity q) {
		switch (type(q)) {
		case 1:
			return row(q, "code", drawableName((ImageView) q.findViewById(R.id.FlagView01)));
		case 2:
			return row(q, "country", text(q, R.id.text_query));
		case 3:
			return row(q, "code", drawableName((ImageView) q.findViewById(R.id.FlagView01)).replace("_locator", ""));
		default:
			return row(q, "country", text(q, R.id.text_query2));
		}
	}

	/** The choice that answers the question right (right) or one that does not. */
	public static View choice(Activity q, boolean right) {
		String[] asked = asked(q);
		int type = type(q);
		if (type >= 4) {
			String want = type == 4 ? asked[0] : asked[0] + "_locator";
			for (int id : new int[] { R.id.Flag01, R.id.Flag02, R.id.Flag03, R.id.Flag04 }) {
				ImageView v = q.findViewById(id);
				if (v.isEnabled() && drawableName(v).equals(want) == right) return v;
			}
		} else {
			String want = type == 2 ? asked[2] : asked[1];
			for (int id : new int[] { R.id.radio0, R.id.radio1, R.id.radio2, R.id.radio3 }) {
				RadioButton b = q.findViewById(id);
				if (b.isEnabled() && b.getText().toString().equals(want) == right) return b;
			}
		}
		throw new AssertionError("no such choice");
	}

	/** Waits, taps the choice and lets its scoring and animation finish. */
	public static void tap(Activity q, boolean right, long afterMillis) throws InterruptedException {
		if (afterMillis > 0) ShadowLooper.idleMainLooper(afterMillis, java.util.concurrent.TimeUnit.MILLISECONDS);
		int threads = Thread.activeCount();
		choice(q, right).performClick();
		// lets Query's scoring thread end, then runs the UI for the 200 ms animation
		for (int i = 0; i < 200 && Thread.activeCount() > threads; i++) Thread.sleep(5);
		ShadowLooper.idleMainLooper(300, java.util.concurrent.TimeUnit.MILLISECONDS);
	}

	public static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	public static String points(Activity q) {
		return text(q, R.id.right_text);
	}
}
