/*
 * Reacts to a plugin download started by startDownload: it closes the progress dialog and reports
 * to the caller's Handler. onStart sends 0, removes the plugin's xml marker and deletes the .dex
 * files in the plugin's directory; onFinish sends 6 or 7 depending on whether the plugin file
 * exists.
 */
package com.huawei.deviceCloud.microKernel.manager;

import android.os.Handler;
import android.os.Message;

import com.huawei.deviceCloud.microKernel.core.Logger;
import com.huawei.deviceCloud.microKernel.manager.update.info.ComponentInfo;
import com.huawei.deviceCloud.microKernel.manager.update.info.UpdateStateListener;

import java.io.File;

final class PluginDownloadCallback extends UpdateStateListener {
    final Manager manager;
    final private ComponentInfo info;
    final private Handler handler;
    final private File file;

    PluginDownloadCallback(Manager manager, ComponentInfo info,
            Handler handler, File file) {
        this.manager = manager;
        this.info = info;
        this.handler = handler;
        this.file = file;
    }

    @Override
    public final void onStart() {
        // 关闭进度条
        if (info.getFlag() != 0) {
            // Same flag test as startDownload, which creates progressDialog only when the flag is
            // not 0.
            manager.progressDialog.dismiss();
        }
        
        Message msg = new Message();
        msg.what = 0;

        // 0 is sent before any cleanup; deleting the xml next makes checkSinglePlugin report 4 or
        // 5 for this package while that file is absent.
        handler.sendMessage(msg);
        // 删除插件的xml文件
        if (file.delete()) {
            Logger.log("file delete success!");
        }
        // 删除插件目录下的dex文件
        File currentfile = new File(manager.filesDir
                + info.getFilePath().substring(0,
                        info.getFilePath().lastIndexOf("/")));
        // The directory is everything before the last "/" of the file path, e.g.
        // "/p/current/p.jar" gives filesDir + "/p/current"; listFiles gives null when it is
        // missing or unreadable, which skips the loop.
        File[] list = currentfile.listFiles();
        if (list != null && list.length > 0) {
            for (File pluginFile : list) {
                String fileName = pluginFile.getName();
                // A name with no dot yields the whole name as its extension; the comparison
                // ignores case, so ".DEX" also matches.
                String extensionName = fileName.substring(fileName
                        .lastIndexOf(".") + 1);
                if ("dex".equalsIgnoreCase(extensionName)) {
                    if (pluginFile.delete()) {
                        Logger.log("dex file delete success!");
                    }
                }
            }
        }
    }

    @Override
    public final void onFinish() {
        // 关闭进度条
        if (info.getFlag() != 0) {
            manager.progressDialog.dismiss();
        }
        
        Message msg = new Message();
        // 检查本地是否存在可用插件
        if (FileUtil.checkFileExist(manager.filesDir + info.getFilePath())) {
            // 6 if the plugin file exists after the download, 7 otherwise.
            msg.what = 6;
        } else {
            msg.what = 7;
        }
        handler.sendMessage(msg);
    }

}
