/*
 * Parses gateway JSON into a typed response and handles an expired token. A reply with an "error"
 * key triggers a new access token. On success the request is sent again through
 * DataServer.getOriginalData and that reply is parsed. On TokenError a BasicResponse carries the
 * token error. checkLocalToken checks ahead of a call and returns an error response only when no
 * local token is usable and fetching one fails.
 */
package com.evtemex.tools.net;

import com.evtemex.oauth.GatewayExceptionCode;
import com.evtemex.oauth.OAuthTokenResponse;
import com.evtemex.oauth.OAuthUtils;
import com.evtemex.oauth.Token;
import com.evtemex.oauth.TokenError;
import com.evtemex.tools.GatewayUtil;
import com.evtemex.tools.StringUtil;
import com.evtemex.tools.net.http.resp.AbstractRequest;
import com.evtemex.tools.net.http.resp.BasicResponse;
import com.evtemex.tools.net.http.resp.GatewayBasicResponse;

import org.json.JSONException;
import org.json.JSONObject;

public class GatewayResponseHandler {
    /**
     * response_p serves only as the parser through fromjson. The result is null when
     * getAccessToken returns neither a Token nor a TokenError.
     */
    public static <T extends BasicResponse> T responseHandler(String json,
            AbstractRequest req,
            T response_p) {
        T response = null;
        try {
            JSONObject jData = new JSONObject(json);
            if (jData.has("error")) {
                OAuthTokenResponse accessToken = OAuthUtils.getAccessToken();
                // The retried reply is parsed without checking for "error" again, so there is at
                // most one retry.
                if (accessToken instanceof Token) {
                    DataServerBean dataBean = DataServer.getOriginalData(req);
                    response = (T) response_p.fromjson(dataBean.data);
                } else if (accessToken instanceof TokenError) {
                    TokenError at = (TokenError) accessToken;
                    response = (T) new BasicResponse();
                    // The error code is set only when the error string is numeric, e.g. "401"
                    // gives 401; otherwise only the message is copied.
                    if (StringUtil.isNumeric(at.getError()))
                        response.setErrCode(Integer.valueOf(at.getError()));
                    response.setErrMsg(at.getErrorDescription());
                }
            } else {
                //网关服务连续返回，正常返回后，再置状态为可更新
                if (response_p instanceof GatewayBasicResponse && OAuthUtils.localSaveTokenIsUpdated()) {
                    OAuthUtils.updateLocalSaveToken(false);
                }
                response = (T) response_p.fromjson(json);
            }
        } catch (JSONException e) {
            // JSON that cannot be parsed gives a BasicResponse whose message is looked up by the
            // L00001 code.
            response = (T) new BasicResponse();
            response.setErrMsg(GatewayUtil.getExceptionMsg(GatewayExceptionCode.L00001.toString()));
        }
        return response;
    }

    public static <T extends BasicResponse> T checkLocalToken(BasicResponse response_p,
            AbstractRequest req) {

        BasicResponse response = null;
        // The check is keyed on the response type; any other response returns null straight away.
        if(response_p instanceof GatewayBasicResponse) {

            //本地没有有效token,直接获取access_token,并返回失败信息
            if (!OAuthUtils.localHaveAvailableToken()) {
                OAuthTokenResponse accessToken = OAuthUtils.getAccessToken();
                if (accessToken instanceof TokenError) {
                    TokenError at = (TokenError) accessToken;
                    response = new GatewayBasicResponse();
                    if (StringUtil.isNumeric(at.getError()))
                        response.setErrCode(Integer.valueOf(at.getError()));
                    response.setErrMsg(at.getErrorDescription());
                    // Request code and dialog and loading flags are copied from the request, so
                    // the error response carries the same settings as the request.
                    response.setReqCode(req.reqCode);
                    response.setShowErrorDialog(req.isShowErrorDialog());
                    response.setDismissLoading(req.isShowLoadding());
                }
            }
        }
        return (T) response;
    }
}
