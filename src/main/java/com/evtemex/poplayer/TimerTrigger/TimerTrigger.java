/*
 * Process-wide singleton that holds the adapter supplying timer configs, the current config string
 * and the current time, and creates the shared timer callback on the first init. Before init, or
 * when the adapter is null, the getters fall back to an empty list, an empty string and the device
 * clock.
 */
package com.evtemex.poplayer.TimerTrigger;

import android.app.Application;

import com.evtemex.poplayer.MJFaceAdapter;
import com.evtemex.poplayer.business.datatype.TimerConfigItem;
import com.evtemex.poplayer.util.PopLayerLog;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 *         发送定时广播
 */
public class TimerTrigger
{
    public static final TimerTrigger instance = new TimerTrigger();

    private TimerTrigger()
    {

    }

    private boolean started;
    private MJFaceAdapter adapter;
    private TimerTriggerCallback callback;

    /**
     * The started flag is set before the callback is built, so even if setup throws, later calls
     * return without retrying. Only the first call's adapter and context are kept.
     */
    public void init(Application context, MJFaceAdapter adapter)
    {
        try
        {
            if (!started)
            {
                started = true;
                this.adapter = adapter;

                callback = TimerTriggerCallback.getInstance(this, context);

                PopLayerLog.log("timer.setup.success");
            }
        }
        catch (Throwable e)
        {
            PopLayerLog.logError("timer.setup.error", e);
        }
    }

    public TimerTriggerCallback getCallback()
    {
        return callback;
    }

    public List<TimerConfigItem> getConfigItems()
    {
        List<TimerConfigItem> temp;
        if (adapter != null)
        {
            temp = adapter.getTimerConfigs();
        }
        else
        {
            temp = new ArrayList<TimerConfigItem>();
        }
        return temp;
    }

    public String getCurrentConfigSet()
    {
        String temp;
        if (adapter != null)
        {
            temp = adapter.getConfigString();
        }
        else
        {
            temp = "";
        }

		return temp;
    }


    /**
     * The callback reads time here for both scheduling and span checks, so all time comparisons
     * use the adapter's clock when one is set.
     */
    final long getNowMillis()
    {
        long now;

        if (adapter == null)
        {
            now = new Date().getTime();
        }
        else
        {
            now = adapter.getCurrentTime();
        }
        return now;
    }
}
