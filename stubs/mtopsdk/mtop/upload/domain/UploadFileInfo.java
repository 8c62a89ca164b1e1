package mtopsdk.mtop.upload.domain;

/**
 * Stand-in for the MTOP SDK's upload task (not served by any registry): the file and its business code.
 */
public class UploadFileInfo {
    private String filePath;
    private String bizCode;
    private boolean useHttps;

    public String getFilePath() {
        return filePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public String getBizCode() {
        return bizCode;
    }

    public void setBizCode(String bizCode) {
        this.bizCode = bizCode;
    }

    public boolean isUseHttps() {
        return useHttps;
    }

    public void setUseHttps(boolean useHttps) {
        this.useHttps = useHttps;
    }
}
