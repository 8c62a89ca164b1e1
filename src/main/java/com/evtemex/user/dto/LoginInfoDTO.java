/*
 * Holds the login Partner, the user GUID and the partner open id.
 */
package com.evtemex.user.dto;

public class LoginInfoDTO {

    public Partner loginPartner;//登录途径
    public String guid;//登陆用户的GUID
    public String partnerOpenId;

}
