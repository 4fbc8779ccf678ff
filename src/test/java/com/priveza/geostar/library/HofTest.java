/*
 * Hall-of-fame tab tests. Counters are written straight into geostardb with GeoStarDbAdapter, the
 * same way Query writes them at the end of a run. The test then leaves for tab "1" and comes back
 * to tab "3", so that the tab shows the values just written. It checks the derived figures, and
 * then checks the reset button against the raw counters.
 */
package com.priveza.geostar.library;

import static org.junit.Assert.assertEquals;

import android.app.Activity;

import com.priveza.geostar.library.activity.GeoStarMain;
import com.priveza.geostar.library.provider.GeoStarDbAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Hall of fame tab. */
@RunWith(RobolectricTestRunner.class)
public class HofTest {

	/** Writes counters by id as Query does at the end of a run. */
	private static void write(GeoStarMain main, String... idValues) {
		GeoStarDbAdapter db = new GeoStarDbAdapter(main).open();
		// Reads the arguments as (id, value) pairs, so an odd count would index past the end on
		// the last pair.
		for (int i = 0; i < idValues.length; i += 2) db.updateStreak(idValues[i], idValues[i + 1]);
		db.close();
	}

	@Test
	public void hofShowsEachVisitsCountersAndResetsThem() {
		GeoStarMain main = Play.start();
		Activity hof = Play.tab(main, "3");
		// Before any run the ratio shows "0", not a computed figure.
		assertEquals("0", Play.text(hof, R.id.text_easy_ratio));
		Play.tab(main, "1");
		// two easy runs: 600 points, best 400, 36 right answers of 48; streak records
		write(main, "4", "600", "8", "2", "12", "400", "16", "36", "0", "7", "1", "5");
		hof = Play.tab(main, "3");
		assertEquals("400", Play.text(hof, R.id.text_easy_best));
		assertEquals("600", Play.text(hof, R.id.text_easy_total));
		// Counters 4, 8, 12 and 16 hold points 600, 2 runs, best 400 and 36 right answers. Points
		// per run is 600 / 2 = 300.0, and the ratio is 36 out of 2 runs × 24 questions = 48, which
		// gives 75.0.
		assertEquals("300.0", Play.text(hof, R.id.text_easy_scorebyq));
		assertEquals("75.0", Play.text(hof, R.id.text_easy_ratio));
		assertEquals("7", Play.text(hof, R.id.text_streak_streak));
		// Survival with no runs shows "N/A", while medium with no runs shows "0".
		assertEquals("N/A", Play.text(hof, R.id.text_survival_best));
		// a mode with no runs
		assertEquals("0", Play.text(hof, R.id.text_medium_best));
		assertEquals("0", Play.text(hof, R.id.text_medium_scorebyq));
		assertEquals("0", Play.text(hof, R.id.text_medium_ratio));

		hof.findViewById(R.id.button_hof_reset).performClick();
		assertEquals("0", Play.text(hof, R.id.text_easy_best));
		assertEquals("0", Play.text(hof, R.id.text_easy_ratio));
		assertEquals("0", Play.text(hof, R.id.text_streak_streak));
		// Reset zeroes every counter from id 4 through 23, and the displayed streak, counter 0,
		// also goes back to 0.
		for (int id = 4; id < 24; id++) assertEquals("0", Play.counter(main, id));
		// Counter 1 still holds the 5 written above, so reset leaves it untouched.
		assertEquals("5", Play.counter(main, 1));
	}
}
