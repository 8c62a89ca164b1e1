/*
 * Sends the MiaoBu header query for one user in one mall through QueryUtils by API name. It also
 * declares the request parameter and the nested response shapes the result is mapped into: a
 * response wrapping a model with an online count, the mall info, a user list and feed tags.
 */
package com.evtemex.business;

import com.evtemex.business.datamanager.QueryUtils;
import com.evtemex.business.datamanager.api.ApiEx;
import com.evtemex.business.datamanager.bean.RequestParameter;
import com.evtemex.business.datamanager.callback.CallBack;
import com.evtemex.business.datatype.MallListInfo;
import com.evtemex.business.datatype.TagInfo;
import com.evtemex.business.datatype.UserInfo;
import com.evtemex.framework.Keep;

import java.io.Serializable;
import java.util.ArrayList;

public class QueryMiaoBuHeaderService {
    /**
     * Static entry point that returns nothing; the parsed MiaoBuHeaderResponse or a failure
     * reaches the caller only through callback.
     */
    public static void queryMiaoBuHeader(long userId, long mallId, CallBack callback) {

        MiaoBuHeaderRequest param = new MiaoBuHeaderRequest();
        param.mallId = mallId;
        param.userId = userId;

        QueryUtils.sendMtopRequestByName(ApiEx.miaobuHeader, param, callback, MiaoBuHeaderResponse.class);
    }

    public static class MiaoBuHeaderRequest extends RequestParameter {
        public long mallId;//购物中心Id
        public long userId;//用户Id
    }


    public static class MiaoBuHeaderResponse implements Keep, Serializable {

        public MiaoBuHeaderModel model;

    }

    public static class MiaoBuHeaderModel implements Keep, Serializable {
        public long onlineCount;
        public MallListInfo.MallItemInfo poiInfo;
        public ArrayList<UserInfo> userList;
        public ArrayList<TagInfo> feedTagList;

    }
}
