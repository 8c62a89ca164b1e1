/*
 * A text cell whose alignment, bold state, text, size and colour come from cell properties.
 * postBindView reads an aspect ratio from the cell. onMeasure turns that ratio into a height
 * derived from the width unless the parent fixes the height exactly.
 */
package com.evtemex.views;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.Log;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tmall.wireless.tangram.structure.BaseCell;
import com.tmall.wireless.tangram.structure.CellRender;
import com.evtemex.R;

public class SimpleTxtView extends RelativeLayout {

    private static final String TAG = SimpleTxtView.class.getSimpleName();
    private static final String ALIGNMENT = "alignment";
    private static final String ALIGNMENT_CENTER = "center";
    private static final String ALIGNMENT_LEFT = "left";
    private static final String ALIGNMENT_RIGHT = "right";
    private static final String BOLD = "bold";
    private TextView textView;
    private static final String FONT_SIZE = "fontSize";
    private static final String COLS = "cols";
    /**
     * The ratio is width divided by height; NaN means no ratio, so measuring is normal.
     */
    private float ratio = Float.NaN;

    public SimpleTxtView(Context context) {
        super(context);
        init();
    }

    public SimpleTxtView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    public SimpleTxtView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }


    private void init() {
        Log.d(TAG, "initial");
        // Inflating into this view makes the title a direct RelativeLayout child, so its params
        // are RelativeLayout.LayoutParams, which setAlignment casts to.
        inflate(getContext(), R.layout.tangram_simple_txt_rl, this);
        textView = (TextView) findViewById(R.id.title);
    }

    @CellRender(key = ALIGNMENT)
    public void setAlignment(String alignment) {
        Log.d(TAG, "set alignment: " + alignment);
        LayoutParams rp = (LayoutParams) textView.getLayoutParams();
        // The comparison ignores case. Each branch clears the other two rules with 0 and sets its
        // own with -1 (RelativeLayout.TRUE), so switching alignment never leaves conflicting
        // rules. An unknown value returns without touching the layout.
        if (alignment.equalsIgnoreCase(ALIGNMENT_CENTER)) {
            rp.addRule(ALIGN_PARENT_LEFT, 0);
            rp.addRule(ALIGN_PARENT_RIGHT, 0);
            rp.addRule(CENTER_IN_PARENT, -1);
        } else if (alignment.equalsIgnoreCase(ALIGNMENT_LEFT)) {
            rp.addRule(CENTER_IN_PARENT, 0);
            rp.addRule(ALIGN_PARENT_RIGHT, 0);
            rp.addRule(ALIGN_PARENT_LEFT, -1);
        } else if (alignment.equalsIgnoreCase(ALIGNMENT_RIGHT)) {
            rp.addRule(CENTER_IN_PARENT, 0);
            rp.addRule(ALIGN_PARENT_LEFT, 0);
            rp.addRule(ALIGN_PARENT_RIGHT, -1);
        } else {
            return;
        }
        textView.setLayoutParams(rp);

    }

    @CellRender(key = BOLD)
    public void setBold(int bold) {
        Log.d(TAG, "set bold: " + bold);
        Paint paint = textView.getPaint();

        // Any non-zero value turns on fake bold on the text paint.
        if (bold != 0) {
            paint.setFakeBoldText(true);
        } else {
            paint.setFakeBoldText(false);
        }
    }

    @CellRender(key = "title")
    public void setTitle(String title) {
        Log.d(TAG, "set title: " + title);
        textView.setText(title);
    }

    @CellRender(key = FONT_SIZE)
    public void setFontSize(float sizeSp) {
        Log.d(TAG, "set font size: " + sizeSp);
        // The one-argument setTextSize interprets the value as sp.
        textView.setTextSize(sizeSp);
    }

    @CellRender(key = COLS)
    public void setCols(String textColor) {
        Log.d(TAG, "set text color: " + textColor);
        // The value must be a colour string Color.parseColor accepts, such as "#RRGGBB"; otherwise
        // it throws IllegalArgumentException.
        textView.setTextColor(Color.parseColor(textColor));
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (!Float.isNaN(ratio)) {
            int heightMode = MeasureSpec.getMode(heightMeasureSpec);
            int heightSize = MeasureSpec.getSize(heightMeasureSpec);
            // Example: a width of 300 and a ratio of 1.5 give 200, and under an AT_MOST limit of
            // 150 the result is 150. Adding 0.5f rounds to the nearest pixel.
            if (heightMode != MeasureSpec.EXACTLY) {
                int widthSize = MeasureSpec.getSize(widthMeasureSpec);

                int finalHeight;
                if (heightMode == MeasureSpec.AT_MOST) {
                    finalHeight = Math.min(heightSize, (int) ((float) widthSize / ratio + 0.5f));
                } else {
                    finalHeight = (int) ((float) widthSize / ratio + 0.5f);
                }

                // A result of zero or less leaves the parent's spec unchanged.
                if (finalHeight > 0) {
                    heightMeasureSpec = MeasureSpec.makeMeasureSpec(finalHeight, MeasureSpec.EXACTLY);
                }
            }
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @CellRender
    public void postBindView(BaseCell cell) {
        // The ratio is taken from cell.u when present and reset to NaN otherwise, so a value from
        // an earlier binding is not kept.
        if (cell.u != null) {
            ratio = cell.u.F;
        } else {
            ratio = Float.NaN;
        }
    }



}
