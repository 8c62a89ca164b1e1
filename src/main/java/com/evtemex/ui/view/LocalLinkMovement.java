/*
 * Handles taps on clickable spans in a TextView. A press or release over a span is consumed, the
 * release calls the first span's onClick, and a TextViewFixTouchConsume widget has its linkHit
 * flag set.
 */
package com.evtemex.ui.view;

import android.text.Layout;
import android.text.Spannable;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.MotionEvent;
import android.widget.TextView;

public class LocalLinkMovement extends LinkMovementMethod {

	static LocalLinkMovement sharedInstance;

	public static LocalLinkMovement getSharedInstance() {
		if (sharedInstance == null) {
			sharedInstance = new LocalLinkMovement();
		}
		return sharedInstance;
	}

	@Override
	public boolean onTouchEvent(TextView widget, Spannable buffer, MotionEvent event) {
		int action = event.getAction();

		if (action == MotionEvent.ACTION_UP
				|| action == MotionEvent.ACTION_DOWN) {
			int x = (int) event.getX();
			int y = (int) event.getY();

			x -= widget.getTotalPaddingLeft();
			y -= widget.getTotalPaddingTop();

			x += widget.getScrollX();
			y += widget.getScrollY();

			Layout layout = widget.getLayout();
			int line = layout.getLineForVertical(y);
			int off = layout.getOffsetForHorizontal(line, x);

			ClickableSpan[] link = buffer.getSpans(off, off, ClickableSpan.class);

			if (link.length != 0) {
				if (action == MotionEvent.ACTION_UP) {
					link[0].onClick(widget);
				}
				// The flag is set on both the press and the release, whether or not a click fires.
				if (widget instanceof TextViewFixTouchConsume) {
					TextViewFixTouchConsume textView =
							(TextViewFixTouchConsume) widget;
					textView.linkHit = true;
				}
				return true;
			}
		}

		// Touches off a span, and all other actions such as moves, return false without calling
		// the base class, so no scrolling or selection is handled here.
		return false;
	}
}
