/*
 * A lazily created, process-wide holder of a map from keys to objects.
 */
package com.evtemex.tools;

import java.util.HashMap;

/**
 * 进程内的记录表，例如当前选中的底部tab（"CURRENTPAGE"）
 */
public class SingletonRecord {

    private static SingletonRecord instance;

    private final HashMap<String, Object> mRecordMap = new HashMap<String, Object>();

    private SingletonRecord() {
    }

    public static synchronized SingletonRecord getInstance() {
        if (instance == null) {
            instance = new SingletonRecord();
        }
        return instance;
    }

    /**
     * Returns the live map itself, so every caller reads and writes the same entries. The map has
     * no locking of its own.
     */
    public HashMap<String, Object> getRecordMap() {
        return mRecordMap;
    }
}
