/*
 * Parsed fingerprint-version reply: mall id, version number and the reply's path stored as url.
 */
package com.gallavik.sinan.locating.net;

import com.evtemex.net.result.BaseResult;

public class GetFingerprintVersionResult extends BaseResult {
	public String mallId;
	public int version;
	public String url;
	public boolean success;
}
