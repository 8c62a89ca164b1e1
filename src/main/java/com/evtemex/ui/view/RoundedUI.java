package com.evtemex.ui.view;

import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * Draws a view clipped to a rectangle with rounded corners of roundSize pixels. The view hands
 * its draw here and this calls back {@link RoundedView#drawSuper} inside the clip.
 */
class RoundedUI {

    /**
     * A view whose drawing RoundedUI clips.
     */
    interface RoundedView {

        void setRoundSize(int size);

        /**
         * Draws the view as its own superclass would.
         */
        void drawSuper(Canvas canvas);

        RoundedUI getRoundedUI();
    }

    private final View view;
    private final RoundedView roundedView;
    private final Path clipPath = new Path();
    private final RectF bounds = new RectF();
    private int roundSize;

    /**
     * @param attrs - the view's XML attributes, may be null; the corner size starts at 0 and is
     *            set with {@link #setRoundSize}.
     */
    <V extends View & RoundedView> RoundedUI(V view, AttributeSet attrs) {
        this.view = view;
        this.roundedView = view;
    }

    public void setRoundSize(int size) {
        roundSize = size;
        view.invalidate();
    }

    public void draw(Canvas canvas) {
        if (roundSize <= 0) {
            roundedView.drawSuper(canvas);
            return;
        }
        int save = canvas.save();
        bounds.set(0, 0, view.getWidth(), view.getHeight());
        clipPath.reset();
        clipPath.addRoundRect(bounds, roundSize, roundSize, Path.Direction.CW);
        canvas.clipPath(clipPath);
        roundedView.drawSuper(canvas);
        canvas.restoreToCount(save);
    }

}
