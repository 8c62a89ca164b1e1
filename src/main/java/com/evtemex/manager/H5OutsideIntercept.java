/*
 * Guards in-app web navigation: a URL that H5UrlHelper does not allow brings up a dialog asking
 * whether to open it outside the app. On confirm the URL goes to an external ACTION_VIEW handler
 * and the hosting activity finishes; cancel also finishes the activity.
 */
package com.evtemex.manager;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;

import com.evtemex.R;
import com.evtemex.ui.view.NoticeDialog;

public class H5OutsideIntercept {
    private NoticeDialog dialog;
    private Activity activity;

    public H5OutsideIntercept(Activity activity) {
        this.activity = activity;
    }

    public boolean interceptUrl(String url) {
        // Returns true whether or not the URL is allowed; a disallowed URL only adds the dialog.
        boolean flag = true;
        if (!H5UrlHelper.isAllowedUrl(url)) {
            showOpenOutsideDialog(url);
        }
        return flag;
    }

    //打开外站弹框
    private void showOpenOutsideDialog(final String url) {
        // A dialog left from an earlier URL is cancelled and replaced, so its buttons cannot act
        // on the old URL.
        if (dialog != null) {
            dialog.cancel();
            dialog = null;
        }
        if (dialog == null) {
            dialog = new NoticeDialog(activity, new NoticeDialog.NoticeDialogListener() {
                @Override
                public void onClick(View v, int index) {
                    switch (index) {
                        case 0://确认
                            try {
                                // With an empty URL, confirming does nothing and the activity
                                // stays open.
                                if (!TextUtils.isEmpty(url)) {
                                    Intent intent = new Intent();
                                    intent.setAction(Intent.ACTION_VIEW);
                                    Uri uri = Uri.parse(url);
                                    intent.setData(uri);
                                    activity.startActivity(intent);
                                    activity.finish();
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            break;
                        case 1://取消
                            activity.finish();
                            break;
                        default:
                            break;
                    }
                }
            });
            dialog.setNoticeText(activity.getString(R.string.open_outside_text, url));
            dialog.addNoticeButton("确认");
            dialog.addNoticeButton("取消");
        }
        // Does not show the dialog while the activity is finishing.
        if (!activity.isFinishing() && !dialog.isShowing()) {
            dialog.show();
        }
    }

}
