package mtopsdk.mtop.global;

/**
 * Stand-in for the MTOP SDK's switches (not served by any registry). The stand-in client speaks plain
 * HTTP, so the SPDY switch is only kept.
 */
public class SwitchConfig {
    private static final SwitchConfig INSTANCE = new SwitchConfig();

    private boolean globalSpdySwitchOpen = true;

    public static SwitchConfig getInstance() {
        return INSTANCE;
    }

    public void setGlobalSpdySwitchOpen(boolean open) {
        globalSpdySwitchOpen = open;
    }
}
