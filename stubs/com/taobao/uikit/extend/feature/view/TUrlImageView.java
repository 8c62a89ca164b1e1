package com.taobao.uikit.extend.feature.view;

import android.app.Application;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.taobao.phenix.intf.Phenix;
import com.taobao.phenix.intf.PhenixTicket;
import com.taobao.phenix.intf.event.FailPhenixEvent;
import com.taobao.phenix.intf.event.IPhenixListener;
import com.taobao.phenix.intf.event.SuccPhenixEvent;
import com.taobao.uikit.extend.feature.features.PhenixOptions;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Stand-in for the Taobao uikit's URL image view (not served by any registry): an ImageView that
 * loads the image of a URL through the Phenix image pipeline, as the real view does. A wrapped
 * resource id (scheme://id) shows that drawable at once. While loading it shows the place-holder
 * and on failure the error image; the success and failure listeners hear each load.
 */
public class TUrlImageView extends ImageView {
    private static final Pattern RESOURCE_URL = Pattern.compile("^[a-z]+://(\\d+)$");
    private static final int FADE_IN_MS = 300;

    private boolean fadeIn;
    private int placeHoldImageResId;
    private int errorImageResId;
    private Drawable placeHoldForeground;
    private IPhenixListener<SuccPhenixEvent> succListener;
    private IPhenixListener<FailPhenixEvent> failListener;
    private PhenixTicket ticket;

    public TUrlImageView(Context context) {
        super(context);
    }

    public TUrlImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TUrlImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * The uikit ties loads to activity lifecycles here; loads of the Phenix stand-in are tied to
     * their views instead, so there is nothing to register.
     */
    public static void registerActivityCallback(Application application) {
    }

    public void setImageUrl(String url) {
        setImageUrl(url, null);
    }

    /**
     * Loads url, in place of any load still running. The Phenix stand-in shows images
     * unprocessed, whatever the options ask for.
     */
    public void setImageUrl(final String url, PhenixOptions options) {
        if (ticket != null) {
            ticket.cancel();
            ticket = null;
        }
        Matcher resource = url == null ? null : RESOURCE_URL.matcher(url);
        if (resource != null && resource.matches()) {
            super.setImageResource(Integer.parseInt(resource.group(1)));
            if (succListener != null) {
                Drawable drawable = getDrawable();
                succListener.onHappen(new SuccPhenixEvent(url,
                        drawable instanceof BitmapDrawable ? (BitmapDrawable) drawable : null));
            }
            return;
        }
        if (placeHoldForeground != null) {
            super.setImageDrawable(placeHoldForeground);
        } else if (placeHoldImageResId != 0) {
            super.setImageResource(placeHoldImageResId);
        }
        ticket = Phenix.instance().with(getContext()).load(url)
                .succListener(new IPhenixListener<SuccPhenixEvent>() {
                    @Override
                    public boolean onHappen(SuccPhenixEvent event) {
                        if (fadeIn) {
                            setAlpha(0f);
                            animate().alpha(1f).setDuration(FADE_IN_MS);
                        }
                        return succListener != null && succListener.onHappen(event);
                    }
                })
                .failListener(new IPhenixListener<FailPhenixEvent>() {
                    @Override
                    public boolean onHappen(FailPhenixEvent event) {
                        if (errorImageResId != 0) {
                            TUrlImageView.super.setImageResource(errorImageResId);
                        }
                        return failListener != null && failListener.onHappen(event);
                    }
                })
                .into(this);
    }

    public void setFadeIn(boolean fadeIn) {
        this.fadeIn = fadeIn;
    }

    /**
     * The uikit can skip sizing the image to the view; the Phenix stand-in always decodes at the
     * view's size, so there is nothing to skip.
     */
    public void setSkipAutoSize(boolean skipAutoSize) {
    }

    public void setPlaceHoldImageResId(int resId) {
        this.placeHoldImageResId = resId;
    }

    public void setErrorImageResId(int resId) {
        this.errorImageResId = resId;
    }

    /**
     * Shown while an image loads, in place of the place-holder resource.
     */
    public void setPlaceHoldForeground(Drawable drawable) {
        this.placeHoldForeground = drawable;
    }

    public TUrlImageView succListener(IPhenixListener<SuccPhenixEvent> listener) {
        this.succListener = listener;
        return this;
    }

    public TUrlImageView failListener(IPhenixListener<FailPhenixEvent> listener) {
        this.failListener = listener;
        return this;
    }
}
