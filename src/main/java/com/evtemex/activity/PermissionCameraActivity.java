/*
 * Base activity for screens that need the camera: subclasses implement actionNeedCameraPermission,
 * and the PermissionsDispatcher annotations mark the methods the companion dispatcher calls for
 * the rationale, denial and never-ask cases. Results from the system prompt are forwarded to that
 * dispatcher in onRequestPermissionsResult. Both refusal paths share onDenied, which shows a hint
 * and, unless turned off, closes the page.
 */
package com.evtemex.activity;

import android.Manifest;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.support.annotation.NonNull;

import com.evtemex.R;
import com.evtemex.fragment.PermissionRationaleFragment;
import com.evtemex.ui.view.Toast;

import permissions.dispatcher.NeedsPermission;
import permissions.dispatcher.OnNeverAskAgain;
import permissions.dispatcher.OnPermissionDenied;
import permissions.dispatcher.OnShowRationale;
import permissions.dispatcher.PermissionRequest;
import permissions.dispatcher.RuntimePermissions;

@RuntimePermissions
public abstract class PermissionCameraActivity extends ScrollActivity {
    protected boolean closePageWhenDenied = true;

    @NeedsPermission(Manifest.permission.CAMERA)
    public abstract void actionNeedCameraPermission();

    /**
     * Set to false so that a refusal only shows the hint and leaves the page open.
     */
    public void setClosePageWhenDenied(boolean closePageWhenDenied) {
        this.closePageWhenDenied = closePageWhenDenied;
    }

    @OnShowRationale(Manifest.permission.CAMERA)
    void showRationaleForCamera(final PermissionRequest request) {
        PermissionRationaleFragment fragment = new PermissionRationaleFragment();
        // Both the positive button and any dismissal call request.proceed, so closing the
        // rationale dialog still leads to the system permission prompt; the negative button does
        // nothing by itself.
        fragment.setContent(getString(R.string.camera_permission_rationale)).setPositiveHint(getString(R.string.confirm_hint))
                .setNoticeDialogListener(new PermissionRationaleFragment.NoticeDialogListener() {
                    @Override
                    public void onDialogPositiveClick(DialogFragment dialog) {
                        request.proceed();
                    }

                    @Override
                    public void onDialogNegativeClick(DialogFragment dialog) {

                    }
                }).setNoticeDismissListener(new PermissionRationaleFragment.NoticeDismissListener() {
            @Override
            public void onDialogDismiss(DialogInterface dialogInterface) {
                request.proceed();
            }
        });
        fragment.show(getFragmentManager(), "permissionRationale");
    }

    private void onDenied() {
        Toast.show(PermissionCameraActivity.this, getResources()
                .getString(R.string.open_camera_permission_hint));
        if (closePageWhenDenied) {
            finish();
        }
    }

    @OnPermissionDenied(Manifest.permission.CAMERA)
    void showDeniedForCamera() {
        onDenied();
    }

    @OnNeverAskAgain(Manifest.permission.CAMERA)
    void showNeverAskForCamera() {
        onDenied();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // The dispatcher ignores any request code other than its own.
        PermissionCameraActivityPermissionsDispatcher.onCameraPermissionResult(this, requestCode, grantResults);
    }
}
