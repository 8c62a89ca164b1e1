/*
 * Lists the current user's parking records in a pull-to-refresh list and opens IndoorParkActivity
 * for a tapped one. The query is sent with a mall id of 0 rather than one mall, both on create and
 * on each pull-down refresh; a refresh clears the list first. Replies reach handler, which appends
 * records or shows the empty view with a message for an empty result, a failure or no network.
 * onPause cancels any pending query.
 */
package com.evtemex.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.evtemex.R;
import com.evtemex.adapter.ParkLocusAdapter;
import com.evtemex.business.MtopTaobaoTaojieQueryParkLocusResponseData;
import com.evtemex.business.QueryParkLocusBusiness;
import com.evtemex.business.datatype.QueryParkLocusInfo;
import com.evtemex.model.PersonalModel;
import com.evtemex.ui.view.TopBar;
import com.evtemex.ui.view.pulltorefreshview.PullToRefreshBase;
import com.evtemex.ui.view.pulltorefreshview.PullToRefreshListView;
import com.evtemex.utils.ut.TBSUtil;

import java.util.ArrayList;
import java.util.Properties;

/**
 * 停车记录列表页
 */
public class ParkLocusActivity extends ScrollActivity {
    private ListView mListView;
    private TopBar topBar;
    private ParkLocusAdapter mAdapter;
    private TextView mTextView;
    private View mEmptyView;
    private PullToRefreshListView mPullToRefreshListView;
    /**
     * Passed to the adapter at creation; the code changes this list and then calls
     * notifyDataSetChanged.
     */
    private ArrayList<QueryParkLocusInfo> mListData = new ArrayList<QueryParkLocusInfo>();
    /**
     * Replaced on each startQueryParkTask and set to null in onPause.
     */
    private QueryParkLocusBusiness   mQueryParkLocusBusinss;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_park_locus);

        initViews();
        startQueryParkTask();
    }

    private void initViews() {
        topBar = (TopBar) findViewById(R.id.park_record_topbar);
        topBar.setTopBarItemVisible(true, false, false, false, false);
        topBar.getIvLeftParent().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                TBSUtil.ctrlClickedWithLocation(ParkLocusActivity.this,"GoBack", new Properties());
                finish();
            }
        });
        topBar.setTitle("停车记录");

        mPullToRefreshListView = (PullToRefreshListView) findViewById(R.id.pull_refresh_list);
        mPullToRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {

            @Override
            public void onRefresh(final PullToRefreshBase<ListView> refreshView) {
                // The handler appends rather than replaces, so clearing first keeps a refresh from
                // duplicating records.
                mListData.clear();
                mAdapter.notifyDataSetChanged();
                startQueryParkTask();
                // The refresh indicator closes after a fixed 1000 ms, whether or not the query
                // reply has arrived.
                new Handler() {
                    @Override
                    public void handleMessage(Message msg) {
                        super.handleMessage(msg);
                        mPullToRefreshListView.onRefreshComplete();
                    }
                }.sendEmptyMessageDelayed(0, 1000);
            }

            // Loads nothing more; it only closes the indicator after 1000 ms.
            @Override
            public void onLoadMore(final PullToRefreshBase<ListView> refreshView) {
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
        mAdapter = new ParkLocusAdapter(ParkLocusActivity.this,mListData);
        // A blank header is added before setAdapter and removed right after, so the list ends up
        // with no header.
        View view = new View(ParkLocusActivity.this);
        mListView.addHeaderView(view);
        mListView.setAdapter(mAdapter);
        mListView.removeHeaderView(view);
        mListData.clear();

        mTextView = (TextView)findViewById(R.id.abnormal_note);
        mEmptyView = findViewById(R.id.list_empty);

        // Position indexes mListData directly; unlike a fresh fix, PARK_HAS_RECORD is true and pay
        // and version flags come from the record itself.
        mAdapter.setOnItemClickListener(new ParkLocusAdapter.OnItemClickListener() {
            @Override
            public void onClick(View view, int position) {
                Intent intent = new Intent(ParkLocusActivity.this,IndoorParkActivity.class);
                Bundle bundle = new Bundle();
                bundle.putSerializable("PARK_LOCUS_INFO", mListData.get(position));
                bundle.putString("INDOOR_GAODE_MALL_ID", mListData.get(position).poiId);
                bundle.putBoolean("PARK_HAS_RECORD",true);
                bundle.putLong("INDOOR_ALI_MALL_ID", mListData.get(position).mallId);
                bundle.putBoolean("PARK_HAS_FEE_SERVICE",mListData.get(position).enablePay);
                bundle.putBoolean("PARK_NEW_VERSION",mListData.get(position).newParkingByIsv);
                intent.putExtras(bundle);
                startActivity(intent);
                sendUserTrack("user_charge_rule_clicked");
            }
        });
    }

    /**
     * Nothing re-queries on resume, so a pause during loading leaves the list as it was.
     */
    @Override
    protected void onPause() {
        super.onPause();
        if(mQueryParkLocusBusinss != null){
            mQueryParkLocusBusinss.cancelListener();
            mQueryParkLocusBusinss = null;
        }
    }

    private void sendUserTrack(String trackName){
    	TBSUtil.ctrlClickedWithLocation(this,trackName, new Properties());
    }

    /**
     * 39313 is no network, 70006 success with the response in msg.obj, 70007 failure; each failure
     * shows the empty view with its own text.
     */
    Handler handler = new Handler(){
        @Override
        public void handleMessage(final Message msg) {
            super.handleMessage(msg);
            if(msg != null){
                switch (msg.what) {
                    case 39313:
                        mTextView.setText(getString(R.string.no_net));
                        mListView.setEmptyView(mEmptyView);
                        break;

                    case 70006:
                        MtopTaobaoTaojieQueryParkLocusResponseData data = (MtopTaobaoTaojieQueryParkLocusResponseData) msg.obj;
                        ArrayList<QueryParkLocusInfo> list = data.data;
                        // Records are appended to what is already shown; an empty result marks no
                        // more data and shows the empty message.
                        if(list.size() >0){
                            for (int i = 0;i < list.size();i++){
                                mListData.add(list.get(i));
                            }
                            mAdapter.notifyDataSetChanged();

                        }else if(list.size() == 0) {
                            mPullToRefreshListView.setNoMoreData(true);
                            mTextView.setText(getString(R.string.park_locus_empty));
                            mListView.setEmptyView(mEmptyView);
                        }
                        break;
                    case 70007:
                        mTextView.setText(getString(R.string.loading_failed));
                        mListView.setEmptyView(mEmptyView);
                        break;
                    default:
                        break;

                }
            }

        }
    };

    /**
     * Mall id 0 with the current user id; the previous query's listener is cancelled so only one
     * reply is handled.
     */
    private void  startQueryParkTask(){
        if(mQueryParkLocusBusinss != null){
            mQueryParkLocusBusinss.cancelListener();
            mQueryParkLocusBusinss = null;
        }
        mQueryParkLocusBusinss       = new QueryParkLocusBusiness(handler,this);
        mQueryParkLocusBusinss.queryParkLocus (0,PersonalModel.getInstance().getCurrentUserId());
    }

}
