/*
 * Installs, loads and updates plugins kept under the app's files directory. init copies the
 * bundled plugin list and plugin files on first run, then at most once per 24 hours asks
 * PluginUpdate to check for new versions when a network is available. checkSinglePlugin picks, by
 * the plugin's flag, whether to post a notification, ask with a dialog or download at once; the
 * notification path, the dialog listeners and startDownload all report back through the caller's
 * Handler using the what codes documented on checkSinglePlugin. loadPlugin builds a Plugin from a
 * package's current directory and starts it in the MicroKernelFramework.
 */
package com.huawei.deviceCloud.microKernel.manager;

import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Message;

import com.huawei.deviceCloud.microKernel.core.Logger;
import com.huawei.deviceCloud.microKernel.core.MicroKernelFramework;
import com.huawei.deviceCloud.microKernel.core.Plugin;
import com.huawei.deviceCloud.microKernel.core.PluginEnvInfo;
import com.huawei.deviceCloud.microKernel.core.PluginException;
import com.huawei.deviceCloud.microKernel.manager.update.CheckVersionHandler;
import com.huawei.deviceCloud.microKernel.manager.update.PluginDownload;
import com.huawei.deviceCloud.microKernel.manager.update.PluginUpdate;
import com.huawei.deviceCloud.microKernel.manager.update.info.ComponentInfo;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class Manager {

    /**
     * Suffix appended after the package name to form the downloaded file name in startDownload.
     */
    public static final String initExtension = ".plugin";

    /**
     * Name of the plugin list, both as an asset and as the copy under pluginUpdate.pluginPath;
     * init copies it only when that copy is missing.
     */
    public static final String pluginList = "pluginList.json";

    /**
     * Created on the first getInstance call, under instanceLock.
     */
    private static Manager instance = null;

    private static Object instanceLock = new Object();

    private Context context;

    private MicroKernelFramework framework;

    private ConnectivityManager connectivityManager;

    /**
     * Absolute path of the app's files directory; ComponentInfo file paths are appended to it with
     * no separator, so they need a leading one to form a child path.
     */
    protected String filesDir;

    private PluginUpdate pluginUpdate = null;

    private PluginDownload pluginDownload = null;

    /**
     * Created by startDownload only when the plugin flag is not 0, and dismissed by
     * PluginDownloadCallback, which reaches it through this field.
     */
    ProgressDialog progressDialog;

    /**
     * Later calls return the first instance and ignore their arguments, so the context, savePath
     * and framework given first are the ones kept.
     */
    public static Manager getInstance(Context context, String savePath,
            MicroKernelFramework framework) {
        // 懒惰单例模式
        synchronized (instanceLock) {
            if (instance == null) {
                instance = new Manager(context, savePath, framework);
            }
            return instance;
        }
    }

    /**
     * @param tip
     *            提示文字的资源id
     * @param confirm
     *            确认按钮文字的资源id
     * @param cancel
     *            取消按钮文字的资源id
     * @param context
     *            Activity实例
     * @param callback
     *            结果返回句柄，Message的what可能的值：
     *            4/5：插件库未就绪，本地存在/不存在可用插件
     *            1/2：已通过通知栏提示，本地存在/不存在可用插件
     *            3/8：用户取消下载，本地存在/不存在可用插件
     *            0、6/7：由下载回调返回
     * @throws Exception
     */
    public void checkSinglePlugin(String packageName, int tip, int confirm,
            int cancel, Context context, Handler callback) throws Exception {

        // For an unknown package name nothing happens and no message is sent to the callback.
        ComponentInfo pluginInfo = pluginUpdate.getPluginInfo(packageName);
        if (pluginInfo != null) {

            // The per-plugin xml under pluginPath marks the library as ready;
            // PluginDownloadCallback deletes it when a download starts.
            String path = pluginUpdate.pluginPath + packageName + ".xml";
            File file = new File(path);
            // 如果xml文件不存在，证明插件库还未就绪
            if (!file.exists()) {
                // 检查本地是否存在可用插件
                Message msg = new Message();
                // 4 if the installed plugin file already exists under filesDir, 5 if not.
                if (FileUtil.checkFileExist(filesDir + pluginInfo.getFilePath())) {
                    msg.what = 4;
                } else {
                    msg.what = 5;
                }
                callback.sendMessage(msg);
            } else {
                // 0：通知栏提示 1：弹框确认后下载 2：直接下载
                switch (pluginInfo.getFlag()) {
                // Flag 0: post a notification that opens ConfirmDialog; the download action runs
                // later, only if the user confirms there.
                case 0:
                    String title = "插件更新下载";
                    if (tip > 0) {
                        title = context.getString(tip);
                    }
                    // Static, so only the most recent flag 0 request is held; a second request
                    // before the user confirms replaces the first.
                    ConfirmDialog.dialogHolder = new DialogHolder(this,
                            callback, pluginInfo, file, context);
                    // 通知栏弹出提示框
                    NotificationManager nm = (NotificationManager) context
                            .getSystemService(Context.NOTIFICATION_SERVICE);
                    Intent it = new Intent(context, ConfirmDialog.class);
                    // ConfirmDialog receives the three resource ids through the "ids" extra in the
                    // order tip, confirm, cancel.
                    int[] ids = { tip, confirm, cancel };
                    it.putExtra("ids", ids);
                    PendingIntent pi = PendingIntent.getActivity(context, 0,
                            it, 0);
                    Notification n = new Notification();
                    // 设置显示在手机最上边的状态栏的图标
                    n.icon = android.R.drawable.sym_def_app_icon;
                    n.defaults = Notification.DEFAULT_SOUND;
                    n.flags |= Notification.FLAG_AUTO_CANCEL;
                    n.setLatestEventInfo(context, title, "", pi);
                    // The notification id is always 0, so each new notification from this method
                    // replaces the earlier one.
                    nm.notify(0, n);

                    // The caller gets 1 or 2 at once, before the user has acted on the
                    // notification.
                    Message msg = new Message();
                    if (FileUtil.checkFileExist(filesDir
                            + pluginInfo.getFilePath())) {
                        msg.what = 1;
                    } else {
                        msg.what = 2;
                    }

                    callback.sendMessage(msg);
                    break;
                // Flag 1: ask first; the positive listener starts the download, the negative one
                // reports 3 or 8.
                case 1:
                    // 弹出提示框，确认后下载
                    AlertDialog.Builder builder = new AlertDialog.Builder(
                            context);
                    if (tip > 0) {
                        builder.setTitle(tip);
                    } else {
                        builder.setTitle("插件更新下载");
                    }

                    DialogInterface.OnClickListener dpl1 = new UpdateDialogPositiveListener(
                            this, context, pluginInfo, file, callback);
                    // Resource ids above 0 are used as given; otherwise the built-in Chinese texts
                    // apply, the same rule as for the title.
                    if (confirm > 0) {
                        builder.setPositiveButton(confirm, dpl1);
                    } else {
                        builder.setPositiveButton("确定", dpl1);
                    }
                    DialogInterface.OnClickListener dpl2 = new UpdateDialogNegativeListener(
                            this, pluginInfo, callback);
                    if (cancel > 0) {
                        builder.setNegativeButton(cancel, dpl2);
                    } else {
                        builder.setNegativeButton("取消", dpl2);
                    }
                    builder.show();
                    break;
                // Flag 2 downloads at once; any other flag does nothing and sends no message.
                case 2:
                    // 直接下载
                    startDownload(context, pluginInfo, file, callback);
                    break;
                default:
                    break;
                }

            }
        }

    }

    /**
     * 下载插件，flag不为0时显示进度框
     */
    final void startDownload(Context context, ComponentInfo pluginInfo,
            File file, Handler callback) {
        // No progress dialog for flag 0; PluginDownloadCallback tests the same flag before
        // dismissing, so the two tests must stay in step or it will touch a dialog that was never
        // created.
        if (pluginInfo.getFlag() != 0) {
            progressDialog = new ProgressDialog(context);
            progressDialog.setTitle("正在下载...");
            progressDialog.setMessage("下载中，请稍后");
            progressDialog.setIndeterminate(false);
            // Not cancelable, so the dialog closes only when the download callback dismisses it.
            progressDialog.setCancelable(false);
            progressDialog
                    .setOnCancelListener(new DownloadCancelListener(this));
            progressDialog.show();
        }
        // Source is the download URL plus package name plus ".plugin", e.g. package demo.pkg gives
        // the base URL followed by "demo.pkg.plugin"; the target is filesDir plus the info's file
        // path.
        pluginDownload
                .downloadPlugin(
                        pluginInfo.getDownloadURL() + pluginInfo.getPackageName()
                                + initExtension,
                        filesDir + pluginInfo.getFilePath(),
                        new PluginDownloadCallback(this, pluginInfo, callback,
                                file));
    }

    /**
     * PluginUpdate and PluginDownload are obtained through their getInstance methods with the same
     * context that supplies filesDir and the connectivity service.
     */
    public Manager(Context context, String savePath,
            MicroKernelFramework framework) {
        Logger.log("enter Manager");
        this.context = context;
        this.framework = framework;
        filesDir = context.getFilesDir().getAbsolutePath();
        pluginUpdate = PluginUpdate.getInstance(this.context);
        pluginDownload = PluginDownload.getInstance(this.context);
        connectivityManager = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
    }

    /**
     * First-run setup followed by a rate-limited update check; the copy step runs only when
     * pluginList.json is missing under pluginPath, so an existing list is never overwritten here.
     */
    public void init() {
        try {
            File file = new File(pluginUpdate.pluginPath + pluginList);
            if (!file.exists()) {
                // 将插件列表拷贝到本地，并建立插件目录结构
                File path = new File(pluginUpdate.pluginPath);
                if (!path.exists()) {
                    // mkdir creates only the last directory level, so the parent of pluginPath
                    // must already exist.
                    path.mkdir();
                }

                FileUtil.copyFile(context.getAssets().open(pluginList),
                        pluginUpdate.pluginPath + pluginList);

                // Read from the copy just written.
                List<ComponentInfo> list = pluginUpdate.getPluginList();
                if (list != null) {
                    for (ComponentInfo info : list) {
                        // 将插件按照packageName_microkernel/current/的目录结构拷贝
                        String pluginParentPath = File.separator
                                + info.packageName + "_microkernel";
                        // For package demo.pkg this gives filesDir +
                        // "/demo.pkg_microkernel/current/"; loadPlugin builds the same path, so
                        // both must change together.
                        pluginParentPath = filesDir + pluginParentPath;
                        String currentPath = pluginParentPath + "/current/";
                        File currentfile = new File(currentPath);
                        // Plugins whose current directory already exists are skipped, keeping the
                        // files already there.
                        if (!currentfile.exists()) {
                            File pluginParent = new File(pluginParentPath);
                            if (!pluginParent.exists()) {
                                if (pluginParent.mkdir()) {
                                    Logger.log("pluginParent mkdir success!");
                                }
                            }
                            if (currentfile.mkdir()) {
                                Logger.log("currentFile mkdir success!");
                            }
                            // 复制assets
                            FileUtil.copyPlugin(1, currentPath,
                                    info.packageName, context);
                        }
                    }
                }

            }
        } catch (IOException e) {
            // An IOException, such as a missing asset, stops the copy loop but not the update
            // check below.
            e.printStackTrace();
        }

        // 每天最多检查一次
        SharedPreferences sharedPre = context.getSharedPreferences(
                "checkSdkTime", Context.MODE_PRIVATE);
        // 0 when no time has been stored, so the first run always checks.
        long checkSdkTime = sharedPre.getLong("checkSdkTime", 0);

        // 现在的时间
        long time2 = new Date().getTime();
        // 86,400,000 ms; a check stored at time T is repeated only once the current time exceeds T
        // + 86,400,000.
        long day = 24 * 60 * 60 * 1000;
        Logger.log("time2 - time1 ==== " + (time2 - checkSdkTime));
        Logger.log("time day ==== " + day);
        if ((time2 - checkSdkTime) > day) {
            Logger.log("check update every 24 hours!!!");
            // 获取手机联网的信息
            NetworkInfo networkInfo = connectivityManager
                    .getActiveNetworkInfo();
            // No active network counts as disconnected, and then no time is stored, so the next
            // init tries again.
            boolean isConnected = networkInfo != null ? networkInfo
                    .isAvailable() : false;
            // 检测网络是否连接
            if (isConnected) {
                List<ComponentInfo> list = PluginUpdate.getInstance(context)
                        .getPluginList();
                CheckVersionHandler callback = new CheckVersionHandler();
                // The time is stored as soon as checkNewVersion returns, whatever the outcome of
                // the check, so the next check waits another full day.
                pluginUpdate.checkNewVersion(null, list, callback);

                // 记录当前时间
                SharedPreferences.Editor editor = sharedPre.edit();
                editor.putLong("checkSdkTime", time2);
                editor.commit();
            }
        }

    }

    /**
     * 加载插件
     */
    public void loadPlugin(String packageName) {
        System.out.println("1");
        // Unknown package names are ignored.
        ComponentInfo pluginInfo = pluginUpdate.getPluginInfo(packageName);
        if (pluginInfo != null) {
            System.out.println("2");
            // A new listener is registered on each call; it calls rollBack on framework events of
            // type 2.
            framework.getPluginContext().addFrameworkListener(
                    new PluginRollbackListener(this));
            List<Plugin> pluginList = new ArrayList<Plugin>();
            Plugin plugin = null;
            String jksFilePath = FileUtil
                    .changeExtensionName(filesDir + pluginInfo.filePath);
            Logger.log(jksFilePath);

            String pluginParentPath = File.separator + pluginInfo.packageName
                    + "_microkernel";
            pluginParentPath = filesDir + pluginParentPath;
            String currentPath = pluginParentPath + "/current/";

            // The environment pairs the path that changeExtensionName derives from the plugin file
            // with the current directory that init fills.
            PluginEnvInfo pluginEnvInfo = new PluginEnvInfo(jksFilePath,
                    currentPath);
            try {
                plugin = new Plugin(framework, pluginEnvInfo);
                pluginList.add(plugin);
            } catch (PluginException e) {
                rollBack();
                e.printStackTrace();
            }
            framework.getPluginContext().installPlugin(plugin);

            // start runs only if construction succeeded; failures in either step call rollBack and
            // are printed, not thrown.
            if (plugin != null) {
                try {
                    plugin.start();
                } catch (Exception e) {
                    rollBack();
                    e.printStackTrace();
                }

            }

        }
    }

    /**
     * 加载失败回滚
     */
    public void rollBack() {

    }
}
