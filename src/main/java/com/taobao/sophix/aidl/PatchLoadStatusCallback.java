/*
 * Receives patch statuses over Binder and forwards each one unchanged to a PatchLoadStatusListener
 * through onLoad; with a null listener the status is dropped without error.
 */
package com.taobao.sophix.aidl;

import com.taobao.sophix.listener.PatchLoadStatusListener;

public class PatchLoadStatusCallback extends IPatchStatusCallback.PatchStatusCallbackStub {
    private PatchLoadStatusListener listener;

    public PatchLoadStatusCallback(PatchLoadStatusListener listener) {
        this.listener = listener;
    }

    public PatchLoadStatusListener getListener() {
        return this.listener == null?null:this.listener;
    }

    @Override
    public void onPatchStatus(int mode, int code, String info, int handlePatchVersion) {
        if(this.listener != null) {
            this.listener.onLoad(mode, code, info, handlePatchVersion);
        }

    }
}
