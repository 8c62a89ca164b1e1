/*
 * Builds a request to the home ads interface at version 1.0.0, sent with no loading indicator and
 * no error dialog.
 */
package com.evtemex.module.ad.bean;

import com.evtemex.tools.net.http.resp.BasicRequest;

public class AdHomeRequest extends BasicRequest {

	public AdHomeRequest() {
		this.interfaceName = "home.gethomeads";
		this.ver = "1.0.0";
		super.setShowLoading(false);
		super.setShowErrorDialog(false);

	}
}
