package mtopsdk.mtop.common;

import mtopsdk.mtop.domain.MtopResponse;

/**
 * Stand-in for the MTOP SDK's cache event (not served by any registry).
 */
public class MtopCacheEvent {
    private final MtopResponse mtopResponse;

    public MtopCacheEvent(MtopResponse mtopResponse) {
        this.mtopResponse = mtopResponse;
    }

    public MtopResponse getMtopResponse() {
        return mtopResponse;
    }
}
