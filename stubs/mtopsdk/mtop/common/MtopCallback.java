package mtopsdk.mtop.common;

/**
 * Stand-in for the MTOP SDK's listeners (not served by any registry). MtopBuilder.asyncRequest calls
 * them on its worker thread: onCached first when a cached answer exists, then onHeader,
 * onDataReceived and onFinished once the answer is read; a failure gives onFinished only.
 */
public class MtopCallback {

    /**
     * Any listener that MtopBuilder.addListener takes.
     */
    public interface MtopListener {
    }

    public interface MtopFinishListener extends MtopListener {
        void onFinished(MtopFinishEvent event, Object context);
    }

    public interface MtopHeaderListener extends MtopListener {
        void onHeader(MtopHeaderEvent event, Object context);
    }

    public interface MtopProgressListener extends MtopListener {
        void onDataReceived(MtopProgressEvent event, Object context);
    }

    public interface MtopCacheListener extends MtopListener {
        void onCached(MtopCacheEvent event, Object context);
    }
}
