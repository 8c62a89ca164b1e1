/*
 * Confirms before handing the URL from the `HTTP_URL` extra to an outside app through a VIEW
 * intent, then closes itself. The URL is read in `onCreate` before the dialog is built, because
 * the dialog's click handler reads the `Url` field. `onPause` and `onStop` both finish the page,
 * so it never stays behind once another app takes the foreground.
 */
package com.evtemex.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.evtemex.R;
import com.evtemex.ui.view.NoticeDialog;

public class BrowserActivity extends ScrollActivity {
    private NoticeDialog openBlackListDialog;
    public static final String HTTP_URL = "http_url";
    private String Url;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_browser);
        getBundleData();
        openBlackList();
    }

    private void openBlackList() {
        // Cancels an earlier dialog, if one exists, before a new one replaces it.
        if (openBlackListDialog != null) {
            openBlackListDialog.cancel();
        }
        openBlackListDialog = new NoticeDialog(BrowserActivity.this, new NoticeDialog.NoticeDialogListener() {
            @Override
            public void onClick(View view, int clickType) {
                switch (clickType) {
                    // With a null or empty URL, nothing is launched and the page stays open.
                    // Failures from `startActivity`, such as no app able to view the URI, are
                    // printed and swallowed.
                    case 0:
                        try {
                            if (!TextUtils.isEmpty(Url)){
                                Intent intent = new Intent();
                                intent.setAction("android.intent.action.VIEW");
                                Uri content_url = Uri.parse(Url);
                                intent.setData(content_url);
                                startActivity(intent);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        break;
                    case 1:
                        finish();
                        break;
                }
            }
        });
        openBlackListDialog.setNoticeText("您的网址将以外部浏览器打开,是否继续?");
        openBlackListDialog.addNoticeButton("确认");
        openBlackListDialog.addNoticeButton("取消");
        openBlackListDialog.show();
    }


    @Override
    protected void onPause() {
        // Finishing here closes the page as soon as the browser opens or the user leaves the app.
        super.onPause();
        finish();
    }

    @Override
    protected void onStop() {
        super.onStop();
        finish();
    }

    private void getBundleData() {
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            this.Url = extras.getString(HTTP_URL);
        }
    }
}
