/*
 * Holds a shipment's company, tracking number, logo and its ordered list of trace steps.
 */
package com.evtemex.business.datatype;

import com.evtemex.framework.Keep;

import java.io.Serializable;
import java.util.ArrayList;

public class LogisticsTrace implements Keep, Serializable
{
    public String company;

    public String logisticsNo;
    public String logoUrl;
    public ArrayList<LogistcsTraceInfo> trace;
}
