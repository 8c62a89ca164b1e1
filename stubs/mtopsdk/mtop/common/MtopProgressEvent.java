package mtopsdk.mtop.common;

/**
 * Stand-in for the MTOP SDK's progress event (not served by any registry): bytes read of the total.
 */
public class MtopProgressEvent {
    private final int size;
    private final int total;

    public MtopProgressEvent(int size, int total) {
        this.size = size;
        this.total = total;
    }

    public int getSize() {
        return size;
    }

    public int getTotal() {
        return total;
    }
}
