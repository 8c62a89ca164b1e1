/*
 * Keeps the signed-in account's local state in the "publicfile" SharedPreferences and related
 * stores, and handles sign-out and the repeat-login prompt. saveAccount writes the token, ids and
 * partner fields, and clearLoginSharedPreferences blanks those same keys. loginOut captures the
 * current token, clears local login, Sina and Alipay data and the shopping cart, then passes the
 * captured token to LogoutHelper for the server-side logout. repeatLoginDialog picks a message
 * from the status code or error text and offers either going home or logging in again; both
 * buttons sign out first. checkStatusCode, checkReloginByErrMessage and checkActivity are
 * predicates for callers that decide whether to show that dialog.
 */
package com.evtemex.module.login;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.sina.weibo.sdk.exception.WeiboException;
import com.sina.weibo.sdk.net.RequestListener;
import com.evtemex.BaseActivity;
import com.evtemex.LoginActivity;
import com.evtemex.MyApplication;
import com.evtemex.MyEvtemexActivity;
import com.evtemex.R;
import com.evtemex.WelcomeActivity;
import com.evtemex.bean.AccountBean;
import com.evtemex.common.ShopcartHelper;
import com.evtemex.home.ui.HomeActivity;
import com.evtemex.module.login.bean.IAccountInfo;
import com.evtemex.module.ytpassport.ui.YTPassportRegisterActivity;
import com.evtemex.module.ytpassport.ui.YTPassportResetPasswordActivity;
import com.evtemex.oauth.GatewayExceptionCode;
import com.evtemex.tools.AccessTokenKeeper;
import com.evtemex.tools.Constant;
import com.evtemex.tools.LogoutAPI;
import com.evtemex.tools.MessageUtils;
import com.evtemex.tools.SharedPreferencesTools;
import com.evtemex.tools.StringUtil;
import com.evtemex.tools.YTLog;
import com.evtemex.tools.ui.dialog.YTDialog;

import org.json.JSONException;
import org.json.JSONObject;

public class AccountManager {

	/**
	 * 保存AccountBean到shareprefernces里(暂时为不推荐方法)
	 * 
	 * @param con
	 * @param accountBean
	 */
	@Deprecated
	public static void saveAccountInfo(Context con , AccountBean accountBean) {
		if (con == null || accountBean == null) {
			return;
		}

		// Uses commit(), so the write is finished before the method returns.
		SharedPreferences pref = con.getSharedPreferences("publicfile", Context.MODE_PRIVATE);
		SharedPreferences.Editor edit = pref.edit();
		edit.putString(Constant.USER_CLASS, accountBean.getAcclass());
		edit.putString(Constant.USER_NAME, accountBean.getName());
		edit.putString(Constant.USER_USERID, accountBean.getUserId());
		edit.putString(Constant.USER_POINT, accountBean.getPoint() + "");
		edit.putString(Constant.UGUID, accountBean.getCustomerGuid());
		edit.putBoolean("record", true);
		edit.putString("account_acclass", accountBean.getAcclass());
		edit.putString("account_coin", accountBean.getCoin());
		edit.putString("account_money", accountBean.getMoney());
		edit.putString("account_name", accountBean.getName());
		edit.putString("account_point", accountBean.getPoint() + "");
		edit.putString("account_pointfrozen", accountBean.getPointfrozen() + "");
		// getAccountData() is read once for each of the four counters.
		edit.putInt("account_addresscount", accountBean.getAccountData().getAddressCount());
		edit.putInt("account_onroadcount", accountBean.getAccountData().getOnRoadCount());
		edit.putInt("account_promotioncount", accountBean.getAccountData().getPromotionCount());
		edit.putInt("account_waybillcount", accountBean.getAccountData().getWayBillCount());
		edit.commit();

		// extern_token goes to the SharedPreferencesTools store rather than "publicfile", and only
		// when it is non-null and non-empty.
		if (accountBean.getExtern_token() != null && !accountBean.getExtern_token().equals(""))
			SharedPreferencesTools.getInstance(con).putString("extern_token", accountBean.getExtern_token());
	}

