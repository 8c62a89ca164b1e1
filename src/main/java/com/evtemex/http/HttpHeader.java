/*
 * Builds the common request headers: app and OS identity, fixed version strings, the device id,
 * the session and user id when a valid user is present, and the promotion source id. The same
 * static map is cleared and refilled on every getHeaders call, so a map returned earlier changes
 * for any caller still holding it.
 */
package com.evtemex.http;

import android.content.Context;
import android.telephony.TelephonyManager;

import com.evtemex.bean.ActiveBean;
import com.evtemex.bean.UserEntityBean;
import com.evtemex.tools.GetPhoneState;
import com.evtemex.tools.YTLog;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 描述：公共Header
 */
public class HttpHeader {
    private static Map<String, String> httpHeaders = null;
    public static Map<String, String> getHeaders(Context mContext ){
        if (httpHeaders == null) {
            httpHeaders = new ConcurrentHashMap<String, String>();
        } else {
            httpHeaders.clear();//去除不必要的数据
        }

        httpHeaders.put("Appkey", "YOUR_APP_KEY");
        // ConcurrentHashMap rejects null values, so a null device id throws here, and the catch
        // drops the Udid header instead of failing the whole build.
        try {
            httpHeaders.put("Udid", readTelephoneSerialNum(mContext));
        }catch (Exception ignored){

        }
        httpHeaders.put("Os", "android");
        httpHeaders.put("Osversion", GetPhoneState.getSysRelease());
        httpHeaders.put("Appversion","1.2.0" );
        httpHeaders.put("Sourceid", "yek_android_test");
        httpHeaders.put("Ver", "1.0");//api version
        httpHeaders.put("Mid", "0");																				//基站id

        UserEntityBean userBean = UserEntityBean.getInstance();
        // Because of the earlier clear, a user who is not valid sends no stale Usersession or
        // Userid header.
        if(userBean.isValid()){
            YTLog.debugError("userBean.getUserid() = "+userBean.getUserid());
            httpHeaders.put("Usersession",userBean.getUserSession());
            httpHeaders.put("Userid",userBean.getUserid());
        }
        httpHeaders.put("Unique", ActiveBean.getInstance().unique); 								//推广来源id
        return httpHeaders ;
    }

    private static String readTelephoneSerialNum(Context con){
        // 获取手机的DeviceId，即IMEI
        TelephonyManager telephonyManager = null;
        try {
            telephonyManager = (TelephonyManager) con
                    .getSystemService(Context.TELEPHONY_SERVICE);
        } catch (Exception e) {
        }

        // Returns an empty string when the telephony service can't be obtained.
        String imeiStr = "";
        if (telephonyManager != null) {
            imeiStr = telephonyManager.getDeviceId();
        }

        return imeiStr;
    }
}
