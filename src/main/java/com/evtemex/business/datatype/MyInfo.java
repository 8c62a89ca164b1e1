/*
 * Serializable record of the current user's profile counters and flags. Several counts are held as
 * Strings while unread, points and privilege counts are ints, so the string ones must be parsed
 * before any arithmetic.
 */
package com.evtemex.business.datatype;

import com.evtemex.framework.Keep;

import java.io.Serializable;

public class MyInfo implements Keep, Serializable {

    public String userNick;
    public String userLogoUrl;
    public String createFeedCount;
    public String likeFeedCount;
    public String followCount;
    public String fansCount;
    public boolean hasUnreadMsg;
    public int unreadFeedCount;
    public int points;
    public String createFreshCount;
    public String countFollowed;
    public int talentType;//是否注册剁手社区小编
    public int newPrivilegeCount;//剁手社区新增特权数
}
