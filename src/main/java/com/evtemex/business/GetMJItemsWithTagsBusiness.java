/*
 * Loads items for one tag. The tag id given to the constructor is stored here and also handed to
 * GetMJItemsWithTagsListener, so each reply is labelled with the tag it was requested for.
 * loadItems adds the mall, channel, start index and paging key on each call.
 */
package com.evtemex.business;

import android.content.Context;
import android.os.Handler;

import com.evtemex.business.mtop.MtopGetmjitemswithtagsRequest;
import com.evtemex.business.mtop.MtopGetmjitemswithtagsResponse;

/**
 * Get items with tags
 */

public class GetMJItemsWithTagsBusiness extends MTopBusiness {

    private long tagId;

    public GetMJItemsWithTagsBusiness(Handler handler, Context context, long tagId) {
        super(true, false,
            new GetMJItemsWithTagsListener(handler, context, tagId));
        this.tagId = tagId;
    }

    public void loadItems(long mallId, String channel, long startIdx, String pagingKey) {
        MtopGetmjitemswithtagsRequest request = new MtopGetmjitemswithtagsRequest();
        request.setMallId(mallId);
        request.setChannel(channel);
        request.setStartIdx(startIdx);
        request.setTagId(tagId);
        request.setPagingKey(pagingKey);
        request(request, MtopGetmjitemswithtagsResponse.class);
    }


}
