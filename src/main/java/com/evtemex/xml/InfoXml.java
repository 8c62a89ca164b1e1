/*
 * Holds the values parsed from an XML document in one shared instance: a result code and
 * description, a push message id, text and extra data, and a push id, page id and page content
 * taken from a colon-separated string. The fields start at zero or null and are filled through
 * setters, chiefly by XmlContentHandler.
 */
package com.evtemex.xml;

import android.content.Context;

/**
 * xml解析实体类
 * 
 */
public class InfoXml {
	private int result;
	private String deso;
	private int id;
	private String pushmsg;
	private String extdata;
	/**
	 * Created on the first call to getInstatnce and then kept, so values from an earlier parse
	 * remain until a later parse overwrites them.
	 */
	private static InfoXml infoXml = null;
	private Context context;
	public int getPushId() {
		return pushId;
	}

	public void setPushId(int pushId) {
		this.pushId = pushId;
	}

	public int getPageId() {
		return pageId;
	}

	public void setPageId(int pageId) {
		this.pageId = pageId;
	}

	public String getPageContent() {
		return pageContent;
	}

	public void setPageContent(String pageContent) {
		this.pageContent = pageContent;
	}

	private int pushId;
	private int pageId;
	private String pageContent;

	/**
	 * Synchronized so that concurrent first calls create only one instance; every later call
	 * returns that same object.
	 */
	public static synchronized InfoXml getInstatnce() {
		if (null == infoXml) {
			infoXml = new InfoXml();
		}
		return infoXml;
	}
	public int getResult() {
		return result;
	}
	public void setResult(int result) {
		this.result = result;
	}
	public String getDeso() {
		return deso;
	}
	public void setDeso(String deso) {
		this.deso = deso;
	}
	public int getId() {
		return id;
	}
	public void setId(int id) {
		this.id = id;
	}
	public String getPushmsg() {
		return pushmsg;
	}
	public void setPushmsg(String pushmsg) {
		this.pushmsg = pushmsg;
	}
	public String getExtdata() {
		return extdata;
	}
	public void setExtdata(String extdata) {
		this.extdata = extdata;
	}

}
