/*
 * Infers whether the soft keyboard opened or closed from changes to this ScrollView's own height
 * and reports each change to a listener. The first size change, from zero, records the starting
 * height. Later changes with an unchanged width and a height shift larger than a fifth of that
 * starting height are reported: a shrink as open, a growth as closed. Reports are posted 50 ms
 * later through a Handler created in the constructor.
 */
package com.evtemex.ui.view;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.Display;
import android.view.WindowManager;
import android.widget.ScrollView;

/**
 * 将Activity的contentView换成InputMethodScrollView，就可以监听输入法的弹出和关闭了
 */
public class InputMethodScrollView extends ScrollView {

    private static final String sTAG = "InputMethodRelativeLayout";

    private int initHeight = 0;
    private int initOneFifthHeight = 0; // 初始高度的1/5
    private int heightMeasureSpec, widthMeasureSpec;
    private int displayWidth, displayHeight;

    private Handler mHandler;

    public InputMethodScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);

        // The context must be an Activity; any other context causes a ClassCastException here.
        WindowManager windowManager = ((Activity) context).getWindowManager();
        Display defaultDisplay = windowManager.getDefaultDisplay();
        displayWidth = defaultDisplay.getWidth();
        displayHeight = defaultDisplay.getHeight();

        // A Handler made with no arguments is tied to the looper of the thread that builds the
        // view, normally the main thread.
        mHandler = new Handler();
    }

    public InputMethodScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mHandler = new Handler();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        this.widthMeasureSpec = widthMeasureSpec;
        this.heightMeasureSpec = heightMeasureSpec;
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }


    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

        // Old sizes of zero mark the first layout, so the starting height is recorded only once.
        if (oldw == 0 && oldh == 0) { //初始化时的高
            initHeight = h;
            initOneFifthHeight = initHeight * 1 / 5;
        }
        int offset = Math.abs(h - oldh);

        if (onInputMethodChangedListener != null) {    //此方法有可能在initHeight还未初始化之前就已经被调用
            // A width change, such as a rotation, is ignored, and so is the first sizing.
            if (w == oldw && oldw != 0 && oldh != 0) { //只处理竖屏的情况
                // With a starting height of 1500 the limit is 300: going from 1500 to 900 (a shift
                // of 600) is reported, and going from 1500 to 1400 (a shift of 100) is not.
                if (offset <= initOneFifthHeight) {    //软键盘状态的改变，其高度差必须大于初始高度的 1/5
                    return;
                }

                // Growth past the limit is reported as the keyboard closing, and shrinking past it
                // as the keyboard opening.
                if (h >= oldh) { //横竖屏切换，输入法出现和收缩也会引起此方法被调用
                    notifyChangeListener(false);
                } else {
                    if (offset <= initOneFifthHeight) {
                        notifyChangeListener(false);
                    } else {
                        notifyChangeListener(true);
                    }
                }
            }
        }
    }


    private void notifyChangeListener(final boolean open) {
        if (onInputMethodChangedListener != null) {
            // The listener field is read when the runnable runs, not when it is posted, so a
            // listener swapped within the 50 ms receives the call.
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    onInputMethodChangedListener.onInputMethodChanged(open);
                }
            }, 50);
        }
    }

    protected OnInputMethodChangedListener onInputMethodChangedListener;

    public void setOnInputMethodChangedListener(OnInputMethodChangedListener onInputMethodChangedListener) {
        this.onInputMethodChangedListener = onInputMethodChangedListener;
    }

    public interface OnInputMethodChangedListener {

        /**
         * ifOpen is true when the height shrank past the limit and false when it grew.
         */
        void onInputMethodChanged(boolean ifOpen);
    }
}
