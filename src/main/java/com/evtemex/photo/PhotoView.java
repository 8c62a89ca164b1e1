/*
 * URL image view from MJUrlImageView whose every constructor builds a PhotoViewAttacher. The
 * attacher installs itself as the touch listener and handles pinch zoom, and setOnViewTapListener
 * only passes the listener on to it.
 */
package com.evtemex.photo;

import android.content.Context;
import android.util.AttributeSet;

import com.evtemex.utils.MJUrlImageView;

/**
 * URL image view that can be pinch-zoomed; its PhotoViewAttacher handles the gestures and reports
 * single taps.
 */
public class PhotoView extends MJUrlImageView {
    /**
     * Built in every constructor, so it is never null when a tap listener is set.
     */
    private final PhotoViewAttacher attacher;

    public PhotoView(Context context) {
        super(context);
        attacher = new PhotoViewAttacher(this);
    }

    public PhotoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        attacher = new PhotoViewAttacher(this);
    }

    public PhotoView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        attacher = new PhotoViewAttacher(this);
    }

    public void setOnViewTapListener(PhotoViewAttacher.OnViewTapListener listener) {
        attacher.setOnViewTapListener(listener);
    }
}
