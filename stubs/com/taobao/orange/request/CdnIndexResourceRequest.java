package com.taobao.orange.request;

import com.taobao.orange.model.IndexDO;

/**
 * Stand-in for the Orange remote-config SDK's index download (not served by any registry): the
 * index JSON at a URL, checked against its md5.
 */
public class CdnIndexResourceRequest extends ORequest<IndexDO> {
    private final String mUrl;
    private final String mMd5;

    public CdnIndexResourceRequest(String url, String md5) {
        mUrl = url;
        mMd5 = md5;
    }

    @Override
    public IndexDO syncRequest() {
        return fetchResource(mUrl, mMd5, IndexDO.class);
    }
}
