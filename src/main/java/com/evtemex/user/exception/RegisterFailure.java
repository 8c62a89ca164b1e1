/*
 * Package-private registration failure reasons; RegisterPassportException passes a value's
 * exception_message text to its superclass as the message.
 */
package com.evtemex.user.exception;

enum RegisterFailure {
    
    MobileFormatError("请输入正确的手机号"),
    VerificationCodeError("验证码错误"),
    VerificationCodeInvalid("验证码已失效，请重新获取"),
    PasswordFormatError("密码格式错误"),
    Exists("手机号已注册过"),
    TimedOut("连网问题");

    String exception_message;

    RegisterFailure(String msg) {
        this.exception_message = msg;
    }
    
}
