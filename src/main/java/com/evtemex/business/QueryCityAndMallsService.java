/*
 * Sends a city-code mall query through QueryUtils.sendMtopRequest to the queryMallByCityCode API,
 * with the reply parsed into CityAndMallsResponseData and handed to the caller's CallBack. The
 * nested request class offers three constructors for different field sets, and the nested data
 * class holds a success flag with the MallListInfo payload.
 */
package com.evtemex.business;

import com.evtemex.business.datamanager.QueryUtils;
import com.evtemex.business.datamanager.api.Api;
import com.evtemex.business.datamanager.bean.RequestParameter;
import com.evtemex.business.datamanager.callback.CallBack;
import com.evtemex.business.datatype.MallListInfo;
import com.evtemex.framework.Keep;

import java.io.Serializable;

public class QueryCityAndMallsService {
    /**
     * 首页根据城市Code返回所有Mall
     * 
     * @param cityCode 城市Code
     * @param posX 定位位置X
     * @param posY 定位位置Y
     * @param callBack {@link CityAndMallsResponseData}
     */
    public void queryCityAndMalls(String cityCode, long userId, String posX, String posY, int type,
            CallBack callBack) {
        // Uses the constructor that sets only cityCode, loginUserId (from userId) and memberType
        // (from type).
        QueryCityAndMallsRequest request = new QueryCityAndMallsRequest(cityCode, userId, type);
        QueryUtils.sendMtopRequest(Api.mtop_taobao_taojie_queryMallByCityCode, request, callBack,
                CityAndMallsResponseData.class);
    }

    /**
     * Each constructor fills a different subset of the public fields and leaves the rest at Java
     * defaults: null for strings, 0 for numbers.
     */
    public static class QueryCityAndMallsRequest extends RequestParameter {
        public String cityCode;// 城市Code
        public long loginUserId;
        public String posX;
        public String posY;
        public int memberType;

        public QueryCityAndMallsRequest(String cityCode, long loginUserId, String posX, String posY) {
            this.cityCode = cityCode;
            this.loginUserId = loginUserId;
            this.posX = posX;
            this.posY = posY;
        }

        public QueryCityAndMallsRequest(String cityCode, long userId, int type) {
            this.cityCode = cityCode;
            this.loginUserId = userId;
            this.memberType = type;
        }

        public QueryCityAndMallsRequest(String cityCode, long userId) {
            this.cityCode = cityCode;
            this.loginUserId = userId;
        }
    }

    /**
     * Reply holder: the success flag plus the MallListInfo payload.
     */
    public static class CityAndMallsResponseData implements Keep, Serializable {
        public boolean success;
        public MallListInfo data;
    }

}
