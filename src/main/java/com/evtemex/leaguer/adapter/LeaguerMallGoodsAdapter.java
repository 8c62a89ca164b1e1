/*
 * Backs a list of mall goods, each a Rights entry shown with picture, name, store name, current
 * and struck-through original price and a sold count. Rows are recycled through a holder kept in
 * the row's tag, and bindHolder rewrites every field so no old data leaks. setArgs supplies the
 * mall id and bind flag used by the row click. Until it is called they stay 0 and false, so clicks
 * skip tracking and the detail link carries mallId=0.
 */
package com.evtemex.leaguer.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.support.v7.widget.RecyclerView;
import android.text.TextPaint;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evtemex.R;
import com.evtemex.etc.Constant;
import com.evtemex.leaguer.business.datamanager.POIRightsService;
import com.evtemex.nav.NavUtil;
import com.evtemex.utils.FormatUtil;
import com.evtemex.utils.MJUrlImageView;
import com.evtemex.utils.ut.TBSUtil;

import java.util.List;
import java.util.Properties;

public class LeaguerMallGoodsAdapter extends BaseAdapter {
    private Context context;
    private List<POIRightsService.Rights> coupons;
    private long mMallId;
    private boolean isBind;

    public LeaguerMallGoodsAdapter(Context context, List<POIRightsService.Rights> coupons) {
        this.context = context;
        this.coupons = coupons;
    }

    public void setArgs(long mallId, boolean isBind) {
        mMallId = mallId;
        this.isBind = isBind;
    }

    @Override
    public int getCount() {
        // A null or empty list counts as zero rows.
        if (coupons != null && coupons.size() > 0) {
            return coupons.size();
        }
        return 0;
    }

    @Override
    public Object getItem(int position) {
        // Returns null for an empty or null list; otherwise it goes straight to List.get with no
        // range check.
        if (coupons != null && coupons.size() > 0) {
            return coupons.get(position);
        }
        return null;
    }

    @Override
    public long getItemId(int position) {
        // The position serves as the row id.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        MemberGoodViewHolder holder;
        // Only a fresh row is inflated and given a holder; a recycled row reuses the holder stored
        // in its tag, so its child lookups run once.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.leaguer_item_member_mall_good, null);
            holder = new MemberGoodViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (MemberGoodViewHolder) convertView.getTag();
        }
        bindHolder(holder, position);
        return convertView;
    }

    public void bindHolder(MemberGoodViewHolder holder, int position) {
        Object object = getItem(position);
        // The instanceof check makes a null item a no-op, leaving the row's previous content as it
        // was.
        if (object instanceof POIRightsService.Rights) {
            final POIRightsService.Rights rights = (POIRightsService.Rights) object;

            if (rights.picUrl != null) {
                // Only the first of several comma-separated picture URLs is loaded.
                holder.image.setImageUrl(rights.picUrl.split(",")[0]);
            } else {
                holder.image.setImageResource(R.drawable.default_image_9x5);
            }

            // Null or empty names are replaced by an empty string so a recycled row loses the
            // previous item's text.
            if (!TextUtils.isEmpty(rights.name)) {
                holder.title.setText(rights.name);
            } else {
                holder.title.setText("");
            }

            if (!TextUtils.isEmpty(rights.storeName)) {
                holder.quanName.setText(rights.storeName);
            } else {
                holder.quanName.setText("");
            }

            // Same mapping as the footer cards: 1 is free, 5 shows points, 2 shows money through
            // formatCentsAsYuan, and any other value clears the field.
            if (rights.payType == 1) {
                holder.nowPrice.setText("免费");
            } else if (rights.payType == 5) {
                holder.nowPrice.setText(rights.pointAmout + "积分");
            } else if (rights.payType == 2) {
                holder.nowPrice.setText("¥" + FormatUtil.formatCentsAsYuan(rights.moneyAmount));
            } else {
                holder.nowPrice.setText("");
            }

            if (rights.origPrice > 0) {
                holder.oldPrice.setVisibility(View.VISIBLE);
                // setFlags overwrites all paint flags with strike-through, so anti-aliasing has to
                // be turned back on after it.
                TextPaint paint = holder.oldPrice.getPaint();
                paint.setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
                paint.setAntiAlias(true);
                holder.oldPrice.setText("¥" + FormatUtil.formatCentsAsYuan(rights.origPrice));
            } else {
                holder.oldPrice.setVisibility(View.GONE);
            }

            // The count is shown only when positive, using Constant.SOLD_FORMAT, and is otherwise
            // blank.
            String buyCount = "";
            if (rights.receiveCount > 0) {
                buyCount = String.format(Constant.SOLD_FORMAT, rights.receiveCount);
            } else {
                buyCount = "";
            }
            holder.buyCount.setText(buyCount);

            // The listener sits on the content layout, not the whole row, and each bind replaces
            // it with one capturing the current rights.
            holder.content.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // A held instance wins over a snapshot; if both ids are 0 the tap does
                    // nothing. Tracking runs only for a nonzero mall id, but navigation happens
                    // either way.
                    if (rights.instanceId != 0) {
                        if (mMallId != 0) {
                            Properties properties = new Properties();
                            properties.put("mallId", mMallId + "");
                            properties.put("opened", "true");
                            properties.put("binded", "true");
                            properties.put("instanceId", rights.instanceId + "");
                            TBSUtil.ctrlClickedWithLocation(context, "MyDailyRightsEnter", properties);
                        }

                        NavUtil.navigate(context, "miaojie://coupon/instance?instanceId=" + rights.instanceId);
                    } else if (rights.rightsSnapShotId != 0) {
                        if (mMallId != 0) {
                            Properties properties = new Properties();
                            properties.put("mallId", mMallId + "");
                            properties.put("opened", isBind + "");
                            properties.put("binded", isBind + "");
                            properties.put("snapshotId", rights.rightsSnapShotId + "");
                            TBSUtil.ctrlClickedWithLocation(context, "DailyRightsEnter", properties);
                        }

                        NavUtil.navigate(context, "miaojie://coupon/detail?snapshotId=" + rights.rightsSnapShotId + "&mallId=" + mMallId);
                    }

                }
            });
        }
    }

    /**
     * Extends RecyclerView.ViewHolder but is used here only to keep the looked-up child views,
     * stored as the ListView row's tag.
     */
    public static class MemberGoodViewHolder extends RecyclerView.ViewHolder {
        public LinearLayout content;
        public MJUrlImageView image;
        public TextView title;
        public TextView quanName;
        public TextView nowPrice;
        public TextView oldPrice;
        public TextView buyCount;

        public MemberGoodViewHolder(View itemView) {
            super(itemView);
            content = (LinearLayout) itemView.findViewById(R.id.lt_content);
            image = (MJUrlImageView) itemView.findViewById(R.id.iv_image);
            title = (TextView) itemView.findViewById(R.id.tv_title);
            quanName = (TextView) itemView.findViewById(R.id.tv_quan_name);
            nowPrice = (TextView) itemView.findViewById(R.id.t_immediate_price);
            oldPrice = (TextView) itemView.findViewById(R.id.t_immediate_old_price);
            buyCount = (TextView) itemView.findViewById(R.id.t_immediate_number_txt);

        }
    }
}
