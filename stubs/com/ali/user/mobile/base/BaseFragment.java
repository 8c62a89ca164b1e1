package com.ali.user.mobile.base;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import android.support.v4.app.Fragment;

/**
 * Stand-in for the Ali user SDK's BaseFragment (not served by any registry): a support Fragment
 * that knows its BaseFragmentActivity and gives subclasses the page hooks.
 */
public class BaseFragment extends Fragment {
    protected BaseFragmentActivity mAttachedActivity;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof BaseFragmentActivity) {
            mAttachedActivity = (BaseFragmentActivity) context;
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initPageViews();
    }

    /** Called when the page's view exists. */
    protected void initPageViews() {
    }

    /** Called by subclasses once their views are set up. */
    protected void afterViews() {
    }

    protected void showProgress(String message) {
        if (mAttachedActivity != null) {
            mAttachedActivity.showProgress(message);
        }
    }

    protected void closeInputMethod(View view) {
        InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }
}
