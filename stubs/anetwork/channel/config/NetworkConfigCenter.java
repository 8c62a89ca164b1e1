package anetwork.channel.config;

/**
 * Stand-in for ANet's configuration centre (the Taobao network SDK is not served by any
 * registry). The HTTPS validation switch is kept, but the stand-in network leaves certificate
 * checks to the platform whatever it says.
 */
public class NetworkConfigCenter {
    private static volatile boolean httpsValidationEnabled = true;

    public static void setHttpsValidationEnabled(boolean enabled) {
        httpsValidationEnabled = enabled;
    }

    public static boolean isHttpsValidationEnabled() {
        return httpsValidationEnabled;
    }
}
