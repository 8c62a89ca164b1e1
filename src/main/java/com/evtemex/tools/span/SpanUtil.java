/*
 * Helpers that style one range of a SpannableString (click handling, color, absolute size, text
 * style) or put an inline icon before a TextView's text. The icon helpers come in pairs. An init
 * method loads a mipmap drawable and sets its bounds to its intrinsic size. The matching set
 * method builds an HTML string with an img tag before the text and parses it with an ImageGetter
 * that returns that same drawable whatever the src value is. Every range method uses
 * SPAN_EXCLUSIVE_EXCLUSIVE, so text inserted at either edge of the range does not take the style.
 */
package com.evtemex.tools.span;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.widget.TextView;

import com.evtemex.R;
import com.evtemex.tools.StringUtil;

public class SpanUtil {


    /**
     * Puts the click span and a foreground color span over the same [start, end) range; a null sp
     * does nothing. start and end must lie within sp, or setSpan throws.
     */
    public static void setClickableText(SpannableString sp, ClickableSpan clickSpan,
                                        int start, int end, int hightlightColor) {

        if (sp != null) {
            // 可点击
            sp.setSpan(clickSpan, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

            sp.setSpan(new ForegroundColorSpan(hightlightColor), start, end,
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
    }

    public static void setTextColor(SpannableString sp, int start, int end, int color) {

        if (sp != null) {
            sp.setSpan(new ForegroundColorSpan(color), start, end,
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
    }

    public static void setTextSize(SpannableString sp, int start, int end, int textSize) {
        if (sp != null) {
            // The true flag makes textSize a dip value, so 14 becomes 28 px on a density 2 screen.
            sp.setSpan(new AbsoluteSizeSpan(textSize, true), start, end,
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
    }

    /**
     * style is a Typeface style constant; sp must be non-null here.
     */
    public static void setTextStyle(SpannableString sp, int start, int end, int style) {
        StyleSpan span = new StyleSpan(style);
        sp.setSpan(span, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
    }

    public static Drawable initHitaoSpanIcon(Context context) {
        Drawable drawable = context.getResources().getDrawable(
                R.mipmap.list_haitao_label);
        // The img span draws the drawable within its bounds, so without these bounds the icon
        // would take no space.
        drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        return drawable;
    }

    public static void setHitaoTextValue(TextView tv, String value, final Drawable drawable) {

        // getDrawable ignores the src value and always returns the drawable given, so that
        // drawable must already have bounds from initHitaoSpanIcon; &nbsp; keeps a visible gap
        // between icon and text. value is joined as it is, so a null value shows as the word null.
        tv.setText(Html.fromHtml(
                "<img src=\"2130903157\"/>&nbsp;" + value,
                new Html.ImageGetter() {
                    @Override
                    public Drawable getDrawable(String source) {
                        return drawable;
                    }
                }, null));
    }

    public static Drawable initMiaoSpanIcon(Context context) {
        Drawable drawable = context.getResources().getDrawable(
                R.mipmap.miao_label_micro);
        drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        return drawable;
    }

    public static void setMiaoTextValue(TextView tv, String value, final Drawable drawable) {

        tv.setText(Html.fromHtml(
                "<img src=\"2130903196\"/>&nbsp;" + value,
                new Html.ImageGetter() {
                    @Override
                    public Drawable getDrawable(String source) {
                        return drawable;
                    }
                }, null));
    }

    public static void setMiaoTextValue(boolean isMiao, TextView tv, String value, final Drawable drawable) {
        // When isMiao is false, value is set as plain text and is not parsed as HTML.
        if (isMiao) {
            tv.setText(Html.fromHtml(
                    "<img src=\"2130903196\"/>&nbsp;" + value,
                    new Html.ImageGetter() {
                        @Override
                        public Drawable getDrawable(String source) {
                            return drawable;
                        }
                    }, null));
        } else {
            tv.setText(value);
        }
    }

    public static Drawable initPhoneSpanIcon(Context context) {
        Drawable drawable = context.getResources().getDrawable(
                R.mipmap.phone_micro);
        drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        return drawable;
    }

    /**
     * The drawable must already have bounds, as initPhoneSpanIcon gives it. value goes through
     * StringUtil.nullToEmpty before it is joined into the HTML.
     */
    public static void setPhoneTextValue(TextView tv, String value, final Drawable drawable) {

        tv.setText(Html.fromHtml(
                "<img  src=\"2130903224\"/>&nbsp;" + StringUtil.nullToEmpty(value),
                new Html.ImageGetter() {
                    @Override
                    public Drawable getDrawable(String source) {
                        return drawable;
                    }
                }, null));
    }

    /**
     * isPhoneIcon chooses between the icon-prefixed HTML and plain text; in both branches value
     * passes through StringUtil.nullToEmpty first.
     */
    public static void setPhoneTextValue(boolean isPhoneIcon, TextView tv, String value, final Drawable drawable) {
        if (isPhoneIcon) {
            tv.setText(Html.fromHtml(
                    "<img src=\"2130903222\"/>&nbsp;" + StringUtil.nullToEmpty(value),
                    new Html.ImageGetter() {
                        @Override
                        public Drawable getDrawable(String source) {
                            return drawable;
                        }
                    }, null));
        } else {
            tv.setText(StringUtil.nullToEmpty(value));
        }
    }

}
