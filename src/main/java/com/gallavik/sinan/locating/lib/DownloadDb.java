/*
 * Keeps a SQLite record of pending downloads and removes their cache files. One shared instance
 * opens the record database at the path ConfigLocation gives. The download_info table is created
 * lazily by insert and update, while read and delete paths first check that both the file and the
 * table exist. Most SQL failures call deleteRecordDb, which closes the handle and deletes the
 * file; from then on the database-backed methods return their empty or false result.
 */
package com.gallavik.sinan.locating.lib;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import java.io.File;
import java.util.ArrayList;

public class DownloadDb {

	private static final String TAG = "DownloadDb";

	private static DownloadDb instance = null;

	/**
	 * Only the first call builds the instance, so the config paths and the database handle are
	 * fixed then; later calls just replace the stored context.
	 */
	public static DownloadDb getInstance(Context ctx) {
		if (instance == null) {
			instance = new DownloadDb(ctx);
		} else {
			instance.context = ctx;
		}
		return instance;
	}

	/**
	 * onCreate and onUpgrade do nothing, so the schema comes only from createTable, and raising
	 * VERSION leaves existing rows untouched.
	 */
	class DbHelper extends SQLiteOpenHelper {
		private static final int VERSION = 4;

		public DbHelper(Context context, String dbPath) {
			super(context, dbPath, null, VERSION);
		}

