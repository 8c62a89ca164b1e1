/*
 * Static entry points for the guess-you-like recommendation query. Each one builds a
 * QueryGuessRequest from the user, mall and paging values and passes it to
 * QueryUtils.sendMtopRequest, along with the Api constant, the caller's CallBack and
 * QueryGuessResponseData as the response type. The nested classes are the request parameters and
 * the serializable response shape: a wrapper holding one model with the item list, a hasNext flag
 * and two id strings.
 */
package com.evtemex.business;

import com.evtemex.business.datamanager.QueryUtils;
import com.evtemex.business.datamanager.api.Api;
import com.evtemex.business.datamanager.bean.RequestParameter;
import com.evtemex.business.datamanager.callback.CallBack;
import com.evtemex.framework.Keep;
import com.evtemex.model.GuessModel;

import java.io.Serializable;
import java.util.List;

/**
 * 查询猜你喜欢
 */
public class QueryGuessService {

    /**
     * 查询猜你喜欢
     * 
     * @param userId
     * @param mallId
     * @param pageNo
     * @param pageSize
     * @param callback
     */
    public static void queryGuess(long userId, long mallId, int pageNo, int pageSize, CallBack callback) {

        Api r = Api.mtop_taobao_taojie_qryrecommendinfo_2;
        // Uses the five-argument constructor with a version flag of 0.
        QueryGuessRequest request = new QueryGuessRequest(userId, mallId, 0, pageNo, pageSize);
        QueryUtils.sendMtopRequest(r, request, callback, QueryGuessResponseData.class);
    }

    public static void queryGuessVersioned(long userId, long mallId, int pageNo, int pageSize, CallBack callback) {

        Api r = Api.mtop_taobao_taojie_qryrecommendinfo_2;
        // Identical to queryGuess except that the version flag sent is 1.
        QueryGuessRequest request = new QueryGuessRequest(userId, mallId, 1, pageNo, pageSize);
        QueryUtils.sendMtopRequest(r, request, callback, QueryGuessResponseData.class);
    }

    public static class QueryGuessResponseData implements Keep, Serializable {

        public QueryGuessResponse model;
    }

    public static class QueryGuessResponse implements Keep, Serializable {

        public List<GuessModel> list;
        public boolean hasNext;
        public String bucketId;
        public String uuid;
    }
    
    public static class QueryGuessRequest extends RequestParameter {

        public QueryGuessRequest(long userId, long mallId, int pageNo, int pageSize) {

            this.userId = userId;
            this.mallId = mallId;
            this.pageNo = pageNo;
            this.pageSize = pageSize;
        }
        /**
         * Sets every field, including versionFlag; the four-argument form leaves versionFlag at
         * the int default of 0.
         */
        public QueryGuessRequest(long userId, long mallId, int versionFlag, int pageNo, int pageSize) {

            this.userId = userId;
            this.mallId = mallId;
            this.versionFlag = versionFlag;
            this.pageNo = pageNo;
            this.pageSize = pageSize;
        }

        public long userId;
        public long mallId;
        public int  pageNo;
        public int  pageSize;
        public int  versionFlag;// 服务器标记版本
    }
}
