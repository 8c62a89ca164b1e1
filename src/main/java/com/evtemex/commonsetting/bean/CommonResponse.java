/*
 * Holds the parsed reply of the shared settings call. Gson fills the nested CommonData from the
 * JSON key "data", and callers read its display flags and timing values back through plain
 * getters. CommonData is also reused inside HomeCommonResponse as that reply's configuration
 * block, so any field added here shows up in both replies.
 */
package com.evtemex.commonsetting.bean;

import com.google.gson.annotations.SerializedName;
import com.evtemex.tools.net.http.resp.BasicResponse;

public class CommonResponse extends BasicResponse {

    /**
     * Static, so Gson can build it without an outer CommonResponse. Only the outer field carries
     * SerializedName, so under Gson's default naming each field name here must match its JSON key
     * exactly, capital letters included.
     */
    public static class CommonData {
        // 是否显示我的积分,true显示，false不显示
        private boolean displaymypoint;
        // 是否显示我的币种，true 显示，false不显示
        private boolean displaymycoin;
        // 是否显示我的余额, true 显示，false不显示
        private boolean displaymybalance;
        // 是否显示我的退换货, true-是，false-否
        private boolean displayrma;

        /**
         * An int, unlike the boolean flags beside it. A key missing from the reply leaves it at 0,
         * just as a missing flag leaves a boolean false.
         */
        private int IsOpenTicketScan;

        // 地理位置信息获取最大等待时长 单位：秒
        private int GetGPSWaitTime;

        // 用户在后台是否配置百分点为开启
        private boolean IsOpenPercentagePoint;

        // 客户端获取cps主键的半衰期 单位秒
        private int GetCPSCleanTime;

        // 是否启用本地资源加载
        private boolean localresourceenable;

        public boolean getDisplaymypoint() {
            return displaymypoint;
        }

        public void setDisplaymypoint(boolean displaymypoint) {
            this.displaymypoint = displaymypoint;
        }

        public boolean getDisplaymycoin() {
            return displaymycoin;
        }

        public void setDisplaymycoin(boolean displaymycoin) {
            this.displaymycoin = displaymycoin;
        }

        public boolean getDisplaymybalance() {
            return displaymybalance;
        }

        public void setDisplaymybalance(boolean displaymybalance) {
            this.displaymybalance = displaymybalance;
        }

        public boolean getDisplayrma() {
            return displayrma;
        }

        public void setDisplayrma(boolean displayrma) {
            this.displayrma = displayrma;
        }

        public int getIsOpenTicketScan() {
            return IsOpenTicketScan;
        }

        public void setIsOpenTicketScan(int isOpenTicketScan) {
            IsOpenTicketScan = isOpenTicketScan;
        }

        public int getGetGPSWaitTime() {
            return GetGPSWaitTime;
        }

        public void setGetGPSWaitTime(int getGPSWaitTime) {
            GetGPSWaitTime = getGPSWaitTime;
        }

        /**
         * The getter reads isIsOpenPercentagePoint because the field itself starts with Is.
         * Renaming the getter would not change parsing, which goes by the field.
         */
        public boolean isIsOpenPercentagePoint() {
            return IsOpenPercentagePoint;
        }

        public void setIsOpenPercentagePoint(boolean isOpenPercentagePoint) {
            IsOpenPercentagePoint = isOpenPercentagePoint;
        }

        public int getGetCPSCleanTime() {
            return GetCPSCleanTime;
        }

        public void setGetCPSCleanTime(int getCPSCleanTime) {
            GetCPSCleanTime = getCPSCleanTime;
        }

        public boolean isLocalresourceenable() {
            return localresourceenable;
        }

        public void setLocalresourceenable(boolean localresourceenable) {
            this.localresourceenable = localresourceenable;
        }

    }// end internal class CommonData

    /**
     * Maps the JSON key "data" onto this field. It stays null when the reply has no data object,
     * so check getCommonData() for null before reading any flag.
     */
    @SerializedName("data")
    private CommonData commonData = null;

    public CommonData getCommonData() {
        return commonData;
    }

    public void setCommonData(CommonData commonData) {
        this.commonData = commonData;
    }

}
