/*
 * Searches fresh items by keyword: searchFresh passes a SearchFreshRequest to
 * QueryUtils.sendMtopRequest under the fresh-by-keyword API. The reply is deserialized into
 * SearchFreshData, which holds a success flag and a list of FreshInfo.
 */
package com.evtemex.business.datamanager;

import com.evtemex.business.datamanager.api.Api;
import com.evtemex.business.datamanager.bean.RequestParameter;
import com.evtemex.business.datamanager.callback.CallBack;
import com.evtemex.business.datatype.FreshInfo;
import com.evtemex.framework.Keep;

import java.io.Serializable;
import java.util.ArrayList;

public class SearchFreshService {

    public void searchFresh(SearchFreshRequest searchFreshRequest, CallBack callback) {

        QueryUtils.sendMtopRequest(Api.mtop_taobao_taojie_searchFreshByKeyWord, searchFreshRequest, callback, SearchFreshData.class);
    }

    public static class SearchFreshData implements Keep,Serializable {
        public boolean success;
        public ArrayList<FreshInfo> data;
    }

    public static class SearchFreshRequest extends RequestParameter {
        /**
         * userId and mallId are declared together, but the constructor takes them in the order
         * userId, cityCodeOrName, mallId, which differs from the field order.
         */
        public long userId, mallId;
        public String cityCodeOrName;
        public String keyWord;
        /**
         * Paging carries both pageNo/pageSize and lastId; the constructor stores all three as
         * given, with no range checks.
         */
        public int pageNo;
        public int pageSize;
        public long lastId;

        public SearchFreshRequest(long userId, String cityCodeOrName,long mallId, String keyWord,
                                  int pageNo, int pageSize, long lastId) {
            this.userId = userId;
            this.cityCodeOrName = cityCodeOrName;
            this.mallId = mallId;
            this.keyWord = keyWord;
            this.pageNo = pageNo;
            this.pageSize = pageSize;
            this.lastId = lastId;
        }
    }
}
