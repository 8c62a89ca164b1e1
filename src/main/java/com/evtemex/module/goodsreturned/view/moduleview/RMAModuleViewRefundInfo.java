/*
 * Shows five refund figures: createView binds five text views, and refreshData copies the matching
 * fields of a RefundInfoBean into them.
 */
package com.evtemex.module.goodsreturned.view.moduleview;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.evtemex.R;
import com.evtemex.module.goodsreturned.view.ModuleType;
import com.evtemex.module.goodsreturned.view.bean.BaseModuleViewInfo;
import com.evtemex.module.goodsreturned.view.bean.RefundInfoBean;

/**
 * 退款信息
 */
public class RMAModuleViewRefundInfo extends RMABaseModuleView implements View.OnClickListener {
	private TextView tv_refundinfo_money;
	private TextView tv_refundinfo_appmoney;
	private TextView tv_refundinfo_amount;
	private TextView tv_refundinfo_cash;
	private TextView tv_refundinfo_deduct_rebate;

	public RMAModuleViewRefundInfo(Context activity, int uiType) {
		super(activity, ModuleType.LOGISTICSINFO, uiType);
	}

	@Override
	public void createView() {
		// Binding happens only when the layout inflated; otherwise the fields stay null.
		parserRootLayout(R.layout.goodsreturned_module_refundinfo);
		if (this.mRootView != null) {
			tv_refundinfo_money = (TextView) this.mRootView.findViewById(R.id.goodsreturned_tv_refundinfo_money);
			tv_refundinfo_appmoney = (TextView) this.mRootView.findViewById(R.id.goodsreturned_tv_refundinfo_appmoney);
			tv_refundinfo_amount = (TextView) this.mRootView.findViewById(R.id.goodsreturned_tv_refundinfo_amount);
			tv_refundinfo_cash = (TextView) this.mRootView.findViewById(R.id.goodsreturned_tv_refundinfo_cash);
			tv_refundinfo_deduct_rebate = (TextView) this.mRootView.findViewById(R.id.goodsreturned_tv_refundinfo_deduct_rebate);
		}
	}

	@Override
	public void refreshData(BaseModuleViewInfo moduleViewInfo) {
		// Other bean types and null are ignored. There is no blank check, unlike the single-text
		// module, so each refresh overwrites all five views. It needs createView to have bound
		// them first.
		if (null != moduleViewInfo && moduleViewInfo instanceof RefundInfoBean) {
			RefundInfoBean dataBean = (RefundInfoBean) moduleViewInfo;
			tv_refundinfo_money.setText(dataBean.money);
			tv_refundinfo_appmoney.setText(dataBean.appmoney);
			tv_refundinfo_amount.setText(dataBean.amount);
			tv_refundinfo_cash.setText(dataBean.cash);
			tv_refundinfo_deduct_rebate.setText(dataBean.deduct_rebate);
		}

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		default:
			break;
		}
	}
}
