/*
 * Converts org.json values into plain Java maps and lists, and reads UTF-8 text from a file or a
 * stream. toList and the private toJavaValue call each other to walk nested arrays and objects
 * depth-first, so the result contains HashMaps, ArrayLists, null and the scalar values JSON
 * already holds. The two readers are independent of the converters: each catches its own errors,
 * prints the stack trace and returns null instead of throwing.
 */
package com.huawei.deviceCloud.microKernel.manager;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Utilities to convert between JSON and java objects.
 */
public class Json {

    /**
     * JSONObject.NULL becomes null, objects become a HashMap whose values are converted
     * recursively, arrays go through toList, and strings, numbers and booleans are returned
     * unchanged; for {"a":[1,null]} the result is a map with a -> [1, null].
     */
    private static Object toJavaValue(Object jsonValue) throws JSONException {

        // Compared by identity, because the library uses one shared NULL sentinel object.
        if (jsonValue == JSONObject.NULL) {
            return null;
        } else if (jsonValue instanceof JSONObject) {
            // Nested JSON objects become java.util.Maps
            JSONObject json = (JSONObject) jsonValue;
            Map map = new HashMap();
            Iterator<String> iterator = json.keys();
            while (iterator.hasNext()) {
                String key = iterator.next();
                Object value = json.get(key);
                map.put(key, toJavaValue(value));
            }
            return map;
        } else if (jsonValue instanceof JSONArray) {
            return toList((JSONArray) jsonValue);
        }

        return jsonValue;
    }

    /**
     * Iterates the JSON array and converts them to Java objects Nested JSON
     * collections are converted to java.util Maps and Lists.
     * 
     * @param array
     *            a {@code JSONArray} containing the object to parse.
     * 
     * @return a {@code java.util.List} containing the parsed JSON object. Not
     *         null.
     * @throws JSONException
     *             if {@code array} has invalid entries or nesting.
     */
    public static List toList(JSONArray array) throws JSONException {
        List list = new ArrayList();
        // Index order is kept, so element i of the array is element i of the list; an empty array
        // gives an empty list.
        for (int idx = 0; idx < array.length(); idx++) {
            list.add(toJavaValue(array.get(idx)));
        }
        return list;
    }

    /**
     * 文件输入流 转换成 字符串
     */
    public static String getJsonFromPath(String filePath) {
        // 打开文件
        BufferedReader reader = null;
        String result = null;
        try {
            reader = new BufferedReader(new InputStreamReader(
                    new FileInputStream(filePath), "utf-8"));
            StringBuffer sb = new StringBuffer("");
            String line = "";
            // Lines are appended with no separator, so a file with the lines "{" and "}" yields
            // "{}"; line breaks are dropped.
            while ((line = reader.readLine()) != null) {
                sb.append(line);
            }
            reader.close();
            result = sb.toString();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException e1) {
                    e1.printStackTrace();
                }
            }
        }
        // Null when the file cannot be opened or read; an empty file gives an empty string.
        return result;

    }

    /**
     * 输入流转换为json对象
     */
    public static JSONObject inputStream2Json(InputStream inputStream) {
        StringBuilder sb = new StringBuilder();
        JSONObject jsonObj = null;
        try {
            BufferedReader bfReader = new BufferedReader(new InputStreamReader(
                    inputStream, "UTF-8"));
            String line = null;
            while ((line = bfReader.readLine()) != null) {
                // Unlike getJsonFromPath, a newline is kept after each line.
                sb.append(line).append("\n");
            }
            // Throws JSONException, caught below, when the text is not a single JSON object, for
            // example a top-level array.
            jsonObj = new JSONObject(sb.toString());
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            jsonObj = null;
        } catch (IOException e1) {
            e1.printStackTrace();
            jsonObj = null;
        } catch (JSONException e) {
            e.printStackTrace();
            jsonObj = null;
        } finally {
            // The caller's stream is closed here whether parsing succeeded or not, so it cannot be
            // read again after this call.
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        // Null on any encoding, read or parse failure.
        return jsonObj;
    }
}
