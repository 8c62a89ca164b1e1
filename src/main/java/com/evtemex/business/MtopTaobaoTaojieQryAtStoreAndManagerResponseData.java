/*
 * Payload of the store-and-manager listing: a list of ForwardShopManagerInfo entries in data, plus
 * a success flag that defaults to false.
 */
package com.evtemex.business;

import com.evtemex.business.datatype.ForwardShopManagerInfo;

import java.util.List;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class MtopTaobaoTaojieQryAtStoreAndManagerResponseData implements IMTOPDataObject {

    public List<ForwardShopManagerInfo> data;
    public boolean success;

}
