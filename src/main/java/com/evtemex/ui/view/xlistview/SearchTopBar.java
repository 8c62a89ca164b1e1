/*
 * Extends TopBar with two full-width 50dp strips, built in code and both added at the bottom of
 * the bar: a search strip holding an edit field and a cancel text, and a hook strip holding a
 * tap-only search button, a spacer, and an icon slot and a text slot. Both strips start hidden;
 * each switch method shows one strip and hides the other, while closeSearchPattern hides the
 * search strip and also drops focus and the keyboard. Callers reach the inner views through the
 * getters to set text, icons and click handlers. Cancel asks the SearchListener first and closes
 * the strip only when the listener does not handle it.
 */
package com.evtemex.ui.view.xlistview;

import android.content.Context;
import android.graphics.Color;
import android.text.InputType;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evtemex.R;
import com.evtemex.ui.view.TopBar;
import com.evtemex.utils.UIUtils;

/**
 * Top bar that can turn into a search bar. In search pattern an edit field and a cancel button
 * take the place of the title and the right items; in hook search mode a search button (tapped,
 * not typed into) takes the title's place, with an optional icon or text button to its right.
 */
public class SearchTopBar extends TopBar {

    /**
     * Told when cancel is tapped in search pattern.
     */
    public interface SearchListener {

        /**
         * @return true when handled; false closes the search pattern.
         */
        boolean onCancel();
    }

    private LinearLayout searchLayout;
    private EditText searchEdt;
    private LinearLayout hookLayout;
    private TextView hookSearchBtn;
    private RelativeLayout hookIvRightRl;
    private ImageView hookRightIv;
    private RelativeLayout hookTvRightRl;
    private TextView hookRightTv;
    private View hookDividerView;
    /**
     * May stay null; cancel then always closes the search pattern.
     */
    private SearchListener searchListener;

    public SearchTopBar(Context context) {
        this(context, null);
    }

