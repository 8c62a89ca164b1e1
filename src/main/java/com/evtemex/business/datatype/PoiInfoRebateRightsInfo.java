/*
 * Holds one rebate rule and exposes it through the pay-promotion interface: the rule name serves
 * as the title, the time range as the description, and the valid flag as validity.
 */
package com.evtemex.business.datatype;

import com.evtemex.framework.Keep;
import com.evtemex.presenter.IPayPromotionInfo;

import java.io.Serializable;

public class PoiInfoRebateRightsInfo implements Keep, IPayPromotionInfo, Serializable {
    public String name;//规则名称
    public String timeZone;//时间区间
    public int type;
    public boolean valid;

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
