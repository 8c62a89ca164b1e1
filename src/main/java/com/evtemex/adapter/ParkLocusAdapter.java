/*
 * Lists park locus entries as ListView rows showing a time and a location, one per
 * QueryParkLocusInfo. A click on a row goes to the listener set through setOnItemClickListener,
 * together with that row's position. The listener is read when the click happens, so setting it
 * after rows exist still takes effect.
 */
package com.evtemex.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.evtemex.R;
import com.evtemex.business.datatype.QueryParkLocusInfo;

import java.util.ArrayList;

public class ParkLocusAdapter extends BaseAdapter {
    /**
     * The empty default is replaced by the constructor argument, which may be null; getCount then
     * reports zero.
     */
    private ArrayList<QueryParkLocusInfo> mListData = new ArrayList<QueryParkLocusInfo>();
    private LayoutInflater mInflater;
    private Context mContext;
    /**
     * Null means row clicks are ignored.
     */
    public OnItemClickListener mItemListener = null;
    public void setOnItemClickListener(OnItemClickListener listener){
        mItemListener = listener;
    }
  public interface OnItemClickListener{
        void onClick(View v, int position);
    }
    public ParkLocusAdapter(Context context, ArrayList<QueryParkLocusInfo> list) {
        mInflater = LayoutInflater.from(context);
        mListData = list;
        mContext = context;
    }

    @Override
    public int getCount() {
        return mListData != null ? mListData.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        // Returns null for every position, and getItemId returns 0, so the position passed to
        // OnItemClickListener is the only link from a row back to its data.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    static class Holder {
    	TextView time;
    	TextView locus;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
       Holder holder = null;       
        // A new row is inflated only when none is recycled; otherwise the holder comes from the
        // view tag.
        if (convertView == null) {      
        	holder = new Holder();  
            convertView = mInflater.inflate(R.layout.park_locus_list, null);
            holder.time = (TextView) convertView.findViewById(R.id.tv_time);
            holder.locus =(TextView) convertView.findViewById(R.id.tv_locus);
            convertView.setTag(holder);
        } else {
        	holder = (Holder)convertView.getTag();
        }
        
        // A fresh listener is set on every bind so the captured position matches the item the
        // recycled row now shows.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                    if( mItemListener != null ) {
                            mItemListener.onClick(v, position);
                    }
            }
        });
        
        // gmtModified and location must be non-null. When either is empty, its text is cleared.
        if( mListData.get(position).gmtModified.length() > 0 ) {
        	String time = mListData.get(position).gmtModified;
            holder.time .setText(time);
        } else {
            holder.time .setText("");
        }
        if(mListData.get(position).location.length()>0){
        	holder.locus .setText(mListData.get(position).location);
        } else {
            holder.locus .setText("");
        }
        
        return convertView;
    }
}
