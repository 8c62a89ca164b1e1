/*
 * Submits a scanned QR code for a mall and channel: the caller fills a SubmitQRcodeRequest and
 * passes it with the class to parse into, such as SubmitQRcodeResponse, whose model reports
 * whether a ticket was added and whether a parking coupon was obtained, with a code and a message.
 */
package com.evtemex.leaguer.business.datamanager;

import com.evtemex.business.datamanager.QueryUtils;
import com.evtemex.business.datamanager.api.Api;
import com.evtemex.business.datamanager.bean.RequestParameter;
import com.evtemex.business.datamanager.callback.CallBack;
import com.evtemex.framework.Keep;

import java.io.Serializable;

/**
 * 提交二维码的接口
 */
public class SubmitQRcodeService {

    public static void submitQrcode(RequestParameter request,
                                    final Class response, CallBack callback) {

        QueryUtils.sendMtopRequest(Api.mtop_taobao_xlife_member_submitQRcode, request, callback, response);
    }

    /**
     * 提交二维码传过去的参数
     */
    public static class SubmitQRcodeRequest extends RequestParameter {

        public String qrcode;
        public long mallId;
        public String channel;
    }

    public static class SubmitQRcodeResponse implements Keep, Serializable {
        public SubmitQRcodeModel model;
    }

    public static class SubmitQRcodeModel implements Keep, Serializable {

        public String code;
        public boolean addTicketSuccess;
        public boolean getParkingCouponSuccess;
        public String msg;

        /**
         * The error codes are strings, so compare them to code with equals rather than ==; each
         * name states the case it covers.
         */
        public static final String SEQUENCE_EMPTY_ERROR = "-2000";

        public static final String SEQUENCE_INVALID_ERROR = "-2001";

        public static final String SEQUENCE_DATE_ERROR = "-2002";

        public static final String TICKET_NUMBER_LIMIT = "-2003";

        public static final String COST_NOT_ENOUGH = "-2004";

        public static final String GET_TICKET_FAIL = "-2005";

    }


}
