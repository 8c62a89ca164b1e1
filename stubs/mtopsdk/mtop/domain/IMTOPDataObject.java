package mtopsdk.mtop.domain;

/**
 * Stand-in for the MTOP SDK's request marker (not served by any registry). A request class carries
 * API_NAME, VERSION, NEED_ECODE and NEED_SESSION; its other fields are the request data.
 */
public interface IMTOPDataObject {
}
