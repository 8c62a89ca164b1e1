/*
 * Builds a horizontal bar of tabs, each tied to a panel view, and shows the chosen panel in a
 * PopupWindow dropped below the bar. setValue wraps each panel in a RelativeLayout, adds the tab
 * buttons with separators and wires the clicks. A tab click flips that tab's checked state and
 * calls startAnimation, which opens, switches or closes the popup. One popup is shared by all
 * tabs, and selectedButton and selectPosition record which tab and panel it belongs to. The
 * dismiss listener installed at the time decides whether a dismissal is a close or a step in
 * switching tabs.
 */
package com.evtemex.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evtemex.R;

import java.util.ArrayList;

public class ExpandTabView extends LinearLayout implements PopupWindow.OnDismissListener {
    /**
     * Title sources by tab index. setValue replaces this list with the caller's list.
     */
    private ArrayList<Expandable> mExpandables = new ArrayList<Expandable>();

    /**
     * One wrapper layout per panel, indexed like the tabs; each wrapper is what the popup
     * displays.
     */
    private ArrayList<RelativeLayout> mViewArray = new ArrayList<RelativeLayout>();

    private ArrayList<ExpandableMenuView> mToggleButton = new ArrayList<ExpandableMenuView>();

    private Context mContext;

    private PopupWindow popupWindow;

    private int displayWidth;

    private int displayHeight;

    private ExpandableMenuView selectedButton;

    private int selectPosition;

    private OnButtonClickListener mOnButtonClickListener;

    private ExpandViewListener expandViewListener;

    /**
     * Default dismiss handler: when an outside touch closes the popup, the tab is still checked,
     * so this reports hide and unchecks the tab. Closures started in code uncheck the tab first,
     * so this handler does nothing for them and hide is not reported twice.
     */
    private final PopupWindow.OnDismissListener outsideDismissListener = new PopupWindow.OnDismissListener() {
        @Override
        public void onDismiss() {
            if (selectedButton != null && selectedButton.isChecked()) {
                hideView();
                selectedButton.setChecked(false);
            }
        }
    };

    public static interface Expandable {
        public String displayText();

        public void setValue(Object obj);

        public Object getValue();

    }

    private final int SMALL = 0;

    public ExpandTabView(Context context) {
        super(context);
        init(context);
    }

    public interface ExpandViewListener {
        public void onShow();

        public void onHide();
    }

    /**
     * Indexes past the tab count are ignored.
     */
    public void setTitle(String valueText, int position) {
        if (position < mToggleButton.size()) {
            mToggleButton.get(position).setText(valueText);
        }
    }

    /**
     * Returns an empty string for an unknown index or for a tab with no text.
     */
    public String getTitle(int position) {
        if (position < mToggleButton.size() && mToggleButton.get(position).getText() != null) {
            return mToggleButton.get(position).getText().toString();
        }
        return "";
    }

    public ExpandViewListener getExpandViewListener() {
        return expandViewListener;
    }

    public void setExpandViewListener(ExpandViewListener expandViewListener) {
        this.expandViewListener = expandViewListener;
    }

