/*
 * Lets a web page pick several local images, turns each into an upload file (filtered copy, zoomed
 * copy or original), uploads them with FileUploadMgr and answers the WindVane callback with their
 * URLs in pick order. chooseAndUpload starts the picker, and picChangeListener fires when the
 * choice changes, calling processPics. processPics either decodes missing files on a worker thread
 * first or goes straight to uploadAll on the main handler. Upload callbacks fill resultUrls until
 * it holds one URL per distinct path, then reportSuccess answers. Failures go through
 * reportFailure's retry dialog, and the static uploadedUrls cache lets a path uploaded before skip
 * a new upload.
 */
package com.evtemex.manager;

import android.content.Intent;
import android.os.Environment;
import android.os.Handler;
import android.taobao.windvane.jsbridge.WVCallBackContext;
import android.taobao.windvane.jsbridge.WVResult;
import android.text.TextUtils;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.evtemex.activity.BaseActivity;
import com.evtemex.nav.NavUtil;
import com.evtemex.photo.ChoosePicHelper;
import com.evtemex.photo.activity.PhotoFilterActivity;
import com.evtemex.photo.model.ImageItem;
import com.evtemex.ui.view.NoticeDialog;
import com.evtemex.utils.IOUtil;
import com.evtemex.utils.LogUtil;
import com.evtemex.utils.UIUtils;
import com.evtemex.utils.ViewUtil;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

import mtopsdk.mtop.upload.FileUploadBaseListener;
import mtopsdk.mtop.upload.FileUploadMgr;
import mtopsdk.mtop.upload.domain.UploadFileInfo;

import org.json.JSONArray;
import org.json.JSONException;

public class H5PicUploadManager {
    private static final String TAG = "H5PicUploadManager";
    /**
     * Codes sent to the page as the "errorCode" string; reportFailure treats any code other than
     * choose or compress as an upload failure.
     */
    private static int CODE_BUSY = 0;
    private static int CODE_CHOOSE_FAILED = 1;
    private static int CODE_COMPRESS_FAILED = 2;
    private static int CODE_UPLOAD_FAILED = 3;

    // Cache of local file path -> uploaded URL, shared across instances
    private static ConcurrentHashMap<String, String> uploadedUrls = new ConcurrentHashMap<>();

    /**
     * Held weakly, and each use checks get() for null; with no activity, failures go straight to
     * callback.error instead of a dialog.
     */
    private WeakReference<BaseActivity> activityRef;

    /**
     * Callback for the current run, replaced by each chooseAndUpload and used by the success,
     * failure and cancel paths.
     */
    private WVCallBackContext callback;

    private ChoosePicHelper picHelper;
    private NoticeDialog retryDialog;

    /**
     * Taken by upload listener callbacks so that counting results and the single failure report
     * are serialized between upload threads.
     */
    private final Object uploadLock = new Object();
    /**
     * True from chooseAndUpload until resetState; a call made while it is true is answered with
     * CODE_BUSY and does not start a run.
     */
    private boolean busy = false;
    /**
     * Makes only the first upload error of a run open the failure dialog; later errors are only
     * logged.
     */
    private boolean failureReported = false;

    /**
     * The no-argument Handler binds to the Looper of the thread that builds the manager; dialog
     * work and uploadAll run there.
     */
    private Handler mainHandler = new Handler();

    /**
     * Path to URL for the current run only; success is declared when its size equals the number of
     * distinct paths in orderedPaths.
     */
    private ConcurrentHashMap<String, String> resultUrls = new ConcurrentHashMap<>();
    /**
     * Distinct upload paths in item order; reportSuccess reads URLs in this order, so the reply
     * matches the selection even if uploads finish in another order.
     */
    private LinkedHashSet<String> orderedPaths = new LinkedHashSet<>();

