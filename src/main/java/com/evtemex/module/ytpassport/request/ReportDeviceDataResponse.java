/*
 * A response with no fields of its own. ReportDeviceDataService uses this type to recognise
 * replies to its report.
 */
package com.evtemex.module.ytpassport.request;

import com.evtemex.tools.net.http.resp.GatewayBasicResponse;

public class ReportDeviceDataResponse extends GatewayBasicResponse {
}
