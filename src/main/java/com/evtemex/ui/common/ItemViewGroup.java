/*
 * Shows a list of image URLs as a swipeable square gallery, with a row of page dots laid over its
 * lower edge. init inflates fangle_pic_item and sizes the pager to the screen width. setData turns
 * each URL into an image view, hands the list to the inner ImageViewPager adapter and rebuilds the
 * dots. Page changes move the dot selection and go out to an OutPageChangeListener, and a tap on a
 * page reaches an OnOutClickListener with its position and all pages.
 */
package com.evtemex.ui.common;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.evtemex.R;
import com.evtemex.utils.MJUrlImageView;
import com.evtemex.utils.UIUtils;

import java.util.ArrayList;
import java.util.List;

public class ItemViewGroup extends RelativeLayout {

    private LayoutInflater inflater;
    ImageViewPager imageVIewPager;
    private Context mContext;
    private ViewPager mViewPager;

    /**
     * Number of dots in mImageViews. It is 0 when there are fewer than two images, which makes the
     * page listener's selection loop do nothing.
     */
    private int mDotCount;
    // 存放图片的小点。
    private ImageView[] mImageViews;
    private LinearLayout mNavDot;

    public ItemViewGroup(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.mContext = context;
        init();
    }

    public ItemViewGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.mContext = context;
        init();
    }

    public ItemViewGroup(Context context) {
        super(context);
        this.mContext = context;
        init();
    }

    /**
     * LayoutParams(w, w) makes the gallery as tall as the screen is wide.
     */
    private void init() {
        inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.fangle_pic_item, this);
        int w = UIUtils.getScreenWidth(mContext);
        // 商品图片
        mViewPager = (ViewPager) findViewById(R.id.img_pager);
        mViewPager.setLayoutParams(new RelativeLayout.LayoutParams(w, w));
        imageVIewPager = new ImageViewPager();
        mViewPager.setAdapter(imageVIewPager);

        mNavDot = (LinearLayout) findViewById(R.id.nav_dot);
        LayoutParams layoutParams = (LayoutParams) mNavDot.getLayoutParams();
        if (layoutParams == null) {
            layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        }
        // Sets the dot strip's top to the pager's width minus the px value for 15dp, so the strip
        // sits inside the bottom of the square pager.
        layoutParams.topMargin = w - UIUtils.dip2px(getContext(), 15.0f);
        mNavDot.setLayoutParams(layoutParams);
    }

    /**
     * A null list is ignored and leaves the current pages in place. Dots are built only for two or
     * more images; with one image or none the strip is emptied. A listener attached by an earlier
     * multi-image call stays attached, but with mDotCount at 0 it changes no dot.
     */
    private void setImageUrls(List<String> imageUrls) {
        if (imageUrls != null) {
            List<View> list = buildView(imageUrls);
            imageVIewPager.setViews(list);
            imageVIewPager.notifyDataSetChanged();
            mViewPager.setCurrentItem(0);
            if ((list != null && list.size() > 1)) {
                this.mDotCount = list.size();
                this.mImageViews = new ImageView[mDotCount];
                showNavDot(list.size());
                mViewPager.setOnPageChangeListener(mChangeListener);
            } else {
                this.mDotCount = 0;
                mNavDot.removeAllViews();
            }
        }
    }

    public void hideNavDot() {
        if (mNavDot != null) {
            mNavDot.setVisibility(View.GONE);
        }
    }

    /**
     * Needs mImageViews sized to at least listSize. Each dot is an 8dp square with 4dp on each
     * side, and only the first starts selected, to match page 0.
     */
    private void showNavDot(int listSize) {
        int w = UIUtils.dip2px(getContext(), 8.0f);
        int margin = UIUtils.dip2px(getContext(), 4.0f);
        mNavDot.removeAllViews();
        for (int i = 0; i < listSize; i++) {
            ImageView dot = new ImageView(getContext());
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(w, w);
            params.setMargins(margin, 0, margin, 0);
            dot.setLayoutParams(params);
            mImageViews[i] = dot;
            mImageViews[i].setBackgroundResource(R.drawable.selector_code_state);
            if (i == 0) {
                mImageViews[i].setSelected(true);
            } else {
                mImageViews[i].setSelected(false);
            }
            mNavDot.addView(dot);
        }
    }

    public void setData(ItemData item) {
        if (item != null) {
            setImageUrls(item.imageUrls);
        }
    }

    public class ItemData {
        public List<String> imageUrls;
    }

    public static enum AuctionType {
        BUYNOW("b"), DRAFT("d");
        public String type;

        AuctionType(String type) {
            this.type = type;
        }
    }

    /**
     * Forwards the page first, then selects only the dot at that position. With 3 dots and
     * position 2, dots 0 and 1 are deselected.
     */
    private ViewPager.OnPageChangeListener mChangeListener = new ViewPager.SimpleOnPageChangeListener() {

        @Override
        public void onPageSelected(int position) {
            if (outPageChangeListener != null) {
                outPageChangeListener.onPageChange(position);
            }

            for (int i = 0; i < mDotCount; i++) {
                if (i == position) {
                    mImageViews[i].setSelected(true);
                } else {
                    mImageViews[i].setSelected(false);
                }
            }
        }
    };
    private OutPageChangeListener outPageChangeListener;
    private OnOutClickListener onClickListener;

    public void setOutPageChangeListener(OutPageChangeListener onPageChangeListener) {
        outPageChangeListener = onPageChangeListener;
    }

    public static interface OutPageChangeListener {
        void onPageChange(int position);
    }

    public void setOutOnClickListener(OnOutClickListener onClickListener) {
        this.onClickListener = onClickListener;
    }

    public static interface OnOutClickListener {
        void onClick(View v, int position, List<View> views);
    }

    /**
     * Makes one image view per URL, in URL order. All of them share a single params object and the
     * same id, detail_image.
     */
    private List<View> buildView(List<String> urls) {
        List<View> Views = new ArrayList<View>();
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        for (String url : urls) {
             MJUrlImageView v;
            v = new MJUrlImageView(mContext);
            v.setId(R.id.detail_image);
            v.setScaleType(ImageView.ScaleType.FIT_CENTER);
            v.setLayoutParams(params);
            v.needHolder();
            v.setImageUrl(url);
            Views.add(v);
        }
        return Views;
    }

    /**
     * Adapter over prebuilt views: pages are never created on demand, only added to and removed
     * from the pager.
     */
    class ImageViewPager extends PagerAdapter {
        private List<View> listView;

        public void setViews(List<View> views) {
            this.listView = views;
        }

        /**
         * Returns 0 until setViews is called.
         */
        @Override
        public int getCount() {
            return listView == null ? 0 : listView.size();
        }

        public ImageView getFirstImageView() {
            if (listView != null && !listView.isEmpty()) {
                View v = listView.get(0);
                if (v instanceof ImageView) {
                    return (ImageView) v;
                }
            }
            return null;
        }

        /**
         * instantiateItem returns the page view itself, so an identity check is the match.
         */
        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        /**
         * Adds the stored view at this position to the pager and sets a new click listener each
         * time the page is instantiated. The listener passes the position and the whole list out.
         */
        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            container.addView(listView.get(position));
            listView.get(position).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onClickListener != null) {
                        onClickListener.onClick(v, position, listView);
                    }
                }
            });

            return listView.get(position);
        }

        /**
         * Removes the view from the pager but keeps it in listView, so it can be added again
         * later.
         */
        @Override
        public void destroyItem(View container, int position, Object object) {
            ((ViewPager) container).removeView((View) object);
        }
    }

}
