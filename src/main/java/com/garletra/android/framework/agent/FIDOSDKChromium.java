/*
 * Exposes FIDOSDK.process to page JavaScript through the Chromium content JavascriptInterface
 * annotation; a null evaluator is ignored, so any earlier one stays in place.
 */
package com.garletra.android.framework.agent;

import android.content.Context;

import org.chromium.content.browser.JavascriptInterface;

public class FIDOSDKChromium {
	private FIDOSDK fidosdk;
	public FIDOSDKChromium(Context context, RequestParams rp)
	{
		fidosdk = new FIDOSDK(context, rp);
	}
	
    public void setJSEvaulator(IJSEvaluator jSEvaluator)
    {
    		if (jSEvaluator!=null)
    			fidosdk.setJSEvaluator(jSEvaluator);
    }
    
    @JavascriptInterface
    public void process(String tag,
					 	String asmJson,
					 	String callbackFunction)
  	{
    	fidosdk.process(tag, asmJson, callbackFunction);
  	}
}
