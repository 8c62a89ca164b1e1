/*
 * Gson-mapped response for the user-asset call; the payload is read from the JSON key "val" into
 * data.
 */
package com.evtemex.module.myyintai.requestdata;

import com.google.gson.annotations.SerializedName;
import com.evtemex.tools.net.http.resp.GatewayBasicResponse;

/**
 *  个人中心-用户资产接口Response基类
 * 
 */
public class UserAccountResponse extends GatewayBasicResponse
{
	// responseData的@SerializedName和具体接口有关
	@SerializedName("val")
	public ResponseData data;

	/**
	 * Every value is kept as a String, including amounts and points, so callers must parse them
	 * before doing arithmetic.
	 */
	public static class ResponseData
	{
		 /**
         * 总金额（账户+储值卡）
         */
        public String amount;
        /**
         * 消费券金额
         */
        public String yinyuanAmount;
        /**
         * 储值卡余额
         */
        public String evtemexCardAmount;
        /**
         * 积分
         */
        public String points;
	}
}
