/*
 * Provides a ListView that measures its height as if unbounded, so every row is measured and the
 * list takes its full content height instead of scrolling inside its parent.
 */
package com.evtemex.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * 嵌在ScrollView中的ListView
 * 当有许多个listview的ScrollView满屏滚动的时候, 由于ScrollView嵌套LinearLayout包裹ListView, 而ListViw默认的MeasureSpec是UNSPECIFED,无法确定listview的高度, 最后导致的结果只是默认显示具体的一个item.
 * 所以即使是放在ScrollView中的listview, 也得重写listview的onmeasrue方法
 */
public class InnerListView extends ListView {

    public InnerListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Integer.MAX_VALUE >> 2,如果不设置成为 >> 2 会报错.所有参与按位操作的数必须最高2位为0
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The width spec is passed through unchanged; only the height limit is replaced, so any
        // height limit from the parent is ignored.
        int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2,
                MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, expandSpec);
    }

}
