/*
 * Gathers device, app and push details into a DeviceDTO and sends them through a UserFacade
 * obtained from FacadeHelper with a Handler. callService starts the service, and onHandleIntent
 * runs the report with the instance's BasicHandle. BasicHandle sends one message code's object to
 * dispatchData, which passes some error codes on to inflateContentViews. An unsuccessful
 * ReportDeviceDataResponse there reaches handleRequestError, which reposts the report after a
 * delay. reportCount is the retry state shared across these calls.
 */
package com.evtemex.module.ytpassport.service;

import android.app.IntentService;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import cn.jpush.android.api.JPushInterface;

import com.evtemex.MyApplication;
import com.evtemex.module.ytpassport.request.ReportDeviceDataResponse;
import com.evtemex.module.ytpassport.utils.FacadeHelper;
import com.evtemex.oauth.OAuthUtils;
import com.evtemex.tools.GetPhoneState;
import com.evtemex.tools.SourceidManager;
import com.evtemex.tools.StringUtil;
import com.evtemex.tools.Tools;
import com.evtemex.tools.YTLog;
import com.evtemex.tools.net.DataServer;
import com.evtemex.tools.net.http.resp.BasicResponse;
import com.evtemex.user.UserFacade;
import com.evtemex.user.dto.DeviceDTO;

/**
 * 把设备信息发送到服务器。
 */
public class ReportDeviceDataService extends IntentService {
	private static final String SERVICE_NAME = "ReportDeviceDataService";
	private Handler basicHandler;
	/**
	 * This is the retry delay in seconds. The delays run 1, 2, 4 and 8 s, after which the value
	 * becomes 16 and retries stop. That allows at most four retries per service instance.
	 */
	private int reportCount = 1;

	public ReportDeviceDataService() {
		super(SERVICE_NAME);
		// Handler() with no Looper argument binds to the Looper of the thread that constructs the
		// service. Delayed retries run on that thread.
		basicHandler = new BasicHandle();
	}

	public static void callService() {
		YTLog.d(SERVICE_NAME, "startService");
		// The application context is used, so this can be called without an Activity.
		Intent intent = new Intent(MyApplication.instance().getApplicationContext(), ReportDeviceDataService.class);
		MyApplication.instance().getApplicationContext().startService(intent);
	}

	@Override
	protected void onHandleIntent(Intent intent) {
		YTLog.d(SERVICE_NAME, "onHandleIntent");
		// The instance's own handler is passed so that the facade is built around this service's
		// dispatch code.
		reportDeviceData(basicHandler);

	}

	/**
	 * 发送设备数据到服务器。
	 * 
	 * @param basicHandler
	 */
	public static boolean reportDeviceData(Handler basicHandler) {
		// Without a handler no request is built, and false tells the caller nothing was sent.
		if (basicHandler == null)
			return false;
		// handleRequestError matches the request code 1100001 to decide that a failed response
		// belongs to this report.
		UserFacade service = FacadeHelper.getService(basicHandler, UserFacade.class, ReportDeviceDataResponse.class, 1100001, false, false);
		DeviceDTO bean = new DeviceDTO();
		bean.setTraceId(OAuthUtils.getLocalSaveToken());
		String sourceid = SourceidManager.getInstance(DataServer.getApplication()).getSourceid();
		bean.setYintaisourceId(sourceid);
		// The same source id is stored twice: raw in yintaisourceId, and after
		// StringUtil.stringFilter in sourceId.
		bean.setSourceId(StringUtil.stringFilter(sourceid));
		bean.setOs("android");
		bean.setScreenwidth(Tools.getDeviceWidth(DataServer.getApplication()));
		bean.setScreenheight(Tools.getDeviceHeight(DataServer.getApplication()));
		bean.setClient_v(Tools.getAppVersionName(DataServer.getApplication()));
		bean.setOsversion(GetPhoneState.getSysRelease());
		bean.setDevicename(GetPhoneState.getModel());
		bean.setCarrier(Tools.getCarrier(DataServer.getApplication()));
		bean.setImei(Tools.readTelephoneSerialNum(DataServer.getApplication()));
		bean.setMacid(Tools.getLocalMacAddress(DataServer.getApplication()));
		String jpushid = JPushInterface.getRegistrationID(DataServer.getApplication());
		bean.setRegistrationId(StringUtil.nullToEmpty(jpushid));
		service.reportDeviceData(bean);
		// True means only that the request was handed to the facade, not that the server accepted
		// it.
		return true;
	}

	/**
	 * 处理上报结果，失败时进行统一的错误处理
	 */
	private void inflateContentViews(Object obj) {
		YTLog.d(SERVICE_NAME, "inflateContentViews");
		// Objects of other types are ignored here, including the error message string that
		// dispatchData passes for one code.
		if (obj instanceof ReportDeviceDataResponse) {
			ReportDeviceDataResponse reportDeviceDataResponse = (ReportDeviceDataResponse) obj;
			if (!FacadeHelper.isSuccess(reportDeviceDataResponse)) {
				/* 统一的错误***/
				handleRequestError(reportDeviceDataResponse);
			}

		}
	}

	/**
	 * 统一的错误处理：上报失败时延时重试，每次延时加倍，最多到 8 秒
	 */
	private void handleRequestError(BasicResponse response) {
		// A null response or a different request code gets no retry. Once reportCount exceeds 8,
		// no further retry is scheduled either.
		if (response != null && 1100001 == response.getReqCode() && reportCount <= 8) {
			basicHandler.postDelayed(new Runnable() {
				@Override
				public void run() {
					// The retry calls the static method with the same handler, so the new request
					// is built exactly as the first one was.
					reportDeviceData(basicHandler);
				}
			}, reportCount * 1000);
			// Doubling happens after scheduling, so the first retry waits 1000 ms and the fourth
			// waits 8000 ms.
			reportCount = reportCount*2;

		}
	}

	/**
	 * Only one message code is acted on; two others are swallowed, and any other code falls
	 * through to Handler's default handling.
	 */
	private class BasicHandle extends Handler {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 32512:
				break;
			case 32513:
				Object obj = msg.obj;
				dispatchData(obj);
				break;
			case 32514:
				break;
			default:
				super.handleMessage(msg);
			}

		}

		/**
		 * 依据返回值分发数据
		 * @param obj
		 */
		private void dispatchData(Object obj) {
			if (obj instanceof BasicResponse) {
				BasicResponse response = (BasicResponse) obj;
				// Dispatch is keyed on the error code rather than the request code, and any code
				// not listed below is dropped.
				int requestError = response.getErrCode();
				switch (requestError) {
				case 32544:
				case 32547:
				case 32548:
				case 32549:
				case 32551:
					inflateContentViews(obj);
					break;
				case 32550:
					// For this code the error message string is passed instead of the response, so
					// the type check in inflateContentViews skips it.
					inflateContentViews(response.getErrMsg());
					break;
				default:

				}
			}
		}
	}

}
