/*
 * LinearLayout that reports touches to an optional callback and consumes them itself.
 */
package com.evtemex.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.LinearLayout;

public class CommondityLinearLayout extends LinearLayout {

    public CommondityLinearLayout(Context context) {
        super(context);
        
    }

    public CommondityLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        
    }

    public CommondityLinearLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        
    }
    
    public interface OnTouchInterface{
        public void onTouchEvent();
    }
    
    public OnTouchInterface onTouchInterface;
    
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if(onTouchInterface != null){
            onTouchInterface.onTouchEvent();
        }
        return true;
    }
}
