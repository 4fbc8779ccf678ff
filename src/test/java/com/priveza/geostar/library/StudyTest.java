/*
 * Study-tab tests. Each continent button opens a Fiche sheet. The sheet helper checks the shown
 * country, capital, flag and map against its geodb row. The last test walks continent 5 to its
 * final sheet, then checks that next and previous wrap around between the last and first sheets.
 */
package com.priveza.geostar.library;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.widget.ImageView;

import com.priveza.geostar.library.activity.Fiche;
import com.priveza.geostar.library.provider.DataBaseProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Study tab and its country sheets. */
@RunWith(RobolectricTestRunner.class)
public class StudyTest {

	/** Checks the sheet shown against geodb and returns its country. */
	private static String sheet(Fiche f, int continent) {
		// The row is found by the displayed country name. Column 3 must be the continent, column 2
		// gives the capital line, and column 0, the code, names both the flag and the code +
		// "_locator" map.
		String[] row = Play.row(f, "country", Play.text(f, R.id.text_cont));
		assertEquals(String.valueOf(continent), row[3]);
		assertEquals("Capital: " + row[2], Play.text(f, R.id.text_town));
		assertEquals(row[0], Play.drawableName((ImageView) f.findViewById(R.id.cont_flag)));
		assertEquals(row[0] + "_locator", Play.drawableName((ImageView) f.findViewById(R.id.cont_shape)));
		return row[1];
	}

	@Test
	public void eachContinentOpensItsSheetsAndPreviousAndNextWrapAround() {
		Activity study = Play.tab(Play.start(), "2");
		int[] buttons = { R.id.button_cont_1, R.id.button_cont_2, R.id.button_cont_3, R.id.button_cont_4,
				R.id.button_cont_5 };
		Fiche f = null;
		// Ends holding the sheet opened from continent 5, which the wrap-around check below uses.
		for (int c = 1; c <= 5; c++) {
			study.findViewById(buttons[c - 1]).performClick();
			Intent started = Play.started();
			assertEquals(Fiche.class.getName(), started.getComponent().getClassName());
			f = Robolectric.buildActivity(Fiche.class, started).setup().get();
			sheet(f, c);
		}
		DataBaseProvider db = new DataBaseProvider(f);
		db.openDataBase();
		// Column 2 of the cursor's first and last rows gives the names that the sheets are
		// compared with.
		Cursor oceania = db.fetchAllGeoByCont(5);
		oceania.moveToFirst();
		String first = oceania.getString(2);
		oceania.moveToLast();
		String last = oceania.getString(2);
		oceania.close();
		db.close();
		// At most 14 next taps, one per country of continent 5. The sheet is checked on each pass,
		// so every sheet along the way is validated.
		for (int i = 0; i < 14 && !sheet(f, 5).equals(last); i++) f.findViewById(R.id.button_fiche_next).performClick();
		assertEquals(last, sheet(f, 5));
		f.findViewById(R.id.button_fiche_next).performClick();
		// Next from the last sheet goes to the first one, and previous from the first goes back to
		// the last.
		assertEquals(first, sheet(f, 5));
		f.findViewById(R.id.button_fiche_previous).performClick();
		assertEquals(last, sheet(f, 5));
	}

	@Test
	public void likeAndPlusOpenTheirLinksAndNoSheet() {
		Activity study = Play.tab(Play.start(), "2");
		study.findViewById(R.id.img_like).performClick();
		assertEquals("http://goo.gl/30ctu", Play.started().getDataString());
		study.findViewById(R.id.img_gp).performClick();
		assertEquals("http://goo.gl/10fL0", Play.started().getDataString());
		// The two images queued exactly two intents, so no sheet was started.
		assertNull(Play.started());
	}
}
