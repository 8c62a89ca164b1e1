package com.evtemex.business.datatype;

import com.alibaba.fastjson.JSON;
import com.evtemex.framework.Keep;
import com.evtemex.net.result.BaseResult;

import java.io.Serializable;

import org.json.JSONObject;

/**
 * 版本更新查询结果。hasAvailableUpdate is the text "true" or "false".
 */
public class UpdateResultInfo implements Keep, Serializable {
    public String hasAvailableUpdate;
    public UpdateInfo updateInfo;

    /**
     * 新版本信息。forceUpdate and priority are "1" for a forced update; size is in bytes, as text.
     */
    public static class UpdateInfo implements Keep, Serializable {
        public String version;
        public String description;
        public String info;
        public String url;
        public String size;
        public String forceUpdate;
        public String priority;
    }

    /**
     * The answer's data holds the UpdateResultInfo under "data"; the result succeeds once that is
     * parsed.
     */
    public static class UpdateResult extends BaseResult {
        public UpdateResultInfo mUpdateResultInfo;

        @Override
        public void parseData(JSONObject response) {
            JSONObject data = response == null ? null : response.optJSONObject("data");
            if (data != null) {
                mUpdateResultInfo = JSON.parseObject(data.toString(), UpdateResultInfo.class);
                setSuccess(mUpdateResultInfo != null);
            }
        }
    }
}
