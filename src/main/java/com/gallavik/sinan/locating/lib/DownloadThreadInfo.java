/*
 * Holds one byte range of a download for a numbered worker, with its start and end positions, a
 * progress value and the source URL, as public mutable fields with plain accessors.
 */
package com.gallavik.sinan.locating.lib;

public class DownloadThreadInfo {
    public int startPos;
    public int endPos;
    public int progress;
    public String url;
    public int threadId;
    
    /**
     * Arguments come in the order threadId, startPos, endPos, progress, url, which differs from
     * the field declaration order.
     */
    public DownloadThreadInfo(int threadId, int startPos, int endPos, int progress, String url) {
        this.threadId = threadId;
        this.startPos = startPos;
        this.endPos = endPos;
        this.progress = progress;
        this.url = url;
    }
    
    public int getThreadId() {
        return threadId;
    }

    public void setThreadId(int threadId) {
        this.threadId = threadId;
    }

    public int getStartPos() {
        return startPos;
    }

    public void setStartPos(int startPos) {
        this.startPos = startPos;
    }

    public int getEndPos() {
        return endPos;
    }

    public void setEndPos(int endPos) {
        this.endPos = endPos;
    }

    public int getProgress() {
        return progress;
    }

    public void setProgress(int progress) {
        this.progress = progress;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
