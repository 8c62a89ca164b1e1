/*
 * Keeps per-building download bookkeeping for WiFi and BLE fingerprint data, using two maps from
 * MAC id to DownloadState. getNotDownloaded picks entries still NotDownload to request, and
 * changeDownloadState moves listed ids to a new state. When a selection comes back empty,
 * checkDownloadedComplete scans the whole map and caches the result in a per-radio completion
 * flag, which later calls read instead of the map. The percentage form of isAllDownloaded only
 * answers true after setMacListReady has been called for both radios and at least one map has
 * entries. init clears every flag and replaces both maps; reset clears only the ready flags.
 */
package com.autonavi.indoor.locating.data;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.autonavi.indoor.locating.lib.JNIWrapper;
import com.autonavi.indoor.locating.utils.MapLog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class BuildingData {
    /**
     * 室内算法场景
     */
    public enum AlgoScene {
        LOC_SCENE_MALL(1),      // 商场
        LOC_SCENE_OFFICE(2),
        LOC_SCENE_CAR(3);

        public final int value;

        AlgoScene(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }

        /**
         * Maps a numeric scene code back to its constant; any code other than 1, 2 or 3 yields
         * null, which setScene uses to ignore unknown codes.
         */
        public static AlgoScene valueOf(int value) {
            AlgoScene algoScene = null;
            switch (value) {
                case 1:
                    algoScene = LOC_SCENE_MALL;
                    break;
                case 2:
                    algoScene = LOC_SCENE_OFFICE;
                    break;
                case 3:
                    algoScene = LOC_SCENE_CAR;
                    break;
            }

            return algoScene;
        }
    }

    public static class BuildingInfo {
        public int mVersion;
        public int mAlgorithm;
    }

    public enum DownloadState {
        NotDownload,        //指纹库暂未请求; mac下最后一个指纹尚未请求
        Downloading,        //下载请求已发出但未返回结果
        Downloaded          //指纹库以请求下载
    }

    public String mBid;
    public int mWIFIMacListVersion = 0;
    public int mBLEMacListVersion = 0;
    public int mWIFIAlgoScene = 0;
    public int mBLEAlgoScene = 0;
    /**
     * Set by setMacListReady and cleared by init and reset; isMaclistChecked needs both to be
     * true.
     */
    boolean mIsWIFIMaclistChecked = false;
    boolean mIsBLEMaclistChecked = false;

    /**
     * Cached results of checkDownloadedComplete; once true, getNotDownloaded and isAllDownloaded
     * stop scanning that radio's map until init clears the flag.
     */
    public boolean mIsWifiDownloadComplete = false;
    public boolean mIsBLEDownloadComplete = false;

    /**
     * Only ids present as keys are tracked: lookups skip absent ids and changeDownloadState never
     * adds new keys.
     */
    public HashMap<String, DownloadState> mWIFIMacListMap;        //mac - 是否已请求;
    public HashMap<String, DownloadState> mBLEMacListMap;        //mac - 是否已请求;
    public AlgoScene mAlgoScene = AlgoScene.LOC_SCENE_MALL;
    public int mVersion = 0;

    public BuildingData(String bid) {
        mBid = bid;
        // init creates both maps, so they are non-null from construction on.
        init();
    }

    public void init() {
        mWIFIMacListVersion = 0;
        mBLEMacListVersion = 0;
        mIsBLEDownloadComplete = false;
        mIsWifiDownloadComplete = false;
        mIsWIFIMaclistChecked = false;
        mIsBLEMaclistChecked = false;
        mWIFIMacListMap	= new HashMap<>();
        mBLEMacListMap		= new HashMap<>();
    }

    /**
     * Filters the given scan list, in its order and with duplicates kept, to entries whose id is
     * tracked and still NotDownload; untracked ids are skipped and the same ScanData objects are
     * returned.
     */
    public ArrayList<ScanData> getNotDownloaded(boolean fromWifi, ArrayList<ScanData> nBestMacList) {
        ArrayList<ScanData> notDownloaded = new ArrayList<>();

        if (!isDownloadComplete(fromWifi)) { //非下载完成状态
            for (ScanData data: nBestMacList) {
                HashMap<String, DownloadState> macListMap = fromWifi ? mWIFIMacListMap : mBLEMacListMap;
                if (macListMap.containsKey(data.mID) && (macListMap.get(data.mID) == DownloadState.NotDownload)) {
                    notDownloaded.add(data);
                }
            }

            // An empty result, including from an empty scan list, triggers a full-map check; the
            // flag becomes true only if every entry is Downloaded, so Downloading entries keep it
            // false.
            if (notDownloaded.isEmpty()) { //下载完成
                checkDownloadedComplete(fromWifi);
            }

        } else {
            MapLog.logd(String.format("所有%s数据都下载完成了，不需要再请求", fromWifi?"WIFI":"BLE"));
        }

        return notDownloaded;
    }

    /**
     * 获取下n个未请求下载的mac列表(且未下载完成)
     * @param amount	-1, 全部
     */
    public ArrayList<ScanData> getNotDownloaded(boolean fromWifi, int amount) {
        // Builds fresh ScanData with type 0 for WiFi or 1 for BLE and RSSI 0, in HashMap iteration
        // order. The count falls once per match and the loop stops when it reaches 0, so amount 2
        // over [Downloaded, NotDownload, NotDownload, NotDownload] returns two items; -1 goes
        // negative, never reaches 0, and returns every NotDownload entry.
        ArrayList<ScanData> macList = new ArrayList<>();

        if (!isDownloadComplete(fromWifi)) { //非下载完成状态
            byte deviceType = 0x0;
            HashMap<String, DownloadState> macListMap = mWIFIMacListMap;
            if (!fromWifi) {
                deviceType = 0x1;
                macListMap = mBLEMacListMap;
            }

            for (Map.Entry<String, DownloadState> entry: macListMap.entrySet()) {
                if (entry.getValue() == DownloadState.NotDownload) {
                    macList.add(new ScanData(deviceType, entry.getKey(), 0));
                    amount --;
                }
                if (amount == 0) {
                    break;
                }
            }

            if (macList.isEmpty()) { //下载完成
                checkDownloadedComplete(fromWifi);
            }
        } else {
            MapLog.logd(String.format("所有%s数据都下载完成了，不需要再请求", fromWifi?"WIFI":"BLE"));
        }

        return macList;
    }

    /**
     * Elements may be FingerprintData or ScanData; any other element, including null, gives id "",
     * which only changes the map if "" is a key.
     */
    public void changeDownloadState(boolean isWIFI, ArrayList<?> macList, DownloadState state) {
        HashMap<String, DownloadState> macListMap;
        if (isWIFI) {
            macListMap = mWIFIMacListMap;
        } else {
            macListMap = mBLEMacListMap;
        }

        Iterator<?> it = macList.iterator();
        while (it.hasNext()) {
            String id = "";
            Object obj = null;
            obj = it.next();
            if (obj instanceof FingerprintData) {
                id = ((FingerprintData)obj).mID;
            } else if (obj instanceof ScanData) {
                id = ((ScanData)obj).mID;
            }

            if (macListMap.containsKey(id)) {
                macListMap.put(id, state);
            }
        }
    }

    void setDownloadCompleteFlag(boolean isWIFI, boolean isDownloadComplete) {
        if (isWIFI) {
            mIsWifiDownloadComplete = isDownloadComplete;
        } else {
            mIsBLEDownloadComplete = isDownloadComplete;
        }
    }

    /**
     * Reads only the cached flag for the chosen radio; it does not scan the map.
     */
    public boolean isDownloadComplete(boolean isWIFI) {
        return ((isWIFI && mIsWifiDownloadComplete) ||
                (!isWIFI && mIsBLEDownloadComplete));
    }

    public boolean isAllDownloaded() {
        return mIsWifiDownloadComplete && mIsBLEDownloadComplete;
    }

    /**
     * @return	是否全部数据下载完成
     */
    public boolean checkDownloadedComplete(boolean isWifi) {
        // An empty map counts as complete, since the loop never runs. The flag is written either
        // way, so this can also clear a flag that was set earlier.
        boolean isComplete = true;
        HashMap<String, DownloadState> macListMap = isWifi ? mWIFIMacListMap: mBLEMacListMap;
        for (Map.Entry<String, DownloadState> entry: macListMap.entrySet()) {
            if (entry.getValue() != DownloadState.Downloaded) {
                isComplete = false;
                break;
            }
        }

        setDownloadCompleteFlag(isWifi, isComplete);

        return isComplete;
    }

    /**
     * 指定环境下，用户设定比例，检测指定扫描数据列表是否已下载完成
     * @param percent	0~100，可以为绝对值>100
     */
    public boolean isAllDownloaded(boolean fromWifi, ArrayList<ScanData> nBestMacList, int percent) {
        // Each tracked id in the scan list counts as downloaded or not, and untracked ids are
        // ignored. The integer percent floors: 3 of 4 downloaded gives 75 and passes for percent
        // up to 75, while 2 of 3 gives 66. A percent above 100 can then never pass, and one at or
        // below 0 always does.
        boolean isAllDownload = false;

        if (isMaclistChecked() && isMacListValide()) { //maclist已检查结束，且有效
            if (isDownloadComplete(fromWifi)) {
                isAllDownload = true;
            } else {
                // Despite its name, totalSize counts tracked ids not yet Downloaded; the
                // denominator adds downloadedCount back in.
                int totalSize = 0;
                int downloadedCount = 0;
                for (ScanData data: nBestMacList) {
                    HashMap<String, DownloadState> macListMap = fromWifi ? mWIFIMacListMap : mBLEMacListMap;
                    if (macListMap.containsKey(data.mID)) {
                        if (macListMap.get(data.mID) != DownloadState.Downloaded)
                            totalSize ++;
                        else
                            downloadedCount ++;
                    }
                }

                // None of the scanned ids is tracked, so there is nothing left to wait for.
                if (downloadedCount + totalSize == 0) { //未命中的mac为空
                    isAllDownload = true;
                } else {
                    int downloadedPercent = downloadedCount * 100/ (downloadedCount + totalSize);
                    MapLog.logd(String.format("下载请求判定，请求个数：%d, 有效mac数：%d， 已下载的比例:%d%%, 用户设定：%d%%",
                            nBestMacList.size(), totalSize+downloadedCount, downloadedPercent, percent));
                    isAllDownload = (downloadedPercent >= percent);
                }
            }
        }

        return isAllDownload;
    }

    /**
     * Unlike init, this keeps both maps and the download-complete flags.
     */
    public void reset() {
        mIsBLEMaclistChecked = false;
        mIsWIFIMaclistChecked = false;
    }
    public void setMacListReady(boolean isWIFI) {
        if (isWIFI) {
            mIsWIFIMaclistChecked = true;
        } else {
            mIsBLEMaclistChecked = true;
        }
    }

    public boolean isMaclistChecked() {
        return mIsBLEMaclistChecked && mIsWIFIMaclistChecked;
    }

    /**
     * True when either radio has any tracked id.
     */
    public boolean isMacListValide() {
        return mBLEMacListMap.size() > 0 || mWIFIMacListMap.size()>0;
    }

    /**
     * Because getNotDownloaded with -1 returns only NotDownload entries, Downloading entries are
     * counted as done. For example, 10 WiFi entries with 4 NotDownload give "WIFI: 6/10". A radio
     * already flagged complete reports total/total. The calls may also update the completion
     * flags.
     */
    public String getDataStatus() {
        int WIFITotalCount = mWIFIMacListMap.size();
        int wifiNotDownloadCount = getNotDownloaded(true, -1).size();

        int BLETotlCount = mBLEMacListMap.size();
        int BLENotDownloadCount = getNotDownloaded(false, -1).size();

        String resultFmt = "WIFI: %d/%d \n BLE:%d/%d";
        return String.format(resultFmt, WIFITotalCount-wifiNotDownloadCount,
                WIFITotalCount, BLETotlCount-BLENotDownloadCount, BLETotlCount);

    }

    /**
     * 保存指纹库信息
     */
    public void saveDownloadedFingerprint(boolean isWIFI, ArrayList<FingerprintData> dataList, Handler msgHandler) {
        // The handler gets message 36 with the isWIFI flag whether or not anything was saved. The
        // native save runs on the caller's thread, with 2 for WiFi and 1 for BLE plus the building
        // id.
        Bundle bd = new Bundle();
        bd.putBoolean("isWIFI", isWIFI);
        Message msg = msgHandler.obtainMessage(36);
        msg.setData(bd);

        // A null or empty list skips the native save but still notifies the handler.
        if (dataList == null || dataList.size() == 0) {
            msgHandler.sendMessage(msg);
        } else {
            //保存
            JNIWrapper.saveFinger(isWIFI? 2: 1, mBid, dataList);
            msgHandler.sendMessage(msg);
        }
    }

    public void saveDownloadedMacList(Message msg, Handler msgHandler) {
    }

    /**
     * Unknown codes are ignored; a valid one replaces mAlgoScene and is then passed to the native
     * layer.
     */
    void setScene(int sceneVal) {
        if (AlgoScene.valueOf(sceneVal) != null) {
            MapLog.logd("切换算法场景:" + sceneVal);
            mAlgoScene = AlgoScene.valueOf(sceneVal);
            JNIWrapper.jniLocSetScene(mAlgoScene.getValue());
        }
    }
}
