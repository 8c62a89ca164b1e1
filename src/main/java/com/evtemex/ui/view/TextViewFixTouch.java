/*
 * A TextView that swallows its click while the public linkHit flag is true. Each touch event first
 * clears the flag and then goes to TextView's handling, so only a true value set during or after
 * that handling survives to the performClick that follows.
 */
package com.evtemex.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.TextView;

public class TextViewFixTouch extends TextView {
    public boolean linkHit;

	public TextViewFixTouch(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public TextViewFixTouch(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public TextViewFixTouch(Context context) {
		super(context);
	}
    @Override
    public boolean performClick() {
        // Returning true reports the click as handled without running the click listeners.
        if (this.linkHit) {
            return true;
        } 
        else {     
        	return super.performClick();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Reset before the superclass sees the event, so a flag left over from an earlier gesture
        // cannot block this one.
        this.linkHit = false;
        return super.onTouchEvent(event);
    }
}
