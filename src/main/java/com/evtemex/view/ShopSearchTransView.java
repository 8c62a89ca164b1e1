/*
 * A plain View that writes an error-level log line tagged "..." for each touch event it receives
 * and otherwise handles touches exactly as View does; ShopSearchTopLayer sizes it as the spacer
 * above the shop list.
 */
package com.evtemex.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

public class ShopSearchTransView extends View {

	public ShopSearchTransView(Context context) {
		super(context);
	}

	public ShopSearchTransView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public ShopSearchTransView(Context context, AttributeSet attrs,
			int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}

	@Override  
    public boolean onTouchEvent(MotionEvent event) {
		Log.e("...", "Trans View Touched");
        return super.onTouchEvent(event);
    }

}
