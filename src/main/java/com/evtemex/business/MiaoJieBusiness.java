/*
 * Runs one remote call at a time and hands its outcome to a Handler as a Message. The constructors
 * fix the call options, the Handler and the message code. sendRequest cancels whatever call is
 * held in remoteBusiness, builds a new one from the request object and starts it; its listener
 * funnels success and both error callbacks into postResult. requestSync replaces the held call the
 * same way, but returns the raw response instead of posting it. The remoteBusiness field is the
 * only per-call state.
 */
package com.evtemex.business;

import android.os.Handler;
import android.os.Message;

import com.alibaba.fastjson.JSON;
import com.taobao.tao.remotebusiness.IRemoteBaseListener;
import com.taobao.tao.remotebusiness.RemoteBusiness;
import com.evtemex.application.CommonApplication;
import com.evtemex.etc.Constant;
import com.evtemex.logger.Logger;

import java.lang.ref.WeakReference;

import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.IMTOPDataObject;
import mtopsdk.mtop.domain.MethodEnum;
import mtopsdk.mtop.domain.MtopResponse;

public class MiaoJieBusiness {
	/**
	 * Placed in Message.obj by postResult. success is true only from onSuccess, and data is null
	 * for both error callbacks. code holds the library's callback code, not messageWhat.
	 */
	public static class ResponseData {
		public boolean success;
		public int code;
		public MtopResponse response;
		public BaseOutDo data;
		public Object extra;
	}

	/**
	 * Held weakly, so a pending call does not keep the Handler reachable; once the Handler is
	 * collected, results are dropped.
	 */
	private WeakReference<Handler> handlerRef;

	private int messageWhat;

	private RemoteBusiness remoteBusiness;
	private boolean useCache;
	private boolean showLoginUI;
	private boolean useWua;
	private MethodEnum method;

	public MiaoJieBusiness(Handler handler, int what, boolean useCache, boolean showLoginUI) {
		initialize(handler, what, useCache, showLoginUI, false, MethodEnum.GET);
	}

	public MiaoJieBusiness(Handler handler, int messageWhat, boolean useCache, boolean showLoginUI, boolean useWua) {
		initialize(handler, messageWhat, useCache, showLoginUI, useWua, MethodEnum.GET);
	}

	public MiaoJieBusiness(Handler handler, int messageWhat) {
		initialize(handler, messageWhat, false, false, false, MethodEnum.GET);
	}

	public MiaoJieBusiness(Handler handler, int messageWhat, MethodEnum method) {
		initialize(handler, messageWhat, false, false, false, method);
	}
	
	/**
	 * Shared by every constructor. Those without a method use GET, and those without flags leave
	 * cache, login UI and Wua off.
	 */
	private void initialize(Handler handler, int messageWhat, boolean useCache, boolean showLoginUI, boolean useWua, MethodEnum method) {
		this.useCache = useCache;
		this.showLoginUI = showLoginUI;
		this.method = method;
		this.useWua = useWua;
		this.handlerRef = new WeakReference<Handler>(handler);
		this.messageWhat = messageWhat;
	}

	/**
	 * Cancels any earlier call first, so at most one call is held at a time; clazz is the response
	 * type passed to startRequest.
	 */
	public void sendRequest(IMTOPDataObject request, Class<?> clazz) {
		this.cancelRequest();
		this.remoteBusiness = RemoteBusiness.build(CommonApplication.application, request, Constant.evtemexAndroidPrefix);
		remoteBusiness.showLoginUI(showLoginUI);
		remoteBusiness.reqMethod(method);
		if (useCache) {
			remoteBusiness.useCache();
		}
		if (useWua) {
			remoteBusiness.useWua();
		}
		this.remoteBusiness.registeListener(new IRemoteBaseListener() {
			@Override
			public void onSystemError(int what, MtopResponse response, Object obj) {
				postResult(false, what, response, null, obj);
			}

			@Override
			public void onSuccess(int what, MtopResponse response, BaseOutDo result, Object obj) {
				postResult(true, what, response, result, obj);
			}

			@Override
			public void onError(int what, MtopResponse response, Object obj) {
				postResult(false, what, response, null, obj);
			}
		});
		Logger.debug("MtopRequest: " + JSON.toJSONString(request));
		this.remoteBusiness.startRequest(clazz);
	}

	/**
	 * If the Handler has been collected, nothing is sent. For example, with messageWhat 5, onError
	 * with what 3 yields msg.what 5, code 3 and success false.
	 */
	private void postResult(boolean success, int code, MtopResponse response, BaseOutDo data, Object extra) {
		Handler handler = handlerRef.get();
		if (handler != null) {
			ResponseData responseData = new ResponseData();
			responseData.success = success;
			responseData.code = code;
			responseData.response = response;
			responseData.extra = extra;
			responseData.data = data;

			Message msg = handler.obtainMessage(messageWhat, responseData);
			handler.sendMessage(msg);
		}
	}

	/**
	 * Synchronous counterpart of sendRequest: no listener or Handler is involved, login UI is
	 * always off, and the method field is not applied.
	 */
	public MtopResponse requestSync(IMTOPDataObject request) {
		this.cancelRequest();
		this.remoteBusiness = RemoteBusiness.build(CommonApplication.application, request, Constant.evtemexAndroidPrefix);
		remoteBusiness.showLoginUI(false);
		if (useCache) {
			remoteBusiness.useCache();
		}
		if (useWua) {
			remoteBusiness.useWua();
		}
		return this.remoteBusiness.syncRequest();
	}

	public RemoteBusiness getRemoteBusiness() {
		return remoteBusiness;
	}

	/**
	 * Replaces the held call without cancelling it; a later cancel or send acts on the call set
	 * here.
	 */
	public void setRemoteBusiness(RemoteBusiness remoteBusiness) {
		this.remoteBusiness = remoteBusiness;
	}

	public void cancel() {
		this.cancelRequest();
	}

	/**
	 * With useCache true, passing false keeps the call and passing true cancels it; with useCache
	 * false, both cancel.
	 */
	public void cancelUnlessCached(boolean isRefresh) {
		// cached requests are kept unless a refresh is forced
		if (!useCache || isRefresh) {
			this.cancelRequest();
		}
	}

	/**
	 * Does nothing when no call is held. The listener is cleared before cancelling, then the
	 * reference is dropped, so a repeat cancel finds nothing to act on.
	 */
	private void cancelRequest() {
		if (this.remoteBusiness != null) {
			this.remoteBusiness.listener = null;
			this.remoteBusiness.cancelRequest();
			this.remoteBusiness = null;
		}
	}

	/**
	 * Affects only later sendRequest calls; requestSync ignores it.
	 */
	public void setMethod(MethodEnum method) {
		this.method = method;
	}
}
