/*
 * Downloads per-building fingerprint data for WiFi or BLE locating, and uploads recorded results.
 * The work runs on two handler threads: a manager thread that steps each DownloadTask through a
 * chain of stages, and an HTTP thread that only performs blocking POST requests. Public calls
 * build a task and post it to the manager queue, which dispatches on mWorkType. When a stage needs
 * the network, the task goes to the HTTP thread; that thread switches it to the matching decode
 * stage and posts it back to the manager. Per-building, per-method state lives in mBuildingFingers
 * and is read from and written to a native store through JNIWrapper. Callers get results as
 * messages on their own Handler, and shutdown waits until both destroy() and destroyByLocation()
 * have been called since the last matching download request.
 */
package com.autonavi.indoor.locating.sdk;

import android.os.ConditionVariable;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;

import com.autonavi.indoor.locating.data.ScanData;
import com.autonavi.indoor.locating.lib.JNIWrapper;
import com.autonavi.indoor.locating.lib.LocatingConfig;
import com.autonavi.indoor.locating.lib.URLCoder;
import com.autonavi.indoor.locating.utils.MapLog;
import com.autonavi.indoor.locating.utils.MapUtils;
import com.autonavi.indoor.locating.utils.RecordResult;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map.Entry;

public class DownloadManager {
	/**
	 * Expected values of the first short in a response. checkBuildingFingerDecode accepts the
	 * MACLIST code for the task's method, and downloadBuildingFingerDecode accepts the FINGERPRINT
	 * code; any other value marks the stage as DownloadError.
	 */
	static final short ACTIONGCODE_FINGERPRINT_WIFI = 0x0000;
	static final short ACTIONGCODE_MACLIST_WIFI = 0x0001;
	static final short ACTIONGCODE_FINGERPRINT_BLE = 0x0100;
	static final short ACTIONGCODE_MACLIST_BLE = 0x0101;
	/**
	 * Message "what" values shared by both handlers; ADDTASK carries the task in obj, and NEXTTASK
	 * and DESTROY carry nothing.
	 */
	static final int MSG_ADDTASK = 100;
	static final int MSG_NEXTTASK = 101;
	static final int MSG_DESTROY = 104;
	/**
	 * Set by cancelDownload and cleared only by the network-type download overload. While it is
	 * set, addTask silently drops LOW tasks posted in the CHECKVERSION or DOWNLOADFINGER stage;
	 * HIGH tasks and decode stages pass through.
	 */
	boolean mCancelDownload = false;
    ConfigManager mConfig;
    HandlerThread mManagerThread;
    Handler mManagerHandler;
    /**
     * Pending tasks for the manager thread. The list is changed only inside mManagerCallback, so
     * each change happens on that thread.
     */
    ArrayList<DownloadTask> mManagerTaskList;
    /**
     * Closed before MSG_DESTROY is posted and opened by destroyReally, so the destroy call that
     * triggered shutdown can block until the manager thread has quit both loopers.
     */
    static ConditionVariable mDestoryCondition = new ConditionVariable();
    /**
     * Each flag is true when its side has released the manager. A download call sets its flag to
     * false, and shutdown goes ahead only when the second release finds the other flag already
     * true.
     */
    static boolean mDestroyByDownload = true;
    static boolean mDestroyByLocation = true;
    /**
     * Runs the manager queue. ADDTASK inserts the task and schedules a step; each NEXTTASK pops
     * one task, runs its current stage and schedules the next step. Because only one task runs per
     * message, ADDTASK messages can interleave, and a HIGH task added mid-drain runs next.
     */
    Handler.Callback mManagerCallback = new Handler.Callback() {		
		@Override
		public boolean handleMessage(Message msg) {
        	try {
				// After destroyReally has set mInstance to null, any message still delivered is
				// only logged.
				if (mInstance == null) {
					MapLog.logd("mInstance == null");
				} else {
		        	MapLog.logd(msg.toString());
		        	if(msg.what == MSG_ADDTASK) {
		        		DownloadTask task = (DownloadTask) msg.obj;
		        		int index = 0;
		        		// HIGH tasks go to index 0 and LOW tasks to the tail, so HIGH tasks are
		        		// last-in-first-out. For example, with [L1, L2] queued, adding H1 then H2
		        		// gives [H2, H1, L1, L2].
		        		if (task.mPriority == DownloadTaskPriority.LOW) {
		        			index = mManagerTaskList.size();
		        		}
		        		mManagerTaskList.add(index, task);
		        		nextTask(mManagerHandler);
		        	} else if(msg.what == MSG_NEXTTASK) {
		        		if (mManagerTaskList.size() > 0) {
		        			DownloadTask task = mManagerTaskList.remove(0);
		        			// The lock is the same instance monitor taken by the synchronous
		        			// isDownloaded, so that call never reads mBuildingFingers in the
		        			// middle of a stage.
		        			synchronized (DownloadManager.this) {
		        				download(task);
		        			}
		        			nextTask(mManagerHandler);
		        		}
		        	} else if(msg.what == MSG_DESTROY) {
		        		destroyReally();
		        	} else {
		        		MapLog.logd(msg.toString());
		        	}
				}
        	} catch(Throwable be) {
        		MapLog.logd(be);
        	}
        	
			return false;
		}
	};

    ArrayList<DownloadTask> mDownloadTaskList;
    HandlerThread mDownloadThread;
    Handler mDownloadHandler;
    /**
     * Runs the HTTP queue using the same head/tail insertion as the manager. Each step performs
     * one blocking request on this thread, which keeps the manager thread free to accept new tasks
     * while a request is in flight.
     */
    Handler.Callback mDownloadCallback = new Handler.Callback() {		
		@Override
		public boolean handleMessage(Message msg) {
        	try {
				if (mInstance == null) {
					MapLog.logd("mInstance == null");
				} else {
		        	MapLog.logd(msg.toString());
		        	if(msg.what == MSG_ADDTASK) {
		        		DownloadTask task = (DownloadTask) msg.obj;
		        		int index = 0;
		        		if (task.mPriority == DownloadTaskPriority.LOW) {
		        			index = mDownloadTaskList.size();
		        		}
		        		mDownloadTaskList.add(index, task);
		        		nextTask(mDownloadHandler);
		        	} else if(msg.what == MSG_NEXTTASK) {
		        		if (mDownloadTaskList.size() > 0) {
		        			DownloadTask task = mDownloadTaskList.remove(0);
		        			// The returned code is only logged. The outcome reaches the decode
		        			// stage through task.mResponseType and task.mResponseBuffer.
		        			DownloadCode ret = httpDownload(task);
		        			MapLog.logd("ret="+ret);
		        			// Each of the three request stages maps to its own decode stage, and
		        			// any other work type is passed back unchanged.
		        			if(task.mWorkType == DownloadTaskType.CHECKVERSION) {
		        				task.mWorkType = DownloadTaskType.DECODEVERSION;
		        			} else if(task.mWorkType == DownloadTaskType.DOWNLOADFINGER) {
		        				task.mWorkType = DownloadTaskType.DECODEFINGER;
		        			} else if(task.mWorkType == DownloadTaskType.UPLOADRECORD) {
		        				task.mWorkType = DownloadTaskType.DECODEUPLOAD;
		        			}

		        			MapLog.logd(task.toString());
		        			// For the three request stages, the stage is now a decode type, so the
		        			// cancel filter in addTask lets it through even for LOW tasks.
		        			addTask(mManagerHandler, task);
		        			nextTask(mDownloadHandler);
		        		}
		        	} else {
		        		MapLog.logd(msg.toString());
		        	}
				}
			} catch (Throwable be) {
				MapLog.logd(be);
			}
			
			return false;
		}
	};
    
    /**
     * One request moving through the stages. The same object is changed in place and re-posted
     * between threads. mTaskType is the final goal and mWorkType is the current stage. It must be
     * created through an instance, because a field initializer reads mConfig.
     */
    class DownloadTask {
    	DownloadTaskPriority mPriority = DownloadTaskPriority.LOW;
        String mBuildingId="";
        LocatingManager.LocatingMethod mFingerType=LocatingManager.LocatingMethod.WIFI;
        DownloadTaskType mTaskType = DownloadTaskType.CHECKVERSION;//外部传递的任务类型
    	DownloadTaskType mWorkType = DownloadTaskType.CHECKVERSION;//当前工作阶段的任务类型，服务请求完成后变成对应的解析类型
    	/**
    	 * Defaults to the configured network type; only the networkType download overload replaces
    	 * it.
    	 */
    	int mDownloadNetwork = mConfig.getDownloadNetworkType(); 
    	Handler mHandler; 
        ArrayList<ScanData> mInfos= new ArrayList<ScanData>();
        Object mObject;
        /**
         * Counts failed decode rounds and is incremented by both the version and the fingerprint
         * retry paths. Its current value is sent as arg1 with messages 40 and 41.
         */
        int mRetryTimes; 
        String mRequestUrl = "";
        byte[] mRequestBuffer;
        byte[] mResponseBuffer;
        /**
         * Written by httpDownload; RESPONSE_ALL only after a complete read of an HTTP 200
         * response.
         */
        HttpResponseType mResponseType = HttpResponseType.RESPONSE_NONE;
        /**
         * Bound by getBuildingFinger to the shared entry in mBuildingFingers, so every task for
         * the same building and method sees the same state.
         */
        BuildingFinger mFinger;
        @Override
		public String toString() {
        	return mBuildingId+","+mFingerType+","+mTaskType+","+mWorkType+","+mPriority
   			 +",Infos:"+MapUtils.length(mInfos)+",Request:"+MapUtils.length(mRequestBuffer)+",Response:"+MapUtils.length(mResponseBuffer)
   			 +","+mFinger;
		}
    }
    /**
     * Shared state for one building and one method. mCheckStatus tracks the version check,
     * mDownloadStatus tracks the fingerprint batch in flight, and mIdentFingers maps each ident to
     * its download status.
     */
    class BuildingFinger {
    	boolean mLoaded = false;
    	DownloadStatus mCheckStatus = DownloadStatus.NotDownload;
    	DownloadStatus mDownloadStatus = DownloadStatus.NotDownload;
        int mVer = 0;//客户端当前版本
        int mVersion = 0;//指纹库版本，从本地加载或由服务器返回
        int mAlgorithm = 0;
        /**
         * Filled from the native store by loadBuildingFinger or from a version response; idents
         * taken from either server response are upper-cased.
         */
        HashMap<String, DownloadStatus> mIdentFingers = new HashMap<String, DownloadStatus>();
        @Override
		public String toString() {
        	return mCheckStatus+","+mDownloadStatus+",Ver:"+mVersion+",Algo:"+mAlgorithm+",Count:"+MapUtils.length(mIdentFingers);
		}
    }
    
