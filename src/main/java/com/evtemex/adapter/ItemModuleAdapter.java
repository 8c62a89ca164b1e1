/*
 * Adapts a list of item-detail records to rows of a list or grid. Each row's layout is inflated
 * once and its child views are cached in an ItemViewHolder kept as the view's tag. bindHolder then
 * fills the holder from the record at the row's position: out-of-stock badge, first picture,
 * title, prices and sales count. setUT supplies the tracking context, mall id and channel. The
 * click listener reads these fields only when a row is tapped, so setUT should run before rows are
 * clicked. Each tap reports a "DetailEntry" event and then opens the goods detail page for that
 * item.
 */
package com.evtemex.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.evtemex.R;
import com.evtemex.business.datatype.GetItemDetailResponseData;
import com.evtemex.nav.NavUtil;
import com.evtemex.util.AnniCommonUtil;
import com.evtemex.utils.ut.TBSUtil;

import java.util.List;
import java.util.Properties;

public class ItemModuleAdapter extends BaseAdapter {
    /**
     * Kept by reference as passed in, so getCount and bindHolder read the caller's list directly;
     * a null list makes getCount throw.
     */
    private List<GetItemDetailResponseData> items;
    private Context context;
    private Object utContext;
    private long mallId;
    private String channel;

    public ItemModuleAdapter(Context context, List<GetItemDetailResponseData> items) {
        this.context = context;
        this.items = items;
    }

    public void setUT(Object utContext, long mallId, String channel) {
        this.utContext = utContext;
        this.mallId = mallId;
        this.channel = channel;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int i) {
        return items.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The row id is simply the position, so ids shift when the list changes.
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ItemViewHolder holder = null;
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.module_item_mall_good, null);
            holder = new ItemViewHolder(view);
            view.setTag(holder);
        } else {
            holder = (ItemViewHolder) view.getTag();
        }
        bindHolder(holder, i);
        return view;
    }

    /**
     * A fresh Properties object per call keeps one click's extra keys out of the next; mallId
     * becomes a string through concatenation.
     */
    private Properties getCommonPropertie() {
        Properties properties = new Properties();
        properties.put("mallId", mallId + "");
        return properties;
    }

    private void bindHolder(ItemViewHolder holder, final int position) {
        final GetItemDetailResponseData item = items.get(position);
        if (item != null) {
            // Only a stock of exactly 0 shows the badge, and any other value hides it; both
            // branches are needed because a recycled view keeps the previous row's visibility.
            if (item.stock == 0) {
                holder.ivNoStock.setVisibility(View.VISIBLE);
            } else {
                holder.ivNoStock.setVisibility(View.GONE);
            }
            if (item.pics != null && item.pics.size() > 0) {
                holder.image.setImageUrl(item.pics.get(0));
            }
            if (!TextUtils.isEmpty(item.getTitle())) {
                holder.itemName.setText(item.getTitle());
            } else {
                holder.itemName.setText("");
            }

            // Prices are divided by 100 before formatting, so a minPromotionPrice of 1990 becomes
            // 19.9 ahead of formatDecimal.
            holder.nowPrice.setText(context.getString(R.string.common_rmb) + AnniCommonUtil.formatDecimal(item.minPromotionPrice / 100.0));
            if (item.minPromotionPrice != item.minPrice) {
                holder.oldPrice.setText(context.getString(R.string.common_rmb) + AnniCommonUtil.formatDecimal(item.minPrice / 100.0));
                // setFlags replaces every paint flag, which is why anti-aliasing is switched back
                // on right after the strike-through is set.
                holder.oldPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
                holder.oldPrice.getPaint().setAntiAlias(true);
            } else {
                holder.oldPrice.setText("");
            }
            // A saleCount of 25 shows as 已售25件; zero or a negative count blanks the text.
            if (item.saleCount > 0) {
                holder.buyCount.setText("已售" + item.saleCount + "件");
            } else {
                holder.buyCount.setText("");
            }

            // The listener is set again on every bind and captures this item and position, so a
            // recycled row reports the item now shown; rownum is 1-based.
            holder.content.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Properties properties = getCommonPropertie();
                    properties.put("channel", channel + "");
                    properties.put("itemId", String.valueOf(item.id));
                    properties.put("rownum", String.valueOf(position + 1));
                    TBSUtil.ctrlClickedWithLocation(utContext, "DetailEntry", properties);
                    NavUtil.navigate(context, "miaojie://goods/detail?itemId=" + item.id);
                }
            });
        }
    }
}
