/*
 * Supplies the rows of a shopping-cart ListView from a list of cart items that changeData replaces
 * wholesale. getView reuses row views through a cached Viewholder and then draws one of two
 * layouts picked by the edit flag. In edit mode a row shows quantity steppers and a delete check
 * whose state is read from ShopCarActivity.mDelItemMap; the quantity shown is the stored count
 * plus a pending change held in the activity's static mEditItemQuantity map keyed by itemcode.
 * Outside edit mode a row shows name, color, size, price and a selection mark from ShopCarUtils.
 * Stepper and check taps are forwarded to the activity, and setEditStatus does not redraw, so
 * callers must refresh the list after changing it.
 */
package com.evtemex.adapter;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer;
import com.umeng.analytics.MobclickAgent;
import com.evtemex.R;
import com.evtemex.ShopCarActivity;
import com.evtemex.bean.ShopcarBean.Item;
import com.evtemex.product.ProductDetailActivity;
import com.evtemex.tools.DeviceUtils;
import com.evtemex.tools.ShopCarUtils;
import com.evtemex.tools.StringUtil;
import com.evtemex.view.LongClickButton;

import java.util.ArrayList;

public class ShopCartAdapter extends BaseAdapter {

    /**
     * Interval handed to each LongClickButton as the repeat period while a stepper is held; its
     * unit is whatever LongClickButton uses.
     */
    private static final int LONG_CLICK_TIME = 50;

    public static final int EDIT_FALSE = 0;

    public static final int EDIT_TRUE = 1;

    /**
     * Promotion title that marks items with no promotion; group-start rows carrying this title
     * hide the promotion header instead of showing it.
     */
    private static final String UN_PROMOTION = "普通商品";

    private ShopCarActivity mActivity = null;

    private ArrayList<Item> mData = new ArrayList<Item>();

    /**
     * Holds EDIT_TRUE or EDIT_FALSE; isEdit treats any other value as not editing.
     */
    private int editStatus = EDIT_FALSE;

    /**
     * Scratch value rewritten for each row in getView, so it only describes the row currently
     * being bound.
     */
    private int mCurrentCount = 0;

    /**
     * Built once in the constructor and shared by every image request this adapter makes.
     */
    private DisplayImageOptions mDisplayImageOptions = null;

    public ShopCartAdapter(ShopCarActivity activity) {

        this.mActivity = activity;
        // Must run after mActivity is assigned, because the options read resources and screen
        // density from it.
        initImageLoaderOptions();
    }

    private void initImageLoaderOptions() {

        Drawable drawable = mActivity.getResources().getDrawable(R.drawable.small);
        DisplayImageOptions.Builder builder = new DisplayImageOptions.Builder();
        // Screens at 240 dpi or above decode with ARGB_8888, lower densities with RGB_565, which
        // uses half the bytes per pixel. One placeholder serves loading, empty URL and failure,
        // and resetViewBeforeLoading clears the previous row's image from a recycled ImageView.
        builder.resetViewBeforeLoading(true).cacheOnDisc(true).imageScaleType(ImageScaleType.EXACTLY).considerExifParams(true).displayer(new SimpleBitmapDisplayer())
                .bitmapConfig(DeviceUtils.getDensityDpi(mActivity) >= 240 ? Bitmap.Config.ARGB_8888 : Bitmap.Config.RGB_565).cacheInMemory(true).showImageOnLoading(drawable)
                .showImageForEmptyUri(drawable).showImageOnFail(drawable);
        mDisplayImageOptions = builder.build();
    }

    /**
     * 更改数据
     * 
     * @param data 数据源
     */
    public void changeData(ArrayList<Item> data) {

        // A null argument swaps in a fresh empty list; otherwise the elements are copied into the
        // adapter's own list, so later additions to or removals from the caller's list do not
        // change the rows.
        if (null == data) {
            this.mData = new ArrayList<Item>();
        } else {
            mData.clear();
            mData.addAll(data);
        }

        // Runs on both paths, so passing null also empties the list on screen.
        notifyDataSetChanged();
    }

