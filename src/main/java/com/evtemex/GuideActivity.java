/*
 * Shows a five-page guide as a swipeable pager with a row of dots and a separate highlight view
 * that slides toward the current page's dot. createLinearBody builds the pager and dots in
 * initView, then places the highlight over the first dot. On each page change, onPageSelected
 * updates the selected dot and hides the dots and highlight on the last page. It also animates the
 * highlight one dot step. When the adapter reports a guide click, guideClick marks the guide as
 * seen, opens HomeActivity with any scheme extras from the launching intent, and finishes.
 */
package com.evtemex;

import android.animation.ObjectAnimator;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.evtemex.adapter.GuideViewPageAdapter;
import com.evtemex.home.ui.HomeActivity;
import com.evtemex.module.home.SchemeUtils;
import com.evtemex.tools.Constant;
import com.evtemex.tools.DPUtil;
import com.evtemex.tools.DeviceUtils;
import com.evtemex.tools.SharedPreferencesTools;
import com.evtemex.tools.ui.autoscroll.ui.AutoScrollViewPager;

public class GuideActivity extends BaseActivity implements ViewPager.OnPageChangeListener, GuideViewPageAdapter.IGuideClick {
    private AutoScrollViewPager viewPager = null;
    private LinearLayout dotLayout = null;
    private PagerAdapter guidePagerAdapter;
    /**
     * The image count sets the page count, the dot count and the row width used to center the
     * dots.
     */
    private int[] guideImgs = new int[]{R.mipmap.guide_img_one, R.mipmap.guide_img_two, R.mipmap.guide_img_three,
            R.mipmap.guide_img_four, R.mipmap.guide_img_five};
    private View selectDotView;
    private final int MARGIN_DOT_DP = 18;
    private final int DOT_SIZE_DP = 6;
    private final int DOT_SELECT_SIZE_DP = 15;
    /**
     * Current x of the highlight in pixels; starts at the left margin from
     * initselectDotViewPosition and moves one dot step per page change.
     */
    private int mNowLocationX = 0;
    /**
     * Index of the previously selected page, compared with the new one to pick the slide
     * direction.
     */
    private int mCurrentIndex = 0;

    @Override
    protected void initialize() {
        mHideInfoBar = true;
        mHideTitleBar = true;
        mHasTitle = false;
        mHasNavigateBar = false;
        mShowBody = true;
        mIsConnectNet = false;
    }

    @Override
    protected View createLinearBody() {
        View rootView = LayoutInflater.from(this).inflate(R.layout.guide_activity, null);
        viewPager = (AutoScrollViewPager) rootView.findViewById(R.id.banner_viewpager);
        dotLayout = (LinearLayout) rootView.findViewById(R.id.banner_dotlayout);
        guidePagerAdapter = new GuideViewPageAdapter(this, guideImgs, this);
        selectDotView = rootView.findViewById(R.id.selectDot);
        initView();
        initselectDotViewPosition();
        return rootView;
    }

