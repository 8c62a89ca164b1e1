/*
 * Result of sending an SMS code: the tokenId and its lifetime.
 */
package com.evtemex.user.dto;

public class SmsTokenDTO{

    public String tokenId;//Token
    public int exprise;//过期时间:秒
}
