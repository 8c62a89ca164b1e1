/*
 * Payload carrying only a success flag for the gotHongbao call.
 */
package com.evtemex.business;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class MtopTaobaoTaojieGotHongbaoResponseData implements IMTOPDataObject {

    // 序列化属性
    public boolean success;

}
