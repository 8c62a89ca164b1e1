/*
 * Installs and reads an address lookup database. addDB copies the bundled raw resource into the
 * app's databases directory, and getAddress queries that copy for an area and its two ancestors. A
 * preference flag records whether the copy finished, so a failed copy is redone on the next addDB
 * call.
 */
package com.evtemex.tools;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.evtemex.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class CityDB {

    public static String DATABASEFN = "/data/data/com.evtemex/databases/area.db";
    String databasepath = "/data/data/com.evtemex/databases/";

    SQLiteDatabase database;
    Context con;

    /**
     * Preference key for the flag that decides whether an existing file is kept. It is set true
     * after each successful copy and false after any failure.
     */
    private String mIsUpdateAddressDB = "UPDATE_ADDRESS_DB_4.0.1";

    public CityDB() {
    }

    public CityDB(Context con) {
        this.con = con;
    }

    /**
     * Needs the Context constructor, because con supplies both the preferences and the raw
     * resource. Example: the file exists but the flag is false, so the file is deleted, copied
     * again and the flag set true. Any exception clears the flag and returns false.
     */
    public boolean addDB() {
        boolean isOK = true;
        try {
            File file = new File(databasepath);
            if (!file.exists()) {
                file.mkdir();
            }
            file = new File(DATABASEFN);
            if (!file.exists()) {
                // 之前没导入数据，新导入
                copyAddressDB2InstallDir();
                SharedPreferencesTools.getInstance(con).putBoolean(mIsUpdateAddressDB, true);
            } else {
                boolean isUpdata = SharedPreferencesTools.getInstance(con).getBoolean(mIsUpdateAddressDB);
                if (!isUpdata) {// 更新
                    file.delete();
                    copyAddressDB2InstallDir();
                    SharedPreferencesTools.getInstance(con).putBoolean(mIsUpdateAddressDB, true);
                }
            }
        } catch (Exception e) {
            YTLog.i("System.out", "WORLDbad");
            SharedPreferencesTools.getInstance(con).putBoolean(mIsUpdateAddressDB, false);
            isOK = false;
        }

        return isOK;
    }

    public String[] getAddress(String id) {
        Cursor cursor = null;
        String[] arr = new String[3];
        // Joins area to itself: a is the requested row, b its parent and c the parent of b. The
        // result holds the names of the area, its parent and its grandparent; with no match the
        // array stays all null.
        String sql = "select a.id,a.name,b.id,b.name,c.id,c.name from area a,area b,area c where a.id = ? and b.id=a.parentid and c.id=b.parentid";
        String[] bindArgs = { id };
        try {
            cursor = openDatabase().rawQuery(sql, bindArgs);
            while (cursor.moveToNext()) {
                arr[0] = cursor.getString(1);
                arr[1] = cursor.getString(3);
                arr[2] = cursor.getString(5);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (null != cursor) {
                cursor.close();
            }
            // Each call opens its own database through openDatabase and closes it here, so the
            // field only holds the current call's handle.
            database.close();
        }
        return arr;
    }

    /**
     * 得到一个可读的数据库
     */
    public SQLiteDatabase openDatabase() {
        // openOrCreateDatabase creates an empty file if none exists, so the copy in addDB has to
        // happen before any query.
        database = SQLiteDatabase.openOrCreateDatabase(DATABASEFN, null);
        return database;
    }

    /**
     * 读取raw资源并导入安装目录地址数据库
     */
    private void copyAddressDB2InstallDir() throws IOException {
        InputStream inputStream = con.getResources().openRawResource(R.raw.area);
        FileOutputStream fileOutputStream = new FileOutputStream(DATABASEFN);
        byte[] buffer = new byte[8 * 1024];
        int count = 0;
        // Copies in chunks of up to 8 KB until read returns -1 at the end of the stream.
        while ((count = inputStream.read(buffer)) > 0) {
            fileOutputStream.write(buffer, 0, count);
        }
        fileOutputStream.close();
        inputStream.close();
    }

}
