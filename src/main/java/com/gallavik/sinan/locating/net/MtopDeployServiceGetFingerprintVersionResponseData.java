/*
 * Reply fields as received: mall id, version, path and a success flag, which the listener copies
 * into GetFingerprintVersionResult.
 */
package com.gallavik.sinan.locating.net;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class MtopDeployServiceGetFingerprintVersionResponseData implements
		IMTOPDataObject {

	public String mallId;
	public int version;
	public String path;
	public boolean success;
	
	public static class DataModel {
		public String firstText;
		public String secondText;
		public int intValue;
	}
	
}
