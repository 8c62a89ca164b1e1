/*
 * Exposes FIDOSDK.process to WebView JavaScript through the android.webkit JavascriptInterface
 * annotation; a null evaluator is ignored, so any earlier one stays set.
 */
package com.garletra.android.framework.agent;

import android.content.Context;
import android.webkit.JavascriptInterface;

public class FIDOSDKWebKit {
	private FIDOSDK fidosdk;
	public FIDOSDKWebKit(Context context, RequestParams rp)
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
