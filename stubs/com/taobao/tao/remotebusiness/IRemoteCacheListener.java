package com.taobao.tao.remotebusiness;

import mtopsdk.mtop.common.MtopCacheEvent;
import mtopsdk.mtop.domain.BaseOutDo;

/**
 * Stand-in for the MTOP SDK's cache listener (not served by any registry): with useCache, a stored
 * answer of the same request is handed here before the network answer arrives.
 */
public interface IRemoteCacheListener {
    void onCached(MtopCacheEvent event, BaseOutDo cachedData, Object requestContext);
}
