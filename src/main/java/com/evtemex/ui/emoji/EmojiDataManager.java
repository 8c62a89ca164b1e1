/*
 * Loads the emoji categories from a bundled JSON asset once into a process-wide singleton and
 * serves them page by page. loadEmojiData turns each top-level key into an EmojiData that holds
 * the category's drawable names and its emoji strings. getPageCount and getPageItems split a
 * category into pages of 27 emoji. Each page list also ends with a delete marker, which
 * EmojiPageFragment treats as the delete key. loadEmojiData has to run first, or the page methods
 * find no categories.
 */
package com.evtemex.ui.emoji;

import android.content.Context;

import com.evtemex.framework.Keep;
import com.evtemex.utils.IOUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class EmojiDataManager {
    /**
     * volatile lets the double-checked locking in getInstance hand other threads a fully built
     * instance.
     */
    private static transient volatile EmojiDataManager instance;
    /**
     * Insertion-ordered, so categories keep the order in which the JSON keys were read; the
     * keyboard builds its tabs and pages in this order.
     */
    LinkedHashMap<String, EmojiData> categories = new LinkedHashMap<String, EmojiData>(); 

    
    /**
     * Drawable resource names for a category's tab icon in its normal and pressed states, plus the
     * category name.
     */
    public class CategoryInfo {
        public String normalBg;
        public String pressBg;
        public String name;
    }
    
    public static EmojiDataManager getInstance() {
        if (instance == null) {
            synchronized (EmojiDataManager.class) {
                if (instance == null) {
                    instance = new EmojiDataManager();
                }
            }
        }
        return instance;
    }
    /**
     * Emoji per page; getPageItems adds one more entry, the delete marker, so a full page has 28
     * cells.
     */
    private static final int pageSize= 27;
    public void loadEmojiData(Context context) {
        // Runs only once: any category already present counts as loaded, including a partial load
        // that stopped at an exception.
        if (categories != null && categories.size() > 0) {
            return;
        }
        try {
            long start = System.currentTimeMillis();
            String emojijson = IOUtil.readAsset(context.getApplicationContext(), "emoji/emoji.json");
            JSONObject jsonObject = new JSONObject(emojijson);
            Iterator<?> iterator = jsonObject.keys();
            while (iterator.hasNext()) {
                String key = (String) iterator.next();
                JSONObject jobj = jsonObject.optJSONObject(key);
                // A key whose object lacks CategoryInfo or data throws and ends the loop; the
                // catch keeps the categories parsed before it.
                JSONObject categopryInfo = jobj.optJSONObject("CategoryInfo");
                JSONArray data = jobj.getJSONArray("data");
                CategoryInfo info = new CategoryInfo();
                info.name = categopryInfo.getString("name");
                info.normalBg = categopryInfo.getString("normalBg");
                info.pressBg = categopryInfo.getString("pressBg");
                categories.put(key, new EmojiData(data,info));
            }
            long end = System.currentTimeMillis();
            long cost = end - start;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    
    /**
     * Returns the category slice from pageIndex*27 up to (pageIndex+1)*27, clipped to its size,
     * followed by the delete marker. With 60 emoji, pageIndex 2 gives items 54–59 plus the marker,
     * 7 entries. Returns null for an unknown or empty category.
     */
    public ArrayList<String> getPageItems(String emojiGroup, int pageIndex) {
        if (categories == null) {
            return null;
        }
        EmojiData data = categories.get(emojiGroup);
        if (data == null || data.DATA == null || data.DATA.size() <= 0) {
            return null;
        }
        ArrayList<String> list = new ArrayList<String>();
        for (int i = pageIndex * pageSize; i < (pageIndex + 1) * pageSize && i < data.DATA.size(); i++) {
            list.add(data.DATA.get(i));
        }
        // Every page, even one past the end, ends with this marker; EmojiPageFragment shows it as
        // the delete icon.
        list.add("\u274e");
        return list;
    }
    
    /**
     * Ceiling of size / 27: 54 emoji give 2 pages, 55 give 3, and an empty category gives 0.
     */
    public int getPageCount(String emojiGroup) {
        if (categories == null) {
            return 0;
        }
        EmojiData data = categories.get(emojiGroup);
        if (data == null) {
            return 0;
        }
        int pageCount = 0;
        if (data.DATA.size() % pageSize == 0) {
            pageCount = data.DATA.size() / pageSize;
        } else {
            pageCount = data.DATA.size() / pageSize + 1;
        }
        return pageCount;
    }

    /**
     * The constructor copies the JSON array's strings into DATA in order; if one element fails,
     * copying stops and the earlier ones are kept.
     */
    public static class EmojiData implements Keep, Serializable {
       public CategoryInfo categoryInfo;
       public ArrayList<String> DATA = new ArrayList<String>();

        
        public EmojiData(JSONArray data,CategoryInfo categoryInfo) {
            this.categoryInfo=categoryInfo;
            try {
            if(data!=null&&data.length()>0){
                for (int i = 0; i < data.length(); i++) {
                    DATA.add(data.getString(i));
                }
            }} catch (Exception e) {
                e.printStackTrace();
            }
        }
        
    }
    
    /**
     * Returns the live map itself, which callers iterate for tab order and count.
     */
    public Map<String,EmojiData> getCategories(){
        return categories;
    }
    
}
