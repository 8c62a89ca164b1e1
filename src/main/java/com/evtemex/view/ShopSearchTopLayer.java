/*
 * Builds and drives the shop list panel that slides over the indoor map. The panel has a category
 * tab strip, a filter top bar with a popup filter window, and a view pager holding one
 * ShopInfoFragment per category. The expected call order is the constructor, then loadCategories,
 * then setFilterData; when categories exist, setFilterData measures and sizes views in initLayout
 * and creates the fragments in refreshPager. Tab selection and filter changes share the selected
 * tab index, the three selected filter codes and queryVersion. A filter change bumps the version
 * and re-queries only the visible fragment, while other tabs re-query when they are selected with
 * an older version.
 */
package com.evtemex.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.Rect;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evtemex.R;
import com.evtemex.activity.IndoorMapAndShopActivity;
import com.evtemex.business.MtopTaobaoTaojieQryPoiCategoriesResponseData;
import com.evtemex.business.datatype.MallCategoryAndClassfyInfo;
import com.evtemex.business.datatype.MallCategoryInfo;
import com.evtemex.ui.view.TabPageIndicator;
import com.evtemex.utils.MJUrlImageView;
import com.evtemex.utils.UIUtils;
import com.evtemex.utils.ut.TBSUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

public class ShopSearchTopLayer {
    //0-all;1-promos;4-bankpay;9-lineup
    private static final String typeAllCode = "0";
    private static final String typeDiscountCode = "1";
    private static final String typeBankPayCode = "4";
    private static final String typeQueueCode = "9";
    public static  boolean sEnabled = false;

    /**
     * Labels for the type and sort columns of the filter window; index 0 of each is the unfiltered
     * default.
     */
    private static final String[] typeNames = {"全部商户", "优惠商户", "排队领号商户", "示例网支付商户"};
    private static final String[] sortNames = {"默认排序", "人均从低到高", "人均从高到低"};

    private Activity activity;
    private Handler handler;
    private long mallId;

    private int screenWidth;
    private int screenHeight;

    int statusBarHeight;
    int tabBarHeight;
    int topBarHeight;

    private LayoutInflater layoutInflater;
    private TabAdapter tabAdapter;
    private ShopInfoFragmentAdapter pagerAdapter;

    private PullToRefreshListener pullToRefreshListener;
    private ShopItemClickListener shopItemClickListener;

    private ArrayList<MallCategoryInfo> categoryInfos;
    /**
     * One wrapper per loaded category, rebuilt by loadCategories. Its size is both the tab count
     * and the fragment count, and its indices match selectedTabIndex.
     */
    private List<MallCategoryAndClassfyInfo> classifyInfos = new ArrayList<MallCategoryAndClassfyInfo>();

    private int selectedTabIndex;
    private List<ShopInfoFragment> fragments;

    private LinearLayout topBarTotal;
    private RelativeLayout topBar;
    private LinearLayout closeTopBar;
    private TextView filterText;
    private ShopSearchFilterWindow filterWindow;
    private ShopSearchFilterWindow.ShopSearchFilterListener filterListener;

    /**
     * Parallel lists for the filter window's three columns, filled by setFilterData. Index 0 in
     * each is the no-filter choice, and the window reports chosen positions as indices into these
     * lists.
     */
    private List<String> floorIds = new ArrayList<String>();
    private List<String> floorNames = new ArrayList<String>();
    private List<String> typeCodes = new ArrayList<String>();
    private List<String> typeDisplayNames = new ArrayList<String>();
    private List<String> sortCodes = new ArrayList<String>();
    private List<String> sortDisplayNames = new ArrayList<String>();

    private String selectedFloorId;
    private String selectedTypeCode;
    private String selectedSortCode;

    /**
     * Counts filter changes. On a tab switch each fragment's version is compared against it to
     * decide whether that fragment's shop list is stale.
     */
    private int queryVersion;

    private ShopSearchLinearLayout topLayout;
    private TabPageIndicator tabIndicator;
    private ShopSearchViewPager viewPager;
    private ShopSearchTransView transView;

    private int scrollRange;
    private int dockOffset;
    private int expandedHeight;

    private boolean expanded;
    private boolean immersed;

    private DockStateListener dockStateListener;
    private TabItemClickListener tabItemClickListener;
    private myLinearLayoutScrollStateListener scrollListener;

    /**
     * Set by requestCenterLayout and read only at the end of initLayout. It takes effect only if
     * set before setFilterData builds the layout.
     */
    private boolean centerLayoutPending;

