/*
 * Server profile of a user: identity and nickname, avatar, talent status, counts of feeds, fans
 * and follows, membership card, bound store, and seller onboarding state in SellerInfo. Only
 * tbUserName has a getter; the other fields are read directly.
 */
package com.evtemex.business.datatype;

import com.evtemex.framework.Keep;

import java.io.Serializable;

/**
 * 用户信息
 */
public class UserInfo implements Keep, Serializable {
    public String tbUserId;
    /**
     * TjUserInfoDaoManager.saveUserInfoList skips entries whose tbUserName is null, so such users
     * are never stored.
     */
    public String tbUserName;
    public String tjNick;
    public String userInfo;
    public String logoUrl;
    public String talentTitle;
    /** 2 marks a talent (达人) */
    public int talentType;
    public int userType;
    public int sex;
    public String cityCode;
    public String phone;
    public boolean isFollow;
    public int countCreateFeed;
    public int countCreateFresh;
    public int countFans;
    public int countFollowed;
    public int countLikeFeed;
    public int loginIngot;
    public boolean showPackage;
    public boolean retailMember;
    public long defaultMemberCardId;
    public long storeId;
    public String storeName;
    public SellerInfo sellerInfo;

    public String getTbUserName() {
        return tbUserName;
    }

    /**
     * 商家入驻状态
     */
    public static class SellerInfo implements Keep, Serializable {
        public int status;
        public String redirectUrl;
        public String statusMessage;
    }
}
