/*
 * Turns a ScrollView into one with a collapsing, pull-to-expand header: it finds a header view
 * group and a content view by tag, then drives the header's size from two inputs. Scroll changes
 * go through HeaderMoveCtrler, which offsets the header by the scroll amount and queues handler
 * messages that shrink the header's first child as the offset grows. Touch events go through
 * HeaderMoveOverCtrler, which turns a downward drag at the top into messages that grow the header.
 * Both paths report progress to the HeaderMoveListener, clamped to the header's original height.
 * initView must run, on inflation or through setViewTag, before any header method, since those
 * methods use the views it finds.
 */
package com.evtemex.view;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ScrollView;

import com.nineoldandroids.animation.ObjectAnimator;
import com.nineoldandroids.animation.ValueAnimator;
import com.nineoldandroids.view.ViewHelper;

public class PullAnimationScrollView extends ScrollView {
    public static final String TAG_CONTENT = "P_Content";
    public static final String TAG_HEADER = "P_Header";
    /**
     * Message codes for moveHandler: MOVE shrinks the header child by the scroll offset, and
     * OVERMOVE grows the header by the pull distance.
     */
    private static final int MSG_HEADER_MOVE = 12433;
    private static final int MSG_HEADER_OVERMOVE = 12432;
    /**
     * Duration in milliseconds of the animation that collapses a partly pulled header.
     */
    private final long HIDEANIMATION_TIME = 200;
    private ViewGroup headerLayout = null;
    private View headerChildLayout = null;
    private View contentLayout = null;
    /**
     * Full header height in pixels. It clamps callback distances, divides the percentage and is
     * the height at which a pull counts as having shown the header. It is zero until set
     * explicitly or by the first layout.
     */
    private int headerOrginalHeight;
    private String headerTag = null;
    private String contentTag = null;
    private HeaderMoveListener headerMoveListener = null;
    private boolean isShowHeaderMoveAnimation = true;
    private boolean isSupportAnimation = false;  //是否支持header的动画或者拉动刷新
    /**
     * Pull distance in pixels of the current drag, current y minus the start y. It is -1 before
     * any drag, is reset to 0 on release or while scrolled, and is the start value of the hide
     * animation.
     */
    private float headerMoveOverDistance = -1;
    private boolean isPullingHeader = false;
    private Handler moveHandler = null;
    /**
     * Both controllers are created together in initView, so either both are null or neither is.
     */
    private HeaderMoveOverCtrler moveOverCtrler = null;
    private HeaderMoveCtrler moveCtrler = null;


    /**
     * Default Construtor
     *
     * @param context
     */
    public PullAnimationScrollView(Context context) {
        super(context);
    }

    /**
     * Default Construtor
     *
     * @param context
     * @param attrs
     */
    public PullAnimationScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Default Construtor
     *
     * @param context
     * @param attrs
     * @param defStyle
     */
    public PullAnimationScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Description 设置header data 监听
     *
     * @param l
     */
    public void setHeaderMoveListener(HeaderMoveListener l) {
        this.headerMoveListener = l;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Runs after inflation so the tagged children already exist when they are looked up.
        initial();
    }

    /**
     * Description initial
     */
    public void initial() {
        setVerticalScrollBarEnabled(false);
        // 初始化View
        initView();
    }

    private void initView() {
        headerLayout = (ViewGroup) findViewWithTag(getHeaderTag());
        // The header's first child is the part resized on scroll and pull; the header itself is
        // resized only by a pull.
        headerChildLayout = headerLayout.getChildAt(0);
        contentLayout = findViewWithTag(getContentTag());
        // Created only once, so calling initView again from setViewTag keeps each controller's
        // gesture state.
        if (moveCtrler == null) {
            moveCtrler = new HeaderMoveCtrler();
            moveOverCtrler = new HeaderMoveOverCtrler();
        }
        // A shown header, or one sized by wrap-content or match-parent, has no measured height
        // until layout. The listener removes itself, so it runs once, and it keeps any height
        // already set.
        if (headerLayout.isShown() || headerLayout.getLayoutParams().height < 0) {
            headerLayout.getViewTreeObserver().addOnGlobalLayoutListener(
                    new ViewTreeObserver.OnGlobalLayoutListener() {
                        @Override
                        public void onGlobalLayout() {
                            headerLayout.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                            if (headerOrginalHeight <= 0) {
                                setHeaderHeight(headerLayout.getHeight());
                            }
                        }
                    });
        } else {
            // A height of zero or more is already known, so no layout pass is needed to read it.
            setHeaderHeight(headerLayout.getLayoutParams().height);
        }
        if (moveHandler == null) {
            // The handler is bound to the looper of the thread that runs initView, so resizing
            // happens in a later message, not inside the scroll or touch callback.
            moveHandler = new Handler() {
                @Override
                public void handleMessage(Message msg) {
                    super.handleMessage(msg);
                    switch (msg.what) {
                        case MSG_HEADER_MOVE:
                            // obj is the Integer boxed by sendHeaderMoveMsg.
                            resetHeaderViewByMove((Integer) msg.obj);
                            break;
                        case MSG_HEADER_OVERMOVE:
                            resetHeaderViewByOverMove((Integer) msg.obj);
                            break;
                        default:
                            break;
                    }
                }
            };
        }
    }

