package com.amap.api.maps.offlinemap;

import android.content.Context;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the AMap SDK's OfflineDBOperation (not served by any registry): remembers the saved
 * items and the map files each one unzipped, in memory.
 */
public class OfflineDBOperation {
    private static OfflineDBOperation instance;

    private final Map<String, UpdateItem> items = new HashMap<String, UpdateItem>();
    private final Map<String, List<String>> fileNames = new HashMap<String, List<String>>();

    private OfflineDBOperation() {
    }

    public static synchronized OfflineDBOperation getInstance(Context context) {
        if (instance == null) {
            instance = new OfflineDBOperation();
        }
        return instance;
    }

    public synchronized void saveItem(UpdateItem item) {
        items.put(item.getCode(), item);
    }

    /** Records a map file (relative to the vmap folder) unzipped for the item. */
    public synchronized void addFileName(String code, String fileName) {
        List<String> names = fileNames.get(code);
        if (names == null) {
            names = new ArrayList<String>();
            fileNames.put(code, names);
        }
        names.add(fileName);
    }

    public synchronized List<String> getFileNames(String code) {
        List<String> names = fileNames.get(code);
        return names == null ? new ArrayList<String>() : new ArrayList<String>(names);
    }

    public synchronized void deleteByCode(String code) {
        items.remove(code);
        fileNames.remove(code);
    }
}
