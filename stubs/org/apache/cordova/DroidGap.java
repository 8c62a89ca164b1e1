package org.apache.cordova;

import android.app.Activity;
import android.app.ProgressDialog;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * Stand-in for Cordova 2.x's DroidGap activity (not served by any registry): shows a system
 * WebView that loads the URL given, with the background colour and loading dialog set as
 * properties ("loadingDialog" is "title,message").
 */
public class DroidGap extends Activity {
    protected WebView appView;
    private final Bundle properties = new Bundle();
    private ProgressDialog loadingDialog;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    public void setIntegerProperty(String name, int value) {
        properties.putInt(name, value);
    }

    public void setStringProperty(String name, String value) {
        properties.putString(name, value);
    }

    public void loadUrl(String url) {
        if (appView == null) {
            appView = new WebView(this);
            appView.getSettings().setJavaScriptEnabled(true);
            appView.setWebViewClient(new WebViewClient() {
                @Override
                public void onPageStarted(WebView view, String pageUrl, Bitmap favicon) {
                    showLoadingDialog();
                }

                @Override
                public void onPageFinished(WebView view, String pageUrl) {
                    if (loadingDialog != null) {
                        loadingDialog.dismiss();
                        loadingDialog = null;
                    }
                }
            });
            if (properties.containsKey("backgroundColor")) {
                appView.setBackgroundColor(properties.getInt("backgroundColor"));
            }
            setContentView(appView);
        }
        appView.loadUrl(url);
    }

    private void showLoadingDialog() {
        String spec = properties.getString("loadingDialog");
        if (spec == null || loadingDialog != null || isFinishing()) {
            return;
        }
        int comma = spec.indexOf(',');
        String title = comma < 0 ? "" : spec.substring(0, comma);
        String message = comma < 0 ? spec : spec.substring(comma + 1);
        loadingDialog = ProgressDialog.show(this, title, message, true, true);
    }

    @Override
    protected void onDestroy() {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
            loadingDialog = null;
        }
        if (appView != null) {
            appView.destroy();
        }
        super.onDestroy();
    }
}
