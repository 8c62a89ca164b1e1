/*
 * Provides a top bar that inflates a fixed layout of left buttons, a title area and right buttons,
 * and hands each child out through getters so callers set text, images and listeners.
 * setTopBarItemVisible switches the five button containers in one call, and getTopBarItemVisible
 * reads them back in the same order. The title area is recentred by adjustTitleWidth after every
 * layout and on setTitle, using the wider of the two side groups. showStatusBar and
 * dismissStatusBar resize both the status bar spacer and this view's own layout params.
 */
package com.evtemex.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evtemex.R;
import com.evtemex.utils.UIUtils;

/**
 * 图片顶部栏
 */
public class ImageTopbar extends RelativeLayout {

    private static final int TITLE_BOLDER = 20;


    private ViewGroup leftLayout;

    private ViewGroup ltTitle;

    /**
     * The inflated layout root and the only direct child; setBackgroundColor is applied to it
     * rather than to this view.
     */
    private View mRootView;

    private Context mContext;

    private View statusBar;  //透明状态栏

    /*************
     * 左侧
     */
    private ViewGroup ivLeftParent;

    private ImageView ivLeft;//图片左按钮

    private TextView tvLeftBack;//竖线

    private ImageView tvLeftImg;//图片左返回

    private ViewGroup tvLeftParent;

    private TextView tvLeft;//纯文字左按钮

    /*************
     * 中间
     */
    private TextView tvTitle;//标题

    private ImageView ivTitle;


    /*************
     * 右侧
     */

    private ViewGroup ivRightRssParent; //rss入口parent

    private ImageView ivRightRss;//rss入口


    private ViewGroup tvRightParent;

    private TextView tvRight;//纯文字右按钮

    private TextView tvRightSearch;//纯文字搜索右按钮

    private ViewGroup tvRightSearchParent;

    private ViewGroup ivRightSearchParent;

    private ImageView ivRightSearch;//图片搜索右按钮

    private ViewGroup ivRightParent;

    private ImageView ivRight;//图片右按钮

    private TextView tvMsgCount;//消息数量

    private View ivRightRedPoint;//右上小红点


    private View topbarLine;
    /**
     * Last title width computed by adjustTitleWidth; it is kept only to skip a relayout when the
     * width has not changed.
     */
    private int width;
    private int mTitleWidth = 0;

    /**
     * The two-argument constructor passes a defStyle of 0 to the three-argument one, and the
     * one-argument constructor passes null attrs, so init runs exactly once on every path.
     */
    public ImageTopbar(Context mContext, AttributeSet attrs) {
        this(mContext, attrs, 0);
    }

    public ImageTopbar(Context context) {
        this(context, null);
    }

    public ImageTopbar(Context context, AttributeSet attrs,
                       int defStyle) {
        super(context, attrs, defStyle);
        mContext = context;
        init();
    }

