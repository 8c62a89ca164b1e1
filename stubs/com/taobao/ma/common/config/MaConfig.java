package com.taobao.ma.common.config;

/**
 * Stand-in for the "Ma" scanner's settings (the scanner SDK is not served by any registry). The
 * SDK reports with them; the local decoder needs none of them.
 */
public class MaConfig {
    public String appkey;
    public String utdid;
    public boolean isDebug;
}
