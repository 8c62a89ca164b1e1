package android.taobao.windvane.config;

/**
 * Stand-in for the WindVane SDK's EnvEnum (not served by any registry): the server environments.
 */
public enum EnvEnum {
    ONLINE, PRE, DAILY
}
