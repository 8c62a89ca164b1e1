/*
 * Serializable model of a single rights item, such as a ticket, voucher, coupon or parking right,
 * with its instance state, validity window, purchase details and the stores where it applies.
 * Constant groups list codes for rights kinds, purchase currencies, pay types, consume types,
 * instance statuses and rights statuses. The nested StoreInfo orders stores by distance and
 * defines identity by site, store and names. ExtendsInfo carries pricing detail, including lists
 * of Reductions and Discount pairs. referenceRights points to another instance of the same class,
 * so one rights object can nest inside another.
 */
package com.evtemex.business.datatype;

import com.evtemex.framework.Keep;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class RightsDetailInfo
        implements Keep, Serializable {
    /**
     * The rights-kind codes down to NORMAL_PARKING are plain strings, so any comparison with a
     * received value must use equals rather than ==.
     */
    public static final String NORMAL_TICKET = "NORMAL_TICKET";
    public static final String NORMAL_VOUCHER = "NORMAL_VOUCHER";
    public static final String INTIME_GENERIC_COUPON = "INTIME_GENERIC_COUPON";
    public static final String INTIME_POINT_COUPON = "INTIME_POINT_COUPON";
    public static final String DISCOUNT_RIGHTS = "DISCOUNT_RIGHTS";
    public static final String REDUCTION_RIGHTS = "REDUCTION_RIGHTS";
    public static final String BUY_QUAL_TICKET = "BUY_QUAL_TICKET";
    public static final String NORMAL_COUPON = "NORMAL_COUPON";
    public static final String SHOW_ONLY_TICKET = "SHOW_ONLY_TICKET";
    public static final String NORMAL_PARKING = "NORMAL_PARKING";
    /**
     * FREE through MONEY_INGOTS name purchase currencies, and MONEY_INGOTS names a price made of
     * both money and ingots.
     */
    public static final String FREE = "FREE";
    public static final String INGOTS = "INGOTS";
    public static final String MONEY = "MONEY";
    public static final String POINTS = "POINTS";
    public static final String MONEY_INGOTS = "MONEY_INGOTS";
    /**
     * These constant names carry a PAY_TYPE_ prefix that their values lack, so PAY_TYPE_CONSUME
     * holds "CONSUME". Matching raw strings must use the value, not the constant name.
     */
    public static final String PAY_TYPE_CONSUME = "CONSUME";
    public static final String PAY_TYPE_FASTPAY = "FASTPAY";
    public static final String PAY_TYPE_POS = "POS";
    public static final String PAY_TYPE_SECOND_CONFIRM = "SECOND_CONFIRM";
    /**
     * Consume type codes run from 1 to 3, and 0 is not among them.
     */
    public static final int CONSUME_TYPE_ONLY_SHOW = 1;
    public static final int CONSUME_TYPE_SELF = 2;
    public static final int CONSUME_TYPE_SELLER = 3;
    public static final String CHANNEL_CARD = "CARD";
    public static final String SPLITTABLE_COUPON = "SPLITTABLE_COUPON";
    /**
     * Instance status codes skip 7: the code after REFUNDING (6) is REFUNDED (8). Tables or arrays
     * indexed by status must not assume a contiguous range.
     */
    public static final int INSTANCE_STATUS_NORMAL = 0;
    public static final int INSTANCE_STATUS_EXPIRE = 1;
    public static final int INSTANCE_STATUS_RUN_OUT = 2;
    public static final int INSTANCE_STATUS_REFUND = 3;
    public static final int INSTANCE_STATUS_INVISIBLE = 4;
    public static final int INSTANCE_STATUS_CLOSED = 5;
    public static final int INSTANCE_STATUS_REFUNDING = 6;
    public static final int INSTANCE_STATUS_REFUNDED = 8;
    /**
     * Rights status is a separate 0 to 3 scale from instance status. Here 0 means editable, while
     * 0 on the instance scale means normal, so the two scales must not be mixed.
     */
    public static final int RIGHTS_STATUS_EDITABLE = 0;
    public static final int RIGHTS_STATUS_SERVING = 1;
    public static final int RIGHTS_STATUS_STOPPED = 2;
    public static final int RIGHTS_STATUS_EXPIRE = 3;
    public String code;
    public String name;
    public String instanceStatusMsg;
    /**
     * Starts at 0, which equals INSTANCE_STATUS_NORMAL, so an instance whose status was never set
     * reads as normal.
     */
    public int instanceStatus = 0;
    public String subTitle;
    public String channel;
    public boolean splittable = false;
    public long snapshotId = 0L;
    public long templateId = 0L;
    public long stock = 0L;
    public String consumeTime;
    public String expiryDate;
    public boolean overDue = false;
    public int usedTimes = 0;
    public long usedAmount = 0;
    public int userInstanceCount = 0;
    public long purchaseStart = 0L;
    public long purchaseEnd = 0L;
    public long startTime = 0L;
    public long endTime = 0L;
    public int usageLimit = 0;
    public String notice;
    public List<String> usageNote;
    public String payType;
    public long instanceId = 0L;
    public String storeName;
    public boolean canBuy = false;
    public String discountType;
    /**
     * Refers to another RightsDetailInfo, so the object graph can nest, and Java serialization
     * follows it recursively.
     */
    public RightsDetailInfo referenceRights;
    public String richDesc;
    public long mallId = 0L;
    public ExtendsInfo extendsMap;
    public boolean joinMemberButton = false;
    public boolean hasOpenCard = false;
    public boolean is365Member = false;
    public boolean need365Member = false;
    public boolean cardOnly = false;
    public List<String> picUrl;
    public List<String> tagIds;
    public boolean debitCardButton;
    /**
     * StoreInfo implements Comparable, so Collections.sort can order this list by distance without
     * a separate comparator.
     */
    public List<RightsDetailInfo.StoreInfo> stores;
    public List<String> condition;
    public long stockLimit = 0L;
    public int receiveCount = 0;
    public int storeCount = 0;

    /**
     * A pair of long values; ExtendsInfo.stepReduction holds a list of these.
     */
    public static class Reductions
            implements Keep, Serializable {
        public long entryValue;
        public long reductionValue;
    }

    /**
     * Store where the rights apply, with ids, names, contact details, map ids, position and
     * distance.
     */
    public static class StoreInfo
            implements Keep, Serializable, Comparable<RightsDetailInfo.StoreInfo> {
        public long siteId = 0L;
        public long storeId = 0L;
        public String mallName;
        public String storeName;
        public String address;
        public String phoneNum;
        public List<String> tagIds;
        public String gdMallId;
        public String gdStoreId;
        public String gdTableId;
        public Double posX;
        public Double posY;
        public double distance;
        public boolean retail;
        public boolean naviOut;

        /**
         * A negative distance sorts after the other store: if this distance is below 0 the result
         * is 1, otherwise if the other's is below 0 it is -1. Otherwise both distances are
         * truncated to int before subtracting, so 2.3 against 2.9 gives 2 - 2 = 0 (equal), and 5.0
         * against 3.7 gives 5 - 3 = 2.
         */
        public int compareTo(RightsDetailInfo.StoreInfo another) {
            return this.distance < 0.0D ? 1 : another.distance < 0.0D ? -1 : (int) this.distance - (int) another.distance;
        }

        public boolean equals(Object o) {
            if (o == this)
                return true;
            if ((o instanceof RightsDetailInfo.StoreInfo)) {
                RightsDetailInfo.StoreInfo newStore = (RightsDetailInfo.StoreInfo) o;
                // Only siteId, storeId, mallName and storeName count toward equality. Two entries
                // for the same store at different distances or addresses are equal. mallName and
                // storeName on this object are dereferenced, so they must be non-null.
                return (this.siteId == newStore.siteId) && (this.storeId == newStore.storeId) && (this.mallName.equals(newStore.mallName)) && (this.storeName.equals(newStore.storeName));
            }
            return false;
        }

        public int hashCode() {
            // Folds each long id to an int by XOR of its high and low halves, as Long.hashCode
            // does, and mixes in both names with multiplier 31. It uses exactly the fields equals
            // compares, so equal stores hash alike.
            int result = (int) (this.siteId ^ this.siteId >>> 32);
            result = result * 31 + this.mallName.hashCode();
            result = result * 31 + (int) (this.storeId ^ this.storeId >>> 32);
            result = result * 31 + this.storeName.hashCode();
            return result;
        }
    }

    /**
     * A pair of long values; ExtendsInfo.stepDiscount holds a list of these.
     */
    public static class Discount
            implements Keep, Serializable {
        public long discount;
        public long entryValue;
    }

    /**
     * Pricing and usage detail for the rights, held in the extendsMap field.
     */
    public static class ExtendsInfo
            implements Keep, Serializable {
        public String purchaseType;
        /**
         * The amounts are boxed Long values, so null can mark an amount that is absent. The
         * primitive long amounts below default to 0 instead.
         */
        public Long ingotsAmount;
        public Long moneyAmount;
        public Long pointAmount;
        public int discount;
        public long maxValue;
        public long couponAmount;
        public long entryAmount;
        public Long origPrice;
        public String phoneNum;
        public Long consumeType;
        public String usingTime;
        public boolean onlyShow = false;
        /**
         * Declared as ArrayList rather than List, so a value assigned here must be an ArrayList;
         * the same holds for stepDiscount.
         */
        public ArrayList<RightsDetailInfo.Reductions> stepReduction;
        public ArrayList<RightsDetailInfo.Discount> stepDiscount;
        public long reductionValue;
        public String scopeUrl;
        public boolean itemLevel;
        public boolean supportOverlap;
    }
}
