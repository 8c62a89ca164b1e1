/*
 * Payload for the likeTag call holding only a success flag.
 */
package com.evtemex.business;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class MtopTaobaoTaojieLikeTagResponseData implements IMTOPDataObject {

    // 序列化属性
    public boolean success;

}
