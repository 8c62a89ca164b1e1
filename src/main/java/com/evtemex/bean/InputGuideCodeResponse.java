/*
 * Extends BasicResponse with one payload field of type InputGuideCodeBean, read and written
 * through its getter and setter.
 */
package com.evtemex.bean;

import com.evtemex.tools.net.http.resp.BasicResponse;

public class InputGuideCodeResponse extends BasicResponse {
    private InputGuideCodeBean data;

    public InputGuideCodeBean getData() {
        return data;
    }

    public void setData(InputGuideCodeBean data) {
        this.data = data;
    }

}