    public interface DockStateListener {
        public void onDockToCenter();

        public void onDockToBottom();
    }

    public interface TabItemClickListener {
        public void onTabItemClicked(int selectedIndex);
    }

    public interface PullToRefreshListener {
        public void onRefresh();

        public void onLoadMore();
    }

    public interface ShopItemClickListener {
        public void onShopItemClicked(int shopId);
    }

    public void setDockStateListener(DockStateListener dockStateListener) {
        this.dockStateListener = dockStateListener;
    }

    public void setTabItemClickListener(TabItemClickListener tabItemClickListener) {
        this.tabItemClickListener = tabItemClickListener;
    }

    public void setPullToRefreshListener(PullToRefreshListener listener) {

        this.pullToRefreshListener = listener;
    }

    public void setShopItemClickListener(ShopItemClickListener listener) {

        this.shopItemClickListener = listener;
    }

    /**
     * Looks up linearLayoutUp immediately, so the activity's content view must already contain it;
     * all other views are resolved later in initLayout.
     */
    public ShopSearchTopLayer(Activity activity, Handler handler, long mallId, boolean immersed) {
        this.activity = activity;
        this.handler = handler;
        this.mallId = mallId;

        filterWindow = new ShopSearchFilterWindow(this.activity);
        filterListener = new myShopSearchFilterListener();
        filterWindow.setShopSearchFilterListener(filterListener);

        this.immersed = immersed;

        layoutInflater = this.activity.getLayoutInflater();

        scrollListener = new myLinearLayoutScrollStateListener();

        topLayout = (ShopSearchLinearLayout) this.activity.findViewById(R.id.linearLayoutUp);
        topLayout.setImmersed(this.immersed);
        topLayout.setScrollStatListener(scrollListener);
    }

    /**
     * Reacts to the pull-up layout's scroll states. It shows or hides the filter top bar at the
     * top edge and forwards dock events to dockStateListener.
     */
    class myLinearLayoutScrollStateListener implements ShopSearchLinearLayout.ScrollStatListener {

