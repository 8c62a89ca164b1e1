/*
 * Shows a mall's home page as a pull-to-refresh list. A pull, a retry or a matching event calls
 * queryMallDetail, which shows a progress dialog and sends the reply to detailHandler. A
 * successful reply binds the detail to the adapter and the toolbar, then starts the activity query
 * and the first page of guess items. Guess replies come back through the guessView callbacks,
 * which turn the refresh layout's load-more on or off. hasSuccessGetData is shared by the scroll
 * listener and the failure path: it decides whether the outer toolbar is forced visible and
 * whether a failure shows the error page or only a toast.
 */
package com.evtemex.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.ListView;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshFooter;
import com.scwang.smartrefresh.layout.api.RefreshHeader;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.scwang.smartrefresh.layout.listener.OnMultiPurposeListener;
import com.evtemex.R;
import com.evtemex.activity.MainActivity;
import com.evtemex.adapter.NewMallPoiAdapter;
import com.evtemex.business.QueryGuessService;
import com.evtemex.business.QueryNewMallDetailBusiness;
import com.evtemex.business.datamanager.GetPoiActivityInfoService;
import com.evtemex.business.datamanager.bean.ResponseParameter;
import com.evtemex.business.datamanager.callback.CallBack;
import com.evtemex.business.datatype.MallDetailParam;
import com.evtemex.business.datatype.MallDetailResult2;
import com.evtemex.business.datatype.ScanResultInfo;
import com.evtemex.eventbus.BackgroundToForgroundEvent;
import com.evtemex.eventbus.GetGiftSuccessEvent;
import com.evtemex.eventbus.MallDismissProgressEvent;
import com.evtemex.eventbus.MallPoiOnScanEvent;
import com.evtemex.eventbus.MallPoiOnSearchEvent;
import com.evtemex.eventbus.MallPoiSelectCityEvent;
import com.evtemex.eventbus.MallShowProgressEvent;
import com.evtemex.eventbus.MemberOpenSuccessEvent;
import com.evtemex.helper.MallNewTopbarHelper;
import com.evtemex.manager.MallHomeManager;
import com.evtemex.model.PersonalModel;
import com.evtemex.presenter.MallGuessPresenter;
import com.evtemex.presenter.MallGuessPresenterImpl;
import com.evtemex.presenter.MallGuessView;
import com.evtemex.utils.LogUtil;
import com.evtemex.utils.MiaoScan;
import com.evtemex.utils.ViewUtil;
import com.evtemex.utils.component.SafeHandler;
import com.evtemex.utils.component.SafeHandlerCallBack;
import com.evtemex.view.CommonStatusView;
import com.evtemex.view.MallRefreshHeader;
import com.evtemex.view.WhiteToolBar;

import java.util.Random;

public class NewMallHomeFragment extends MallParentFragment {

    private final static String TAG = "NewMallHome";

    private View mRootView;

    private QueryNewMallDetailBusiness mQueryMallDetailBusiness;
    SmartRefreshLayout pullToRefreshListView;
    private ListView listView;
    private MallRefreshHeader refresHeader;
    private CommonStatusView statusView;
    private WhiteToolBar outerToolBar;
    private ImageView guessTopView;
    private NewMallPoiAdapter poiAdapter;
    /**
     * Fallback hint strings for the refresh header, used when the mall detail has no wishes;
     * setRefreshHeaderTint picks one at random, so with seven entries nextInt(7) gives an index
     * from 0 to 6.
     */
    private static final int[] refreshHintTextArray = new int[]{R.string.pull_refresh_0,
            R.string.pull_refresh_1,R.string.pull_refresh_2,R.string.pull_refresh_3,R.string.pull_refresh_4,
            R.string.pull_refresh_5,R.string.pull_refresh_6};


    /**
     * Holds the last object delivered for event 61012 or 61013, even a null one.
     * setRefreshHeaderTint reads it later for the wishes list.
     */
    MallDetailResult2 mallDetailResult;
    boolean loadDataSuccess = false;

