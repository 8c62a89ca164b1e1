package com.evtemex.net.request;

import java.util.HashMap;
import java.util.Map;

public class BaseRequest {
	
    /**
     * Returns a new, empty, mutable map on every call.
     */
    protected static Map<String, Object> createParams(String apiName) {
        Map<String, Object> params = new HashMap<String, Object>();
        return params;
    }
}
