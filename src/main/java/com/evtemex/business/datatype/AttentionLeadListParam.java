/*
 * Serializable request parameter pairing a user id with a list of follow-list entries.
 */
package com.evtemex.business.datatype;

import com.evtemex.framework.Keep;

import java.io.Serializable;
import java.util.ArrayList;

public class AttentionLeadListParam implements Keep,Serializable {

    public long userId;
    public ArrayList<AttentionListInfo> leadInfo;
}