    private void init() {
        // With a null parent the XML root's own layout params are dropped; the params passed to
        // addView make the root span this bar at its own height, which the bar wraps.
        mRootView = ((LayoutInflater) getContext().getSystemService(
                Context.LAYOUT_INFLATER_SERVICE)).inflate(
                R.layout.image_top_bar, null);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        addView(mRootView, params);

        statusBar = mRootView.findViewById(R.id.status_bar);
        leftLayout = (ViewGroup) mRootView.findViewById(R.id.left);
        ivLeftParent = (ViewGroup) mRootView.findViewById(R.id.iv_left_parent);
        ivLeft = (ImageView) mRootView.findViewById(R.id.iv_left);
        tvLeftBack = (TextView) mRootView.findViewById(R.id.tv_left_back);
        tvLeftImg = (ImageView) mRootView.findViewById(R.id.tv_left_img);
        tvLeftParent = (ViewGroup) mRootView.findViewById(R.id.tv_left_parent);

        tvLeft = (TextView) mRootView.findViewById(R.id.tv_left);
        ltTitle = (ViewGroup) mRootView.findViewById(R.id.lt_title);
        tvTitle = (TextView) mRootView.findViewById(R.id.tv_title);
        ivTitle = (ImageView) mRootView.findViewById(R.id.iv_title_icon);
        ivRightRssParent = (ViewGroup) mRootView.findViewById(R.id.iv_right_rss_parent);
        ivRightRss = (ImageView) mRootView.findViewById(R.id.iv_right_rss);

        tvRightParent = (ViewGroup) mRootView.findViewById(R.id.tv_right_parent);
        tvRight = (TextView) mRootView.findViewById(R.id.tv_right);
        tvRightSearchParent = (ViewGroup) mRootView.findViewById(R.id.tv_right_search_parent);

        tvRightSearch = (TextView) mRootView.findViewById(R.id.tv_right_search);
        ivRightSearchParent = (ViewGroup) mRootView.findViewById(R.id.iv_right_search_parent);
        ivRightSearch = (ImageView) mRootView.findViewById(R.id.iv_right_search);
        ivRightParent = (ViewGroup) mRootView.findViewById(R.id.iv_right_parent);
        ivRight = (ImageView) mRootView.findViewById(R.id.iv_right);
        tvMsgCount = (TextView) mRootView.findViewById(R.id.msg_count);
        ivRightRedPoint = mRootView.findViewById(R.id.top_bar_new_msg);
        topbarLine = mRootView.findViewById(R.id.topbar_line);

        // Being clickable, the bar consumes taps on its empty areas, so they do not fall through
        // to views behind it.
        setClickable(true);
    }

    public void setTitleVisible(boolean visible) {
        if (visible) {
            ltTitle.setVisibility(View.VISIBLE);
        } else {
            // GONE takes the title area out of layout entirely, unlike INVISIBLE.
            ltTitle.setVisibility(View.GONE);
        }
    }


    /**
     * Each flag controls one container, in the order left image, left text, right text, right
     * search image, right image; false makes that container GONE.
     */
    public void setTopBarItemVisible( boolean ivLeftVisible,boolean tvLeftVisible,boolean tvRightVisible,
                                     boolean ivRightSearchVisible,  boolean   ivRightVisibale) {
        int leftCount = 0;

        if (ivLeftVisible) {
            leftCount++;
            ivLeftParent.setVisibility(View.VISIBLE);
        } else {
            ivLeftParent.setVisibility(View.GONE);
        }

        if (tvLeftVisible) {
            leftCount++;
            tvLeftParent.setVisibility(View.VISIBLE);
        } else {
            tvLeftParent.setVisibility(View.GONE);
        }

        int rightCount = 0;

        if (tvRightVisible) {
            rightCount++;
            tvRightParent.setVisibility(View.VISIBLE);
        } else {
            tvRightParent.setVisibility(View.GONE);
        }

        if (ivRightSearchVisible) {
            rightCount++;
            ivRightSearchParent.setVisibility(View.VISIBLE);
        } else {
            ivRightSearchParent.setVisibility(View.GONE);
        }
        if (ivRightVisibale) {
            rightCount++;
            ivRightParent.setVisibility(View.VISIBLE);
        } else {
            ivRightParent.setVisibility(View.GONE);
        }

    }

    /**
     * The result has the same order as the parameters of setTopBarItemVisible, so it can be passed
     * back to restore a state; INVISIBLE counts as false, so a restore turns it into GONE.
     */
    public boolean[] getTopBarItemVisible() {
        boolean[] visibles = {
                 ivLeftParent.getVisibility() == View.VISIBLE,
                 tvLeftParent.getVisibility() == View.VISIBLE,
                 tvRightParent.getVisibility() == View.VISIBLE,
                 ivRightSearchParent.getVisibility() == View.VISIBLE,
                 ivRightParent.getVisibility() == View.VISIBLE
        };
        return visibles;
    }

