/*
 * Shows a mall's home page as a pull-to-refresh list, with a header built by HomeHeaderHelper
 * above a POI list from MallPoiAdapter and more items added by MallGuessHelper on load-more.
 * onCreateView builds the view only for malls that MallHomeManager does not mark as V3, and reuses
 * the cached root until the mall id changes. The header helper reports back through loadSuccess,
 * loadFail and loadComplete. On success the toolbar is bound, the adapter refreshed, guess loading
 * started, the scroll listener attached and load-more enabled. isHeadLoading stops onResume from
 * sending a second detail request while one is running, and loadComplete clears it.
 */
package com.evtemex.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.ListView;

import com.taobao.uikit.extend.feature.features.SmoothScrollFeature;
import com.taobao.uikit.feature.view.TListView;
import com.evtemex.R;
import com.evtemex.activity.MainActivity;
import com.evtemex.adapter.MallPoiAdapter;
import com.evtemex.business.datatype.MallDetailResult2;
import com.evtemex.business.datatype.ScanResultInfo;
import com.evtemex.eventbus.BackgroundToForgroundEvent;
import com.evtemex.eventbus.SuccesOpenBindCardEvent;
import com.evtemex.helper.MallGuessHelper;
import com.evtemex.helper.MallNewTopbarHelper;
import com.evtemex.manager.MallHomeManager;
import com.evtemex.menu.MainNavigateState;
import com.evtemex.menu.MenuFragment;
import com.evtemex.poplayer.TimerTrigger.TimerTrigger;
import com.evtemex.ui.view.pulltorefreshview.PullToRefreshBase;
import com.evtemex.ui.view.pulltorefreshview.PullToRefreshListView;
import com.evtemex.utils.LogUtil;
import com.evtemex.utils.MiaoScan;
import com.evtemex.utils.ViewUtil;
import com.evtemex.utils.ut.TBSUtil;
import com.evtemex.view.TagRecycleView;
import com.evtemex.view.WhiteToolBar;

public class MallHomeFragment extends MallParentFragment implements HomeHeaderHelper.HeadLoadCallBack, MenuFragment {
    private static final String TAG = "MallHomeFragment";
    /**
     * Looked up from the layout on each rebuild and exposed through getFixedTagView, so it is null
     * until the first non-V3 onCreateView.
     */
    private TagRecycleView fixedTagView;

    public TagRecycleView getFixedTagView() {
        return fixedTagView;
    }

    /**
     * Kept across onCreateView calls so the same view tree is returned while the mall id stays the
     * same.
     */
    private View mRootView;
    private ViewGroup mHeaderView;
    private WhiteToolBar toolBar;
    MallPoiAdapter poiAdapter;
    private HomeHeaderHelper mHeadHelper;
    /**
     * Set true by rebuildHeaderView and cleared in loadComplete; onResume checks it before asking
     * for mall detail again.
     */
    private boolean isHeadLoading = false;
    /**
     * Written by loadSuccess and loadFail and read by isLoadSuccessAndCurrentPage.
     */
    private boolean isHeadLoadSuccess = false;
    private PullToRefreshListView mPullRefresh;
    private MallGuessHelper guessHelper;
    private ImageView guessTopView;
    /**
     * Last visibleItemCount reported by the list's onScroll.
     */
    private int visibleCount = 0;

    public PullToRefreshListView getPullRefresh(){
        return mPullRefresh;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LogUtil.logInfo("switchFragment", "MallHomeFragment onCreateView : ");
        // Must run first, because the parent resolves mallId and hasChanged, and both are read on
        // the next line.
        super.onCreateView(inflater, container, savedInstanceState);

        // A rebuild happens for a non-V3 mall on first creation, or after a mall switch. mallInfo
        // and the load flags are cleared so the new mall's header starts from scratch.
        if (!MallHomeManager.getInstance().isV3Mall(mallId) && (mRootView == null || hasChanged)) {
            mallInfo = null;
            isHeadLoading = false;
            isHeadLoadSuccess = false;
            mRootView = mLayoutInflater.inflate(R.layout.fragment_mall_home, container, false);
            fixedTagView = (TagRecycleView) mRootView.findViewById(R.id.v_fixed_tag);
            // The header must exist before initptrListView, because initListView adds mHeaderView
            // to the list.
            initHeaderView();
            initTopBar();
            initptrListView();
        } else if (MallHomeManager.getInstance().isV3Mall(mallId) && hasChanged) {
            mRootView = null;
        }

        // A view can have only one parent, so a reused root is detached from its old container
        // first; otherwise adding it again throws IllegalStateException.
        if (mRootView != null) {
            ViewGroup parent = (ViewGroup) mRootView.getParent();
            if (parent != null) {
                parent.removeView(mRootView);
            }
        } else {
            // When nothing was built, for example a V3 mall on first creation, an empty View is
            // returned so onCreateView never returns null.
            mRootView = new View(mActivity);
        }

        return mRootView;
    }

