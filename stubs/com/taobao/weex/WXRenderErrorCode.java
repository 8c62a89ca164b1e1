package com.taobao.weex;

/**
 * Stand-in for the Weex SDK's WXRenderErrorCode (not served by any registry): the render error
 * codes that make a page fall back to H5.
 */
public final class WXRenderErrorCode {
    private WXRenderErrorCode() {
    }

    /** Errors reported through IWXRenderListener.onException. */
    public enum DegradPassivityCode {
        WX_DEGRAD_ERR("-1000", "degrade"),
        WX_DEGRAD_ERR_INSTANCE_CREATE_FAILED("-1001", "instance create failed"),
        WX_DEGRAD_ERR_NETWORK_BUNDLE_DOWNLOAD_FAILED("-1002", "bundle download failed"),
        WX_DEGRAD_ERR_NETWORK_CHECK_CONTENT_LENGTH_FAILED("-1003", "content length check failed"),
        WX_DEGRAD_ERR_BUNDLE_CONTENTTYPE_ERROR("-1004", "bundle content type error"),
        WX_DEGRAD_ERR_OTHER_CAUSE_DEGRADTOH5("-1005", "degrade to H5");

        private final String code;
        private final String msg;

        DegradPassivityCode(String code, String msg) {
            this.code = code;
            this.msg = msg;
        }

        public String getDegradErrorCode() {
            return code;
        }

        public String getDegradErrorMsg() {
            return msg;
        }
    }
}
