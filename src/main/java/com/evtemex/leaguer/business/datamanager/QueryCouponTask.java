/*
 * Fetches the coupon list for an auth code and regroups it for display: a run sends one request
 * unless an earlier one is still outstanding, and on reply buildCoupons turns the flat list into
 * type headers each followed by that type's coupons, handed to the QueryCouponCallback with the
 * auth code used. firstRun and requestFinished gate repeat runs, and setCallback must be called
 * before a reply arrives, since the handlers call it without a null check.
 */
package com.evtemex.leaguer.business.datamanager;

import android.text.TextUtils;

import com.evtemex.business.datamanager.QueryUtils;
import com.evtemex.business.datamanager.api.Api;
import com.evtemex.business.datamanager.bean.RequestParameter;
import com.evtemex.business.datamanager.bean.ResponseParameter;
import com.evtemex.business.datamanager.callback.CallBack;
import com.evtemex.business.datamanager.remoteobject.mtop.MtopBaseReturn;
import com.evtemex.framework.Keep;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * 查询优惠券列表，并按类型分组
 */
public class QueryCouponTask implements Runnable {

    private QueryCouponCallback callback;
    private boolean firstRun = true;
    /**
     * Set false when a request goes out and true in each of the three result handlers, so with
     * firstRun it lets run send only when nothing is in flight.
     */
    private boolean requestFinished;
    private String authCode;

    public QueryCouponTask(String authcode) {
        authCode = authcode;
    }

    @Override
    public void run() {
        // An empty or null auth code makes run do nothing, and firstRun stays true, so a later run
        // with a code still sends.
        if (TextUtils.isEmpty(authCode)) {
            return;
        }

        // 首次运行或上一次请求已结束时才发起请求
        if (firstRun | requestFinished) {
            // Cleared before sending so a run landing before the reply sees false and skips;
            // firstRun is cleared only after the send.
            requestFinished = false;
            // seqNo is sent as null; the auth code is captured in this request, so onSuccess
            // reports the code this request used even if setAuthCode changes the field meanwhile.
            final QueryCouponRequest request = new QueryCouponRequest(null, authCode);

            CallBack callBack = new CallBack(null) {
                @Override
                public void onResult(ResponseParameter responseParameter) {
                    // Passes the parsed model list to buildCoupons; requestFinished is set only
                    // after the callback returns.
                    QueryCouponResponse response = (QueryCouponResponse)(responseParameter.getMtopBaseReturn().getData());
                    callback.onSuccess(buildCoupons(response.model), request.authCode);
                    requestFinished = true;
                }

                @Override
                public void onTimeout(ResponseParameter responseParameter) {
                    // A timeout reports nothing to the callback; it only reopens the gate so the
                    // next run sends again.
                    requestFinished = true;
                }

                @Override
                public void onSuccessData(ResponseParameter responseParameter, MtopBaseReturn mtopBaseReturn) {
                    callback.onFailed(responseParameter.getMsg());
                    requestFinished = true;
                }
            };

            QueryUtils.sendMtopRequest(Api.mtop_taobao_xlife_getcouponlist4app, request, callBack,QueryCouponResponse.class);

            firstRun = false;
        }
    }

    /**
     * Groups coupons by type in first-seen order, since LinkedHashMap keeps insertion order.
     * Example: types A, B, A give items [A, coupon1, coupon3, B, coupon2] with count 3, counting
     * coupons and not headers. A null or empty list gives no items and count 0; a coupon with a
     * null type lands under a null key, giving a null header.
     */
    private BuildedCoupons buildCoupons(List<Coupon> coupons) {
        List<Object> items = new ArrayList<Object>();
        if (coupons == null || coupons.size() == 0) {
            return new BuildedCoupons(items, 0);
        }

        Map<String, List<Coupon>> couponTypeMap = new LinkedHashMap<String, List<Coupon>>();

        for (Coupon coupon : coupons) {
            if (couponTypeMap.get(coupon.type) == null) {
                couponTypeMap.put(coupon.type, new ArrayList<Coupon>());
            }
            couponTypeMap.get(coupon.type).add(coupon);
        }

        Set<String> typeSet = couponTypeMap.keySet();

        for (String type : typeSet) {
            items.add(type);
            items.addAll(couponTypeMap.get(type));
        }

        return new BuildedCoupons(items, coupons.size());
    }

    public void setCallback(QueryCouponCallback callback) {
        this.callback = callback;
    }

    public void setAuthCode(String authCode) {
        this.authCode = authCode;
    }

    public interface QueryCouponCallback {
        void onSuccess(BuildedCoupons buildedCoupons, String authCode);

        void onFailed(String errMsg);
    }

    public class QueryCouponRequest extends RequestParameter {
        public String seqNo;
        public String authCode;

        public QueryCouponRequest(String seqCode, String authCode) {
            this.seqNo = seqCode;
            this.authCode = authCode;
        }
    }

    public static class Coupon implements Keep,Serializable{

        public static final String CASH = "CASH";//现金券
        public static final String NORMAL = "NORMAL";//优惠券

        public String type;
        public String couponDesc;
        public String endDate;
        public String codeName;
        public String startDate;
        public String payRule;
        public String codeAmount;
        // 是否选中
        public boolean checked;
        public String couponRowNo;
        // 是否可用
        public boolean usable;
        public String code;
        public String paymentA;
        public String paymentB;
    }

    public static class BuildedCoupons {

        /**
         * 类型标题与优惠券交替排列的列表
         */
        private List<Object> items;
        private int count;

        public BuildedCoupons(List<Object> items, int count) {
            this.items = items;
            this.count = count;
        }

        public List<Object> getItems() {
            return items;
        }

        public void setItems(List<Object> items) {
            this.items = items;
        }

        public int getCount() {
            return count;
        }

        public void setCount(int count) {
            this.count = count;
        }
    }
    public static class QueryCouponResponse implements Keep,Serializable{
        // 优惠券列表
        public List<Coupon> model;
    }
}
