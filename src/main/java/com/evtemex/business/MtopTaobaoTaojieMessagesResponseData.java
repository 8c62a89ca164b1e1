/*
 * Messages payload: a success flag and a list of MessageInfo entries, null until assigned.
 */
package com.evtemex.business;

import com.evtemex.business.datatype.MessageInfo;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class MtopTaobaoTaojieMessagesResponseData implements IMTOPDataObject {

    // 序列化属性
    public boolean success;

    // 序列化属性
    public java.util.ArrayList<MessageInfo> messages;

}
