package anetwork.channel.entity;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.LinkedHashMap;
import java.util.Map;

import anetwork.channel.IBodyHandler;
import anetwork.channel.Request;

/**
 * Stand-in for ANet's request entity (the Taobao network SDK is not served by any registry). The
 * method defaults to GET; a URL that does not parse is kept as null and fails when sent.
 */
public class RequestImpl implements Request {
    private URL url;
    private String method = "GET";
    private final Map<String, String> headers = new LinkedHashMap<>();
    private IBodyHandler bodyHandler;

    public RequestImpl(String url) {
        try {
            this.url = new URL(url);
        } catch (MalformedURLException e) {
            this.url = null;
        }
    }

    @Override
    public URL getURL() {
        return url;
    }

    @Override
    public void setMethod(String method) {
        if (method != null && method.length() > 0) {
            this.method = method.toUpperCase();
        }
    }

    @Override
    public String getMethod() {
        return method;
    }

    @Override
    public void addHeader(String name, String value) {
        headers.put(name, value);
    }

    @Override
    public Map<String, String> getHeaders() {
        return headers;
    }

    @Override
    public void setBodyHandler(IBodyHandler bodyHandler) {
        this.bodyHandler = bodyHandler;
    }

    @Override
    public IBodyHandler getBodyHandler() {
        return bodyHandler;
    }
}
