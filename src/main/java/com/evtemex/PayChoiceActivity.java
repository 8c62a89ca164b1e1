/*
 * Lets the user pick a payment method from a grouped list passed in by the caller and sends the
 * chosen method back as the activity result. The groups arrive as a parcelable list in the
 * launching intent, and PayChoiceView renders them. The view reports a tap through onPayChoice,
 * which packs the chosen PayBean into a result intent and closes the screen.
 */
package com.evtemex;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.evtemex.bean.PayBean;
import com.evtemex.bean.PayGroupBean;
import com.evtemex.pay.PayChoiceView;

import java.util.ArrayList;

public class PayChoiceActivity extends BaseActivity implements PayChoiceView.OnPayChoiceListener {

    /**
     * The same key is used both ways: it is read as a String from the incoming intent and written
     * back as a PayBean in the result.
     */
    public static String INTENT_KEY_CURRTENT_CHOICE_PAY = "INTENT_KEY_CURRTENT_CHOICE_PAY";

    public static String INTENT_KEY_ALL_OWED_PAY = "INTENT_KEY_ALL_OWED_PAY";

    /**
     * The result code set in onPayChoice when a method has been chosen.
     */
    public static int INTENT_RESULT_CODE = 10001;

    public static int INTENT_REQUEST_CODE = 10002;

    private PayChoiceView mPayChoiceView = null;

    @Override
    protected void initialize() {
        mHideTitleBar = true;
        mHasTitle = true;
        mShowBody = true;
        mHasNavigateBar = false;
        mIsTop = false;
        mIsConnectNet = false;

    }

    @SuppressLint("InflateParams")
    @Override
    protected View createLinearBody() {

        // The activity serves as both the context and the tap listener, so PayChoiceView's choices
        // come back through onPayChoice.
        mPayChoiceView = new PayChoiceView(this, this);
        return mPayChoiceView.getRootView();
    }

    @Override
    protected void process(Bundle savedInstanceState) {
        super.process(savedInstanceState);
        setTitleInfo(R.string.title_choosepaymode);
        ArrayList<PayGroupBean> payGroupBeans = getIntent().getParcelableArrayListExtra(
                INTENT_KEY_ALL_OWED_PAY);
        // A missing or empty list leaves the view without a refreshUI call; otherwise the current
        // choice is passed along with the groups.
        if (payGroupBeans != null && payGroupBeans.size() > 0)
            mPayChoiceView.refreshUI(payGroupBeans, getIntent().getStringExtra(INTENT_KEY_CURRTENT_CHOICE_PAY));
    }

    @Override
    protected void onClickClient(View v) {
    }

    @Override
    public void onPayChoice(PayBean payBean) {
        Intent intent = new Intent();
        intent.putExtra(INTENT_KEY_CURRTENT_CHOICE_PAY, payBean);
        // The caller receives the chosen PayBean under INTENT_KEY_CURRTENT_CHOICE_PAY, with
        // INTENT_RESULT_CODE as the result code.
        setResult(INTENT_RESULT_CODE, intent);
        this.finish();
    }

    @SuppressWarnings("unused")
    private ArrayList<PayGroupBean> getTestData() {
        // Builds a fixed sample with the same shape refreshUI takes: two groups, the first with
        // three methods (codes 3, 5, 6) and the second with two (codes 1, 2).
        ArrayList<PayGroupBean> payGroupBeans = new ArrayList<PayGroupBean>();
        ArrayList<PayBean> payBeans = new ArrayList<PayBean>();
        PayGroupBean payGroupBean = new PayGroupBean();
        payGroupBean.setGname("线上支付");
        PayBean payBean = new PayBean();
        payBean.setPname("支付宝钱包支付");
        payBean.setPcode("3");
        payBean.setImgurl("2130837684");
        payBeans.add(payBean);
        payBean = new PayBean();
        payBean.setPname("海淘支付宝支付");
        payBean.setPcode("5");
        payBean.setImgurl("2130837684");
        payBeans.add(payBean);
        payBean = new PayBean();
        payBean.setPname("银联支付");
        payBean.setPcode("6");
        payBean.setImgurl("2130837684");
        payBeans.add(payBean);
        payGroupBean.setPayment(payBeans);
        payGroupBeans.add(payGroupBean);
        payBeans = new ArrayList<PayBean>();
        payGroupBean = new PayGroupBean();
        payGroupBean.setGname("线下支付");
        payBean = new PayBean();
        payBean.setPname("货到后，现金支付");
        payBean.setPcode("1");
        payBean.setImgurl("2130837684");
        payBeans.add(payBean);
        payBean = new PayBean();
        payBean.setPname("货到后，POS机刷卡");
        payBean.setPcode("2");
        payBean.setImgurl("2130837684");
        payBeans.add(payBean);
        payGroupBean.setPayment(payBeans);
        payGroupBeans.add(payGroupBean);
        return payGroupBeans;
    }

}
