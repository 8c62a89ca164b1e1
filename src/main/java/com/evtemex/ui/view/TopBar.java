/*
 * Builds a title bar by inflating the top_bar layout into itself and holding references to its
 * left group, centred title, right group, message-count labels, divider and status-bar spacer,
 * which callers reach through getters or change through the setters here. Visibility setters
 * decide which left and right items take up space, and after every layout pass and every setTitle,
 * adjustTitleWidth reads the measured widths of the two side groups and resizes the title
 * container so it stays centred. showStatusBar and dismissStatusBar change both the spacer's
 * height and this view's own height, so they need this view to already have layout params.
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

public class TopBar extends RelativeLayout {
    /**
     * Kept for the screen-width lookup in adjustTitleWidth.
     */
    private Context mContext;

    /**
     * Both shorter constructors chain down to the three-argument one, so init runs exactly once
     * whichever is used.
     */
    public TopBar(Context context) {
        this(context, null);

    }

    public TopBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TopBar(Context context, AttributeSet attrs,
                  int defStyle) {
        super(context, attrs, defStyle);
        mContext = context;
        init();

    }

    /**
     * Root of the inflated top_bar layout; background color changes are applied to this view, not
     * to the bar itself.
     */
    private View mRootView;

    /**
     * left item
     */
    private ViewGroup leftLayout;
    //iv_left
    private ViewGroup ivLeftParent;
    private TextView ivLeft;
    private ImageView ivLeft1;
    // tv_left
    private ViewGroup tvLeftParent;
    private TextView tvLeftBack;
    private TextView tvLeft;
    /**
     * 居中
     */
    private ViewGroup ltTitle;
    private TextView tvTitle;
    /**
     * right item
     */
    private ViewGroup rightLayout;

    /**
     * tv_right
     */
    private ViewGroup tvRightParent;
    private TextView tvRight;
    /**
     * iv_right
     */
    // iv_right_search
    private ViewGroup ivRightSearchParent;
    private TextView ivRightSearch;
    private ImageView ivRightSearch1;

    // tv_right_search_count
    private TextView tvRightSearchCount;
    private TextView tvRightCount;
    private ImageView tvLeftImg;
    //iv_right
    private ViewGroup ivRightParent;
    private TextView ivRight;
    // iv_right1
    private ImageView ivRight1;

    /**
     * Spacer at the top of the layout whose height is set by showStatusBar and dismissStatusBar.
     */
    private View statusBar;

    private void init() {
        LayoutInflater inflater = (LayoutInflater) getContext()
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflated with a null parent, so addView supplies the params: the root fills the bar's
        // width and keeps its own height (status bar plus the row), which the bar wraps.
        mRootView = inflater.inflate(R.layout.top_bar, null);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        addView(mRootView, params);

        statusBar = mRootView.findViewById(R.id.status_bar);
        leftLayout = (ViewGroup) mRootView.findViewById(R.id.left);
        //iv_left
        ivLeftParent = (ViewGroup) mRootView.findViewById(R.id.iv_left_parent);
        ivLeft = (TextView) mRootView.findViewById(R.id.iv_left);
        ivLeft1 = (ImageView) mRootView.findViewById(R.id.iv_left1);
        // tv_left
        tvLeftBack = (TextView) mRootView.findViewById(R.id.tv_left_back);
        tvLeftParent = (ViewGroup) mRootView.findViewById(R.id.tv_left_parent);
        tvLeft = (TextView) mRootView.findViewById(R.id.tv_left);
        /**
         * 居中
         */
        ltTitle = (ViewGroup) mRootView.findViewById(R.id.lt_title);
        tvTitle = (TextView) mRootView.findViewById(R.id.tv_title);
        /**
         * right item
         */
        rightLayout = (ViewGroup) mRootView.findViewById(R.id.right);

        /**
         * tv_right
         */
        tvRightParent = (ViewGroup) mRootView.findViewById(R.id.tv_right_parent);
        tvRight = (TextView) mRootView.findViewById(R.id.tv_right);
        /**
         * iv_right
         */
        // iv_right_search
        ivRightSearchParent = (ViewGroup) mRootView.findViewById(R.id.iv_right_search_parent);
        ivRightSearch = (TextView) mRootView.findViewById(R.id.iv_right_search);
        ivRightSearch1 = (ImageView) mRootView
                .findViewById(R.id.iv_right_search1);
        //iv_right
        ivRightParent = (ViewGroup) mRootView.findViewById(R.id.iv_right_parent);
        ivRight = (TextView) mRootView.findViewById(R.id.iv_right);
        // iv_right1
        ivRight1 = (ImageView) mRootView.findViewById(R.id.iv_right1);

        // tv_right_search_count
        tvRightSearchCount = (TextView) mRootView.findViewById(R.id.msg_count);
        tvRightCount = (TextView) mRootView.findViewById(R.id.right_msg_count);

        topbarLine = mRootView.findViewById(R.id.topbar_line);
        // Being clickable makes the bar consume touches that land on it, so they do not reach
        // views lying underneath.
        setClickable(true);
    }

    /**
     * 设置title是否可见
     *
     * @param visible
     */
    public void setTitleVisible(boolean visible) {
        // GONE removes the title container from layout, not just from sight.
        if (visible) {
            ltTitle.setVisibility(View.VISIBLE);
        } else {
            ltTitle.setVisibility(View.GONE);
        }

    }

    /**
     * 设置标题栏 内容显示
     *
     * @param ivLeftVisible     左侧ivLeftParent
     * @param tvLeftVisible     左侧tvLeft
     * @param tvRightVisible    右侧tvRightParent
     * @param ivRightSearchVisible  右侧ivRightSearchParent
     * @param ivRightVisible        右侧ivRight
     */
    public void setTopBarItemVisible(boolean ivLeftVisible, boolean tvLeftVisible, boolean tvRightVisible, boolean ivRightSearchVisible, boolean ivRightVisible) {
        int leftTotal = 0;
        if (ivLeftVisible) {
            leftTotal++;
            ivLeftParent.setVisibility(View.VISIBLE);
        } else {
            ivLeftParent.setVisibility(View.GONE);
        }
        if (tvLeftVisible) {
            leftTotal++;
            tvLeftParent.setVisibility(View.VISIBLE);
        } else {
            tvLeftParent.setVisibility(View.GONE);
        }
        int rightTotal = 0;
        if (tvRightVisible) {
            rightTotal++;
            tvRightParent.setVisibility(View.VISIBLE);
        } else {
            tvRightParent.setVisibility(View.GONE);
        }
        if (ivRightSearchVisible) {
            rightTotal++;
            ivRightSearchParent.setVisibility(View.VISIBLE);
        } else {
            ivRightSearchParent.setVisibility(View.GONE);
        }
        if (ivRightVisible) {
            rightTotal++;
            ivRightParent.setVisibility(View.VISIBLE);
        } else {
            ivRightParent.setVisibility(View.GONE);
        }

    }

    public boolean[] getTopBarItemVisible() {
        // Order matches the parameters of setTopBarItemVisible, so the array can be kept and its
        // values passed back to restore the same items.
        return new boolean[]{ivLeftParent.getVisibility() == View.VISIBLE,
                tvLeftParent.getVisibility() == View.VISIBLE,
                tvRightParent.getVisibility() == View.VISIBLE,
                ivRightSearchParent.getVisibility() == View.VISIBLE,
                ivRightParent.getVisibility() == View.VISIBLE};

    }

    public ViewGroup getLeftLayout() {
        return leftLayout;
    }

    public ViewGroup getRightLayout() {
        return rightLayout;
    }

    public View getmRootView() {
        return mRootView;
    }

    //iv_left
    public ViewGroup getIvLeftParent() {
        return ivLeftParent;
    }

    public TextView getIvLeft() {
        return ivLeft;
    }

    public ImageView getIvLeft1() {
        return ivLeft1;
    }

    //tv_left
    public TextView getTvLeftBack() {
        return tvLeftBack;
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

    public ViewGroup getTvRightParent() {
        return tvRightParent;
    }

    public TextView getTvRight() {
        return tvRight;
    }

    public ViewGroup getIvRightSearchParent() {
        return ivRightSearchParent;
    }

    public TextView getIvRightSearch() {
        return ivRightSearch;
    }

    public ImageView getIvRightSearch1() {
        return ivRightSearch1;
    }

    public ViewGroup getIvRightParent() {
        return ivRightParent;
    }

    public TextView getIvRight() {
        return ivRight;
    }

    public ImageView getIvRight1() {
        return ivRight1;
    }

    @Override
    public void setBackgroundColor(int color) {
        // Overridden so the color lands on the inflated root, which covers the status-bar spacer
        // and the row together.
        mRootView.setBackgroundColor(color);
    }

    /**
     * 消息数标签
     */
    public TextView getTvRightSearchCount() {
        return tvRightSearchCount;
    }

    public TextView getTvRightCount(){
        return tvRightCount;
    }
    /**
     * 设置标题文本
     *
     * @param title
     */
    public void setTitle(String title) {
        // The title container is resized right away from the side groups' last measured widths,
        // not only on the next layout pass.
        tvTitle.setText(title);
        adjustTitleWidth();
    }

    public void setTvLeftText(String text) {
        tvLeft.setText(text);
    }

    public void setTvRightText(String text) {
        tvRight.setText(text);
    }

    // 底部分割线
    private View topbarLine = null;

    /**
     * @param visibility 控制是否可见
     */
    public void setTopbarLineVisibility(int visibility) {
        // Takes a View visibility constant: VISIBLE, INVISIBLE or GONE.
        topbarLine.setVisibility(visibility);
    }

    public ViewGroup getLtTitle() {

        return ltTitle;

    }

    public void setItemVisible(boolean show) {
        // Same five item parents and same order as setTopBarItemVisible.
        ViewGroup[] viewGroups = {ivLeftParent, tvLeftParent, tvRightParent, ivRightSearchParent, ivRightParent};
        for (ViewGroup viewGroup : viewGroups) {
            // Items already GONE are left alone; the rest switch between VISIBLE and INVISIBLE,
            // which keeps their space so the side widths and the title position do not change.
            if (viewGroup.getVisibility() != View.GONE)
                viewGroup.setVisibility(show ? View.VISIBLE : View.INVISIBLE);

        }
    }

    public void showStatusBar() {
        // The spacer takes the status bar's height, and the bar grows by the same amount: with a
        // 72 px status bar and a 150 px row from dip2px(50f), the bar becomes 222 px.
        ViewGroup.LayoutParams layoutParams = statusBar.getLayoutParams();
        layoutParams.height = UIUtils.getStatusBarHeight(getContext());
        statusBar.setLayoutParams(layoutParams);
        statusBar.setVisibility(VISIBLE);
        statusBar.requestLayout();

        // getLayoutParams is null until the bar is attached to a parent, so this must be called
        // after it has been added.
        ViewGroup.LayoutParams layoutParams1 = getLayoutParams();
        layoutParams1.height = UIUtils.getStatusBarHeight(getContext()) + UIUtils.dip2px(getContext(), 50f);
        setLayoutParams(layoutParams1);
        requestLayout();
    }

    public void dismissStatusBar() {
        ViewGroup.LayoutParams layoutParams = statusBar.getLayoutParams();
        // Zero height together with GONE makes sure the spacer takes no space even if its params
        // are read before the visibility change takes effect.
        layoutParams.height = 0;
        statusBar.setLayoutParams(layoutParams);
        statusBar.setVisibility(GONE);
        statusBar.requestLayout();

        ViewGroup.LayoutParams layoutParams1 = getLayoutParams();
        // The bar shrinks back to just the row height, which is the same value showStatusBar adds
        // to the status bar height.
        layoutParams1.height = UIUtils.dip2px(getContext(), 50f);
        setLayoutParams(layoutParams1);
        requestLayout();
    }

    public void showTvLeftBack(boolean show) {
        // Skips the call when the view is already visible and show is true; in every other case
        // the visibility is set.
        if (tvLeftBack.getVisibility() == View.VISIBLE && show) {
            return;
        }
        tvLeftBack.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        // Runs after each layout pass so the title follows changes in the side groups' widths.
        adjustTitleWidth();
    }

    // Keeps the title centred by reserving the wider side's width on both sides
    private void adjustTitleWidth() {
        LinearLayout leftView = (LinearLayout) findViewById(R.id.left);
        LinearLayout rightView = (LinearLayout) findViewById(R.id.right);
        // Example: left 120 px, right 80 px, screen 1080 px gives a leftMargin of 120 and a width
        // of 1080 - 240 = 840; with sides of 600 px the width would be negative and is clamped to
        // 0. Before the first measure both widths are 0, so the title gets the full screen width.
        int fw = Math.max(leftView.getMeasuredWidth(), rightView.getMeasuredWidth());
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) ltTitle.getLayoutParams();
        layoutParams.leftMargin = fw;
        // The screen width is used, not this view's width, so the title is centred only when the
        // bar is as wide as the screen.
        fw = UIUtils.getScreenWidth(mContext) - fw * 2;
        layoutParams.width = fw > 0 ? fw : 0;
        // The title container is re-laid out only when the width changes; this stops onLayout and
        // requestLayout from calling each other in an endless loop.
        if (width != fw) {
            width = fw;
            ltTitle.requestLayout();
        }
    }

    /**
     * Last width given to the title container, compared on each call to decide whether a new
     * layout is needed.
     */
    private int width;
}
