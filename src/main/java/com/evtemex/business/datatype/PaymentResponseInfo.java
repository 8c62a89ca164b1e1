/*
 * Holds a payment response: order ids as one string, a sign string, and the back, Alipay and
 * unsuccessful URLs.
 */
package com.evtemex.business.datatype;

import com.evtemex.framework.Keep;

import java.io.Serializable;

public class PaymentResponseInfo implements Keep, Serializable {
    public String orderids;
    public String signStr;
    public String backURL;
    public String alipayURL;
    public String unSuccessUrl;

}