    /**
     * Runs for each reply of the detail business. Only what == 61012 counts as success; 61013,
     * 39313 and every other code fall through to refreshGetDataFail. The refresh spinner and the
     * progress dialog are closed in both cases, through a runnable posted to the inherited
     * handler.
     */
    private SafeHandlerCallBack detailBusinessCallBack = new SafeHandlerCallBack() {

        @Override
        public void handleMessage(Message message) {
            boolean bSuccess = false;
            int nEvent = message.what;
            if (nEvent == 61012) {
                mallDetailResult = (MallDetailResult2) message.obj;
                // mallInfo is updated only when poiInfo is present; otherwise it keeps its
                // previous value, while mallDetailResult is replaced either way.
                if (mallDetailResult != null && mallDetailResult.poiInfo!=null) {
                    mallInfo = mallDetailResult.poiInfo.poiInfo;
                }

                loadDataSuccess = true;
                bSuccess = true;
            } else if (nEvent == 61013) {
                mallDetailResult = (MallDetailResult2) message.obj;
                if (mallDetailResult != null) {
                    int err = mallDetailResult.errCode;
                }
            } else if(nEvent == 39313) {
                bSuccess = false;
            }
            if (bSuccess) {
                refreshGetDataSuccess();
            } else {
                refreshGetDataFail();
            }
            handler.post(new Runnable() {
                @Override
                public void run() {
                    pullToRefreshListView.finishRefresh();
                    mActivity.dismissProgressDialog();
                }
            });
        }
    };
    /**
     * Handler given to every new QueryNewMallDetailBusiness, so all detail replies reach
     * detailBusinessCallBack.
     */
    private SafeHandler detailHandler = new SafeHandler(this.detailBusinessCallBack);
    /**
     * Set true on the first successful detail load and never reset here. From then on failures
     * only toast, and isOuterWhiteBarShown stops forcing the toolbar visible.
     */
    private boolean hasSuccessGetData = false;


    /**
     * Presenter view for the guess list. A first-page success replaces the items and a load-more
     * success appends them. An empty or failed first page, or a network error, shows the empty
     * guess state. An empty load-more marks the end of the list.
     */
    private MallGuessView guessView = new MallGuessView() {

        @Override
        public void setPresenter(MallGuessPresenter presenter) {
            bindPresenter(presenter);
        }

        private void bindPresenter(MallGuessPresenter presenter) {
        }

        @Override
        public void showProgress() {

        }

        @Override
        public void dismissProgress() {

        }

        @Override
        public void getListSuccess(QueryGuessService.QueryGuessResponse detail) {
            refreshGuess(detail);
        }

        @Override
        public void refreshEmptyList() {
            refreshGuessFail();
        }

        @Override
        public void loadMoreListSuccess(QueryGuessService.QueryGuessResponse detail) {
            addGuess(detail);
        }

        @Override
        public void loadMoreListFail() {
        }

        @Override
        public void getListFail() {
            refreshGuessFail();
        }

        @Override
        public void netWorkError() {
            refreshGuessFail();
        }

        @Override
        public void loadMoreEmpty() {
            setGuessNoMore();
        }

        @Override
        public void finishLoadMore() {
            pullToRefreshListView.finishLoadmore();
        }
    };
    /**
     * Must come after guessView, because instance fields initialize in declaration order and the
     * presenter is built with that view.
     */
    private MallGuessPresenter guessPresenter = new MallGuessPresenterImpl(guessView);


