package com.evtemex.im;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * In-memory profiles of IM users, keyed by Taobao nick. userInfoCache holds what chat screens
 * learned, profileCache what the block list looked up. userType 2 marks a red talent, 3 a blue
 * one.
 */
public class UserProfileHelper {
    public static Map<String, UserInfo> userInfoCache = new ConcurrentHashMap<String, UserInfo>();
    public static Map<String, UserInfo> profileCache = new ConcurrentHashMap<String, UserInfo>();

    /**
     * One IM user's profile.
     */
    public static class UserInfo {
        public String tbUserNick;
        public long tjUserId;
        public String tjUserNick;
        public String userInfo;
        public String headPicUrl;
        public int userType;

        public UserInfo(String tbUserNick, long tjUserId, String tjUserNick, String userInfo,
                        String headPicUrl, int userType) {
            this.tbUserNick = tbUserNick;
            this.tjUserId = tjUserId;
            this.tjUserNick = tjUserNick;
            this.userInfo = userInfo;
            this.headPicUrl = headPicUrl;
            this.userType = userType;
        }

        public String getAvatarPath() {
            return headPicUrl;
        }
    }
}
