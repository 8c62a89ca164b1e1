/*
 * Shows a two-tab pager for one mall, with a horizontal tag strip above it that filters whichever
 * tab is current: tab 0 is panic buying and tab 1 is pending buying. onCreate reads the mall id,
 * builds the top bar and pager, selects tab 0, and only then creates the tag adapter. Each
 * fragment reports its tags through onFinishData. The activity keeps a cached list, a selected tag
 * id and a scroll position for each tab in parallel fields, and copies the current tab's list into
 * the shared taglist. Tag clicks go to that tab's fragment through select, and currentPosition,
 * set only by the tab reselected listener, decides which tab's fields are used.
 */
package com.evtemex.activity;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evtemex.R;
import com.evtemex.adapter.TagTypeAdapter;
import com.evtemex.business.datatype.TagInfo;
import com.evtemex.fragment.PanicBuyingFragment;
import com.evtemex.fragment.PendingBuyingFragment;
import com.evtemex.menu.MainNavigateTab;
import com.evtemex.menu.MainNavigateTabFragmentAdapter;
import com.evtemex.menu.MainNavigateTabIndicator;
import com.evtemex.menu.MainNavigateTabViewPager;
import com.evtemex.nav.NavUrls;
import com.evtemex.ui.view.NavTopBar;
import com.evtemex.utils.ut.TBSUtil;
import com.evtemex.view.ItemLayoutManager;

import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

public class InstantPreferentialActivity extends ScrollActivity implements PanicBuyingFragment.onInterActer, PendingBuyingFragment.onInterActer {

    private static String TAG = InstantPreferentialActivity.class.getSimpleName();

    private LinearLayout linearLayout;

    private RecyclerView recyclerView;

    private TagTypeAdapter reAdapter;

    private long mallId;

    /**
     * Backing list passed to TagTypeAdapter; updateCondition refills it in place, and the final
     * modifier keeps the reference fixed.
     */
    private final List<TagInfo> taglist = new ArrayList<TagInfo>();

    /**
     * Last tag list each fragment reported; onFinishData compares against these with equals to
     * decide whether the selection must be reset.
     */
    private final List<TagInfo> leftTabTagDList = new ArrayList<TagInfo>();
    private final List<TagInfo> rightTabTagDList = new ArrayList<TagInfo>();

    private int width;
    private TagTypeAdapter.OnItemClickListener recyListener;

    /**
     * Selected tag id per tab, taken from TagInfo.id on click and reset to 0 when a tab reports a
     * different list.
     */
    private long typeSelectPosPanic = 0;
    private long typeSelectPosPending = 0;

    /**
     * Adapter position of the last clicked tag per tab, restored by scrolling when the user
     * switches tabs; not reset when the list changes.
     */
    private int lastPanicPosition = 0;
    private int lastPendingPosition = 0;

    private NavTopBar topBar;

    private ArrayList<Fragment> mFragmentList;
    private MainNavigateTabFragmentAdapter mAdapter;

    private MainNavigateTabViewPager mViewPager;
    private MainNavigateTabIndicator mIndicator;
    private int currentPosition;
    /**
     * Created at field initialization so the click listener and onFinishData can call select on
     * them directly.
     */
    final PendingBuyingFragment pendingBuyingFragment = new PendingBuyingFragment();
    final PanicBuyingFragment panicBuyingFragment = new PanicBuyingFragment();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        NavUrls.applyMallIdExtraAlt(getIntent());
        setContentView(R.layout.activity_instantpreferential);

        width = getWindowManager().getDefaultDisplay().getWidth();
        recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        // Stays hidden until updateCondition receives a non-empty list.
        recyclerView.setVisibility(View.GONE);

