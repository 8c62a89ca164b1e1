/*
 * Turns a touch on a clickable span in a TextView into a click only when the release comes within
 * 500 ms of the press. A press over a span selects the span's text and records the time, and the
 * release is checked against that time. A touch that lands off every span clears the selection and
 * is handed to the base link movement.
 */
package com.evtemex.ui.view;

import android.text.Layout;
import android.text.Selection;
import android.text.Spannable;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.MotionEvent;
import android.widget.TextView;

public class LinkMovementClickMethod extends LinkMovementMethod {
	private static final long CLICK_INTERVAL_MS = 500;
	/**
	 * Created on the first request and then reused, so lastClickTime is shared by every widget
	 * that uses the shared instance.
	 */
	private static LinkMovementClickMethod sharedInstance;
	private long lastClickTime;

	/**
	 * Implement the touch event delegate.
	 */
	@Override
	public boolean onTouchEvent(final TextView widget, final Spannable buffer,
			final MotionEvent event) {
		final int action = event.getAction();

		if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_DOWN) {
			int x = (int) event.getX();
			int y = (int) event.getY();

			// Maps the touch point into layout coordinates: remove the padding, then add the
			// scroll offset so that scrolled text is still hit correctly.
			x -= widget.getTotalPaddingLeft();
			y -= widget.getTotalPaddingTop();

			x += widget.getScrollX();
			y += widget.getScrollY();

			final Layout layout = widget.getLayout();
			final int line = layout.getLineForVertical(y);
			final int off = layout.getOffsetForHorizontal(line, x);

			final ClickableSpan[] links = buffer.getSpans(off, off, ClickableSpan.class);

			if (links.length != 0) {
				final ClickableSpan clickableSpan = links[0];

				if (action == MotionEvent.ACTION_UP) {
					// Only a release shortly after the press counts as a click.
					final long currentClickTime = System.currentTimeMillis();

					// Example: a press at 1000 ms and a release at 1300 ms gives 300 < 500, so the
					// span fires. A release at 1600 ms gives 600, so the touch is consumed with no
					// click.
					if (currentClickTime - lastClickTime < CLICK_INTERVAL_MS) {
						clickableSpan.onClick(widget);
					}
				} else if (action == MotionEvent.ACTION_DOWN) {
					Selection.setSelection(buffer, buffer.getSpanStart(clickableSpan), buffer.getSpanEnd(clickableSpan));
					lastClickTime = System.currentTimeMillis();
				}

				return true;
			} else {
				Selection.removeSelection(buffer);
			}
		}

		return super.onTouchEvent(widget, buffer, event);
	}

	public static LinkMovementClickMethod getSharedInstance() {
		if (sharedInstance == null) {
			sharedInstance = new LinkMovementClickMethod();
		}

		return sharedInstance;
	}
}
