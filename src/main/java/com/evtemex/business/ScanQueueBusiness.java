/*
 * Sends a scan-queue request built from a ScanQueueParam; ScanQueueBusinessListener posts the
 * result to the handler.
 */
package com.evtemex.business;

import android.content.Context;
import android.os.Handler;

import com.evtemex.business.datatype.ScanQueueParam;

/**
 * 扫码排队
 */
public class ScanQueueBusiness extends MTopBusiness
{
	public ScanQueueBusiness(Handler mHandler, Context activity)
	{
	    super(false, true, new ScanQueueBusinessListener(mHandler, activity));
	}
	public void scanQueue( ScanQueueParam param )
	{
		// Param fields go into request fields with other names: queueId into userId, queueName
		// into phone, queueCode into codeUrl and queueTime into pageSize.
		MtopTaobaoTaojieQueueScanEWCodeRequest request = new MtopTaobaoTaojieQueueScanEWCodeRequest();
		request.userId = param.queueId;
		request.phone = param.queueName;
		request.codeUrl = param.queueCode;
		request.pageSize = param.queueTime;
		this.request(request, MtopTaobaoTaojieQueueScanEWCodeResponse.class);
	}
}
