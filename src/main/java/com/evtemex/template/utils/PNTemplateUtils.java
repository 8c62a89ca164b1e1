/*
 * Helpers for page-navigation templates in a template list. They index PageNavigation entries by
 * template ID, map each jump target ID back to the navigation template that links to it, and wrap
 * a navigation TemplateInfo as IDataPageNavigation with PNItemBean children. The map from getPNMap
 * can be passed to getPNChildMap, and getKeyByValue and getFirst read such maps. Debug variants
 * supply fixed navigation data or rewrite a list by inserting synthetic PageNavigation entries.
 * The remaining methods build StateListDrawable and ColorStateList objects keyed on pressed,
 * focused, enabled and window-focused states, and bitmaps that either paint a background behind an
 * image or recolor its pixels.
 */
package com.evtemex.template.utils;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;

import com.evtemex.home.bean.HomeResponse;
import com.evtemex.home.bean.TemplateBanner;
import com.evtemex.template.TemplateType;
import com.evtemex.template.bean.PNItemBean;
import com.evtemex.template.bean.TemplateInfo;
import com.evtemex.template.bean.TemplateItem;
import com.evtemex.template.interfaces.IDataPageNavigation;
import com.evtemex.template.interfaces.IDataPageNavigationItem;
import com.evtemex.tools.CListUtil;
import com.evtemex.tools.StringUtil;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

public class PNTemplateUtils {
    /**
     * Marker for "no ID". getPNChildMap compares parsed IDs with the same value, and getKeyByValue
     * returns it boxed as an Integer.
     */
    public final static int NONE = -1;
    private final static int baseTemplateID = 121000;

    /**
     * Keeps only non-null PageNavigation entries with a positive ID, keyed by ID in list order. A
     * later entry with the same ID replaces the earlier value but keeps the earlier key's
     * position.
     */
    public static LinkedHashMap<Integer, TemplateInfo> getPNMap(ArrayList<TemplateInfo> list) {
        LinkedHashMap<Integer, TemplateInfo> map = new LinkedHashMap<>();
        if (CListUtil.isNotEmpty(list)) {
            for (int i = 0, size = list.size(); i < size; i++) {
                TemplateInfo cItem = list.get(i);
                if (null == cItem
                        || TemplateType.PageNavigation != cItem.getTemplateTypeEnum()) {
                    continue;
                }
                if (cItem.getTemplateID() > 0) {
                    map.put(cItem.getTemplateID(), cItem);
                }
            }
        }
        return map;
    }

    /**
     * Inverts navigation links: for each item of each navigation template, the jump target ID maps
     * to that navigation template's ID. The first template in pnMap's iteration order to claim a
     * target keeps it, e.g. if 121010 and 121020 both jump to 500 and 121010 is met first, the
     * result holds 500 -> 121010.
     */
    public static HashMap<Integer, Integer> getPNChildMap(HashMap<Integer, TemplateInfo> pnMap) {
        LinkedHashMap<Integer, Integer> rMap = new LinkedHashMap<>();
        if (!CListUtil.isEmptyMap(pnMap)) {
            Collection<TemplateInfo> vals = pnMap.values();
            for (Iterator<Map.Entry<Integer, TemplateInfo>> it = pnMap.entrySet().iterator(); it.hasNext(); ) {
                Map.Entry<Integer, TemplateInfo> item = it.next();
                if (item == null || item.getValue() == null) {
                    continue;
                }
                TemplateInfo cItem = item.getValue();
                if (null == cItem
                        || !CListUtil.isNotEmpty(cItem.getItemList())) {
                    continue;
                }
                ArrayList<TemplateItem> itemList = cItem.getItemList();
                for (int i = 0, size = itemList.size(); i < size; i++) {
                    TemplateItem titem = itemList.get(i);
                    // An item is skipped when the parent ID is not positive or the jump ID is
                    // empty. A non-numeric jump ID leaves tId at NONE and is dropped by the check
                    // below.
                    if (null == titem || cItem.getTemplateID() <= 0 || !StringUtil.isNotEmpty(titem.getJumpTemplateId())) {
                        continue;
                    }
                    int tId = NONE;
                    try {
                        tId = Integer.parseInt(titem.getJumpTemplateId());
                    } catch (NumberFormatException e) {
                    }
                    // Because this compares with -1, a jump ID of "-1" is dropped just like an
                    // unparseable one.
                    if (tId != -1 && !rMap.containsKey(tId)) {
                        rMap.put(tId, cItem.getTemplateID());
                    }
                }
            }
        }
        return rMap;
    }

