package com.huawei.deviceCloud.microKernel.manager.update.info;

/**
 * One plugin of the plugin list (pluginList.json) and of the update check.
 */
public class ComponentInfo {

    public int componentID;

    public String packageName;

    /** 升级检测的比较条件：目标版本号 */
    public int versionCode;

    public String versionName;

    public String md5;

    /** 升级包的相对地址 */
    public String filePath;

    /** 升级包的下载地址 */
    public String downloadURL;

    /** 0：通知栏提示 1：弹框确认后下载 2：直接下载 */
    public int flag;

    public String getPackageName() {
        return packageName;
    }

    public String getFilePath() {
        return filePath;
    }

    public String getDownloadURL() {
        return downloadURL;
    }

    public int getFlag() {
        return flag;
    }

    @Override
    public String toString() {
        return packageName + " " + versionName + "(" + versionCode + ")";
    }
}
