package com.taobao.tao.remotebusiness;

import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.MtopResponse;

/**
 * Stand-in for the MTOP SDK's RemoteBusiness listener (not served by any registry): exactly one of the
 * three is called per request, on the main thread.
 */
public interface IRemoteBaseListener {

    /**
     * The gateway answered with ret code SUCCESS; data is the answer parsed into the output class.
     */
    void onSuccess(int requestType, MtopResponse response, BaseOutDo data, Object requestContext);

    /**
     * The gateway answered with a business error.
     */
    void onError(int requestType, MtopResponse response, Object requestContext);

    /**
     * A gateway failure (FAIL_SYS_...), a network failure or a client failure (ANDROID_SYS_...).
     */
    void onSystemError(int requestType, MtopResponse response, Object requestContext);
}
