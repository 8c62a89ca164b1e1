package anetwork.channel;

import java.net.URL;
import java.util.Map;

/**
 * Stand-in for ANet's request (the Taobao network SDK is not served by any registry): URL, method,
 * headers and an optional body handler.
 */
public interface Request {

    URL getURL();

    void setMethod(String method);

    String getMethod();

    void addHeader(String name, String value);

    Map<String, String> getHeaders();

    void setBodyHandler(IBodyHandler bodyHandler);

    IBodyHandler getBodyHandler();
}
