/*
 * Changes to a user's profile: nickname, profile text, sex, city and avatar URL.
 */
package com.evtemex.business.datatype;

import com.evtemex.framework.Keep;

import java.io.Serializable;

/**
 * 修改用户资料，以 JSON 文本发送；为 null 的字段不发送，不会覆盖原值
 */
public class UpdateUserInfo implements Keep, Serializable {
    public String tjNick;
    public String userInfo;
    public int sex;
    public String city;
    public String logoUrl;
}
