/*
 * Serializable record of a download's checksum, version code, storage path, total size and
 * progress.
 */
package com.huawei.deviceCloud.microKernel.manager.update.info;

import java.io.Serializable;

public class AppDownloadInfo implements Serializable {
    public String MD5 = null;
    public String VERSION_CODE = null;
    public String STORAGEPATH = null;
    public long TOTALSIZE;
    public long CURRENTPROGRESS;
}
