package com.taobao.statistic;

/**
 * Stand-in for the TBS analytics SDK's control type (not served by any registry): the control
 * kinds the app reports clicks for.
 */
public enum CT {
    Button
}
