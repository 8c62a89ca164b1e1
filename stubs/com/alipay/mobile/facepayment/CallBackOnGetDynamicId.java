package com.alipay.mobile.facepayment;

/**
 * Stand-in for the Alipay onsite-pay SDK's CallBackOnGetDynamicId (not served by any registry):
 * the answer to a payment code request.
 */
public interface CallBackOnGetDynamicId {
    void onGetDynamicIdDone(boolean isSuccess, String dynamicIdOrMessage);
}
