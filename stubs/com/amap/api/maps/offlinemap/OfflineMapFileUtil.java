package com.amap.api.maps.offlinemap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the AMap SDK's OfflineMapFileUtil (not served by any registry): file helpers and the
 * province list, read from JSON {"provinces":[{"name","code","url","version",
 * "cities":[{"name","adcode","url","version"}]}]}.
 */
final class OfflineMapFileUtil {
    private OfflineMapFileUtil() {
    }

    /** Deletes a file or a folder with its content; returns whether it is gone. */
    static boolean deleteFile(File file) throws IOException {
        if (file.isDirectory()) {
            File[] children = file.listFiles();
            if (children != null) {
                for (File child : children) {
                    if (!deleteFile(child)) {
                        return false;
                    }
                }
            }
        }
        return !file.exists() || file.delete();
    }

    /** Copies a file or folder; a failure is logged and leaves the copy incomplete. */
    static void copyFile(File from, File to) {
        try {
            if (from.isDirectory()) {
                to.mkdirs();
                String[] names = from.list();
                for (String name : names == null ? new String[0] : names) {
                    copyFile(new File(from, name), new File(to, name));
                }
                return;
            }
            InputStream in = new FileInputStream(from);
            try {
                OutputStream out = new FileOutputStream(to);
                try {
                    byte[] buf = new byte[8192];
                    for (int n; (n = in.read(buf)) > 0; ) {
                        out.write(buf, 0, n);
                    }
                } finally {
                    out.close();
                }
            } finally {
                in.close();
            }
        } catch (IOException e) {
            android.util.Log.w("AMap", "copy " + from + " failed", e);
        }
    }

    static List<OfflineMapProvince> parseProvinceList(String json) throws JSONException {
        List<OfflineMapProvince> list = new ArrayList<OfflineMapProvince>();
        JSONArray provinces = new JSONObject(json).optJSONArray("provinces");
        for (int i = 0; provinces != null && i < provinces.length(); i++) {
            JSONObject p = provinces.getJSONObject(i);
            OfflineMapProvince province = new OfflineMapProvince(p.optString("name"), p.optString("code"),
                    p.optString("url"), p.optString("version"));
            JSONArray cities = p.optJSONArray("cities");
            for (int j = 0; cities != null && j < cities.length(); j++) {
                JSONObject c = cities.getJSONObject(j);
                province.getCityList().add(new OfflineMapCity(c.optString("name"), c.optString("adcode"),
                        c.optString("url"), c.optString("version")));
            }
            list.add(province);
        }
        return list;
    }
}
