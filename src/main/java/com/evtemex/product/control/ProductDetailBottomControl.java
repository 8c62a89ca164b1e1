/*
 * Drives the two-tab lower section of the product detail page: it finds the tab headers,
 * underlines and ViewPager inside the given layout, and keeps the selected tab, the highlighted
 * header and the pager page in step. The activity gets the tab clicks, supplies data through
 * refreshView and brandRefresh, and reports a foot-head state. Content for the selected tab is
 * inflated lazily by refreshBodyBottomUI, and only when that state equals 12. Two flags make each
 * tab's content inflate at most once until reset, and destroyView releases the picture-text
 * fragment and clears its tab container.
 */
package com.evtemex.product.control;

import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evtemex.R;
import com.evtemex.bean.ProductDetailBean;
import com.evtemex.product.PictureTextIntroductionFragment;
import com.evtemex.product.ProductDetailActivity;
import com.evtemex.product.ProductDetailTabAdapter;
import com.evtemex.product.SameBrandRecommendationFragment;
import com.evtemex.product.bean.ProductDetailResponse;
import com.evtemex.tools.StringUtil;
import com.evtemex.tools.YTLog;

import java.util.ArrayList;

/**商品详情底部Control
 * 负责底部整体TAB控制
 */
public class ProductDetailBottomControl {
    /**
     * The tab keys double as ViewPager page indices: setBottomTabSelectedByKey sends key 0 to page
     * 0 and key 1 to page 1.
     */
    public final static int TAB_PICTURE_TEXT_INTRODUCTION_KEY = 0;// 图文介绍
    public final static int TAB_SAME_BRAND_RECOMMENDATION_KEY = 1;// 其他品牌推荐

    private RelativeLayout mRLPictureTextIntroduction = null;// 宝贝详情
    private RelativeLayout mRLSameBrandRecommendation = null;// 其他品牌

    private TextView mTVPictureTextIntroduction = null;// 宝贝详情Title
    private TextView mTVSameBrandRecommendation = null;// 其他品牌Title

    private View mVPictureTextIntroductionLine = null;// 宝贝详情底部下划线
    private View mVSameBrandRecommendationLine = null;// 其他品牌底部下划线

    private ViewPager mViewpPager = null;
    private ProductDetailTabAdapter mProductDetailTabAdapter = null;

    // Fragment
    private ArrayList<Fragment> mFragments = null;
    private PictureTextIntroductionFragment mFragmentPictureTextIntroduction = null;
    private SameBrandRecommendationFragment mFragmentmSameBrandRecommendation = null;

    private RelativeLayout mBottomRelative = null;
    /**
     * The selected tab key. It drives both the header highlight and which tab's content
     * refreshBodyBottomUI loads.
     */
    private int mTabCurrentSelected = TAB_PICTURE_TEXT_INTRODUCTION_KEY;

    private ProductDetailBean mProductDetailBean;
    private ProductDetailResponse.ProductInfo mProductInfo;

    /**
     * These are set once a tab's content is inflated so later refreshes skip it. refreshView and
     * refreshProductPictrueTextView clear only the picture-text flag.
     */
    private boolean isLoadedProductPictureText = false;// 图文是否下载
    private boolean isLoadedSameBrandRecommendation = false;// 同品牌是否下载

    private ProductDetailActivity mContext = null;

