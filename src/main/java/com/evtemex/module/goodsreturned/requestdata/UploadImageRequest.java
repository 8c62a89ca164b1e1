/*
 * Request for system.uploadimage at version 1.0; the image field is written to JSON under the name
 * ignoreSign.
 */
package com.evtemex.module.goodsreturned.requestdata;

import com.google.gson.annotations.SerializedName;
import com.evtemex.tools.net.http.resp.BasicRequest;

public class UploadImageRequest extends BasicRequest {
	  public UploadImageRequest()
	  {
	    this.ver = "1.0";
	    this.interfaceName = "system.uploadimage";
	  }
	  
	@SerializedName("ignoreSign")
	public String imgbyte;//图片byte[]的base64编码
	
}
