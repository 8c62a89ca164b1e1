package mtopsdk.mtop.upload;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

import mtopsdk.mtop.intf.Mtop;
import mtopsdk.mtop.upload.domain.UploadFileInfo;
import mtopsdk.mtop.util.ErrorConstant;

/**
 * Stand-in for the MTOP SDK's file uploader (not served by any registry): posts the file's bytes to
 * {gateway}/__upload?bizCode=..&name=.. (the gateway as Mtop chooses it) and hands the "url" of the
 * JSON answer to the listener.
 */
public class FileUploadMgr {
    public static final String ERRCODE_FILE_INVALID = "ANDROID_SYS_FILE_INVALID";
    public static final String ERRCODE_UPLOAD_FAIL = "ANDROID_SYS_UPLOAD_FAIL";

    private static final FileUploadMgr INSTANCE = new FileUploadMgr();

    public static FileUploadMgr getInstance() {
        return INSTANCE;
    }

    /**
     * False, and no call, when the task or listener is missing.
     */
    public boolean addTask(final UploadFileInfo fileInfo, final FileUploadBaseListener listener, boolean inQueue) {
        if (fileInfo == null || listener == null) {
            return false;
        }
        Mtop.execute(new Runnable() {
            @Override
            public void run() {
                Mtop.postMain(new Runnable() {
                    @Override
                    public void run() {
                        listener.onStart();
                    }
                });
                final String path = fileInfo.getFilePath();
                String code;
                String msg;
                try {
                    File file = path == null ? null : new File(path);
                    if (file == null || !file.isFile()) {
                        code = ERRCODE_FILE_INVALID;
                        msg = "no such file: " + path;
                    } else {
                        String answer = upload(fileInfo, file);
                        final String url = answer == null ? null : JSON.parseObject(answer).getString("url");
                        if (url != null) {
                            Mtop.postMain(new Runnable() {
                                @Override
                                public void run() {
                                    listener.onProgress(100);
                                    listener.onFinish(fileInfo, url);
                                }
                            });
                            return;
                        }
                        code = ERRCODE_UPLOAD_FAIL;
                        msg = "upload refused: " + answer;
                    }
                } catch (IOException e) {
                    code = ErrorConstant.ERRCODE_NETWORK_ERROR;
                    msg = ErrorConstant.ERRMSG_NETWORK_ERROR;
                } catch (RuntimeException e) {
                    code = ERRCODE_UPLOAD_FAIL;
                    msg = "upload answer unreadable";
                }
                final String errCode = code;
                final String errMsg = msg;
                Mtop.postMain(new Runnable() {
                    @Override
                    public void run() {
                        listener.onError(path, errCode, errMsg);
                    }
                });
            }
        });
        return true;
    }

    /**
     * The answer's text when the server took the file, else null.
     */
    private static String upload(UploadFileInfo fileInfo, File file) throws IOException {
        String url = Mtop.instance(null).getGatewayUrl(fileInfo.isUseHttps()) + "/__upload?bizCode="
                + URLEncoder.encode(fileInfo.getBizCode() == null ? "" : fileInfo.getBizCode(), "UTF-8")
                + "&name=" + URLEncoder.encode(file.getName(), "UTF-8");
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        try {
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/octet-stream");
            OutputStream out = connection.getOutputStream();
            InputStream in = new FileInputStream(file);
            try {
                copy(in, out);
            } finally {
                in.close();
                out.close();
            }
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                return null;
            }
            ByteArrayOutputStream answer = new ByteArrayOutputStream();
            InputStream body = connection.getInputStream();
            try {
                copy(body, answer);
            } finally {
                body.close();
            }
            return answer.toString("UTF-8");
        } finally {
            connection.disconnect();
        }
    }

    private static void copy(InputStream in, OutputStream out) throws IOException {
        byte[] buffer = new byte[8192];
        int n;
        while ((n = in.read(buffer)) != -1) {
            out.write(buffer, 0, n);
        }
    }
}
