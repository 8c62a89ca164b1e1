/*
 * Stores analytics records as JSON text in a local SQLite database and tracks their upload state,
 * with one capped table for ordinary records and a separate uncapped table for crash-log records.
 * Rows start with status 0 (not uploaded). The find-count methods read a batch of status-0 rows
 * and mark each one -1 (uploading). A caller then either deletes the batch after it is sent, or
 * calls exitResetStatus to put every -1 row of the ordinary table back to 0. Every public method
 * is synchronized on the shared singleton, opens the database itself and closes it before
 * returning. Errors are logged and turned into default return values, never thrown.
 */
package com.evtemex.bi.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.evtemex.MyApplication;
import com.evtemex.bi.bean.BIBean;
import com.evtemex.bi.util.LogPrinter;

import java.util.ArrayList;
import java.util.List;

public class BIDBManager {
    /**
     * One helper per manager instance, bound to the application context so it does not hold on to
     * an activity; closeDB closes it, and getInstance then builds a fresh manager with a new
     * helper.
     */
    private BIDBHelper dbHelper = new BIDBHelper(MyApplication.instance());

    /**
     * Row limit for the bijson table only, enforced in insert by evicting one row before each
     * insert once the count reaches it; insertCrashLog has no such limit.
     */
    private static final int MAXDBITEMCOUNT = 300;
    private static BIDBManager biDBManager = null;

    /**
     * Lazily creates the shared instance on first call and again after closeDB has cleared it.
     */
    public static BIDBManager getInstance() {
        if (biDBManager == null) {
            biDBManager = new BIDBManager();
        }
        return biDBManager;
    }

    /**
     * 关闭数据库
     */
    public void closeDB() {
        // Clearing the static reference after closing means later callers get a new manager rather
        // than one whose helper was closed.
        if (dbHelper != null) {
            dbHelper.close();
            biDBManager = null;
        }
    }

    /**
     * 存储BI到数据库中
     * 
     * @param jsondata
     */
    public synchronized long insert(String jsondata) {
        // Stays -1 when the insert throws; SQLiteDatabase.insert also returns -1 on failure,
        // otherwise the new row id.
        long result = -1;
        // Eviction keeps the table at the cap: with 300 rows, one row is deleted (299) and the
        // insert brings it back to 300. Both calls re-enter this object's lock, so no other caller
        // can insert in between.
        if (getTotalSize() >= MAXDBITEMCOUNT) {
            delete(getTopId());
        }
        SQLiteDatabase dataBase = dbHelper.getWritableDatabase();
        try {
            dataBase.beginTransaction();
            ContentValues cValues = new ContentValues();
            cValues.put("jsondata", jsondata);
            // New rows start as 0, the state that findCountData selects for upload.
            cValues.put("status", 0);
            result = dataBase.insert("bijson", null, cValues);
            dataBase.setTransactionSuccessful();
        } catch (Exception e) {
            LogPrinter.debugError(e.getMessage());
        } finally {
            try {
                if (dataBase != null) {
                    // endTransaction commits only if setTransactionSuccessful was reached; after
                    // an exception the insert is rolled back and result keeps its earlier value.
                    dataBase.endTransaction();
                    dataBase.close();
                }
            } catch (Exception e) {
                LogPrinter.debugError(e.getMessage());
            }
        }
        return result;

    }

    /**
     * 修改表中第一条记录
     * 
     * @param jsondata
     */
    public synchronized long updateTop(String jsondata) {
        // Overwrites only the jsondata of the row that getTopId picks, leaving its status
        // unchanged; the id it targeted is returned, or -1 when the table is empty and nothing was
        // written.
        long updateTopId = getTopId();
        if (updateTopId != -1) {
            SQLiteDatabase dataBase = dbHelper.getWritableDatabase();
            try {
                dataBase.beginTransaction();
                ContentValues cValues = new ContentValues();
                cValues.put("jsondata", jsondata);
                dataBase.update("bijson", cValues, " id = ? ", new String[] { String.valueOf(updateTopId) });
                dataBase.setTransactionSuccessful();
            } catch (Exception e) {
                LogPrinter.debugError(e.getMessage());
            } finally {
                try {
                    if (dataBase != null) {
                        dataBase.endTransaction();
                        dataBase.close();
                    }
                } catch (Exception e) {
                    LogPrinter.debugError(e.getMessage());
                }
                // Inside finally, so this line is logged even when the update threw and was rolled
                // back.
                LogPrinter.debugInfo("get maxCount and updateTop success id is " + updateTopId);
            }
        }
        return updateTopId;
    }

