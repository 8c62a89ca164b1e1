/*
 * Feeds a grid with entries from a list of HomeNewBean.YlikeItem, showing each entry's image, name
 * and price in a home_gridview_item cell. The constructor keeps the caller's list as is, and
 * getCount, getItem and getView all read from it by position, so the grid follows whatever that
 * list holds.
 */
package com.evtemex.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.evtemex.R;
import com.evtemex.bean.HomeNewBean;
import com.evtemex.tools.DisplayImageOptionsUtils;

import java.util.ArrayList;

public class YLikeGridViewAdapter extends BaseAdapter {

    /**
     * The constructor replaces this empty list with its argument, so callers must pass a non-null
     * list or getCount will fail.
     */
    ArrayList<HomeNewBean.YlikeItem> YlikeList = new ArrayList<>();
    private Context context;   
    private LayoutInflater inflater;

    public YLikeGridViewAdapter(Context context,ArrayList<HomeNewBean.YlikeItem> YlikeList) {
    	inflater=LayoutInflater.from(context);
    	this.context=context;
    	this.YlikeList = YlikeList;
    }

    public int getCount() {
        return YlikeList.size();
    }

    public Object getItem(int position) {
        return YlikeList.get(position);
    }

    public long getItemId(int position) {
        return 0;
    }

    /**
     * Inflates a home_gridview_item cell and fills it from the entry at position; the image loads
     * asynchronously through the shared ImageLoader using
     * DisplayImageOptionsUtils.getMidImageOptions.
     */
    public View getView(int position, View convertView, ViewGroup parent) {
		convertView=inflater.inflate(R.layout.home_gridview_item, null);   
        ImageView ylike_item_image =(ImageView) convertView.findViewById(R.id.ylike_item_image);
        TextView ylike_item_title =(TextView) convertView.findViewById(R.id.ylike_item_title);
        TextView ylike_item_price =(TextView) convertView.findViewById(R.id.ylike_item_price); 
        ImageLoader.getInstance().displayImage(YlikeList.get(position).image_url, ylike_item_image, DisplayImageOptionsUtils.getMidImageOptions(context));
        ylike_item_title.setText(YlikeList.get(position).name);
        // The price text is shown after a ￥ prefix, and string concatenation turns a null price
        // into the text "null".
        ylike_item_price.setText("￥"+YlikeList.get(position).price);
        // valueOf("END") resolves to TruncateAt.END, so an over-long title ends in an ellipsis.
        ylike_item_title.setEllipsize(TextUtils.TruncateAt.valueOf("END"));
        return convertView;
    }
}
