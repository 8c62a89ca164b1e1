package anetwork.channel.config;

/**
 * Stand-in for ANet's configuration centre (the Taobao network SDK is not served by any registry).
 */
public class NetworkConfigCenter {

    /**
     * The SDK can skip certificate checks for test servers; the stand-in network leaves them to
     * the platform, so the switch changes nothing.
     */
    public static void setHttpsValidationEnabled(boolean enabled) {
    }
}
