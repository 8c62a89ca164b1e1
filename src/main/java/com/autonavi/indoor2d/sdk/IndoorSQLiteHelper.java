/*
 * Builds and queries a per-building SQLite search index in a file named search.db under the
 * directory IndoorDataManager.getIndoorCacheDir gives for a building ID. Rows for a building's
 * function and public points are written floor by floor, either from the floors an IndoorBuilding
 * already holds or, when it holds none, from floors loaded through IndoorCache. Static methods
 * work on a handle passed in, which lets saveFloorToDB rebuild the file from scratch, while
 * instance methods share one lazily opened handle in mIndoorDB. Queries match by find ID, name or
 * type and return results sorted by floor number.
 */
package com.autonavi.indoor2d.sdk;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.autonavi.indoor2d.sdk.model.IndoorBuilding;
import com.autonavi.indoor2d.sdk.model.IndoorFloor;
import com.autonavi.indoor2d.sdk.model.IndoorFunc;
import com.autonavi.indoor2d.sdk.model.IndoorPub;
import com.autonavi.indoor2d.sdk.model.IndoorSearchResult;
import com.autonavi.indoor2d.sdk.util.IndoorCache;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 索引
 * 
 */
public class IndoorSQLiteHelper {

	/**
	 * Shared handle for the instance methods; null until openOrCreateDatabase runs, and reopened
	 * by it after closeDB.
	 */
	private SQLiteDatabase mIndoorDB;

	public static final String DATABASE_NAME = "search.db";

	public static final int VERSION = 1;

	public static final String TABLE_NAME = "indoor_poi_table";

	/**
	 * Full path of the index file, fixed in the constructor.
	 */
	private String mDBPath = "";

	/**
	 * Only works out the path; the database is opened lazily by openOrCreateDatabase, which every
	 * instance insert and select method calls first.
	 */
	public IndoorSQLiteHelper(String mStrAutonaviPID) {
		mDBPath = getIndoorDBPath(mStrAutonaviPID);
		mIndoorDB = null;
	}

	/**
	 * Appends the fixed file name to the building's cache directory, so each building ID gets its
	 * own index file, and the constructor and saveFloorToDB reach the same file.
	 */
	public static String getIndoorDBPath(String mStrAutonaviPID) {
		return IndoorDataManager.getIndoorCacheDir(mStrAutonaviPID) + "/"
				+ DATABASE_NAME;
	}

	/**
	 * Opens the file at mDBPath, creating it if absent, only when there is no handle or the old
	 * one was closed, so repeated calls reuse one connection.
	 */
	public void openOrCreateDatabase() {
		if (mIndoorDB == null || !mIndoorDB.isOpen()) {
			mIndoorDB = SQLiteDatabase.openOrCreateDatabase(mDBPath, null);
		}
	}

	/**
	 * Uses mIndoorDB directly, so openOrCreateDatabase must have run first; IF NOT EXISTS makes
	 * repeated calls harmless.
	 */
	public void createTable() {
		mIndoorDB
				.execSQL("CREATE TABLE IF NOT EXISTS indoor_poi_table(findid TEXT,naviid TEXT,brandid TEXT,sndttype TEXT,mExtName TEXT,address TEXT,floorid INTEGER);");
	}

	public static void createTable(SQLiteDatabase sqLiteDatabase) {
		sqLiteDatabase
				.execSQL("CREATE TABLE IF NOT EXISTS indoor_poi_table(findid TEXT,naviid TEXT,brandid TEXT,sndttype TEXT,mExtName TEXT,address TEXT,floorid INTEGER);");
	}

