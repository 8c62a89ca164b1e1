/*
 * Shows a return's shipping company, tracking number and freight as read-only text taken from a
 * LogisticsInfoBean. createView must run before refreshData, because refreshData writes to the
 * text views that createView looks up.
 */
package com.evtemex.module.goodsreturned.view.moduleview;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.evtemex.R;
import com.evtemex.module.goodsreturned.view.ModuleType;
import com.evtemex.module.goodsreturned.view.bean.BaseModuleViewInfo;
import com.evtemex.module.goodsreturned.view.bean.LogisticsInfoBean;

public class RMAModuleViewLogisticsInfo extends RMABaseModuleView implements android.view.View.OnClickListener {

	private TextView tv_logisticsinfo;
	private TextView tv_logisticsinfo_logistics_num;
	private TextView tv_logisticsinfo_freight;

	public RMAModuleViewLogisticsInfo(Context context, int uiType) {
		super(context, ModuleType.LOGISTICSINFO, uiType);
	}

	@Override
	public void createView() {
		parserRootLayout(R.layout.goodsreturned_module_logisticsinfo);
		if(mRootView != null){
			tv_logisticsinfo = (TextView) mRootView.findViewById(R.id.goodsreturned_tv_logisticsinfo);
			tv_logisticsinfo_logistics_num = (TextView) mRootView.findViewById(R.id.goodsreturned_tv_logisticsinfo_logistics_num);
			tv_logisticsinfo_freight = (TextView) mRootView.findViewById(R.id.goodsreturned_tv_logisticsinfo_freight);
		}
	}

	@Override
	public void refreshData(BaseModuleViewInfo bean) {
		// A null bean or a bean of any other type leaves the texts unchanged.
		if(bean != null && bean instanceof LogisticsInfoBean){
			LogisticsInfoBean dataBean = (LogisticsInfoBean)bean;
			tv_logisticsinfo.setText(dataBean.companyname);
			tv_logisticsinfo_logistics_num.setText(dataBean.logisticsno);
			tv_logisticsinfo_freight.setText(dataBean.freight);
		}
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		// The switch has only a default branch, so every click is ignored.
		switch (id) {
		default:
			break;
		}
	}

}
