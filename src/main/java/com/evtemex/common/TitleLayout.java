/*
 * Wraps a title-bar view, inflating one when none is supplied, then looks up its left, title,
 * right and second-right text views and its bottom divider by id, and tags the root view with this
 * wrapper. Clicks on the three buttons are routed back to the owning activity's title-bar
 * callbacks. The remaining methods set the title text, button labels, icons, visibility and
 * enabled state. Most of them check the looked-up view for null first, but the two-line title and
 * the bottom line setter do not.
 */
package com.evtemex.common;

import android.text.SpannableString;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.evtemex.BaseActivity;
import com.evtemex.R;
import com.evtemex.tools.StringUtil;
import com.evtemex.tools.span.SpanUtil;

/**
 * 头部导航栏
 */
public class TitleLayout implements View.OnClickListener {
    /**
     * Either passed in or inflated in initUI; after init it carries this object as its tag, so
     * code that holds only the view can get back to the wrapper.
     */
    private View rootView = null;
    private TextView leftTv = null;
    private TextView contentTv = null;
    private TextView rightTv = null;
    private TextView secRightTv = null;
    private View bottomLine = null;
    private BaseActivity baseActivity = null;

    /**
     * @param baseActivity 所在Activity
     * @param rootView     view布局
     */
    public TitleLayout(BaseActivity baseActivity, View rootView) {
        this.baseActivity = baseActivity;
        this.rootView = rootView;
        // initUI has to run after both fields are assigned, because inflating uses baseActivity
        // and every lookup uses rootView.
        initUI();
    }

    public TitleLayout(BaseActivity baseActivity) {
        // Passing null makes initUI inflate the layout itself, and the caller then has to add
        // getRootView() to a view hierarchy for the bar to show.
        this(baseActivity, null);
    }

    private void initUI() {
        if (rootView == null) {
            // Inflated with a null parent, so the view is not attached anywhere, and the XML
            // root's layout params are not applied until it is added.
            rootView = LayoutInflater.from(baseActivity).inflate(R.layout.app_titlelayout, null);
        }
        leftTv = (TextView) rootView.findViewById(R.id.titlelayout_leftiv);
        contentTv = (TextView) rootView.findViewById(R.id.titlelayout_content);
        rightTv = (TextView) rootView.findViewById(R.id.titlelayout_righttv);
        secRightTv = (TextView) rootView.findViewById(R.id.titlelayout_secrighttv);
        bottomLine = rootView.findViewById(R.id.titlelayout_bottomline);

        // Listeners are attached only when all three buttons are found; a layout missing any one
        // of them leaves all three without click handling.
        if (leftTv != null && rightTv != null && secRightTv != null) {
            leftTv.setOnClickListener(this);
            rightTv.setOnClickListener(this);
            secRightTv.setOnClickListener(this);
        }

        rootView.setTag(this);
    }

    public View getRootView() {
        return rootView;
    }

    public void setTitle(int titleRes) {
        String title = baseActivity.getString(titleRes);
        setTitle(title);
    }

    /**
     * -1 marks both sizes as not yet chosen; the first two-line setTitle call fills them, and
     * later calls reuse them.
     */
    private int majorTitleTextSize = -1;
    private int subTitleTextSize = -1;

    public void setTitle(String majorTitle, String subTitle) {
        majorTitle = StringUtil.nullToEmpty(majorTitle);
        // Null parts become empty strings, so a null subtitle still leaves the newline and an
        // empty second line.
        String title = majorTitle + "\n" + StringUtil.nullToEmpty(subTitle);

        SpannableString sp = new SpannableString(title);

        if (majorTitleTextSize == -1) {
            majorTitleTextSize = 20;
            // 20 * 0.6666667 is 13.33, which truncates to 13, so the subtitle is drawn at 13
            // against 20 for the major title.
            subTitleTextSize = (int) (majorTitleTextSize * 0.6666667f);
        }
        SpanUtil.setTextSize(sp, 0, majorTitle.length(), majorTitleTextSize);
        // The second span starts at the newline, so the newline takes the subtitle size; for
        // "Home\nCart", 0–4 gets 20 and 4–9 gets 13.
        SpanUtil.setTextSize(sp, majorTitle.length(), title.length(), subTitleTextSize);

        // Multi-line mode is needed, or the newline would not break the title onto a second line.
        contentTv.setSingleLine(false);
        contentTv.setText(sp);

    }

