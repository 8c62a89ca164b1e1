/*
 * Builds a banner from an inflated layout holding an auto-scrolling ViewPager and a row of
 * indicator dots, and owns the adapter that fills the pager. refreshBanner gives the adapter a
 * filtered list, starts the pager far from position zero so it can scroll both ways, and adds one
 * dot per item. onPageSelected maps each pager position back to a list index to refresh that
 * item's image and select its dot. The adapter calls back here for clicks and heights, and
 * isResettedParentHeight is state both classes share.
 */
package com.evtemex.template.ui.banner;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.evtemex.R;
import com.evtemex.template.bean.TemplateItem;
import com.evtemex.tools.CListUtil;
import com.evtemex.tools.DPUtil;
import com.evtemex.tools.ui.autoscroll.ICallback;
import com.evtemex.tools.ui.autoscroll.IDispose;
import com.evtemex.tools.ui.autoscroll.ui.AutoScrollViewPager;

import java.util.ArrayList;

public class TemplateBannerView implements ViewPager.OnPageChangeListener, IDispose {
    /**
     * Passed to the pager as its auto-scroll interval.
     */
    private final int PHOTO_WAIT_TIME = 3500;
    private final int MARGIN_DOT_DP = 6;
    private Context context = null;
    private AutoScrollViewPager viewPager = null;
    private LinearLayout dotLayout = null;
    private TemplateBannerVPAdapter viewPagerAdapter = null;
    private View rootView = null;
    /**
     * Filtered list last shown; onPageSelected indexes into it, and it is null after dispose.
     */
    private ArrayList imgList = null;
    /**
     * Set by the adapter once the banner height has been taken from an image, and cleared on each
     * refresh so the next list can set it again.
     */
    public boolean isResettedParentHeight = false;
    private boolean isAutoZoom = false;
    private ICallback callback = null;
    private int callbackCode = 0;
    private int defaultIcon = -1;
    private int docRes = -1;
    /**
     * -1 means no fixed height; once setBannerViewHeight stores a positive value, height changes
     * driven by images are ignored.
     */
    private int bannerHeight = -1;

    public TemplateBannerView(Context c, int defaultIconResId, int callbackCode, ICallback callback, int docRes,
            boolean isAutoZoomImage) {
        this.context = c;
        this.defaultIcon = defaultIconResId;
        this.callbackCode = callbackCode;
        this.callback = callback;
        this.docRes = docRes;
        isAutoZoom = isAutoZoomImage;
        initUI();
    }

    public TemplateBannerView(Context c, int defaultIconResId, int docRes) {
        // No callback and no auto zoom: clicks are not reported, and neither the banner nor its
        // images are resized.
        this(c, defaultIconResId, -1, null, docRes, false);
    }

    private void initUI() {
        rootView = LayoutInflater.from(context).inflate(R.layout.home_banner_layout, null);
        viewPager = (AutoScrollViewPager) rootView.findViewById(R.id.banner_viewpager);
        dotLayout = (LinearLayout) rootView.findViewById(R.id.banner_dotlayout);
        // Stays hidden until refreshBanner receives a non-empty list.
        rootView.setVisibility(View.GONE);
        viewPagerAdapter = new TemplateBannerVPAdapter(context, this, null, defaultIcon);
    }

    // 重新设置外围View的高度
    protected void resetBannerViewHeight(int height) {
        // A fixed height set through setBannerViewHeight takes priority over a height derived from
        // an image.
        if (bannerHeight <= 0) {
            ViewGroup.LayoutParams lp = viewPager.getLayoutParams();
            if (lp != null) {
                lp.height = height;
                viewPager.setLayoutParams(lp);
            }
        }
    }

    public void setBannerViewHeight(int height) {
        // The height is kept even if the pager has no layout params yet, so image-driven resets
        // are still suppressed and auto-zoomed images are sized by it.
        bannerHeight = height;
        ViewGroup.LayoutParams lp = viewPager.getLayoutParams();
        if (lp != null) {
            bannerHeight = height;
            lp.height = height;
            viewPager.setLayoutParams(lp);
        }
    }

    public int getBannerHeight() {
        return bannerHeight;
    }

    public boolean isNeedResetBannerHeight() {
        // True only with auto zoom on and before the adapter has sized the banner for the current
        // list.
        return isAutoZoom && !isResettedParentHeight;
    }

    public boolean isAutoZoom() {
        return isAutoZoom;
    }

    public View getRootView() {
        return rootView;
    }

    private ImageView createDotIV() {
        ImageView iv = new ImageView(context);
        iv.setImageResource(docRes);
        iv.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        return iv;
    }

    public void startAutoScroll() {
        if (viewPager != null) {
            viewPager.startAutoScroll();
        }
    }

    public void stopAutoScroll() {
        if (viewPager != null) {
            viewPager.stopAutoScroll();
        }
    }

    @Override
    public void dispose() {
        // Hides the banner and drops the list, so onPageSelected then sees zero items and does
        // nothing.
        rootView.setVisibility(View.GONE);
        viewPager.removeAllViews();
        CListUtil.clear(imgList);
        imgList = null;
    }

    public void respClick(Object tag) {
        if (callback != null) {
            callback.callback(callbackCode, tag);
        }
    }

    public void refreshBanner(ArrayList<TemplateItem> imgList) {
        dotLayout.removeAllViews();
        if (CListUtil.isEmpty(imgList)) {
            dispose();
        } else {
            // The field keeps the filtered list used by onPageSelected, and the adapter and the
            // dots get the same filtered list.
            this.imgList = (ArrayList) CListUtil.filter(imgList);
            final int imgCount = CListUtil.getSize(this.imgList);
            viewPagerAdapter.changeList(this.imgList);
            viewPager.setAdapter(viewPagerAdapter);
            // Starting at imgCount * 500 leaves room to scroll backwards, and being a multiple of
            // imgCount it lands on the first item: with 3 items, position 1500 maps to index 0,
            // matching the dot selected below.
            viewPager.setCurrentItem(imgCount * 500);
            viewPager.setInterval(PHOTO_WAIT_TIME);
            viewPager.setSlideBorderMode(1);
            viewPager.setOnPageChangeListener(this);
            isResettedParentHeight = false;
            rootView.setVisibility(View.VISIBLE);

            int rightMargin = DPUtil.dip2px(context, MARGIN_DOT_DP);

            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            lp.rightMargin = rightMargin;
            // One dot per item, all sharing the same params, with the right margin converted from
            // dp to pixels.
            for (int i = 0; i < imgCount; i++) {
                dotLayout.addView(createDotIV(), lp);
            }
            if (imgCount > 0) {
                showSelectDot(0);
            }
        }
    }

    private void showSelectDot(int index) {
        for (int i = 0; i < dotLayout.getChildCount(); i++) {
            // Every other dot is deselected, so one dot shows as selected when the index is in
            // range.
            dotLayout.getChildAt(i).setSelected(index == i);
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int tabIndex) {
        int imgCount = CListUtil.getSize(imgList);
        if (imgCount > 0) {
            // Wraps as the adapter does: with 4 items, page 2001 is index 1.
            int index = tabIndex % imgCount;
            if (viewPagerAdapter != null) {
                viewPagerAdapter.reloadBannerImage(imgList.get(index));
            }
            showSelectDot(index);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

}
