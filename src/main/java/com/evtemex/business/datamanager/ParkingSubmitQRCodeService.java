/*
 * Submits a scanned code for a mall: submitQRCode wraps qrcode and mallId in a
 * ParkingSubmitQRCodeRequest and sends it through QueryUtils.sendMtopRequest; the reply's model
 * carries title, msg, code, two success flags, the QRCode text and a set of named code values.
 */
package com.evtemex.business.datamanager;

import com.evtemex.business.datamanager.api.Api;
import com.evtemex.business.datamanager.bean.RequestParameter;
import com.evtemex.business.datamanager.callback.CallBack;
import com.evtemex.framework.Keep;

import java.io.Serializable;

public class ParkingSubmitQRCodeService {

    public static void submitQRCode(String qrcode, long mallId, CallBack callBack) {
        ParkingSubmitQRCodeRequest request = new ParkingSubmitQRCodeRequest(qrcode, mallId);
        QueryUtils.sendMtopRequest(Api.mtop_taobao_xlife_member_submitQRcode, request,
                callBack, ParkingSubmitQRCodeResponse.class);

    }

    public static class ParkingSubmitQRCodeRequest extends RequestParameter {

        public String qrcode;

        public long mallId;

        public ParkingSubmitQRCodeRequest(String qrcode, long mallId) {
            this.qrcode = qrcode;
            this.mallId = mallId;
        }
    }

    public static class ParkingSubmitQRCodeResponse implements Keep, Serializable {
        public ParkingSubmitQRCodeResponseData model;
    }

    /**
     * The code constants are Strings, so comparing one with code needs equals, not ==, and a null
     * code matches none of them.
     */
    public static class ParkingSubmitQRCodeResponseData implements Keep, Serializable {

        public static final String SEQUENCE_DATE_ERROR = "-2002";//二维码上序列号时间有误

        public static final String TICKET_INVALID_ERROR = "-1009";//电影票不再有效期内

        public static final String COST_NOT_ENOUGH = "-2004";//消费金额不足

        public static final String GET_TICKET_FAIL = "-2005";//停车券发放失败

        public static final String SEQUENCE_INVALID_ERROR = "-2001";//第三方券码无效

        public static final String SEQUENCE_EMPTY_ERROR = "-2000";

        public static final String NOT_PARK_CODE = "-2006";//条码不是停车券

        public static final String TICKET_NUMBER_LIMIT = "-2003";//停车券次数限制


        public String title;
        public String msg;
        public String code;
        /**
         * getParkingCouponSuccess and addTicketSuccess are separate flags and both default to
         * false when unset.
         */
        public boolean getParkingCouponSuccess;
        public boolean addTicketSuccess;
        /**
         * QRCode keeps its upper-case field name, which differs from the request field qrcode.
         */
        public String QRCode;


    }

}
