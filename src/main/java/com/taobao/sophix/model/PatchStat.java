/*
 * Records loading statistics for one patch under a key and path. Its numeric fields start at the
 * sentinel -9999 and are set as results become known.
 */
package com.taobao.sophix.model;

public class PatchStat {

    public String key;

    public int path;

    // -9999 marks a value that has not been set
    public long cost = -9999L;

    public long dex = -9999L;

    public int genre = -9999;

    public int load = -9999;

    public int state = -9999;

    public String remark;

    public PatchStat(String key, int path) {
        this.key = key;
        this.path = path;
    }

    /**
     * Builds a comma-separated key=value line that always begins with path and adds only the
     * fields no longer at -9999. For example, path 2 with only cost 15 set gives path=2,cost=15.
     * Key and remark are never included.
     */
    public String summary() {
        StringBuilder sb = new StringBuilder();
        sb.append("path").append("=").append(path);
        if (cost != -9999L) {
            sb.append(",").append("cost").append("=").append(cost);
        }
        if (dex != -9999L) {
            sb.append(",").append("dex").append("=").append(dex);
        }
        if (genre != -9999) {
            sb.append(",").append("genre").append("=").append(genre);
        }
        if (load != -9999) {
            sb.append(",").append("load").append("=").append(load);
        }
        if (state != -9999) {
            sb.append(",").append("state").append("=").append(state);
        }
        return sb.toString();
    }
}
