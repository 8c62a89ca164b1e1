/*
 * Shows the promotions applied to an order as ListView rows, one per PromotionBillDOS. getView
 * picks an icon from the record's biz type, a description whose source depends on the sub-order
 * type set through setSubOrderType, and a deduction amount. mSubOrderType starts at 0, which
 * matches none of the RIGHT_BIZ_TYPE constants, so until setSubOrderType is called every row uses
 * the subject text.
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
import com.evtemex.business.datatype.PromotionBillDOS;
import com.evtemex.utils.MJUrlImageView;
import com.evtemex.utils.UIUtils;

import java.util.ArrayList;

public class OrderDetailQuanAdapter extends BaseAdapter {
	/**
	 * Codes 1 to 6 are compared with PromotionBillDOS.getBizType to choose the icon, and two of
	 * them are compared with the sub-order type to choose the description.
	 */
	public static final int RIGHT_BIZ_TYPE_HUI = 1;
	public static final int RIGHT_BIZ_TYPE_QUAN = 2;
	public static final int RIGHT_BIZ_TYPE_TUAN = 3;
	public static final int RIGHT_BIZ_TYPE_XIANG = 4;
	public static final int RIGHT_BIZ_TYPE_FAN = 5;
	public static final int RIGHT_BIZ_TYPE_REDBAG = 6;
	
	static class HolderRights{
		MJUrlImageView icon;
		TextView des;
		TextView promotionFee;
	}

	private Context mContext = null;
	private LayoutInflater mInflater;
	private ArrayList<PromotionBillDOS> mListData;
	/**
	 * Read on every getView, so a change reaches visible rows only when they are bound again.
	 */
	private int mSubOrderType;
    
    public OrderDetailQuanAdapter(Context context, ArrayList<PromotionBillDOS> list)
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
        // Expects a position in 0..getCount()-1.
        return mListData.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// The position must be valid for the current list, since the record is read before
		// anything else.
		final PromotionBillDOS rights = mListData.get(position);

		HolderRights holderRights = null;
		if (convertView == null)
		{
			holderRights = new HolderRights();
			convertView = mInflater.inflate(R.layout.quan_order_listview, null);
			holderRights.icon = (MJUrlImageView)convertView.findViewById(R.id.rights_icon);
			holderRights.des = (TextView)convertView.findViewById(R.id.rights_des);
			holderRights.promotionFee = (TextView)convertView.findViewById(R.id.promotion_fee);
			
			convertView.setTag(holderRights);
		}
		else
		{
			holderRights = (HolderRights)convertView.getTag();
		}
		
		// Each known code sets its own drawable; an unknown code sets no image and leaves the icon
		// the view already had.
		switch (rights.getBizType()) {
			case RIGHT_BIZ_TYPE_HUI:
				holderRights.icon.setImageResource(R.drawable.hui_enable);
				break;
			case RIGHT_BIZ_TYPE_QUAN:
				holderRights.icon.setImageResource(R.drawable.quan_enable);
				break;
			case RIGHT_BIZ_TYPE_TUAN:
				holderRights.icon.setImageResource(R.drawable.tuan_enable);
				break;
			case RIGHT_BIZ_TYPE_XIANG:
				holderRights.icon.setImageResource(R.drawable.share_enable);
				break;
			case RIGHT_BIZ_TYPE_FAN:
				holderRights.icon.setImageResource(R.drawable.rebate_enable);
				break;
			case RIGHT_BIZ_TYPE_REDBAG:
				holderRights.icon.setImageResource(R.drawable.coupon_redbag);
				break;
			default:
				break;
		}
		
		// For RIGHT_BIZ_TYPE_REDBAG and RIGHT_BIZ_TYPE_FAN sub-orders, the short description comes
		// first, then the subject, then empty text; other sub-orders use the subject alone.
		// Example: sub-order type 6 with an empty short description and subject "X" shows "X".
		if(mSubOrderType == RIGHT_BIZ_TYPE_REDBAG || mSubOrderType == RIGHT_BIZ_TYPE_FAN) {
		    if(!TextUtils.isEmpty(rights.getSimpleDesc())) {
	            holderRights.des.setText(rights.getSimpleDesc());
	        }else {
	            if (!TextUtils.isEmpty(rights.getSubject())) {
                    holderRights.des.setText(rights.getSubject());
                }else {
                    holderRights.des.setText("");
                }
	        }
		}else {
		    if (!TextUtils.isEmpty(rights.getSubject())) {
	            holderRights.des.setText(rights.getSubject());
	        }else {
	            holderRights.des.setText("");
	        }
		}
		
		// An amount of zero or more shows as a deduction, e.g. 5 becomes "-" + UIUtils.formatPrice(5) + "元".
		// A negative amount clears the text.
		if (rights.getAmount() >= 0) {
			holderRights.promotionFee.setText("-" + UIUtils.formatPrice(rights.getAmount()) + "元");
		}else {
			holderRights.promotionFee.setText("");
		}

		return convertView;
	}
	
	/**
	 * Only stores the value; it does not refresh any rows.
	 */
	public void setSubOrderType(int subOrderType) {
	    mSubOrderType = subOrderType;
	}
}
