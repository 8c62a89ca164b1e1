/*
 * Shows a feed item's comments and related shops in one list. Positions 0 to n-1 are the n
 * comments in mListData; the positions after them are the entries of mPoiInfos. getItemViewType
 * picks which of two row layouts, each with its own holder class, a position gets. Comment rows
 * pass reply, delete, avatar and nickname taps to the listeners set through the setters. Shop rows
 * log the tap with TBSUtil and start a shop or mall activity themselves.
 */
package com.evtemex.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.ClickableSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evtemex.R;
import com.evtemex.activity.MallHomeActivity;
import com.evtemex.activity.ShopDetailActivity;
import com.evtemex.business.datatype.CommentInfo;
import com.evtemex.business.datatype.ShopListPoiInfo;
import com.evtemex.business.datatype.UserInfo;
import com.evtemex.model.PersonalModel;
import com.evtemex.ui.view.LinkMovementClickMethod;
import com.evtemex.ui.view.widget.CircleImageView;
import com.evtemex.utils.LogUtil;
import com.evtemex.utils.MJUrlImageView;
import com.evtemex.utils.ut.TBSUtil;

import java.util.ArrayList;
import java.util.Properties;

/**
 * 功能：动态详情 评论列表
 */
public class FeedCommentAdapter extends BaseAdapter {

    private static final String TAG = "FeedCommentAdapter";

    private Context mContext = null;
    private LayoutInflater mInflater = null;
    /**
     * Held by reference, not copied, so changes the caller makes to the list show up at the next
     * refresh.
     */
    private ArrayList<CommentInfo> mListData = null;
    /**
     * Shop entries shown after the comments; only the two methods below change it.
     */
    private ArrayList<ShopListPoiInfo> mPoiInfos = new ArrayList<ShopListPoiInfo>();

    // 评论中@用户类型：
    private final static int USER_TYPE_STAR = 2; // 达人

    // 删除点击事件
    private OnCloseClickListener mCloseClickListener = null;

    // 用户头像点击事件
    private OnLogoClickListener mLogoClickListener = null;

    // 回复事件
    private OnReplyClickListener mReplyClickListener = null;

    // 用户昵称点击事件
    private OnNickNameClickListener mNickNameClickListener = null;

    /**
     * 创建实例
     *
     * @param context  上下文
     * @param listData 数据源
     */
    public FeedCommentAdapter(Context context, ArrayList<CommentInfo> listData) {
        mContext = context;
        mInflater = LayoutInflater.from(context);
        mListData = listData;
    }

    /**
     * 设置 点击删除 事件
     */
    public void setOnCloseClickListener(OnCloseClickListener listener) {
        mCloseClickListener = listener;
    }

    /**
     * 设置 点击头像 事件
     */
    public void setOnLogoClickListener(OnLogoClickListener listener) {
        mLogoClickListener = listener;
    }

    /**
     * 设置 回复 事件
     */
    public void setOnReplyClickListener(OnReplyClickListener listener) {
        mReplyClickListener = listener;
    }

    /**
     * 设置 昵称 点击 事件
     */
    public void setOnNickNameClickListener(OnNickNameClickListener listener) {
        mNickNameClickListener = listener;
    }

    /**
     * 填充的POI信息
     */
    public void addAllPoiInfo(ArrayList<ShopListPoiInfo> poiInfos) {
        // Appends to the existing entries and does not refresh the list; the caller must call
        // notifyDataSetChanged.
        mPoiInfos.addAll(poiInfos);
    }

    /**
     * 清空POI信息
     */
    public void clearAllPoiInfo() {
        mPoiInfos.clear();
    }

    @Override
    public int getCount() {
        // Comments plus shop entries. For example, 3 comments and 2 shops give 5 rows, and a null
        // comment list gives just the shop count.
        return (mListData != null) ? (mListData.size() + mPoiInfos.size()) : mPoiInfos.size();
    }

