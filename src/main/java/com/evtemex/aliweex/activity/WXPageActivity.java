/*
 * Hosts a Weex page in a fragment for a URL taken from the launching intent, and wires an analyzer
 * delegate to it. onCreate reads the URL, adds the fragment and creates the delegate, but only
 * when a URL is present. Each later lifecycle, touch and key callback forwards to the delegate
 * behind a null check. Results returned under SCAN_REQUEST are turned into a ScanResultEvent and
 * posted on the default EventBus, where the page side can pick them up.
 */
package com.evtemex.aliweex.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MotionEvent;

import com.taobao.onlinemonitor.OnLineMonitor;
import com.evtemex.R;
import com.evtemex.activity.BaseActivity;
import com.evtemex.aliweex.Constants;
import com.evtemex.aliweex.WXAnalyzerDelegate;
import com.evtemex.aliweex.bundle.WXPageFragment;
import com.evtemex.aliweex.event.ScanResultEvent;
import com.evtemex.business.datatype.ScanResultInfo;
import com.evtemex.utils.LogUtil;

import de.greenrobot.event.EventBus;

public class WXPageActivity extends BaseActivity implements OnLineMonitor.OnDesignatedActivityName {
    /**
     * Request code that onActivityResult handles; a scan screen must be started with this value
     * for its result to be posted.
     */
    public static final int SCAN_REQUEST = 101;
    private WXPageFragment fragment;
    /**
     * Stays null when the intent carried no URL, which is why every forwarding method checks it
     * first.
     */
    private WXAnalyzerDelegate mWxAnalyzerDelegate;
    private final String TAG = "WXPageActivity";
    private String url;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wx);

        handleIntent(getIntent());
        LogUtil.logInfo(TAG, "url : " + url);
        // With an empty URL the activity shows only its layout, with no fragment and no delegate.
        if (!TextUtils.isEmpty(url)) {
            // The same URL is passed as both string arguments of the fragment factory.
            fragment = (WXPageFragment) WXPageFragment.newInstanceWithRenderUrl(this, WXPageFragment.class, url, url);
            FragmentManager fm = getSupportFragmentManager();
            FragmentTransaction transaction = fm.beginTransaction();
            transaction.add(R.id.root_layout, fragment);
            // commitAllowingStateLoss lets the transaction run even if the activity state has
            // already been saved, rather than throwing.
            transaction.commitAllowingStateLoss();

            isTB = false;
            //wxAnalyzer
            mWxAnalyzerDelegate = new WXAnalyzerDelegate(this);
            mWxAnalyzerDelegate.onCreate();
        }
    }


    /**
     * The bundle URL extra wins; an intent without it falls back to its data string, and a null
     * intent leaves url null.
     */
    private void handleIntent(Intent intent) {
        if (intent != null) {
            url = intent.getStringExtra(Constants.bundleUrlExtra);
            if (TextUtils.isEmpty(url)) {
                url = intent.getDataString();
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled or empty result arrives with null data and is ignored.
        if (data == null) {
            return;
        }
        switch (requestCode) {
            case SCAN_REQUEST: {
                Bundle extras = data.getExtras();

                ScanResultInfo scanResult = (ScanResultInfo) extras.getSerializable("scan_result");
                if (scanResult != null) {
                    String resultString = scanResult.codeString;
                    // Only a non-empty code string is posted, so subscribers never receive blank
                    // scan events.
                    if (!TextUtils.isEmpty(resultString)) {
                        EventBus.getDefault().post(new ScanResultEvent(resultString));
                    }
                }
                break;
            }
            default:
                break;
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        if (mWxAnalyzerDelegate != null) {
            mWxAnalyzerDelegate.onStart();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (mWxAnalyzerDelegate != null) {
            mWxAnalyzerDelegate.onResume();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (mWxAnalyzerDelegate != null) {
            mWxAnalyzerDelegate.onPause();
        }
    }

    @Override
    public void onStop() {
        super.onStop();

        if (mWxAnalyzerDelegate != null) {
            mWxAnalyzerDelegate.onStop();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mWxAnalyzerDelegate != null) {
            mWxAnalyzerDelegate.onDestroy();
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        if (mWxAnalyzerDelegate != null) {
            mWxAnalyzerDelegate.dispatchTouchEvent(event);
        }
        return super.dispatchTouchEvent(event);
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // Short-circuits: when the delegate consumes the key, the super implementation is not
        // called at all.
        return (mWxAnalyzerDelegate != null && mWxAnalyzerDelegate.onKeyUp(keyCode, event)) ||
                super.onKeyUp(keyCode, event);
    }

    /**
     * Returns null when no URL was found at creation.
     */
    public WXAnalyzerDelegate getAnalyzerDelegate() {
        return mWxAnalyzerDelegate;
    }

    public String getUrl() {
        return url;
    }
}
