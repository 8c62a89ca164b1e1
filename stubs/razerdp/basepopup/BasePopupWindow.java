package razerdp.basepopup;

import android.animation.Animator;
import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.PopupWindow;

/**
 * Stand-in for BasePopup's popup window (not served by any registry): a PopupWindow around the
 * view that the subclass makes in onCreatePopupView. Showing plays the subclass's show animation
 * (or animator) on its animated view; a tap on the click-to-dismiss view closes it.
 */
public abstract class BasePopupWindow {
    private final Activity context;
    private final PopupWindow popupWindow;
    private final View popupView;
    private final View animaView;

    public BasePopupWindow(Activity context) {
        this.context = context;
        this.popupView = onCreatePopupView();
        this.animaView = initAnimaView();
        this.popupWindow = new PopupWindow(popupView, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT, true);
        popupWindow.setBackgroundDrawable(new ColorDrawable(0));
        popupWindow.setOutsideTouchable(true);
        View dismissView = getClickToDismissView();
        if (dismissView != null) {
            dismissView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismissWithOutAnima();
                }
            });
        }
    }

    /** Makes the content of the popup. */
    public abstract View onCreatePopupView();

    /** The view the show animation plays on, or null for none. */
    public abstract View initAnimaView();

    /** The view whose tap closes the popup, or null for none. */
    public abstract View getClickToDismissView();

    protected abstract Animation initShowAnimation();

    public Animator initShowAnimator() {
        return null;
    }

    public Context getContext() {
        return context;
    }

    public View getPopupWindowView() {
        return popupView;
    }

    public View findViewById(int id) {
        return popupView == null ? null : popupView.findViewById(id);
    }

    protected View createPopupById(int layoutId) {
        return LayoutInflater.from(context).inflate(layoutId, null);
    }

    /**
     * Lets each of views call listener when clicked.
     */
    protected void setViewClickListener(View.OnClickListener listener, View... views) {
        for (View view : views) {
            if (view != null) {
                view.setOnClickListener(listener);
            }
        }
    }

    /**
     * Full screen lets the popup cover the status bar as well.
     */
    public void setPopupWindowFullScreen(boolean fullScreen) {
        popupWindow.setClippingEnabled(!fullScreen);
    }

    /**
     * Which edge, as Gravity-style bits, BasePopup grows its default animation from. The
     * stand-in has no default animation, only the subclass's own, so there is nothing to set.
     */
    public void setRelativePivot(int relativePivot) {
    }

    public void showPopupWindow() {
        View anchor = context.getWindow().getDecorView();
        popupWindow.showAtLocation(anchor, Gravity.NO_GRAVITY, 0, 0);
        startShowAnimation();
    }

    /**
     * Shows the popup below anchor.
     */
    public void showPopupWindow(View anchor) {
        popupWindow.showAsDropDown(anchor);
        startShowAnimation();
    }

    private void startShowAnimation() {
        if (animaView == null) {
            return;
        }
        Animation animation = initShowAnimation();
        if (animation != null) {
            animaView.startAnimation(animation);
            return;
        }
        Animator animator = initShowAnimator();
        if (animator != null) {
            animator.setTarget(animaView);
            animator.start();
        }
    }

    /**
     * Closes the popup at once, without an exit animation.
     */
    public void dismissWithOutAnima() {
        if (popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
    }
}
