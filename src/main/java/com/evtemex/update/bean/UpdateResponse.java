package com.evtemex.update.bean;

import com.evtemex.tools.net.http.resp.BasicResponse;

/**
 * 版本更新检查的返回数据
 */
public class UpdateResponse extends BasicResponse {

    public UpdateData data;

    /**
     * result: 1 an update is offered, 2 the update is forced, any other value no update.
     */
    public static class UpdateData {
        public int result;
        public String message;
        public String updateUrl;
    }
}
