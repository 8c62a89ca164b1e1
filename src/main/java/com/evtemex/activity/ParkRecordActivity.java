/*
 * Shows the user's parking-fee payment records in a pull-to-refresh list, loaded page by page from
 * GetParkRecordListBusiness. The first page is requested from seqId 0, and each load-more request
 * starts from the seqId of the last record already held. Results come back to the shared handler,
 * which appends records to mListData, the same list the adapter renders. Tapping a row's rule link
 * opens H5CommonActivity with that row's rule URL. Tapping the record itself requests an auth URL
 * and opens it in a web view.
 */
package com.evtemex.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.evtemex.R;
import com.evtemex.adapter.ParkRecordAdapter;
import com.evtemex.business.GetParkRecordListBusiness;
import com.evtemex.business.MtopTaobaoTaojieGetParkRecordListResponseData;
import com.evtemex.business.MtopTaobaoTaojieParkAuthUrlResponseData;
import com.evtemex.business.ParkAuthUrlBusiness;
import com.evtemex.business.datatype.GetParkRecordInfo;
import com.evtemex.model.PersonalModel;
import com.evtemex.ui.view.TopBar;
import com.evtemex.ui.view.pulltorefreshview.PullToRefreshBase;
import com.evtemex.ui.view.pulltorefreshview.PullToRefreshListView;
import com.evtemex.utils.ut.TBSUtil;

import java.util.ArrayList;
import java.util.Properties;

/**
 * 缴停车费清单界面
 */
public class ParkRecordActivity extends ScrollActivity {
    private TopBar topBar;
    private PullToRefreshListView mPullToRefreshListView;
    private ParkAuthUrlBusiness mParkAuthUrlBusiness;
    /**
     * Backing list shared by reference with ParkRecordAdapter, so each change here must be
     * followed by notifyDataSetChanged before the list reflects it.
     */
    private ArrayList<GetParkRecordInfo> mListData = new ArrayList<GetParkRecordInfo>();
    private ParkRecordAdapter mAdapter;
    private GetParkRecordListBusiness mGetParkRecordListBusiness;
    private ListView mListView;
    /**
     * Number of records asked for per request, for both the first page and each load-more page.
     */
    private long pageSize = 20L;

