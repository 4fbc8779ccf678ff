/*
 * Ships a prebuilt SQLite database as an app asset, copies it into the app's database directory
 * when no copy exists or the copy's stored version differs from myDBV, and then serves read-only
 * quiz queries from it. Callers construct the provider, call createDataBase, then openDataBase,
 * then the fetch methods, and close when done. The helper's own version stays 1 and its onCreate
 * and onUpgrade are empty, so the schema and rows come only from the asset, and the file's user
 * version tracks the asset version.
 */
package com.priveza.geostar.library.provider;

import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;

import com.priveza.geostar.library.R;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Random;

public class DataBaseProvider extends SQLiteOpenHelper {

	static final String KEY_ROWID = "_id";
	static final String KEY_CODE = "code";
	static final String KEY_COUNTRY = "country";
	static final String KEY_CAPITAL = "capital";
	static final String KEY_CONT = "continent";
	/**
	 * Version stamped into the copied file; changing it makes the next createDataBase recopy the
	 * asset over the existing file.
	 */
	private static final int myDBV = 38;
	static final String KEY_FLAG_URL = "flag_url";
	static final String KEY_CAPI_URL = "capi_url";
	static final String KEY_COUN_URL = "coun_url";
	static final String DATABASE_TABLEV = "version";
	private static String DB_NAME = "geodb";

	private SQLiteDatabase myDataBase;
	private final Context myContext;
	private String DB_PATH = "";
	private String myPath = "";
	private String DATABASE_TABLE = "";

	public DataBaseProvider(Context context) {
		super(context, DB_NAME, null, 1);
		this.myContext = context;
		// Built from getDatabasePath's parent so the copy lands where SQLiteOpenHelper looks for a
		// database with the same name.
		DB_PATH = context.getDatabasePath(DB_NAME).getParent() + "/";
		myPath = DB_PATH + DB_NAME;
		// The queried table name comes from a string resource, so every fetch method depends on
		// that resource.
		DATABASE_TABLE = context.getString(R.string.table_name);
	}

	public void createDataBase() throws IOException {
		boolean dbExist = checkDataBase();

		// A missing or unopenable file gives a version of -1, which differs from myDBV, so both
		// cases lead to a copy.
		if (!dbExist || getDBV() != myDBV) {
			// Lets the helper create the database directory and file before the asset bytes are
			// written over them.
			getReadableDatabase();

			try {
				copyDataBase();
				SQLiteDatabase checkDB = SQLiteDatabase.openDatabase(myPath,
						null, SQLiteDatabase.OPEN_READWRITE);
				// Stamps myDBV into the fresh copy so the next check finds a matching version and
				// skips the copy.
				checkDB.setVersion(myDBV);
				checkDB.close();
			} catch (IOException e) {
				// The IOException is turned into an Error, so a failed copy is not reported
				// through this method's throws clause.
				throw new Error("Error copying database");
			}
		}
	}

	/**
	 * True only if the file opens read-only; an SQLiteException is swallowed, which leaves checkDB
	 * null.
	 */
	private boolean checkDataBase() {

		SQLiteDatabase checkDB = null;
		try {
			checkDB = SQLiteDatabase.openDatabase(myPath, null,
					SQLiteDatabase.OPEN_READONLY);
			checkDB.close();
		} catch (SQLiteException e) {

		}
		return checkDB != null;
	}

	private int getDBV() {

		SQLiteDatabase checkDB = null;
		int myDBVersion = -1;
		try {
			checkDB = SQLiteDatabase.openDatabase(myPath, null,
					SQLiteDatabase.OPEN_READONLY);
			myDBVersion = checkDB.getVersion();
			checkDB.close();
		} catch (SQLiteException e) {

		}
		return myDBVersion;
	}

	private void copyDataBase() throws IOException {

		try (InputStream myInput = myContext.getAssets().open(DB_NAME);
				OutputStream myOutput = new FileOutputStream(myPath)) {
			// Copies in 1024-byte chunks until read reports no more bytes.
			byte[] buffer = new byte[1024];
			int length;
			while ((length = myInput.read(buffer)) > 0) {
				myOutput.write(buffer, 0, length);
			}

			myOutput.flush();
		}

	}

	/**
	 * Must run after createDataBase and before any fetch method, since those all query myDataBase.
	 */
	public void openDataBase() throws SQLException {
		myDataBase = SQLiteDatabase.openDatabase(myPath, null,
				SQLiteDatabase.OPEN_READONLY);
	}

