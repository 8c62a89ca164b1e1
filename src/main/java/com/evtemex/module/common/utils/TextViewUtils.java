/*
 * Helpers that style, fill, read and clear TextViews without failing on null views or blank text.
 * The span methods wrap the text in a SpannableString, attach a Clickable or colour span to a
 * character range, set it back on the view and install LinkMovementMethod so taps reach the span.
 * setTextUI feeds the view's current text through that path with a listener that opens a URL in
 * the in-app web view. Exceptions from span work, such as an out-of-range start or end, are logged
 * through YTLog rather than thrown.
 */
package com.evtemex.module.common.utils;

import android.content.Context;
import android.graphics.Color;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.TextView;

import com.evtemex.R;
import com.evtemex.html5.utils.H5WebViewHelper;
import com.evtemex.tools.StringUtil;
import com.evtemex.tools.YTLog;

public class TextViewUtils {

    //@Description 对textView的不同部分文字进行不同的UI和触发设置
    public static void setTextUI(Context con, TextView tv, int start, int end, final String url){
        if(con==null || tv==null)
            return;
        try {
            tv.setVisibility(View.VISIBLE);
            // Uses the text already in the view, so it must be set before this call; start and end
            // index into that text.
            String processStr = tv.getText().toString();
            setTextViewSpannableStr(con, R.color.color_e5004f, tv, processStr, start, end, new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // A blank url leaves the span clickable but doing nothing.
                    if (!StringUtil.isEmpty(url)) {
                        H5WebViewHelper.goInnerWebview(con, con.getString(R.string.app_name), url);
                    }
                }
            });
        }catch(Exception ev){
            YTLog.e(ev);
        }
    }


    //@Description 对textView的首个文字设置为红色
    public static void setTextViewTextColor(Context con,TextView tv,
                                            int start,int end){
        if(con==null || tv==null)
            return;
        try{
            SpannableStringBuilder builder = new SpannableStringBuilder(tv.getText().toString());
            con.getResources().getColor(R.color.color_000000);
            ForegroundColorSpan redSpan = new ForegroundColorSpan(Color.RED);
            // The red span always covers just the first character, index 0 to 1; empty text makes
            // setSpan throw, which is caught and logged.
            builder.setSpan(redSpan, 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            tv.setText(builder);
        }catch (Exception ev){
            YTLog.e(ev);
        }
    }


    //@Description 自定义颜色和颜色，用来描述协议内容
    public static void setTextViewSpannableStr(Context context,int colorResId,
                                               TextView tv,String content,int start,int end ,View.OnClickListener mListener){
        // Passes 8 as the paint flags for the Clickable.
        setTextViewSpannableStr(context,8,colorResId,tv,content,start,end,mListener);
    }

    public static void setTextViewSpannableStr(Context context,int setFlags,int colorResId,
                                               TextView tv,String content,int start,int end ,View.OnClickListener mListener){
        // Blank content leaves the view's existing text and movement method unchanged.
        if(StringUtil.isBlank(content))
            return;
        try{
            SpannableString spanableInfo = new SpannableString(content);
            spanableInfo.setSpan(
                    new Clickable(context,setFlags,context.getResources().getColor(colorResId),content,mListener),
                    start,end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            tv.setText(spanableInfo);
            // Without LinkMovementMethod the view does not deliver touches to ClickableSpans.
            tv.setMovementMethod(LinkMovementMethod.getInstance());
        }catch (Exception ev){
            YTLog.e(ev);
        }
    }

    //@Description 设置值且控制是否显示
    public static void setTextViewValueAndVisiable(TextView tv, String text){
        setTextViewValueAndVisiable(tv,text,View.GONE);
    }

    public static void setTextViewValueAndVisiable(TextView tv,String text,int goneCode){
        if(tv!=null){
            // Blank text only hides the view and keeps its old text; goneCode is honoured only
            // when it is View.INVISIBLE, and any other value hides with GONE.
            if(StringUtil.isBlank(text)){
                tv.setVisibility(goneCode == View.INVISIBLE? goneCode : View.GONE);
            }else{
                tv.setVisibility(View.VISIBLE);
                tv.setText(text);
            }
        }
    }

    public static void setTextViewValue(TextView tv, String text) {
        // Blank text is ignored rather than clearing the view.
        if (tv != null && !StringUtil.isBlank(text)) {
            tv.setText(text);
        }
    }

    public static String getTextViewValue(TextView tv){
        if(tv!=null){
            // Returns the trimmed text, or an empty string for a null view or blank text, so
            // callers never get null.
            String text = tv.getText().toString().trim();
            if(!StringUtil.isBlank(text)){
                return text;
            }
        }
        return "";
    }


    //@Description 从html代码加载
    public static void setTextViewHtmlContent(TextView tv,String htmlContent){
        if (tv != null) {
            // htmlContent goes to Html.fromHtml as given; links in it become clickable through
            // LinkMovementMethod.
            tv.setText(Html.fromHtml(htmlContent));
            tv.setMovementMethod(LinkMovementMethod.getInstance());//注册点击事件
        }
    }

    public static  void clearText(TextView... tvList){
        if (tvList != null && tvList.length>0) {
            for(TextView tv: tvList){
                if(tv != null){
                    tv.setText("");
                }
            }
        }
    }



}
