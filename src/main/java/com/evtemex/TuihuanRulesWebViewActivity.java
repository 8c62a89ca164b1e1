/*
 * Displays a web page in a WebView, taking its address from the launching intent's "url" extra,
 * with a loading dialog shown while a page loads. process attaches a WebViewClient that shows
 * mLoadingDialog when a page starts and dismisses it when the page finishes, then calls loadUrl.
 * loadUrl starts the load and replaces mLoadingDialog with a new dialog, so the client's callbacks
 * act on whichever dialog was created last.
 */
package com.evtemex;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class TuihuanRulesWebViewActivity extends BaseActivity {
    private RelativeLayout noticeDetailHead;
    private RelativeLayout noticeDetailBody;
    private String imageUrl;
    private WebView image_wv;

    private TextView noticeTitle;
    private WebView noticeWebView;
    private String noticeUrl;
    private Intent intent;
    private ProgressDialog dialog = null;


    @Override
    protected void initialize() {
        mHideInfoBar = false;
        mHideTitleBar = true;
        mHasTitle = true;
        mHasNavigateBar = true;
        mShowBody = true;
        mIsConnectNet = false;
    }

    @Override
    protected void onClickClient(View v) {

    }

    @Override
    protected View createLinearBody() {
        noticeDetailBody = (RelativeLayout) getLayoutInflater().inflate(R.layout.tuihuanrulesweb, null);
        noticeWebView = (WebView) noticeDetailBody.findViewById(R.id.notice_web);

        return noticeDetailBody;
    }

    @Override
    protected void process(Bundle savedInstanceState) {
        setTitleInfo(R.string.title_tuihuanhuo_shuoming);
        noticeUrl = this.getIntent().getStringExtra("url");
        // The client is attached and the page loaded only when createLinearBody found the WebView
        // in the inflated layout.
        if (noticeWebView != null) {
            noticeWebView.setWebViewClient(new WebViewClient() {
                @Override
                public void onPageFinished(WebView view, String url) {
                    mLoadingDialog.dismiss();
                }

                @Override
                public void onPageStarted(WebView view, String url, Bitmap favicon) {
                    // The null check covers a callback arriving before loadUrl has assigned a
                    // dialog.
                    if (mLoadingDialog != null) {
                        mLoadingDialog.show();
                    }
                    super.onPageStarted(view, url, favicon);
                }
            });

            loadUrl(noticeUrl);
        }

        // The base class's process runs only after the page load has been started.
        super.process(savedInstanceState);
    }

    public void loadUrl(String url) {
        if (noticeWebView != null) {
            noticeWebView.loadUrl(url);

            // Each call builds a new dialog from the progress layout and overwrites any earlier
            // one in mLoadingDialog.
            mLoadingDialog = new Dialog(this, R.style.alert);
            mLoadingDialog.setContentView(R.layout.progress_bar);
            mLoadingDialog.setOnKeyListener(mOnKeyListener);
            // A Dialog keeps only one key listener, so this one replaces mOnKeyListener set on the
            // line above.
            mLoadingDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
                @Override
                public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                    if (keyCode == KeyEvent.KEYCODE_BACK
                            && event.getRepeatCount() == 0) {
                    }
                    // Returning false means no key is consumed here, so the dialog's default key
                    // handling still runs.
                    return false;
                }
            });
        }
    }
}
