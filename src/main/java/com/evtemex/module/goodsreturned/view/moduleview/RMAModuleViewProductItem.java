/*
 * Shows one product of a return request: image, name, quantity and sku label. In edit mode it adds
 * a quantity stepper bounded by 1 and the item's maximum, plus exchange options when sku mode is
 * on. setEditMode and setShowMode must be called before refreshData, which reads both flags to
 * choose the visible sections. After the product, the quantity or the chosen exchange code
 * changes, updateProductBean builds a new ReturnedItemRequestBean and stores it in the parent
 * RMAModuleViewProductDetail under the original item code. RMAModuleViewProductSku calls
 * setchangeItemCode when the user picks a property value.
 */
package com.evtemex.module.goodsreturned.view.moduleview;

import android.content.Context;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.evtemex.R;
import com.evtemex.module.goodsreturned.requestdata.GoodsReturnedApplyResponse;
import com.evtemex.module.goodsreturned.view.ModuleType;
import com.evtemex.module.goodsreturned.view.bean.BaseModuleViewInfo;
import com.evtemex.module.goodsreturned.view.bean.ProductItemBean;
import com.evtemex.module.goodsreturned.view.bean.ReturnedItemRequestBean;
import com.evtemex.module.goodsreturned.view.utils.DataConvertUtils;
import com.evtemex.tools.StringUtil;
import com.evtemex.tools.YTLog;
import com.evtemex.view.LongClickButton;

import java.util.ArrayList;