    private void initselectDotViewPosition() {
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) selectDotView.getLayoutParams();
        // Centers the dot row: screen width minus five dots and four gaps, halved, then shifted
        // left by 4dp. Example with dp converting one-to-one on a 360-pixel screen: 5*6 + 4*18 =
        // 102, (360 - 102) / 2 = 129, minus 4 gives 125.
        params.leftMargin = (DeviceUtils.getScreenWidth(this) - (DPUtil.dip2px(this, DOT_SIZE_DP) * guideImgs.length + DPUtil.dip2px(this, MARGIN_DOT_DP) * (guideImgs.length - 1))) / 2 - DPUtil.dip2px(this, 4.0F);
        mNowLocationX = params.leftMargin;
        selectDotView.setLayoutParams(params);
    }

    public void initView() {
        dotLayout.removeAllViews();
        viewPager.setAdapter(guidePagerAdapter);
        viewPager.setCurrentItem(0);
        viewPager.setOnPageChangeListener(this);
        // Every dot except the last gets an 18dp right gap, so the row is five dots and four gaps
        // wide, matching the width used in initselectDotViewPosition.
        int rightMargin = DPUtil.dip2px(this, MARGIN_DOT_DP);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        lp.rightMargin = rightMargin;
        lp.width = DPUtil.dip2px(this, DOT_SIZE_DP);
        lp.height = DPUtil.dip2px(this, DOT_SIZE_DP);
        LinearLayout.LayoutParams lpLast = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        lpLast.width = DPUtil.dip2px(this, DOT_SIZE_DP);
        lpLast.height = DPUtil.dip2px(this, DOT_SIZE_DP);
        for (int i = 0; i < guideImgs.length; i++) {
            if (i == (guideImgs.length - 1)) {
                dotLayout.addView(createDotIV(), lpLast);
            } else {
                dotLayout.addView(createDotIV(), lp);
            }
        }
        // Marks page 0 as selected without moving the highlight.
        showSelectDot(0);

    }

    /**
     * The 6x6 pixel params set here are replaced by the params passed to addView in initView.
     */
    private ImageView createDotIV() {
        ImageView iv = new ImageView(this);
        iv.setImageResource(R.drawable.sel_guide_dot);
        iv.setLayoutParams(new LinearLayout.LayoutParams(6, 6));
        return iv;
    }

    @Override
    protected void onClickClient(View v) {
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    /**
     * Selects only the dot at index. On the last page both the dot row and the highlight are
     * hidden; paging back shows them again.
     */
    private void showSelectDot(int index) {
        for (int i = 0; i < dotLayout.getChildCount(); i++) {
            dotLayout.getChildAt(i).setSelected(index == i);
        }
        if (index == dotLayout.getChildCount() - 1) {
            dotLayout.setVisibility(View.GONE);
            selectDotView.setVisibility(View.GONE);
        } else {
            dotLayout.setVisibility(View.VISIBLE);
            selectDotView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onPageSelected(int tabIndex) {
        showSelectDot(tabIndex);
        translateSelectedDotView(tabIndex);
    }

    /**
     * Moves the highlight one 24dp step (dot plus gap), left when going back and right otherwise,
     * then animates its x to that spot over 100 ms. Example: from page 0 to page 1, mNowLocationX
     * grows by 24dp. Each call moves exactly one step, however far the index changed.
     */
    private void translateSelectedDotView(int tabIndex) {
        if (mCurrentIndex > tabIndex) {
            mNowLocationX -= DPUtil.dip2px(this, MARGIN_DOT_DP + DOT_SIZE_DP);
        } else {
            mNowLocationX += DPUtil.dip2px(this, MARGIN_DOT_DP + DOT_SIZE_DP);
        }
        ObjectAnimator anim = ObjectAnimator.ofFloat(selectDotView, "x", new float[]{(float) mNowLocationX});
        anim.setDuration(100);
        anim.start();
        // Saved after the move, so the next call compares against this page.
        mCurrentIndex = tabIndex;
    }

    @Override
    public void guideClick() {
        // Marks the guide as shown and stores the guide version under VERSION_NAME.
        SharedPreferencesTools.getInstance(this).putBoolean(Constant.GUIDE_PAGE, true);
        SharedPreferencesTools.getInstance(this).putString(Constant.VERSION_NAME, Constant.GUIDE_VERSION);
        intent = new Intent();
        intent.setClass(this, HomeActivity.class);
        // Tells HomeActivity it was opened from the guide.
        intent.putExtra("INTENT_KEY_FROM", GuideActivity.class.getName());
        // Scheme data from the intent that started the guide is passed on only when present and
        // non-empty.
        Bundle schemeBundle = SchemeUtils.initSchemeBundle(getIntent());
        if (schemeBundle != null && !schemeBundle.isEmpty()) {
            intent.putExtras(schemeBundle);
        }
        startActivity(intent);
        // Finishing removes the guide from the back stack, so Back from the home screen does not
        // return to it.
        finish();
    }

}