    /**
     * Views are looked up right away, so footRelative must already contain the tab ids and the
     * viewpager.
     */
    public ProductDetailBottomControl(ProductDetailActivity ctx, RelativeLayout footRelative) {
        this.mContext = ctx;
        this.mBottomRelative = footRelative;

        initView();
    }
    private void initView() {
        mRLPictureTextIntroduction = (RelativeLayout) mBottomRelative.findViewById(R.id.picture_text_introduction_rl);
        mRLSameBrandRecommendation = (RelativeLayout) mBottomRelative.findViewById(R.id.same_brand_recommendation_rl);
        mTVPictureTextIntroduction = (TextView) mBottomRelative.findViewById(R.id.picture_text_introduction_tv);
        mTVSameBrandRecommendation = (TextView) mBottomRelative.findViewById(R.id.same_brand_recommendation_tv);
        mVPictureTextIntroductionLine = mBottomRelative.findViewById(R.id.picture_text_introduction_line_v);
        mVSameBrandRecommendationLine = mBottomRelative.findViewById(R.id.same_brand_recommendation_line_v);

        mViewpPager = (ViewPager) mBottomRelative.findViewById(R.id.viewpager);

        // Tab header clicks go to the activity's own click handling, not to this class.
        mRLPictureTextIntroduction.setOnClickListener(this.mContext);
        mRLSameBrandRecommendation.setOnClickListener(this.mContext);

        mFragments = new ArrayList<Fragment>();

        mFragmentPictureTextIntroduction = new PictureTextIntroductionFragment();
        mFragments.add(mFragmentPictureTextIntroduction);


        mProductDetailTabAdapter = new ProductDetailTabAdapter(mContext.getSupportFragmentManager());
        mProductDetailTabAdapter.changeData(mFragments);

        mViewpPager.setAdapter(mProductDetailTabAdapter);

        // The initial highlight below may try to load content. refreshBodyBottomUI skips it until
        // refreshView has stored a detail bean.
        mViewpPager.setCurrentItem(mTabCurrentSelected);

        setBottomTabSelectedByKey();

        mViewpPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageSelected(int position) {
                // A swipe updates the selected key and then goes through the same highlight and
                // load path as a programmatic selection.
                mTabCurrentSelected = position;
                setBottomTabSelectedByKey();
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    /**
     * The four loading-indicator methods only forward to a fragment and are null-guarded. After
     * destroyView nulls the picture-text fragment, its two methods do nothing.
     */
    public void brandLoadingView() {
        if (null != mFragmentmSameBrandRecommendation) {
            mFragmentmSameBrandRecommendation.showLoadingView();
        }
    }

    public void closeBrandLoadingView() {
        if (null != mFragmentmSameBrandRecommendation) {
            mFragmentmSameBrandRecommendation.closeLoadingView();
        }
    }

    public void closePictureTextFragmentLoading() {
        if (null != mFragmentPictureTextIntroduction) {
            mFragmentPictureTextIntroduction.disProgress();
        }
    }

    public void PictureTextFragmentLoading() {
        if (null != mFragmentPictureTextIntroduction) {
            mFragmentPictureTextIntroduction.showProgress();
        }
    }

    /**
     * Setting the flag first stops refreshBodyBottomUI from inflating the same list again. Unlike
     * that method, this one does not check the list for null.
     */
    public void brandRefresh(ProductDetailResponse.ProductInfo productInfo) {
        this.mProductInfo = productInfo;

        isLoadedSameBrandRecommendation = true;
        mFragmentmSameBrandRecommendation.inflateContentViews(mProductInfo.getBrandProductList(), mContext, mContext.getPageId());
    }

    /**
     * Data is always stored, but the picture text reloads only when the foot-head state is 12.
     * Otherwise the load waits for checkRefreshBottom or a later tab selection.
     */
    public void refreshView(ProductDetailBean productDetailBean, ProductDetailResponse.ProductInfo productInfo) {
        this.mProductInfo = productInfo;
        this.mProductDetailBean = productDetailBean;

        if (12 == mContext.getFootHeadState()) {
            isLoadedProductPictureText = false;// 图文是否下载
            refreshBodyBottomUI();
        }
    }

    /**重新加载图文
     */
    public void refreshProductPictrueTextView() {
        // Clearing the flag forces refreshBodyBottomUI to inflate the picture text again, even if
        // it was already loaded.
        isLoadedProductPictureText = false;// 图文是否下载
        refreshBodyBottomUI();
    }

    /**
     * Both headers go back to the normal grey colour with hidden underlines, so that exactly one
     * tab can then be highlighted.
     */
    private void setBottomTabNormal() {
        int normalColor =  mContext.getResources().getColor(R.color.color_666666);

        mTVPictureTextIntroduction.setTextColor(normalColor);
        mTVSameBrandRecommendation.setTextColor(normalColor);

        mVPictureTextIntroductionLine.setVisibility(View.INVISIBLE);
        mVSameBrandRecommendationLine.setVisibility(View.INVISIBLE);
    }

    /**
     * The pager is moved inside setBottomTabSelectedByKey, not here, and that call may also
     * trigger a content load.
     */
    public void setCurrentItem(int position) {
        mTabCurrentSelected = position;

        setBottomTabSelectedByKey();
    }

    public int getCurrentItem() {
        return mTabCurrentSelected;
    }

    /**刷新FragmentUI
     */
    public void refreshBodyBottomUI() {
        // mProductDetailBean works as the "data has arrived" gate. mProductInfo is read without a
        // check, so it must have been set by the same refreshView call.
        if (null != mProductDetailBean) {
            YTLog.e("datass", this.mTabCurrentSelected +" isLoadedProductPictureText="+isLoadedProductPictureText+"--url="+this.mProductInfo.getProductParamsUrl());
            switch (this.mTabCurrentSelected) {
                case TAB_PICTURE_TEXT_INTRODUCTION_KEY:
                    // A blank URL leaves the flag false, so a later call retries once a URL is
                    // present.
                    if (!StringUtil.isBlank(this.mProductInfo.getProductParamsUrl()) && !isLoadedProductPictureText) {
                        isLoadedProductPictureText = true;
                        mFragmentPictureTextIntroduction.inflateContentViews(this.mProductInfo.getProductParamsUrl(), mContext);
                    }

                    break;

                case TAB_SAME_BRAND_RECOMMENDATION_KEY:
                    // A null brand list likewise leaves the flag unset for a later retry.
                    if (null != this.mProductInfo.getBrandProductList() && !isLoadedSameBrandRecommendation) {
                        isLoadedSameBrandRecommendation = true;
                        mFragmentmSameBrandRecommendation.inflateContentViews(this.mProductInfo.getBrandProductList(), mContext, mContext.getPageId());
                    }
                    break;
            }
        }

    }

    /**
     * Only the picture-text tab is reloaded from here, and only when the state is 12.
     */
    public void checkRefreshBottom(){
        if(12 == mContext.getFootHeadState()){
            if(mTabCurrentSelected == TAB_PICTURE_TEXT_INTRODUCTION_KEY){
                refreshBodyBottomUI();
            }
        }
    }
    /**
     * Asks the fragment behind the current tab. Any key other than the two tab keys gives false.
     */
    public boolean footerHeadReached() {
        if (this.mTabCurrentSelected == TAB_PICTURE_TEXT_INTRODUCTION_KEY) {
            return mFragmentPictureTextIntroduction.getFooterHeadReached();
        } else if (this.mTabCurrentSelected == TAB_SAME_BRAND_RECOMMENDATION_KEY) {
            return mFragmentmSameBrandRecommendation.getFooterHeadReached();
        }
        return false;
    }

    private void setBottomTabSelectedByKey() {

        // Highlighting is done by resetting both tabs and then colouring the selected one. Any key
        // other than 0 or 1 leaves both grey and the pager unmoved.
        setBottomTabNormal();
        switch (mTabCurrentSelected) {
            case TAB_PICTURE_TEXT_INTRODUCTION_KEY:
                mTVPictureTextIntroduction.setTextColor(mContext.getResources().getColor(R.color.color_e5004f));
                mVPictureTextIntroductionLine.setVisibility(View.VISIBLE);
                mViewpPager.setCurrentItem(0);
                break;
            case TAB_SAME_BRAND_RECOMMENDATION_KEY:
                mTVSameBrandRecommendation.setTextColor(mContext.getResources().getColor(R.color.color_e5004f));
                mVSameBrandRecommendationLine.setVisibility(View.VISIBLE);
                mViewpPager.setCurrentItem(1);
                break;

        }

        // Selecting a tab while the state is 12 loads its content if it has not been loaded yet.
        if (12 == mContext.getFootHeadState()) {
            refreshBodyBottomUI();
        }
    }

    public PictureTextIntroductionFragment getPictrueTextFragment(){
        return  mFragmentPictureTextIntroduction;
    }

    /**
     * Only the picture-text fragment and its container are released. The flags, pager and adapter
     * are left as they are.
     */
    public void destroyView() {
        if (null != mFragmentPictureTextIntroduction) {
            mFragmentPictureTextIntroduction.dispose();
            mFragmentPictureTextIntroduction = null;
        }

        if (null != mRLPictureTextIntroduction) {
            mRLPictureTextIntroduction.removeAllViews();
            mRLPictureTextIntroduction = null;
        }
    }
}
