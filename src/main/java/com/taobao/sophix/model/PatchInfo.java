/*
 * Holds the answer to a patch query: whether an update exists and, if so, its download URL, size,
 * version, token and file HMAC. toString prints all of these except mode.
 */
package com.taobao.sophix.model;

public class PatchInfo {
    public int mode = 0;

    public boolean hasUpdate;
    public String patchUrl;
    public long size;
    public int patchVersion;
    public String token;
    public String fileHmac;

    public PatchInfo(boolean hasUpdate) {
        this.hasUpdate = hasUpdate;
    }

    @Override
    public String toString() {
        return "PatchInfo{" +
                "hasUpdate=" + hasUpdate +
                ", patchUrl='" + patchUrl + '\'' +
                ", size=" + size +
                ", patchVersion=" + patchVersion +
                ", token='" + token + '\'' +
                ", file_hmac=" + fileHmac +
                '}';
    }

}
