/*
 * Holds the linked passport, mobile number and a payment-password flag.
 */
package com.evtemex.user.dto;

public class BindInfoDTO {

    public String passportPrinciple;//通行证
    public String cellphone;//手机号
    public boolean isExistPayPwd;//是否有支付密码

}
