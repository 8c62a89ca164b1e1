/*
 * Fills the order header with the order number, status, order total and amount due, then rebuilds
 * a container of amount rows from two lists of name/value pairs. A long press on the order number
 * copies it. The constructor looks up the views and blanks most texts. refreshView then fills
 * everything from an order bean, and each call clears and refills the amount container. Rows hold
 * two entries each, with the order-amount list first, then a dotted divider, then the payment
 * list.
 */
package com.evtemex.order.control;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnLongClickListener;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.TextView;

import com.evtemex.R;
import com.evtemex.bean.OrderDetailNewBean;
import com.evtemex.bean.OrderDetailNewBean.AmountProperty;
import com.evtemex.tools.CListUtil;
import com.evtemex.tools.ClipboarUtils;
import com.evtemex.tools.DPUtil;

import java.util.ArrayList;

/**
 * 订单金额和订单实付金额
 *
 */
public class OrderNoAndAmountControl {

	/**
	 * Layout that must contain every id looked up in initView; a missing id leaves a null field
	 * that fails on the first setText.
	 */
	private View rootView;
	private TextView orderNo;
	private TextView orderState;
	private TextView shouldPayAmountTv;
	private LinearLayout amountView;
	private TextView orderAmountTv;
	private Context context;
	public OrderNoAndAmountControl(Context context, View rootView) {
		this.rootView = rootView;
		this.context = context;
		initView();
	}
	
	private void initView() {
		orderNo = (TextView) rootView.findViewById(R.id.orderNo);
		orderState = (TextView) rootView.findViewById(R.id.orderState);
		orderAmountTv = (TextView)rootView.findViewById(R.id.orderAmount);
		shouldPayAmountTv = (TextView)rootView.findViewById(R.id.shouldPayAmount);
		amountView = (LinearLayout)rootView.findViewById(R.id.amountView);
		
		// Blanks the header texts so nothing shows before refreshView supplies an order; the order
		// amount is not cleared here.
		orderNo.setText("");
		orderState.setText("");
		shouldPayAmountTv.setText("");
	}
	/**
	 * 刷新界面
	 * @param mOrderDetail
	 */
	public void refreshView(final OrderDetailNewBean mOrderDetail) {
		// A null order leaves every view as it was, including rows added by an earlier call.
		if(mOrderDetail != null) {
			orderNo.setText(mOrderDetail.getOrderid());
			//长按订单号，复制
			orderNo.setOnLongClickListener(new OnLongClickListener() {
				
				@TargetApi(Build.VERSION_CODES.HONEYCOMB)
                @Override
				public boolean onLongClick(View v) {
					// The listener reads the id from the bean captured at this refresh, and each
					// refresh replaces the listener, so the copied id follows the latest order.
					ClipboarUtils.copyData2ClipboardManager(context, mOrderDetail.getOrderid(),true, "订单号");
					// Returning false leaves the long press unconsumed, so other long-click
					// handling on the view can still run.
					return false;
				}
			});
			orderState.setText(mOrderDetail.getStatus());
			
			// 订单金额
			orderAmountTv.setText(context.getString(R.string.order_rmb) + mOrderDetail.getOrderamount());
			// 应付金额
			if (mOrderDetail.isOrderpay()) {
				// The amount due shows needpay only while the order can still be paid; otherwise
				// it is the currency prefix plus 0.00.
				shouldPayAmountTv.setText(context.getString(R.string.order_rmb) + mOrderDetail.getNeedpay());
			} else {
				shouldPayAmountTv.setText(context.getString(R.string.order_rmb) + "0.00");
			}
			
			// Clears rows from the previous refresh; without it every refresh would append another
			// copy of both lists.
			amountView.removeAllViews();
			// 订单金额
			addAmountView(true, mOrderDetail.getOrderAmountList());
			// 实付金额
			addAmountView(false, mOrderDetail.getPaymentAmountlist());
		}
	}

