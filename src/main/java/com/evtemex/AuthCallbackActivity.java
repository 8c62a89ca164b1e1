/*
 * Receives a callback URI, copies its resultCode and authCode query parameters into a result
 * intent with code 1236, and finishes immediately.
 */
package com.evtemex;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

public class AuthCallbackActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.auth_callback);

        TextView view = (TextView) findViewById(R.id.callback_text);
        
        // getData() is used unchecked, so the activity must be started with a data URI; a missing
        // parameter yields a null extra.
        String resultCode = getIntent().getData().getQueryParameter("resultCode");
        String authCode = getIntent().getData().getQueryParameter("authCode");
        
        Intent it = new Intent();
        it.putExtra("authCode", authCode);
        it.putExtra("resultCode", resultCode);
        setResult(1236, it);
        
        finish();
        
    }


}
