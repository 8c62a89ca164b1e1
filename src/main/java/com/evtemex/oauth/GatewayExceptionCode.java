/*
 * Lists the gateway error codes L00001 to L00010 and checks whether a string names one of them.
 */
package com.evtemex.oauth;

/**
 * OAuth2 网关错误代码枚举
 */

public enum GatewayExceptionCode {

    L00001,
    L00002,
    L00003,
    L00004,
    L00005,
    L00006,
    L00007,
    L00008,
    L00009,
    L00010;

    /**
     * The name must match exactly, case included, and a null or unknown string returns false.
     */
    public static boolean have(String name) {
        boolean exist = false;
        for (GatewayExceptionCode eachError : GatewayExceptionCode.values()) {
            if (eachError.toString().equals(name)) {
                exist = true;
                break;
            }
        }
        return exist;
    }
}
