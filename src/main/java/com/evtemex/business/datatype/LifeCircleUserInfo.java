/*
 * Carries a life-circle user's home page data: the nested user record in userDo, three counts and
 * the follow flag. All fields are public and the classes are serializable, so instances can be
 * passed whole.
 */
package com.evtemex.business.datatype;

import com.evtemex.framework.Keep;

import java.io.Serializable;

/**
 * 生活圈用户主页信息：用户资料和关注/粉丝计数
 */
public class LifeCircleUserInfo implements Keep, Serializable {
    public LifeCircleInfo userDo;
    public int fansCount;
    public int followUserCount;
    public int createFreshCount;
    /** 当前用户是否已关注 */
    public boolean followed;

    public static class LifeCircleInfo implements Keep, Serializable {
        public long userId;
        public String tbUserName;
        public String nick;
        public String headPicUrl;
        public int userType;
        public int talentType;
        /** 0 男 */
        public int sex;
        public String interestType;
        public String userInfo;
        public String shopId;
        public String storeName;
        /**
         * Starts as an empty Profile, so introduction can be read without a null check unless
         * something replaces it with null.
         */
        public Profile profile = new Profile();
        /** attribute as the JSON text the server sends; the listener parses it into attribute */
        public String attributeText;
        public Attribute attribute;

        public String getTbUserName() {
            return tbUserName;
        }

        public static class Profile implements Keep, Serializable {
            public String introduction;
        }

        /**
         * Declares no fields, so it holds nothing read from attributeText.
         */
        public static class Attribute implements Keep, Serializable {
        }
    }
}
