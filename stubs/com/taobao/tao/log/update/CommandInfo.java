package com.taobao.tao.log.update;

/**
 * Stand-in for the TLog SDK's remote command description (not served by any registry): the
 * command text and where it came from.
 */
public class CommandInfo {
    public String content;
    public String userId;
    public String serviceId;
}
