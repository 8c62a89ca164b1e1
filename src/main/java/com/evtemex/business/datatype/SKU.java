/*
 * Serializable stock-keeping unit of an item: ids, combined property value, prices, stock, sales
 * count, string timestamps and a status.
 */
package com.evtemex.business.datatype;

import com.evtemex.framework.Keep;

import java.io.Serializable;

public class SKU
        implements Keep, Serializable {
    public static final int STATUS_NORMAL = 1;
    /**
     * Deleted is 0 and normal is 1, but status has no initializer, so a SKU whose status was never
     * set reads as deleted.
     */
    public static final int STATUS_DELETED = 0;
    public long id = 0L;
    public long itemId = 0L;
    public String combinedPropValue;
    public long price = 0L;
    public long promotionPrice = 0L;
    /**
     * Boxed Long, so null can stand for no VIP price, unlike price and promotionPrice, which
     * default to 0.
     */
    public Long vipDiscountPrice;
    public long stock = 0L;
    public long saleCount = 0L;
    public String gmtCreate;
    public String gmtModified;
    public boolean zk365 = false;
    public int status;
}
