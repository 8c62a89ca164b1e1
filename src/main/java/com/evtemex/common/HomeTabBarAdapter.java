/*
 * Supplies the cells of a bottom tab bar grid from an AppTabBarSetDTO. Each cell shows a tab icon
 * loaded through Universal Image Loader, a name, and the colours shared by the whole bar. The tab
 * that jumps to ShopcartActivity also gets a badge with the stored cart quantity. changeData swaps
 * in a whole tab set and forces a full redraw, setRefreshType(REFRESH_TYPE_SHOPCAR_COUNT) makes
 * later redraws update only the badge, and setClickEnable gates navigation. The tab whose jump URL
 * resolves to the hosting activity's own class is drawn with the active icon and colours, and
 * tapping it does nothing.
 */
package com.evtemex.common;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer;
import com.evtemex.BaseActivity;
import com.evtemex.R;
import com.evtemex.ShopcartActivity;
import com.evtemex.jump.JumpCtrler;
import com.evtemex.tools.DeviceUtils;

import java.util.ArrayList;

import welbetia.AppTabBarDTO;
import welbetia.AppTabBarSetDTO;

public class HomeTabBarAdapter extends BaseAdapter {
    /**
     * 刷新ALL
     */
    public static final int REFRESH_TYPE_ALL = 1;

    /**
     * 刷新购物车数字
     */
    public static final int REFRESH_TYPE_SHOPCAR_COUNT = 2;

    /**
     * The hosting activity: it inflates the cells, decides which tab is active by its class, and
     * is the source for navigation and resources.
     */
    private BaseActivity mBaseActivity = null;
    private LayoutInflater mLayoutInflater = null;
    /**
     * Held by reference, so changes made to the caller's object show up on the next redraw.
     */
    private AppTabBarSetDTO mAppTabBarSetDTO = null;

    // 是否可以点击
    private boolean isClickEnable = true;

    // 刷新类型 （默认刷新所有）
    private int mRefreshType = REFRESH_TYPE_ALL;

    public HomeTabBarAdapter(BaseActivity baseActivity) {
        this.mBaseActivity = baseActivity;
        this.mLayoutInflater = LayoutInflater.from(mBaseActivity);

        // Installs an empty tab list so that getCount returns 0 and getView never meets a null
        // list before real data arrives.
        changeData(null);

    }

    /**
     * The type stays set until changeData resets it to REFRESH_TYPE_ALL. While it is
     * REFRESH_TYPE_SHOPCAR_COUNT, getView leaves the icon, name and colours as the reused cell
     * already has them and updates only the badge.
     */
    public void setRefreshType(int refreshType) {
        mRefreshType = refreshType;
        notifyDataSetChanged();
    }

    /**
     * Each click listener reads this field when it is tapped, so disabling also affects listeners
     * that are already attached.
     */
    public void setClickEnable(boolean isClickEnable) {
        this.isClickEnable = isClickEnable;
        notifyDataSetChanged();
    }

