package com.evtemex.module.aosp.onekeyshare.bean;

/**
 * Plain holder of the title, content, icon URL and web URL of a one-key share.
 */
public class OKSShareBean implements IOKSShareBean {
	private String title;
	private String content;
	private String iconUrl;
	private String webUrl;

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getIconUrl() {
		return iconUrl;
	}

	public void setIconUrl(String iconUrl) {
		this.iconUrl = iconUrl;
	}

	public String getWebUrl() {
		return webUrl;
	}

	public void setWebUrl(String webUrl) {
		this.webUrl = webUrl;
	}
}
