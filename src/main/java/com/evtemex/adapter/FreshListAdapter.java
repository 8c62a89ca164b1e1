/*
 * Binds a list of feed entries to list rows for a BaseAdapter-backed ListView and handles the taps
 * made on those rows. getView picks one of two row layouts from the entry's freshType, reuses a
 * recycled row only when its holder type matches, and hands the holder to setItemHolder or
 * setImageItemHolder for binding. Taps start detail, home page, shop or link screens, send
 * tracking properties through TBSUtil, or start like and delete requests whose Handler callbacks
 * change the shared entry list and the row views. The adapter's fields (mall id, shop id, tag id,
 * target, context) must be set through their setters before rows are bound for those values to
 * reach intents and tracking.
 */
package com.evtemex.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Handler;
import android.os.Message;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.taobao.phenix.intf.event.IPhenixListener;
import com.taobao.phenix.intf.event.PhenixEvent;
import com.taobao.phenix.intf.event.SuccPhenixEvent;
import com.evtemex.R;
import com.evtemex.activity.FangleDetailActivity;
import com.evtemex.activity.HomePageActivity;
import com.evtemex.activity.ShopDetailActivity;
import com.evtemex.business.DeleteFeedBusiness;
import com.evtemex.business.LikeFeedBusiness;
import com.evtemex.business.datatype.CommentInfo;
import com.evtemex.business.datatype.DeleteFeedParam;
import com.evtemex.business.datatype.FreshThingsInfo;
import com.evtemex.eventbus.CreateFreshCountChangedEvent;
import com.evtemex.eventbus.FreshLikeEvent;
import com.evtemex.model.FreshAtModels;
import com.evtemex.model.PersonalModel;
import com.evtemex.nav.NavUtil;
import com.evtemex.ui.view.FastCopyTextView;
import com.evtemex.ui.view.InsideGridView;
import com.evtemex.ui.view.LocalLinkMovement;
import com.evtemex.ui.view.NoticeDialog;
import com.evtemex.ui.view.widget.CircleImageView;
import com.evtemex.utils.FreshHelper;
import com.evtemex.utils.MJUrlImageView;
import com.evtemex.utils.UIUtils;
import com.evtemex.utils.ViewUtil;
import com.evtemex.utils.ut.TBSUtil;

import de.greenrobot.event.EventBus;

import java.util.List;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Properties;

public class FreshListAdapter extends BaseAdapter {

    /**
     * Upper bound on how many comments are inlined under one feed row; getCommentView is called at
     * most this many times per bind.
     */
    public static final int MAX_COMMENT_SIZE = 2;
    /**
     * Backing list used directly as passed in; clear, add and a successful delete all change it,
     * so the caller's list changes too and notifyDataSetChanged is needed to redraw.
     */
    private List<FreshThingsInfo> mListViewData;
    private LayoutInflater mLayoutInflater;
    private boolean isShowUserLogo = true;
    private boolean isShowTopic = false;
    /**
     * Mall id sent as the "mall_id" extra to the detail screen and as "mallId" in every tracking
     * property set.
     */
    private long mallId;
    /**
     * Shop id handed only to the picture adapter's tracking data.
     */
    private long shopId;
    /**
     * Tag id forwarded to FreshHelper.bindFeedText on each bind; stays at -1 until setCurrentTagId
     * is called.
     */
    private int currentTagId = -1;
    /**
     * Fixed pixel height for image-type rows, computed once in the constructor from screen width
     * times IMAGE_ITEM_SCALE.
     */
    private int imageItemHeight;
    /**
     * For a 1080 px wide screen, 1080 * 0.44266668 = 478.08, which the int cast in the constructor
     * truncates to a 478 px row height.
     */
    public static final float IMAGE_ITEM_SCALE = 0.44266668f;
    /**
     * Tracking target passed to TBSUtil and FreshHelper spans; null until setTarget is called.
     */
    private Object mTarget;
    /**
     * Context used only by the like callback to tag the posted FreshLikeEvent; the event is
     * skipped while this is null.
     */
    private Context context;

    public Object getTarget() {
        return mTarget;
    }

    public void setTarget(Object target) {
        this.mTarget = target;
    }

    public void setContext(Context context) {
        this.context = context;
    }

    /**
     * Convenience constructor that keeps the user logo flag at true.
     */
    public FreshListAdapter(List<FreshThingsInfo> info, LayoutInflater inflater) {
        this(info, inflater, true);
    }

