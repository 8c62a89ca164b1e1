/*
 * Fills a feed-post card from a FreshThingsInfo: author avatar, talent badge and name, a coupon or
 * activity tag, post text, up to three thumbnails with a +N overlay, an optional linked block, and
 * like, comment and view counts. initView looks up the child views once. Each bind call rewrites
 * every section and hides the ones with no data, so a reused card keeps no old content. bind
 * stores mallId in a field, because openItemDetail runs later from a click and reads it from
 * there. An avatar click opens the author's home page, and the comment button opens the post
 * detail screen.
 */
package com.evtemex.view.guess;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.TextView;

import com.evtemex.R;
import com.evtemex.activity.FangleDetailActivity;
import com.evtemex.activity.HomePageActivity;
import com.evtemex.business.datatype.FreshThingsInfo;
import com.evtemex.nav.NavUtil;
import com.evtemex.ui.view.RectMJUrlImageView;
import com.evtemex.ui.view.widget.CircleImageView;
import com.evtemex.utils.FreshHelper;
import com.evtemex.utils.MJUrlImageView;
import com.evtemex.view.SimpleView;

public class GuessFreshView extends SimpleView{

    private ImageView feedLikeIcon;
    private TextView feedLikeCount;
    private TextView feedReplyCount;
    private TextView feedViewCount;
    private ViewGroup couponLayout;
    private TextView couponTextView;
    private ViewGroup imageLayout;
    private RectMJUrlImageView image0;
    private RectMJUrlImageView image1;
    private RectMJUrlImageView image2;
    private TextView blackLayer;
    private TextView feedContentText;
    private ViewGroup h5Layout;
    private MJUrlImageView h5Image;
    private TextView h5Text;
    private TextView userNameText;
    private ImageView usertypeIcon;
    private CircleImageView feedsOwnerIcon;

    private View likeBtn;
    private View replyBtn;
    private View viewBtn;
    /**
     * Written by bind and read by openItemDetail, so it always holds the value from the latest
     * bind.
     */
    private long mallId;

    public GuessFreshView(Context context) {
        super(context, R.layout.poi_guess_fresh_view);
    }

    @Override
    public void initView(View view) {
        feedContentText = (TextView)view.findViewById(R.id.feeds_content);
        couponLayout = (ViewGroup)view.findViewById(R.id.lt_coupon);
        couponTextView = (TextView)view.findViewById(R.id.tv_coupon_text);

        imageLayout = (ViewGroup)view.findViewById(R.id.lt_image);
        image0 = (RectMJUrlImageView)view.findViewById(R.id.iv_image0);
        image1 = (RectMJUrlImageView)view.findViewById(R.id.iv_image1);
        image2 = (RectMJUrlImageView)view.findViewById(R.id.iv_image2);
        blackLayer = (TextView)view.findViewById(R.id.black_layer);
        h5Layout = (ViewGroup)view.findViewById(R.id.feed_lt_h5);
        h5Image = (MJUrlImageView)view.findViewById(R.id.feed_iv_h5);
        h5Text = (TextView)view.findViewById(R.id.feed_tv_h5);
        feedsOwnerIcon = (CircleImageView)view.findViewById(R.id.feeds_owner_id);
        usertypeIcon = (ImageView)view.findViewById(R.id.user_type_icon);
        userNameText = (TextView)view.findViewById(R.id.feeds_owner_name);

        likeBtn = view.findViewById(R.id.feed_like_btn);
        replyBtn = view.findViewById(R.id.feed_comment_btn);
        viewBtn = view.findViewById(R.id.feed_view_btn);
        feedLikeCount = (TextView)view.findViewById(R.id.feed_common_like_num);
        feedReplyCount = (TextView)view.findViewById(R.id.feed_common_comment_num);
        feedViewCount = (TextView)view.findViewById(R.id.feed_view_num);
        feedLikeIcon = (ImageView)view.findViewById(R.id.feed_like_icon);
    }

