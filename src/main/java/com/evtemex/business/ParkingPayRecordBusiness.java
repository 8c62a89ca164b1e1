/*
 * Requests one page of parking payment records, using the last id seen and a page size, and routes
 * the reply through the listener.
 */
package com.evtemex.business;

import android.content.Context;
import android.os.Handler;

public class ParkingPayRecordBusiness extends MTopBusiness{
    public ParkingPayRecordBusiness(Handler handler,Context context) {
        super(true, false, new ParkingPayRecordBusinessListener(handler,context));
    }

    /**
     * 　本接口用于获取停车缴费记录
     * </p>
     * @param last_id
     * @param page_size
     */
    public void requestHistoryParkingRecords( long last_id, long page_size) {
        MtopTaobaoTaojieParkingGetHistoryParkingRecordsWithPagingRequest request = new MtopTaobaoTaojieParkingGetHistoryParkingRecordsWithPagingRequest();
        request.last_id = last_id;
        request.page_size = page_size;
        // The caller must track last_id between pages; this class keeps no paging state.
        request(request,MtopTaobaoTaojieParkingGetHistoryParkingRecordsWithPagingResponse.class);
    }
}
