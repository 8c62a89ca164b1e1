/*
 * Popup that shows page-navigation entries in a four-column grid and reports the user's choice
 * through PNDialogCallback. The constructor lets the base popup inflate its layout, then initUI
 * binds the views and listeners. Only after that does refreshStyle apply the background and
 * adapter, since it needs those views. Tapping an entry reports its position and tapping the
 * expand area reports -2; every path then closes the popup without the exit animation.
 */
package com.evtemex.template.popwindow;

import android.animation.Animator;
import android.app.Activity;
import android.content.res.Resources;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.DecelerateInterpolator;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemChildClickListener;
import com.evtemex.MyApplication;
import com.evtemex.R;
import com.evtemex.template.adapter.PageNavigationAdapter;
import com.evtemex.template.interfaces.IDataPageNavigation;
import com.evtemex.template.interfaces.IDataPageNavigationItem;
import com.evtemex.template.utils.ColorUtils;
import com.evtemex.template.view.MeasuredGridLayoutManager;
import com.evtemex.tools.CListUtil;

import java.util.List;

import razerdp.basepopup.BasePopupWindow;

public class DialogPopupPV extends BasePopupWindow implements View.OnClickListener {


    private LinearLayout layout_bg;
    private RelativeLayout layout_expand;
    private RecyclerView rv_show;
    private PageNavigationAdapter mAdapter;
    private static final int column = 4;
    private RelativeLayout click_to_dismiss;
    private PNDialogCallback mParentPNCallback;
    /**
     * Starts as white and is replaced only when the data supplies a defined colour.
     */
    private int bgColor = Color.WHITE;

    public DialogPopupPV(Activity context, IDataPageNavigation data) {
        super(context);
        initUI();
        refreshStyle(data);
    }


    private void initUI() {
        View v = findViewById(R.id.v_status_bar);
        if (v != null) {
            // The spacer is sized to the status bar height plus 30 px; for example, a 72 px status
            // bar gives 102 px. When the height lookup fails, the spacer keeps its layout height.
            int height = 0;
            int statusBarheight = getStatusBarHeight();
            if (statusBarheight > 0) {
                //判断获取是状态栏高度
                height += statusBarheight;
            }
            if (height > 0) {
                height += 30;
                LinearLayout.LayoutParams imgParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, height);
                v.setLayoutParams(imgParams);
            }
        }

        layout_expand = (RelativeLayout) findViewById(R.id.layout_expand);
        rv_show = (RecyclerView) findViewById(R.id.rv_show);
        click_to_dismiss = (RelativeLayout) findViewById(R.id.click_to_dismiss);
        layout_bg = (LinearLayout) findViewById(R.id.layout_animation);
        rv_show.setLayoutManager(new MeasuredGridLayoutManager(getContext(), column));
        // Reports the adapter position before closing. With no callback set, the popup still
        // closes.
        rv_show.addOnItemTouchListener(new OnItemChildClickListener() {

            @Override
            public void SimpleOnItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                if (mParentPNCallback != null) {
                    mParentPNCallback.callBack(position);
                }
                dismissWithOutAnima();
            }
        });

        setViewClickListener(this, layout_expand, click_to_dismiss);
        setPopupWindowFullScreen(false);
    }

    /**
     * Looks up the platform status_bar_height dimension by name. Returns -1 when no such id exists
     * or the lookup throws NotFoundException.
     */
    private int getStatusBarHeight() {
        try {
            int resourceId = MyApplication.instance().getResources().getIdentifier("status_bar_height", "dimen", "android");
            if (resourceId > 0) {
                return MyApplication.instance().getResources().getDimensionPixelSize(resourceId);
            }
        } catch (Resources.NotFoundException e) {
            e.printStackTrace();
        }

        return -1;
    }


    @Override
    protected Animation initShowAnimation() {
        // A 100 ms fade from transparent to opaque; fill-after keeps the view opaque once the fade
        // ends.
        AnimationSet set = new AnimationSet(true);
        set.setInterpolator(new DecelerateInterpolator());

        Animation defaultAnimation = new AlphaAnimation(0f, 1f);
        defaultAnimation.setDuration(100);
        defaultAnimation.setInterpolator(new AccelerateInterpolator());
        defaultAnimation.setFillEnabled(true);
        defaultAnimation.setFillAfter(true);

        set.addAnimation(defaultAnimation);

        return set;
    }

    @Override
    public Animator initShowAnimator() {
        // Returns null so this class supplies no Animator for showing, only the Animation above.
        return null;
    }


    @Override
    public void showPopupWindow(View v) {
        // The anchor view is ignored: the pivot is set and the popup is shown without an anchor.
        setRelativePivot(3);
        super.showPopupWindow();
    }

    @Override
    public void showPopupWindow() {
        super.showPopupWindow();
    }

    @Override
    public View getClickToDismissView() {
        return getPopupWindowView();
    }

    @Override
    public View onCreatePopupView() {
        return createPopupById(R.layout.dlayout_pagenavigation_popwin);
    }

    @Override
    public View initAnimaView() {
        return findViewById(R.id.layout_animation);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.layout_expand:
                // -2 tells the expand area apart from item positions, which are 0 or more.
                if (mParentPNCallback != null) {
                    mParentPNCallback.callBack(-2);
                }
                // 继续执行，同样关闭弹窗
            case R.id.click_to_dismiss:
                dismissWithOutAnima();
                break;
            default:
                break;
        }
    }

    public void setCallBack(PNDialogCallback callBack) {
        this.mParentPNCallback = callBack;
    }


    public void refreshStyle(IDataPageNavigation data) {
        // When the parsed colour equals the sentinel below, bgColor and the background keep their
        // previous values.
        int defBgColor = ColorUtils.getColorIntValue(data.getBgColor());
        // 1234567 表示未定义的颜色
        if (1234567 != defBgColor) {
            bgColor = defBgColor;
            layout_bg.setBackgroundColor(bgColor);
        }

        // The adapter is created once, on the first call with a non-empty list; until then, calls
        // with an empty list leave the grid without an adapter. Later calls reuse the adapter,
        // restyle it and replace its data, even with an empty list.
        if (mAdapter == null && CListUtil.isNotEmpty(data.getList())) {
            mAdapter = new PageNavigationAdapter(data);
            rv_show.setAdapter(mAdapter);
        } else if (mAdapter != null) {
            mAdapter.refreshStyle(data);
            mAdapter.setNewData(data.getList());
            mAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Unlike refreshStyle, this does nothing before an adapter exists or when CListUtil reports
     * the list empty, so it cannot clear the grid.
     */
    public void refresh(List<IDataPageNavigationItem> list) {
        if (mAdapter != null && CListUtil.isNotEmpty(list)) {
            mAdapter.setNewData(list);
            mAdapter.notifyDataSetChanged();
        }
    }

    /**
     * index is the tapped item position, or -2 for the expand area.
     */
    public interface PNDialogCallback {
        void callBack(int index);
    }
}