	/**
	 * Reports only whether the file exists, not whether it holds the table or any rows.
	 */
	public boolean isExistDBFile() {
		try {
			File file = new File(mDBPath);
			return null != file && file.exists();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}

	/**
	 * 添加所有楼层的数据到数据库索引表
	 */
	public void insertSearchData(IndoorBuilding mDataParser) {
		openOrCreateDatabase();
		if (mDataParser != null) {
			List<IndoorFloor> floorList = mDataParser.getFloorList();
			// All floors are inserted inside one transaction, which commits because
			// setTransactionSuccessful runs before endTransaction.
			mIndoorDB.beginTransaction();
			if (floorList != null && floorList.size() > 0) {
				for (IndoorFloor indoorFloor : floorList) {
					insertFloorData(indoorFloor);
				}
			} else {
				// Fallback when the building holds no floor objects: each floor number in
				// mFloorIndexList is loaded through IndoorCache, and a floor that comes back null
				// is skipped by the null check in insertFloorData.
				List<Integer> floorIndexList = mDataParser.mFloorIndexList;
				String pid = mDataParser.mStrAutonaviPID;
				for (int floor : floorIndexList) {
					IndoorFloor indoorFloor = IndoorCache.loadFloor(pid, floor);
					insertFloorData(indoorFloor);
				}
			}
			mIndoorDB.setTransactionSuccessful();
			mIndoorDB.endTransaction();
		}
	}

	/**
	 * 添加所有楼层的数据到数据库索引表
	 */
	public static void insertSearchData(SQLiteDatabase sqLiteDatabase,
			IndoorBuilding mDataParser) {
		// Same flow as the instance version, but it writes to the handle given, which the caller
		// opens and closes.
		if (mDataParser != null) {
			List<IndoorFloor> floorList = mDataParser.getFloorList();
			sqLiteDatabase.beginTransaction();
			if (floorList != null && floorList.size() > 0) {
				for (IndoorFloor indoorFloor : floorList) {
					insertFloorData(sqLiteDatabase, indoorFloor);
				}
			} else {
				List<Integer> floorIndexList = mDataParser.mFloorIndexList;
				String pid = mDataParser.mStrAutonaviPID;
				for (int floor : floorIndexList) {
					IndoorFloor indoorFloor = IndoorCache.loadFloor(pid, floor);
					insertFloorData(sqLiteDatabase, indoorFloor);
				}
			}
			sqLiteDatabase.setTransactionSuccessful();
			sqLiteDatabase.endTransaction();
		}
	}

	/**
	 * Rebuilds the index from scratch: the old file is deleted first so rows from an earlier build
	 * never mix with new ones, then the table is created, filled in one transaction, and the
	 * handle closed.
	 */
	public static void saveFloorToDB(IndoorBuilding mDataParser) {
		String path = getIndoorDBPath(mDataParser.mStrAutonaviPID);
		File file = new File(path);
		if (null != file && file.exists()) {
			file.delete();
		}
		SQLiteDatabase sqLiteDatabase = SQLiteDatabase.openOrCreateDatabase(
				path, null);
		createTable(sqLiteDatabase);
		insertSearchData(sqLiteDatabase, mDataParser);
		closeDB(sqLiteDatabase);
	}

	/**
	 * 添加每个楼层到数据库索引表
	 */
	private void insertFloorData(IndoorFloor indoorFloor) {
		try {
			if (indoorFloor != null) {
				int nFuncSize = indoorFloor.mIndoorfuncList.size();
				for (int i = 0; i < nFuncSize; i++) {
					IndoorFunc indoorFunc = indoorFloor.mIndoorfuncList.get(i);
					// A function point is skipped only when both its name and its type are empty,
					// so one with just a type is still indexed here, unlike in the static variant.
					if (indoorFunc.mStrNameZn.length() == 0
							&& indoorFunc.mStrSNDTType.length() == 0)
						continue;
					ContentValues cv = new ContentValues();
					cv.put("findid", indoorFunc.mStrFindID);
					cv.put("naviid", indoorFunc.mStrSourceID);
					cv.put("brandid", indoorFunc.mStrBrandIconID);
					cv.put("sndttype", indoorFunc.mStrSNDTType);
					cv.put("mExtName", indoorFunc.mStrNameZn);
					cv.put("address", indoorFunc.mAddressInfo);
					cv.put("floorid", indoorFloor.getFloorNo());
					mIndoorDB.insert(TABLE_NAME, null, cv);
				}

				// Public points carry no brand icon, so their brandid is stored as the string "0",
				// and they are skipped only when the name is empty.
				int nPubSize = indoorFloor.mIndoorPubList.size();
				for (int j = 0; j < nPubSize; j++) {
					IndoorPub indoorPub = indoorFloor.mIndoorPubList.get(j);
					if (indoorPub.mStrNameZn.length() == 0)
						continue;
					ContentValues cv = new ContentValues();
					cv.put("findid", indoorPub.mStrFindID);
					cv.put("naviid", indoorPub.mStrSourceID);
					cv.put("brandid", "0");
					cv.put("sndttype", indoorPub.mStrSNDTType);
					cv.put("mExtName", indoorPub.mStrNameZn);
					cv.put("address", indoorPub.mAddressInfo);
					cv.put("floorid", indoorFloor.getFloorNo());
					mIndoorDB.insert(TABLE_NAME, null, cv);
				}
			}
		} catch (Exception e) {
			// Inside insertSearchData a transaction is always open at this point, so the handle
			// stays open and the remaining floors are still inserted; rows written before the
			// exception are kept.
			e.printStackTrace();
			if (!mIndoorDB.inTransaction()) {
				closeDB();
			}
		}
	}

	/**
	 * 添加每个楼层到数据库索引表
	 */
	private static void insertFloorData(SQLiteDatabase sqLiteDatabase,
			IndoorFloor indoorFloor) {
		try {
			if (indoorFloor != null) {
				int nFuncSize = indoorFloor.mIndoorfuncList.size();
				for (int i = 0; i < nFuncSize; i++) {
					IndoorFunc indoorFunc = indoorFloor.mIndoorfuncList.get(i);
					// Here a function point is skipped when either its name or its type is empty,
					// so every function row stored through this path has both.
					if (indoorFunc.mStrNameZn.length() == 0
							|| indoorFunc.mStrSNDTType.length() == 0)
						continue;
					ContentValues cv = new ContentValues();
					cv.put("findid", indoorFunc.mStrFindID);
					cv.put("naviid", indoorFunc.mStrSourceID);
					cv.put("brandid", indoorFunc.mStrBrandIconID);
					cv.put("sndttype", indoorFunc.mStrSNDTType);
					cv.put("mExtName", indoorFunc.mStrNameZn);
					cv.put("address", indoorFunc.mAddressInfo);
					cv.put("floorid", indoorFloor.getFloorNo());
					sqLiteDatabase.insert(TABLE_NAME, null, cv);
				}

				int nPubSize = indoorFloor.mIndoorPubList.size();
				for (int j = 0; j < nPubSize; j++) {
					IndoorPub indoorPub = indoorFloor.mIndoorPubList.get(j);
					if (indoorPub.mStrNameZn.length() == 0)
						continue;
					ContentValues cv = new ContentValues();
					cv.put("findid", indoorPub.mStrFindID);
					cv.put("naviid", indoorPub.mStrSourceID);
					cv.put("brandid", "0");
					cv.put("sndttype", indoorPub.mStrSNDTType);
					cv.put("mExtName", indoorPub.mStrNameZn);
					cv.put("address", indoorPub.mAddressInfo);
					cv.put("floorid", indoorFloor.getFloorNo());
					sqLiteDatabase.insert(TABLE_NAME, null, cv);
				}
			}
		} catch (Exception e) {
			// An exception ends only this floor; rows already inserted for it stay in the
			// transaction, and the caller still commits.
			e.printStackTrace();
		}
	}

	/**
	 * Substring match on findid: key "12" becomes the pattern "%12%", so both "A12" and "120"
	 * match, and a % or _ in the key acts as a wildcard. Rows are ordered by floorid, with exact
	 * duplicate rows merged by DISTINCT. A null or empty key returns an empty list without
	 * querying.
	 */
	public List<IndoorSearchResult> selectBySourceID(String key) {
		openOrCreateDatabase();
		List<IndoorSearchResult> indoorSearchReults = new ArrayList<IndoorSearchResult>();
		String sql = "";
		Cursor cursor = null;
		if (key != null && key.length() > 0) {
			sql = "select distinct * from " + TABLE_NAME + " where findid"
					+ " like ?"
					+ " order by floorid";
			try {
				cursor = mIndoorDB.rawQuery(sql, new String[] { "%" + key + "%" });
				while (cursor.moveToNext()) {
					IndoorSearchResult indoorSearchResult = new IndoorSearchResult();
					indoorSearchResult.mFindId = cursor.getString(cursor
							.getColumnIndex("findid"));
					indoorSearchResult.mNaviId = cursor.getString(cursor
							.getColumnIndex("naviid"));
					indoorSearchResult.mBrandId = cursor.getString(cursor
							.getColumnIndex("brandid"));
					indoorSearchResult.mSndtType = cursor.getString(cursor
							.getColumnIndex("sndttype"));
					indoorSearchResult.mName = cursor.getString(cursor
							.getColumnIndex("mExtName"));
					indoorSearchResult.mAddress = cursor.getString(cursor
							.getColumnIndex("address"));
					indoorSearchResult.mFloor = cursor.getInt(cursor
							.getColumnIndex("floorid"));
					indoorSearchReults.add(indoorSearchResult);
				}
				// The cursor is closed on both the normal and the failure path; after a failure
				// the rows read so far are still returned.
				if (cursor != null) {
					cursor.close();
				}
			} catch (Exception e) {
				e.printStackTrace();
				if (cursor != null) {
					cursor.close();
				}
			}
		}
		return indoorSearchReults;
	}

	/**
	 * Same substring search and row mapping as selectBySourceID, applied to the stored name
	 * column.
	 */
	public List<IndoorSearchResult> selectByKeywords(String key) {
		openOrCreateDatabase();
		List<IndoorSearchResult> indoorSearchReults = new ArrayList<IndoorSearchResult>();
		String sql1 = "";
		Cursor cursor = null;
		if (key != null && key.length() > 0) {
			sql1 = "select distinct * from " + TABLE_NAME + " where " + "mExtName" + " like ?"
					+ " order by floorid";
			try {
				cursor = mIndoorDB.rawQuery(sql1, new String[] { "%" + key + "%" });
				while (cursor.moveToNext()) {
					IndoorSearchResult indoorSearchResult = new IndoorSearchResult();
					indoorSearchResult.mFindId = cursor.getString(cursor
							.getColumnIndex("findid"));
					indoorSearchResult.mNaviId = cursor.getString(cursor
							.getColumnIndex("naviid"));
					indoorSearchResult.mBrandId = cursor.getString(cursor
							.getColumnIndex("brandid"));
					indoorSearchResult.mSndtType = cursor.getString(cursor
							.getColumnIndex("sndttype"));
					indoorSearchResult.mName = cursor.getString(cursor
							.getColumnIndex("mExtName"));
					indoorSearchResult.mAddress = cursor.getString(cursor
							.getColumnIndex("address"));
					indoorSearchResult.mFloor = cursor.getInt(cursor
							.getColumnIndex("floorid"));
					indoorSearchReults.add(indoorSearchResult);
				}
				if (cursor != null) {
					cursor.close();
				}
			} catch (Exception e) {
				e.printStackTrace();
				if (cursor != null) {
					cursor.close();
				}
			}
		}
		return indoorSearchReults;
	}

	/**
	 * Builds one of three queries from key. With "|", each part becomes its own pattern joined by
	 * OR: "a|b" gives (sndttype like ?) or (sndttype like ?) with "%a%" and "%b%". Java's split
	 * drops trailing empty parts, so "a|" searches only "a", while "|b" yields "%%", which matches
	 * every non-null type. "*" matches types containing the fixed text AM, and any other key needs
	 * an exact match.
	 */
	public ArrayList<IndoorSearchResult> selectBySNDTType(String key) {
		openOrCreateDatabase();
		ArrayList<IndoorSearchResult> indoorSearchReults = new ArrayList<IndoorSearchResult>();
		String sql1 = "";
		String[] args = null;
		Cursor cursor = null;
		if (key != null && key.length() > 0) {
			if (key.contains("|")) {
				String[] keys = key.split("\\|");
				args = new String[keys.length];
				StringBuffer sb = new StringBuffer();
				for (int i = 0; i < keys.length; i++) {
					args[i] = "%" + keys[i] + "%";
					if (i == keys.length - 1) {
						sb.append("(" + "sndttype" + " like ?)");
					} else {
						sb.append("(" + "sndttype" + " like ?) or ");
					}
				}
				sql1 = "select distinct * from " + TABLE_NAME + " where "
						+ sb.toString() + " order by floorid";
			} else if (key.equals("*")) {
				sql1 = "select distinct * from " + TABLE_NAME + " where "
						+ "sndttype" + " like " + "'%" + "AM" + "%'"
						+ " order by floorid";
			} else if (key.length() > 0) {
				sql1 = "select distinct * from " + TABLE_NAME + " where "
						+ "sndttype" + " = ?"
						+ " order by floorid";
				args = new String[] { key };
			}
			// args stays null for the "*" case because that query has no placeholders.
			cursor = mIndoorDB.rawQuery(sql1, args);
			try {
				while (cursor.moveToNext()) {
					IndoorSearchResult indoorSearchResult = new IndoorSearchResult();
					indoorSearchResult.mFindId = cursor.getString(cursor
							.getColumnIndex("findid"));
					indoorSearchResult.mNaviId = cursor.getString(cursor
							.getColumnIndex("naviid"));
					indoorSearchResult.mBrandId = cursor.getString(cursor
							.getColumnIndex("brandid"));
					indoorSearchResult.mSndtType = cursor.getString(cursor
							.getColumnIndex("sndttype"));
					indoorSearchResult.mName = cursor.getString(cursor
							.getColumnIndex("mExtName"));
					indoorSearchResult.mAddress = cursor.getString(cursor
							.getColumnIndex("address"));
					indoorSearchResult.mFloor = cursor.getInt(cursor
							.getColumnIndex("floorid"));
					indoorSearchReults.add(indoorSearchResult);
				}
				if (cursor != null) {
					cursor.close();
				}
			} catch (Exception e) {
				// Unlike the other selects, a failure here is not printed; the partial list is
				// returned.
				if (cursor != null) {
					cursor.close();
				}
			}
		}
		return indoorSearchReults;
	}

	public boolean isOpenDB() {
		return mIndoorDB != null && mIndoorDB.isOpen();
	}

	/**
	 * Does nothing for a null or already-closed handle, so it can be called repeatedly.
	 */
	public static void closeDB(SQLiteDatabase sqLiteDatabase) {
		if (sqLiteDatabase != null && sqLiteDatabase.isOpen()) {
			sqLiteDatabase.close();
		}
	}

	/**
	 * Closes the shared handle; a later instance insert or select reopens it through
	 * openOrCreateDatabase.
	 */
	public void closeDB() {
		closeDB(mIndoorDB);
	}
}
