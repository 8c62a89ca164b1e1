/*
 * Holds one parking record: ids, mall identity, charge record and rule links, service phone and
 * user id.
 */
package com.evtemex.business.datatype;

import com.evtemex.framework.Keep;

import java.io.Serializable;

public class GetParkRecordInfo implements Keep, Serializable {
    public String seqId;
    public String mallId;
    public String mallName;
    public String id;
    public String chargeRecordUrl;
    public String chargeRuleUrl;
    public String servicePhone;
    public String tbUserId;
}
