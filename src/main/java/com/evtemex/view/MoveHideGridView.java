/*
 * Hides a header and a footer around the grid when the user drags upward, and shows them again on
 * a downward drag, changing the body container's layout rules to match. Setup runs in order:
 * getHeadFoot stores the context and views, setFrameView finds the body container and its
 * RelativeLayout parameters, then getTouch loads four animations with the stored context and
 * installs the touch listener. The listener shares firstY, lp, body_layout and isMove with the
 * class, and getMovewHide reports the direction of the last drag that crossed the threshold.
 */
package com.evtemex.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.evtemex.R;
import com.evtemex.tools.YTLog;

public class MoveHideGridView extends GridView {
    private Context context;
    private MoveHideGridView gridview;
    private View Head;
    private View Foot;
    /**
     * Y of the last ACTION_DOWN; each move in a gesture is measured from it, not from the previous
     * move.
     */
    private float firstY = 0;
    private LinearLayout body_layout;
    private View choice;
    private View num;
    private View toptime;

    private int push_top_in;
    private int push_top_out;
    private int push_buttom_in;
    private int push_buttom_out;
    private Animation headAnimation;
    private Animation headButtomAnimation;
    private Animation footAnimation;
    private Animation footButtomAnimation;
    /**
     * Same params object as body_layout's; the listener edits its ABOVE and BELOW rules and
     * reapplies it to relayout the body.
     */
    RelativeLayout.LayoutParams lp;
    private boolean isMove = true;

    public MoveHideGridView(Context context, AttributeSet attrs) {
        super(context, attrs);

    }

    /**
     * Must run before getTouch, which loads the animations with this context.
     */
    public void getHeadFoot(Context context, View Head, View Foot, View choice) {
        this.context = context;
        this.Head = Head;
        this.Foot = Foot;
        this.choice = choice;
    }

    public void getHeadFoot(Context context, View Head, View Foot,
                            View choice, View num) {
        this.context = context;
        this.Head = Head;
        this.Foot = Foot;
        this.choice = choice;
        this.num = num;
    }

    public void getHeadFoot(Context context, View Head, View Foot,
                            View choice, View num, View toptime) {
        this.context = context;
        this.Head = Head;
        this.Foot = Foot;
        this.choice = choice;
        this.num = num;
        this.toptime = toptime;
    }

    /**
     * The grandparent of the view becomes the body; it must be a LinearLayout inside a
     * RelativeLayout, or the casts throw.
     */
    public void setFrameView(View view) {
        body_layout = (LinearLayout) (view.getParent().getParent());
        lp = (RelativeLayout.LayoutParams) body_layout.getLayoutParams();
    }


    /**
     * The listener goes on the grid passed in, cast to this class, but it reads this instance's
     * fields.
     */
    public void getTouch(GridView gridView) {
        this.gridview = (MoveHideGridView) gridView;
        headAnimation = AnimationUtils.loadAnimation(context,
                R.anim.push_top_in);
        headButtomAnimation = AnimationUtils.loadAnimation(context,
                R.anim.push_top_out);
        footAnimation = AnimationUtils.loadAnimation(context,
                R.anim.push_buttom_in);
        footButtomAnimation = AnimationUtils.loadAnimation(context,
                R.anim.push_buttom_out);
        gridview.setOnTouchListener(new GridView.OnTouchListener() {

            public boolean onTouch(View v, MotionEvent event) {
                float y_point = event.getY();
                if (event.getAction() == MotionEvent.ACTION_MOVE) {
                    YTLog.i("System.out", "y_point:" + event.getY());
                    // Example: down at y=400, a move to y=340 gives -60 and hides the bars; a
                    // later move to y=380 gives -20 and changes nothing.
                    float move_point = y_point - firstY;
                    if (move_point < -50) {// 上滑
                        isMove = false;
                        // Head goes GONE only in onAnimationEnd; anchor 0 drops the ABOVE and
                        // BELOW rules so the body spreads over the space the bars leave.
                        if (Head != null
                                && Head.getVisibility() == View.VISIBLE) {
                            Head.setVisibility(View.VISIBLE);
                            Head.startAnimation(headAnimation);
                            lp.addRule(RelativeLayout.ABOVE, 0);
                            lp.addRule(RelativeLayout.BELOW, 0);
                            body_layout.setLayoutParams(lp);
                            headAnimation
                                    .setAnimationListener(new Animation.AnimationListener() {
                                        public void onAnimationStart(
                                                Animation animation) {
                                        }

                                        public void onAnimationRepeat(
                                                Animation animation) {
                                        }

                                        public void onAnimationEnd(
                                                Animation animation) {

                                            Head.setVisibility(View.GONE);

                                        }
                                    });


                        }
                        // Foot, unlike Head, is set GONE right after its animation starts.
                        if (Foot != null
                                && Foot.getVisibility() == View.VISIBLE) {
                            Foot.startAnimation(footAnimation);
                            Foot.setVisibility(View.GONE);
                        }
                        // If only one bar is still shown, it is hidden now. With both visible,
                        // Foot was just set GONE, so Head is set GONE here without waiting for its
                        // animation.
                        if (Foot != null && Head != null) {
                            if (Head.getVisibility() == View.VISIBLE
                                    && Foot.getVisibility() == View.GONE) {
                                Head.setVisibility(View.GONE);
                            }
                            if (Head.getVisibility() == View.GONE
                                    && Foot.getVisibility() == View.VISIBLE) {
                                Foot.setVisibility(View.GONE);
                            }
                        }

                    } else if (move_point > 50) {// 下滑
                        isMove = true;
                        // The rules that place the body below Head and above Foot return only when
                        // the animation ends. That handler reads Foot's id, so Foot is expected
                        // whenever Head is set.
                        if (Head != null && Head.getVisibility() == View.GONE) {
                            Head.setVisibility(View.VISIBLE);
                            Head.startAnimation(headButtomAnimation);
                            headButtomAnimation
                                    .setAnimationListener(new Animation.AnimationListener() {
                                        public void onAnimationStart(
                                                Animation animation) {
                                        }

                                        public void onAnimationRepeat(
                                                Animation animation) {
                                        }

                                        public void onAnimationEnd(
                                                Animation animation) {
                                            lp.addRule(RelativeLayout.ABOVE,
                                                    Foot.getId());
                                            lp.addRule(RelativeLayout.BELOW,
                                                    Head.getId());
                                            body_layout.setLayoutParams(lp);
                                        }
                                    });

                        }
                        if (Foot != null && Foot.getVisibility() == View.GONE) {
                            Foot.startAnimation(footButtomAnimation);
                            Foot.setVisibility(View.VISIBLE);
                        }
                        // Mirror of the hide case: if only one bar is shown, the other is shown
                        // too.
                        if (Foot != null && Head != null) {
                            if (Head.getVisibility() == View.VISIBLE
                                    && Foot.getVisibility() == View.GONE) {
                                Foot.setVisibility(View.VISIBLE);
                            }
                            if (Head.getVisibility() == View.GONE
                                    && Foot.getVisibility() == View.VISIBLE) {
                                Head.setVisibility(View.VISIBLE);
                            }
                        }
                    }
                } else if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    firstY = y_point;
                }
                // Returning false lets the grid handle the event too, so it keeps scrolling.
                return false;
            }
        });
    }

    /**
     * False after the last threshold-crossing drag went up; true after one went down, or before
     * any.
     */
    public boolean getMovewHide() {
        return isMove;

    }
}
