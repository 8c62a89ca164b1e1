/*
 * Holds one response of items with tags. An ItemPage carries one page of Data entries together
 * with its paging state. A separate top-level list of Tags pairs tag names with tag ids. Each Data
 * entry carries its own tagIds list.
 */
package com.evtemex.business.datatype;

import com.evtemex.framework.Keep;

import java.io.Serializable;
import java.util.ArrayList;

public class GetMiaojieItemsWithTagsModel implements Keep, Serializable {

    public ItemPage itemPage;
    public ArrayList<Tags> tags;

    /**
     * Paging wrapper. hasNext and nextPagingKey describe whether a further page exists and how to
     * ask for it. totalCount is stored on its own and is not derived from the size of data.
     */
    public static class ItemPage implements Keep, Serializable {
        public long totalCount;
        public String nextPagingKey;
        public boolean hasNext;
        public ArrayList<Data> data;
    }

    public static class Data implements Keep, Serializable {
        public long stock;
        public long refundCount;
        public String itemCode;
        public long creatorStoreId;
        public long status;
        public String title;
        public long saleCount;
        /**
         * Prices are whole-number longs, and each min and max pair is stored as two separate
         * fields that are not checked against each other here.
         */
        public long minPromotionPrice;
        public long maxPromotionPrice;
        public long userTotalLimit;
        public long maxPrice;
        public boolean applyForActivity;
        public long catId;
        public long id;
        public long brandId;
        public long minPrice;
        public long mallId;
        public long activityId;
        public long requiredUserType;
        public boolean upInChannel;
        public boolean activityApproved;
        public boolean userReachCondition;
        public long storeId;
        public String storeName;
        public ArrayList<String> pics;
        public ArrayList<String> channels;
        public ArrayList<Long> tagIds;
    }

    /**
     * Unlike the other nested types, Tags implements only Serializable, not Keep.
     */
    public static class Tags implements Serializable {
        public String tagName;
        public long tagId;
    }
}
