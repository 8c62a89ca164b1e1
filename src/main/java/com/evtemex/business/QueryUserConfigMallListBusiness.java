/*
 * Requests the user's configured malls for a city and a user id through MTopBusiness, with an
 * optional position. QueryUserConfigMallListBusinessListener reports the reply.
 */
package com.evtemex.business;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;

public class QueryUserConfigMallListBusiness extends MTopBusiness
{

    public QueryUserConfigMallListBusiness(Handler handler, Context context)
    {
        super(false, false, new QueryUserConfigMallListBusinessListener(
                handler, context));
    }

    public void queryUserConfigMallList(String cityCodeOrName, long tbUserId, String posX, String posY)
    {
        MtopTaobaoTaojieQryUserConfigMallsRequest request = new MtopTaobaoTaojieQryUserConfigMallsRequest();
        request.cityCodeOrName = cityCodeOrName;
        request.tbUserId = tbUserId;
        // The position is sent only as a pair. If either coordinate is null or empty, neither is
        // set.
        if(!TextUtils.isEmpty(posX) && !TextUtils.isEmpty(posY)){
            request.posX = posX;
            request.posY = posY;
        }
        request(request, MtopTaobaoTaojieQryUserConfigMallsResponse.class);
    }

}
