/*
 * Shows a form for the return shipment: a courier picked from a list, a tracking number and an
 * optional freight amount, plus one button that either submits or unlocks the form for editing.
 * refreshData is called either with a courier list, which fills the picker and defaults it to the
 * first entry, or with saved request data, which fills the fields and locks them. The chosen
 * courier's key lives in selectExpressKey, which refreshData, the picker callback and
 * getExpressBean all share. createView must run first, because every other method uses the views
 * it looks up.
 */
package com.evtemex.module.goodsreturned.view.moduleview;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evtemex.R;
import com.evtemex.module.goodsreturned.requestdata.GoodsReturnedApplyResponse;
import com.evtemex.module.goodsreturned.utils.DialogUtils;
import com.evtemex.module.goodsreturned.view.ModuleType;
import com.evtemex.module.goodsreturned.view.bean.BaseModuleViewInfo;
import com.evtemex.module.goodsreturned.view.bean.ExpressBean;
import com.evtemex.module.goodsreturned.view.bean.ExpressRequestBean;
import com.evtemex.module.goodsreturned.view.utils.DataConvertUtils;
import com.evtemex.tools.StringUtil;
import com.evtemex.tools.YTLog;

import java.util.ArrayList;

public class RMAModuleViewExpress extends RMABaseModuleView implements android.view.View.OnClickListener {
	
	private LinearLayout freight_layout;
	private TextView tv_expresschoose;
	private EditText tv_number;
	private EditText tv_freight;
	private TextView tv_expresscommit;
	
	/**
	 * Outside handler for the commit button. It is called only while the form is unlocked, and it
	 * is set only through setOnClickListener.
	 */
	private View.OnClickListener mlistener;
	/**
	 * Passed to DialogUtils each time the picker opens. This class never assigns it.
	 */
	private Dialog listDialog;
	private ArrayList<GoodsReturnedApplyResponse.MapParam> expressList = new ArrayList<GoodsReturnedApplyResponse.MapParam>();
	/**
	 * True when the fields hold saved data and are locked. While it is true, the commit button
	 * acts as an "edit" toggle and does not submit.
	 */
	boolean isEdit = false;
	private String selectExpressKey;//选中快递的key

	public RMAModuleViewExpress(Context context, int uiType) {
		super(context, ModuleType.EXPRESS, uiType);
	}

	@Override
	public void createView() {
		parserRootLayout(R.layout.goodsreturned_module_express);
		if (mRootView != null) {
			
			freight_layout = (LinearLayout) mRootView.findViewById(R.id.goodsreturned_layout_express_freight);
			
			tv_expresschoose = (TextView) mRootView.findViewById(R.id.goodsreturned_tv_express_expresschoose);
			tv_expresschoose.setOnClickListener(this);
			
			tv_number = (EditText) mRootView.findViewById(R.id.goodsreturned_tv_express_number);
			tv_freight = (EditText) mRootView.findViewById(R.id.goodsreturned_tv_express_freight);
			
			tv_expresscommit = (TextView) mRootView.findViewById(R.id.goodsreturned_tv_expresscommit);
			tv_expresscommit.setOnClickListener(this);
		}
	}

	@Override
	public void refreshData(BaseModuleViewInfo bean) {
		try {
			if(bean != null && bean instanceof ExpressBean){
				ExpressBean dataBean = (ExpressBean)bean;
				// The list branch wins. A bean that carries both a list and reqBean only refreshes
				// the list.
				if(!DataConvertUtils.isNullArrayList(dataBean.list)){
					//刷新下拉选择列表
					expressList = dataBean.list;
					// Defaults to the first courier only when no key is set yet. A key restored
					// from saved data or picked by the user survives later list refreshes.
					if (StringUtil.isBlank(selectExpressKey)) {
						//默认选第一项
						GoodsReturnedApplyResponse.MapParam mapParam = expressList.get(0);
						if (mapParam != null) {
							tv_expresschoose.setText(mapParam.value);
							selectExpressKey = mapParam.key;
						}
					}
				}else if(dataBean.reqBean != null){
					//填充已填信息
					ExpressRequestBean reqBean = dataBean.reqBean;
					if(reqBean != null){
						isEdit = false;
						if (!StringUtil.isBlank(reqBean.expresscompanyno)) {
							selectExpressKey = reqBean.expresscompanyno;
						}
						if (!StringUtil.isBlank(reqBean.expresscompanyname)) {
							tv_expresschoose.setText(reqBean.expresscompanyname);
							isEdit = true;
						}
						if (!StringUtil.isBlank(reqBean.expressnumber)) {
							tv_number.setText(reqBean.expressnumber);
							isEdit = true;
						}
						// Freight is restored only when another field was restored and the freight
						// box itself is visible.
						if (isEdit && tv_freight.getVisibility() == View.VISIBLE) {
							if(!StringUtil.isBlank(reqBean.freight)){
								tv_freight.setText(reqBean.freight);
							}
						}
						// Saved data was shown, so the fields are locked and the button is
						// relabelled to edit.
						if(isEdit){
							setEditAreaEnabled(false);
						}
					}
				}
			}
		} catch (Exception e) {
			YTLog.e(e);
		}
	}
	
