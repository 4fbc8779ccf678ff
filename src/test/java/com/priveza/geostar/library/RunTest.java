/*
 * Quiz-run tests. Query is started either from the Run tab's buttons or directly with the extras
 * built by playBehindTheCheck. Each test answers questions through Play's helpers and checks
 * points, combo badges, the end-of-run dialog and the counters in geostardb. Countdowns only
 * advance when the test idles the main looper. Query writes counters on a background thread, so
 * tests wait with Play.await for the last counter of a mode before reading the others. Every extra
 * key is prefixed with A.
 */
package com.priveza.geostar.library;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.database.Cursor;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RatingBar;
import android.widget.TextView;

import com.priveza.geostar.library.activity.Query;
import com.priveza.geostar.library.provider.DataBaseProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

/** Quiz runs started from the Run tab, and the rules they rest on. */
@RunWith(RobolectricTestRunner.class)
public class RunTest {

	/**
	 * Prefix of the intent extra keys, the same package name that Play.start launches.
	 */
	private static final String A = "com.priveza.geostarfree";

	private Activity runTab() {
		return Play.tab(Play.start(), "1");
	}

	/**
	 * Returns the intent the click queued, or null if the click started nothing.
	 */
	private Intent tap(Activity run, int button) {
		run.findViewById(button).performClick();
		return Play.started();
	}

	private Query play(Intent started) {
		// Guards that the button targeted Query before the activity is built from the intent.
		assertEquals(Query.class.getName(), started.getComponent().getClassName());
		return Robolectric.buildActivity(Query.class, started).setup().get();
	}

	/** Starts Query as Run would for a full build, with the app state Run sets. */
	private Query playBehindTheCheck(int[] quizz, int level) {
		// Starts the app first so the databases that start creates exist before Query opens them.
		Play.start();
		GeoStar app = (GeoStar) RuntimeEnvironment.getApplication();
		// One question per quizz entry, each entry being a question type from 1 to 5, as Play.type
		// numbers them.
		app.setNbQuestion(quizz.length);
		app.setMyCountd(12);
		Intent i = new Intent(app, Query.class);
		i.putExtra(A + ".QUIZZ", quizz);
		i.putExtra(A + ".REQUEST", "(1 ,2 ,3 ,4 ,5)");
		i.putExtra(A + ".CONTS", new int[] { 1, 2, 3, 4, 5 });
		// Cumulative continent shares from the counts in the draw test: 0, 54/195 ≈ 0.277, 101/195
		// ≈ 0.518, 146/195 ≈ 0.749 and 181/195 ≈ 0.928.
		i.putExtra(A + ".STAT", new float[] { 0f, 0.277f, 0.518f, 0.749f, 0.928f });
		i.putExtra(A + ".NBCONT", 5);
		i.putExtra(A + ".LEVEL", level);
		return play(i);
	}

	private String dialogText() {
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		// The latest dialog must still be showing, and its summary is read from the R.id.text
		// view.
		assertTrue(dialog.isShowing());
		return ((TextView) dialog.findViewById(R.id.text)).getText().toString();
	}

	private String badge(Query q) {
		ImageView badge = q.findViewById(R.id.BadgeView);
		// "gone" when the badge view is hidden, otherwise its drawable name.
		return badge.getVisibility() == View.VISIBLE ? Play.drawableName(badge) : "gone";
	}

	/** After a first run: points, runs, best and right answers at ids first, +4, +8 and +12. */
	private void assertModeCounters(Query q, int first, String points, String right) throws InterruptedException {
		// The right-answer counter is awaited first so the other three are written by the time
		// they are read. After a single run, the points total and the best score are both equal to
		// that run's points.
		assertEquals(right, Play.await(q, first + 12));
		assertEquals(points, Play.counter(q, first));
		assertEquals("1", Play.counter(q, first + 4));
		assertEquals(points, Play.counter(q, first + 8));
	}

