/*
 * Sends a follow request between two users through QueryUtils.sendMtopRequest and reads the reply
 * as FollowStarItemData, whose boolean followed field the CallBack reads.
 */
package com.evtemex.business.datamanager;

import com.evtemex.business.datamanager.api.Api;
import com.evtemex.business.datamanager.bean.RequestParameter;
import com.evtemex.business.datamanager.callback.CallBack;

public class FollowStarItemService {
    public void followStarItem(FollowStartItemRequest followStartItemRequest, CallBack callBack) {
        QueryUtils.sendMtopRequest(Api.mtop_taobao_taojie_follow, followStartItemRequest, callBack, FollowStarItemData.class);
    }

    //request
    public static class FollowStartItemRequest extends RequestParameter {
        /**
         * The only constructor overwrites these zero defaults every time.
         */
        public long from_user_id = 0;
        public long to_user_id = 0;
        public long flag = 0;

        public FollowStartItemRequest(long from_user_id, long to_user_id, long flag) {
            this.from_user_id = from_user_id;
            this.to_user_id = to_user_id;
            this.flag = flag;
        }
    }

    //response
    public static class FollowStarItemData {
        public boolean followed;
    }
}