	@Override
	public synchronized void close() {

		// myDataBase is null when openDataBase was never called.
		if (myDataBase != null)
			myDataBase.close();

		super.close();

	}

	@Override
	public void onCreate(SQLiteDatabase db) {
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

	}

	public Cursor fetchAllGeo() {

		return myDataBase.query(DATABASE_TABLE, new String[] { KEY_ROWID,
				KEY_COUNTRY, KEY_CAPITAL}, null, null, null,
				null, null);
	}

	public Cursor fetchAllGeoByCont(int myCont) {
		return myDataBase.query(DATABASE_TABLE, new String[] { KEY_ROWID,
				KEY_CODE, KEY_COUNTRY, KEY_CAPITAL, KEY_CONT },
				"continent ='" + myCont + "'", null, null, null, null);
	}

	/**
	 * Grouping by country gives one row per country, ordering by Random() shuffles them, and num
	 * is the row limit as text, for example "4".
	 */
	public Cursor fetch4RandGeo(String num) {

		return myDataBase.query(DATABASE_TABLE, new String[] { KEY_ROWID,
				KEY_COUNTRY, KEY_CAPITAL }, null, null, KEY_COUNTRY, null,
				"Random()", num);

	}

	/**
	 * The query's columns are code, capital, country, but the array is filled in reverse, giving
	 * {country, capital, code}.
	 */
	public String[] fetch1RandGeo() {

		Cursor cur = myDataBase.query(DATABASE_TABLE, new String[] { KEY_CODE,
				KEY_CAPITAL, KEY_COUNTRY }, null, null, KEY_COUNTRY, null,
				"Random()", "1");
		String[] myFetch = new String[3];

		cur.moveToFirst();

		myFetch[0] = cur.getString(2);
		myFetch[1] = cur.getString(1);
		myFetch[2] = cur.getString(0);
		cur.close();

		return myFetch;

	}

	/**
	 * level is parsed as an int: 1 skips rows whose level is '3' and keeps continents matching the
	 * text in reqspecific, 2 keeps only the continent filter, and any other value queries one
	 * continent chosen by prob.
	 */
	public Cursor fetchxrc(String num, String level, int continents[],
			int nbcont, String reqspecific, float prob[]) {

		Cursor toReturn;
		if (Integer.parseInt(level) == 1) {

			toReturn = myDataBase.query(DATABASE_TABLE, new String[] { KEY_ROWID,
					KEY_CODE, KEY_COUNTRY, KEY_CAPITAL }, "level !='3' AND continent in "
					+ reqspecific, null, KEY_COUNTRY, null, "Random()", num);
		} else if (Integer.parseInt(level) == 2) {
			toReturn =  myDataBase.query(DATABASE_TABLE, new String[] { KEY_ROWID,
					KEY_CODE, KEY_COUNTRY, KEY_CAPITAL},
					"continent in " + reqspecific, null, KEY_COUNTRY, null, "Random()",
					num);
		} else {
			// Pick a continent by comparing a random percentage against the cumulative probabilities
			Random generator = new Random();
			// RandColl is 0 to 99, and r becomes the last index whose prob*100 is at most
			// RandColl. With prob {0, 0.5, 0.8} and RandColl 65, r goes 0, then 1, and 80 stops
			// it, so continents[1] is used; if no entry qualifies, r stays 0.
			int RandColl = generator.nextInt(100);
			int r = 0;
			for (int i = 0; i < nbcont; i++) {
				if (RandColl >= prob[i] * 100) {
					r = i;
				}
			}
			toReturn = myDataBase.query(DATABASE_TABLE, new String[] {
					KEY_ROWID, KEY_CODE, KEY_COUNTRY, KEY_CAPITAL},
					"continent ='" + continents[r] + "'", null,
					KEY_COUNTRY, null, "Random()", num);
		}
		return toReturn;

	}

	/**
	 * Returns the code column for rows whose country equals qstr, passed as a bound argument.
	 */
	public Cursor getflagbyc(String qstr) {
		return myDataBase.query(DATABASE_TABLE, new String[] { KEY_CODE},
				KEY_COUNTRY + " = ?", new String[] { String.valueOf(qstr) }, null, null, null);
	}

}