	/**
	 * 保存IAccountInfo到shareprefernces里，暂只保存映像中所用里字段
	 * 
	 * @param con
	 * @param bean
	 */
	public static void saveAccount(Context con, IAccountInfo bean) {
		// An invalid bean is ignored entirely, so neither the in-memory token nor the preferences
		// change.
		if (con == null || bean == null || bean.isInfoValid() == false) {
			return;
		}
		// The in-memory token is updated before the preferences are written.
		MyApplication.userTokenId = bean.getToken();
		SharedPreferences pref = con.getSharedPreferences("publicfile", Context.MODE_PRIVATE);
		SharedPreferences.Editor edit = pref.edit();
		edit.putString(Constant.USER_USERID, bean.getUserId());
		edit.putString("userTokenId", bean.getToken());
		edit.putString(Constant.UGUID, bean.getGuid());
		edit.putBoolean("isytvip", bean.isEvtemexVIP());

		// 第三方授权
		edit.putString("partnerType", bean.getPartnerType());
		// The partner open id is stored under "h5openid" and the open id under "partnerOpenId";
		// each is written only when non-empty, so an empty value leaves the previous one in place.
		if(StringUtil.isNotEmpty(bean.getPartnerOpenId())) {
			edit.putString("h5openid", bean.getPartnerOpenId());
		}
		if(StringUtil.isNotEmpty(bean.getOpenId())) {
			edit.putString("partnerOpenId", bean.getOpenId());
		}
		edit.putBoolean("record", true);
		edit.commit();
	}

	/**
	 * 退出账户
	 */
	public static void loginOut(Context con) {
		if (con == null)
			return;
		String userTokenId = null;
		// The token is read before local data is cleared and then handed to requestLogout; any
		// exception is logged and the remaining steps are skipped.
		try {
			if (con instanceof BaseActivity)
				userTokenId = ((BaseActivity) con).getUserTokenID();
			clearLoginSharedPreferences(con);
			clearSina(con);
			ShopcartHelper.saveShopQuantity(con, 0);
			ShopcartHelper.saveShopCartId(con, "");
			LogoutHelper.requestLogout(con, userTokenId);
		} catch (Exception e) {
			YTLog.e(e);
		}
	}

