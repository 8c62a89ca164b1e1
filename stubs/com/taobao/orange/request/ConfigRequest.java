package com.taobao.orange.request;

import com.alibaba.fastjson.JSONObject;
import com.taobao.orange.model.ConfigDO;

/**
 * Stand-in for the Orange remote-config SDK's config query (not served by any registry): asks
 * the MTOP gateway's API_NAME for a namespace's config of a version.
 */
public class ConfigRequest extends ORequest<ConfigDO> {
    public static final String API_NAME = "mtop.orange.config.query";
    private final String mName;
    private final String mVersion;

    public ConfigRequest(String name, String version) {
        mName = name;
        mVersion = version;
    }

    @Override
    public ConfigDO syncRequest() {
        JSONObject data = new JSONObject();
        data.put("name", mName);
        data.put("version", mVersion);
        return requestMtop(API_NAME, "1.0", data.toJSONString(), ConfigDO.class);
    }
}
