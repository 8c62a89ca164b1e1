/*
 * Shows a splash screen and moves on through MainInitHelper.decideWhereToGo, passing mData, which
 * stays null unless an image click has filled it with a dispatchUrl. A countdown runnable reposts
 * itself once a second on the shared handler, counting skipCount up against data.info.staySec and
 * relabelling the skip button until the time is used up. The skip button and the image click both
 * remove that runnable from the handler before leaving, so no pending tick calls gotoMain again.
 * saveShowStatus keeps a per-id display count and last show time in shared preferences.
 */
package com.evtemex.activity;

import android.os.Bundle;
import android.os.Handler;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.evtemex.R;
import com.evtemex.business.datatype.FirstScreenInfo;
import com.evtemex.db.SharePreferenceHelper;
import com.evtemex.helper.MainInitHelper;
import com.evtemex.service.FirstScreenDownloadService;
import com.evtemex.utils.LogUtil;
import com.evtemex.utils.ut.TBSUtil;

import java.util.Properties;

public class FirstScreenActivity extends BaseActivity {
    private static final String TAG = FirstScreenActivity.class.getSimpleName();
    private Bundle mData;
    // 跳过按钮
    private Button mSkipButton;
    Bundle bundle = null;
    // 图片
    private ImageView ivAdv;
    private Handler handler = new Handler();
    FirstScreenDownloadService.FirstScreenPreferenceData data = null;
    /**
     * Seconds already counted by the countdown runnable; reset to 0 when the countdown ends.
     */
    private int skipCount = 0;

    /**
     * With data null the run ends at once. Otherwise each run adds one to skipCount: with staySec
     * 3, the runs show 2s and then 1s, and the third run (skipCount 3 > 2) hides the button and
     * leaves.
     */
    private Runnable showImage3Seconds = new Runnable() {
        @Override
        public void run() {
            boolean finishHandle = null == data;
            if (null != data){
                skipCount++;
                if (skipCount > data.info.staySec - 1) {
                    finishHandle = true;
                } else {
                    setUpSkipBtnSpan("跳过\n" + (data.info.staySec - skipCount) + "s");
                    handler.postDelayed(this, 1000);
                }
            }
            if (finishHandle){
                skipCount = 0;
                mSkipButton.setVisibility(View.GONE);
                LogUtil.logInfo(TAG, "显示倒计时结束，openGuideOrLogin");
                gotoMain();
            }
        }

    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Zero animation resources turn off the window transition when this screen opens.
        overridePendingTransition(0, 0);
        setContentView(R.layout.activity_first_screen);
        gotoMain();
    }

    private void gotoMain() {
        MainInitHelper.decideWhereToGo(this, mData);
    }

    /**
     * Reads, increments and writes back a counter under a key built from info.id; for example, id
     * 7 with a stored 2 becomes 3 under "getFirstScreen.id.7.showntimes". The current time goes in
     * a second apply under the matching lastShowAtTime key.
     */
    private void saveShowStatus(FirstScreenInfo info) {
        int showntimes = SharePreferenceHelper.getInstance().getPreferences()
                .getInt("getFirstScreen.id." + info.id + ".showntimes", 0);
        showntimes++;
        SharePreferenceHelper.getInstance().getPreferences()
                .edit()
                .putInt("getFirstScreen.id." + info.id + ".showntimes", showntimes)
                .apply();
        SharePreferenceHelper
                .getInstance().getPreferences().edit().putLong("getFirstScreen.id." + info.id + ".lastShowAtTime", System.currentTimeMillis()).apply();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
        case R.id.welcom_skip_btn:
            handleSkipBtn();
            break;
        case R.id.adv:
            handleImagClicked();
            break;
        }
    }

    private void handleImagClicked() {
        if (null != data && null != data.info){
            Properties properties = new Properties();
            // The empty-string concatenation turns a null redirectUrl into text, because
            // Properties, being a Hashtable, throws on null values.
            properties.put("url", "" + data.info.redirectUrl);
            TBSUtil.ctrlClickedWithLocation(this, "ActivityEnter", properties);
            handler.removeCallbacks(showImage3Seconds);
            // A fresh bundle carries the redirect URL, so gotoMain hands it to decideWhereToGo as
            // dispatchUrl.
            mData = new Bundle();
            mData.putString("dispatchUrl", data.info.redirectUrl);
            gotoMain();
        }
    }

    private void handleSkipBtn() {
        handler.removeCallbacks(showImage3Seconds);
        gotoMain();
    }

    /**
     * set up skip button span color
     * @param text
     */
    private void setUpSkipBtnSpan(String text) {
        LogUtil.logInfo(TAG, "text" + text);
        SpannableString spanText = new SpannableString(text);
        // Colours characters 2 and 3 of the text built in the runnable, which are the newline and
        // the first digit of the remaining seconds; text shorter than four characters would make
        // setSpan throw.
        spanText.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.welcom_red)), 2, 4, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        mSkipButton.setText(spanText);
    }
}
