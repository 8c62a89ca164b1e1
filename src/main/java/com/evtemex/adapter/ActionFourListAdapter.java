/*
 * List adapter for template four topics. Row 0 is a tall image with its text area hidden. Every
 * other row shows a shorter image plus a message line and a deadline line built from the topic.
 * Both image heights are fixed fractions of the width passed to the constructor.
 */
package com.evtemex.adapter;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.evtemex.R;
import com.evtemex.bean.ActionFourBean;
import com.evtemex.tools.DisplayImageOptionsUtils;

import java.util.ArrayList;

/**
 * 活动模板四的LIstView的适配器
 */
public class ActionFourListAdapter extends BaseAdapter{
    ArrayList<ActionFourBean.topics> YlikeList = new ArrayList<ActionFourBean.topics>();
    /**
     * Separator put before the deadline text. It becomes "/" once any row has a non-blank top
     * message and is kept between calls.
     */
    private String str="";
    private LayoutInflater inflater;
    private Context context;
    DisplayMetrics mDisplayMetrics;
    int windowsWidth;
    public ActionFourListAdapter(Context context,ArrayList<ActionFourBean.topics> YlikeList,DisplayMetrics mDisplayMetrics,int windowsWidth) {
        inflater = LayoutInflater.from(context);
        this.context = context;
        this.YlikeList = YlikeList;
        this.mDisplayMetrics=mDisplayMetrics;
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
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // A fresh row is inflated each time, so text views that a branch leaves unset keep the
        // layout's default text.
        View view = inflater.inflate(R.layout.actionfour_listitem, null);
        ImageView ylike_item_image = (ImageView) view.findViewById(R.id.action_list_image);
        TextView action_list_text = (TextView) view.findViewById(R.id.action_list_text);
        TextView action_list_text1 = (TextView) view.findViewById(R.id.action_list_text1);
        LinearLayout actionfour_layout = (LinearLayout) view.findViewById(R.id.actionfour_layout);
        // Row 0 is treated as a banner: it gets the taller image ratio and its text layout is
        // GONE.
        if(position==0){
            ImageLoader.getInstance().displayImage(YlikeList.get(position).image_url, ylike_item_image,
                    DisplayImageOptionsUtils.getWhiteImageOptions(context));
            setLayoutParams1(ylike_item_image,170);
            actionfour_layout.setVisibility(View.GONE);
        }
        else {
            actionfour_layout.setVisibility(View.VISIBLE);
            // The message counts as present only when it is non-null, not empty and not a single
            // space.
            if(YlikeList.get(position).topmessage != null && YlikeList.get(position).topmessage != "" && !YlikeList.get(position).topmessage.equals("") && !YlikeList.get(position).topmessage.equals(" ")){
                action_list_text.setText(YlikeList.get(position).topmessage);
                str="/";
            }
            if(YlikeList.get(position).offtime != null && YlikeList.get(position).offtime != ""&& !YlikeList.get(position).offtime.equals("")){
                // This repeats the message test so that "/" is added only when a message line is
                // also shown. For example, a message with offtime "X" gives "/" + deadline label +
                // "X", while no message gives the label + "X".
                if(YlikeList.get(position).topmessage != null && YlikeList.get(position).topmessage != "" && !YlikeList.get(position).topmessage.equals("") && !YlikeList.get(position).topmessage.equals(" ")) {
                    action_list_text1.setText(str + context.getString(R.string.deadline_time) + YlikeList.get(position).offtime);
                }else{
                    action_list_text1.setText(context.getString(R.string.deadline_time) + YlikeList.get(position).offtime);
                }
            }
            ImageLoader.getInstance().displayImage(YlikeList.get(position).image_url, ylike_item_image,
                    DisplayImageOptionsUtils.getWhiteImageOptions(context));
            setLayoutParams(ylike_item_image,300);
        }
        return view;
    }
    /**
     * Sets the banner size in place on the image's LinearLayout params: height = width×300/640, so
     * 640 gives 300 and 720 gives 337. The height argument does not affect the result.
     */
    private void setLayoutParams1(ImageView imageView,int height){
        LinearLayout.LayoutParams secondParams = (LinearLayout.LayoutParams) imageView.getLayoutParams();
        int w = windowsWidth ;
        int h=w*300/640;
        secondParams.width = w;
        secondParams.height = h;
    }
    /**
     * Same as the banner sizing but with height = width×190/640, so a 720-pixel width gives 213.
     * The height argument does not affect the result.
     */
    private void setLayoutParams(ImageView imageView,int height){
        LinearLayout.LayoutParams secondParams = (LinearLayout.LayoutParams) imageView.getLayoutParams();
        int w = windowsWidth ;
        int h=w*190/640;
        secondParams.width = w;
        secondParams.height = h;
    }
}
