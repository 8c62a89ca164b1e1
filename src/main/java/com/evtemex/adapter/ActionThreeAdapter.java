/*
 * Adapter for template three. Each module is shown as a square image whose side length is given to
 * the constructor.
 */
package com.evtemex.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.evtemex.BaseActivity;
import com.evtemex.R;
import com.evtemex.bean.ActionThreeBean;
import com.evtemex.tools.DisplayImageOptionsUtils;

import java.util.ArrayList;

/**
 * 活动模板三适配器
 */
public class ActionThreeAdapter extends BaseAdapter {

    private BaseActivity mActivity;
    private ArrayList<ActionThreeBean.ModulesBean> modulesOneBeanlist;
    private float width;
    /**
     * Holds whichever row image was bound last; each getView looks the image up again, so nothing
     * depends on this value between calls.
     */
    private ImageView imageView;
    public ActionThreeAdapter(BaseActivity baseActivity, ArrayList<ActionThreeBean.ModulesBean> modulesOneBeanlist, float width) {
        this.mActivity=baseActivity;
        this.modulesOneBeanlist=modulesOneBeanlist;
        this.width=width;
    }

    @Override
    public int getCount() {
        return modulesOneBeanlist.size();
    }

    @Override
    public Object getItem(int position) {
        // getItem returns null, so callers must read modules from their own list.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Recycled rows are reused, and any image is replaced each time, so reuse shows no stale
        // content.
        if(convertView==null){
            convertView=mActivity.getLayoutInflater().inflate(R.layout.actionthree_list,null);
        }
        imageView=(ImageView) convertView.findViewById(R.id.action_three_one_iv);
        // New layout params are set on every bind. The float width is cut down to an int for both
        // sides, so 240.7 becomes a 240×240 square.
        imageView.setLayoutParams(new LinearLayout.LayoutParams((int)width,(int)width));
        ImageLoader.getInstance().displayImage(modulesOneBeanlist.get(position).imageurl,imageView, DisplayImageOptionsUtils.getPic160ImageOptions(mActivity));
        return convertView;
    }
}