    public NewMallHomeFragment() {
        // Required empty public constructor
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        LogUtil.logInfo("switchFragment", "NewMallHomeFragment onCreateView : ");
        super.onCreateView(inflater, container, savedInstanceState);
        // The root view is inflated once and then reused, so initView and its listeners run only
        // on the first onCreateView.
        if(mRootView == null) {
            mRootView = mLayoutInflater.inflate(R.layout.fragment_new_mall_home, container, false);
            initView();
        }
        // The detail is queried here only for malls that MallHomeManager reports as V3 while the
        // inherited hasChanged flag is set; otherwise the reused list keeps its content until a
        // refresh or an event.
        if(MallHomeManager.getInstance().isV3Mall(mallId)){
            if(hasChanged ){
                queryMallDetail();
            }
        }
        // A reused root view may still be attached to the old container, and Android throws if a
        // view that already has a parent is added again, so it is detached first.
        if (null != mRootView) {
            ViewGroup vg = (ViewGroup)mRootView.getParent();
            if (null != vg) {
                vg.removeView(mRootView);
            }
        } else {
            mRootView = new View(mActivity);
        }
        return mRootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (poiAdapter != null) {
            poiAdapter.destroy();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 10001 is handled: the extras carry a ScanResultInfo under
        // "scan_result", and a non-empty codeString is passed to MiaoScan.
        switch (requestCode){
            case 10001:
                if(data != null) {
                    Bundle bundle = data.getExtras();
                    ScanResultInfo info = (ScanResultInfo) bundle.getSerializable("scan_result");
                    if(!TextUtils.isEmpty(info.codeString)) {
                        new MiaoScan().handleScanResult(mActivity, info);
                    }
                }
                break;
        }
    }

    /**
     * Finds the views, wires the error view's retry to a fresh detail query and attaches the
     * adapter. The toolbar and the refresh listener are set up only while the fragment is added,
     * since setRefreshHeaderTint needs getString.
     */
    private void initView() {
        pullToRefreshListView = (SmartRefreshLayout) mRootView.findViewById(R.id.home_refresh_root);
        listView = (ListView) mRootView.findViewById(R.id.home_refresh_list);
        refresHeader = (MallRefreshHeader)mRootView.findViewById(R.id.v_refreshHeader);
        statusView = (CommonStatusView)mRootView.findViewById(R.id.v_error);
        guessTopView = (ImageView)mRootView.findViewById(R.id.ic_guesss_top);
        statusView.setListener(new CommonStatusView.StatusListener() {
            @Override
            public void retry() {
                queryMallDetail();
            }
        });

        // Removes the list's built-in separators entirely.
        listView.setDivider(null);
        listView.setDividerHeight(0);
        setListViewScrollListener();

        poiAdapter = new NewMallPoiAdapter(mActivity, this, mallId);
        listView.setAdapter(poiAdapter);
        if(isAdded()) {
            initTopbar();
            initRefresh();
        }
    }

    private void initRefresh() {
        setRefreshHeaderTint();

        pullToRefreshListView.setOnMultiPurposeListener(new OnMultiPurposeListener() {
            @Override
            public void onHeaderPulling(RefreshHeader header, float percent, int offset, int bottomHeight, int extendHeight) {
            }

            @Override
            public void onHeaderReleasing(RefreshHeader header, float percent, int offset, int bottomHeight, int extendHeight) {
                // percent 0 means the header has fully retracted. After 300 ms a new random hint
                // is chosen, so the next pull can show different text.
                if(percent == 0)
                {
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            setRefreshHeaderTint();
                        }
                    }, 300);
                }
            }

            @Override
            public void onHeaderStartAnimator(RefreshHeader header, int headerHeight, int extendHeight) {

            }

            @Override
            public void onHeaderFinish(RefreshHeader header, boolean success) {

            }

            @Override
            public void onFooterPulling(RefreshFooter footer, float percent, int offset, int bottomHeight, int extendHeight) {

            }

            @Override
            public void onFooterReleasing(RefreshFooter footer, float percent, int offset, int bottomHeight, int extendHeight) {

            }

            @Override
            public void onFooterStartAnimator(RefreshFooter footer, int footerHeight, int extendHeight) {

            }

            @Override
            public void onFooterFinish(RefreshFooter footer, boolean success) {

            }

            @Override
            public void onLoadmore(RefreshLayout refreshlayout) {
                // A pull-up fetches the next guess page only; load-more stays disabled until a
                // first guess page has succeeded.
                queryMoreGuess();
            }

            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                // A pull-down reloads the whole page; on success refreshGetDataSuccess clears the
                // adapter and restarts guesses from the first page.
                queryMallDetail();
            }