    public ViewGroup getLeftLayout() {
        return leftLayout;
    }

    public View getmRootView() {
        return mRootView;
    }

    public ViewGroup getIvLeftParent() {
        return ivLeftParent;
    }

    public ImageView getIvLeft() {
        return ivLeft;
    }

    public TextView getTvLeftBack() {
        return tvLeftBack;
    }

    public ImageView getTvLeftImg() {
        return tvLeftImg;
    }

    public ViewGroup getTvLeftParent() {
        return tvLeftParent;
    }

    public TextView getTvLeft() {
        return tvLeft;
    }

    public TextView getTvTitle() {
        return tvTitle;
    }

    public ImageView getIvRightRss() {
        return ivRightRss;
    }

    /**
     * This setter and the other view setters below only replace the stored reference: the new view
     * is not added to the layout, and the inflated one stays on screen.
     */
    public void setIvRightRss(ImageView ivRightRss) {
        this.ivRightRss = ivRightRss;
    }

    public ViewGroup getIvRightRssParent() {
        return ivRightRssParent;
    }

    public void setIvRightRssParent(ViewGroup ivRightRssParent) {
        this.ivRightRssParent = ivRightRssParent;
    }

    public ViewGroup getTvRightParent() {
        return tvRightParent;
    }

    public TextView getTvRight() {
        return tvRight;
    }

    public ViewGroup getIvRightSearchParent() {
        return ivRightSearchParent;
    }

    public ImageView getIvRightSearch() {
        return ivRightSearch;
    }

    public ViewGroup getIvRightParent() {
        return ivRightParent;
    }

    public ImageView getIvRight() {
        return ivRight;
    }

    public TextView getTvMsgCount() {
        return tvMsgCount;
    }

    public TextView getTvRightSearch() {
        return tvRightSearch;
    }

    public void setTvRightSearch(TextView tvRightSearch) {
        this.tvRightSearch = tvRightSearch;
    }

    public ViewGroup getTvRightSearchParent() {
        return tvRightSearchParent;
    }

    public void setTvRightSearchParent(ViewGroup tvRightSearchParent) {
        this.tvRightSearchParent = tvRightSearchParent;
    }

    @Override
    public void setBackgroundColor(int color) {
        mRootView.setBackgroundColor(color);
    }

    public void setTitle(String title) {
        tvTitle.setText(title);
        // Recomputes the title width at once so the new text is laid out in the current space
        // before the next layout pass.
        adjustTitleWidth();
        mRootView.requestLayout();
    }

    public void setTvLeftText(String title) {
        tvLeft.setText(title);
    }

    public void setTvRightText(String title) {
        tvRight.setText(title);
    }

    public void setTopbarLineVisibility(int visiblity) {
        topbarLine.setVisibility(visiblity);
    }

    public ViewGroup getLtTitle() {
        return ltTitle;
    }

    public ImageView getIvTitle() {
        return ivTitle;
    }

    /**
     * 按钮设置INVISIBLE
     */
    public void setItemVisible(boolean isVisible) {
        // Containers that are GONE are left alone, so items hidden by setTopBarItemVisible stay
        // out of layout; the others switch between VISIBLE and INVISIBLE, which keeps their space
        // and leaves the title where it is.
        int type = isVisible ? View.VISIBLE : View.INVISIBLE;
        ViewGroup[] items = {ivLeftParent, tvLeftParent, tvRightParent, ivRightSearchParent,
                ivRightParent};
        for (ViewGroup item : items) {
            if (item.getVisibility() != View.GONE) {
                item.setVisibility(type);
            }
        }
    }