		@Override
		public void onCreate(SQLiteDatabase db) {
		}

		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		}
	}

	private Context context;

	private String fingerFile;
	private String recordFile;
	private String cacheDir;
	private String baseDir;

	private ConfigLocation config = null;

	private SQLiteDatabase database;
	private SQLiteDatabase spareDatabase;
	
	private DownloadDb(Context ctx) {
		this.context = ctx;
		this.config = ConfigLocation.getInstance();
		baseDir = config.getBaseDirectory();
		cacheDir = config.getCacheDirectory();
		fingerFile = config.getFingerprintDbPath();
		recordFile = config.getRecordCacheDbPath();
		Log.d(TAG, "mFingerFile:"+fingerFile+" mRecordFile:"+recordFile);
		try {
			// If opening fails, database stays null and every method that guards on it returns
			// false or an empty list.
			database = new DbHelper(ctx, recordFile).getWritableDatabase();
		} catch (Exception ex) {
			database = null;
			ex.printStackTrace();
		}
	}

	// A failed query drops the record database; a failed close does not.
	private synchronized boolean tableExists(String tableName) {
		boolean result = false;
		boolean error = false;

		if (database != null) {
			// The name is concatenated into the SQL, and count(*) for one name yields 0 or 1.
			String tableExists = "SELECT count(*) isExisted FROM sqlite_master WHERE type='table' AND name='"
					+ tableName + "'";
			Cursor cursor = null;
			int isExisted = 0;
			try {
				cursor = database.rawQuery(tableExists, null);
				cursor.moveToFirst();
				while (!cursor.isAfterLast()) {
					isExisted = (cursor.getInt(cursor
							.getColumnIndex("isExisted")));
					cursor.moveToNext();
				}
			} catch (Exception ex) {
				error = true;
				ex.printStackTrace();
			} finally {
				if (cursor != null) {
					try {
						cursor.close();
					} catch (Exception ex) {
						ex.printStackTrace();
					}
				}
			}
			if (error) {
				deleteRecordDb();
			} else if (isExisted == 1) {
				result = true;
			}
		}
		return result;
	}

	/**
	 * A version above zero counts as present; zero or a negative value counts as absent.
	 */
	public static boolean hasFingerprint(String filepath) {
		return JniWrapper.getInstance().getFingerprintVer(filepath) > 0;
	}

	public static int getFingerprintVer2(String filepath) {
		return JniWrapper.getInstance().getFingerprintVer(filepath);
	}

	private boolean recordFileExists() {
		File recFile = new File(recordFile);
		return recFile.exists();
	}

	private boolean isDownloadTableReady() {
		// Checks the file on disk first, so a missing file gives false without running a query.
		if (!recordFileExists()) {
			return false;
		}
		return tableExists("download_info");
	}

	private void createTable() {
		if (database != null) {
			try {
				database.execSQL("create table if not exists download_info(id,url,type,state,filesize,cachedsize,createtime)");

			} catch (Exception ex) {
				ex.printStackTrace();
				deleteRecordDb();
			}
		}
	}

	public ArrayList<DownloadInfo> getDownloadList() {
		ArrayList<DownloadInfo> downloadList = new ArrayList<DownloadInfo>();
		if (database != null) {
			Cursor cursor = null;
			try {
				if (!isDownloadTableReady()) {
					return downloadList;
				}
				// Rows come ordered by priority type, highest ordinal first, then newest
				// createtime first.
				String sql = "select * from download_info order by type desc, createtime desc";
				cursor = database.rawQuery(sql, null);
				DownloadInfo.DownloadState state;
				while (cursor.moveToNext()) {
					// State and type are stored as enum ordinals. An out-of-range value throws,
					// and the catch clears the list, so the caller gets an empty list rather than
					// a partial one.
					state = DownloadInfo.DownloadState.values()[cursor.getInt(cursor
							.getColumnIndex("state"))];
					if (state == DownloadInfo.DownloadState.DOWNLOAD_COMPLETED
							|| state == DownloadInfo.DownloadState.DOWNLOAD_DELETED) {
						continue;
					}
					String id = cursor.getString(cursor.getColumnIndex("id"));
					String url = cursor
							.getString(cursor.getColumnIndex("url"));
					DownloadInfo.DownloadPriorityType type = DownloadInfo.DownloadPriorityType.values()[cursor
							.getInt(cursor.getColumnIndex("type"))];
					int fileSize = cursor.getInt(cursor
							.getColumnIndex("filesize"));
					int cachedSize = cursor.getInt(cursor
							.getColumnIndex("cachedsize"));
					long createTime = cursor.getLong(cursor
							.getColumnIndex("createtime"));
					downloadList.add(new DownloadInfo(id, url, type, state,
							fileSize, cachedSize, createTime));
				}
			} catch (Exception ex) {
				downloadList.clear();
				ex.printStackTrace();
			} finally {
				if (cursor != null) {
					cursor.close();
				}
			}
		}
		return downloadList;
	}

	public boolean hasDownloadInfo(DownloadInfo mutiInfo) {
		boolean ret = false;
		if (isDownloadTableReady()) {
			String sql = "select * from download_info where url=?";
			Cursor cursor = null;
			try {
				cursor = database.rawQuery(sql, new String[] { String.valueOf(mutiInfo.url) });
				ret = cursor.getCount() > 0;
			} catch (Exception ex) {
				// Closes the cursor before deleteRecordDb closes the database, and nulls it so
				// finally does not close it twice.
				if (cursor != null) {
					cursor.close();
					cursor = null;
				}
				deleteRecordDb();
			} finally {
				if (cursor != null) {
					cursor.close();
				}
			}
		}
		return ret;
	}

	/**
	 * 插入下载信息
	 */
	public boolean insertDownloadInfo(DownloadInfo mutiInfo) {
		boolean ret = false;
		if (database != null) {
			// Creates the table if needed. The insert does not check for an existing url, so
			// callers wanting one row per url can test hasDownloadInfo first.
			this.createTable();
			// Ordinals are stored, so reordering the enum constants changes the meaning of rows
			// already saved.
			int priority = mutiInfo.priority.ordinal();
			int state = mutiInfo.state.ordinal();
			String sql = "insert into download_info(id,url,type,state,filesize,cachedsize,createtime) values(?,?,?,?,?,?,?)";
			Object[] bindArgs = { String.valueOf(mutiInfo.id),
					String.valueOf(mutiInfo.url), priority, state,
					mutiInfo.fileSize, mutiInfo.downloaded,
					mutiInfo.timestamp };
			Log.d(TAG, "The sqlCmd: " + sql);
			try {
				database.execSQL(sql, bindArgs);
				ret = true;
			} catch (Exception ex) {
				ex.printStackTrace();
				deleteRecordDb();
			}
		}
		return ret;
	}

	public boolean deleteByUrl(String url) {
		boolean ret = false;
		if (database != null) {
			if (!isDownloadTableReady()) {
				// With no table there is nothing to delete, and this counts as success.
				ret = true;
			} else {
				String sql = "delete from download_info where url=?";
				try {
					database.execSQL(sql, new Object[] { String.valueOf(url) });
					ret = true;
				} catch (Exception ex) {
					ex.printStackTrace();
					deleteRecordDb();
				}
			}
		}
		return ret;
	}

	/**
	 * 更新下载信息
	 */
	public boolean updateDownloadInfo(DownloadInfo mutiInfo) {
		boolean ret = false;
		if (database != null) {
			this.createTable();

			int priority = mutiInfo.priority.ordinal();
			int state = mutiInfo.state.ordinal();

			// createtime is left out, so an update keeps the row's original creation time. Rows
			// are matched by url, and matching zero rows still returns true.
			ContentValues values = new ContentValues();
			values.put("id", mutiInfo.id);
			values.put("url", mutiInfo.url);
			values.put("type", priority);
			values.put("state", state);
			values.put("filesize", mutiInfo.fileSize);
			values.put("cachedsize", mutiInfo.downloaded);

			String[] whereArgs = { mutiInfo.url };
			try {
				database.update("download_info", values, "url=?", whereArgs);
				ret = true;
			} catch (Exception ex) {
				ex.printStackTrace();
				deleteRecordDb();
			}
		}
		return ret;
	}
	
	public String getCacheFilePath(String fileId) {
		// cacheDir is joined without a separator, so the file lands inside it only if it ends with
		// one; for example "/c/" and "a" give "/c/a_cache.zip".
		return cacheDir + fileId + "_cache.zip";
	}

	// Closes the record database and deletes its file, e.g. after an SQL error.
	private boolean deleteRecordDb() {
		boolean ret = true;
		File recordFile = new File(this.recordFile);
		try {
			// If the handle is already null or the file is gone, nothing happens and true is
			// returned.
			if (database != null && recordFile.exists()) {
				this.database.close();
				this.database = null;
				recordFile.delete();
			}
		} catch (Exception ex) {
			ret = false;
			ex.printStackTrace();
		}
		return ret;
	}

	public boolean deleteCache(String fileId) {
		boolean ret = true;
		String zipPath = this.getCacheFilePath(fileId);
		// Drops ".zip" (four characters) and appends a slash; for example "/c/a_cache.zip" becomes
		// the folder "/c/a_cache/".
		String rootPath = zipPath.substring(0, zipPath.length() - 4) + "/";
		File file = new File(zipPath);
		File rootFile = new File(rootPath);
		try {
			if (file.exists()) {
				file.delete();
			}
			if (rootFile.exists()) {
				// Only direct children are deleted. File.delete reports failure through its return
				// value, not an exception, so a non-empty subfolder can be left behind while ret
				// stays true.
				File[] files = rootFile.listFiles();
				if (files == null || files.length == 0) {
					rootFile.delete();
				} else {
					for (File f : files) {
						f.delete();
					}
					rootFile.delete();
				}
			}
		} catch (Exception ex) {
			ret = false;
			ex.printStackTrace();
		}
		return ret;
	}
}
