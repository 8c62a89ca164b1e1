package com.taobao.tao.image;

/**
 * Stand-in for the image strategy's app-supplied settings (not served by any registry).
 */
public interface IImageStrategySupport {

    String getConfigString(String group, String key, String defaultValue);

    boolean isSupportWebP();

    boolean isNetworkSlow();
}
