/*
 * Shows a horizontal strip of rights cards with a blank spacer item before and after it. The
 * spacers take positions 0 and getItemCount() - 1, so card positions are shifted by one against
 * the list, and MAX_SIZE caps how many list entries become cards. onBindViewHolder fills each
 * card's price, badge, status button and stock line from one Rights entry. Tapping a card first
 * logs a tracking event, only when the mall id is nonzero. It then opens the held-instance page or
 * the snapshot detail page.
 */
package com.evtemex.leaguer.adapter;

import android.app.Activity;
import android.graphics.Paint;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.evtemex.R;
import com.evtemex.leaguer.business.datamanager.POIRightsService;
import com.evtemex.nav.NavUtil;
import com.evtemex.ui.view.widget.CircleImageView;
import com.evtemex.utils.FormatUtil;
import com.evtemex.utils.MJUrlImageView;
import com.evtemex.utils.UIUtils;
import com.evtemex.utils.ut.TBSUtil;

import java.util.List;
import java.util.Properties;

public class LeaguerFooterDailyAdpater extends RecyclerView.Adapter<LeaguerFooterDailyAdpater.ItemHolder> {

    private Activity thisActivity;
    private RecyclerView outContext;
    /**
     * Kept by reference rather than copied; getItemCount reads its size on every call, so a null
     * list would fail there.
     */
    private List<POIRightsService.Rights> cardTemplateRights;
    private long mMallId;
    private boolean isBind;

    /**
     * View-type values returned by getItemViewType: space for the two end spacers, view for the
     * cards between them.
     */
    private static final int space = 1;
    private static final int view = 2;

    public static class ItemHolder extends RecyclerView.ViewHolder {


        public ImageView newTag;
        public MJUrlImageView backgroud;
        public CircleImageView icon;
        public TextView title;
        public MJUrlImageView picture;
        public TextView remainNum;
        public TextView status;
        public TextView name;
        public TextView mainPrice;
        public TextView subPrice;

        public ItemHolder(View itemView) {
            super(itemView);
            newTag = (ImageView) itemView.findViewById(R.id.tag_new);
            backgroud = (MJUrlImageView) itemView.findViewById(R.id.backgroud);
            icon = (CircleImageView) itemView.findViewById(R.id.icon);
            title = (TextView) itemView.findViewById(R.id.title);
            picture = (MJUrlImageView) itemView.findViewById(R.id.picture);
            remainNum = (TextView) itemView.findViewById(R.id.remain_num);
            status = (TextView) itemView.findViewById(R.id.status);
            name = (TextView) itemView.findViewById(R.id.name);
            mainPrice = (TextView) itemView.findViewById(R.id.main_price);
            subPrice = (TextView) itemView.findViewById(R.id.sub_price);
        }
    }

    public LeaguerFooterDailyAdpater(Activity thisActivity, RecyclerView outContext, long mallId, List<POIRightsService.Rights> cardTemplateRights, boolean isBind) {
        this.thisActivity = thisActivity;
        this.outContext = outContext;
        this.cardTemplateRights = cardTemplateRights;
        this.mMallId = mallId;
        this.isBind = isBind;
    }

    /**
     * Defaults to 100 and caps the number of cards. setMaxSize only stores the new value, which
     * applies the next time the RecyclerView asks for the count.
     */
    private int MAX_SIZE = 100;

    public void setMaxSize(int size) {
        this.MAX_SIZE = size;
    }

