/*
 * Holds per-request settings as plain fields with getters and setters: request type and code,
 * cache on/off with save time and validity scope, gzip for POST data, cookie storage mode, forced
 * refresh, and the isShowLoadding and isShowErrorDialog flags. No method does more than read or
 * write one field, so how each value is used is decided by the code that reads it.
 */
package com.evtemex.tools.net.facade;

/**
 * Not declared abstract despite its name, so it can be created directly as well as extended.
 */
public class AbstractRequestConfig {
	/**
	 * 接口类型
	 */
	private String requestType;
	/**
	 * 请求类型
	 */
	public int reqCode;
	/**
	 * 是否需要使用缓存 true 缓存 false 不缓存
	 */
	private boolean mNeedCache;
	/**
	 * 本地缓存时间
	 */
	private int mSavetime;
	
	/**
	 * 缓存数据有效期
	 */
	private int mAvailablescope = 600;
	/**
	 * POST数据是否压缩
	 */
	private boolean usegzip;

	/**
	 * 是否使用cookie储存方式,默认内存
	 */
	private boolean cookieCacheEnabled;
	/**
	 * cookie是否持久化储存
	 */
	private boolean cookieCachepersistent;
	
	public String getRequestType() {
		return requestType;
	}

	public void setRequestType(String requestType) {
		this.requestType = requestType;
	}
	
	/**
	 * reqCode is also public, so code can write it directly and skip setReqCode; both routes set
	 * the same field.
	 */
	public int getReqCode() {
		return reqCode;
	}

	public void setReqCode(int reqCode) {
		this.reqCode = reqCode;
	}
	
	public boolean isNeedCache() {
        return mNeedCache;
    }

    public void setNeedCache(boolean mNeedCache) {
        this.mNeedCache = mNeedCache;
    }
    public int getSavetime() {
        return mSavetime;
    }

    public void setSavetime(int mSavetime) {
        this.mSavetime = mSavetime;
    }
	
	/**
	 * Defaults to 600 until setAvailablescope is called; there is no range check, so zero or
	 * negative values are stored as given.
	 */
	public int getAvailablescope() {
		return mAvailablescope;
	}

	public void setAvailablescope(int mAvailablescope) {
		this.mAvailablescope = mAvailablescope;
	}
	
	public boolean isUsegzip() {
		return usegzip;
	}

	public void setUsegzip(boolean usegzip) {
		this.usegzip = usegzip;
	}

	
	public boolean isCookieCacheEnabled() {
		return cookieCacheEnabled;
	}

	public void setCookieCacheEnabled(boolean cookieCacheEnabled) {
		this.cookieCacheEnabled = cookieCacheEnabled;
	}

	public boolean isCookieCachepersistent() {
		return cookieCachepersistent;
	}

	public void setCookieCachepersistent(boolean cookieCachepersistent) {
		this.cookieCachepersistent = cookieCachepersistent;
	}



	/**
	 * 是否强制取远端数据
	 */
	private boolean isRefresh = false;
	private boolean isShowLoadding = false;
	/**
	 * A fresh config has isShowLoadding false and isShowErrorDialog true, so the error dialog flag
	 * stays on unless it is turned off.
	 */
	private boolean isShowErrorDialog=true;
	public boolean isRefresh() {
		return isRefresh;
	}

	public void setRefresh(boolean isRefresh) {
		this.isRefresh = isRefresh;
	}
	public boolean isShowLoadding() {
		return isShowLoadding;
	}

	public void setShowLoadding(boolean isShowLoadding) {
		this.isShowLoadding = isShowLoadding;
	}

	public boolean isShowErrorDialog() {
		return isShowErrorDialog;
	}

	public void setShowErrorDialog(boolean isShowErrorDialog) {
		this.isShowErrorDialog = isShowErrorDialog;
	}

	

}
