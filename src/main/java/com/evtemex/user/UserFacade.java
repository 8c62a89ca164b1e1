/*
 * Declares the user operations: password, email-passport and partner login, SMS verification,
 * binding and passport upgrades, password resets, device reporting, profile lookup and logout. In
 * pairs such as getBindingStatus and getBindingStatusForMe, the ForMe form drops the email or
 * mobile argument. SMS-sending methods return a tokenId with an expiry, and the change, reset and
 * upgrade methods take a tokenId.
 */
package com.evtemex.user;

import com.evtemex.user.dto.BindingStatus;
import com.evtemex.user.dto.Category;
import com.evtemex.user.dto.ChangingSmsTokenDTO;
import com.evtemex.user.dto.DeviceDTO;
import com.evtemex.user.dto.LoginDTO;
import com.evtemex.user.dto.Partner;
import com.evtemex.user.dto.PassportDTO;
import com.evtemex.user.dto.SendSMSVerificationCodeType;
import com.evtemex.user.dto.SmsTokenDTO;

import java.util.List;
import java.util.Map;

/**
 * <p/>
 * 1. 登录相关功能
 * 2. 获取用户相应信息
 */
public  interface UserFacade {

      String getEvteMexUserIdForMe();

       /**
        * Takes a user name, password, login IP and source, and returns a LoginDTO carrying a token
        * and an upgrade-to-passport prompt flag.
        */
       LoginDTO login(String userName,String password,String LoginIp,String Source);

       LoginDTO unionLogin(Partner partner, String openId);

      //邮箱登录
        String loginByPassport(String emailAddress , String password , String sourceIp , String evtemexSource );

       // 注册邮箱
       String registerPassport(String code, String emailAddress, String password, String tokenId);

      SmsTokenDTO sendSMSVerificationCodeForMe(SendSMSVerificationCodeType type);

     SmsTokenDTO sendSMSVerificationCode(String mobilePhone, SendSMSVerificationCodeType type);

     /**
      * Unlike the other two SMS methods, this takes its type as a String and returns the
      * ChangingSmsTokenDTO subclass.
      */
     ChangingSmsTokenDTO sendSMSVerificationCodeForChanging(String type);
       //根据用户名获取用户相关TOKEN
       String getUserToken(String mobile);

       //邮箱相关
       PassportDTO findPassportForMe();

    void reportDeviceData(DeviceDTO deviceDTO);

    BindingStatus getBindingStatus(String mail);

    BindingStatus getBindingStatusForMe();

    void verifyChangeBindingMobileForMe(String verificationCode, SendSMSVerificationCodeType changeBinding, String mobile);

    void changeBindingMobileForMe(String tokenId, String newMobile, String verificationCode);

    void resetPasswordForMe(String tokenId, String identityCode, String newPassword, String repeateNewPassword);

    void evteMexMobileBindingUpgradeToPassportForMe(String tokenId, String password, String verificationCode);

    void evteMexMobileBindingUpgradeToPassportWithMobileForMe(String tokenId, String email, String password,
            String verificationCode);

    /**
     * The argument order differs from resetPasswordForMe: identityCode comes last here but second
     * there.
     */
    void resetPassword(String tokenId, String newPassword, String repeatNewpassword,String identityCode);

    // 获取个人详细信息
      Map<Category,Object> getProfileForMe(List<Category> cateory, String token);

     void logout(String token);

}
