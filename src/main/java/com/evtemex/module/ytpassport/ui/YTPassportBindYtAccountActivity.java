/*
 * Runs a screen that asks the user to confirm binding an existing account with an SMS code for the
 * phone number passed in the intent. Tapping the code link or the bind button builds a response
 * object locally and hands it straight to inflateContentViews, which shows the response's message
 * in a dialog; this class sends no request. A code reply with error code 32544 disables the link
 * and starts a 60-second MyCount countdown. A bind reply with that code finishes the activity when
 * the dialog's OK button is pressed.
 */
package com.evtemex.module.ytpassport.ui;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.evtemex.BaseActivity;
import com.evtemex.R;
import com.evtemex.bean.GetVerifyCodePayPwdResponse;
import com.evtemex.module.ytpassport.request.BindYTAccountResponse;
import com.evtemex.tools.StringUtil;
import com.evtemex.tools.net.http.resp.BasicResponse;

public class YTPassportBindYtAccountActivity extends BaseActivity {
    /**
     * Intent extra holding the phone number shown in the top tip.
     */
    public static final String INTENT_KEY_CURRENT_ACCOUNT = "INTENT_KEY_CURRENT_ACCOUNT";
    public static final boolean JUST_FOR_DEMO = true;
    private View mRootView = null;
    // 顶部提示
    private TextView mTVTip = null;
    // 验证码
    private EditText mETVerifyCode = null;
    // 获取验证码
    private TextView mTVGetVerifyCode = null;
    // 绑定
    private TextView mTVSubmitBind = null;

    /**
     * The icon decoded in process and its mirrored copy; onDestroy recycles both.
     */
    private Bitmap mBitmapResource = null;
    private Bitmap mBitmapChangeResource = null;
    private MyCount mMc = null;

    @Override
    protected void initialize() {
        mHasNavigateBar = false;
        mHasTitle = true;
        mIsConnectNet = false;
        mShowBody = true;

    }

    @Override
    protected View createLinearBody() {
        mRootView = LayoutInflater.from(this).inflate(R.layout.bind_evtemex_account, null);
        initUI();
        return mRootView;
    }

    /**
     * 初始化UI
     */
    private void initUI() {
        mTVTip = (TextView) mRootView.findViewById(R.id.tip_tv);
        // The extra is joined into the text as is, so a missing extra shows the text null inside
        // the brackets.
        mTVTip.setText("欢迎使用银泰护照，系统检测到您的护照手机号（" + getIntent().getStringExtra(INTENT_KEY_CURRENT_ACCOUNT) + "）已注册过银泰网账号，为了最大保障您的权益，请点击获取短信验证码进行验证绑定：");
        mETVerifyCode = (EditText) mRootView.findViewById(R.id.verification_code_et);
        mTVGetVerifyCode = (TextView) mRootView.findViewById(R.id.verification_code_tv);
        mTVSubmitBind = (TextView) mRootView.findViewById(R.id.submit_bind);
        mTVGetVerifyCode.setOnClickListener(this);
        mTVSubmitBind.setOnClickListener(this);
    }

    @Override
    protected void process(Bundle savedInstanceState) {
        super.process(savedInstanceState);

        getTitlelayout().setRightBtnVisibility(false);
        getTitlelayout().setLeftBtnVisibility(true);
        getTitlelayout().setTitle("绑定银泰网账号");

        mBitmapResource = BitmapFactory.decodeResource(getResources(), R.mipmap.icon_tip);
        Matrix matrix = new Matrix();
        // Scaling x by -1 mirrors the image; createBitmap builds a separate bitmap, so the source
        // and the copy can each be recycled.
        matrix.postScale(-1f, 1f); // 镜像水平翻转

        mBitmapChangeResource = Bitmap.createBitmap(
                mBitmapResource,
                0,
                0,
                mBitmapResource.getWidth(),
                mBitmapResource.getHeight(),
                matrix,
                true);

        ((ImageView) mRootView.findViewById(R.id.tip_right_img)).setImageBitmap(mBitmapChangeResource);
    }

    /**
     * 点击获取验证码（使用测试数据）
     */
    private void requestVerificationCode() {
        inflateContentViews(getGetVerifyCodeTestData());
    }

    /**
     * 提交绑定（使用测试数据）
     */
    private void requestSubmitBind() {
        inflateContentViews(getSubmitBindTestData());
    }

    @Override
    public void handleClickRequestError(BasicResponse mErrorInfo) {
        super.handleClickRequestError(mErrorInfo);
    }

