/*
 * Fills the product section of the order detail screen. This covers a product count, the product
 * list, a notice area chosen from isHitao and the order's card and no-return flags, and a
 * guide-code row. refreshView reuses one list adapter across calls and rebinds the item click to
 * the latest order. It also recomputes the notices and the guide code on each call. Tapping a
 * product logs two analytics events and opens ProductDetailActivity for its item code.
 */
package com.evtemex.order.control;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.evtemex.R;
import com.evtemex.adapter.OrderDetailAdapter_product;
import com.evtemex.bean.OrderDetailNewBean;
import com.evtemex.bean.OrderDetailNewBean.ShowProduct;
import com.evtemex.bi.EvtemexBiAgent;
import com.evtemex.order.OrderDetailActivity;
import com.evtemex.product.ProductDetailActivity;
import com.evtemex.tools.CListUtil;
import com.evtemex.tools.StringUtil;
import com.evtemex.ui.view.InnerListView;

import java.util.ArrayList;
import java.util.HashMap;

public class OrderProductControl {

	private View rootView;
	private OrderDetailActivity mContext;
	/**
	 * 商品列表
	 */
	private InnerListView orderProductLv;
	/**
	 * 商品数量
	 */
	private TextView orderProductCountTv;
	/**
	 * 商品列表适配器
	 */
	private OrderDetailAdapter_product productAdapter;

	/**
	 * 海淘提示
	 */
	private TextView hitaoMustKnowTipTv;
	/**
	 * 必须知晓
	 */
	private TextView hitaoMustKnowTv;
	/**
	 * 海淘提示，必须知晓需要隐藏
	 */
	private View hitaoTipV;
	
	/**
	 * 导购码
	 */
	private TextView guideCodeTv;
	/**
	 * 导购码右侧箭头
	 */
	private ImageView guideArrowIv;
	/**
	 * 导购码
	 */
	private View guideCodeV;
	
	/**
	 * 提示：该商品不支持退货
	 */
	private TextView noSupportReturnedTipTV;
	/**
	 * 海淘必须知晓；友谊时光必须知晓；该商品不支持退货
	 */
	private RelativeLayout hitaoAndNoSupportRl;

	
	
	public OrderProductControl(OrderDetailActivity context, View rootView) {
		this.rootView = rootView;
		mContext = context;
		
		initView();
	}
	
	private void initView() {
		orderProductLv = (InnerListView)rootView.findViewById(R.id.ordernew_goodslist);
		orderProductCountTv = (TextView)rootView.findViewById(R.id.orderProductCount);
		// Blank until refreshView writes the total.
		orderProductCountTv.setText("");
		hitaoAndNoSupportRl = (RelativeLayout)rootView.findViewById(R.id.hitaoAndReturnTipRl);
		noSupportReturnedTipTV = (TextView)rootView.findViewById(R.id.orderGoodsNoSupportReturnedTip);
		hitaoTipV = rootView.findViewById(R.id.hitaoTip);
		hitaoMustKnowTipTv = (TextView)rootView.findViewById(R.id.hitaoMustKnowTip);
		hitaoMustKnowTv = (TextView)rootView.findViewById(R.id.hitaoMustKnow);
		guideCodeV = rootView.findViewById(R.id.guideCodeView);
		guideCodeTv = (TextView)rootView.findViewById(R.id.guide_code_tv);
		guideArrowIv = (ImageView)rootView.findViewById(R.id.guideArrow);
		// Clicks go to the activity, which therefore implements View.OnClickListener; the row
		// starts disabled and showOrHideGuidCode never enables it.
		guideCodeV.setOnClickListener(mContext);
		guideCodeV.setEnabled(false);
		
	}
	
	
	public void refreshView(final OrderDetailNewBean mOrderDetail, final boolean isHitao) {
		
		
		// The count is the sum from getProductCount, formatted into the resource string and passed
		// through Html.fromHtml so markup in the resource styles it; a null order changes nothing.
		if(mOrderDetail != null) {
			// 商品数量
			orderProductCountTv.setText(Html.fromHtml(String.format(mContext.getString(R.string.order_product_count_total), getProductCount(mOrderDetail.getShowproductlist()))));
			//商品列表
			if (productAdapter == null) {
				// Built on the first refresh with the order's products and type; later refreshes
				// hand new data to the same adapter instead of replacing it.
				productAdapter = new OrderDetailAdapter_product(mContext,mOrderDetail.getShowproductlist(),orderProductLv,mOrderDetail.getOrdertype());
				orderProductLv.setAdapter(productAdapter);
			} else {
				productAdapter.refreshData(mOrderDetail.getShowproductlist(),mOrderDetail.getOrdertype());
			}
			// 列表点击
			orderProductLv.setOnItemClickListener(new OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					Intent intent = new Intent();
					Bundle bundle = new Bundle();
					
					// Logs the tap to Umeng and to EvtemexBiAgent, with the item code as
					// product_id, before opening the detail screen.
					MobclickAgent.onEvent(mContext, "20056");
					HashMap<String, Object> params = new HashMap<String, Object>();
					// The tapped position indexes showproductlist of the order captured at the
					// latest refresh.
					params.put("product_id", mOrderDetail.showproductlist.get(position).getItemcode());
					EvtemexBiAgent.onEvent(mContext, "280503", params);
					
					intent.setClass(mContext, ProductDetailActivity.class);
			        bundle.putString("sku", mOrderDetail.showproductlist.get(position).getItemcode());
					// The detail screen receives the item code as sku and chooseSize set to true.
					bundle.putBoolean("chooseSize", true);
					intent.putExtras(bundle);
					mContext.startActivity(intent);
				}
			});
			 
