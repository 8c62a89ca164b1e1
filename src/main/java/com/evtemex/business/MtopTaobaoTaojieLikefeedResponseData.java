/*
 * Likefeed payload pairing a success flag with a message string.
 */
package com.evtemex.business;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class MtopTaobaoTaojieLikefeedResponseData implements IMTOPDataObject {

    // 序列化属性
    public boolean success;

    // 序列化属性
    public String message;

}
