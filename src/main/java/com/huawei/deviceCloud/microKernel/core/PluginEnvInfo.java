/*
 * Pairs a plugin's source file path with its dex output directory; the source path can be replaced
 * later, the dex path cannot.
 */
package com.huawei.deviceCloud.microKernel.core;

public class PluginEnvInfo {

    private String sourcePath;

    private String dexPath;

    public PluginEnvInfo(String sourcePath, String dexPath) {
        this.sourcePath = sourcePath;
        this.dexPath = dexPath;
    }

    public String getDexPath() {
        return dexPath;
    }

    public String getSourcePath() {
        return sourcePath;
    }

    public void setSourcePath(String sourcePath) {
        this.sourcePath = sourcePath;
    }
}
