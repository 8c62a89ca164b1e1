package com.huawei.deviceCloud.microKernel.core;

/**
 * Failure to read, install, start or stop a plugin. The type tells the step (3: bad manifest,
 * 5: activator error).
 */
public class PluginException extends Exception {

    private final int type;

    public PluginException(String msg) {
        this(msg, 0, null);
    }

    public PluginException(String msg, int type, Throwable cause) {
        super(msg, cause);
        this.type = type;
    }

    public int getType() {
        return type;
    }
}