    private ChoosePicHelper.ChoosePicListener picChangeListener = new ChoosePicHelper.ChoosePicListener() {
        @Override
        public void doAfterPicChange() {
            // A null or empty selection counts as a choose failure.
            if ((picHelper.imageItems == null) || (picHelper.imageItems.size() <= 0)) {
                reportFailure(CODE_CHOOSE_FAILED);
            } else {
                LogUtil.logInfo(TAG, "chooced pic:" + picHelper.imageItems.size());
                if ((activityRef != null) && (activityRef.get() != null)) {
                    // This progress dialog is dismissed by resetState on either success or
                    // failure.
                    activityRef.get().showProgressDialog("");
                }
                processPics();
            }
        }
    };

    public H5PicUploadManager(BaseActivity scanActivity, String file) {
        this.activityRef = new WeakReference(scanActivity);
        // Multiple images, with no filter or crop step in the picker.
        this.picHelper = new ChoosePicHelper(scanActivity, this.picChangeListener).setFilterEnabled(false).setSingleChoice(false).setCropEnabled(false);
        // "both" selects pick mode 1 and any other value mode 3; file must not be null because
        // equalsIgnoreCase is called on it.
        if (file.equalsIgnoreCase("both")) {
            this.picHelper.setPickMode(1);
        } else {
            this.picHelper.setPickMode(3);
        }
    }

    /**
     * Clearing results, paths and selection before picking keeps the previous run's paths from
     * counting toward this run's completion.
     */
    public void chooseAndUpload(WVCallBackContext callback) {
        if (!this.busy) {
            LogUtil.logInfo(TAG, "start choose");
            this.busy = true;
            this.failureReported = false;
            this.callback = callback;
            this.resultUrls.clear();
            this.orderedPaths.clear();
            this.picHelper.clearSelection();
            this.picHelper.startPicking();
        } else {
            // Busy: replies with error code 0 and a toast, leaving the running upload as it is.
            WVResult result = new WVResult();
            result.addData("errorCode", "" + CODE_BUSY);
            result.addData("errorMsg", "正在上传");
            ViewUtil.showToast("正在上传，请稍后再试");
            if (callback != null) {
                callback.error(result);
            }
        }
    }

    /**
     * The hosting activity must forward its results here so the picker's choice reaches picHelper
     * and then picChangeListener.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        this.picHelper.onActivityResult(requestCode, resultCode, data);
    }

    private void processPics() {
        this.mainHandler.post(new Runnable() {
            @Override
            public void run() {
                // Decoding runs only when some item has neither a usable filtered path nor a zoom
                // path; otherwise the items go straight to upload.
                if (H5PicUploadManager.this.hasUndecodedPic()) {
                    decodeFilteredPics();
                } else {
                    uploadAll();
                }
            }
        });
    }

    private void decodeFilteredPics() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // For a non-zero filter index with no cached filtered file, writes one under
                    // "streets" on external storage, named by the md5 of the source path plus the
                    // index (index 2 gives "<md5>_2z.jpg"), and caches it in filteredBitmapsPath
                    // for later runs.
                    for (ImageItem item : picHelper.imageItems) {
                        String filteredPath = null;

                        if (item.lastFilterIndex != 0) {
                            filteredPath = item.filteredBitmapsPath.get(item.lastFilterIndex);
                            if (filteredPath == null) {
                                PhotoFilterActivity.decodeBitmap(item);
                                String fileName = IOUtil.md5Of(item.getImagePath()) + "_" + item.lastFilterIndex + "z.jpg";
                                String savePath = Environment.getExternalStorageDirectory() + "/streets/" + fileName;
                                if (PhotoFilterActivity.createFilterPicture(item.lastFilterIndex, item.getZoomPath(), savePath)) {
                                    filteredPath = savePath;
                                    item.filteredBitmapsPath.put(item.lastFilterIndex, savePath);
                                }
                            }
                        }

                        // Same check as hasUndecodedPic: an item with neither a filtered file nor
                        // a zoom path goes through decodeBitmap.
                        if ((filteredPath == null) && (item.getZoomPath() == null)) {
                            PhotoFilterActivity.decodeBitmap(item);
                        }
                    }
                } catch (Exception e) {
                    reportFailure(CODE_COMPRESS_FAILED);
                }

                // uploadAll runs back on the main handler once the loop is over.
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        uploadAll();
                    }
                });
            }
        }).start();
    }

    /**
     * Returns true at the first item whose filtered path (used only for a non-zero filter index)
     * and zoom path are both null; an empty list gives false.
     */
    private boolean hasUndecodedPic() {
        for (ImageItem item : picHelper.imageItems) {
            String filteredPath = null;

            if (item.lastFilterIndex != 0) {
                filteredPath = item.filteredBitmapsPath.get(item.lastFilterIndex);
            }

            String decodedPath = (filteredPath != null) ? filteredPath : item.getZoomPath();
            if (decodedPath == null) {
                return true;
            }
        }
        return false;
    }

