/*
 * Stores player statistics for each game mode, such as streaks, scores, runs, bests and correct
 * counts, as text values in the local geostreak table, found by fixed row ids. The nested helper
 * creates and seeds the table with rows 0 to 25 on first use, and on upgrade inserts the rows that
 * the old version lacked. Callers must call open before any other method, because it sets mDb.
 * They then read rows with fetchStreak or fetchAllStreak, write them with updateStreak, and call
 * close when done. Values are stored as TEXT, so numbers pass through String on the way in and
 * out.
 */
package com.priveza.geostar.library.provider;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class GeoStarDbAdapter {

	public static final String KEY_SCTITLE = "title";
	public static final String KEY_SCVALUE = "value";
	public static final String KEY_SCROWID = "_id";

	public static final String KEY_STTITLE = "title";
	public static final String KEY_STVALUE = "value";
	public static final String KEY_STROWID = "_id";

	private static final String DATABASE_NAME = "geostardb";
	private static final String DATABASE_TABLE1 = "geostreak";
	/**
	 * Raising this makes SQLiteOpenHelper call onUpgrade on existing installs; onUpgrade handles
	 * old versions 1, 2 and 3.
	 */
	private static final int DATABASE_VERSION = 4;

	/**
	 * Set only in open, so close before open finds it null.
	 */
	private DatabaseHelper mDbHelper;
	private SQLiteDatabase mDb;
	private final Context mCtx;

	private static class DatabaseHelper extends SQLiteOpenHelper {

		DatabaseHelper(Context context) {
			super(context, DATABASE_NAME, null, DATABASE_VERSION);
		}

		@Override
		public void onCreate(SQLiteDatabase db) {

			// _id is INTEGER PRIMARY KEY, so inserting an id that already exists fails, and ids
			// assigned later by createStreak continue after the seeded ones.
			db.execSQL("CREATE TABLE " + DATABASE_TABLE1 + " (" + KEY_STROWID +" INTEGER PRIMARY KEY," + KEY_STTITLE +" TEXT," + KEY_STVALUE + " TEXT);");
			// Ids 0 to 25 are fixed. updateStreak and fetchStreak find counters by these ids, so
			// existing rows must keep their numbers.
			db.execSQL("INSERT INTO " + DATABASE_TABLE1 + " VALUES ('0','streak','0');");
			db.execSQL("INSERT INTO " + DATABASE_TABLE1 + " VALUES ('1','coff','0');");
			db.execSQL("INSERT INTO " + DATABASE_TABLE1 + " VALUES ('2','tfco','0');");
			db.execSQL("INSERT INTO " + DATABASE_TABLE1 + " VALUES ('3','cofs','0');");
			db.execSQL("INSERT INTO " + DATABASE_TABLE1 + " VALUES ('4','easyscore','0');");
			db.execSQL("INSERT INTO " + DATABASE_TABLE1 + " VALUES ('5','mediumscore','0');");
			db.execSQL("INSERT INTO " + DATABASE_TABLE1 + " VALUES ('6','rankscore','0');");
			db.execSQL("INSERT INTO " + DATABASE_TABLE1 + " VALUES ('7','insanescore','0');");
			db.execSQL("INSERT INTO " + DATABASE_TABLE1 + " VALUES ('8','easyruns','0');");
			db.execSQL("INSERT INTO " + DATABASE_TABLE1 + " VALUES ('9','mediumruns','0');");
			db.execSQL("INSERT INTO " + DATABASE_TABLE1 + " VALUES ('10','rankruns','0');");
			db.execSQL("INSERT INTO " + DATABASE_TABLE1 + " VALUES ('11','insaneruns','0');");
			db.execSQL("INSERT INTO " + DATABASE_TABLE1 + " VALUES ('12','easybest','0');");
			db.execSQL("INSERT INTO " + DATABASE_TABLE1 + " VALUES ('13','mediumbest','0');");
			db.execSQL("INSERT INTO " + DATABASE_TABLE1 + " VALUES ('14','rankbest','0');");
			db.execSQL("INSERT INTO " + DATABASE_TABLE1 + " VALUES ('15','insanebest','0');");
			db.execSQL("INSERT INTO " + DATABASE_TABLE1 + " VALUES ('16','easyCorrect','0');");
			db.execSQL("INSERT INTO " + DATABASE_TABLE1 + " VALUES ('17','mediumCorrect','0');");
			db.execSQL("INSERT INTO " + DATABASE_TABLE1 + " VALUES ('18','rankCorrect','0');");
			db.execSQL("INSERT INTO " + DATABASE_TABLE1 + " VALUES ('19','insaneCorrect','0');");
			db.execSQL("INSERT INTO " + DATABASE_TABLE1 + " VALUES ('20','fofc','0');");
			db.execSQL("INSERT INTO " + DATABASE_TABLE1 + " VALUES ('21','survivalscore','0');");
			db.execSQL("INSERT INTO " + DATABASE_TABLE1 + " VALUES ('22','survivalbest','0');");
			db.execSQL("INSERT INTO " + DATABASE_TABLE1 + " VALUES ('23','survivalruns','0');");
			db.execSQL("INSERT INTO " + DATABASE_TABLE1 + " VALUES ('24','survivalCorrect','0');");
			db.execSQL("INSERT INTO " + DATABASE_TABLE1 + " VALUES ('25','sofc','0');");
		}

		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            // The branches do not cascade: each inserts every row its old version lacked up to
            // version 4. Version 1 lacked ids 20 to 25, version 2 lacked 21 to 25, and version 3
            // lacked only 25. A new version needs its rows added to every branch, a branch for old
            // version 4, and the rows in onCreate.
            if (oldVersion == 1) {
                db.execSQL("INSERT INTO " + DATABASE_TABLE1 + " VALUES ('20','fofc','0');");
                db.execSQL("INSERT INTO " + DATABASE_TABLE1 + " VALUES ('21','survivalscore','0');");
                db.execSQL("INSERT INTO " + DATABASE_TABLE1 + " VALUES ('22','survivalbest','0');");
                db.execSQL("INSERT INTO " + DATABASE_TABLE1 + " VALUES ('23','survivalruns','0');");
                db.execSQL("INSERT INTO " + DATABASE_TABLE1 + " VALUES ('24','survivalCorrect','0');");
                db.execSQL("INSERT INTO " + DATABASE_TABLE1 + " VALUES ('25','sofc','0');");
            }
            if (oldVersion == 2) {
                db.execSQL("INSERT INTO " + DATABASE_TABLE1 + " VALUES ('21','survivalscore','0');");
                db.execSQL("INSERT INTO " + DATABASE_TABLE1 + " VALUES ('22','survivalbest','0');");
                db.execSQL("INSERT INTO " + DATABASE_TABLE1 + " VALUES ('23','survivalruns','0');");
                db.execSQL("INSERT INTO " + DATABASE_TABLE1 + " VALUES ('24','survivalCorrect','0');");
                db.execSQL("INSERT INTO " + DATABASE_TABLE1 + " VALUES ('25','sofc','0');");
            }
            if (oldVersion == 3) {
                db.execSQL("INSERT INTO " + DATABASE_TABLE1 + " VALUES ('25','sofc','0');");
            }

		}
	}

	public GeoStarDbAdapter(Context ctx) {
		this.mCtx = ctx;
	}

	/**
	 * getWritableDatabase runs onCreate or onUpgrade on first open. Returning this lets
	 * construction and open be chained.
	 */
	public GeoStarDbAdapter open() throws SQLException {
		mDbHelper = new DatabaseHelper(mCtx);
		mDb = mDbHelper.getWritableDatabase();
		return this;
	}

	public void close() {
		mDbHelper.close();
	}

	/**
	 * The int is stored as its decimal string, and SQLite assigns the id; insert returns that new
	 * row id, or -1 on failure.
	 */
	public long createStreak(String title, int value) {
		ContentValues initialValues = new ContentValues();
		initialValues.put(KEY_STTITLE, title);
		initialValues.put(KEY_STVALUE, String.valueOf(value));

		return mDb.insert(DATABASE_TABLE1, null, initialValues);
	}

	/**
	 * True when at least one row with that id was removed.
	 */
	public boolean deleteStreak(long rowId) {

		return mDb.delete(DATABASE_TABLE1, KEY_STROWID + "=" + rowId, null) > 0;
	}

	public Cursor fetchAllStreak() {
		return mDb.rawQuery("SELECT * FROM " + DATABASE_TABLE1, null);
	}

	public Cursor fetchStreak(long rowId) throws SQLException {

		// Asks for distinct rows with the given id, which gives at most one row since _id is the
		// primary key.
		Cursor mCursor =

		mDb.query(true, DATABASE_TABLE1, new String[] { KEY_STROWID,
				KEY_STTITLE, KEY_STVALUE }, KEY_STROWID + "=" + rowId, null,
				null, null, null, null);
		if (mCursor != null) {
			// Positions the cursor on the matching row; for an unknown id the cursor is empty and
			// moveToFirst returns false.
			mCursor.moveToFirst();
		}
		return mCursor;

	}

	/**
	 * rowId is text placed directly after "_id=", and the value is written as given, for example
	 * ("0", "5") sets the streak row to "5". Returns false when no row has that id, because
	 * nothing is inserted.
	 */
	public boolean updateStreak(String rowId, String streakValue) {
		ContentValues args = new ContentValues();
		args.put(KEY_STVALUE, streakValue);

		return mDb
				.update(DATABASE_TABLE1, args, KEY_STROWID + "=" + rowId, null) > 0;
	}

}
