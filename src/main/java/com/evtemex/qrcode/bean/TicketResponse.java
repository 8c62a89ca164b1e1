/*
 * Gson-mapped response whose JSON "data" object becomes a nested TicketInfo holding a jump URL and
 * an electronic-ticket flag, read and written through plain getters and setters.
 */
package com.evtemex.qrcode.bean;

import com.google.gson.annotations.SerializedName;
import com.evtemex.tools.net.http.resp.BasicResponse;

public class TicketResponse extends BasicResponse {
    @SerializedName("data")
    private TicketInfo TicketInfo = null;

    public TicketInfo getTicketInfo() {
        return TicketInfo;
    }

    public void setTicketInfo(TicketInfo info) {
        this.TicketInfo = info;
    }

    public static class TicketInfo {

        @SerializedName("jumpurl")
        private String jumpUrl;
        @SerializedName("iselectronicticket")
        private boolean isElectronicTicket;


        public String getJumpUrl() {
            return jumpUrl;
        }

        public void setJumpUrl(String jumpUrl) {
            this.jumpUrl = jumpUrl;
        }

        public boolean isElectronicTicket() {
            return isElectronicTicket;
        }

        public void setElectronicTicket(boolean isElectronicTicket) {
            this.isElectronicTicket = isElectronicTicket;
        }
    }
}
