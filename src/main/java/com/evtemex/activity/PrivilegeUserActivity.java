/*
 * Shows the current user's privileges in a pull-to-refresh list: a header grid of base privileges,
 * a description text and a list of per-mall privilege groups, loaded one page at a time. Each
 * request builds a parameter object from the stored city code, the location and the user id, and
 * replaces any earlier business object. The shared mHandler receives the result message, advances
 * mPageCurr and merges the data through updatePrivilegeUserInfo. mLoadingAction is set before
 * every request and tells the merge whether to replace the data or append to it. Taps in either
 * adapter go to openPrivilegeDetail, which picks a detail screen by offer type.
 */
package com.evtemex.activity;

import android.content.Intent;
import android.graphics.drawable.StateListDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.evtemex.R;
import com.evtemex.adapter.PrivilegeBaseAdapter;
import com.evtemex.adapter.PrivilegeMallAdapter;
import com.evtemex.business.QueryPrivilegeUserBusiness;
import com.evtemex.business.datatype.PrivilegeItemInfo;
import com.evtemex.business.datatype.PrivilegeMallInfo;
import com.evtemex.business.datatype.PrivilegeUserParam;
import com.evtemex.business.mtop.MtopTaobaoTaojieMyPrivilegeResponseData;
import com.evtemex.db.SharePreferenceHelper;
import com.evtemex.model.PersonalModel;
import com.evtemex.ui.view.InsideGridView;
import com.evtemex.ui.view.TopBar;
import com.evtemex.ui.view.pulltorefreshview.PullToRefreshBase;
import com.evtemex.ui.view.pulltorefreshview.PullToRefreshListView;
import com.evtemex.utils.LogUtil;
import com.evtemex.utils.UIHelper;
import com.evtemex.utils.ViewUtil;
import com.evtemex.utils.gaode.LocationUtils;
import com.evtemex.utils.ut.TBSUtil;

import java.util.ArrayList;
import java.util.Properties;

