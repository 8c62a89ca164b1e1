package yek.bi;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Events waiting to be sent: table events (eventID, eventTime, eventData). The tracker reads them
 * in time order and deletes them by time once sent.
 */
final class EventsDB extends SQLiteOpenHelper {

	private static final int VERSION = 1;

	EventsDB(Context context, String name) {
		super(context, name, null, VERSION);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL("CREATE TABLE IF NOT EXISTS events (eventID INTEGER NOT NULL, eventTime INTEGER NOT NULL, eventData BLOB)");
		db.execSQL("CREATE INDEX IF NOT EXISTS events_time ON events (eventTime)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}

	/**
	 * Stores one serialized event.
	 */
	void saveEvent(int eventID, long eventTime, byte[] eventData) {
		SQLiteDatabase db = getWritableDatabase();
		try {
			ContentValues values = new ContentValues();
			values.put("eventID", eventID);
			values.put("eventTime", eventTime);
			values.put("eventData", eventData);
			db.insert("events", null, values);
		} finally {
			db.close();
		}
	}
}
