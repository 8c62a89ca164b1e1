package mtopsdk.mtop.xcommand;

import com.taobao.orange.xcmd.ConfigXcmdListener;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Stand-in for the MTOP SDK's push-command dispatcher (not served by any registry): it keeps the
 * Orange listeners that are added. Commands come from the gateway's push channel, which the
 * stand-in has none of, so none is ever dispatched.
 */
public class XcmdEventMgr {
    private static final XcmdEventMgr INSTANCE = new XcmdEventMgr();

    private final List<ConfigXcmdListener> orangeListeners = new CopyOnWriteArrayList<ConfigXcmdListener>();

    public static XcmdEventMgr getInstance() {
        return INSTANCE;
    }

    public void addOrangeXcmdListener(ConfigXcmdListener listener) {
        orangeListeners.add(listener);
    }
}