    /**
     * Maps each list position to its template ID, skipping nulls and non-positive IDs, so keys can
     * have gaps, e.g. [ID 5, null, ID 7] gives {0=5, 2=7}.
     */
    public static LinkedHashMap<Integer, Integer> getTemplateIdMap(ArrayList<TemplateInfo> list) {
        LinkedHashMap<Integer, Integer> map = new LinkedHashMap<>();
        if (CListUtil.isNotEmpty(list)) {
            for (int i = 0, size = list.size(); i < size; i++) {
                TemplateInfo cItem = list.get(i);
                if (null == cItem || cItem.getTemplateID() <= 0) {
                    continue;
                }
                map.put(Integer.valueOf(i), cItem.getTemplateID());
            }

        }
        return map;
    }

    /**
     * A negative ID returns false without scanning, while 0 is searched. TemplateBanner entries
     * are passed over even when their ID matches.
     */
    public static boolean isContainTemplateId(ArrayList<TemplateInfo> list, int templateID) {
        if (CListUtil.isNotEmpty(list) && templateID > -1) {
            for (int i = 0; i < list.size(); i++) {
                TemplateInfo cItem = list.get(i);
                if (cItem instanceof TemplateBanner) {
                    continue;
                }
                if (cItem != null && templateID == cItem.getTemplateID()) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Returns null for a missing template or one with no items. Otherwise it returns an adapter
     * that reads pnTemplateInfo on every call, so later changes to that object show through.
     */
    public static IDataPageNavigation getPNParentData(TemplateInfo pnTemplateInfo) {
        return pnTemplateInfo != null && CListUtil.isNotEmpty(pnTemplateInfo.getItemList()) ?
                new IDataPageNavigation() {
                    @Override
                    public int getTemplateId() {
                        return pnTemplateInfo.getTemplateID();
                    }

                    @Override
                    public int getStyle() {
                        // Gives 1 for a textSelectedStyle of "point" in any letter case, and 0 for
                        // anything else, including null.
                        return "point".equalsIgnoreCase(pnTemplateInfo.getTextSelectedStyle()) ? 1 : 0;
                    }

                    @Override
                    public String getTexColor() {
                        return pnTemplateInfo.getTextColor();
                    }

                    @Override
                    public String getTextSelectColor() {
                        return pnTemplateInfo.getTextSelectedColor();
                    }

                    @Override
                    public String getBgColor() {
                        return pnTemplateInfo.getBgColor();
                    }

                    @Override
                    public ArrayList<IDataPageNavigationItem> getList() {
                        // Builds a new child list on each call.
                        return getPNChildList(pnTemplateInfo.getItemList());
                    }
                }

                : null;
    }

    /**
     * Converts each non-null item to a PNItemBean, with the jump template ID passed through as a
     * string without parsing. The title is the extra info's navigation name, or "" when either is
     * missing or empty.
     */
    public static ArrayList<IDataPageNavigationItem> getPNChildList(ArrayList<TemplateItem> itemList) {
        ArrayList<IDataPageNavigationItem> rList = new ArrayList<>();
        if (CListUtil.isNotEmpty(itemList)) {
            for (int i = 0, size = itemList.size(); i < size; i++) {
                TemplateItem cItem = itemList.get(i);
                if (null == cItem) {
                    continue;
                }
                String itemTitle = "";
                if (null != cItem.getExtraInfo() && StringUtil.isNotEmpty(cItem.getExtraInfo().getNavigationName())) {
                    itemTitle = cItem.getExtraInfo().getNavigationName();
                }
                rList.add(new PNItemBean(itemTitle, cItem.getJumpTemplateId(), false));
            }
        }
        return rList;
    }

    /**
     * Fixed debug navigation: only the ID comes from the caller, and style, colors and the six
     * entries are constant.
     */
    public static IDataPageNavigation getDebugPNParentData(int templateID) {
        return new IDataPageNavigation() {
            @Override
            public int getTemplateId() {
                return templateID;
            }

            @Override
            public int getStyle() {
                return 1;
            }

            @Override
            public String getTexColor() {
                return "#ffff00";
            }

            @Override
            public String getTextSelectColor() {
                return "#00ff00";
            }

            @Override
            public String getBgColor() {
                return "#e5e5e5";
            }

            @Override
            public ArrayList<IDataPageNavigationItem> getList() {
                return getDebugPNChildList();
            }
        };
    }

    public static ArrayList<IDataPageNavigationItem> getDebugPNChildList() {
        ArrayList<IDataPageNavigationItem> list = new ArrayList<>();
        list.add(new PNItemBean("导航栏一", "20015340", false));
        list.add(new PNItemBean("导航栏二", "20015393", false));
        list.add(new PNItemBean("导航栏三", "20015325", false));
        list.add(new PNItemBean("导航栏四", "20015164", false));
        list.add(new PNItemBean("导航栏五", "20015166", false));
        list.add(new PNItemBean("导航栏六", "20015214", false));
        return list;
    }

    /**
     * Linear scan that returns the first key, in the map's iteration order, whose value equals the
     * given value. An empty map, a null value or no match returns NONE boxed as an Integer, so
     * compare the result with equals. Stored values must be non-null, since each one is
     * dereferenced.
     */
    public static Object getKeyByValue(HashMap<?, ?> map, Object value) {
        if (CListUtil.isEmptyMap(map) || value == null) {
            return NONE;
        }
        for (Iterator<?> it = map.keySet().iterator(); it.hasNext(); ) {
            Object obj = it.next();
            if (map.get(obj).equals(value)) {
                return obj;
            }
        }
        return NONE;
    }

    /**
     * For a LinkedHashMap this is the first inserted entry; an empty map gives null.
     */
    public static Map.Entry getFirst(HashMap<?, ?> map) {
        if (CListUtil.isEmptyMap(map)) {
            return null;
        }
        return (Map.Entry) map.entrySet().iterator().next();
    }

    /**
     * 根据指定好的状态掩码返回对应的状态选择器StateListDrawable
     *
     * @param context
     * @param normal
     * @param pressed
     * @param unable
     * @param focused
     * @return
     */
    public static StateListDrawable newSelector(Context context, int normal, int pressed,
                                                int focused, int unable) {
        // StateListDrawable uses the first state set that matches the view's current state, so the
        // order of the addState calls below decides what shows, with the empty set last as the
        // fallback. For example, a disabled view that is not focused, in a focused window, skips
        // the enabled sets and falls to the window_focused entry, showing unable.
        StateListDrawable bg = new StateListDrawable();
        Drawable normalDrawable = null;
        Drawable pressedDrawable = null;
        Drawable focusedDrawable = null;
        Drawable unableDrawable = null;
        // A resource id of -1 means no drawable is loaded for that state; the others are looked up
        // as drawable resources.
        if (normal != -1) {
            normalDrawable = context.getResources().getDrawable(normal);
        }
        if (pressed != -1) {
            pressedDrawable = context.getResources().getDrawable(pressed);
        }
        if (focused != -1) {
            focusedDrawable = context.getResources().getDrawable(focused);
        }
        if (unable != -1) {
            unableDrawable = context.getResources().getDrawable(unable);
        }
        // View.PRESSED_ENABLED_STATE_SET
        bg.addState(new int[]{android.R.attr.state_pressed, android.R.attr.state_enabled},
                pressedDrawable);
        // View.FOCUSED_ENABLED_STATE_SET
        bg.addState(new int[]{android.R.attr.state_enabled, android.R.attr.state_focused},
                focusedDrawable);
        // View.ENABLED_STATE_SET
        bg.addState(new int[]{android.R.attr.state_enabled}, normalDrawable);
        // View.FOCUSED_STATE_SET
        bg.addState(new int[]{android.R.attr.state_focused}, focusedDrawable);
        // View.WINDOW_FOCUSED_STATE_SET
        bg.addState(new int[]{android.R.attr.state_window_focused}, unableDrawable);
        // View.EMPTY_STATE_SET
        bg.addState(new int[]{}, normalDrawable);

        return bg;
    }

    /**
     * 根据指定好的状态掩码返回对应的状态选择器StateListDrawable
     *
     * @param context
     * @param normal
     * @param focused
     * @return
     */
    public static StateListDrawable newSelector(Context context, int normal, int focused) {
        // An enabled and focused view shows focused. Any other enabled view, and via the empty set
        // any disabled one, shows normal. A -1 id leaves that slot without a drawable.
        StateListDrawable bg = new StateListDrawable();
        Drawable normalDrawable = null;
        Drawable focusedDrawable = null;
        if (normal != -1) {
            normalDrawable = context.getResources().getDrawable(normal);
        }
        if (focused != -1) {
            focusedDrawable = context.getResources().getDrawable(focused);
        }

        // View.FOCUSED_ENABLED_STATE_SET
        bg.addState(new int[]{android.R.attr.state_focused, android.R.attr.state_enabled},
                focusedDrawable);
        // View.ENABLED_STATE_SET
        bg.addState(new int[]{android.R.attr.state_enabled}, normalDrawable);
        // View.EMPTY_STATE_SET
        bg.addState(new int[]{}, normalDrawable);

        return bg;
    }

    /**
     * 根据指定好的状态掩码返回对应的状态ColorStateList
     *
     * @param normal
     * @param pressed
     * @param focused
     * @param unable
     * @return
     */
    public static ColorStateList createColorStateList(int normal, int pressed, int focused,
                                                      int unable) {
        ColorStateList colorStateList = null;
        try {
            // The colors line up by index with the state sets below, in the same order as the
            // four-drawable newSelector. The empty set at index 5 is the default and gets normal.
            // Arguments here are color values, not resource ids, and null is returned if
            // construction throws.
            int[] colors = new int[]{pressed, focused, normal, focused, unable, normal};
            int[][] states = new int[6][2];
            states[0] = new int[]{android.R.attr.state_pressed, android.R.attr.state_enabled};
            states[1] = new int[]{android.R.attr.state_enabled, android.R.attr.state_focused};
            states[2] = new int[]{android.R.attr.state_enabled};
            states[3] = new int[]{android.R.attr.state_focused};
            states[4] = new int[]{android.R.attr.state_window_focused};
            states[5] = new int[]{};
            colorStateList = new ColorStateList(states, colors);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return colorStateList;
    }

    /**
     * Creates a new bitmap with the original's size and config, fills it with color, then draws
     * the original on top so its transparent areas show the color. The same paint draws the image,
     * so the color's alpha also fades the image, e.g. an alpha of 0x80 draws it at about half
     * opacity.
     */
    public static Bitmap drawBg4Bitmap(int color, Bitmap orginBitmap) {
        Paint paint = new Paint();
        paint.setColor(color);
        Bitmap bitmap = Bitmap.createBitmap(orginBitmap.getWidth(), orginBitmap.getHeight(),
                orginBitmap.getConfig());
        Canvas canvas = new Canvas(bitmap);
        canvas.drawRect(0, 0, orginBitmap.getWidth(), orginBitmap.getHeight(), paint);
        canvas.drawBitmap(orginBitmap, 0, 0, paint);
        return bitmap;
    }

    /***
     * 图片变色替换
     *
     * @param oldBitmap 原始图
     * @param newColor  变成哪种色
     * @return
     */
    public static Bitmap replaceBitmapColor(Bitmap oldBitmap, int newColor) {
        // Works on a mutable ARGB_8888 copy, so the source bitmap is not changed. Every pixel
        // whose value is not 0 becomes newColor, alpha included, so semi-transparent edges become
        // solid and only fully zero pixels stay. It makes one getPixel and one setPixel call per
        // pixel.
        Bitmap mBitmap = oldBitmap.copy(Bitmap.Config.ARGB_8888, true);
        int mBitmapWidth = mBitmap.getWidth();
        int mBitmapHeight = mBitmap.getHeight();
        for (int i = 0; i < mBitmapHeight; i++) {
            for (int j = 0; j < mBitmapWidth; j++) {
                int color = mBitmap.getPixel(j, i);
                if (color != 0) {
                    mBitmap.setPixel(j, i, newColor);
                }
            }
        }
        return mBitmap;
    }

    /**
     * Replaces the template list only when it has entries, and returns the same HomeData object.
     */
    public static HomeResponse.HomeData buildDebugData(HomeResponse.HomeData homeData) {
        if (homeData != null && CListUtil.isNotEmpty(homeData.getTemplateList())) {
            homeData.setTemplateList(buildDebugData(homeData.getTemplateList()));
        }
        return homeData;
    }

    /**
     * 测试数据组装
     *
     * @param list
     * @return
     */
    public static ArrayList<TemplateInfo>
    buildDebugData(ArrayList<TemplateInfo> list) {
        // Mutates and returns the same list. It first removes every real PageNavigation entry,
        // then collects non-null templates from index 10 onward into batches of ten navigation
        // items and inserts one synthetic PageNavigation per batch.
        if (CListUtil.isNotEmpty(list)) {
            ArrayList<TemplateInfo> removeList = new ArrayList<>();
            for (int i = 0, size = list.size(); i < size; i++) {
                TemplateInfo cItem = list.get(i);
                if (cItem != null
                        && cItem.getTemplateTypeEnum() == TemplateType.PageNavigation) {
                    removeList.add(cItem);
                }
            }
            list.removeAll(removeList);

            ArrayList<TemplateInfo> insertList = new ArrayList<>();
            int count = 0;
            int mod = 10;
            int time = 0;
            ArrayList<TemplateItem> cList = new ArrayList<>();
            // Indexes refer to the list after removal, so scanning starts at the eleventh
            // remaining template. A final batch of fewer than ten items is never inserted.
            for (int i = 10, size = list.size(); i < size; i++) {
                TemplateInfo cItem2 = list.get(i);
                if (cItem2 != null) {
                    TemplateItem titem = new TemplateItem();
                    // The name joins the batch number, a fixed label and i % 10, e.g. batch 0 at
                    // index 13 gives "0" + label + "3".
                    titem.setImgName(time + "导航模板" + i % mod);
                    titem.setJumpUrl(cItem2.getTemplateID() + "");
                    titem.setJumpTemplateId(cItem2.getTemplateID() + "");
                    cList.add(titem);
                    count++;
                }
                // Nulls are skipped, so a batch closes on its tenth non-null template and takes ID
                // 121000 + i, where i is that template's index. With no nulls from index 10, the
                // IDs are 121019, 121029 and so on.
                if (count == mod) {
                    TemplateInfo titem = new TemplateInfo();
                    titem.setTemplateTypeEnum(TemplateType.PageNavigation);
                    titem.setItemList(cList);
                    titem.setTemplateID(121000 + i);
                    // time % 1 is always 0, so this stores "true", which getPNParentData maps to
                    // style 0 because it is not "point".
                    titem.setTextSelectedStyle((time % 1 == 0) + "");
                    titem.setTextColor("#ffff00");
                    titem.setTextSelectedColor("#00ff00");
                    titem.setBgColor("#e5e5e5");
                    insertList.add(titem);
                    time++;
                    cList = new ArrayList<>();
                    count = 0;
                }
            }
            // Inserting from the last batch down means each index 10*k is counted before any lower
            // batch is added. Each lower insert then moves the higher ones down by one, e.g. with
            // two batches, batch 2 goes to 20, and inserting batch 1 at 10 moves it to 21.
            for (; time > 0; time--) {
                TemplateInfo titem = insertList.get(time - 1);
                int insertIndex = mod * time;
                list.add(insertIndex, titem);
            }
        }
        return list;
    }
}
