/*
 * Shows the posts of one mall, grouped by tags, in a pull-to-refresh list under a header filled by
 * MiaobuLiveHeaderHelper. onCreateView works out the mall id, builds the header, tag strips and
 * list, then loadData asks the header helper for data. loadSuccess or loadFail is called back when
 * that request ends. loadSuccess filters the tags, selects the first one and asks FreshListHelper
 * for posts. Two linked tag strips are used: one inside the header and one pinned over the list,
 * and the visible one is switched from the scroll offset. Handlers for NewFreshThingsCreatedEvent
 * and MallSelectChangedEvent move the tag selection or reload for another mall, working on the
 * shared mallId, mallInfo, isHeadLoading and currentSelectedTag.
 */
package com.evtemex.fragment;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.ListView;

import com.taobao.uikit.extend.feature.features.SmoothScrollFeature;
import com.taobao.uikit.feature.view.TListView;
import com.evtemex.R;
import com.evtemex.activity.FreshNewsActivity;
import com.evtemex.activity.MainActivity;
import com.evtemex.activity.ScrollActivity;
import com.evtemex.business.QueryMiaoBuHeaderService;
import com.evtemex.business.datatype.FreshThingsInfo;
import com.evtemex.business.datatype.FreshThingsResult;
import com.evtemex.business.datatype.MallListInfo;
import com.evtemex.business.datatype.ScanResultInfo;
import com.evtemex.business.datatype.TagInfo;
import com.evtemex.eventbus.NewFreshThingsCreatedEvent;
import com.evtemex.helper.SearchHelper;
import com.evtemex.menu.MainNavigateState;
import com.evtemex.menu.MenuFragment;
import com.evtemex.model.FreshQueryTag;
import com.evtemex.model.MallSelectChangedEvent;
import com.evtemex.model.PersonalModel;
import com.evtemex.ui.view.TopBar;
import com.evtemex.ui.view.pulltorefreshview.PullToRefreshBase;
import com.evtemex.ui.view.pulltorefreshview.PullToRefreshListView;
import com.evtemex.utils.LogUtil;
import com.evtemex.utils.MiaoScan;
import com.evtemex.utils.UIUtils;
import com.evtemex.utils.ViewUtil;
import com.evtemex.utils.ut.TBSUtil;
import com.evtemex.view.FreshListHelper;
import com.evtemex.view.TagRecycleView;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Properties;

/**
 * @intro 秒不直播
 */
