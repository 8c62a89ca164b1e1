/*
 * Fetches the member-centre parking rights card for a mall: the caller sends a
 * ParkingPrivilegesDetailRequest with mallId and channel plus the class to parse into, such as
 * ParkingPrivilegesDetailResponse. Its model combines binding and phone-match flags, free parking
 * hours and amount, coupon tips, usage notes, ticket entries, a banner and a list of
 * ParkingRights, each with its own level and a flag for whether it matches the member's level.
 */
package com.evtemex.leaguer.business.datamanager;

import com.evtemex.business.datamanager.QueryUtils;
import com.evtemex.business.datamanager.api.Api;
import com.evtemex.business.datamanager.bean.RequestParameter;
import com.evtemex.business.datamanager.callback.CallBack;
import com.evtemex.framework.Keep;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 会员中心的停车权益卡片
 */
public class ParkingPrivilegesDetailService {
    public static void queryParkingPrivilegesDetail(RequestParameter request,
            Class response, CallBack callback) {
        QueryUtils.sendMtopRequest(Api.mtop_taobao_xlife_member_parkingPrivilegesDetail, request, callback, response);
    }

    /**
     * 会员停车权益请求参数
     */
    public static class ParkingPrivilegesDetailRequest extends RequestParameter {
        /**
         * 群组ID
         */
        public long mallId;
        /**
         * 渠道
         */
        public String channel;
    }

    /**
     * 会员停车权益请求返回参数
     */
    public static class ParkingPrivilegesDetailResponse implements Keep, Serializable {
        public ParkingPrivilegesDetailModel model;
    }


    /**
     * 会员停车权益详情
     */
    public static class ParkingPrivilegesDetailModel implements Keep, Serializable {
        //是否绑定
        public boolean binding;
        /**
         * Like binding, a plain boolean that stays false unless set.
         */
        public boolean phoneMatch;
        /**
         *  会员停车免费时长
         */
        public int parkingHour;
        /**
         *  会员停车免费金额
         */
        public long parkingMoney;
        /**
         *  停车券提示文案
         */
        public String couponTip;

        /**
         * 使用须知
         */
        public ArrayList<String> usageNoteList;
        /**
         * 停车券列表
         */
        public ArrayList<ParkTicket> parkingTicket;
        /**
         * 背景图片
         */
        public String banner;

        /**
         * 会员等级
         */
        public int memberLevel;
        /**
         * 会员停车权益
         */
        public ArrayList<ParkingRights> memberPrivilege;

        /**
         * These two ids have the same names and string type as in GetParkingTicketAndScoreModel,
         * so both replies carry the building and source ids in the same form.
         */
        public String gdBuildingId;
        public String gdSourceIds;

        /**
         * 会员停车权益备注说明
         */
        public String privilegeDesc;
    }

    /**
     * 停车券
     */
    public static class ParkTicket implements Keep, Serializable {
        public boolean showAsButton;
        public String title;
        public String desc;
        public String url;
    }

    /**
     * Element of memberPrivilege; the list may hold entries for several levels, with level and
     * levelDesc identifying each and levelMatch marking the member's own.
     */
    public static class ParkingRights implements Keep, Serializable {

        /**
         * 免费停车时长
         */
        public int parkingHour;

        public int moneyPerHour;
        /**
         * 每天可使用次数
         */
        public int usePerDay;
        /**
         * 是否与当前会员等级匹配
         */
        public boolean levelMatch;

        /**
         * 等级描述
         */
        public String levelDesc;

        /**
         * 会员等级
         */
        public int level;
        /**
         * 权益详细描述
         */
        public String description;

    }


}
