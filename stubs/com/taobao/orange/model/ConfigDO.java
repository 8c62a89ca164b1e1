package com.taobao.orange.model;

import java.util.Map;

/**
 * Stand-in for the Orange remote-config SDK's config of one namespace (not served by any
 * registry): name, version, creation time and the key-value content.
 */
public class ConfigDO {
    public String name;
    public String version;
    public String createTime;
    public Map<String, String> content;

    public boolean isValid() {
        return name != null && name.length() > 0 && content != null;
    }

    @Override
    public String toString() {
        return "ConfigDO{name=" + name + ", version=" + version + ", createTime=" + createTime + ", content=" + content + "}";
    }
}
