/*
 * Parameters to check an SMS code: user id, phone and code.
 */
package com.evtemex.business.datatype;

/**
 * 短信验证码校验参数
 */
public class VerifySMSCodeParam {
    public long userId;
    public String phone;
    public String code;
}