    @Override
    public ItemHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View v;
        if (viewType == space) {
            v = new View(thisActivity);
            // The spacer is 20 dp as converted by UIUtils.dip2px, minus 20 pixels; if dip2px
            // returns 60, the spacer is 40 px wide and fills the height.
            v.setMinimumWidth(UIUtils.dip2px(thisActivity, 20.0F) - 20);
            v.setLayoutParams(new RecyclerView.LayoutParams(UIUtils.dip2px(thisActivity, 20.0F) - 20, RecyclerView.LayoutParams.MATCH_PARENT));
        } else {
            // Inflating against outContext with attachToRoot false gives the item RecyclerView
            // layout params but leaves attaching it to the RecyclerView.
            v = thisActivity.getLayoutInflater().inflate(R.layout.activity_miaocard_today_rights_view_item, outContext, false);
        }
        return new ItemHolder(v);
    }

    @Override
    public void onBindViewHolder(ItemHolder holder, int position) {
        if (getItemViewType(position) == view) {
            // Position 0 is the leading spacer, so position 1 maps to list index 0 and position n
            // to index n - 1.
            final POIRightsService.Rights rights = cardTemplateRights.get(position - 1);
            holder.icon.setImageUrl(rights.logoUrl);
            holder.title.setText(rights.storeName);
            if (rights.picUrl != null) {
                // picUrl can hold several comma-separated URLs; only the first is loaded.
                holder.picture.setImageUrl(rights.picUrl.split(",")[0]);
            } else {
                holder.picture.setImageResource(R.drawable.default_image_9x5);
            }
            holder.name.setText(rights.name);
            // payType 1 shows a free label, 5 shows the point amount, and 2 shows the money amount
            // formatted by FormatUtil.formatCentsAsYuan. Any other value clears the text so a
            // recycled holder shows no old price.
            if (rights.payType == 1) {
                holder.mainPrice.setText("免费");
            } else if (rights.payType == 5) {
                holder.mainPrice.setText(rights.pointAmout + "积分");
            } else if (rights.payType == 2) {
                holder.mainPrice.setText("¥" + FormatUtil.formatCentsAsYuan(rights.moneyAmount));
            } else {
                holder.mainPrice.setText("");
            }

            // setFlags replaces every paint flag with strike-through, which is why anti-aliasing
            // is switched back on right after.
            if (rights.origPrice > 0) {
                holder.subPrice.setVisibility(View.VISIBLE);
                TextPaint paint = holder.subPrice.getPaint();
                paint.setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
                paint.setAntiAlias(true);
                holder.subPrice.setText("¥" + FormatUtil.formatCentsAsYuan(rights.origPrice));
            } else {
                holder.subPrice.setVisibility(View.GONE);
            }


            // An already held right hides the badge, puts its end date in the stock line and shows
            // the use-now label with the black-border style.
            if (rights.isInstance || rights.instanceId != 0) {

                holder.newTag.setVisibility(View.GONE);
                holder.remainNum.setVisibility(View.VISIBLE);
                holder.remainNum.setText(rights.endDate);
                holder.status.setText("立即使用");
                holder.status.setBackgroundResource(R.drawable.bg_button_black_border);
                holder.status.setTextColor(thisActivity.getResources().getColor(R.color.L));

            } else {

                // tags 1 and 2 pick different badge drawables; any other value hides the badge.
                if (rights.tags == 1) {
                    holder.newTag.setVisibility(View.VISIBLE);
                    holder.newTag.setImageResource(R.drawable.leaguer_icon_new);
                } else if (rights.tags == 2) {
                    holder.newTag.setVisibility(View.VISIBLE);
                    holder.newTag.setImageResource(R.drawable.leaguer_icon_recharge);
                } else {
                    holder.newTag.setVisibility(View.GONE);
                }

                holder.status.setBackgroundResource(R.drawable.bg_button_black_border);
                holder.status.setTextColor(thisActivity.getResources().getColor(R.color.L));

                // A bound user gets an action label chosen by payType in red on the red-stroke
                // background. Otherwise the label invites the user to open membership, the
                // background is removed and light text is used.
                if (isBind) {
                    if (rights.payType == 1) {
                        holder.status.setText("免费领取");
                    } else if (rights.payType == 5) {
                        holder.status.setText("马上兑");
                    } else {
                        holder.status.setText("马上抢");
                    }

                    holder.status.setBackgroundResource(R.drawable.bg_btn_click_whitesolid_redstroke);
                    holder.status.setTextColor(thisActivity.getResources().getColor(R.color.red));
                } else {
                    holder.status.setText("开通即享");
                    holder.status.setBackgroundResource(0);
                    holder.status.setTextColor(thisActivity.getResources().getColor(R.color.parking_textlight_color));
                }


                // The span runs from index 2 to length - 1, which colours just the number. For
                // surplusNum 12 the text is five characters, so the span covers [2,4), the digits
                // "12".
                if (rights.surplusNum > 0) {
                    holder.remainNum.setVisibility(View.VISIBLE);
                    String s = "最后" + rights.surplusNum + "份";
                    SpannableStringBuilder style = new SpannableStringBuilder(s);
                    style.setSpan(new ForegroundColorSpan(thisActivity.getResources().getColor(R.color.red)), 2, s.length() - 1, SpannableStringBuilder.SPAN_EXCLUSIVE_INCLUSIVE);
                    holder.remainNum.setText(style);
                } else {
                    // Here the line shows the total instead. For totalNum 8 the text is three
                    // characters, so the span [1,2) covers "8". Because this block runs after the
                    // isBind block, its sold-out label and grey style override whatever that block
                    // set.
                    holder.remainNum.setVisibility(View.VISIBLE);
                    String s = "共" + rights.totalNum + "份";
                    SpannableStringBuilder style = new SpannableStringBuilder(s);
                    style.setSpan(new ForegroundColorSpan(thisActivity.getResources().getColor(R.color.red)), 1, s.length() - 1, SpannableStringBuilder.SPAN_EXCLUSIVE_INCLUSIVE);
                    holder.remainNum.setText(style);
                    holder.status.setText("抢光了");
                    holder.status.setBackgroundResource(0);
                    holder.status.setTextColor(thisActivity.getResources().getColor(R.color.gray_c0));
                }

            }

            // A new listener replaces the old one on each bind and captures this position's
            // rights, so a recycled holder never acts on a previous entry.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // instanceId takes priority over rightsSnapShotId, and the instance branch
                    // always logs opened and binded as true. When both ids are 0 the tap does
                    // nothing. Navigation runs even when mMallId is 0, which only skips the
                    // tracking call.
                    if (rights.instanceId != 0) {
                        if (mMallId != 0) {
                            Properties properties = new Properties();
                            properties.put("mallId", mMallId + "");
                            properties.put("opened", "true");
                            properties.put("binded", "true");
                            properties.put("instanceId", rights.instanceId + "");
                            TBSUtil.ctrlClickedWithLocation(thisActivity, "MyDailyRightsEnter", properties);
                        }

                        NavUtil.navigate(thisActivity, "miaojie://coupon/instance?instanceId=" + rights.instanceId);
                    } else if (rights.rightsSnapShotId != 0) {
                        if (mMallId != 0) {
                            Properties properties = new Properties();
                            properties.put("mallId", mMallId + "");
                            properties.put("opened", isBind + "");
                            properties.put("binded", isBind + "");
                            properties.put("snapshotId", rights.rightsSnapShotId + "");
                            TBSUtil.ctrlClickedWithLocation(thisActivity, "DailyRightsEnter", properties);
                        }

                        NavUtil.navigate(thisActivity, "miaojie://coupon/detail?snapshotId=" + rights.rightsSnapShotId + "&mallId=" + mMallId);
                    }

                }
            });
        }
    }

    @Override
    public int getItemViewType(int position) {
        // first and last items are spacers
        if (position == 0 || position == getItemCount() - 1) {
            return space;
        }
        return view;
    }

    @Override
    public int getItemCount() {
        // For example, 150 rights with MAX_SIZE 100 give 102 positions: two spacers plus cards for
        // list indices 0 to 99.
        return Math.min(MAX_SIZE, cardTemplateRights.size()) + 2;
    }
}
