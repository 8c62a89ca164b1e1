/*
 * Registers one more endpoint through the inherited register call, keeping its returned string.
 */
package com.evtemex.business.datamanager.api;

import com.evtemex.business.datamanager.ApiProvider;

public class ApiEx extends ApiProvider {

	public final static String miaobuHeader = register(
			"mtop.taobao.taojie.qrymiaobuheader", "1.0", false, "喵步头部");

}
