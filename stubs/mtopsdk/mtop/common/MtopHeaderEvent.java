package mtopsdk.mtop.common;

import java.util.List;
import java.util.Map;

/**
 * Stand-in for the MTOP SDK's header event (not served by any registry): the HTTP headers of an answer.
 */
public class MtopHeaderEvent {
    private final Map<String, List<String>> header;

    public MtopHeaderEvent(Map<String, List<String>> header) {
        this.header = header;
    }

    public Map<String, List<String>> getHeader() {
        return header;
    }
}
