package com.taobao.weex.common;

/**
 * Stand-in for the Weex SDK's WXPerformance (not served by any registry): the figures of one page
 * load.
 */
public class WXPerformance {
    public String bizType;
    public String templateUrl;
    public String pageName;
    public String WXSDKVersion;
    public String JSLibVersion;
    public String errCode;
    public String errMsg;
    public double JSLibSize;
    public double JSTemplateSize;
    public long JSLibInitTime;
    public long communicateTime;
    public long localReadTime;
    public long screenRenderTime;
    public long templateLoadTime;
    public long totalTime;
}
