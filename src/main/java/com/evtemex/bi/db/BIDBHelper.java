/*
 * Opens the bidata.db SQLite file at schema version 2 with two tables of the same shape. One table
 * holds BI json records and the other holds crash-log json records, and each row carries an
 * autoincrement id, the json text and an integer status.
 */
package com.evtemex.bi.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class BIDBHelper extends SQLiteOpenHelper {

	private final String CREATETABLESQL = "create table if not exists bijson(id integer primary key autoincrement,jsondata varchar(2000),status integer)";

	private final String UPDATESTATUS = "update bijson set status = 0 ";

	private final String CREATETABLESQL_CRASH_LOG = "create table if not exists bijsoncrashlog(id integer primary key autoincrement,jsondata varchar(2000),status integer)";

	private final String UPDATESTATUS_CRASH_LOG = "update bijsoncrashlog set status = 0 ";

	private static final String DBNAME = "bidata.db";

	public static final String TABLENAME = "bijson";

	public static final String TABLENAME_CRASH = "bijsoncrashlog";

	private static final int VERSIONNAME = 2;

	public BIDBHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
		super(context, name, factory, version);
	}

	public BIDBHelper(Context context) {
		super(context, DBNAME, null, VERSIONNAME);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL(CREATETABLESQL);
		db.execSQL(CREATETABLESQL_CRASH_LOG);

	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// On a version change the tables are not dropped or rebuilt; only every row's status in
		// both tables is set to 0, so stored records survive the upgrade.
		db.execSQL(UPDATESTATUS);
		db.execSQL(UPDATESTATUS_CRASH_LOG);
	}

}
