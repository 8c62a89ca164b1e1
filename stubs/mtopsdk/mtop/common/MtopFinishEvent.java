package mtopsdk.mtop.common;

import mtopsdk.mtop.domain.MtopResponse;

/**
 * Stand-in for the MTOP SDK's finish event (not served by any registry).
 */
public class MtopFinishEvent {
    private final MtopResponse mtopResponse;

    public MtopFinishEvent(MtopResponse mtopResponse) {
        this.mtopResponse = mtopResponse;
    }

    public MtopResponse getMtopResponse() {
        return mtopResponse;
    }
}
