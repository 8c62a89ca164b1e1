/*
 * Static helpers that change an existing View's margins, padding, size and background, and build
 * small LinearLayout, divider and ImageView pieces for template layouts. The setters take a "leave
 * as is" marker: any negative value for margins and padding, and NOMODIFY for width and height.
 * With these markers a caller can change one side or dimension without reading the others first.
 * The margin, padding and size setters catch exceptions and log them through YTLog instead of
 * throwing. The factory methods create fresh views from a Context and give them
 * LinearLayout.LayoutParams, so their weights and sizes suit a LinearLayout parent.
 */
package com.evtemex.template.utils;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.evtemex.R;
import com.evtemex.tools.StringUtil;
import com.evtemex.tools.YTLog;

/**
 * 布局操作的工具类包括padding、margin、view对齐、背景色等
 */
public class LayoutUtils {

    /**
     * Marker for setViewAdjust meaning keep the current width or height; it differs from
     * MATCH_PARENT (-1) and WRAP_CONTENT (-2), so those can still be passed as real sizes.
     */
    public static final int NOMODIFY = -5;

    /***
     * margin值 没有值的情况 保持原样
     *
     * @param view
     * @param leftMargin
     * @param topMargin
     * @param rightMargin
     * @param bottomMargin
     */
    public static void setMargins(View view, int leftMargin, int topMargin, int rightMargin, int bottomMargin) {
        try {
            // Only views whose params carry margins are touched. Any negative argument keeps that
            // side's current margin, e.g. setMargins(v, 10, -1, -1, 0) sets left to 10 and bottom
            // to 0, leaving top and right unchanged.
            if ((null != view) && (view.getLayoutParams() instanceof ViewGroup.MarginLayoutParams)) {
                ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
                lp.setMargins(leftMargin >= 0 ? leftMargin : lp.leftMargin,
                    topMargin >= 0 ? topMargin : lp.topMargin, rightMargin >= 0 ? rightMargin : lp.rightMargin,
                    bottomMargin >= 0 ? bottomMargin : lp.bottomMargin);
                // Reassigning the params and requesting layout on the view and then its parent
                // makes the new margins take effect, since the parent reads margins when it lays
                // out its children.
                view.setLayoutParams(lp);
                view.requestLayout();
                ViewParent parent = view.getParent();
                if (parent != null) {
                    parent.requestLayout();
                }
            }
        } catch (Exception e) {
            YTLog.e(e.getMessage());
        }
    }

    public static void setPadding(View view, int leftPadding, int topPadding, int rightPadding, int bottomPadding) {
        try {
            if (null != view) {
                // A negative value keeps the current padding on that side, while 0 is a real value
                // and clears it.
                view.setPadding(leftPadding >= 0 ? leftPadding : view.getPaddingLeft(),
                    topPadding >= 0 ? topPadding : view.getPaddingTop(),
                    rightPadding >= 0 ? rightPadding : view.getPaddingRight(),
                    bottomPadding >= 0 ? bottomPadding : view.getPaddingBottom());
                // Only the parent gets an explicit relayout here; View.setPadding itself requests
                // layout of the view when the values change.
                ViewParent parent = view.getParent();
                if (parent != null) {
                    parent.requestLayout();
                }
            }
        } catch (Exception e) {
            YTLog.e(e.getMessage());
        }
    }

    /**
     * Width and height take pixel sizes or MATCH_PARENT/WRAP_CONTENT, and NOMODIFY leaves that
     * dimension alone. If both are NOMODIFY, the params are not reassigned. A view with no layout
     * params yet ends in the catch, gets logged and stays unchanged.
     */
    public static void setViewAdjust(View view, int width, int height) {
        if (null != view) {
            try {
                boolean isModify = false;
                ViewGroup.LayoutParams lf = view.getLayoutParams();
                if (width != NOMODIFY) {
                    lf.width = width;
                    isModify = true;
                }
                if (height != NOMODIFY) {
                    lf.height = height;
                    isModify = true;
                }
                if (isModify)
                    view.setLayoutParams(lf);
            } catch (Exception e) {
                YTLog.e(e.getMessage());
            }
        }
    }

    public static void setBGColor(View view, String bgColorString, int backgroundResId) {
        if (null != view) {
            int bottom = view.getPaddingBottom();
            int top = view.getPaddingTop();
            int right = view.getPaddingRight();
            int left = view.getPaddingLeft();

            // A non-blank string takes priority over the resource and returns early. An
            // unparseable string does not reach the catch, because getColorIntValue returns
            // ColorUtils.NONE instead of throwing, so NONE is applied as the color.
            if (!StringUtil.isBlank(bgColorString)) {
                try {
                    view.setBackgroundColor(ColorUtils.getColorIntValue(bgColorString));
                    return;
                } catch (Exception e) {
                    YTLog.e(e.getMessage());
                }
            }
            // Reached only for a blank string, and it uses the padding captured above, before any
            // background change.
            view.setBackgroundResource(backgroundResId);
            // setBackgroundResource may reset padding, so restore it
            view.setPadding(left, top, right, bottom);
        }
    }



    /**
     * 获取左右或者上下分割线
     *
     * @param con
     * @param isHorizontal
     * @param padding
     */
    public static View getDivideView(Context con, boolean isHorizontal, int padding) {
        // padding is the divider's thickness. With isHorizontal it is a full-width line that tall;
        // otherwise it is a full-height strip that wide.
        View divide = new View(con);

        LinearLayout.LayoutParams divideParams = isHorizontal ? new LinearLayout
            .LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, padding) : new LinearLayout
            .LayoutParams(padding, ViewGroup.LayoutParams.MATCH_PARENT);
        // Filled with the app's transparent color resource, so the divider shows as empty space of
        // that thickness.
        divide.setBackgroundColor(con.getResources().getColor(R.color.transparent));
        divide.setLayoutParams(divideParams);
        return divide;
    }


    /**
     * Builds an empty vertical column for a horizontal LinearLayout row. Its width is 0 with the
     * given weight, so the row's width is split in weight ratio, e.g. weights 1 and 2 give one
     * third and two thirds.
     */
    public static LinearLayout getVLayoutByWeight(Context con, int weight) {
        LinearLayout iconLayout = new LinearLayout(con);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, weight);
        iconLayout.setLayoutParams(layoutParams);
        iconLayout.setGravity(Gravity.CENTER);
        iconLayout.setOrientation(LinearLayout.VERTICAL);
        return iconLayout;
    }

    /**
     * Wraps its child tightly with the same padding on every side over the R.color.color_d2d2d2
     * background, so the padding shows as a border of that color around the child.
     */
    public static LinearLayout getImageViewWrapLayout(Context con, int cellpadding) {
        LinearLayout iconLayout = new LinearLayout(con);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        iconLayout.setLayoutParams(layoutParams);
        iconLayout.setPadding(cellpadding, cellpadding, cellpadding, cellpadding);
        iconLayout.setBackgroundColor(con.getResources().getColor(R.color.color_d2d2d2));
        iconLayout.setOrientation(LinearLayout.VERTICAL);
        return iconLayout;
    }


    /**
     * An image that fills its parent with weight 1. FIT_CENTER with adjustViewBounds keeps the
     * picture's aspect ratio, and the background is transparent.
     */
    public static ImageView getViewByWeight(Context con) {
        ImageView iconImage = new ImageView(con);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT, 1f);
        iconImage.setLayoutParams(layoutParams);
        iconImage.setAdjustViewBounds(true);
        iconImage.setScaleType(ImageView.ScaleType.FIT_CENTER);
        iconImage.setBackgroundResource(android.R.color.transparent);
        return iconImage;
    }

}
