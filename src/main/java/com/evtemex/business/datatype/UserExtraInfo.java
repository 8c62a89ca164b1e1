/*
 * Extra user data: the profile as a UserInfo, and the ids of v3 malls as Long values.
 */
package com.evtemex.business.datatype;

import com.evtemex.framework.Keep;

import java.io.Serializable;
import java.util.List;

/**
 * 用户扩展信息：用户资料和 v3 商场 id 列表
 */
public class UserExtraInfo implements Keep, Serializable {
    public UserInfo user;
    public List<Long> v3MallArray;
}
