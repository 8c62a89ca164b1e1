/*
 * Stores HTTP response strings in a SQLite table keyed by URL, a flattened argument string and a
 * page number, and answers whether a stored entry is still fresh. Every read or write first takes
 * the "page" entry out of the caller's argument map, drops the "timereq" and "sign" keys, and
 * URL-encodes the rest into one string, so each request maps to one row. A unique index on the
 * three key columns lets putCache overwrite with REPLACE, while cacheIsAvailable compares the
 * row's update time with an age limit in seconds. Clearing drops and recreates the table through
 * the helper's upgrade path.
 */
package com.evtemex.tools.net.http.cache;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.evtemex.tools.StringUtil;
import com.evtemex.tools.YTLog;
import com.evtemex.tools.net.http.resp.AbstractRequest;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class DBStringCache {

    // 表名
    private final static String TABLENAME = "strcache";

    private final static String DBNAME = "cache";
    // version
    private static final int VERSION = 2;
    // 起始 ID，递增主键
    private static final String COLUMN_1 = "sc_id";
    // 地址URL
    private static final String COLUMN_2 = "sc_url";
    // 参数串
    private static final String COLUMN_3 = "sc_paramstr";
    // 第几页
    private static final String COLUMN_4 = "sc_page";
    // 内容体
    private static final String COLUMN_5 = "sc_content";
    // 保存时效
    private static final String COLUMN_6 = "sc_savetime";
    // 修改时间
    private static final String COLUMN_7 = "sc_updatetime";

    private static final String DROP_TABLE = "drop table strcache";

    private static final String ATTRIBUTE_KEY = "INTEGER PRIMARY KEY AUTOINCREMENT ";
    private static final String ATTRIBUTE_TEXT = "TEXT";
    private static final String ATTRIBUTE_INT = "INTEGER";
    private static final String ATTRIBUTE_DATETIME = "DATETIME";

    /**
     * Maps column name to SQL type for onCreate; it is filled in the constructor, which finishes
     * before any database access can trigger onCreate.
     */
    HashMap<String, String> createtable = new HashMap<String, String>();

    private DBHelper mDB = null;

    public DBStringCache(Context context) {
        // Creating the helper opens nothing yet; the database and onCreate run lazily on the first
        // getReadableDatabase or getWritableDatabase call, after createtable below is filled.
        mDB = new DBHelper(context);
        createtable.put(COLUMN_1, ATTRIBUTE_KEY);
        createtable.put(COLUMN_2, ATTRIBUTE_TEXT);
        createtable.put(COLUMN_3, ATTRIBUTE_TEXT);
        createtable.put(COLUMN_4, ATTRIBUTE_INT);
        createtable.put(COLUMN_5, ATTRIBUTE_TEXT);
        createtable.put(COLUMN_6, ATTRIBUTE_INT);
        createtable.put(COLUMN_7, ATTRIBUTE_DATETIME);
    }

    private class DBHelper extends SQLiteOpenHelper {

        public DBHelper(Context context) {
            super(context, DBNAME, null, VERSION);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            StringBuffer buf = new StringBuffer();
            buf.append("create table " + TABLENAME + "(");
            // Column order follows HashMap iteration, not the COLUMN_ numbering; the insert names
            // its columns explicitly, so it does not depend on that order.
            for (Map.Entry<String, String> entry : createtable.entrySet()) {
                buf.append(" " + entry.getKey() + " " + entry.getValue() + ",");
            }
            String rlt = buf.subSequence(0, (buf.lastIndexOf(",") - 1))
                    .toString();
            rlt += ");";


            YTLog.e("db init sql " + buf.toString());
            db.execSQL(rlt);
            // The unique index on URL, argument string and page is what makes the REPLACE in
            // putCache overwrite the earlier row for the same request instead of adding a second
            // one.
            db.execSQL("create unique index IK_Url_Param_Page on "
                    + TABLENAME + "(" + COLUMN_2 + "," + COLUMN_3 + ","
                    + COLUMN_4 + ")");
        }


        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            // Ignores both version numbers: the table is dropped with all its rows and rebuilt
            // empty through onCreate.
            db.execSQL(DROP_TABLE);
            onCreate(db);
        }
    }

    /***
     * @param url
     * @param _temp
     * @return 判断当前缓存是否可用
     */
    public boolean cacheIsAvailable(String url,
                                    HashMap<String, String> _temp, int availablescope) {
        String page = "0";
        // The "page" key is removed from the caller's map, so passing the same map again looks up
        // page "0" instead of the original page.
        if (_temp.containsKey("page")) {
            page = _temp.get("page");
            _temp.remove("page");
        }

        String sortedargstr = this.getSortedArgStr(_temp);

        // Fresh means the row's update time, written in UTC by datetime('now'), is less than
        // availablescope seconds old; a row written 500 s ago passes with a scope of 600 but not
        // with 500. The scope is concatenated into the SQL as an int, while the key values are
        // bound.
        String checkAvailablesql = "select * from " + TABLENAME + " where  "
                + COLUMN_2 + " = ? and " + COLUMN_3 + " = ? and " + COLUMN_4
                + " = ? and "
                + "(strftime('%s','now') - strftime('%s'," + COLUMN_7 + ")) <" + availablescope;
        Cursor cursor = mDB.getReadableDatabase().rawQuery(
                checkAvailablesql,
                new String[]{url, sortedargstr, page});
        cursor.moveToFirst();
        boolean hasavailabledata = false;
        // Any matching row counts, and the unique index allows at most one.
        if (cursor.getCount() > 0) {
            hasavailabledata = true;
            cursor.close();
        } else {
            hasavailabledata = false;
            cursor.close();
        }
        return hasavailabledata;
    }

    /**
     * @param request 请求类
     * @return 判断缓存是否可用
     */
    public boolean cacheIsAvailableForRequest(AbstractRequest request, int availablescope) {
        String url = request.obtainUrlAddr();
        HashMap<String, String> _temp = request.obtainPostData();
        return this.cacheIsAvailable(url, _temp, availablescope);
    }

    /**
     * @param request 请求类
     * @return 获取缓存内容
     */
    public String getCache4Request(AbstractRequest request) {
        String url = request.obtainUrlAddr();
        HashMap<String, String> _temp = request.obtainPostData();
        return getCache(url, _temp);
    }

    /**
     * Returns the stored content without any age check, or an empty string when no row matches, so
     * freshness must be checked separately through cacheIsAvailable. Like the other lookups it
     * removes "page" and the signing keys from the map it is given.
     */
    public String getCache(String url, HashMap<String, String> _temp) {
        String page = "0";
        if (_temp.containsKey("page")) {
            page = _temp.get("page");
            _temp.remove("page");
        }

        String sortedargstr = this.getSortedArgStr(_temp);

        String cachedata = "";
        String getAvailabldataesql = "select * from " + TABLENAME + " where  "
                + COLUMN_2 + " = ? and " + COLUMN_3 + " = ? and " + COLUMN_4
                + " = ? " + " ";
        Cursor cursor = mDB.getReadableDatabase().rawQuery(
                getAvailabldataesql,
                new String[]{url, sortedargstr, page});
        if (cursor.moveToFirst()) {
            int valueindex = cursor.getColumnIndex(COLUMN_5);
            cachedata = cursor.getString(valueindex);
            cursor.close();
        } else {
            cursor.close();
        }
        return cachedata;
    }

    /**
     * 添加/更新 接口缓存
     *
     * @param url      地址
     * @param _temp    参数
     * @param savetime 保存时效
     * @param value    缓存字符串
     */
    public void putCache(String url, HashMap<String, String> _temp, int savetime, String value) {
        // Straight single quotes in the content are swapped for a typographic quote before
        // storing, so the cached text can differ from the response it came from.
        value = value.replace("'", "‘");
        String page = "0";
        if (_temp.containsKey("page")) {
            page = _temp.get("page");
            _temp.remove("page");
        }
        String sortedargstr = getSortedArgStr(_temp);
        // REPLACE deletes any row with the same URL, argument string and page and inserts a new
        // one with a new sc_id, the given save time and the current UTC time, which restarts the
        // freshness window.
        String putcachestr = "replace into " + TABLENAME + "(" + COLUMN_2 + ","
                + COLUMN_3 + "," + COLUMN_4 + "," + COLUMN_5 + "," + COLUMN_6 + "," + COLUMN_7
                + ")" + " values (?,?,?,?,?,datetime('now'))";

        SQLiteDatabase db = mDB.getWritableDatabase();
        db.beginTransaction();
        // A failure is printed and swallowed; without setTransactionSuccessful, endTransaction
        // rolls the write back and the old row stays.
        try {
            db.execSQL(putcachestr, new Object[]{url, sortedargstr, page, value, savetime});
            db.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            db.endTransaction();
        }

    }

    /**
     * 添加/更新 接口缓存
     *
     * @param request     请求接口
     * @param cachestring 缓存字符串
     */
    public void putCache4Request(AbstractRequest request, String cachestring) {
        String url = request.obtainUrlAddr();
        HashMap<String, String> _temp = request.obtainPostData();
        int savetime = request.obtainSavetime();
        putCache(url, _temp, savetime, cachestring);
    }

    public void clearToCache(Context cnt) {
        SQLiteDatabase db = mDB.getWritableDatabase();
        // Runs the drop-and-recreate path directly on an open writable database; the version
        // numbers passed are not read.
        mDB.onUpgrade(db, 1, 2);
    }


    /**
     * Builds the key string as key=URL-encoded-value pairs joined by &, after removing "timereq"
     * and "sign" from the map itself; {a="1 2", b="x"} gives "a=1+2&b=x" in the map's iteration
     * order. A null or empty map gives an empty string.
     */
    private String getSortedArgStr(HashMap<String, String> args) {
        ArrayList<String> list = new ArrayList<String>();
        list.add("timereq");
        list.add("sign");
        HashMap<String, String> map = handleArgs(list, args);
        String buff = "";
        if (map != null && map.size() > 0) {
            StringBuffer argstr = new StringBuffer("");
            for (Map.Entry<String, String> entry : map.entrySet()) {
                try {
                    argstr.append(entry.getKey() + "="
                            + URLEncoder.encode(entry.getValue(), "UTF-8")
                            + "&");
                } catch (UnsupportedEncodingException e) {
                    // UTF-8 is a standard charset every Java platform supports, so this branch is
                    // not expected to run.
                    e.printStackTrace();
                }
            }
            if (argstr.length() != 0) {
                argstr.deleteCharAt(argstr.length() - 1);
            }

            buff = argstr.toString().trim();

        }
        return buff;
    }

    /**
     * Removes each non-blank listed key from argsMap in place and returns that same map, or null
     * when argsMap is null.
     */
    private HashMap<String, String> handleArgs(ArrayList<String> removeKeyList, HashMap<String, String> argsMap) {
        if (removeKeyList != null && removeKeyList.size() > 0 && argsMap != null) {
            int size = removeKeyList.size();
            for (int i = 0; i < size; i++) {
                String key = removeKeyList.get(i);
                if (!StringUtil.isBlank(key) && argsMap.containsKey(key)) {
                    argsMap.remove(key);
                }
            }
        }

        return argsMap;
    }


}
