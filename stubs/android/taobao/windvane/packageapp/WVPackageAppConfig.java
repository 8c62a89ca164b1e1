package android.taobao.windvane.packageapp;

/**
 * Stand-in for the WindVane SDK's WVPackageAppConfig (not served by any registry): the source of
 * offline web-app packages, of which there are none here.
 */
public class WVPackageAppConfig {
}