    @Override
    public void inflateContentViews(Object mResult) {
        // The base class sees every result first, and the branches below add their own handling.
        super.inflateContentViews(mResult);
        if (mResult instanceof GetVerifyCodePayPwdResponse) {
            GetVerifyCodePayPwdResponse response = (GetVerifyCodePayPwdResponse) mResult;
            // Only error code 32544 with non-null data is acted on; any other reply is left to the
            // base class.
            if (response != null && 32544 == response.getErrCode()
                    && response.getData() != null) {
                // 获取验证码区域开始计时
                mTVGetVerifyCode.setClickable(false);
                mTVGetVerifyCode.setEnabled(false);
                // 60 000 ms with 1 000 ms ticks; the link stays disabled until MyCount.onFinish
                // enables it again.
                mMc = new MyCount(60000, 1000);
                mMc.start();
                // 弹出提示框
                alertDialog(getString(R.string.tip_title1),
                        response.getData().getMessage(),
                        getString(R.string.OK), new DialogCallBack() {
                            @Override
                            public void positive() {
                            }

                            @Override
                            public void negative() {
                            }
                        });
            }
        } else if (mResult instanceof BindYTAccountResponse) {
            BindYTAccountResponse response = (BindYTAccountResponse) mResult;
            // Pressing OK on the dialog closes this screen, and negative does nothing.
            if (response != null && 32544 == response.getErrCode()
                    && response.getData() != null) {
                // 弹出提示框
                alertDialog(getString(R.string.tip_title1),
                        response.getData().getMessage(),
                        getString(R.string.OK), new DialogCallBack() {
                            @Override
                            public void positive() {
                                // 直接结束该页面
                                finish();
                            }

                            @Override
                            public void negative() {
                            }
                        });
            }
        }
    }

    @Override
    protected void onClickClient(View mView) {
        switch (mView.getId()) {
            case R.id.verification_code_tv:
                // 获取验证码
                requestVerificationCode();
                break;
            case R.id.submit_bind:
                // 点击绑定
                if (checkSubmitBind()) {
                    requestSubmitBind();
                }
                break;
        }
    }

    /**
     * 检查提交数据是否合法
     *
     * @return
     */
    private boolean checkSubmitBind() {
        boolean result = true;
        if (StringUtil.isBlank(mETVerifyCode.getText().toString().trim())) {
            result = false;
            showToast("请输入验证码或者银泰网账户密码");
        }
        return result;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The bitmaps are recycled after the base teardown, and each field is nulled so the null
        // checks skip it later.
        if (mBitmapResource != null) {
            mBitmapResource.recycle();
            mBitmapResource = null;
        }
        if (mBitmapChangeResource != null) {
            mBitmapChangeResource.recycle();
            mBitmapChangeResource = null;
        }
    }

    /**
     * 验证码倒计时
     */
    private class MyCount extends CountDownTimer {

        public MyCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Shows whole seconds left with no unit; for example, 59 500 ms becomes 59.
            mTVGetVerifyCode.setText((millisUntilFinished / 1000) + "");
        }

        @Override
        public void onFinish() {
            mTVGetVerifyCode.setClickable(true);
            mTVGetVerifyCode.setEnabled(true);
            mTVGetVerifyCode.setText(R.string.bind_phone_re_get);
        }
    }

    /**
     * 获取一个测试数据
     *
     * @return
     */
    private GetVerifyCodePayPwdResponse getGetVerifyCodeTestData() {
        // Builds a reply with reqCode 1111 and errCode 32544, so inflateContentViews takes its
        // countdown branch; the inner bean is created through the outer response instance.
        GetVerifyCodePayPwdResponse response = new GetVerifyCodePayPwdResponse();
        response.setReqCode(1111);
        response.setErrCode(32544);
        GetVerifyCodePayPwdResponse.GetVerifyCodePayPwdBean data =
                response.new GetVerifyCodePayPwdBean();
        data.setMessage("验证码已经下发到您的手机，请注意查收");
        response.setData(data);
        return response;
    }

    /**
     * 获取绑定测试数据
     *
     * @return
     */
    private BindYTAccountResponse getSubmitBindTestData() {
        // Same shape as the code reply, so the bind branch opens the dialog and finish runs on OK;
        // it carries the same message text.
        BindYTAccountResponse response = new BindYTAccountResponse();
        response.setReqCode(1111);
        response.setErrCode(32544);
        BindYTAccountResponse.BindEvtemexAccountResponseData data =
                response.new BindEvtemexAccountResponseData();
        data.setMessage("验证码已经下发到您的手机，请注意查收");
        response.setData(data);
        return response;
    }

}
