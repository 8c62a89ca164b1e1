package com.amap.api.maps.offlinemap;

/**
 * Stand-in for the AMap SDK's UpdateItem (not served by any registry): one queued offline map
 * download. state: 0 waiting or downloading, 1 unzipping, 2 failed (retried), 3 paused,
 * 4 done, -1 to delete.
 */
public class UpdateItem {
    int state;
    private final String code;
    private final String name;
    private final String downloadUrl;
    private final boolean province;
    private int completeCode;
    private String localPath;
    private boolean completed;

    public UpdateItem(String code, String name, String downloadUrl, boolean province) {
        this.code = code;
        this.name = name;
        this.downloadUrl = downloadUrl;
        this.province = province;
    }

    public String getCode() {
        return code;
    }

    public String getName() {
        return name;
    }

    public String getDownloadUrl() {
        return downloadUrl;
    }

    public boolean isProvince() {
        return province;
    }

    public int getCompleteCode() {
        return completeCode;
    }

    public void setCompleteCode(int completeCode) {
        this.completeCode = completeCode;
    }

    public String getLocalPath() {
        return localPath;
    }

    public void setLocalPath(String localPath) {
        this.localPath = localPath;
    }

    public boolean isCompleted() {
        return completed;
    }

    /** Marks the download as done. */
    public void onCompleted() {
        completed = true;
    }
}