public class MiaobuLiveFragment extends BaseContainerFragment implements View.OnClickListener, MiaobuLiveHeaderHelper.HeadLoadCallBack, MenuFragment {
    /**
     * Request code that onActivityResult matches to recognize a returning scan result.
     */
    private static final int REQUEST_CODE_SCAN = 10001;
    private FreshListHelper mListViewHelper;
    private LayoutInflater mLayoutInflater;
    private MiaobuLiveHeaderHelper mHeadHelper;
    private PullToRefreshListView mPullRefresh;
    private TopBar homeTopBar;
    private long mallId;
    private String mallName;
    /**
     * Set true before each header request and cleared in loadSuccess, loadFail and on view or mall
     * reset, so loadData never starts a second request while one is pending.
     */
    private boolean isHeadLoading = false;
    private View.OnClickListener refreshListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // refreshList does nothing while no tag is selected, so the dialog is only paired with
            // a load when a tag exists.
            mActivity.showProgressDialog("");
            refreshList();
        }
    };
    private View mFeedBtn;
    private ViewGroup mHeaderView;
    private View mRootView;
    private ScrollActivity mActivity;
    /**
     * The header's poiInfo from the last successful load; it stays null until then, and both
     * loadData and onSearch branch on that null.
     */
    private MallListInfo.MallItemInfo mallInfo;
    /**
     * True only when the header returned more than one tag; onScrollTag does nothing to the strips
     * while it is false.
     */
    private boolean showTag = false;
    /**
     * Whether the pinned strip is showing, as decided by the last onScrollTag call; showPopWindow
     * reads it.
     */
    private boolean showBottomTagView = false;
    /**
     * Header height minus the in-header tag strip height, measured once in getPosition; 0 means
     * not yet measured, which onScrollTag treats as never showing the pinned strip.
     */
    private int headHeight = 0;
    private TagRecycleView topTagRecycle;
    private TagRecycleView bottomTagReycle;
    private int topRecycleHeight = 0;
    /**
     * One listener shared by both tag strips, so a choice in either strip goes through the same
     * selection and tracking path.
     */
    private TagRecycleView.TagListener tagListener = new TagRecycleView.TagListener() {
        @Override
        public void showPopWindow() {
            // The list is scrolled only while the in-header strip is in use; once the pinned strip
            // shows, the list is left where it is.
            if (!showBottomTagView) {
                scrollToTop();
            }
            Properties properties = getCommonProperties();
            TBSUtil.ctrlClickedWithLocation(getActivity(), "FreshNewsTabOthersUnfold", properties);
        }

        @Override
        public void selectTag(TagInfo tagInfo, boolean isMenu) {
            scrollToTop();
            setTag(tagInfo);
            Properties properties = getCommonProperties();
            properties.put("tagId", "" + tagInfo.id);
            properties.put("tagName", tagInfo.tagName);
            // Tracking source is "2" for a choice made from the popup menu and "1" for a tap on
            // the strip itself.
            if (isMenu) {
                properties.put("source", "2");
            } else {
                properties.put("source", "1");
            }
            TBSUtil.ctrlClickedWithLocation(getActivity(), "FreshNewsTabOthers", properties);
        }
    };
    private FreshListHelper.OnFreshThingsCallBack freshThingsCallBack = new FreshListHelper.OnFreshThingsCallBack() {
        @Override
        public void onFreshThingsCallBack(long creatorId) {

        }

        @Override
        public void onGetFreshThingsSuccess(FreshThingsResult freshInfo) {
        }
    };
    /**
     * Tags with isShow set, taken from the last successful header load; every index used by
     * tabToIndex, getNewTagIndex and getSameIndex points into this list.
     */
    private List<TagInfo> tagInfoList = null;
    /**
     * 记录当前选中的tag
     */
    private TagInfo currentSelectedTag = null;
    /**
     * Two values saved by UIUtils.getScrollPosition when scrolling stops; onViewCreated passes
     * element 0 and element 1 back to restoreScrollPosition.
     */
    private int[] mListViewscrollPosition;
    private static final int TAG_NEWS = 1;
    private static final int TAG_HOT = 2;
    private static final int TAG_FOLLOWED = 3;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The cast throws ClassCastException unless the host activity is a ScrollActivity.
        mActivity = (ScrollActivity) getActivity();
        Bundle bundle = getArguments();
        if (bundle != null) {
            mallId = bundle.getLong("mall_id_key", 0);
        }
        // An id of 0 means the argument was missing, so the last visited mall is used.
        if (mallId == 0) {
            mallId = PersonalModel.getInstance().getLastVisitMallId();
        }
        LogUtil.logInfo("MainNavigateTabFragmentAdapter", "MiaobuLiveFragment onCreate");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mLayoutInflater = inflater;
        // The mall is resolved in this order: the mall selected in MainActivity, then the mall id
        // argument, then the last visited mall. The id 0 means none was found.
        long oldMallId = mallId;
        mallId = 0;
        if (getCurrentSelectedMall() != null) {
            mallId = getCurrentSelectedMall().id;
        } else if (getArguments() != null) {
            mallId = getArguments().getLong("mall_id_key", 0);
        }
        if (mallId == 0) {
            mallId = PersonalModel.getInstance().getLastVisitMallId();
        }
        // The root view is kept across calls and rebuilt only on first use or when the mall
        // changed. For example, mall 5 before and mall 7 now rebuilds every view and reloads the
        // header, while 5 and 5 reuses the old view as it is.
        if (mRootView == null
                || oldMallId != mallId) {
            // Clearing these two fields is what lets loadData at the end of this block start a new
            // header request.
            mallInfo = null;
            isHeadLoading = false;
            mRootView = mLayoutInflater.inflate(R.layout.fragment_miaobu_live, container, false);
            // The previous helper is destroyed before a helper for the new mall id replaces it.
            if (mHeadHelper != null) {
                mHeadHelper.onDestroy();
            }
            mHeadHelper = new MiaobuLiveHeaderHelper(this, this, mallId);
            // The order matters: initHeaderView needs mHeadHelper, initTag looks up the top strip
            // inside mHeaderView, and initptrListView adds mHeaderView to the list.
            initFloatingMenu();
            initHeaderView();
            initTopBar();
            initTag();
            initptrListView();
            loadData();
        }
        // A reused root view can still be attached to its old container, and Android rejects
        // adding a view that already has a parent, so it is detached first.
        ViewGroup mParent = (ViewGroup) mRootView.getParent();
        if (mParent != null) {
            mParent.removeView(mRootView);
        }
        LogUtil.logInfo("MainNavigateTabFragmentAdapter", "MiaobuLiveFragment onCreateView");
        return mRootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        LogUtil.logInfo("MainNavigateTabFragmentAdapter", "MiaobuLiveFragment onResume");
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case REQUEST_CODE_SCAN:
                if (data != null) {
                    // The result comes back as a serializable ScanResultInfo under "scan_result",
                    // and only a non-empty code string is handed to MiaoScan.
                    ScanResultInfo result = (ScanResultInfo) data.getExtras().getSerializable("scan_result");
                    if (!TextUtils.isEmpty(result.codeString)) {
                        //处理扫描结果
                        new MiaoScan().handleScanResult(mActivity, result);
                    }
                }
                break;
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // A position exists only after the list has stopped scrolling at least once.
        if (mListViewscrollPosition != null) {
            UIUtils.restoreScrollPosition(mListViewHelper.listView, mListViewscrollPosition[0], mListViewscrollPosition[1]);
        }
    }

    /**
     * Returns the mall chosen in MainActivity. It returns null when the host is another activity
     * or nothing is chosen, which lets callers fall back to arguments.
     */
    private MallListInfo.MallItemInfo getCurrentSelectedMall() {
        if (getActivity() instanceof MainActivity) {
            MainActivity activity = (MainActivity) getActivity();
            MallListInfo.MallItemInfo selectedMallInfo = activity.getLastSelectMall();
            if (selectedMallInfo != null) {
                return selectedMallInfo;
            }
        }
        return null;
    }

    private void initptrListView() {
        mPullRefresh = (PullToRefreshListView) mRootView.findViewById(R.id.home_refresh_root);
        // Smooth scrolling is added only when the refreshable view is a TListView.
        if (mPullRefresh.getRefreshableView() instanceof TListView) {
            ((TListView) mPullRefresh.getRefreshableView()).addFeature(new SmoothScrollFeature());
        }
        mPullRefresh.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                // Pull-down reloads the header, not the list; loadSuccess then reselects the first
                // tag and reloads its posts.
                rebuildHeaderView();
            }

            @Override
            public void onLoadMore(PullToRefreshBase<ListView> refreshView) {
                // Loading more needs a selected tag. The "feedCnt" value sent to tracking is the
                // fixed string "10", not a counted value.
                if (null != currentSelectedTag) {
                    queryFreshThings(); // 加载下一页数据
                    Properties properties = getCommonProperties();
                    properties.put("tagName", currentSelectedTag.tagName);
                    properties.put("feedCnt", "10");
                    TBSUtil.ctrlClickedWithLocation(getActivity(), "FreshNewsFetch", properties);
                }
            }
        });
        // The header becomes list position 0; onScrollTag and insertNewInfo both count positions
        // from it.
        mPullRefresh.getRefreshableView().addHeaderView(mHeaderView);
        mListViewHelper = new FreshListHelper(this, getActivity(), mPullRefresh, mPullRefresh.getRefreshableView(), true);
        mListViewHelper.setCallBack(freshThingsCallBack);
    }

    /**
     * Clears the list through requestRefresh, then loads the selected tag with true as the last
     * argument, where queryFreshThings passes false.
     */
    private void refreshList() {
        if (null != currentSelectedTag) {
            mListViewHelper.requestRefresh();
            mListViewHelper.loadFreshThings(mallId, buildCondition(currentSelectedTag), true);
        }
    }

    private static String buildCondition(TagInfo tabInfo) {
        return FreshQueryTag.getQueryTagString(tabInfo);
    }

    /**
     * Unlike loadData there is no mallInfo check, isHeadLoading guard or progress dialog; a
     * request is always sent.
     */
    private void rebuildHeaderView() {
        isHeadLoading = true;
        mHeadHelper.loadData();
    }


    private void initTopBar() {
        homeTopBar = (TopBar) mRootView.findViewById(R.id.t_home_top_bar);
        homeTopBar.getIvRightParent().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onSearch();
            }
        });
        homeTopBar.setBackgroundColor(getResources().getColor(R.color.tool_bar_bg));
        homeTopBar.setTopBarItemVisible(false, false, false, false, true);
        homeTopBar.getIvRight().setText(R.string.topbar_search);
        MallListInfo.MallItemInfo selectedMallInfo = getCurrentSelectedMall();
        // Without a selected mall the title stays unset until the header callback writes the mall
        // name.
        if (selectedMallInfo != null) {
            homeTopBar.setTitle(selectedMallInfo.name);
        }
    }

    private void onSearch() {
        // Search needs header data; until it arrives only a toast is shown.
        if (null == mallInfo) {
            ViewUtil.showToast(getString(R.string.mall_get_red_envelopes_mesage_failed));
        } else {
            TBSUtil.ctrlClickedWithLocation(this, "Search", getCommonProperties());
            String poiId = null;
            String mallOutId = null;
            // Missing attributes leave both ids null, and the search is still opened.
            if (null != mallInfo.attributes) {
                poiId = mallInfo.attributes.gdPoiId;
                mallOutId = mallInfo.attributes.outdoor_table_id;
            }
            SearchHelper.openSearch(getActivity(), Long.valueOf(mallId), poiId, mallOutId, null);
        }
    }

    private Properties getCommonProperties() {
        // A new Properties object on each call, so callers can add keys without touching other
        // calls.
        Properties properties = new Properties();
        properties.put("mallId", "" + mallId);
        return properties;
    }

    private void initHeaderView() {
        // Inflated without a parent; the helper's view goes into header_container, and the whole
        // group is later added as a list header.
        mHeaderView = (ViewGroup) mLayoutInflater.inflate(R.layout.fragment_miaobu_live_header, null);
        mHeadHelper.createHeaderView();
        View headView = mHeadHelper.getHeaderView();
        FrameLayout groupLabelLiyout = (FrameLayout) mHeaderView.findViewById(R.id.header_container);
        groupLabelLiyout.addView(headView);
    }

    private void initFloatingMenu() {
        mFeedBtn = mRootView.findViewById(R.id.btn_feed);
        mFeedBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes the mall id and, when attributes exist, the POI id to FreshNewsActivity.
                Bundle bundle = new Bundle();
                bundle.putLong("mall_id_key", mallId);
                if (null != mallInfo.attributes) {
                    bundle.putString("GD_MALL_ID_KEY", mallInfo.attributes.gdPoiId);
                }
                startActivity(FreshNewsActivity.class, bundle, false);
                userTrackSendFreshNews();
            }
        });
    }

    private void userTrackSendFreshNews() {
        Properties mProperties = new Properties();
        mProperties.put("mallId", "" + mallId);
        TBSUtil.ctrlClickedWithLocation(this, "FreshNewsFeedCreateNew", mProperties);
    }

    protected void startActivity(Class activityClass, Bundle params, boolean forResult) {
        Intent intent = new Intent();
        // Null params leave the intent without extras; the target is always set explicitly from
        // activityClass.
        if (params != null) {
            intent.putExtras(params);
        }
        intent.setClass(getActivity(), activityClass);
        startActivity(intent);
    }

    @Override
    public boolean onBackPressed() {
        // Returning false leaves back presses unhandled here.
        return false;
    }

    @Override
    public void loadSuccess(QueryMiaoBuHeaderService.MiaoBuHeaderModel retModel) {
        // The raw feedTagList goes to bindTag, while onHeaderDataQueryCallback selects from the
        // isShow-filtered copy.
        mActivity.setStatusBarDark(false);
        isHeadLoading = false;
        onHeaderDataQueryCallback(retModel);
        bindTag(retModel.feedTagList);
    }

    private void onHeaderDataQueryCallback(QueryMiaoBuHeaderService.MiaoBuHeaderModel retModel) {
        // poiInfo is read without a null check, so a success callback must carry it.
        mallInfo = retModel.poiInfo;
        mallName = retModel.poiInfo.name;
        homeTopBar.setTitle(mallName);
        // Availability is judged on the list after it is filtered by isShow.
        List<TagInfo> freshThingList = filterTabData(retModel.feedTagList);
        boolean dataAvailable = (freshThingList.size() > 0) ? true : false;
        if (dataAvailable) {
            // Footer views from the previous load are removed before the new list is loaded, so
            // footers do not pile up.
            clearLifeCircel();
            tagInfoList = freshThingList;
            // Example: tags A (isShow false), B and C filter to [B, C], so B is selected and
            // loaded, and both pull directions are enabled.
            currentSelectedTag = freshThingList.get(0);
            mListViewHelper.requestRefresh();
            mPullRefresh.setNoMoreData(false);
            mPullRefresh.setAutoLoad(true);
            queryFreshThings();
            pullBoth();
        } else {
            // With no visible tag, the dialog and spinner are stopped, loading more is disabled,
            // and only pull-down stays so the header can be retried.
            mActivity.dismissProgressDialog();
            currentSelectedTag = null;
            mPullRefresh.onRefreshComplete();
            mPullRefresh.setNoMoreData(true);
            mPullRefresh.setAutoLoad(false);
            pullFromStart();
        }
        // A new scroll listener is set on every header load and replaces the one before it.
        setListViewScollListenter();
        updateFloatingMenu(dataAvailable);
    }

    private void queryFreshThings() {
        mListViewHelper.loadFreshThings(mallId, buildCondition(currentSelectedTag), false);
    }

    private void setListViewScollListenter() {
        mListViewHelper.listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView absListView, int i) {
                // Events are forwarded to mPullRefresh before they are handled here, so
                // pull-to-refresh still receives them.
                mPullRefresh.onScrollStateChanged(absListView, i);
                switch (i) {
                    case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
                        // On idle, the offset is saved for onViewCreated and the visible position
                        // range is marked as viewed.
                        mListViewscrollPosition = UIUtils.getScrollPosition(mListViewHelper.listView);
                        int startIndex = absListView.getFirstVisiblePosition();
                        int endIndex = absListView.getLastVisiblePosition();
                        mListViewHelper.markViewed(startIndex, endIndex); //标记屏幕上能看见的数据ID
                        break;
                }
            }

            @Override
            public void onScroll(AbsListView absListView, int i, int i2, int i3) {
                mPullRefresh.onScroll(absListView,i, i2, i3);
                onScrollTag(absListView, i, i2, i3);
            }
        });
    }

    /**
     * Only the pull-down gesture stays enabled; loading more from the end is turned off.
     */
    private void pullFromStart() {
        mPullRefresh.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
    }

    /**
     * Both pull-down refresh and load-more at the end are enabled.
     */
    private void pullBoth() {
        mPullRefresh.setMode(PullToRefreshBase.Mode.BOTH);
    }

    private void clearLifeCircel() {
        View footViewTemp;
        // Each footer view recorded by the helper is removed from the list, then the record is
        // emptied so none is removed twice.
        for (Iterator<View> footIterator = mListViewHelper.footerViews
                .iterator(); footIterator.hasNext(); ) {
            footViewTemp = footIterator
                    .next();
            mListViewHelper.listView.removeFooterView(footViewTemp);
        }
        mListViewHelper.footerViews.clear();
    }

    private List<TagInfo> filterTabData(List<TagInfo> list) {
        // Always returns a new list, which is empty for null or empty input and keeps only tags
        // whose isShow is set.
        List<TagInfo> tagInfoList = new ArrayList<TagInfo>();
        if (list != null && list.size() > 0) {
            TagInfo tagInfo;
            for (int i = 0; i < list.size(); i++) {
                tagInfo = list.get(i);
                if (tagInfo.isShow) {
                    tagInfoList.add(tagInfo);
                }
            }
        }
        return tagInfoList;
    }

    @Override
    public void loadFail(int error) {
        // The error code is not used; every failure resets the same state and keeps only
        // pull-down, so the user can retry.
        isHeadLoading = false;
        mPullRefresh.onRefreshComplete();
        pullFromStart();
        mActivity.dismissProgressDialog();
        mActivity.setStatusBarDark(false);
    }

    @Override
    public void tabOnPause() {
        // The dark status bar is restored on every pause, but page tracking and submitting viewed
        // items happen only while this fragment is the current tab.
        mActivity.setStatusBarDark(true);
        if (MainNavigateState.getInstance().isCurrentFragment(this)) {
            TBSUtil.pageDisappearWithLocation(this);
            mListViewHelper.submitViewed();
        }
    }

    @Override
    public void tabOnResume() {
        // Tracking runs only when this fragment is the current tab, and mallId is attached as a
        // page property.
        if (MainNavigateState.getInstance().isCurrentFragment(this)) {
            TBSUtil.trackPageAppear(this);
            TBSUtil.updatePageProperties2(this, getCommonProperties());
        }
    }

    private void loadData() {
        // Nothing is sent once header data exists or while a request is pending.
        if (mallInfo == null && !isHeadLoading) {
            mActivity.showProgressDialog("");
            isHeadLoading = true;
            mHeadHelper.loadData();
        }
    }

    private void insertNewInfo(FreshThingsInfo info) {
        mListViewHelper.insertThing(info);
        // On API 11 and above, after a 300 ms delay, position 1 (the first row after the header)
        // is placed just under the top bar. For example, a 120 px top bar puts it at 118 px.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            mListViewHelper.listView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    int height = homeTopBar.getHeight() - 2;
                    mListViewHelper.listView.setSelectionFromTop(1, height);
                }
            }, 300);
        }
    }

    /**
     * Returns the index of the first tag that reports isNewTag, or -1 when the list is null, empty
     * or has none.
     */
    private int getNewTagIndex() {
        if (tagInfoList != null) {
            int tagSize = tagInfoList.size();
            if (tagSize > 0) {
                for (int index = 0; index < tagSize; index++) {
                    if (tagInfoList.get(index).isNewTag()) {
                        return index;
                    }
                }
            }
        }
        return -1;
    }

    /**
     * The index must be valid in tagInfoList. The top strip gets setSelectTag and the pinned strip
     * gets setTag with the same tag.
     */
    private void tabToIndex(int index) {
        scrollToTop();
        topTagRecycle.setSelectTag(tagInfoList.get(index));
        bottomTagReycle.setTag(tagInfoList.get(index));
    }

    /**
     * Compares the post's groupIdentifier tagId with each tag's tagId cast to int; returns -1 when
     * any of the three inputs is null or no tag matches.
     */
    private int getSameIndex(FreshThingsInfo info) {
        if (tagInfoList != null && info != null && null != info.groupIdentifier) {
            int tagSize = tagInfoList.size();
            if (tagSize > 0) {
                for (int index = 0; index < tagSize; index++) {
                    TagInfo tagInfo = tagInfoList.get(index);
                    if (info.groupIdentifier.tagId == (int) tagInfo.tagId) {
                        return index;
                    }
                }
            }
        }
        return -1;
    }

    /**
     * The feed button shows only when at least one visible tag was loaded.
     */
    private void updateFloatingMenu(boolean dataAvalable) {
        if (dataAvalable) {
            mFeedBtn.setVisibility(View.VISIBLE);
        } else {
            mFeedBtn.setVisibility(View.GONE);
        }
    }

    private void getPosition(View view) {
        // Waits for a layout in which both the header and the top strip have non-zero heights,
        // then stores them and unregisters, so this runs once. For example, a 600 px header with a
        // 100 px strip gives headHeight 500.
        view.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                if (view.getHeight() != 0 && topTagRecycle.getHeight()!=0) {
                    topRecycleHeight = topTagRecycle.getHeight();
                    view.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    headHeight = view.getHeight() - topRecycleHeight;
                }
            }
        });
    }

    private void bindTag(List<TagInfo> tagList) {
        // With zero or one tag the in-header strip is hidden and showTag stays false, so
        // onScrollTag never shows the pinned strip either.
        showTag = tagList != null && tagList.size() > 1;
        if (showTag) {
            topTagRecycle.setVisibility(View.VISIBLE);
            topTagRecycle.bindData(tagList);
            bottomTagReycle.setVisibility(View.GONE);
            // The pinned strip gets the same data and listener as the header strip but starts
            // hidden until onScrollTag shows it.
            bottomTagReycle.bindData(tagList);

            topTagRecycle.setListener(tagListener);
            bottomTagReycle.setListener(tagListener);
        } else {
            topTagRecycle.setVisibility(View.GONE);
        }
    }

    private void initTag() {
        topTagRecycle = (TagRecycleView) mHeaderView.findViewById(R.id.head_tag_view);
        // The top strip scrolls with the header, while the pinned strip sits in the root view;
        // each is linked to the other.
        bottomTagReycle = (TagRecycleView) mRootView.findViewById(R.id.tag_view);
        topTagRecycle.setRelationTag(bottomTagReycle);
        bottomTagReycle.setRelationTag(topTagRecycle);
        topTagRecycle.setPopAllText(getString(R.string.mioabu_pop_all_text));
        bottomTagReycle.setPopAllText(getString(R.string.mioabu_pop_all_text));
        getPosition(mHeaderView);
    }

    private void onScrollTag(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        if (showTag && bottomTagReycle != null && topTagRecycle != null) {
            boolean showBottomTag = false;
            // A first visible position of 1 or more means the header has scrolled fully off
            // screen.
            if (firstVisibleItem >= 1) {
                showBottomTag = true;
            }
            if (!showBottomTag) {
                if (headHeight == 0) {
                    showBottomTag = false;
                } else {
                    // Example: headHeight 500 and a first child top of -520 give a distance of
                    // 520, which is more than 500, so the pinned strip shows.
                    int scrollYDistance = 0;
                    if (view.getChildCount() > 0 && view.getChildAt(0) != null) {
                        scrollYDistance = view.getChildAt(0).getTop();
                    }
                    scrollYDistance = -scrollYDistance;
                    if (scrollYDistance > headHeight) {
                        showBottomTag = true;
                    } else {
                        showBottomTag = false;
                    }
                }
            }
            if (showBottomTag) {
                // INVISIBLE rather than GONE keeps the header strip's space, so the header height
                // and headHeight offsets stay the same.
                topTagRecycle.setVisibility(View.INVISIBLE);
                bottomTagReycle.setVisibility(View.VISIBLE);
            } else {
                topTagRecycle.setVisibility(View.VISIBLE);
                bottomTagReycle.setVisibility(View.GONE);
            }
            showBottomTagView = showBottomTag;
        } else {
            showBottomTagView = false;
        }
    }

    private void scrollToTop() {
        // Posted to the handler so the selection change runs after the current event finishes.
        handler.post(new Runnable() {
            @Override
            public void run() {
                ListView scrollView = mPullRefresh.getRefreshableView();
                // Position 0 is the header, and a top of -headHeight scrolls it up by that amount.
                // With headHeight 500, the header's top 500 px go above the list edge.
                scrollView.setSelectionFromTop(0, -headHeight);
            }
        });
    }

    private void setTag(TagInfo tagInfo) {
        // Choosing the tag that is already selected does not reload.
        if (!tagInfo.equals(currentSelectedTag)) {
            currentSelectedTag = tagInfo;
            mActivity.showProgressDialog("");
            refreshList();
        }
    }


    public void onEventMainThread(NewFreshThingsCreatedEvent event) {
        boolean needRequest = false;
        // A new post is handled only when a tag is selected and the post belongs to this mall with
        // a group identifier.
        if (currentSelectedTag != null&&event.freshThings != null && event.freshThings.mallId == mallId && null != event.freshThings.groupIdentifier) {
            // A post in the selected tag is inserted in place; otherwise the first tag marked new
            // is chosen, then the tag matching the post.
            if (event.freshThings.tagId == (int) currentSelectedTag.tagId) {  //和选中的Tab对上
                insertNewInfo(event.freshThings);
                needRequest = true;
            } else {
                int newTagIndex = getNewTagIndex(); //当前选页是否有new
                if (newTagIndex >= 0) {
                    tabToIndex(newTagIndex);
                    needRequest = true;
                } else {
                    int index = getSameIndex(event.freshThings); //现有tag列表是否有对应的tag
                    // A match at index 0 fails this test but still ends at tabToIndex(0) below,
                    // since needRequest stays false.
                    if (index > 0) {
                        tabToIndex(index);
                        needRequest = true;
                    }
                }
            }
        }
        // Every unmatched case, including a post from another mall, switches to the first tag when
        // any tags exist.
        if (!needRequest && tagInfoList != null && tagInfoList.size() > 0) {
            tabToIndex(0);
        }
    }

    public void onEvent(MallSelectChangedEvent mMallSelectChangedEvent) {
        // Selection index 1 closes the host activity; choosing the current mall again does
        // nothing.
        if (mMallSelectChangedEvent.selectedIndex == 1) {
            if (getActivity() != null) {
                getActivity().finish();
            }
        } else if (mallId != mMallSelectChangedEvent.mallId) {
            mallId = mMallSelectChangedEvent.mallId;
            // Clearing mallInfo and isHeadLoading resets header state; the destroyed helper is
            // reused with the new id through setMallId, and only a missing helper is created anew.
            mallInfo = null;
            isHeadLoading = false;
            if (mHeadHelper != null) {
                mHeadHelper.onDestroy();
            }
            if (mHeadHelper == null) {
                mHeadHelper = new MiaobuLiveHeaderHelper(MiaobuLiveFragment.this, this, mallId);
                mHeadHelper.createHeaderView();
            } else {
                mHeadHelper.setMallId(mallId);
            }
            rebuildHeaderView();
        }
    }
}
