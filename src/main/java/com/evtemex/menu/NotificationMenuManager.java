/*
 * Shows a full-screen overlay on an Activity's decor view, with a tinted mask, a cancel button and
 * a content area filled from a MenuView. show inflates a fresh layout, and attachToWindow wires
 * the click handlers according to the current settings before adding the overlay. cancel and
 * dismiss remove the overlay and clear the showing flag. Each appearance and each dismiss call
 * posts an H5MsgEvent on the default EventBus. The setters return the manager for chaining and
 * take effect only if called before show.
 */
package com.evtemex.menu;

import android.app.Activity;
import android.graphics.Color;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.evtemex.R;
import com.evtemex.activity.BaseActivity;
import com.evtemex.model.H5MsgEvent;
import com.evtemex.utils.UIUtils;

import de.greenrobot.event.EventBus;

public class NotificationMenuManager {
  public interface CancelListener{
        public void onCancel();
    }
    public interface OnImageClickListener{
        public void onImageClick(MenuView menuView);
    }
    private MenuView menuView;

    private CancelListener cancelListener;
    private DisplayMetrics displayMetrics=new DisplayMetrics();
    private View rootView;
    private ImageView cancelButton;
    private Activity activity;
    private boolean showing = false;
    private boolean cancelable = true;
    private View.OnClickListener cancelClickListener = null;
    /**
     * ARGB colour string for a translucent black mask; setMaskColor replaces it.
     */
    private int maskColor = Color.parseColor("#bf000000");
    private OnImageClickListener imageClickListener = null;
    private ViewGroup decorView;

    private LinearLayout contentLayout;

    public NotificationMenuManager(Activity activity) {
        this(activity,null);
    }

    public NotificationMenuManager(Activity activity, MenuView menuView) {
        this.activity = activity;
        this.menuView = menuView;
        // The decor view is cached at construction, so the overlay is always added to this
        // activity's window.
        decorView = (ViewGroup)activity.getWindow().getDecorView();
    }

    public void setMenuView(MenuView menuView) {
        this.menuView = menuView;
    }

    /**
     * Has an effect only after show, because contentLayout is null until then; the argument is
     * treated as dp and converted to pixels.
     */
    public void setContentWidth(float density) {
        if (contentLayout != null) {
            int w = UIUtils.dip2px(activity, density);
            contentLayout.getLayoutParams().width = w;
        }
    }
    public boolean isShowing(){
        return showing;
    }


    public NotificationMenuManager setImageClickListener(OnImageClickListener listener){
        this.imageClickListener=listener;
        return this;
    }
    public NotificationMenuManager setCancelListener(CancelListener cl){
        this.cancelListener=cl;
        return this;
    }

    public NotificationMenuManager setCancelable(boolean cancelable) {
        this.cancelable = cancelable;
        // A non-cancelable popup also switches a BaseActivity to double-press-to-quit mode;
        // setting cancelable back to true does not reset that.
        if (!cancelable && activity instanceof BaseActivity) {
            ((BaseActivity)activity).setDoubleToQuite(true);
        }
        return this;
    }

    public NotificationMenuManager setCancelClickListener(View.OnClickListener cl) {
        this.cancelClickListener = cl;
        return this;
    }

    public NotificationMenuManager setMaskColor(int color) {
        this.maskColor = color;
        return this;
    }
    public void show(){
        // A new view tree is inflated on every show, so its content and listeners reflect the
        // settings at that moment.
        rootView = LayoutInflater.from(activity).inflate(R.layout.view_notification_menu,null);
        contentLayout = (LinearLayout) rootView.findViewById(R.id.content_view);
        cancelButton = (ImageView) rootView.findViewById(R.id.cancel);
        attachToWindow();
    }
    private void attachToWindow(){
        // The overlay stays invisible while it is added and filled, and becomes visible only after
        // its content is in place.
        rootView.setVisibility(View.INVISIBLE);
        // When not cancelable, the mask gets a null listener, so a tap outside the content does
        // nothing.
        View.OnClickListener listener = cancelable ? new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cancel();
            }
        } : null;
        rootView.setOnClickListener(listener);
        rootView.setBackgroundColor(maskColor);
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        decorView.addView(rootView,params);
        if(cancelable){
            cancelButton.setVisibility(View.VISIBLE);
            if(cancelClickListener != null){
                cancelButton.setOnClickListener(cancelClickListener);
            }else{
                cancelButton.setOnClickListener(defaultCancelListener);
            }
        }else{
            cancelButton.setVisibility(View.GONE);
        }

        // getMenuView runs once for the null check and again for the view that is added, so the
        // MenuView builds its layout twice.
        if(menuView != null && menuView.getMenuView(activity,NotificationMenuManager.this) != null){
            contentLayout.addView(menuView.getMenuView(activity,NotificationMenuManager.this),new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT));
        }

        // Taps on the content area go to imageClickListener along with the MenuView; child views
        // with their own click listeners, such as buttons, handle their taps first.
        contentLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(imageClickListener != null){
                    imageClickListener.onImageClick(menuView);
                }
            }
        });

        rootView.setVisibility(View.VISIBLE);
        showing = true;
        notifyTipAppear(true);
    }

    private View.OnClickListener defaultCancelListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            cancel();
        }
    };
    /**
     * cancel notifies the CancelListener; dismiss(false), as used by MallPopMenuView, does not.
     */
    public void cancel() {
        dismiss(true);
    }
    public void dismiss(boolean notify) {
        if(showing){
            decorView.removeView(rootView);
            showing = false;
            if(cancelListener != null && notify)
                cancelListener.onCancel();
        }
        // Posted even when nothing was showing, so every dismiss call sends a 0.
        notifyTipAppear(false);
    }

    // tells the H5 side whether the tip is shown (1) or hidden (0)
    private void notifyTipAppear(boolean append){
        // Example: show posts {"action":"main_tip_appear","data":1}, and dismiss posts the same
        // with data 0.
        int behavior = append ? 1 : 0;
        StringBuilder sb = new StringBuilder();
        sb.append("{\"action\":");
        sb.append("\"").
                append("main_tip_appear").
                append("\"");
        sb.append(",\"data\":").append(behavior).append("}");
        H5MsgEvent e = new H5MsgEvent(sb.toString());
        EventBus.getDefault().post(e);
    }
}
