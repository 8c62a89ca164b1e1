/*
 * Gallery subclass with no behaviour of its own; its layout-inflation constructor only forwards to
 * Gallery.
 */
package com.evtemex.others;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Gallery;

public class KillProductGalleryView extends Gallery {

	public KillProductGalleryView(Context context, AttributeSet attrs) {
		super(context, attrs);
		
	}
}
