/*
 * Account-check payload: success and datasuccess flags, whether an account exists, its AlipayInfo
 * details, a tips URL, an auth code prefix and two further boolean switches.
 */
package com.evtemex.business;

import com.evtemex.business.datatype.AlipayInfo;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class MtopTaobaoTaojieHasAlipayAccountResponseData implements IMTOPDataObject {

    // 序列化属性
    public boolean success;

    // 序列化属性
    public boolean hasAlipay;

    // 序列化属性
    public AlipayInfo alipay;

    // 序列化属性
    public String bindAlipayTipsUrl;

    // 序列化属性
    public String authCodePrefix;

    // 序列化属性
    public boolean datasuccess;

    // 序列化属性
    public boolean userOldVerTrade;

    // 序列化属性
    public boolean closeReversePay;

}
