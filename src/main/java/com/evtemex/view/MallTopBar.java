/*
 * A top navigation bar that inflates a layout with a left group, a title, right-side buttons, a
 * search strip, a status bar spacer and a bottom line, and hands each part out through getters so
 * callers can set text, icons and handlers. setTopBarItemVisible shows the five button containers
 * or sets them to GONE, and getTopBarItemVisible reads them back in the same order. setItemVisible
 * switches only the containers that are not GONE between VISIBLE and INVISIBLE, so slots that were
 * turned off stay off. After every layout pass and every setTitle, the title container gets both
 * side margins set to the wider side group, which keeps the title centred on the screen.
 * showStatusBar and dismissStatusBar add the status bar height to a 50dp bar or remove it again.
 */
package com.evtemex.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evtemex.R;
import com.evtemex.utils.UIUtils;

/*
 *description::卖场顶部栏
 */
public class MallTopBar extends RelativeLayout {


    /*
     *顶部导航栏
     */
    private ViewGroup ivLeftParent, tvLeftParent, tvRightParent, ivRightSearchParent, ivRightParent, ltTitle;
    private TextView tvTitle;
    private TextView ivLeft;
    private TextView tvLeftBack;
    private TextView tvLeft;
    private TextView tvRight;
    private TextView ivRightSearch;
    private TextView tvRightSearchCount;
    private TextView ivRight;
    private TextView searchHint;
    private TextView searchIcon;

    /**
     * Root of the inflated layout. Every child view is looked up under it, and setBackgroundColor
     * paints this root instead of the bar itself.
     */
    private View mRootView;
    // 左侧容器
    private ViewGroup leftLayout;
    // 搜索条布局
    private ViewGroup searchLayout;


    // 上一次的lt_title大小
    private int width;

    private View topbarLine;

    /**
     * Used by adjustTitleWidth to read the screen width.
     */
    private Context mContext;


    /*
     *顶部
     */
    private View statusBar;


    /**
     * All three constructors chain into the three-argument one, so init runs once whichever one
     * the inflater or caller uses.
     */
    public MallTopBar(Context context) {
        this(context, null);
    }

