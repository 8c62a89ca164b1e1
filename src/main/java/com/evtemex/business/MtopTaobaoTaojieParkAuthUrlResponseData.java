/*
 * Payload with a string data value and a success flag.
 */
package com.evtemex.business;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class MtopTaobaoTaojieParkAuthUrlResponseData implements IMTOPDataObject {

    // 序列化属性
    public String data;

    // 序列化属性
    public boolean success;

}