    public void bind(final long mallId, final FreshThingsInfo info) {
        this.mallId = mallId;
        // A single listener serves several views and dispatches on the clicked view's id. It
        // captures this call's info, so it is rebuilt on every bind.
        OnClickListener onClickListener = new OnClickListener() {
            @Override
            public void onClick(View v) {
                if(v.getId()==R.id.feeds_owner_id){
                    Intent intent = new Intent();
                    intent.setClass(v.getContext(), HomePageActivity.class);
                    // The author's numeric user id is passed to the home page as a string extra.
                    intent.putExtra("trans_user_id_key", String.valueOf(info.userDO.tbUserId));
                    v.getContext().startActivity(intent);
                }else if(v.getId()==R.id.feed_comment_btn){
                    openItemDetail(v,info);
                }else if(v.getId()==R.id.lt_comment){
                    openItemDetail(v,info);
                }
            }
        };

        // The placeholder goes on first, so a post with no userDO shows this drawable rather than
        // the previous author's picture.
        feedsOwnerIcon.setImageResource(R.drawable.kakalib_capture_info);
        if(info.userDO != null) {
            if(info.userDO.logoUrl != null) {
                feedsOwnerIcon.setImageUrl(info.userDO.logoUrl);
            } else {
                // A user with no logo URL gets an empty avatar, which replaces the placeholder set
                // above.
                feedsOwnerIcon.setImageDrawable(null);
            }
        }
        feedsOwnerIcon.setOnClickListener(onClickListener);
        replyBtn.setOnClickListener(onClickListener);

        // Missing user data counts as type 0 and talent type 0, which hides the badge below.
        int userType = info.userDO != null ? info.userDO.userType : 0;
        int talentType = info.userDO != null ? info.userDO.talentType : 0;
        // Only userType 2 shows a badge. Within it, talentType 2 picks the blue icon and any other
        // value picks the red one.
        if(userType == 2){
            usertypeIcon.setVisibility(View.VISIBLE);
            if(talentType==2)
                usertypeIcon.setImageResource(R.drawable.ic_talent_blue);
            else
                usertypeIcon.setImageResource(R.drawable.ic_talent_red);
        }else{
            usertypeIcon.setVisibility(View.GONE);
        }

        // The name falls back to tjNick when talentTitle is empty. With no userDO the text is set
        // to null, which clears the label.
        String talentTitle = info.userDO == null ? null : (TextUtils.isEmpty(info.userDO.talentTitle)?info.userDO.tjNick:info.userDO.talentTitle);
        userNameText.setText(talentTitle);

        // promotions 0 shows the coupon text, 1 shows the activity text, and any other value hides
        // the whole tag.
        if(info.promotions!=0&&info.promotions!=1)
            couponLayout.setVisibility(View.GONE);
        else {
            couponLayout.setVisibility(View.VISIBLE);
            if(info.promotions ==0)
                couponTextView.setText(getContext().getResources().getText(R.string.fresh_list_coupon));
            else{
                couponTextView.setText(getContext().getResources().getText(R.string.fresh_list_activity));
            }
        }

        // FreshHelper writes the post text, with its icon, into the content view.
        FreshHelper.bindFeedTextWithIcon(feedContentText,info,getContext());

        // Up to three thumbnails are filled. With 5 pictures all three slots show and the overlay
        // reads +2; with 2 pictures the third slot is hidden and there is no overlay.
        if(info.pictureDOs!=null && info.pictureDOs.size() > 0){
            image0.setVisibility(View.VISIBLE);
            image0.needHolder();
            image0.setImageUrl(info.pictureDOs.get(0).picUrl);
            if (info.pictureDOs.size() > 3) {
                blackLayer.setVisibility(View.VISIBLE);
                blackLayer.setText("+" + (info.pictureDOs.size() - 3));

                // The overlay must match image0's width, and that width is known only after
                // layout, so a global layout listener waits for it.
                image0.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener(){
                    boolean layoutDone = false;
                    @Override
                    public void onGlobalLayout() {
                        if (!layoutDone) {
                            // The listener removes itself on its first callback, so it runs at
                            // most once per bind. If image0's width is still zero at that point,
                            // the overlay keeps its existing size.
                            image0.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                            int w = image0.getWidth();
                            if (w > 0) {
                                layoutDone = true;
                                ViewGroup.LayoutParams lp = blackLayer.getLayoutParams();
                                // The overlay is made square, with both sides set to image0's
                                // width.
                                lp.height = w;
                                lp.width = w;
                                blackLayer.setLayoutParams(lp);
                            }
                        }
                    }
                });
            } else {
                blackLayer.setVisibility(View.GONE);
            }

            if (info.pictureDOs.size() > 1) {
                image1.setVisibility(View.VISIBLE);
                image1.needHolder();
                image1.setImageUrl(info.pictureDOs.get(1).picUrl);
            } else {
                image1.setVisibility(View.GONE);
            }

            if (info.pictureDOs.size() > 2) {
                image2.setVisibility(View.VISIBLE);
                image2.needHolder();
                image2.setImageUrl(info.pictureDOs.get(2).picUrl);
            }else{
                image2.setVisibility(View.GONE);
            }
            imageLayout.setVisibility(View.VISIBLE);
        } else {
            imageLayout.setVisibility(View.GONE);
        }

        // freshType 1 marks a post with a linked block, whose picture and text are shown here.
        if(info.freshType == 1){
            h5Layout.setVisibility(View.VISIBLE);
            h5Image.needHolder();
            h5Image.setImageUrl(info.linkedPic);
            h5Text.setText(info.linkedText);
            // The block gets a navigating click listener only when linkedUrl is non-empty.
            if (!TextUtils.isEmpty(info.linkedUrl)) {
                h5Layout.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        NavUtil.navigate(v.getContext(), info.linkedUrl);
                    }
                });
            }
        }else{
            h5Layout.setVisibility(View.GONE);
        }

        // A post the user has liked gets the red icon; any other post gets the grey one.
        if(info.isLike)
            feedLikeIcon.setImageResource(R.drawable.like_feed_red);
        else
            feedLikeIcon.setImageResource(R.drawable.like_feed_gray);
        // Counts are shown as plain numbers with no capping.
        feedLikeCount.setText(""+info.likeCount);
        feedReplyCount.setText(""+info.commentCount);
        feedViewCount.setText(""+info.viewCount);
    }

    /**
     * Opens the post's detail screen with extras for the stored mallId, the post id, the author's
     * user id and, when present, the shop id.
     */
    private void openItemDetail(View v, FreshThingsInfo info){
        Intent intent = new Intent(v.getContext(),FangleDetailActivity.class);
        intent.putExtra("mall_id", mallId);
        // When poiInfo is absent, no shop id extra is added.
        if(info.poiInfo != null) {
            intent.putExtra("shop_id",info.poiInfo.id);
        }
        intent.putExtra("trans_feed_id",info.id);
        intent.putExtra("trans_feed_user_id",info.tbUserId);
        v.getContext().startActivity(intent);
    }
}
