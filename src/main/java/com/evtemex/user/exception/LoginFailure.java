/*
 * Package-private enum of login failure reasons, each keeping its Chinese message text in
 * exception_message.
 */
package com.evtemex.user.exception;

enum LoginFailure {

   LoginFormatError("手机号/邮箱格式不对"),
    NotExistsOrPasswordError("手机号/邮箱不存在"),
    VerificationCodeError("验证码错误"),
    PasswordErrorOverTimes("用户名/密码错误"),
    TimedOut("网络问题");

    String exception_message;

    LoginFailure(String msg) {
        this.exception_message = msg;
    }

}