    /**
     * True only after a successful header load while MainActivity hosts this fragment and shows
     * tab index 0.
     */
    public boolean isLoadSuccessAndCurrentPage() {
        return isHeadLoadSuccess
                && (mActivity instanceof MainActivity)
                && ((MainActivity)mActivity).getCurrentIndex() == 0;

    }

    private void initTopBar() {
        toolBar = (WhiteToolBar) mRootView.findViewById(R.id.t_home_top_bar);
        toolBar.right1(R.string.topbar_ma_icon);
        toolBar.right2(R.string.topbar_search);
        toolBar.right3(R.string.topbar_scan);
        toolBar.right1Text(R.string.topbar_ma_text);
        toolBar.right2Text(R.string.topbar_search_text);
        toolBar.right3Text(R.string.topbar_scan_text);

        toolBar.listener(new WhiteToolBar.ToolListener() {
            @Override
            public void clickLogo() {

            }

            @Override
            public void clickRight(int view) {
                // The index matches right1 to right3 as set above: 1 opens the membership code, 2
                // opens search and 3 opens scan. Any other value is ignored.
                switch (view) {
                    case 1:
                        onMa();
                        break;
                    case 2:
                        onSearch();
                        break;
                    case 3:
                        onScan();
                        break;
                }
            }

            @Override
            public void clickTitle() {

            }

        });
    }

    /**
     * Any earlier helper is stopped and destroyed before a new one is made for the current mallId,
     * so a mall switch does not leave the old header running.
     */
    private void initHeaderView() {
        if (mHeadHelper != null) {
            mHeadHelper.onStop();
            mHeadHelper.onDestroy();
            mHeadHelper = null;
        }
        mHeadHelper = new HomeHeaderHelper(this, this, mallId);
        mHeadHelper.showHeader();
        mHeaderView = mHeadHelper.getHeaderView();
    }

