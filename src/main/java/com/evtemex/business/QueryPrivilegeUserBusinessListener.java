/*
 * Turns a privilege query reply into one Handler message. Errors send 80058. A reply with at least
 * one base or mall privilege sends 80057, and any other reply sends 80059. Each callback clears
 * mHandler after it sends.
 */
package com.evtemex.business;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.evtemex.business.mtop.MtopTaobaoTaojieMyPrivilegeResponse;
import com.evtemex.business.mtop.MtopTaobaoTaojieMyPrivilegeResponseData;

import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.MtopResponse;

public class QueryPrivilegeUserBusinessListener extends MTopBusinessListener
{

    public QueryPrivilegeUserBusinessListener(Handler handler, Context context)
    {
        super(handler, context);
    }

    @Override
    public void onError(MtopResponse mtopResponse, Object requestContext)
    {
        // The error path sends only the what code, with no payload.
        Message msg = mHandler.obtainMessage(80058);
        mHandler.sendMessage(msg);
        mHandler = null;

    }

    @Override
    public void onSuccess(MtopResponse mtopResponse, BaseOutDo result, Object requestContext)
    {
        MtopTaobaoTaojieMyPrivilegeResponse response = null;
        MtopTaobaoTaojieMyPrivilegeResponseData data= null;
        int msgId = 80059;
        if(result != null && result instanceof MtopTaobaoTaojieMyPrivilegeResponse){
            response = (MtopTaobaoTaojieMyPrivilegeResponse)result;
            if(response.getData()!=null){
                data = response.getData();
                // Example: no base privileges but two mall privileges still gives 80057. If both
                // lists are null or empty, the code stays 80059.
                if((data.basePrivileges!=null &&data.basePrivileges.size()>0) || (data.mallPrivileges!=null &&data.mallPrivileges.size()>0)){
                    msgId = 80057;
                }               
            }
        }
        // The data is attached whenever the response had a data block, even under 80059. It is
        // null only when the result was missing or of another type.
        Message msg = mHandler.obtainMessage(msgId, data);
        mHandler.sendMessage(msg); 
        mHandler = null;
    }

}