	/**
	 * Builds sample entries: creates either list when null, then appends five identical entries to
	 * the order-amount list (i runs 0 to 4) and four to the payment list.
	 */
	@SuppressWarnings("unused")
	private void createTestData(OrderDetailNewBean mOrderDetail) {
		if (mOrderDetail.getOrderAmountList() == null) {
			ArrayList< AmountProperty > orderAmountList = new ArrayList<AmountProperty >();
			mOrderDetail.setOrderAmountList(orderAmountList);
		}
		for (int i = 0; i <= 4; i++) {
			AmountProperty info = new AmountProperty();
			info.setName("商品金额：");
			info.setValue("￥12875");
			mOrderDetail.getOrderAmountList().add(info);
		}
		if (mOrderDetail.getPaymentAmountlist() == null) {
			ArrayList< AmountProperty > PaymentAmountList = new ArrayList<AmountProperty >();
			mOrderDetail.setPaymentAmountlist(PaymentAmountList);
		}
		for (int i = 0; i < 4; i++) {
			AmountProperty info = new AmountProperty();
			info.setName("订单金额：");
			info.setValue("￥10000");
			mOrderDetail.getPaymentAmountlist().add(info);
		}
	
	}
	
	
	/**
	 * 填充订单金额视图
	 * 
	 * @param isFirst
	 * @param orderAmountList
	 */
	private void addAmountView(boolean isFirst, ArrayList<AmountProperty> orderAmountList) {
		// An empty or missing list adds nothing, not even the divider.
		if (CListUtil.isEmpty(orderAmountList)) {
			return;
		}
		//如果是第二个列表，则需要先添加分隔线视图
		if (!isFirst) {
			// The divider depends only on isFirst, so the payment list gets one even when the
			// order-amount list added no rows.
			addDivideLine();
		}
		
		// 添加订单金额、实付金额列表里面的金额信息
		for (int i = 0; i < orderAmountList.size(); i += 2) {
			// Entries are paired two per row: with five entries, i takes 0, 2 and 4, giving rows
			// (0,1), (2,3) and (4, none).
			if (i+1 < orderAmountList.size()) {
				AddView(orderAmountList.get(i), orderAmountList.get(i+1));
			} else {	//如果是单数
				AddView(orderAmountList.get(i), null);
			}
		}
	}

	/**
	 * 添加分隔线
	 */
	private void addDivideLine() {
		View v = new View(context);
		// Dotted background, full width, height from its content, and a 10 dp top margin converted
		// to pixels for the device density.
		v.setBackgroundResource(R.mipmap.dotted);
		LayoutParams params = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		params.topMargin = DPUtil.dip2px(context, 10.0F);
		v.setLayoutParams(params);
		amountView.addView(v);
	}
	
	
	/**
	 * 添加一个视图
	 * @param amountProperityOne
	 * @param amountProperityTwo
	 */
	private void AddView(AmountProperty amountProperityOne, AmountProperty amountProperityTwo) {
		// Inflating with a null parent drops the layout_ attributes of the item's root, so addView
		// gives it the LinearLayout defaults.
		View amountViewItem = LayoutInflater.from(context).inflate(R.layout.order_detail_amount_item, null);
		TextView keyOne = (TextView)amountViewItem.findViewById(R.id.keyFirst);
		TextView valueOne = (TextView)amountViewItem.findViewById(R.id.valueFirst);
		TextView keyTwo = (TextView)amountViewItem.findViewById(R.id.keySecond);
		TextView valueTwo = (TextView)amountViewItem.findViewById(R.id.valueSecond);
		
		// Each name gets a full-width colon appended; the value is shown unchanged.
		keyOne.setText(amountProperityOne.getName() + "：");
		valueOne.setText(amountProperityOne.getValue());
		
		if (amountProperityTwo != null) {
			keyTwo.setText(amountProperityTwo.getName() + "：");
			valueTwo.setText(amountProperityTwo.getValue());
		} else {
			// GONE rather than INVISIBLE, so a row with a single entry takes no space for the
			// missing second pair.
			keyTwo.setVisibility(View.GONE);
			valueTwo.setVisibility(View.GONE);
		}
		
		amountView.addView(amountViewItem);
	}
	
}