    private TextView mTextView;
    private View mEmptyView;
    /**
     * Page titles passed to H5CommonActivity under title_key.
     */
    private final static String chargeRule = "收费规则";
    private final static String chargeRecord = "缴费记录";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_parkrecord);
        initViews();
        // Loads the first page as soon as the views and adapter exist; the handler needs mAdapter
        // and the empty view already set up.
        requestParkRecordList();
    }

    private void initViews() {
        topBar = (TopBar) findViewById(R.id.park_record_topbar);
        topBar.setTopBarItemVisible(true, false, false, false, false);
        topBar.getIvLeftParent().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TBSUtil.ctrlClickedWithLocation(ParkRecordActivity.this, "GoBack", new Properties());
                finish();
            }
        });
        topBar.setTitle("缴停车费记录");
        mPullToRefreshListView = (PullToRefreshListView) findViewById(R.id.pull_refresh_list);
        mPullToRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                // Clears the old rows and notifies the adapter first, so the reloaded first page
                // is not appended after stale records.
                mListData.clear();
                mAdapter.notifyDataSetChanged();
                requestParkRecordList();
                // Ends the refresh indicator after a fixed 1000 ms whether or not the request has
                // answered; results still arrive later through the handler.
                new Handler() {
                    @Override
                    public void handleMessage(Message msg) {
                        super.handleMessage(msg);
                        mPullToRefreshListView.onRefreshComplete();
                    }
                }.sendEmptyMessageDelayed(0, 1000);
            }

            @Override
            public void onLoadMore(PullToRefreshBase<ListView> refreshView) {
                // Load-more needs a cursor: it runs only when at least one record is held and the
                // last one has a non-empty seqId, otherwise only the indicator is reset.
                if (mListData.size() > 0
                        && !TextUtils.isEmpty(mListData.get(mListData.size() - 1).seqId)) {
                    if (mGetParkRecordListBusiness != null) {
                        mGetParkRecordListBusiness.cancelListener();
                        mGetParkRecordListBusiness = null;
                    }
                    // Replaces any request still in flight, whose listener is cancelled above. For
                    // example, if the last record's seqId is "1234", this asks for 20 records
                    // starting at 1234.
                    mGetParkRecordListBusiness = new GetParkRecordListBusiness(
                            handler, ParkRecordActivity.this);
                    mGetParkRecordListBusiness.queryRecordList(Long
                                    .valueOf(mListData.get(mListData.size() - 1).seqId), pageSize,
                            PersonalModel.getInstance().getCurrentUserId());

                }
                new Handler() {
                    @Override
                    public void handleMessage(Message msg) {
                        super.handleMessage(msg);
                        mPullToRefreshListView.onRefreshComplete();
                    }
                }.sendEmptyMessageDelayed(0, 1000);
            }
        });
        mListView = mPullToRefreshListView.getRefreshableView();
        mAdapter = new ParkRecordAdapter(this, mListData);
        // A throwaway header is added before setAdapter and removed right after, so no header row
        // is shown and adapter positions match list rows.
        View headerView = new View(this);
        mListView.addHeaderView(headerView);
        mListView.setAdapter(mAdapter);
        mListView.removeHeaderView(headerView);
        mListData.clear();
        // Text and container used as the list's empty view. The handler writes the empty, failure
        // or no-network message into mTextView before attaching mEmptyView.
        mTextView = (TextView) findViewById(R.id.abnormal_note);
        mEmptyView = findViewById(R.id.list_empty);
        mAdapter.setOnRuleClickListener(new ParkRecordAdapter.OnRuleClickListener() {
            @Override
            public void onClick(View v, int position) {
                Intent intent = new Intent(ParkRecordActivity.this, H5CommonActivity.class);
                // The position comes from the adapter and indexes mListData directly.
                intent.putExtra("load_url_key", mListData.get(position).chargeRuleUrl);
                intent.putExtra("title_key", chargeRule);
                startActivity(intent);
                sendUserTrack("user_charge_rule_clicked");
            }
        });
        mAdapter.setOnRecordClickListener(new ParkRecordAdapter.OnRecordClickListener() {
            @Override
            public void onClick(View v, int position) {
                // Cancels the listener of any earlier auth-URL request so only the latest tap's
                // result is delivered.
                if (mParkAuthUrlBusiness != null) {
                    mParkAuthUrlBusiness.cancelListener();
                    mParkAuthUrlBusiness = null;
                }
                mParkAuthUrlBusiness = new ParkAuthUrlBusiness(handler,
                        ParkRecordActivity.this);
                // The row's mallId string is parsed to a long for the request.
                mParkAuthUrlBusiness.requestParkAuthUrl(
                        Long.valueOf(mListData.get(position).mallId),
                        1L);
                sendUserTrack("user_charge_record_clicked");
            }
        });
    }

    /**
     * Always fetches from seqId 0, the start of the list. Any pending list request has its
     * listener cancelled first.
     */
    private void requestParkRecordList() {
        if (mGetParkRecordListBusiness != null) {
            mGetParkRecordListBusiness.cancelListener();
            mGetParkRecordListBusiness = null;
        }
        mGetParkRecordListBusiness = new GetParkRecordListBusiness(handler,
                ParkRecordActivity.this);
        mGetParkRecordListBusiness.queryRecordList(
                0L,
                pageSize,
                PersonalModel.getInstance().getCurrentUserId());
    }

    /**
     * Receives results from both business objects on the main thread, keyed by msg.what.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg != null) {
                switch (msg.what) {
                    // park auth url received
                    case 61025:
                        MtopTaobaoTaojieParkAuthUrlResponseData mParkAuthUrlData = (MtopTaobaoTaojieParkAuthUrlResponseData) msg.obj;
                        Intent intent = new Intent();
                        // The intent is implicit, with an action string, but restricted to this
                        // app's own package. The auth URL from the response goes in the url extra.
                        intent.setAction("com.alipay.webview.taojie.MAIN_PARKRECORD_WEBVIEW");
                        intent.setPackage(getPackageName());
                        intent.putExtra("url",
                                mParkAuthUrlData.data);
                        startActivity(intent);
                        break;
                    // park record list received
                    case 11062:
                        MtopTaobaoTaojieGetParkRecordListResponseData mPayRecordList = (MtopTaobaoTaojieGetParkRecordListResponseData) msg.obj;
                        ArrayList<GetParkRecordInfo> mRecordsList = mPayRecordList.data;
                        // A non-empty page is appended to the records already shown. This is how
                        // load-more pages accumulate after the first page.
                        if (mRecordsList.size() > 0) {
                            for (int i = 0; i < mRecordsList.size(); i++) {
                                mListData.add(mRecordsList.get(i));
                            }
                            mAdapter.notifyDataSetChanged();
                        } else {
                            // An empty page stops further load-more and attaches the empty view.
                            // The empty view only appears if mListData is also empty.
                            mPullToRefreshListView.setNoMoreData(true);
                            mTextView.setText(getString(R.string.parkrecord_empty));
                            mListView.setEmptyView(mEmptyView);
                        }
                        break;
                    //获取收费记录失败
                    case 11063:
                        // A failed list request shows the failure text in the empty view. Any rows
                        // already loaded stay in place.
                        mTextView.setText(getString(R.string.loading_failed));
                        mListView.setEmptyView(mEmptyView);
                        break;
                    // network error
                    case 39313:
                        mTextView.setText(getString(R.string.no_net));
                        mListView.setEmptyView(mEmptyView);
                        break;
                }
            }
        }
    };

    @Override
    protected void onPause() {
        super.onPause();
        // Drops the pending list request when the screen loses focus, so its result is not
        // delivered to the handler afterwards.
        if (mGetParkRecordListBusiness != null) {
            mGetParkRecordListBusiness.cancelListener();
            mGetParkRecordListBusiness = null;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The auth-URL request is cancelled only here on destroy, not in onPause.
        if (mParkAuthUrlBusiness != null) {
            mParkAuthUrlBusiness.cancelListener();
            mParkAuthUrlBusiness = null;
        }
    }

    /**
     * Reports a tracked click event under the given name, with empty properties.
     */
    private void sendUserTrack(String page) {
        TBSUtil.ctrlClickedWithLocation(this, page, new Properties());
    }
}