	@Test
	public void rankRunScoresEveryComboTierUpToTheTopRank() throws Exception {
		Query q = play(tap(runTab(), R.id.button_home_rank_run));
		String[] badges = { "bonus_x2", "bonus_x3", "bonus_x4", "bonus_x5" };
		for (int i = 1; i <= 24; i++) {
			Play.tap(q, true, 0);
			// At the 5th, 10th, 15th and 20th answers in a row the badge becomes x2, x3, x4 and
			// x5; i / 5 - 1 picks index 0 through 3.
			if (i % 5 == 0 && i <= 20) assertEquals(badges[i / 5 - 1], badge(q));
			if (i == 5) assertEquals("5 in a row! ", ShadowToast.getTextOfLatestToast());
		}
		// 24 right answers in under 3 s each reach sc_rank_max and the last rank title
		assertTrue(dialogText(), dialogText().startsWith("Geo Star\n2220 points in 24 questions"));
		// The rank mode's counters are ids 6, 10, 14 and 18.
		assertModeCounters(q, 6, "2220", "24");
		// streak records: overall, and 8 in a row for each of the three types
		assertEquals("24", Play.counter(q, 0));
		assertEquals("8", Play.counter(q, 1));
		assertEquals("8", Play.counter(q, 2));
		assertEquals("8", Play.counter(q, 3));
		// survival's right answers stay its own
		assertEquals("0", Play.counter(q, 24));
	}