    /**
     * Stores the list and inflater and derives imageItemHeight once, so a later change in screen
     * width is not picked up by this adapter.
     */
    public FreshListAdapter(List<FreshThingsInfo> info, LayoutInflater inflater, boolean isShowUserLogo) {
        mListViewData = info;
        mLayoutInflater = inflater;
        this.isShowUserLogo = isShowUserLogo;
        imageItemHeight = (int) (UIUtils.getScreenWidth(inflater.getContext()) * IMAGE_ITEM_SCALE);

    }

    public void setCurrentTagId(int id) {
        currentTagId = id;
    }

    public int getCount() {
        return mListViewData.size();
    }

    public Object getItem(int position) {
        return null;
    }

    public long getItemId(int position) {
        return 0;
    }

    public void setMallId(long mallId) {
        this.mallId = mallId;
    }

    public void setShopId(long shopId) {
        this.shopId = shopId;
    }

    public void setIsShowTopic(boolean isShowTopic) {
        this.isShowTopic = isShowTopic;
    }


    public void clear() {
        mListViewData.clear();
    }

    public int size() {
        return mListViewData.size();
    }

    public void add(FreshThingsInfo info) {
        mListViewData.add(info);
    }

    /**
     * Returns a bound row for the entry at position, reusing convertView only when its tag holds
     * the holder type that matches the entry's layout.
     */
    public View getView(final int position, View convertView, ViewGroup parent) {

        final FreshThingsInfo info = mListViewData.get(position);
        boolean isImageType = false;
        // freshType 2 selects the image-only layout; every other value uses the full feed layout,
        // where freshType 1 also shows the link block.
        if (info.freshType == 2) {
            isImageType = true;
        }
        // Stays true when there is no recycled view, when it has no tag, or when its holder is of
        // the other row type, so a feed row is never bound into an image row's views or the
        // reverse.
        boolean isReset = true;

        if (convertView != null && convertView.getTag() != null) {
            if (isImageType && convertView.getTag() instanceof ImageItemHolder) {
                isReset = false;
            } else if (!isImageType && convertView.getTag() instanceof ItemHolder) {
                isReset = false;
            }
        }

        if (isReset) {

            if (!isImageType) {
                convertView = mLayoutInflater.inflate(R.layout.fragment_mall_home_list_item, parent, false);
                ItemHolder holder = new ItemHolder();

                // The holder is stored as the tag before any lookup so the type check above can
                // recognise this row when the list recycles it.
                convertView.setTag(holder);
                holder.rootView = convertView;
                //user layer
                holder.userInfoLayer = convertView.findViewById(R.id.userInfo_layer);
                // All user-area views are looked up inside userInfoLayer, so those ids must sit
                // under userInfo_layer in the layout.
                holder.ownerAvatar = (CircleImageView) holder.userInfoLayer.findViewById(R.id.feeds_owner_id);
                // Error drawable for failed avatar loads; the same resource is also used as the
                // placeholder in setItemHolder.
                holder.ownerAvatar.setErrorResId(R.drawable.kakalib_capture_info);
                holder.userTypeIcon = (ImageView) holder.userInfoLayer.findViewById(R.id.user_type_icon);
                holder.ownerName = (TextView) holder.userInfoLayer.findViewById(R.id.feeds_owner_name);
                holder.ownerDescription = (TextView) holder.userInfoLayer.findViewById(R.id.feeds_owner_descriptrion);

                //feedsContent
                holder.feedContent = (TextView) convertView.findViewById(R.id.feeds_content);
                //feedsPicture
                holder.pictureGrid = (InsideGridView) convertView.findViewById(R.id.feeds_grid);

                //feedsAddress
                holder.addressLayer = convertView.findViewById(R.id.address_layer);
                holder.addressText = (TextView) holder.addressLayer.findViewById(R.id.feeds_address);

                //interactive(like, comment, view)
                holder.likeButton = convertView.findViewById(R.id.feed_like_btn);
                holder.commentButton = convertView.findViewById(R.id.feed_comment_btn);
                holder.viewButton = convertView.findViewById(R.id.feed_view_btn);
                holder.likeIcon = (ImageView) convertView.findViewById(R.id.feed_like_icon);
                holder.likeNum = (TextView) convertView.findViewById(R.id.feed_common_like_num);
                holder.commentIcon = (ImageView) convertView.findViewById(R.id.feed_comment_icon);
                holder.commentNum = (TextView) convertView.findViewById(R.id.feed_common_comment_num);
                holder.viewNum = (TextView) convertView.findViewById(R.id.feed_view_num);

                //H5
                holder.h5Layout = (ViewGroup) convertView.findViewById(R.id.feed_lt_h5);
                holder.h5Image = (MJUrlImageView) convertView.findViewById(R.id.feed_iv_h5);
                holder.h5Text = (TextView) convertView.findViewById(R.id.feed_tv_h5);


                holder.commentLayer = convertView.findViewById(R.id.lt_comment);
                holder.commentContent = (LinearLayout) convertView.findViewById(R.id.lt_comment_content);
                holder.moreCommentsText = (TextView) convertView.findViewById(R.id.tv_comment_more);
                holder.topIcon = convertView.findViewById(R.id.iv_top);
                holder.topText = (TextView) convertView.findViewById(R.id.tv_top_text);

                //券
                holder.couponLayer = (ViewGroup) convertView.findViewById(R.id.lt_coupon);
                holder.couponText = (TextView) convertView.findViewById(R.id.tv_coupon_text);


            } else {
                convertView = mLayoutInflater.inflate(R.layout.fragment_mall_home_image_item, parent, false);
                // Final so the image load listener below can reach this row's text view.
                final ImageItemHolder holder = new ImageItemHolder();
                convertView.setTag(holder);
                holder.contentLayout = (ViewGroup) convertView.findViewById(R.id.lt_content);
                holder.image = (MJUrlImageView) convertView.findViewById(R.id.iv_image);
                // Registered once per inflated image row, so it keeps working for whichever entry
                // the recycled row shows later.
                holder.image.succListener(new IPhenixListener() {
                    @Override
                    public boolean onHappen(PhenixEvent phenixEvent) {
                        return onSuccess((SuccPhenixEvent) phenixEvent);
                    }

                    // After a successful image load the text overlay is hidden; setImageItemHolder
                    // sets it visible again on each bind, so a recycled row shows text until its
                    // new picture arrives. Returning false leaves the event to other handlers.
                    public boolean onSuccess(SuccPhenixEvent succEvent) {
                        /**隐藏文案的遮罩*/
                        holder.text.setVisibility(View.GONE);
                        return false;
                    }
                });
                holder.text = (TextView) convertView.findViewById(R.id.tv_text);
            }
        }
        // Binding runs on every call, for new and recycled rows alike, so each view state must be
        // set in both branches of the bind methods.
        if (!isImageType) {
            setItemHolder((ItemHolder) convertView.getTag(), info, convertView.getContext());
        } else {
            setImageItemHolder((ImageItemHolder) convertView.getTag(), info, convertView.getContext());
        }
        return convertView;
    }

