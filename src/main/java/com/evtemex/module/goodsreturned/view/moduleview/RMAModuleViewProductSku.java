/*
 * Lays out the exchange options of one product as one row per property, each row a titled grid of
 * values backed by ProductSkuAdapter. setDataAll replaces the ChangeProduct list, and initSkuList
 * converts it through DataConvertUtils into item-code combinations and a property list.
 * refreshSkuAdapter then rebuilds one row per property. When a value is chosen, chooseItemCode
 * records it by property key, searches the combinations with compareItemCode against the choices
 * so far, and passes the match, or an empty string, to the parent RMAModuleViewProductItem. Data
 * must be set before refreshSkuAdapter, which does nothing while propertyList is null.
 */
package com.evtemex.module.goodsreturned.view.moduleview;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evtemex.R;
import com.evtemex.module.goodsreturned.adapter.ProductSkuAdapter;
import com.evtemex.module.goodsreturned.bean.ItemCodeBean;
import com.evtemex.module.goodsreturned.bean.PropertyBean;
import com.evtemex.module.goodsreturned.bean.SkuBean;
import com.evtemex.module.goodsreturned.requestdata.GoodsReturnedApplyResponse;
import com.evtemex.module.goodsreturned.view.ModuleType;
import com.evtemex.module.goodsreturned.view.bean.BaseModuleViewInfo;
import com.evtemex.module.goodsreturned.view.bean.ProductSkuBean;
import com.evtemex.module.goodsreturned.view.utils.DataConvertUtils;
import com.evtemex.tools.StringUtil;
import com.evtemex.tools.YTLog;

import java.util.ArrayList;
import java.util.HashMap;

public class RMAModuleViewProductSku extends RMABaseModuleView implements View.OnClickListener {
	/**
	 * Reset to empty on every choice; it keeps the last match found.
	 */
	private String selectedItemCode = "";
	private ArrayList<GoodsReturnedApplyResponse.ChangeProduct> mList = new ArrayList<GoodsReturnedApplyResponse.ChangeProduct>();
	private ArrayList<PropertyBean> propertyList;
	private ArrayList<ItemCodeBean> itemCodeList = new ArrayList<ItemCodeBean>();
	
	private LinearLayout mContainerLayout;

	private LayoutInflater mInflater;
	
