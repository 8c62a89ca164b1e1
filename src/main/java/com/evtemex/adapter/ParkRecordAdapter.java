/*
 * Lists parking records as ListView rows showing a mall name and service phone, with a charge-rule
 * view and a record Button in each row. Clicks on those two views go, with the row position, to
 * OnRuleClickListener and OnRecordClickListener respectively. Both listeners are read when the
 * click happens, so they can be set or replaced after rows are built.
 */
package com.evtemex.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.evtemex.R;
import com.evtemex.business.datatype.GetParkRecordInfo;

import java.util.ArrayList;

public class ParkRecordAdapter extends BaseAdapter {
	private Context mContext;
	private LayoutInflater mInflater;
	/**
	 * The empty default is replaced by the constructor argument; a null list gives a count of
	 * zero.
	 */
	private ArrayList<GetParkRecordInfo> mListData = new ArrayList<GetParkRecordInfo>();

	public ParkRecordAdapter(Context context, ArrayList<GetParkRecordInfo> list) {
		mInflater = LayoutInflater.from(context);
		mListData = list;
		mContext = context;
	}

	static class HolderCharge {
		TextView phone;
		TextView mallName;
		TextView chargeRule;
		Button chargeRecord;
	}
	
	public interface OnRuleClickListener{
		void onClick(View v, int position);
	}
	
	public OnRuleClickListener mRuleListener = null;
	public void setOnRuleClickListener(OnRuleClickListener listener){
		mRuleListener = listener;
	}
	
	public interface OnRecordClickListener{
        void onClick(View v, int position);
    }
    
    public OnRecordClickListener mOnRecordClickListener = null;
    public void setOnRecordClickListener(OnRecordClickListener listener){
        mOnRecordClickListener = listener;
    }

	@Override
	public int getCount() {
		return mListData != null ? mListData.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		// getItem returns null and getItemId returns 0 for every position, so callers get back to
		// the data through the position passed to the click listeners.
		return null;
	}

	@Override
	public long getItemId(int position) {

		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		HolderCharge holderCharge = null;
		if (convertView == null) {
			holderCharge = new HolderCharge();
			convertView = mInflater.inflate(R.layout.park_record_list, null);
			holderCharge.mallName = (TextView) convertView.findViewById(R.id.mallName);
			holderCharge.phone = (TextView) convertView.findViewById(R.id.mallPhone);
			holderCharge.chargeRule = (TextView) convertView.findViewById(R.id.chargeRule);
			holderCharge.chargeRecord = (Button)convertView.findViewById(R.id.chargeRecord);
			convertView.setTag(holderCharge);
		} else {
			holderCharge = (HolderCharge) convertView.getTag();
		}
		// Rebound on every getView so the captured position follows the item a recycled row now
		// shows.
		bindItemEvent(holderCharge, convertView, position);
		
		// mallName and servicePhone must be non-null. Text is set only for non-empty values, so
		// with an empty value the view keeps whatever it showed before. Example: servicePhone
		// "4001" shows the label prefix followed by "4001".
		if (mListData.get(position).mallName.length() > 0) {
			holderCharge.mallName.setText(mListData.get(position).mallName);
		}
		if(mListData.get(position).servicePhone.length()>0){
			String servicephone="客服电话: "+mListData.get(position).servicePhone;
			holderCharge.phone.setText(servicephone);
		}
		return convertView;
	}
	
	private void bindItemEvent(HolderCharge holderCharge, View convertView, final int position)
	{
		View view = convertView.findViewById(R.id.chargeRule);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if( mRuleListener != null ) {
                    mRuleListener.onClick(v, position);
                }
            }
        });
        // The same variable is reused for the second view; each click handler captures only
        // position, not the view.
        view = convertView.findViewById(R.id.chargeRecord);
        view.setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View v) {
                if( mOnRecordClickListener != null ) {
                    mOnRecordClickListener.onClick(v, position);
                }
            }
        });
	}
}
