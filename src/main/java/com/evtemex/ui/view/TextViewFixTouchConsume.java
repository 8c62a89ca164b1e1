/*
 * The same click-swallowing rule as TextViewFixTouch, built on FastCopyTextView instead of
 * TextView. performClick is skipped while the public linkHit flag is true, and every touch event
 * clears that flag before the superclass handles it, so only a set made during or after that
 * handling blocks the click.
 */
package com.evtemex.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class TextViewFixTouchConsume extends FastCopyTextView {
	 public boolean linkHit;

		public TextViewFixTouchConsume(Context context, AttributeSet attrs, int defStyle) {
			super(context, attrs, defStyle);
		}

		public TextViewFixTouchConsume(Context context, AttributeSet attrs) {
			super(context, attrs);
		}

		public TextViewFixTouchConsume(Context context) {
			super(context);
		}
	    @Override
	    public boolean performClick() {
	        // True means the click counts as consumed and no click listener runs.
	        if (this.linkHit) {
	            return true;
	        } 
	        else {     
	        	return super.performClick();
	        }
	    }

	    @Override
	    public boolean onTouchEvent(MotionEvent event) {
	        // Cleared first so each new event starts unblocked.
	        this.linkHit = false;
	        return super.onTouchEvent(event);
	    }
}
