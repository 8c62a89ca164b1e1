package com.evtemex.model;

/**
 * Posted after the user saved new profile data, so open pages can show it without reloading.
 */
public final class UserInfoChangedEvent {

    private final int sex;
    private final String nick;
    private final String cityName;
    private final String introduction;
    private final String headPicUrl;

    public UserInfoChangedEvent(int sex, String nick, String cityName, String introduction, String headPicUrl) {
        this.sex = sex;
        this.nick = nick;
        this.cityName = cityName;
        this.introduction = introduction;
        this.headPicUrl = headPicUrl;
    }

    public int getSex() {
        return sex;
    }

    public String getNick() {
        return nick;
    }

    public String getIntroduction() {
        return introduction;
    }

    public String getHeadPicUrl() {
        return headPicUrl;
    }
}