    /**
     * Maps building id to method to state. getBuildingFinger creates entries on demand; clearCache
     * resets entries but no method here removes them.
     */
    HashMap<String, HashMap<LocatingManager.LocatingMethod, BuildingFinger>> mBuildingFingers;

	static DownloadManager mInstance;

	/**
	 * Double-checked creation under the class lock. startJni runs on every call, not only when the
	 * instance is first created.
	 */
	public static DownloadManager getInstance() {					
		MapLog.logd("getInstance:" + mInstance);
		if (mInstance == null) {			
			synchronized (DownloadManager.class) {
				if (mInstance == null) {					
					mInstance = new DownloadManager();						
				}
			}
		}
		// Runs even when the instance already exists, so each getInstance call asks the native
		// layer to start with the configured SQLite path.
		JNIWrapper.startJni(LocatingConfig.getInstance().mSqlitePath, false);
		return mInstance;
	}

    /**
     * Marks the download side as released. Only if the location side is already released does it
     * cancel, post MSG_DESTROY and wait while holding the class lock. MSG_DESTROY is queued behind
     * messages already pending on the manager thread, so those run first.
     */
    public static void destroy() {
		try {
			synchronized (DownloadManager.class) {
				mDestroyByDownload = true;
				MapLog.logd("mDestroyByDownload:"+mDestroyByDownload+", mDestroyByLocation:"+mDestroyByLocation);
				if (mDestroyByLocation) {
					if (mInstance != null) {
				    	mInstance.cancelDownload();
				    	mDestoryCondition.close();
				    	// Removing any earlier pending MSG_DESTROY keeps at most one in the queue.
				    	mInstance.mManagerHandler.removeMessages(MSG_DESTROY);
				    	mInstance.mManagerHandler.sendEmptyMessage(MSG_DESTROY);
				    	mDestoryCondition.block(); // 等待管理线程完成销毁
					}
					// The native layer is stopped only from this method; destroyByLocation leaves
					// it running.
					JNIWrapper.stopJni(false);
				}
			}
		} catch (Throwable be) {
			MapLog.logd(be);
		}
	}
    
    /**
     * Mirror of destroy for the location side, but it never calls stopJni. The return value tells
     * the caller whether the download side had also released, meaning the shutdown ran.
     */
    public static boolean destroyByLocation() {
    	try {
    		synchronized (DownloadManager.class) {
    			mDestroyByLocation = true;
    			MapLog.logd("mDestroyByDownload:"+mDestroyByDownload+", mDestroyByLocation:"+mDestroyByLocation);
    			if (mDestroyByDownload) {
    				if (mInstance != null) {
    					mInstance.cancelDownload();
    					mDestoryCondition.close();
    					mInstance.mManagerHandler.removeMessages(MSG_DESTROY);
    					mInstance.mManagerHandler.sendEmptyMessage(MSG_DESTROY);
    					mDestoryCondition.block(); // 等待管理线程完成销毁
    				}
    			}
    		}
    	} catch (Throwable be) {
    		MapLog.logd(be);
    	}
    	// The flag is read after the lock is released, so it reflects the state at return.
    	return mDestroyByDownload;
    }
    
	/**
	 * Starts the two looper threads at once; the handlers bind each thread's looper to its
	 * callback, so both queues are live as soon as construction ends.
	 */
	DownloadManager() {				
		MapLog.logd("");
		mConfig = ConfigManager.getInstance();
		mManagerTaskList = new ArrayList<DownloadTask>();
		mDownloadTaskList = new ArrayList<DownloadTask>();
		mBuildingFingers = new HashMap<String, HashMap<LocatingManager.LocatingMethod, BuildingFinger>>();
		mManagerThread = new HandlerThread("DownloadManager");
		mManagerThread.start();
		mManagerHandler = new Handler(mManagerThread.getLooper(), mManagerCallback);
		mDownloadThread = new HandlerThread("DownloadHttp");
		mDownloadThread.start();
		mDownloadHandler = new Handler(mDownloadThread.getLooper(), mDownloadCallback);	
	}
	
	/**
	 * Sets the flag only. Tasks already queued or in flight continue, and only later LOW postings
	 * in the check or download stages are dropped.
	 */
	public DownloadCode cancelDownload() {			
		mCancelDownload = true;
		MapLog.logd("mCancelDownload="+mCancelDownload);
		return DownloadCode.OK;
	}
	
	/**
	 * Queues a LOW task whose stage starts at the default CHECKVERSION and whose goal is
	 * DOWNLOADFINGER, without any scanned idents. It returns OK even when an exception is caught
	 * and logged.
	 */
	public DownloadCode download(String bid, LocatingManager.LocatingMethod locateMethod, int networkType, Handler h) {
		try {						
			if (mInstance == null) {
				MapLog.logd("mInstance == null");
				return DownloadCode.ERROR;
			}
			// Cleared before the bid check, so even a call with an empty bid marks the download
			// side as in use.
			mDestroyByDownload = false;
			if (MapUtils.isEmpty(bid)) {
				MapLog.logd("bid:"+bid);
				return DownloadCode.ERROR;
			}
			// A new request re-enables LOW tasks that an earlier cancelDownload would have
			// dropped.
			mCancelDownload = false;
			DownloadTask task = new DownloadTask();			
			task.mTaskType = DownloadTaskType.DOWNLOADFINGER;
			task.mBuildingId = bid;
			task.mFingerType = locateMethod;
			task.mDownloadNetwork = networkType;
			task.mHandler = h;
			MapLog.logd(task.toString());
			addTask(mManagerHandler, task);
		} catch (Throwable be) {
			MapLog.logd(be);
		}
		return DownloadCode.OK;
	}
	
	/**
	 * Queues a HIGH task carrying the current scan, so downloadBuildingFinger fetches those idents
	 * first. The cancel flag is left as it is, because HIGH tasks bypass the filter anyway.
	 */
	public DownloadCode download(String bid, LocatingManager.LocatingMethod locateMethod, ArrayList<ScanData> infos, Handler h) {
		try {						
			if (mInstance == null) {
				MapLog.logd("mInstance == null");
				return DownloadCode.ERROR;
			}
			// Only the location side is marked as in use here, matching destroyByLocation.
			mDestroyByLocation = false;
			if (MapUtils.isEmpty(bid)) {
				MapLog.logd("bid:"+bid);
				return DownloadCode.ERROR;
			}
			DownloadTask task = new DownloadTask();
			task.mPriority = DownloadTaskPriority.HIGH;
			task.mTaskType = DownloadTaskType.DOWNLOADFINGER;
			task.mBuildingId = bid;
			task.mFingerType = locateMethod;
			task.mInfos = infos;
			task.mHandler = h;
			MapLog.logd(task.toString());
			addTask(mManagerHandler, task);
		} catch (Throwable be) {
			MapLog.logd(be);
		}
		return DownloadCode.OK;
	}
	
	public DownloadCode download(String bid, int networkType, Handler h) {
		// 先清空缓存保证下次计算时数据是新的，
		clearCache();		
		// clearCache was queued as HIGH at the head, so the cache reset runs before these two LOW
		// tasks, which go to the tail as BLE then WIFI. Only the WIFI call's code is returned.
		download(bid, LocatingManager.LocatingMethod.BLE, networkType, h);
		return download(bid, LocatingManager.LocatingMethod.WIFI, networkType, h);
	}	

