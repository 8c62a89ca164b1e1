package com.evtemex.wxapi.unionlogin;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.evtemex.wxapi.config.LocalErrorCode;
import com.evtemex.wxapi.unionlogin.bean.WXUserInfoBean;
import com.evtemex.wxapi.unionlogin.listener.AuthEventListener;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

/**
 * 微信登录：asks WeChat to sign the user in; WeChat's answer comes back through WXEntryActivity.
 * With the code it gives, the access token and then the user info are fetched from WeChat's web
 * API (host set by the system property "weixin.api"), and the listener hears the user or why it
 * failed, on the main thread.
 */
public class WXLoginManager implements AuthEventListener {
	public static final String APP_ID = "YOUR_WEIXIN_APP_ID";
	private static final String APP_SECRET = "YOUR_WEIXIN_APP_SECRET";
	private static final String API_HOST = System.getProperty("weixin.api", "https://api.weixin.qq.com");
	private static final int TIMEOUT_MS = 15000;
	/** WeChat's code for a sign-in the user refused. */
	private static final int ERR_AUTH_DENIED = -4;

	/** The login waiting for WeChat's answer. */
	private static WXLoginManager current;

	private final Context context;
	private final WXLoginListener listener;
	private final Handler mainHandler = new Handler(Looper.getMainLooper());

	/**
	 * Hears the end of a WeChat login.
	 */
	public interface WXLoginListener {
		void onSuccessful(WXUserInfoBean result);

		void onFailure(String errMsg);
	}

	public WXLoginManager(Context context, WXLoginListener listener) {
		this.context = context;
		this.listener = listener;
	}

	public void wxAuthLogin() {
		IWXAPI api = WXAPIFactory.createWXAPI(context, APP_ID, false);
		api.registerApp(APP_ID);
		if (!api.isWXAppInstalled()) {
			notifyFailure("请先安装微信客户端");
			return;
		}
		SendAuth.Req req = new SendAuth.Req();
		req.scope = "snsapi_userinfo";
		req.state = String.valueOf(System.currentTimeMillis());
		current = this;
		if (!api.sendReq(req)) {
			current = null;
			onFailure(LocalErrorCode.ERR_OTHER);
		}
	}

	/**
	 * WeChat's answer to the sign-in request, from WXEntryActivity.
	 */
	public static void onAuthResp(SendAuth.Resp resp) {
		WXLoginManager manager = current;
		current = null;
		if (manager == null) {
			return;
		}
		if (resp.errCode == BaseResp.ERR_OK) {
			manager.authSuccessful(resp);
		} else if (resp.errCode == BaseResp.ERR_USER_CANCEL) {
			manager.onFailure(LocalErrorCode.ERR_USER_CANCEL);
		} else if (resp.errCode == ERR_AUTH_DENIED) {
			manager.onFailure(LocalErrorCode.ERR_AUTH_DENIED);
		} else {
			manager.onFailure(LocalErrorCode.ERR_OTHER);
		}
	}

	@Override
	public void beforeCallApi(Object source) {
	}

	/**
	 * Trades the code for a token and reads the user, off the main thread.
	 */
	@Override
	public void authSuccessful(final SendAuth.Resp resp) {
		beforeCallApi(resp);
		new Thread(new Runnable() {
			@Override
			public void run() {
				JSONObject token = getJson(API_HOST + "/sns/oauth2/access_token?appid=" + encode(APP_ID)
						+ "&secret=" + encode(APP_SECRET) + "&code=" + encode(resp.code)
						+ "&grant_type=authorization_code");
				if (token == null || token.optString("access_token", "").length() == 0) {
					onFailure(LocalErrorCode.ERR_ACCESSTOKEN);
					return;
				}
				JSONObject user = getJson(API_HOST + "/sns/userinfo?access_token=" + encode(token.optString("access_token"))
						+ "&openid=" + encode(token.optString("openid")));
				if (user == null || user.has("errcode")) {
					onFailure(LocalErrorCode.ERR_GETUSERINFO);
					return;
				}
				onSuccessful(WXUserInfoBean.fromJson(user));
			}
		}).start();
	}

	@Override
	public void onSuccessful(final WXUserInfoBean bean) {
		mainHandler.post(new Runnable() {
			@Override
			public void run() {
				listener.onSuccessful(bean);
			}
		});
	}

	@Override
	public void onFailure(LocalErrorCode code) {
		String msg;
		switch (code) {
			case ERR_ACCESSTOKEN:
				msg = "微信授权失败";
				break;
			case ERR_GETUSERINFO:
				msg = "获取微信用户信息失败";
				break;
			case ERR_AUTH_DENIED:
				msg = "微信授权被拒绝";
				break;
			case ERR_USER_CANCEL:
				msg = "已取消微信登录";
				break;
			default:
				msg = "微信登录失败";
				break;
		}
		notifyFailure(msg);
	}

	private void notifyFailure(final String msg) {
		mainHandler.post(new Runnable() {
			@Override
			public void run() {
				listener.onFailure(msg);
			}
		});
	}

	private static String encode(String value) {
		try {
			return URLEncoder.encode(value == null ? "" : value, "UTF-8");
		} catch (Exception e) {
			return "";
		}
	}

	/**
	 * The JSON answer of a GET, or null when there is none.
	 */
	private static JSONObject getJson(String url) {
		HttpURLConnection conn = null;
		try {
			conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setConnectTimeout(TIMEOUT_MS);
			conn.setReadTimeout(TIMEOUT_MS);
			InputStream in = conn.getInputStream();
			ByteArrayOutputStream buf = new ByteArrayOutputStream();
			byte[] b = new byte[1024];
			int n;
			while ((n = in.read(b)) != -1) {
				buf.write(b, 0, n);
			}
			in.close();
			return new JSONObject(buf.toString("UTF-8"));
		} catch (Exception e) {
			return null;
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
	}
}
