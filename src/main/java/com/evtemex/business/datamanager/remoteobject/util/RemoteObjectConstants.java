/*
 * Shared string constants: two marker keys for an invalid session and two server error codes for
 * an invalid or expired session.
 */
package com.evtemex.business.datamanager.remoteobject.util;

public final class RemoteObjectConstants {
    public static final String SID_INVALID_KEY = "#_SID_INVALID_KEY_#";
    public static final String SID_INVALID_CONTEXT = "#_SID_INVALID_CONTEXT_#";
    public static final String ERR_SID_INVALID_CODE = "ERR_SID_INVALID";
    public static final String SESSION_EXPIRED_CODE = "FAIL_SYS_SESSION_EXPIRED";
}
