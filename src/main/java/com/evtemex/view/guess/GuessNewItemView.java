/*
 * Fills a newer product card from a GetItemDetailResponseData: picture, title, a 365 discount
 * block, promotion price and struck-through original price, sales count, a marketing tag image and
 * a limit-365 mark. Two entry points feed one worker bind. The GuessModel form serves
 * recommendation lists and turns click tracking on; the data-only form turns it off and passes
 * zero and nulls for the tracking values. Every click opens the goods detail page for data.id.
 * With tracking on, the click first reports mall, sid, bucket, item id and the one-based position
 * from setPos.
 */
package com.evtemex.view.guess;

import android.content.Context;
import android.graphics.Paint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.evtemex.R;
import com.evtemex.business.datatype.GetItemDetailResponseData;
import com.evtemex.model.GuessModel;
import com.evtemex.nav.NavUtil;
import com.evtemex.ui.view.RectMJUrlImageView;
import com.evtemex.utils.FormatUtil;
import com.evtemex.utils.MJUrlImageView;
import com.evtemex.utils.ut.TBSUtil;
import com.evtemex.view.SimpleView;

import java.util.Properties;

public class GuessNewItemView extends SimpleView {
    private MJUrlImageView image;
    private RectMJUrlImageView ivTag;
    private TextView productName;
    private TextView mainPrice;
    private TextView orignalPrice;
    private TextView saleCount;
    private ImageView iv365;
    private ViewGroup layout365;
    private TextView tv365;
    private ImageView limit365Tag;
    /**
     * Zero-based list position, sent one-based as rn when a recommendation card is clicked.
     */
    private int pos;

    public GuessNewItemView(Context context) {
        super(context, R.layout.poi_new_guess_common_view);
    }

    /**
     * The attribute constructors let the card be inflated from XML, and all three constructors use
     * the same layout.
     */
    public GuessNewItemView(Context context, AttributeSet attrs) {
        super(context, R.layout.poi_new_guess_common_view, attrs);
    }

    public GuessNewItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, R.layout.poi_new_guess_common_view, attrs, defStyleAttr);
    }

    public void setPos(int pos) {
        this.pos = pos;
    }

    @Override
    public void initView(View view) {
        image = (MJUrlImageView)view.findViewById(R.id.image);
        image.setFadeIn(true);
        ivTag = (RectMJUrlImageView)view.findViewById(R.id.iv_tag);
        ivTag.setFadeIn(true);
        productName = (TextView)view.findViewById(R.id.product_name);
        mainPrice = (TextView)view.findViewById(R.id.main_price);
        mainPrice.getPaint().setFakeBoldText(true);
        layout365 = (ViewGroup)view.findViewById(R.id.lt_365);
        iv365 = (ImageView)view.findViewById(R.id.iv_365);
        tv365 = (TextView)view.findViewById(R.id.tv_365);
        orignalPrice = (TextView)view.findViewById(R.id.original_price);
        orignalPrice.getPaint().setFlags( Paint.STRIKE_THRU_TEXT_FLAG); //中划线
        orignalPrice.getPaint().setAntiAlias(true);
        saleCount = (TextView)view.findViewById(R.id.sale_count);
        limit365Tag = (ImageView)view.findViewById(R.id.iv_limit_365_tag);
    }

    /**
     * model.object must be a GetItemDetailResponseData, or the cast throws ClassCastException.
     */
    public void bind(final long mallId, final String sid, final String bucketId, final GuessModel model) {
        GetItemDetailResponseData data = (GetItemDetailResponseData)model.object;
        bind(true, mallId, sid, bucketId, data);
    }

    public void bind(final GetItemDetailResponseData data) {
        // Tracking is off here, so the zero mallId and null sid and bucketId are never read.
        bind(false, 0, null, null, data);
    }

    public void bind(final boolean isRecommend ,final long mallId, final String sid, final String bucketId, final GetItemDetailResponseData data) {
        if (data.pics != null && data.pics.size() > 0 && !TextUtils.isEmpty(data.pics.get(0))) {
            image.setImageUrl(data.pics.get(0));
        }
        if (!TextUtils.isEmpty(data.getTitle())) {
            productName.setVisibility(View.VISIBLE);
            productName.setText(data.getTitle());
        } else {
            productName.setVisibility(View.GONE);
        }
        // For zk365 items the outer block and both of its children are made visible. For other
        // items only the outer block is hidden.
        if(data.zk365){
            layout365.setVisibility(View.VISIBLE);
            tv365.setVisibility(View.VISIBLE);
            iv365.setVisibility(View.VISIBLE);
            tv365.setText(data.getDiscountText());
        }else{
            layout365.setVisibility(View.GONE);
        }
        mainPrice.setVisibility(View.VISIBLE);
        mainPrice.setText(getContext().getString(R.string.common_rmb)
                + FormatUtil.formatCentsAsYuan(Long.valueOf(data.minPromotionPrice)));
        // The original price view is never hidden; when the two prices are equal its text is set
        // to empty instead.
        if (data.minPromotionPrice != data.minPrice) {
            orignalPrice.setText(getContext().getString(R.string.common_rmb)
                    + FormatUtil.formatCentsAsYuan(Long.valueOf(data.minPrice)));
        } else {
            orignalPrice.setText("");
        }

        // A saleCount of 37 shows 37 with the sold text; zero or less clears the text.
        if (data.saleCount > 0) {
            saleCount.setText("已售" + data.saleCount + "件");
        } else {
            saleCount.setText("");
        }
        // A tag shows only when marketingActivity exists and has a non-empty tagImageUrl.
        final boolean hasTag = data.marketingActivity != null && !TextUtils.isEmpty(data.marketingActivity.tagImageUrl);
        final boolean islimit365 = data.islimit365();
        if (hasTag ) {
            ivTag.setVisibility(View.VISIBLE);
            ivTag.loadReactImageUrl(data.marketingActivity.tagImageUrl, true);
        } else {
            ivTag.setVisibility(View.GONE);
        }
        if (islimit365) {
            limit365Tag.setVisibility(View.VISIBLE);
        } else {
            limit365Tag.setVisibility(View.GONE);
        }
        // The listener captures isRecommend and data from this call, and reads pos only when the
        // click happens.
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if(isRecommend) {
                    Properties p = new Properties();
                    p.put("mall","" + mallId);
                    p.put("sid", "" + sid);
                    p.put("bucket_id", "" + bucketId);
                    p.put("itemId", "" + data.id);
                    p.put("rn", String.valueOf(pos + 1));
                    TBSUtil.ctrlClickedWithLocation("Page_Mall", "RecommendEnter", p);
                }

                NavUtil.navigate(view.getContext(), "miaojie://goods/detail?itemId=" + data.id);
            }
        });
    }
}
