/*
 * Shows a full-width popup at the top of the activity's content view and closes it after a set
 * delay, on a tap or on a drag. The popup does not take focus. In non-immersed mode it sits below
 * the status bar. showPopupWindow copies the stored text into the view, then uses the window's
 * Handler both to post the show and to schedule the timed dismiss. The touch listener tells a drag
 * from a tap by how long the finger was down and how far it moved; a tap calls doClick before
 * dismissing. Every call to dismiss, whatever its cause, ends by calling the listener's dismiss
 * callback.
 */
package com.evtemex.agoo;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.evtemex.R;

public class NotificationPopWindow extends PopupWindow {
    private Activity activity;
    private View contentView;
    private TextView content;// 这个是上边显示的文字对象

    private NotificationPopListener listener; // 声明监听器对象
    /**
     * Delay in milliseconds before the automatic dismiss; it stays 0 unless setDismissTime is
     * called, and then the timed dismiss is posted with no delay and runs right after the show.
     */
    private long dismissTime;// 声明窗口显示时间
    private String conentText;
    //沉浸模式下为0
    private boolean immersed = false;
    /**
     * Runs both the deferred show and the timed dismiss; it is created in the constructor, so it
     * uses the looper of the thread that builds the window.
     */
    private Handler handler;

    public static interface NotificationPopListener {// 利用接口来绑定自定义监听器
        void dismiss();

        void doClick();
    }

    public NotificationPopWindow(Activity context,boolean immersed) {
        this.immersed = immersed;
        handler=new Handler();
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.activity = context;

        // Inflated with no parent, so the layout root's own layout params are dropped and the size
        // comes from the setWidth and setHeight calls below.
        contentView = inflater.inflate(R.layout.view_notification_popwindow, null);

        content = (TextView) contentView.findViewById(R.id.content);

        // 设置弹出窗体的View
        this.setContentView(contentView);
        // 设置弹出窗体的宽
        this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        // 设置弹出窗体的高
        this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // 设置弹出窗体不获取焦点
        this.setFocusable(false);
        // 设置动画效果
        this.setAnimationStyle(R.style.popMenuAnimation);
        // Gesture state lives in the listener's fields and is reset on each ACTION_DOWN;
        // moveDistanceX and moveDistanceY add up the absolute step between successive events, so a
        // finger moving back and forth still accumulates distance.
        contentView.setOnTouchListener(new View.OnTouchListener() {
            float downX;
            float downY;
            float moveDistanceX,moveDistanceY;
            long  downTime;
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()){
                    case  MotionEvent.ACTION_DOWN:
                        downX = event.getX();
                        downY = event.getY();
                        moveDistanceX = 0;
                        moveDistanceY = 0;
                        downTime = System.currentTimeMillis();
                        break;
                    case MotionEvent.ACTION_MOVE:
                        moveDistanceX += Math.abs(event.getX() - downX);
                        moveDistanceY += Math.abs(event.getY() - downY);
                        downX = event.getX();
                        downY = event.getY();
                        break;
                    case MotionEvent.ACTION_UP:
                        long upTime = System.currentTimeMillis();
                        // A plain flag: 1 when the press lasted more than 20 ms, otherwise 0.
                        long actionTime = (upTime - downTime) > 20?1:0;
                            // A drag needs both a press longer than 20 ms and more than 20 px
                            // summed on either axis; for example, down at x=100 and moves to 112
                            // then 125 give 12+13=25, so the window closes without doClick.
                            if ( actionTime>0
                                    &&(moveDistanceX > 20 || moveDistanceY > 20)) {
                                if (!activity.isFinishing()){

                                    dismiss();
                                }
                                return false;
                            }
                            // Any other release counts as a click: the listener hears doClick
                            // first, then the window closes, which also triggers the dismiss
                            // callback.
                            if (listener != null) {
                                listener.doClick();
                            }
                            if (!activity.isFinishing()){
                                dismiss();
                            }
                        break;
                }
                // Returning true consumes ACTION_DOWN, so the view keeps receiving the MOVE and UP
                // events of the same gesture.
                return true;
            }
        });
    }

    /**
     * Timeout, tap, drag and outside callers all close the window through here, so the listener's
     * dismiss callback runs after each call, even if the popup was not showing.
     */
    public void dismiss() {
        super.dismiss();

        if (listener != null) {
            listener.dismiss();
        }
    }

    public void setListener(NotificationPopListener listener) {
        this.listener = listener;
    }

    public void setDismissTime(long dismissTime) {
        this.dismissTime = dismissTime;
    }

    /**
     * The text is only stored here and reaches the TextView on the next showPopupWindow; an empty
     * or null value leaves the previous text in place.
     */
    public void setText(String text){
        this.conentText = text;
    }

    /**
     * Does nothing while the activity is finishing or the popup is already up. The show is posted
     * to the Handler rather than run at once, and the dismiss timer starts counting from this
     * call, not from the moment the popup appears.
     */
    public void showPopupWindow() {
        if (activity.isFinishing() || isShowing()) {
            return;
        }

        if (!TextUtils.isEmpty(conentText)) {
            content.setText(conentText);
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                // Anchored at top centre of the activity's content view and shifted down by the
                // status bar height, which is 0 when immersed.
                showAtLocation((View) activity.findViewById(android.R.id.content), Gravity.TOP | Gravity.CENTER_HORIZONTAL, 0, getStatusBarHeight());
            }
        });

        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Checked again when the timer fires, because a touch may already have closed the
                // popup.
                if (isShowing() && !activity.isFinishing()) {
                    dismiss();
                }
            }
        }, dismissTime);
    }

    /**
     * 获取状态栏高度
     */
    private int getStatusBarHeight() {
        // Outside immersed mode, the top edge of the decor view's visible display frame is used as
        // the status bar height; a frame starting at y=63 gives an offset of 63.
        int statusHeight = 0;
        if(!immersed){
            Rect rect = new Rect();
            activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(rect);
            statusHeight = rect.top;
        }

        return statusHeight;
    }
}
