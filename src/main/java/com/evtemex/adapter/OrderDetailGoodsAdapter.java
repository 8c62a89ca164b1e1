/*
 * ListView adapter over a list of LogisticsInfo items, with getCount reporting zero when the list
 * is null. getView inflates the order_detail_goods layout for a new row or reuses a recycled one,
 * keeping the goods container LinearLayout in a HolderOrderGoods tag so it is looked up only once
 * per inflated view.
 */
package com.evtemex.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;

import com.evtemex.R;
import com.evtemex.business.datatype.LogisticsInfo;
import com.evtemex.business.datatype.RetailSoldItemInfo;

import java.util.ArrayList;

public class OrderDetailGoodsAdapter extends BaseAdapter{
	
	/**
	 * Lets a recycled row reach its goods container without another findViewById.
	 */
	static class HolderOrderGoods{
		LinearLayout layout;
	}

	private Context mContext = null;
	private LayoutInflater mInflater;
	private ArrayList<LogisticsInfo> mListData;
    
    public OrderDetailGoodsAdapter(Context context, ArrayList<LogisticsInfo> list)
    {
        mInflater = LayoutInflater.from(context);
        mContext = context;
        mListData = list;
    }
    
    @Override
    public int getCount() {
        // A null list counts as empty instead of failing.
        return mListData != null ? mListData.size():0;
    }

    @Override
    public Object getItem(int position)
    {
        return mListData.get(position);
    }

    @Override
    public long getItemId(int position) {
        // All rows report id 0.
        return 0;
    }

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		HolderOrderGoods holderOrderGoods = null;
		if (convertView == null)
		{
			holderOrderGoods = new HolderOrderGoods();
			convertView = mInflater.inflate(R.layout.order_detail_goods, null);
			// Looked up only when a row is first inflated; recycled rows get it from the tag.
			holderOrderGoods.layout = (LinearLayout)convertView.findViewById(R.id.order_goods_layout);
			
			convertView.setTag(holderOrderGoods);
		}
		else
		{
			holderOrderGoods = (HolderOrderGoods)convertView.getTag();
		}

		return convertView;
	}
	
	public View getGoodsView(RetailSoldItemInfo goods) {
		return null;
	}
	
}
