/*
 * Request for the "promotion.getscopelistbycode" interface, which sends the user id, an id list
 * and a type.
 */
package com.evtemex.module.promotion.requestdata;

import com.evtemex.tools.net.http.resp.BasicRequest;

/**使用券*/
public class GetScopeListRequest extends BasicRequest {
	
	public String userid;	
	public String idlist ;
	public String type;

	public GetScopeListRequest(){
		
		interfaceName = "promotion.getscopelistbycode";
	}
	
}
