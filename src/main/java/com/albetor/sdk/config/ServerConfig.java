/*
 * Mutable settings for one server profile: auth level, retry count, timeout, host, and the upload,
 * proxy, logging and forced-auth switches, each with the default given at its field. MatoConfig
 * keeps one instance per network type, so a setter call changes that network's profile for every
 * later caller that fetches it.
 */
package com.albetor.sdk.config;

/**
 * Configuration for server.
 */
public final class ServerConfig {

	private int authLevel = 2;

	private int retryCount = 1;

	private int timeout = 3000;

	/**
	 * Default host for every network entry except wifi, whose host MatoConfig sets to null.
	 */
	private String host = "beta.biz.vendor.example";

	private boolean uploadEnabled = true;

	private boolean proxyEnabled = false;

	private int logLevel = 0;

	private boolean logEnabled = false;

	private boolean forceAuth = false;

	public final void setAuthLevel(int level) {
		this.authLevel = level;
	}

	public final void setHost(String host) {
		this.host = host;
	}

	public final void setForceAuth(boolean force) {
		this.forceAuth = force;
	}

	public final boolean isForceAuth() {
		return forceAuth;
	}

	public final void setRetryCount(int count) {
		this.retryCount = count;
	}

	public final void setProxyEnabled(boolean enabled) {
		this.proxyEnabled = enabled;
	}

	public final boolean isProxyEnabled() {
		return this.proxyEnabled;
	}

	public final int getAuthLevel() {
		return this.authLevel;
	}

	public final void setTimeout(int timeout) {
		this.timeout = timeout;
	}

	public final void setUploadEnabled(boolean enabled) {

		this.uploadEnabled = enabled;
	}

	public final boolean isUploadEnabled() {
		return this.uploadEnabled;
	}

	/**
	 * Accepts exactly the levels that getAuthCode maps to a nonzero code; the default level 2 is
	 * valid and gives code 3.
	 */
	public final boolean isAuthLevelValid() {
		return this.authLevel == 1
				|| this.authLevel == 2
				|| this.authLevel == 3;
	}

	public final int getAuthCode() {
		int authCode = 0;

		// maps auth level 1/2/3 to code 1/3/5, anything else to 0
		switch (this.authLevel) {
			case 1:
				authCode = 1;
				break;
			case 2:
				authCode = 3;
				break;
			case 3:
				authCode = 5;
				break;
			default:
				break;
		}

		return authCode;
	}

	public final void setLogLevel(int level) {
		this.logLevel = level;
	}

	public final void setLogEnabled(boolean enabled) {
		this.logEnabled = enabled;
	}

	public final int getLogLevel() {
		return this.logLevel;
	}

	public final boolean isLogEnabled() {
		return this.logEnabled;
	}

	public final int getTimeout() {
		return this.timeout;
	}

	public final String getHost() {
		return this.host;
	}

	public final int getRetryCount() {
		return this.retryCount;
	}
}
