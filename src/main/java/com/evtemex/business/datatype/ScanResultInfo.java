/*
 * Serializable holder of a scanned code string, with its scan mode and type as ints.
 */
package com.evtemex.business.datatype;

import com.evtemex.framework.Keep;

import java.io.Serializable;

public class ScanResultInfo
        implements Keep, Serializable {
    public String codeString;
    public int scanMode;
    public int type;
}
