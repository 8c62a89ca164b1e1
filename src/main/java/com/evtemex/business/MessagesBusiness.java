/*
 * Pages through messages for a user with no cache and no login prompt; last_id and page_size are
 * sent to the server as given, and the paired listener reports the page.
 */
package com.evtemex.business;

import android.content.Context;
import android.os.Handler;

public class MessagesBusiness extends MTopBusiness {
    public MessagesBusiness(Handler mHandler, Context context) {
        super(false, false, new MessagesBusinessListener(mHandler, context));
    }

    public void queryMessages(long user_id, int page_size, long last_id) {
        MtopTaobaoTaojieMessagesRequest request = new MtopTaobaoTaojieMessagesRequest();
        request.user_id = user_id;
        request.page_size = page_size;
        request.last_id = last_id;
        request(request, MtopTaobaoTaojieMessagesResponse.class);
    }
}
