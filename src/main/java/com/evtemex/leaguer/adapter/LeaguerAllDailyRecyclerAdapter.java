package com.evtemex.leaguer.adapter;

import android.app.Activity;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evtemex.R;
import com.evtemex.leaguer.business.datamanager.RightsByCategoryService;
import com.evtemex.nav.NavUtil;
import com.evtemex.utils.FormatUtil;
import com.evtemex.utils.UIUtils;
import com.evtemex.utils.ut.TBSUtil;

import java.util.List;
import java.util.Properties;

/**
 * Two-column grid of D+ rights: a title row, the current rights, a title row, the past rights and
 * a closing spacer row. The title and spacer rows span both columns (see
 * LeaguerDailyListActivity's span lookup), so the list has current + history + 3 positions. The
 * lists are read live, so filling them and calling notifyDataSetChanged shows the new rows.
 */
public class LeaguerAllDailyRecyclerAdapter extends RecyclerView.Adapter<LeaguerFooterDailyAdpater.ItemHolder> {

    /**
     * Title and footer rows both get the plain TextView. The footer is never bound, so it stays an
     * empty padded view that acts as the spacer.
     */
    private static final int TYPE_TITLE = 1;
    private static final int TYPE_RIGHTS = 2;
    private static final int TYPE_FOOTER = 3;

    private Activity thisActivity;
    private long mMallId;
    /**
     * 1 when the user has bound the mall's member card.
     */
    private int bindStatus;
    /**
     * Not copied here: sizes and items are read from the caller's list on every call.
     */
    private List<RightsByCategoryService.DPlusRights> currentList;
    private List<RightsByCategoryService.DPlusRights> historyList;
    private RecyclerView outContext;

    public LeaguerAllDailyRecyclerAdapter(Activity thisActivity, long mallId, int bindStatus,
                                          List<RightsByCategoryService.DPlusRights> currentList,
                                          List<RightsByCategoryService.DPlusRights> historyList, RecyclerView outContext) {
        this.thisActivity = thisActivity;
        this.mMallId = mallId;
        this.bindStatus = bindStatus;
        this.currentList = currentList;
        this.historyList = historyList;
        this.outContext = outContext;
    }

    @Override
    public int getItemCount() {
        // Example: 3 current and 2 past rights give 8 positions: 0 title, 1-3 current, 4 title,
        // 5-6 past, 7 spacer.
        return currentList.size() + historyList.size() + 3;
    }

    @Override
    public int getItemViewType(int position) {
        // The second title sits right after the current rights. With an empty current list it is
        // at position 1; with both lists empty the count is 3, with titles at 0 and 1 and the
        // spacer at 2.
        if (position == 0 || position == currentList.size() + 1) {
            return TYPE_TITLE;
        }
        return position == getItemCount() - 1 ? TYPE_FOOTER : TYPE_RIGHTS;
    }

