/*
 * Sends a shop search built from a NewShopListParam through MTopBusiness. The optional searchKey
 * is not part of the request. It is passed to QueryShopListBusinessListener, which copies it onto
 * results that arrive with data.
 */
package com.evtemex.business;

import android.content.Context;
import android.os.Handler;

import com.evtemex.business.datatype.NewShopListParam;

public class QueryShopListBusiness extends MTopBusiness
{

    public QueryShopListBusiness(Handler handler, Context context)
    {
        super(new QueryShopListBusinessListener(handler, context));
    }
    
    public QueryShopListBusiness(Handler handler, Context context, String searchKey)
    {
        super(new QueryShopListBusinessListener(handler, context, searchKey));
    }

    /**
     * param must be non-null because its fields are read directly.
     */
    public void queryShopList(NewShopListParam param)
    {

        MtopTaobaoTaojieSearchShopsRequest request = new MtopTaobaoTaojieSearchShopsRequest();
        request.paramStr = param.paramStr;
        request.sortStr = param.sortStr;
        request.cityCodeOrId = param.cityCodeOrId;
        // userId is set only when it is positive, so 0 leaves it unset.
        if (param.userId > 0)
        {
            request.userId = param.userId;
        }
        request(request, MtopTaobaoTaojieSearchShopsResponse.class);
    }

}
