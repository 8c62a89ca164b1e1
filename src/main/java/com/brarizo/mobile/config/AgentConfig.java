/*
 * Process-wide settings for a reporting SDK, held in one instance returned by getInstance; the
 * private constructor prevents any other. Fields start with the defaults below and change only
 * through the setters, which store values without checking them. batchLimit, autoRealtime,
 * wifiOnly and debugMode have no setter, so they always keep their initial values.
 */
package com.brarizo.mobile.config;

/**
 * 统计SDK的运行配置：由初始化参数和服务端下发的配置设置。
 * 服务器地址默认取系统属性 brarizo.host（例如 127.0.0.1:8080），没有时为占位地址。
 */
public final class AgentConfig {

	/**
	 * Built when the class loads, so getInstance never returns null and needs no locking.
	 */
	private static final AgentConfig instance = new AgentConfig();

	private String appKey = null;

	private String channel = null;

	// 1: http, 2: https（用assets中的CA证书）
	private int netType = 1;

	// 上报数据的加密方式（请求头 mEnc）
	private int encryptMode = 1;

	/**
	 * The system property is read once when the instance is built; changing it later has no
	 * effect, only setHost does.
	 */
	private String host = System.getProperty("brarizo.host", "m.api.vendor.example");

	private String uploadPath = "/m/report";

	// assets中的CA证书文件名
	private String fileName = null;

	// 1: 按间隔或批量上报, 2: 实时上报
	private int reportPolicy = 1;

	/**
	 * In milliseconds: 30000 is 30 seconds.
	 */
	private long intervalMillis = 30000L;

	private int batchLimit = 20;

	private int cacheLimit = 1000;

	// app退到后台超过此时间后再启动算新会话
	private long sessionMillis = 30000L;

	private int installedAppLimit = 100;

	private int arpLimit = 10;

	private boolean autoRealtime = false;

	private boolean wifiOnly = false;

	private boolean catchEnabled = false;

	private boolean debugMode = false;

	private String marsUrl = null;

	private String marsConfAddress = null;

	private AgentConfig() {
	}

	public static AgentConfig getInstance() {
		return instance;
	}

	public String getAppKey() {
		return appKey;
	}

	public void setAppkey(String appKey) {
		this.appKey = appKey;
	}

	public String getChannel() {
		return channel;
	}

	public void setChannel(String channel) {
		this.channel = channel;
	}

	public void setNetType(int netType) {
		this.netType = netType;
	}

	/**
	 * 2 时用https发送
	 */
	public int getEncryption() {
		// Returns netType as stored by setNetType, 1 by default.
		return netType;
	}

	public int getEncryptMode() {
		return encryptMode;
	}

	public void setEncryptMode(int encryptMode) {
		this.encryptMode = encryptMode;
	}

	public String getHost() {
		return host;
	}

	public void setHost(String host) {
		this.host = host;
	}

	public String getUploadPath() {
		return uploadPath;
	}

	public String getFileName() {
		return fileName;
	}

	public void setFileName(String fileName) {
		this.fileName = fileName;
	}

	public int getReportPolicy() {
		return reportPolicy;
	}

	public void setReportPolicy(int reportPolicy) {
		this.reportPolicy = reportPolicy;
	}

	public long getIntervalMillis() {
		return intervalMillis;
	}

	public void setIntervalMillis(long intervalMillis) {
		this.intervalMillis = intervalMillis;
	}

	public int getBatchLimit() {
		return batchLimit;
	}

	public int getCacheLimit() {
		return cacheLimit;
	}

	public void setCacheLimit(int cacheLimit) {
		this.cacheLimit = cacheLimit;
	}

	public long getPageTimeout() {
		// Returns sessionMillis, the value stored by setSessionMillis, 30000 ms by default.
		return sessionMillis;
	}

	public void setSessionMillis(long sessionMillis) {
		this.sessionMillis = sessionMillis;
	}

	public int getInstalledAppLimit() {
		return installedAppLimit;
	}

	public void setInstalledAppLimit(int installedAppLimit) {
		this.installedAppLimit = installedAppLimit;
	}

	public void setArpLimit(int arpLimit) {
		this.arpLimit = arpLimit;
	}

	public boolean isAutoRealtime() {
		return autoRealtime;
	}

	public boolean isWifiOnly() {
		return wifiOnly;
	}

	public boolean isCatchEnabled() {
		return catchEnabled;
	}

	public void setCatchEnabled(boolean catchEnabled) {
		this.catchEnabled = catchEnabled;
	}

	public boolean isDebugMode() {
		return debugMode;
	}

	public String getMarsUrl() {
		return marsUrl;
	}

	public void setMarsUrl(String marsUrl) {
		this.marsUrl = marsUrl;
	}

	public String getMarsConfAddress() {
		return marsConfAddress;
	}

	public void setMarsConfAddress(String marsConfAddress) {
		this.marsConfAddress = marsConfAddress;
	}
}
