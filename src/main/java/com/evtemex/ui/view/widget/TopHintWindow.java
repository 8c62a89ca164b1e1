/*
 * Full-screen popup that shows caller-supplied views centred on an almost opaque white layer. It
 * closes on a tap, on the back key or on a mouse back press. The constructor builds the container
 * and its dismiss listeners, then sizes the popup to the whole screen and makes it focusable.
 * addDetailView puts content into that container and showWindow displays it. Every dismiss path
 * goes through hideWindow.
 */
package com.evtemex.ui.view.widget;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.evtemex.R;
import com.evtemex.utils.LogUtil;

public class TopHintWindow extends PopupWindow {
    private static final String TAG = "TopHintWindow";

    private View windowRoot;
    private LinearLayout windowContainer;
    private View windowView;

    private int screenWid;
    private int screenHei;

    private Context mContext;

    public TopHintWindow(final Context pContext) {
        super(pContext);
        mContext = pContext;

        initBaseView();
        initShowSurface();
    }

    private void initBaseView() {
        /*
         * Get the screen size.
         */
        WindowManager wm = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
        screenWid = wm.getDefaultDisplay().getWidth();
        screenHei = wm.getDefaultDisplay().getHeight();

        LogUtil.logInfo(TAG, "The screen size, Width:" + screenWid + " Height:" + screenHei);

        windowContainer = new LinearLayout(mContext);
        windowContainer.setOrientation(LinearLayout.VERTICAL);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        windowContainer.setLayoutParams(layoutParams);
        windowContainer.setGravity(Gravity.CENTER);
        // Alpha F8 keeps the layer nearly opaque while a trace of the screen below still shows
        // through.
        windowContainer.setBackgroundColor(0xF8FFFFFF);

        windowRoot = windowContainer;
        setContentView(windowRoot);

        // A tap anywhere on the layer dismisses the window, including taps on child views that do
        // not handle clicks themselves.
        windowRoot.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                LogUtil.logInfo(TAG, "On window root clicked");
                TopHintWindow.this.hideWindow();
            }

        });

        windowRoot.setOnKeyListener(new View.OnKeyListener() {

            @Override
            public boolean onKey(final View v, final int keyCode, final KeyEvent event) {
                LogUtil.logInfo(TAG, "On Key Event");
                // Only the release of back dismisses the window, while returning true consumes
                // every key this listener sees, back or not.
                if (event.getAction() == KeyEvent.ACTION_UP && keyCode == KeyEvent.KEYCODE_BACK) {
                    LogUtil.logInfo(TAG, "Back key is up");

                    TopHintWindow.this.hideWindow();
                }

                return true;
            }
        });

        windowRoot.setOnGenericMotionListener(new View.OnGenericMotionListener() {

            @Override
            public boolean onGenericMotion(final View v, final MotionEvent event) {
                int buttonState = event.getButtonState();
                int action = event.getAction();
                // A mouse secondary or back button reported during a hover move is treated as a
                // back press.
                if ((buttonState == MotionEvent.BUTTON_SECONDARY || buttonState == MotionEvent.BUTTON_BACK) && action == MotionEvent.ACTION_HOVER_MOVE) {
                    LogUtil.logInfo(TAG, "Mouse back button released");
                    TopHintWindow.this.hideWindow();
                }
                return true;
            }
        });
    }

    private void initShowSurface() {
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);

        // 显示的时候，选中
        setBackgroundDrawable(new ColorDrawable(mContext.getResources().getColor(R.color.transparent)));
        // Focusable so that the popup receives key input such as the back key handled above.
        setFocusable(true);
    }

    /**
     * Each call appends another view to the vertical container; windowView only remembers the
     * latest one.
     */
    public void addDetailView(final View pView) {
        windowView = pView;

        windowContainer.addView(windowView);
    }

    public void showWindow() {
        LogUtil.logInfo(TAG, "Will show detail view");
        View anchor = windowRoot;
        // An activity's decor view gives showAtLocation a window token; otherwise the popup's own
        // root is used as the anchor.
        if (mContext instanceof Activity) {
            anchor = ((Activity) mContext).getWindow().getDecorView();
        }
        // Bottom-centre gravity with zero offsets; because the popup matches the parent in both
        // directions, it covers the display.
        showAtLocation(anchor, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
        update();
    }

    public void hideWindow() {
        LogUtil.logInfo(TAG, "Will hide detail view");
        dismiss();
    }
}
