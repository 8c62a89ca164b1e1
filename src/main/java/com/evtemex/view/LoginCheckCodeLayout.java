/*
 * Wraps a check-code image, its input box and a refresh control. A click on the refresh container
 * starts a frame animation and asks the registered callback for a new code. The caller later
 * supplies the image through setCheckCodeImg and calls stopAnimation to end the animation and make
 * the layout clickable again. The child views are looked up in onFinishInflate, so the layout must
 * be inflated from XML with the two-argument constructor, which inflates its content into itself.
 */
package com.evtemex.view;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.evtemex.R;

public class LoginCheckCodeLayout extends RelativeLayout implements View.OnClickListener {

    private ImageView mRefreshImg;

    private ImageView mCheckCodeImg;

    private LoginInputTextView mCheckCodeInputBox;

    private CheckCodeGetCallback mCheckCodeCallback;

    private RelativeLayout mCheckCodeGetContainer;

    private AnimationDrawable refreshDrawable;

    private boolean mHasSetCheckCodeImg = false;

    public LoginCheckCodeLayout(Context context) {
        super(context);
    }

    public LoginCheckCodeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        final LayoutInflater inflater = LayoutInflater.from(context);
        inflater.inflate(R.layout.view_login_checkcode, this, true);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        mRefreshImg = (ImageView)this.findViewById(R.id.refreshImg);
        mCheckCodeImg = (ImageView)this.findViewById(R.id.checkCodeImg);
        mCheckCodeInputBox = (LoginInputTextView)this
                .findViewById(R.id.checkCodeInputBox);
        mCheckCodeGetContainer = (RelativeLayout)this
                .findViewById(R.id.refreshlayout);
        // The refresh image's background must be an AnimationDrawable, or this cast throws.
        refreshDrawable = (AnimationDrawable)mRefreshImg
                .getBackground();

        initListener();
    }

    private void initListener() {
        mCheckCodeGetContainer.setOnClickListener(this);
    }

    /**
     * The view argument is ignored; only the refresh container is registered with this listener.
     */
    public void onClick(View v) {
        startAnimation();
        if (mCheckCodeCallback != null) {
            mCheckCodeCallback.onRefresh();
        }
    }

    public void startAnimation() {
        // Clickability stays off until stopAnimation runs.
        this.setClickable(false);
        if (refreshDrawable != null) {
            refreshDrawable.start();
        }
    }

    public void stopAnimation() {
        if (refreshDrawable != null) {
            refreshDrawable.stop();
        }
        this.setClickable(true);
    }

    public static interface CheckCodeGetCallback {
        void onRefresh();
    }

    public void setCheckCallback(CheckCodeGetCallback callback) {
        mCheckCodeCallback = callback;
    }

    public void setCheckCodeImg(Drawable img) {
        mHasSetCheckCodeImg = true;
        mCheckCodeImg.setImageDrawable(img);
    }

    public LoginInputTextView getCheckCodeInput() {
        return mCheckCodeInputBox;
    }
}