    private void uploadAll() {
        // All distinct non-empty paths are collected first, so completion is counted against them.
        for (ImageItem item : picHelper.imageItems) {
            // Path choice per item: filtered file for a non-zero filter index, else zoom path,
            // else original path; empty paths are skipped and the set drops duplicates, so two
            // items sharing a path yield one URL.
            String path = null;
            if (item.lastFilterIndex != 0) {
                path = item.filteredBitmapsPath.get(item.lastFilterIndex);
            }
            if (path == null) {
                path = item.getZoomPath();
            }
            if (path == null) {
                path = item.getImagePath();
            }
            if (!TextUtils.isEmpty(path)) {
                orderedPaths.add(path);
            }
        }
        for (String filePath : orderedPaths) {
            // Cached paths are filled in at once; if all three of three paths are cached, the
            // third pass calls reportSuccess without any upload.
            if (uploadedUrls.get(filePath) != null) {
                resultUrls.put(filePath, uploadedUrls.get(filePath));
                if (resultUrls.size() == orderedPaths.size()) {
                    reportSuccess();
                }
            } else {
                LogUtil.logInfo(TAG, "Will upload image to server");
                UploadFileInfo fileInfo = new UploadFileInfo();
                fileInfo.setFilePath(filePath);
                fileInfo.setBizCode("YOUR_BIZ_CODE");
                LogUtil.logInfo(TAG, "upload image :" + filePath);
                // Each uncached path is queued as its own task, so several listeners may call back
                // concurrently.
                FileUploadMgr.getInstance().addTask(fileInfo, new FileUploadBaseListener() {
                    @Override
                    public void onError(String errorCode, String errorMsg, String arg) {
                        LogUtil.logInfo(H5PicUploadManager.TAG, "Uploaded file error, " + errorCode + "," + errorMsg + "," + arg);
                        synchronized (uploadLock) {
                            if (!failureReported) {
                                failureReported = true;
                                reportFailure(CODE_UPLOAD_FAILED);
                            }
                        }
                    }

                    @Override
                    public void onError(String errorCode, String errorMsg) {
                        LogUtil.logInfo(H5PicUploadManager.TAG, "Uploaded file error, " + errorCode + " + " + errorMsg);
                    }

                    @Override
                    public void onFinish(UploadFileInfo uploadFileInfo, String url) {
                        synchronized (uploadLock) {
                            LogUtil.logInfo(H5PicUploadManager.TAG, "Uploaded file to URL: " + url + " " + resultUrls.size() + " " + picHelper.imageItems.size());
                            // The image's size is appended as width and height query parameters
                            // (800x600 gives width=800 and height=600), and the result is stored
                            // in both the shared cache and this run's results under the file path.
                            int[] bounds = UIUtils.getImageSize(uploadFileInfo.getFilePath());
                            HashMap<String, String> m = new HashMap<>();
                            m.put("width", "" + bounds[0]);
                            m.put("height", "" + bounds[1]);
                            String urlWithSize = NavUtil.appendQuery(url, m);
                            uploadedUrls.put(uploadFileInfo.getFilePath(), urlWithSize);

                            resultUrls.put(uploadFileInfo.getFilePath(), urlWithSize);
                            // With three distinct paths, the third successful onFinish calls
                            // reportSuccess.
                            if (resultUrls.size() == orderedPaths.size()) {
                                reportSuccess();
                            }
                        }
                    }

                    @Override
                    public void onFinish(String s) {
                    }

                    @Override
                    public void onStart() {
                    }

                    @Override
                    public void onProgress(int progress) {
                    }
                }, false);
            }
        }
    }