	/**
	 * 重复登录对话框
	 * 
	 * @param con
	 * @param builer
	 * @param errMsg
	 * @param serverStatusCode
	 */
	public static void repeatLoginDialog(final Context con, YTDialog.Builder builer, String errMsg, int serverStatusCode) {
		if (con == null || builer == null) {
			return;
		}

		// With no message: status 410 uses logng_error_2, while 401 and any other code use
		// logng_error_1.
		if (StringUtil.isBlank(errMsg)) {
			switch (serverStatusCode) {
			case 410:
				errMsg = con.getString(R.string.logng_error_2);
				break;
			case 401:
			default:
				errMsg = con.getString(R.string.logng_error_1);
				break;
			}
		} else if (checkReloginByErrMessage(errMsg)) {
			// A fixed text inside the message is replaced with the logng_error_2 string; the rest
			// of the message is kept.
			errMsg = errMsg.replace("\u670d\u52a1\u5668\u6b63\u5728\u7ef4\u62a4\u4e2d", con.getString(R.string.logng_error_2));
		}
		try {
			builer.setTitle(con.getString(R.string.tip_title1))
					.setMessage(errMsg)
					.setPositiveButton(con.getString(R.string.login_later), new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialoginterface, int i) {
							// A MyEvtemexActivity signs out through its own loginOut; any other
							// context uses the static one.
							if (con instanceof MyEvtemexActivity) {
								((MyEvtemexActivity) con).loginOut();
							} else {
								AccountManager.loginOut(con);
							}
							Intent it = new Intent();
							// REORDER_TO_FRONT brings an existing HomeActivity forward instead of
							// stacking a new copy.
							it.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
							it.setClass(con, HomeActivity.class);
							con.startActivity(it);
						}
					}).setNegativeButton(con.getString(R.string.lagin_repeat), new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							AccountManager.loginOut(con);
							Intent intent = new Intent();
							intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
							intent.setClass(con, LoginActivity.class);
							// Both buttons clear the login before navigating; this one opens the
							// login screen with "isShould" set to true.
							intent.putExtra("isShould", true);
							con.startActivity(intent);
						}
					}).show();
		} catch (Exception e) {
			YTLog.e(e);
		}
	}

	/**
	 * 用户退出时注销新浪微博授权信息
	 */
	public static void clearSina(final Context con) {
		SharedPreferences pref = con.getSharedPreferences("sina", Context.MODE_PRIVATE);
		// A non-blank "flag" in the "sina" preferences is taken to mean a Sina account is bound;
		// otherwise no request is made.
		String uid = pref.getString("flag", "");
		if (!StringUtil.isBlank(uid)) {
			LogoutAPI logoutAPI = new LogoutAPI(AccessTokenKeeper.readAccessToken(con));
			logoutAPI.logout(new RequestListener() {
				// Sina errors are ignored, which leaves the stored access token in place.
				@Override
				public void onWeiboException(WeiboException e) {

				}

				@Override
				public void onComplete(String response) {
					try {
						if (!TextUtils.isEmpty(response)) {
							JSONObject jsonObject = new JSONObject(response);
							// getString throws when "result" is missing; that JSONException is
							// logged and the token is kept.
							String result = jsonObject.getString("result");
							if ("true".equalsIgnoreCase(result))
								AccessTokenKeeper.clear(con);
						}
					} catch (JSONException e) {
						YTLog.e(e);
					}
				}
			});
		}
	}

	/**
	 * 清除保存的登录信息
	 */
	public static void clearLoginSharedPreferences(Context con) {
		SharedPreferences localAddress = con.getSharedPreferences("publicfile", Context.MODE_PRIVATE);
		// Each of these four writes is committed on its own.
		localAddress.edit().putString("username", "").commit();
		localAddress.edit().putString("addressareaid", "").commit();
		localAddress.edit().putInt("addressid", 0).commit();
		localAddress.edit().putString("addresslocal", "").commit();
		SharedPreferences sharedPreferences = con.getSharedPreferences("miniblog", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sharedPreferences.edit();
		editor.putString("token", "");
		editor.putString("tokenSecret", "");
		editor.commit();
		// Runs before the user keys below are blanked; it may blank USER_USERID as well, which the
		// block below does anyway.
		deleteAilpayInfo(con);
		/*
		 * 清除用户具体信息
		 */
		SharedPreferences pref = con.getSharedPreferences("publicfile", Context.MODE_PRIVATE);
		SharedPreferences.Editor edit = pref.edit();
		edit.putString(Constant.USER_USERID, "");
		edit.putString(Constant.UGUID, "");
		edit.putString("userTokenId", "");
		edit.putString("h5openid", "");
		edit.putBoolean("isytvip", false);

		// 第三方授权登录
		edit.putString("partnerType", "");
		edit.putString("partnerOpenId", "");

		// 用户绑定银泰通行证时间
		edit.putString("bindPassportTime", "");
		edit.commit();
		MessageUtils.getInstance(con).clearMessage();
	}

	/**
	 * 存在支付宝授权码时删除支付宝钱包信息
	 */
	public static void deleteAilpayInfo(Context con) {
		SharedPreferences ailpaySharedPreferences = con.getSharedPreferences("alipy_wallet_info", Context.MODE_PRIVATE);
		SharedPreferences alipayAddressShared = con.getSharedPreferences(Constant.ALIPAY_ADDRESS, Context.MODE_PRIVATE);
		// Alipay data is removed only when a non-empty "auth_code" is stored; without one both
		// Alipay stores are left untouched.
		if (ailpaySharedPreferences.getString("auth_code", "") != null
				&& !"".equals(ailpaySharedPreferences.getString("auth_code", ""))) {
			SharedPreferences pref = con.getSharedPreferences("publicfile", Context.MODE_PRIVATE);
			if (pref != null)
				pref.edit().putString(Constant.USER_USERID, "").commit();
			// clear() empties the whole of both stores, not just the auth code.
			alipayAddressShared.edit().clear().commit();
			ailpaySharedPreferences.edit().clear().commit();
		}
	}

	/**
	 * Returns true for 401 and 410, the two codes repeatLoginDialog maps to its own default
	 * messages.
	 */
	public static boolean checkStatusCode(int statusCode) {
		if (statusCode == 401 || statusCode == 410) {
			return true;
		}
		return false;
	}

	public static boolean checkReloginByErrMessage(String errMessage) {
		// True only when the message ends with the L00010 code followed by a full-width closing
		// parenthesis; null or empty messages give false.
		String postFix = GatewayExceptionCode.L00010.toString() + "）";
		return !StringUtil.isEmpty(errMessage) && errMessage.endsWith(postFix);
	}

	/**
	 * False when the context is the login, passport register, passport reset-password or welcome
	 * screen, true for any other context.
	 */
	public static boolean checkActivity(Context con) {
		return !(con instanceof LoginActivity) && !(con instanceof YTPassportRegisterActivity)
				&& !(con instanceof YTPassportResetPasswordActivity) && !(con instanceof WelcomeActivity);
	}
}