			// 是否显示友谊时光提示视图、海淘、不支持退货
			haveShowReturnTip(mOrderDetail.isHavenoreturnsale(), isHitao, mOrderDetail.isIscontainsytcard());
			// 导购码
			showOrHideGuidCode(isHitao, mOrderDetail.getShoppingcode());
		}
	}

	/**
	 * 是否显示友谊时光提示视图、海淘
	 * @param isHaveNoReturnSale
	 * @param isHaiTao
	 */
	private void haveShowReturnTip(boolean isHaveNoReturnSale, boolean isHaiTao,boolean isYtCard) {
	
		// Everything is hidden first, so flags from a previous refresh cannot leave a notice
		// showing.
		hitaoAndNoSupportRl.setVisibility(View.GONE);
		noSupportReturnedTipTV.setVisibility(View.GONE);
		hitaoTipV.setVisibility(View.GONE);
		
		if (isHaiTao || isYtCard || isHaveNoReturnSale) {
			hitaoAndNoSupportRl.setVisibility(View.VISIBLE);
			// 判断不支持退货，或海淘+不支持退货，或友谊时光+不支持是退货
			if (isHaiTao || isYtCard) {
				// isHitao or the card flag wins. With isHitao and the no-return flag both true,
				// only this notice view shows and the no-return tip stays hidden.
				hitaoTipV.setVisibility(View.VISIBLE);
				if (isYtCard) {
					// The notice texts are replaced only for a card order; otherwise both
					// TextViews keep whatever text they already hold.
					hitaoMustKnowTipTv.setText(R.string.order_warm_tip);
					hitaoMustKnowTv.setText(R.string.order_card_tip);
				}
			}else {
				// Reached only when the no-return flag is the sole reason the container is
				// visible.
				noSupportReturnedTipTV.setVisibility(View.VISIBLE);
			}
		}
		
	}
	
	/**
	 * 处理导购码
	 * @param isHaiTao
	 * @param shoppingCode
	 */
	private void showOrHideGuidCode(boolean isHaiTao, String shoppingCode) {
		if (isHaiTao) {
			guideCodeV.setVisibility(View.VISIBLE);
			// The row stays visible only with a code that StringUtil.isBlank does not report as
			// blank. In that case the code is shown, the arrow hidden and the row disabled;
			// otherwise the row is hidden.
			if (!StringUtil.isBlank(shoppingCode)) {
				guideArrowIv.setVisibility(View.GONE);
				guideCodeTv.setText(shoppingCode);
				guideCodeTv.setVisibility(View.VISIBLE);
				guideCodeV.setEnabled(false);
			} else {
				guideCodeV.setVisibility(View.GONE);
			}
		} else {
			guideCodeV.setVisibility(View.GONE);
		}
	}
	
	/**
	 * 计算商品数量
	 * @param showproductlist
	 * @return 商品数量
	 */
	private int getProductCount(ArrayList<ShowProduct> showproductlist) {
		int count = 0;
		// An empty or missing list gives 0.
		if (CListUtil.isEmpty(showproductlist)) {
			return count;
		}
		for (int i = 0; i < showproductlist.size(); i++) {
			try{
				// Counts are strings, and one that fails to parse (including null) is skipped, so
				// counts "2", "x" and "3" total 5.
				count += Integer.parseInt(showproductlist.get(i).getCount());
			}catch (NumberFormatException e) {
			}
		}
		return count;
	}
}