    public ExpandTabView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    /**
     * titleValues and toggleButtons are read at the same index as views, so each needs at least
     * views.size() entries. New tabs are appended to the existing lists and children; earlier tabs
     * are not replaced.
     */
    public void setValue(ArrayList<Expandable> titleValues, ArrayList<View> views, ArrayList<ExpandableMenuView> toggleButtons) {
        if (mContext == null) {
            return;
        }

        mExpandables = titleValues;

        for (int i = 0; i < views.size(); i++) {

            ExpandableMenuView toggleButton = toggleButtons.get(i);
            // Stops at the first tab button that is not a View and keeps the tabs already added.
            if (!(toggleButton instanceof View))
                return;
            RelativeLayout r = new RelativeLayout(mContext);

            RelativeLayout.LayoutParams rParams = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
            r.addView(views.get(i), rParams);
            mViewArray.add(r);

            r.setTag(SMALL);
            LinearLayout.LayoutParams params2 = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT);
            params2.gravity = Gravity.CENTER;
            // Weight 1 with a wrap_content width splits the bar's spare width evenly among the
            // tabs.
            params2.weight = 1;

            ((View) toggleButton).setLayoutParams(params2);
            ((View) toggleButton).setClickable(true);
            addView(((View) toggleButton), params2);

            View view = new TextView(mContext);
            view.setBackgroundColor(mContext.getResources().getColor(R.color.expand_menu_seperator));
            // Separators go only between tabs: with three tabs, one follows tab 0 and one follows
            // tab 1, but none follows tab 2.
            if (i < views.size() - 1) {
                addView(view, new LinearLayout.LayoutParams(1, LayoutParams.MATCH_PARENT));
            }

            mToggleButton.add(toggleButton);
            // The tag holds the tab index, which the click handler reads back to choose the panel.
            toggleButton.setTag(i);
            toggleButton.setText(mExpandables.get(i).displayText());

            // A tap on any part of the wrapper that the panel does not take closes the popup.
            r.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    onPressBack();
                }
            });

            r.setBackgroundColor(mContext.getResources().getColor(android.R.color.white));
            ((View) toggleButton).setClickable(true);
            ((View) toggleButton).setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    ExpandableMenuView tButton = (ExpandableMenuView) v;
                    // Toggles first and then unchecks any previously selected tab, so
                    // startAnimation sees the clicked tab's new state: checked means open or
                    // switch, unchecked means close.
                    tButton.setChecked(!tButton.isChecked());
                    if (selectedButton != null && selectedButton != tButton) {
                        selectedButton.setChecked(false);
                    }
                    selectedButton = tButton;

                    selectPosition = (Integer) selectedButton.getTag();
                    startAnimation();
                    // The external listener hears only the clicks that leave the tab checked.
                    if (mOnButtonClickListener != null && tButton.isChecked()) {
                        mOnButtonClickListener.onClick(selectPosition);
                    }
                }
            });
        }
    }

    private void startAnimation() {
        // Created on first use with the first opened panel as content. It spans the full display
        // width and half the display height, e.g. 1080 by 960 on a 1080x1920 screen.
        if (popupWindow == null) {
            int height = (int) (displayHeight * 0.5);
            popupWindow = new PopupWindow(mViewArray.get(selectPosition), displayWidth, height);
            popupWindow.setAnimationStyle(R.style.PopupWindowAnimation);

            // The popup is not focusable and accepts outside touches, so touches outside it reach
            // the interceptor and otherwise dismiss the popup.
            popupWindow.setFocusable(false);
            popupWindow.setOutsideTouchable(true);
            popupWindow.setOnDismissListener(outsideDismissListener);
            // A touch on the tab row is left to the tab's click, which closes or switches the panel.
            popupWindow.setTouchInterceptor(new OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    int[] at = new int[2];
                    getLocationOnScreen(at);
                    // Returning true consumes an outside touch whose raw screen point falls inside
                    // this bar's on-screen rectangle; all other touches are passed on.
                    return event.getAction() == MotionEvent.ACTION_OUTSIDE
                            && event.getRawX() >= at[0] && event.getRawX() < at[0] + getWidth()
                            && event.getRawY() >= at[1] && event.getRawY() < at[1] + getHeight();
                }
            });
            popupWindow.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
        }

        if (selectedButton.isChecked()) {
            if (!popupWindow.isShowing()) {
                showPopup(selectPosition);
            } else {
                // Switching tabs while the popup is open: this view becomes the dismiss listener,
                // so onDismiss reopens the popup with the newly selected panel.
                popupWindow.setOnDismissListener(this);
                hideView();
                popupWindow.dismiss();
            }
        } else {
            // The tab was unchecked, so the popup closes only if it is showing. The outside
            // listener then sees an unchecked tab and does nothing.
            if (popupWindow.isShowing()) {
                hideView();
                popupWindow.dismiss();
            }
        }
    }

    private void showPopup(final int i) {


        // The panel's own view is told first, if it accepts show callbacks, before the popup
        // appears.
        View selectedView = mViewArray.get(selectPosition).getChildAt(0);
        if (selectedView instanceof ExpandViewListener) {
            ((ExpandViewListener) selectedView).onShow();
        }
        // The content is swapped only when a different panel has been chosen.
        if (popupWindow.getContentView() != mViewArray.get(i)) {
            popupWindow.setContentView(mViewArray.get(i));
        }

        popupWindow.showAsDropDown(this, 0, 0);

        if (expandViewListener != null) {
            expandViewListener.onShow();
        }

    }

    /**
     * Returns true when it closed an open popup, so a caller can treat back as handled, and false
     * otherwise. Unchecking before dismiss stops the outside listener from reporting hide again.
     */
    public boolean onPressBack() {
        if (popupWindow != null && popupWindow.isShowing()) {
            if (selectedButton != null) {
                selectedButton.setChecked(false);
            }
            popupWindow.dismiss();
            hideView();
            return true;
        } else {
            return false;
        }
    }

    private void hideView() {
        // Reads selectPosition at call time, so it reports to whichever panel is selected at that
        // moment.
        View selectedView = mViewArray.get(selectPosition).getChildAt(0);
        if (selectedView instanceof ExpandViewListener) {
            ((ExpandViewListener) selectedView).onHide();
        }

        if (expandViewListener != null) {
            expandViewListener.onHide();
        }
    }

    private void init(Context context) {
        mContext = context;

        // Display size in pixels, read once here and later used to size the popup.
        DisplayMetrics dm = new DisplayMetrics();
        ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getMetrics(dm);
        displayWidth = dm.widthPixels;
        displayHeight = dm.heightPixels;

        setOrientation(LinearLayout.HORIZONTAL);
    }

    /**
     * Contract for tab buttons. setValue also needs each implementation to be a View, and the
     * click handler needs its tag to hold an Integer index.
     */
    public interface ExpandableMenuView {

        void setText(CharSequence text);

        CharSequence getText();

        void setChecked(boolean checked);

        boolean isChecked();

        void setTag(Object obj);

        Object getTag();
    }

    @Override
    public void onDismiss() {

        // Reached only during a tab switch: it reopens the popup for the new selection and then
        // restores the outside-dismiss handler for later closures.
        showPopup(selectPosition);
        popupWindow.setOnDismissListener(outsideDismissListener);

    }

    public static interface OnButtonClickListener {
        public void onClick(int selectPosition);
    }

    public void setOnButtonClickListener(OnButtonClickListener listener) {
        mOnButtonClickListener = listener;
    }

}