	@Test
	public void easyRunAsksNoLevel3CountryAndWritesItsCounters() throws Exception {
		Query q = play(tap(runTab(), R.id.button_home_easy_run));
		for (int i = 1; i <= 24; i++) {
			// Column 4 is the level, and easy runs never ask a level-3 country.
			assertNotEquals("3", Play.asked(q)[4]);
			if (i == 7) {
				// 12001 ms runs just past the 12 s countdown, so question 7 is skipped without an
				// answer.
				ShadowLooper.idleMainLooper(12001, TimeUnit.MILLISECONDS);
				continue;
			}
			// Questions 3, 6, …, 24, eight in all, get one wrong tap first. The 23 answered
			// questions minus those 8 leave 15, so only first-try answers count as right.
			if (i % 3 == 0) Play.choice(q, false).performClick();
			Play.tap(q, true, 0);
		}
		String text = dialogText();
		// The points are the text between the first newline and " points".
		String points = text.substring(text.indexOf('\n') + 1, text.indexOf(" points"));
		String right = text.replaceAll("(?s).*Right answers: (\\d+).*", "$1");
		assertEquals("15", right);
		RatingBar stars = ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.RatingBar01);
		assertEquals(10, stars.getNumStars());
		// Stars are points × 10 / 2220 in integer division, 2220 being the score of 24 fast right
		// answers. For example, 1110 points give 5 stars.
		assertEquals(Integer.parseInt(points) * 10 / 2220, stars.getRating(), 0);
		// The easy mode's counters are ids 4, 8, 12 and 16, the same ones HofTest reads.
		assertModeCounters(q, 4, points, right);
	}

	@Test
	public void mediumRunWritesItsCounters() throws Exception {
		Query q = play(tap(runTab(), R.id.button_home_medium_run));
		for (int i = 0; i < 24; i++) Play.tap(q, true, 0);
		assertTrue(dialogText().contains("Medium best: 2220"));
		assertModeCounters(q, 5, "2220", "24");
		// Unlike the rank run, which set it to 24, a medium run leaves counter 0 at "0".
		assertEquals("0", Play.counter(q, 0));
	}

	@Test
	public void rankRunsDrawEachContinentInProportionToItsCountries() {
		Activity run = runTab();
		Intent i = tap(run, R.id.button_home_rank_run);
		DataBaseProvider db = new DataBaseProvider(run);
		db.openDataBase();
		Map<String, Integer> continent = new HashMap<>();
		for (int c = 1; c <= 5; c++) {
			// Maps each country name from column 1 to its continent, so that a drawn row can be
			// traced to its continent.
			Cursor all = db.fetchAllGeoByCont(c);
			while (all.moveToNext()) continent.put(all.getString(1), c);
			all.close();
		}
		int draws = 3000;
		int[] hits = new int[6];
		for (int n = 0; n < draws; n++) {
			// Draws 3000 times with the rank run's own extras and counts the continent of each
			// first row.
			Cursor c = db.fetchxrc("1", "3", i.getIntArrayExtra(A + ".CONTS"), i.getIntExtra(A + ".NBCONT", 0),
					i.getStringExtra(A + ".REQUEST"), i.getFloatArrayExtra(A + ".STAT"));
			c.moveToFirst();
			hits[continent.get(c.getString(1))]++;
			c.close();
		}
		db.close();
		int[] countries = { 0, 54, 47, 45, 35, 14 };
		for (int c = 1; c <= 5; c++) {
			// Each continent's share of the draws must be within 0.04 of its share of the 195
			// countries, for example 54/195 ≈ 0.277 for continent 1.
			assertEquals("continent " + c, countries[c] / 195.0, hits[c] / (double) draws, 0.04);
		}
	}

	@Test
	public void customRunFollowsTheSettings() throws Exception {
		Activity run = runTab();
		// Only question type coff, only continent 5, no timer, level 1 and 6 questions.
		PreferenceManager.getDefaultSharedPreferences(run).edit().putBoolean("coff", true)
				.putBoolean("cont_5", true).putString("countd", run.getString(R.string.notimer))
				.putString("level", "1").putString("nbq", "6").commit();
		Query q = play(tap(run, R.id.button_home_custom_run));
		ProgressBar progress = q.findViewById(R.id.progress);
		// The bar's maximum is the nbq setting.
		assertEquals(6, progress.getMax());
		for (int i = 1; i <= 6; i++) {
			// no countdown runs out, and each answer is still timed: 4 s first, then 30 s each
			ShadowLooper.idleMainLooper(i == 1 ? 4 : 30, TimeUnit.SECONDS);
			// The secondary progress is the number of the current question.
			assertEquals(i, progress.getSecondaryProgress());
			assertEquals(1, Play.type(q));
			// Column 3 is the continent and column 4 the level.
			assertEquals("5", Play.asked(q)[3]);
			assertNotEquals("3", Play.asked(q)[4]);
			// With no timer the countdown text is empty.
			assertEquals("", Play.text(q, R.id.text_countd));
			Play.tap(q, true, 0);
			if (i == 1) assertEquals("20 - 1", Play.points(q));
		}
		// The total time is 4 s plus 5 × 30 s, which is 154 s.
		assertTrue(dialogText(), dialogText().contains("in 6 questions\nTime: 154 s"));
	}

	@Test
	public void survivalEndsAfterTheQuestionWithAWrongTap() throws Exception {
		// 999 questions cycling through types 1 to 5, so the run ends only through a wrong tap.
		int[] quizz = new int[999];
		for (int i = 0; i < quizz.length; i++) quizz[i] = i % 5 + 1;
		Query q = playBehindTheCheck(quizz, 4);
		for (int i = 0; i < 3; i++) Play.tap(q, true, 0);
		// Three right answers show no end dialog.
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
		Play.choice(q, false).performClick();
		// The fourth question still needs its right tap, and the run ends after it with 3 right
		// answers.
		Play.tap(q, true, 0);
		String text = dialogText();
		assertTrue(text, text.contains("Right answers: 3"));
		String points = text.substring(text.indexOf('\n') + 1, text.indexOf(" points"));
		// Survival's counters live at ids 21 to 24. Id 24 holds the right answers, ids 21 and 22
		// both hold the run's points, id 23 holds 1 run, and overall streak counter 0 holds 3.
		assertEquals("3", Play.await(q, 24));
		assertEquals(points, Play.counter(q, 22));
		assertEquals(points, Play.counter(q, 21));
		assertEquals("1", Play.counter(q, 23));
		assertEquals("3", Play.counter(q, 0));
	}

	@Test
	public void fourFlagsAndFourMapsScoreTheRightImageAndGreyOutAWrongOne() throws Exception {
		// Types 4, 5 and 4 at level 2, each answered by tapping an image.
		Query q = playBehindTheCheck(new int[] { 4, 5, 4 }, 2);
		assertEquals(4, Play.type(q));
		ImageView wrong = (ImageView) Play.choice(q, false);
		wrong.performClick();
		assertFalse(wrong.isEnabled());
		// A wrong image is disabled and dimmed to alpha 90.
		assertEquals(90, wrong.getImageAlpha());
		Play.tap(q, true, 0);
		// One wrong try leaves 18 points. The next question, answered on the first try, adds 30,
		// making 48.
		assertEquals("18 - 0", Play.points(q));
		assertEquals(5, Play.type(q));
		Play.tap(q, true, 0);
		assertEquals("48 - 1", Play.points(q));
	}

	/**
	 * Twelve type-1 questions at level 2, each answer scored by the number of tries, the time
	 * taken and the combo.
	 */
	@Test
	public void scoringFollowsTriesTimeCombosAndTimeouts() throws Exception {
		int[] quizz = new int[12];
		java.util.Arrays.fill(quizz, 1);
		Query q = playBehindTheCheck(quizz, 2);
		Play.tap(q, true, 0);
		// Immediate right answers score by tries: 30 on the first, 18 on the second (48 − 30), 9
		// on the third (57 − 48) and 0 on the fourth.
		assertEquals("30 - 1", Play.points(q));
		Play.choice(q, false).performClick();
		Play.tap(q, true, 0);
		assertEquals("48 - 1", Play.points(q));
		for (int i = 0; i < 2; i++) Play.choice(q, false).performClick();
		Play.tap(q, true, 0);
		assertEquals("57 - 1", Play.points(q));
		for (int i = 0; i < 3; i++) Play.choice(q, false).performClick();
		Play.tap(q, true, 0);
		assertEquals("57 - 1", Play.points(q));
		// 4 s and 7 s to answer: times 2, then times 1
		Play.tap(q, true, 4000);
		// 77 − 57 = 20 after 4 s, then 87 − 77 = 10 after 7 s.
		assertEquals("77 - 2", Play.points(q));
		Play.tap(q, true, 7000);
		assertEquals("87 - 3", Play.points(q));
		Play.tap(q, true, 0);
		Play.tap(q, true, 0);
		assertEquals("gone", badge(q));
		Play.tap(q, true, 0);
		// The three fast answers that follow make five first-try answers in a row, so the fifth
		// one scores double: 30 + 30 + 60 = 120, taking the total from 87 to 207.
		assertEquals("207 - 6", Play.points(q));
		assertEquals("bonus_x2", badge(q));
		// the 12 s countdown runs out: next question, no badge, no combo on the next answer
		ShadowLooper.idleMainLooper(12001, TimeUnit.MILLISECONDS);
		// The timeout moves on to question 11 without an answer.
		assertEquals(11, ((ProgressBar) q.findViewById(R.id.progress)).getSecondaryProgress());
		assertEquals("gone", badge(q));
		Play.tap(q, true, 0);
		// 207 + 30: the timeout broke the combo, so no doubling.
		assertEquals("237 - 7", Play.points(q));
	}

	@Test
	public void linksOpenTheirPagesAndStartNoQuiz() {
		Activity run = runTab();
		// The survival button is hidden in this build.
		assertEquals(View.GONE, run.findViewById(R.id.button_home_survival_run).getVisibility());
		Intent full = tap(run, R.id.button_home_get_full);
		assertEquals(Intent.ACTION_VIEW, full.getAction());
		// The store page's query ends with the app_number string.
		assertTrue(full.getDataString().startsWith("http://market.android.com/details?id=com.priveza.geostar&"));
		assertTrue(full.getDataString().endsWith(run.getString(R.string.app_number)));
		// Only the page intent was queued, and no Query was started.
		assertNull(Play.started());
		// Each image opens its page and queues nothing else.
		assertEquals("http://goo.gl/30ctu", tap(run, R.id.img_like).getDataString());
		assertNull(Play.started());
		assertEquals("http://goo.gl/10fL0", tap(run, R.id.img_gp).getDataString());
		assertNull(Play.started());
	}
}