    public TextView getTitleTv() {
        return contentTv;
    }

    public void setTitle(String title) {
        if (contentTv != null) {
            contentTv.setText(StringUtil.nullToEmpty(title));
        }
    }

    /**
     * Sets the resource as the button's background, not as a left compound drawable the way
     * setRightBtn does, and also reveals the button.
     */
    public void setLeftBtnRes(int leftBtnRes) {
        if (leftTv != null) {
            leftTv.setBackgroundResource(leftBtnRes);
            leftTv.setVisibility(View.VISIBLE);
        }
    }

    /**
     * This and setRightBtnVisibility hide with GONE, which frees the space, while visiableBtns and
     * the bottom line setter use INVISIBLE, which keeps it, so the title position can differ
     * between them.
     */
    public void setLeftBtnVisibility(boolean visibility) {
        if (leftTv != null) {
            leftTv.setVisibility(visibility ? View.VISIBLE : View.GONE);
        }
    }

    public void setRightBtnVisibility(boolean visibility) {
        if (rightTv != null) {
            rightTv.setVisibility(visibility ? View.VISIBLE : View.GONE);
        }
    }

    public void setBtnVisibility(TextView targetBtn, boolean visibility) {
        if (targetBtn != null) {
            targetBtn.setVisibility(visibility ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * Function:设置底部分割线的可见性
     */
    public void setBottomLineVisiable(boolean isVisiable) {
        if (isVisiable) {
            bottomLine.setVisibility(View.VISIBLE);
        } else {
            bottomLine.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Function:设置次级右按钮的可见度<br/>
     *
     * @param isShow
     */
    public void visiableSecReightBtn(boolean isShow) {
        setBtnVisibility(secRightTv, isShow);
    }

    public void visiableBtns(boolean showLeftBtn, boolean showRightBtn) {
        // Both views must exist or neither changes; the same holds in enableBtns.
        if (leftTv != null && rightTv != null) {
            if (showLeftBtn) {
                leftTv.setVisibility(View.VISIBLE);
            } else {
                leftTv.setVisibility(View.INVISIBLE);
            }

            if (showRightBtn) {
                rightTv.setVisibility(View.VISIBLE);
            } else {
                rightTv.setVisibility(View.INVISIBLE);
            }
        }
    }

    public void visiableBtns(boolean showLeftBtn, boolean showRightBtn, boolean showSecRightBtn) {
        visiableBtns(showLeftBtn, showRightBtn);
        visiableSecReightBtn(showSecRightBtn);
    }

    public void setRightBtn(String btnName, int bgRes) {
        setBtnInfo(rightTv, btnName, bgRes);
    }

    public void setSecRightBtn(String btnName, int bgRes) {
        setBtnInfo(secRightTv, btnName, bgRes);
    }

    public void enableBtns(boolean enableLeftBtn, boolean enableRightBtn) {
        if (leftTv != null && rightTv != null) {
            leftTv.setEnabled(enableLeftBtn);
            rightTv.setEnabled(enableRightBtn);
        }
    }

    public TextView getRightBtnTv() {
        return rightTv;
    }

    public TextView getSecRightBtnTv() {
        return secRightTv;
    }

    public TextView getLeftBtnIv() {
        return leftTv;
    }

    /**
     * Matches the clicked view by identity against the three stored views; the right buttons pass
     * themselves so the activity can read or change them.
     */
    @Override
    public void onClick(View v) {
        if (v == leftTv) {
            baseActivity.onClickTitleBarLeftBtn();
        } else if (v == rightTv) {
            baseActivity.onClickTitleBarRightBtn(rightTv);
        } else if (v == secRightTv) {
            baseActivity.onClickTitleBarSecRightBtn(secRightTv);
        }
    }

    /**
     * Always reveals the button. A bgRes of -1 means no icon, and the button gets a white
     * background; any other value puts that drawable to the left of the text, and a background set
     * earlier is left as it was.
     */
    private void setBtnInfo(TextView targetTv, String btnName, int bgRes) {
        if (targetTv != null) {
            targetTv.setVisibility(View.VISIBLE);
            targetTv.setText(StringUtil.nullToEmpty(btnName));
            if (bgRes != -1) {
                targetTv.setCompoundDrawablesWithIntrinsicBounds(baseActivity.getResources().getDrawable(bgRes), null, null, null);
            } else {
                targetTv.setBackgroundColor(baseActivity.getResources().getColor(R.color.white));
            }
        }
    }
}