public class PrivilegeUserActivity extends ScrollActivity implements PullToRefreshBase.OnRefreshListener,
        UIHelper.onDialogCancelListener {

    private static String TAG = "PrivilegeUserActivity";

    private QueryPrivilegeUserBusiness mQueryPrivilegeUserBusiness;

    private MtopTaobaoTaojieMyPrivilegeResponseData mPrivilegeUserResult;

    /**
     * Offer type codes compared with PrivilegeItemInfo.offerType in openPrivilegeDetail: 1 and 4
     * open the base screen, 2 opens the mall screen, and 3 and 5 do nothing.
     */
    private static final int PRIV_TYPE_ONLY_SHOW = 1;

    private static final int PRIV_TYPE_UMP_COUPON = 2;

    private static final int PRIV_TYPE_ALIPAY_RED_PAK = 3;

    private static final int PRIV_TYPE_PARKING = 4;

    private static final int PRIV_TYPE_KUAIDI_RED_PAK = 5;

    /**
     * INIT makes updatePrivilegeUserInfo clear and refill both the grid and the list, MORE only
     * appends mall groups, and IDLE holds only before the first request.
     */
    enum LoadingAction {
        LOADING_IDLE, LOADING_INIT, LOADING_MORE
    }

    private LoadingAction mLoadingAction = LoadingAction.LOADING_IDLE;

    /**
     * Page length and stride of the offset; with 10, page 2 starts at item 20.
     */
    private int mPageSize = 10;
    /**
     * Index of the last page loaded successfully; -1 means none yet, so requesting mPageCurr + 1
     * asks for page 0.
     */
    private int mPageCurr = -1;
    private boolean mHaveNext = true;

    private PullToRefreshListView mRefreshView;
    private ListView mListView;
    private ArrayList<PrivilegeMallInfo> mListData;
    private PrivilegeMallAdapter mListAdap;
    private View mEmptyView;
    private TextView mTextView;

    private InsideGridView mBaseView;
    private ArrayList<PrivilegeItemInfo> mBaseData;
    private PrivilegeBaseAdapter mBaseAdap;
    private TextView mPrivilegeMallDisc;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_privilege_user);

        initView();
        initListView();

        // The first load uses INIT so the empty grid and list are filled fresh.
        mLoadingAction = LoadingAction.LOADING_INIT;
        requestPrivilegeUserInfo(mPageCurr + 1);

        showProgressDialog(getString(R.string.is_loding));

        setDialogCancelListener(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        LogUtil.logInfo(TAG, "Enter stop");
        // Leaving the screen for good drops any request still running, and its object is released.
        if (mQueryPrivilegeUserBusiness != null) {
            mQueryPrivilegeUserBusiness.destroy();
            mQueryPrivilegeUserBusiness = null;
        }
    }

    @Override
    public void onRefresh(PullToRefreshBase refreshView) {
        LogUtil.logInfo(TAG, "Enter onRefresh");
        // Resetting to -1 makes the request ask for page 0 with start 0, and INIT makes the merge
        // replace what was shown.
        mPageCurr = -1;
        mHaveNext = true;
        mLoadingAction = LoadingAction.LOADING_INIT;
        requestPrivilegeUserInfo(mPageCurr + 1);
    }

    @Override
    public void onLoadMore(PullToRefreshBase refreshView) {
        LogUtil.logInfo(TAG, "Enter onLoadMore");
        // Asks for the page after the last successful one; if the previous request failed,
        // mPageCurr did not advance, so the same page is asked for again.
        mLoadingAction = LoadingAction.LOADING_MORE;
        requestPrivilegeUserInfo(mPageCurr + 1);
    }

    /**
     * 初始化视图
     */
    private void initView() {
        final TopBar topBar = (TopBar) findViewById(R.id.top_bar);
        topBar.setTopBarItemVisible(true, false, false, false, false);
        topBar.getIvLeftParent().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TBSUtil.ctrlClickedWithLocation(PrivilegeUserActivity.this, "GoBack", new Properties());
                finish();
            }
        });
        topBar.setTitle("喵福利");
    }

    private void initListView() {
        // The header is inflated with no parent and added at 148 as a non-selectable row, so it
        // sits above the adapter's items in the ListView.
        View mHeadView = LayoutInflater.from(this).inflate(R.layout.header_privilege_user, null);

        initBaseView(mHeadView);
        mPrivilegeMallDisc = (TextView) mHeadView.findViewById(R.id.privilege_mall_disc);

        mRefreshView = (PullToRefreshListView) findViewById(R.id.pull_refresh_view);
        mRefreshView.setOnRefreshListener(this);
        mListView = mRefreshView.getRefreshableView();
        mListView.setDividerHeight(0);
        mListView.addHeaderView(mHeadView, null, false);
        mListData = new ArrayList<PrivilegeMallInfo>();
        mListAdap = new PrivilegeMallAdapter(this, mListData);
        mListView.setAdapter(mListAdap);
        mEmptyView = findViewById(R.id.list_empty);
        mTextView = (TextView) findViewById(R.id.abnormal_note);
        mListAdap.setOnItemClickListener(new PrivilegeMallAdapter.OnItemClickListener() {
            @Override
            public void onClick(View view, int position) {
                LogUtil.logInfo(TAG, "On item clicked, index:" + position);
                // The ListView counts rows placed before the adapter's items, such as mHeadView,
                // so the adapter position is shifted by 2 to bring the tapped mall group to the
                // top.
                mListView.setSelectionFromTop(position + 2, 0);
            }
        });

        mListAdap.setOnPrivClickListener(new PrivilegeMallAdapter.OnPrivClickListener() {
            @Override
            public void onClick(View view, int position, int privIndex) {
                LogUtil.logInfo(TAG, "On privilege clicked, index:" + position + " privIndex:" + privIndex);
                // position indexes mListData and privIndex indexes that mall's privileges list, so
                // both must match what the adapter currently shows.
                PrivilegeMallInfo baseInfo = mListData.get(position);
                PrivilegeItemInfo item = baseInfo.privileges.get(privIndex);
                openPrivilegeDetail(item);
            }
        });
    }

    private void initBaseView(View header) {
        mBaseView = (InsideGridView) header.findViewById(R.id.privilege_base_grid);

        // A StateListDrawable with no states is set as the selector, so the grid draws no pressed
        // or selected highlight.
        StateListDrawable myGrid = new StateListDrawable();
        mBaseView.setSelector(myGrid);
        mBaseData = new ArrayList<PrivilegeItemInfo>();
        mBaseAdap = new PrivilegeBaseAdapter(this, mBaseData);
        mBaseView.setAdapter(mBaseAdap);
        mBaseAdap.setOnItemClickListener(new PrivilegeBaseAdapter.OnItemClickListener() {
            @Override
            public void onClick(View view, int position) {
                LogUtil.logInfo(TAG, "On item clicked, position: " + position);
                PrivilegeItemInfo item = mBaseData.get(position);
                openPrivilegeDetail(item);
            }
        });
    }

    private void requestPrivilegeUserInfo(int pageIndex) {
        PrivilegeUserParam param = new PrivilegeUserParam();
        // The city code comes from shared preferences with "0571" as fallback, and the coordinates
        // fall back to "0" when no location is known.
        param.setCityCode(
                SharePreferenceHelper.getInstance().getPreferences().getString("CITY_CODE_KEY",
                        "0571"));
        param.setPosX(LocationUtils.getLongitudeOrDefault("0"));
        param.setPosY(LocationUtils.getLatitudeOrDefault("0"));
        // The offset is pageSize * pageIndex: page 0 starts at 0, page 1 at 10.
        param.setStart(mPageSize * pageIndex);
        param.setLength(mPageSize);
        param.setUserId(PersonalModel.getInstance().getCurrentUserId());

        // Only the latest request stays live; a refresh started during a load-more destroys the
        // earlier business object before the new one is created.
        if (mQueryPrivilegeUserBusiness != null) {
            mQueryPrivilegeUserBusiness.destroy();
            mQueryPrivilegeUserBusiness = null;
        }

        // Results arrive through mHandler, which was created with the activity and so runs its
        // messages on the main thread.
        mQueryPrivilegeUserBusiness = new QueryPrivilegeUserBusiness(mHandler, this);
        mQueryPrivilegeUserBusiness.queryPrivilegeUser(param);
    }

    private void updatePrivilegeUserInfo() {
        // A null result leaves every view unchanged.
        if (mPrivilegeUserResult != null) {
            // The base grid is only rebuilt on INIT; later pages do not touch it.
            if (mLoadingAction == LoadingAction.LOADING_INIT) {
                mBaseData.clear();
                ArrayList<PrivilegeItemInfo> list = mPrivilegeUserResult.basePrivileges;
                for (int i = 0; i < list.size(); i++) {
                    mBaseData.add(list.get(i));
                }
                mBaseAdap.notifyDataSetChanged();
            }

            // The mall description is taken from the latest page on every success and parsed as
            // HTML.
            mPrivilegeMallDisc.setText(Html.fromHtml(mPrivilegeUserResult.mall_word));

            // On MORE the new groups are added after the existing ones, e.g. after two pages of 10
            // the list holds 20.
            if (mLoadingAction == LoadingAction.LOADING_INIT) {
                mListData.clear();
            }

            ArrayList<PrivilegeMallInfo> mallList = mPrivilegeUserResult.mallPrivileges;
            for (int i = 0; i < mallList.size(); i++) {
                mListData.add(mallList.get(i));
            }

            mListAdap.notifyDataSetChanged();
        }
    }

    private void openPrivilegeDetail(PrivilegeItemInfo info) {
        int offerType = 0;
        long privilegeId = 0;
        Intent intent = new Intent();

        offerType = info.offerType;
        privilegeId = info.id;
        // Items with needReceive only show a toast, whatever their offer type.
        if (info.needReceive) { // app暂不支持领取
            ViewUtil.showToast(getString(R.string.privilege_user_app_unsupported));
        } else {
            // Both screens that open get the id under "trans_privilege_id_key", and a tracking
            // event is sent before startActivity.
            switch (offerType) {
                case PRIV_TYPE_ONLY_SHOW:
                case PRIV_TYPE_PARKING:
                    intent.setClass(this, PrivilegeBaseActivity.class);
                    intent.putExtra("trans_privilege_id_key", privilegeId);
                    sendUserTrack("PrivilegeBasicEnter", privilegeId);
                    startActivity(intent);
                    break;
                case PRIV_TYPE_ALIPAY_RED_PAK:
                    break;
                case PRIV_TYPE_UMP_COUPON:
                    intent.setClass(getBaseContext(), PrivilegeMallActivity.class);
                    intent.putExtra("trans_privilege_id_key", privilegeId);
                    sendUserTrack("PrivilegeMallEnter", privilegeId);
                    startActivity(intent);
                    break;
                case PRIV_TYPE_KUAIDI_RED_PAK:
                default:
                    break;
            }
        }
    }

    @Override
    public void onDialogCancel() {
        if (mQueryPrivilegeUserBusiness != null) {
            mQueryPrivilegeUserBusiness.destroy();
            mQueryPrivilegeUserBusiness = null;
        }
    }

    private Handler mHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            int what = msg.what;
            // Every message dismisses the dialog and ends the refresh animation before its case
            // runs, so the spinner also stops on failure.
            dismissProgressDialog();
            mRefreshView.onRefreshComplete();
            switch (what) {
                case 80057:
                    LogUtil.logInfo(TAG, "Getting user privilege info success");
                    mPrivilegeUserResult = (MtopTaobaoTaojieMyPrivilegeResponseData) msg.obj;
                    // This is the only place mPageCurr advances, so paging continues from the last
                    // successful page.
                    mPageCurr++;
                    updatePrivilegeUserInfo();
                    LogUtil.logInfo(TAG,
                            "The base privilege size: " + mPrivilegeUserResult.basePrivileges.size());
                    LogUtil.logInfo(TAG,
                            "The mall privilege size: " + mPrivilegeUserResult.mallPrivileges.size());
                    break;
                case 80059:
                    LogUtil.logInfo(TAG, "Getting user privilege info no data");
                    mTextView.setText(getString(R.string.privilege_user_get_null));
                    break;
                case 39313:
                    // Only this case attaches the empty view; the other failure cases only change
                    // the note text.
                    mListView.setEmptyView(mEmptyView);
                    mTextView.setText(getString(R.string.no_net));
                    break;
                case 80058:
                    LogUtil.logInfo(TAG, "Getting user privilege info failed");
                    mTextView.setText(getString(R.string.privilege_user_get_failed));
                    break;
            }
        }
    };

    /**
     * Sends a click event named pageName, with the location, carrying the privilege id as a string
     * property "privilegeId".
     */
    private void sendUserTrack(String pageName, long pid) {
        Properties properties = new Properties();

        properties.put("privilegeId", "" + pid);

        TBSUtil.ctrlClickedWithLocation(this, pageName, properties);
    }

}