	/**
	 * Starts directly in the UPLOADRECORD stage. The task is LOW, but the cancel filter never
	 * applies to this stage; unlike the other entry points, this one is not wrapped in a try
	 * block.
	 */
	public DownloadCode upload(RecordResult object, Handler h)
	{
		if (mInstance == null) {
			MapLog.logd("mInstance == null");
			return DownloadCode.ERROR;
		}
		DownloadTask task = new DownloadTask();
		task.mTaskType  = DownloadTaskType.UPLOADRECORD;
		task.mWorkType = task.mTaskType;
		task.mObject = object;
		task.mHandler = h;
		MapLog.logd(task.toString());
		addTask(mManagerHandler, task);
		return DownloadCode.OK;
	}
	
	/**
	 * Queues a HIGH task starting in the ISDOWNLOADED stage. The answer arrives later as message
	 * 46, after which the same task continues into version checking and download.
	 */
	public DownloadCode isDownloaded(String bid, LocatingManager.LocatingMethod locateMethod, ArrayList<ScanData> infos, int percentage, Handler h) {
		try {
			if (mInstance == null) {
				MapLog.logd("mInstance == null");
				return DownloadCode.ERROR;
			}
			if (MapUtils.isEmpty(bid)) {
				MapLog.logd("bid is empty:"+bid);
				return DownloadCode.ERROR;
			}
			DownloadTask task = new DownloadTask();
			task.mPriority = DownloadTaskPriority.HIGH;
			task.mTaskType = DownloadTaskType.DOWNLOADFINGER;
			task.mWorkType = DownloadTaskType.ISDOWNLOADED;
			task.mBuildingId = bid;
			task.mFingerType = locateMethod;
			task.mInfos = infos;
			task.mHandler = h;
			MapLog.logd(task.toString());
			addTask(mManagerHandler, task);			
		}catch (Throwable be) {
			MapLog.logd(be);
		}
		return DownloadCode.OK;
	}
	
	/**
	 * Answers on the caller's thread from state in memory, loading it from the native store on
	 * first use. The result is NOTHING when no scanned ident is known, CANCEL when fewer than 3
	 * are known, PARTIAL when the downloaded share is below percentage, OK otherwise, and ERROR
	 * when the ident map is empty.
	 */
	public synchronized DownloadCode isDownloaded(String bid, LocatingManager.LocatingMethod locateMethod, ArrayList<ScanData> infos, int percentage) {
		if (mInstance == null) {
			MapLog.logd("mInstance == null");
			return DownloadCode.ERROR;
		}
		if (MapUtils.isEmpty(bid)) {
			MapLog.logd("bid:"+bid);
			return DownloadCode.ERROR;
		}
		DownloadTask task = new DownloadTask();
		task.mPriority = DownloadTaskPriority.HIGH;
		task.mTaskType = DownloadTaskType.DOWNLOADFINGER;
		task.mWorkType = DownloadTaskType.DOWNLOADFINGER;
		task.mBuildingId = bid;
		task.mFingerType = locateMethod;
		task.mInfos = infos;
		// With create set to true, mFinger is always bound afterwards, which loadBuildingFinger
		// needs because it dereferences it directly.
		getBuildingFinger(task, true);
		loadBuildingFinger(task);
		MapLog.logd(task.toString());
		DownloadCode ret = DownloadCode.ERROR;
		// An empty map means neither the store nor a version response has supplied idents yet (or
		// the cache was cleared), so nothing can be judged.
		if (!MapUtils.isEmpty(task.mFinger.mIdentFingers)) {
			ret = DownloadCode.OK;
			int downCount = 0, findCount = 0;;
			for (ScanData info : infos) {
				if (task.mFinger.mIdentFingers.containsKey(info.mID)) {
					findCount++;
					if (task.mFinger.mIdentFingers.get(info.mID) == DownloadStatus.Downloaded) {
						downCount++;
					}
				}
			}
			// Only scanned idents present in the map count. Duplicate IDs in infos are counted
			// once per occurrence.
			if (findCount == 0) {
				ret = DownloadCode.NOTHING;
			} else if (findCount < 3) {
				ret = DownloadCode.CANCEL;
			} else {
				// Integer form of downCount/findCount < percentage/100. With findCount 10 and
				// percentage 80, downCount 7 gives 800 > 700, so PARTIAL; downCount 8 gives 800 >
				// 800 false, so OK.
				if (findCount*percentage > downCount * 100)
				{
					ret = DownloadCode.PARTIAL;
				}
			}
			
			MapLog.logd("infosCount:"+infos.size()+", findCount:"+findCount+", downCount:"+downCount+", ret:"+ret);
			// The scan and the full ident map are dumped only for non-OK answers, to show why the
			// threshold was missed.
			if (ret != DownloadCode.OK) {
				//Log details when DownloadCode not OK
				for (ScanData info : infos) {
					MapLog.logd("Ident:"+info.mID+", Rssi:"+info.mRSSI);
				}
				
				for (Entry<String, DownloadStatus> ident : task.mFinger.mIdentFingers.entrySet()) {
					MapLog.logd("Ident:"+ident.getKey()+", Status:"+ident.getValue());
				}
			}
		} else {
			MapLog.logd("DownloadCode.ERROR");
		}

		return ret;
	}
	
	/**
	 * Queues a HIGH cache reset at the head of the manager queue. Afterwards each BuildingFinger
	 * is reloaded from the native store the next time a task touches it.
	 */
	public DownloadCode clearCache() {
		try {
			if (mInstance == null) {
				MapLog.logd("mInstance == null");
				return DownloadCode.ERROR;
			}
			DownloadTask task = new DownloadTask();
			task.mTaskType = DownloadTaskType.CLEARCACHE;
			task.mWorkType = task.mTaskType;
			task.mPriority = DownloadTaskPriority.HIGH;;
			MapLog.logd(task.toString());
			addTask(mManagerHandler, task);
		} catch (Throwable be) {
			MapLog.logd(be);
		}
		return DownloadCode.OK;
	}
	
	/**
	 * Posts with no delay. Delayed posts are used only for retries.
	 */
	DownloadCode addTask(Handler h, DownloadTask task) {
		return addTask(h, task, 0);
	}
	
	/**
	 * Posts MSG_ADDTASK to the given thread after delay milliseconds, and returns OK even when the
	 * cancel filter drops the task.
	 */
	DownloadCode addTask(Handler h, DownloadTask task, int delay) {
		if (mInstance == null) {
			MapLog.logd("mInstance == null");
			return DownloadCode.ERROR;
		}
		// Only a cancelled LOW task about to start a check or a download is dropped. Decode,
		// upload, cache and ISDOWNLOADED stages always get through.
		if (mCancelDownload && task.mPriority == DownloadTaskPriority.LOW && 
				(task.mWorkType == DownloadTaskType.CHECKVERSION || 
				task.mWorkType == DownloadTaskType.DOWNLOADFINGER)) {			
			MapLog.logd("mCancelDownload="+mCancelDownload+", mPriority="+task.mPriority+", mWorkType="+task.mWorkType);
		} else {
			h.sendMessageDelayed(Message.obtain(h, MSG_ADDTASK, task), delay);
		}	 
		return DownloadCode.OK;
	}

	/**
	 * Collapses pending NEXTTASK messages into one. An extra step on an empty queue does nothing,
	 * so this only keeps the queue from piling up signals.
	 */
	DownloadCode nextTask(Handler h) {
		if (mInstance == null) {
			MapLog.logd("mInstance == null");
			return DownloadCode.ERROR;
		}
		h.removeMessages(MSG_NEXTTASK);
    	h.obtainMessage(MSG_NEXTTASK).sendToTarget();
		return DownloadCode.OK;
	}
	

	/**
	 * Runs on the manager thread. Quitting each looper stops it before it handles further queued
	 * messages; a request already in progress on the HTTP thread finishes, but its addTask then
	 * sees a null mInstance.
	 */
	static void destroyReally() {
		MapLog.logd("mInstance:"+mInstance+", mDestroyByDownload:"+mDestroyByDownload
				+", mDestroyByLocation:"+mDestroyByLocation);
		if (mInstance != null) {
			mInstance.cancelDownload();
			mInstance.mDownloadThread.quit();
			mInstance.mManagerThread.quit();
		}
    	mInstance = null;
    	// Releases the destroy call that is waiting in block().
    	mDestoryCondition.open();
	}

	/**
	 * Dispatches on the current stage. Each stage method either re-posts the task in its next
	 * stage or sends a result to the caller.
	 */
	DownloadCode download(DownloadTask task) {
		if (task == null) {
			MapLog.logd("task="+task+",mCancelDownload="+mCancelDownload);
			return DownloadCode.ERROR;
		}
		MapLog.logd(task.toString());
		if (task.mWorkType == DownloadTaskType.DOWNLOADFINGER) {
			downloadFinger(task);
		} else if (task.mWorkType == DownloadTaskType.CHECKVERSION) {					
			checkVersion(task);
		} else if (task.mWorkType == DownloadTaskType.DECODEVERSION) {
			decodeVersion(task);
		} else if (task.mWorkType == DownloadTaskType.DECODEFINGER) {
			decodeFinger(task);
		} else if (task.mWorkType == DownloadTaskType.UPLOADRECORD) {
			upload(task);
		} else if (task.mWorkType == DownloadTaskType.DECODEUPLOAD) {
			uploadDecode(task);
		} else if (task.mWorkType == DownloadTaskType.CLEARCACHE) {
			clearCache(task);
		} else if (task.mWorkType == DownloadTaskType.ISDOWNLOADED) {
			isDownloaded(task);			
		} else {
			MapLog.logd(task.toString());
		}
		return DownloadCode.OK;
	}
	
