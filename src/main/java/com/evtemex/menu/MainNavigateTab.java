/*
 * Holds the ordered list of tab descriptions for the bottom navigation, together with the view
 * pager those tabs drive. initDefaultTabs replaces the list with five tabs whose index runs from 0
 * to 4, and addTab appends further tabs. MainNavigateTabIndicator reads the list to build its tab
 * views. selectTab moves the pager and then reports the position back through the indicator's
 * callback, so the indicator can update its icons.
 */
package com.evtemex.menu;

import com.evtemex.R;
import com.evtemex.etc.GlobalVar;

import java.util.ArrayList;
import java.util.List;

public class MainNavigateTab {

    /**
     * 注意tabs的顺序，与viewpage的fragment index位置一致
     */
    protected final List<TabParam> tabs = new ArrayList<TabParam>();

    /**
     * May be null; selectTab then does nothing and getTabFragmentAdapter returns null.
     */
    protected MainNavigateTabViewPager viewPager;

    public MainNavigateTab(MainNavigateTabViewPager viewPager) {
        this.viewPager = viewPager;
    }

    /**
     * Clears any existing tabs first, so calling it twice still gives exactly five; returns this
     * so it can be chained after the constructor.
     */
    public MainNavigateTab initDefaultTabs() {
        tabs.clear();
        TabParam param = new TabParam();
        param.index = 0;

        param.titleRes = R.string.t_tab_home_txt;
        param.iconRes = R.drawable.ic_tab_home;
        param.selectedIconRes = R.drawable.ic_tab_home_select;
        tabs.add(param);

        param = new TabParam();
        param.index = 1;

        param.titleRes = R.string.dongdong_title;
        param.iconRes = R.drawable.ic_tab_xianchang;
        param.selectedIconRes = R.drawable.ic_tab_xianchang_select;
        tabs.add(param);

        param = new TabParam();
        param.index = 2;

        param.titleRes = R.string.classification_title;
        param.iconRes = R.drawable.ic_tab_miaomiao;
        param.selectedIconRes = R.drawable.ic_tab_miaomiao_select;
        tabs.add(param);

        param = new TabParam();
        param.index = 3;

        param.titleRes = R.string.cart_manager;
        param.iconRes = R.drawable.ic_tab_car;
        param.selectedIconRes = R.drawable.ic_tab_car_select;
        tabs.add(param);

        param = new TabParam();
        param.index = 4;

        param.titleRes = R.string.t_tab_queue_txt;
        param.iconRes = R.drawable.ic_tab_my;
        param.selectedIconRes = R.drawable.ic_tab_my_select;
        tabs.add(param);

        return this;
    }

    /**
     * Appends after any existing tabs; index is not set here, and the given background and layout
     * replace the TabParam defaults.
     */
    public void addTab(int titleRes, int iconRes,
                       int selectIconRes, int backgroundRes, int layoutRes) {
        TabParam param = new TabParam();
        param.titleRes = titleRes;
        param.iconRes = iconRes;
        param.selectedIconRes = selectIconRes;
        param.backgroundRes = backgroundRes;
        param.layoutRes = layoutRes;
        tabs.add(param);
    }

    public List<TabParam> getTabs() {
        return tabs;
    }

    public void checkPager() {
        if (viewPager == null) {
            return;
        }
    }

    /**
     * Acts only when the pager has a MainNavigateTabFragmentAdapter with at least one page;
     * otherwise the callback is not called. When GlobalVar.isDebug is true, an exception from
     * setCurrentItem propagates and the callback is skipped. Otherwise the exception is printed
     * and the callback still runs.
     */
    public void selectTab(int position, MainNavigateTabIndicator.SetItemCallBack setItemCallBack) {
        if (viewPager != null && viewPager.getAdapter() != null) {
            if (viewPager.getAdapter() instanceof MainNavigateTabFragmentAdapter) {
                if (((MainNavigateTabFragmentAdapter) viewPager.getAdapter()).getCount() > 0) {
                    if (GlobalVar.isDebug) {
                        viewPager.setCurrentItem(position);
                        setItemCallBack.selectItem(position);
                    } else {
                        try {
                            viewPager.setCurrentItem(position);
                        } catch (Exception e) {
                            e.printStackTrace();
                        } finally {
                            setItemCallBack.selectItem(position);
                        }
                    }
                }
            }
        }
    }

    /**
     * Returns null when there is no pager, no adapter, or an adapter of another type.
     */
    public MainNavigateTabFragmentAdapter getTabFragmentAdapter() {
        if (viewPager != null && viewPager.getAdapter() != null) {
            if (viewPager.getAdapter() instanceof MainNavigateTabFragmentAdapter) {
                return (MainNavigateTabFragmentAdapter) viewPager.getAdapter();
            }
        }
        return null;
    }

    /**
     * Values that are not positive mean "none": the indicator then hides the icon or title, keeps
     * the default background, or uses the default tab layout.
     */
    public static class TabParam {
        public int index;  //注意与Fragment与顺序一致
        public int titleRes;
        public int iconRes;
        public int layoutRes;
        public int selectedIconRes;
        /**
         * Default background that the indicator applies unless it is replaced; setting visible to
         * false makes the indicator hide this tab's view.
         */
        public int backgroundRes = R.drawable.bg_btn_click_white;
        public boolean visible = true;
    }
}
