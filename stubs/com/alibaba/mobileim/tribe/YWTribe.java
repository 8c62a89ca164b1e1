package com.alibaba.mobileim.tribe;

/**
 * Stand-in for the OpenIM SDK's group (tribe) (not served by any registry).
 */
public interface YWTribe {

    String getTribeName();
}