	// 正常结果
	DownloadCode sendTaskResult(DownloadTask task, int result)
	{
		// Sends what=result, arg1=0, arg2=1 for BLE or 2 otherwise, and obj=building id. The codes
		// sent are 6 (version checked), 7 (all downloaded) and 44 (upload done). A task without a
		// handler throws a NullPointerException, which is caught and logged.
		try {
			task.mHandler.obtainMessage(result, 0, task.mFingerType == LocatingManager.LocatingMethod.BLE ? 1 : 2, task.mBuildingId).sendToTarget();
			MapLog.logd(task.toString()+",result:"+result);
		} catch (Throwable be) {
			MapLog.logd(be);
		}
		return DownloadCode.OK;
	}
	
	// 带原因码的结果，ERROR按网络状态细分
	DownloadCode sendTaskResult(DownloadTask task, int result, int code)
	{
		// ERROR is replaced by a specific reason: no network gives ERROR_NETWORK, a network type
		// the task may not use gives ERROR_NETWORK_TYPE, and anything else gives ERROR_SERVER.
		// Other codes, such as retry counts, are passed through unchanged.
		if (code == ERROR) {
        	if (ConfigManager.getNetworkType() == 0) {
        		code = ERROR_NETWORK;    			
        	} else if(!mConfig.isDownloadNetworkOK(task.mDownloadNetwork)) {
        		code = ERROR_NETWORK_TYPE;
        	} else {
        		code = ERROR_SERVER;
        	}
        }
		try {
			task.mHandler.obtainMessage(result, code, task.mFingerType == LocatingManager.LocatingMethod.BLE ? 1 : 2, task.mBuildingId).sendToTarget();
			MapLog.logd(task.toString()+",result:"+result+",reason:"+code);
		} catch (Throwable be) {
			MapLog.logd(be);
		}
		return DownloadCode.OK;
	}
	
	/**
	 * Loads state, then lets checkBuildingFinger decide. PROGRESS sends the prepared request to
	 * the HTTP thread. EXIST means another task's check is in flight, so this task is neither
	 * re-queued nor answered. Otherwise, an already checked finger moves on to the download stage
	 * or reports 6, and a failed or refused check reports 41.
	 */
	DownloadCode checkVersion(DownloadTask task) {
		getBuildingFinger(task, true);
		loadBuildingFinger(task);		
		DownloadCode ret = checkBuildingFinger(task);
		MapLog.logd(task.toString());
		if (ret == DownloadCode.PROGRESS) {								
			addTask(mDownloadHandler, task);
			ret = DownloadCode.PROGRESS;
		} else if (ret == DownloadCode.EXIST) {
			// 不用重复请求，等待返回结果
			ret = DownloadCode.PROGRESS;
		} else {
			if (task.mFinger.mCheckStatus == DownloadStatus.Downloaded) {
				// 设置定位场景
				if (task.mPriority == DownloadTaskPriority.HIGH) {
					// Only HIGH tasks, which come from the caller's own scans, switch the native
					// locating scene to the building's algorithm.
					JNIWrapper.jniLocSetScene(task.mFinger.mAlgorithm);
				}
				// 需要下载指纹时进入下载阶段
				if (task.mTaskType == DownloadTaskType.DOWNLOADFINGER) {
					// The check is already done, so the task skips to the download stage on the
					// manager queue.
					task.mWorkType = DownloadTaskType.DOWNLOADFINGER;
					addTask(mManagerHandler, task);
				} else {
					sendTaskResult(task, 6);
				}
			} else if(task.mFinger.mCheckStatus != DownloadStatus.Downloading){
				// Covers a finger whose status is NotDownload or DownloadError here, for example
				// when no version is stored and the network type is not allowed; the reason is
				// refined by sendTaskResult.
				sendTaskResult(task, 41, ERROR);
			}
			ret = DownloadCode.OK;
		}		
		return ret;
	}
	
	/**
	 * Converts the batch outcome into messages: OK gives 7, NOTHING gives 7 with CODE_NOTHING,
	 * PROGRESS sends nothing because a request was posted or another batch is in flight, and any
	 * other code gives 40 with a refined reason.
	 */
	DownloadCode downloadFinger(DownloadTask task) {
		DownloadCode ret = DownloadCode.CANCEL;
		ret = downloadBuildingFinger(task);
		if (ret == DownloadCode.OK) {
			sendTaskResult(task, 7);
		} else if (ret == DownloadCode.NOTHING) {
			sendTaskResult(task, 7, CODE_NOTHING);
		} else if(ret != DownloadCode.PROGRESS) {
			sendTaskResult(task, 40, ERROR);
		} 
		MapLog.logd(task.toString());
		return ret;
	}
	
	/**
	 * Handles a version response. On success a newer server version is saved with its ident list
	 * before mVer catches up, a server version lower than mVer resets both to 0 and re-checks, and
	 * message 6 is sent. On failure the check is retried with a delay, and message 41 carries the
	 * retry count.
	 */
	DownloadCode decodeVersion(DownloadTask task) {
		checkBuildingFingerDecode(task);
		MapLog.logd(task.toString());
		if (task.mFinger.mCheckStatus == DownloadStatus.Downloaded) {
			if (task.mFinger.mVer != task.mFinger.mVersion) {
				if (task.mFinger.mVer > task.mFinger.mVersion) {
					MapLog.logd("Finger version confused. Client Version:"+task.mFinger.mVer+", Server Version:"+task.mFinger.mVersion);
					// 重新获取版本
					task.mWorkType = DownloadTaskType.CHECKVERSION;
					// Both values return to 0 before the task re-enters the check stage on the
					// manager queue.
					task.mFinger.mVersion = 0;
					task.mFinger.mVer = task.mFinger.mVersion;
					addTask(mManagerHandler, task);
					return DownloadCode.OK;
				}
				// Must run before mVer is updated, because saveBuildingFingerVersion saves only
				// when mVersion differs from mVer.
				saveBuildingFingerVersion(task);					
				task.mFinger.mVer = task.mFinger.mVersion;
			}
			// 解析阶段结束
			if (task.mTaskType == DownloadTaskType.DOWNLOADFINGER) {
				// Message 6 is still sent below, so a download goal produces a version report
				// followed later by download results.
				task.mWorkType = DownloadTaskType.DOWNLOADFINGER;
				addTask(mManagerHandler, task);
			}
			sendTaskResult(task, 6);		
		} else if (task.mFinger.mCheckStatus == DownloadStatus.DownloadError) {
			task.mRetryTimes++;			
			task.mWorkType = DownloadTaskType.CHECKVERSION;
			// HIGH tasks are re-queued after 1 s while the count is below 3, and LOW tasks after 2
			// s while it is below 10. For example, a HIGH task's third failure makes the count 3,
			// so it stops and only reports 41 with arg1 3.
			if (task.mPriority == DownloadTaskPriority.HIGH && task.mRetryTimes < 3) {
				addTask(mManagerHandler, task, 1000);
			} else if (task.mPriority == DownloadTaskPriority.LOW && task.mRetryTimes < 10) {
				addTask(mManagerHandler, task, 2000);
			} else {
				MapLog.logd("mRetryTimes:"+task.mRetryTimes);
			}				
			sendTaskResult(task, 41, task.mRetryTimes);
		} else {
			MapLog.logd("CheckStatus:"+task.mFinger.mCheckStatus);
		}
		return DownloadCode.OK;
	}
	
	/**
	 * Handles a fingerprint batch response. Every scanned ident not now Downloaded is set to
	 * NotDownload, including idents the map did not yet contain, so they are eligible for a later
	 * batch. A good batch is saved and the task continues as LOW; a failed one is retried like
	 * decodeVersion, with message 40.
	 */
	DownloadCode decodeFinger(DownloadTask task) {
		downloadBuildingFingerDecode(task);
		MapLog.logd(task.toString());
		for (ScanData info : task.mInfos) {
			// 未解析过的Ident未确定下载状态，按未下载处理
			if (task.mFinger.mIdentFingers.get(info.mID) != DownloadStatus.Downloaded) {
				task.mFinger.mIdentFingers.put(info.mID, DownloadStatus.NotDownload);
			}
		}
		if (task.mFinger.mDownloadStatus == DownloadStatus.Downloaded) {
			// Stores mResponseBuffer, which downloadBuildingFingerDecode has narrowed to the span
			// of complete entries when at least one was read.
			saveBuildingFinger(task);
			//下载完成，状态改为未下载
			task.mFinger.mDownloadStatus = DownloadStatus.NotDownload;
			//下载未下载的Ident
			task.mWorkType = DownloadTaskType.DOWNLOADFINGER;
			// Later batches run as LOW, so cancelDownload stops the continuation. The cleared list
			// is the batch list that downloadBuildingFinger put into mInfos, not the caller's scan
			// list.
			task.mPriority = DownloadTaskPriority.LOW;
			task.mInfos.clear();
			addTask(mManagerHandler, task);
			// Reports progress because the remaining idents are still being fetched.
			sendTaskResult(task, 32, CODE_PROGRESS);
		} else if(task.mFinger.mDownloadStatus == DownloadStatus.DownloadError) {
			task.mRetryTimes++;			
			task.mWorkType = DownloadTaskType.DOWNLOADFINGER;
			if (task.mPriority == DownloadTaskPriority.HIGH && task.mRetryTimes < 3) {
				addTask(mManagerHandler, task, 1000);
			} else if (task.mPriority == DownloadTaskPriority.LOW && task.mRetryTimes < 10) {
				addTask(mManagerHandler, task, 2000);
			} else {
				MapLog.logd("mRetryTimes:"+task.mRetryTimes);
			}   	
			sendTaskResult(task, 40, task.mRetryTimes);
		} else {
			MapLog.logd("DownloadStatus:"+task.mFinger.mDownloadStatus);
		}
		return DownloadCode.OK;
	}
	