    /**
     * 更新bi的状态
     * 
     * @param bi
     * @param status
     */
    private synchronized void updateBiStatus(BIBean bi, int status) {
        // A null element in a batch is skipped rather than failing the whole loop in
        // batUpdateBiStatus.
        if (bi == null) {
            return;
        }
        SQLiteDatabase dataBase = dbHelper.getWritableDatabase();
        try {
            dataBase.beginTransaction();
            ContentValues cValues = new ContentValues();
            cValues.put("status", status);
            // Matches by primary key, so exactly one row changes, unlike the delete-by-text
            // methods.
            dataBase.update("bijson", cValues, " id = ? ", new String[] { String.valueOf(bi.id) });

            dataBase.setTransactionSuccessful();
        } catch (Exception e) {
            LogPrinter.debugError(e.getMessage());
        } finally {
            try {
                if (dataBase != null) {
                    dataBase.endTransaction();
                    dataBase.close();
                }
            } catch (Exception e) {
                LogPrinter.debugError(e.getMessage());
            }
        }
    }

    /**
     * Each element gets its own transaction and its own open and close, so a failure on one row
     * does not undo status changes already made for earlier rows.
     */
    public synchronized void batUpdateBiStatus(List<BIBean> infoBeans, int state) {
        if (infoBeans != null) {
            for (BIBean bi : infoBeans) {
                updateBiStatus(bi, state);
            }
        }
    }

    public synchronized long getTopId() {
        // Returns 0 if the query throws, -1 if the table has no rows, otherwise the id of the row
        // the unordered query returns first.
        long result = 0;
        SQLiteDatabase dataBase = null;
        Cursor cursor = null;
        try {
            dataBase = dbHelper.getReadableDatabase();
            // There is no ORDER BY, so which row comes first is up to SQLite's scan order.
            cursor = dataBase.rawQuery("select id from bijson limit 0,1 ", null);
            long id = -1;
            if (cursor.moveToFirst()) {
                id = cursor.getInt(cursor.getColumnIndex("id"));
            }
            result = id;
        } catch (Exception e) {
            LogPrinter.debugError(e.getMessage());
        } finally {
            try {
                if (cursor != null) {
                    cursor.close();
                }
                if (dataBase != null) {
                    dataBase.close();
                }
            } catch (Exception e) {
                LogPrinter.debugError(e.getMessage());
            }
        }
        return result;
    }

    /**
     * 获取本地未上传BI数据，并更新为上传中的状态
     */
    public synchronized List<BIBean> findCountData(int countData) {
        // 记录集合
        List<BIBean> infoBeans = null;
        // The list is created first in the try block, so the method returns a list and never null,
        // which may be empty or partial.
        SQLiteDatabase dataBase = null;
        Cursor cursor = null;
        try {
            infoBeans = new ArrayList<BIBean>();
            dataBase = dbHelper.getReadableDatabase();
            // countData goes straight into the LIMIT clause: 50 gives at most 50 rows, 0 gives
            // none, and in SQLite a negative limit means no upper bound.
            cursor = dataBase.rawQuery("select * from bijson where status = 0  limit 0," + String.valueOf(countData), null);
            String jsondata;
            long id;
            BIBean bi;
            // Only id and jsondata are copied into each bean; status is read but not kept.
            while (cursor.moveToNext()) {
                jsondata = cursor.getString(cursor.getColumnIndex("jsondata"));
                id = cursor.getLong(cursor.getColumnIndex("id"));
                bi = new BIBean(id, jsondata);
                infoBeans.add(bi);
            }
            // Marking the batch -1 stops a later call from picking the same rows while they are
            // being sent. If the loop throws before this line, the rows already read are returned
            // but still carry status 0.
            batUpdateBiStatus(infoBeans, -1);// 更新bi状态
            LogPrinter.debugInfo("BIDBManager : findLocalBIData size is " + infoBeans.size());
        } catch (Exception e) {
            LogPrinter.debugInfo(e.getMessage());
        } finally {
            try {
                if (cursor != null) {
                    cursor.close();
                }
                if (dataBase != null) {
                    dataBase.close();
                }
            } catch (Exception e) {
                LogPrinter.debugError(e.getMessage());
            }
        }
        return infoBeans;
    }

