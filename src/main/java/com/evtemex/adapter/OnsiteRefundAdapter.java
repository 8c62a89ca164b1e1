/*
 * Binds onsite refund records to ListView rows, one row per OnsiteRefundResponses in the list
 * given to the constructor. getView either reuses a recycled row through its HolderRefund tag or
 * inflates a new one. It then fills the refund number, the payment time, a fee string built from
 * the fund fee and ingot amount, an optional refund-number line and a divider. The list is held by
 * reference, so the owner's later changes to it are what the rows show.
 */
package com.evtemex.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.evtemex.R;
import com.evtemex.business.datatype.OnsiteRefundResponses;
import com.evtemex.utils.UIUtils;

import java.util.ArrayList;

public class OnsiteRefundAdapter extends BaseAdapter {
	
	/**
	 * Views found once per inflated row and kept as the row's tag, so a recycled row skips
	 * findViewById.
	 */
	static class HolderRefund{
		View bannerView;
		TextView refundNo;
		TextView refundTime;
		TextView refundFee;
		TextView refundNumberDes;
		TextView refundNumber;
	}

	private Context mContext = null;
	private LayoutInflater mInflater;
	/**
	 * Kept by reference, not copied; when null, getCount reports zero rows.
	 */
	private ArrayList<OnsiteRefundResponses> mListData;
    
    public OnsiteRefundAdapter(Context context, ArrayList<OnsiteRefundResponses> list)
    {
        mInflater = LayoutInflater.from(context);
        mContext = context;
        mListData = list;
    }
    
    @Override
    public int getCount() {
        return mListData != null ? mListData.size():0;
    }

    @Override
    public Object getItem(int position)
    {
        // Expects a position in 0..getCount()-1; there is no bounds or null check here.
        return mListData.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0, so ids do not tell rows apart.
        return 0;
    }

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final OnsiteRefundResponses refund = mListData.get(position);

		HolderRefund holderRefund = null;
		if (convertView == null)
		{
			holderRefund = new HolderRefund();
			// Inflated with a null parent, so the parent does not apply the layout root's layout_
			// attributes.
			convertView = mInflater.inflate(R.layout.refund_listview, null);
			holderRefund.refundNo = (TextView)convertView.findViewById(R.id.refund_no);
			holderRefund.refundTime = (TextView)convertView.findViewById(R.id.refund_time);
			holderRefund.refundFee = (TextView)convertView.findViewById(R.id.refund_fee);
			holderRefund.bannerView = convertView.findViewById(R.id.refund_banner_view);
			holderRefund.refundNumberDes = (TextView)convertView.findViewById(R.id.refund_number_des);
			holderRefund.refundNumber = (TextView)convertView.findViewById(R.id.refund_number);
			
			convertView.setTag(holderRefund);
		}
		else
		{
			holderRefund = (HolderRefund)convertView.getTag();
		}
		
		// Text is set in both branches so a recycled row never keeps the previous record's value.
		if (!TextUtils.isEmpty(refund.getRefundNo())) {
			holderRefund.refundNo.setText(refund.getRefundNo());
		}else {
			holderRefund.refundNo.setText("");
		}

		if (!TextUtils.isEmpty(refund.getGmtRefundPay())) {
			holderRefund.refundTime.setText(refund.getGmtRefundPay());
		}else {
			holderRefund.refundTime.setText("");
		}
		
		// A positive fee shows "¥ " plus UIUtils.formatPrice of the fee, with the ingot count added when
		// there is one. A zero fee shows only the ingot count, or the formatted zero when there is
		// none. A negative fee leaves the text empty. The literal "null" counts as no ingots.
		String money = new String();
		// Example: a fee of 0 with an ingot amount of "3" shows "3" followed by the unit text. A
		// fee of 0 with an ingot amount of "null" shows "¥ " and the formatted zero instead.
		if (refund.getRefundFundFee() >= 0) {
			if(refund.getRefundFundFee() > 0) {
				money = "¥ " + UIUtils.formatPrice(refund.getRefundFundFee());
				if(!TextUtils.isEmpty(refund.getIngotsAmount()) && !refund.getIngotsAmount().equalsIgnoreCase("null")) {
					money += "加" + refund.getIngotsAmount() + "个元宝";
				}
				
			}else if(refund.getRefundFundFee() == 0) {
				if(!TextUtils.isEmpty(refund.getIngotsAmount()) && !refund.getIngotsAmount().equalsIgnoreCase("null")) {
					money = refund.getIngotsAmount() + "个元宝";
				}else {
					money = "¥ " + UIUtils.formatPrice(refund.getRefundFundFee());
				}
			}
		}
		
		holderRefund.refundFee.setText(money);
		
		// The number and its label are shown or hidden together, and hiding them on every empty
		// value keeps a recycled row from showing a stale number.
		if(!TextUtils.isEmpty(refund.getRefundNumber())) {
			holderRefund.refundNumber.setVisibility(View.VISIBLE);
			holderRefund.refundNumberDes.setVisibility(View.VISIBLE);
			holderRefund.refundNumber.setText(refund.getRefundNumber());
		}else {
			holderRefund.refundNumber.setVisibility(View.GONE);
			holderRefund.refundNumberDes.setVisibility(View.GONE);
		}
		// The divider is hidden only on the last row; with 4 records, position 3 has none while
		// positions 0 to 2 show it.
		if (position == mListData.size()-1) {
		    holderRefund.bannerView.setVisibility(View.GONE);
        }else {
            holderRefund.bannerView.setVisibility(View.VISIBLE);
        }
		
		return convertView;
	}
}
