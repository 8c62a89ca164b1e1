/*
 * Sign-in state of a user at one mall, given by id and name, with a numeric status.
 */
package com.evtemex.business.datatype;

import com.evtemex.framework.Keep;

import java.io.Serializable;

/**
 * 用户在商场的签到状态
 */
public class UserSignInfoDO implements Keep, Serializable {
    public long mallId;
    public String mall;
    public int status;
}
