/*
 * Shows product parameters as HTML in the web view inherited from BaseWebviewFragment.
 * inflateContentViews keeps the last non-blank HTML string and loads it, and getFooterHeadReached
 * reports whether the page is scrolled to its top.
 */
package com.evtemex.product;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.evtemex.BaseActivity;
import com.evtemex.BaseWebviewFragment;
import com.evtemex.tools.StringUtil;

/**
 * 商品详情页面--"商品参数"fragment
 */
public class CommodityParametersFragment extends BaseWebviewFragment {

    private boolean isLoadedProductCommodityParameters = false;
    /**
     * Starts empty rather than null, so the equals and blank checks in inflateContentViews never
     * see null.
     */
    private String mWebViewData = "";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public BaseActivity getBaseActivity() {
        return null;
    }

    public String getWebViewData() {
        return StringUtil.stringFilter(mWebViewData);
    }


    @Override
    public void onResume() {
        super.onResume();
    }

    public void inflateContentViews(Object object) {
        if (object instanceof String) {
            String htmlString = (String) object;
            // A blank or repeated string leaves the stored HTML unchanged, so a blank update
            // reloads the previously stored page.
            if (!StringUtil.isBlank(htmlString) && !mWebViewData.equals(htmlString)) {
                mWebViewData = htmlString;
            }

            if (!StringUtil.isBlank(mWebViewData)) {
                mWebView.removeAllViews();
                mWebView.loadDataWithBaseURL(null, mWebViewData, "text/html",
                        "UTF-8", null);
            }
        }
    }

    public boolean getFooterHeadReached() {
        return mWebView.getScrollY() == 0;
    }

}