    /**
     * Description 设置是否显示header滚动到最大显示区的动画
     *
     * @param isShow
     */
    public void showHeaderMoveAnimation(boolean isShow) {
        this.isShowHeaderMoveAnimation = isShow;
    }

    /**
     * Description 设置是否支持header的动画
     *
     * @param isSupportAnimation
     */
    public void setSupportAnimation(boolean isSupportAnimation) {
        this.isSupportAnimation = isSupportAnimation;
    }

    /**
     * Description 设置header默认是否可见
     *
     * @param isVisiable
     */
    public void setHeaderDefaultVisiable(boolean isVisiable) {
        if (isVisiable) {
            headerLayout.setVisibility(View.VISIBLE);
        } else {
            headerLayout.setVisibility(View.GONE);
        }
        // Keeps the pull controller in step, so isReadyForPullStart treats a header made visible
        // here as already shown.
        if (moveOverCtrler != null) {
            moveOverCtrler.setHaveShowHeader(isVisiable);
        }
    }

    /**
     * Description 设置header的高度
     *
     * @param heightByDimenResID
     */
    public void setHeaderHeightByDimenResID(int heightByDimenResID) {
        // getDimension gives pixels as a float and the cast drops the fraction, so 12.7 px becomes
        // 12. Only the layout params change; no layout is requested here.
        headerOrginalHeight = (int) getResources().getDimension(heightByDimenResID);
        headerLayout.getLayoutParams().height = headerOrginalHeight;
    }

    /**
     * Description 设置header的高度
     *
     * @param heightByPX
     */
    public void setHeaderHeight(int heightByPX) {
        headerOrginalHeight = heightByPX;
        headerLayout.getLayoutParams().height = headerOrginalHeight;
    }

    /**
     * Description 设置标签
     *
     * @param headerTag
     * @param contentTag
     */
    public void setViewTag(String headerTag, String contentTag) {
        this.headerTag = headerTag;
        this.contentTag = contentTag;
        initView();
    }

    /**
     * Description 获取HeaderTag
     *
     * @return
     */
    private String getHeaderTag() {
        // A null, empty or whitespace-only tag falls back to the default constant.
        return isStringEmpty(headerTag) ? TAG_HEADER : headerTag;
    }

    /**
     * Description 获取ContentTag
     *
     * @return
     */
    private String getContentTag() {
        return isStringEmpty(contentTag) ? TAG_CONTENT : contentTag;
    }

    /**
     * With animation support, ready only when the header reached full height in a pull, was
     * already shown at the last touch-down, and the view is at the top. Without support, ready
     * only at scroll offset 0. If support is on but no controller exists yet, the result is true.
     */
    public boolean isReadyForPullStart() {
        boolean result = true;
        if (moveOverCtrler != null && isSupportAnimation) {
            result = moveOverCtrler.isHaveShowHeader();
        } else if (!isSupportAnimation && getScrollY() != 0){
            return false;
        }
        return result;
    }
    
    /**
     * Description 滚动超过范围之外，重置HeaderView的高度
     *
     * @param overDistance
     */

    private void resetHeaderViewByOverMove(int overDistance) {
        // A hidden header is made visible and sized at once. A shown header already at or above
        // full height is left alone, so a pull stops growing it at the original height.
        if (!headerLayout.isShown()) {
            headerLayout.setVisibility(View.VISIBLE);
        } else if (headerLayout.getLayoutParams().height >= headerOrginalHeight) {
            return;
        }
        // overDistance is negative, so a pull of 60 px gives the header and its child a height of
        // 60.
        headerLayout.getLayoutParams().height = -overDistance;
        headerChildLayout.getLayoutParams().height = -overDistance;
        headerChildLayout.requestLayout();
    }

