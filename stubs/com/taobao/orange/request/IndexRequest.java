package com.taobao.orange.request;

import com.alibaba.fastjson.JSONObject;
import com.taobao.orange.model.IndexDO;

/**
 * Stand-in for the Orange remote-config SDK's index query (not served by any registry): asks the
 * MTOP gateway's API_NAME for the index newer than the versions held.
 */
public class IndexRequest extends ORequest<IndexDO> {
    public static final String API_NAME = "mtop.orange.index.query";
    private final String mAppIndexVersion;
    private final String mVersionIndexVersion;

    public IndexRequest(String appIndexVersion, String versionIndexVersion) {
        mAppIndexVersion = appIndexVersion;
        mVersionIndexVersion = versionIndexVersion;
    }

    @Override
    public IndexDO syncRequest() {
        JSONObject data = new JSONObject();
        data.put("appIndexVersion", mAppIndexVersion);
        data.put("versionIndexVersion", mVersionIndexVersion);
        return requestMtop(API_NAME, "1.0", data.toJSONString(), IndexDO.class);
    }
}
