/*
 * Sends the mall sign-in request for the logged-in user and reports the outcome through
 * MallSignServiceListener. Whichever CallBack method fires, notifyListener takes the
 * MallSignResponseData out of the returned MtopBaseReturn and picks onSuccess or onFail. onSuccess
 * is used only when the onResult path supplies parsed data. The onTimeout and onSuccessData paths
 * end in onFail, the latter with the server's return code.
 */
package com.evtemex.business;

import com.taobao.login4android.Login;
import com.evtemex.aliweex.utils.Log;
import com.evtemex.business.datamanager.QueryUtils;
import com.evtemex.business.datamanager.api.Api;
import com.evtemex.business.datamanager.bean.RequestParameter;
import com.evtemex.business.datamanager.bean.ResponseParameter;
import com.evtemex.business.datamanager.callback.CallBack;
import com.evtemex.business.datamanager.remoteobject.core.RemoteContext;
import com.evtemex.business.datamanager.remoteobject.mtop.MtopBaseReturn;
import com.evtemex.framework.Keep;

import java.io.Serializable;
import java.util.Map;

import mtopsdk.mtop.domain.MtopResponse;

public class MallSignService {


    /**
     * Failure return codes as plain strings; this class only forwards retCode and never compares
     * it with them.
     */
    public static String CODE_INVALID_USER = "FAIL_BIZ_INVALID_USER";
    public static String CODE_INVALID_MALL = "FAIL_BIZ_INVALID_MALL";
    public static String CODE_NOT_SUPPORT = "FAIL_BIZ_NOT_SUPPORT";
    public static String CODE_NOT_MEMBER = "FAIL_BIZ_NOT_MEMBER";
    public static String CODE_BLACKLIST = "FAIL_BIZ_BLACKLIST";
    public static String CODE_LOCATION_ERROR = "FAIL_BIZ_LOCATION_ERROR";
    public static String CODE_OUT_OF_RANGE = "FAIL_BIZ_OUT_OF_RANGE";
    public static String CODE_SEND_POINT_ERROR = "FAIL_BIZ_SEND_POINT_ERROR";
    public static String CODE_HAS_BEEN_SIGNIN = "FAIL_BIZ_HAS_BEEN_SIGNIN";
    public static String CODE_UNKNOWN = "FAIL_BIZ_UNKNOWN";

    //--------------------------------------签到------------------------------
    public interface MallSignServiceListener {
        void onSuccess(MallSignResponseData responseData);
        void onFail(MallSignResponseData responseData, String retCode);
    }

    // request
    public static class MallSignRequest extends RequestParameter {
        /**
         * Filled from Login.getUserId() in signIn, not by callers.
         */
        public String userId;
        public long mallId;
        public String posX;
        public String posY;
    }

    // response
    public static class MallSignResponse implements Keep, Serializable {
        public MallSignResponseData model;
    }

    public static class MallSignResponseData implements Keep, Serializable {
        public String failImgUrl; //签到失败图片URL
        public String successImgUrl; //签到成功图片URL
        public int sendSuccess;   //送积分结果 0 失败 1 成功
        public int sendPoint; //送积分的分数
        public String message; //背景文案
        public String signinDate; //签到日期
        public String redirectButton; //跳转文案
        public String redirectUrl; //跳转URL
    }

    /**
     * posX and posY are passed through as given; the user ID is read from the login module at call
     * time.
     */
    public static void signIn(long mallId, String posX, String posY, final MallSignServiceListener listener) {

        MallSignRequest request = new MallSignRequest();
        request.userId = Login.getUserId();
        request.mallId = mallId;
        request.posX = posX;
        request.posY = posY;

        // The CallBack is built with a null argument. onMtopResponse only logs the raw response,
        // leaving all reporting to the other three methods.
        QueryUtils.sendMtopRequest(Api.mtop_taobao_taojie_member_signin, request, new CallBack(null) {

            @Override
            public void onResult(ResponseParameter result) {
                notifyListener(listener, result, true, null);
            }

            @Override
            public void onMtopResponse(RemoteContext remoteContext, Map<String, Object> outParams, MtopResponse response) {
                Log.d("response", response.toString());
            }

            @Override
            public void onTimeout(ResponseParameter result) {
                notifyListener(listener, result, false, null);
            }

            @Override
            public void onSuccessData(ResponseParameter result, MtopBaseReturn data) {
                // The server return code is forwarded only from this path; the other paths pass
                // null.
                notifyListener(listener, result, false, data.getRetCode());
            }
        }, MallSignResponse.class);
    }

    /**
     * data stays null unless the return object holds a MallSignResponse with a model. isSuccess is
     * true only when timeOut is true and data is non-null. For example, onResult with a model
     * gives onSuccess(model), and onResult without one gives onFail(null, null).
     */
    private static void notifyListener(MallSignServiceListener listener, ResponseParameter result, boolean timeOut, String retCode) {
        boolean isSuccess = false;
        MallSignResponseData data = null;
        if (result != null && result.getMtopBaseReturn() != null && result.getMtopBaseReturn().getData() != null) {
            if (result.getMtopBaseReturn().getData() instanceof MallSignResponse) {
                MallSignResponse response = (MallSignResponse) result.getMtopBaseReturn().getData();
                if (response.model != null) {
                    data = response.model;
                }
            }
        }

        if (timeOut) {
            if (data != null) {
                isSuccess = true;
            }
        }

        if (isSuccess) {
            if (listener != null) {
                listener.onSuccess(data);
            }
        } else {
            // With a null listener, the result is parsed and then discarded.
            if (listener != null) {
                listener.onFail(data, retCode);
            }
        }
    }
}