    /**
     * Removes at most one row, by primary key; insert uses this for eviction.
     */
    public synchronized void delete(long id) {
        SQLiteDatabase dataBase = dbHelper.getWritableDatabase();
        try {
            dataBase.beginTransaction();
            dataBase.delete("bijson", " id = ? ", new String[] { String.valueOf(id) });
            dataBase.setTransactionSuccessful();
        } catch (Exception e) {
            LogPrinter.debugError(e.getMessage());
        } finally {
            try {
                if (dataBase != null) {
                    dataBase.endTransaction();
                    dataBase.close();
                }
            } catch (Exception e) {
                LogPrinter.debugError(e.getMessage());
            }
        }
    }

    /**
     * 删除记录
     * 
     * @param jsondata
     */
    public synchronized void delete(String jsondata) {
        // Removes every row whose text equals jsondata, so two identical records are both deleted
        // by one call.
        SQLiteDatabase dataBase = dbHelper.getWritableDatabase();
        try {
            dataBase.beginTransaction();
            // String.valueOf turns a null argument into the text "null", which then matches only
            // rows holding that literal text.
            dataBase.delete("bijson", " jsondata = ? ", new String[] { String.valueOf(jsondata) });
            dataBase.setTransactionSuccessful();
        } catch (Exception e) {
            LogPrinter.debugError(e.getMessage());
        } finally {
            try {
                if (dataBase != null) {
                    dataBase.endTransaction();
                    dataBase.close();
                }
            } catch (Exception e) {
                LogPrinter.debugError(e.getMessage());
            }
        }
    }

    /**
     * Deletes by each bean's jsonData rather than its id, so a batch can also remove identical
     * records that were never part of it. A null element would throw here, since the loop does not
     * check for one.
     */
    public synchronized void batDelete(List<BIBean> infoBeans) {
        if (infoBeans != null) {
            for (int i = 0; i < infoBeans.size(); i++) {
                delete(infoBeans.get(i).jsonData);
            }
        }
    }

    /**
     * Reads every row whatever its status and does not change any status, unlike findCountData.
     */
    public synchronized List<BIBean> findAll() {
        // 记录集合
        List<BIBean> infoBeans = null;
        SQLiteDatabase dataBase = null;
        Cursor cursor = null;
        try {
            infoBeans = new ArrayList<BIBean>();
            dataBase = dbHelper.getReadableDatabase();
            cursor = dataBase.rawQuery("select id,jsondata,status  from bijson", null);
            String jsondata;
            long id;
            BIBean bi;
            while (cursor.moveToNext()) {
                jsondata = cursor.getString(cursor.getColumnIndex("jsondata"));
                id = cursor.getLong(cursor.getColumnIndex("id"));
                bi = new BIBean(id, jsondata);
                infoBeans.add(bi);
            }
            LogPrinter.debugInfo("BIDBManager : findAll size is " + infoBeans.size());
        } catch (Exception e) {
            LogPrinter.debugError(e.getMessage());
        } finally {
            try {
                if (cursor != null) {
                    cursor.close();
                }
                if (dataBase != null) {
                    dataBase.close();
                }
            } catch (Exception e) {
                LogPrinter.debugError(e.getMessage());
            }
        }
        return infoBeans;
    }

    /**
     * 获取表中的记录总数
     */
    public synchronized int getTotalSize() {
        // Used by insert to decide on eviction; a failed query yields 0, and insert then skips
        // eviction.
        int result = 0;
        SQLiteDatabase dataBase = null;
        Cursor cursor = null;
        try {
            dataBase = dbHelper.getReadableDatabase();
            // The alias "count" is the column name that getColumnIndex looks up below.
            cursor = dataBase.rawQuery("select count(id) as count from bijson", null);
            if (cursor.moveToFirst()) {
                result = cursor.getInt(cursor.getColumnIndex("count"));
            }
        } catch (Exception e) {
            LogPrinter.debugError(e.getMessage());
        } finally {
            try {
                if (cursor != null) {
                    cursor.close();
                }
                if (dataBase != null) {
                    dataBase.close();
                }
            } catch (Exception e) {
                LogPrinter.debugError(e.getMessage());
            }
        }
        return result;
    }

