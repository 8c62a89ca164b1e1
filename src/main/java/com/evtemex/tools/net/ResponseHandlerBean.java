/*
 * Pairs a parsed response with the DataServerBean it was parsed from, so callers of
 * ResponseHandler.responseHandler get both. Plain holder: setters store values without checks.
 */
package com.evtemex.tools.net;

import com.evtemex.tools.net.http.resp.BasicResponse;

public  class ResponseHandlerBean<T extends BasicResponse> {
	public ResponseHandlerBean(){}
	public ResponseHandlerBean(T response_p, DataServerBean dataServerBean){
		this.response_p=response_p;
		this.dataServerBean=dataServerBean;
	}
	private T response_p;
	private DataServerBean dataServerBean;
	public T getResponse_p() {
		return response_p;
	}
	public void setResponse_p(T response_p) {
		this.response_p = response_p;
	}
	public DataServerBean getDataServerBean() {
		return dataServerBean;
	}
	public void setDataServerBean(DataServerBean dataServerBean) {
		this.dataServerBean = dataServerBean;
	}
	
 
}
