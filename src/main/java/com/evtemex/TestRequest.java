/*
 * Request type for TestActivity's mergeUrl check, adding public fields to GatewayBasicRequest,
 * including a nested B.
 */
package com.evtemex;

import com.evtemex.tools.net.http.resp.GatewayBasicRequest;

public class TestRequest extends GatewayBasicRequest {
    public String a;
    public B b;
    public int c;
    public long d;
    public boolean e;

    public static class B {
        public String b;
    }
}
