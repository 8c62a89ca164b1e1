/*
 * Callbacks a request reports to on failure, cancellation, and upload or download progress.
 */
package com.evtemex.business.datamanager.remoteobject.core;

import java.util.Map;

public interface RemoteCallback {
    /**
     * 开始请求后失败了
     *
     * @param ctx     上下文对象
     * @param headers 应答头数据
     */
    public void onFailed(RemoteContext ctx, Map<String, Object> headers, Exception error);

    /**
     * 应用主动取消
     */
    public void onCanceled(RemoteContext ctx, Map<String, Object> headers);

    /**
     * Progress as a percentage, together with bytes transferred and the total byte count.
     */
    public void uploadProgress(int progress, long bytes, long total);

    public void downloadProgress(int progress, long bytes, long total);
}
