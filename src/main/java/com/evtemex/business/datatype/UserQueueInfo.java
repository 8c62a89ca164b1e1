/*
 * A user's queue entry at a merchant: merchant title, queue number, state and wait, all held as
 * text.
 */
package com.evtemex.business.datatype;

import com.evtemex.framework.Keep;

import java.io.Serializable;

/**
 * 用户的排队信息；state 为数字文本
 */
public class UserQueueInfo implements Keep, Serializable {
    public String merchantTitle;
    public String number;
    public String state;
    public String wait;
}
