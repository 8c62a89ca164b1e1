/*
 * Holds a parsed remote response: the api name, the version, a payload of type T and an array of
 * result entries, each written as a code optionally followed by "::" and a message. The accessors
 * split these entries on demand. For codes starting with FAIL_BIZ_, the message is further split
 * on "||" into a short message and a description.
 */
package com.evtemex.business.datamanager.remoteobject.mtop;

import com.evtemex.business.datamanager.remoteobject.util.StringUtil;
import com.evtemex.framework.Keep;

/**
 * Mtop通信返回类
 */
public class MtopBaseReturn<T> implements Keep {
    public static final String FAIL_CODE_PREFIX = "FAIL_BIZ_";

    private String api;

    private String v;

    private String[] ret;

    private T data;

    public int retCount() {
        return ret == null ? 0 : ret.length;
    }

    /**
     * A null or empty entry, or an index outside the array, gives null. Because String.split drops
     * trailing empty parts, an entry of exactly "::" splits to an empty array, which the length
     * check turns into null.
     */
    public String getRetCodeAtIndex(final int index) {
        if (index < 0 || index >= retCount()) {
            return null;
        }
        final String origin = ret[index];
        if (StringUtil.isNotEmpty(origin)) {
            final String[] detail = origin.split("::");
            if (detail.length > 0) {
                return detail[0];
            }
        }
        return null;
    }

    public String getRetMessageAtIndex(final int index) {
        if (index < 0 || index >= retCount()) {
            return null;
        }
        final String origin = ret[index];
        if (StringUtil.isNotEmpty(origin)) {
            final String[] detail = origin.split("::");
            // For an entry of "CODE::" the split yields only ["CODE"], so the message is null.
            if (detail.length > 1) {
                return detail[1];
            }
        }
        return null;
    }

    /**
     * Example: ret[0] = "FAIL_BIZ_X::Bad input||Check field" gives "Bad input" here and "Check
     * field" from getDesc. A first code without the FAIL_BIZ_ prefix gives null from both.
     */
    public String getMsg() {
        final String retCode = getRetCodeAtIndex(0);
        if (StringUtil.isNotEmpty(retCode) && retCode.startsWith(FAIL_CODE_PREFIX)) {
            final String retMsg = getRetMessageAtIndex(0);
            if (StringUtil.isNotEmpty(retMsg)) {
                final String[] details = retMsg.split("\\|\\|");
                if (details != null && details.length > 0) {
                    return details[0];
                }
            }
        }
        return null;
    }

    public String getDesc() {
        final String retCode = getRetCodeAtIndex(0);
        if (StringUtil.isNotEmpty(retCode) && retCode.startsWith(FAIL_CODE_PREFIX)) {
            final String retMsg = getRetMessageAtIndex(0);
            if (StringUtil.isNotEmpty(retMsg)) {
                final String[] details = retMsg.split("\\|\\|");
                if (details != null && details.length > 1) {
                    return details[1];
                }
            }
        }
        return null;
    }

    /**
     * @return the api
     */
    public String getApi() {
        return api;
    }

    /**
     * @param api the api to set
     */
    public void setApi(final String api) {
        this.api = api;
    }

    /**
     * @return the v
     */
    public String getV() {
        return v;
    }

    /**
     * @param v the v to set
     */
    public void setV(final String v) {
        this.v = v;
    }

    /**
     * @return the ret
     */
    public String[] getRet() {
        return ret;
    }

    /**
     * @param ret the ret to set
     */
    public void setRet(final String[] ret) {
        this.ret = ret;
    }

    /**
     * @return the data
     */
    public T getData() {
        return data;
    }

    /**
     * @param data the data to set
     */
    public void setData(final T data) {
        this.data = data;
    }

    public String getRetCode() {
        // Unlike getRetCodeAtIndex(0), this returns an empty string rather than null when there
        // are no entries or the first entry is null.
        return retCount() > 0 && ret[0] != null ? ret[0].split("::")[0] : "";
    }

}
