/*
 * Topic list answer: a success flag, topics as TagInfo items, whether promotions are shown, and
 * the store bound to the user.
 */
package com.evtemex.business.datatype;

import com.evtemex.framework.Keep;

import java.io.Serializable;
import java.util.List;

/**
 * 主题列表，以及当前用户绑定的门店
 */
public class TopicsResult implements Keep, Serializable {
    public boolean success;
    public List<TagInfo> data;
    public boolean showPromotions;
    public StoreInfo bindStore;

    public static class StoreInfo implements Keep, Serializable {
        public long storeId;
        public String storeName;
    }
}