    public MallTopBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MallTopBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mContext = context;
        init();
    }

    private void init() {
        // The layout is inflated with a null parent, so the XML root's own layout parameters are
        // dropped and the parameters built below are the ones used.
        mRootView = ((LayoutInflater) getContext().getSystemService(
                Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.mall_top_bar,
                null);


        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        addView(mRootView, lp);

        statusBar=mRootView.findViewById(R.id.status_bar);

        leftLayout = (ViewGroup) mRootView.findViewById(R.id.left);
        ivLeftParent = (ViewGroup) mRootView.findViewById(R.id.iv_left_parent);
        ivLeft = (TextView) mRootView.findViewById(R.id.iv_left);
        tvLeftBack = (TextView) mRootView.findViewById(R.id.tv_left_back);

        tvLeftParent = (ViewGroup) mRootView.findViewById(R.id.tv_left_parent);
        tvLeft = (TextView) mRootView.findViewById(R.id.tv_left);

        ltTitle = (ViewGroup) mRootView.findViewById(R.id.lt_title);
        tvTitle = (TextView) mRootView.findViewById(R.id.tv_title);

        tvRightParent = (ViewGroup) mRootView.findViewById(R.id.tv_right_parent);
        tvRight = (TextView) mRootView.findViewById(R.id.tv_right);

        ivRightSearchParent = (ViewGroup) mRootView.findViewById(R.id.iv_right_search_parent);
        ivRightSearch = (TextView) mRootView.findViewById(R.id.iv_right_search);
        tvRightSearchCount = (TextView) mRootView.findViewById(R.id.msg_count);

        ivRightParent = (ViewGroup) mRootView.findViewById(R.id.iv_right_parent);
        ivRight = (TextView) mRootView.findViewById(R.id.iv_right);

        topbarLine = mRootView.findViewById(R.id.topbar_line);
        searchLayout = (ViewGroup) mRootView.findViewById(R.id.lt_search);
        searchIcon = (TextView) mRootView.findViewById(R.id.search_icon);
        searchHint = (TextView) mRootView.findViewById(R.id.search_hint);
        // A clickable view consumes the touches it receives, so taps on empty parts of the bar do
        // not fall through to the views beneath it.
        this.setClickable(true);
    }

    /*
     *根据传入的布尔变量 决定是否显示标题栏的相应按钮
     */
    public void setTopBarItemVisible(boolean ivLeft, boolean tvLeft,
                                     boolean tvRight, boolean ivRightSearch,
                                     boolean ivRight) {
        int leftWt = 0;
        int rightWt = 0;
        // Hidden containers are set to GONE rather than INVISIBLE, so they take no room and the
        // side group gets narrower. The next layout pass then recalculates the title margins.
        if (ivLeft) {
            ivLeftParent.setVisibility(View.VISIBLE);
            leftWt++;
        } else {
            ivLeftParent.setVisibility(View.GONE);
        }
        if (tvLeft) {
            leftWt++;
            tvLeftParent.setVisibility(View.VISIBLE);
        } else {
            tvLeftParent.setVisibility(View.GONE);
        }
        if (tvRight) {
            rightWt++;
            tvRightParent.setVisibility(View.VISIBLE);
        } else {
            tvRightParent.setVisibility(View.GONE);
        }
        if (ivRightSearch) {
            rightWt++;
            ivRightSearchParent.setVisibility(View.VISIBLE);
        } else {
            ivRightSearchParent.setVisibility(View.GONE);
        }
        if (ivRight) {
            rightWt++;
            ivRightParent.setVisibility(View.VISIBLE);
        } else {
            ivRightParent.setVisibility(View.GONE);
        }
    }

    /**
     * 返回顶部按钮状态
     *
     * @return boolean[5]
     * ivLeft,tvLeft,tvRight,ivRightSearch,ivRight
     */
    public boolean[] getTopBarItemVisible() {
        // The order matches the parameters of setTopBarItemVisible, so a saved array can be passed
        // back element by element to restore the buttons.
        boolean[] flags = new boolean[5];
        flags[0] = View.VISIBLE == ivLeftParent.getVisibility();
        flags[1] = View.VISIBLE == tvLeftParent.getVisibility();
        flags[2] = View.VISIBLE == tvRightParent.getVisibility();
        flags[3] = View.VISIBLE == ivRightSearchParent.getVisibility();
        flags[4] = View.VISIBLE == ivRightParent.getVisibility();
        return flags;
    }


    public View getmRootView() {
        return mRootView;
    }

    public ViewGroup getIvLeftParent() {
        return ivLeftParent;
    }

    public ViewGroup getLeftLayout() {
        return leftLayout;
    }

    public TextView getIvLeft() {
        return ivLeft;
    }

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

    public ViewGroup getIvRightParent() {
        return ivRightParent;
    }

    public TextView getIvRight() {
        return ivRight;
    }

    public TextView getTvRightSearchCount() {
        return tvRightSearchCount;
    }

    @Override
    public void setBackgroundColor(int color) {
        mRootView.setBackgroundColor(color);
    }

    public void setTitle(final String title) {
        tvTitle.setText(title);
        // Uses the side widths measured in the last layout pass. The onLayout override runs the
        // same calculation again once the new text has been laid out.
        adjustTitleWidth();
    }

    public void setTvLeftText(String text) {
        tvLeft.setText(text);
    }

    public void setTvRightText(String text) {
        tvRight.setText(text);
    }

    public void setTopbarLineVisibility(int visibility) {
        topbarLine.setVisibility(visibility);
    }

    public ViewGroup getLtTitle() {
        return ltTitle;
    }

    public ViewGroup getSearchLayout() {
        return searchLayout;
    }

    public TextView getSearchIcon() {
        return searchIcon;
    }

    public TextView getSearchHint() {
        return searchHint;
    }

    /**
     * INVISIBLE keeps each container's width, so hiding the items does not move the title. For
     * example, with ivLeft VISIBLE and tvLeft GONE, passing false makes ivLeft INVISIBLE and
     * leaves tvLeft GONE, and passing true later brings back only ivLeft.
     */
    public void setItemVisible(boolean flag) {
        int visibility = flag ? View.VISIBLE : View.INVISIBLE;
        ViewGroup[] itemList = new ViewGroup[]{ivLeftParent, tvLeftParent,
                tvRightParent, ivRightSearchParent, ivRightParent};
        for (ViewGroup item : itemList) {
            if (View.GONE != item.getVisibility()) {
                item.setVisibility(visibility);
            }
        }
    }

    /**
     * This bar must already have layout params, since its height is read and changed here. The
     * total height is the status bar view height plus UIUtils.dip2px(context, 50.0f).
     */
    public void showStatusBar() {
        ViewGroup.LayoutParams params=statusBar.getLayoutParams();
        // The spacer gets exactly the height returned by UIUtils.getStatusBarHeight, the same
        // amount that is added to the bar's height below.
        params.height= UIUtils.getStatusBarHeight(getContext());
        statusBar.setLayoutParams(params);
        statusBar.setVisibility(VISIBLE);
        statusBar.requestLayout();

        params=getLayoutParams();
        params.height = UIUtils.getStatusBarHeight(getContext())+ UIUtils.dip2px(getContext(),50.0f);
        setLayoutParams(params);
        requestLayout();
    }

    /**
     * Reverts showStatusBar: the status bar view collapses to zero and the bar keeps only the
     * UIUtils.dip2px(context, 50.0f) height.
     */
    public void dismissStatusBar() {
        ViewGroup.LayoutParams params=statusBar.getLayoutParams();
        params.height=0;
        statusBar.setLayoutParams(params);
        // The spacer is set to height zero as well as GONE, so it takes no space, and
        // showStatusBar must set both values back.
        statusBar.setVisibility(GONE);
        statusBar.requestLayout();

        params=getLayoutParams();
        params.height = UIUtils.dip2px(getContext(),50.0f);
        setLayoutParams(params);
        requestLayout();
    }

    public void showTvLeftBack(boolean flag) {
        // Asking to show a back label that is already visible returns early. Any other call writes
        // VISIBLE or GONE directly.
        if (View.VISIBLE == tvLeftBack.getVisibility() && flag) {
            return;
        }
        tvLeftBack.setVisibility(flag ? View.VISIBLE : View.GONE);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // Runs after super.onLayout so the left and right groups already have their measured
        // widths for this pass.
        super.onLayout(changed, l, t, r, b);
        adjustTitleWidth();
    }

    /**
     * Uses the wider side as both margins so the title stays centred. Example: left 120, right 80
     * and UIUtils.getScreenWidth returning 1080 give a margin of 120 and a width of 1080 - 2*120 = 840. A
     * negative result is clamped to 0.
     */
    private void adjustTitleWidth() {
        // Both side groups are looked up by id on every call and cast to LinearLayout, so the
        // layout must keep them as LinearLayouts or this cast throws.
        LinearLayout leftLayout = (LinearLayout) findViewById(R.id.left);
        int leftLayoutWidth = leftLayout.getMeasuredWidth();
        LinearLayout rightLayout = (LinearLayout) findViewById(R.id.right);
        int rightLayoutWidth = rightLayout.getMeasuredWidth();
        int sideGap = 0;
        if (leftLayoutWidth > rightLayoutWidth) {
            sideGap = leftLayoutWidth;
        } else {
            sideGap = rightLayoutWidth;
        }
        /*
         *设置下间距
         */
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) ltTitle.getLayoutParams();
        lp.leftMargin = sideGap;
        // Uses the screen width, not this bar's width, so the centring assumes the bar spans the
        // whole screen.
        int tw = UIUtils.getScreenWidth(mContext) - sideGap * 2;
        lp.width = tw > 0 ? tw : 0;
        // tw depends only on sideGap and the screen width, so an unchanged tw means the margin is
        // unchanged too. A new layout is requested only on a real change, which keeps onLayout
        // from triggering itself again and again. The stored value is the unclamped tw, so it can
        // be negative.
        if (this.width != tw) {
            this.width = tw;
            ltTitle.requestLayout();
        }
    }


}
