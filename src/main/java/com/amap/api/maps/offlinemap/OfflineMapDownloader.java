/*
 * Runs a queue of offline map items through download, unzip, copy and delete, and reports each
 * state and progress change to a handler and the database. processNextItem picks an item and
 * dispatches on its state. A download runs on a DownloadThread that hands its archive back to
 * downloadAndUnzip, and onItemFinished then restarts the queue. The manager's downloading flag
 * allows one download at a time. The class also loads the province list from a cached file or a
 * bundled asset, and checks for updates on a background thread.
 */
package com.amap.api.maps.offlinemap;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.amap.api.mapcore.util.AssetUtil;
import com.amap.api.mapcore.util.ErrorReporter;
import com.amap.api.mapcore.util.StorageUtil;
import com.amap.api.maps.AMap;
import com.amap.api.maps.AMapException;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONException;

class OfflineMapDownloader {
	private Handler handler;
	public Object lock = new Object(); // 等待当前下载的线程
	OfflineDBOperation dbOperation;
	/**
	 * The queue of items. Because it is a CopyOnWriteArrayList, the loops below can remove entries
	 * while they iterate over a snapshot.
	 */
	protected CopyOnWriteArrayList<UpdateItem> updateItems = new CopyOnWriteArrayList<UpdateItem>();
	protected CopyOnWriteArrayList<OfflineMapProvince> provinces = new CopyOnWriteArrayList<OfflineMapProvince>();
	/**
	 * This field is static, so getMapDir uses the context of the most recently constructed
	 * instance.
	 */
	private static Context appContext = null;
	/**
	 * Holds the last status sent to the handler; updateItemStatus uses it to drop exact repeats.
	 */
	private Bundle statusBundle = new Bundle();
	DownloadThread downloadThread;
	private String cacheDir = null;
	/**
	 * Stays null with the three-argument constructor, and then unzipping skips the map's unzipping
	 * flag.
	 */
	private AMap aMap;
	private OfflineMapManager manager;

	public OfflineMapDownloader(Context context, Handler handler, OfflineMapManager manager) {
		super();
		appContext = context;
		this.manager = manager;
		this.handler = handler;
		cacheDir = StorageUtil.getBaseDir(context);
		dbOperation = OfflineDBOperation.getInstance(appContext.getApplicationContext());

	}

	/**
	 * 获取离线地图根目录
	 */
	public static String getMapDir() {
		return StorageUtil.getOfflineMapDir(appContext);
	}

	public OfflineMapDownloader(Context context, Handler handler,
			OfflineMapManager manager, AMap aMap) {
		this(context, handler, manager);
		this.aMap = aMap;
	}

	/**
	 * Dispatches on state: 0 starts a download, 3 requeues, 2 resets to 0 and retries, and -1
	 * deletes files. Three of these branches call back here, so one call can walk through several
	 * items.
	 */
	public synchronized void processNextItem() {
		UpdateItem nextItem = pickNextItem();
		if (nextItem != null) {
			int nextStatus = nextItem.state;
			switch (nextStatus) {
			case 0:
				startDownload(nextItem);
				break;
			case 3:
				requeueItem(nextItem);
				break;
			case 2:
				retryItem(nextItem);
				break;
			case -1:
				deleteItem(nextItem);
				break;
			default:
				break;
			}
		}
	}

	// 找到下一要下载队列中的下一个省
	private UpdateItem pickNextItem() {
		UpdateItem nextItem = null;
		if (updateItems != null && updateItems.size() > 0) {
			// The loop keeps overwriting, so the last state-0 item wins. With states [3, 0, 2, 0]
			// the item at index 3 is picked; with no state-0 item, the head of the queue is
			// picked.
			for (UpdateItem ui : updateItems) {
				if (ui.state == 0) {
					nextItem = ui;
				}
			}
			if (nextItem == null) {
				nextItem = updateItems.get(0);
			}
		}
		return nextItem;
	}

