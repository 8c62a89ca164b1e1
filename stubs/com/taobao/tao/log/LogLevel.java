package com.taobao.tao.log;

/**
 * Stand-in for the TLog SDK's log levels (not served by any registry), from most to least
 * verbose.
 */
public enum LogLevel {
    V, D, I, W, E, L
}
