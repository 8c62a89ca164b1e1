package mtopsdk.mtop.domain;

/**
 * Stand-in for the MTOP SDK's environments (not served by any registry): each names its gateway host.
 */
public enum EnvModeEnum {
    ONLINE("api.m.taobao.com"), PREPARE("api.wapa.taobao.com"), TEST("api.waptest.taobao.com");

    private final String host;

    EnvModeEnum(String host) {
        this.host = host;
    }

    public String getHost() {
        return host;
    }
}