	// 下载队列中的下一个下载。
	private void startDownload(UpdateItem nextItem) {
		if (manager.isDownloading()) {
			return;
		}

		String mCode = nextItem.getCode();
		String zipFileName = mCode + ".zip";
		// The archive is written under a .tmp name; downloadAndUnzip renames it to code.zip.
		String zipFileNameTemp = zipFileName + ".tmp";

		try {
			stopDownloadThread();
			DownloadTask task = new DownloadTask(nextItem.getDownloadUrl(), getMapDir(),
					zipFileNameTemp, 5, mCode);
			downloadThread = new DownloadThread(task, this, nextItem,
					appContext, handler);
			downloadThread.start();
			manager.setDownloading(true);
		} catch (Throwable e) {
			ErrorReporter.report(e, "MapDownloadManager", "startDownload");
			e.printStackTrace();
		}
	}

	private void stopDownloadThread() {
		if (downloadThread != null && downloadThread.isAlive()) {
			// 如果线程没有结束，则停止
			downloadThread.interrupt();
			downloadThread = null;
		}
	}

	private void retryItem(UpdateItem nextItem) {
		// After the reset, the next pick takes the last state-0 item in the queue, which need not
		// be this one.
		nextItem.state = 0;
		processNextItem();
	}

	private void requeueItem(UpdateItem nextItem) {
		boolean canRunQueuedNow = true;
		// canRunQueuedNow stays true only when no item has state 0 or 2; once it turns false, it
		// stays false.
		for (UpdateItem anotherItem : updateItems) {
			if ((anotherItem.state == 0)
					|| (anotherItem.state == 2)
					|| (canRunQueuedNow == false)) {
				canRunQueuedNow = false;
			}
		}
		// When nothing else can run, the paused item keeps its place and the queue stops here.
		if (canRunQueuedNow) {
			return;
		}
		updateItems.remove(nextItem);
		updateItems.add(nextItem);
		processNextItem();
	}

	private void deleteItem(UpdateItem nextItem) {
		// If deletion fails, the item stays queued and processing stops.
		boolean deleteSuccessfully = removeItemFiles(nextItem);
		if (deleteSuccessfully) {
			processNextItem();
		}
	}

	/**
	 * 暂停所有下载和停止所有下载
	 */
	public void pauseAll() {
		// The flag is cleared first and restored only if an unzipping item is found, which aborts
		// the pause. Items queued before that item have already been marked 3 by then.
		manager.setDownloading(false);
		for (UpdateItem anotherItem : updateItems) {
			if (anotherItem.state == 1) {
				// 如果正在解压缩，不作处理
				manager.setDownloading(true);
				return;
			} else if ((anotherItem.state == 0)
					|| (anotherItem.state == 2)) {
				// 修改状态为暂停
				int completeCode = anotherItem.getCompleteCode();
				// This call must come before the field is set to 3, because updateItemStatus
				// ignores items already in state 3 and would neither save nor report the pause.
				updateItemStatus(anotherItem, 3, completeCode);
				anotherItem.state = 3;
			}
		}
		if (downloadThread != null) {
			downloadThread.cancel();
			downloadThread.interrupt();
			downloadThread = null;
		}
	}

	/**
	 * Does nothing when no download thread exists. Unlike pauseAll, it marks only state-0 items.
	 */
	public synchronized void pauseAllIfDownloading(int code) {
		if (downloadThread == null) {
			return;
		} else {
			manager.setDownloading(false);
			for (UpdateItem anotherItem : updateItems) {
				if (anotherItem.state == 1) {
					manager.setDownloading(true);
					return;
				} else if (anotherItem.state == 0) {
					int completeCode = anotherItem.getCompleteCode();
					updateItemStatus(anotherItem, 3,
							completeCode);
					anotherItem.state = 3;
				}
			}
			downloadThread.cancel();
			downloadThread.interrupt();
			downloadThread = null;
		}
	}

