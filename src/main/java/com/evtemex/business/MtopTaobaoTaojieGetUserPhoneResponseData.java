/*
 * Phone result payload: a success flag plus a list of strings.
 */
package com.evtemex.business;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class MtopTaobaoTaojieGetUserPhoneResponseData implements IMTOPDataObject {

    // 序列化属性
    public boolean success;

    public java.util.ArrayList<String> data;

}
