package com.evtemex.business.datatype;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.support.v4.content.FileProvider;

import com.evtemex.html5.utils.FileDownloadRequest;

import java.io.File;

/**
 * Downloads a new app version in the background and opens the installer when it is complete.
 */
public class UpdateTaojie {

    private static final String APK_MIME_TYPE = "application/vnd.android.package-archive";

    /**
     * The package is saved as update_&lt;version&gt;.apk in the app's external files folder (its
     * files folder when there is none). It is fetched on any network, as the user asked for it;
     * a forced update is fetched the same way.
     */
    public void download(Context context, final String url, String version, boolean isForce) {
        final Context appContext = context.getApplicationContext();
        File dir = appContext.getExternalFilesDir(null);
        if (dir == null) {
            dir = appContext.getFilesDir();
        }
        final File apk = new File(dir, "update_" + version + ".apk");
        new Thread(new Runnable() {
            @Override
            public void run() {
                File file = new FileDownloadRequest(apk.getAbsolutePath(), url).startDownloadFile(true);
                if (file != null) {
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    Uri uri = Uri.fromFile(file);
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        // A file link may not leave the app from N on; the installer reads a granted content link.
                        uri = FileProvider.getUriForFile(appContext, appContext.getPackageName() + ".fileprovider", file);
                        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    }
                    intent.setDataAndType(uri, APK_MIME_TYPE);
                    appContext.startActivity(intent);
                }
            }
        }, "UpdateTaojie").start();
    }
}
