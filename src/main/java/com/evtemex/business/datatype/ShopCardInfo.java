/*
 * Serializable shop card with display name, links, logo and background pictures, sales and scope
 * counts, and a list of charge rules.
 */
package com.evtemex.business.datatype;

import com.evtemex.framework.Keep;

import java.io.Serializable;
import java.util.List;

public class ShopCardInfo
        implements Keep, Serializable {
    public String id;
    public String dispalyName;
    public String actUrl;
    public int type;
    public String logoPic;
    public String backgroundPic;
    public String sales;
    public String scopesNum;
    public List<CardRule> chargeRules;

    /**
     * Only type 1 marks a price-discount card; every other type returns false.
     */
    public boolean isPriceDiscount() {
        return this.type == 1;
    }

    /**
     * Inner, non-static class, so each CardRule keeps a reference to an enclosing ShopCardInfo and
     * needs one to be created. Its float fields hold recharge, giving and discount values.
     */
    public class CardRule implements Keep, Serializable {
        public float rechargePay;
        public float givingValue;
        public float discountValue;

        public CardRule() {
        }
    }
}
