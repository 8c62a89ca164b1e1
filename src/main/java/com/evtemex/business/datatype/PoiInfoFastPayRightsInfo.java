/*
 * Exposes a store's fast-pay right through IPayPromotionInfo. name becomes the promotion title,
 * timeZone the description, and valid the validity flag.
 */
package com.evtemex.business.datatype;

import com.evtemex.framework.Keep;
import com.evtemex.presenter.IPayPromotionInfo;

import java.io.Serializable;

/**
 * Describe : 店铺的快速支付权益
 */
public class PoiInfoFastPayRightsInfo implements Keep, IPayPromotionInfo, Serializable {
    public String timeZone;
    public String name;
    public boolean valid;

    /**
     * Each getter returns its field exactly as stored, so a null name gives a null title.
     */
    @Override
    public String getPromotionTitle() {
        return name;
    }

    @Override
    public String getPromotionDesc() {
        return timeZone;
    }

    @Override
    public boolean isValid() {
        return valid;
    }

}
