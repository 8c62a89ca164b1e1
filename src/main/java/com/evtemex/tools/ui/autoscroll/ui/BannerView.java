/*
 * Wraps an auto-scrolling ViewPager banner and a row of page dots, hidden until refreshBanner gets
 * a non-empty list. refreshBanner filters the list, hands it to BannerVPAdapter, starts the pager
 * far from position zero and adds one dot per item. onPageSelected maps each page back to an item,
 * asks the adapter to reload it and moves the selected dot. The adapter calls back into this
 * object to read the zoom mode and fixed height, to resize the pager and to report clicks.
 * isResettedParentHeight is shared with the adapter so the pager height is reset once per data
 * load.
 */
package com.evtemex.tools.ui.autoscroll.ui;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.evtemex.R;
import com.evtemex.tools.CListUtil;
import com.evtemex.tools.DPUtil;
import com.evtemex.tools.ui.autoscroll.ICallback;
import com.evtemex.tools.ui.autoscroll.IDispose;

import java.util.ArrayList;

/**
 * 实现view的封装
 */
public class BannerView implements ViewPager.OnPageChangeListener, IDispose {

    //默认的轮播时间
    private final int PHOTO_WAIT_TIME = 3500;
    /**
     * Right margin between dots, in dp, converted to px with DPUtil.
     */
    private final int MARGIN_DOT_DP = 6;

    private Context context = null;
    private AutoScrollViewPager viewPager = null;
    private LinearLayout dotLayout = null;
    private BannerVPAdapter viewPagerAdapter = null;
    private View rootView = null;
    /**
     * Filtered copy of the latest list; onPageSelected indexes it by page number modulo its size.
     */
    private ArrayList imgList = null;
    /**
     * Set by the adapter once a page has sized the pager, and cleared on each refresh; it is
     * public because the adapter writes it directly.
     */
    public boolean isResettedParentHeight = false;
    private boolean isAutoZoom = false; //是否需要自适应
    
    private ICallback callback = null;
    private int callbackCode = 0;//回调code
    private int defaultIcon = -1;
    private int docRes = -1;
    /**
     * Fixed height in px when positive; -1 lets the images decide the height.
     */
    private int bannerHeight=-1;//banner本身高度


    
    /**
     * docRes is the dot image resource, and isAutoZoom turns on sizing from image proportions.
     * callback may be null, in which case clicks are ignored.
     */
    public BannerView(Context context, int defaultIcon, int callbackCode,
                      ICallback callback, int docRes, boolean isAutoZoom) {
        this.context = context;
        this.defaultIcon = defaultIcon;
        this.callbackCode = callbackCode;
        this.callback = callback;
        this.docRes = docRes;
        this.isAutoZoom = isAutoZoom;
        this.initUI();
    }
    
    /**
     * No click callback, code -1, and auto zoom off.
     */
    public BannerView(Context context, int defaultIcon, int docRes) {
        this(context, defaultIcon, -1, null, docRes, false);
    }

    /**
     * The adapter starts with no data; refreshBanner loads it.
     */
    private void initUI() {
        rootView = LayoutInflater.from(context).inflate(R.layout.home_banner_layout, null);
        viewPager = (AutoScrollViewPager) rootView.findViewById(R.id.banner_viewpager);
        dotLayout = (LinearLayout) rootView.findViewById(R.id.banner_dotlayout);

        //默认隐藏，有数据后再显示
        rootView.setVisibility(View.GONE);
        //创建适配adapter
        viewPagerAdapter =
            new BannerVPAdapter(context, this, null, defaultIcon);
    }

    /**
     * Called by the adapter; skipped while a fixed bannerHeight is set, and only applied if the
     * pager already has layout params.
     */
    protected void resetBannerViewHeight(int height) {
        if (bannerHeight<=0) {
            ViewGroup.LayoutParams lp = viewPager.getLayoutParams();
            if (lp != null) {
                lp.height = height;
                viewPager.setLayoutParams(lp);
            }
        }
       
    }

