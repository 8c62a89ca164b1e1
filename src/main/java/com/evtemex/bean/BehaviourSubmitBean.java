/*
 * Wraps a list of behaviour entries with device and app identifiers for one upload;
 * MyIntentService fills it and passes it to Tools.getBehaviourSubmitJson.
 */
package com.evtemex.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class BehaviourSubmitBean implements Serializable {
	public String uniqueid;
	public String platform;
	public String apptype;
	public String versionno;
	/**
	 * Has no getter or setter, so callers assign it directly; ToBehaviour sets it from
	 * Tools.getBehaviour.
	 */
	public  ArrayList<BehaviourBean> sequences;
	public String getUniqueid() {
		return uniqueid;
	}
	public void setUniqueid(String uniqueid) {
		this.uniqueid = uniqueid;
	}
	
	public String getPlatform() {
		return platform;
	}
	public void setPlatform(String platform) {
		this.platform = platform;
	}
	public String getApptype() {
		return apptype;
	}
	public void setApptype(String apptype) {
		this.apptype = apptype;
	}
	public String getVersionno() {
		return versionno;
	}
	public void setVersionno(String versionno) {
		this.versionno = versionno;
	}
}
