package com.huawei.deviceCloud.microKernel.core;

/**
 * Constants used in the Plugin framework.
 */
public interface Constants {

    /**
     * These are Android resource type names; a plugin whose Type is NORMAL gets its own
     * DexClassLoader.
     */
    String DRAWABLE = "drawable";

    static final String INTERFACE = "Interface";

    static final String LAYOUT = "layout";

    /**
     * An identifier for a &quot;Normal&quot; Plugin.
     */
    String NORMAL = "Normal";

    String STRING = "string";
}
