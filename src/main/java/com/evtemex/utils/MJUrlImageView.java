/*
 * An image view on TUrlImageView that loads every image through a URL. setImageResource wraps a
 * resource id with SchemeInfo.wrapRes and loads that URL, and the failure listener set in the
 * constructor loads the error resource the same way. The placeholder and error resources both
 * start as ic_feeds_default and can be replaced. Helpers load a URL through a blur processor, or
 * load an animation with a capped loop count.
 */
package com.evtemex.utils;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import com.taobao.phenix.animate.AnimatedImageDrawable;
import com.taobao.phenix.compat.effects.BlurBitmapProcessor;
import com.taobao.phenix.intf.event.FailPhenixEvent;
import com.taobao.phenix.intf.event.IPhenixListener;
import com.taobao.phenix.intf.event.SuccPhenixEvent;
import com.taobao.phenix.request.SchemeInfo;
import com.taobao.uikit.extend.feature.features.PhenixOptions;
import com.taobao.uikit.extend.feature.view.TUrlImageView;
import com.evtemex.R;

public class MJUrlImageView extends TUrlImageView{
    private int errorId = R.drawable.ic_feeds_default;
    private int defaultId = R.drawable.ic_feeds_default;

    public MJUrlImageView(Context context, AttributeSet attrs, int defStyle){
        super(context, attrs, defStyle);
        // errorId is read when a load fails, so a later setErrorId still takes effect. The error
        // image goes through the overridden setImageResource, so it too is loaded as a wrapped
        // resource URL.
        failListener(new IPhenixListener<FailPhenixEvent>(){
            @Override
            public boolean onHappen(FailPhenixEvent failPhenixEvent){
                setImageResource(errorId);
                return false;
            }
        });
    }

    public MJUrlImageView(Context context, AttributeSet attrs){
        this(context, attrs, 0);
    }

    public MJUrlImageView(Context context){
        this(context, null);
    }

    public void setDefaultId(int id){
        defaultId = id;
    }

    public void setErrorId(int errorId){
        this.errorId = errorId;
    }

    /**
     * Uses defaultId as it is at call time, so setDefaultId must come before this call to change
     * the placeholder.
     */
    public void needHolder(){
        setPlaceHoldForeground(getContext().getResources().getDrawable(defaultId));
    }

    @Override
    public void setImageResource(int resId){
        String newUrlWrapper = SchemeInfo.wrapRes(resId);
        setImageUrl(newUrlWrapper);
    }

    @Override
    public void setImageDrawable(Drawable drawable){
        super.setImageDrawable(drawable);
    }

    public void setImageUrlAndBlur(String uri){
        // Passes a blur radius of 25 to the blur processor for this request only.
        setImageUrl(uri, new PhenixOptions().bitmapProcessors(new BlurBitmapProcessor(getContext(),25)));
    }

    public void loadGif(String url,final int maxLoopCount){
        // On success, only an AnimatedImageDrawable gets the loop cap; any other drawable is left
        // as loaded.
        setSkipAutoSize(true);
        setImageUrl(url);
        succListener(new IPhenixListener<SuccPhenixEvent>(){

            @Override
            public boolean onHappen(SuccPhenixEvent succPhenixEvent){
                if (succPhenixEvent.getDrawable() instanceof AnimatedImageDrawable){
                    AnimatedImageDrawable animatedImageDrawable=(AnimatedImageDrawable)succPhenixEvent.getDrawable();
                    animatedImageDrawable.setMaxLoopCount(maxLoopCount);
                }
                return true;
            }
        });
	}

}
