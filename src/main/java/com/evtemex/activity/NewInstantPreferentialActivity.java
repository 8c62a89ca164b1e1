/*
 * Hosts two pager tabs, one for buying now and one for buying later, each backed by a fragment,
 * with a horizontal tag strip and an expandable filter grid that list the current tab's tags. Each
 * fragment reports its tag list through onFinishData. The activity keeps a separate list, selected
 * tag id and scroll position for each tab and copies the active tab's list into taglist, which
 * both tag views show. A tag tap from either view goes through tagClicked, which logs the switch,
 * scrolls the strip and tells the active fragment to select that tag id. Page, tab and tag events
 * are logged with TBSUtil, and onCreate must call initViews before initListView so the tag views
 * exist before any list arrives.
 */
package com.evtemex.activity;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.StateListDrawable;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evtemex.R;
import com.evtemex.adapter.FilterGridAdapter;
import com.evtemex.adapter.TagTypeAdapter;
import com.evtemex.business.datatype.TagInfo;
import com.evtemex.fragment.NewPanicBuyingFragment;
import com.evtemex.fragment.NewPendingBuyingFragment;
import com.evtemex.menu.MainNavigateTab;
import com.evtemex.menu.MainNavigateTabFragmentAdapter;
import com.evtemex.menu.MainNavigateTabIndicator;
import com.evtemex.menu.MainNavigateTabViewPager;
import com.evtemex.nav.NavUrls;
import com.evtemex.ui.view.NavTopBar;
import com.evtemex.utils.StatusBarUtil;
import com.evtemex.utils.UIUtils;
import com.evtemex.utils.ut.TBSUtil;
import com.evtemex.view.CommondityLinearLayout;
import com.evtemex.view.ItemLayoutManager;

import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

public class NewInstantPreferentialActivity extends ScrollActivity implements NewPanicBuyingFragment.onInterActer, NewPendingBuyingFragment.onInterActer {

    private static final String TAG = NewInstantPreferentialActivity.class.getSimpleName();

    /**
     * Filled from the launching intent by handleIntent, then passed to both fragments and added to
     * every analytics record.
     */
    private long mallId;
    private String channel;
    /**
     * Tag id that should be selected when the tag list first arrives; onFinishData consumes it
     * once and then sets it to null.
     */
    private Integer tagIdFrom;
    private String title;
    /**
     * Display width in pixels, passed to the tag strip adapter.
     */
    private int width;

    private LinearLayout linearLayout;

    private RecyclerView recyclerView;
    private LinearLayoutManager linearLayoutManager;
    private TagTypeAdapter reAdapter;
    /**
     * Tags of the active tab, shown by the strip and the grid; updateCondition clears and refills
     * it in place rather than replacing it.
     */
    private final List<TagInfo> taglist = new ArrayList<>();
    /**
     * Last tag list reported while tab 0 was active; rightTabTagDList holds the same for tab 1.
     */
    private final List<TagInfo> leftTabTagDList = new ArrayList<>();
    private final List<TagInfo> rightTabTagDList = new ArrayList<>();
    // 左右两个标签页当前选中的标签 id
    private long typeSelectPosPanic = 0;
    private long typeSelectPosPending = 0;
    // 左右两个标签页上次选中的标签位置
    private int lastPanicPosition = 0;
    private int lastPendingPosition = 0;


    private FilterGridAdapter filterGridAdapter;
    private CommondityLinearLayout categoryFilterGridLL;
    private LinearLayout filterCloseLL;
    private LinearLayout filterOpenLL;
    private FrameLayout filterFL;
    private GridView filterGridView;
    /**
     * Guards openFilterGrid and closeFilterGrid so repeated calls do not toggle the views again.
     */
    private boolean isFilterGridViewVisible;
    private TagTypeAdapter.OnItemClickListener recyListener;

    private MainNavigateTabFragmentAdapter mAdapter;
    private ArrayList<Fragment> mFragmentList;
    private MainNavigateTabViewPager mViewPager;
    private MainNavigateTabIndicator mIndicator;
    private NavTopBar topBar;

