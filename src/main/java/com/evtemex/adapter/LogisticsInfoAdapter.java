/*
 * Shows logistics trace entries as a vertical timeline, one row per entry, using the list passed
 * in without copying it. Row views are inflated once and their children cached in a
 * HolderLogisticsInfo tag. The first row gets the current-step icon and enabled colours. The last
 * row gets the earlier-step icon, disabled colours and a hidden banner3. Rows in between use the
 * earlier-step icon and disabled colours with banner3 shown. Description and time are set only
 * when non-empty.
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
import com.evtemex.business.datatype.LogistcsTraceInfo;
import com.evtemex.utils.MJUrlImageView;

import java.util.ArrayList;

public class LogisticsInfoAdapter extends BaseAdapter{
	
	private LayoutInflater mInflater;
	private ArrayList<LogistcsTraceInfo> mListData;
	private Context mContext = null;
	
	public LogisticsInfoAdapter(Context context, ArrayList<LogistcsTraceInfo> listData){
		mInflater = LayoutInflater.from(context);
		mContext = context;
		mListData = listData;
	}

	@Override
	public int getCount() {
        // A null list counts as zero rows, although getItem and getView still index it directly.
        return mListData != null ? mListData.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return mListData.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Every row reports the same id, 0.
		return 0;
	}

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The entry is read before the view is prepared; an index outside the list throws here.
        LogistcsTraceInfo pInfo = mListData.get(position);
        HolderLogisticsInfo holderLogisticsInfo = null;
        if(convertView == null){
            holderLogisticsInfo = new HolderLogisticsInfo();
            convertView = mInflater.inflate(R.layout.logistics_item, null);
            holderLogisticsInfo.icon = (MJUrlImageView)convertView.findViewById(R.id.ic_logistics);
            holderLogisticsInfo.banner1 = convertView.findViewById(R.id.banner_1);
            holderLogisticsInfo.banner2 = convertView.findViewById(R.id.banner_2);
            holderLogisticsInfo.banner3 = convertView.findViewById(R.id.banner_3);
            holderLogisticsInfo.description = (TextView)convertView.findViewById(R.id.logistics_des);
            holderLogisticsInfo.time = (TextView)convertView.findViewById(R.id.logistics_time);
            convertView.setTag(holderLogisticsInfo);
        }
        else{
            holderLogisticsInfo = (HolderLogisticsInfo)convertView.getTag();
        }
        
        // 第一行和最后一行的显示与其他行不同
        if (position == 0)
        {
        	// Position 0 is checked first, so in a one-entry list the only row (also the last)
        	// gets the first-row style with banner3 visible.
        	holderLogisticsInfo.icon.setImageResource(R.drawable.current_logistics);
        	holderLogisticsInfo.banner3.setVisibility(View.VISIBLE);
        	holderLogisticsInfo.description.setTextColor(mContext.getResources().getColor(R.color.logistics_enable));
        	holderLogisticsInfo.time.setTextColor(mContext.getResources().getColor(R.color.logistics_enable));
        }
        else if (position == mListData.size() - 1)
        {
        	// Reached only for the final index when the list has at least two entries; with three
        	// entries that is position 2.
        	holderLogisticsInfo.icon.setImageResource(R.drawable.before_logistics);
        	holderLogisticsInfo.banner3.setVisibility(View.GONE);
        	holderLogisticsInfo.description.setTextColor(mContext.getResources().getColor(R.color.logistics_disable));
        	holderLogisticsInfo.time.setTextColor(mContext.getResources().getColor(R.color.logistics_disable));
        }
        else
        {
        	holderLogisticsInfo.icon.setImageResource(R.drawable.before_logistics);
        	holderLogisticsInfo.banner3.setVisibility(View.VISIBLE);
        	holderLogisticsInfo.description.setTextColor(mContext.getResources().getColor(R.color.logistics_disable));
        	holderLogisticsInfo.time.setTextColor(mContext.getResources().getColor(R.color.logistics_disable));
        }
        
        // 设置描述和时间
        if (!TextUtils.isEmpty(pInfo.desc))
        {
        	// With a null or empty desc the text is not set, so a recycled row keeps its earlier
        	// text; the same holds for time below.
        	holderLogisticsInfo.description.setText(pInfo.desc);
        }
        
        if (!TextUtils.isEmpty(pInfo.time))
        {
        	holderLogisticsInfo.time.setText(pInfo.time);
        }

        return convertView;
    }
    
    /**
     * Static holder cached as the row's tag; its fields are filled once per inflated view.
     */
    static class HolderLogisticsInfo{
        public MJUrlImageView icon;
        public View banner1;
        public View banner2;
        public View banner3;
        TextView description;
        TextView time;
    }
}