	/**
	 * 设置编辑区域是否可用
	 * @param isEnable
	 */
	private void setEditAreaEnabled(boolean isEnable){
		// Enables or disables the courier picker and both input boxes together, and swaps the
		// button label between commit and edit.
		tv_expresschoose.setEnabled(isEnable);
		tv_number.setEnabled(isEnable);
		tv_freight.setEnabled(isEnable);
		if(isEnable){
			tv_expresscommit.setText(R.string.goodsreturned_commit);
		}else{
			tv_expresscommit.setText(R.string.title_rightbtn_edit);
		}
	}
	
	/**
	 * 获取快递信息数据Bean
	 * @return
	 */
	public ExpressRequestBean getExpressBean(){
		
		ExpressRequestBean bean = new ExpressRequestBean();
		// This stays null if neither a courier list nor saved data has arrived.
		bean.expresscompanyno = selectExpressKey;
		bean.expressnumber = getTextViewStr(tv_number);
		String freight = getTextViewStr(tv_freight);
		// An empty freight box is sent as "0", for example when the user leaves it blank.
		if(StringUtil.isBlank(freight)){
			freight = "0";
		}
		bean.freight = freight;
		
		return bean;
	}
	
	private void showPopListDialog(Dialog passDialog,String[] passDatas, final int selectItemId, final DialogInterface.OnClickListener passCall) {
		DialogUtils.showPopListDialog(mContext, passDialog, getString(R.string.goodsreturned_express), passDatas, selectItemId, passCall);
	}
	
	/**
	 * 是否显示运费框
	 * @param bool
	 */
	public void setVisibleFreight(boolean bool){
		// GONE hides the freight row and also removes the space it takes in the layout.
		if(bool){
			freight_layout.setVisibility(View.VISIBLE);
		}else{
			freight_layout.setVisibility(View.GONE);
		}
	}
	
	@Override
	public void onClick(View v) {
		int id = v.getId();
		switch (id) {
		case R.id.goodsreturned_tv_express_expresschoose://快递选择
			int titleSize = expressList.size();
			// With an empty courier list the tap does nothing.
			if(titleSize > 0){
				String[] array = new String[titleSize];
				for(int i=0; i<titleSize; ++i){
					array[i] = expressList.get(i).value;
				}
				// The picker always opens with index 0 marked, whatever courier is currently
				// chosen.
				showPopListDialog(listDialog, array, 0, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						try {
							// which indexes expressList directly, because the array was built from
							// it in the same order.
							selectExpressKey = expressList.get(which).key;
							tv_expresschoose.setText(expressList.get(which).value);
						} catch (Exception e) {
							YTLog.e(e);
						}
					}
				});
			}
			break;
		case R.id.goodsreturned_tv_expresscommit://提交或者编辑
			// While locked, the first press unlocks the fields and the next press submits.
			if(isEdit){
				setEditAreaEnabled(true);
				isEdit = false;
			}else{
				if (mlistener != null) {
					mlistener.onClick(v);
				}
			}
			break;
		default:
			break;
		}
		
	}

	/**
	 * 设置提交按钮的监听
	 * @param click
	 */
	public void setOnClickListener(View.OnClickListener click) {
		// A null argument is ignored, so the previous listener stays in place.
		if (click != null) {
			mlistener = click;
		}
	}
	
}