	/**
	 * Marks each finger as unloaded and empties its ident map, while versions and both statuses
	 * stay as they are. The next loadBuildingFinger call rebuilds the map from the native store.
	 */
	DownloadCode clearCache(DownloadTask task) {
		MapLog.logd(task.toString());
		Collection<HashMap<LocatingManager.LocatingMethod, BuildingFinger>> values = mBuildingFingers.values();
		Iterator<HashMap<LocatingManager.LocatingMethod, BuildingFinger>> it = values.iterator();
		while (it.hasNext()) {
			HashMap<LocatingManager.LocatingMethod, BuildingFinger> fingers = it.next();
			Collection<BuildingFinger> fingervalues = fingers.values();
			Iterator<BuildingFinger> fingerVit = fingervalues.iterator();
			while(fingerVit.hasNext()) {
				BuildingFinger value = fingerVit.next();
				value.mLoaded = false;
				value.mIdentFingers.clear();
				MapLog.logd(value.toString());
			}	
		}
		return DownloadCode.OK;
	}
	
	/**
	 * Same decision as the synchronous isDownloaded, but the threshold comes from the float in
	 * LocatingConfig. The task is then re-queued in the check stage and message 46 is sent with
	 * arg1 = ret.ordinal() and obj = {mInfos, ret}.
	 */
	DownloadCode isDownloaded(DownloadTask task) {
		DownloadCode ret = DownloadCode.OK;
		float percentage = LocatingConfig.getInstance().mDownloadPercentageBeforeLocating;
		getBuildingFinger(task, true);
		loadBuildingFinger(task);
		MapLog.logd(task.toString());
		if (!MapUtils.isEmpty(task.mFinger.mIdentFingers)) {
			int downCount = 0, findCount = 0;;
			for (ScanData info : task.mInfos) {
				if (task.mFinger.mIdentFingers.containsKey(info.mID)) {
					findCount++;
					if (task.mFinger.mIdentFingers.get(info.mID) == DownloadStatus.Downloaded) {
						downCount++;
					}
				}
			}
			if (findCount == 0) {
				ret = DownloadCode.NOTHING;
			} else if (findCount < 3) {
				ret = DownloadCode.CANCEL;
			} else {
				// With findCount 5 and percentage 60.0, downCount 2 gives 300 > 200, so PARTIAL;
				// downCount 3 gives 300 > 300 false, so OK.
				if (findCount * percentage > downCount * 100) {
					ret = DownloadCode.PARTIAL;
				}
			}
			
			MapLog.logd("infosCount:"+task.mInfos.size()+", findCount:"+findCount+", downCount:"+downCount
					+", ret:"+ret);
		} else {
			MapLog.logd("DownloadCode.ERROR: task.mFinger.mIdentFingers isEmpty!");
			ret = DownloadCode.ERROR;
		}
		
		// 结束后依然尝试检查版本
		task.mWorkType = DownloadTaskType.CHECKVERSION;	
		// The task keeps HIGH priority and its DOWNLOADFINGER goal, so it goes ahead of queued LOW
		// work into checking and then downloading the scanned idents.
		addTask(mManagerHandler, task);
		
		// sendTaskResult
		try {
			task.mHandler.obtainMessage(46, ret.ordinal(), 
					task.mFingerType == LocatingManager.LocatingMethod.BLE ? 1 : 2, new Object[]{task.mInfos, ret}).
						sendToTarget();
			MapLog.logd(task.toString()+",ret:"+ret);
		} catch (Throwable be) {
			MapLog.logd(be);
		}
		
		return DownloadCode.OK;
	}
	
	/**
	 * Binds task.mFinger once and returns CANCEL if it is already bound. When the building map
	 * exists but lacks this method, a new finger is added to that same map. Every caller in this
	 * class passes true, so mFinger is non-null afterwards.
	 */
	DownloadCode getBuildingFinger(DownloadTask task, boolean create) {
		DownloadCode ret = DownloadCode.CANCEL;
		if (task.mFinger != null) {
			ret = DownloadCode.CANCEL; 
		} else {
			MapLog.logd(task.toString());
			HashMap<LocatingManager.LocatingMethod, BuildingFinger> finger = mBuildingFingers.get(task.mBuildingId);
			if (finger != null) {
				task.mFinger = finger.get(task.mFingerType);
			} else if (create) {
				finger = new HashMap<LocatingManager.LocatingMethod, BuildingFinger>();
				mBuildingFingers.put(task.mBuildingId, finger);
			}
			if (task.mFinger == null && create) {
				task.mFinger = new BuildingFinger();
				finger.put(task.mFingerType, task.mFinger);
			}
			ret = DownloadCode.OK;
		}
		return ret;
	}

    /**
     * Loads at most once per finger until clearCache. The native record is read as int version,
     * int algorithm, an ignored int, an int count, and then count pairs of ident string and status
     * byte, in the field order that saveBuildingFingerVersion writes.
     */
    DownloadCode loadBuildingFinger(DownloadTask task) {
    	DownloadCode ret = DownloadCode.ERROR;
    	if (task.mFinger.mLoaded) {
    		MapLog.logd("mLoaded");
    		ret = DownloadCode.CANCEL;			
    	} else {
    		if (task.mFinger.mIdentFingers == null) {
    			task.mFinger.mIdentFingers = new HashMap<String, DownloadStatus>();
    		}
    		task.mFinger.mLoaded = true;
    		task.mFinger.mIdentFingers.clear();
    		MapLog.logd(task.toString());
    		
    		JNIWrapper.startJni(LocatingConfig.getInstance().mSqlitePath, false);
			// The native method code is 1 for BLE and 2 for anything else, the same mapping used
			// for URLs, results and saves.
			byte[] buffer = JNIWrapper.jniLoadFingerVersion(task.mFingerType == LocatingManager.LocatingMethod.BLE ? 1 : 2, task.mBuildingId);
			if (buffer.length > 0) {
				ByteBuffer buf = ByteBuffer.wrap(buffer);
				task.mFinger.mVersion = buf.getInt();
				task.mFinger.mAlgorithm = buf.getInt();
				// The stored version counts as the client version, so decodeVersion treats a
				// matching server version as unchanged.
				task.mFinger.mVer = task.mFinger.mVersion;
				buf.getInt();// Device Group
				int ssidcount = buf.getInt();
				for (int i = 0; i < ssidcount; i++)
				{
					String Ident = MapUtils.getString(buf);
					byte Status = buf.get();
					// Any positive status byte means downloaded; zero or negative means not
					// downloaded.
					task.mFinger.mIdentFingers.put(Ident, Status > 0 ? DownloadStatus.Downloaded : DownloadStatus.NotDownload);
				}
			}
			
			// With no stored record, or a stored version of 0 with no idents, a Downloaded check
			// or download status is reset, so the next check stage sends a new request instead of
			// trusting the old state.
			if (buffer.length == 0 || (MapUtils.isEmpty(task.mFinger.mIdentFingers) && task.mFinger.mVersion == 0) ) {
				if (task.mFinger.mCheckStatus == DownloadStatus.Downloaded) {
					task.mFinger.mCheckStatus = DownloadStatus.NotDownload;
				}
				if (task.mFinger.mDownloadStatus == DownloadStatus.Downloaded) {
					task.mFinger.mDownloadStatus = DownloadStatus.NotDownload;
				}
				MapLog.logd("buffer.length:"+buffer.length);
				ret = DownloadCode.ERROR;
			} else {
				ret = DownloadCode.OK;
			}
    	}
    	return ret;
    }

