/*
 * A TextView that draws its text with an icon font from assets. The font is loaded once into a
 * static field and shared by every instance. A failed load is swallowed and the view keeps its
 * default typeface. A text color of 0, which is fully transparent, is replaced with black.
 */
package com.evtemex.view;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

import com.evtemex.R;

public class IconFontTextView extends TextView {
    public static Typeface iconfontTypeface;
    private static final String FONT_URL = "fonts/iconfont.ttf";

    public IconFontTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initTypeface();
    }

    public IconFontTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initTypeface();
    }

    public IconFontTextView(Context context) {
        super(context);
        initTypeface();
    }

    private void initTypeface(){
        // Until a load succeeds, each new instance tries to load the font again.
        if (iconfontTypeface == null) {
            try {
                iconfontTypeface = Typeface.createFromAsset(this.getContext().getAssets(),
                        FONT_URL);
            } catch (Throwable ex) {
            }
        }

        if (iconfontTypeface != null) {
            this.setTypeface(iconfontTypeface);
        }

        if (this.getCurrentTextColor()==0){
            this.setTextColor(this.getResources().getColor(R.color.black));
        }
    }
}
