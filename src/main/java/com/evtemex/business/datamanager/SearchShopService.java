/*
 * Searches shops and brands by keyword and position: searchShop passes a SearchShopRequest to
 * QueryUtils.sendMtopRequest under the POI-and-brand search API. The reply is deserialized into
 * SearchShopData, which holds a success flag and the list of ShopInfo results in queryResult.
 */
package com.evtemex.business.datamanager;

import com.evtemex.business.datamanager.api.Api;
import com.evtemex.business.datamanager.bean.RequestParameter;
import com.evtemex.business.datamanager.callback.CallBack;
import com.evtemex.business.datatype.ShopInfo;
import com.evtemex.framework.Keep;

import java.io.Serializable;
import java.util.ArrayList;

public class SearchShopService {

    public void searchShop(SearchShopRequest searchShopRequest, CallBack callback) {

        QueryUtils.sendMtopRequest(Api.mtop_taobao_taojie_searchPoiAndBrand, searchShopRequest, callback, SearchShopData.class);
    }

    public static class SearchShopData implements Keep,Serializable {
        public boolean success;
        /**
         * The result list is named queryResult here, not data as in SearchFreshData; the field
         * name has to match the response for deserialization to fill it.
         */
        public ArrayList<ShopInfo> queryResult;
    }

    public static class SearchShopRequest extends RequestParameter {
        public long userId, mallId;
        public String cityCodeOrName;
        public String keyWord;
        /**
         * Coordinates are kept as strings and sent as given, with no parsing.
         */
        public String posX;
        public String posY;
        public int pageNo;
        public int pageSize;

        public SearchShopRequest(long userId, String cityCodeOrName,long mallId, String keyWord, String posX,
                                 String posY, int pageNo, int pageSize) {
            this.userId = userId;
            this.cityCodeOrName = cityCodeOrName;
            this.mallId = mallId;
            this.keyWord = keyWord;
            this.posX = posX;
            this.posY = posY;
            this.pageNo = pageNo;
            this.pageSize = pageSize;
        }
    }
}
