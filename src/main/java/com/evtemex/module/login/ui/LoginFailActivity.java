/*
 * Shows the failure screen for a login whose phone number is already taken and bound to another
 * passport; the two account strings arrive as Intent extras and are placed into the message.
 * BaseActivity drives the steps: initialize sets the layout flags, createLinearBody inflates the
 * body and calls initUI, and process sets up the title bar. initUI also mirrors a tip icon into a
 * second bitmap, and onDestroy recycles both bitmaps.
 */
package com.evtemex.module.login.ui;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.evtemex.BaseActivity;
import com.evtemex.R;

public class LoginFailActivity extends BaseActivity {
    /**
     * The string values under these extra keys go into the message text; a missing extra appears
     * as the text null.
     */
    public static final String INTENT_KEY_CURRENT_ACCOUNT = "INTENT_KEY_CURRENT_ACCOUNT";
    public static final String INTENT_KEY_OHTER_ACCOUNT = "INTENT_KEY_OHTER_ACCOUNT";

    private View mRootView = null;
    private TextView mTVip = null;
    private TextView mTVBack = null;
    private Bitmap mBitmapResource = null;
    private Bitmap mBitmapChangeResource = null;

    @Override
    protected void initialize() {
        // These flags are read by BaseActivity: no navigation bar, a title bar, the network flag
        // off, and the body shown.
        mHasNavigateBar = false;
        mHasTitle = true;
        mIsConnectNet = false;
        mShowBody = true;
    }

    @Override
    protected View createLinearBody() {
        mRootView = LayoutInflater.from(this).inflate(R.layout.login_fail, null);
        // initUI runs only after inflation because it looks up its child views through mRootView.
        initUI();
        return mRootView;
    }

    @Override
    protected void process(Bundle savedInstanceState) {
        super.process(savedInstanceState);

        getTitlelayout().setRightBtnVisibility(false);
        getTitlelayout().setLeftBtnVisibility(true);
        getTitlelayout().setTitle("登录失败");
    }

    private void initUI() {
        mTVip = (TextView) mRootView.findViewById(R.id.tip);
        mTVBack = (TextView) mRootView.findViewById(R.id.back);

        mBitmapResource = BitmapFactory.decodeResource(getResources(), R.mipmap.icon_tip);
        Matrix matrix = new Matrix();
        // Scaling x by -1 mirrors the icon left to right, and createBitmap's filter flag smooths
        // the copy.
        matrix.postScale(-1, 1);
        mBitmapChangeResource = Bitmap.createBitmap(mBitmapResource, 0, 0, mBitmapResource.getWidth(), mBitmapResource.getHeight(), matrix, true);
        ((ImageView) mRootView.findViewById(R.id.tip_right_img)).setImageBitmap(mBitmapChangeResource);

        mTVip.setText("登录失败！本账号手机号（" + getIntent().getStringExtra(INTENT_KEY_CURRENT_ACCOUNT) + "）在银泰网账号中已被占用，且被绑定到其他护照（" + getIntent().getStringExtra(INTENT_KEY_OHTER_ACCOUNT) + "），请联系客服解除关联或修改该账号绑定的手机号。");
        // The activity itself is the listener, so clicks on the back text reach onClickClient.
        mTVBack.setOnClickListener(this);
    }

    @Override
    protected void onClickClient(View v) {
        // Back is the only view given a listener here, so any click closes the screen.
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Recycling frees each bitmap's pixel memory, and nulling the field stops a second pass
        // from recycling it again.
        if (mBitmapResource != null) {
            mBitmapResource.recycle();
            mBitmapResource = null;
        }

        if (mBitmapChangeResource != null) {
            mBitmapChangeResource.recycle();
            mBitmapChangeResource = null;
        }
    }
}