            @Override
            public void onStateChanged(RefreshLayout refreshLayout, RefreshState oldState, RefreshState newState) {

            }
        });
    }

    private void initTopbar() {
        outerToolBar = (WhiteToolBar)mRootView.findViewById(R.id.top_bar_outer);
        MallNewTopbarHelper.setupToolbar(outerToolBar);
    }

    /**
     * Uses a random entry of the mall's wishes when the loaded detail has a non-empty list, else a
     * random built-in string; with three wishes, nextInt(3) picks index 0, 1 or 2. It returns
     * early when the fragment is not added, because getString would throw on a detached fragment.
     */
    private void setRefreshHeaderTint()
    {
        if(isAdded()==false)
        {
            return;
        }
        Random r = new Random();
        if(null != mallDetailResult && null != mallDetailResult.poiInfo && null != mallDetailResult.poiInfo.poiInfo
                && null != mallDetailResult.poiInfo.poiInfo.wishes && mallDetailResult.poiInfo.poiInfo.wishes.size() > 0){
            int nIndex = r.nextInt(mallDetailResult.poiInfo.poiInfo.wishes.size());
            refresHeader.setTintText(mallDetailResult.poiInfo.poiInfo.wishes.get(nIndex));
        } else {
            int nRand = r.nextInt(refreshHintTextArray.length);
            refresHeader.setTintText(getString(refreshHintTextArray[nRand]));
        }
    }

    private void setListViewScrollListener() {
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {

            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // getChildAt(0) is the first visible row, not adapter position 0; the toolbar
                // check runs only once a row is laid out.
                View firstChild = view.getChildAt(0);
                if(firstChild != null) {
                    LogUtil.logInfo(TAG, "pos :" + firstChild.getBottom());
                    setOuterTopbar(view);
                }

                // The back-to-top button shows from the fourth adapter position on: first visible
                // 2 hides it, 3 shows it.
                if(firstVisibleItem >= 3){
                    guessTopView.setVisibility(View.VISIBLE);
                } else {
                    guessTopView.setVisibility(View.GONE);
                }
            }
        });

        guessTopView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The jump runs after pending work in the list's message queue. It targets adapter
                // position 1, not the very top row.
                listView.post(new Runnable() {
                    @Override
                    public void run() {
                        listView.setSelection(1);
                    }
                });
            }
        });
    }

    private void setOuterTopbar(AbsListView view) {
        if(isOuterWhiteBarShown(view)){
            outerToolBar.setVisibility(View.VISIBLE);
        } else {
            outerToolBar.setVisibility(View.GONE);
        }
    }

    /**
     * Before any successful load the outer toolbar is always shown. After that, the second visible
     * child decides. If there is none, the toolbar is hidden. If it is a WhiteToolBar whose bottom
     * is at least its own height, it is hidden too. For a 120 px bar, bottom 150 hides it, while
     * bottom 80 or any other child type shows it.
     */
    private boolean isOuterWhiteBarShown(AbsListView view) {
        if(hasSuccessGetData == false){
            return true;
        }
        if(view != null) {
            View second = view.getChildAt(1);
            if(second == null)
            {
                return false;
            }
            if ((second instanceof WhiteToolBar)&&(second.getBottom() >= second.getHeight())) {
                return  false;
            }
            return true;
        }
        return false;
    }

    /**
     * Shows the progress dialog, which the detail callback dismisses. Any earlier business has
     * cancelListener called and is dropped before a new one is built around detailHandler.
     */
    private void queryMallDetail() {
        mActivity.showProgressDialog("");

        MallDetailParam mallDetailParam = new MallDetailParam();
        mallDetailParam.mallId = mallId;
        mallDetailParam.userId = PersonalModel.getInstance().getCurrentUserId();

        if (mQueryMallDetailBusiness != null) {
            mQueryMallDetailBusiness.cancelListener();
            mQueryMallDetailBusiness = null;
        }

        mQueryMallDetailBusiness = new QueryNewMallDetailBusiness(detailHandler, mActivity);
        mQueryMallDetailBusiness.queryNewMallDetail(mallDetailParam);
    }

    /**
     * Order matters here. The adapter is cleared before the new detail is bound, and only then are
     * the activity and the first guess page requested, so their replies bind into the rebuilt
     * list. Setting hasSuccessGetData here also moves later failures to the toast path.
     */
    final void refreshGetDataSuccess() {
        poiAdapter.clear();
        hasSuccessGetData = true;
        MallNewTopbarHelper.bindMallInfo(outerToolBar, mallDetailResult);
        statusView.setNomralStatus();
        poiAdapter.bind(mallDetailResult);
        queryPoiActivity();
        queryGuess();
    }

    /**
     * Before the first success, the full-page error view with its retry button is shown.
     * Afterwards the current content stays and only a toast appears.
     */
    final void refreshGetDataFail() {
        if(hasSuccessGetData) {
            //tip
            ViewUtil.showToast("数据获取失败，请稍后重试");
        } else {
            statusView.setErrorStaus();
        }
    }

    private void queryPoiActivity() {
        // The result is bound only when the response data and its model are both non-null; a
        // timeout leaves the adapter as it was.
        GetPoiActivityInfoService.getPoiActivityInfo(PersonalModel.getInstance().getCurrentUserId(), mallId, new CallBack(null) {
            @Override
            public void onResult(ResponseParameter parameter) {
                GetPoiActivityInfoService.GetPoiActivityInfoResponse theData = (GetPoiActivityInfoService.GetPoiActivityInfoResponse)parameter.getMtopBaseReturn().getData();
                if(theData != null && theData.model!=null) {
                    refreshPoiActivity(theData);
                }
            }

            @Override
            public void onTimeout(ResponseParameter parameter) {

            }
        });
    }

    private void refreshPoiActivity(GetPoiActivityInfoService.GetPoiActivityInfoResponse data) {
        poiAdapter.bind(data.model);
    }

    private void queryGuess() {
        // Requests the first guess page for this mall; the reply arrives through guessView.
        guessPresenter.getGuessModels(true,mallId);
    }

    private void queryMoreGuess() {
        guessPresenter.loadMoreGuessModels();
    }

    private void refreshGuess(QueryGuessService.QueryGuessResponse response) {
        poiAdapter.bindGuess(response);
        // Each arriving guess page turns auto and manual load-more back on.
        pullToRefreshListView.setEnableAutoLoadmore(true);
        pullToRefreshListView.setEnableLoadmore(true);
    }

    private void addGuess(QueryGuessService.QueryGuessResponse response) {
        poiAdapter.addGuess(response);
        pullToRefreshListView.setEnableAutoLoadmore(true);
        pullToRefreshListView.setEnableLoadmore(true);
    }

    private void setGuessNoMore(){
        poiAdapter.setGuessNoMore();
        // Both load-more modes are switched off at the end of the list, or on failure below.
        // Pull-up stays inert until another guess page arrives.
        pullToRefreshListView.setEnableAutoLoadmore(false);
        pullToRefreshListView.setEnableLoadmore(false);
    }


    private void refreshGuessFail() {
        poiAdapter.bindGuessEmpty();
        pullToRefreshListView.setEnableAutoLoadmore(false);
        pullToRefreshListView.setEnableLoadmore(false);
    }

    private boolean isLoadSuccessAndCurrentPage() {
        // True only after a successful load while the host is a MainActivity whose current index
        // is 0.
        return hasSuccessGetData && mActivity instanceof MainActivity && ((MainActivity) mActivity).getCurrentIndex() == 0;
    }


    /**
     * Each onEvent overload is chosen by its event type; scan and search forward to the inherited
     * onScan and onSearch.
     */
    public void onEvent(MallPoiOnScanEvent event) {
        onScan();
    }

    public void onEvent(MallPoiOnSearchEvent event) {
        onSearch();
    }

    public void onEvent(MallPoiSelectCityEvent event) {

    }

    public void onEvent(BackgroundToForgroundEvent event) {
        if (event.reason.equals(mActivity.getClass().getSimpleName())) {
        }
    }

    /**
     * Lets other components show or hide this activity's shared progress dialog.
     */
    public void onEvent(MallShowProgressEvent event){
        mActivity.showProgressDialog("");
    }

    public void onEvent(MallDismissProgressEvent event){
        mActivity.dismissProgressDialog();
    }

    public void onEvent(GetGiftSuccessEvent event){
        // A gift or membership success whose id equals mallId reloads the whole page, so the new
        // state is fetched from the server.
        if(event.giftId==mallId){
            queryMallDetail();
        }
    }

    public void onEvent(MemberOpenSuccessEvent event){
        if(event.memberId==mallId){
            queryMallDetail();
        }
    }

}
