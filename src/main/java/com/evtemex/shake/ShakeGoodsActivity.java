/*
 * Screen that loads the user's ticket list through the shake.ticketlist request and shows it
 * either in a list or in an empty-tip panel. initialize sets the frame flags, createLinearBody
 * builds the views, and process starts the request. The success callback inflateContentViews and
 * the error callback doErrorhandle both end in showOrHideEmptyView. That method switches between
 * the list and the empty panel, so one place decides what the user sees.
 */
package com.evtemex.shake;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evtemex.BaseActivity;
import com.evtemex.R;
import com.evtemex.http.DataRequestConfig;
import com.evtemex.http.DataRequestTask;
import com.evtemex.http.ErrorInfo;
import com.evtemex.shake.bean.ShakeGoodsBean;
import com.evtemex.shake.bean.ShakeGoodsPageResponse;
import com.evtemex.shake.bean.TicketBean;
import com.evtemex.tools.Constant;
import com.evtemex.tools.StringUtil;
import com.evtemex.tools.Tools;
import com.evtemex.tools.WebpUtils;

import java.util.ArrayList;
import java.util.HashMap;

public class ShakeGoodsActivity extends BaseActivity {


    private ImageView mIVBack = null;
    private ListView mLVGoods = null;
    private ShakeGoodsAdapter mAdapter = null;

    private RelativeLayout mRLEmpty = null;
    private ImageView mIVEmptyTip = null;
    private TextView mTVEmptyTip = null;


    @Override
    protected void initialize() {
        // Hides the base title bar because the layout carries its own title row and back icon;
        // mHasTitle ends up false because the last assignment wins.
        mHideTitleBar = true;
        mHasTitle = true;
        mShowBody = true;
        mHasNavigateBar = false;
        mIsTop = false;
        mIsConnectNet = false;
        mHasTitle = false;
    }

    @Override
    @SuppressLint({"InflateParams", "ResourceAsColor"})
    @SuppressWarnings("deprecation")
    protected View createLinearBody() {
        RelativeLayout appBodyRlyt = (RelativeLayout) getLayoutInflater().inflate(R.layout.shake_goods_layout, null);
        WebpUtils.setWebPValue(R.mipmap.shake_bg, appBodyRlyt, this);
        mRLEmpty = (RelativeLayout) appBodyRlyt.findViewById(R.id.empty_ll);
        mIVEmptyTip = (ImageView) appBodyRlyt.findViewById(R.id.empty_tip_iv);
        mTVEmptyTip = (TextView) appBodyRlyt.findViewById(R.id.empty_tip_tv);
        // The empty panel sits on a transparent background over the shake_bg image, with white tip
        // text so it stays readable.
        mRLEmpty.setBackgroundColor(getResources().getColor(R.color.transparent));

        mIVEmptyTip.setImageResource(R.mipmap.content_empty);
        mTVEmptyTip.setText(R.string.shake_goods_content_empty_tip);
        mTVEmptyTip.setTextColor(getResources().getColor(R.color.white));


        //设置标题
        TextView titleTV = (TextView) appBodyRlyt.findViewById(R.id.title);
        titleTV.setText("摇到的宝贝");
        titleTV.setTextColor(Color.WHITE);
        mIVBack = (ImageView) appBodyRlyt.findViewById(R.id.textBack);
        TextView sharedBtn = (TextView) appBodyRlyt.findViewById(R.id.treasure_tv);
        // INVISIBLE rather than GONE keeps the space the share button takes in the title row.
        sharedBtn.setVisibility(View.INVISIBLE);


        // onClickClient handles the textBack id by finishing the activity.
        mIVBack.setOnClickListener(this);

        mLVGoods = (ListView) appBodyRlyt.findViewById(R.id.goods_lv);
        mLVGoods.setVerticalScrollBarEnabled(true);

        return appBodyRlyt;
    }

    @Override
    protected void process(Bundle savedInstanceState) {
        requestPageData();
    }

    /**
     * 拼接参数请求网络数据
     */
    private void requestPageData() {
        // Starts from the shared default parameter map; userId is added only when a non-blank id
        // is stored, so a user with no stored id still sends the request, just without that
        // parameter.
        HashMap<String, String> dataMap = (HashMap<String, String>) Tools.getDefaultMap(this);
        userid = pref.getString(Constant.USER_USERID, "");
        if (!StringUtil.isBlank(userid)) {
            dataMap.put("userId", userid);
        }
        dataMap.put("method", "shake.ticketlist");
        dataMap.put("ver", "1.0.0");
        DataRequestConfig dataRequestConfig = new DataRequestConfig();
        dataRequestConfig.isShowLoadingDialog = true;
        dataRequestConfig.method = "shake.ticketlist";
        mRequestTask = new DataRequestTask(this, dataRequestConfig);
        (mRequestTask).execute(4, 2, ShakeGoodsPageResponse.class, dataMap);
    }

