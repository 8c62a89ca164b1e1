package com.umeng.socialize.media;

import android.app.Activity;
import android.os.Bundle;

/**
 * Stand-in for Umeng Share's WBShareCallBackActivity (not served by any registry): the page the
 * Weibo app returns to after a share; there is no Weibo app here, so it closes at once.
 */
public class WBShareCallBackActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        finish();
    }
}