    /**
     * 获得编辑状态
     * 
     * @return 编辑状态
     */
    public int getEditStatus() {

        return editStatus;
    }

    /**
     * 设置编辑状态
     * 
     * @param editStatus 1 编辑 0 不编辑
     */
    public void setEditStatus(int editStatus) {

        this.editStatus = editStatus;
    }

    /**
     * 获取当前是否为编辑状态
     * 
     * @return true 编辑状态 false 非编辑状态
     */
    public boolean isEdit() {

        // Only EDIT_TRUE returns true.
        if (EDIT_TRUE == getEditStatus()) {
            return true;
        } else if (EDIT_FALSE == getEditStatus()) {
            return false;
        }
        return false;
    }

    @Override
    public int getCount() {

        return mData.size();
    }

    @Override
    public Item getItem(int position) {

        return mData.get(position);
    }

    @Override
    public long getItemId(int position) {

        // The id is the item's hashCode, not its position.
        return mData.get(position).hashCode();
    }

    @SuppressLint("InflateParams")
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        Viewholder viewholder = null;
        // A new row is inflated only when no recycled view is offered; its subviews are looked up
        // once and kept in the tag.
        if (null == convertView) {
            viewholder = new Viewholder();
            // Inflating with a null parent drops the root's layout params, which is why the lint
            // warning is suppressed.
            convertView = LayoutInflater.from(mActivity).inflate(R.layout.shopcart_listview_item, null);

            viewholder.occupying_v = convertView.findViewById(R.id.occupying_v);
            viewholder.promotion_ll = (LinearLayout)convertView.findViewById(R.id.promotion_ll);
            viewholder.promotion_tv = (TextView)convertView.findViewById(R.id.promotion_tv);
            viewholder.promotion_tip_tv = (TextView)convertView.findViewById(R.id.promotion_tip_tv);
            viewholder.content_ll = (LinearLayout)convertView.findViewById(R.id.content_ll);
            viewholder.choice_rd_ll = (LinearLayout)convertView.findViewById(R.id.choice_rd_ll);
            viewholder.choice_rb = (ImageView)convertView.findViewById(R.id.choice_rb);
            viewholder.img_iv = (ImageView)convertView.findViewById(R.id.img_iv);
            viewholder.product_status_tv = (TextView)convertView.findViewById(R.id.product_status_tv);
            viewholder.name_tv = (TextView)convertView.findViewById(R.id.name_tv);
            viewholder.color_tv = (TextView)convertView.findViewById(R.id.color_tv);
            viewholder.size_tv = (TextView)convertView.findViewById(R.id.size_tv);
            viewholder.price_tv = (TextView)convertView.findViewById(R.id.price_tv);
            viewholder.quantity_tv = (TextView)convertView.findViewById(R.id.quantity_tv);
            viewholder.quantity_ll = (LinearLayout)convertView.findViewById(R.id.quantity_ll);
            viewholder.quantity_reduction_iv = (LongClickButton)convertView.findViewById(R.id.quantity_reduction_iv);
            viewholder.quantity_value_tv = (TextView)convertView.findViewById(R.id.quantity_value_tv);
            viewholder.quantity_plus_iv = (LongClickButton)convertView.findViewById(R.id.quantity_plus_iv);
            viewholder.bottom_line_ll = (LinearLayout)convertView.findViewById(R.id.bottom_line_ll);
            convertView.setTag(viewholder);

        } else {
            viewholder = (Viewholder)convertView.getTag();
        }

        // Every listener below is set anew on each bind and captures this item and position, so a
        // recycled view never acts on the row it showed before.
        final Item item = mData.get(position);

        //图片处理

