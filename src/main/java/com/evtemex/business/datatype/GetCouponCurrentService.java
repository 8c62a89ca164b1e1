/*
 * Requests the current coupons of one type: queryCurrentCoupons wraps the type in a
 * GetCouponCurrentRequest and hands it, the listener and GetCouponCurrentResponseData.class to
 * QueryUtils.sendMtopRequest under the getcouponcurrent api. The reply type nests model, then
 * couponGroup, then CouponGroup entries.
 */
package com.evtemex.business.datatype;

import com.evtemex.business.datamanager.QueryUtils;
import com.evtemex.business.datamanager.api.Api;
import com.evtemex.business.datamanager.bean.RequestParameter;
import com.evtemex.business.datamanager.callback.CallBack;
import com.evtemex.framework.Keep;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class GetCouponCurrentService {

  /**
   * Keeps no state, so one service can issue many queries; each call builds a fresh request, and
   * what reaches the listener is up to QueryUtils.
   */
  public void queryCurrentCoupons(String couponType, CallBack listener) {
    GetCouponCurrentRequest request = new GetCouponCurrentRequest(couponType);
    QueryUtils.sendMtopRequest(Api.mtop_taobao_xlife_getcouponcurrent, request, listener,
        GetCouponCurrentResponseData.class);
  }

  public static class GetCouponCurrentRequest extends RequestParameter {
    public GetCouponCurrentRequest(String type) {
      this.type = type;
    }

    public String type;

  }

  public static class GetCouponCurrentResponseData implements Keep, Serializable {

    public CouponGroupList model;

    public static class CouponGroupList implements Keep, Serializable {
      public List<CouponGroup> couponGroup;
    }

    public static class CouponGroup implements Keep, Serializable {
      public long instanceId;
      public String title;
      public String rightsPic;
      public String h5Url;
      public ArrayList<String> mallNames;
      public long status;
      public String expireDate;
      public String date4Sort;
      public boolean old;
    }
  }
}
