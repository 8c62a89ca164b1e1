/*
 * Lists the rewards granted after a payment, one row per PayReturnRights with an icon picked by
 * reward type and the reward's name. Rows are recycled through HolderRights, and the list passed
 * in is read directly.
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
import com.evtemex.business.datatype.PayReturnRights;
import com.evtemex.utils.MJUrlImageView;

import java.util.ArrayList;

public class GiftsAfterPaidAdapter extends BaseAdapter{
	
	/**
	 * Values of rebateType that pick the row icon; any other value sets no icon.
	 */
	public final static int COUPON = 1;
	public final static int HONGBAO = 2;
	public final static int INGOTS = 3;
	
	private Context mContext = null;
	private LayoutInflater mInflater;
	private ArrayList<PayReturnRights> mListData;
	private String giftDes;
	public GiftsAfterPaidAdapter(Context context, ArrayList <PayReturnRights> drs) {
		
		mInflater = LayoutInflater.from(context);
		mContext = context;
		mListData = drs;
	}

	@Override
	public int getCount() {
		return mListData != null ? mListData.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return mListData.get(position);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		HolderRights holder = null;
		PayReturnRights p = mListData.get(position);
		if (convertView == null) {
			holder = new HolderRights();
			// Inflated without a parent, so the layout root's own layout params are dropped and
			// the list's defaults apply.
			convertView = mInflater.inflate(R.layout.gifts_paidafter_listview, null);
			holder.icon = (MJUrlImageView)convertView.findViewById(R.id.gift_icon);
			holder.description = (TextView)convertView.findViewById(R.id.gift_des);
			convertView.setTag(holder);
		} else {
			
			holder = (HolderRights) convertView.getTag();
		}

		// If rebateType matches none of the three values or rebateName is empty, nothing is set,
		// so a recycled row keeps the icon or text it showed before.
		if(p.rebateType == COUPON) {
			holder.icon.setImageResource(R.drawable.quan_gift);
			
		} else if(p.rebateType == HONGBAO) {
			holder.icon.setImageResource(R.drawable.hongbao_gift);
			
		} else if(p.rebateType == INGOTS) {
			holder.icon.setImageResource(R.drawable.yuanbao_gift);
			
		}
		if(!TextUtils.isEmpty(p.rebateName)) {
			holder.description.setText(p.rebateName);
		}
		
		return convertView;
	}
	
    static class HolderRights {
        MJUrlImageView icon;
        TextView description;
    }

}
