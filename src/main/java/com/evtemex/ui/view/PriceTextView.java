/*
 * Draws one line of price text with its own Paint, optionally with a horizontal line through the
 * middle. Measurement and drawing share state: onMeasure stores the measured width and height, and
 * measureHeight caches the font ascent. onDraw reads all three to place the baseline and the line,
 * so drawing depends on a measure pass having run first. Setters that change the text or its size
 * request a new layout and a redraw, while the color setter only redraws.
 */
package com.evtemex.ui.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.evtemex.R;

@SuppressLint("ResourceAsColor")
public class PriceTextView extends View {
	/**
	 * Default text until setText or the labelText attribute replaces it; it also decides the
	 * measured width before any text is given.
	 */
	private String mText = "¥9999";
	/**
	 * Font ascent, negative by Android's convention; written only in measureHeight and read in
	 * onDraw.
	 */
	private int mAscent;
	private Paint mTextPaint;
	private int width = 0;
	private int height = 0;
	private boolean isLine = false;

	public PriceTextView(Context context) {
		super(context);
		initLabelView();
	}

	public PriceTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initLabelView();
		TypedArray a = context.obtainStyledAttributes(attrs,
				R.styleable.LabelView);
		CharSequence s = a.getString(R.styleable.LabelView_labelText);
		if (s != null)
			setText(s.toString());

		setTextColor(getResources().getColor(R.color.old_price_color));

		// Read as whole pixels; a missing or zero value keeps the density-scaled default from
		// initLabelView.
		int textSize = a.getDimensionPixelOffset(R.styleable.LabelView_labelTextSize, 0);
		if (textSize > 0)
			setTextSize(textSize);

		a.recycle();
	}

	private final void initLabelView() {
		mTextPaint = new Paint();
		mTextPaint.setAntiAlias(true);
		// Scaled by screen density, e.g. 16 × 2.0 gives 32 px.
		mTextPaint.setTextSize(16 * getResources().getDisplayMetrics().density);
		mTextPaint.setColor(getResources().getColor(R.color.old_price_color));

		// Raw pixel padding, not scaled by density; it adds to the measured size and offsets the
		// text origin.
		setPadding(2, 3, 3, 3);
	}

	public void setText(String text) {
		mText = text;
		requestLayout();
		invalidate();
	}

	public void setTextViewText(String text, boolean isLine) {
		mText = text;
		this.isLine = isLine;
		requestLayout();
		invalidate();
	}

	public String getTextViewText() {
		return mText;
	}

	public void setTextSize(int size) {
		mTextPaint.setTextSize(size);
		requestLayout();
		invalidate();
	}

	public void setTextColor(int color) {
		mTextPaint.setColor(color);
		// A color change does not alter the text's size, so no layout request is needed.
		invalidate();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		width = measureWidth(widthMeasureSpec);
		height = measureHeight(heightMeasureSpec);
		setMeasuredDimension(width, height);
	}

	/**
	 * Example: text measuring 60 px plus padding 2 + 3 gives 65; under AT_MOST 50 the result is
	 * clipped to 50, and under UNSPECIFIED it stays 65.
	 */
	private int measureWidth(int measureSpec) {
		int result = 0;

		int specMode = MeasureSpec.getMode(measureSpec);
		int specSize = MeasureSpec.getSize(measureSpec);

		if (specMode == MeasureSpec.EXACTLY) {
			// We were told how big to be
			result = specSize;
		} else {
			// Measure the text
			result = (int) mTextPaint.measureText(mText) + getPaddingLeft()
					+ getPaddingRight();
			if (specMode == MeasureSpec.AT_MOST) {
				// Respect AT_MOST value if that was what is called for by
				// measureSpec
				result = Math.min(result, specSize);
			}
		}

		return result;
	}

	private int measureHeight(int measureSpec) {
		int result = 0;

		int specMode = MeasureSpec.getMode(measureSpec);
		int specSize = MeasureSpec.getSize(measureSpec);

		// Since the ascent is negative, -mAscent + descent is the full text height; ascent -24,
		// descent 6 and padding 3 + 3 give 36.
		mAscent = (int) mTextPaint.ascent();
		if (specMode == MeasureSpec.EXACTLY) {
			result = specSize;
		} else {
			result = (int) (-mAscent + mTextPaint.descent()) + getPaddingTop()
					+ getPaddingBottom();
			if (specMode == MeasureSpec.AT_MOST) {
				result = Math.min(result, specSize);
			}
		}

		return result;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		int x = getPaddingLeft();
		// Subtracting the negative ascent moves the baseline below the top padding, e.g. padding 3
		// and ascent -24 put it at 27.
		int y = getPaddingTop() - mAscent;

		canvas.drawText(mText, x, y, mTextPaint);

		// The shared Paint is switched to a 2 px stroke and another color for the line, then
		// restored afterwards so the next onDraw paints text with the original color and stroke.
		int textColor = mTextPaint.getColor();
		float textStrokeWidth = mTextPaint.getStrokeWidth();
		mTextPaint.setStrokeWidth(2);
		mTextPaint.setColor(getResources().getColor(
				R.color.commodity_detail_old_price_color));
		if (isLine) {
			// Spans the full measured width at half the measured height, across the text.
			canvas.drawLine(0, height / 2, width, height / 2, mTextPaint);
		}
		mTextPaint.setStrokeWidth(textStrokeWidth);
		mTextPaint.setColor(textColor);
	}
}
