/*
 * Provides static helpers for highlighting a search term inside a width-limited TextView, hiding
 * the soft keyboard, keeping a short search history, and checking ShopInfo fields.
 * setEllipsizedHighlight measures the text on either side of the match with the view's paint and
 * picks the ellipsis side. If the match sits in the middle, it first rebuilds the text through
 * buildEllipsizedText, and in every branch where a match is found it colours the result through
 * highlightText. The search history is read from and written back to SharePreferenceHelper, with
 * the newest keyword last.
 */
package com.evtemex.utils;

import android.app.Activity;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextUtils.TruncateAt;
import android.text.style.ForegroundColorSpan;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evtemex.business.datatype.ShopInfo;
import com.evtemex.db.SharePreferenceHelper;
import com.evtemex.ui.view.widget.CircleImageView;

import java.util.ArrayList;

/**
 * 表述:共有方法集合
 */
public class Util {

    /**
     * When the history holds nine entries, adding a new keyword drops the oldest one at index 0.
     */
    private static final int MAX_HISTORY_SIZE = 9;

    /**
     * 字符串高亮(如果存在省略)
     * 
     * @param tv
     * @param text
     * @param requirement
     * @param availableWidth
     * @param hightColor
     * @param avgFrontTextWidth
     */
    public static void setEllipsizedHighlight(TextView tv, String text, String requirement, float availableWidth, int hightColor,
            int avgFrontTextWidth) {
        // Example: text "abcXYZdef" with requirement "xyz" gives start 3 and end 6, front "abcXYZ"
        // and back "XYZdef"; the branch depends on how each width compares with availableWidth.
        if (text == null || requirement == null) {
            return;
        }
        // 没找到需要高亮的位置
        int start = Util.indexOfIgnoreCase(text, requirement);
        if (start == -1) {
            tv.setEllipsize(TruncateAt.END);
            tv.setText(text);
            return;
        }

        int end = start + requirement.length();
        String front = text.substring(0, end);// 包含需求的前端文字(xxxxxxxrequirement)
        String back = text.substring(start, text.length());// 包含需求的后端文字(requirementxxxxxxx)
        float frontWidth = Util.measureTextWidth(tv, front);
        float backWidth = Util.measureTextWidth(tv, back);

        //需求在中间，从中间开始省略
        if (frontWidth > availableWidth && backWidth > availableWidth) {
            String newText = Util.buildEllipsizedText(tv, availableWidth, text, start, end, avgFrontTextWidth);
            tv.setEllipsize(TruncateAt.END);
            Util.highlightText(tv, newText, requirement, hightColor);
        } else if (frontWidth <= availableWidth) {//需求在前端，从终端开始省略
            tv.setEllipsize(TruncateAt.END);
            Util.highlightText(tv, text, requirement, hightColor);
        } else {//需求在尾部，从始端开始省略
            // Only reached when front overflows and back fits, so trimming from the start keeps
            // the match visible.
            tv.setEllipsize(TruncateAt.START);
            Util.highlightText(tv, text, requirement, hightColor);
        }
    }

