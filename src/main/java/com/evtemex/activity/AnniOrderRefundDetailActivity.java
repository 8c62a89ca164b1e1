/*
 * Shows the refund details for one trade: the trade number comes from the TRADE_NO extra, has its
 * spaces stripped, and is sent to the presenter once in onCreate. On success, each refund record
 * becomes an inflated block with its number, time, amount and quantity plus one row per refunded
 * item, all stacked in a single container, and the total refund is written to a separate field.
 * Failures are shown as a toast with the presenter's message.
 */
package com.evtemex.activity;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evtemex.R;
import com.evtemex.business.datatype.QueryRefundDataInfo;
import com.evtemex.business.datatype.RetailRefundDToInfo;
import com.evtemex.business.datatype.RetailSoldItemInfo;
import com.evtemex.business.presenter.OrderRefundDetailPresenter;
import com.evtemex.business.presenter.OrderRefundDetailPresenterContract;
import com.evtemex.ui.view.TopBar;
import com.evtemex.utils.MJUrlImageView;
import com.evtemex.utils.UIUtils;

import java.util.ArrayList;

public class AnniOrderRefundDetailActivity extends BaseActivity implements OrderRefundDetailPresenterContract.View {
    private LayoutInflater inflater;
    private Context mContext;

    private OrderRefundDetailPresenterContract.Presenter mPresenter;
    private TopBar topBar;
    private LinearLayout orderRefundArea;
    private TextView refundFee;
    public static final String URL_NEWSALE_REACT="miaojie://newsale/goodsDetail?";
    public static final String TRADE_NO = "trade_no";
    private String tradeNo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        setContentView(R.layout.activity_anni_orderrefund_detail);
        // Views are looked up and the inflater is set before the query, because the success
        // callback writes to refundFee and inflates rows.
        initViews();
        inflater = LayoutInflater.from(this);
        handlerIntentData();
        // Not stored here; mPresenter is set only through setPresenter, and the query is skipped
        // if that never happened.
        new OrderRefundDetailPresenter(this);
        if (mPresenter != null) {
            mPresenter.queryRefund(tradeNo.replace(" ",""));
        }
    }

    private void handlerIntentData() {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            tradeNo = bundle.getString(TRADE_NO);
        }
    }
    @Override
    public void queryRefundSuccess(QueryRefundDataInfo info) {
        // Runs even when the list is null or empty, in which case the refund area is hidden.
        addGoodsArea(info.retailRefundDTOs);
        // A negative total leaves the fee text as the layout provides it; zero or more is shown
        // prefixed with ¥ and formatted by UIUtils.formatPrice.
        if (info.totalRefundFee>=0){
            refundFee.setText("¥" + UIUtils.formatPrice(info.totalRefundFee));

        }
    }

    @Override
    public void queryRefundFailed(String msg) {
        toast(msg);
    }

    @Override
    public void setPresenter(OrderRefundDetailPresenterContract.Presenter presenter) {
        this.mPresenter = presenter;
    }

    private void initViews() {
        topBar = (TopBar) findViewById(R.id.refund_detail_topbar);
        topBar.setTopBarItemVisible(true, false, false, false, false);
        topBar.setTitle("退款详情");
        topBar.getIvLeftParent().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        orderRefundArea = (LinearLayout) findViewById(R.id.order_refund_area);
        refundFee = (TextView) findViewById(R.id.refund_fee);
    }

    private void addGoodsArea(ArrayList<RetailRefundDToInfo> result) {
        if (result != null && result.size() > 0) {
            orderRefundArea.setVisibility(View.VISIBLE);
            // Clears earlier blocks so a repeated success replaces the list instead of appending
            // to it.
            orderRefundArea.removeAllViews();
            for (int i = 0; i < result.size(); i++) {
                View goodsView = getGoodsLogisticsView(result.get(i));
                // Null means the record had no refundOrderDO, so it is skipped.
                if (goodsView != null) {
                    orderRefundArea.addView(goodsView);
                }
            }
        } else {
            orderRefundArea.setVisibility(View.GONE);
        }

    }

    public View getGoodsLogisticsView(RetailRefundDToInfo refund) {
        // Inflated without a parent; addGoodsArea adds it to orderRefundArea.
        View refundInfoView = inflater.inflate(R.layout.refund_order, null);
        LinearLayout goodsLayout = (LinearLayout) refundInfoView.findViewById(R.id.goods_layout);
        TextView refundNo = (TextView) refundInfoView.findViewById(R.id.refund_no);
        TextView refundTime = (TextView) refundInfoView.findViewById(R.id.refund_time);
        TextView refundValue = (TextView) refundInfoView.findViewById(R.id.refund_value);
        TextView refundNumber = (TextView) refundInfoView.findViewById(R.id.refund_number);
        if (refund != null && refund.refundOrderDO != null) {
            refundNo.setText("退款编号: " +refund.refundOrderDO.refundNo);
            refundTime.setText("退款时间: " + refund.refundOrderDO.refundTime);
            refundValue.setText("已退款: ¥"+ UIUtils.formatPrice(refund.refundOrderDO.refundAmount));
            refundNumber.setText("数量: " + refund.refundOrderDO.quantity);
            goodsLayout.setVisibility(View.VISIBLE);
            // A record with no items still shows its header fields.
            if (refund.retailSoldItemsDOs != null && refund.retailSoldItemsDOs.size() > 0) {
                for (RetailSoldItemInfo item : refund.retailSoldItemsDOs) {
                    View view = getGoodsView(item);
                    if (view != null) {
                        goodsLayout.addView(view);
                    }
                }
            }
        } else {
            // Returning null tells addGoodsArea to skip this record, items included.
            refundInfoView = null;
        }
        return refundInfoView;
    }

    public View getGoodsView(RetailSoldItemInfo item) {
        View itemView = inflater.inflate(R.layout.anni_item_refund, null);
        MJUrlImageView goodsPic = (MJUrlImageView) itemView.findViewById(R.id.goods_image);
        TextView goodsDes = (TextView) itemView.findViewById(R.id.goods_des);
        TextView goodsPrice = (TextView) itemView.findViewById(R.id.goods_price);

        // A null item yields a null view, which getGoodsLogisticsView skips.
        if (item == null) {
            itemView = null;
        } else {
            // Picture and title are set only when non-empty, so otherwise the layout defaults
            // remain.
            if (!TextUtils.isEmpty(item.itemPicUrl)) {
                goodsPic.setImageUrl(item.itemPicUrl);

            }

            if (!TextUtils.isEmpty(item.itemTitle)) {
                goodsDes.setText(item.itemTitle);
            }

            // The shown amount is totalFee prefixed with ¥, written only when price is not
            // negative.
            if (item.price>=0) {
                goodsPrice.setText("¥" + UIUtils.formatPrice(item.totalFee));
            }
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                }
            });
        }
        return itemView;
    }


}
