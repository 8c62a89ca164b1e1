/*
 * Holds the product list of a return or exchange request. refreshData passes the
 * ProductDetailBean's items to a ProductDetailCustomAdapter, which lays them out inside the show
 * layout. Product item views whose parent is this object store each item's request data here,
 * keyed by item code, through setProductItem. getSelectedProductList then collects those entries
 * for the request. Show and edit modes are forwarded to the adapter, so they take effect only
 * after createView has built it.
 */
package com.evtemex.module.goodsreturned.view.moduleview;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

import com.evtemex.R;
import com.evtemex.module.goodsreturned.adapter.ProductDetailCustomAdapter;
import com.evtemex.module.goodsreturned.view.ModuleType;
import com.evtemex.module.goodsreturned.view.bean.BaseModuleViewInfo;
import com.evtemex.module.goodsreturned.view.bean.ProductDetailBean;
import com.evtemex.module.goodsreturned.view.bean.ProductItemBean;
import com.evtemex.module.goodsreturned.view.bean.ReturnedItemRequestBean;
import com.evtemex.tools.YTLog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class RMAModuleViewProductDetail extends RMABaseModuleView implements
		View.OnClickListener {
	private LinearLayout productdetail_showlayout;

	private ProductDetailCustomAdapter adapter;
	/**
	 * Keyed by original item code, so a second put for the same code replaces the earlier entry
	 * and each item keeps one entry.
	 */
	private HashMap<String, ReturnedItemRequestBean> productItemMap = new HashMap<String, ReturnedItemRequestBean>();
	

	public RMAModuleViewProductDetail(Context context, int uiType) {
		super(context, ModuleType.PRODUCTDETAIL, uiType);
	}

	@Override
	public void createView() {
		parserRootLayout(R.layout.goodsreturned_module_productdetail);
		if (mRootView != null) {
			productdetail_showlayout = (LinearLayout) mRootView
					.findViewById(R.id.goodsreturned_productdetail_showlayout);

			adapter = new ProductDetailCustomAdapter(mContext, this);

		}
	}

	@Override
	public void refreshData(BaseModuleViewInfo bean) {
		// Beans of any other type are ignored.
		if (bean != null && bean instanceof ProductDetailBean) {
			ProductDetailBean dataBean = (ProductDetailBean) bean;
			ArrayList<ProductItemBean> list = dataBean.list;
			// Clearing first makes each refresh replace the shown items instead of appending to
			// them.
			adapter.clearData();
			adapter.addDataAll(list);
			adapter.addToLayout(productdetail_showlayout);
			adapter.notifyDataSetChanged();
		}

	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
	}

	public void setShowMode(boolean isSkuMode) {
		if (adapter != null) {
			adapter.setShowMode(isSkuMode);
		}
	}

	public void setEditMode(boolean isEditMode) {
		if (adapter != null) {
			adapter.setEditMode(isEditMode);
		}
	}

	/**
	 * Item views call this whenever the quantity or the chosen exchange code changes; the latest
	 * bean for an item code wins.
	 */
	public void setProductItem(String itemcode,
			ReturnedItemRequestBean bean) {
		productItemMap.put(itemcode, bean);
	}

	public ReturnedItemRequestBean getProductItem(String itemcode) {
		return productItemMap.get(itemcode);
	}

	public void removeProductItem(String itemcode) {
		productItemMap.remove(itemcode);
	}
	/**
	 * Returns false before createView has built the adapter; after that the adapter decides.
	 */
	public boolean isNoStock()
	{
		return adapter==null?false:adapter.isNoStock();
	}
	/**
	 * Returns null, not an empty list, when nothing is stored or iteration throws, so callers must
	 * check for null. Null values are skipped, and the order follows HashMap iteration, not
	 * display order.
	 */
	public ArrayList<ReturnedItemRequestBean> getSelectedProductList()
	{
		try{
		   if (productItemMap != null && productItemMap.size() > 0) {
					ArrayList<ReturnedItemRequestBean> list = new ArrayList<ReturnedItemRequestBean>();
					Iterator<Map.Entry<String, ReturnedItemRequestBean>> iter = productItemMap
							.entrySet().iterator();
					while (iter.hasNext()) {
						Map.Entry<String, ReturnedItemRequestBean> entry = iter
								.next();
						ReturnedItemRequestBean productDetail = entry.getValue();
						if (productDetail != null) {
							list.add(productDetail);
						}
					}
					return list;
				}
	           }catch(Exception e)
	           {
	        	   YTLog.e(e);
	           }
		return null;
	}

}
