/*
 * Shows the user's delivery addresses as a selectable list and hands the chosen one back to the
 * calling screen. onCreate reads the preselected address id from the launching intent, builds the
 * presenter and wires the views. Every onResume asks the presenter for the list again, so edits
 * made on the address-management page reached through either button show up on return. The
 * presenter answers through the AnniLogisticsAddressView callbacks, which either refill the list
 * behind the adapter or show the empty page. Tapping a row puts that address in the result intent
 * under SEL_ADDRESS with RESULT_OK and closes the screen.
 */
package com.evtemex.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.evtemex.R;
import com.evtemex.adapter.AnniLogsticsAddressAdapter;
import com.evtemex.business.datatype.LogisticsAddressinfo;
import com.evtemex.etc.ApiEnvEnum;
import com.evtemex.nav.NavUrls;
import com.evtemex.nav.NavUtil;
import com.evtemex.presenter.AnniLogisticsAddressPresenter;
import com.evtemex.presenter.AnniLogisticsAddressPresenterImpl;
import com.evtemex.presenter.AnniLogisticsAddressView;
import com.evtemex.ui.recyvlerview.HorizontalDividerItemDecoration;
import com.evtemex.ui.view.TopBar;
import com.evtemex.utils.CommonUtil;
import com.evtemex.utils.UIUtils;

import java.util.ArrayList;
import java.util.List;

public class AnniLogisticsAddressActivity extends ScrollActivity implements View.OnClickListener,AnniLogisticsAddressView {
    private TopBar topBar;
    private RecyclerView logisticsAddressView;
    private Button manageAddressBtn;
    private Button addAddressBtn;
    private LinearLayout mainPage;
    private LinearLayout emptyPape;
    private List<LogisticsAddressinfo> addresses;
    private AnniLogsticsAddressAdapter logisticsAddressAdapter;
    private AnniLogisticsAddressPresenter presenter;
    /**
     * Id of the address the caller already chose, read from the SEL_ADDRESS_ID extra; it stays 0
     * when the intent has no extras, and it is passed to the adapter and matched against each
     * returned addressId.
     */
    private long selAddressId;
    private LogisticsAddressinfo selAddress;
    public static final String SEL_ADDRESS = "SEL_ADDRESS";
    public static final String SEL_ADDRESS_ID = "SEL_ADDRESS_ID";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_anni_logistics_address);
        // Runs before handleIntent so whatever it applies to the launching intent is in place when
        // the extras are read.
        NavUrls.applySelAddressIdExtra(getIntent());
        // Must come before initView, because initLogisticsAddressView hands selAddressId to the
        // adapter when the adapter is constructed.
        handleIntent();
        // The instance is not kept here; the presenter field is only assigned through
        // setPresenter, and queryLogisticsAddress depends on that having happened.
        new AnniLogisticsAddressPresenterImpl(this);
        initView();
    }

    @Override
    protected void onResume() {
        super.onResume();
        queryLogisticsAddress();
    }

    private void handleIntent() {
       Bundle bundle =  getIntent().getExtras();
        if (bundle != null) {
            selAddressId = bundle.getLong(SEL_ADDRESS_ID);
        }
    }

    private void queryLogisticsAddress() {
        presenter.queryDeliverAddress();
    }

    private void initView() {
        mainPage = (LinearLayout) findViewById(R.id.content);
        emptyPape = (LinearLayout) findViewById(R.id.no_logistics_address);
        initTopbar();
        initLogisticsAddressView();
        manageAddressBtn = (Button) findViewById(R.id.manage_logistics_address);
        manageAddressBtn.setOnClickListener(this);
        addAddressBtn = (Button) findViewById(R.id.add_logistics_address);
        addAddressBtn.setOnClickListener(this);
    }

    private void initTopbar() {
        topBar = (TopBar) findViewById(R.id.topBar);
        topBar.setTopBarItemVisible(true, false, false, false, false);
        topBar.getIvLeftParent().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        topBar.setTitle("选择地址");
    }

    private void initLogisticsAddressView() {
        logisticsAddressView = (RecyclerView) findViewById(R.id.logistics_address);
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(this);
        mLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        logisticsAddressView.setLayoutManager(mLayoutManager);
        logisticsAddressView.addItemDecoration(new HorizontalDividerItemDecoration.Builder(this).colorResId(R.color.line).size(UIUtils.dip2px(this,1)).build());
        logisticsAddressView.setHasFixedSize(false);
        // The adapter is given this same list instance, so queryDeliverAddressSuccess refills it
        // in place instead of assigning a new list.
        addresses = new ArrayList<>();
        logisticsAddressAdapter = new AnniLogsticsAddressAdapter(this,addresses,selAddressId);
        logisticsAddressAdapter.setOnClickListener(new AnniLogsticsAddressAdapter.OnAddressClickListener() {
            @Override
            public void onAddressClick(LogisticsAddressinfo info) {
                selAddress  = info;
                Intent intent = new Intent();
                intent.putExtra(SEL_ADDRESS,selAddress);
                setResult(RESULT_OK,intent);
                finish();
            }
        });
        logisticsAddressView.setAdapter(logisticsAddressAdapter);
    }

    @Override
    public void showProgress() {
        showProgressDialog("");
    }

    @Override
    public void dismissProgress() {
        dismissProgressDialog();
    }

    @Override
    public void queryDeliverAddressSuccess(List<LogisticsAddressinfo> result) {
        // A null or empty result shows the empty page and leaves the previous rows in the list
        // untouched, only hidden.
        if (result != null && result.size() != 0) {
            mainPage.setVisibility(View.VISIBLE);
            emptyPape.setVisibility(View.GONE);
            // Scans every entry, so if several share selAddressId the last one wins; with no match
            // selAddress keeps its earlier value.
            for (int i=0; i<result.size(); i++) {
                if (result.get(i).addressId == selAddressId) {
                    selAddress = result.get(i);
                }
            }
            if (addresses.size()>0){
                addresses.clear();
            }
            addresses.addAll(result);
            logisticsAddressAdapter.notifyDataSetChanged();
        } else {
            mainPage.setVisibility(View.GONE);
            emptyPape.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void queryDeliverAddressFailed(String msg) {
        // Falls back to a fixed message when the presenter passes null or an empty string.
        toast(TextUtils.isEmpty(msg)?"获取收货地址失败":msg);
    }


    @Override
    public void setPresenter(AnniLogisticsAddressPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Both buttons fall through to the same navigation: the address-manager URL read from
            // the environment config, with null as the default when none is set.
            case R.id.manage_logistics_address:
            case R.id.add_logistics_address:{
                NavUtil.navigate(this,CommonUtil.getEnvValueOrDefault(ApiEnvEnum.LOGISTICS_ADDRESS_MANAGER_URL,null));
            }
            break;
        }

    }
}
