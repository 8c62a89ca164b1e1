package mtopsdk.mtop.domain;

/**
 * Stand-in for the MTOP SDK's output object (not served by any registry): the gateway's JSON answer
 * parsed into a subclass, which declares the type of "data" through getData.
 */
public abstract class BaseOutDo implements IMTOPDataObject {
    private String api;
    private String v;
    private String[] ret;

    public abstract Object getData();

    public String getApi() {
        return api;
    }

    public void setApi(String api) {
        this.api = api;
    }

    public String getV() {
        return v;
    }

    public void setV(String v) {
        this.v = v;
    }

    public String[] getRet() {
        return ret;
    }

    public void setRet(String[] ret) {
        this.ret = ret;
    }
}
