package com.taobao.tao.remotebusiness;

import mtopsdk.mtop.common.MtopHeaderEvent;
import mtopsdk.mtop.common.MtopProgressEvent;

/**
 * Stand-in for the MTOP SDK's progress listener (not served by any registry): headers and bytes of an
 * answer, before the result.
 */
public interface IRemoteProcessListener {
    void onHeader(MtopHeaderEvent event, Object requestContext);

    void onDataReceived(MtopProgressEvent event, Object requestContext);
}
