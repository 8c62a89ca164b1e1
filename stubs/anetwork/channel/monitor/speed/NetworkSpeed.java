package anetwork.channel.monitor.speed;

/**
 * Stand-in for ANet's network speed grade (the Taobao network SDK is not served by any registry).
 */
public enum NetworkSpeed {
    Slow,
    Fast
}
