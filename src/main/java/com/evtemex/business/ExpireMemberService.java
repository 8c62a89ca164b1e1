/*
 * Fires a single request to expire a member code through QueryUtils.sendMtopRequest, using a
 * static helper so no instance is needed.
 */
package com.evtemex.business;

import com.evtemex.business.datamanager.QueryUtils;
import com.evtemex.business.datamanager.api.Api;
import com.evtemex.business.datamanager.bean.RequestParameter;

public class ExpireMemberService {

    /**
     * The class declares no fields, so nothing from the reply can be mapped into it.
     */
    public static class ExpireMemberReponse {

    }

    public static void expireMember(String memberCode) {
        ExpireMemberRequest request = new ExpireMemberRequest(memberCode);
        QueryUtils.sendMtopRequest(Api.mtop_taobao_xlife_member_expiremembercode, request, null, ExpireMemberReponse.class);

    }

    public static class ExpireMemberRequest extends RequestParameter {

        public ExpireMemberRequest(String memberCode) {
            this.memberCode = memberCode;
        }

        public String memberCode;
    }

}
