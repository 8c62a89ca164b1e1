/*
 * Download entry for one resource; it is Serializable, so it can be put into a Bundle or Intent
 * extra.
 */
package com.evtemex.cms.publish;

import java.io.Serializable;

public class ResourceDTO implements Serializable {
	public String downloadUrl;
	public String applicationVersion;
	public boolean isMeterDownLoad;
	public String md5;
	public String mimeType;
	public Long size;

}