    /**
     * 展示状态栏
     */
    public void showStatusBar() {
        //设置状态栏高度
        ViewGroup.LayoutParams layoutParams = statusBar.getLayoutParams();
        // Gives the spacer the real status bar height so the bar's content sits just below it.
        layoutParams.height = UIUtils.getStatusBarHeight(this.getContext());
        statusBar.setLayoutParams(layoutParams); // 复设LayoutParams
        statusBar.setVisibility(View.VISIBLE);
        statusBar.requestLayout();

        // Needs this view to already have layout params, which means it has been added to a parent
        // or inflated with them; otherwise getLayoutParams returns null.
        ViewGroup.LayoutParams rootLayoutParams = this.getLayoutParams();
        // The total height is the status bar plus the 50dp bar from UIUtils.dip2px: with a 72px
        // status bar and a dip2px result of 150, the bar becomes 222px tall.
        rootLayoutParams.height = UIUtils.getStatusBarHeight(this.getContext()) + UIUtils.dip2px
                (this.getContext(), 50.0F);
        this.setLayoutParams(rootLayoutParams); // 复设LayoutParams
        this.requestLayout();
    }

    /**
     * 隐藏状态栏
     */
    public void dismissStatusBar() {

        ViewGroup.LayoutParams layoutParams = statusBar.getLayoutParams();
        // A zero height plus GONE removes the spacer's space, and the bar shrinks back to the bare
        // 50dp.
        layoutParams.height = 0;
        statusBar.setLayoutParams(layoutParams); // 复设LayoutParams
        statusBar.setVisibility(View.GONE);
        statusBar.requestLayout();
        ViewGroup.LayoutParams rootLayoutParams = this.getLayoutParams();
        rootLayoutParams.height = UIUtils.dip2px(this.getContext(), 50.0F);
        this.setLayoutParams(rootLayoutParams); // 复设LayoutParams
        this.requestLayout();
    }

    /**
     * 控制是否显示 返回标志 默认显示
     */
    public void showTvLeftBack(boolean show) {
        // A show request for a mark that is already visible is skipped; every other case sets
        // VISIBLE or GONE.
        if (tvLeftBack.getVisibility() != View.VISIBLE || !show) {
            tvLeftBack.setVisibility(show ? View.VISIBLE : View.GONE);
        }
    }

    public void showIvRightRedPoint() {
        this.ivRightRedPoint.setVisibility(View.VISIBLE);
    }

    public void dismissIvRightRedPoint() {
        this.ivRightRedPoint.setVisibility(View.GONE);
    }


    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        // adjustTitleWidth only requests another layout when the width changes, so calling it from
        // here does not loop.
        adjustTitleWidth();
    }

    /**
     * Gives the title a left margin equal to the wider side group and a width of the screen minus
     * twice that width, keeping it centred on the screen. With a 1080px screen, a 200px left group
     * and a 300px right group, the margin is 300 and the width is 480, so the title spans 300 to
     * 780 around the centre at 540.
     */
    private void adjustTitleWidth() {
        // These lookups cast to LinearLayout, so the left and right containers in the layout must
        // be LinearLayouts.
        LinearLayout llLeft = (LinearLayout) findViewById(R.id.left);
        LinearLayout llRight = (LinearLayout) findViewById(R.id.right);
        int width = Math.max(llLeft.getMeasuredWidth(), llRight.getMeasuredWidth());
        // The cast is to RelativeLayout's LayoutParams, so the title area must sit directly inside
        // a RelativeLayout in the inflated layout.
        LayoutParams ltLayoutParams = (LayoutParams) ltTitle.getLayoutParams();
        ltLayoutParams.leftMargin = width;
        // The screen width is used instead of this view's width, so the centring is correct only
        // when the bar spans the screen.
        int titleWidth = UIUtils.getScreenWidth(mContext) - width * 2;
        // If the side groups together are wider than the screen, the width is clamped to 0 and the
        // title is not shown.
        ltLayoutParams.width = titleWidth > 0 ? titleWidth : 0;
        if (this.width != titleWidth) {
            this.width = titleWidth;
            ltTitle.requestLayout();
        }
    }
}
