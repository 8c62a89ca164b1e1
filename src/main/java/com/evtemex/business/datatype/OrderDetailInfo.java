/*
 * Models an order's detail: store, items, amounts, pay channels, rights, logistics per receipt way
 * and gifts shown after payment. Its only logic lives in ItemInfo, where supportSelfPost and
 * supportPickPost share a lazily filled receiptWays array. Whichever method runs first splits
 * supportedReceiptWay on commas and caches the result. Both then scan that cached array for their
 * code, "1" or "2", which are the text forms of RECEIPT_WAY_SELF and RECEIPT_WAY_DELEVERY.
 */
package com.evtemex.business.datatype;

import android.text.TextUtils;

import com.evtemex.business.PayChannelInfo;
import com.evtemex.framework.Keep;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class OrderDetailInfo implements Keep, Serializable {

    /**
     * Receipt-way codes. ItemInfo compares its comma-separated supportedReceiptWay entries against
     * "1" and "2", the string forms of these values.
     */
    public static final int RECEIPT_WAY_SELF = 1;
    public static final int RECEIPT_WAY_DELEVERY = 2;

    public long storeId;
    public List<ItemInfo> items;
    public long storeSellerId;
    public String tradeNo;
    public String tradeStatus;
    public long userId;
    public String subject;
    public long adjustAmount;
    public String createTime;
    public long undiscountableAmount;
    public long totalAmount;
    public ArrayList<PayChannelInfo> payChannels;

    public RightsInfo rights;
    public String storeName;
    public boolean useOld;
    public long currentActPayAmount;
    public boolean disableRightsSelection;
    public List<LogisticsAndItemInfo> itemsLogistics;
    public List<ShowGiftsAfterPaidInfo> showGiftsAfterPaid;

    public static class ItemInfo implements Keep, Serializable {
        public String title;
        public long promotionPrice;
        public long price;
        public long skuId;
        public long soldItemId;
        public long itemId;
        public int inventory;
        public int quantity;
        public boolean salable;
        public List<String> pics;
        public List<PropertyInfo> skuPropertyList;
        public String supportedReceiptWay;
        public int receiptWay;
        /**
         * Cache of supportedReceiptWay split on commas. Once it is non-null it is never rebuilt,
         * so a later change to supportedReceiptWay has no effect unless receiptWays is set back to
         * null.
         */
        public String[] receiptWays;

        /**
         * Returns true if any trimmed entry equals "1". For example, " 2, 1" splits into [" 2", "
         * 1"], and " 1" trims to "1", so the result is true. When receiptWays is null and
         * supportedReceiptWay is null or empty, nothing is scanned and the result is false.
         */
        public boolean supportSelfPost() {
            boolean append = false;
            //自动为receiptWays赋值
            if (null == receiptWays && !TextUtils.isEmpty(supportedReceiptWay)) {
                receiptWays = supportedReceiptWay.split(",");
            }
            if (null != receiptWays) {
                for (String localReceiptWays : receiptWays) {
                    if (localReceiptWays.trim().equalsIgnoreCase("1")) {
                        append = true;
                        break;
                    }
                }
            }
            return append;
        }

        /**
         * Same steps as supportSelfPost, but looks for "2": "1" yields false and "1,2" yields
         * true. Calling either method first fills receiptWays for both.
         */
        public boolean supportPickPost() {
            boolean append = false;
            //自动为receiptWays赋值
            if (null == receiptWays && !TextUtils.isEmpty(supportedReceiptWay)) {
                receiptWays = supportedReceiptWay.split(",");
            }
            if (null != receiptWays) {
                for (String receiptWay : receiptWays) {
                    if (receiptWay.trim().equalsIgnoreCase("2")) {
                        append = true;
                        break;
                    }
                }
            }
            return append;
        }


        public static class PropertyInfo implements Keep, Serializable {
            public long propertyId;
            public long valueId;
            public String propertyText;
            public String valueText;
        }

    }

    public static class LogisticsAndItemInfo implements Keep, Serializable {
        public int receiptWay;
        public LogisticsInfo orderLogistics;

        public static class LogisticsInfo implements Keep, Serializable {

            public LogisticsAddressinfo address;
            public PickupTimeInfo pickupTime;
            public List<LogisticsProviderInfo> logisticsProviders;

            public static class PickupTimeInfo implements Keep, Serializable {
                public String date;
                public int time;
                public int week;
                public String pickupTimeStr;
            }

            public static class LogisticsProviderInfo implements Serializable {
                public long providerId;
                public String providerName;
                public long fee;
                public boolean selected;
                public boolean enabled;
            }
        }
    }
}
