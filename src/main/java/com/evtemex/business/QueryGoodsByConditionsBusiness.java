/*
 * Builds a retail-item search request from a QueryGoodsParam and sends it through the inherited
 * request call. The listener created in the constructor handles the reply.
 */
package com.evtemex.business;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;

import com.evtemex.business.datatype.QueryGoodsParam;

public class QueryGoodsByConditionsBusiness extends MTopBusiness {

	public QueryGoodsByConditionsBusiness(Handler handler, Context context) {
		super(false, false, new QueryGoodsByConditionsBusinessListener(handler, context));
	}
	
	public void queryGoods(QueryGoodsParam param) {
		MtopTaobaoXlifeGetRetailItemsRequest request = new MtopTaobaoXlifeGetRetailItemsRequest();
		// Mall and store ids are set only when positive, so zero or negative values leave the
		// request's own field values in place.
		if(param.mallId>0) request.mallId = param.mallId;
        request.keyWord = param.keyWord;
        request.pageSize = param.pageSize;
        request.pagingKey = param.pagingKey;
        if (param.storeId>0) {
			request.storeId = param.storeId;
		}
        // Extra parameters are serialized to a JSON string, and that string is attached only when
        // it is non-empty.
        if (param.extraParams != null) {
            String extraParamsString = param.extraParams.getJsonString();
            if (!TextUtils.isEmpty(extraParamsString)) {
                request.extraParams = extraParamsString;
            }
        }
		this.request(request, MtopTaobaoXlifeGetRetailItemsResponse.class);
	}

}
