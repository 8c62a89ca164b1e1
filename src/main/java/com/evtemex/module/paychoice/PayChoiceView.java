/*
 * Builds the payment-choice screen from an inflated layout and fills its list with a new
 * PayChoiceAdapter each time refreshUI runs. The pay button and tip text start hidden. Their
 * visibility is then set from the hosting PayChoiceActivity's current status, which is read
 * through the Context given to the constructor. The pay button works only when that Context is a
 * PayChoiceActivity that is not finishing.
 */
package com.evtemex.module.paychoice;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.evtemex.R;
import com.evtemex.module.paychoice.bean.PayBean;

import java.util.ArrayList;

public class PayChoiceView implements View.OnClickListener {
    private ListView mLVPays = null;
    private PayChoiceAdapter mAdapter = null;
    private View mRootView = null;
    private Context mContext = null;
    private OnPayChoiceListener mOnPayChoiceListener = null;
    private Button mBPay = null;
    private TextView mTVTip = null;

    public PayChoiceView(Context context, OnPayChoiceListener listener) {
        mContext = context;
        mOnPayChoiceListener = listener;
        // The layout must be inflated here, before refreshUI or getRootView, because both use the
        // views it looks up.
        initUI();
    }

    @SuppressLint("InflateParams")
    private void initUI() {
        // The layout is inflated with no parent, so the caller must attach getRootView to a
        // container itself.
        mRootView = LayoutInflater.from(mContext).inflate(R.layout.pay_choice_layout, null);
        mLVPays = (ListView) mRootView.findViewById(R.id.pay_lv);

        mBPay = (Button) mRootView.findViewById(R.id.pay_b);
        mTVTip = (TextView) mRootView.findViewById(R.id.tip_tv);
        // Both views stay hidden unless changeUIByPageStatus finds status 1 or 2.
        mTVTip.setVisibility(View.GONE);
        mBPay.setVisibility(View.GONE);
        mBPay.setOnClickListener(this);
    }

    public void refreshUI(ArrayList<PayBean> payChoiceItems, String currtentChoicePay) {
        // A new adapter is made on every call, so earlier items and the earlier current choice are
        // dropped rather than merged.
        mAdapter = new PayChoiceAdapter(mContext, mOnPayChoiceListener, payChoiceItems);
        mAdapter.setCurrtentChoicePay(currtentChoicePay);
        mLVPays.setAdapter(mAdapter);
        // The status check runs after the adapter is set, so the tip and button reflect the status
        // at refresh time only.
        changeUIByPageStatus();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.pay_b:
                // Any other Context type, or an activity that is finishing, makes the click do
                // nothing.
                if (null != mContext && mContext instanceof PayChoiceActivity && !((PayChoiceActivity) mContext).isFinishing()) {
                    ((PayChoiceActivity) mContext).startPayNow();
                }
                break;
        }
    }

    private void changeUIByPageStatus() {
        if (null != mContext && mContext instanceof PayChoiceActivity && !((PayChoiceActivity) mContext).isFinishing()) {
            // With status 2 both the button and the tip are shown. With status 1 only the tip is
            // shown. With any other value both keep their earlier visibility, which is hidden
            // after initUI.
            if (((PayChoiceActivity) mContext).getCurrentStatus() == 2) {

                mBPay.setVisibility(View.VISIBLE);
                mTVTip.setVisibility(View.VISIBLE);
                mTVTip.setText("原支付方式app不支持，请重新选择支付方式");
            } else if (((PayChoiceActivity) mContext).getCurrentStatus() == 1) {
                mBPay.setVisibility(View.GONE);
                mTVTip.setVisibility(View.VISIBLE);
                mTVTip.setText("请重新选择支付方式");
            }
        }
    }


    public static interface OnPayChoiceListener {
        public void onPayChoice(PayBean payBean);
    }

    public View getRootView() {
        return mRootView;
    }
}
