/*
 * A BasicResponse whose JSON key data is mapped by Gson's SerializedName onto returnData, typed as
 * the ReturnData nested in ReturnResponse.
 */
package com.evtemex.bean;

import com.google.gson.annotations.SerializedName;
import com.evtemex.tools.net.http.resp.BasicResponse;

public class ReturnRecordResponse extends BasicResponse {

    @SerializedName("data")
    private ReturnResponse.ReturnData returnData;

    public ReturnResponse.ReturnData getReturnData() {
        return returnData;
    }

    public void setReturnData(ReturnResponse.ReturnData returnData) {
        this.returnData = returnData;
    }
}
