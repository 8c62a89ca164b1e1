/*
 * Hands out ORMLite DAOs for the app database through one shared instance: the first getInstance
 * call obtains the DatabaseHelper and later calls reuse it, while getDao2 caches each DAO per
 * entity class so each is created only once.
 */
package com.evtemex.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.j256.ormlite.dao.Dao;
import com.evtemex.application.CommonApplication;
import com.evtemex.utils.LogUtil;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 数据库管理器
 */
public class DaoSession {
    private DatabaseHelper databaseHelper;

    private static DaoSession instance = null;

    private Map<Class<?>, Dao<?, ?>> daoCache = new ConcurrentHashMap<Class<?>, Dao<?, ?>>();

    public DaoSession(DatabaseHelper helper) {
        databaseHelper = helper;
    }

    /**
     * 通过application中的数据库类来获得实例
     */
    public static DaoSession getInstance() {
        if (instance == null) {
            DatabaseHelper helper = DatabaseHelper.getHelper(CommonApplication.application);
            instance = new DaoSession(helper);
        }
        return instance;
    }

    /**
     * 通过传入的Context获取数据库类来获得实例
     */
    public static DaoSession getInstance(Context context) {
        // Once an instance exists the context argument is not used, so whichever getInstance
        // overload runs first decides which context the helper is obtained with.
        if (instance == null) {
            DatabaseHelper helper = DatabaseHelper.getHelper(context);
            instance = new DaoSession(helper);
        }
        return instance;
    }

    /**
     * Looks the DAO up in the cache, asks the helper for it on a miss and caches any non-null
     * result; any exception is logged and becomes a null return, so callers must check for null.
     */
    @SuppressWarnings("unchecked")
    public synchronized <T> Dao<T, ?> getDao2(Class<T> clazz) {
        Dao<T, ?> dao = null;
        try {
            if (daoCache.containsKey(clazz)) {
                dao = (Dao<T, ?>) daoCache.get(clazz);
            }

            if (dao == null) {
                dao = (Dao<T, ?>) databaseHelper.getDao(clazz);
                if (dao != null) {
                    daoCache.put(clazz, dao);
                }
            }
        } catch (Exception ex) {
            LogUtil.logError("DaoSession", "getDao() encountered exception! " + ex);
            dao = null;
        }

        return dao;
    }

    public synchronized SQLiteDatabase getWritableDatabase() {
        return databaseHelper.getWritableDatabase();
    }

    public synchronized SQLiteDatabase getReadableDatabase() {
        return databaseHelper.getReadableDatabase();
    }
}
