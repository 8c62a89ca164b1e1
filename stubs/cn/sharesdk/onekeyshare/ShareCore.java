package cn.sharesdk.onekeyshare;

/**
 * Stand-in for ShareSDK's ShareCore (not served by any registry): the app creates one and asks
 * nothing of it.
 */
public class ShareCore {
}
