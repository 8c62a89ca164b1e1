/*
 * Intercepts responses that carry one particular error code. For three request codes it performs
 * the follow-up the server asks for: showing a voucher result, confirming a favourite, or starting
 * payment. respSpecifyRequest returns true only when one of these branches handled the response.
 */
package com.evtemex.common;

import com.evtemex.BaseActivity;
import com.evtemex.R;
import com.evtemex.http.bean.AddVoucherResponse;
import com.evtemex.pay.PayHelper;
import com.evtemex.pay.PayResponse;
import com.evtemex.tools.StringUtil;
import com.evtemex.tools.net.http.resp.BasicResponse;

/**
 * 用于管理特定接口请求后，处理服务端要求的后续特定动作
 *
 */
public class SpecifyRequestsCtrler {

    /**
     * These values must be set as a request's reqCode so that they come back through getReqCode on
     * its response.
     */
    public static final int REQUEST_ADDVOUCHER_FROMJUMP = 800000001;

    public static final int REQUEST_ADDFAVORITE_FROMJUMP = 800000002;
    public static final int REQUEST_STARTPAY_FROMJUMP = 800000003;

    /**
     * 对特定接口指定返回错误码进行过滤
     *
     * @param activity
     * @param res
     * @return true表示已处理
     */
    public static boolean respSpecifyRequest(AbstractActivity activity, BasicResponse res) {
        boolean isDeal = false;
        // Any other error code or request code leaves isDeal false.
        if (res.getErrCode() == 32544) {
            if (res.getReqCode() == REQUEST_ADDVOUCHER_FROMJUMP) {
                isDeal = respGetVoucher(activity, res);
            } else if (res.getReqCode() == REQUEST_ADDFAVORITE_FROMJUMP) {
                activity.showErrorDialog(R.string.template_addfavorite_success);
                isDeal = true;
            } else if (res.getReqCode() == REQUEST_STARTPAY_FROMJUMP) {
                isDeal = respPay(activity, res);
            }
        }
        return isDeal;
    }

    /**
     * 支付请求的处理
     *
     * @param activity
     * @param res
     * @return
     */
    private static boolean respPay(AbstractActivity activity, BasicResponse res) {
        boolean isDeal = false;
        PayResponse response = null;
        // A response that is not a PayResponse is passed on to PayHelper as null.
        if (res instanceof PayResponse) {
            response = (PayResponse) res;
        }
        // Payment needs a BaseActivity; any other activity makes this return false.
        if (activity instanceof BaseActivity) {
            BaseActivity baseActivity = (BaseActivity) activity;
            PayHelper.respAndStartPaySDK(response, baseActivity, baseActivity);
            isDeal = true;
        }
        return isDeal;
    }

    /**
     * 处理领券返回 (只要获取领取结果即显示文案，无另外业务处理)
     *
     * @param activity
     * @param res
     * @return
     */
    private static boolean respGetVoucher(AbstractActivity activity, BasicResponse res) {
        // The message falls back in order: the voucher result, then the response's error message,
        // then a default success string. So a message is always shown and this always returns
        // true.
        String showStr = null;
        //如果是AddVoucherResponse接口
        if (res instanceof AddVoucherResponse) {
            AddVoucherResponse resp = (AddVoucherResponse) res;
            showStr = resp.getAddResult(); //获取领取结果
        }

        if (StringUtil.isEmpty(showStr)) {
            showStr = res.getErrMsg(); //错误信息
        }

        if (StringUtil.isEmpty(showStr)) {
            showStr = activity.getString(R.string.template_addvoucher_success);
        }
        activity.showErrorDialog(showStr);  //对显示进行处理
        return true;
    }

}
