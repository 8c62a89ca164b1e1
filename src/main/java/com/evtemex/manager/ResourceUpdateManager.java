/*
 * Syncs the local h5Cache files with the resource model from LocalCache.checkUpdate. checkUpdate
 * queues an ExcuteTask on a single-thread executor. The task diffs the remote and local file lists
 * as Resource sets, queues a FileDeleteTask for each stale file and starts a download for each new
 * or changed file. A content check follows every completed download. The first run that sees a
 * non-empty file list also starts the render engine asynchronously.
 */
package com.evtemex.manager;

import android.text.TextUtils;

import com.taobao.downloader.api.DLFactory;
import com.taobao.downloader.api.Request;
import com.taobao.downloader.inner.ILoaderListener;
import com.taobao.ju.track.util.LogUtil;
import com.evtemex.application.CommonApplication;
import com.evtemex.download.DownloadManager;
import com.evtemex.model.Resource;
import com.evtemex.model.ResourceUpdateModel;
import com.evtemex.tlog.H5TLog;

import java.io.File;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.FutureTask;

public class ResourceUpdateManager {
    /**
     * Codes passed to logResult, which only logs them; -1 marks a run that scheduled work.
     */
    private static final int ERROR_EXECUTE = 1005;
    private static final int ERROR_NO_CHANGE = 1004;
    private static final int ERROR_NO_FILES = 1003;
    private static final int ERROR_NO_MODEL = 1002;
    private static final int ERROR_NO_PATH = 1001;
    private static final String TAG = "ResourceUpdateManager";
    private static ResourceUpdateManager instance = null;
    private LocalCache localCache = ResourceUpdateModelCacheImpl.getInstance();
    /**
     * One worker thread, so ExcuteTask and the delete tasks it queues run one at a time, in the
     * order submitted.
     */
    private ExecutorService mExecutorService = Executors.newSingleThreadExecutor();
    /**
     * Set after the first engine init and never reset, so the engine is started at most once per
     * manager.
     */
    private boolean renderInitialized = false;

    class ExcuteTask implements Runnable {
        private ExcuteTask() {
        }

        @Override
        public void run() {
            // A null model or one without a hash stops the run before any file is touched.
            ResourceUpdateModel localModel = ResourceUpdateManager.this.localCache.checkUpdate();
            if (localModel == null || TextUtils.isEmpty(localModel.hash)) {
                ResourceUpdateManager.this.logResult(ResourceUpdateManager.ERROR_NO_FILES);
                return;
            }
            if (localModel.files != null) {
                if (localModel.files.size() != 0) {
                    H5TLog.log("ResourceUpdateManager.ExcuteTask ResourceUpdateModel:" + localModel);
                    List<String> residentFiles = ResourceUpdateManager.this.localCache.getLocalFileList();
                    List<String> remoteFiles = localModel.files;
                    // Both sets are built under the same cache directory name, so local and remote
                    // entries for one file can compare equal.
                    Set<Resource> localSet = Resource.getResourceSet(residentFiles, ResourceUpdateManager.this.localCache.getCacheDirName());
                    Set<Resource> remoteSet = Resource.getResourceSet(remoteFiles, ResourceUpdateManager.this.localCache.getCacheDirName());
                    Set<Resource> sameSet = new HashSet<>();
                    sameSet.addAll(localSet);
                    // retainAll keeps the local instances, so in the loop below sameItem.md5 is
                    // the local hash and remoteItem.md5 the remote one.
                    sameSet.retainAll(remoteSet);
                    List<Resource> remoteDownLoadList = new ArrayList<>();
                    List<Resource> localRemoveList = new ArrayList<>();
                    // files present on both sides but with a changed md5 are re-downloaded
                    for (Resource sameItem : sameSet) {
                        for (Resource remoteItem : remoteSet) {
                            if (sameItem.equals(remoteItem) && !sameItem.md5.equals(remoteItem.md5)) {
                                remoteDownLoadList.add(remoteItem);
                                localRemoveList.add(sameItem);
                                break;
                            }
                        }
                    }
                    // For example, local {a md5 1, b} and remote {a md5 2, c} give same {a}; a is
                    // both downloaded and removed, then c joins the downloads and b joins the
                    // removals.
                    remoteSet.removeAll(sameSet);
                    remoteDownLoadList.addAll(remoteSet);
                    localSet.removeAll(sameSet);
                    localRemoveList.addAll(localSet);
                    LogUtil.d(ResourceUpdateManager.TAG, "localRemoveList: " + localRemoveList);
                    LogUtil.d(ResourceUpdateManager.TAG, "remoteDownLoadList: " + remoteDownLoadList);
                    H5TLog.log("ResourceUpdateManager.ExcuteTask localRemoveList:" + localRemoveList);
                    H5TLog.log("ResourceUpdateManager.ExcuteTask remoteDownLoadList:" + remoteDownLoadList);
                    // The engine starts before the no-change check, so it runs even when no file
                    // changed.
                    if (!ResourceUpdateManager.this.renderInitialized) {
                        RenderHtml.getInstance().initEngine(CommonApplication.application, false);
                        ResourceUpdateManager.this.renderInitialized = true;
                    }
                    if (remoteDownLoadList.size() == 0 && localRemoveList.size() == 0) {
                        ResourceUpdateManager.this.logResult(ResourceUpdateManager.ERROR_NO_CHANGE);
                        return;
                    }
                    for (Resource item : localRemoveList) {
                        // A shut-down or terminated executor skips queueing the delete instead of
                        // throwing.
                        if (!(ResourceUpdateManager.this.mExecutorService == null || ResourceUpdateManager.this.mExecutorService.isShutdown() || ResourceUpdateManager.this.mExecutorService.isTerminated())) {
                            ResourceUpdateManager.this.mExecutorService.execute(new FutureTask<>(new FileDeleteTask(item)));
                        }
                    }
                    for (Resource item2 : remoteDownLoadList) {
                        if (item2 != null) {
                            ResourceUpdateManager.this.downloadResource(item2);
                        }
                    }
                    ResourceUpdateManager.this.logResult(-1);
                    return;
                }
            }
            // Reached when the model's file list is null or empty.
            ResourceUpdateManager.this.logResult(ResourceUpdateManager.ERROR_NO_CHANGE);
        }
    }

