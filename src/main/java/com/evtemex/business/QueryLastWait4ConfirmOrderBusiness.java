/*
 * Sends the last-wait-for-confirmation order query with the given auth codes. It sends only when a
 * host context exists and, if that context is an Activity, only when the Activity is neither
 * finishing nor destroyed.
 */
package com.evtemex.business;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.os.Handler;

public class QueryLastWait4ConfirmOrderBusiness extends MTopBusiness {

    /**
     * Kept from the constructor so that each query can check the host's state before sending.
     */
    private Context hostContext;

    public QueryLastWait4ConfirmOrderBusiness(Handler handler, Context context) {
        super(false, true, new QueryLastWait4ConfirmOrderBusinessListener(handler, context));
        hostContext = context;
    }

    public void queryLastWait4ConfirmOrder(String strAuthCodes) {

        if (hostContext != null) {
            if (hostContext instanceof Activity) {
                // skip the request when the hosting activity is finishing or destroyed
                Activity activity = (Activity) hostContext;
                boolean isBlock = activity.isFinishing()
                        || (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1 && activity.isDestroyed());
                if (isBlock) {
                    return;
                }
            }
        } else {
            return;
        }
        final MtopTaobaoXlifeQueryLastWait4ConfirmOrderRequest request = new MtopTaobaoXlifeQueryLastWait4ConfirmOrderRequest();
        request.authCodes = strAuthCodes;
        this.request(request, MtopTaobaoXlifeQueryLastWait4ConfirmOrderResponse.class);
    }

}
