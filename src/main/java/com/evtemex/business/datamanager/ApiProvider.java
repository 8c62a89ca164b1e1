/*
 * Keeps a static registry of API descriptors keyed by API name. register builds an ApiInfo holding
 * the name, version and login requirement and stores it, and getApiInfo reads it back.
 */
package com.evtemex.business.datamanager;

import java.util.HashMap;

public class ApiProvider {
	/**
	 * Registering the same name twice replaces the earlier entry, and looking up a name never
	 * registered returns null.
	 */
	final private static HashMap<String, ApiInfo> apiInfos = new HashMap<String, ApiProvider.ApiInfo>();

	public static class ApiInfo {
		public final String apiName;
		public final String version;
		public final boolean needLogin;

		public ApiInfo(String apiName, String vsersion, boolean needLogin) {
			this.apiName = apiName;
			this.version = vsersion;
			this.needLogin = needLogin;
		}

		@Override
		public String toString() {
			// Produces text of the form "[apiName=..., version=..., isNeedLogin=true]".
			StringBuilder builder = new StringBuilder();
			builder.append("[");
			builder.append("apiName=").append(apiName);
			builder.append(", version=").append(version);
			builder.append(", isNeedLogin=").append(needLogin);
			builder.append("]");
			return builder.toString();
		}
	}

	public static String register(String apiName, String version, boolean needLogin, String dataType) {
		ApiInfo apiInfo = new ApiInfo(apiName, version, needLogin);
		apiInfos.put(apiName, apiInfo);
		// Returns the name it was given, so the call can stand wherever that name is needed.
		return apiInfo.apiName;
	}

	public static ApiInfo getApiInfo(String apiName) {
		return apiInfos.get(apiName);
	}

}
