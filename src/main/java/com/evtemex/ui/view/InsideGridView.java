/*
 * Provides a GridView that measures to its full content height and watches touches itself. A press
 * that lands outside every cell notifies a listener. Move events are consumed before the grid sees
 * them, so the grid does not scroll or track drags.
 */
package com.evtemex.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.GridView;

public class InsideGridView extends GridView {


    public InsideGridView(Context context) {
        super(context);
    }

    public InsideGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public InsideGridView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

        // An AT_MOST height limit this large lets every row be measured, so the grid reports its
        // full content height to its parent.
        int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, expandSpec);
    }

    /**
     * 接触点击非按钮区域监听器
     */
    public interface OnTouchInvalidPositionListener {

        boolean onTouchInvalidPosition();
    }

    /***
     * 获取触摸事件
     */
    private OnTouchInvalidPositionListener mTouchInvalidPosListener;

    public void setOnTouchInvalidPositionListener(OnTouchInvalidPositionListener listener) {
        mTouchInvalidPosListener = listener;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {

        // pointToPosition returns -1 when the point is on no item, for example in spacing or in
        // empty space below the last cell.
        if (pointToPosition((int) ev.getX(), (int) ev.getY()) == -1) { //the event is not on the any childitem
            // Only a press fires the callback, so there is one call per gesture; the listener's
            // boolean result is ignored.
            if (ev.getAction() == MotionEvent.ACTION_DOWN && mTouchInvalidPosListener != null) {
                mTouchInvalidPosListener.onTouchInvalidPosition();
            }
        }

        if (ev.getAction() == MotionEvent.ACTION_MOVE) {
            // Returning without calling super means neither the grid nor its children receive move
            // events.
            return true; //so that ,if we move in this gridview, it won't go back ,and the ontouch will not be interrupted
        }

        return super.dispatchTouchEvent(ev);
    }
}
