/*
 * Hosts three order-list tabs in a ViewPager driven by a tab strip, each tab an
 * AnniOrderListFragment configured only by the OREDER_TYPE and TRADE_STATUS arguments it is
 * created with. The pager adapter records each fragment in a field as it creates it, and onEvent
 * uses those fields to reload only the tabs an OrderListRefreshEvent flags. onCreate must fill the
 * tab titles before the adapter and strip are attached, since both read them by position.
 */
package com.evtemex.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.View;

import com.evtemex.R;
import com.evtemex.fragment.AnniOrderListFragment;
import com.evtemex.ui.view.TopBar;
import com.evtemex.utils.StatusBarUtil;
import com.evtemex.utils.UIUtils;
import com.evtemex.utils.ut.TBSUtil;
import com.astuetz.PagerSlidingTabStrip;

import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

public class AnniOrderListActivity extends BaseActivity {
    private static final String TAG = AnniOrderListActivity.class.getSimpleName();
    /**
     * Indexed by tab position, in the same order as FRAGMENT_ALL, FRAGMENT_TICKET and
     * FRAGMENT_NOPAY; getCount assumes exactly three entries.
     */
    private final List<String> TabTitles = new ArrayList<>();
    private ViewPager orderPager;
    private PagerSlidingTabStrip tabFloat;
    public static final int FRAGMENT_ALL = 0;
    public static final int FRAGMENT_TICKET = 1;
    public static final int FRAGMENT_NOPAY = 2;
    private TopBar topBar;
    private AnniOrderListFragment allFragment;
    private AnniOrderListFragment ticketFragment;
    private AnniOrderListFragment nopayFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
    	// Set before super.onCreate so the flag is already in place when the base class's onCreate
    	// runs.
    	setNeedImmerse(false);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_anni_oderlist);
        TabTitles.add("付款买单");
        TabTitles.add("优惠券");
        TabTitles.add("未付款");
        tabFloat = (PagerSlidingTabStrip) findViewById(R.id.view_pagerStrip);
        initStrip();
        orderPager = (ViewPager) findViewById(R.id.order_pager);
        // Keeps one page on each side alive; starting on tab 0, tabs 0 and 1 are built while tab 2
        // is not created until the user moves toward it.
        orderPager.setOffscreenPageLimit(1);
        MyAdapter adapter = new MyAdapter(getSupportFragmentManager());
        orderPager.setAdapter(adapter);
        initialOrderPager();
        initViews();
    	StatusBarUtil.setStatusBarColor(this, getResources().getColor(R.color.white));
    }

    private void initStrip() {
        tabFloat.setShouldExpand(true);
        tabFloat.setUnderlineHeight(UIUtils.dip2px(this,1));
        tabFloat.setUnderlineColorResource(R.color.detail_tab_line);
        tabFloat.setIndicatorHeight(UIUtils.dip2px(this,3));
        tabFloat.setIndicatorColorResource(R.color.red);
    }


    public class MyAdapter extends FragmentPagerAdapter {

        public MyAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return TabTitles.get(position);
        }

        @Override
        public int getCount() {
            return 3;
        }

        /**
         * FragmentPagerAdapter calls this only when it has no fragment for a position yet; a
         * fragment the FragmentManager restores instead never passes through here, so the matching
         * field can stay null. Arguments per tab: all gets type 1 status 1, ticket gets type 2
         * status 1, unpaid gets type 9 status 2; any other position returns null.
         */
        @Override
        public Fragment getItem(int position) {
            AnniOrderListFragment orderListFragment = new AnniOrderListFragment();
            Bundle bundle = new Bundle();
            switch (position) {
                case FRAGMENT_ALL:
                    allFragment = orderListFragment;
                    bundle.putInt("OREDER_TYPE",1);
                    bundle.putInt("TRADE_STATUS",1);

                    break;
                case FRAGMENT_TICKET:
                    ticketFragment = orderListFragment;
                    bundle.putInt("OREDER_TYPE",2);
                    bundle.putInt("TRADE_STATUS",1);

                    break;

                case FRAGMENT_NOPAY:
                    nopayFragment = orderListFragment;
                    bundle.putInt("OREDER_TYPE",9);
                    bundle.putInt("TRADE_STATUS",2);

                    break;
                default:
                    return null;
            }

            orderListFragment.setArguments(bundle);
            return orderListFragment;
        }
    }

    private void initialOrderPager() {
        tabFloat.setViewPager(orderPager);
        tabFloat.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        orderPager.setCurrentItem(0);
    }

    @Override
    protected void onResume() {
        super.onResume();
        TBSUtil.updatePageProperties2(this, new Properties());
    }

    private void initViews() {
        topBar = (TopBar) findViewById(R.id.orderlist_topbar);
        topBar.setTopBarItemVisible(true, false, false, false, false);
        topBar.getIvLeftParent().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        topBar.setTitle("订单");
    }

    /**
     * Each flag is honoured only if its fragment field is set. Example: refreshAll and
     * refreshNoPay both true while only tabs 0 and 1 have been created reloads just allFragment,
     * and the unpaid request has no effect.
     */
    public void onEvent(OrderListRefreshEvent event) {
        Log.d(TAG,"refresh event:" + event.refreshAll + event.refreshTicket + event.refreshNoPay);
        if (event.refreshAll && allFragment != null) {
            allFragment.reloadList();
        }
        if (event.refreshTicket && ticketFragment != null) {
            ticketFragment.reloadList();
        }

        if (event.refreshNoPay && nopayFragment != null) {
            nopayFragment.reloadList();
        }
    }

    /**
     * Plain flag carrier: each true field asks onEvent to reload that tab.
     */
    public static class OrderListRefreshEvent {
        public boolean refreshAll;
        public boolean refreshTicket;
        public boolean refreshNoPay;
    }
}
