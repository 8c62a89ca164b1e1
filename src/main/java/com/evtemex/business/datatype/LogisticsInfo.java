/*
 * Holds one logistics record: type, id, status and tip, quantity as a string, sold items, and
 * available operations.
 */
package com.evtemex.business.datatype;

import com.evtemex.framework.Keep;

import java.io.Serializable;
import java.util.ArrayList;

public class LogisticsInfo  implements Keep, Serializable{

    public String logisticsStatusTip;
    public int logisticsType;
    public long logisticsId;
    public int logisticsStatus;
    public String quantity;

    public ArrayList<RetailSoldItemInfo> retailSoldItems;

    public ArrayList<Operations> operations;

}
