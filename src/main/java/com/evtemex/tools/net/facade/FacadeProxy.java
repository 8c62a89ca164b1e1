/*
 * Turns calls on a facade interface into gateway requests through a dynamic proxy. A caller first
 * sets up the shared template request with setRequestBasicParams or getDefaultGateWayRequest, then
 * calls methods on the object from getFacadeService. Each call clones the template, points the
 * clone at a URL built from the interface and method names, attaches the call's arguments as
 * params and hands it to DataServer. Without a template, calls send nothing and return null.
 */
package com.evtemex.tools.net.facade;

import android.os.Handler;
import android.os.Looper;

import com.evtemex.env.FacadeUrlMapping;
import com.evtemex.tools.net.DataServer;
import com.evtemex.tools.net.http.resp.BasicResponse;
import com.evtemex.tools.net.http.resp.GatewayBasicRequest;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

public class FacadeProxy implements InvocationHandler {
	private Class<?> facadeService = null;
	private GatewayBasicRequest request = null;

	public FacadeProxy(Class facadeService) {
		this.facadeService = facadeService;
	}
	
	public synchronized GatewayBasicRequest getDefaultGateWayRequest(){
		this.initRequest();
		return this.request;
	}
	
	/**
	 * FacadeProxy会重复利用request，setRequestBasicParams只需要设置一次
	 * @param respClass
	 * @param handler
	 */
	public void setRequestBasicParams(Class respClass,Handler handler){
		// Creating the template lazily lets this run before or after getDefaultGateWayRequest;
		// both work on the same request object.
		this.initRequest();
        request.setRespClass(respClass);
        request.setAsyncHandler(handler);
	}
	
	@Override
	public Object invoke(Object proxy, Method method, Object[] args)
			throws Throwable {
		BasicResponse ret = null;
		// With no template request set up, the call sends nothing and falls through to return
		// null.
		if (this.request == null) {
		} else {
			// URL and params are set on the object clone() returns, not on this.request, so one
			// call's arguments are not written onto the shared template.
			GatewayBasicRequest newReq = this.request.clone();
			newReq.setUrlAddr(parseInterfaceUrl(method));
			newReq.setParams(args);
			if (newReq != null) {
				Handler handler = newReq.getAsyncHandler();
		        Class respClass = newReq.getRespClass();
				// 主线程Handler走异步请求，否则同步返回结果
				if (handler != null && handler.getLooper() != null
                        && handler.getLooper() == Looper.getMainLooper())
                {
                    DataServer.asyncGetData(newReq, respClass, handler);
                }
                else
                {
                	// Synchronous path: the response from DataServer.getData becomes the proxy
                	// method's return value; on the async path ret stays null.
                	ret = DataServer.getData(newReq, respClass);
                }

			}
			this.doAfter(proxy, method, args);
		}
		// If a facade method has a primitive return type, a null returned here makes the proxy
		// throw NullPointerException.
		return ret;
	}

	private void initRequest() {
		if (this.request == null) {
			this.request = new GatewayBasicRequest();
		}
	}

	protected void doBefore(Object proxy, Method method, Object[] args) {

	}

	protected void doAfter(Object proxy, Method method, Object[] args) {

	}

	@SuppressWarnings("unchecked")
	public <T> T getFacadeService() {
		// facadeService must be an interface for Proxy.newProxyInstance; every proxy returned
		// shares this handler and its template request.
		Class<?>[] intf = { this.facadeService };
		return (T) Proxy.newProxyInstance(facadeService.getClassLoader(), intf,
				this);
	}

	/**
	 * For GatewayInterface.login the result is the base URL followed by
	 * "/facade/json/com.evtemex.tools.net.facade/GatewayInterface/login". Dots in the package name
	 * stay as they are.
	 */
	private String parseInterfaceUrl(Method method) {
		StringBuffer sb = new StringBuffer();
		if (this.facadeService != null) {
			sb.append(FacadeUrlMapping.getFacadeUrl(this.facadeService));
			sb.append(FacadeConstants.RESPONSE_TYPE_JSON);
			sb.append(this.facadeService.getPackage().getName() + "/");
			sb.append(this.facadeService.getSimpleName() + "/");
			sb.append(method.getName());
		}
		return sb.toString();
	}
}