	/**
	 * Holds one SkuBean per property key, so choosing another value of the same property replaces
	 * the earlier one.
	 */
	private HashMap<String, SkuBean> chooseSkuMap = new HashMap<String, SkuBean>();

	
	public RMAModuleViewProductSku(Context context, RMABaseModuleView parentManager) {
		super(context, ModuleType.SKU, parentManager);
		mInflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public void createView() {
		// The generated LinearLayout serves as both the row container and the root view.
		mContainerLayout = getLinearLayout();
		mRootView = mContainerLayout;
	}

	@Override
	public void refreshData(BaseModuleViewInfo bean) {
		if (bean != null && bean instanceof ProductSkuBean) {
			try {
				ProductSkuBean dataBean = (ProductSkuBean) bean;
					initSkuList(dataBean.changeproducts);
			} catch (Exception e) {
				YTLog.e(e);
			}
		}
	}
	@Override
	public void onClick(View v) {
		int id = v.getId();
	}
	/**
	 * A null or empty list leaves the previous itemCodeList and propertyList in place.
	 */
	private void initSkuList(ArrayList<GoodsReturnedApplyResponse.ChangeProduct> changeproducts){
		if (!DataConvertUtils.isNullArrayList(changeproducts)) {
			itemCodeList =DataConvertUtils.parserChangeProducts2SkuBean(changeproducts);
			propertyList =DataConvertUtils.parserItemCodes2Propertys(itemCodeList);
		}
	}
	public void refreshSkuAdapter(){
		// With a null container or propertyList nothing changes. Old rows are removed first, so
		// repeated calls do not stack rows.
		if (mContainerLayout != null && propertyList != null && getCount() >= 1) {
			try {
				mContainerLayout.removeAllViews();
				int count = propertyList.size();
				for (int i = 0; i < count; i++) {
					mContainerLayout.addView(getView(i));
				}
			} catch (Exception e) {
				YTLog.e(e);
			}
		}
	}
	/**
	 * 设置所有列表数据
	 * @param data
	 */
	public void setDataAll(ArrayList<GoodsReturnedApplyResponse.ChangeProduct> data){
		// null keeps the current data; otherwise the list, the choices and the derived lists are
		// cleared before adding.
		if (data != null) {
			clearData();
			addDataAll(data);
		}
	}
	/**
	 * 添加所有列表数据
	 * @param data
	 */
	public void addDataAll(ArrayList<GoodsReturnedApplyResponse.ChangeProduct> data) {
		if (data != null) {
			mList.addAll(data);
			// The derived lists are rebuilt from the whole mList, not only from the added part.
			initSkuList(mList);
		}
	}
	/**
	 * 添加一个数据
	 * @param data
	 */
	public void addData(GoodsReturnedApplyResponse.ChangeProduct data) {
		// Adds only when the list already holds data; nothing is added to an empty list.
		if (data != null && mList.size() > 0) {
			mList.add(data);
			initSkuList(mList);
		}
	}
	/**
	 * 清除数据
	 */
	public void clearData() {
		if (mList != null) {
			mList.clear();
			// Earlier picks are dropped as well, so old choices cannot match new combinations.
			if (chooseSkuMap != null) {
				chooseSkuMap.clear();
			}
			if (propertyList != null) {
				propertyList.clear();
			}
			if (itemCodeList != null) {
				itemCodeList.clear();
			}
		}
	}
	/**
	 * Requires propertyList to be non-null.
	 */
	public int getCount() {
		return propertyList.size();
	}
	public Object getItem(int position) {
		return propertyList.get(position);
	}
	/**
	 * Inflates a fresh row on every call, with no recycling.
	 */
	public View getView(int position) {
		View convertView = null;
		if (getCount() != 0) {
			convertView = mInflater.inflate(R.layout.goodsreturned_product_sku_layout, null);
			TextView item_tv = (TextView) convertView.findViewById(R.id.goodsreturned_product_tv_sku_title);
			GridView item_gv = (GridView) convertView.findViewById(R.id.goodsreturned_sgv_sku_cotent);
			View divilingLineV = convertView.findViewById(R.id.goodsreturned_sku_dividingline);

			PropertyBean bean = (PropertyBean) getItem(position);
			if (!StringUtil.isBlank(bean.name)){
				// A colon is appended to the property name, so "Color" becomes "Color:".
				item_tv.setText(new StringBuilder(bean.name).append(":").toString());
			}

			if (!DataConvertUtils.isNullArrayList(bean.skuList)) {
				ProductSkuAdapter skuAdapter = new ProductSkuAdapter(mContext,this,item_gv);
				skuAdapter.setData(bean.skuList);
				item_gv.setAdapter(skuAdapter);
			}
			// The divider shows under every row but the last; with 3 properties, rows 0 and 1 show
			// it.
			if (position != getCount() - 1) {
				divilingLineV.setVisibility(View.VISIBLE);
			} else {
				divilingLineV.setVisibility(View.GONE);
			}
		}
		return convertView;
	}
	
	/**记录所选规格，并按已选规格匹配换货商品编码*/
	public void chooseItemCode(SkuBean sku,int position)
	{
		// A null sku changes nothing, not even the parent's code.
		if(sku == null)
		{
			return;
		}
		chooseSkuMap.put(sku.key, sku);
		
		  selectedItemCode =""; 
		  int size = itemCodeList.size();
			// The loop does not break, so when several combinations match, the last one in
			// itemCodeList wins; with no match, the empty code is sent.
			for (int i = 0; i < size; i++) {
				ItemCodeBean itemCodeBean = itemCodeList.get(i);
				if (itemCodeBean.compareItemCode(chooseSkuMap)) {
					selectedItemCode =itemCodeBean.itemCode;
				} 
			}
		    // The code goes to the parent item, which updates its request entry.
		    if (mParentVeiw instanceof RMAModuleViewProductItem) {
				RMAModuleViewProductItem productItem = (RMAModuleViewProductItem) mParentVeiw;
				productItem.setchangeItemCode(selectedItemCode);
			}
		
	}
	
	

}
