package anetwork.channel;

/**
 * Stand-in for ANet's request body source (the Taobao network SDK is not served by any registry):
 * the network reads the body chunk by chunk until isCompleted answers true.
 */
public interface IBodyHandler {

    /**
     * Fills buffer with the next chunk and returns the number of bytes written.
     */
    int read(byte[] buffer);

    boolean isCompleted();
}