    /**
     * Description 自动隐藏header
     */
    private void autoHideHeaderView() {
        // The start value is read now, so the reset of headerMoveOverDistance to 0 right after
        // this call in respOnTouchEvent does not change it. Each update writes the animated value
        // to the header height, shrinking it from the pull distance to 0 over 200 ms.
        ObjectAnimator animator = ObjectAnimator.ofInt(this, "t", (int) headerMoveOverDistance, 0);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                int value = (Integer) valueAnimator.getAnimatedValue();
                headerLayout.getLayoutParams().height = value;
                headerLayout.requestLayout();
            }
        });
        animator.setDuration(HIDEANIMATION_TIME);
        animator.start();
    }

    /**
     * Description 头部根据滚动距离，重置HeaderView的高度
     *
     * @param moveDistance
     */
    private void resetHeaderViewByMove(int moveDistance) {
        // With an original height of 200 and a scroll of 50 the child becomes 150. At 200 it
        // becomes 0, the largest scroll for which this message is sent.
        headerChildLayout.getLayoutParams().height = headerOrginalHeight - moveDistance;
        headerChildLayout.requestLayout();
    }

    /**
     * Description 发送回调
     *
     * @param isUp
     * @param moveDistance
     */
    private void sendHeaderMoveCallback(boolean isUp, int moveDistance) {
        if (headerMoveListener != null) {
            // Distances are clamped to 0 up to the original height, so with a height of 200 a
            // value of 260 is reported as 200.
            if (moveDistance < 0) {
                moveDistance = 0;
            } else if (moveDistance > headerOrginalHeight) {
                moveDistance = headerOrginalHeight;
            }
            headerMoveListener.onHeaderMove(isUp, headerOrginalHeight, moveDistance, calMovePercent(moveDistance));
        }
    }

    /**
     * Description 计算滚动百分比
     *
     * @param moveDistance
     * @return
     */
    private float calMovePercent(int moveDistance) {
        // The absolute value is taken, so 50 or -50 against a height of 200 both give 0.25.
        float percent = (float) Math.abs(moveDistance) / headerOrginalHeight;
        if (percent > 1.0f) {
            percent = 1.0f;
        } else if (percent < 0) {
            percent = 0;
        }
        return percent;
    }

    /**
     * Description 发送滚动信息
     *
     * @param msgID
     * @param moveDistance
     */
    private void sendHeaderMoveMsg(int msgID, int moveDistance) {
        if (moveHandler != null) {
            // obtainMessage takes a message from the handler's pool, and the int is boxed into
            // obj.
            Message msg = moveHandler.obtainMessage();
            msg.what = msgID;
            msg.obj = moveDistance;
            moveHandler.sendMessage(msg);
        }
    }

    /**
     * Description 判断字符串是否为空
     *
     * @param target
     * @return
     */
    private boolean isStringEmpty(String target) {
        return null == target || target.trim().length() <= 0;
    }

    /**
     * Description callback when scrollY
     */
    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {

        // Scroll-driven collapse runs only when its animation is enabled and no pull is in
        // progress; the superclass is called in every case.
        if (moveCtrler != null && isShowHeaderMoveAnimation && !isPullingHeader) {
            moveCtrler.respOnScrollChanged(l, t, oldl, oldt);
        }
        super.onScrollChanged(l, t, oldl, oldt);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // A true result means an active pull consumed the move, so the ScrollView does not also
        // scroll.
        if (isSupportAnimation && null != moveOverCtrler) {
            boolean result = moveOverCtrler.respOnTouchEvent(ev);
            if (result) {
                return true;
            }
        }
        return super.onTouchEvent(ev);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (isSupportAnimation && null != moveOverCtrler) {
            // The controller only records the touch-down here; the superclass alone decides
            // interception.
            moveOverCtrler.respOnInterceptTouchEvent(ev);
        }
        return super.onInterceptTouchEvent(ev);
    }

    /**
     * Description 头部滚动
     */
    class HeaderMoveCtrler {
        protected void respOnScrollChanged(int l, int t, int oldl, int oldt) {
            // Past the original height the header is fully collapsed and nothing is updated.
            // Offsetting the header down by t cancels the scroll, so it stays at the visible top.
            if(t <= headerOrginalHeight){
                ViewHelper.setTranslationY(headerLayout, t);
                sendHeaderMoveMsg(MSG_HEADER_MOVE, t);

                int diff = t - oldt;
                // With height 200, scrolling up to t = 50 reports 50, or 0.25. Scrolling back down
                // to t = 50 reports 150, or 0.75.
                boolean isUp = (diff >= 0);
                int moveDistance = isUp ? t : (headerOrginalHeight - t);
                sendHeaderMoveCallback(isUp, moveDistance);
            }
        }
    }

    /**
     * Description head滚动监听
     */
    public interface HeaderMoveListener {
        /**
         * Description 当头部滚动中调用
         *
         * @param isUp         true往上滚动，false往下滚动
         * @param headerHeight head实际高度
         * @param moveDistance 滚动距离
         * @param percent      滚动百分比
         */
        public void onHeaderMove(boolean isUp, int headerHeight, int moveDistance, float percent);
    }

    /**
     * Description 头部特样滚动事件
     */
    class HeaderMoveOverCtrler {

        /**
         * Y of the touch-down, or of the last move while scrolled away from the top; -1 before any
         * touch.
         */
        private float previousY = -1;
        /**
         * Becomes true once a pull finds the header at full height, or through
         * setHeaderDefaultVisiable.
         */
        private boolean haveShowHeader = false;
        private boolean haveShowHeaderWhenTouchDown = true;

        public HeaderMoveOverCtrler() {

        }

        public void respOnInterceptTouchEvent(MotionEvent ev) {
            switch (ev.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    previousY = ev.getY();

                    // This snapshot lets isHaveShowHeader require that the header was shown before
                    // this gesture began.
                    haveShowHeaderWhenTouchDown = haveShowHeader;
                    break;
            }
        }

        public boolean respOnTouchEvent(MotionEvent ev) {
            switch (ev.getAction()) {
                case MotionEvent.ACTION_MOVE:
                    // A pull is measured only at the top. Otherwise the start y is reset, so a
                    // pull that begins after scrolling back up is measured from that point.
                    if (getScrollY() == 0) {
                        headerMoveOverDistance = ev.getY() - previousY;
                        if (headerMoveOverDistance > 0) {
                            // Turns off the scroll-driven header collapse until release so it does
                            // not fight the pull that is resizing the header.
                            isPullingHeader = true;
                            // A touch-down at y 100 and a move to y 160 give a distance of 60 and
                            // a call with -60.
                            showHeaderView((int) (-headerMoveOverDistance));
                            return true;
                        }
                    } else {
                        headerMoveOverDistance = 0;
                        previousY = ev.getY();
                    }
                    break;

                case MotionEvent.ACTION_CANCEL:
                case MotionEvent.ACTION_UP:
                    // On release or cancel, a partial pull that never reached full height is animated away.
                    if (getScrollY() < headerOrginalHeight) {
                        // A positive distance means this gesture pulled the header open without
                        // reaching full height.
                        if (headerMoveOverDistance > 0 && !haveShowHeader) {
                            autoHideHeaderView();
                        } else if (haveShowHeader) {
                            haveShowHeaderWhenTouchDown = true;
                        }
                    }
                    headerMoveOverDistance = 0;
                    isPullingHeader = false;
                    break;
            }
            // Every event except an active pull returns false, so the ScrollView handles it
            // normally.
            return false;
        }

        public void showHeaderView(int overDistance) {
            // Once a shown header has reached full height it is marked shown and neither scroll
            // nor resize happens.
            if (headerLayout.isShown()) {
                if (headerLayout.getLayoutParams().height >= headerOrginalHeight) {
                    haveShowHeader = true;
                    return;
                }
            }
            scrollTo(0, overDistance);
            if (overDistance < 0) {
                sendHeaderMoveMsg(MSG_HEADER_OVERMOVE, overDistance);

                // A pull is reported as a downward move, with the positive pull distance.
                sendHeaderMoveCallback(false, Math.abs(overDistance));
            }
        }

        public boolean isHaveShowHeader() {
            // All three must hold: the header is shown now, it was shown at touch-down, and the
            // view is at the top.
            return haveShowHeader && haveShowHeaderWhenTouchDown && getScrollY() == 0;
        }

        public void setHaveShowHeader(boolean haveShowHeader) {
            this.haveShowHeader = haveShowHeader;
        }
    }
}
