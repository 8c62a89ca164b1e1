/*
 * Keeps the on-device storage for HTML5 resources: a cache directory and a temp directory in the
 * app's internal files area, and a download directory in external cache storage when a card is
 * mounted or internal storage otherwise. One shared instance registers with NetStatusReceiver as a
 * listener. handleH5CacheReponse turns upgrade records into update tasks. startAllTask runs them
 * on a bounded thread pool, and runs them again when onNetChange finds the network reachable. Each
 * task gets the handler, which shows any String message as a toast. The clearing methods delete
 * these directories and then reset the records held by H5ResourceUtils.
 */
package com.evtemex.html5.utils;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.evtemex.NetStatusReceiver;
import com.evtemex.cms.publish.ApplicationUpgradeInfoDTO;
import com.evtemex.tools.CListUtil;
import com.nostra13.universalimageloader.utils.StorageUtils;
import com.evtemex.tools.StringUtil;
import com.evtemex.tools.Tools;
import com.evtemex.tools.ViewHelper;
import com.evtemex.tools.YTLog;
import com.evtemex.tools.net.DataServer;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.Executor;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

public class H5ResourceCacheMananger implements NetStatusReceiver.NetEventHandler {

	final String TAG = getClass().getSimpleName();
	private static final int KEEP_ALIVE = 1;
	/**
	 * Names worker threads with a counter that starts at 1, so they appear as "AsyncTask #1",
	 * "AsyncTask #2" and so on.
	 */
	private static final ThreadFactory sThreadFactory = new ThreadFactory() {
		private final AtomicInteger mCount = new AtomicInteger(1);

		public Thread newThread(Runnable r) {
			return new Thread(r, "AsyncTask #" + mCount.getAndIncrement());
		}
	};

	/**
	 * The pool queues up to 128 waiting tasks once its core threads are busy. Extra threads up to
	 * the maximum are started only when this queue is full. Past that, ThreadPoolExecutor's
	 * default policy makes execute throw RejectedExecutionException.
	 */
	private static final BlockingQueue<Runnable> sPoolWorkQueue = new LinkedBlockingQueue<Runnable>(
			128);
	/**
	 * Ends with a separator, so a host-plus-path string can be appended directly to form a file
	 * path, as H5ResourceRequestIntercept does.
	 */
	public static String H5_CACHE_DIR = DataServer.getApplication()
			.getFileStreamPath(H5ResourceCacheMananger.H5_CACHE_DIR_NAME).getAbsolutePath()
			+ File.separator;

	private static final String H5_CACHE_DIR_NAME = "h5Cache";
	private static final String H5_DOWNLOAD_DIR_NAME = "h5CacheDownload";
	/**
	 * Set only by initDownloadDir, so it stays null until the first getInstance call builds the
	 * instance.
	 */
	public static String H5_DOWNLOAD_DIR;
	public static String H5_TEMP_DIR = DataServer.getApplication()
			.getFileStreamPath(H5ResourceCacheMananger.H5_TEMP_DIR_NAME).getAbsolutePath()
			+ File.separator;
	private static final String H5_TEMP_DIR_NAME = "h5Temp";
	private static final int CPU_COUNT = Runtime.getRuntime()
			.availableProcessors();
	/**
	 * With 4 processors the pool keeps 5 core threads and grows to at most 9.
	 */
	private static final int CORE_POOL_SIZE = CPU_COUNT + 1;
	private static final int MAXIMUM_POOL_SIZE = CPU_COUNT * 2 + 1;
	/**
	 * Volatile so the double-checked locking in getInstance publishes a fully built instance to
	 * other threads.
	 */
	private static volatile H5ResourceCacheMananger mInstance = null;
	public final Executor THREAD_POOL_EXECUTOR = new ThreadPoolExecutor(
			CORE_POOL_SIZE, MAXIMUM_POOL_SIZE, KEEP_ALIVE, TimeUnit.SECONDS,
			sPoolWorkQueue, sThreadFactory);
	private Context mContext = null;
	private final InternalHandler sHandler = new InternalHandler();
	private ArrayList<ExeH5ResourceUpdateTask> needProcessTaskList = null;

	/**
	 * Keeps the application context rather than the caller's context, then adds itself to the
	 * receiver's listener list so onNetChange can be called.
	 */
	private H5ResourceCacheMananger(Context context) {
		super();
		mContext = context.getApplicationContext();
		NetStatusReceiver.mListeners.add(this);
		initDownloadDir();

	}

	/**
	 * Only the first call's context is used; later calls return the existing instance and ignore
	 * the argument.
	 */
	public static H5ResourceCacheMananger getInstance(Context context) {
		if (mInstance == null) {
			synchronized (H5ResourceCacheMananger.class) {
				if (mInstance == null) {
					mInstance = new H5ResourceCacheMananger(context);
				}
			}
		}
		return mInstance;
	}

	private void initDownloadDir() {
		if (Tools.sdCardMounted()) {
			H5_DOWNLOAD_DIR = StorageUtils.getIndividualCacheDirectory(
					DataServer.getApplication(), H5_DOWNLOAD_DIR_NAME)
					.getAbsolutePath();
		} else {
			H5_DOWNLOAD_DIR = DataServer.getApplication()
					.getFileStreamPath(H5_DOWNLOAD_DIR_NAME).getAbsolutePath();
		}
		H5_DOWNLOAD_DIR = appendDirSeparator(H5_DOWNLOAD_DIR);
	}

	private String appendDirSeparator(String path) {
		return !path.endsWith(File.separator) ? path + File.separator : path;
	}

