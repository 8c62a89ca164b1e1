/*
 * Records which POI ids have been requested and at what download priority, and turns each request
 * into a server query for the latest fingerprint version. The reply comes back through the shared
 * handler. A successful reply whose version is newer than the one in DownloadDb becomes a
 * DownloadExecute task carrying the priority stored for that id. pendingPois is the state that
 * links the request side to the reply side.
 */
package com.gallavik.sinan.locating.sdk;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.Pair;

import com.gallavik.sinan.locating.lib.DownloadDb;
import com.gallavik.sinan.locating.lib.DownloadExecute;
import com.gallavik.sinan.locating.lib.DownloadInfo;
import com.gallavik.sinan.locating.net.GetFingerprintVersionBusiness;
import com.gallavik.sinan.locating.net.GetFingerprintVersionParam;
import com.gallavik.sinan.locating.net.GetFingerprintVersionResult;
import com.evtemex.utils.LogUtil;

import java.util.ArrayList;

public class LocatingLibrary {

    private static final String TAG = "LocatingLibrary";

    private static LocatingLibrary instance;

    private Context context;
    private ArrayList<LibraryDownloadListener> listeners;
    private DownloadExecute downloadExecute;
    private GetFingerprintVersionBusiness fingerprintBusiness;
    /**
     * Holds one entry per distinct POI id, with the priority to use when that id's version reply
     * arrives. Entries can be replaced but are never removed, so the list grows with each new id.
     */
    private ArrayList<Pair<String, DownloadInfo.DownloadPriorityType>> pendingPois;


    /**
     * The first call's context builds the instance and is the one given to DownloadExecute. Later
     * calls only swap the context used for new server requests.
     */
    public static LocatingLibrary getInstance(Context context) {
        if (instance == null) {
            instance = new LocatingLibrary(context);
        } else {
            instance.context = context;
        }
        return instance;
    }

    /**
     * Built with the no-argument Handler constructor, so it binds to the Looper of the thread that
     * first calls getInstance, and that thread needs one. Any message with an obj is cast to
     * GetFingerprintVersionResult for logging, so obj must be of that type.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg == null) {
                return;
            }

            if (msg.obj != null) {
                LogUtil.logInfo(TAG, "GetFingerprintVersionResult, poiId:"
                        + ((GetFingerprintVersionResult) msg.obj).mallId
                        + ", success:" + ((GetFingerprintVersionResult) msg.obj).isSuccess());
            }

            // Only what 0 is acted on, and only when the result reports success. Failures and
            // other codes stop after the log line.
            switch (msg.what) {
                case 0:
                    GetFingerprintVersionResult fingerprintResult = (GetFingerprintVersionResult)msg.obj;
                    if (fingerprintResult.isSuccess()) {
                        onVersionResult(fingerprintResult.mallId, fingerprintResult.version, fingerprintResult.url);
                    }
                    break;
            }
        }
    };


    private LocatingLibrary(Context context) {
        this.context = context;

        pendingPois = new ArrayList<>();
        listeners = new ArrayList<>();
        // DownloadExecute gets the same handler that receives version replies.
        downloadExecute = DownloadExecute.getInstance(this.context, handler);
    }

    /**
     * Compares by reference, so two equal but distinct listener objects are both added.
     */
    private boolean hasListener(LibraryDownloadListener listener) {
        for (LibraryDownloadListener libraryDownloadListener : listeners) {
            if (libraryDownloadListener == listener) {
                return true;
            }
        }
        return false;
    }

    public void addListener(LibraryDownloadListener listener) {
        if (!hasListener(listener)) {
            listeners.add(listener);
        }
    }

    public void removeListener(LibraryDownloadListener listener) {
        if (!hasListener(listener)) {
            return;
        }

        for (LibraryDownloadListener libraryDownloadListener : listeners) {
            if (libraryDownloadListener == listener) {
                listeners.remove(libraryDownloadListener);
                // listeners hold no duplicates; stop before the iterator sees the modification
                break;
            }
        }
    }

    public boolean isDownloaded(String poiId) {
        return DownloadDb.hasFingerprint(poiId);
    }


