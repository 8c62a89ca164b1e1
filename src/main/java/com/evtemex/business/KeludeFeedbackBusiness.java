/*
 * Sends a feedback form as a POST through the shared request wrapper, with no cache and the login
 * prompt enabled; the paired listener reports the result to the given handler.
 */
package com.evtemex.business;

import android.content.Context;
import android.os.Handler;

import mtopsdk.mtop.domain.MethodEnum;

public class KeludeFeedbackBusiness extends MTopBusiness {

    public KeludeFeedbackBusiness(Handler mHandler, Context context) {
        super(false, true, new KeludeFeedbackBusinessListener(mHandler, context));
        // The base constructor defaults to GET, so the method is switched here before any request
        // can be made.
        setMethod(MethodEnum.POST);
    }

    public void submitFeedback(String subject, String description,
                               String networkType, String osVersion, String deviceModel,
                               String productVersion, long productId, String source,
                               long tbUserId, Object cfs, Object fileList) {
        MtopTaobaoKeludeApsFeedbackSaveRequest request = new MtopTaobaoKeludeApsFeedbackSaveRequest();
        request.subject = subject;
        request.description = description;
        request.networkType = networkType;
        request.osVersion = osVersion;
        request.deviceModel = deviceModel;
        request.productVersion = productVersion;
        request.productId = productId;
        request.source = source;
        request.tbUserId = tbUserId;
        request.cfs = cfs;
        request.fileList = fileList;
        // Each call first cancels any request this object still has running, then sends the new
        // one.
        request(request, MtopTaobaoKeludeApsFeedbackSaveResponse.class);
    }
}
