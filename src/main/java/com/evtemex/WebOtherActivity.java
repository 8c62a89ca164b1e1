/*
 * Opens a Cordova web page at the address given in the launching intent's "imageurls" extra, after
 * giving the page a white background and a loading dialog text.
 */
package com.evtemex;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;

import org.apache.cordova.DroidGap;

public class WebOtherActivity extends DroidGap {

	String imageUrl;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Intent intent = getIntent();
		
		Bundle bundle = intent.getExtras();
        
        // Both properties are set before loadUrl, which is the last step of onCreate.
        super.setIntegerProperty("backgroundColor", Color.WHITE);
        super.setStringProperty("loadingDialog","提示,正在加载...");
        
        imageUrl = bundle.getString("imageurls");
        
        System.out.println(imageUrl);
        super.loadUrl(imageUrl);
    }
}
