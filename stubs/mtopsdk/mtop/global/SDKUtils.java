package mtopsdk.mtop.global;

/**
 * Stand-in for the MTOP SDK's global settings helper (not served by any registry): the ttid sent when
 * a request names none.
 */
public class SDKUtils {
    private static volatile String ttid;

    public static void registerTtid(String ttid) {
        SDKUtils.ttid = ttid;
    }

    public static String getTtid() {
        return ttid;
    }
}
