package com.taobao.orange.request;

import com.taobao.orange.model.ConfigDO;

/**
 * Stand-in for the Orange remote-config SDK's config download (not served by any registry): a
 * namespace's config JSON at a URL, checked against its md5.
 */
public class CdnConfigResourceRequest extends ORequest<ConfigDO> {
    private final String mUrl;
    private final String mMd5;

    public CdnConfigResourceRequest(String url, String md5) {
        mUrl = url;
        mMd5 = md5;
    }

    @Override
    public ConfigDO syncRequest() {
        return fetchResource(mUrl, mMd5, ConfigDO.class);
    }
}
