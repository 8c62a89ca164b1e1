/*
 * Implements the Weex navigator bar bridge for a page that owns a TopBar. push parses a JSON
 * string with a url field and navigates with NavUtil. The set methods parse JSON and fill TopBar
 * slots: the right icon, the right title, a second search icon, the left icon, a "more" popup and
 * the title. An icon is either a drawable name when fromNative is true, or an icon-font entity of
 * the form "&#x....;" decoded to one character. Clicks on popup items are sent back to the
 * fragment as "clickmoreitem" events. pop and every clear method do nothing and return false.
 */
package com.evtemex.aliweex.adapter.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.evtemex.R;
import com.evtemex.aliweex.bundle.WXPageFragment;
import com.evtemex.aliweex.model.MoreItem;
import com.evtemex.aliweex.model.TopbarItems;
import com.evtemex.nav.NavUtil;
import com.evtemex.ui.view.TopBar;
import com.evtemex.util.CartItemCountManager;
import com.evtemex.utils.ImageUtils;
import com.evtemex.utils.UIUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ActivityNavBarSetter implements IMJActivityNavBarSetter {

    private static final String TAG = "ActivityNavBarSetter";

    private Context context;
    /**
     * Built by setNavBarMoreItem; it stays null until a call with at least one item, and the
     * more-button click handler returns early while it is null.
     */
    private PopupWindow popupWindow;
    private TopBar topBar;
    private WXPageFragment fragment;
    /**
     * pushType value that makes openUrl play the slide-in transition.
     */
    private static final int PUSH_TYPE_PRESENT = 2;
    private static final String EVENT_CLICK_MORE_ITEM = "clickmoreitem";

    public ActivityNavBarSetter(WXPageFragment fragment, Context context, TopBar topBar) {
        this.fragment = fragment;
        this.context = context;
        this.topBar = topBar;
    }

    /**
     * @param param 使用json方式传递参数
     *              {
     *              url：要打开的实际地址
     *              }
     */
    @Override
    public boolean push(Context context, String param) {
        return openUrl(context, param);
    }

    /**
     * @param param 使用json方式传递参数
     *              {
     *              url：要打开的实际地址
     *              }
     */
    @Override
    public boolean push(String param) {
        return openUrl(this.context, param);
    }

    /**
     * Always returns true, even when the url is empty and nothing is opened; a JSON or number
     * parse failure throws out of push instead.
     */
    private boolean openUrl(Context context, String param) {
        JSONObject params = JSONObject.parseObject(param);
        String url = params.getString("url");
        if (!TextUtils.isEmpty(url)) {
            Uri uri = Uri.parse(url);
            // A requestCode query parameter selects navigateWithFlags with its integer value, e.g.
            // "...?requestCode=101" passes 101.
            if (uri != null && uri.getQueryParameter("requestCode") != null) {
                NavUtil.navigateWithFlags(context, url, Integer.valueOf(uri.getQueryParameter("requestCode")));
            } else {
                NavUtil.navigate(context, url);
            }
            // The transition override needs an Activity, so a pushType of 2 from a non-Activity
            // context only navigates.
            if (uri != null && uri.getQueryParameter("pushType") != null
                    && Integer.valueOf(uri.getQueryParameter("pushType")) == PUSH_TYPE_PRESENT
                    && context != null && context instanceof Activity) {
                Activity activity = (Activity) context;
                activity.overridePendingTransition(R.anim.city_slide_in, R.anim.stay_stable);

            }
        }
        return true;
    }

    @Override
    public boolean pop(String s) {
        return false;
    }

    /**
     * Returns false if parsing or view setup throws or the JSON is null; otherwise true, including
     * when context or topBar is null and nothing is shown.
     */
    @Override
    public boolean setNavBarRightItem(String param) {
        try {
            if (context != null && topBar != null) {
                TopbarItems topbarItems = JSON.parseObject(param, TopbarItems.class);
                if (topbarItems == null) {
                    return false;
                }
                String iconName = null;
                Drawable iconDrawable = null;
                // The first right slot takes the top-level icon if valid, else the icon of
                // items[0].
                if (isValidIcon(topbarItems.icon, topbarItems.fromNative)
                        || (topbarItems.items != null && topbarItems.items.size() > 0 && topbarItems.items.get(0) != null && isValidIcon(topbarItems.items.get(0).icon, topbarItems.items.get(0).fromNative))){
                    if (isValidIcon(topbarItems.icon, topbarItems.fromNative)) {
                        if (topbarItems.fromNative) {
                            iconDrawable = ImageUtils.getDrawableByName(context, topbarItems.icon);
                        } else {
                            iconName = topbarItems.icon;
                        }
                    } else {
                        if (topbarItems.items.get(0).fromNative) {
                            iconDrawable = ImageUtils.getDrawableByName(context, topbarItems.items.get(0).icon);
                        } else {
                            iconName = topbarItems.items.get(0).icon;
                        }
                        // Tags and cart-badge binding apply only when the icon comes from
                        // items[0], not from the top-level icon.
                        if (!TextUtils.isEmpty(topbarItems.items.get(0).tag)){
                            topBar.getIvRightParent().setTag(topbarItems.items.get(0).tag);
                            if ("cart".equals(topbarItems.items.get(0).tag)){
                                bindCartCount(topBar.getTvRightCount());
                            }
                        }
                    }

                    topBar.getIvRightParent().setVisibility(View.VISIBLE);
                    // A native drawable goes in the image view and hides the font view; otherwise
                    // the decoded font character is shown as text.
                    if (iconDrawable != null) {
                        topBar.getIvRight().setVisibility(View.GONE);
                        topBar.getIvRight1().setVisibility(View.VISIBLE);
                        topBar.getIvRight1().setImageDrawable(iconDrawable);
                    } else {
                        if (topbarItems.items != null && topbarItems.items.size() > 0
                                && topbarItems.items.get(0) != null && !TextUtils.isEmpty(topbarItems.items.get(0).color)){
                            // Colors are given without the leading '#', e.g. "ff5000" becomes
                            // "#ff5000" for Color.parseColor.
                            topBar.getIvRight().setTextColor(Color.parseColor("#" + topbarItems.items.get(0).color));
                        }
                        topBar.getIvRight().setText(decodeIconChar(iconName));

                    }
                }

                String title = null;
                // The text slot follows the same priority: the top-level title first, else
                // items[0].title, and it is tagged only in the second case.
                if (!TextUtils.isEmpty(topbarItems.title) || (topbarItems.items != null && topbarItems.items.size() > 0
                        && topbarItems.items.get(0) != null && !TextUtils.isEmpty(topbarItems.items.get(0).title))) {
                    if (!TextUtils.isEmpty(topbarItems.title)) {
                        title = topbarItems.title;
                    } else {
                        title = topbarItems.items.get(0).title;
                        if (!TextUtils.isEmpty(topbarItems.items.get(0).tag)){
                            topBar.getTvRightParent().setTag(topbarItems.items.get(0).tag);
                        }
                    }

                    topBar.getTvRightParent().setVisibility(View.VISIBLE);
                    topBar.getTvRight().setText(title);
                }

                // items[1] fills the separate search slot, and only when its icon passes
                // isValidIcon.
                if (topbarItems.items != null && topbarItems.items.size() > 1 && topbarItems.items.get(1) != null
                        && this.isValidIcon(topbarItems.items.get(1).icon, topbarItems.items.get(1).fromNative)) {
                    String searchIconName = null;
                    Drawable iconSearchDrawable = null;
                    if (topbarItems.items.get(1).fromNative) {
                        iconSearchDrawable = ImageUtils.getDrawableByName(context, topbarItems.items.get(1).icon);
                    } else {
                        searchIconName = topbarItems.items.get(1).icon;
                    }
                    topBar.getIvRightSearchParent().setVisibility(View.VISIBLE);
                    if (iconSearchDrawable != null) {
                        topBar.getIvRightSearch().setVisibility(View.GONE);
                        topBar.getIvRightSearch1().setVisibility(View.VISIBLE);
                        topBar.getIvRightSearch1().setImageDrawable(iconSearchDrawable);
                    } else {
                        topBar.getIvRightSearch().setText(decodeIconChar(searchIconName));
                        if (topbarItems.items.get(1) != null && !TextUtils.isEmpty(topbarItems.items.get(1).color)){
                            topBar.getIvRightSearch().setTextColor(Color.parseColor("#" + topbarItems.items.get(1).color));
                        }
                    }
                    if (!TextUtils.isEmpty(topbarItems.items.get(1).tag)){
                        topBar.getIvRightSearchParent().setTag(topbarItems.items.get(1).tag);
                        if ("cart".equals(topbarItems.items.get(1).tag)){
                            bindCartCount(topBar.getTvRightSearchCount());
                        }
                    }
                }
            }

            return true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Native icons only need a non-empty name; font icons must also start with "&#x" so
     * decodeIconChar can read them.
     */
    private boolean isValidIcon(String icon, boolean isNative) {
        boolean flag = false;
        if (isNative) {
            if (!TextUtils.isEmpty(icon)) {
                flag = true;
            }
        } else {
            if (!TextUtils.isEmpty(icon) && icon.startsWith("&#x")) {
                flag = true;
            }
        }
        return flag;
    }


    /**
     * Takes the four characters before the final ';' as hex: for "&#xe8af;" (length 8)
     * substring(3, 7) gives "e8af", i.e. code point 59567, returned as a one-character string.
     */
    private String decodeIconChar(String icon) {
        //icon: '&#xe8af;'转换成字符
        int codepoint = 0;
        String str = icon.substring(icon.length() - 5, icon.length() - 1);
        codepoint = (int) Long.parseLong(str, 16);
        char[] chars = Character.toChars(codepoint);
        return new String(chars);
    }

    /**
     * Registers a new listener with the shared cart counter on every call, and each update redraws
     * the badge on the given view.
     */
    private void bindCartCount(final TextView view){
        CartItemCountManager.getInstance().registerListener(new CartItemCountManager.UpdateItemCountInCartListener() {
            @Override
            public void updateItemCountInCart(int anInt) {
                CartItemCountManager.updateBadgeView(view,anInt);
            }
        });
    }

    @Override
    public boolean clearNavBarRightItem(String s) {
        return false;
    }

    /**
     * Returns false on every path, even after the left icon is shown; parse or view errors are
     * printed and swallowed.
     */
    @Override
    public boolean setNavBarLeftItem(String param) {
        try {
            JSONObject jsonObject = JSON.parseObject(param);
            if (jsonObject !=null){
                String leftIcon = jsonObject.getString("icon");
                boolean fromNative = jsonObject.getBoolean("fromNative");
                if (isValidIcon(leftIcon,fromNative)){
                    Drawable leftDrawable = null;
                    if (fromNative){
                        leftDrawable = ImageUtils.getDrawableByName(context, leftIcon);
                        // Clearing leftIcon means a missing native drawable leaves the left text
                        // null instead of decoding a drawable name.
                        leftIcon = null;
                    }
                    topBar.getIvLeftParent().setVisibility(View.VISIBLE);
                    if (leftDrawable != null) {
                        topBar.getIvLeft1().setVisibility(View.VISIBLE);
                        topBar.getIvLeft().setVisibility(View.GONE);
                        topBar.getIvLeft1().setImageDrawable(leftDrawable);
                    } else {
                        topBar.getIvLeft().setText(leftIcon != null ? decodeIconChar(leftIcon) : null);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    @Override
    public boolean clearNavBarLeftItem(String s) {
        return false;
    }


    @Override
    public boolean setNavBarMoreItem(String param) {
        // The click listener is installed before the popup exists; if items is empty the popup
        // stays null and clicks do nothing.
        topBar.getIvRightParent().setVisibility(View.VISIBLE);
        topBar.getIvRight().setText(R.string.topbar_more);
        topBar.getIvRightParent().setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {

                if (popupWindow == null) {
                    return;
                }
                if (popupWindow.isShowing()) {
                    popupWindow.dismiss();
                } else {
                    int dy = UIUtils.dip2px(context, 9);
                    int dx = UIUtils.dip2px(context, 65);
                    // The popup opens 65dp left of and 9dp above the default drop-down position
                    // under the right icon.
                    popupWindow.showAsDropDown(topBar.getIvRight(), -dx, -dy);
                }
            }
        });
        JSONObject jsonObject = JSON.parseObject(param);
        JSONArray jsonArray = jsonObject.getJSONArray("items");
        List<MoreItem> items = JSON.parseArray(jsonArray.toJSONString(), MoreItem.class);
        if (items != null && items.size() > 0) {
            View rootView = LayoutInflater.from(context).inflate(R.layout.wx_more_items, null, false);
            LinearLayout linearLayout = (LinearLayout) rootView.findViewById(R.id.items);
            View itemView;
            ImageView mIcon;
            TextView mText;
            View viewDivider;
            for (int i = 0; i < items.size(); i++) {
                itemView = LayoutInflater.from(context).inflate(R.layout.wx_more_item, null, false);
                mIcon = (ImageView) itemView.findViewById(R.id.icon);
                mText = (TextView) itemView.findViewById(R.id.text);
                viewDivider = itemView.findViewById(R.id.divider);
                mIcon.setImageDrawable(ImageUtils.getDrawableByName(context, items.get(i).getIcon()));
                mText.setText(items.get(i).getText());
                // The last row hides its divider so the list ends without a trailing line.
                if (i == items.size() - 1) {
                    viewDivider.setVisibility(View.GONE);
                }
                final Map<String, Object> params = new HashMap<String, Object>();
                // The index is sent as a string, e.g. "0" for the first row, and the page reads it
                // from the clickmoreitem event.
                params.put("index", "" + i);
                itemView.setOnClickListener(new View.OnClickListener() {
                    @Override public void onClick(View v) {
                        popupWindow.dismiss();
                        fragment.fireEvent(EVENT_CLICK_MORE_ITEM, params);
                    }
                });
                linearLayout.addView(itemView);
            }
            int width = UIUtils.dip2px(context, 100);
            popupWindow = new PopupWindow(rootView, width, WindowManager.LayoutParams.WRAP_CONTENT);
            // Setting a background drawable is what lets setOutsideTouchable dismiss the popup on
            // outside touches.
            popupWindow.setBackgroundDrawable(new BitmapDrawable());
            popupWindow.setOutsideTouchable(true);
        }

        return true;
    }


    @Override
    public boolean clearNavBarMoreItem(String p) {
        return false;
    }

    /**
     * Does nothing when topBar is null, yet returns true in both cases.
     */
    @Override
    public boolean setNavBarTitle(String param) {
        if (topBar != null) {
            JSONObject jsonObject = JSONObject.parseObject(param);
            String title = jsonObject.getString("title");
            topBar.setTitle(title);
        }
        return true;
    }
}
