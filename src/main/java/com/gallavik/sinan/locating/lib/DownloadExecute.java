/*
 * Runs a single background thread that downloads queued files one at a time over HTTP with
 * resumable byte ranges, then unzips each finished archive and hands the extracted database to
 * JniWrapper for merging. Callers enqueue work through addTask and query it through containsTask,
 * sharing the tasks list with the thread under listLock. The run loop calls selectNextTask to
 * settle the queue head, then runDownload to move it through preparation, transfer and completion,
 * saving progress in DownloadDb. DOWNLOAD_PRE tasks run only on Wi-Fi, and the loop sleeps on
 * waitLock until addTask or a Wi-Fi broadcast wakes it.
 */
package com.gallavik.sinan.locating.lib;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.os.Handler;

import com.gallavik.sinan.locating.lib.DownloadInfo.DownloadPriorityType;
import com.gallavik.sinan.locating.lib.DownloadInfo.DownloadState;
import com.evtemex.utils.LogUtil;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

public class DownloadExecute extends Thread {

	private static final String TAG = "DownloadExecute";

    private Context context;
    
    private Handler handler;

    private static DownloadExecute instance = null;

    private DownloadDb db;
    
    /**
     * Pending work guarded by listLock; index 0 is the task the thread works on, DOWNLOAD_USE
     * entries are inserted there and DOWNLOAD_PRE entries appended.
     */
    private ArrayList<DownloadInfo> tasks;
    
    /**
     * Entries dropped during selectNextTask whose DB rows and cache files are deleted after
     * listLock is released; touched only by the download thread.
     */
    private ArrayList<DownloadInfo> staleTasks;
    
    private DownloadInfo currentTask;
    
    /**
     * Set by addTask when a DOWNLOAD_USE task arrives; runDownload checks it between preparation
     * steps and after every chunk, clears it and stops with PAUSED so the new head is picked next.
     */
    private boolean pauseRequested;
    
    /**
     * Remembers a wake-up that came while the loop was not waiting, so the next wait is skipped;
     * read and written under waitLock.
     */
    private boolean wakeRequested;
    
    private Object waitLock;
    
    private Object listLock;
    
    /**
     * Outcome of the last runDownload; selectNextTask removes the current task only for COMPLETED
     * or FAILED, so a PAUSED task stays queued and resumes later.
     */
    private LastTaskState lastState;
    
    /**
     * Server size from checkServer while preparing, then reloaded from the task for the completion
     * check.
     */
    private int fileSize;
    
    private String cachePath;
    
    /**
     * Creates and starts the download thread on the first call; later calls keep that thread and
     * only replace context and handler.
     */
    public static DownloadExecute getInstance(Context context, Handler handler){
        if (instance == null) {
            instance = new DownloadExecute(context, handler);
            instance.start();
        } else {
        	instance.context = context;
        	instance.handler= handler;
        }
        
        return instance;
    }
    
    private DownloadExecute(Context context, Handler handler) {
        this.context = context;
        this.handler = handler;
        this.db = DownloadDb.getInstance(context);
        this.tasks = new ArrayList<DownloadInfo>();
        this.staleTasks = new ArrayList<DownloadInfo>();
        this.pauseRequested = false;
        this.waitLock = new Object();
        this.listLock = new Object();
        this.lastState = LastTaskState.UNKNOWN;
        
        //注册wifi状况监测
        WifiStateReceiver receiver = new WifiStateReceiver();
        // The receiver wakes the loop when Wi-Fi connects, so DOWNLOAD_PRE tasks held back for
        // lack of Wi-Fi start again; it is registered on the context passed at first creation.
        IntentFilter filter = new IntentFilter(WifiManager.NETWORK_STATE_CHANGED_ACTION);
        this.context.registerReceiver(receiver, filter);
    }
    
    /**
     * Queues a task without checking for duplicates; selectNextTask later merges entries that
     * share the head's id. Example: with queue [A(PRE)], adding B as DOWNLOAD_USE gives [B, A] and
     * asks A's running download to pause.
     */
    public void addTask(String id, String url, DownloadPriorityType priority) {
    	DownloadInfo info = new DownloadInfo(id, url, priority);
    	synchronized (this.listLock) {
    		// 离线任务放到最后面
			if (priority == DownloadPriorityType.DOWNLOAD_PRE) {
				this.tasks.add(info);
			} else if (priority == DownloadPriorityType.DOWNLOAD_USE) {
				// 重要任务放到最前面，并请求暂停当前任务
				this.tasks.add(0, info);
				
				this.pauseRequested = true;
			}
    	}
    	
    	// A waiting loop wakes at once; otherwise the flag makes its next wait return at once, so
    	// the queue is read again before it sleeps.
    	synchronized (this.waitLock) {
    		this.wakeRequested = true;
    		this.waitLock.notify();
		}
    }
    
