/*
 * Adapter for template two modules. Each cell shows an image sized to fit two columns and a price
 * label that is hidden for modules of type "1". Cell sizes are worked out once from the activity's
 * window width and screen density.
 */
package com.evtemex.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.evtemex.BaseActivity;
import com.evtemex.R;
import com.evtemex.bean.ActionTwoBean;
import com.evtemex.view.MyGridView;
import com.evtemex.tools.Constant;
import com.evtemex.tools.DisplayImageOptionsUtils;

import java.util.ArrayList;

/**
 * 模块二适配器
 */
public class ActionTwoAdapter extends BaseAdapter {
    private ImageView actionTwoImImageView;
    private TextView actionTwoTextView;
    private MyGridView actionTwoVrandGv;
    private BaseActivity mActivity;
    private ArrayList<ActionTwoBean.ModulesBean> modulesBeanList;
    private ActionTwoBean actionTwoBean;
    /**
     * Cell size in pixels, set once in the constructor.
     */
    float width,height;
    public ActionTwoAdapter(BaseActivity baseActivity, ArrayList<ActionTwoBean.ModulesBean> modulesBeanArrayList){
        this.mActivity=baseActivity;
        this.modulesBeanList=modulesBeanArrayList;
        // Two columns share the window width after 35 dp is taken off. For example, with a 1080
        // width and a density of 3, width is (1080−105)/2 = 487.5 and height is 650.
        width=(mActivity.windowsWidth-35*Constant.density)/2;
        height=4*width/3;
    }
    @Override
    public int getCount() {
        return modulesBeanList.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        if(convertView==null){
            convertView=mActivity.getLayoutInflater().inflate(R.layout.actiontwo_item,null);
            // The tag and the image size are set only when a view is first inflated; a recycled
            // view keeps both as they were.
            convertView.setTag(modulesBeanList.get(position));
            actionTwoImImageView=(ImageView) convertView.findViewById(R.id.action_two_im);
            actionTwoImImageView.setLayoutParams(new RelativeLayout.LayoutParams((int)width,(int)height));
        }
        actionTwoImImageView=(ImageView) convertView.findViewById(R.id.action_two_im);
        actionTwoTextView=(TextView) convertView.findViewById(R.id.action_two_tv);
        ImageLoader.getInstance().displayImage(modulesBeanList.get(position).imageurl, actionTwoImImageView, DisplayImageOptionsUtils.getPic160ImageOptions(mActivity));
        // Type "1" hides the price, but the text is still set below, so only visibility differs.
        if("1".equals(modulesBeanList.get(position).type)){
            actionTwoTextView.setVisibility(View.GONE);
        }else{
            actionTwoTextView.setVisibility(View.VISIBLE);
        }
        actionTwoTextView.setText("￥"+modulesBeanList.get(position).price);
        return convertView;
    }
}
