/*
 * Bottom tab bar that inflates one view per TabParam from a MainNavigateTab and keeps the selected
 * tab's icon in step with the view pager. A click on an unselected tab first asks the listener
 * whether to intercept. It then calls MainNavigateTab.selectTab, which moves the pager and calls
 * back into SetItemCallBack.selectItem. That callback swaps the icons through setCurrentItem and
 * notifies the listener. The selected position is saved with the view state and reapplied to the
 * icons on restore.
 */
package com.evtemex.menu;

import android.content.Context;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evtemex.R;
import com.evtemex.utils.LogUtil;

public class MainNavigateTabIndicator extends LinearLayout implements View.OnClickListener {

    private static final CharSequence EMPTY_TITLE = "";

    private OnTabReselectedListener mTabReselectedListener;

    private MainNavigateTab mainNavigateTab;
    /**
     * Keyed by TabParam.index rather than by child position; the two agree for the default tabs,
     * whose index equals their place in the list.
     */
    private SparseArray<View> tabViewMap = new SparseArray<View>();

    /**
     * Set only inside setCurrentItem, and only for a tab that has a selected icon, so it stays
     * null until setCurrentItem has marked such a tab.
     */
    private ViewHolder currSelectedViewHolder;
    /**
     * Updated on click before the pager moves and again in setCurrentItem; this is the value saved
     * with the view state.
     */
    private int currentItem = 0;

    private SetItemCallBack setItemCallBack = new SetItemCallBack();

    public MainNavigateTabIndicator(Context context) {
        this(context, null);
    }