    public static ResourceUpdateManager getInstance() {
        if (instance == null) {
            instance = new ResourceUpdateManager();
        }
        return instance;
    }

    private ResourceUpdateManager() {
    }

    /**
     * Recreates the executor if it was shut down, then queues the sync task.
     */
    public void checkUpdate() {
        if (this.mExecutorService == null || this.mExecutorService.isShutdown() || this.mExecutorService.isTerminated()) {
            this.mExecutorService = Executors.newSingleThreadExecutor();
        }
        this.mExecutorService.execute(new ExcuteTask());
    }

    private void logResult(int result) {
        LogUtil.d(TAG, "ResourceUpdate excute result : " + result);
    }

    /**
     * Does nothing when the downloader has no request queue. The name and parent directory come
     * from resource.filePath, so the file lands where the local cache expects it.
     */
    private void downloadResource(final Resource resource) {
        if (DLFactory.getInstance().getRequestQueue() != null) {
            File file = new File(resource.filePath);
            DownloadManager.addRequest(new Request.Build().setUrl(resource.url).setName(file.getName()).setCachePath(file.getParent()).setListener(new ILoaderListener() {
                @Override
                public void onStart() {
                }

                @Override
                public void onProgress(long totalsize, long size) {
                }

                @Override
                public void onCompleted(boolean success, long fileSize) {
                    H5TLog.log("ResourceUpdateManager.DownloadListener1, 下载最新的文件" + resource.url + "成功，并写入缓存");
                    // The content check is queued on every completion, whatever the success flag
                    // says.
                    CheckFileContentVaild.checkFileAsync(ResourceUpdateManager.this.mExecutorService, resource.filePath);
                }

                @Override
                public void onPaused(boolean paused) {
                }

                @Override
                public void onCanceled() {
                }

                @Override
                public void onError(int errorCode, String errorMsg) {
                    H5TLog.log("ResourceUpdateManager.DownloadListener1, 下载最新的文件" + resource.url + "失败 : code " + errorCode + " msg" + errorMsg);
                }
            }).build());
        }
    }

    /**
     * Deletes one local file and removes it from the cache index by file name, but only when
     * File.delete returns true.
     */
    class FileDeleteTask implements Callable {
        private Resource resource;

        public FileDeleteTask(Resource resource) {
            this.resource = resource;
        }

        @Override
        public Object call() throws Exception {
            return deleteFile();
        }

        public Boolean deleteFile() throws Exception {
            File file = new File(this.resource.filePath);
            boolean result = file.delete();
            if (result) {
                ResourceUpdateManager.this.localCache.removeFile(file.getName());
                LogUtil.d(ResourceUpdateManager.TAG, "deleteSuccess :" + this.resource);
            } else {
                LogUtil.d(ResourceUpdateManager.TAG, "deleteFail :" + this.resource);
            }
            return Boolean.valueOf(result);
        }
    }
}