    /**
     * 正常退出时重置为正常状态
     */
    public synchronized void exitResetStatus() {
        // Turns every row left at -1 (uploading) back to 0 so a later findCountData can offer it
        // again. Only the bijson table is reset; crash-log rows marked -1 stay as they are.
        SQLiteDatabase dataBase = dbHelper.getWritableDatabase();
        try {
            dataBase.beginTransaction();
            ContentValues cValues = new ContentValues();
            cValues.put("status", 0);
            dataBase.update("bijson", cValues, " status = ? ", new String[] { "-1" });
            dataBase.setTransactionSuccessful();
        } catch (Exception e) {
            LogPrinter.debugError(e.getMessage());
        } finally {
            try {
                if (dataBase != null) {
                    dataBase.endTransaction();
                    dataBase.close();
                }
            } catch (Exception e) {
                LogPrinter.debugError(e.getMessage());
            }
        }
    }

    /**
     * 存储崩溃BI到数据库中
     * 
     * @param jsondata
     */
    public synchronized long insertCrashLog(String jsondata) {
        // Same as insert but for the crash-log table, with no row limit and no eviction, so this
        // table grows until rows are deleted.
        long result = -1;
        SQLiteDatabase dataBase = dbHelper.getWritableDatabase();
        try {
            dataBase.beginTransaction();
            ContentValues cValues = new ContentValues();
            cValues.put("jsondata", jsondata);
            cValues.put("status", 0);
            result = dataBase.insert("bijsoncrashlog", null, cValues);
            dataBase.setTransactionSuccessful();
        } catch (Exception e) {
            LogPrinter.debugError(e.getMessage());
        } finally {
            try {
                if (dataBase != null) {
                    dataBase.endTransaction();
                    dataBase.close();
                }
            } catch (Exception e) {
                LogPrinter.debugError(e.getMessage());
            }
        }
        return result;

    }

    /**
     * As in batDelete, rows are matched by text, and every crash-log row equal to an element's
     * jsonData is removed.
     */
    public synchronized void batDeleteCrashLog(List<BIBean> infoBeans) {
        if (infoBeans != null) {
            for (int i = 0; i < infoBeans.size(); i++) {
                deleteCrashLog(infoBeans.get(i).jsonData);
            }
        }
    }

    /**
     * Removes at most one crash-log row, by primary key.
     */
    public synchronized void deleteCrashLog(long id) {
        SQLiteDatabase dataBase = dbHelper.getWritableDatabase();
        try {
            dataBase.beginTransaction();
            dataBase.delete("bijsoncrashlog", " id = ? ", new String[] { String.valueOf(id) });
            dataBase.setTransactionSuccessful();
        } catch (Exception e) {
            LogPrinter.debugError(e.getMessage());
        } finally {
            try {
                if (dataBase != null) {
                    dataBase.endTransaction();
                    dataBase.close();
                }
            } catch (Exception e) {
                LogPrinter.debugError(e.getMessage());
            }
        }
    }

    /**
     * Removes every crash-log row whose text equals jsondata.
     */
    public synchronized void deleteCrashLog(String jsondata) {
        SQLiteDatabase dataBase = dbHelper.getWritableDatabase();
        try {
            dataBase.beginTransaction();
            dataBase.delete("bijsoncrashlog", " jsondata = ? ", new String[] { String.valueOf(jsondata) });
            dataBase.setTransactionSuccessful();
        } catch (Exception e) {
            LogPrinter.debugError(e.getMessage());
        } finally {
            try {
                if (dataBase != null) {
                    dataBase.endTransaction();
                    dataBase.close();
                }
            } catch (Exception e) {
                LogPrinter.debugError(e.getMessage());
            }
        }
    }

    /**
     * Null elements are skipped by updateBiCrashLogStatus; each row is updated in its own
     * transaction.
     */
    public synchronized void batUpdateCrashLogBiStatus(List<BIBean> infoBeans, int state) {
        if (infoBeans != null) {
            for (BIBean bi : infoBeans) {
                updateBiCrashLogStatus(bi, state);
            }
        }
    }

