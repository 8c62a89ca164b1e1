/*
 * A bottom bar for picking a point on an indoor map, with an address label and a confirm button. A
 * separate full-screen overlay shows a bouncing marker and a tips label. The overlay is added to
 * the Activity's content 500 ms after construction, so the context must be an Activity. hide and
 * show change the visibility of the bar and the overlay together. setAddress updates the label and
 * replays the bounce. Confirm passes the listener whatever coordinates setLngLat last stored.
 */
package com.evtemex.view;

import android.animation.Animator;
import android.animation.AnimatorInflater;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Service;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evtemex.R;

public class IndoorSelectPointLayout extends RelativeLayout {
    private Context mContext;
    private Button mBtnConfirm;
    private TextView mTvAddress;
    private String mAddress = "";
    private double[] mLngLat;
    private View mOverView;
    private TextView mTvTips;
    private Animator mAnimator;

    public IndoorSelectPointLayout(Context context) {
        this(context, null);
    }

    public IndoorSelectPointLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public IndoorSelectPointLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mContext = context;
        initView();
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    private void initView() {
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Service.LAYOUT_INFLATER_SERVICE);
        View layout = inflater.inflate(R.layout.indoor_select_point, null);
        // The overlay is inflated without a parent here and attached to the Activity only later,
        // so it can be shown or hidden before it is attached.
        mOverView = inflater.inflate(R.layout.indoor_select_point_overlayer, null);
        mAnimator = AnimatorInflater.loadAnimator(mContext, R.anim.locate_point_bounce);
        ImageView ivSelectPoint = (ImageView) mOverView.findViewById(R.id.iv_select_point);
        mAnimator.setTarget(ivSelectPoint);
        mAnimator.start();

        // Both views start hidden; this works because mOverView already exists at this point.
        hide();

        mTvAddress = (TextView) layout.findViewById(R.id.tv_address);
        mBtnConfirm = (Button) layout.findViewById(R.id.btn_confirm);
        mBtnConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no listener set, a click does nothing. The listener may receive null if
                // setLngLat was never called.
                if (mPointConfirmListener != null) {
                    mPointConfirmListener.onPointConfirm(mLngLat);
                }
            }
        });

        mTvTips = (TextView) mOverView.findViewById(R.id.tv_move);
        addView(layout);
        // Only the overlay waits 500 ms; the bar is added to this layout right away.
        postDelayed(new Runnable() {
            @Override
            public void run() {
                ((Activity)mContext).addContentView(mOverView, new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
            }
        },500);
    }

    public void hide(){
        setVisibility(GONE);
        mOverView.setVisibility(GONE);
    }

    public void show(){
        setVisibility(VISIBLE);
        mOverView.setVisibility(VISIBLE);
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public void setAddress(String street, String address) {
        // For street "A" and address "B" the label reads "A B 附近", but getAddress returns only
        // "B".
        mTvAddress.setText(street + " " + address + " 附近");
        mAddress = address;
        mAnimator.start();

    }

    public String getAddress() {
        return mAddress;
    }

    public double[] getLngLat() {
        return mLngLat;
    }

    public void setLngLat(double[] lngLat) {
        mLngLat = lngLat;
    }

    public void hideTips() {
        mTvTips.setVisibility(GONE);
    }
    public void setOnPointConfirmListener(PointConfirmListener listener) {
        mPointConfirmListener = listener;
    }

    private PointConfirmListener mPointConfirmListener;

    public interface PointConfirmListener {
        void onPointConfirm(double[] lngLat);
    }

}