    public MainNavigateTabIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        LogUtil.logInfo("MainNavigateTabFragmentAdapter", "MainNavigateTabIndicator init");
    }

    public MainNavigateTab getMainNavigateTab() {
        return mainNavigateTab;
    }

    public SparseArray<View> getTabViewMap() {
        return tabViewMap;
    }

    @Override
    protected Parcelable onSaveInstanceState() {
        final Parcelable superState = super.onSaveInstanceState();
        final PositionSavedState ss = new PositionSavedState(superState);
        ss.currentPosition = currentItem;
        LogUtil.logInfo("MainNavigateTabFragmentAdapter", "MainNavigateTabIndicator onSaveInstanceState :" + this.hashCode() + " " + currentItem);
        return ss;
    }

    @Override
    protected void onRestoreInstanceState(Parcelable state) {
        final PositionSavedState ss = (PositionSavedState) state;
        super.onRestoreInstanceState(ss.getSuperState());

        // Only the icons and the selection marker are restored here; this call does not move the
        // pager.
        setCurrentItem(ss.currentPosition);
        LogUtil.logInfo("MainNavigateTabFragmentAdapter", "MainNavigateTabIndicator onRestoreInstanceState :" + this.hashCode() + " " + ss.currentPosition);
    }

    @Override
    public void onClick(View v) {
        Object tag = v.getTag();
        if (tag != null && tag instanceof ViewHolder) {
            ViewHolder tabViewHolder = (ViewHolder) tag;
            if (tabViewHolder.tabParam != null) {
                // A click on the tab already selected does nothing; when no selection has been
                // recorded yet, a click on any tab proceeds.
                if (currSelectedViewHolder == null || (currSelectedViewHolder != null && currSelectedViewHolder.position != tabViewHolder.position)) {
                    // If the listener's shouldIntercept returns true, the switch is cancelled and
                    // currentItem and the pager stay unchanged.
                    if (!setItemCallBack.interceptReselect(tabViewHolder.position)) {
                        currentItem = tabViewHolder.position;
                        setCurrSelectedIndex(tabViewHolder.position);
                    }
                }
            }
        }
    }

    private void setCurrSelectedIndex(ViewHolder tabViewHolder) {
        if (tabViewHolder != null && mainNavigateTab != null) {
            mainNavigateTab.selectTab(tabViewHolder.position, setItemCallBack);
        }
    }

    /**
     * Reselecting the current tab only calls checkPager. Otherwise the holder is looked up by
     * child index, and an out-of-range position gives a null holder, so nothing happens.
     */
    public void setCurrSelectedIndex(int position) {
        if (currSelectedViewHolder != null && currSelectedViewHolder.position == position) {
            if (mainNavigateTab != null) {
                mainNavigateTab.checkPager();
            }
            return;
        }
        setCurrSelectedIndex(getTabViewHolder(position));
    }

    public void setOnTabReselectedListener(OnTabReselectedListener listener) {
        mTabReselectedListener = listener;
    }

    /**
     * A null or empty tab set is ignored and the existing views are kept; otherwise all children
     * are replaced in list order, so each child's index equals its list position.
     */
    public void setNavigateTab(MainNavigateTab tab) {
        if (tab != null && tab.getTabs() != null && tab.getTabs().size() > 0) {
            mainNavigateTab = tab;
            removeAllViews();
            for (int i = 0; i < mainNavigateTab.getTabs().size(); i++) {
                addTab(i, mainNavigateTab.getTabs().get(i));
            }
        }
    }

    private void addTab(int position, final MainNavigateTab.TabParam tabParam) {

        // A layoutRes of 0 or less falls back to the default tab layout.
        int tabViewLayoutRes = tabParam.layoutRes > 0 ? tabParam.layoutRes : R.layout.tab_item_view;

        View tabView = LayoutInflater.from(getContext()).inflate(tabViewLayoutRes, null);
        tabView.setFocusable(true);

        ViewHolder tabViewHolder = new ViewHolder();
        tabViewHolder.position = position;
        tabViewHolder.tabParam = tabParam;
        tabViewHolder.icon = (ImageView) tabView.findViewById(R.id.navi_tab_icon);
        tabViewHolder.title = (TextView) tabView.findViewById(R.id.navi_tab_title);

        if (tabViewHolder.icon != null) {
            if (tabParam.iconRes > 0) {
                tabViewHolder.icon.setVisibility(VISIBLE);
                tabViewHolder.icon.setImageResource(tabParam.iconRes);
            } else {
                tabViewHolder.icon.setVisibility(GONE);
            }
        }
        if (tabViewHolder.title != null) {
            if (tabParam.titleRes > 0) {
                tabViewHolder.title.setVisibility(VISIBLE);
                tabViewHolder.title.setText(tabParam.titleRes);
            } else {
                tabViewHolder.title.setVisibility(GONE);
            }
        }
        if (tabParam.backgroundRes > 0) {
            tabView.setBackgroundResource(tabParam.backgroundRes);
        }

        tabView.setTag(tabViewHolder);
        tabView.setOnClickListener(this);
        if (!tabParam.visible) {
            tabView.setVisibility(GONE);
        }
        tabViewMap.put(tabParam.index, tabView);
        // Every tab gets weight 1, so the visible tabs share the bar's space equally.
        addView(tabView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, 1.0f));
    }

    /**
     * The position passed always matches currSelectedViewHolder, so this reaches the early branch
     * of setCurrSelectedIndex and only calls checkPager.
     */
    public void reLoad() {
        if (currSelectedViewHolder != null) {
            setCurrSelectedIndex(currSelectedViewHolder.position);
        }
    }

    public View getTabView(int position) {
        try {
            if (this.getChildCount() > position) {
                return getChildAt(position);
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * For a missing child, getTabView returns null and getTag then throws; the exception is
     * caught, so the result is null.
     */
    private ViewHolder getTabViewHolder(int position) {
        try {
            View tabView = getTabView(position);
            Object tag = tabView.getTag();
            if (tag != null && tag instanceof ViewHolder) {
                return (ViewHolder) tag;
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Tabs without a tabParam or an icon view are skipped. The matching tab is marked selected
     * only if it has a selected icon, and the other tabs are reset only if they have a normal
     * icon. setSelected lets state-based backgrounds follow the selection.
     */
    private void setCurrentItem(int position) {
        View tabView;
        ViewHolder tabViewHolder;
        final int tabCount = getChildCount();
        currentItem = position;
        for (int i = 0; i < tabCount; i++) {
            tabView = getChildAt(i);
            Object tag = tabView.getTag();
            if (tag != null && tag instanceof ViewHolder) {
                tabViewHolder = (ViewHolder) tag;
                if (tabViewHolder.tabParam == null) {
                    continue;
                }
                if (tabViewHolder.icon == null) {
                    continue;
                }
                boolean selected = (tabViewHolder.position == position);
                if (selected) {
                    if (tabViewHolder.tabParam.selectedIconRes > 0) {
                        tabView.setSelected(true);
                        currSelectedViewHolder = tabViewHolder;
                        tabViewHolder.icon.setImageResource(tabViewHolder.tabParam.selectedIconRes);
                    }
                } else {
                    if (tabViewHolder.tabParam.iconRes > 0) {
                        tabView.setSelected(false);
                        tabViewHolder.icon.setImageResource(tabViewHolder.tabParam.iconRes);
                    }
                }
            }
        }
    }

    /**
     * Passed to MainNavigateTab.selectTab so that the pager move can report back into this
     * indicator.
     */
    public class SetItemCallBack {

        /**
         * Runs after every selection routed through selectTab, not only on reselect, so the
         * listener's onTabReselected sees every tab switch.
         */
        public void selectItem(int position) {
            setCurrentItem(position);
            if (mTabReselectedListener != null) {
                mTabReselectedListener.onTabReselected(position);
            }
        }

        public boolean interceptReselect(int position) {
            if (mTabReselectedListener != null) {
                return mTabReselectedListener.shouldIntercept(position);
            }
            return false;
        }
    }

    /**
     * shouldIntercept can be overridden to veto a click; by default every switch is allowed.
     */
    public static abstract class OnTabReselectedListener {

        public boolean shouldIntercept(int position) {
            return false;
        }

        /**
         * Callback when a tab has been selected.
         *
         * @param position The position of the tab that was selected
         */
        public abstract void onTabReselected(int position);

    }

    static class ViewHolder {
        public ImageView icon;
        public TextView title;
        public int position;
        public MainNavigateTab.TabParam tabParam;

        private ViewHolder() {
        }
    }

}
