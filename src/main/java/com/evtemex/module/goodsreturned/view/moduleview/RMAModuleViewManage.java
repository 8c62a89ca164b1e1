/*
 * Builds one of four screen classes, chosen by the UI type given at construction, and forwards
 * calls to it. createView builds that screen and adopts its view as this module's root.
 * refreshData and setCommitListener route by the same type. The returned-goods and replace-goods
 * types share one screen class and differ only in the type passed to it. An unsupported type is
 * logged and builds no screen, so mRootView is never set from a screen.
 */
package com.evtemex.module.goodsreturned.view.moduleview;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.view.View;

import com.evtemex.module.goodsreturned.view.ModuleType;
import com.evtemex.module.goodsreturned.view.bean.BaseModuleViewInfo;
import com.evtemex.module.goodsreturned.view.bean.ExpressRequestBean;
import com.evtemex.module.goodsreturned.view.bean.ReturnedItemRequestBean;
import com.evtemex.tools.YTLog;
import com.evtemex.tools.ui.autoscroll.ICallback;

import java.util.ArrayList;

public class RMAModuleViewManage extends RMAAbstractBaseModuleView {
	/**
	 * Tag used in this class's log messages.
	 */
	public String TAG = "RMAModuleViewManage";
	
	/**
	 * The five constants are the only values isSupportViewType accepts and the only ones initUI
	 * and refreshData route.
	 */
	public static final int UI_TYPE_RETURNEDGOODS = 1;//退货（不换货）
	public static final int UI_TYPE_REPLACEGOODS = 2;//换货（不退货）
	public static final int UI_TYPE_AUDIT_PASS = 3;//退换货 审核通过
	public static final int UI_TYPE_AUDIT_NOPASS = 4;//退换货 审核不通过
	public static final int UI_TYPE_AUDIT_COMPLETE = 5;//退换货 完成
	
	/**
	 * Only the screen that matches the UI type is created. The other fields stay null.
	 */
	private RMAUiReturnedReplaceGoods returnedReplaceGoods;
	private RMAUiAuditPass auditPass;
	private RMAUiAuditNoPass auditNoPass;
	private RMAUiAuditComplete auditComplete;
	
	/**
	 * 构造函数
	 */
	public RMAModuleViewManage(Context context,ModuleType moduleType, int uiType, Handler handler) {
		super(context, moduleType, uiType, handler);
	}

	@Override
	public void createView() {
		initUI();
	}

	/**
	 * <pre>初始化UI</pre>
	 */
	private void initUI(){
		try {
			// An exception while building the screen is caught and logged, leaving mRootView as it
			// was before.
			switch (getUiType()) {
			case UI_TYPE_RETURNEDGOODS:
				initUIReturnedgoods();
				break;
			case UI_TYPE_REPLACEGOODS:
				initUIReplacegoods();
				break;
			case UI_TYPE_AUDIT_PASS:
				initUIAuditPass();
				break;
			case UI_TYPE_AUDIT_NOPASS:
				initUIAuditNoPass();
				break;
			case UI_TYPE_AUDIT_COMPLETE:
				initUIAuditComplete();
				break;
			default:
				YTLog.e(TAG, "initUI type is not support");
				break;
			}
		} catch (Exception e) {
			YTLog.e(e);
		}
	}

	@Override
	public void refreshData(BaseModuleViewInfo bean) {
		// A null bean is ignored before any routing.
		if(bean != null){
			try {
				switch (getUiType()) {
				case UI_TYPE_RETURNEDGOODS:
					refreshReturnedgoods(bean);
					break;
				case UI_TYPE_REPLACEGOODS:
					refreshReplacegoods(bean);
					break;
				case UI_TYPE_AUDIT_PASS:
					refreshAuditPass(bean);
					break;
				case UI_TYPE_AUDIT_NOPASS:
					refreshAuditNoPass(bean);
					break;
				case UI_TYPE_AUDIT_COMPLETE:
					refreshAuditComplete(bean);
					break;
				default:
					YTLog.d(TAG, "refreshData type is not support");
					break;
				}
			} catch (Exception e) {
				YTLog.e(e);
			}
		}
	}
	
	private void initUIAuditComplete() {
		// Each child screen gets ModuleType.MANAGER, whatever module type this instance was given,
		// and shares this module's handler.
		auditComplete = new RMAUiAuditComplete(mContext, ModuleType.MANAGER, UI_TYPE_AUDIT_COMPLETE, basicHandler);
		mRootView = auditComplete.getView();
	}

	private void initUIAuditNoPass() {
		auditNoPass = new RMAUiAuditNoPass(mContext, ModuleType.MANAGER, UI_TYPE_AUDIT_NOPASS, basicHandler);
		mRootView = auditNoPass.getView();
	}

	private void initUIAuditPass() {
		auditPass = new RMAUiAuditPass(mContext, ModuleType.MANAGER, UI_TYPE_AUDIT_PASS, basicHandler);
		mRootView = auditPass.getView();
	}

	private void initUIReplacegoods() {
		//商品不换/退货
		returnedReplaceGoods = new RMAUiReturnedReplaceGoods(mContext, ModuleType.MANAGER, UI_TYPE_REPLACEGOODS, basicHandler);
		mRootView = returnedReplaceGoods.getView();
	}

