/*
 * List adapter for flash-sale activity rows. changeData replaces the items and refreshes the list.
 * The tab type set through setmTabSelectedType decides each row's content. Type 2 shows a
 * formatted start date and makes rows unclickable; any other type shows a countdown built from
 * leftsecond. Images are first sized using a 640×237 reference, then resized to the loaded
 * bitmap's own dimensions. A click on an active row sends two analytics events and opens
 * LimitBuyProdutListActivity with the activity id and title.
 */
package com.evtemex.module.limitbuy;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.umeng.analytics.MobclickAgent;
import com.evtemex.BaseActivity;
import com.evtemex.LimitBuyProdutListActivity;
import com.evtemex.R;
import com.evtemex.bi.EvtemexBiAgent;
import com.evtemex.module.limitbuy.bean.LimitBuyTempOneResponse;
import com.evtemex.tools.DPUtil;
import com.evtemex.tools.DeviceUtils;
import com.evtemex.tools.DisplayImageOptionsUtils;
import com.evtemex.tools.StringUtil;
import com.evtemex.tools.ViewHelper;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class LimitBuyTempOneAdapter extends BaseAdapter{

    private Context mContext = null;
    private List<LimitBuyTempOneResponse.ActivityBean>  mData = null;
    private LayoutInflater mLayoutInflater = null;
    private int mPicWidth = 640;
    private int mPicHeight = 237;
    /**
     * Defaults to 0. Only the value 2 is treated specially, both when binding and when clicking.
     */
    private int mTabSelectedType;
    @SuppressLint("SimpleDateFormat")
    private SimpleDateFormat mSFPre = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    @SuppressLint("SimpleDateFormat")
    private SimpleDateFormat mSF = new SimpleDateFormat("MM月dd日");
    private int mScreenWidth;

    public LimitBuyTempOneAdapter(Context context) {
        mContext = context;
        mData = new ArrayList<LimitBuyTempOneResponse.ActivityBean>();
        mLayoutInflater = LayoutInflater.from(mContext);
        mScreenWidth = DeviceUtils.getScreenWidth(mContext);
    }

    public void setmTabSelectedType(int type){
        mTabSelectedType = type;
    }

    /**
     * Null input swaps in a new empty list. Otherwise the contents are copied into the adapter's
     * list, so later changes to the caller's list do not reach the adapter. Either way the view is
     * refreshed.
     */
    public void changeData(List<LimitBuyTempOneResponse.ActivityBean> data){
        if(data == null){
            mData = new ArrayList<LimitBuyTempOneResponse.ActivityBean>();
        }else{
            mData.clear();
            mData.addAll(data);
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mData == null ? 0 : mData.size();
    }

    @Override
    public Object getItem(int position) {
        return mData == null ? null : mData.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row id is the bean's hashCode, so id stability depends on how the bean defines
        // hashCode.
        return mData == null ? 0 : mData.get(position).hashCode();
    }

    @SuppressLint("InflateParams") @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = mLayoutInflater.inflate(R.layout.limit_buy_temp_one_item,
                    null);
            viewHolder.top_view = convertView.findViewById(R.id.top_view);
            viewHolder.img_iv = (ImageView) convertView
                    .findViewById(R.id.img_iv);
            viewHolder.name_tv = (TextView) convertView.findViewById(R.id.name_tv);
            viewHolder.discount_tv = (TextView) convertView.
                    findViewById(R.id.discount_tv);
            viewHolder.promotion_tv = (TextView) convertView.
                    findViewById(R.id.promotion_tv);
            viewHolder.start_time_tv = (TextView) convertView.
                    findViewById(R.id.start_time_tv);
            viewHolder.left_time_ll = (LinearLayout) convertView.
                    findViewById(R.id.left_time_ll);
            viewHolder.left_time_tv = (TextView) convertView.
                    findViewById(R.id.left_time_tv);
            viewHolder.left_time_unit_tv = (TextView) convertView.
                    findViewById(R.id.left_time_unit_tv);
            // Sizes the image from the screen width and the 640×237 reference only when a row is
            // inflated. Reused rows skip this call.
            ViewHelper.resetViewLayoutParam(viewHolder.img_iv,mScreenWidth,mPicWidth,mPicHeight);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        LimitBuyTempOneResponse.ActivityBean bean = mData.get(position);
        viewHolder.name_tv.setText(bean.getName());
        viewHolder.discount_tv.setText(bean.getDiscount());
        // FIT_CENTER applies while the image loads. The completion callback switches to FIT_XY
        // after resizing to the real bitmap.
        viewHolder.img_iv.setScaleType(ImageView.ScaleType.FIT_CENTER);
        ImageLoader.getInstance().displayImage(
                bean.getImgurl() , viewHolder.img_iv,
                DisplayImageOptionsUtils.getWhiteImageOptions(mContext), new ImageLoadingListener() {
                    @Override
                    public void onLoadingStarted(String imageUri, View view) {

                    }
                    @Override
                    public void onLoadingFailed(String imageUri, View view, FailReason failReason) {

                    }
                    @Override
                    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                        // Resizes using the loaded bitmap's actual width and height. This runs
                        // only when a non-null bitmap arrives for an ImageView.
                        if(view != null && view instanceof ImageView && loadedImage != null){
                            ViewHelper.resetViewLayoutParam(view,mScreenWidth,loadedImage.getWidth(),loadedImage.getHeight());
                            ((ImageView)view).setScaleType(ImageView.ScaleType.FIT_XY);
                        }
                    }
                    @Override
                    public void onLoadingCancelled(String imageUri, View view) {

                    }
                });
        // A blank sale label hides the tag but keeps its space (INVISIBLE).
        if(StringUtil.isBlank(bean.getSalelabelname()))
            viewHolder.promotion_tv.setVisibility(View.INVISIBLE);
        else {
            viewHolder.promotion_tv.setVisibility(View.VISIBLE);
            viewHolder.promotion_tv.setText(bean.getSalelabelname());
        }
        // In tab type 2 the countdown is removed. The start date is shown instead, and hidden if
        // the start time fails to parse.
        if(mTabSelectedType == 2){
            viewHolder.left_time_ll.setVisibility(View.GONE);
            try {
                viewHolder.start_time_tv.setVisibility(View.VISIBLE);
                viewHolder.start_time_tv.setText(mSF.format(mSFPre.parse(bean.getStarttime())));
            } catch (ParseException e) {
                e.printStackTrace();
                viewHolder.start_time_tv.setVisibility(View.INVISIBLE);
            }
        }else{
            viewHolder.left_time_ll.setVisibility(View.VISIBLE);
            viewHolder.start_time_tv.setVisibility(View.GONE);
            // Any other tab type shows the countdown and removes the start date.
            computeLeftTime(Integer.valueOf(bean.getLeftsecond()), viewHolder.left_time_tv,viewHolder.left_time_unit_tv);
        }

        // The top spacer is 10 dp on the first row and 6 dp on the others. It is set on every bind
        // because rows are recycled at other positions.
        ViewGroup.LayoutParams layoutParams = viewHolder.top_view.getLayoutParams();
        layoutParams.height = position == 0 ? DPUtil.dpToPx(mContext.getResources(), 10) :
                DPUtil.dpToPx(mContext.getResources(), 6);
        viewHolder.top_view.setLayoutParams(layoutParams);

        // Reads mTabSelectedType at click time, so a tab change after binding disables or enables
        // the click. The bean is looked up again from mData by position.
        convertView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if(mTabSelectedType != 2){
                    LimitBuyTempOneResponse.ActivityBean bean = mData.get(position);
                    HashMap<String,String> map = new HashMap<String,String>();
                    map.put("activity_list", bean.getTitle());

                    // The analytics event is keyed by the activity title. The BI event below is
                    // sent only when the context is a BaseActivity.
                    MobclickAgent.onEvent(mContext, "20018",map);
                    //埋点
                    HashMap<String, Object> maps = new HashMap<String, Object>();
                    maps.put("promotion_id", bean.getId() + "");
                    if(mContext != null && mContext instanceof BaseActivity){
                        EvtemexBiAgent.onEvent((BaseActivity) mContext, "240004",
                                maps);
                    }
                    //跳限时购商品列表
                    Intent i = new Intent();
                    Bundle b = new Bundle();
                    i.setClass(mContext,LimitBuyProdutListActivity.class);
                    // The product list receives an empty search condition, the activity id as a
                    // string, and the title.
                    b.putString("searchCondition","");
                    b.putString("bargainid",bean.getId() +"");
                    b.putString("titleContent",bean.getTitle());
                    i.putExtras(b);
                    mContext.startActivity(i);
                }

            }
        });
        return convertView;
    }

    /**
     * 封装ViewHolder
     */
    class ViewHolder {
        private ImageView img_iv;
        private TextView name_tv;
        private TextView discount_tv;
        private TextView promotion_tv;
        private TextView start_time_tv;
        private LinearLayout left_time_ll;
        private TextView left_time_tv;
        private TextView left_time_unit_tv;
        private View top_view;
    }

    /**
     * Shows the remaining time in its largest whole unit. Days use normal weight in one colour.
     * Hours use normal weight and minutes use bold, both in a second colour. For example, 90000 s
     * shows "1 天", 7200 s shows "2 小时", and 30 s shows "1 分钟", because under a minute is rounded
     * up to 1.
     */
    private void computeLeftTime(int leftTimeSec, TextView lefeTime, TextView leftTimeUnit){
        // Multiplying by 1000L makes the product a long, so large second counts do not overflow
        // int.
        long leftTimeL = leftTimeSec * 1000L;
        // Integer division truncates, so 172799 s (just under two days) still shows 1 day.
        long day = leftTimeL / ( 24 * 60 * 60 * 1000);
        if(day > 0){
            lefeTime.setText(day + "");
            lefeTime.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
            leftTimeUnit.setText("天");
            lefeTime.setTextColor(mContext.getResources().getColor(R.color.color_333333));
        }else{
            long hour = leftTimeL / (  60 * 60 * 1000);
            if(hour > 0){
                lefeTime.setText(hour + "");
                lefeTime.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                leftTimeUnit.setText("小时");
                lefeTime.setTextColor(mContext.getResources().getColor(R.color.color_e5004f));
            }else{
                long minute = leftTimeL / (60 * 1000);
                // Zero or negative minutes, including already-expired counts, display as 1 minute.
                if(minute <= 0){
                    lefeTime.setText("1");
                    lefeTime.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                    leftTimeUnit.setText("分钟");
                    lefeTime.setTextColor(mContext.getResources().getColor(R.color.color_e5004f));
                }else{
                    lefeTime.setText(minute + "");
                    lefeTime.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                    leftTimeUnit.setText("分钟");
                    lefeTime.setTextColor(mContext.getResources().getColor(R.color.color_e5004f));
                }
            }
        }
    }
}