        @Override
        public void onAttachedToTop() {
            if (topBarTotal.getVisibility() != View.VISIBLE)
                topBarTotal.setVisibility(View.VISIBLE);
            // Tracking is best-effort: any failure, including the cast to
            // IndoorMapAndShopActivity, is printed and swallowed, so the visibility change above
            // still stands.
            try {
                Properties properties = new Properties();
                properties.put("mallId", "" + mallId);
                TBSUtil.ctrlClickedWithLocation((IndoorMapAndShopActivity)activity, "ShopsShow", properties);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onDettachedFromTop() {
            if (topBarTotal.getVisibility() == View.VISIBLE)
                topBarTotal.setVisibility(View.GONE);
        }

        @Override
        public void onDockToCenter() {
            if (dockStateListener != null) {
                dockStateListener.onDockToCenter();
            }
        }

        @Override
        public void onDockToBottom() {
            if (dockStateListener != null) {
                dockStateListener.onDockToBottom();
            }
            // Logged after the listener has run, so a tracking failure cannot stop the dock
            // callback.
            try {
                Properties properties = new Properties();
                properties.put("mallId", "" + mallId);
                TBSUtil.ctrlClickedWithLocation((IndoorMapAndShopActivity)activity, "ShopsHide", properties);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }

    class myShopSearchFilterListener implements ShopSearchFilterWindow.ShopSearchFilterListener {

        @Override
        public void onShopSearchFilterChanged(int[] selectedValues) {
            selectedFloorId = floorIds.get(selectedValues[0]);
            selectedTypeCode = typeCodes.get(selectedValues[1]);
            selectedSortCode = sortCodes.get(selectedValues[2]);

            // The text is grey only when all three picks equal the index-0 defaults and blue
            // otherwise; with {2, 0, 1} it turns blue.
            if (selectedFloorId.equals(floorIds.get(0)) && selectedTypeCode.equals(typeCodes.get(0)) && selectedSortCode.equals(sortCodes.get(0))) {
                filterText.setTextColor(Color.parseColor("#636363"));
            }
            else {
                filterText.setTextColor(Color.parseColor("#419BF9"));
            }
            // Only the visible tab re-queries now. The bump marks every other fragment stale, so
            // onTabSelected re-queries it when it is shown.
            queryVersion += 1;

            ShopInfoFragment fragment = fragments.get(selectedTabIndex);
            fragment.resetGridViewLayout();
            fragment.queryNewShoplist(queryVersion, selectedFloorId, selectedTypeCode, selectedSortCode);

            topLayout.setShopInfoFragmentReference(fragment);

            try {
                MallCategoryInfo infoMi = classifyInfos.get(selectedTabIndex).getMallCategoryInfo();

                Properties properties = new Properties();
                properties.put("mallId", "" + mallId);
                properties.put("cateId", "" + infoMi.categoryId);
                properties.put("cateName", infoMi.categoryName);

                properties.put("floorNo", floorNames.get(selectedValues[0]));
                properties.put("typeName", typeDisplayNames.get(selectedValues[1]));
                properties.put("sortName", sortDisplayNames.get(selectedValues[2]));
                TBSUtil.ctrlClickedWithLocation((IndoorMapAndShopActivity)activity, "ShopFilterSubmit", properties);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }

    /**
     * Measures the screen and bars, then sizes the spacer view, the pager and the pull-up
     * thresholds. It is called from setFilterData and must run before refreshPager, because it
     * resolves viewPager and the tab adapter.
     */
    public void initLayout() {
        initTabIndicator();

        Point size = new Point();
        this.activity.getWindowManager().getDefaultDisplay().getSize(size);
        screenWidth = size.x;
        screenHeight = size.y;

        Rect frame = new Rect();
        this.activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);
        frame.height();

        // Zero if the reflective lookup fails, which then leaves the status bar out of every
        // height computed below.
        statusBarHeight = getStatusBarHeight(this.activity);

        // Measured by hand because these views may not have been laid out yet, in which case
        // getHeight would still return zero.
        measureView(tabIndicator);
        tabBarHeight = tabIndicator.getMeasuredHeight();

        topBarTotal = (LinearLayout) this.activity.findViewById(R.id.shop_search_filter_topbar_total);
        topBar = (RelativeLayout) this.activity.findViewById(R.id.shop_search_filter_topbar);
        measureView(topBar);
        topBarHeight = topBar.getMeasuredHeight();

        //测试布局
        RelativeLayout rlTest = (RelativeLayout) activity.findViewById(R.id.rl_for_test_screen_size);
        LinearLayout lTopTest = (LinearLayout) activity.findViewById(R.id.l_top_for_test_screen_size);
        LinearLayout lBottomTest = (LinearLayout) activity.findViewById(R.id.l_bottom_for_test_screen_size);
        // Probe views have non-zero heights only after a layout pass, and the gap between them is
        // the real available space. If the gap exceeds two thirds of the screen, it drives the
        // sizes below. Example: a 1400 px gap on a 1920 px screen beats the 1280 px threshold.
        int topTestHeight = lTopTest.getHeight();
        int bottomTestHeight = lBottomTest.getHeight();
        int heightTest = 0;
        boolean talLargeScreen = false;
        if (topTestHeight > 0 && bottomTestHeight > 0) {
            heightTest = lBottomTest.getTop() - lTopTest.getBottom();
            if (heightTest > 2 * screenHeight / 3) {
                talLargeScreen = true;
                // In immersive mode the gap includes the status bar area, so it is removed here
                // and added back to the spacer height below.
                if (immersed)
                    heightTest = heightTest - statusBarHeight;
            }
        }
        // Hidden once read, so the probe layout takes no space afterwards.
        rlTest.setVisibility(View.GONE);
        //测试布局结束

        if (this.immersed) {
            scrollRange = screenHeight - tabBarHeight - 0;
            expandedHeight = statusBarHeight + tabBarHeight + topBarHeight;
        } else {
            scrollRange = screenHeight - statusBarHeight - tabBarHeight - 0;
            expandedHeight = statusBarHeight + tabBarHeight + topBarHeight;
        }

        dockOffset = scrollRange;

        transView = (ShopSearchTransView) this.activity.findViewById(R.id.transviewInner);

        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) transView.getLayoutParams();

        // Spacer above the list. On tall screens it spans the top bar plus the measured gap;
        // otherwise it spans the whole screen minus the tab bar, and minus the status bar when not
        // immersive.
        if (talLargeScreen) {
            params.height = topBarHeight + heightTest;
            if (immersed)
                params.height += statusBarHeight;
        } else {
            if (this.immersed) {
                params.height = screenHeight - tabBarHeight - 0;
            } else {
                params.height = screenHeight - statusBarHeight - tabBarHeight - 0;
            }
        }
        transView.setLayoutParams(params);

        viewPager = (ShopSearchViewPager) this.activity.findViewById(R.id.shopViewpager);

        LinearLayout.LayoutParams pagerParams = (LinearLayout.LayoutParams) viewPager.getLayoutParams();

        // The pager fills the space under the bars plus 5 dp. Example on a regular 1920 px screen
        // with a 72 px status bar, 150 px tab bar and 120 px top bar: 1578 px + 5 dp.
        if (talLargeScreen)
            pagerParams.height = heightTest + UIUtils.dip2px(this.activity, 5.0F);
        else
            pagerParams.height = screenHeight - statusBarHeight - tabBarHeight - topBarHeight - 0 + UIUtils.dip2px(this.activity, 5.0F);

        viewPager.setLayoutParams(pagerParams);
        // Paging is disabled here; the shown code changes pages only through setCurrentItem in
        // onTabSelected and refreshPager.
        viewPager.setPagingEnabled(false);

        //pullup layout
        topLayout = (ShopSearchLinearLayout) this.activity.findViewById(R.id.linearLayoutUp);

        // Passes the same available height used for the pager: heightTest on tall screens,
        // otherwise the screen height minus the status and tab bars.
        if (talLargeScreen)
            topLayout.setScrollThredshold(0, heightTest, statusBarHeight, topBarHeight);
        else
            topLayout.setScrollThredshold(0, screenHeight - statusBarHeight - tabBarHeight - 0, statusBarHeight, topBarHeight);

        closeTopBar = (LinearLayout) topBar.findViewById(R.id.l_imgv_closeTopbar);
        // Closing hides the bar, resets the pull-up layout and notifies dockStateListener directly
        // rather than through scrollListener.
        closeTopBar.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                topBarTotal.setVisibility(View.GONE);
                topLayout.resetLayout();
                if (dockStateListener != null)
                    dockStateListener.onDockToBottom();
            }
        });

        filterText = (TextView) topBar.findViewById(R.id.tv_showPopupWin);
        filterText.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The window is anchored to topBar; the chosen values come back through
                // myShopSearchFilterListener.
                filterWindow.show(topBar);
                try {
                    MallCategoryInfo infoMi = classifyInfos.get(selectedTabIndex).getMallCategoryInfo();

                    Properties properties = new Properties();
                    properties.put("mallId", "" + mallId);
                    properties.put("cateId", "" + infoMi.categoryId);
                    properties.put("cateName", infoMi.categoryName);
                    TBSUtil.ctrlClickedWithLocation((IndoorMapAndShopActivity)activity, "ShopFilterShow", properties);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        // swallow clicks so they do not reach the views below the top bar
        topBar.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

            }
        });

