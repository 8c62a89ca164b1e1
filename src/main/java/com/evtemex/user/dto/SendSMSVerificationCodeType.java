/*
 * Selects why an SMS code is sent, and is passed to sendSMSVerificationCode and its ForMe variant.
 */
package com.evtemex.user.dto;

public enum SendSMSVerificationCodeType {

    ResetPassWord,
    PassportBindEvteMex,

    //手机注册，升级到通行证
    UpgradeToPassportBind,
    UpgradeToPassportRegister,
    ChangeBinding,

    //普通注册
    Register
}