    /**
     * 更新crash log bi的状态
     * 
     * @param bi
     * @param status
     */
    private synchronized void updateBiCrashLogStatus(BIBean bi, int status) {
        // Sets one crash-log row's status by primary key; returns quietly for a null bean.
        if (bi == null) {
            return;
        }
        SQLiteDatabase dataBase = dbHelper.getWritableDatabase();
        try {
            dataBase.beginTransaction();
            ContentValues cValues = new ContentValues();
            cValues.put("status", status);
            dataBase.update("bijsoncrashlog", cValues, " id = ? ", new String[] { String.valueOf(bi.id) });

            dataBase.setTransactionSuccessful();
        } catch (Exception e) {
            LogPrinter.debugError(e.getMessage());
        } finally {
            try {
                if (dataBase != null) {
                    dataBase.endTransaction();
                    dataBase.close();
                }
            } catch (Exception e) {
                LogPrinter.debugError(e.getMessage());
            }
        }
    }

    /**
     * 获取crash log表中的记录总数
     */
    public synchronized int getCrashLogTotalSize() {
        // Returns 0 both for an empty table and for a failed query.
        int result = 0;
        SQLiteDatabase dataBase = null;
        Cursor cursor = null;
        try {
            dataBase = dbHelper.getReadableDatabase();
            cursor = dataBase.rawQuery("select count(id) as count from bijsoncrashlog", null);
            if (cursor.moveToFirst()) {
                result = cursor.getInt(cursor.getColumnIndex("count"));
            }
        } catch (Exception e) {
            LogPrinter.debugError(e.getMessage());
        } finally {
            try {
                if (cursor != null) {
                    cursor.close();
                }
                if (dataBase != null) {
                    dataBase.close();
                }
            } catch (Exception e) {
                LogPrinter.debugError(e.getMessage());
            }
        }
        return result;
    }

    /**
     * 获取本地未上传的crash log BI数据，并更新为上传中的状态
     */
    public synchronized List<BIBean> findCrashLogCountData(int countData) {
        // 记录集合
        List<BIBean> infoBeans = null;
        // Returns a non-null list even when the query fails, as findCountData does.
        SQLiteDatabase dataBase = null;
        Cursor cursor = null;
        try {
            infoBeans = new ArrayList<BIBean>();
            dataBase = dbHelper.getReadableDatabase();
            // The same LIMIT rules as findCountData apply to countData, here on the crash-log
            // table.
            cursor = dataBase.rawQuery("select * from bijsoncrashlog where status = 0  limit 0," + String.valueOf(countData), null);
            String jsondata;
            long id;
            BIBean bi;
            while (cursor.moveToNext()) {
                jsondata = cursor.getString(cursor.getColumnIndex("jsondata"));
                id = cursor.getLong(cursor.getColumnIndex("id"));
                bi = new BIBean(id, jsondata);
                infoBeans.add(bi);
            }
            // Marks the fetched crash-log rows -1 so repeated calls return different rows;
            // exitResetStatus does not put these back to 0.
            batUpdateCrashLogBiStatus(infoBeans, -1);// 更新bi状态
            LogPrinter.debugInfo("BIDBManager : findCrashLogCountData size is " + infoBeans.size());
        } catch (Exception e) {
            LogPrinter.debugInfo(e.getMessage());
        } finally {
            try {
                if (cursor != null) {
                    cursor.close();
                }
                if (dataBase != null) {
                    dataBase.close();
                }
            } catch (Exception e) {
                LogPrinter.debugError(e.getMessage());
            }
        }
        return infoBeans;
    }

    /**
     * Reads every crash-log row whatever its status, without changing any status.
     */
    public synchronized List<BIBean> findAllCrash() {
        // 记录集合
        List<BIBean> infoBeans = null;
        SQLiteDatabase dataBase = null;
        Cursor cursor = null;
        try {
            infoBeans = new ArrayList<BIBean>();
            dataBase = dbHelper.getReadableDatabase();
            cursor = dataBase.rawQuery("select id,jsondata,status  from bijsoncrashlog", null);
            String jsondata;
            long id;
            BIBean bi;
            while (cursor.moveToNext()) {
                jsondata = cursor.getString(cursor.getColumnIndex("jsondata"));
                id = cursor.getLong(cursor.getColumnIndex("id"));
                bi = new BIBean(id, jsondata);
                infoBeans.add(bi);
            }
            LogPrinter.debugInfo("BIDBManager : findAllCrash size is " + infoBeans.size());
        } catch (Exception e) {
            LogPrinter.debugError(e.getMessage());
        } finally {
            try {
                if (cursor != null) {
                    cursor.close();
                }
                if (dataBase != null) {
                    dataBase.close();
                }
            } catch (Exception e) {
                LogPrinter.debugError(e.getMessage());
            }
        }
        return infoBeans;
    }
}
