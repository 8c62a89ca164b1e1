/*
 * Requests Miaojie items through QueryUtils and declares the paged response the result is mapped
 * into. The response holds error fields and a total, its data holds an item page, and the page
 * carries the item list plus paging fields.
 */
package com.evtemex.business;

import com.evtemex.business.datamanager.QueryUtils;
import com.evtemex.business.datamanager.api.Api;
import com.evtemex.business.datamanager.callback.CallBack;
import com.evtemex.business.datatype.GetItemDetailResponseData;
import com.evtemex.business.datatype.QueryMiaojieItemParam;
import com.evtemex.framework.Keep;

import java.io.Serializable;
import java.util.List;

public class QueryMiaojieItemsService {

    /**
     * The param object is passed through untouched, and the parsed QueryMiaojieItemResponse is
     * handed to callback rather than returned.
     */
    public static void queryMiaojieItems(QueryMiaojieItemParam param, CallBack callback) {
        QueryUtils.sendMtopRequest(Api.mtop_taobao_xlife_getmjitems, param, callback, QueryMiaojieItemResponse.class);
    }

    public static class QueryMiaojieItemResponse implements Keep, Serializable {
        public int errCode;
        public boolean failed;
        public QueryMiaojieItemResponseData data;
        public int total;
    }

    public static class QueryMiaojieItemResponseData implements Keep, Serializable {
        public ItemPage itemPage;
    }

    public static class ItemPage implements Keep, Serializable {
        public boolean hasNext;
        public String nextPagingKey;
        public int totalCount;
        public List<GetItemDetailResponseData> data;
    }
}
