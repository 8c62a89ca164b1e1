/*
 * Pages through a follow list: the caller builds a QueryFollowListRequest and queryFollowList
 * sends it through QueryUtils.sendMtopRequest, naming QueryFollowListData, a success flag and a
 * list of FollowListInfo, as the reply class.
 */
package com.evtemex.business.datamanager;

import com.evtemex.business.datamanager.api.Api;
import com.evtemex.business.datamanager.bean.RequestParameter;
import com.evtemex.business.datamanager.callback.CallBack;
import com.evtemex.business.datatype.FollowListInfo;
import com.evtemex.framework.Keep;

import java.io.Serializable;
import java.util.ArrayList;

public class QueryFollowListService {

    public void queryFollowList(QueryFollowListRequest parameter, CallBack callBack) {
        QueryUtils.sendMtopRequest(Api.mtop_taobao_taojie_followList, parameter,
                callBack, QueryFollowListData.class);
    }

    public static class QueryFollowListRequest extends RequestParameter {
        public long page_size = 0;
        public long user_id = 0;
        public long last_id = 0;
        public long loginUserId = 0;

        /**
         * The parameter order (page_size, loginUserId, last_id, user_id) is not the field order,
         * and all four are long, so a swapped argument compiles and goes out silently; the zero
         * defaults above are always overwritten here.
         */
        public QueryFollowListRequest(long page_size, long loginUserId, long last_id, long user_id) {
            this.page_size = page_size;
            this.loginUserId = loginUserId;
            this.last_id = last_id;
            this.user_id = user_id;

        }
    }

    public static class QueryFollowListData implements Keep, Serializable{
        public boolean success;
        public ArrayList<FollowListInfo> data;
    }
}