	/**
	 * Returns both candidate download locations, external first and internal second, whichever one
	 * initDownloadDir picked. Deleting through this list therefore reaches files written under
	 * either storage state.
	 */
	public synchronized ArrayList<String> getDownloadCachePaths() {
		String sdCardPath = StorageUtils.getIndividualCacheDirectory(
				DataServer.getApplication(), H5_DOWNLOAD_DIR_NAME)
				.getAbsolutePath();
		String internalPath = DataServer.getApplication()
				.getFileStreamPath(H5_DOWNLOAD_DIR_NAME).getAbsolutePath();
		ArrayList<String> paths = new ArrayList<String>();
		paths.add(appendDirSeparator(sdCardPath));
		paths.add(appendDirSeparator(internalPath));
		return paths;
	}

	/**
	 * Removes the named subdirectory from both download locations. Returns false only for an empty
	 * name and true otherwise, whether or not anything was deleted.
	 */
	public boolean delH5CacheByApplicationName(String applicationRootPath) {

		if (StringUtil.isEmpty(applicationRootPath)) {
			return false;
		}

		ArrayList<String> downloadPathList = getDownloadCachePaths();
		if (!CListUtil.isEmpty(downloadPathList)) {
			for (String path : downloadPathList) {
				path = path + applicationRootPath;
				File targetTempFile = new File(path);
				H5ResourceUtils.deleteDir(targetTempFile);
			}
		}

		return true;
	}

	public synchronized void clearDownloadCache() {

		ArrayList<String> downloadPathList = getDownloadCachePaths();
		if (!CListUtil.isEmpty(downloadPathList)) {
			for (String path : downloadPathList) {
				File targetTempFile = new File(path);
				H5ResourceUtils.deleteDir(targetTempFile);
			}
		}
	}

	/**
	 * Clears the temp directory, the download directories and the cache directory, in that order,
	 * then has H5ResourceUtils drop its stored application and upgrade records. Each directory
	 * step catches its own exceptions, so one failed deletion does not stop the later steps.
	 */
	public synchronized void clearCache() {

		clearTempDir();

		try {
			clearDownloadCache();
		} catch (Exception e) {
			YTLog.e(e);
			e.printStackTrace();
		}

		try {
			File targetTempFile = new File(H5_CACHE_DIR);
			if (targetTempFile != null) {
				if (targetTempFile.exists())
					H5ResourceUtils.deleteDir(targetTempFile);
			}
		} catch (Exception e) {
			YTLog.e(e);
			e.printStackTrace();
		}

		H5ResourceUtils.cleanCacheApplications();
		H5ResourceUtils.cleanCacheUpgradeInfoDTOs();
	}

	/**
	 * 删除临时目录
	 */
	public synchronized void clearTempDir() {
		try {
			File targetTempFile = new File(H5_TEMP_DIR);
			if (targetTempFile != null) {
				if (targetTempFile.exists())
					H5ResourceUtils.deleteDir(targetTempFile);
			}
		} catch (Exception e) {
			YTLog.e(e);
			e.printStackTrace();
		}
	}

	@Override
	public void onNetChange() {
		// Called on any network change, but tasks are resumed only when network access is
		// available.
		if (Tools.isAccessNetwork(DataServer.getApplication())) {
			startAllTask();
		}
	}

	public synchronized void handleH5CacheReponse(
			List<ApplicationUpgradeInfoDTO> upgradeInfoDTOs) {

		// A null or empty list leaves the pending tasks untouched. Otherwise the old task list is
		// replaced, and records that are null or have no resources get no task.
		if (!CListUtil.isEmpty(upgradeInfoDTOs)) {
			needProcessTaskList = (ArrayList<ExeH5ResourceUpdateTask>) CListUtil.clear(needProcessTaskList);
			ExeH5ResourceUpdateTask updateTask = null;
			ApplicationUpgradeInfoDTO bean;
			for (Iterator<ApplicationUpgradeInfoDTO> it = upgradeInfoDTOs
					.iterator(); it.hasNext();) {
				bean = it.next();
				if (bean != null) {
					if (bean.resources != null && bean.resources.size() > 0) {
						updateTask = new ExeH5ResourceUpdateTask(bean,
								sHandler);
						needProcessTaskList.add(updateTask);
					}
				}
			}

			startAllTask();
		}
	}

	/**
	 * Created with the default Handler constructor, so it is bound to the looper of the thread
	 * that built the manager. Messages whose obj is not a String are ignored.
	 */
	private class InternalHandler extends Handler {
		@Override
		public void handleMessage(Message msg) {

			if (msg.obj instanceof String) {
				ViewHelper.showToast(DataServer.getApplication()
						.getApplicationContext(), (String) msg.obj);
			}
		}
	}

	/**
	 * Synchronized with handleH5CacheReponse so the task list is not replaced during this loop.
	 * Tasks still updating are left alone. Finished tasks are removed through the iterator. Every
	 * other task is submitted, so an unfinished idle task is submitted again on each call, for
	 * example after every network change.
	 */
	private synchronized void startAllTask() {
		if (!CListUtil.isEmpty(needProcessTaskList)) {
			if (THREAD_POOL_EXECUTOR != null) {
				ExeH5ResourceUpdateTask updateTask = null;
				for (Iterator<ExeH5ResourceUpdateTask> it = needProcessTaskList
						.iterator(); it.hasNext();) {
					updateTask = it.next();
					if (updateTask != null && !updateTask.isUpadting()) {
						if (updateTask.isUpdateComplete()) {
							it.remove();
						} else {
							THREAD_POOL_EXECUTOR.execute(updateTask);
						}
					}
				}
			}
		}

	}

}
