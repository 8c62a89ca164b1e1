/*
 * Builds its view in code: a FrameLayout holding a full-size, JavaScript-enabled WebView with a
 * centred ProgressBar on top that starts hidden. Subclasses load content into mWebView and toggle
 * the bar with showProgress() and disProgress(). Both methods do nothing before onCreateView has
 * run, because the bar is still null then.
 */
package com.evtemex;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

/**
 * Fragment that shows one WebView (mWebView, links stay inside it), with a progress indicator
 * over it between showProgress() and disProgress().
 */
public abstract class BaseWebviewFragment extends Fragment {

    /**
     * Created again on each onCreateView; subclasses load their pages into it.
     */
    protected WebView mWebView;
    private ProgressBar mProgressBar;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        FrameLayout root = new FrameLayout(inflater.getContext());
        mWebView = new WebView(inflater.getContext());
        mWebView.getSettings().setJavaScriptEnabled(true);
        // A plain WebViewClient makes tapped links load in this WebView instead of handing the URL
        // to another app.
        mWebView.setWebViewClient(new WebViewClient());
        root.addView(mWebView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        // Added after the WebView, so it is drawn above it.
        mProgressBar = new ProgressBar(inflater.getContext());
        mProgressBar.setVisibility(View.GONE);
        root.addView(mProgressBar, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        return root;
    }

    /**
     * The screen this page belongs to, or null.
     */
    public abstract BaseActivity getBaseActivity();

    public void showProgress() {
        if (mProgressBar != null) {
            mProgressBar.setVisibility(View.VISIBLE);
        }
    }

    public void disProgress() {
        if (mProgressBar != null) {
            mProgressBar.setVisibility(View.GONE);
        }
    }
}