    /**
     * 设置banner的高度
     * @param height  banner的高度，-1代表自适应，px为单位
     */
    public void setBannerViewHeight(int height) {
        // bannerHeight is stored even when the pager has no layout params, so it still switches
        // the adapter to height-based scaling.
        this.bannerHeight = height;
        ViewGroup.LayoutParams lp = viewPager.getLayoutParams();
        if (lp != null) {
            this.bannerHeight = height;
            lp.height = height;
            viewPager.setLayoutParams(lp);
        }
    }
    
    
    public int getBannerHeight() {
        return this.bannerHeight;
    }

    /**
     * True only with auto zoom on, and only until some page has resized the pager since the last
     * refresh.
     */
    public boolean isNeedResetBannerHeight() {
        return isAutoZoom && !isResettedParentHeight;
    }

    public boolean isAutoZoom() {
        return isAutoZoom;
    }
    
    public View getRootView() {
        return rootView;
    }

    /**
     * showSelectDot only toggles the selected state, so the look of selected and unselected dots
     * comes from docRes.
     */
    private ImageView createDotIV() {
        ImageView iv = new ImageView(context);
        iv.setImageResource(docRes);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        iv.setLayoutParams(lp);
        return iv;
    }
    
    /**
     * 开始自动轮播
     */
    public void startAutoScroll() {
        if (null != viewPager) {
            viewPager.startAutoScroll();
        }
    }
    
    /**
     * 结束自动轮播
     */
    public void stopAutoScroll() {
        if (null != viewPager) {
            viewPager.stopAutoScroll();
        }
    }
    
    /**
     * Hides the root, removes the pager's page views, then clears the list and drops it.
     */
    @Override
    public void dispose() {
        rootView.setVisibility(View.GONE);
        viewPager.removeAllViews();
        CListUtil.clear(imgList);
        imgList = null;
    }

    /**
     * 响应点击
     * 
     * @param tag
     */
    public void respClick(Object tag) {
        // The tag is the clicked item's getTag value.
        if (callback != null) {
            callback.callback(callbackCode, tag);
        }
    }

    /**
     * 重新设置数据
     * 
     * @param imgList
     */
    public void refreshBanner(ArrayList imgList) {
        // 清空图标
        dotLayout.removeAllViews();
        // 数据空则隐藏
        if (CListUtil.isEmpty(imgList)) {
            // The dots are already cleared above, so an empty list leaves a hidden banner with no
            // dots.
            this.dispose();
        } else {
            this.imgList = (ArrayList) CListUtil.filter(imgList);
            int imgCount = this.imgList.size();// 图片数量
            // The adapter is set again after changeList so the pager rebuilds its pages from the
            // new data.
            viewPagerAdapter.changeList(this.imgList);
            // With 4 items the pager starts at page 2000, which maps to index 0, so the first dot
            // matches the first page.
            viewPager.setAdapter(viewPagerAdapter);
            // 起始位置设置大一点，这样才能向两边滑动
            viewPager.setCurrentItem(imgCount * 500);
            viewPager.setInterval(PHOTO_WAIT_TIME);
            viewPager.setSlideBorderMode(1);
            viewPager.setOnPageChangeListener(this);
            // Cleared here too, so the first image can size the pager for this data.
            isResettedParentHeight = false;

            rootView.setVisibility(View.VISIBLE);
            int rightMargin = DPUtil.dip2px(context, MARGIN_DOT_DP);
            // dot的布局参数
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
            lp.rightMargin = rightMargin;

            // 设置页码
            for (int i = 0; i < imgCount; i++) {
                dotLayout.addView(createDotIV(), lp);
            }
            if (imgCount > 0) {
                // Selects the first dot to match the starting page.
                this.showSelectDot(0);
            }
        }
    }

    /**
     * Marks exactly one dot as selected; an index past the dot count leaves every dot unselected.
     */
    private void showSelectDot(int index) {
        for (int i = 0; i < dotLayout.getChildCount(); i++) {
            dotLayout.getChildAt(i).setSelected(index == i);
        }
    }

    /**
     * viewpager change listener
     */
    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int tabIndex) {
        // tabIndex is the virtual page; with 4 items, page 2001 gives index 1, whose item is
        // reloaded and whose dot is selected.
        int imgCount = CListUtil.getSize(imgList);

        if (imgCount > 0) {
            int index = tabIndex % imgCount;
            if (viewPagerAdapter != null) {
                viewPagerAdapter.reloadBannerImage(imgList.get(index));
            }
            showSelectDot(index);
        }
    }
}