    private void initptrListView() {
        mPullRefresh = (PullToRefreshListView) mRootView.findViewById(R.id.home_refresh_root);
        mPullRefresh.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {

            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                // Pulling down fetches the mall detail again, and pulling up asks the guess helper
                // for more items.
                rebuildHeaderView();
            }

            @Override
            public void onLoadMore(PullToRefreshBase<ListView> refreshView) {
                if (guessHelper != null) {
                    guessHelper.loadMoreGuessModels();
                }
            }
        });

        // Must come before MallGuessHelper is created, because initListView creates the poiAdapter
        // that the helper receives.
        initListView();

        guessHelper = new MallGuessHelper(mallId, mActivity, mPullRefresh, poiAdapter);
        // Load-more stays off until loadSuccess turns it on.
        guessHelper.updateRefreshMode(false);

        guessTopView = (ImageView) mRootView.findViewById(R.id.ic_guesss_top);
        guessTopView.setVisibility(View.GONE);
        guessTopView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The jump to position 0 (the header row) is posted to the list's queue instead of
                // being done inside the click.
                mPullRefresh.getRefreshableView().post(new Runnable() {
                    @Override
                    public void run() {
                        mPullRefresh.getRefreshableView().setSelection(0);
                    }
                });
            }
        });
    }

    private void rebuildHeaderView() {
        // Marked before the request so onResume does not start a duplicate one; the guess footer
        // is removed before the data is fetched again.
        isHeadLoading = true;
        mHeadHelper.refreshMallDetail();
        guessHelper.removeFooterIfPresent();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    /**
     * 处理商场数据返回的具体逻辑
     *
     * @param result
     */
    private void onHeaderDataQueryCallback(MallDetailResult2 result) {
        // mallInfo is set first, because refreshWithDetailResult reads it to decide on the
        // member-code button and onSearch refuses to run while it is null.
        mallInfo = result.poiInfo.poiInfo;
        MallNewTopbarHelper.bindMallInfo(toolBar, result);
        guessHelper.loadGuessModels();
        //POI 列表刷新
        refreshWithDetailResult(result);
    }

    /**
     * Each scroll event is forwarded to mPullRefresh and to the header helper as well as handled
     * here; loadSuccess attaches this listener again on each success.
     */
    private void setListViewScollListenter() {
        mPullRefresh.getRefreshableView().setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                mPullRefresh.onScrollStateChanged(view, scrollState);
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                mPullRefresh.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
                // With the header at position 0, firstVisibleItem 0 hides the back-to-top button,
                // while 3 means the header has scrolled off and the button shows.
                if (firstVisibleItem >= 1) {
                    guessTopView.setVisibility(View.VISIBLE);
                } else {
                    guessTopView.setVisibility(View.GONE);
                }

                visibleCount = visibleItemCount;
                mHeadHelper.onListScrolled(view, firstVisibleItem, visibleItemCount, totalItemCount);
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only scan results are handled. The extras carry a ScanResultInfo under "scan_result",
        // and an empty code string is dropped before MiaoScan sees it.
        switch (requestCode) {
            case REQUEST_CODE_SCAN:
                if (data != null) {
                    Bundle bundle = data.getExtras();
                    ScanResultInfo codeScanResultInfo = (ScanResultInfo) bundle.getSerializable("scan_result");

                    String codeString = codeScanResultInfo.codeString;
                    if (!TextUtils.isEmpty(codeString)) {
                        MiaoScan miaoscan = new MiaoScan();
                        miaoscan.handleScanResult(mActivity, codeScanResultInfo);
                    }
                }
                break;
        }
    }

    @Override
    public void tabOnPause() {
        if(mHeadHelper != null){
            mHeadHelper.onPause();
        }
        mActivity.setStatusBarDark(true);
        if (MainNavigateState.getInstance().isCurrentFragment(this)) {
            TBSUtil.pageDisappearWithLocation(this);
        }
    }

    @Override
    public void tabOnResume() {
        if(mHeadHelper != null){
            mHeadHelper.onResume();
        }

        if (MainNavigateState.getInstance().isCurrentFragment(this)) {
            TBSUtil.trackPageAppear(this);
            TBSUtil.updatePageProperties2(this, getCommonProperties());
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        mActivity.setStatusBarDark(true);
    }


    @Override
    public void onResume() {
        super.onResume();

        tabOnResume();
        // Retries the detail fetch when no mall info arrived yet and no request is running, such
        // as after a loadFail, which leaves mallInfo null.
        if ((this.mallInfo == null) && (this.mHeadHelper != null) && !isHeadLoading) {
            this.mHeadHelper.refreshMallDetail();
        }
    }

    public void onEvent(BackgroundToForgroundEvent event) {
    }

    @Override
    public void onPause() {
        super.onPause();
        // tabOnPause runs before the header helper is stopped.
        tabOnPause();
        if(mHeadHelper != null){
            mHeadHelper.onStop();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mActivity.dismissProgressDialog();
        if (mPullRefresh != null) {
            // Clears the refresh listener so pull gestures no longer call back into this fragment,
            // then destroys the header helper.
            mPullRefresh.setOnRefreshListener((PullToRefreshBase.OnRefreshListener) null);
        }
        if (mHeadHelper != null) {
            mHeadHelper.onDestroy();
        }
    }

    @Override
    public boolean onBackPressed() {
        boolean handled = false;
        if (mActivity.isPoplayerPoped()
                && TimerTrigger.instance.getCallback() != null) {
            TimerTrigger.instance.getCallback()
                    .onPause(mActivity, "mallPoi", String.valueOf(mallId));
            handled = true;
        }
        return handled;
    }

    @Override
    public void loadSuccess(MallDetailResult2 result) {
        isHeadLoadSuccess = true;
        this.onHeaderDataQueryCallback(result);
        setListViewScollListenter();
        guessHelper.updateRefreshMode(true);
    }

    @Override
    public void loadFail(int errCode) {
        isHeadLoadSuccess = false;
        if (errCode == 606) {
            ViewUtil.showToast("商场正在建设中。。。");
        } else if(errCode == 2) {
            ViewUtil.showToast("网络环境有问题,请稍后再试。。。");
        } else {
            ViewUtil.showToast("加载失败,请刷新再试。。。");
        }
    }

    @Override
    public void loadComplete() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                mPullRefresh.onRefreshComplete();
                mActivity.setStatusBarDark(false);
                isHeadLoading = false;
            }
        });
    }

    /**
     * Starts activity c, adding the bundle as extras only when it is not null.
     */
    protected void startActivity(Class c, Bundle bundle, boolean supportTranslucent) {
        Intent intent = new Intent();
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        intent.setClass(getActivity(), c);
        startActivity(intent);
    }

    /**
     * Rebuilds the header only for the mall this fragment shows and only while it is not
     * finishing.
     */
    public void onEvent(SuccesOpenBindCardEvent successOpenBindCardEvent) {
        if (!isFinishing() && successOpenBindCardEvent.memberInfo.mallId == mallId) {
            rebuildHeaderView();
        }
    }

    public MallPoiAdapter getAdapter() {
        return poiAdapter;
    }

    /**
     * The header is added before setAdapter, which older ListView versions require.
     * SmoothScrollFeature is added only when the list is a TListView.
     */
    private void initListView() {
        mPullRefresh.getRefreshableView().setDivider(null);
        mPullRefresh.getRefreshableView().setDividerHeight(0);
        mPullRefresh.getRefreshableView().addHeaderView(mHeaderView);
        if (mPullRefresh.getRefreshableView() instanceof TListView) {
            TListView listView = (TListView) mPullRefresh.getRefreshableView();
            listView.addFeature(new SmoothScrollFeature());
        }
        poiAdapter = new MallPoiAdapter(this, mallId);
        mPullRefresh.getRefreshableView().setAdapter(poiAdapter);
    }

    /**
     * The member-code button is hidden only when attributes exist and say supportMemberCard is
     * false; a null mallInfo or null attributes leave it visible.
     */
    private void refreshWithDetailResult(MallDetailResult2 mResult) {
        poiAdapter.refreshWithDetailInfo(mResult);
        //不支持会员卡的商场隐藏会员码按钮
        if (mallInfo != null
                && mallInfo.attributes != null
                && !mallInfo.attributes.supportMemberCard) {
            toolBar.setRight1Gone();
        }
    }
}