    /**
     * Decides whether a version request is needed: OK when the check is done, EXIST when one is in
     * flight, and CANCEL when no version is stored and the network type is not allowed. Otherwise
     * it marks the check as Downloading and prepares the URL and body. When a version is stored,
     * the request is prepared whatever the network setting.
     */
    DownloadCode checkBuildingFinger(DownloadTask task) {
    	DownloadCode ret = DownloadCode.ERROR;
    	if (task.mFinger.mCheckStatus == DownloadStatus.Downloaded) {
    		MapLog.logd("mCheckStatus="+task.mFinger.mCheckStatus);
    		ret = DownloadCode.OK;            		
    	} else if (task.mFinger.mCheckStatus == DownloadStatus.Downloading) {
    		MapLog.logd("mCheckStatus="+task.mFinger.mCheckStatus);
    		ret = DownloadCode.EXIST;
    	} else if (task.mFinger.mCheckStatus != DownloadStatus.NotDownload &&
    					task.mFinger.mCheckStatus != DownloadStatus.DownloadError) {
    		MapLog.logd("mCheckStatus="+task.mFinger.mCheckStatus);
    		ret = DownloadCode.CANCEL;
    	} else if (task.mFinger.mVersion == 0 && !mConfig.isDownloadNetworkOK(task.mDownloadNetwork)) {
    		MapLog.logd("mVersion="+task.mFinger.mVersion+", mDownloadNetwork="+task.mDownloadNetwork+", "+
    						mConfig.isDownloadNetworkOK(task.mDownloadNetwork)+", "+
    						ConfigManager.getNetworkType());
    		ret = DownloadCode.CANCEL;
    	} else {
    		MapLog.logd(task.toString());
    		task.mFinger.mCheckStatus = DownloadStatus.Downloading;  
    		// The URL suffix is "C1" for BLE and "C2" otherwise; the body carries the current
    		// mVersion.
    		task.mRequestUrl = mConfig.getUrl(task.mBuildingId, "C" + (task.mFingerType == LocatingManager.LocatingMethod.BLE ? 1 : 2));
    		task.mRequestBuffer = URLCoder.encodeVersionInfoRequest(task.mBuildingId, task.mFingerType == LocatingManager.LocatingMethod.WIFI, task.mFinger.mVersion);
    		ret = DownloadCode.PROGRESS;  
    	}  	 
    	return ret;
    }
    
    /**
     * Builds the next batch of idents to fetch. It returns ERROR when the check is not done,
     * PROGRESS when a batch is in flight or was just posted, and OK or NOTHING when nothing is
     * left. When the network type is not allowed, it rolls the batch back to NotDownload and
     * returns ERROR.
     */
    DownloadCode downloadBuildingFinger(DownloadTask task) {
    	DownloadCode ret = DownloadCode.ERROR;
    	if (task.mFinger.mCheckStatus != DownloadStatus.Downloaded) {
    		ret = DownloadCode.ERROR;
    	} else if (task.mFinger.mDownloadStatus == DownloadStatus.Downloading) {
    		ret = DownloadCode.PROGRESS;
    	} else {
    		MapLog.logd(task.toString());
    		task.mRequestUrl = mConfig.getUrl(task.mBuildingId, "D" + (task.mFingerType == LocatingManager.LocatingMethod.BLE ? 1 : 2));  
    		ArrayList<ScanData> infos = new ArrayList<ScanData>();
    		// Batch limit: 1024 idents for the large segment setting and 64 otherwise.
    		int size = mConfig.getDownloadSegment() == ConfigManager.DownloadSegment.LARGE_SEGMENT ? 1024 : 64;
    		//先下任务相关的Ident指纹
    		if (!MapUtils.isEmpty(task.mInfos)) {
    			for (ScanData info : task.mInfos) {
    				if (task.mFinger.mIdentFingers.containsKey(info.mID) && 
    						(task.mFinger.mIdentFingers.get(info.mID) == DownloadStatus.NotDownload ||
    								task.mFinger.mIdentFingers.get(info.mID) == DownloadStatus.DownloadError)) {
    					infos.add(info);
    					task.mFinger.mIdentFingers.put(info.mID, DownloadStatus.Downloading);
    				}
    			}
    			// Scanned idents are not capped by the limit, only subtracted from it. For
    			// example, 70 eligible scanned idents with a limit of 64 are all sent, size
    			// becomes -6, and no map idents are added.
    			size -= infos.size();
    		}
    		int m = task.mFingerType == LocatingManager.LocatingMethod.BLE ? 1 : 0;
    		boolean bAll = true;
    		// When infos ends up empty, the loop cannot have hit the break, because that needs at
    		// least 64 additions. So in that case bAll reflects every entry in the map.
    		for (Entry<String, DownloadStatus> ident : task.mFinger.mIdentFingers.entrySet()) {
    			if (ident.getValue() != DownloadStatus.Downloaded) {
        			bAll = false;
    			}
    			if (ident.getValue() == DownloadStatus.Downloaded) {
    				continue;
    			}
    			if (ident.getValue() == DownloadStatus.Downloading) {
    				continue;
    			}
    			if (size <= 0) {
    				break;
    			}
    			// An ident not in the scan is sent as a ScanData built from the map key, with
    			// first argument 1 for BLE or 0 otherwise, and last argument 0.
    			infos.add(new ScanData((byte)m, ident.getKey(), 0));
    			task.mFinger.mIdentFingers.put(ident.getKey(), DownloadStatus.Downloading);
    			size--;
    		}

    		if (infos.size() == 0) {
    			MapLog.logd("Nothing to download. Count="+task.mFinger.mIdentFingers.size()+", All="+bAll);
    			// Nothing could be added. Some ident still Downloading gives PROGRESS, all
    			// Downloaded gives OK, and an empty map gives NOTHING.
    			ret = !bAll ? DownloadCode.PROGRESS : (task.mFinger.mIdentFingers.size() > 0 ? DownloadCode.OK : DownloadCode.NOTHING);
    			return ret;
    		}

    		if (mConfig.isDownloadNetworkOK(task.mDownloadNetwork)) {
    			// mInfos is replaced by the batch, so decodeFinger later checks exactly the idents
    			// that were requested.
    			task.mInfos = infos;
    			task.mFinger.mDownloadStatus = DownloadStatus.Downloading;
    			task.mRequestBuffer = URLCoder.encodeFingerprintRequest(task.mBuildingId, task.mFingerType == LocatingManager.LocatingMethod.WIFI, infos);

        		addTask(mDownloadHandler, task);
        		ret = DownloadCode.PROGRESS;
    		} else {
    			for (ScanData info : infos) {
    				task.mFinger.mIdentFingers.put(info.mID, DownloadStatus.NotDownload);
    			}
    		}
    	}
    	return ret;
    }

    /**
     * Parses a version response. Layout: short action, int skipped, int status (0 for success),
     * int skipped, and a byte state. State 0 marks the check as done with an empty ident map.
     * State 1 carries the building id, an int version, a byte algorithm, an int count, and then
     * idents of one fixed length. Any other state, bid, action or status, a partial response, or a
     * parse exception marks DownloadError.
     */
    DownloadCode checkBuildingFingerDecode(DownloadTask task) {
    	DownloadCode ret = DownloadCode.ERROR;
    	MapLog.logd(task.toString());
    	try {
        	if (task.mFinger.mCheckStatus != DownloadStatus.Downloading) {
        		MapLog.logd("" + task.mFinger.mCheckStatus);
        	}
    		// Only a complete response is parsed; RESPONSE_PARTIAL is treated the same as no
    		// response.
    		if (task.mResponseType != HttpResponseType.RESPONSE_ALL) {
    			task.mFinger.mCheckStatus = DownloadStatus.DownloadError;
    			ret = DownloadCode.ERROR;
    		} else {
    			ByteBuffer buf = ByteBuffer.wrap(task.mResponseBuffer); 
    			short actionCode = buf.getShort();//actionCode
    			if ((task.mFingerType == LocatingManager.LocatingMethod.WIFI && actionCode == ACTIONGCODE_MACLIST_WIFI) ||
    				(task.mFingerType == LocatingManager.LocatingMethod.BLE && actionCode == ACTIONGCODE_MACLIST_BLE)) {
    				buf.getInt(); //返回数据块总长度
    				int status = buf.getInt();      	                    
        	        if (status != 0) {
        	        	MapLog.logd("status:"+status);
        	        	task.mFinger.mCheckStatus = DownloadStatus.DownloadError;
        				ret = DownloadCode.ERROR;
        	        } else {
        	        	buf.getInt();
        	        	byte states = buf.get();
        	        	if (states == 0) {
        	        		MapLog.logd("online:"+states);
        	        		task.mFinger.mCheckStatus = DownloadStatus.Downloaded;
        	        		task.mFinger.mIdentFingers.clear();
        	        		ret = DownloadCode.OK;
        	        	} else if(states == 1) {
        	        		String bid = MapUtils.getString(buf);
        	        		// A response for another building is rejected, so its idents never
        	        		// enter this finger's map.
        	        		if (!bid.equals(task.mBuildingId)) {
        	        			MapLog.logd("bid:"+bid+", mBuildingId:"+task.mBuildingId);
            	        		task.mFinger.mCheckStatus = DownloadStatus.DownloadError;
            					ret = DownloadCode.ERROR;
        	        		} else {
        	        			int pos = buf.position();
        	        			task.mFinger.mVersion = buf.getInt();
        	        			task.mFinger.mCheckStatus = DownloadStatus.Downloaded;
        	        			// The map is cleared only when the version changed. Either way,
        	        			// every ident listed below is then put as NotDownload.
        	        			if (task.mFinger.mVersion != task.mFinger.mVer) {
        	        				MapLog.logd("mVer:"+task.mFinger.mVer+", mVersion:"+task.mFinger.mVersion);
        	        				// 版本不同，清空已下载Ident
        	        				task.mFinger.mIdentFingers.clear();
        	        			}
        	        			task.mFinger.mAlgorithm = buf.get();
        	        			int ssidCount = buf.getInt();
        	        			if (ssidCount != 0) {
        	        	        	buf.getInt();//SSID 数据总长度
        	        				byte ssidLength = buf.get(); 
        	        				for (int i = 0; i < ssidCount; i++)
        	        				{
        	        					String ssid = MapUtils.getString(buf, ssidLength).toUpperCase();
        	        					buf.get();// priority
        	        					task.mFinger.mIdentFingers.put(ssid, DownloadStatus.NotDownload);
        	        				}
        	        				// 剩余部分是指纹数据，本过程不用关注。返回后只需要将Ident Status写入数据库即可，mResponseBuffer应该写入从pos开始的数据。
        	        				task.mResponseBuffer = MapUtils.copyOf(task.mResponseBuffer, pos, buf.position());
        	        				ret = DownloadCode.OK;
        	        			} else {
        	        				ret = DownloadCode.OK;
        	        			}
        	        		}
        	        	} else {
        	        		MapLog.logd("online:"+states);
        	        		task.mFinger.mCheckStatus = DownloadStatus.DownloadError;
        					ret = DownloadCode.ERROR;
        	        	}
        	        }
    			} else {
    				MapLog.logd("action:"+actionCode);
    				task.mFinger.mCheckStatus = DownloadStatus.DownloadError;
    				ret = DownloadCode.ERROR;
    			} 
    		}
    	} catch(Throwable be) {
    		MapLog.logd(be);
    		task.mFinger.mCheckStatus = DownloadStatus.DownloadError;
    		ret = DownloadCode.ERROR;
    	}
    	return ret;
    }
    
