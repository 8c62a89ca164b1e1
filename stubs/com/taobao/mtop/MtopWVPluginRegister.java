package com.taobao.mtop;

/**
 * Stand-in for the MTOP SDK's WindVane plugin registration (not served by any registry). The plugin
 * gives H5 pages an MTOP bridge inside the WindVane container, which is a host service here and has
 * no plugin table to join, so nothing is registered.
 */
public class MtopWVPluginRegister {
    public static void register() {
    }
}
