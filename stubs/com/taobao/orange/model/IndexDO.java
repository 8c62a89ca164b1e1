package com.taobao.orange.model;

import java.util.List;

/**
 * Stand-in for the Orange remote-config SDK's index (not served by any registry): the CDN base
 * URL of the configs, the index versions and the namespaces.
 */
public class IndexDO {
    public String cdn;
    public String appIndexVersion;
    public String versionIndexVersion;
    public String createTime;
    public List<NameSpaceDO> namespaces;

    public boolean isValid() {
        return cdn != null && cdn.length() > 0 && namespaces != null;
    }
}
