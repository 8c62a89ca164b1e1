/*
 * Defines the three tabs of a MainNavigateTab bar, each with a title string and a normal and a
 * selected icon.
 */
package com.evtemex.menu;

import com.evtemex.R;

public class NewShopDetailTab extends MainNavigateTab {

	@Override
	public MainNavigateTab initDefaultTabs() {
		return setupTabs();
	}

	public NewShopDetailTab setupTabs() {
		// The list is cleared first, so repeated calls rebuild the three tabs instead of adding
		// duplicates.
		tabs.clear();

		TabParam param1 = new TabParam();
		param1.titleRes = R.string.t_tab_home_txt;
		param1.iconRes = R.drawable.ic_tab_home;
		param1.selectedIconRes = R.drawable.ic_tab_home_select;
		tabs.add(param1);

		TabParam param5 = new TabParam();
		param5.titleRes = R.string.miaoda_title;
		param5.iconRes = R.drawable.ic_tab_miaomiao;
		param5.selectedIconRes = R.drawable.ic_tab_miaomiao_select;
		tabs.add(param5);

		TabParam param = new TabParam();
		param.titleRes = R.string.t_tab_queue_txt;
		param.iconRes = R.drawable.ic_tab_my;
		param.selectedIconRes = R.drawable.ic_tab_my_select;
		tabs.add(param);

		return this;
	}

	public NewShopDetailTab(MainNavigateTabViewPager pager) {
		super(pager);
	}
}
