package com.evtemex.product;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.evtemex.BaseActivity;
import com.evtemex.BaseWebviewFragment;

/**
 * 商品详情页面--"图文介绍"fragment: loads the product's picture-text page into the web view.
 */
public class PictureTextIntroductionFragment extends BaseWebviewFragment {

    private BaseActivity mActivity;
    private String mUrl;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        if (mUrl != null) {
            mWebView.loadUrl(mUrl);
        }
        return view;
    }

    @Override
    public BaseActivity getBaseActivity() {
        return mActivity;
    }

    /**
     * Loads the url, or keeps it for onCreateView while the view does not exist yet.
     */
    public void inflateContentViews(String url, BaseActivity context) {
        mActivity = context;
        mUrl = url;
        if (mWebView != null) {
            mWebView.loadUrl(url);
        }
    }

    public boolean getFooterHeadReached() {
        // True only when the web view is scrolled to the very top.
        return mWebView == null || mWebView.getScrollY() == 0;
    }

    /**
     * Releases the web view; the fragment shows nothing afterwards.
     */
    public void dispose() {
        if (mWebView != null) {
            if (mWebView.getParent() instanceof ViewGroup) {
                ((ViewGroup) mWebView.getParent()).removeView(mWebView);
            }
            mWebView.destroy();
            mWebView = null;
        }
    }
}
