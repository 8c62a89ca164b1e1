/*
 * Wraps the items reply, together with the tag id fixed at construction, in a ResponseData and
 * posts it to the Handler as 80260. A reply without items posts 39312 with a null object, and a
 * transport error posts 80261. Because the tag id comes from this listener rather than the reply,
 * using one listener per tag keeps results for different tags apart.
 */
package com.evtemex.business;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.evtemex.business.datatype.GetMiaojieItemsWithTagsModel;
import com.evtemex.business.mtop.MtopGetmjitemswithtagsResponse;
import com.evtemex.business.mtop.MtopGetmjitemswithtagsResponseData;

import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.MtopResponse;

public class GetMJItemsWithTagsListener extends MTopBusinessListener {

    private long tagIdx;

    public GetMJItemsWithTagsListener(Handler handler, Context context, long tagIdx) {
        super(handler, context);
        this.tagIdx = tagIdx;

    }

    @Override
    public void onError(MtopResponse mtopResponse, Object object) {
        Message msg = mHandler.obtainMessage(80261);
        mHandler.sendMessage(msg);
        mHandler = null;
    }

    @Override
    public void onSuccess(MtopResponse mtopResponse, BaseOutDo baseOutDo, Object object) {
        ResponseData responseData = null;
        // Defaults to 39312 and changes to 80260 only when item data is found.
        int msgId = 39312;

        if ((baseOutDo != null) && (baseOutDo instanceof MtopGetmjitemswithtagsResponse)) {
            MtopGetmjitemswithtagsResponse response = (MtopGetmjitemswithtagsResponse)baseOutDo;
            if (response.getData() != null) {
                MtopGetmjitemswithtagsResponseData data = response.getData();

                if (data.data != null) {
                    responseData = new ResponseData();
                    responseData.tagId = tagIdx;
                    responseData.items = data.data;
                    msgId = 80260;
                }
            }
        }

        Message msg = mHandler.obtainMessage(msgId, responseData);
        mHandler.sendMessage(msg);
        mHandler = null;
    }

    /**
     * Payload of the 80260 message. It pairs the items with their tag, so receivers that share one
     * Handler across several tags can tell the results apart.
     */
    public static class ResponseData {
        public GetMiaojieItemsWithTagsModel items;
        public long tagId;
    }

}