public class RMAModuleViewProductItem extends RMABaseModuleView implements
		View.OnClickListener {
	private CheckBox product_item_cb_select;
	private ImageView product_item_iv;
	private TextView product_item_name;
	private TextView product_item_sku;
	private TextView product_item_num;

	private LinearLayout layout_buynum;
	private LongClickButton iv_quantity_reduction;
	private LongClickButton iv_quantity_plus;
	private TextView tv_quantity_value;
	private TextView tv_describe_maxcommitnum;

	private LinearLayout layout_sku_show;
	private LinearLayout sku_layout_nostock;
	private LinearLayout layout_sku;
	private ListView sku_lv;
	private RMAModuleViewProductSku productSkuLayoutAdapter;

	/**
	 * True when sku mode is on but the product has no exchange options; read through getIsNoStock.
	 */
	private boolean isNoStock = false;
	private GoodsReturnedApplyResponse.RmaProduct curProductItem;
	/**
	 * Upper limit for currentNum, parsed from maxqty in refreshData. It stays 0 until then, which
	 * blocks any increase: with currentNum 1, 1 + 1 <= 0 fails.
	 */
	private int maxNum = 0;
	/**
	 * Starts at 1, and modifyQuantity never lowers it below 1.
	 */
	private int currentNum = 1;
	boolean isSkuMode = false;
	boolean isEditMode = false;
	
	/**
	 * Item code of the exchange product picked in the sku view. Empty means none is picked, and
	 * modifyQuantity then falls back to the original item code.
	 */
	private String changeItemCode="";
	
	public RMAModuleViewProductItem(Context context,
			RMABaseModuleView parentManager) {
		super(context, ModuleType.PRODUCTDETAIL, parentManager);
	}

	@Override
	public void createView() {
		parserRootLayout(R.layout.goodsreturned_product_item);
		if (mRootView != null) {
			product_item_cb_select = (CheckBox) mRootView
					.findViewById(R.id.goodsreturned_product_item_cb_select);
			product_item_iv = (ImageView) mRootView
					.findViewById(R.id.goodsreturned_product_item_iv);
			product_item_name = (TextView) mRootView
					.findViewById(R.id.goodsreturned_product_item_name);
			product_item_sku = (TextView) mRootView
					.findViewById(R.id.goodsreturned_product_item_sku);
			product_item_num = (TextView) mRootView
					.findViewById(R.id.goodsreturned_product_item_num);

			layout_buynum = (LinearLayout) mRootView
					.findViewById(R.id.goodsreturned_layout_buynum);
			iv_quantity_reduction = (LongClickButton) mRootView
					.findViewById(R.id.goodsreturned_iv_quantity_reduction);
			// Both stepper buttons go to onClick here, which maps them to modifyQuantity.
			iv_quantity_reduction.setOnClickListener(this);
			iv_quantity_plus = (LongClickButton) mRootView
					.findViewById(R.id.goodsreturned_iv_quantity_plus);
			iv_quantity_plus.setOnClickListener(this);
			tv_quantity_value = (TextView) mRootView
					.findViewById(R.id.goodsreturned_tv_quantity_value);
			tv_describe_maxcommitnum = (TextView) mRootView
					.findViewById(R.id.goodsreturned_tv_describe_maxcommitnum);

			layout_sku_show = (LinearLayout)mRootView
					.findViewById(R.id.goodsreturned_layout_sku);
			sku_layout_nostock = (LinearLayout)mRootView
					.findViewById(R.id.goodsreturned_product_sku_layout_nostock);
			layout_sku = (LinearLayout) mRootView
					.findViewById(R.id.goodsreturned_product_sku_layout);

			sku_lv = (ListView) mRootView
					.findViewById(R.id.goodsreturned_product_sku_lv);
		}
	}

	public void setLayoutShow(boolean isShowBuynum, boolean isShowSku) {
		layout_buynum.setVisibility(isShowBuynum ? View.VISIBLE : View.GONE);
		layout_sku_show.setVisibility(isShowSku ? View.VISIBLE : View.GONE);
	}

	/**
	 * Also records the flag, so getIsNoStock matches what is shown.
	 */
	public void isNoStockLayoutShow(boolean isShowNoStock) {
		sku_layout_nostock.setVisibility(isShowNoStock ? View.VISIBLE
				: View.GONE);
		isNoStock = isShowNoStock;
	}

	public boolean getIsNoStock() {
		return isNoStock;
	}

	@Override
	public void refreshData(BaseModuleViewInfo bean) {
		if (bean != null) {
			boolean isProductItem = bean instanceof ProductItemBean;
			try {
				if (isProductItem) {
					ProductItemBean dataBean = (ProductItemBean) bean;
					curProductItem = dataBean.item;
					
					// Stores a first request entry with the current quantity and the original code
					// as exchange code, so an untouched item is still included.
					updateProductBean(curProductItem.itemcode);

					if (!StringUtil.isBlank(curProductItem.imgurl)) {
						loadingImg(curProductItem.imgurl, product_item_iv);
					}
					if (!StringUtil.isBlank(curProductItem.name)) {
						product_item_name.setText(curProductItem.name);
					}

					// maxNum is parsed only when qty is present. A non-numeric maxqty throws, and
					// the catch below skips the rest of the refresh.
					if (!StringUtil.isBlank(curProductItem.qty)) {
						product_item_num.setText(curProductItem.qty);
						maxNum = Integer.valueOf(curProductItem.maxqty);/*
																		 * 设定最大数量限制
																		 */
					}

					if (curProductItem.sku_property != null
							&& curProductItem.sku_property.size() > 0) {
						String propertyLabel = DataConvertUtils
								.getPropertyLabel(curProductItem.sku_property);
						// A blank label hides the sku line. With no sku_property, the line keeps
						// its previous visibility.
						if (StringUtil.isBlank(propertyLabel)) {
							product_item_sku.setVisibility(View.GONE);
						} else {
							product_item_sku.setVisibility(View.VISIBLE);
							product_item_sku
									.setText(DataConvertUtils
											.getPropertyLabel(curProductItem.sku_property));
						}
					}
					// The select checkbox is hidden in both branches. Edit mode shows the stepper;
					// sku mode also shows the exchange options, or the no-stock notice when there
					// are none.
					if (isEditMode) {
						product_item_cb_select.setVisibility(View.GONE);
						if (isSkuMode) {
							setLayoutShow(true, true);
							if (!DataConvertUtils
									.isNullArrayList(curProductItem.changeproducts)) {
								setSkuAdapter(curProductItem.changeproducts);
								isNoStockLayoutShow(false);
							} else {
								isNoStockLayoutShow(true);
							}
						} else {
							setLayoutShow(true, false);
						}
						// The hint fills maxNum into the format string, so a maxqty of 3 shows 3.
						String hint = String.format(
								mContext.getString(R.string.goodsreturned_describe_maxcommitnum),
								maxNum);
						tv_describe_maxcommitnum.setText(hint);
						tv_quantity_value.setText(String.valueOf(currentNum));
					} else {
						setLayoutShow(false, false);
						product_item_cb_select.setVisibility(View.GONE);
					}

				}
			} catch (Exception e) {
				YTLog.e(e);
			}

		}
	}

	private void setSkuAdapter(
			ArrayList<GoodsReturnedApplyResponse.ChangeProduct> changeproducts) {
		if (!isNullArrayList(changeproducts)) {
			// The sku view is created once and reused; later calls only reset its data.
			if (productSkuLayoutAdapter == null) {
				productSkuLayoutAdapter = new RMAModuleViewProductSku(mContext,this);
			}
			productSkuLayoutAdapter.setDataAll(changeproducts);
			productSkuLayoutAdapter.refreshSkuAdapter();
			layout_sku.addView(productSkuLayoutAdapter.getView());
		}
	}

	/**
	 * Steps currentNum by one within 1..maxNum. With maxNum 3, plus at 3 stays at 3, and minus at
	 * 1 stays at 1. The text and the request entry are refreshed even when the value did not
	 * change.
	 */
	public void modifyQuantity(boolean isAdd) {
		if (isAdd) {
			if (currentNum + 1 <= maxNum) {
				currentNum++;
			}
		} else {
			if (currentNum - 1 >= 1) {
				currentNum--;
			}
		}
		tv_quantity_value
				.setText(new StringBuilder(String.valueOf(currentNum)).toString());
		if (curProductItem != null){
			updateProductBean(StringUtil.isBlank(changeItemCode) ? curProductItem.itemcode
					: changeItemCode);
		}
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		switch (id) {
		case R.id.goodsreturned_iv_quantity_reduction:
			modifyQuantity(false);
			break;
		case R.id.goodsreturned_iv_quantity_plus:
			modifyQuantity(true);
			break;
		default:
			break;
		}
	}

	public void setShowMode(boolean isSkuMode) {
		this.isSkuMode = isSkuMode;
	}

	public void setEditMode(boolean isEditMode) {
		this.isEditMode = isEditMode;
	}

	/**
	 * Request data is stored only when the parent view (mParentVeiw) is a
	 * RMAModuleViewProductDetail.
	 */
	private boolean isSupport() {
		return mParentVeiw instanceof RMAModuleViewProductDetail;
	}
	/**添加至productItemMap中，为后面的订单请求
	 * @param changeItemCode  当前选中换的货item
	 */
	private void updateProductBean(String changeItemCode){
		// Builds a fresh bean each time and stores it under the original item code, replacing the
		// previous entry. Nothing is stored before refreshData sets curProductItem.
		if (isSupport()){
			RMAModuleViewProductDetail manager = null;
			if (mParentVeiw instanceof RMAModuleViewProductDetail) {
				manager = (RMAModuleViewProductDetail) mParentVeiw;
			}
			if (manager != null && curProductItem != null) {
				ReturnedItemRequestBean bean = new ReturnedItemRequestBean();
				bean.quantity = currentNum;
				bean.id = curProductItem.id;
				bean.itemcode = curProductItem.itemcode;
				bean.changeitemcode=changeItemCode;
				YTLog.e("test", "bean =" + bean.toString()+"   itemcode= "+curProductItem.itemcode);
				manager.setProductItem(curProductItem.itemcode,bean);
			}
		}
	}
	public String getChangeItemCode() {
		return changeItemCode;
	}

	/**
	 * Called by RMAModuleViewProductSku after each property pick. An empty code, meaning no
	 * matching combination, is still written to the request entry.
	 */
	public void setchangeItemCode(String changeItemCode) {
		this.changeItemCode = changeItemCode;
		updateProductBean(changeItemCode);
	}

}
