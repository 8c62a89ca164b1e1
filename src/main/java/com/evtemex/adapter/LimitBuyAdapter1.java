/*
 * Feeds a ListView with limited-time activity rows in one of two layouts, selected by the type
 * given at construction. Type 1 shows a wide image with name, discount and show time. Type 2 shows
 * a small image with title and brand name, plus an optional start-time header. The list passes
 * through CListUtil.filter when it is set, and getCount, getItem and getView read that filtered
 * list. Type 1 row sizes are derived once from the given width in the constructor, type 2 images
 * get a fixed dp-based size on every bind, and new rows cache their children in a ViewHolder kept
 * as the view's tag.
 */
package com.evtemex.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.evtemex.R;
import com.evtemex.bean.LimitBuyBeanList1;
import com.evtemex.tools.CListUtil;
import com.evtemex.tools.DisplayImageOptionsUtils;
import com.evtemex.tools.YTLog;

import java.util.ArrayList;

public class LimitBuyAdapter1 extends BaseAdapter {

    Activity context;

    ArrayList<Integer> showNums;

    public ArrayList<Integer> getShowNums() {
        return showNums;
    }

    public void setShowNums(ArrayList<Integer> showNums) {
        this.showNums = showNums;
    }

    ListView listview;

    ArrayList<LimitBuyBeanList1.ActivityBean> activityBeanList;
    int type;
    LimitBuyBeanList1.ActivityBean activityBean;
    int nowDm;
    DisplayMetrics dm;
    int img_right_re, img_relaW;
    boolean flag = true;
    private int windowsWidth = 0;

    /**
     * cx must be an Activity, because it is cast here and its inflater is used in getView. dm is
     * the width behind the type 1 sizes, and dm2 gives the density.
     */
    public LimitBuyAdapter1(Context cx, int type, ArrayList<LimitBuyBeanList1.ActivityBean> list, ListView listview, int dm,
            DisplayMetrics dm2, int windowsWidth) {
        context = (Activity) cx;

        this.listview = listview;
        activityBeanList = (ArrayList<LimitBuyBeanList1.ActivityBean>) CListUtil.filter(list);
        this.type = type;
        nowDm = dm;
        this.dm = dm2;

        // Because 3618 is 18 * 201, this equals (width - 18) * 201 / 302, and the right-hand area
        // gets what is left of width - 18. For width 720: 702 * 201 / 302 = 467, and 720 - 467 -
        // 18 = 235.
        img_relaW = (nowDm * 201 - 3618) / 302;

        img_right_re = nowDm - img_relaW - 18;

        this.windowsWidth = windowsWidth;


    }

    /**
     * Swaps in a newly filtered list, which later getCount and getView calls read.
     */
    public void changeList(ArrayList<LimitBuyBeanList1.ActivityBean> list) {

        activityBeanList = (ArrayList<LimitBuyBeanList1.ActivityBean>) CListUtil.filter(list);
    }

    @Override
    public int getCount() {
        return activityBeanList.size();
    }

