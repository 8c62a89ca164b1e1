package com.evtemex.others;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * ListView placed inside a scrolling page: the owner sets its size in pixels through width and
 * height (0 keeps the size the layout gives), so the page does the scrolling.
 */
public class MyListView extends ListView {
    public int width;
    public int height;

    public MyListView(Context context) {
        super(context);
    }

    public MyListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (width > 0 || height > 0) {
            setMeasuredDimension(width > 0 ? width : getMeasuredWidth(),
                    height > 0 ? height : getMeasuredHeight());
        }
    }
}