        handleIntent();
        initTopBar();
        initTabMenu();
        // reAdapter is still null here, so this call only styles the tab titles and logs the
        // TabNow event, skipping the list refresh.
        updateTabState(0);
        setCurrentViewPage(0);
        // Must follow initTabMenu and the first updateTabState, since later tab switches rely on
        // reAdapter being non-null.
        initListView();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        Properties pageProperties = new Properties();
        pageProperties.put("mallId", mallId + "");
        TBSUtil.updatePageProperties2(thisActivity, pageProperties);
    }

    private void initListView() {
        ItemLayoutManager itemLayoutManager = new ItemLayoutManager(this, recyclerView);
        itemLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recyclerView.setLayoutManager(itemLayoutManager);
        reAdapter = new TagTypeAdapter(this, taglist, width);

        recyListener = new TagTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                // Brings the clicked tag into view, then records its position and id for the
                // current tab and asks that tab's fragment to filter by the id.
                recyclerView.smoothScrollToPosition(position);
                long id = taglist.get(position).id;
                if (currentPosition == 0) {
                    lastPanicPosition = position;
                    typeSelectPosPanic = id;
                    panicBuyingFragment.select(id);
                } else if (currentPosition == 1) {
                    lastPendingPosition = position;
                    typeSelectPosPending = id;
                    pendingBuyingFragment.select(id);
                }
            }
        };
        reAdapter.setListener(recyListener);
        recyclerView.setAdapter(reAdapter);
    }

    private void handleIntent() {
        Intent intent = getIntent();
        // Defaults to 0 when the launching intent has no mall id.
        mallId = intent.getLongExtra("mall_id_key", 0);
    }

    private void initTopBar() {
        topBar = (NavTopBar) findViewById(R.id.top_bar);
        topBar.setTopBarItemVisible(true, false, false, false, false);
        topBar.setTitleVisible(false);
        topBar.getIvLeftParent().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TBSUtil.ctrlClickedWithLocation(InstantPreferentialActivity.this, "GoBack", new Properties());
                finish();
            }
        });
    }

    private void initTabMenu() {
        // Insertion order fixes the tab indices: panic at 0, pending at 1, matching the
        // currentPosition checks elsewhere.
        mFragmentList = new ArrayList<Fragment>(2);

        Bundle panicParams = new Bundle();
        panicParams.putLong("mall_id_key", mallId);
        panicBuyingFragment.setArguments(panicParams);
        mFragmentList.add(panicBuyingFragment);

        Bundle pendingParams = new Bundle();
        pendingParams.putLong("mall_id_key", mallId);
        pendingBuyingFragment.setArguments(pendingParams);
        mFragmentList.add(pendingBuyingFragment);

        mIndicator = (MainNavigateTabIndicator) findViewById(R.id.id_my_indicator);
        mViewPager = (MainNavigateTabViewPager) findViewById(R.id.id_pager);
        mAdapter = new MainNavigateTabFragmentAdapter(getSupportFragmentManager(), mFragmentList);
        mViewPager.setAdapter(mAdapter);

        MainNavigateTab mainNavigateTab = new MainNavigateTab(mViewPager);

        // Tabs must be added in the same order as mFragmentList so indicator index and page index
        // agree.
        mainNavigateTab.addTab(R.string.panic_buying, 0, 0, android.R.color.transparent, R.layout.tab_attention_class_left);
        mainNavigateTab.addTab(R.string.pending_buying, 0, 0, android.R.color.transparent, R.layout.tab_attention_class_right);
        mIndicator.setNavigateTab(mainNavigateTab);

        mIndicator.setOnTabReselectedListener(mTabReselectedListener);
    }

    public void setCurrentViewPage(int position) {
        try {
            // Out-of-range positions fall back to 0; for example, 5 with two tabs becomes 0, and
            // so does -1. The catch also absorbs a null mIndicator.
            int curr = (position < 0 || (mIndicator != null && mIndicator.getMainNavigateTab() != null && position >= mIndicator.getMainNavigateTab().getTabs().size())) ? 0 : position;
            mIndicator.setCurrSelectedIndex(curr);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    private MainNavigateTabIndicator.OnTabReselectedListener mTabReselectedListener = new MainNavigateTabIndicator.OnTabReselectedListener() {
        @Override
        public void onTabReselected(int position) {
            // currentPosition changes only here, so onFinishData and tag clicks act on the tab
            // last reported by this listener.
            currentPosition = position;
            updateTabState(position);
        }
    };

    @TargetApi(11)
    private void updateTabState(int position) {

        // Both tab views are restyled on every switch: the chosen title turns red with the
        // highlighted background, and the other turns black on white.
        View attention = mIndicator.getTabView(0);
        View myTm = mIndicator.getTabView(1);

        TextView leftTextView = (TextView) attention.findViewById(R.id.navi_tab_title);
        TextView rightTextView = (TextView) myTm.findViewById(R.id.navi_tab_title);
        switch (position) {
            case 0:
                leftTextView.setTextColor(getResources().getColor(R.color.red));
                leftTextView.setBackgroundResource(R.drawable.instant_preferent_top_background);
                rightTextView.setTextColor(getResources().getColor(R.color.black));
                rightTextView.setBackgroundColor(Color.parseColor("#FFFFFF"));
                // Skipped before initListView; once the adapter exists, this swaps in this tab's
                // cached tags and restores its scroll position.
                if (reAdapter != null) {
                    updateCondition(leftTabTagDList, typeSelectPosPanic);
                    recyclerView.scrollToPosition(lastPanicPosition);
                }

                break;
            case 1:
                leftTextView.setTextColor(getResources().getColor(R.color.black));
                leftTextView.setBackgroundColor(Color.parseColor("#FFFFFF"));
                rightTextView.setTextColor(getResources().getColor(R.color.red));
                rightTextView.setBackgroundResource(R.drawable.instant_preferent_top_background);
                if (reAdapter != null) {
                    updateCondition(rightTabTagDList, typeSelectPosPending);
                    recyclerView.scrollToPosition(lastPendingPosition);
                }

                break;
        }
        // Logs a separate analytics event for each tab; other positions log nothing.
        if(0 == position){
            TBSUtil.ctrlClickedWithLocation(this, "TabNow",new Properties());
        }else if(1 == position){
            TBSUtil.ctrlClickedWithLocation(this, "TabLater", new Properties());
        }

    }


    /**
     * Shows the strip only for a non-empty list, replaces the adapter's contents, marks the tag
     * whose id equals position, and redraws.
     */
    private void updateCondition(List<TagInfo> data, long position) {
        if (!data.isEmpty()) {
            recyclerView.setVisibility(View.VISIBLE);
        } else {
            recyclerView.setVisibility(View.GONE);
        }
        taglist.clear();
        taglist.addAll(data);
        reAdapter.setSelectedTag(position);
        reAdapter.notifyDataSetChanged();
    }

    @Override
    public void onFinishData(List<TagInfo> list) {
        if (list != null) {
            if (currentPosition == 0) {
                // An unchanged list keeps the current selection. A different list resets the
                // selection to id 0 and replaces the cache. In both cases the strip is refreshed
                // and the fragment is told the selection again.
                if (leftTabTagDList.equals(list)) {
                } else {
                    typeSelectPosPanic = 0;
                    leftTabTagDList.clear();
                    leftTabTagDList.addAll(list);
                }
                updateCondition(leftTabTagDList, typeSelectPosPanic);
                panicBuyingFragment.select(typeSelectPosPanic);
            } else if (currentPosition == 1) {
                if (rightTabTagDList.equals(list)) {
                } else {
                    typeSelectPosPending = 0;
                    rightTabTagDList.clear();
                    rightTabTagDList.addAll(list);
                }
                updateCondition(rightTabTagDList, typeSelectPosPending);
                pendingBuyingFragment.select(typeSelectPosPending);
            }
        } else {
            // A null list only hides the strip; the cached lists and selections are kept.
            recyclerView.setVisibility(View.GONE);
        }

    }

    public int dip2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before truncating rounds to the nearest pixel: 10dp at density 1.5 gives
        // 15.5, which becomes 15, while 10.5dp gives 16.25, which becomes 16.
        return (int) (dpValue * scale + 0.5f);
    }
}
