/*
 * Controls the payment area of the order detail screen: the pay-type row, the pay button and the
 * cancel button. All three send their clicks to the OrderDetailActivity given to the constructor,
 * which therefore implements View.OnClickListener. refreshView enables the pay-type row and shows
 * each button according to flags on the order bean.
 */
package com.evtemex.order.control;

import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.evtemex.R;
import com.evtemex.bean.OrderDetailNewBean;
import com.evtemex.order.OrderDetailActivity;

/**
 * 订单支付操作
 *
 */
public class OrderPayOperatorControl {

	private View rootView;
	private OrderDetailActivity mContext;
	private View payTypeV;
	/**
	 * 支付方式
	 */
	private TextView payTypeTv;
	/**
	 * 支付方式右侧上下箭头图标
	 */
	private ImageView payTypeArrowIv;
	/**
	 * 支付按钮
	 */
	private Button payBtn;
	/**
	 * 取消订单按钮
	 */
	private View cancelBtn;
	/**
	 * Only this value of getIsChangePayment makes the pay type selectable; any other value takes
	 * the fixed branch.
	 */
	private final int CAN_CHANGE_PAY = 1;
	private final int CAN_NOT_CHANGE_PAY = 0;
	
	public OrderPayOperatorControl(OrderDetailActivity mContext, View rootView) {
		this.mContext = mContext;
		this.rootView = rootView;
		
		initView();
	}
	
	private void initView() {
		// 支付方式
		payTypeV = rootView.findViewById(R.id.payTypeView);
		payTypeV.setOnClickListener(mContext);
		// Disabled until refreshView sees an order whose payment method can change.
		payTypeV.setEnabled(false);
		payTypeTv = (TextView)rootView.findViewById(R.id.payType);
		payTypeArrowIv = (ImageView)rootView.findViewById(R.id.payTypeArrow);
		
		// 支付按钮、取消订单按钮
		payBtn = (Button)rootView.findViewById(R.id.ordernew_submit);
		cancelBtn = rootView.findViewById(R.id.rl_Canceled_order);
		payBtn.setOnClickListener(mContext);
		cancelBtn.setOnClickListener(mContext);
	}
	
	public void refreshView(OrderDetailNewBean mOrderDetail) {
		// A null order leaves the row and both buttons in their previous state.
		if(mOrderDetail != null) {
			if (mOrderDetail.getIsChangePayment() == CAN_CHANGE_PAY) {
				payTypeArrowIv.setVisibility(View.VISIBLE);
				payTypeV.setEnabled(true);
				// Centered while the arrow shows; right-aligned when the arrow is GONE.
				payTypeTv.setGravity(Gravity.CENTER);
			} else {
				payTypeArrowIv.setVisibility(View.GONE);
				payTypeV.setEnabled(false);
				payTypeTv.setGravity(Gravity.RIGHT);
			}
			payTypeTv.setText(mOrderDetail.getPaytype());
			// 是否显示支付按钮
			if (mOrderDetail.isOrderpay()) {
				payBtn.setVisibility(View.VISIBLE);
			} else {
				payBtn.setVisibility(View.GONE);
			}
			// 是否显示取消按钮
			if (mOrderDetail.isOrdercancel()) {
				cancelBtn.setVisibility(View.VISIBLE);
			} else {
				cancelBtn.setVisibility(View.GONE);
			}
		}
	}
}