    public SearchTopBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        initSearchViews(context);
    }

    private void initSearchViews(Context context) {
        // 8dp in pixels, reused for the strips' start padding, the cancel and text-slot padding,
        // the spacer width and the search button's inner padding.
        int padding = UIUtils.dip2px(context, 8);

        searchLayout = new LinearLayout(context);
        searchLayout.setOrientation(LinearLayout.HORIZONTAL);
        searchLayout.setGravity(Gravity.CENTER_VERTICAL);
        searchLayout.setPadding(padding, 0, 0, 0);
        searchLayout.setBackgroundColor(Color.WHITE);
        searchLayout.setVisibility(View.GONE);
        searchEdt = new EditText(context);
        searchEdt.setSingleLine(true);
        searchEdt.setInputType(InputType.TYPE_CLASS_TEXT);
        // Makes the keyboard show a search key; acting on it is left to callers through
        // getSearchEdt.
        searchEdt.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
        searchEdt.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        // Zero width with weight 1 lets the field take all the width that the cancel text leaves.
        searchLayout.addView(searchEdt, new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1.0f));
        TextView cancel = new TextView(context);
        cancel.setText(R.string.cancel);
        cancel.setTextColor(Color.DKGRAY);
        cancel.setGravity(Gravity.CENTER);
        cancel.setPadding(padding, 0, padding, 0);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (searchListener == null || !searchListener.onCancel()) {
                    closeSearchPattern();
                }
            }
        });
        searchLayout.addView(cancel, new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
        // A ViewGroup draws later children over earlier ones, and the white background covers
        // whatever lies beneath this strip.
        addView(searchLayout, bottomAligned());

        hookLayout = new LinearLayout(context);
        hookLayout.setOrientation(LinearLayout.HORIZONTAL);
        hookLayout.setGravity(Gravity.CENTER_VERTICAL);
        hookLayout.setPadding(padding, 0, 0, 0);
        hookLayout.setBackgroundColor(Color.WHITE);
        hookLayout.setVisibility(View.GONE);
        hookSearchBtn = new TextView(context);
        hookSearchBtn.setSingleLine(true);
        hookSearchBtn.setTextColor(Color.GRAY);
        hookSearchBtn.setBackgroundColor(0xfff0f0f0);
        hookSearchBtn.setGravity(Gravity.CENTER_VERTICAL);
        hookSearchBtn.setPadding(padding, padding, padding, padding);
        hookLayout.addView(hookSearchBtn, new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1.0f));
        hookDividerView = new View(context);
        // A spacer one padding wide and 1px high between the search button and the right slots;
        // setHookDividerViewVisibility with GONE removes the gap.
        hookLayout.addView(hookDividerView, new LinearLayout.LayoutParams(padding, 1));
        hookIvRightRl = new RelativeLayout(context);
        hookIvRightRl.setVisibility(View.GONE);
        hookRightIv = new ImageView(context);
        RelativeLayout.LayoutParams iconParams = new RelativeLayout.LayoutParams(
                UIUtils.dip2px(context, 24), UIUtils.dip2px(context, 24));
        iconParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        hookIvRightRl.addView(hookRightIv, iconParams);
        // A fixed 44dp-wide slot with the 24dp icon centred; it stays GONE until a caller shows it
        // through getHookIvRightRl.
        hookLayout.addView(hookIvRightRl, new LinearLayout.LayoutParams(UIUtils.dip2px(context, 44), LayoutParams.MATCH_PARENT));
        hookTvRightRl = new RelativeLayout(context);
        hookTvRightRl.setVisibility(View.GONE);
        hookRightTv = new TextView(context);
        hookRightTv.setTextColor(Color.DKGRAY);
        RelativeLayout.LayoutParams textParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        textParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        hookTvRightRl.setPadding(padding, 0, padding, 0);
        hookTvRightRl.addView(hookRightTv, textParams);
        // This slot wraps its text, so its width follows the label; like the icon slot, it starts
        // GONE.
        hookLayout.addView(hookTvRightRl, new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
        addView(hookLayout, bottomAligned());
    }

    /**
     * A 50dp strip at the bottom of the bar, below any status bar space.
     */
    private RelativeLayout.LayoutParams bottomAligned() {
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT,
                UIUtils.dip2px(getContext(), 50));
        params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        return params;
    }

    public void setSearchListener(SearchListener searchListener) {
        this.searchListener = searchListener;
    }

    public void switchToSearchPattern() {
        // The hook strip is hidden so the two strips never show at once; this does not focus the
        // field, which requestSearchFouce does.
        hookLayout.setVisibility(View.GONE);
        searchLayout.setVisibility(View.VISIBLE);
    }

    public void closeSearchPattern() {
        // After this both strips are hidden, because the hook strip was hidden when search pattern
        // opened; switchToHookSearchMode brings it back.
        searchLayout.setVisibility(View.GONE);
        searchEdt.clearFocus();
        hideSoftInput();
    }

    public void switchToHookSearchMode() {
        searchLayout.setVisibility(View.GONE);
        hookLayout.setVisibility(View.VISIBLE);
    }

    /**
     * Focuses the search field and opens the keyboard for it.
     */
    public void requestSearchFouce() {
        searchEdt.requestFocus();
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        // getSystemService can return null, and in that case only focus is moved.
        if (imm != null) {
            // SHOW_IMPLICIT marks the request as not made directly by the user, so the system may
            // decline to open the keyboard.
            imm.showSoftInput(searchEdt, InputMethodManager.SHOW_IMPLICIT);
        }
    }

    private void hideSoftInput() {
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            // Uses the field's window token, so the keyboard is closed for the window the field is
            // attached to.
            imm.hideSoftInputFromWindow(searchEdt.getWindowToken(), 0);
        }
    }

    public EditText getSearchEdt() {
        return searchEdt;
    }

    public TextView getHookSearchBtn() {
        return hookSearchBtn;
    }

    public RelativeLayout getHookIvRightRl() {
        return hookIvRightRl;
    }

    public ImageView getHookRightIv() {
        return hookRightIv;
    }

    public RelativeLayout getHookTvRightRl() {
        return hookTvRightRl;
    }

    public TextView getHookRightTv() {
        return hookRightTv;
    }

    public void setHookDividerViewVisibility(int visibility) {
        hookDividerView.setVisibility(visibility);
    }

    public View getTopbarLine() {
        // Searched among this bar's descendants by id; the result is null when no such view
        // exists.
        return findViewById(R.id.topbar_line);
    }

    /**
     * Count badge on the right icon.
     */
    public TextView getTvMsgCount() {
        // Alias kept under another name; it returns the same view as getTvRightCount.
        return getTvRightCount();
    }

    /**
     * Message mark beside the right search icon.
     */
    public TextView getIvMsgTag() {
        // Alias for getTvRightSearchCount, returning the same view.
        return getTvRightSearchCount();
    }

}
