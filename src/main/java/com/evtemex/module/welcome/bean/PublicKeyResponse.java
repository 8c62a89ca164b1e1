package com.evtemex.module.welcome.bean;

import com.evtemex.tools.net.http.resp.BasicResponse;

/**
 * Reply of sys.public.getkey: the app key and secret key the later requests are signed with.
 */
public class PublicKeyResponse extends BasicResponse {
    private ResponseData data;

    public ResponseData getData() {
        return data;
    }

    public static class ResponseData {
        private AppData app_data;

        public AppData getApp_data() {
            return app_data;
        }
    }

    public static class AppData {
        private String appkey;
        private String secretkey;

        public String getAppkey() {
            return appkey;
        }

        public String getSecretkey() {
            return secretkey;
        }
    }
}
