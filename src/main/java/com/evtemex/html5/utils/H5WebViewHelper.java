package com.evtemex.html5.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.evtemex.html5.ui.base.BaseWebviewActivity;

/**
 * Opens URLs in the in-app web page.
 */
public class H5WebViewHelper {

    /**
     * Opens url in BaseWebviewActivity under the given title, without the bottom tab bar.
     */
    public static void goInnerWebview(Context context, String title, String url) {
        Intent intent = new Intent(context, BaseWebviewActivity.class);
        intent.putExtra(BaseWebviewActivity.LOADURL_INTENT_KEY, url);
        intent.putExtra(BaseWebviewActivity.TITLECONTENT_INTENT_KEY, title);
        intent.putExtra(BaseWebviewActivity.BOTTOMBAR_INTENT_KEY, false);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}
