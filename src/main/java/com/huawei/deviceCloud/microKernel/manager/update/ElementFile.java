/*
 * Holds one file entry of an update file list as plain strings; readUpdateXml in PluginUpdate
 * creates one from each file element and fills it by looking up the tag-name constants declared
 * here.
 */
package com.huawei.deviceCloud.microKernel.manager.update;

import java.io.Serializable;

/**
 * 插件文件
 */
public class ElementFile implements Serializable {
    
    /**
     * These are the tag names each value is read under, so they must match the child element names
     * in the downloaded file list XML.
     */
    public static final String DPATH = "dpath";
    
    public static final String MD5 = "md5";
    
    public static final String OPERATION = "operation";
    
    public static final String PACKAGE_NAME = "packageName";
    
    public static final String SIZE = "size";
    
    public static final String SPATH = "spath";
    
    public static final String VERSION_CODE = "versionCode";
    
    public static final String VERSION_NAME = "versionName";

    /**
     * 存储路由
     */
    private String dpath;
    
    private String md5;
    
    private String operation;
    
    private String packageName;
    
    /**
     * The size is kept as the raw text from the XML and nothing here parses it to a number, so
     * callers must convert it themselves and handle malformed values.
     */
    private String size;
    
    /**
     * 下载路由
     */
    private String spath;
    
    /**
     * This is also a raw string, unlike ComponentInfo.versionCode, which holds an int; parse it
     * before any numeric comparison.
     */
    private String versionCode;
    
    private String versionName;
    
    /**
     *
     * @param spath 下载路由
     */
    public ElementFile(String spath) {
        // Only the download path is set here; every other field stays null until its setter is
        // called, as readUpdateXml does for each tag.
        this.spath = spath;
    }

    /**
     *
     * @return path
     */
    public String getDpath() {
        return dpath;
    }

    /**
     *
     * @return md5
     */
    public String getMD5() {
        return md5;
    }

    /**
     *
     * @return operation
     */
    public String getOperation() {
        return operation;
    }

    /**
     *
     * @return packageName
     */
    public String getPackageName() {
        return packageName;
    }

    /**
     *
     * @return size
     */
    public String getSize() {
        return size;
    }

    /**
     *
     * @return spath
     */
    public String getSpath() {
        return spath;
    }

    /**
     *
     * @return versionCode
     */
    public String getVersionCode() {
        return versionCode;
    }

    /**
     *
     * @return versionName
     */
    public String getVersionName() {
        return versionName;
    }
    /**
     *
     * @param dpath path
     */
    public void setDpath(String dpath) {
        this.dpath = dpath;
    }

    /**
     *
     * @param md5 md5
     */
    public void setMD5(String md5) {
        // The checksum text is stored unchanged, with no check of its format.
        this.md5 = md5;
    }

    /**
     *
     * @param operation operation
     */
    public void setOperation(String operation) {
        this.operation = operation;
    }
    /**
     *
     * @param packageName packageName
     */
    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    /**
     *
     * @param size size
     */
    public void setSize(String size) {
        this.size = size;
    }

    /**
     *
     * @param spath spath
     */
    public void setSpath(String spath) {
        this.spath = spath;
    }

    /**
     *
     * @param versionCode versionCode
     */
    public void setVersionCode(String versionCode) {
        this.versionCode = versionCode;
    }

    /**
     *
     * @param versionName versionName
     */
    public void setVersionName(String versionName) {
        this.versionName = versionName;
    }
}
