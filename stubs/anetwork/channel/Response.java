package anetwork.channel;

import java.util.List;
import java.util.Map;

/**
 * Stand-in for ANet's response (the Taobao network SDK is not served by any registry). A status
 * code of 0 or below means the request failed before an HTTP answer came back; the body is then
 * null.
 */
public interface Response {

    int getStatusCode();

    byte[] getBytedata();

    Map<String, List<String>> getConnHeadFields();
}