    /**
     * 错误回调
     */
    @Override
    public void doErrorhandle(ErrorInfo mErrorInfo) {
        // On failure the body is forced visible and the load-failure layout hidden, so the message
        // appears in this screen's own empty panel instead.
        findViewById(R.id.body_layout).setVisibility(View.VISIBLE);
        findViewById(R.id.load_faillayout).setVisibility(View.GONE);
        // Falls back to the generic net_get_data_failure text when no ErrorInfo is supplied.
        showOrHideEmptyView(true, mErrorInfo != null ? mErrorInfo.getErrorMsg() : getString(R.string.net_get_data_failure));
        return;
    }

    /**
     * 请求数据成功回调
     */
    public void inflateContentViews(Object obj) {

        // There are three outcomes: a non-empty list fills the list view, an empty list shows the
        // no-content tip, and a null list shows the load-failure tip; any other object type is
        // ignored.
        if (obj instanceof ShakeGoodsPageResponse) {
            ShakeGoodsPageResponse goodsPageBean = (ShakeGoodsPageResponse) obj;
            if (goodsPageBean != null && goodsPageBean.getData() != null && goodsPageBean.getData().size() > 0) {
                showOrHideEmptyView(false, null);
                // The adapter is created once around the first non-empty response's list; on later
                // calls only notifyDataSetChanged runs.
                if (mAdapter == null) {
                    mAdapter = new ShakeGoodsAdapter(this, goodsPageBean.getData());
                    mLVGoods.setAdapter(mAdapter);
                } else {
                    mAdapter.notifyDataSetChanged();
                }
            } else if (goodsPageBean != null && goodsPageBean.getData() != null && goodsPageBean.getData().size() == 0) {
                showOrHideEmptyView(true, getString(R.string.shake_goods_content_empty_tip));
            } else if (goodsPageBean != null && goodsPageBean.getData() == null) {
                showOrHideEmptyView(true, getString(R.string.net_get_data_failure));
            }
        }
    }

    /**
     * 点击按钮事件
     */
    @Override
    protected void onClickClient(View v) {
        // Only the back icon is handled, and it closes the screen.
        switch (v.getId()) {
            case R.id.textBack:
                finish();
                break;
        }
    }

    /**
     * 展现或隐藏空提示页面
     *
     * @param isShow 是否展现
     * @param tip    提示内容
     */
    private void showOrHideEmptyView(boolean isShow, String tip) {
        if (isShow) {
            // The tip passes through nullToEmpty before display, for example a null error message
            // passed in from doErrorhandle.
            mTVEmptyTip.setText(StringUtil.nullToEmpty(tip));
            // Both branches set both views, so after any call exactly one of the list and the
            // empty panel is visible.
            mLVGoods.setVisibility(View.GONE);
            mRLEmpty.setVisibility(View.VISIBLE);
        } else {
            mLVGoods.setVisibility(View.VISIBLE);
            mRLEmpty.setVisibility(View.GONE);
        }
    }

    /**
     * 测试数据
     */
    private ShakeGoodsPageResponse getTestData() {
        // Builds four identical goods entries, each holding three ticket rows whose key and value
        // are paired by index from these two arrays.
        String[] ticketKey = {"奖品类型", "奖品名称", "获得时间"};
        String[] ticketValue = {"停车券", "大红门1小时停车券", "2015-05-06"};
        ShakeGoodsPageResponse goodsPageBean = new ShakeGoodsPageResponse();
        TicketBean ticketBean = null;
        ShakeGoodsBean goodsBean = null;
        ArrayList<ShakeGoodsBean> goodsBeans = new ArrayList<ShakeGoodsBean>();
        for (int i = 0; i < 4; i++) {
            goodsBean = new ShakeGoodsBean();
            ArrayList<TicketBean> ticket = new ArrayList<TicketBean>();
            // The bound 3 matches the length of both arrays; adding a row means extending both
            // arrays and this bound together.
            for (int j = 0; j < 3; j++) {
                ticketBean = new TicketBean();
                ticketBean.setKey(ticketKey[j]);
                ticketBean.setValue(ticketValue[j]);
                ticket.add(ticketBean);
            }
            goodsBean.setTicket(ticket);
            goodsBeans.add(goodsBean);
        }
        goodsPageBean.setData(goodsBeans);
        return goodsPageBean;
    }
}
