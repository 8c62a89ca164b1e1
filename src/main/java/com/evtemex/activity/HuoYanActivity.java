/*
 * Camera-permission step in front of RealHuoYanActivity. Once permission is granted, all intent
 * extras are passed to it. When a "requestCode" extra is present, it is started for a result that
 * is relayed back to this activity's caller.
 */
package com.evtemex.activity;

import android.content.Intent;
import android.os.Bundle;

import com.evtemex.R;
import com.evtemex.nav.NavUrls;

public class HuoYanActivity extends PermissionCameraActivity {
    /**
     * Sentinel meaning the intent had no "requestCode" extra.
     */
    private static final int INVALID_REQUEST_CODE = Integer.MIN_VALUE;
    private static final String TAG = "HuoYanActivity";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        PermissionCameraActivityPermissionsDispatcher.checkAndActionNeedCameraPermission(this);
        setContentView(R.layout.activity_permission);
    }

    @Override
    public void actionNeedCameraPermission() {
        Intent intent = getIntent();
        NavUrls.applyDirectFlagExtra(intent);
        int requestCode = intent.getIntExtra("requestCode", INVALID_REQUEST_CODE);
        Intent realIntent = new Intent(this, RealHuoYanActivity.class);
        if (intent.getExtras() != null) {
            realIntent.putExtras(intent.getExtras());
        }
        if (requestCode != INVALID_REQUEST_CODE) {
            startActivityForResult(realIntent, requestCode);
        } else {
            startActivity(realIntent);
        }
        boolean isScanPayFlag = intent.getBooleanExtra("scan_pay_flag", false);
        boolean isDirectFlag = intent.getBooleanExtra("is_direct", false);
        // Stays open only while waiting for a result with neither flag set; in every other case it
        // finishes here.
        if (isScanPayFlag || isDirectFlag || requestCode == INVALID_REQUEST_CODE) {
            finish();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The real screen's result code and data go unchanged to whoever started this activity.
        setResult(resultCode, data);
        finish();
    }
}
