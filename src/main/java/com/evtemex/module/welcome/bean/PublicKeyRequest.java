/*
 * A request whose interface name and version are fixed in the constructor as sys.public.getkey and
 * 2.1.
 */
package com.evtemex.module.welcome.bean;

import com.evtemex.tools.net.http.resp.BasicRequest;

public class PublicKeyRequest extends BasicRequest {
    public PublicKeyRequest() {
        interfaceName = "sys.public.getkey";
        ver = "2.1";

    }
}
