/*
 * Asks whether the instance with the given id can be used, routing the reply to an
 * InstanceCanUseBusinessListener built over the caller's Handler.
 */
package com.evtemex.business;

import android.content.Context;
import android.os.Handler;

public class InstanceCanUseBusiness extends MTopBusiness
{

    public InstanceCanUseBusiness(Handler handler, Context context)
    {
        super(true, false, new InstanceCanUseBusinessListener(handler, context));
    }

    public void instanceCanUse(long instanceId)
    {
        MtopTaobaoXlifeInstanceCanUseRequest xlifeInstance = new MtopTaobaoXlifeInstanceCanUseRequest();
        xlifeInstance.instanceId = instanceId;
        request(xlifeInstance, MtopTaobaoXlifeInstanceCanUseResponse.class);
    }
}
