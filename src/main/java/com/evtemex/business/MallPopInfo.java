/*
 * Promotion data for a mall pop-up. The server fills the time range and a list of discount
 * entries, and getType lazily reduces that list to one type string and one joined description.
 * DiscountType pairs numeric codes with display names.
 */
package com.evtemex.business;

import com.evtemex.framework.Keep;
import com.evtemex.presenter.IPopPromotionInfo;
import com.evtemex.utils.CListUtil;
import com.evtemex.utils.SUtil;

import java.io.Serializable;
import java.util.List;

public class MallPopInfo implements Keep, IPopPromotionInfo, Serializable {

    public String startTime;  //活动开始时间
    public String endTime;

    public List<DiscountInfo> discountInfoList;

    //---------业务使用----------
    private String strType = null;
    /**
     * Filled only by parsePromotionInfo, which getType triggers; getDesc returns null until
     * getType has been called once.
     */
    private String strDesc = null;

    public static enum DiscountType {
        MANJIAN(1, "满减", "满减", true),
        MANSONG(2, "满送", "满送", true),
        NEW_PRODUCT(3, "新品", "新品", false),
        DISCOUNT(4,"折扣","折扣",true),
        DISCOUNT_RANGE(5,"折扣区间","折扣",true);

        private final int type;
        private final String name;
        private final String showName;
        private final boolean isShow;

        DiscountType(int type, String name, String showName, boolean isShow) {
            this.type = type;
            this.name = name;
            this.showName = showName;
            this.isShow = isShow;
        }

        public String getShowName() {
            return showName;
        }

        /**
         * Linear search over the constants; an unknown code such as 6 returns null.
         */
        public static DiscountType getDiscountType(int type) {
            for (DiscountType discountType : DiscountType.values()) {
                if (type == discountType.type) {
                    return discountType;
                }
            }
            return null;
        }
    }

    public static class DiscountInfo implements Serializable {
        public String type;
        public String name;
        public String description;
        public String ruleText;
        public String condition;
        public Long discountId;
        public String extra;
        public Integer discountNum;
    }


    @Override
    public String getType() {
        // Parsing runs on the first call and stores the result in strType, so later calls skip
        // parsing while strType is non-null.
        if (strType == null) {
            parsePromotionInfo();
        }
        return strType;
    }

    /**
     * The type kept is that of the last entry, not the first. Descriptions are joined with a
     * full-width semicolon and empty ones are skipped. Example: entries ("1", "A"), ("4", ""),
     * ("5", "B") give type "5" and description "A；B".
     */
    private void parsePromotionInfo() {
        String strTemp = null;
        String descTemp = null;

        if (!CListUtil.isEmpty(discountInfoList)) {
            for (DiscountInfo info : discountInfoList) {
                String type = SUtil.trimOrEmpty(info.type);
                strTemp = type;

                if (!SUtil.isEmpty(info.description)) {
                    String desc = SUtil.isEmpty(descTemp) ? info.description : descTemp + "；" + info.description;
                    descTemp = desc;
                }
            }
        }

        strDesc = SUtil.trimOrEmpty(descTemp);
        strType = SUtil.trimOrEmpty(strTemp);
    }

    @Override
    public String getDesc() {
        return strDesc;
    }

}
