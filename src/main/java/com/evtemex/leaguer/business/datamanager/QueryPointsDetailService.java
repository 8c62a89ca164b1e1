/*
 * Fetches a member's points history for one mall a page at a time: a QueryPointsDetailRequest
 * carries mallId, pageNo and pageSize, and the reply is parsed into QueryPointsDetailResponse,
 * whose model holds the score, level, account flags and one page of QueryPoint entries plus the
 * total record count. queryPointsDetail is an instance method, so a QueryPointsDetailService
 * object is needed to call it.
 */
package com.evtemex.leaguer.business.datamanager;

import com.evtemex.business.datamanager.QueryUtils;
import com.evtemex.business.datamanager.api.Api;
import com.evtemex.business.datamanager.bean.RequestParameter;
import com.evtemex.business.datamanager.callback.CallBack;
import com.evtemex.framework.Keep;

import java.io.Serializable;
import java.util.List;

/**
 * 会员系统
 * 会员积分明细
 */
public class QueryPointsDetailService {

    /**
     * 查询会员积分明细
     * @param request
     * @param callBack
     */
    public void queryPointsDetail(QueryPointsDetailRequest request, CallBack callBack){
        QueryUtils.sendMtopRequest(Api.mtop_taobao_taojie_pointDetails, request, callBack, QueryPointsDetailResponse.class);
    }
    /**
     * 会员积分明细请求参数
     */
    public static class QueryPointsDetailRequest extends RequestParameter {

        public int pageSize = 0;
        public long mallId = 0;
        public int pageNo = 0;

        /**
         * Arguments come in the order mallId, pageNo, pageSize, unlike the field order above; the
         * constructor assigns by name, so only the call order matters.
         */
        public QueryPointsDetailRequest(long mallId, int pageNo, int pageSize) {
            this.mallId = mallId;
            this.pageSize = pageSize;
            this.pageNo = pageNo;
        }
    }


    /**
     * 会员积分明细请求返回参数model
     */
    public static class QueryPointsDetailResponse implements Keep,Serializable {

        public QueryPointsDetailResponseData model;
    }

    public static class QueryPointsDetailResponseData implements Keep,Serializable{

        public String avatar;
        public String cardPic;
        public String channel;
        public String channelFullName;
        //总记录数
        public int total;
        public String levelDesc;
        public String phoneNumber;
        //积分分数
        public int score;
        //明细列表
        public List<QueryPoint> accountDetails;
        /**
         * 会员等级
         */
        public int level;
        public long mallId;
        public String mallName;

        public boolean member;
        public boolean binding;
        public boolean usedCard;
        public boolean phoneMatch;
        /**
         * 账户余额
         */
        public int accountBalance;
        public String currentScoreHelpUrl;
    }

    /**
     * One line of the points history; cost is an int, so each change is a whole number of points.
     */
    public static class QueryPoint implements Keep,Serializable {
        public int cost;
        public int month;
        public String group;
        public String title;
        public String time;
        public String description;
        public boolean thisMonth;
        public String note;

    }

}
