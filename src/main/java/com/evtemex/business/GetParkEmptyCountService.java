/*
 * Fetches the free and total parking slot counts for a mall and reports both numbers through one
 * callback. getParkEmptyCount wraps the mall id in a request and sends it with
 * QueryUtils.sendMtopRequest, with GetParkEmptyCountResponse as the parse type. The anonymous
 * CallBack maps every outcome to RquestCallBack.onSuccess. Real counts come only from onResult
 * with a well-formed, successful payload; the other paths report -1 for both values.
 */
package com.evtemex.business;

import com.evtemex.business.datamanager.QueryUtils;
import com.evtemex.business.datamanager.api.Api;
import com.evtemex.business.datamanager.bean.RequestParameter;
import com.evtemex.business.datamanager.bean.ResponseParameter;
import com.evtemex.business.datamanager.callback.CallBack;
import com.evtemex.business.datamanager.remoteobject.mtop.MtopBaseReturn;
import com.evtemex.framework.Keep;

import java.io.Serializable;

public class GetParkEmptyCountService {

	public static class GetParkEmptyCountRequest extends RequestParameter {
		public GetParkEmptyCountRequest(long mallId) {
			this.mallId = mallId;
		}

		public long mallId;
	}

	public static class GetParkEmptyCountResponse implements Keep, Serializable {
		/**
		 * When true, the reply counts as failed and onResult reports -1, -1.
		 */
		public boolean notSuccess;
		public int total;
		public GetParkEmptyCountResponseData data;
		public String errMsg;
	}

	public static class GetParkEmptyCountResponseData implements Keep,
			Serializable {
		public int tmpCount;
		public int totalCount;
	}

	/**
	 * Receives either the real counts or -1 and -1, so callers must treat -1 as having no data.
	 */
	public interface RquestCallBack {

		public void onSuccess(int tmpCount, int totalCount);

	}

	/**
	 * 获取停车空位数量
	 * 
	 * @param mallId
	 * @param callBack
	 */
	public static void getParkEmptyCount(long mallId, final RquestCallBack callBack) {
		GetParkEmptyCountRequest request = new GetParkEmptyCountRequest(mallId);
		QueryUtils.sendMtopRequest(Api.mtop_taobao_taojie_parking_getemptyslotscount, request,
				new CallBack(null) {

					@Override
					public void onResult(ResponseParameter response) {
						// Each condition guards the cast or field read after it. A reply that is
						// missing, of another type, flagged notSuccess or without data falls to
						// the -1 branch.
						if (response != null
								&& response.getMtopBaseReturn() != null
								&& response.getMtopBaseReturn().getData() != null
								&& response.getMtopBaseReturn().getData() instanceof GetParkEmptyCountResponse
								&& !((GetParkEmptyCountResponse) response
										.getMtopBaseReturn().getData()).notSuccess
								&& ((GetParkEmptyCountResponse) response
										.getMtopBaseReturn().getData()).data != null) {
							GetParkEmptyCountResponse res = (GetParkEmptyCountResponse) response
									.getMtopBaseReturn().getData();
							callBack.onSuccess(res.data.tmpCount, res.data.totalCount);
						} else {
							callBack.onSuccess(-1, -1);
						}

					}

					@Override
					public void onTimeout(ResponseParameter response) {
						// Timeouts are reported with the same -1 values as failures.
						callBack.onSuccess(-1, -1);

					}

					@Override
					public void onSuccessData(ResponseParameter response,
							MtopBaseReturn mtopBaseReturn) {
						callBack.onSuccess(-1, -1);
					}

				}, GetParkEmptyCountResponse.class);
	}

}