    /**
     * text中requirement以色号color着色
     * 
     * @param tv
     * @param text
     * @param requirement
     * @param color
     */
    public static void highlightText(TextView tv, String text, String requirement, int color) {
        if (tv == null || text == null || requirement == null) {
            return;
        }

        // The search is repeated on the given text because the middle case passes a rebuilt string
        // with a "..." prefix, which shifts the indices.
        int start = Util.indexOfIgnoreCase(text, requirement);
        if (start == -1) {
            return;
        }
        int end = start + requirement.length();
        SpannableString ss = new SpannableString(text);
        ForegroundColorSpan fcs = new ForegroundColorSpan(color);
        ss.setSpan(fcs, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        tv.setText(ss);
    }

    /**
     * 创建省略号字符串(需求在中间，从中间开始省略)
     * 
     * @param tv
     * @param availableWidth
     * @param content
     * @param start
     * @param end
     * @param avgFrontTextWidth
     * @return
     */
    private static String buildEllipsizedText(TextView tv, float availableWidth, String content, int start, int end,
            int avgFrontTextWidth) {

        // Returns null for null content or an out-of-range start; setEllipsizedHighlight passes
        // that result on to highlightText, which then returns without setting text.
        if (content == null || start < 0 || start >= content.length()) {
            return null;
        }

        String originalSuffix = content.substring(start, end);
        float originalSuffixWidth = measureTextWidth(tv, "..." + originalSuffix);
        //需求本身超出TextView宽度，直接进行省略操作
        if (originalSuffixWidth >= availableWidth) {
            return "..." + content.substring(start);
        }
        // avgFrontTextWidth is used as a count of characters, clamped at 0. Example: start 10 and
        // 4 give front 6, so newStart tries 9, 8, 7 and 6.
        int front = start - avgFrontTextWidth >= 0 ? start - avgFrontTextWidth : 0;

        int newStart = start - 1;
        for (; newStart >= front; newStart--) {
            String tempWithRequire = "..." + content.substring(newStart, end);
            float width = measureTextWidth(tv, tempWithRequire);
            if (width > availableWidth) {
                newStart++;
                // Only "..." plus text up to end is measured, but the returned string keeps the
                // whole tail; the END ellipsize set by the caller trims it.
                return "..." + content.substring(newStart);
            }
        }
        // Every prefix down to front fitted, so the text starts at front.
        return "..." + content.substring(front);

    }

    /**
     * 计算字符串的宽度
     * 
     * @param tv
     * @param text
     * @return
     */
    public static float measureTextWidth(TextView tv, String text) {
        if (text == null) {
            return 0;
        }
        // The result depends on the TextView's current text size and typeface.
        return tv.getPaint().measureText(text, 0, text.length());
    }

    /**
     * 可用ellipsize宽度
     * 
     * @param listItemViewWidth
     * @param profileImageView
     * @param layoutContainer
     * @param llDistanceAndCarDistance
     * @return
     */
    public static int computeRemainingWidth(int listItemViewWidth, CircleImageView profileImageView, LinearLayout layoutContainer,
            LinearLayout llDistanceAndCarDistance) {
        // Assumes both views have fixed pixel widths in their layout params. Example: 720 − 120
        // (distance block) − 16 (margin) − 96 (image) − 12 − 12 (padding) = 464.
        LinearLayout.LayoutParams layoutContainerParams = (LinearLayout.LayoutParams) profileImageView.getLayoutParams();
        int MarginRignt = layoutContainerParams.leftMargin;
        int picsTextWidth = layoutContainerParams.width;
        //llDistanceAndCarDistance可见时，减去其宽度
        int showbizWidth = 0;
        if (llDistanceAndCarDistance.getVisibility() != View.GONE) {
            LinearLayout.LayoutParams llDistanceAndCarDistanceParams = (LinearLayout.LayoutParams) llDistanceAndCarDistance.getLayoutParams();
            showbizWidth = llDistanceAndCarDistanceParams.width;
        }

        return listItemViewWidth - showbizWidth - MarginRignt - picsTextWidth - layoutContainer.getPaddingLeft()
                - layoutContainer.getPaddingRight();
    }

    public static int indexOfIgnoreCase(String string, String subString) {
        // Both strings are lower-cased first; returns -1 when absent and 0 for an empty subString,
        // and callers must pass non-null strings.
        return string.toLowerCase().indexOf(subString.toLowerCase());
    }

    /**
     * Walks the whole view tree recursively, and every view except an EditText gets a touch
     * listener that replaces any it had.
     */
    public static void bindHideKeyboardOnTouch(final Activity activity, View view) {

        // Set up touch listener for non-text edit views to hide soft keyboard.

        if (!(view instanceof EditText)) {
            view.setOnTouchListener(new OnTouchListener() {
                public boolean onTouch(View v, MotionEvent event) {
                    Util.hideKeyboard(activity);
                    // Returning false lets the view go on handling the touch normally.
                    return false;
                }

            });
        }

        // If a layout container, iterate over children and seed recursion.
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View innerView = ((ViewGroup) view).getChildAt(i);
                bindHideKeyboardOnTouch(activity, innerView);
            }
        }
    }

    public static void hideKeyboard(Activity activity) {
        if (activity != null) {
            View focusedView = activity.getCurrentFocus();
            // Nothing has focus, so there is no window token to hide against.
            if (focusedView == null) {
                return;
            }
            InputMethodManager inputMethodManager = (InputMethodManager) activity.getSystemService(Activity.INPUT_METHOD_SERVICE);
            inputMethodManager.hideSoftInputFromWindow(focusedView.getWindowToken(), 0);
        }
    }

    public static void hideKeyboardFromView(Activity activity, View view) {
        if (activity != null && view != null) {
            // Uses the given view's token, so this works even when nothing has focus.
            InputMethodManager inputMethodManager = (InputMethodManager) activity.getSystemService(Activity.INPUT_METHOD_SERVICE);
            inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    /**
     * 保存历史搜索
     * 
     * @param keyword
     *        搜索关键字
     */
    public static void saveSearchHistory(String keyword) {
        // Keywords are trimmed, and blank keywords are ignored. An existing keyword moves to the
        // end; otherwise it is appended, or when full it pushes out the first entry. Example: a
        // full list a through i with new keyword "j" becomes b through i then j.
        if (keyword != null) {
            keyword = keyword.trim();
            if (!TextUtils.isEmpty(keyword)) {
                ArrayList<String> history = SharePreferenceHelper.getInstance().getHistorySearch();
                //存在数据
                if (history != null) {
                    //存在关键字
                    if (history.contains(keyword)) {
                        int index = history.indexOf(keyword);
                        moveToLast(history, index, keyword);
                    } else {
                        //关键字满了
                        if (history.size() >= MAX_HISTORY_SIZE) {
                            moveToLast(history, 0, keyword);
                        }
                        //关键字不存在，但关键字没满
                        else {
                            history.add(keyword);
                        }
                    }

                } else {
                    // Nothing stored yet, so the history starts with this keyword.
                    history = new ArrayList<String>();
                    history.add(keyword);
                }
                if (history != null) {
                    SharePreferenceHelper.getInstance().saveHistorySearch(history);
                }
            }
        }
    }

    // 将history.get(index)移除，后面的元素前移，keyword放在末尾
    private static void moveToLast(ArrayList<String> history, int index, String keyword) {
        // Shifts the entries after index left by one and writes keyword into the last slot,
        // keeping the size. Example: [a,b,c,d] with index 2 and "c" becomes [a,b,d,c].
        if (history == null || history.size() == 0) {
            return;
        }
        int size = history.size();
        if (index < 0 || index >= size) {
            return;
        }
        for (; index < size - 1; index++) {
            history.set(index, history.get(index + 1));
        }

        history.set(size - 1, keyword);
    }

    public static boolean hasShopAttributes(ShopInfo info) {
        // True only when the shop has attributes with a non-empty tag.
        return info != null && info.attributes != null && !TextUtils.isEmpty(info.attributes.tag);
    }

    public static boolean isNavOutShop(ShopInfo info){
        // Requires the features to contain "navout" and both the shop name and navOutUrl to be
        // non-empty.
        return info != null && info.attributes != null && info.attributes.features != null
                && info.attributes.features.contains("navout") && !TextUtils.isEmpty(info.name) && !TextUtils.isEmpty(info.attributes.navOutUrl);
    }
}
