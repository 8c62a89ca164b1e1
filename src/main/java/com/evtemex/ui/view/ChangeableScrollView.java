package com.evtemex.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

/**
 * The Class ChangeableScrollView.
 */
public class ChangeableScrollView extends ScrollView {

    /**
     * The Constructor.
     * 
     * @param context the context
     * @param attrs the attrs
     */
    public ChangeableScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * The Constructor.
     * 
     * @param context the context
     */
    public ChangeableScrollView(Context context) {
        super(context);
    }
    
    /**
     * Only one listener is kept: setting a new one replaces the old, and null stops the callbacks.
     */
    private OnSizeChanged onSizeChanged;
    
    /**
     * A Callback that will be invoked when the size chang.
     */
    public interface OnSizeChanged {
        
        /**
         * Called when size chang.
         *
         * @param oldh the old height
         * @param h the new height
         */
        public void onSizeChanged(int oldh,int h);
    }
    
    /**
     * The method for register a Callback.
     *
     * @param onSizeChanged sets the on size changed
     */
    public void setOnSizeChangedListener(OnSizeChanged onSizeChanged) {
        this.onSizeChanged = onSizeChanged;
    }
    
    /*
     * (non-Javadoc)
     * @see android.widget.ScrollView#onSizeChanged(int, int, int, int)
     */
    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {

        // The callback runs after the ScrollView has taken the new size. The old height comes
        // first, then the new one, and widths are not passed on.
        super.onSizeChanged(w, h, oldw, oldh);
        if(onSizeChanged != null){
            onSizeChanged.onSizeChanged(oldh, h);
        }
    }
    
}
