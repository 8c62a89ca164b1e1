/*
 * Receives a response's raw header map, one name to many values.
 */
package com.evtemex.business.datamanager.remoteobject.core;

import java.util.List;
import java.util.Map;

public interface HttpResponseInterceptor {
    public void onHeaderReturn(Map<String,List<String>> headers);
}