    @Override
    public Object getItem(int position) {
        return activityBeanList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup paret) {

        // Stored in a field that each bind replaces, so it holds the current row only during this
        // call.
        activityBean = activityBeanList.get(position);

        LayoutInflater inflator = context.getLayoutInflater();

        // type is fixed for the adapter's life, so any recycled convertView was built by the same
        // branch and carries a matching ViewHolder.
        if (type == 1) {

            ViewHolder viewHolder;
            if (convertView == null) {

                YTLog.i("limitbuyadapter", "convertView==null limitbuyadapter0:" + position);

                viewHolder = new ViewHolder();
                convertView = inflator.inflate(R.layout.limitbuyitem1, paret, false);
                viewHolder.bottomtext = (TextView) convertView.findViewById(R.id.bottomtext);
                viewHolder.limiteimage_right_re = (RelativeLayout) convertView.findViewById(R.id.limiteimage_right_re);
                // Row sizes are applied only on first inflation and persist on recycled rows. The
                // height is width * 91 / 201, for example 467 * 91 / 201 = 211, for all three
                // sized views.
                ViewGroup.LayoutParams imgRelaLayoutParams = viewHolder.limiteimage_right_re.getLayoutParams();
                imgRelaLayoutParams.width = img_right_re;
                imgRelaLayoutParams.height = img_relaW * 91 / 201;
                viewHolder.item_bg = (RelativeLayout) convertView.findViewById(R.id.item_bg);
                viewHolder.item_bg.setLayoutParams(new RelativeLayout.LayoutParams((int) (nowDm - 18 * dm.density), img_relaW
                        * 91 / 201));
                viewHolder.limitimage = (ImageView) convertView.findViewById(R.id.limitimage);
                viewHolder.limitimage.setLayoutParams(new RelativeLayout.LayoutParams(img_relaW, img_relaW * 91 / 201));
                viewHolder.limitimage.setScaleType(ImageView.ScaleType.FIT_XY);
                viewHolder.toptext = (TextView) convertView.findViewById(R.id.toptext);
                viewHolder.midtext = (TextView) convertView.findViewById(R.id.midtext);
                convertView.setTag(viewHolder);
            } else {

                YTLog.i("limitbuyadapter", "limitbuyadapter0:" + position);
                viewHolder = (ViewHolder) convertView.getTag();

            }

            /**
             * 列表中的一个条目：第一种
             *
             */

            ImageLoader.getInstance().displayImage(activityBean.imgurl, viewHolder.limitimage,
                    DisplayImageOptionsUtils.getWhiteImageOptions(context));

            viewHolder.toptext.setText(activityBean.name);
            viewHolder.midtext.setText(activityBean.discount);
            viewHolder.bottomtext.setText(activityBean.showtime);

        } else if (type == 2) {

            ViewHolder viewHolder;

            if (convertView == null) {

                YTLog.i("limitbuyadapter", "convertView==null limitbuyadapter:" + position);

                viewHolder = new ViewHolder();
                convertView = inflator.inflate(R.layout.limitbuyitem4, paret, false);
                viewHolder.title_layout = (RelativeLayout) convertView.findViewById(R.id.title_layout);
                viewHolder.second_title = (TextView) convertView.findViewById(R.id.limit_second_title);
                viewHolder.second_name = (TextView) convertView.findViewById(R.id.limit_second_content);
                viewHolder.second_image = (ImageView) convertView.findViewById(R.id.limit_second_image);
                viewHolder.lefttext = (TextView) convertView.findViewById(R.id.lefttext);
                viewHolder.righttext = (TextView) convertView.findViewById(R.id.righttext);
                viewHolder.second_image.setScaleType(ImageView.ScaleType.FIT_XY);
                convertView.setTag(viewHolder);

            } else {
                viewHolder = (ViewHolder) convertView.getTag();
                YTLog.i("limitbuyadapter", "limitbuyadapter:" + position);

            }

            // Both branches set visibility so that a recycled row never keeps the header state of
            // the item it showed before.
            if (activityBean.showTitle) {

                YTLog.i("limitbuyadapter", "activityBean.showTitle:" + position + "viewHolder.title_layout:"
                        + viewHolder.title_layout.toString());
                viewHolder.title_layout.setVisibility(View.VISIBLE);
                viewHolder.lefttext.setText(activityBean.starttime);
                // Stores the row position on the right-hand text view so it can be read back from
                // that view.
                viewHolder.righttext.setTag(position);

            } else {
                viewHolder.title_layout.setVisibility(View.GONE);
                YTLog.i("limitbuyadapter", " View.GONE activityBean.showTitle:" + position + "viewHolder.title_layout:"
                        + viewHolder.title_layout.toString());
            }
            /**
             * 列表中的一个条目:第二种
             */

            DisplayImageOptions mOptions = new DisplayImageOptions.Builder()
                    .showImageOnLoading(R.mipmap.white_bg).showImageOnFail(R.mipmap.white_bg)
                    .showImageForEmptyUri(R.mipmap.white_bg).cacheInMemory(true).cacheOnDisc(true)
                    .imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2).bitmapConfig(Bitmap.Config.ARGB_8888).build();

            // The options are built anew on each bind. They use a white background while loading,
            // on failure and for an empty URI, along with memory and disk caching, power-of-two
            // downsampling and ARGB_8888 bitmaps.
            ImageLoader.getInstance().displayImage(activityBean.imgurl, viewHolder.second_image, mOptions);


            // Resizes the image by editing its existing layout params rather than setting new
            // ones.
            setLayoutParams1(viewHolder.second_image);

            viewHolder.second_title.setText(activityBean.title);
            // This layout shows the brand name on the second line, not the activity name.
            viewHolder.second_name.setText(activityBean.brandname);

        }

        return convertView;
    }

    // 设置第二种条目图片的宽高
    private void setLayoutParams1(ImageView imageView) {
        // The cast requires the image's params to be RelativeLayout.LayoutParams, otherwise it
        // throws ClassCastException. The width is 90dp and the height two thirds of it: at density
        // 2 that is 180 by 120, and at density 1.5 it is 135 by 90.
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) imageView.getLayoutParams();
        int imageWidth = (int) (90 * dm.density);
        int imageHeight = 60 * imageWidth / 90;
        params.width = imageWidth;
        params.height = imageHeight;
    }

    /**
     * Holds the children of both layouts. Only the fields for the adapter's type are filled, and
     * the others stay null.
     */
    private class ViewHolder {
        private RelativeLayout title_layout = null;
        private TextView righttext = null;
        private TextView lefttext = null, midtext = null, toptext = null, bottomtext = null;
        private ImageView second_image;
        private TextView second_title, second_name;
        RelativeLayout limiteimage_right_re = null, item_bg = null;
        ImageView limitimage = null;

    }

}
