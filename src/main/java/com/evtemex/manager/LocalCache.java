/*
 * Keeps a local copy of a resource manifest in step with a server and resolves file names to paths
 * in a cache directory. checkUpdate starts from the local model that getLocalModel restores
 * through readLocalJson, then fetches JSON from getRequestUrl. When the remote hash differs,
 * checkUpdate adopts the remote model, updates the static currentHash and passes the raw text to
 * saveRemoteJson. Separately, fileList holds the names of cached files. The path lookups search
 * only that list, so getLocalFileList or addFile must fill it before they can return a path.
 */
package com.evtemex.manager;

import android.text.TextUtils;

import anetwork.channel.Response;
import anetwork.channel.degrade.DegradableNetwork;
import anetwork.channel.entity.RequestImpl;

import com.alibaba.fastjson.JSON;
import com.taobao.ju.track.util.LogUtil;
import com.evtemex.application.CommonApplication;
import com.evtemex.model.ResourceUpdateModel;
import com.evtemex.tlog.H5TLog;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicReference;

public abstract class LocalCache {
    private static final String TAG = "ResourceUpdateModelCacheImpl";

    /**
     * Static, so one value is shared by every LocalCache subclass: it holds the hash of whichever
     * model any instance last loaded or adopted, and getCurrentHash reads it.
     */
    public static final AtomicReference<String> currentHash = new AtomicReference<String>();

    /**
     * Set lazily by getLocalModel and replaced by checkUpdate when the remote hash differs; null
     * until one of them finds a parseable model.
     */
    protected ResourceUpdateModel model;

    /**
     * Names, not paths, of files in the cache directory; getFilePath, getFilePathContaining and
     * getJsFilePath search only this list.
     */
    protected CopyOnWriteArrayList<String> fileList = new CopyOnWriteArrayList<String>();

    protected LocalCache() {
    }

    public ResourceUpdateModel checkUpdate() {
        // The local model is what gets returned when the network fails, the reply cannot be parsed
        // or the hash is unchanged; it may be null.
        ResourceUpdateModel retModel = getLocalModel();
        // 更新列表
        String requestUrl = getRequestUrl();
        H5TLog.log("LocalCache.checkUpdate requestUrl:" + requestUrl);
        // Blocks until the request finishes; an empty string stands for any failure.
        String textResult = fetchJson(requestUrl);
        if (TextUtils.isEmpty(textResult)) {
            LogUtil.d(TAG, "textResult 网络错误情况");
            // 网络错误情况
        } else {
            final ResourceUpdateModel remoteModel = parseModel(textResult);
            if (null == remoteModel || null == remoteModel.files) {
                H5TLog.log("LocalCache.checkUpdate textResult: " + "null");
            } else {
                H5TLog.log("LocalCache.checkUpdate textResult:" + remoteModel.files.size());
            }

            if (null == remoteModel) {
                LogUtil.d(TAG, "remoteModel 数据格式问题");
            } else if (null == retModel || !remoteModel.hash.equals(retModel.hash)) {
                model = remoteModel;
                retModel = remoteModel;
                currentHash.set(model.hash);
                // The raw server text is handed to the subclass, so readLocalJson can later return
                // exactly what was received.
                saveRemoteJson(textResult);
                LogUtil.d(TAG, "数据更新");
            } else {
                LogUtil.d(TAG, "数据未更新");
            }
        }
        return retModel;
    }

    /**
     * 获取所有本地文件列表
     */
    public List<String> getLocalFileList() {
        // Built separately and copied into fileList at the end; only plain files at the top level
        // are listed, and subdirectories are skipped.
        List<String> fileList_tmp = new ArrayList<String>();
        File dir = LocalFileHelper.getCacheDir(getCacheDirName());
        File[] files = dir.listFiles();
        if (null != files && files.length > 0) {
            for (File file : files) {
                if (!file.isDirectory()) {
                    fileList_tmp.add(file.getName());
                }
            }
        }
        fileList.clear();
        fileList.addAll(fileList_tmp);
        LogUtil.d(TAG, "getLocalFileResList" + fileList);
        // Returns the freshly built list rather than fileList, so callers can change it without
        // affecting the lookups.
        return fileList_tmp;
    }

    /**
     * 清除缓存目录
     */
    public void clearAllCache() {
        File dir = LocalFileHelper.getCacheDir(getCacheDirName());
        if (null != dir && dir.exists()) {
            String command = "rm -r " + dir.getPath();
            Runtime runtime = Runtime.getRuntime();
            try {
                // exec starts the rm process and returns without waiting for it, so the directory
                // may still exist when this method returns; fileList is left as it was.
                runtime.exec(command);
            } catch (IOException e) {
                LogUtil.d(TAG, "clearAllCache fail");
            }
        }
        LogUtil.d(TAG, "clearAllCache");
    }

    public void addFile(String fileName) {
        fileList.add(fileName);
        LogUtil.d(TAG, "addFile:" + fileName);
    }

