package com.autonavi.indoor2d.sdk.util;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class MD5{
    static MessageDigest mMd5Dig=null;
    public static String getMD5(String source){
    	if(mMd5Dig == null){
    		try {
				mMd5Dig=MessageDigest.getInstance("MD5");
			} catch (NoSuchAlgorithmException e) {
				return "";
			}
    	}
	    // digest() resets the shared instance, so each call starts fresh. The text is encoded with
	    // the platform default charset.
	    mMd5Dig.update(source.getBytes());
	    byte tmp[] = mMd5Dig.digest();
	    return getString(tmp);
    }
    
    private static String getString(byte[] tmp){
    	StringBuffer sb = new StringBuffer();
	    for(int i=0;i<tmp.length;i++){
	    	sb.append(String.format("%02x", tmp[i]));
	    }
	    return sb.toString();
    }
}
