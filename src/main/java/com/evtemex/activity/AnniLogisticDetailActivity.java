/*
 * Shows tracking for one logistics id: a header with carrier logo, name and waybill number above a
 * list of trace entries. onCreate adjusts the intent's extras through NavUrls, builds the views,
 * reads the id, then constructs LogisticsInfoPresenter. The query is sent only if mPresenter was
 * set by then, which happens only through setPresenter. Results come back through
 * queryLogisticsSuccess or queryLogisticsFailed.
 */
package com.evtemex.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.evtemex.R;
import com.evtemex.adapter.AnniLogisticsInfoAdapter;
import com.evtemex.business.datatype.LogistcsTraceInfo;
import com.evtemex.business.datatype.LogisticsTrace;
import com.evtemex.business.presenter.LogisticsInfoPresenter;
import com.evtemex.business.presenter.LogisticsInfoPresenterContract;
import com.evtemex.nav.NavUrls;
import com.evtemex.ui.view.TopBar;
import com.evtemex.utils.MJUrlImageView;

import java.util.ArrayList;

public class AnniLogisticDetailActivity extends BaseActivity implements LogisticsInfoPresenterContract.View {
    /**
     * Intent extra key; its value is read as a long.
     */
    public final static String LOGISTICS_ID = "logistics_id";
    private TopBar topBar;
    private View headView;
    private MJUrlImageView logisticsLogo;
    private TextView logisticsName;
    private TextView logisticsNo;
    private ListView innerListView;
    private AnniLogisticsInfoAdapter logisticsInfoAdapter;
    private View topHeadView;
    /**
     * Stays 0 when there are no extras or the key is absent.
     */
    private long logisticsId;

    private LogisticsInfoPresenterContract.Presenter mPresenter;
    private ArrayList<LogistcsTraceInfo> mListData = new ArrayList<LogistcsTraceInfo>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_anni_logistics_detail);

        // Runs before initIntents, so the id read there reflects any change made to the intent
        // here.
        NavUrls.applyLogisticsIdExtra(this.getIntent());

        initViews();
        initIntents();
        // The instance is not stored here; it reaches this activity only by calling setPresenter.
        new LogisticsInfoPresenter(this);
        if (mPresenter != null) {
            mPresenter.queryLogistics(logisticsId);
        }
    }

    private void initViews() {
        topBar = (TopBar) findViewById(R.id.logistics_topbar);
        topBar.setTopBarItemVisible(true, false, false, false, false);
        topBar.setTitle("查看物流");
        topBar.getIvLeftParent().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        // The header is added before setAdapter; older ListView versions reject addHeaderView once
        // an adapter is set.
        headView = LayoutInflater.from(this).inflate(R.layout.view_anni_logistics_detail_header, null);
        // The header block stays in its layout state until trace entries arrive.
        topHeadView = headView.findViewById(R.id.lt_head);
        logisticsLogo = (MJUrlImageView) headView.findViewById(R.id.logistics_logo);
        logisticsName = (TextView) headView.findViewById(R.id.logistics_name);
        logisticsNo = (TextView) headView.findViewById(R.id.logistics_no);

        innerListView = (ListView) findViewById(R.id.logistics_info_listview);
        innerListView.addHeaderView(headView);
        // The adapter is given mListData itself, so appending to that list and calling
        // notifyDataSetChanged is enough to refresh the rows.
        logisticsInfoAdapter = new AnniLogisticsInfoAdapter(this, mListData);
        innerListView.setAdapter(logisticsInfoAdapter);

    }

    private void initIntents() {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            logisticsId = bundle.getLong(LOGISTICS_ID);

        }
    }

    @Override
    public void queryLogisticsSuccess(LogisticsTrace logisticsTrace) {
        // Each header field is set only when non-empty; otherwise the layout's default stays in
        // place.
        if (!TextUtils.isEmpty(logisticsTrace.logoUrl)) {
            logisticsLogo.setImageUrl(logisticsTrace.logoUrl);
        }

        if (!TextUtils.isEmpty(logisticsTrace.company)) {
            logisticsName.setText(logisticsTrace.company);

        }
        if (!TextUtils.isEmpty(logisticsTrace.logisticsNo)) {
            logisticsNo.setText("运单号: " + logisticsTrace.logisticsNo);
        }
        // Entries are appended to whatever is already listed, so a second success callback adds to
        // the list rather than replacing it.
        if (logisticsTrace != null && logisticsTrace.trace != null && logisticsTrace.trace.size() > 0) {
            for (int i = 0; i < logisticsTrace.trace.size(); i++) {
                mListData.add(logisticsTrace.trace.get(i));
            }
            // The header block is shown only once the list holds at least one entry.
            if (mListData != null && mListData.size() > 0) {
                logisticsInfoAdapter.notifyDataSetChanged();
                topHeadView.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void queryLogisticsFailed(String msg) {
        // On failure the message is shown and the list and header stay as they were.
        toast(msg);
    }

    @Override
    public void setPresenter(LogisticsInfoPresenterContract.Presenter presenter) {
        mPresenter = presenter;
    }

}
