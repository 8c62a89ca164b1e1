/*
 * Builds a sys.version.get request with the error dialog turned off, through either the
 * no-argument or the URL-taking BasicRequest constructor.
 */
package com.evtemex.update.bean;

import com.evtemex.tools.net.http.resp.BasicRequest;

public class UpdateRequest extends BasicRequest{

    public UpdateRequest() {
        super();
        setShowErrorDialog(false);
        interfaceName = "sys.version.get";
    }

    public UpdateRequest(String urlAddr) {
        super(urlAddr);
        setShowErrorDialog(false);
        interfaceName = "sys.version.get";
    }
}