    /**
     * 设置绑定的数据
     *
     * @param holder holder
     * @param info   data
     */
    private void setItemHolder(ItemHolder holder, final FreshThingsInfo info, final Context context) {

        View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Avatar taps open the owner's home page only when the entry has a user, passing
                // tbUserId as a string extra.
                if (v.getId() == R.id.feeds_owner_id && info.userDO != null) {
                    Intent intent = new Intent();
                    intent.setClass(v.getContext(), HomePageActivity.class);
                    intent.putExtra("trans_user_id_key", String.valueOf(info.userDO.tbUserId));
                    v.getContext().startActivity(intent);
                    userTrackBtnClick(info, "FreshNewsFeedOwner");

                } else if (v.getId() == R.id.feed_like_btn) {
                    userTrackLikeClick(info);
                    likeItem(v, info);

                } else if (v.getId() == R.id.feed_comment_btn) {
                    // openItemDetail already sends "FreshNewsFeedEnter", so a comment tap records
                    // that event and then "FreshNewsFeedComments".
                    openItemDetail(v, info, true);
                    if (v.getId() == R.id.feed_comment_btn) {

                        userTrackBtnClick(info, "FreshNewsFeedComments");
                    } else if (v.getId() == R.id.feed_view_btn) {

                        userTrackBtnClick(info, "FreshNewsFeedView");
                    } else {

                        userTrackBtnClick(info, "FreshNewsFeedEnter");
                    }


                } else if (v.getId() == R.id.address_layer) {
                    Intent intent = new Intent(v.getContext(), ShopDetailActivity.class);
                    intent.putExtra("shop_id_key", info.poiInfo.id);
                    v.getContext().startActivity(intent);
                    userTrackBtnClick(info, "FreshNewsFeedShopEnter");

                } else if (v.getId() == R.id.lt_comment) {
                    openItemDetail(v, info, true);

                }
            }
        };

        holder.userInfoLayer.setVisibility(View.VISIBLE);
        // The placeholder is set first so a recycled avatar never keeps the previous entry's
        // picture while the new URL loads.
        holder.ownerAvatar.setImageResource(R.drawable.kakalib_capture_info);
        if (info.userDO == null || TextUtils.isEmpty(info.userDO.logoUrl)) {
            holder.ownerAvatar.setImageResource(R.drawable.kakalib_capture_info);
        } else {
            holder.ownerAvatar.setImageUrl(info.userDO.logoUrl);
        }
        holder.ownerAvatar.setOnClickListener(listener);

        // A missing user counts as type 0, which hides the badge; type 2 shows it, blue for
        // talentType 2 and red for any other talent type.
        int userType = info.userDO == null ? 0 : info.userDO.userType;
        int talentType = info.userDO == null ? 0 : info.userDO.talentType;
        if (userType == 2) {
            holder.userTypeIcon.setVisibility(View.VISIBLE);
            if (talentType == 2) {
                holder.userTypeIcon.setImageResource(R.drawable.ic_talent_blue);
            } else {
                holder.userTypeIcon.setImageResource(R.drawable.ic_talent_red);
            }
        } else {
            holder.userTypeIcon.setVisibility(View.GONE);
        }

        // Name and description text: with no user only the time string shows; without a
        // talentTitle the nickname is the name and time the description; with a talentTitle it
        // becomes the name and the description reads nickname plus " | " plus the time, for
        // example "nick | when".
        String userNameText = null;
        String userDescriptionText = null;
        if (info.userDO == null) {
            userDescriptionText = info.when;
        } else if (TextUtils.isEmpty(info.userDO.talentTitle)) {
            userNameText = info.userDO.tjNick;
            userDescriptionText = info.when;
        } else {
            userNameText = info.userDO.talentTitle;
            userDescriptionText = info.userDO.tjNick;
            if (info.when != null) {
                userDescriptionText += " | " + info.when;
            } else {
                userDescriptionText += "";
            }
        }
        holder.ownerName.setText(userNameText);
        holder.ownerDescription.setText(userDescriptionText);

        //券
        if (info.promotions == 0 || info.promotions == 1) {
            holder.couponLayer.setVisibility(View.VISIBLE);
            if (info.promotions == 0) {
                holder.couponText.setText(context.getResources().getText(R.string.fresh_list_coupon));
            } else {
                holder.couponText.setText(context.getResources().getText(R.string.fresh_list_activity));
            }
        } else {
            holder.couponLayer.setVisibility(View.GONE);
        }

        FreshHelper.bindFeedText(holder.feedContent, info, currentTagId, getTarget());

        // The grid is shown only for a non-empty picture list; a reused row keeps its
        // FreshPictureAdapter and only swaps the data in.
        if (info.pictureDOs != null && info.pictureDOs.size() > 0) {

            FreshPictureAdapter adapter = (FreshPictureAdapter) holder.pictureGrid.getAdapter();


            if (adapter == null) {
                adapter = new FreshPictureAdapter(holder.pictureGrid,
                        info.pictureDOs, mLayoutInflater);
                holder.pictureGrid.setAdapter(adapter);
            } else {
                adapter.updateData(info.pictureDOs);
            }

            // Taps on grid space that holds no picture open the detail screen; the listener is
            // replaced on every bind so it always carries the current entry's ids.
            adapter.setBlankListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (context != null) {
                        Intent intent = new Intent(context, FangleDetailActivity.class);
                        intent.putExtra("mall_id", mallId);
                        if (null != info.poiInfo) {
                            intent.putExtra("shop_id", info.poiInfo.id);
                        }
                        intent.putExtra("trans_feed_id", info.id);
                        intent.putExtra("trans_feed_user_id", info.tbUserId);
                        userTrackBtnClick(info, "FreshNewsFeedEnter");
                        context.startActivity(intent);
                    }
                }
            });

            adapter.setContext(context);

            // Gives the picture adapter the ids it needs for its own tracking calls, including the
            // adapter-level shopId rather than the entry's poi id.
            adapter.setUTData(this.mallId, info.id, info.tagId, info.topic, shopId);

            holder.pictureGrid.setVisibility(View.VISIBLE);

        } else {
            holder.pictureGrid.setVisibility(View.GONE);

        }

        /**
         * 展示链接
         */
        if (info.freshType == 1) {
            holder.h5Layout.setVisibility(View.VISIBLE);

            // Presumably turns on the placeholder for the link picture; its exact effect lies in
            // MJUrlImageView.
            holder.h5Image.needHolder();
            holder.h5Image.setImageUrl(info.linkedPic);
            holder.h5Text.setText(info.linkedText);
            if (!TextUtils.isEmpty(info.linkedUrl)) {
                holder.h5Layout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        NavUtil.navigate(v.getContext(), info.linkedUrl);
                    }
                });
            }
        } else {
            holder.h5Layout.setVisibility(View.GONE);
        }

        // The address line appears only when poiInfo exists and has a non-empty name; the address
        // is appended after a space when present.
        boolean hasAddress = false;
        if (null != info.poiInfo && !TextUtils.isEmpty(info.poiInfo.name)) {
            hasAddress = true;
        }

        if (hasAddress) {
            holder.addressLayer.setVisibility(View.VISIBLE);

            if (null != info.poiInfo) {
                holder.addressLayer.setOnClickListener(listener);


                if (info.poiInfo.address == null) {
                    holder.addressText.setText(info.poiInfo.name);
                } else {
                    holder.addressText.setText(info.poiInfo.name + " " + info.poiInfo.address);
                }
            } else {
                holder.addressText.setVisibility(View.INVISIBLE);

                holder.addressText.setOnClickListener(null);
            }

        } else {
            holder.addressLayer.setVisibility(View.GONE);
        }
        // Inline comments are rebuilt from scratch each bind: old child views are removed and up
        // to MAX_COMMENT_SIZE new ones are inflated.
        if (null != info.commentDOs && info.commentDOs.size() > 0) {
            holder.commentLayer.setVisibility(View.VISIBLE);
            holder.commentLayer.setOnClickListener(listener);
            // The "more" text depends on the server's commentCount, not on the list size; for
            // example, a commentCount of 3 with two comments in the list still shows it.
            if (info.commentCount > 2) {
                holder.moreCommentsText.setVisibility(View.VISIBLE);
            } else {
                holder.moreCommentsText.setVisibility(View.GONE);
            }

            holder.commentContent.removeAllViews();

            View item = null;
            int commentSize = 0;

            // Caps the loop, so a list of 5 comments gives commentSize 2 and a list of 1 gives 1.
            if (MAX_COMMENT_SIZE < info.commentDOs.size()) {
                commentSize = MAX_COMMENT_SIZE;
            } else {
                commentSize = info.commentDOs.size();
            }

            for (int i = 0; i < commentSize; i++) {
                CommentInfo commentInfo = info.commentDOs.get(i);
                if (commentInfo != null) {
                    // The last rendered comment gets isLastItem true, which hides its spacer view.
                    item = getCommentView(context, commentInfo, i == commentSize - 1, info);
                    holder.commentContent.addView(item);
                }
            }
        } else {
            holder.commentLayer.setVisibility(View.GONE);
        }

        // The entry is stored on the like button so the async like callback can check the row
        // still shows this entry before touching its views.
        holder.likeButton.setTag(info);
        holder.likeButton.setOnClickListener(listener);
        holder.commentButton.setOnClickListener(listener);
        holder.viewButton.setOnClickListener(listener);


        // The icon and the three counters are set from the entry on each bind, so they reflect any
        // like result already written into info.
        if (info.isLike) {
            holder.likeIcon.setImageResource(R.drawable.like_feed_red);
        } else {
            holder.likeIcon.setImageResource(R.drawable.like_feed_gray);
        }
        holder.likeNum.setText(info.likeCount + "");


        holder.commentNum.setText(info.commentCount + "");
        holder.viewNum.setText(info.viewCount + "");

        // The top badge shows only for entries flagged top that have a label; the label text is
        // only set when shown.
        if(info.top && !TextUtils.isEmpty(info.topLabel)){
            holder.topIcon.setVisibility(View.VISIBLE);
            holder.topText.setText(info.topLabel);
        }else{
            holder.topIcon.setVisibility(View.GONE);
        }
    }

    /**
     * Binds an image-only row: forces the content height to imageItemHeight, then shows the notice
     * text over the picture and makes the content open the operation feed's schema.
     */
    private void setImageItemHolder(final ImageItemHolder holder, final FreshThingsInfo info, final Context context) {
        // The cast assumes lt_content sits inside a FrameLayout in the image item layout.
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) holder.contentLayout.getLayoutParams();
        layoutParams.height = imageItemHeight;
        holder.contentLayout.setLayoutParams(layoutParams);
        if (info.operationFeed != null) {
            holder.text.setText(info.operationFeed.notice);
            holder.text.setVisibility(View.VISIBLE);
            holder.image.setImageUrl(info.operationFeed.picUrl);

            holder.contentLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    NavUtil.navigate(context, info.operationFeed.schema);

                    // Tracking properties for the ad tap, keyed with the mall id and feed text and
                    // sent with the adapter's target.
                    Properties p = new Properties();
                    p.put("mallId", FreshListAdapter.this.mallId + "");
                    p.put("title", info.operationFeed.notice + "");
                    p.put("title", info.operationFeed.schema + "");

                    TBSUtil.ctrlClickedWithLocation(getTarget(), "AdClick", p);
                }
            });

        }


    }

    /**
     * Builds one inline comment row whose text is a prefix from a string resource followed by the
     * comment body, with at-mention spans on top.
     */
    private View getCommentView(Context mContext, CommentInfo info, boolean isLastItem, final FreshThingsInfo parentInfo) {
        // Inflated with a null parent, so layout params come from the LinearLayout that the view
        // is later added to.
        View v = mLayoutInflater.inflate(R.layout.item_mall_fresh_comment, null);
        final FastCopyTextView tv = (FastCopyTextView) v.findViewById(R.id.tv_comment_content);
        View blank = v.findViewById(R.id.blank_view);

        String authorUserNick = null;
        if (info.tjUserDO != null && !TextUtils.isEmpty(info.tjUserDO.tjNick)) {
            authorUserNick = info.tjUserDO.tjNick;
        }

        String toUserNick = null;
        if (info.toUserDO != null && !TextUtils.isEmpty(info.toUserDO.tjNick)) {
            toUserNick = info.toUserDO.tjNick;
        }

        // Kept apart so the copy menu can return the bare comment without the nickname prefix.
        final String commentContent = info.comment;
        /**
         * 显示 "用户昵称 ：  内容"
         */
        String commentAuthorNick;
        // Plain comments use a format that takes the author nickname; replies use a second format
        // with both the author and the reply target. Either nickname may be null when the user
        // object or its nickname is missing.
        if (!info.commentReply) {
            commentAuthorNick = mContext.getResources().getString(
                    R.string.fresh_comment_reply_1, authorUserNick);
        } else {
            commentAuthorNick = mContext.getResources().getString(
                    R.string.fresh_comment_reply_2, authorUserNick, toUserNick);
        }
        /**
         * 显示 "昵称 :"
         */
        ForegroundColorSpan fontSpan = new ForegroundColorSpan(mContext.getResources()
                .getColor(R.color.parking_textlight_color));
        /**
         * 显示评论内容
         */
        ForegroundColorSpan contentSpan = new ForegroundColorSpan(mContext.getResources()
                .getColor(R.color.E));
        // The prefix length marks the split point: the nickname colour covers characters 0 up to
        // the prefix length and the content colour covers the rest, so a 6-character prefix and
        // 10-character body give spans [0,6) and [6,16).
        String text = commentAuthorNick + commentContent;
        SpannableString spannableText = new SpannableString(text);
        //设置昵称 颜色

        spannableText.setSpan(fontSpan, 0, commentAuthorNick.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        //设置内容颜色
        spannableText.setSpan(contentSpan, commentAuthorNick.length(), spannableText.length()
                , Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);



        /**
         * 添加at信息
         */
        String atInfo = info.atInfo;
        if (!TextUtils.isEmpty(atInfo)) {
            // Mention ranges are searched in the combined text, so the int[] start and end pairs
            // returned by findAtRanges are offsets into the prefixed string.
            FreshAtModels model = FreshHelper.parseAtModels(atInfo);
            if (model != null) {
                Map<int[], FreshAtModels.Model> atRanges = FreshHelper.findAtRanges(text, model);
                if (atRanges.size() > 0) {

                    for (Entry<int[], FreshAtModels.Model> entry : atRanges.entrySet()) {
                        final int[] positions = entry.getKey();
                        FreshAtModels.Model atUser = entry.getValue();

                        // Each mention gets bold, the highlight colour and a click span over the
                        // same range, drawn on top of the base colour spans set earlier.
                        spannableText.setSpan(new StyleSpan(Typeface.BOLD), positions[0], positions[1], Spanned.SPAN_INCLUSIVE_INCLUSIVE);
                        spannableText.setSpan(new ForegroundColorSpan(mContext.getResources()
                                        .getColor(R.color.fresh_topic_highlt_color)), positions[0], positions[1],
                                Spanned.SPAN_INCLUSIVE_INCLUSIVE);
                        // Link movement is enabled only when at least one mention range exists, so
                        // comments without mentions never get it.
                        tv.setMovementMethod(LocalLinkMovement.getSharedInstance());
                        spannableText.setSpan(new FreshHelper.AtSpanClick(mContext, atUser, parentInfo, getTarget()), positions[0], positions[1],
                                Spanned.SPAN_INCLUSIVE_INCLUSIVE);

                    }
                }
            }
        }

        // A tap on the comment text outside a mention goes through DetailClcikSpan, with the flag
        // set to true as in the other comment-opening paths.
        tv.setOnClickListener(new FreshHelper.DetailClcikSpan(mContext, parentInfo, getTarget(), true));
        if (isLastItem) {
            blank.setVisibility(View.GONE);
        } else {
            blank.setVisibility(View.VISIBLE);
        }
        // Text is set after all spans are attached so the view receives the final spannable.
        tv.setText(spannableText);

        tv.setOnCopyMenuClickListener(new FastCopyTextView.OnCopyMenuClickListener() {
            @Override
            public String getText(View TextView) {
                return commentContent;
            }
        });

        return v;
    }

    /**
     * Sends the like tap with mall, shop, feed, owner and topic ids; "liked" is the inverse of
     * info.isLike because it is sent before the request changes the state.
     */
    private void userTrackLikeClick(FreshThingsInfo info) {
        Properties p = new Properties();
        p.put("mallId", this.mallId + "");
        if (null != info.poiInfo) {
            p.put("shopId", info.poiInfo.id + "");
        }

        p.put("feedId", info.id + "");
        if (info.userDO != null) {
            p.put("feedOwner", info.userDO.tbUserId + "");
        }

        p.put("liked", info.isLike ? "false" : "true");

        p.put("topicId", info.tagId + "");

        p.put("topicName", info.topic + "");


        TBSUtil.ctrlClickedWithLocation(getTarget(), "FreshNewsFeedLike", p);
    }

    /**
     * Shared tracking builder for every other row tap; shopId and feedOwner are only added when
     * the entry has a poi or a user.
     */
    private void userTrackBtnClick(FreshThingsInfo info, String utKey) {
        Properties p = new Properties();
        p.put("mallId", this.mallId + "");

        if (null != info.poiInfo) {
            p.put("shopId", info.poiInfo.id + "");
        }

        p.put("feedId", info.id + "");
        if (info.userDO != null) {
            p.put("feedOwner", info.userDO.tbUserId + "");
        }

        p.put("topicId", info.tagId + "");

        p.put("topicName", info.topic + "");


        TBSUtil.ctrlClickedWithLocation(getTarget(), utKey, p);
    }


    private void openItemDetail(View v, FreshThingsInfo info) {
        Intent intent = new Intent(v.getContext(), FangleDetailActivity.class);
        intent.putExtra("mall_id", mallId);
        if (info.poiInfo != null) {
            intent.putExtra("shop_id", info.poiInfo.id);
        }
        intent.putExtra("trans_feed_id", info.id);
        intent.putExtra("trans_feed_user_id", info.tbUserId);
        v.getContext().startActivity(intent);
    }

    /**
     * Records "FreshNewsFeedEnter" and opens the detail screen; isComment goes out as
     * "trans_to_comment" next to the mall, shop, feed and owner ids.
     */
    private void openItemDetail(View v, FreshThingsInfo info, boolean isComment) {
        userTrackBtnClick(info, "FreshNewsFeedEnter");

        Intent intent = new Intent(v.getContext(), FangleDetailActivity.class);
        intent.putExtra("mall_id", mallId);
        if (info.poiInfo != null) {
            intent.putExtra("shop_id", info.poiInfo.id);
        }
        intent.putExtra("trans_to_comment", isComment);
        intent.putExtra("trans_feed_id", info.id);
        intent.putExtra("trans_feed_user_id", info.tbUserId);
        v.getContext().startActivity(intent);
    }


    /**
     * Shows a two-button notice with cancel added before confirm; only buttonId 1 starts the
     * delete.
     */
    private void showDeleteConfirm(final View v, final FreshThingsInfo info, String content) {
        NoticeDialog dialog = new NoticeDialog(v.getContext(), new NoticeDialog.NoticeDialogListener() {
            @Override
            public void onClick(View view, int buttonId) {
                if (buttonId == 1) {
                    deleteItem(v, info);
                }
            }
        });
        dialog.setNoticeText(content);
        dialog.addNoticeButton(v.getContext().getResources().getString(R.string.default_cancel));
        dialog.addNoticeButton(v.getContext().getResources().getString(R.string.default_confirm));

        dialog.show();
    }

    /**
     * Sends a delete request for the entry and shows a toast for each result code the Handler
     * receives.
     */
    private void deleteItem(final View v, final FreshThingsInfo info) {
        DeleteFeedParam param = new DeleteFeedParam();
        param.feedId = info.id;
        DeleteFeedBusiness business = new DeleteFeedBusiness(new Handler() {
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case 80056:
                        ViewUtil.showToast(v.getContext().getResources().getString(R.string.feed_detail_rep_feed_repetitive));
                        break;
                    case 80051:
                        ViewUtil.showToast(v.getContext().getResources().getString(R.string.feed_detail_del_feed_failed));
                        break;
                    case 80054:
                        ViewUtil.showToast(v.getContext().getResources().getString(R.string.feed_detail_rep_feed_success));
                        break;
                    case 80055:
                        ViewUtil.showToast(v.getContext().getResources().getString(R.string.feed_detail_rep_feed_failed));
                        break;
                    // On this code the entry is removed from the shared list, the list is redrawn,
                    // the user's created-count is decremented and a count-changed event is posted
                    // with the feed and tag ids.
                    case 80050:
                        ViewUtil.showToast(v.getContext().getResources().getString(R.string.feed_detail_del_feed_success));
                        mListViewData.remove(info);
                        notifyDataSetChanged();
                        PersonalModel.getInstance().createFangleCountMinus();
                        EventBus.getDefault().post(new CreateFreshCountChangedEvent(info.id, info.tagId, true));
                        break;
                    default:
                        break;
                }
            }
        }, v.getContext());
        business.deleteFeed(param);
    }

    /**
     * Sends a like or unlike request and, when it succeeds, flips info.isLike and adjusts
     * likeCount.
     */
    private void likeItem(final View v, final FreshThingsInfo info) {

        LikeFeedBusiness business = new LikeFeedBusiness(new Handler() {
            @Override
            public void handleMessage(Message msg) {
                // The previous state is read when the reply arrives, so the flip and the choice of
                // error text follow what the request tried to do.
                boolean prevLike = info.isLike;
                switch (msg.what) {
                    case 80030:
                        info.isLike = !prevLike;
                        // For example, likeCount 10 and not liked becomes 11 and liked; a liked
                        // entry at 10 drops to 9.
                        info.likeCount = info.likeCount + (prevLike ? -1 : 1);
                        // v is the like button, tagged in setItemHolder; if the row was recycled
                        // for another entry, the data still changes but the row's views are left
                        // alone.
                        FreshThingsInfo activeInfo = (FreshThingsInfo) v.getTag();
                        if (activeInfo == info) {
                            TextView likeNum = ((TextView) v.findViewById(R.id.feed_common_like_num));
                            likeNum.setText(info.likeCount + "");
                            if (prevLike) {
                                ((ImageView) v.findViewById(R.id.feed_like_icon)).setImageResource(R.drawable.like_feed_gray);
                            } else {
                                ((ImageView) v.findViewById(R.id.feed_like_icon)).setImageResource(R.drawable.like_feed_red);
                                // A FreshLikeEvent is posted only when adding a like, not when
                                // removing one, and carries the adapter context's class name.
                                FreshLikeEvent event = new FreshLikeEvent();
                                if (context != null) {
                                    event.freshId = context.getClass().getName();
                                    EventBus.getDefault().post(event);
                                }
                            }
                        }
                        break;
                    case 80031:
                        if (prevLike) {
                            ViewUtil.showToast(v.getContext().getResources().getString(R.string.feed_detail_del_like_failed));
                        } else {
                            ViewUtil.showToast(v.getContext().getResources().getString(R.string.feed_detail_add_like_failed));
                        }
                        break;
                    case 80032:
                        if (prevLike) {
                            ViewUtil.showToast(v.getContext().getResources().getString(R.string.feed_detail_del_like_failed));
                        } else {
                            ViewUtil.showToast(v.getContext().getResources().getString(R.string.feed_detail_add_like_failed));
                        }
                        break;
                    case 80033:
                        if (prevLike) {
                            ViewUtil.showToast(v.getContext().getResources().getString(R.string.feed_detail_del_like_deleted));
                        } else {
                            ViewUtil.showToast(v.getContext().getResources().getString(R.string.feed_detail_add_like_deleted));
                        }
                        break;
                    default:
                        break;
                }
            }
        }, v.getContext());
        // Action 0 unlikes an entry that is currently liked and 1 likes it; the owner's id is
        // converted with Long.valueOf.
        business.likeFeed(PersonalModel.getInstance().getCurrentUserId(), info.id, info.isLike ? 0 : 1, Long.valueOf(info.userDO.tbUserId));
    }

    /**
     * Caches the views of a full feed row so rebinding skips findViewById; filled once in getView
     * when the row is inflated.
     */
    static class ItemHolder {
        View rootView;
        View userInfoLayer;
        CircleImageView ownerAvatar;
        ImageView userTypeIcon;
        TextView ownerName;
        TextView ownerDescription;
        TextView feedContent;
        InsideGridView pictureGrid;
        View addressLayer;
        TextView addressText;
        View likeButton;
        View commentButton;
        View viewButton;
        ImageView likeIcon;
        TextView likeNum;
        ImageView commentIcon;
        TextView commentNum;
        TextView viewNum;
        ViewGroup h5Layout;
        MJUrlImageView h5Image;
        TextView h5Text;
        View commentLayer;
        LinearLayout commentContent;
        TextView moreCommentsText;
        View topIcon;
        TextView topText;
        ViewGroup couponLayer;
        TextView couponText;
    }

    /**
     * Caches the three views of an image-only row: the sized container, the picture and the text
     * overlay that is hidden after the picture loads.
     */
    static class ImageItemHolder {

        ViewGroup contentLayout;
        MJUrlImageView image;
        TextView text;
    }
}