        // A center layout requested by requestCenterLayout is applied only here, once topLayout
        // and its thresholds are set.
        if (centerLayoutPending) {
            this.topLayout.initLayoutOnCenter();
        }
    }

    public void requestCenterLayout() {
        this.centerLayoutPending = true;
    }

    /**
     * Measures a view that may not be laid out yet. Width is measured against a zero-size
     * unspecified parent. Height is exact when the layout params give a positive pixel height and
     * unconstrained otherwise, so getMeasuredHeight returns a usable value.
     */
    private void measureView(View child) {
        ViewGroup.LayoutParams p = child.getLayoutParams();
        if (p == null) {
            p = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT
                    , ViewGroup.LayoutParams.WRAP_CONTENT);
        }

        int childWidthSpec = ViewGroup.getChildMeasureSpec(0, 0, p.width);
        int lpHeight = p.height;
        int childHeightSpec;
        if (lpHeight > 0) {
            childHeightSpec = View.MeasureSpec.makeMeasureSpec(lpHeight, View.MeasureSpec.EXACTLY);
        } else {
            childHeightSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        }
        child.measure(childWidthSpec, childHeightSpec);
    }

    /**
     * Binds the tab strip to classifyInfos. A newly selected tab's fragment is re-queried when its
     * shop list predates the latest filter change.
     */
    public void initTabIndicator() {
        tabIndicator = (TabPageIndicator) this.activity.findViewById(R.id.TabInList);
        tabIndicator.setVisibility(View.VISIBLE);
        tabAdapter = new TabAdapter(layoutInflater);
        tabIndicator.setAdapter(tabAdapter);
        tabIndicator.setCurrentItem(selectedTabIndex);

        tabIndicator.setOnTabSelectedListener(new TabPageIndicator.OnTabSelectedListener() {
            @Override
            public void onTabSelected(int currentIndex, int previousIndex) {

                // Reselecting the current tab does nothing.
                if (currentIndex != previousIndex) {
                    selectedTabIndex = currentIndex;
                    // Re-setting the adapter after updating selectedTabIndex redraws every tab,
                    // because getView picks the selected picture and visible name from that index.
                    tabIndicator.setAdapter(tabAdapter);
                    ShopInfoFragment fragment = fragments.get(selectedTabIndex);

                    // Example: after two filter changes queryVersion is 2. A fragment last queried
                    // at version 1 resets and re-queries with the current filters, while one
                    // already at 2 keeps its list.
                    if (fragment.getShopInfoVer() < queryVersion) {
                        fragment.resetGridViewLayout();
                        fragment.queryNewShoplist(queryVersion, selectedFloorId, selectedTypeCode, selectedSortCode);
                    }

                    viewPager.setCurrentItem(selectedTabIndex);
                    topLayout.setShopInfoFragmentReference(fragment);
                    topLayout.resetLayoutToTop();

                    try {
                        MallCategoryInfo infoMi = classifyInfos.get(selectedTabIndex).getMallCategoryInfo();

                        Properties properties = new Properties();
                        properties.put("mallId", "" + mallId);
                        properties.put("cateId", "" + infoMi.categoryId);
                        properties.put("cateName", infoMi.categoryName);
                        TBSUtil.ctrlClickedWithLocation((IndoorMapAndShopActivity)activity, "CategoryEnter", properties);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    /**
     * Tabs mirror classifyInfos: the selected tab shows its selected picture and name, and every
     * other tab shows only its unselected picture.
     */
    class TabAdapter extends BaseAdapter {
        private LayoutInflater mLayoutInflater;

        public TabAdapter(LayoutInflater inflater) {
            mLayoutInflater = inflater;
        }

        @Override
        public int getCount() {
            return classifyInfos.size();
        }

        @Override
        public Object getItem(int position) {
            return classifyInfos.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Item ids are not used; every item reports 0.
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            TabHolder holder;
            // Reuses a recycled row and its cached holder, inflating and looking up the child
            // views only for new rows.
            if (convertView == null) {
                convertView = mLayoutInflater.inflate(R.layout.search_category_tab_item, null, false);
                holder = new TabHolder();
                holder.imageView = (MJUrlImageView) convertView.findViewById(R.id.imgv_tabitem);
                holder.textView = (TextView) convertView.findViewById(R.id.tv_tabitem);

                convertView.setTag(holder);
            } else
                holder = (TabHolder) convertView.getTag();

            MallCategoryInfo infoMi = classifyInfos.get(position).getMallCategoryInfo();

            if (position == selectedTabIndex) {
                holder.imageView.setImageUrl(infoMi.categorySelectedPic);
                holder.textView.setText(infoMi.categoryName);
                holder.textView.setVisibility(View.VISIBLE);
            } else {
                holder.imageView.setImageUrl(infoMi.categoryUnSelectedPic);
                holder.textView.setVisibility(View.GONE);
            }

            return convertView;
        }

        class TabHolder {
            MJUrlImageView imageView;
            TextView textView;
        }
    }

    /**
     * Reads the platform's internal status_bar_height resource id by reflection and converts it to
     * pixels; any failure is printed and yields 0.
     */
    public static int getStatusBarHeight(Context context) {
        int result = 0;
        try{
            Class<?> systemBarClass = Class.forName("com.android.internal.R$dimen");
            Object object = systemBarClass.newInstance();
            int resourceId = Integer.parseInt(systemBarClass.getField("status_bar_height").get(object).toString());
            result = context.getResources().getDimensionPixelSize(resourceId);
        }catch(Exception e){
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Copies the response categories and wraps each one with pub type 0; a null list gives empty
     * lists. Clearing first means a reload replaces earlier tabs. This must run before
     * setFilterData, which builds nothing while no categories are loaded.
     */
    public void loadCategories(MtopTaobaoTaojieQryPoiCategoriesResponseData response) {
        final List<MallCategoryInfo> home = response.category;

        categoryInfos = home == null ? new ArrayList<MallCategoryInfo>() : new ArrayList<MallCategoryInfo>(home);
        MallCategoryAndClassfyInfo categoryAndClassfyInfo;
        classifyInfos.clear();
        if (null != home && home.size() > 0) {
            for (int i = 0; i < home.size(); i++) {
                categoryAndClassfyInfo = new MallCategoryAndClassfyInfo();
                categoryAndClassfyInfo.setMallCategoryInfo(home.get(i));
                categoryAndClassfyInfo.setCategoryPubType(0);
                classifyInfos.add(categoryAndClassfyInfo);
            }
        }
    }

    /**
     * Needs at least one floor and equal name and id counts; otherwise it returns false and
     * changes nothing. It prepends an all-floors entry with an empty id, e.g. floors ["1","2"]
     * with ids [101,102] give ids ["", "101", "102"]. It returns true for valid input even with no
     * categories, leaving the layout and pager unbuilt.
     */
    public boolean setFilterData(List<String> floors, List<Integer> floorIds) {
        boolean inited = false;
        if (floors != null && floorIds != null && floors.size() >= 1 && floors.size() == floorIds.size()) {
            inited = true;
            int len = floors.size();

            this.floorIds.add("");
            this.floorNames.add("全部");
            for (int i = 0; i < len; i++) {
                this.floorIds.add("" + String.valueOf(floorIds.get(i)));
                this.floorNames.add(floors.get(i) + "层");
            }

            String[] typeCodes = {typeAllCode, typeDiscountCode, typeQueueCode, typeBankPayCode};
            for (String s_code : typeCodes) {
                this.typeCodes.add(s_code);
            }

            for (String str : typeNames) {
                this.typeDisplayNames.add(str);
            }

            String[] sortCodes = {"", "asc", "desc"};
            for (String s_code : sortCodes) {
                this.sortCodes.add(s_code);
            }

            for (String str : sortNames) {
                this.sortDisplayNames.add(str);
            }

            // Defaults start at index 0 of each list. initLayout must precede refreshPager, which
            // uses the views and tab adapter that initLayout sets up.
            if (classifyInfos.size() != 0) {
                selectedFloorId = this.floorIds.get(0);
                selectedTypeCode = this.typeCodes.get(0);
                selectedSortCode = this.sortCodes.get(0);

                this.initLayout();
                refreshPager();

                tabAdapter.notifyDataSetChanged();

                filterWindow.setFilterItems(this.floorNames, this.typeDisplayNames, this.sortDisplayNames);
            }
        }
        return inited;
    }

    /**
     * Rebuilds all fragments behind a fresh adapter and immediately queries only the selected
     * tab's shops.
     */
    public void refreshPager() {
        createFragments();
        pagerAdapter = new ShopInfoFragmentAdapter(((IndoorMapAndShopActivity) activity).getSupportFragmentManager());
        viewPager.setAdapter(pagerAdapter);
        viewPager.setCurrentItem(selectedTabIndex);

        ShopInfoFragment fragment = fragments.get(selectedTabIndex);
        fragment.queryNewShoplist(queryVersion, selectedFloorId, selectedTypeCode, selectedSortCode);
        topLayout.setShopInfoFragmentReference(fragment);
    }

    /**
     * Creates one fragment per tab, each handed the layout measurements and topLayout. The version
     * passed is one below queryVersion, and onTabSelected re-queries any fragment whose version is
     * below queryVersion.
     */
    private void createFragments() {
        fragments = new ArrayList<ShopInfoFragment>();
        final int count = tabAdapter.getCount();
        for (int i = 0; i < count; i++) {
            final int categoryId = classifyInfos.get(i).getMallCategoryInfo().categoryId;
            final String categoryName = classifyInfos.get(i).getMallCategoryInfo().categoryName;

            final ShopInfoFragment fragment = new ShopInfoFragment();
            fragment.setArguments(activity, mallId, categoryId, categoryName, queryVersion - 1
                    , statusBarHeight, tabBarHeight, topBarHeight, screenWidth, screenHeight, this.topLayout);
            fragments.add(fragment);
        }
    }

    /**
     * Calls destroy on every fragment from the last createFragments; it does nothing if none were
     * created.
     */
    public void destroyFragments() {
        if (fragments != null) {
            int count = fragments.size();
            for (int i = 0; i < count; i++) {
                fragments.get(i).destroy();
            }
        }
    }

    /**
     * Serves the prebuilt list from createFragments instead of creating a fragment per position,
     * so refreshPager builds that list before setting the adapter.
     */
    public class ShopInfoFragmentAdapter extends FragmentPagerAdapter {
        public ShopInfoFragmentAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            return fragments == null ? null : fragments.get(position);
        }

        @Override
        public int getCount() {
            return fragments.size();
        }
    }
}
