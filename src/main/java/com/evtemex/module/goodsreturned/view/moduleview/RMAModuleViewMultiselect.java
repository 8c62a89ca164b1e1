/*
 * Reuses one module class for several choice questions: packing condition, item status, refund
 * method and return type, picked by the model view type. Each question has two modes, an editable
 * grid of options and a read-only text line. setVisableBodyLayout switches the mode, and
 * refreshData checks which mode is visible to decide whether to build a grid adapter or fill the
 * text, so the mode must be set before data arrives. getSelectItem reads the key chosen in the
 * adapter built by the last edit-mode refresh.
 */
package com.evtemex.module.goodsreturned.view.moduleview;

import android.content.Context;
import android.view.View;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evtemex.R;
import com.evtemex.module.goodsreturned.adapter.GridViewRadioAdapter;
import com.evtemex.module.common.utils.TextViewUtils;
import com.evtemex.module.goodsreturned.view.ModuleType;
import com.evtemex.module.goodsreturned.view.bean.BaseModuleViewInfo;
import com.evtemex.module.goodsreturned.view.bean.MultiselectBean;

public class RMAModuleViewMultiselect extends RMABaseModuleView {

	private LinearLayout layout_show;
	private TextView tv_show;
	private TextView tv_show_describe;
	private TextView tv_title_required;

	private LinearLayout layout_body;
	private GridView sgv_multiselect;
	private TextView tv_title;
	
	private TextView tv_multiselect_describe;
	/**
	 * Created only by an edit-mode refresh with a non-empty list. Until then it is null and
	 * getSelectItem returns null.
	 */
	private GridViewRadioAdapter adater;
	
	public RMAModuleViewMultiselect(Context context, ModuleType moduleType, int uiType) {
		super(context, moduleType, uiType);
	}

	@Override
	public void createView() {
		parserRootLayout(R.layout.goodsreturned_module_multiselect);
		if (mRootView != null) {
			
			layout_show = (LinearLayout) mRootView.findViewById(R.id.goodsreturned_showbody_layout);
			tv_show = (TextView) mRootView.findViewById(R.id.goodsreturned_showbody_tv_show);
			tv_show_describe = (TextView) mRootView.findViewById(R.id.goodsreturned_showbody_tv_show_describe);
			tv_title_required = (TextView) mRootView.findViewById(R.id.goodsreturned_tv_title_required);
			
			layout_body = (LinearLayout) mRootView.findViewById(R.id.goodsreturned_body_layout);
			sgv_multiselect = (GridView) mRootView.findViewById(R.id.goodsreturned_sgv_multiselect);
			
			tv_title = (TextView) mRootView.findViewById(R.id.goodsreturned_tv_title);
			tv_multiselect_describe = (TextView) mRootView.findViewById(R.id.goodsreturned_tv_multiselect_describe);
			
			// Runs after every view is looked up, because it sets the title and description texts
			// according to the question type.
			initModelViewTypeUI();
		}
	}
	
	/**
	 * 设置编辑视图是否可见
	 * @param show
	 */
	@Override
	public void setVisableBodyLayout(boolean show ){
		// The required marker is shown only in edit mode, and the edit and read-only layouts are
		// always shown one at a time.
		if(show){
			tv_title_required.setVisibility(View.VISIBLE);
			layout_body.setVisibility(View.VISIBLE);
			layout_show.setVisibility(View.GONE);
		}else{
			tv_title_required.setVisibility(View.GONE);
			layout_body.setVisibility(View.GONE);
			layout_show.setVisibility(View.VISIBLE);
		}
	}
	
	/**
	 * 
	 * @param show 设置描述是否可见
	 */
	public void setVisableShowDescribeLayout(boolean show ){
		// The descriptions for both modes are shown or hidden together.
		if(show){
			tv_show_describe.setVisibility(View.VISIBLE);
			tv_multiselect_describe.setVisibility(View.VISIBLE);
		}else{
			tv_show_describe.setVisibility(View.GONE);
			tv_multiselect_describe.setVisibility(View.GONE);
		}
	}

	private static final String REFUND_URL="http://m.shop.example/Help/Index?pageName=ReturnedPurchase&catalogName=退换货#ReturnedExplanation";
	/**
	 * <pre>初始化视图按照类型区分</pre>
	 */
	private void initModelViewTypeUI() {
		switch (getModelViewType()) {
		case PACKINGCONDITION://包装情况
			tv_title.setText(R.string.goodsreturned_packing_condition);
			break;
		case ITEMSTATUS://商品状态
			tv_title.setText(R.string.goodsreturned_item_status);
			break;
		case REFUND://退换货方式
			tv_title.setText(R.string.goodsreturned_refund_type);
			tv_multiselect_describe.setText(R.string.goodsreturned_describe_policy_refund);
			tv_show_describe.setText(R.string.goodsreturned_describe_policy_refund);
			// Passes the range that covers the last seven characters of each description. For
			// example, a text of 40 characters gives start 33 and end 40.
			setTextUI(tv_multiselect_describe, tv_multiselect_describe.getText().toString().length()-7, tv_multiselect_describe.getText().toString().length(), REFUND_URL);
			setTextUI(tv_show_describe, tv_show_describe.getText().toString().length()-7, tv_show_describe.getText().toString().length(), REFUND_URL);
			break;
		case GOODSRETURNED://退货类型
			tv_title.setText(R.string.goodsreturned_goodsreturned_type);
			tv_multiselect_describe.setText(R.string.goodsreturned_describe_approve_changingorrefunding);
			tv_show_describe.setText(R.string.goodsreturned_describe_approve_changingorrefunding);
			break;
		default:
			break;
		}
	}

	@Override
	public void refreshData(BaseModuleViewInfo passBean) {
		if(passBean != null && passBean instanceof MultiselectBean){
			MultiselectBean bean = (MultiselectBean)passBean;
			// Edit mode is detected from the body layout's visibility, which setVisableBodyLayout
			// controls.
			if(layout_body.getVisibility() == View.VISIBLE){
				//编辑视图
				if(bean.list != null && bean.list.size() > 0){
					// A new adapter is built on each refresh, so any earlier selection is dropped.
					adater = new GridViewRadioAdapter(mContext, sgv_multiselect);
					adater.setData(bean.list);
					if(sgv_multiselect != null){
						sgv_multiselect.setAdapter(adater);
						adater.notifyDataSetChanged();
					}
				}
			}else{
				//显示视图
				TextViewUtils.setTextViewValueAndVisiable(tv_show, bean.text);
			}
			
		}
	}
	
	/**
	 * 获取被选中的项
	 * @return
	 */
	public String getSelectItem(){
		String key = null;
		// Gives null when no adapter has been built yet.
		if(adater != null){
			GridViewRadioAdapter.CheckBoxBean cb = adater.getSelectItem();
			key = cb.key;
		}
		return key;
	}
}