    public void removeFile(String fileName) {
        // removeAll with a singleton list deletes every occurrence of the name, where remove would
        // delete only the first; addFile allows duplicates.
        fileList.removeAll(Collections.singletonList(fileName));
    }

    /**
     * 获取指定文件名的本地文件路径
     */

    public String getFilePath(String fileName) {
        // Exact name match only. Returns an empty string, never null, when the name is absent. The
        // directory is resolved from this cache's directory name on each call.
        String fileRealName = null;
        for (Iterator<String> it = fileList.iterator(); it.hasNext(); ) {
            String str = it.next();
            if (!TextUtils.isEmpty(str) && str.equals(fileName)) {
                fileRealName = str;
                break;
            }
        }
        String filePath = "";
        if (!TextUtils.isEmpty(fileRealName)) {
            StringBuilder fullPath = new StringBuilder(LocalFileHelper.getCacheDir(getCacheDirName()).getPath());
            fullPath.append("/").append(fileRealName);
            filePath = fullPath.toString();
        }
        return filePath;
    }

    /**
     * 获取指定文件名中包含subName子串的本地文件路径
     */

    public String getFilePathContaining(String subName) {
        String fileRealName = null;
        for (Iterator<String> it = fileList.iterator(); it.hasNext(); ) {
            String str = it.next();
            // The first name in list order that contains subName wins: with ["a.css", "main.js"]
            // and subName "main", the result is the cache directory path plus "/main.js". An empty
            // subName matches the first entry.
            if (str.contains(subName)) {
                fileRealName = str;
                break;
            }
        }
        String filePath = "";
        if (!TextUtils.isEmpty(fileRealName)) {
            StringBuilder fullPath = new StringBuilder(LocalFileHelper.getCacheDir(getCacheDirName()).getPath());
            fullPath.append("/").append(fileRealName);
            filePath = fullPath.toString();
        }
        return filePath;
    }

    /**
     * 获取指定文件名中包含subName子串和.js的本地文件路径
     */

    public String getJsFilePath(String subName) {
        String fileRealName = null;
        for (Iterator<String> it = fileList.iterator(); it.hasNext(); ) {
            String str = it.next();
            // Both tests must hold: "main.js" matches subName "main" but "main.json" does not.
            if (str.contains(subName) && str.endsWith(".js")) {
                fileRealName = str;
                break;
            }
        }
        String filePath = "";
        if (!TextUtils.isEmpty(fileRealName)) {
            StringBuilder fullPath = new StringBuilder(LocalFileHelper.getCacheDir(getCacheDirName()).getPath());
            fullPath.append("/").append(fileRealName);
            filePath = fullPath.toString();
        }
        return filePath;
    }

    protected abstract String getRequestUrl();

    public ResourceUpdateModel getLocalModel() {
        // Storage is read only while model is null, so a missing local copy is looked up again on
        // each call until one parses.
        if (model == null) {
            final String localJson = readLocalJson();
            model = TextUtils.isEmpty(localJson) ? null : parseModel(localJson);
            if (null != model) {
                currentHash.set(model.hash);
            }
        }
        return model;
    }

    public static String getCurrentHash() {
        String hash = currentHash.get();
        // Falls back to "unknown" until a model with a hash has been loaded.
        return TextUtils.isEmpty(hash) ? "unknown" : hash;
    }

    private ResourceUpdateModel parseModel(final String json) {
        try {
            ResourceUpdateModel resourceUpdateModel = JSON.parseObject(json, ResourceUpdateModel.class);
            // Any exception, a null result or an empty hash all map to null, so callers treat
            // malformed JSON and a model without a hash the same way.
            if (null == resourceUpdateModel || TextUtils.isEmpty(resourceUpdateModel.hash)) {
                return null;
            } else {
                return resourceUpdateModel;
            }
        } catch (Exception e) {
            return null;
        }
    }

    private String fetchJson(final String url) {
        DegradableNetwork degradableNetwork = new DegradableNetwork(CommonApplication.application);
        RequestImpl request = new RequestImpl(url);
        Response response = degradableNetwork.syncSend(request, null);
        String textResult = "";
        // Any positive status code counts as a reply, and the body is decoded with the platform
        // default charset; otherwise the empty string signals failure to checkUpdate.
        if (response.getStatusCode() > 0) {
            textResult = new String(response.getBytedata());
        }
        if (!TextUtils.isEmpty(textResult)) {
            LogUtil.d(TAG, "getJsonFromUrl:\n" + textResult);
        }
        return textResult;
    }

    /**
     * Receives the server text whenever checkUpdate adopts a new hash; readLocalJson should later
     * return it so getLocalModel can restore the model.
     */
    protected abstract void saveRemoteJson(final String json);

    /**
     * Null or empty means there is no local model.
     */
    protected abstract String readLocalJson();

    /**
     * Passed to LocalFileHelper.getCacheDir on every directory scan and path lookup.
     */
    protected abstract String getCacheDirName();

}
