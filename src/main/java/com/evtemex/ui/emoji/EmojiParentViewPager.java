/*
 * A ViewPager that lets a nested ViewPager keep a horizontal drag, except at its edges. A drag
 * past the child's last page or before its first page falls through to this pager.
 */
package com.evtemex.ui.emoji;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

public class EmojiParentViewPager extends ViewPager{

    public EmojiParentViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected boolean canScroll(View v, boolean checkV, int dx, int x, int y) {
        // This pager itself and views that are not pagers use the default check.
        if(v==this||!(v instanceof ViewPager)){
         return super.canScroll(v, checkV, dx, x, y);   
        }
        ViewPager childViewPager=(ViewPager) v;
        // A child pager without an adapter keeps the drag.
        if(childViewPager.getAdapter()==null){
            return true;
        }
        int childPageIndex=childViewPager.getCurrentItem();
        if(childPageIndex==childViewPager.getAdapter().getCount()-1&&dx<0){
            return false;
        }
        if(childPageIndex==0&&dx>0){
            return false;
        }
        return true;
    }
}
