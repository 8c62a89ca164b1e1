/*
 * Fetches the wallet summary with a plain request through QueryUtils.sendMtopRequest and passes
 * the result to the listener given at construction. Unlike the response wrapper, onSuccess
 * receives only the inner model, and only when both the wrapper and its model are present.
 * Failures carry tags: -1 for missing data, -2 for timeout, and -3 from the onSuccessData path.
 */
package com.evtemex.mtop;

import com.evtemex.business.datamanager.QueryUtils;
import com.evtemex.business.datamanager.api.Api;
import com.evtemex.business.datamanager.bean.RequestParameter;
import com.evtemex.business.datamanager.bean.ResponseParameter;
import com.evtemex.business.datamanager.callback.CallBack;
import com.evtemex.business.datamanager.remoteobject.mtop.MtopBaseReturn;
import com.evtemex.framework.Keep;

import java.io.Serializable;
import java.util.ArrayList;

public class QueryWalletShow {
    private QueryWalletShowIntr listener;

    public QueryWalletShow(QueryWalletShowIntr listener) {
        this.listener = listener;
    }

    public void query() {
        // This is the base parameter type, so the request adds no fields of its own.
        RequestParameter vRequest = new RequestParameter();
        QueryUtils.sendMtopRequest(Api.mtop_taobao_xlife_wallet_show, vRequest, callBack, WalletShowResponse.class);
    }

    private CallBack callBack = new CallBack(null) {

        @Override
        public void onResult(ResponseParameter responseParameter) {
            WalletShowResponse wsr = (WalletShowResponse) responseParameter.getMtopBaseReturn().getData();
            // Both levels are checked because success hands out wsr.model, and either one being
            // null yields tag -1.
            if (wsr == null || wsr.model == null) {
                listener.onFailed(responseParameter, -1);
            } else {
                listener.onSuccess(wsr.model);
            }
        }

        @Override
        public void onTimeout(ResponseParameter responseParameter) {
            super.onTimeout(responseParameter);
            listener.onFailed(responseParameter, -2);
        }

        @Override
        public void onSuccessData(ResponseParameter responseParameter, MtopBaseReturn mbr) {
            super.onSuccessData(responseParameter, mbr);
            listener.onFailed(responseParameter, -3);
        }

    };

    /**
     * It exists only to be unwrapped in onResult, and the listener never receives it.
     */
    public static class WalletShowResponse {
        public WalletShowModel model;
    }

    public static class WalletShowModel implements Serializable, Keep {
        /**
         * It is a boxed Long, so unlike the primitive counts it can be null when read.
         */
        public Long alipayCouponCount;
        public String alipayCouponAddress;
        public long mjCouponCount;
        public long parkingCouponCount;
        public ArrayList<CouponList> recentExpireCouponList;
    }

    public static class CouponList implements Serializable, Keep {
        public long instanceId;
        public boolean old;
        public String title;
        public String expireDate;
        public long status;
        public String rightsPic;
        public String h5Url;
        public ArrayList<String> mallNames;
    }

    /**
     * The tag in onFailed is -1, -2 or -3, as set in callBack.
     */
    public interface QueryWalletShowIntr {
        public void onSuccess(WalletShowModel model);

        public void onFailed(ResponseParameter parameter, long tag);
    }

}
