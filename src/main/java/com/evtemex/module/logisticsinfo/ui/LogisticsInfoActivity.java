/*
 * Shows the logistics details of one order. initialize reads the title, order id and waybill
 * number from the launching intent. createScrollBody inflates the body, and process shows the
 * title and the copyable order id. requestNetData either loads built-in test data or sends the
 * tracking request built from those intent values and the user id. The reply is handled in
 * inflateContentViews, which binds the parcel list when the response has parcels.
 */
package com.evtemex.module.logisticsinfo.ui;

import android.annotation.TargetApi;
import android.app.Activity;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evtemex.BaseActivity;
import com.evtemex.R;
import com.evtemex.module.common.utils.DataConvertUtils;
import com.evtemex.module.logisticsinfo.adapter.PackageAdatper;
import com.evtemex.module.logisticsinfo.requestdata.LogisticsInfoRequest;
import com.evtemex.module.logisticsinfo.requestdata.LogisticsInfoResponse;
import com.evtemex.module.logisticsinfo.utils.TestDataBuilderLogisticsInfo;
import com.evtemex.tools.ClipboarUtils;
import com.evtemex.tools.StringUtil;
import com.evtemex.tools.net.DataServer;
import com.evtemex.ui.view.InnerListView;

/**
 * 物流详情界面
 */
public class LogisticsInfoActivity extends BaseActivity {

    /**
     * Intent extra keys that the launching screen uses to pass the order id and the waybill
     * number.
     */
    public static final String KEY_PASS_ORDERID = "express_orderid";//入参key 订单id
    public static final String KEY_PASS_WAYBILLNUMBERID = "waybillNumberId";//入参key

    /**
     * When true, requestNetData uses TestDataBuilderLogisticsInfo data and sends no request.
     */
    private boolean isDebug = false;
    private Activity mContext;
    // 布局
    private RelativeLayout layout_body;

    private TextView express_id;
    private InnerListView express_goodslist;

    private PackageAdatper packageAdatper;

    //上一個页面传的订单号
    private String orderid;

    //运单号
    private String waybillNumberId;

    /**
     * 跳转页面传入的标题
     */
    private String title;

    @Override
    protected void initialize() {
        mHasTitle = true;
        mShowBody = true;
        mHasNavigateBar = false;
        mIsConnectNet = false;
        mHideTitleBar = true;
        // The title is read under the literal key "titlecontent", which has no constant here.
        title = DataConvertUtils.getIntentStr(getIntent(), "titlecontent");
        orderid = DataConvertUtils.getIntentStr(getIntent(), KEY_PASS_ORDERID);
        waybillNumberId = DataConvertUtils.getIntentStr(getIntent(), KEY_PASS_WAYBILLNUMBERID);
        mContext = this;
    }

    @Override
    protected View createScrollBody() {
        layout_body = (RelativeLayout) getLayoutInflater().inflate(R.layout.logisticsinfo_activity, null);
        express_id = (TextView) layout_body.findViewById(R.id.express_id);
        express_goodslist = (InnerListView) layout_body.findViewById(R.id.express_goodslist);
        // Taking focus away from the nested list and giving it to the order id view keeps the list
        // from holding focus when the screen opens.
        express_goodslist.setFocusable(false);
        express_id.requestFocus();
        return layout_body;
    }


    @Override
    protected void process(Bundle savedInstanceState) {
        super.process(savedInstanceState);
        setTitleInfo(title);
        // requestPackageData sends userid, so it is filled in here from getUserID.
        this.userid = getUserID();
        // The order id text and its copy action are set only for a non-blank id. Otherwise the
        // view keeps whatever the layout defines.
        if (!StringUtil.isBlank(orderid)) {
            express_id.setText(orderid);
            express_id.setOnLongClickListener(new View.OnLongClickListener() {
                @TargetApi(Build.VERSION_CODES.HONEYCOMB)
                @Override
                public boolean onLongClick(View v) {
                    ClipboarUtils.copyData2ClipboardManager(LogisticsInfoActivity.this, orderid, true, "订单号");
                    return false;
                }
            });
        }
    }

    @Override
    protected void onClickClient(View v) {

    }


    @Override
    protected void requestNetData() {
        // Both branches end in inflateContentViews. The debug branch calls it directly, and the
        // network branch gets its reply through basicHandler.
        if (isDebug) {
            inflateContentViews(TestDataBuilderLogisticsInfo.getResponse());
        } else {
            requestPackageData();
        }
    }

    protected void requestPackageData() {
        LogisticsInfoRequest request = new LogisticsInfoRequest();
        request.userid = userid;
        request.waybill = waybillNumberId;
        request.orderid = orderid;
        // Asks for the loading indicator to be shown while the request runs.
        request.setShowLoading(true);
        DataServer.asyncGetData(request, LogisticsInfoResponse.class, basicHandler);
    }

    @Override
    public void inflateContentViews(Object statusCode) {
        // Results of other types, such as status codes, go to the base class handling.
        if (statusCode instanceof LogisticsInfoResponse) {
            LogisticsInfoResponse response = (LogisticsInfoResponse) statusCode;
            if (response != null && response.responseData != null) {
                LogisticsInfoResponse.ResponseData responseData = response.responseData;
                // Only a non-empty parcel list replaces the adapter. An empty or missing list
                // leaves any adapter that is already set.
                if (!DataConvertUtils.isNullArrayList(responseData.list)) {
                    packageAdatper = new PackageAdatper(mContext, responseData.list);
                    express_goodslist.setAdapter(packageAdatper);
                }


            }
        } else {
            super.inflateContentViews(statusCode);
        }
    }
}
