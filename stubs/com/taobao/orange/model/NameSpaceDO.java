package com.taobao.orange.model;

/**
 * Stand-in for the Orange remote-config SDK's index entry of one namespace (not served by any
 * registry): name, type, version, the config resource and its md5, and the load level ("HIGH"
 * loads at start).
 */
public class NameSpaceDO {
    public String name;
    public String type;
    public String version;
    public String resourceId;
    public String md5;
    public String loadLevel;

    @Override
    public String toString() {
        return "NameSpaceDO{name=" + name + ", type=" + type + ", version=" + version + ", resourceId=" + resourceId
                + ", md5=" + md5 + ", loadLevel=" + loadLevel + "}";
    }
}
