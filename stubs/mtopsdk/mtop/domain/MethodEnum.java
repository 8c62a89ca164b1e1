package mtopsdk.mtop.domain;

/**
 * Stand-in for the MTOP SDK's HTTP methods (not served by any registry).
 */
public enum MethodEnum {
    GET, POST
}
