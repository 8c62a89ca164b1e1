package com.evtemex.module.ad.bean;

/**
 * 开机启动广告: its image, the URL a tap opens, whether it may be skipped and the time it is
 * shown in (startdate to enddate, ms since 1970).
 */
public class AdBean {
	private String adid;
	private String adimg;
	private String adgotourl;
	private boolean isskip;
	private long startdate;
	private long enddate;

	public String getAdid() {
		return adid;
	}

	public String getAdimg() {
		return adimg;
	}

	public String getAdgotourl() {
		return adgotourl;
	}

	public boolean isIsskip() {
		return isskip;
	}

	public long getStartdate() {
		return startdate;
	}

	public long getEnddate() {
		return enddate;
	}
}
