package com.evtemex.html5.ui.base;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.evtemex.BaseActivity;
import com.evtemex.html5.utils.H5HttpHijackUtils;
import com.evtemex.html5.utils.H5ResourceRequestIntercept;
import com.evtemex.html5.utils.SchemeParser;
import com.evtemex.jump.JumpCtrler;
import com.evtemex.tools.StringUtil;

/**
 * In-app web page: loads the URL given under LOADURL_INTENT_KEY into mWebView, under the title
 * given under TITLECONTENT_INTENT_KEY (the page's own title when none is given). The bottom tab bar
 * shows unless BOTTOMBAR_INTENT_KEY is false (as a boolean or as the text "false"). Jump URLs open
 * their screen; other links stay in the page, and back steps through the page history first.
 */
public class BaseWebviewActivity extends BaseActivity {

    public static final String LOADURL_INTENT_KEY = "loadurl";
    public static final String TITLECONTENT_INTENT_KEY = "titlecontent";
    public static final String BOTTOMBAR_INTENT_KEY = "bottombar";

    protected WebView mWebView;

    private boolean mHasGivenTitle;

    @Override
    protected void initialize() {
        // ViewActivity marks the page it embeds with this action; there the page sits under
        // ViewActivity's own title.
        mHasTitle = !"android.settings.SETTINGS".equals(getIntent().getAction());
        mShowBody = true;
        mIsConnectNet = false;
        Object bottomBar = getIntent().getExtras() == null ? null
                : getIntent().getExtras().get(BOTTOMBAR_INTENT_KEY);
        mHasNavigateBar = !"false".equals(String.valueOf(bottomBar));
    }

    @Override
    protected View createLinearBody() {
        mWebView = new WebView(this);
        mWebView.getSettings().setJavaScriptEnabled(true);
        mWebView.getSettings().setDomStorageEnabled(true);
        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // A jump URL opens its screen; a web link loads in this view.
                if (SchemeParser.parseJumpParams(url) != null) {
                    JumpCtrler.doJump(BaseWebviewActivity.this, url);
                    return true;
                }
                return false;
            }

            @Override
            public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
                WebResourceResponse response = H5HttpHijackUtils.checkHijackUrl(BaseWebviewActivity.this, url);
                if (response == null) {
                    response = H5ResourceRequestIntercept.interceptResourceRequest2LocalResource(url,
                            BaseWebviewActivity.this);
                }
                return response;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                if (!mHasGivenTitle && !StringUtil.isBlank(view.getTitle())) {
                    setTitleInfo(view.getTitle());
                }
            }
        });
        return mWebView;
    }

    @Override
    protected void process(Bundle savedInstanceState) {
        String title = getIntent().getStringExtra(TITLECONTENT_INTENT_KEY);
        mHasGivenTitle = !StringUtil.isBlank(title);
        if (mHasGivenTitle) {
            setTitleInfo(title);
        }
        String url = getIntent().getStringExtra(LOADURL_INTENT_KEY);
        if (!StringUtil.isBlank(url)) {
            mWebView.loadUrl(url.trim());
        }
    }

    @Override
    protected void onClickClient(View v) {
    }

    @Override
    public void onClickTitleBarLeftBtn() {
        if (mWebView != null && mWebView.canGoBack()) {
            mWebView.goBack();
        } else {
            super.onClickTitleBarLeftBtn();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && mWebView != null && mWebView.canGoBack()) {
            mWebView.goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        if (mWebView != null) {
            mWebView.destroy();
            mWebView = null;
        }
        super.onDestroy();
    }
}