    /**
     * Parses a fingerprint batch. Layout: short action, int skipped, int status, int skipped, int
     * version (a mismatch is only logged), int count, and then entries of ident string, int size
     * and data. Each entry read in full marks its ident as Downloaded. Any non-empty buffer is
     * parsed, so a partial response can still yield entries.
     */
    DownloadCode downloadBuildingFingerDecode(DownloadTask task) {
    	DownloadCode ret = DownloadCode.ERROR;
    	MapLog.logd(task.toString());
    	try {
    		if (task.mFinger.mCheckStatus != DownloadStatus.Downloaded || task.mFinger.mDownloadStatus != DownloadStatus.Downloading) {
    			MapLog.logd(task.mFinger.mCheckStatus + "," +  task.mFinger.mDownloadStatus);
    		}
    		if (MapUtils.isEmpty(task.mResponseBuffer)) {
    			task.mFinger.mDownloadStatus = DownloadStatus.DownloadError;
    			ret = DownloadCode.ERROR;
    		} else {
    			ByteBuffer buf = ByteBuffer.wrap(task.mResponseBuffer);            		
    			short actionCode = buf.getShort(); //Action Code;
    			if ((task.mFingerType == LocatingManager.LocatingMethod.WIFI && actionCode == ACTIONGCODE_FINGERPRINT_WIFI) ||
    				(task.mFingerType == LocatingManager.LocatingMethod.BLE && actionCode == ACTIONGCODE_FINGERPRINT_BLE)) {            				            					
    				buf.getInt(); //返回数据块总长度
    				int status = buf.getInt();
        	        if (status != 0) {
        	        	MapLog.logd("status:"+status);
        	        	task.mFinger.mDownloadStatus = DownloadStatus.DownloadError;
        				ret = DownloadCode.ERROR;
        	        } else {
        	        	buf.getInt();
        	        	int version = buf.getInt();
        	        	if (version != task.mFinger.mVersion) {
        	        		MapLog.logd("version:"+version+",task.mFinger.mVersion:"+task.mFinger.mVersion);
        	        	}
        	        	// Set before the entries are read, so a batch cut short still counts as
        	        	// downloaded. decodeFinger then resets the missing idents to NotDownload
        	        	// for a later batch.
        	        	task.mFinger.mDownloadStatus = DownloadStatus.Downloaded;
        	        	int fingerCount = buf.getInt(); //指纹个数
        	        	if (fingerCount != 0) {
        	        		int pos = buf.position();
        	        		int to = 0;
        	        		for (int i = 0, size =0; i < fingerCount; i++) {
        	        			size+=1+4;
        	        			// When a length check finds too few bytes left, the loop stops and
        	        			// keeps the entries already read. A truncated field that the
        	        			// ByteBuffer itself hits instead throws, and the whole batch
        	        			// becomes DownloadError while earlier idents stay Downloaded.
        	        			if (buf.remaining() < size) {
        	        				MapLog.logd("remainging:"+buf.remaining());
        	        				break;
        	        			}
        	        			String Ident = MapUtils.getString(buf);
								size = Ident.length();
        	        			Ident = Ident.toUpperCase();
        	        			int FingerSize = buf.getInt();
        	        			if (buf.remaining() < FingerSize) {
        	        				MapLog.logd("remainging:"+buf.remaining());
        	        				break;
        	        			}
        	        			byte[] Finger = new byte[FingerSize];
        	        			buf.get(Finger);
        	        			task.mFinger.mIdentFingers.put(Ident, DownloadStatus.Downloaded);
    							to = buf.position();
    						}

        	        		// to is the end of the last complete entry. When none completed, the
        	        		// full response is kept in mResponseBuffer and saved as is.
        	        		if (to > 0) {
            	        		task.mResponseBuffer = MapUtils.copyOf(task.mResponseBuffer, pos, to);  
        	        		} else {
        	        			MapLog.logd("to="+to);
        	        		}
        	        		ret = DownloadCode.OK;
    					} else {
    						MapLog.logd("count=%d", fingerCount);       	        		
    						ret = DownloadCode.OK;
    					}	
        	        }
    			} else {
    				MapLog.logd("action:"+actionCode);
    				task.mFinger.mDownloadStatus = DownloadStatus.DownloadError;
    				ret = DownloadCode.ERROR;
    			} 
    		}
    	} catch(Throwable be) {
    		MapLog.logd(be);
    		task.mFinger.mDownloadStatus = DownloadStatus.DownloadError;
    		ret = DownloadCode.ERROR;
    	}
    	
    	return ret;
    }
    
    /**
     * Passes the method code (1 for BLE, 2 otherwise), the building id, an empty string and
     * mResponseBuffer to the native store. A native return of 0 maps to OK and anything else to
     * ERROR.
     */
    DownloadCode saveBuildingFinger(DownloadTask task) {
    	MapLog.logd(task.toString());
    	JNIWrapper.startJni(LocatingConfig.getInstance().mSqlitePath, false);

    	int ret = JNIWrapper.jniSaveFinger(task.mFingerType==LocatingManager.LocatingMethod.BLE ? 1:2,
    			task.mBuildingId, "", task.mResponseBuffer);
    	MapLog.logd("jniSaveFingerVersion:"+ret);
    	return ret == 0 ? DownloadCode.OK : DownloadCode.ERROR;
    }
    
    /**
     * Writes the record that loadBuildingFinger reads back: version, algorithm, a constant 1, the
     * ident count, and then for each ident a length byte, its getBytes() bytes and a status byte.
     * For example, two 12-character idents fill 16 + 2 × 14 = 44 of the 1152 bytes allocated, and
     * only those 44 bytes are passed on.
     */
    DownloadCode saveBuildingFingerVersion(DownloadTask task) {
    	MapLog.logd(task.toString());
    	// Saves only a positive version that differs from mVer; otherwise it logs and returns
    	// ERROR without touching the store.
    	if (task.mFinger.mVersion > 0 && task.mFinger.mVersion != task.mFinger.mVer) {
    		ByteBuffer buffer = ByteBuffer.allocate(1024 + 64*task.mFinger.mIdentFingers.size());
    		buffer.putInt(task.mFinger.mVersion);
    		buffer.putInt(task.mFinger.mAlgorithm);
    		buffer.putInt(1);//Device Group
    		buffer.putInt(task.mFinger.mIdentFingers.size());
    		for (Entry<String, DownloadStatus> ident : task.mFinger.mIdentFingers.entrySet()) {
    			buffer.put((byte) ident.getKey().length());
				buffer.put(ident.getKey().getBytes());
				buffer.put((byte) (ident.getValue() == DownloadStatus.Downloaded ? 1 : 0));
			}
			JNIWrapper.startJni(LocatingConfig.getInstance().mSqlitePath, false);
			int ret = JNIWrapper.jniSaveFingerVersion(task.mFingerType==LocatingManager.LocatingMethod.BLE?1:2,
					task.mBuildingId,
					MapUtils.copyOf(buffer.array(), buffer.position()));
			MapLog.logd("jniSaveFingerVersion:"+ret);
			return ret == 0 ? DownloadCode.OK : DownloadCode.ERROR;
		} else {
			MapLog.logd("Version:"+task.mFinger.mVersion+", Ver:"+task.mFinger.mVer);
			return DownloadCode.ERROR;
		}
    }
    
