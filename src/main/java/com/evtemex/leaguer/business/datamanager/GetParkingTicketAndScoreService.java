/*
 * Fetches parking display data for a mall: the caller builds a GetParkingTicketAndScoreRequest
 * with mallId and channel and passes it with the class to parse the reply into, such as
 * GetParkingTicketAndScoreResponse, whose single model holds display strings and ids.
 */
package com.evtemex.leaguer.business.datamanager;

import com.evtemex.business.datamanager.QueryUtils;
import com.evtemex.business.datamanager.api.Api;
import com.evtemex.business.datamanager.bean.RequestParameter;
import com.evtemex.business.datamanager.callback.CallBack;
import com.evtemex.framework.Keep;

import java.io.Serializable;

/**
 * 获取停车券数量
 */
public class GetParkingTicketAndScoreService {

	/**
	 * Both request and response are loosely typed, so nothing here checks that the request is a
	 * GetParkingTicketAndScoreRequest or that the class matches the reply.
	 */
	public static void queryParkingTicketAndScore(RequestParameter request,
			final Class response,
			CallBack callback) {
		QueryUtils.sendMtopRequest(Api.mtop_taobao_xlife_member_getParkingTicketAndScore, request, callback,
				response);
	}

	public static class GetParkingTicketAndScoreRequest extends RequestParameter {
		public long mallId;
		public String channel;
	}

	public static class GetParkingTicketAndScoreResponse implements Keep, Serializable {
		public GetParkingTicketAndScoreModel model;
	}

	/**
	 * All six fields are strings, including the building id and source ids, so any numeric use
	 * needs parsing by the reader.
	 */
	public static class GetParkingTicketAndScoreModel implements Keep, Serializable {
		/**
		 * 告示牌文案
		 */
		public String bannerScanTicketTip;
		/**
		 * 背景
		 */
		public String bannerScanTicketBackground;
		/**
		 * 高德类目
		 */
		public String gdSourceIds;
		/**
		 * 停车文案，第一部分
		 */
		public String parkingTipPart1;
		/**
		 * 停车文案，第二部分
		 */
		public String parkingTipPart2;
		/**
		 * 高德建筑物id
		 */
		public String gdBuildingId;
	}
}