    /**
     * 启动时把数据库中缓存的任务全部改为最初始的状态，并作为离线任务。
     */
    private void resetTasks(ArrayList<DownloadInfo> tasks) {
    	// Only state and priority change; saved size and progress stay, so runDownload redoes the
    	// server check but resumes from the saved byte count when the server size still matches.
    	if (tasks != null && tasks.size() > 0) {
    		 int size = tasks.size();
             for (int i = 0; i < size; i++) {
                 DownloadInfo t = tasks.get(i);

                 LogUtil.logAuto(TAG, "The cached downloader, id:" + t.getId() + ", state:" + t.getState());
                 
                 // 状态改为初始状态
                 t.setState(DownloadState.DOWNLOAD_IDEA);
                 // 优先级均为离线任务
                 t.setPriority(DownloadPriorityType.DOWNLOAD_PRE);
             }
    	}
    }
    
    // Here starts the thread runner.
	@Override
	public void run() {
        // Restores saved tasks before the loop starts; they join the queue behind any task already
        // queued.
        ArrayList<DownloadInfo> downloads = this.db.getDownloadList();
        
        this.resetTasks(downloads);
        
        int size = downloads.size();
        synchronized (listLock) {
        	for (int i = 0; i < size; i++) {
                // Removing index 0 each pass drains downloads in order, so the tasks keep their
                // saved order in the queue.
                DownloadInfo t = downloads.remove(0);
                this.tasks.add(t);
            }
		}

		// Download loop.
		while (true) {
			this.selectNextTask();
			
			if (this.currentTask != null) {
				// 离线任务在无WIFI环境下不会下载
				if (this.currentTask.getPriority() == DownloadPriorityType.DOWNLOAD_PRE
						&& !this.isWifiConnected(this.context)) {
					// Only clears the pick: the task stays queued and is chosen again after a
					// wake-up such as the Wi-Fi broadcast.
					this.currentTask = null;
				}
			}

			if (this.currentTask == null) {
				//等待下一任务，或者网络重新连接
				synchronized (this.waitLock) {
					try {
						// Skips the wait when a wake-up arrived since the last one, so a task
						// added during a download is not missed; the flag is cleared either way.
						if (!this.wakeRequested) {
							this.waitLock.wait();
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
					this.wakeRequested = false;
				}
			} else {
				this.runDownload();
			}
		}
	}
	
	/**
	 * Drives the head task from DOWNLOAD_IDEA through the server check, size reconciliation, cache
	 * sizing and record save, then streams the rest of the file into the cache. Any other state
	 * goes straight to the transfer from the saved downloaded offset. Every exit sets lastState,
	 * which selectNextTask reads next.
	 */
	private void runDownload() {
		if (this.currentTask.getState() == DownloadState.DOWNLOAD_IDEA) {
			// A failed preparation step leaves the state at DOWNLOAD_IDEA and reports FAILED, so
			// selectNextTask drops the task and deletes its record and cache.
			if (!this.checkServer()) {
				this.lastState = LastTaskState.FAILED;
				return;
			}
			
			if (!this.syncFileSize()) {
				this.lastState = LastTaskState.FAILED;
				return;
			}
			
			if (!this.prepareCacheFile()) {
				this.lastState = LastTaskState.FAILED;
				return;
			}

			// Pause checkpoint before the record is written; the task stays DOWNLOAD_IDEA and is
			// prepared from scratch when resumed.
			if (this.pauseRequested) {
				this.pauseRequested = false;
				this.lastState = LastTaskState.PAUSED;
				return;
			}
			
			// The timestamp is set only when the row is first inserted.
			if (this.db.hasDownloadInfo(this.currentTask)) {
				this.db.updateDownloadInfo(this.currentTask);
			} else {
				// 更新时间
				this.currentTask.setTimestamp(System.currentTimeMillis());
				this.db.insertDownloadInfo(this.currentTask);
			}
			
			this.currentTask.setState(DownloadState.DOWNLOAD_PREPARE);
			
			// Past this checkpoint a resumed task skips preparation and goes straight to the
			// transfer.
			if (this.pauseRequested) {
				this.pauseRequested = false;
				this.lastState = LastTaskState.PAUSED;
				this.currentTask.setState(DownloadState.DOWNLOAD_PAUSE);
				return;
			}
		} else if (this.currentTask.getState() == DownloadState.DOWNLOAD_PREPARE) {
			
		} else if (this.currentTask.getState() == DownloadState.DOWNLOAD_PAUSE) {
			
		} else if (this.currentTask.getState() == DownloadState.DOWNLOAD_RUNNING) {
			
		}
		
		HttpURLConnection con = null;
		RandomAccessFile raf = null;
		InputStream is = null;
		
		try {
			this.currentTask.setState(DownloadState.DOWNLOAD_RUNNING);
			
			this.cachePath = this.db.getCacheFilePath(currentTask.getId());
			this.fileSize = this.currentTask.getFileSize();
			
			URL url = new URL(this.currentTask.getUrl());
			con = (HttpURLConnection) url.openConnection();
			con.setConnectTimeout(5000);
			con.setReadTimeout(5000);
			con.setRequestMethod("GET");
			// Asks only for the missing bytes. Example: fileSize 10000 and downloaded 4096 give
			// bytes=4096-9999.
			con.setRequestProperty("Range", "bytes="+(this.currentTask.downloaded)+"-"+(this.currentTask.fileSize-1));
			// rwd mode writes content synchronously; seeking to downloaded places new bytes right
			// after those already saved in the preallocated file.
			raf = new RandomAccessFile(this.cachePath, "rwd");
			raf.seek(this.currentTask.downloaded);
			is = con.getInputStream();
			byte[] buffer = new byte[1024*4];
			int len = -1;
			while((len = is.read(buffer)) != -1) {
			    raf.write(buffer, 0, len);
			    // Progress is saved to the DB after each chunk of up to 4096 bytes, so a restart
			    // resumes from the last chunk written.
			    this.currentTask.downloaded += len;
			    //保存数据库信息
			    this.db.updateDownloadInfo(this.currentTask);
			    
			    // Completion test: with fileSize 10000, the chunk that brings downloaded to 10000
			    // gives 10000 % 10000 == 0. The zero checks keep the modulo from dividing by zero
			    // and an empty count from matching.
			    if (this.fileSize != 0 && this.currentTask.downloaded != 0 && this.currentTask.downloaded % this.fileSize == 0) {
			        this.currentTask.setState(DownloadState.DOWNLOAD_COMPLETED);
			        
			        this.lastState = LastTaskState.COMPLETED;
			        
			        try {
						is.close();
						raf.close();
						con.disconnect();
					} catch (Exception e) {
					    e.printStackTrace();
					}
			        
			        String id = this.currentTask.getId();
			        String dbPath = null;
			        try {
						// Unzips into a directory beside the cache file; an IOException leaves
						// dbPath null and skips the merge, while lastState stays COMPLETED.
						dbPath = this.unzipFile(this.db.getCacheFilePath(id), id);
					} catch (IOException e) {
						e.printStackTrace();
					}
			        
			        if (dbPath != null) {
			        	int code = JniWrapper.getInstance()
								.mergeFingerprint(dbPath, id);
						// A nonzero merge code is only logged; the task is still treated as
						// completed.
						if (code != 0) {
							LogUtil.logAuto(TAG, "Merge fingerprint error, code:" + code);
						}
			        }
			        
			        // Returning inside try still runs finally but skips the failure marking after
			        // it.
			        return;
			    }
				
			    // Pause checkpoint after each chunk; the saved offset lets the next run continue
			    // with a Range request.
			    if (this.pauseRequested) {
			    	this.pauseRequested = false;
			    	this.lastState = LastTaskState.PAUSED;
			    	this.currentTask.setState(DownloadState.DOWNLOAD_PAUSE);
			    	
			    	try {
						is.close();
						raf.close();
						con.disconnect();
					} catch (Exception e) {
					    e.printStackTrace();
					}
			    	
			    	return;
			    }
			}
		} catch (Exception e) {
			// After an exception control leaves the catch and reaches the code below, which
			// replaces this state with DOWNLOAD_DELETED.
			this.currentTask.setState(DownloadState.DOWNLOAD_PAUSE);
			
			LogUtil.logError(TAG, "Running download error!");
			
			this.lastState = LastTaskState.FAILED;
			
			e.printStackTrace();
		} finally {
			try {
				if (is != null) {
					is.close();
				}
				if (raf != null) {
					raf.close();
				}
				if (con != null) {
					con.disconnect();
				}
			} catch (Exception e) {
			    e.printStackTrace();
			}
		}
		
		// 数据流结束但文件未下载完整，或下载出错
		this.currentTask.setState(DownloadState.DOWNLOAD_DELETED);
		
		// Reached when the stream ends without the completion test passing, or after an exception;
		// FAILED makes selectNextTask drop the task and delete its record and cache file.
		LogUtil.logError(TAG, "Running download error!");
		
		this.lastState = LastTaskState.FAILED;
	}
	
	/**
	 * Opens a GET connection only to read Content-Length into fileSize, reading no body;
	 * getContentLength returns -1 when the length is unknown, which syncFileSize then rejects.
	 */
	private boolean checkServer() {
		
		// 服务器连通性测试，并获得要下载文件的大小
		try {
			URL url = new URL(this.currentTask.getUrl());
			HttpURLConnection con = (HttpURLConnection) url.openConnection();
			con.setConnectTimeout(5000);
			con.setReadTimeout(5000);
			con.setRequestMethod("GET");
			this.fileSize = con.getContentLength();
			con.disconnect();
			
			return true;
		} catch (Exception e) {
			LogUtil.logError(TAG, "Create server connection error!");
			e.printStackTrace();

			return false;
		}
	}
	
	/**
	 * Reconciles the saved size with the server size. Example: saved 0 and server 10000 adopt
	 * 10000 and start at byte 0; saved 8000 and server 10000 delete the old record and cache and
	 * restart at 0; equal sizes keep the saved progress.
	 */
	private boolean syncFileSize() {
		LogUtil.logAuto(TAG, "The record file size:" + this.currentTask.getFileSize() 
				+ ", the server file size:" + this.fileSize);
		
		// 如果文件大小获得失败，即服务器网络连通，且此文件无法下载成功
		if (this.fileSize <= 0) {
			LogUtil.logError(TAG, "Get fingerprint file size error!");
			
			return false;
		} else {
			// 如果获得的文件大小跟记录不一样，说明之前下载的太旧了，直接删除下载并重新下载
			if (this.currentTask.getFileSize() == 0) {
				this.currentTask.setFileSize(this.fileSize);
				this.currentTask.setDownloaded(0);
			} else if (this.currentTask.getFileSize() != this.fileSize) {
				this.removeRecord(this.currentTask);
				
				this.currentTask.setFileSize(this.fileSize);
				this.currentTask.setDownloaded(0);
			}
		}
		
		return true;
	}
	
	/**
	 * Sets the cache file's length to fileSize so writes at any saved offset land inside it; an
	 * existing file of the same length keeps its bytes.
	 */
	private boolean prepareCacheFile() {
		this.cachePath = this.db.getCacheFilePath(this.currentTask.getId());

		File cacheFile = new File(this.cachePath);

		try {
			if (!cacheFile.exists()) {
				cacheFile.createNewFile();
			}

			RandomAccessFile raf = new RandomAccessFile(cacheFile, "rwd");
			raf.setLength(this.fileSize);
			raf.close();

			return true;
		} catch (Exception e) {
			LogUtil.logError(TAG, "Create cache file error!");
			e.printStackTrace();
			
			return false;
		}
	}
	
	/** 解压缩功能. 将zip文件解压到去掉扩展名的同名目录下, 返回数据库文件路径*/
   @SuppressWarnings("unchecked")
   private String unzipFile(String zipPath, String dbName) throws IOException {
	   // The output directory is the archive path minus its last four characters, so a path ending
	   // in x.zip gives x/ beside it; the returned x/<dbName>.db path is built whether or not such
	   // an entry exists.
	   ZipFile zipFile = new ZipFile(zipPath);
       Enumeration<? extends ZipEntry> entries = zipFile.entries();
       byte arrayByte[] = new byte[1024];
       
       String outPath = zipPath.substring(0, zipPath.length() - 4) + "/";
       String dbPath = outPath + dbName + ".db";
       
       File f = new File(outPath);
       if (!f.exists()) {
           f.mkdirs();
       }
       
       while (entries.hasMoreElements()) {
           ZipEntry entry = entries.nextElement();
           // The check below compares canonical paths, so names such as ../x that resolve outside
           // outPath are skipped.
           String zipEntryName = outPath + entry.getName();
           // 跳过解压目录之外的条目
           if (!new File(zipEntryName).getCanonicalPath()
                   .startsWith(new File(outPath).getCanonicalPath() + File.separator)) {
               continue;
           }
           if (entry.isDirectory()) {
               String name = zipEntryName;
               // Directory names are reread from 8859_1 bytes as GB2312 before creating the
               // directory; file entries below use the raw name.
               name = new String(name.getBytes("8859_1"), "GB2312");
               f = new File(name);
               f.mkdir();
               continue;
           }
           // 输出文件路径信息
           OutputStream os = new BufferedOutputStream(new FileOutputStream(
                   new File(zipEntryName)));
           InputStream is = new BufferedInputStream(
                   zipFile.getInputStream(entry));
           // Copies in 1024-byte reads; the entry's parent directory must already exist, since
           // only directory entries create subfolders.
           int readLen = 0;
           while ((readLen = is.read(arrayByte, 0, 1024)) != -1) {
               os.write(arrayByte, 0, readLen);
           }
           is.close();
           os.close();
       }
       zipFile.close();
       
       return dbPath;
   }
	
	/**
	 * Runs on the download thread. It drops the finished or failed task, merges one duplicate of
	 * the head id, and makes the head the current task. DB rows and cache files of dropped entries,
	 * unless shared with the new current task, are deleted after listLock is released.
	 */
	private void selectNextTask() {
		this.staleTasks.clear();
		
		synchronized (this.listLock) {
			// 如果上一任务已完成或失败
			if (this.currentTask != null 
					&& (this.lastState == LastTaskState.COMPLETED 
					|| this.lastState == LastTaskState.FAILED)) {
				// 保存于临时过时的集合中
				DownloadInfo temp = new DownloadInfo(this.currentTask.getId(), 
						this.currentTask.getUrl(), this.currentTask.getPriority());
				// A fresh copy carrying only id, url and priority is queued; removeRecord needs
				// just the url and id.
				this.staleTasks.add(temp);
			
				if (this.indexOfTask(this.currentTask.getId()) >= 0) {
					try {
						// Removal is by identity, since DownloadInfo does not override equals, so
						// it removes the object that just ran.
						this.tasks.remove(this.currentTask);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
			
			// 每次循环都合并与队首任务id相同的重复任务
			int size = this.tasks.size();
			if (size > 0) {
				DownloadInfo first = this.tasks.get(0);

				// Stops at the first duplicate, so one duplicate is merged per call; later ones
				// are handled on following passes while they stay behind the head.
				for (int i = 1; i < size; i++) {
					DownloadInfo temp = this.tasks.get(i);
					String tId = temp.getId();
					if (tId.equals(first.getId())) {
						// 队首为重要任务时
						if (first.getPriority() == DownloadPriorityType.DOWNLOAD_USE) {
							// 同一文件时保留较大的下载进度
							if (temp.getUrl().equals(first.getUrl())
									&& (first.getFileSize() == 0
									|| temp.getFileSize() == first.getFileSize())) {
								// A DOWNLOAD_USE head keeps its place and takes the duplicate's
								// progress only when URLs match and sizes agree or the head's size
								// is unknown. Example: head 0 of 0 and duplicate 4096 of 10000
								// leave the head at 4096 of 10000; the duplicate is removed either
								// way.
								if (temp.getDownloaded() > first.getDownloaded()) {
									first.setFileSize(temp.getFileSize());
									first.setDownloaded(temp.getDownloaded());
								}
							}

							this.tasks.remove(temp);

							DownloadInfo info = new DownloadInfo(temp.getId(), temp.getUrl(),
									temp.getPriority());
							this.staleTasks.add(info);

							break;
						}
						
						// 之前一直是离线任务时
						if (temp.getUrl().equals(first.getUrl())) {
							// 续接功能
							if (temp.getFileSize() == first.getFileSize()
									&& temp.getDownloaded() > first.getDownloaded()) {
								// Same URL and size with more progress: the head is dropped and
								// the further-along duplicate moves to the front. Example: head
								// 1000 of 10000, duplicate 6000 of 10000, so the download resumes
								// at 6000; the dropped copy shares id and url with the new head,
								// so its record and cache are kept below.
								this.tasks.remove(first);
								
								DownloadInfo info = new DownloadInfo(first.getId(), first.getUrl(),
										first.getPriority());
								this.staleTasks.add(info);
								
								this.tasks.remove(temp);
								this.tasks.add(0, temp);

								break;
							} else {
								// Otherwise the duplicate is dropped and the head kept.
								this.tasks.remove(temp);

								DownloadInfo info = new DownloadInfo(temp.getId(), temp.getUrl(),
										temp.getPriority());
								this.staleTasks.add(info);

								break;
							}
						} else {
							// Same id with a different URL: the later entry replaces the head.
							this.tasks.remove(first);
							
							DownloadInfo info = new DownloadInfo(first.getId(), first.getUrl(),
									first.getPriority());
							this.staleTasks.add(info);
							
							this.tasks.remove(temp);
							this.tasks.add(0, temp);
							
							break;
						}
					}
				}
			}
			
			if (this.tasks.size() > 0) {
				this.currentTask = this.tasks.get(0);
			} else {
				this.currentTask = null;
			}
		}
		
		// 处理过时任务
		int size = this.staleTasks.size();
		for (int i = 0; i < size; i++) {
			DownloadInfo temp = this.staleTasks.get(i);
			// Entries sharing the record and cache of the current task are kept.
			if (this.currentTask != null && temp.getId().equals(this.currentTask.getId())
					&& temp.getUrl().equals(this.currentTask.getUrl())) {
				continue;
			}
			this.removeRecord(temp);
		}
		
		this.staleTasks.clear();
	}
	
	// 删除任务信息以及缓存文件
	private void removeRecord(DownloadInfo info) {
		this.db.deleteByUrl(info.getUrl());
		this.db.deleteCache(info.getId());
	}
	
	/**
	 * Linear scan for the first task with this id, or -1; callers hold listLock.
	 */
	private int indexOfTask(String id) {
		int index = -1;
		int size = this.tasks.size();
		for (int i = 0; i < size; i++) {
			DownloadInfo temp = this.tasks.get(i);
			if (temp.id.equals(id)) {
				index = i;

				break;
			}
		}
		
		return index;
	}
	
	/**
	 * 是否存在此任务
	 */
	public boolean containsTask(String id) {
		// Takes listLock because the download thread edits tasks concurrently.
		synchronized (this.listLock) {
			return this.indexOfTask(id) >= 0;
		}
	}
	
	/**
	 * Registered in the constructor for Wi-Fi network state changes; it wakes the loop and leaves
	 * the queue unchanged.
	 */
	class WifiStateReceiver extends BroadcastReceiver {
		private WifiStateReceiver() {
		}

		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();

			// 监听Wifi的连接状态变化
			if (WifiManager.NETWORK_STATE_CHANGED_ACTION.equals(action)) {
				if (isWifiConnected(DownloadExecute.this.context)) {
					synchronized (waitLock) {
						wakeRequested = true;
						waitLock.notify();
					}
				}
			}
		}
	};

	/**
	 * True only when the active network is Wi-Fi and connected; no ConnectivityManager or no
	 * active network gives false.
	 */
	private boolean isWifiConnected(Context context) {
		ConnectivityManager connMgr = (ConnectivityManager) 
				context.getSystemService(Context.CONNECTIVITY_SERVICE);
		boolean isConnected = false;

		if (connMgr != null && connMgr.getActiveNetworkInfo() != null) {
			NetworkInfo networkInfo = connMgr.getActiveNetworkInfo();

			if (networkInfo == null) {
				isConnected = false;
			} else {// 判断是否为wifi
				isConnected = ConnectivityManager.TYPE_WIFI == networkInfo.getType();
				if (isConnected) {
					isConnected = networkInfo.isConnected();
				}
			}

		} else {
			isConnected = false;
		}

		return isConnected;
	}
	
	/**
	 * UNKNOWN is the value before any task has run.
	 */
	enum LastTaskState {
		UNKNOWN, PAUSED, COMPLETED, FAILED
	}
}
