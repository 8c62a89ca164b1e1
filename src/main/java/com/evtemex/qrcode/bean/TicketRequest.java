/*
 * Request bean with a fixed interface name, which callers complete by setting code before sending.
 */
package com.evtemex.qrcode.bean;

import com.evtemex.tools.net.http.resp.BasicRequest;

public class TicketRequest extends BasicRequest {
    public TicketRequest() {
        this.interfaceName = "order.iselectronicticket";
    }

    public String code;
}
