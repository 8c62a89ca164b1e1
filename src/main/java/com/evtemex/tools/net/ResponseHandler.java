/*
 * Same token handling as GatewayResponseHandler, but keyed on an HTTP 401 status instead of a JSON
 * "error" key. The parsed response is returned together with the DataServerBean it came from.
 * checkLocalToken here is keyed on the request type and copies only the error description, not a
 * numeric code.
 */
package com.evtemex.tools.net;

import java.net.HttpURLConnection;

import com.evtemex.oauth.OAuthTokenResponse;
import com.evtemex.oauth.OAuthUtils;
import com.evtemex.oauth.Token;
import com.evtemex.oauth.TokenError;
import com.evtemex.tools.net.http.resp.AbstractRequest;
import com.evtemex.tools.net.http.resp.BasicResponse;
import com.evtemex.tools.net.http.resp.GatewayBasicRequest;
import com.evtemex.tools.net.http.resp.GatewayBasicResponse;

public class ResponseHandler {
	public static <T extends BasicResponse> ResponseHandlerBean responseHandler(DataServerBean dataBean, AbstractRequest req, T response_p) {
		T response = null;
		// Only a gateway response with status 401 triggers a token refresh; every other reply is
		// parsed as is.
		if (response_p instanceof GatewayBasicResponse && HttpURLConnection.HTTP_UNAUTHORIZED==dataBean.httpRespnseCode) {
			OAuthTokenResponse accessToken = OAuthUtils.getAccessToken();
			if (accessToken instanceof Token) {
				// The retry's bean replaces the original, so the returned ResponseHandlerBean
				// holds the data of the second call.
				dataBean = DataServer.getOriginalData(req);
				response = (T) response_p.fromjson(dataBean.data);
			} else if (accessToken instanceof TokenError) {
				TokenError at = (TokenError) accessToken;
				response = (T) new BasicResponse();
				// Unlike the JSON handler, no error code is set here; only the description is
				// copied.
				response.setErrMsg(at.getErrorDescription());
			}
		} else {
			//网关服务连续返回，正常返回后，再置状态为可更新
			if (response_p instanceof GatewayBasicResponse && OAuthUtils.localSaveTokenIsUpdated()) {
				OAuthUtils.updateLocalSaveToken(false);
			}
			response = (T) response_p.fromjson(dataBean.data);
		}

		return new ResponseHandlerBean<T>(response, dataBean);
	}

	public static <T extends BasicResponse> T checkLocalToken(BasicResponse response_p, AbstractRequest req) {
		BasicResponse response = null;
		// Non-gateway requests skip the token check and get null.
		if (req instanceof GatewayBasicRequest) {
			//本地没有有效token,直接获取access_token,并返回失败信息
			if (!OAuthUtils.localHaveAvailableToken()) {
				OAuthTokenResponse accessToken = OAuthUtils.getAccessToken();
				if (accessToken instanceof TokenError) {
					TokenError at = (TokenError) accessToken;
					response = new GatewayBasicResponse();
					response.setErrMsg(at.getErrorDescription());
					response.setReqCode(req.reqCode);
					response.setShowErrorDialog(req.isShowErrorDialog());
					response.setDismissLoading(req.isShowLoadding());
				}
			}
		}
		return (T) response;
	}

}