	/**
	 * Returns true only if every step succeeds. The first failure returns false and leaves the
	 * database rows and the queue entry in place, so a later call can read the file names again.
	 */
	public boolean removeItemFiles(UpdateItem anotheritem) {
		if (anotheritem == null) {
			return false;
		}
		String deleteItemName = anotheritem.getCode();
		if (deleteItemName.length() < 1) {
			return false;
		}
		// 删除本地要删除的文件
		List<String> cList = dbOperation.getFileNames(anotheritem.getCode());
		// Deletes from the base dir's "vmap/" folder, which is where downloadAndUnzip copies
		// extracted files.
		String newMapDir = StorageUtil.getBaseDir(appContext);
		for (String code : cList) {
			try {
				File file = new File(newMapDir + "vmap/" + code);
				if (!OfflineMapFileUtil.deleteFile(file)) {
					return false;
				}
			} catch (IOException e) {
				e.printStackTrace();
				return false;
			} catch (Exception e) {
				e.printStackTrace();
				return false;
			}
		}
		try {
			deleteEmptySubdirs(newMapDir + "vmap/");
			deleteFilesMatching(anotheritem.getCode());
		} catch (IOException e) {
			e.printStackTrace();
			return false;
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}

		// 删除数据库相关行
		dbOperation.deleteByCode(anotheritem.getCode());
		// 把要删除的项从队列中删除
		removeItemByCode(anotheritem);
		return true;
	}

	/**
	 * 删除文件
	 */
	public void deleteFilesMatching(String itemCode) throws IOException,
			Exception {
		File sdCardDir = new File(StorageUtil.getOfflineMapDir(appContext));
		File[] fileNames = sdCardDir.listFiles();
		// Matches the name itself or the name followed by a dot, so code "11" removes "11",
		// "11.zip" and "11.zip.tmp" but not "110.zip".
		for (File fileName : fileNames) {
			if (fileName.exists() && (fileName.getName().equals(itemCode)
					|| fileName.getName().startsWith(itemCode + "."))) {
				OfflineMapFileUtil.deleteFile(fileName);
			}
		}

		deleteEmptySubdirs(StorageUtil.getOfflineMapDir(appContext));
	}

	/**
	 * 删除空的子文件夹
	 */
	private void deleteEmptySubdirs(String path) {
		// Works only one level deep: a folder that holds only empty subfolders is not itself
		// empty, so it stays.
		File tempFile = new File(path);
		if (tempFile.exists() && tempFile.isDirectory()) {
			File[] ps = tempFile.listFiles();
			for (File p : ps) {
				if (p.isDirectory() && p.list().length == 0) {
					p.delete();
				}
			}
		}
	}

	public void removeItemByCode(UpdateItem DeleteItem) {
		// Matches by code rather than by identity, so every queued entry with that code is
		// removed.
		for (UpdateItem anotherItem : updateItems) {
			if (anotherItem.getCode().equals(DeleteItem.getCode())) {
				updateItems.remove(anotherItem);
			}
		}
	}

	/**
	 * 检查更新
	 */
	public void checkForUpdates() {

		// Both requests run off the caller's thread; results reach the caller only through the
		// handler.
		new Thread(new Runnable() {

			@Override
			public void run() {
				MapUpdateResult result = null;
				MapUpdateRequest request = new MapUpdateRequest(appContext,
						OfflineMapManager.updateCheckParam);
				try {
					// A failed request leaves result null, and then nothing is sent.
					result = (MapUpdateResult) request.request();
				} catch (AMapException e1) {
				}

				// 地图有更新内容
				if (result != null && result.success) {
					// The province list is fetched only after a successful check. It is posted
					// with what 12 under the key "update_file"; if this request fails, nothing is
					// sent.
					ProvinceListRequest pRequest = new ProvinceListRequest(
							appContext, "");
					pRequest.setContext(appContext);
					try {
						ArrayList<OfflineMapProvince> arrayList = (ArrayList<OfflineMapProvince>) pRequest
								.request();
						Bundle newBundle = new Bundle();
						newBundle.putParcelableArrayList("update_file",
								arrayList);
						Message newMsg = new Message();
						newMsg.what = 12;
						newMsg.setData(newBundle);
						handler.sendMessage(newMsg);
					} catch (AMapException e) {
					}

				}
			}
		}).start();
	}

