/*
 * Shows the carrier logo, carrier name, waybill number and trace list for one logistics id.
 * onCreate builds the views, reads the id, then constructs LogisticsInfoPresenter. mPresenter is
 * set only through setPresenter, so the query runs only if that constructor calls it back. The
 * outcome arrives in queryLogisticsSuccess or queryLogisticsFailed.
 */
package com.evtemex.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.evtemex.R;
import com.evtemex.adapter.LogisticsInfoAdapter;
import com.evtemex.business.datatype.LogistcsTraceInfo;
import com.evtemex.business.datatype.LogisticsTrace;
import com.evtemex.business.presenter.LogisticsInfoPresenter;
import com.evtemex.business.presenter.LogisticsInfoPresenterContract;
import com.evtemex.ui.view.InnerListView;
import com.evtemex.ui.view.TopBar;
import com.evtemex.utils.MJUrlImageView;

import java.util.ArrayList;

public class LogisticDetailActivity extends ScrollActivity implements LogisticsInfoPresenterContract.View{

    public static final String LOGISTICS_ID = "logistics_id";

    private LogisticsInfoPresenterContract.Presenter mPresenter;

    private TopBar topBar;

    private MJUrlImageView logisticsLogo;

    private TextView logisticsName;

    private TextView logisticsNo;

    private View content;

    private InnerListView innerListView;

    private LogisticsInfoAdapter logisticsInfoAdapter;
    /**
     * Shared with the adapter; trace entries are appended and never cleared, so repeated success
     * callbacks accumulate rows.
     */
    private ArrayList<LogistcsTraceInfo> mListData = new ArrayList<LogistcsTraceInfo>();

    /**
     * Stays 0 when the intent has no extras.
     */
    private long logisticsId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_logistics_detail);

        // Views must exist before the query, because the callbacks write into them; the id must be
        // read before queryLogistics uses it.
        initViews();
        initIntents();

        // The instance is not stored here; the only reference kept is the one passed to
        // setPresenter.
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
            public void onClick(View v) {
                LogisticDetailActivity.this.finish();
            }
        });

        logisticsLogo = (MJUrlImageView) findViewById(R.id.logistics_logo);
        logisticsName = (TextView) findViewById(R.id.logistics_name);
        logisticsNo = (TextView) findViewById(R.id.logistics_no);

        content = findViewById(R.id.log_content);

        innerListView = (InnerListView) findViewById(R.id.logistics_info_listview);

        logisticsInfoAdapter = new LogisticsInfoAdapter(this, mListData);

        innerListView.setAdapter(logisticsInfoAdapter);

    }

    private void initIntents() {
        Bundle intents = getIntent().getExtras();
        if (intents != null) {
            logisticsId = intents.getLong(LOGISTICS_ID);
        }
    }

    @Override
    public void queryLogisticsSuccess(LogisticsTrace result) {

        // Each empty field leaves that view as the layout defined it.
        if (!TextUtils.isEmpty(result.logoUrl)) {
            logisticsLogo.setImageUrl(result.logoUrl);
        }

        if (!TextUtils.isEmpty(result.company)) {
            logisticsName.setText(result.company);
        }

        if (!TextUtils.isEmpty(result.logisticsNo)) {
            logisticsNo.setText("运单号: " + result.logisticsNo);
        }

        // Entries are copied one by one into the list the adapter already holds, then the adapter
        // is told to redraw.
        if (result != null && result.trace != null && result.trace.size() > 0) {
            for (int i = 0; i < result.trace.size(); i++) {
                mListData.add(result.trace.get(i));
            }
            // The content area is made visible only once at least one trace entry exists.
            if (mListData != null && mListData.size() > 0) {
                content.setVisibility(View.VISIBLE);
                logisticsInfoAdapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public void queryLogisticsFailed(String errorMsg) {
        // The error text is shown to the user as a toast.
        toast(errorMsg);
    }

    @Override
    public void setPresenter(LogisticsInfoPresenterContract.Presenter mPresenter) {
        this.mPresenter = mPresenter;
    }
}
