/*
 * Holds one goods entry for the shake feature: a list of TicketBean entries plus the ticketid,
 * isindate and isused strings. Each is read and written through plain getters and setters, with no
 * checks.
 */
package com.evtemex.shake.bean;

import java.util.ArrayList;

public class ShakeGoodsBean {
	private ArrayList<TicketBean> ticket;
	private String ticketid;
	private String isindate;

	public ArrayList<TicketBean> getTicket() {
		return ticket;
	}

	public void setTicket(ArrayList<TicketBean> ticket) {
		this.ticket = ticket;
	}

	public String getTicketid() {
		return ticketid;
	}

	public void setTicketid(String ticketid) {
		this.ticketid = ticketid;
	}

	public String getIsindate() {
		return isindate;
	}

	public void setIsindate(String isindate) {
		this.isindate = isindate;
	}

	public String getIsused() {
		return isused;
	}

	public void setIsused(String isused) {
		this.isused = isused;
	}

	private String isused;

}
