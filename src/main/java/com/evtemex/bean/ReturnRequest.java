/*
 * A request for the rma.getcanapplyrclist interface with defaults of page 1, size 10 and status 1.
 * Gson uses the name pageindex for currentPageIndex.
 */
package com.evtemex.bean;

import com.google.gson.annotations.SerializedName;
import com.evtemex.tools.net.http.resp.BasicRequest;

public class ReturnRequest extends BasicRequest {

    public ReturnRequest() {
        super();
        interfaceName = "rma.getcanapplyrclist";
    }

    public String userid;
    @SerializedName("pageindex")
    public int currentPageIndex = 1;
    public int pagesize = 10;
    public int status = 1;
}
