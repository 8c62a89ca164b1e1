/*
 * General event callback: an int type selects the event and a varargs list carries its data.
 */
package com.evtemex.tools.ui.autoscroll;

/**
 * 某些事件的callback
 */
public interface ICallback {
    
    /**
     * Event type codes. BannerView does not use these; it passes its own callbackCode, with the
     * clicked item's tag as the only argument.
     */
    public final static int TYPE_AUTO = 80000;
    public final static int TYPE_AUTO_DISMISS = 10000;
    public final static int TYPE_LONG_CLICK = 20000;
    public final static int TYPE_CLICK = 30000;
    public final static int TYPE_CLICK_FOOTER = 40000;
    public final static int TYPE_INPUT_COMPLETE = 50000;
    public final static int TYPE_CLICK_CHOOSE_ITEM = 60000;
    public final static int TYPE_MANUAL = 70000;
    public final static int TYPE_SEARCH = 90000;
    public final static int TYPE_BI = 99999;

    /**
     * 
     * @param type event-type
     * @param onePara 参数
     */
    public void callback(int  type, Object ... onePara);
}