    /**
     * Created with the activity so that the pager and the direct select and getVisiableList calls
     * use the same instances.
     */
    final NewPendingBuyingFragment newPendingBuyingFragment = new NewPendingBuyingFragment();
    final NewPanicBuyingFragment panicBuyingFragment = new NewPanicBuyingFragment();
    /**
     * Index in taglist of the last tapped tag, used for the secondary tab name in visibility
     * reports.
     */
    private int lastTagPos = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Must run before super.onCreate so the base activity sees it during its own setup.
        setNeedImmerse(false);
        super.onCreate(savedInstanceState);
        NavUrls.applyMallChannelTitleTagAlt(getIntent());
        setContentView(R.layout.activity_instantpreferential);
        StatusBarUtil.setStatusBarColor(this, getResources().getColor(R.color.white));
        // getWidth on the default display gives the current width in pixels, which is enough to
        // size the tag strip.
        width = getWindowManager().getDefaultDisplay().getWidth();

        initViews();
        handleIntent();
        initTopBar();

        // updateTabState(0) runs before initListView, so reAdapter is still null and only the tab
        // titles are styled; the tag lists are filled later by onFinishData.
        initTabMenu();
        updateTabState(0);
        setCurrentViewPage(0);
        initListView();
    }

    private void initViews() {
        categoryFilterGridLL = (CommondityLinearLayout) findViewById(R.id.category_filter_grid_ll);
        // A touch reported by the grid container closes the grid, so tapping outside the tags
        // hides it.
        categoryFilterGridLL.onTouchInterface = new CommondityLinearLayout.OnTouchInterface() {
            @Override
            public void onTouchEvent() {
                closeFilterGrid();
            }
        };
        filterGridView = (GridView) findViewById(R.id.category_filter_grid_view);
        filterGridAdapter = new FilterGridAdapter(this, taglist);
        filterGridView.setAdapter(filterGridAdapter);
        filterGridView.setSelector(new StateListDrawable());
        filterGridView.setVerticalSpacing(UIUtils.dip2px(this,22.5f));

        filterGridAdapter.setTagClickedListener(new FilterGridAdapter.TagClickedListener() {
            @Override
            public void onTagClicked(long tagId) {

                closeFilterGrid();
                // 查找被点击标签在当前列表中的位置
                int position = 0;
                // Linear search for the tapped id; the last match wins, and if no tag has that id
                // the position stays 0 and the first tag is selected.
                if (taglist != null)
                    for (int i = 0; i < taglist.size();i++){
                        if (taglist.get(i).id == tagId)
                            position = i;
                    }

                // Marks the strip before tagClicked so both views show the same tag.
                reAdapter.setSelectedTag(tagId);
                tagClicked(position);
            }
        });

        // Hidden until a non-empty tag list arrives; updateCondition and onFinishData toggle it.
        filterFL = (FrameLayout) findViewById(R.id.category_frame_layout);
        filterFL.setVisibility(View.GONE);

        filterCloseLL = (LinearLayout) this.findViewById(R.id.category_filter_close_ll);
        filterOpenLL = (LinearLayout) this.findViewById(R.id.category_filter_open_ll);

        this.findViewById(R.id.category_filter_open).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openFilterGrid();
            }
        });

        this.findViewById(R.id.category_filter_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                closeFilterGrid();
            }
        });
    }

    /**
     * Shows the grid and swaps the open control for the close control; does nothing if the grid is
     * already open.
     */
    private void openFilterGrid() {
        if (!isFilterGridViewVisible) {
            filterCloseLL.setVisibility(View.GONE);
            filterOpenLL.setVisibility(View.VISIBLE);
            categoryFilterGridLL.setVisibility(View.VISIBLE);
            isFilterGridViewVisible = true;
        }
    }

    /**
     * Mirror of openFilterGrid, safe to call when already closed, so tab switches and tag taps can
     * call it freely.
     */
    private void closeFilterGrid() {
        if (isFilterGridViewVisible) {
            filterCloseLL.setVisibility(View.VISIBLE);
            filterOpenLL.setVisibility(View.GONE);
            categoryFilterGridLL.setVisibility(View.GONE);
            isFilterGridViewVisible = false;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Refreshes the page properties on each resume so they carry the current mall and channel.
        Properties para = new Properties();//自定义参数kv映射表
        para.put("mallId", "" + mallId);
        para.put("channel", "" + channel);
        TBSUtil.updatePageProperties2(this,para);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Reports what was visible before the activity leaves the foreground.
        updateLastVisiable();
    }


    /**
     * Sends a "RightsShowMaxRn" event with the visible snapshot ids of the active tab's fragment,
     * then stores the same record as page properties.
     */
    private void updateLastVisiable() {
        String visilist = currentPosition == 0 ? panicBuyingFragment.getVisiableList() : newPendingBuyingFragment.getVisiableList();

        Properties visiList = new Properties();
        visiList.put("mallId", "" + mallId);
        visiList.put("channel", "" + channel);
        if (currentPosition == 0)
            visiList.put("topTabName", this.getResources().getString(R.string.panic_buying));
        else
            visiList.put("topTabName", this.getResources().getString(R.string.pending_buying));

        // Skips the tag name when lastTagPos is out of range; for example with 3 tags and
        // lastTagPos 3 the field is omitted rather than throwing.
        if (taglist.size() > lastTagPos)
            visiList.put("secondaryTabName", "" + taglist.get(lastTagPos).tagName);

        visiList.put("snapshotIdList", visilist);
        TBSUtil.ctrlClickedWithLocation(this, "RightsShowMaxRn", visiList);
        TBSUtil.updatePageProperties2(this, visiList);
    }

    /**
     * The tag strip scrolls horizontally and shares taglist with the grid; taps go straight to
     * tagClicked with the adapter position.
     */
    private void initListView() {
        recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        linearLayoutManager = new ItemLayoutManager(this,recyclerView);
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recyclerView.setLayoutManager(linearLayoutManager);
        reAdapter = new TagTypeAdapter(this, taglist,width);

        recyListener = new TagTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                tagClicked(position);
            }
        };
        reAdapter.setListener(recyListener);
        recyclerView.setAdapter(reAdapter);
    }

    /**
     * position must be a valid index into taglist, since it is read without a range check.
     */
    private void tagClicked(int position) {
        // Flushes the visibility report for the old tag before the selection changes.
        updateLastVisiable();
        Properties visiList = new Properties();
        visiList.put("mallId", "" + mallId);
        visiList.put("channel", "" + channel);

        if (currentPosition == 0)
            visiList.put("topTabName", this.getResources().getString(R.string.panic_buying));
        else
            visiList.put("topTabName", this.getResources().getString(R.string.pending_buying));

        visiList.put("secondaryTabName", "" + taglist.get(position).tagName);
        TBSUtil.ctrlClickedWithLocation(this, "TabSwitch", visiList);

        // Recorded before the fragment is told to select, so the next visibility report names this
        // tag.
        lastTagPos = position;

        recyclerView.smoothScrollToPosition(position);

        // The id and position are stored for the active tab only, so returning to a tab restores
        // its own selection and scroll offset in updateTabState.
        long id = taglist.get(position).id;
        if (currentPosition == 0) {
            lastPanicPosition = position;
            typeSelectPosPanic = id;
            panicBuyingFragment.select(id);
        } else if (currentPosition == 1) {
            lastPendingPosition = position;
            typeSelectPosPending = id;
            newPendingBuyingFragment.select(id);
        }

        // Keeps the grid's highlight in step with the strip.
        filterGridAdapter.setSelectItemId(id);
        filterGridAdapter.notifyDataSetChanged();
    }

    /**
     * The id defaults to 0 when absent, so tagIdFrom is never null here and the first tag list
     * always takes it as its selection.
     */
    private void handleIntent() {
        Intent intent = getIntent();
        mallId = intent.getLongExtra("mall_id_key", 0);
        channel = intent.getStringExtra("channel_key");
        title = intent.getStringExtra("title_key");
        tagIdFrom = intent.getIntExtra("tagid_key", 0);
    }


    /**
     * Shows only the back and search items and hides the title; back logs "GoBack" and finishes
     * the activity.
     */
    private void initTopBar() {
        topBar = (NavTopBar) findViewById(R.id.top_bar);
        topBar.setTopBarItemVisible(true, false, false, false, true);
        topBar.setTitleVisible(false);

        topBar.getIvLeftParent().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TBSUtil.ctrlClickedWithLocation(NewInstantPreferentialActivity.this, "GoBack", new Properties());
                finish();
            }
        });

        topBar.getIvRight().setText(getString(R.string.topbar_search));
        topBar.getIvRightParent().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Properties para= new Properties();
                para.put("mallId", "" +mallId);
                para.put("channel", "" + channel);
                TBSUtil.ctrlClickedWithLocation( NewInstantPreferentialActivity.this,"RightSearch", para);
                // The search hint includes the page title when there is one, otherwise a plain
                // coupon search text is used.
                String name = "搜索优惠券";
                if (!TextUtils.isEmpty(title)) {
                    name = "搜索" + title + "的优惠券";
                }
                InstantCommondityActivity.gotoSearch(NewInstantPreferentialActivity.this, name, "coupon", mallId + "", channel);
            }
        });
    }

    /**
     * Both fragments get the same mall id and channel arguments; the first added becomes tab 0
     * (buying now), the second tab 1 (buying later).
     */
    private void initTabMenu() {
        mFragmentList = new ArrayList<Fragment>(2);

        Bundle bundlePanic = new Bundle();
        bundlePanic.putLong("mall_id_key", mallId);
        bundlePanic.putString("channel_key", channel);
        panicBuyingFragment.setArguments(bundlePanic);
        mFragmentList.add(panicBuyingFragment);

        Bundle bundlePending = new Bundle();
        bundlePending.putLong("mall_id_key", mallId);
        bundlePending.putString("channel_key", channel);
        newPendingBuyingFragment.setArguments(bundlePending);
        mFragmentList.add(newPendingBuyingFragment);

        mIndicator = (MainNavigateTabIndicator) findViewById(R.id.id_my_indicator);
        mViewPager = (MainNavigateTabViewPager) findViewById(R.id.id_pager);
        mAdapter = new MainNavigateTabFragmentAdapter(getSupportFragmentManager(), mFragmentList);
        mViewPager.setAdapter(mAdapter);

        MainNavigateTab mainNavigateTab = new MainNavigateTab(mViewPager);
        mainNavigateTab.addTab(R.string.panic_buying, 0, 0, android.R.color.transparent, R.layout.tab_attention_class_left);
        mainNavigateTab.addTab(R.string.pending_buying, 0, 0, android.R.color.transparent, R.layout.tab_attention_class_right);

        mIndicator.setNavigateTab(mainNavigateTab);
        mIndicator.setOnTabReselectedListener(mTabReselectedListener);
    }

    /**
     * Called when the indicator reports a tab selection; logs a tab switch, makes the tab current
     * and reloads its tag list into the shared views.
     */
    private MainNavigateTabIndicator.OnTabReselectedListener mTabReselectedListener = new MainNavigateTabIndicator.OnTabReselectedListener() {
        @Override
        public void onTabReselected(int position) {
            Properties visiList = new Properties();
            visiList.put("mallId", "" + mallId);
            visiList.put("channel", "" + channel);
            if (position == 0)
                visiList.put("topTabName", NewInstantPreferentialActivity.this.getResources().getString(R.string.panic_buying));
            else
                visiList.put("topTabName", NewInstantPreferentialActivity.this.getResources().getString(R.string.pending_buying));

            TBSUtil.ctrlClickedWithLocation(NewInstantPreferentialActivity.this, "TabSwitch", visiList);
            // This listener is the only code shown that changes currentPosition, which decides
            // which fragment and per-tab state every other method uses.
            currentPosition = position;
            updateTabState(position);
        }
    };

    /**
     * 0 for the buying-now tab and 1 for the buying-later tab; starts at 0.
     */
    private int currentPosition;

    /**
     * Moves the indicator to a tab, falling back to 0 when the index is negative or past the tab
     * count; for example 5 with two tabs becomes 0.
     */
    public void setCurrentViewPage(int position) {
        try {
            if ((position < 0) || ((mIndicator != null && mIndicator.getMainNavigateTab() != null)
                    && (position >= mIndicator.getMainNavigateTab().getTabs().size()))) {
                position = 0;
            }
            mIndicator.setCurrSelectedIndex(position);
        } catch (Throwable e) {
            e.printStackTrace();
        }

    }

    /**
     * Closes the grid, highlights the chosen tab title in red on the tab background, resets the
     * other to black on white, and swaps in that tab's tags, selection and scroll offset.
     */
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    private void updateTabState(int position) {
        closeFilterGrid();//关闭
        View item1 = mIndicator.getTabView(0);
        View item2 = mIndicator.getTabView(1);
        TextView title1 = (TextView) item1.findViewById(R.id.navi_tab_title);
        TextView title2 = (TextView) item2.findViewById(R.id.navi_tab_title);


        switch (position) {
            case 0:
                title1.setTextColor(getResources().getColor(R.color.red));
                title1.setBackgroundResource(R.drawable.instant_preferent_top_background);
                title2.setTextColor(getResources().getColor(R.color.black));
                title2.setBackgroundColor(Color.parseColor("#FFFFFF"));
                // reAdapter is null during the first call from onCreate, so the tag lists are
                // swapped only after initListView has run.
                if (reAdapter != null) {
                    updateCondition(leftTabTagDList, typeSelectPosPanic);
                    recyclerView.scrollToPosition(lastPanicPosition);
                }
                break;
            case 1:
                title1.setTextColor(getResources().getColor(R.color.black));
                title1.setBackgroundColor(Color.parseColor("#FFFFFF"));
                title2.setTextColor(getResources().getColor(R.color.red));
                title2.setBackgroundResource(R.drawable.instant_preferent_top_background);
                if (reAdapter != null) {
                    updateCondition(rightTabTagDList, typeSelectPosPending);
                    recyclerView.scrollToPosition(lastPendingPosition);
                }

                break;
        }
        // Logs which tab is shown; positions other than 0 and 1 log nothing.
        if (position == 0)
            TBSUtil.ctrlClickedWithLocation(this, "TabNow", new Properties());
        else if (position == 1)
            TBSUtil.ctrlClickedWithLocation(this, "TabLater", new Properties());
    }




    /**
     * 用给定的标签列表更新当前标签数据，并设置选中的标签 id
     */

    private void updateCondition(List<TagInfo> typelist, long selpos) {

        // The filter control is shown only when there are tags to filter; an empty list hides it
        // but still clears taglist below.
        if (!typelist.isEmpty()) {
            filterFL.setVisibility(View.VISIBLE);
        } else
            filterFL.setVisibility(View.GONE);

        // Copies rather than aliases the per-tab list, so later changes to taglist do not reach
        // leftTabTagDList or rightTabTagDList.
        taglist.clear();
        taglist.addAll(typelist);
        reAdapter.setSelectedTag(selpos);
        reAdapter.notifyDataSetChanged();

        filterGridAdapter.setSelectItemId(selpos);
        filterGridAdapter.notifyDataSetChanged();
    }



    /**
     * Receives a fragment's tag list and stores it under the active tab; a null list only hides
     * the filter control.
     */
    @Override
    public void onFinishData(List<TagInfo> list) {
        //点击过来的数据只更新一次
        if (list != null) {
            if (currentPosition == 0) {
                // A changed list resets the selection to 0 and replaces the stored copy; an equal
                // list keeps the user's current selection.
                if (!leftTabTagDList.equals(list)) {
                    typeSelectPosPanic = 0;
                    leftTabTagDList.clear();
                    leftTabTagDList.addAll(list);
                }
                // The first list to arrive takes the id from the intent, which then becomes null,
                // so later lists keep their own selection.
                if (tagIdFrom != null) {
                    typeSelectPosPanic = tagIdFrom.intValue();
                    tagIdFrom = null;
                }
                updateCondition(leftTabTagDList,typeSelectPosPanic);
                panicBuyingFragment.select(typeSelectPosPanic);

            } else if (currentPosition == 1) {
                if (!rightTabTagDList.equals(list)) {
                    typeSelectPosPending = 0;
                    rightTabTagDList.clear();
                    rightTabTagDList.addAll(list);
                }
                if (tagIdFrom != null) {
                    typeSelectPosPending = tagIdFrom.intValue();
                    tagIdFrom = null;
                }
                updateCondition(rightTabTagDList,typeSelectPosPending);
                newPendingBuyingFragment.select(typeSelectPosPending);
            }

        } else {
            // No list means no tags to show, so the filter entry is hidden and taglist stays as it
            // was.
            filterFL.setVisibility(View.GONE);//不显示过滤按钮
        }
    }





    /**
     * 根据手机的分辨率从 dp 的单位 转成为 px
     */
    public int dip2px(Context context, float dpValue) {
        // Rounds to the nearest pixel by adding 0.5 before truncating; for example 22.5 dp at
        // density 1.5 gives 33.75 + 0.5 = 34.25, returned as 34.
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }


}