    /**
     * Preload offline database
     * @param poiId mall id
     */
    public void preload(String poiId) {
        requestLibrary(poiId, DownloadInfo.DownloadPriorityType.DOWNLOAD_PRE);
    }

    /**
     * Each id goes through requestLibrary with DOWNLOAD_PRE, so null ids are skipped and an id
     * already held at DOWNLOAD_USE keeps that priority.
     */
    public void preloadAll(ArrayList<String> poiIds){
        for (int i = 0; i < poiIds.size(); i++) {
            requestLibrary(poiIds.get(i), DownloadInfo.DownloadPriorityType.DOWNLOAD_PRE);
        }
    }

    /**
     * Request offline database
     * @param poiId mall id
     * @param priority priority
     */
    public void requestLibrary(String poiId, DownloadInfo.DownloadPriorityType priority) {
        if (poiId == null) {
            return;
        }

        // There are three cases. An unseen id is recorded and queried. A tracked id raised to
        // DOWNLOAD_USE has its entry replaced and is queried again. Anything else is queried again
        // only when no fingerprint is stored and no download task exists. Example: preload("A")
        // stores (A, PRE) and queries. requestLibrary("A", USE) replaces it with (A, USE) and
        // queries. A later preload("A") leaves (A, USE) in place.
        int index = indexOfPoi(poiId);
        Pair<String, DownloadInfo.DownloadPriorityType> pair = new Pair<>(poiId, priority);

        if (index < 0) {
            pendingPois.add(pair);
            requestServerInfo(poiId);
            return;
        }

        if (pendingPois.get(index).second != priority
                && priority == DownloadInfo.DownloadPriorityType.DOWNLOAD_USE) {
            pendingPois.remove(index);
            pendingPois.add(pair);
            requestServerInfo(poiId);
        } else {
            // Reached by repeat requests at the same priority and by requests that don't raise to
            // DOWNLOAD_USE; the stored priority is left unchanged.
            boolean hasDownload = isDownloaded(poiId);
            if (!hasDownload && !downloadExecute.containsTask(poiId)) {
                requestServerInfo(poiId);
            }
        }
    }

    /**
     * Linear scan that returns the first entry whose id equals poiId, skipping null pairs and null
     * ids, or -1 when none matches.
     */
    private int indexOfPoi(String poiId) {
        int size = pendingPois.size();
        if (size == 0) {
             return -1;
        }
        for (int i = 0; i < size; i++) {
            Pair<String, DownloadInfo.DownloadPriorityType> pair = pendingPois.get(i);
            if(pair != null && pair.first != null &&
                    pair.first.equals(poiId)) {
                return  i;
            }
        }
        return -1;
    }
    /**
     * Each call builds a fresh GetFingerprintVersionBusiness bound to this handler and the current
     * context, so repeated calls send repeated requests.
     */
    private void requestServerInfo(String poiId) {
        LogUtil.logInfo(TAG, "requestServerLibraryInfo, poiId:" + poiId);
        GetFingerprintVersionParam param = new GetFingerprintVersionParam();
        param.setPoiId(poiId);
        new GetFingerprintVersionBusiness(handler, context).requestFingerprintVersion(param);
    }

    /**
     * Downloads only when the server version is strictly greater than the one in DownloadDb. With
     * 3 stored, version 4 adds a task and version 3 does nothing. The priority is read from
     * pendingPois at reply time, so an upgrade to DOWNLOAD_USE made while the query was in flight
     * still applies.
     */
    private void onVersionResult(String poiId, int version, String url) {
        int currentVersion = DownloadDb.getFingerprintVer2(poiId);
        if (version > currentVersion) {
            int index = indexOfPoi(poiId);
            if (index >= 0) {
                Pair<String, DownloadInfo.DownloadPriorityType> pair = pendingPois.get(index);
                downloadExecute.addTask(poiId, url, pair.second);
            }
        }
    }

    public interface LibraryDownloadListener {
        void getServerUrlSuccess(String url);
        void getServerUrlFailed(String url);
        void onDownloadCompleted(String poiId);
        void onDownloadFailed(String poiId);
    }
}
