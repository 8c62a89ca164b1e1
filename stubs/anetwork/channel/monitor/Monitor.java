package anetwork.channel.monitor;

import anetwork.channel.monitor.speed.NetworkSpeed;

/**
 * Stand-in for ANet's speed monitor (the Taobao network SDK is not served by any registry). The
 * grade comes from the last transfer of the stand-in HttpNetwork: below 10 KB/s counts as slow.
 * Transfers under 4 KB are too short to grade. Before any graded transfer the network counts as
 * fast.
 */
public class Monitor {
    private static final double SLOW_BYTES_PER_MS = 10;
    private static final long MIN_SAMPLE_BYTES = 4096;

    private static volatile NetworkSpeed speed = NetworkSpeed.Fast;

    public static NetworkSpeed getNetworkSpeed() {
        return speed;
    }

    /**
     * Records one finished transfer of the given size and duration.
     */
    public static void onTransfer(long bytes, long millis) {
        if (bytes >= MIN_SAMPLE_BYTES && millis > 0) {
            speed = (double) bytes / millis < SLOW_BYTES_PER_MS ? NetworkSpeed.Slow : NetworkSpeed.Fast;
        }
    }
}