    @Override
    public Object getItem(int position) {
        // Shop rows are offset by the comment count. With 3 comments, position 4 reads
        // mPoiInfos.get(1).
        return (getItemViewType(position) == 0) ? mListData.get(position) : mPoiInfos.get(position - (mListData == null ? 0 : mListData.size()));
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        // Type 0 is a comment and type 1 is a shop. When there are no comments, every position is
        // a shop row.
        return (mListData == null || mListData.size() == 0 || position >= mListData.size()) ? 1 : 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        // A recycled view is only passed back for the same view type, so its tag always holds the
        // matching holder class.
        if (getItemViewType(position) == 0) {  // 评论列表类型
            CommentHolder holder = null;

            if (convertView == null) {
                holder = new CommentHolder();
                convertView = mInflater.inflate(R.layout.item_feed_comment, null);
                getCommentHolder(holder, convertView);
                convertView.setTag(holder);
            } else {
                holder = (CommentHolder)convertView.getTag();
                // 重置头像
                holder.avatar.setImageResource(R.drawable.kakalib_capture_info);
            }

            // 事件绑定
            bindCommentEvent(holder, convertView, position);

            // 设置 评论项
            setCommentItem(holder, position);

        } else {  // 店铺信息类型
            // Read before inflating because the click listener below captures it, so each tap uses
            // this row's shop.
            final ShopListPoiInfo poiInfo = (ShopListPoiInfo) getItem(position);
            PoiHolder holder;
            if (convertView == null) {
                convertView = mInflater.inflate(R.layout.footer_feed_detail, null);
                holder = new PoiHolder();
                holder.titleView = convertView.findViewById(R.id.head_title);
                holder.storeView = convertView.findViewById(R.id.about_store);
                holder.nameView = (TextView) convertView.findViewById(R.id.about_store_name);
                holder.locationView = (TextView) convertView.findViewById(R.id.about_store_location);
                holder.iconView = (MJUrlImageView) convertView.findViewById(R.id.about_store_icon);
                holder.campaignLayout = (LinearLayout) convertView.findViewById(R.id.hlv_campain_info);
                convertView.setTag(holder);
            } else {
                holder = (PoiHolder) convertView.getTag();
            }

            // Only the first shop row shows the section title. With 3 comments, position 3 shows
            // it and positions 4 and later hide it.
            if ((position - (mListData == null ? 0 : mListData.size())) == 0) {
                holder.titleView.setVisibility(View.VISIBLE);
            } else {
                holder.titleView.setVisibility(View.GONE);
            }

            // Hidden first so a recycled row that showed discount tags does not keep them when
            // this shop has none.
            holder.campaignLayout.setVisibility(View.GONE);
            if (poiInfo.attributes != null) {
                ArrayList<ShopListPoiInfo.QuanInfo> quans = poiInfo.attributes.quanBizTags;
                if (quans != null && quans.size() > 0) {
                    holder.campaignLayout.setVisibility(View.VISIBLE);
                    // Clears tags added for the shop this view last showed before adding this
                    // shop's tags.
                    holder.campaignLayout.removeAllViews();
                    for (ShopListPoiInfo.QuanInfo quan : quans) {
                        View quanView = getQuanView(quan);
                        if (quanView != null) {
                            holder.campaignLayout.addView(quanView);
                        }
                    }
                }
            }
            holder.locationView.setText(poiInfo.address);
            holder.nameView.setText(poiInfo.title);
            if (!TextUtils.isEmpty(poiInfo.logoUrl)) {
                holder.iconView.setImageUrl(poiInfo.logoUrl);
            } else {
                holder.iconView.setImageResource(R.drawable.ic_app);
            }

            holder.storeView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Type 1 opens the single-shop page, with belong passed as the mall id. Type 2
                    // opens the mall page, with id as the mall id. Any other type does nothing.
                    if (poiInfo.type.intValue() == 1) {   // 进入单店页
                        Properties properties = new Properties();
                        properties.put("mallId", poiInfo.belong + "");
                        properties.put("shopId", poiInfo.id + "");

                        TBSUtil.ctrlClickedWithLocation(mContext, "ShopEnter", properties);

                        Intent intent = new Intent(mContext, ShopDetailActivity.class);
                        intent.putExtra("mall_id_key", poiInfo.belong);
                        intent.putExtra("shop_id_key", poiInfo.id);
                        intent.putExtra("shop_type", 3);
                        mContext.startActivity(intent);
                    } else if (poiInfo.type.intValue() == 2) {  // 进入聚合页
                        Properties properties = new Properties();
                        properties.put("mallId", poiInfo.id + "");

                        TBSUtil.ctrlClickedWithLocation(mContext, "MallEnter", properties);

                        Intent intent = new Intent(mContext, MallHomeActivity.class);
                        intent.putExtra("mall_id_key", poiInfo.id);
                        intent.putExtra("shop_type", 2);
                        mContext.startActivity(intent);
                    }
                }
            });
        }
        return convertView;
    }

    /**
     * 获取优惠信息
     */
    public View getQuanView(ShopListPoiInfo.QuanInfo info) {
        // Maps bizTag values 1 to 6 to a drawable. Any other value leaves resId at 0 and returns
        // null, and getView skips the null.
        View view = mInflater.inflate(R.layout.item_quan_imageview, null);
        ImageView img = (ImageView) view.findViewById(R.id.quan_iv);

        int resId = 0;

        if (info.bizTag == 1) {
            resId = R.drawable.ic_quan_instantdiscount;
        } else if (info.bizTag == 2) {
            resId = R.drawable.ic_quan_normadiscount;
        } else if (info.bizTag == 3) {
            resId = R.drawable.ic_quan_discount;
        } else if (info.bizTag == 4) {
            resId = R.drawable.ic_quan_pay;
        } else if (info.bizTag == 5) {
            resId = R.drawable.ic_quan_luxury;
        } else if (info.bizTag == 6) {
            resId = R.drawable.ic_quan_promotion;
        }

        if (resId != 0) {
            img.setImageResource(resId);
            return view;
        } else {
            return null;
        }
    }

    /**
     * 获取评论 控件句柄
     */
    private void getCommentHolder(CommentHolder holder, View convertView) {
        holder.avatar = (CircleImageView) convertView.findViewById(R.id.comment_photo);
        holder.nickName = (TextView) convertView.findViewById(R.id.comment_user_nick);
        holder.commentText = (TextView) convertView.findViewById(R.id.comment_text);
        holder.timeText = (TextView) convertView.findViewById(R.id.comment_time);
        holder.logoView = convertView.findViewById(R.id.comment_logo);
        holder.starView = (ImageView) convertView.findViewById(R.id.comment_star);
        holder.deleteView = convertView.findViewById(R.id.comment_dele);
        holder.operateView = convertView.findViewById(R.id.comment_operate);
    }

    /**
     * 事件绑定
     */
    private void bindCommentEvent(CommentHolder holder, final View itemView, final int position) {
        // 回复
        final CommentInfo comment = mListData.get(position);
        // The listener is only attached if one was set before this row was bound.
        if (mReplyClickListener != null) {
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    LogUtil.logInfo(TAG, "On Reply clicked, position: " + position);
                    // Reads the commenter's id and nick from the list when the tap happens, using
                    // the bound position.
                    mReplyClickListener.onClick(itemView, position, mListData.get(position).fromUserId, mListData.get(position).tjUserDO.tjNick);
                }
            });
        }

        // 删除
        if (mCloseClickListener != null) {
            // The tap is bound to operateView, while setCommentItem switches the visibility of
            // deleteView.
            holder.operateView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    LogUtil.logInfo(TAG, "On close clicked, position: " + position);
                    mCloseClickListener.onClick(v, position);
                }
            });
        }

        // 头像
        if (mLogoClickListener != null) {
            holder.logoView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    LogUtil.logInfo(TAG, "On logo clicked, position: " + position);
                    mLogoClickListener.onClick(v, position);
                }
            });
        }
    }

    /**
     * 设置 评论项
     */
    private void setCommentItem(CommentHolder holder, int position) {
        CommentInfo comment = mListData.get(position);
        holder.avatar.setImageUrl(comment.tjUserDO.logoUrl);
        // Only users of the star type get a badge: blue when talentType is 2, red otherwise.
        // INVISIBLE keeps the badge's space so the layout does not shift.
        if (comment.tjUserDO.userType == USER_TYPE_STAR) {
            if (2 == comment.tjUserDO.talentType) {
                holder.starView.setImageResource(R.drawable.ic_talent_blue);
            } else {
                holder.starView.setImageResource(R.drawable.ic_talent_red);
            }

            holder.starView.setVisibility(View.VISIBLE);
        } else {
            holder.starView.setVisibility(View.INVISIBLE);
        }

        // Cuts the nick to 15 characters plus "..", so a 20-character nick becomes 17 characters.
        String nick = handleNickName(comment.tjUserDO.tjNick.toString(), 15);

        if (comment.commentReply) {
            String temp = nick + " 回复 ";
            String text = temp + handleNickName(comment.toUserDO.tjNick.toString(), 15);
            // For nick "Amy" replying to "Bob", the text is "Amy 回复 Bob". The first span covers 0
            // to 3, and the second covers 3 + 4 = 7 to 10, since " 回复 " is 4 characters.
            holder.nickName.setText(getSpannable(text, 0, nick.length(), (nick.length() + " 回复 ".length()), text.length(), position));
        } else {
            // -1 tells getSpannable to add only the commenter span.
            holder.nickName.setText(getSpannable(nick, 0, nick.length(), -1, -1, position));
        }
        // Span clicks need a movement method on the TextView; without it Clickable.onClick is
        // never called.
        holder.nickName.setMovementMethod(LinkMovementClickMethod.getSharedInstance());
        holder.commentText.setText(comment.comment);
        holder.timeText.setText(comment.when);

        // 删除
        if (comment.fromUserId == PersonalModel.getInstance().getCurrentUserId()) {
            // The delete control is shown only when the commenter's id equals the current user's
            // id.
            holder.deleteView.setVisibility(View.VISIBLE);
        } else {
            holder.deleteView.setVisibility(View.GONE);
        }
    }

    /**
     * 创建一个可点击的SpannableString
     */
    public SpannableString getSpannable(String text, int Start, int end, int secondStart, int secondEnd, int position) {
        // Tapping the first range reports the commenter (tjUserDO). Tapping the second range, when
        // given, reports the reply target (toUserDO). Both come from the comment at position.
        SpannableString spannableString = new SpannableString(text);
        CommentInfo comment = mListData.get(position);
        // 设置该区域可以被点击
        spannableString.setSpan(new Clickable(position, comment.tjUserDO), Start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        // Callers pass -1 for both bounds when there is no second range.
        if (secondStart != -1 && secondEnd != -1) {
            spannableString.setSpan(new Clickable(position, comment.toUserDO), secondStart, secondEnd, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }

        return spannableString;
    }

    private String handleNickName(String nick, int max) {
        if (nick != null && nick.length() > max) {
            // Nicks up to max characters are returned unchanged.
            nick = nick.substring(0, max) + "..";
        }

        return nick;
    }

    /**
     * 可点击区域
     *
     */
    class Clickable extends ClickableSpan implements View.OnClickListener {
        /**
         * Nickname span that remembers its row position and user so it can pass both to
         * mNickNameClickListener.
         */
        private int position = -1;
        private UserInfo userInfo;

        public Clickable(int position, UserInfo userInfo) {
            this.position = position;
            this.userInfo = userInfo;
        }

        /*重写ClickableSpan 接口*/
        @Override
        public void updateDrawState(TextPaint paint) {
            // Draws the nick in opaque red without an underline.
            paint.setARGB(255, 249, 60, 59);
            paint.setUnderlineText(false);
        }

        /*响应点击事件*/
        @Override
        public void onClick(View v) {
            // The adapter's current listener is read at tap time, so a listener set after binding
            // is still used.
            if (mNickNameClickListener != null) {
                mNickNameClickListener.onClick(v, position, userInfo);
            }
        }
    }

    /**
     * 评论 控件句柄
     */
    public class CommentHolder {
        /**
         * Views of one comment row, filled once by getCommentHolder and reused with the row view.
         */
        CircleImageView avatar;
        TextView nickName;
        TextView commentText;
        TextView timeText;
        View logoView;
        ImageView starView;
        View deleteView;
        View operateView;
    }

    class PoiHolder {

        /**
         * Section title, shown only on the first shop row.
         */
        View titleView;

        View storeView;

        TextView nameView;

        TextView locationView;

        MJUrlImageView iconView;

        LinearLayout campaignLayout;

    }

    /**
     * Tap on a comment's avatar area, reported with the row position.
     */
    public static interface OnLogoClickListener {

        /**
         * 点击 头像
         */
        public void onClick(View convertView, int position);

    }

    /**
     * 点击删除 事件
     */
    public static interface OnCloseClickListener {

        /**
         * 点击 删除
         */
        public void onClick(View convertView, int position);

    }

    /**
     * 回复事件
     */
    public static interface OnReplyClickListener {

        /**
         * 回复点击事件
         */
        public void onClick(View convertView, int position, long userId, String nickName);

    }

    /**
     * 昵称点击事件
     */
    public static interface OnNickNameClickListener {

        /**
         * 用户昵称 点击事件
         */
        public void onClick(View convertView, int position, UserInfo userInfo);

    }
}