	public void initOfflineData() {
		if (!getMapDir().equals("")) {
			// A cached offlinemap3.png in the map dir is used before the bundled asset; either one
			// is read as text and parsed as a province list.
			File cacheFile = new File(getMapDir()
					+ "offlinemap3.png");
			if (!cacheFile.exists()) {
				loadAssetData();
			} else { // 如果存在就直接读本地缓存
				readOfflineFile(cacheFile);
			}
		}
	}

	/**
	 * 将本地文件读入解析
	 */
	private void loadAssetData() {
		try {
			InputStream ims = AssetUtil.getAssets(appContext).open(
					"offlinemap3.png");
			parseProvinces(StorageUtil.readString(ims));
		} catch (Throwable e) {
			ErrorReporter.report(e, "MapDownloadManager", "readOfflineAsset");
			e.printStackTrace();
		}
	}

	private void readOfflineFile(File file) {
		FileInputStream ins = null;
		BufferedReader bfr = null;
		StringBuffer sBuffer = new StringBuffer();
		String line = null;
		try {
			ins = new FileInputStream(file);
			bfr = new BufferedReader(new InputStreamReader(ins, "utf-8"));
			// readLine drops line breaks, so the lines are joined with no separator.
			while ((line = bfr.readLine()) != null) {
				sBuffer.append(line);
			}
			parseProvinces(sBuffer.toString());
		} catch (FileNotFoundException e) {
			ErrorReporter.report(e, "MapDownloadManager", "readOfflineSD filenotfound");
			e.printStackTrace();
		} catch (IOException e) {
			ErrorReporter.report(e, "MapDownloadManager", "readOfflineSD io");
			e.printStackTrace();
		} catch (JSONException e) {
			ErrorReporter.report(e, "MapDownloadManager", "readOfflineSD parseJson");
			e.printStackTrace();
		} finally {
			if (bfr != null) {
				try {
					bfr.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			if (ins != null) {
				try {
					ins.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}

	private void parseProvinces(String str) throws JSONException {
		List<OfflineMapProvince> provinces = OfflineMapFileUtil.parseProvinceList(str);
		// A null or empty parse result leaves the current list untouched.
		if (provinces == null || provinces.size() == 0) {
			return;
		}

		mergeProvinces(provinces);
	}

	/**
	 * 合并新的省份列表
	 * 
	 * @param pList
	 *            新的省份列表
	 */
	protected void mergeProvinces(List<OfflineMapProvince> pList) {
		// Once provinces are loaded, entries are matched by position, not by code. The i-th
		// province and its j-th city take their url and version from the same positions in pList
		// and keep their own state. pList needs at least as many provinces and cities, or get
		// throws IndexOutOfBoundsException.
		if (provinces.size() > 0) {
			for (int i = 0; i < provinces.size(); i++) {
				OfflineMapProvince sheng = provinces.get(i);
				OfflineMapProvince shengOther = pList.get(i);
				sheng.setUrl(shengOther.getUrl());
				sheng.setVersion(shengOther.getVersion());
				ArrayList<OfflineMapCity> shi = sheng.getCityList();
				ArrayList<OfflineMapCity> shiOther = shengOther.getCityList();
				for (int j = 0; j < shi.size(); j++) {
					OfflineMapCity city = shi.get(j);
					OfflineMapCity cityOther = shiOther.get(j);
					city.setUrl(cityOther.getUrl());
					city.setVersion(cityOther.getVersion());
				}
			}
		} else {
			for (OfflineMapProvince province : pList) {
				provinces.add(province);
			}
		}
	}

	public void updateItemStatus(UpdateItem updateItem, int status,
			int completeCode) {
		// Skips an exact repeat of the last report: same code (ignoring case), status and
		// progress. The bundle starts empty, so getString returns null and the first call always
		// goes through.
		if ((updateItem.getCode()
				.equalsIgnoreCase(statusBundle.getString("adcode")))
				&& (status == statusBundle.getInt("status")) && completeCode == statusBundle
					.getInt("complete")) {
			return;
		}
		// Progress 100 is stored on the item even when the item is paused and the rest of the
		// method is skipped.
		if (completeCode == 100) {
			updateItem.setCompleteCode(completeCode);
		}
		if (updateItem.state == 3) {
			return;
		}
		updateItem.state = status;
		// For status 1, the database is written only near the ends of the range: progress 2 or 98
		// is saved, 50 is not. Every other status is always saved.
		if (status != 1
				|| (completeCode <= 2 || completeCode >= 98)) {
			// 状态为1时，只在进度开始和接近完成时写入数据库
			dbOperation.saveItem(updateItem);
		}
		if (status == 4) {
			updateItem.onCompleted();
		}
		Message handlerMsg = buildStatusMessage(updateItem, status,
				completeCode);
		handler.sendMessage(handlerMsg);

		statusBundle.putInt("status", status);
		statusBundle.putInt("complete", completeCode);
		statusBundle.putString("adcode", updateItem.getCode());
		statusBundle.putString("name", updateItem.getName());
		statusBundle.putBoolean("sheng", updateItem.isProvince());
	}

	private Message buildStatusMessage(UpdateItem updateItem, int status,
			int complete) {
		Bundle bundle = new Bundle();
		bundle.putInt("status", status);
		bundle.putInt("complete", complete);
		if (updateItem != null) {
			bundle.putString("name", updateItem.getName());
			bundle.putString("adcode", updateItem.getCode());
			bundle.putBoolean("sheng", updateItem.isProvince());
		}
		// obtainMessage binds the message to this handler. Its what stays 0, unlike the update
		// list sent with 12.
		Message counterSetMessage = handler.obtainMessage();
		counterSetMessage.setData(bundle);
		return counterSetMessage;
	}

	/**
	 * 解压下载完成的文件
	 */
	public void downloadAndUnzip(UpdateItem nextItem) {
		boolean isFinish = false;
		// The whole unzip holds lock; the notify at the end wakes one thread waiting on it.
		synchronized (lock) {

			try {
				updateItemStatus(nextItem, 0, 100);

				if (aMap != null) {
					aMap.setOfflineUnzipping(true);
				}

				String mCode = nextItem.getCode();
				String filePath = getMapDir() + mCode;

				String zipPath = filePath + ".zip";
				String zipPathTemp = zipPath + ".tmp";
				nextItem.state = 1;

				File zipFile = new File(zipPath);
				// The download may have left only the .tmp file, so it is renamed to the name the
				// unzip expects.
				if (!zipFile.exists()) {
					new File(zipPathTemp).renameTo(zipFile);
				}

				File file = new File(zipPath);
				if (file.exists()) {

					// Extracts into a folder named after the code, next to the archive, then
					// copies those files into cacheDir's "vmap/".
					isFinish = UnzipTask.unzip(filePath + "/", zipPath, nextItem,
							this);
					nextItem.setLocalPath(cacheDir + "vmap/");
					File filePathTemp = new File(filePath + "/");
					File shiDirectory = new File(cacheDir + "vmap/");
					File cacheDirFile = new File(cacheDir);
					if (!cacheDirFile.exists()) {
						cacheDirFile.mkdir();
					}
					if (!shiDirectory.exists()) {
						shiDirectory.mkdir();
					}
					copyFiles(filePathTemp, shiDirectory, nextItem);
					// The archive and the extracted folder are removed only after a successful
					// unzip.
					if (isFinish) {
						new File(zipPath).delete();
						deleteDirectory(filePathTemp, nextItem);
					}
				}

				if (aMap != null) {
					aMap.setOfflineUnzipping(false);
				}
			} catch (IOException e) {
				ErrorReporter.report(e, "MapDownloadManager", "unZip --> deleteFile");
				e.printStackTrace();
				isFinish = false;
			} catch (Throwable e) {
				ErrorReporter.report(e, "MapDownloadManager", "unZip");
				e.printStackTrace();
				isFinish = false;
			} finally {
				// Runs on success and on any exception. Success reports 4 with 100; anything else,
				// including a missing archive, reports -1 with -1. In both cases the item leaves
				// the queue.
				if (isFinish) {
					nextItem.state = 4;
					updateItemStatus(nextItem, 4, 100);
				} else {
					updateItemStatus(nextItem, -1, -1);
				}
				onItemFinished(nextItem);
			}
			lock.notify();
		}
	}

	/**
	 * 当离线地图下载完成后，解压缩完成后
	 */
	public void onItemFinished(UpdateItem updateItem) {
		// The flag is cleared before the next pick, so startDownload is not blocked by the
		// finished download.
		removeItemByCode(updateItem);
		manager.setDownloading(false);
		if (updateItems.size() > 0) {
			stopDownloadThread();
			processNextItem();
		}
	}

	/**
	 * 批量复制文件
	 * 
	 * @param s
	 *            -》文件所在路径
	 * @param t
	 *            -》文件复制路径
	 */
	private void copyFiles(File s, File t, UpdateItem updateItem) {
		// Copying fills three quarters of the remaining progress, spread evenly over the entries.
		// Starting from 40 with 3 entries, the gap is 45, so progress goes 55, 70, 85.
		double completeCodeDouble = updateItem.getCompleteCode();
		double gap = (100 - completeCodeDouble) * 0.75;
		int currentCompleteCode = 0;
		if (s.isDirectory()) {
			if (!t.exists()) {
				t.mkdir();
			}
			String[] filePath = s.list();
			for (int i = 0; i < filePath.length; i++) {
				File fromFile = new File(s, filePath[i]);
				File toFile = new File(t, filePath[i]);
				OfflineMapFileUtil.copyFile(fromFile, toFile);
				completeCodeDouble += gap / filePath.length;
				// A report is sent only when the integer part changes. Since currentCompleteCode
				// starts at 0, the first entry normally reports.
				if ((int) completeCodeDouble != currentCompleteCode) {
					currentCompleteCode = (int) completeCodeDouble;
					updateItem.setCompleteCode(currentCompleteCode);
					updateItemStatus(updateItem, 1,
							currentCompleteCode);
				}
				currentCompleteCode = (int) completeCodeDouble;
			}
		}
	}

	/**
	 * 先删除文件，然后再删除文件夹。
	 */
	private boolean deleteDirectory(File directory, UpdateItem updateItem)
			throws IOException, Exception {

		double completeCodeDouble = updateItem.getCompleteCode();
		int currentCompleteCode = 0;
		// Using 99.9 keeps the integer progress below 100 here; the caller reports 100 with status
		// 4. Starting from 85 with 2 entries, each step is 7.45, giving 92 and then 99.
		double gap = 99.9 - completeCodeDouble;

		boolean filedelete = false;
		if (directory != null && directory.exists()) {
			File[] files = directory.listFiles();
			if (files != null) {
				for (int i = 0; i < files.length; i++) {
					completeCodeDouble += gap / files.length; // 表示完成百分比
					if ((int) completeCodeDouble != currentCompleteCode) {
						currentCompleteCode = (int) completeCodeDouble;
						updateItem.setCompleteCode(currentCompleteCode);
						updateItemStatus(updateItem, 1,
								currentCompleteCode);
					}
					currentCompleteCode = (int) completeCodeDouble;
					if (files[i].isFile()) {
						filedelete = files[i].delete();
					} else {
						filedelete = OfflineMapFileUtil.deleteFile(files[i]);
					}
					// Stops at the first entry that cannot be deleted and leaves the folder in
					// place.
					if (!filedelete) {
						return false;
					}
				}
			}
			// With no entries or a null listing, the folder is deleted directly.
			filedelete = directory.delete();
		}
		return filedelete;
	}

	/**
	 * 用于需要进行刷新省市历史数据的状态值时调用
	 * 
	 * @param code
	 *            选择的市或者省的code
	 * @param state
	 *            要设置的状态
	 */
	public void setStateByCode(String code, int state) {
		for (OfflineMapProvince province : provinces) {
			// Codes are compared after trimming. A matching province takes the state, but the
			// search continues through its cities; the first matching city ends the search.
			if (province.getProvinceCode().trim().equals(code.trim())) {
				province.setState(state);
			}

			ArrayList<OfflineMapCity> citys = province.getCityList();
			for (OfflineMapCity city : citys) {
				if (city.getAdcode().trim().equals(code.trim())) {
					city.setState(state);
					return;
				}
			}
		}
	}
}
