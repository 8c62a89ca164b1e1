/*
 * Writes the logged-in user's id and profile into the shared PersonalModel store and removes them
 * again on logout. The single instance is created eagerly and returned by getInstance. Every
 * method maps directly onto PersonalModel setters or removers and keeps no state of its own.
 */
package com.evtemex.service;

import android.annotation.SuppressLint;
import android.util.Log;

import com.taobao.login4android.Login;
import com.evtemex.business.datatype.LoginInfo;
import com.evtemex.business.datatype.UserInfo;
import com.evtemex.model.PersonalModel;

import java.util.List;

@SuppressLint("NewApi")
public class LoginService {

    private final static String TAG = LoginService.class.getSimpleName();
    /**
     * Created when the class loads, so getInstance never returns null.
     */
    private static LoginService instance = new LoginService();

    public static LoginService getInstance() {
        return instance;
    }

    //保存userId
    public void saveLoginInfo(LoginInfo info) {
        // Unlike saveUserInfo, an exception from converting userId is not caught here and reaches
        // the caller.
        PersonalModel.getInstance().setCurrentUserId(Long.valueOf(info.userId));
    }

    //保存user表内信息
    public void saveUserInfo(UserInfo info) {
        // The current user id comes from the Login SDK, not from info. The setters run in order
        // inside one try, so an exception partway through leaves earlier fields updated and later
        // ones untouched, and it is only logged.
        try {
            PersonalModel.getInstance().setCurrentUserId(Long.valueOf(Login.getUserId()));
            PersonalModel.getInstance().setUserNick(info.tjNick);
            PersonalModel.getInstance().setTbUserName(info.getTbUserName());
            PersonalModel.getInstance().setTbUserId(info.tbUserId);
            PersonalModel.getInstance().setLogoUrl(info.logoUrl);
            PersonalModel.getInstance().setUserType(info.userType);
            PersonalModel.getInstance().setCountCreatefeed(info.countCreateFeed);
            PersonalModel.getInstance().setCountFans(info.countFans);
            PersonalModel.getInstance().setCountLikeFeed(info.countLikeFeed);
            PersonalModel.getInstance().setCountCreateFangle(info.countCreateFresh);
            PersonalModel.getInstance().setCountLike(info.countFollowed);
            PersonalModel.getInstance().setUserInfo(info.userInfo);
            PersonalModel.getInstance().setTalentTitle(info.talentTitle);
            PersonalModel.getInstance().setCityCode(info.cityCode);
            PersonalModel.getInstance().setSex(info.sex);
            PersonalModel.getInstance().setShowPackage(info.showPackage);
            PersonalModel.getInstance().setLoginIngot(info.loginIngot);
            PersonalModel.getInstance().setPhone(info.phone);
            PersonalModel.getInstance().setStoreId(info.storeId);
            PersonalModel.getInstance().setStoreName(info.storeName);
            PersonalModel.getInstance().setRetailMember(info.retailMember);
            PersonalModel.getInstance().setDefaultMember(info.defaultMemberCardId);
            // Without seller info, the three seller fields are removed so values saved for an
            // earlier user do not remain.
            if (info.sellerInfo != null) {
                PersonalModel.getInstance().setSellerStatus(info.sellerInfo.status);
                PersonalModel.getInstance().setSellerUrl(info.sellerInfo.redirectUrl);
                PersonalModel.getInstance().setSellerMessage(info.sellerInfo.statusMessage);
            } else {
                PersonalModel.getInstance().removeSellerStatus();
                PersonalModel.getInstance().removeSellerUrl();
                PersonalModel.getInstance().removeSellerMessage();
            }
        } catch (Exception e) {
            Log.e(TAG, "saveUserInfo failed", e);
        }
    }

    //保存经济圈列表
    public void saveMallList(List<Long> info) {
        PersonalModel.getInstance().saveV3MallArray(info);
    }

    /**
     * 清除本地保存的用户信息
     */
    public void clearUserInfo() {
        // Mirrors saveUserInfo field by field. Three fields are reset rather than removed: the
        // created-fangle count and the store id go to 0, and the store name goes to an empty
        // value.
        PersonalModel.getInstance().removeCurrentUserId();
        PersonalModel.getInstance().removeTbUserName();
        PersonalModel.getInstance().removeTbUserId();
        PersonalModel.getInstance().removeUserNick();
        PersonalModel.getInstance().removeLogoUrl();
        PersonalModel.getInstance().removeUserType();
        PersonalModel.getInstance().removeCountCreatefeed();
        PersonalModel.getInstance().removeCountFans();
        PersonalModel.getInstance().removeCountLikeFeed();
        PersonalModel.getInstance().setCountCreateFangle(0);
        PersonalModel.getInstance().removeCountLike();
        PersonalModel.getInstance().removeUserInfo();
        PersonalModel.getInstance().removeTalentTitle();
        PersonalModel.getInstance().removeCityCode();
        PersonalModel.getInstance().removeSex();
        PersonalModel.getInstance().removeShowPackage();
        PersonalModel.getInstance().removeLoginIngot();
        PersonalModel.getInstance().removePhone();
        PersonalModel.getInstance().setStoreId(0);
        PersonalModel.getInstance().setStoreName("");
        PersonalModel.getInstance().removeSellerStatus();
        PersonalModel.getInstance().removeSellerUrl();
        PersonalModel.getInstance().removeSellerMessage();
        PersonalModel.getInstance().removeRetailMember();
        PersonalModel.getInstance().removeMemberCardId();

    }

}
