/*
 * Looks up user info for the tbNicks string by sending one request through MTopBusiness.
 * QueryUserInfoByTbNicksBusinessListener reports the reply.
 */
package com.evtemex.business;

import android.content.Context;
import android.os.Handler;

public class QueryUserInfoByTbNicksBusiness extends MTopBusiness
{

    public QueryUserInfoByTbNicksBusiness(Handler handler, Context context)
    {
        super(false, false, new QueryUserInfoByTbNicksBusinessListener(
                handler, context));
    }

    public void queryUserInfoByTbNicks(String tbNicks)
    {
        MtopTaobaoTaojieGetUserByTbNickRequest request = new MtopTaobaoTaojieGetUserByTbNickRequest();
        // tbNicks is sent as one string, unchanged.
        request.tbNicks = tbNicks;
        request(request, MtopTaobaoTaojieGetUserByTbNickResponse.class);
    }

}
