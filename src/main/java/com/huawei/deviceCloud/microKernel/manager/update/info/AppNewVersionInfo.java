/*
 * Serializable record of a published version, held in public mutable fields whose defaults are
 * null, 0 or -1.
 */
package com.huawei.deviceCloud.microKernel.manager.update.info;

import java.io.Serializable;
import java.util.ArrayList;

public class AppNewVersionInfo implements Serializable {
    public String NAME = null;
    public String DESCRIPTION = null;
    public String CREATETIME = null;
    public long BYTESIZE = 0;
    public String VERSION_NAME = null;
    public String VERSION_CODE = null;
    public String VERSION_ID = null;
    public String COMPONENT_ID = null;
    public String URL = null;
    public int STATUS = -1;
    public ArrayList PLUGIN_LIST = null;

    @Override
    public String toString() {
        // Lists most fields but leaves out VERSION_ID and COMPONENT_ID, and shows PLUGIN_LIST only
        // as its size or "null", so an entry with three plugins prints PLUGIN_LIST=3.
        return "AppNewVersionInfo [NAME="
                + NAME
                + ", DESCRIPTION="
                + DESCRIPTION
                + ", CREATETIME="
                + CREATETIME
                + ", BYTESIZE="
                + BYTESIZE
                + ", VERSION_NAME="
                + VERSION_NAME
                + ", VERSION_CODE="
                + VERSION_CODE
                + ", URL="
                + URL
                + ", STATUS="
                + STATUS
                + ", PLUGIN_LIST=" + (PLUGIN_LIST == null ? "null" : PLUGIN_LIST.size()) + "]";
    }

}
