/*
 * Declares getters and setters for a share item's title, text content, icon URL and web URL.
 */
package com.evtemex.module.aosp.onekeyshare.bean;

public interface IOKSShareBean {
	String getTitle();

	void setTitle(String title);

	String getContent();

	void setContent(String content);

	String getIconUrl();

	void setIconUrl(String iconUrl);

	String getWebUrl();

	void setWebUrl(String webUrl);
}
