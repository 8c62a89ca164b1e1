package mtopsdk.mtop.domain;

/**
 * Stand-in for the MTOP SDK's protocols (not served by any registry).
 */
public enum ProtocolEnum {
    HTTP("http"), HTTPSECURE("https");

    private final String protocol;

    ProtocolEnum(String protocol) {
        this.protocol = protocol;
    }

    public String getProtocol() {
        return protocol;
    }
}
