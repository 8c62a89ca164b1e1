/*
 * Top navigation bar that inflates nav_top_bar into itself and keeps references to its parts, so
 * callers can reach them through getters. Callers set texts and show or hide the left, right,
 * search and title areas. On every layout pass, and after setTitle, the title's left margin and
 * width are set from the wider of the left and right areas, which keeps the title centred on the
 * screen. showStatusBar and dismissStatusBar resize both the status bar spacer and the bar's own
 * height (50 dp, plus the status bar height when it is shown).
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

public class NavTopBar extends RelativeLayout {
    private ViewGroup leftLayout;
    private ViewGroup ivLeftParent;
    private TextView ivLeft;
    private ImageView ivLeft1;
    private TextView tvLeftBack;
    private ViewGroup tvLeftParent;
    private TextView tvLeft;
    private ViewGroup ltTitle;
    private TextView tvTitle;
    private ViewGroup tvRightParent;
    private TextView tvRight;
    private ViewGroup ivRightSearchParent;
    private TextView ivRightSearch;
    private ImageView ivRightSearch1;
    private ViewGroup ivRightParent;
    private TextView ivRight;
    private ImageView ivRight1;
    private TextView tvRightSearchCount;
    private TextView tvRightCount;
    private View mRootView;
    private View statusBar;
    private Context mContext;
    private View topbarLine;
    private ImageView tvLeftImg;

    public NavTopBar(Context context) {
        this(context, null);
    }

    public NavTopBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Both shorter constructors lead here, so init builds the child views before any setter or
     * getter can be called.
     */
    public NavTopBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.mContext = context;
        init();
    }

    private void init() {
        LayoutInflater inflater = (LayoutInflater) getContext()
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflated without a parent, then added across this bar at its own height.
        mRootView = inflater.inflate(R.layout.nav_top_bar, null);
        android.widget.LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        addView(mRootView, layoutParams);

        statusBar = mRootView.findViewById(R.id.status_bar);
        leftLayout = (ViewGroup) mRootView.findViewById(R.id.left);
        ivLeftParent = (ViewGroup) mRootView.findViewById(R.id.iv_left_parent);
        ivLeft = (TextView) mRootView.findViewById(R.id.iv_left);
        ivLeft1 = (ImageView) mRootView.findViewById(R.id.iv_left1);

        tvLeftBack = (TextView) mRootView.findViewById(R.id.tv_left_back);

        tvLeftParent = (ViewGroup) mRootView.findViewById(R.id.tv_left_parent);
        tvLeft = (TextView) mRootView.findViewById(R.id.tv_left);
        
        ltTitle = (ViewGroup) mRootView.findViewById(R.id.lt_title);
        tvTitle = (TextView) mRootView.findViewById(R.id.tv_title);

        tvRightParent = (ViewGroup) mRootView
                .findViewById(R.id.tv_right_parent);
        tvRight = (TextView) mRootView.findViewById(R.id.tv_right);
        ivRightSearchParent = (ViewGroup) mRootView
                .findViewById(R.id.iv_right_search_parent);
        ivRightSearch = (TextView) mRootView.findViewById(R.id.iv_right_search);
        ivRightSearch1 = (ImageView) mRootView.findViewById(R.id.iv_right_search1);
        ivRightParent = (ViewGroup) mRootView.findViewById(R.id.iv_right_parent);
        ivRight = (TextView) mRootView.findViewById(R.id.iv_right);
        ivRight1 = (ImageView) mRootView.findViewById(R.id.iv_right1);
        tvRightSearchCount = (TextView) mRootView.findViewById(R.id.msg_count);
        tvRightCount = (TextView) mRootView.findViewById(R.id.right_msg_count);
        topbarLine = mRootView.findViewById(R.id.topbar_line);
        // A clickable view consumes the touches it receives, so taps on empty parts of the bar do
        // not pass to views beneath it.
        setClickable(true);
    }

    /**
     * 设置标题是否可见
     * */
    public void setTitleVisible(boolean isVisible) {
        // GONE removes the title from layout entirely, instead of keeping its space.
        if (isVisible) {
            ltTitle.setVisibility(View.VISIBLE);
        } else {
            ltTitle.setVisibility(View.GONE);
        }
    }

    /**
     * 设置顶部栏按钮的显示和隐藏，依次顺序左侧图标，左侧文字，右侧文字，右侧搜索图标，右侧图标
     * */
    public void setTopBarItemVisible(boolean ivLeft1, boolean tvLeft1,
            boolean tvRight, boolean ivRightSearch1, boolean ivRight1) {
        int i = 0;
        // Each flag drives the container of one item. False makes it GONE, so it leaves the
        // layout. The parameter order matches the indices returned by getTopBarItemVisible.
        if (ivLeft1) {
            i++;
            ivLeftParent.setVisibility(View.VISIBLE);
        } else {
            ivLeftParent.setVisibility(View.GONE);
        }
        if (tvLeft1) {
            i++;
            tvLeftParent.setVisibility(View.VISIBLE);
        } else {
            tvLeftParent.setVisibility(View.GONE);
        }

        if (tvRight) {
            i++;
            tvRightParent.setVisibility(View.VISIBLE);
        } else {
            tvRightParent.setVisibility(View.GONE);
        }

        if (ivRightSearch1) {
            i++;
            ivRightSearchParent.setVisibility(View.VISIBLE);
        } else {
            ivRightSearchParent.setVisibility(View.GONE);
        }

        if (ivRight1) {
            i++;
            ivRightParent.setVisibility(View.VISIBLE);
        } else {
            ivRightParent.setVisibility(View.GONE);
        }
    }

    /**
     * Returns flags in the same order as the parameters of setTopBarItemVisible, so a saved result
     * can be passed straight back. Only VISIBLE counts as true: after setItemVisible(false), shown
     * items report false.
     */
    public boolean[] getTopBarItemVisible() {
        boolean[] flag = new boolean[5];
        flag[0] = ivLeftParent.getVisibility() == View.VISIBLE;
        flag[1] = tvLeftParent.getVisibility() == View.VISIBLE;
        flag[2] = tvRightParent.getVisibility() == View.VISIBLE;
        flag[3] = ivRightSearchParent.getVisibility() == View.VISIBLE;
        flag[4] = ivRightParent.getVisibility() == View.VISIBLE;
		return flag;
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

    public TextView getIvLeft() {
        return ivLeft;
    }

    public ImageView getIvLeft1() {
        return ivLeft1;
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

    /**
     * Paints the inflated root rather than this layout, so the colour fills the area where the
     * bar's content is drawn.
     */
    @Override
    public void setBackgroundColor(int colorStr) {
        mRootView.setBackgroundColor(colorStr);

    }

    public TextView getTvRightSearchCount() {
        return tvRightSearchCount;
    }

    public TextView getTvRightCount() {
        return tvRightCount;
    }

    public void setTitle(String title) {
        tvTitle.setText(title);
        // Uses the side widths from the last measure pass, so a change in side width is picked up
        // on the next onLayout.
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

    public void setItemVisible(boolean isVisible) {
        // INVISIBLE keeps each item's space, so the title does not shift. Items that are GONE are
        // skipped, so anything hidden by setTopBarItemVisible stays hidden when items are shown
        // again.
        int visibility = isVisible ? View.VISIBLE : View.INVISIBLE;
        ViewGroup[] groups = new ViewGroup[] { ivLeftParent, tvLeftParent,
                tvRightParent, ivRightSearchParent, ivRightParent };
        for (ViewGroup group : groups) {
            if (group.getVisibility() != View.GONE) {
                group.setVisibility(visibility);
            }
        }
    }

    public void showStatusBar() {
        // Expects the bar to already have layout params from its parent. The spacer takes the
        // status bar height, and the bar grows to that height plus 50 dp.
        ViewGroup.LayoutParams params = statusBar.getLayoutParams();
        params.height = UIUtils.getStatusBarHeight(getContext());
        statusBar.setLayoutParams(params);
        statusBar.setVisibility(View.VISIBLE);
        statusBar.requestLayout();

        params = this.getLayoutParams();
        params.height = UIUtils.getStatusBarHeight(getContext())
                + UIUtils.dip2px(getContext(), 50);
        this.setLayoutParams(params);
        this.requestLayout();
    }

    public void dismissStatusBar() {
        ViewGroup.LayoutParams params = statusBar.getLayoutParams();
        // Both the spacer's height and its visibility are cleared, and the bar returns to exactly
        // 50 dp.
        params.height = 0;
        statusBar.setLayoutParams(params);
        statusBar.setVisibility(View.GONE);
        statusBar.requestLayout();

        params = this.getLayoutParams();
        params.height = UIUtils.dip2px(getContext(),
                50);
        this.setLayoutParams(params);
        this.requestLayout();
    }
    
    public void showTvLeftBack(boolean show) {
    	// Showing an item that is already visible returns early. Every other case sets VISIBLE or
    	// GONE directly.
    	if (tvLeftBack.getVisibility() == View.VISIBLE && show) {
    		return;
    	}
    	tvLeftBack.setVisibility(show ? View.VISIBLE : View.GONE);
    }


	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		// Side widths are known only after measuring, so the title is re-fitted after the base
		// class has laid out the children.
		super.onLayout(changed, l, t, r, b);
		adjustTitleWidth();
	}

	/**
	 * Last title width applied. It is used so ltTitle requests layout only on a change; a request
	 * on every onLayout would keep scheduling new layout passes.
	 */
	private int width = 0;
	private void adjustTitleWidth() {
		LinearLayout left = (LinearLayout) findViewById(R.id.left);
		LinearLayout right = (LinearLayout) findViewById(R.id.right);
		// The wider side sets the margin on both sides. Example: left 120 px, right 80 px, screen
		// 1080 px gives a margin of 120 and a width of 1080 − 240 = 840.
		int topbarMargin = Math.max(left.getMeasuredWidth(), right.getMeasuredWidth());
		RelativeLayout.LayoutParams titleLp = (RelativeLayout.LayoutParams) ltTitle.getLayoutParams();
		titleLp.leftMargin = topbarMargin;
		// Centred against the screen width, not this bar's width. If twice the margin exceeds the
		// screen, the width is clamped to 0.
		int w =  UIUtils.getScreenWidth(mContext) - topbarMargin*2;
		titleLp.width = w > 0 ? w : 0;
		// The margin and the width come from the same value, so an unchanged width also means an
		// unchanged margin and no new layout is needed.
		if (width != w) {
			width = w;
			ltTitle.requestLayout();
		}
	}
}
