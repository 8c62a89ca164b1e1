package com.evtemex.business.datatype;

import android.content.Context;

import com.evtemex.home.util.UpdateApkUtils;
import com.evtemex.html5.utils.FileDownloadRequest;

import java.io.File;

/**
 * Downloads a new app version in the background and opens the installer when it is complete.
 */
public class UpdateTaojie {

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
                    UpdateApkUtils.getInstance().openFile(file, appContext);
                }
            }
        }, "UpdateTaojie").start();
    }
}
