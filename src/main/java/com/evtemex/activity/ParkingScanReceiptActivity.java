/*
 * Checks the camera permission and, once it is granted, forwards the launching intent's extras to
 * RealParkingScanReceiptActivity. It then relays that screen's result back to its own caller and
 * finishes.
 */
package com.evtemex.activity;

import android.content.Intent;
import android.os.Bundle;

import com.evtemex.R;

public class ParkingScanReceiptActivity extends PermissionCameraActivity {
    private static final String TAG = "ParkingScanReceiptActivity";
    /**
     * Sentinel meaning the caller supplied no requestCode extra.
     */
    private static final int INVALID_REQUEST_CODE = Integer.MIN_VALUE;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        PermissionCameraActivityPermissionsDispatcher.checkAndActionNeedCameraPermission(this);
        setContentView(R.layout.activity_permission);
    }

    @Override
    public void actionNeedCameraPermission() {
        Intent intent = getIntent();
        int requestCode = intent.getIntExtra("requestCode", INVALID_REQUEST_CODE);

        Intent realActivity = new Intent(this, RealParkingScanReceiptActivity.class);
        if (intent.getExtras() != null) {
            realActivity.putExtras(intent.getExtras());
        }
        // With a requestCode, the real screen is started for a result, which onActivityResult
        // passes on.
        if (requestCode != INVALID_REQUEST_CODE) {
            startActivityForResult(realActivity, requestCode);
        } else {
            startActivity(realActivity);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The result code and data are copied to this screen's caller, and this screen closes.
        setResult(resultCode, data);
        finish();
    }
}
