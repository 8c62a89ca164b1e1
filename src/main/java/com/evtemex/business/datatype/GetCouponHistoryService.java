/*
 * Requests one page of coupon history: queryCouponHistory wraps pageNo and type in a
 * GetCouponHistoryRequest and passes it, the listener and GetCouponHistoryResponseData.class to
 * QueryUtils.sendMtopRequest under the getcouponhistory api.
 */
package com.evtemex.business.datatype;

import com.evtemex.business.datamanager.QueryUtils;
import com.evtemex.business.datamanager.api.Api;
import com.evtemex.business.datamanager.bean.RequestParameter;
import com.evtemex.business.datamanager.callback.CallBack;
import com.evtemex.framework.Keep;

import java.io.Serializable;
import java.util.List;

public class GetCouponHistoryService {

  /**
   * Stateless; each call builds a new request, so the caller tracks which page to ask for next.
   */
  public void queryCouponHistory(int pageNo, String type, CallBack listener) {
    GetCouponHistoryRequest request = new GetCouponHistoryRequest(pageNo, type);
    QueryUtils
        .sendMtopRequest(Api.mtop_taobao_xlife_getcouponhistory, request, listener,
            GetCouponHistoryResponseData.class);
  }

  public static class GetCouponHistoryRequest extends RequestParameter {
    public GetCouponHistoryRequest(int pageNo, String type) {
      this.pageNo = pageNo;
      this.type = type;
    }

    public int pageNo;
    public String type;


  }

  public static class GetCouponHistoryResponseData implements Keep, Serializable {

    public HistoryList model;

    /**
     * The history list reuses WalletInfo.WalletRightInfo; totalPage is the page count returned
     * alongside it.
     */
    public static class HistoryList implements Keep, Serializable {
      public List<WalletInfo.WalletRightInfo> history;
      public int totalPage;
    }
  }
}