    /**
     * Busy is cleared first, then URLs are listed in orderedPaths order and passed, through
     * fastjson and an org.json JSONArray, under "cdnImageUrls".
     */
    private void reportSuccess() {
        LogUtil.logInfo(TAG, "success :" + resultUrls);
        resetState();
        List sortedUrls = new ArrayList<>();
        for (String path : orderedPaths) {
            sortedUrls.add(resultUrls.get(path));
        }
        WVResult result = new WVResult();
        try {
            result.addData("cdnImageUrls", new JSONArray(JSON.toJSONString(sortedUrls)));
            if (callback != null) {
                callback.success(result);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Clears busy and the progress dialog first. The callback gets error directly only on the
     * cancel button, or when the activity is gone. Otherwise the user may retry.
     */
    private void reportFailure(final int code) {
        LogUtil.logInfo(TAG, "fail code :" + code);
        resetState();
        final WVResult result = new WVResult();
        // Each known code gets its own errorCode and message; any other value is reported as an
        // upload failure.
        if (code == CODE_CHOOSE_FAILED) {
            result.addData("errorCode", "" + CODE_CHOOSE_FAILED);
            result.addData("errorMsg", "选择图片失败");
        } else if (code == CODE_COMPRESS_FAILED) {
            result.addData("errorCode", "" + CODE_COMPRESS_FAILED);
            result.addData("errorMsg", "图片压缩失败");
        } else {
            result.addData("errorCode", "" + CODE_UPLOAD_FAILED);
            result.addData("errorMsg", "图片上传失败");
        }
        // The dialog is built once per manager and reused, with only its text changing; button 0
        // (cancel) sends the error and button 1 retries.
        this.mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if ((activityRef != null) && (activityRef.get() != null)) {
                    if (retryDialog == null) {
                        retryDialog = new NoticeDialog(activityRef.get(), new NoticeDialog.NoticeDialogListener() {
                            @Override
                            public void onClick(View view, int index) {
                                if (index == 0) {
                                    if (callback != null) {
                                        callback.error(result);
                                    }
                                } else if (index == 1) {
                                    retryUpload();
                                }
                            }
                        }, true);

                        retryDialog.addNoticeButton("取消");
                        retryDialog.addNoticeButton("重试");
                    }
                    // Upload failures get the upload text; choose and compress failures share the
                    // choose text.
                    if (code == CODE_UPLOAD_FAILED) {
                        retryDialog.setNoticeText("上传照片失败，是否重试？");
                    } else {
                        retryDialog.setNoticeText("选取照片失败，是否重试？");
                    }
                    retryDialog.show();
                } else if (callback != null) {
                    callback.error(result);
                }
            }
        });
    }

    /**
     * With no chosen items, picking starts again with the same callback; otherwise the current
     * items are processed again, and paths already uploaded come from the cache.
     */
    private void retryUpload() {
        this.failureReported = false;
        if (this.picHelper.imageItems.size() == 0) {
            chooseAndUpload(this.callback);
        } else {
            processPics();
        }
    }

    /**
     * Leaves resultUrls and orderedPaths as they are; only the next chooseAndUpload clears them.
     */
    private void resetState() {
        this.busy = false;
        if ((activityRef != null) && (activityRef.get() != null)) {
            activityRef.get().dismissProgressDialog();
        }
    }
}