    /**
     * Three cases: null gets a fresh empty set; a set whose tabBars is null is kept, but its list
     * is replaced on the caller's own object; any other set is kept as given.
     */
    public void changeData(AppTabBarSetDTO value) {
        if (value == null) { //当value为null时,初始化AppTabBarSetDTO,并赋值给mAppTabBarSetDTO
            mAppTabBarSetDTO = new AppTabBarSetDTO();
            mAppTabBarSetDTO.tabBars = new ArrayList<AppTabBarDTO>();
        } else if (value != null && value.tabBars == null) {//如果tabBars为null,则赋值给mAppTabBarSetDTO并初始化tabBars
            mAppTabBarSetDTO = value;
            mAppTabBarSetDTO.tabBars = new ArrayList<AppTabBarDTO>();
        } else {
            mAppTabBarSetDTO = value;
        }
        // Reset so that an earlier badge-only request cannot stop the new tab data from being
        // fully drawn.
        mRefreshType = REFRESH_TYPE_ALL;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return (mAppTabBarSetDTO != null && mAppTabBarSetDTO.tabBars != null) ? mAppTabBarSetDTO.tabBars.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return (mAppTabBarSetDTO != null && mAppTabBarSetDTO.tabBars != null) ? mAppTabBarSetDTO.tabBars.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        // The id is the tab object's hashCode, so two equal tab objects share an id.
        return (mAppTabBarSetDTO != null && mAppTabBarSetDTO.tabBars != null) ? mAppTabBarSetDTO.tabBars.get(position)
                .hashCode() : 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        // ViewHolder pattern: the child views are looked up once per inflated cell and stored in
        // its tag for reuse.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = mLayoutInflater.inflate(R.layout.tab_bar_item, null);
            holder.img = (ImageView) convertView.findViewById(R.id.tab_item_img);
            holder.name = (TextView) convertView.findViewById(R.id.tab_item_name);
            holder.count = (TextView) convertView.findViewById(R.id.tab_item_count);
            holder.name.setText("");
            holder.count.setText("");

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // Reads the list directly; the position is bounded by getCount.
        final AppTabBarDTO bean = mAppTabBarSetDTO.tabBars.get(position);
        // 跳转URL对应的Class
        final Class jump2Clazz = JumpCtrler.getJumpUrlHostClass(bean.jumpUrl);

        // Full redraw: this branch sets the name, icon, colours and badge.
        if (REFRESH_TYPE_ALL == mRefreshType) {
            holder.name.setText(bean.channelName);
            String imgUrl = bean.imgUrl;
            String textColor = mAppTabBarSetDTO.textColor;
            String backGroudColor = mAppTabBarSetDTO.backgroundColor;

            // 当前的Activity匹配URl，显示其选中状态
            if (mBaseActivity.getClass().equals(jump2Clazz)) {
                // Example: when HomeActivity hosts the bar and this tab's jumpUrl resolves to
                // HomeActivity, the active icon, active text colour and active background are
                // used.
                imgUrl = bean.imgUrlActive;
                textColor = mAppTabBarSetDTO.textColorActive;
                backGroudColor = mAppTabBarSetDTO.backgroundColorActive;
            }
            // 在logo加载之前，给定的placholder
            if (holder.mDisplayImageOptions == null) {
                // The drawable the freshly inflated ImageView holds from its layout becomes the
                // placeholder for loading, an empty URI and failure. The options are built once
                // per holder, so this first captured drawable is reused for that cell from then
                // on.
                Drawable defaultDrawable = holder.img.getDrawable();
                DisplayImageOptions.Builder displayOptions = new DisplayImageOptions.Builder();
                // Screens at 240 dpi or more decode bitmaps as ARGB_8888; lower densities use
                // RGB_565, which takes half the memory per pixel.
                displayOptions
                        .resetViewBeforeLoading(true)
                        .cacheOnDisc(true)
                        .imageScaleType(ImageScaleType.EXACTLY)
                        .considerExifParams(true)
                        .displayer(new SimpleBitmapDisplayer())
                        .bitmapConfig(
                                (DeviceUtils.getDensityDpi(mBaseActivity) >= 240) ? Bitmap.Config.ARGB_8888 : Bitmap.Config.RGB_565)
                        .cacheInMemory(true).showImageOnLoading(defaultDrawable).showImageForEmptyUri(defaultDrawable)
                        .showImageOnFail(defaultDrawable);
                holder.mDisplayImageOptions = displayOptions.build();
            }
            ImageLoader.getInstance().displayImage(imgUrl, holder.img, holder.mDisplayImageOptions);

            // Color.parseColor throws on a missing or malformed colour string. Either failure
            // makes the catch apply both fallback colours, so a valid text colour is replaced too
            // when only the background is bad.
            try {
                holder.name.setTextColor(Color.parseColor(textColor));
                convertView.setBackgroundColor(Color.parseColor(backGroudColor));
            } catch (RuntimeException e) {
                holder.name.setTextColor(mBaseActivity.getResources().getColor(R.color.color_e5004f));
                convertView.setBackgroundColor(mBaseActivity.getResources().getColor(R.color.white));
            }

            refreshCountData(holder.count, jump2Clazz);

        } else if (REFRESH_TYPE_SHOPCAR_COUNT == mRefreshType) {
            refreshCountData(holder.count, jump2Clazz);
        }

        // A new listener replaces the previous one on each bind, so a reused cell always navigates
        // with its current tab.
        convertView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                if (isClickEnable) {
                    //当前的Activity不是匹配URl，才会调用跳转
                    if (!mBaseActivity.getClass().equals(jump2Clazz)) {
                        // Delegates the jumpUrl to JumpCtrler, which performs the navigation.
                        JumpCtrler.doJump(mBaseActivity, bean.jumpUrl);
                    }
                }

            }
        });
        return convertView;
    }

    /**
     * 刷新购物车数据
     *
     * @param tv
     * @param jump2Clazz
     */
    private void refreshCountData(TextView tv, Class jump2Clazz) {
        //默认隐藏
        tv.setVisibility(View.GONE);
        // Only the tab whose jump target is ShopcartActivity shows a badge; every other tab stays
        // hidden.
        if (ShopcartActivity.class.equals(jump2Clazz)) {
            int shopcarCount = ShopcartHelper.getShopQuantity(mBaseActivity.getApplicationContext());
            if (shopcarCount > 0) {
                tv.setVisibility(View.VISIBLE);
                // Counts from 1 to 99 are shown as numbers, and larger counts show "...". For
                // example, 5 shows "5" and 120 shows "...", while 0 or a negative count keeps the
                // badge hidden.
                if (shopcarCount > 0 && shopcarCount <= 99) {
                    tv.setText(shopcarCount + "");
                } else if (99 < shopcarCount) {
                    tv.setText("...");
                }
            }
        }
    }

    /**
     * The image options are cached per holder because their placeholder depends on that cell's own
     * ImageView.
     */
    class ViewHolder {
        ImageView img; // Tab图标
        TextView name; // Tab名称
        TextView count;// Tab数量（购物车数量）
        DisplayImageOptions mDisplayImageOptions;
    }

}
