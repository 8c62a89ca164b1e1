package mtopsdk.mtop.upload;

import mtopsdk.mtop.upload.domain.UploadFileInfo;

/**
 * Stand-in for the MTOP SDK's upload listener (not served by any registry). FileUploadMgr calls
 * onStart, then onProgress and onFinish(UploadFileInfo, String) with the file's URL, or
 * onError(String, String, String) with the file path, an error code and a message, all on the main
 * thread.
 */
public interface FileUploadBaseListener {
    void onStart();

    void onProgress(int progress);

    void onFinish(String url);

    void onFinish(UploadFileInfo fileInfo, String url);

    void onError(String errCode, String errMsg);

    void onError(String filePath, String errCode, String errMsg);
}