    @Override
    public LeaguerFooterDailyAdpater.ItemHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v;
        if (viewType == TYPE_RIGHTS) {
            // Inflated against the RecyclerView without attaching it, so the item layout's own
            // params are built for the grid.
            v = thisActivity.getLayoutInflater().inflate(R.layout.activity_miaocard_today_rights_view_item, outContext, false);
        } else {
            TextView titleView = new TextView(thisActivity);
            // 12dp converted to pixels, used on all four sides.
            int padding = UIUtils.dip2px(thisActivity, 12.0F);
            titleView.setPadding(padding, padding, padding, padding);
            titleView.setGravity(Gravity.CENTER_VERTICAL);
            titleView.setTextColor(thisActivity.getResources().getColor(R.color.L));
            titleView.setLayoutParams(new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT,
                    RecyclerView.LayoutParams.WRAP_CONTENT));
            v = titleView;
        }
        return new LeaguerFooterDailyAdpater.ItemHolder(v);
    }

    @Override
    public void onBindViewHolder(LeaguerFooterDailyAdpater.ItemHolder holder, int position) {
        int viewType = getItemViewType(position);
        if (viewType == TYPE_TITLE) {
            // A title is shown only over a section that has rights.
            boolean current = position == 0;
            // An empty section's title is GONE but still holds its position, which is why the
            // indexes below do not shift.
            boolean empty = current ? currentList.isEmpty() : historyList.isEmpty();
            ((TextView) holder.itemView).setText(empty ? "" : (current ? "本期权益" : "往期权益"));
            holder.itemView.setVisibility(empty ? View.GONE : View.VISIBLE);
        } else if (viewType == TYPE_RIGHTS) {
            // With 3 current rights, position 3 maps to currentList index 2 and position 5 maps to
            // historyList index 5 - 3 - 2 = 0, skipping both titles.
            boolean current = position <= currentList.size();
            RightsByCategoryService.DPlusRights rights = current ? currentList.get(position - 1)
                    : historyList.get(position - currentList.size() - 2);
            bindRights(holder, rights, current);
        }
    }

    /**
     * Past rights can only be looked at: their button reads 已结束.
     */
    private void bindRights(LeaguerFooterDailyAdpater.ItemHolder holder, final RightsByCategoryService.DPlusRights rights, boolean current) {
        holder.icon.setImageUrl(rights.logoUrl);
        holder.title.setText(rights.storeName);
        // Only the first of several comma-separated pictures is shown.
        if (rights.picUrl != null) {
            holder.picture.setImageUrl(rights.picUrl.split(",")[0]);
        } else {
            holder.picture.setImageResource(R.drawable.default_image_9x5);
        }
        holder.name.setText(rights.name);
        // Price text by payType: 1 is free, 5 is a point count, and 2 is a cent amount shown as
        // yuan. Any other type clears the text, so a recycled row shows no old price.
        if (rights.payType == 1) {
            holder.mainPrice.setText("免费");
        } else if (rights.payType == 5) {
            holder.mainPrice.setText(rights.pointAmout + "积分");
        } else if (rights.payType == 2) {
            holder.mainPrice.setText("¥" + FormatUtil.formatCentsAsYuan(rights.moneyAmount));
        } else {
            holder.mainPrice.setText("");
        }
        if (rights.origPrice > 0) {
            holder.subPrice.setVisibility(View.VISIBLE);
            TextPaint paint = holder.subPrice.getPaint();
            // setFlags replaces every paint flag, which drops anti-aliasing, so anti-aliasing is
            // switched back on right after.
            paint.setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
            paint.setAntiAlias(true);
            holder.subPrice.setText("¥" + FormatUtil.formatCentsAsYuan(rights.origPrice));
        } else {
            holder.subPrice.setVisibility(View.GONE);
        }
        holder.newTag.setVisibility(rights.isNew != 0 ? View.VISIBLE : View.GONE);
        holder.newTag.setImageResource(R.drawable.leaguer_icon_new);

        // A right counts as owned when isInstance is set or it has an instance id; owned rows hide
        // the remaining count.
        boolean owned = rights.isInstance || rights.instanceId != 0;
        holder.remainNum.setVisibility(owned ? View.GONE : View.VISIBLE);
        if (!owned) {
            // Only the count is coloured: "最后15份" colours 15, "共20份" colours 20.
            String s = rights.surplusNum > 0 ? "最后" + rights.surplusNum + "份" : "共" + rights.totalNum + "份";
            int start = rights.surplusNum > 0 ? 2 : 1;
            SpannableStringBuilder style = new SpannableStringBuilder(s);
            // The span stops one character before the end, which leaves 份 uncoloured.
            style.setSpan(new ForegroundColorSpan(thisActivity.getResources().getColor(R.color.red)), start, s.length() - 1,
                    SpannableStringBuilder.SPAN_EXCLUSIVE_INCLUSIVE);
            holder.remainNum.setText(style);
        }

        // The order of the checks decides the button. Ownership wins over everything, so a past
        // right the user owns still shows 立即使用; a current right with no stock shows 抢光了 even when
        // the card is bound.
        if (owned) {
            setStatus(holder.status, "立即使用", R.drawable.bg_button_black_border, R.color.L);
        } else if (!current) {
            // A background of 0 removes any background a recycled row had.
            setStatus(holder.status, "已结束", 0, R.color.gray_c0);
        } else if (rights.surplusNum <= 0) {
            setStatus(holder.status, "抢光了", 0, R.color.gray_c0);
        } else if (bindStatus == 1) {
            // Users with a bound card get a button worded by payType; other users are told to open
            // the card first.
            String text = rights.payType == 1 ? "免费领取" : (rights.payType == 5 ? "马上兑" : "马上抢");
            setStatus(holder.status, text, R.drawable.bg_btn_click_whitesolid_redstroke, R.color.red);
        } else {
            setStatus(holder.status, "开通即享", 0, R.color.parking_textlight_color);
        }

        // An owned right opens its instance, any other its snapshot detail.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Properties properties = new Properties();
                // Properties values are given as strings, so the id is turned into text.
                properties.put("mallId", mMallId + "");
                // A right owned only through isInstance, with instanceId 0, takes the snapshot
                // path; a right with neither id does nothing on tap.
                if (rights.instanceId != 0) {
                    properties.put("instanceId", rights.instanceId + "");
                    TBSUtil.ctrlClickedWithLocation(thisActivity, "MyDailyRightsEnter", properties);
                    NavUtil.navigate(thisActivity, "miaojie://coupon/instance?instanceId=" + rights.instanceId);
                } else if (rights.rightsSnapShotId != 0) {
                    properties.put("snapshotId", rights.rightsSnapShotId + "");
                    TBSUtil.ctrlClickedWithLocation(thisActivity, "DailyRightsEnter", properties);
                    NavUtil.navigate(thisActivity, "miaojie://coupon/detail?snapshotId=" + rights.rightsSnapShotId + "&mallId=" + mMallId);
                }
            }
        });
    }

    /**
     * Every status branch passes all three values, so a recycled row keeps nothing of its previous
     * status.
     */
    private void setStatus(TextView status, String text, int backgroundRes, int colorRes) {
        status.setText(text);
        status.setBackgroundResource(backgroundRes);
        status.setTextColor(thisActivity.getResources().getColor(colorRes));
    }

    /**
     * Gaps of the rights grid: the two cards of a row get half the gap each on their inner side, and
     * every card gets the gap below it. Title and spacer rows get none.
     */
    public static class RightsItemDecoration extends RecyclerView.ItemDecoration {
        /**
         * In pixels, since item offsets are in pixels.
         */
        private static final int GAP = 20;

        private final List<RightsByCategoryService.DPlusRights> currentList;

        public RightsItemDecoration(List<RightsByCategoryService.DPlusRights> currentList) {
            this.currentList = currentList;
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            int position = ((RecyclerView.LayoutParams) view.getLayoutParams()).getViewPosition();
            // Without an adapter the count is 0, so no position falls in the past-rights range.
            int count = parent.getAdapter() == null ? 0 : parent.getAdapter().getItemCount();
            int current = currentList.size();
            int index;
            // The index restarts at 0 in each section because the full-width title before it makes
            // every section start in the left column.
            if (position >= 1 && position <= current) {
                index = position - 1;
            } else if (position >= current + 2 && position < count - 1) {
                index = position - current - 2;
            } else {
                outRect.set(0, 0, 0, 0);
                return;
            }
            // An even index is the left card: index 0 gets (20, 0, 10, 20) and index 1 gets (10,
            // 0, 20, 20). The gap between the two cards is then 10 + 10 = 20, the same as the
            // outer edges.
            if (index % 2 == 0) {
                outRect.set(GAP, 0, GAP / 2, GAP);
            } else {
                outRect.set(GAP / 2, 0, GAP, GAP);
            }
        }
    }
}
