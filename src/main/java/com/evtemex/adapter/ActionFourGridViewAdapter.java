/*
 * Grid adapter that shows one image and one price per hot product. Each cell's image is sized from
 * the width given to the constructor.
 */
package com.evtemex.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.evtemex.R;
import com.evtemex.bean.ActionFourBean;
import com.evtemex.tools.DisplayImageOptionsUtils;

import java.util.ArrayList;

/**
 * 活动模板四的GridView的适配器
 */
public class ActionFourGridViewAdapter extends BaseAdapter{
    /**
     * The list passed to the constructor replaces this initial empty list, so the adapter shows
     * that caller's list directly.
     */
    ArrayList<ActionFourBean.hotproduct> YlikeList = new ArrayList<ActionFourBean.hotproduct>();
    private LayoutInflater inflater;
    private Context context;
    private int windowsWidth;

    public ActionFourGridViewAdapter(Context context, ArrayList<ActionFourBean.hotproduct> YlikeList, int windowsWidth) {
        inflater = LayoutInflater.from(context);
        this.context = context;
        this.YlikeList = YlikeList;
        this.windowsWidth = windowsWidth;
    }

    @Override
    public int getCount() {
        return YlikeList.size();
    }

    @Override
    public Object getItem(int position) {
        return YlikeList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every position reports id 0, so ids cannot tell items apart.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A new cell is inflated on every call and convertView is never reused, so no state
        // carries over between rows.
        View view = inflater.inflate(R.layout.actionfour_griditem, null);
        ImageView ylike_item_image = (ImageView) view.findViewById(R.id.ylike_item_image);
        TextView ylike_item_price = (TextView) view.findViewById(R.id.ylike_item_price);
        ImageLoader.getInstance().displayImage(YlikeList.get(position).image_url, ylike_item_image,
                DisplayImageOptionsUtils.getMidImageOptions(context));
        setLayoutParams(ylike_item_image);
        // The price is prefixed by the seckill_rmb string resource.
        ylike_item_price.setText(context.getString(R.string.seckill_rmb) + YlikeList.get(position).price);
        return view;
    }
    /**
     * 设置图片长宽
     * @param imageView
     */
    private void setLayoutParams(ImageView imageView){
        RelativeLayout.LayoutParams secondParams = (RelativeLayout.LayoutParams) imageView.getLayoutParams();
        int w = windowsWidth;
        int h =w*160/120;
        secondParams.setMargins(0, 0, 0, 0);
        secondParams.width = w;
        secondParams.height = h;
    }
}
