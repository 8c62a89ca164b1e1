/*
 * Plain holder with four public fields and no behaviour; shoppingCartItemId is an int, unlike the
 * long ids used by most classes here.
 */
package com.evtemex.business.datatype;

import com.evtemex.framework.Keep;

import java.io.Serializable;

/**
 * 订单携带的商品属性信息
 */
public class AttributeMapInfo implements Keep,Serializable{

    public String color;
    public String size;
    public int receiptWay;
    public int shoppingCartItemId;
}
