/*
 * Holds one logistics trace step: a time string and its description.
 */
package com.evtemex.business.datatype;

import com.evtemex.framework.Keep;

import java.io.Serializable;

public class LogistcsTraceInfo  implements Keep, Serializable {


    public String time;
    public String desc;
    }
