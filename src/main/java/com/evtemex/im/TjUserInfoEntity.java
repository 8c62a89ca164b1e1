package com.evtemex.im;

import com.evtemex.business.datatype.UserInfo;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * An IM user's profile as kept in the app database, keyed by Taobao user name. userType 2 with
 * talentType 2 is stored as 3, as in UserProfileHelper.
 */
@DatabaseTable(tableName = "tj_user_info")
public class TjUserInfoEntity {
    @DatabaseField(id = true)
    private String tbUserName;
    @DatabaseField
    private long tjUserId;
    @DatabaseField
    private String tjNick;
    @DatabaseField
    private String userInfo;
    @DatabaseField
    private String logoUrl;
    @DatabaseField
    private int userType;

    /** For ORMLite. */
    public TjUserInfoEntity() {
    }

    public TjUserInfoEntity(UserInfo info) {
        tbUserName = info.tbUserName;
        try {
            tjUserId = Long.parseLong(info.tbUserId);
        } catch (NumberFormatException e) {
            tjUserId = 0;
        }
        tjNick = info.tjNick;
        userInfo = info.userInfo;
        logoUrl = info.logoUrl;
        userType = info.userType == 2 && info.talentType == 2 ? 3 : info.userType;
    }

    public String getTbUserName() {
        return tbUserName;
    }

    public long getTjUserId() {
        return tjUserId;
    }

    public String getTjNick() {
        return tjNick;
    }

    /** Same as getTjNick. */
    public String getTjUserNick() {
        return tjNick;
    }

    public String getUserInfo() {
        return userInfo;
    }

    public String getLogoUrl() {
        return logoUrl;
    }

    /** Same as getLogoUrl. */
    public String getHeadPicUrl() {
        return logoUrl;
    }

    public int getUserType() {
        return userType;
    }
}
