/*
 * Pages a ViewPager through guide images given as resource ids. Each page is inflated from
 * guide_page_item, and its image is decoded through WebpUtils. Only the last page shows the enter
 * button, which requests garbage collection and then notifies the IGuideClick callback. Each page
 * stores its ImageView as its tag so that destroyItem can drop the image when the page is removed.
 */
package com.evtemex.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.evtemex.R;
import com.evtemex.tools.DPUtil;
import com.evtemex.tools.DeviceUtils;
import com.evtemex.tools.WebpUtils;

public class GuideViewPageAdapter extends PagerAdapter {
    // 引导图片数组
    private int[] guideImgs;
    /**
     * A single LayoutParams instance is built once and given to the button on every page.
     */
    private RelativeLayout.LayoutParams params;
    private Context context;
    private IGuideClick guideClick;
    private final float bottomShowDistanceRate = 0.0568f;

    public GuideViewPageAdapter(Context context, int[] imgs,
            IGuideClick guideClick) {
        this.context = context;
        this.guideImgs = imgs;
        this.guideClick = guideClick;
        params = new RelativeLayout.LayoutParams(DPUtil.dip2px(context, 180),
                DPUtil.dip2px(context, 39));
        // The bottom margin is 5.68% of the screen height; on a 1920-pixel screen that is 109.056,
        // truncated to 109 pixels.
        params.bottomMargin = (int) (DeviceUtils.getScreenHeight(context) * bottomShowDistanceRate);
        params.addRule(RelativeLayout.CENTER_HORIZONTAL);
        params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
    }

    @Override
    public int getCount() {
        // A null image array gives no pages.
        return guideImgs == null ? 0 : guideImgs.length;
    }

    @Override
    public boolean isViewFromObject(View view, Object obj) {
        return view == obj;
    }

    @Override
    public Object instantiateItem(View container, int position) {
        // The container must be the ViewPager, and the new page is added at child index 0.
        View view = LayoutInflater.from(context).inflate(
                R.layout.guide_page_item, null);
        ((ViewPager) container).addView(view, 0);
        initPageView(position, view);
        return view;
    }

    @Override
    public void destroyItem(View container, int position, Object object) {
        View view = (View) object;
        ((ViewPager) container).removeView(view);
        // Clearing the drawable detaches the image from the ImageView of the page that has just
        // been removed.
        if (view.getTag() != null) {
            ImageView iv = (ImageView) view.getTag();
            if (iv != null) {
                iv.setImageDrawable(null);
            }
        }
    }

    private void initPageView(int index, View view) {
        ImageView iv = (ImageView) view.findViewById(R.id.guideImg);
        WebpUtils.setWebPValue(guideImgs[index], iv, context);

        Button inBtn = (Button) view.findViewById(R.id.guideTxt);
        inBtn.setLayoutParams(params);

        view.setTag(iv);

        // Only index length - 1 gets a visible, clickable button; with three images that is index
        // 2.
        if (index == guideImgs.length - 1) {
            inBtn.setVisibility(View.VISIBLE);
            inBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Without a callback the button does nothing, not even the garbage collection
                    // request.
                    if (guideClick != null) {
                        clearCacheImg();
                        guideClick.guideClick();
                    }
                }
            });
        } else {
            inBtn.setVisibility(View.GONE);
        }
    }

    /**
     * Subclasses may override this to free images before the callback runs; here it only asks for
     * garbage collection.
     */
    protected void clearCacheImg() {
        System.gc();
    }

    public interface IGuideClick {
        public void guideClick();
    }
}
