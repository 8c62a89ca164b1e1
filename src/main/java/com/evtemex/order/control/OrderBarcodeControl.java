/*
 * Binds the barcode areas of an order detail view. The constructor looks up each view once from
 * the given root, and refreshView then decides for each order what to show: a self-pickup code
 * with its pickup state text. The order barcode and QR areas are hidden. BarcodeUtil draws each
 * code into the LinearLayout container passed to it.
 */
package com.evtemex.order.control;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evtemex.R;
import com.evtemex.bean.OrderDetailNewBean;
import com.evtemex.tools.BarcodeUtil;
import com.evtemex.tools.StringUtil;

public class OrderBarcodeControl {
	private Context mContext;
	private View rootView;
	private View barCodeAutoView;
	private LinearLayout barCodeAutoLl;
	private TextView autoStateTv;
	
	private LinearLayout barcodeQRLl;//二维码
	private LinearLayout barcodeLl;//条形码
	/**
	 * Pickup states as sent in the order detail; getDeliversyState maps only these three values to
	 * text.
	 */
	private final int HAS_PICKED_UP = 1;//已提货
	private final int TO_PICKED_UP = 2;//待提货
	private final int PART_PICKED_UP = 3;//已部分提货
	
	public OrderBarcodeControl(Context context,View rootView){
		mContext = context;
		this.rootView = rootView;
		initView();
	}
	
	private void initView(){
		barCodeAutoView = rootView.findViewById(R.id.barCodeAutoView);
		barCodeAutoLl = (LinearLayout) rootView.findViewById(R.id.barcodeAutoView);
		autoStateTv = (TextView)rootView.findViewById(R.id.autoState);
		barcodeQRLl = (LinearLayout) rootView.findViewById(R.id.barcodeQrView);
		barcodeLl = (LinearLayout) rootView.findViewById(R.id.barcodeView);
	}
	
	public void refreshView(OrderDetailNewBean mOrderDetail){
		if (mOrderDetail != null) {
			//自助提货码
			if ("1010".equals(mOrderDetail.getShipviacode()) && !StringUtil.isBlank(mOrderDetail.getDeliveryCode())) {
				barCodeAutoView.setVisibility(View.VISIBLE);
				BarcodeUtil.showBarCode(mContext, barCodeAutoLl, mOrderDetail.getDeliveryCode(), true, 0.8f);
				autoStateTv.setText(getDeliversyState(mOrderDetail.getDeliveryState()));
			} else {
				barCodeAutoView.setVisibility(View.GONE);
			}

			// Both areas are set GONE before showBarcode runs, so its isShown check is false and
			// neither code is drawn; making them visible first would enable drawing again.
			barcodeLl.setVisibility(View.GONE);
			barcodeQRLl.setVisibility(View.GONE);
			showBarcode(mOrderDetail);//暂时不要展示条形码和二维码
		}
	}
	
	private void showBarcode(OrderDetailNewBean mOrderDetail) {
		if (barcodeLl.isShown() && mOrderDetail!=null) {
			BarcodeUtil.showBarCode(mContext, barcodeLl, mOrderDetail.getOrderid(), true, 0.8f);
			BarcodeUtil.showQrBarCode(mContext, barcodeQRLl, mOrderDetail.getShoppingurl(), 0.5f);
		}
	}
	
	/**
	 * Maps the numeric state to a string resource. 1, 2 and 3 each pick a text, and any other
	 * value, for example 0, returns an empty string and leaves the label blank.
	 */
	private CharSequence getDeliversyState(int state) {
		String str = "";
		switch (state) {
		case HAS_PICKED_UP://已提货
			str = mContext.getString(R.string.has_picked_up);
			break;
		case TO_PICKED_UP://待提货
			str = mContext.getString(R.string.to_pick_up);
			break;
		case PART_PICKED_UP://部分提货
			str = mContext.getString(R.string.part_pick_up);
			break;
		}
		return str;
	}
}
