/*
 * Payload holding only the success flag of the view-count call.
 */
package com.evtemex.business;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class MtopTaobaoTaojieIncFeedViewCountResponseData implements IMTOPDataObject {

    // 序列化属性
    public boolean success;

}
