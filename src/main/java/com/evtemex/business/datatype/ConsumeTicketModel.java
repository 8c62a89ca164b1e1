/*
 * Wraps a single RecalRightsModelInfo in a private field behind a getter and setter; it stays null
 * until setInstance is called.
 */
package com.evtemex.business.datatype;

import com.evtemex.business.RecalRightsModelInfo;
import com.evtemex.framework.Keep;

import java.io.Serializable;

public class ConsumeTicketModel implements Keep, Serializable {

    private RecalRightsModelInfo instance;

    public RecalRightsModelInfo getInstance() {
        return instance;
    }

    public void setInstance(RecalRightsModelInfo instance) {
        this.instance = instance;
    }

}