	private void initUIReturnedgoods() {
		//商品不换/退货
		returnedReplaceGoods = new RMAUiReturnedReplaceGoods(mContext, ModuleType.MANAGER, UI_TYPE_RETURNEDGOODS, basicHandler);
		mRootView = returnedReplaceGoods.getView();
	}
	
	private void refreshAuditComplete(BaseModuleViewInfo bean){
		auditComplete.refreshData(bean);
	}
	
	private void refreshAuditNoPass(BaseModuleViewInfo bean){
		auditNoPass.refreshData(bean);
	}
	
	private void refreshAuditPass(BaseModuleViewInfo bean){
		auditPass.refreshData(bean);
	}
	
	private void refreshReplacegoods(BaseModuleViewInfo bean){
		returnedReplaceGoods.refreshData(bean);
	}
	
	private void refreshReturnedgoods(BaseModuleViewInfo bean){
		returnedReplaceGoods.refreshData(bean);
	}
	
	/**
	 * 为提交按钮设置监听事件
	 * @param click
	 */
	public void setCommitListener(View.OnClickListener click){
		// Only the returned, replace and audit-pass screens take a commit listener. For the
		// no-pass and complete types the call does nothing.
		switch (getUiType()) {
		//退货
		case UI_TYPE_RETURNEDGOODS:
		//换货
		case UI_TYPE_REPLACEGOODS:
			returnedReplaceGoods.setCommitListener(click);
			break;
		//允许
		case UI_TYPE_AUDIT_PASS:
			auditPass.setCommitListener(click);
			break;
		default:
			break;
		}
	}
	
	/**
	 * <pre>判断UI类型是否支持</pre>
	 * @param passUiType
	 * @return
	 */
	public static boolean isSupportViewType(int passUiType) {
		// Returns true only for the five UI_TYPE constants. For example, 1 gives true and 6 gives
		// false.
		boolean result = false;
		switch (passUiType) {
		case UI_TYPE_RETURNEDGOODS:
		case UI_TYPE_REPLACEGOODS:
		case UI_TYPE_AUDIT_PASS:
		case UI_TYPE_AUDIT_NOPASS:
		case UI_TYPE_AUDIT_COMPLETE:
			result = true;
			break;
		default:
			break;
		}
		return result;
	}

	/**
	 * 获取退换货方式
	 * @return
	 */
	public int getSelectType() {
		// This getter and the ones below it that read returnedReplaceGoods require
		// UI_TYPE_RETURNEDGOODS or UI_TYPE_REPLACEGOODS, because that screen is created only for
		// those types.
		return returnedReplaceGoods.getSelectType();
	}

	/**
	 * 获取退货类型refundtype
	 * @return
	 */
	public String getRefundtype() {
		return returnedReplaceGoods.getRefundtype();
	}

	/**
	 * 获取回寄方式backtype
	 * @return
	 */
	public String getBacktype() {
		return returnedReplaceGoods.getBacktype();
	}

	/**
	 * 获取退换货描述detailDesc
	 * @return
	 */
	public String getDetailDesc() {
		return returnedReplaceGoods.getDetailDesc();
	}

	/**
	 * 获取上传照片的路径
	 * @return
	 */
	public ArrayList<String> getUpImgUrls() {
		return returnedReplaceGoods.getUpImgUrls();
	}
	
	/**
	 * 获取要申请退货的数据List
	 * @return
	 */
	public ArrayList<ReturnedItemRequestBean> getItemList() {
		return returnedReplaceGoods.getItemList();
	}

	/**
	 * 寄回地址Id
	 * @return
	 */
	public String getAddressId() {
		return returnedReplaceGoods.getAddressId();
	}

	/**
	 * 退货原因Id
	 * @return
	 */
	public String getReasonId() {
		return returnedReplaceGoods.getReasonId();
	}
	/**
	 * 退货原因描述
	 */
	public String getDetailReason() {
		return returnedReplaceGoods.getDetailReason();
	}
	/**
	 * 退货原因详细Id
	 */
	public String getReasonSubId() {
		return returnedReplaceGoods.getReasonSubId();
	}
	/**
	 * 退货包装情况
	 * @return
	 */
	public String getPackingCondition() {
		return returnedReplaceGoods.getPackingCondition();
	}
	/**
	 * 退货商品状态
	 * @return
	 */
	public String getItemStatus() {
		return returnedReplaceGoods.getItemStatus();
	}
	/**
	 * 获取快递信息数据Bean
	 * @return
	 */
	public ExpressRequestBean getExpressRequestBean() {
		// Requires UI_TYPE_AUDIT_PASS, because auditPass is created only for that type.
		return auditPass.getExpressRequestBean();
	}
	
	/**
	 * Like the getters above, the last three methods forward to the returned/replace screen.
	 */
	public void setChoosePictureListener(ICallback iCallback) {
		returnedReplaceGoods.setChoosePictureListener(iCallback);
	}
	
	public void inflateContentViews(Object object){
		returnedReplaceGoods.inflateContentViews(object);
	}
	
	public void setOnActivityResult(int requestCode, int resultCode, Intent data){
		returnedReplaceGoods.setOnActivityResult(requestCode, resultCode, data);
	}
}