        ImageLoader.getInstance().displayImage(item.imgurl, viewholder.img_iv, mDisplayImageOptions);
        //点击商品条目跳转商品详情页
        convertView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {

                // In edit mode a tap on the row body does nothing; only the steppers and the check
                // react.
                if (!isEdit()) {
                    jump2ProductDetail(item);
                }
            }
        });

        // Example: stored count 3 with a pending change of -1 in the map gives 2; with no entry
        // the stored count is used unchanged.
        if (null != ShopCarActivity.mEditItemQuantity && ShopCarActivity.mEditItemQuantity.containsKey(item.itemcode)) {
            mCurrentCount = item.count + ShopCarActivity.mEditItemQuantity.get(item.itemcode);
        } else {
            mCurrentCount = item.count;
        }

        if (isEdit()) {
            hideProductInfo(viewholder);
            viewholder.quantity_reduction_iv.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {

                    editItemQuantity(item, position, false);
                }
            });
            viewholder.quantity_plus_iv.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {

                    editItemQuantity(item, position, true);
                }
            });

            // Holding a stepper calls editItemQuantity repeatedly; each call rereads the map, so
            // the 1 to 99 bound is checked again on every repeat.
            viewholder.quantity_reduction_iv.setLongClickRepeatListener(new LongClickButton.LongClickRepeatListener() {

                @Override
                public void repeatAction() {

                    editItemQuantity(item, position, false);
                }
            }, LONG_CLICK_TIME);

            viewholder.quantity_plus_iv.setLongClickRepeatListener(new LongClickButton.LongClickRepeatListener() {

                @Override
                public void repeatAction() {

                    editItemQuantity(item, position, true);
                }
            }, LONG_CLICK_TIME);

            // 选择按钮
            viewholder.choice_rd_ll.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {

                    // In edit mode the check is toggled by position through the activity, and the
                    // same position is the key read back from mDelItemMap below.
                    mActivity.editItemCheckStatusByPosition(position);
                }
            });

            // Stepper states follow the same bounds editItemQuantity enforces: a count of 1 or
            // less disables minus, 99 or more disables plus. Example: a count of 99 leaves minus
            // enabled and plus disabled.
            if (1 >= mCurrentCount) {
                viewholder.quantity_reduction_iv.setEnabled(false);
                viewholder.quantity_reduction_iv.setBackgroundDrawable(mActivity.getResources().getDrawable(R.drawable.reduction_icon_unenable));
            } else {
                viewholder.quantity_reduction_iv.setEnabled(true);
                viewholder.quantity_reduction_iv.setBackgroundDrawable(mActivity.getResources().getDrawable(R.drawable.bg_reduction));
            }

            if (99 <= mCurrentCount) {
                viewholder.quantity_plus_iv.setEnabled(false);
                viewholder.quantity_plus_iv.setBackgroundDrawable(mActivity.getResources().getDrawable(R.drawable.plus_icon_unensble));
            } else {
                viewholder.quantity_plus_iv.setEnabled(true);
                viewholder.quantity_plus_iv.setBackgroundDrawable(mActivity.getResources().getDrawable(R.drawable.bg_plus));
            }

            // 显示值
            viewholder.quantity_value_tv.setText("" + mCurrentCount);

            // A position absent from mDelItemMap is drawn as unchecked.
            if (ShopCarActivity.mDelItemMap.containsKey(position)) {
                if (ShopCarActivity.mDelItemMap.get(position)) {
                    viewholder.choice_rb.setBackgroundResource(R.drawable.shop_cart_rd_selected);
                } else {
                    viewholder.choice_rb.setBackgroundResource(R.drawable.shop_cart_rd_normal);
                }
            } else {
                viewholder.choice_rb.setBackgroundResource(R.drawable.shop_cart_rd_normal);
            }
        } else {
            showProductInfo(viewholder);
            viewholder.name_tv.setText(item.name);
            // A blank color hides the view with GONE, while a blank size below uses INVISIBLE and
            // so keeps its space.
            if (StringUtil.isBlank(item.color)) {
                viewholder.color_tv.setVisibility(View.GONE);
            } else {
                viewholder.color_tv.setVisibility(View.VISIBLE);
                String strColor = item.color;
                // Values longer than 8 characters keep the first and last 3 around an ellipsis,
                // e.g. "Midnight Blue" (13 characters) becomes "Mid...lue"; exactly 8 characters
                // are shown whole.
                if (8 < strColor.length()) {
                    strColor = strColor.substring(0, 3) + "..." + strColor.substring(strColor.length() - 3, strColor.length());
                }
                viewholder.color_tv.setText("颜色:" + strColor);
            }

            if (StringUtil.isBlank(item.size)) {
                viewholder.size_tv.setVisibility(View.INVISIBLE);
            } else {
                viewholder.size_tv.setVisibility(View.VISIBLE);
                String strSize = item.size;
                if (8 < strSize.length()) {
                    strSize = strSize.substring(0, 3) + "..." + strSize.substring(strSize.length() - 3, strSize.length());
                }
                viewholder.size_tv.setText("尺码:" + strSize);
            }

            viewholder.price_tv.setText("￥ " + item.evtemexPrice);
            viewholder.quantity_tv.setVisibility(View.VISIBLE);
            viewholder.quantity_tv.setText("x" + item.count);

            // Outside edit mode the mark comes from ShopCarUtils.isProductSelected, and a tap
            // saves the new choice through the activity by position.
            if (ShopCarUtils.isProductSelected(item)) {
                viewholder.choice_rb.setBackgroundResource(R.drawable.shop_cart_rd_selected);
            } else {
                viewholder.choice_rb.setBackgroundResource(R.drawable.shop_cart_rd_normal);
            }
            viewholder.choice_rd_ll.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {

                    mActivity.saveNormalItemCheckStatusByPosition(position);
                }
            });

            // Sold-out (status 1) and off-shelf items get the grey background on content and
            // bottom line; all other rows get white.
            if (item.status == 1 || !item.shelfstatus) {
                if (!item.shelfstatus) {
                    viewholder.content_ll.setBackgroundColor(mActivity.getResources().getColor(R.color.color_d6d8d9));
                    viewholder.bottom_line_ll.setBackgroundColor(mActivity.getResources().getColor(R.color.color_d6d8d9));
                } else {
                    viewholder.content_ll.setBackgroundColor(mActivity.getResources().getColor(R.color.color_d6d8d9));
                    viewholder.bottom_line_ll.setBackgroundColor(mActivity.getResources().getColor(R.color.color_d6d8d9));
                }
            } else {
                viewholder.content_ll.setBackgroundColor(mActivity.getResources().getColor(R.color.white));
                viewholder.bottom_line_ll.setBackgroundColor(mActivity.getResources().getColor(R.color.white));
            }
        }

        // Applied after both branches, so it overrides the check visibility and quantity text set
        // above. Items that are on the shelf and not status 1 take this path; everything else
        // falls to the else branch.
        if (item.status != 1 && item.shelfstatus) {
            if (item.status == 2) {
                // Status 2 overwrites quantity_tv with the stored item.count. The edit mode value
                // keeps mCurrentCount, which includes pending changes.
                viewholder.choice_rb.setVisibility(isEdit() ? View.VISIBLE : View.INVISIBLE);
                viewholder.product_status_tv.setVisibility(View.VISIBLE);
                viewholder.quantity_tv.setText(item.count + "");
                viewholder.quantity_value_tv.setText(mCurrentCount + "");
                viewholder.product_status_tv.setBackgroundColor(mActivity.getResources().getColor(R.color.transparent_A40000_65));
                viewholder.product_status_tv.setText("库存不足");
            } else if (item.status == 0) {
                // Status 0 shows the check in both modes and hides the status overlay.
                viewholder.choice_rb.setVisibility(View.VISIBLE);
                viewholder.product_status_tv.setVisibility(View.INVISIBLE);
            }
        } else {
            // Unavailable items show the check only in edit mode, so they can be chosen for
            // deletion but not selected for purchase.
            viewholder.choice_rb.setVisibility(isEdit() ? View.VISIBLE : View.INVISIBLE);
            viewholder.quantity_tv.setText("0");
            viewholder.product_status_tv.setVisibility(View.VISIBLE);
            viewholder.product_status_tv.setBackgroundColor(mActivity.getResources().getColor(R.color.transparent_000000_60));

            // Off-shelf is tested first, so an item that is both off the shelf and status 1 gets
            // the off-shelf label and its stored count; a sold-out item on the shelf shows a count
            // of 0.
            if (!item.shelfstatus) {
                viewholder.product_status_tv.setText("已下架");
                viewholder.quantity_tv.setText(item.count + "");
            } else {
                viewholder.product_status_tv.setText("已售罄");
                viewholder.quantity_tv.setText("0");
            }
        }
        // All three group views are reset to GONE first so a recycled row never keeps the previous
        // row's header or line.
        viewholder.occupying_v.setVisibility(View.GONE);
        viewholder.promotion_ll.setVisibility(View.GONE);
        viewholder.bottom_line_ll.setVisibility(View.GONE);

        // itemGroupPosition picks the framing: -1 shows the spacer only; 0 shows spacer and
        // header; 1 shows spacer, header and bottom line; 2 shows the bottom line only; 3 or any
        // other value shows none.
        if (-1 == item.itemGroupPosition) {
            viewholder.occupying_v.setVisibility(View.VISIBLE);
            viewholder.promotion_ll.setVisibility(View.GONE);
            viewholder.bottom_line_ll.setVisibility(View.GONE);
        } else if (0 == item.itemGroupPosition) {
            viewholder.occupying_v.setVisibility(View.VISIBLE);
            viewholder.promotion_ll.setVisibility(View.VISIBLE);
            viewholder.bottom_line_ll.setVisibility(View.GONE);
            // The header text is set only when the title differs from UN_PROMOTION; otherwise the
            // header is hidden despite the group start.
            if (UN_PROMOTION.equals(item.promotionTitle)) {
                viewholder.promotion_ll.setVisibility(View.GONE);
            } else {
                viewholder.promotion_ll.setVisibility(View.VISIBLE);
                viewholder.promotion_tv.setText(item.promotionTitle);
                viewholder.promotion_tip_tv.setText(item.promotionTitleTip);
            }
        } else if (1 == item.itemGroupPosition) {
            viewholder.occupying_v.setVisibility(View.VISIBLE);
            viewholder.promotion_ll.setVisibility(View.VISIBLE);
            viewholder.bottom_line_ll.setVisibility(View.VISIBLE);
            if (UN_PROMOTION.equals(item.promotionTitle)) {
                viewholder.promotion_ll.setVisibility(View.GONE);
            } else {
                viewholder.promotion_ll.setVisibility(View.VISIBLE);
                viewholder.promotion_tv.setText(item.promotionTitle);
                viewholder.promotion_tip_tv.setText(item.promotionTitleTip);
            }
        } else if (2 == item.itemGroupPosition) {
            viewholder.occupying_v.setVisibility(View.GONE);
            viewholder.promotion_ll.setVisibility(View.GONE);
            viewholder.bottom_line_ll.setVisibility(View.VISIBLE);
        } else if (3 == item.itemGroupPosition) {
            viewholder.occupying_v.setVisibility(View.GONE);
            viewholder.promotion_ll.setVisibility(View.GONE);
            viewholder.bottom_line_ll.setVisibility(View.GONE);
        }
        return convertView;
    }

    /**
     * 编辑商品的数量
     * 
     * @param item 当前商品
     * @param position 商品排列顺序
     * @param increase 是否添加数量
     */
    private void editItemQuantity(Item item, int position, boolean increase) {

        // Recomputes the count from the map instead of reading mCurrentCount, because that field
        // holds whichever row was bound last, not necessarily this one.
        int currentCount = 0;
        if (null != ShopCarActivity.mEditItemQuantity && ShopCarActivity.mEditItemQuantity.containsKey(item.itemcode)) {
            currentCount = item.count + ShopCarActivity.mEditItemQuantity.get(item.itemcode);
        } else {
            currentCount = item.count;
        }

        // The guards stop requests once the bound is reached, which ends repeated long-press
        // changes. Example: stored 98 with a pending +1 gives 99, so a further increase is
        // ignored; stored 2 with a pending -1 gives 1, so a further decrease is ignored.
        if (increase) {
            if (99 > currentCount) {
                mActivity.editItemQuantity(item.itemcode, increase, position);
            }
        } else {
            if (1 < currentCount) {
                mActivity.editItemQuantity(item.itemcode, increase, position);
            }
        }
    }

    /**
     * 编辑状态，隐藏商品有关信息
     */
    private void hideProductInfo(Viewholder viewholder) {

        // Uses INVISIBLE so the row keeps its height while the stepper takes their place; the
        // white backgrounds keep an off-shelf item's grey from a recycled view out of edit mode.
        viewholder.name_tv.setVisibility(View.INVISIBLE);
        viewholder.color_tv.setVisibility(View.INVISIBLE);
        viewholder.size_tv.setVisibility(View.INVISIBLE);
        viewholder.quantity_tv.setVisibility(View.INVISIBLE);
        viewholder.content_ll.setBackgroundColor(mActivity.getResources().getColor(R.color.white));
        viewholder.bottom_line_ll.setBackgroundColor(mActivity.getResources().getColor(R.color.white));

        viewholder.quantity_ll.setVisibility(View.VISIBLE);
    }

    /**
     * 非编辑状态，展示商品有关信息
     */
    private void showProductInfo(Viewholder viewholder) {

        // Leaves quantity_tv to getView, which makes it visible right after; getView then hides
        // color or size again when their values are blank.
        viewholder.name_tv.setVisibility(View.VISIBLE);
        viewholder.color_tv.setVisibility(View.VISIBLE);
        viewholder.size_tv.setVisibility(View.VISIBLE);
        viewholder.size_tv.setVisibility(View.VISIBLE);
        viewholder.quantity_ll.setVisibility(View.INVISIBLE);
    }

    /**
     * 跳转到商品详细页
     */
    private void jump2ProductDetail(Item item) {

        // Logs an analytics event through the Umeng agent before leaving the cart.
        MobclickAgent.onEvent(mActivity, "20034");
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        intent.setClass(mActivity, ProductDetailActivity.class);
        // The detail screen receives the itemcode as "sku", the image URL, and chooseSize set to
        // true.
        bundle.putString("sku", item.itemcode);
        bundle.putString("imageUrl", item.imgurl);
        bundle.putBoolean("chooseSize", true);
        intent.putExtras(bundle);
        mActivity.startActivity(intent);
    }

    /**
     * Caches a row's subviews and is stored as the row view's tag; the public fields can be
     * reached from outside this class through that tag.
     */
    public class Viewholder {

        //规则
        View occupying_v;
        LinearLayout promotion_ll;
        TextView promotion_tv;
        TextView promotion_tip_tv;
        //内容区域
        LinearLayout content_ll;
        LinearLayout choice_rd_ll;
        public ImageView choice_rb;
        ImageView img_iv;
        TextView product_status_tv;
        TextView name_tv;
        TextView color_tv;
        TextView size_tv;
        TextView price_tv;
        TextView quantity_tv;
        LinearLayout quantity_ll;
        public LongClickButton quantity_reduction_iv;
        public TextView quantity_value_tv;
        public LongClickButton quantity_plus_iv;
        LinearLayout bottom_line_ll;
    }

}
