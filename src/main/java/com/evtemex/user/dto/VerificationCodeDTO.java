/*
 * Package-private, so only com.evtemex.user.dto code can use this token/URL pair.
 */
package com.evtemex.user.dto;

class VerificationCodeDTO {

    String token;// 验证码token
    String url;// 验证码url(将图片显示在手机上)
}
