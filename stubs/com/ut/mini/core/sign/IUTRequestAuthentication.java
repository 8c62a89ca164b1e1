package com.ut.mini.core.sign;

/**
 * Stand-in for the UT analytics SDK's request signer type (not served by any registry).
 */
public interface IUTRequestAuthentication {
}