    /**
     * Sends one POST and fills task.mResponseBuffer and task.mResponseType. A full 200 read gives
     * OK with RESPONSE_ALL. An exception after some bytes gives PARTIAL with the bytes read so
     * far. A non-200 status, or failure before any data, gives ERROR with RESPONSE_NONE.
     */
    DownloadCode httpDownload(DownloadTask task) {
    	URL url;
    	HttpURLConnection conn = null;
    	InputStream is = null;
    	OutputStream os = null;
    	int len = 0, n=0, m=0;
    	byte[] buffer = null;    	
		MapLog.logd(task.toString());
    	try {
    		MapLog.logd(task.mRequestUrl);
    		// The URL and body are both passed through MapUtils encoders before use; the raw
    		// request only reaches the log.
    		String serverUrl = MapUtils.amapEncodeUrl(task.mRequestUrl);
    		byte[] body = MapUtils.amapEncodeBody(task.mRequestBuffer);
    		url = new URL(serverUrl);
    		conn = (HttpURLConnection) url.openConnection();
    		// Read timeout 10 s and connect timeout 5 s; a timeout throws and is handled by the
    		// partial-response path below.
    		conn.setReadTimeout(10 * 1000);
    		conn.setConnectTimeout(5 * 1000);
    		conn.setRequestMethod("POST");
    		conn.setDoOutput(true);
    		conn.setDoInput(true);
    		conn.setUseCaches(false);
    		conn.setInstanceFollowRedirects(true);
    		conn.setRequestProperty("Accept-Language", "zh-CN");
    		conn.setRequestProperty("Charset", "UTF-8");
    		conn.setRequestProperty("Connection", "Keep-Alive");
    		os = conn.getOutputStream();
    		os.write(body);
    		os.close();        		
    		conn.connect();
    		MapLog.logd(conn.getResponseMessage());
    		if (conn.getResponseCode() == HttpURLConnection.HTTP_OK) {
				// The body is read up to the declared Content-Length, or to the end of stream when
				// none is given. An end of stream before that stops the loop with the bytes read so far.
				len = conn.getContentLength();
				boolean unknownLength = len < 0;
				if (unknownLength) {
					len = 4096;
				}
				buffer = new byte[len];
    			is = conn.getInputStream();        			
    			// Without a length, the buffer starts at 4096 and doubles whenever a read fills it
    			// exactly. For example, a 5000-byte body fills 4096, the buffer grows to 8192, the
    			// next read adds 904, and end of stream stops the loop at n = 5000. With a known
    			// length, the loop ends at n == len without waiting for end of stream.
    			while (n < len) {
    				m = is.read(buffer, n, len - n);
    				if (unknownLength && m > 0 && n + m == len) {
    					len *= 2;
    					buffer = Arrays.copyOf(buffer, len);
    				}
    				if (m <= 0) {
						MapLog.logd("m=" + m + ", n=" + n + ", len=" + len);
    					break;
    				}
    				n += m;        					
				}
    			is.close();
    			conn.disconnect();
    			// Only the n bytes actually read are kept, not the whole buffer, which may have
    			// grown larger.
    			task.mResponseBuffer = MapUtils.copyOf(buffer, n);
				task.mResponseType = HttpResponseType.RESPONSE_ALL;
				MapLog.logd(task.mResponseBuffer);
    			return DownloadCode.OK;
    		}
    	} catch (Throwable be) {
    		MapLog.logd(be);
    		MapLog.logd(task.toString());
    	}		
    	
    	// Reached after an exception or a non-200 status. buffer is non-null only when the 200
    	// branch had started, so a non-200 response always ends as RESPONSE_NONE.
    	try {
    		if (conn != null) {
    			conn.disconnect();
    		}
    		if (buffer != null && n > 0) {
				task.mResponseBuffer = MapUtils.copyOf(buffer, n);
				task.mResponseType = HttpResponseType.RESPONSE_PARTIAL;
				MapLog.logd(task.mResponseBuffer);
				return DownloadCode.PARTIAL;
			} else {
				task.mResponseType = HttpResponseType.RESPONSE_NONE;
			}
    	} catch (Throwable be) {
    		MapLog.logd(be);
    	}
    	
    	return DownloadCode.ERROR;
    }

	/**
	 * Encodes the RecordResult stored in mObject and sends it to the HTTP thread. The URL uses an
	 * empty building id and the suffix "U0".
	 */
	DownloadCode upload(DownloadTask task) {		
		MapLog.logd(task.toString());
		task.mRequestBuffer = URLCoder.encodeRecordRequest((RecordResult)task.mObject);	
		task.mRequestUrl = mConfig.getUrl("", "U0");
		addTask(mDownloadHandler, task);
		return DownloadCode.OK;
	}
	
	/**
	 * Only the response type is checked and the body is not parsed. A complete response gives
	 * message 44; anything else gives 43 with a refined ERROR reason.
	 */
	DownloadCode uploadDecode(DownloadTask task) {
		MapLog.logd(task.toString());
		if (task.mResponseType == HttpResponseType.RESPONSE_ALL) {
			sendTaskResult(task, 44);
		} else {
			sendTaskResult(task, 43, ERROR);
		}
		return DownloadCode.OK;
	}
	
	/**
	 * Returns an empty string unless debug logging is on. For the given bid it lists one line per
	 * method as "bid(method):downloaded/downloading/total", followed by every queued task on both
	 * threads. It runs on the caller's thread, and any Throwable during the walk is appended to
	 * the text.
	 */
	public static String debugInfo(String bid) {		
		String ret = "";
		if (!MapLog.isDebug()) {
			MapLog.logd("DebugString");
    	} else {
    		MapLog.logd("mInstance="+mInstance);
    		ret = "mInstance="+mInstance;
			if (mInstance != null) {
				try {
					ret = "Finger infos in memory:";
					for (Entry<String, HashMap<LocatingManager.LocatingMethod, BuildingFinger>> fins : mInstance.mBuildingFingers.entrySet()) {
						if (bid.equals(fins.getKey())) {
							for (Entry<LocatingManager.LocatingMethod, BuildingFinger> finger : fins.getValue().entrySet()) {
								int count = 0, down = 0, downing = 0;
								if (!MapUtils.isEmpty(finger.getValue().mIdentFingers)) {
									count = finger.getValue().mIdentFingers.size();
									Iterator<Entry<String, DownloadStatus>> it = finger.getValue().mIdentFingers.entrySet().iterator();
									while(it.hasNext()) {
										Entry<String, DownloadStatus> ident = it.next();
										if (ident.getValue() == DownloadStatus.Downloaded) {
											down++;
										} else if (ident.getValue() == DownloadStatus.Downloading){
											downing++;
										}
									}
								}
								ret += "\n" + fins.getKey()+"("+finger.getKey()+"):"+down+"/"+downing+"/"+count;
							}
						}
					}
					for (DownloadTask task : mInstance.mManagerTaskList) {
						MapLog.logd(task.toString());
						ret += "\n" + task;
					}
					for (DownloadTask task : mInstance.mDownloadTaskList) {
						MapLog.logd(task.toString());
						ret += "\n" + task;
					}
				} catch(Throwable be) {
					MapLog.logd(be);
					ret += "\n" + be.toString();
				}
			}        		
    	}
		return ret;
	}

	/**
	 * Returned by the public entry points and used internally as the outcome of each stage; the
	 * message codes sent to callers are separate ints.
	 */
	public enum DownloadCode {
        /** 检查或下载成功*/
		OK, 
		/** 出错*/
		ERROR,
		COMPLETE, 
		/** 部分已下载*/
		PARTIAL,
		/** 未执行或已取消*/
		CANCEL, 
		/** 异步执行，结果待返回*/
		PROGRESS, 
		/** 请求已在进行中，无需重复添加*/
		EXIST,
		/** 没有可处理的内容*/
		NOTHING
	}

	/**
	 * Priority also decides queue position: HIGH is inserted at the head and LOW at the tail.
	 */
	enum DownloadTaskPriority {
		//低优先级：完全的版本检查或自动下载，当用户已取消下载时不会添加到任务队列。
    	LOW,
    	//用户指定bid检查版本或下载，用户取消下载时也不会被丢弃。
    	HIGH
    }
    
    /**
     * CHECKVERSION, DOWNLOADFINGER and UPLOADRECORD each have a decode stage that the HTTP thread
     * switches to; CLEARCACHE and ISDOWNLOADED run only on the manager thread.
     */
    enum DownloadTaskType {
    	CHECKVERSION,
    	DOWNLOADFINGER,
    	DECODEVERSION,
    	DECODEFINGER,
    	UPLOADRECORD,
		DECODEUPLOAD,
		CLEARCACHE,
		ISDOWNLOADED
    }

    /**
     * Used for three things: the version check status, the status of the batch in flight, and the
     * status of each ident in the map.
     */
    enum DownloadStatus {
    	NotDownload,
    	Downloading,
    	Downloaded,
    	DownloadError,
    }

    /**
     * Set by httpDownload: NONE for no usable data, PARTIAL for bytes read before an exception,
     * ALL for a complete 200 response.
     */
    enum HttpResponseType {
    	RESPONSE_NONE,
    	RESPONSE_PARTIAL,
    	RESPONSE_ALL
    }

	/**
	 * Values sent in arg1 of result messages. ERROR is never delivered as such, because the
	 * three-argument sendTaskResult replaces it with one of the three specific error codes.
	 */
	public static final int CODE_NOTHING = 100;
	public static final int CODE_PROGRESS = 101;
	public static final int ERROR = -100;
	public static final int ERROR_NETWORK = -101;
	public static final int ERROR_NETWORK_TYPE = -102;
	public static final int ERROR_SERVER = -103;
}
