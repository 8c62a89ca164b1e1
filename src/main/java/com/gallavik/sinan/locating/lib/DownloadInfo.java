/*
 * Holds one download task's identity, priority, lifecycle state and byte progress as public
 * mutable fields with plain accessors, shared by the queue, the download loop and DownloadDb.
 */
package com.gallavik.sinan.locating.lib;

public class DownloadInfo {
    
    /**
     * Key for finding duplicates in the queue and for looking up the cache file path.
     */
    public String id;
    public String url;
    public DownloadPriorityType priority;
    public DownloadState state;
    /**
     * Total bytes expected; 0 means not yet known.
     */
    public int fileSize;
    /**
     * Bytes already written to the cache file, used as the Range start and seek offset on resume.
     */
    public int downloaded;
    public long timestamp;
    
    /**
     * Starts a new task at DOWNLOAD_IDEA with no size or progress; timestamp stays 0 until the
     * record is first inserted.
     */
    public DownloadInfo(String id, String url, DownloadPriorityType priority) {
        this.id = id;
        this.url = url;
        this.priority = priority;
        this.state = DownloadState.DOWNLOAD_IDEA;
        this.fileSize = 0;
        this.downloaded = 0;
    }
    
    /**
     * Takes every field, including saved state and progress.
     */
    public DownloadInfo(String id, String url, DownloadPriorityType priority, DownloadState state,
            int fileSize, int downloaded, long timestamp) {
        this.id = id;
        this.url = url;
        this.priority = priority;
        this.state = state;
        this.fileSize = fileSize;
        this.downloaded = downloaded;
        this.timestamp = timestamp;
    }
    
    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public DownloadPriorityType getPriority() {
        return priority;
    }

    public void setPriority(DownloadPriorityType priority) {
        this.priority = priority;
    }

    public DownloadState getState() {
        return state;
    }

    public void setState(DownloadState state) {
        this.state = state;
    }

    public int getFileSize() {
        return fileSize;
    }

    public void setFileSize(int fileSize) {
        this.fileSize = fileSize;
    }

    public int getDownloaded() {
        return downloaded;
    }

    public void setDownloaded(int downloaded) {
        this.downloaded = downloaded;
    }
    
    public long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public enum DownloadState {
        DOWNLOAD_IDEA, DOWNLOAD_PREPARE, DOWNLOAD_RUNNING, DOWNLOAD_PAUSE, 
        DOWNLOAD_COMPLETED, DOWNLOAD_DELETED
    }
    
    public enum DownloadPriorityType {
        /**
         * DOWNLOAD_PRE tasks are appended and wait for Wi-Fi; DOWNLOAD_USE tasks go to the queue
         * front and pause the running download.
         */
        DOWNLOAD_PRE, DOWNLOAD_USE
    }
}
