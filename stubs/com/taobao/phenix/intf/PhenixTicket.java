package com.taobao.phenix.intf;

/**
 * Stand-in for the Phenix image pipeline's handle of one load (not served by any registry):
 * cancelling it drops the result.
 */
public class PhenixTicket {
    private volatile boolean mCancelled;
    private Runnable mOnCancel;

    PhenixTicket(Runnable onCancel) {
        mOnCancel = onCancel;
    }

    public void cancel() {
        mCancelled = true;
        if (mOnCancel != null) {
            mOnCancel.run();
        }
    }

    public boolean isCancelled() {
        return mCancelled;
    }
}
