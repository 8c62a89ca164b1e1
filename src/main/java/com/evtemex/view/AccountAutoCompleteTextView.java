/*
 * Autocomplete field whose filtering can be switched off and whose minimum-length threshold may be
 * zero, so suggestions can appear even for empty text. enoughToFilter combines the on/off flag
 * with the stored threshold. Two optional callbacks fire after the base class closes the drop-down
 * or finishes a filter pass.
 */
package com.evtemex.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.AutoCompleteTextView;

public class AccountAutoCompleteTextView extends AutoCompleteTextView {
    /**
     * Minimum text length before filtering. It is kept here rather than in the base class so that
     * a value of 0 is kept as 0.
     */
    private int mSmartThreshold = 0;
    private boolean mAutoCompleteEnable = true;
    private DismissDropDownListener mDismissDropDownListener;
    private FilterCompleteListener mFilterCompleteListener;
    public AccountAutoCompleteTextView(Context context) {
        super(context);
    }

    public AccountAutoCompleteTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AccountAutoCompleteTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * 是否允许自动补全
     *
     * @param enable
     */
    public void setAutoComplete(boolean enable) {
        mAutoCompleteEnable = enable;
    }

    @Override
    public void setThreshold(int threshold) {
        // Negative values are clamped: setThreshold(-3) stores 0, while 2 stays 2.
        mSmartThreshold = threshold < 0 ? 0 : threshold;
    }

    @Override
    public int getThreshold() {
        return mSmartThreshold;
    }

    @Override
    public boolean enoughToFilter() {
        // With threshold 2, "a" (length 1) is not filtered and "ab" is. When autocomplete is
        // disabled, nothing is filtered whatever the length.
        return mAutoCompleteEnable && getText().length() >= mSmartThreshold;
    }

    public interface DismissDropDownListener {
        void dismissDropDown();
    }

    @Override
    public void dismissDropDown() {
        super.dismissDropDown();
        if (null != mDismissDropDownListener) {
            mDismissDropDownListener.dismissDropDown();
        }
    }

    public interface FilterCompleteListener {
        void filterComplete(String text, int count);
    }

    @Override
    public void onFilterComplete(int count) {
        // The base handling runs first, so the listener sees the drop-down after the filter result
        // is applied, along with the current text and the match count.
        super.onFilterComplete(count);
        if (null != mFilterCompleteListener) {
            mFilterCompleteListener.filterComplete(getText().toString(), count);
        }
    }

    /**
     * Holds one listener; a new registration replaces the old one, and null removes it.
     */
    public void registerDismissDropDownListener(DismissDropDownListener dismissDropDownListener) {
        mDismissDropDownListener = dismissDropDownListener;
    }

    public void registerFilterCompleteListener(FilterCompleteListener filterCompleteListener) {
        mFilterCompleteListener = filterCompleteListener;
    }
}
