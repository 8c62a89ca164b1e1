/*
 * Schedules pop-layer broadcasts from timer configs as pages resume and stop them as pages pause.
 * onResume starts a background task that clears pending posts, finds the configs for the host page
 * and posts delayed local broadcasts on a main-thread handler. onPause cancels that task, drops
 * every pending post, clears GlobalVar.mallListPopPending and removes any web view container from
 * the activity. isWithinTimeSpan answers synchronously from the same configs. The config source
 * and clock come from the TimerTrigger passed at creation.
 */
package com.evtemex.poplayer.TimerTrigger;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.content.LocalBroadcastManager;

import com.evtemex.R;
import com.evtemex.etc.GlobalVar;
import com.evtemex.poplayer.DefaultConfigManager;
import com.evtemex.poplayer.FragmentLifeCircleCallbacks;
import com.evtemex.poplayer.business.datatype.TimerConfigItem;
import com.evtemex.poplayer.util.PopLayerLog;
import com.evtemex.poplayer.view.PenetrateWebViewContainer;
import com.evtemex.tlog.HongBaoTLog;

import java.util.Date;
import java.util.List;

public final class TimerTriggerCallback implements FragmentLifeCircleCallbacks
{

    /**
     * This uses double-checked locking with a volatile field. The first caller's trigger and
     * context are kept, and arguments from later calls are ignored.
     */
    private static volatile TimerTriggerCallback instance;

    private final Context context;
    private final TimerTrigger trigger;

    public static TimerTriggerCallback getInstance(TimerTrigger trigger, Context context)
    {
        if (null == instance)
        {
            synchronized (TimerTriggerCallback.class)
            {
                if (null == instance)
                {
                    instance = new TimerTriggerCallback(trigger, context);
                }
            }
        }
        return instance;
    }

    public TimerTriggerCallback(TimerTrigger trigger, Context context)
    {
        this.trigger = trigger;
        this.context = context;
    }

    /**
     * The handler is bound to the main looper, so broadcasts are sent on the main thread even
     * though scheduling runs on a background task. removeCallbacksAndMessages(null) on it cancels
     * every pending pop at once.
     */
    final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * This holds the most recent scheduling task. onResume replaces it and onPause cancels and
     * clears it.
     */
    private ScheduleTimerTask task;

    /**
     * Every span whose param matches is handled, not just the first. The method returns true if at
     * least one broadcast was posted. A span strictly in the future is delayed by the gap between
     * now and its start. For example, a start 1500 ms ahead gives delayMillis 1500. On the
     * mallList page, any gap under 2000 ms also marks the pop as pending.
     */
    private boolean scheduleTimer(TimerConfigItem configItem, String param)
    {
        List<TimerConfigItem.TimeSpan> timeSpans = configItem.timeSpans;
        boolean ok = false;
        // The flag is reset first so that it reflects only this scheduling run.
        GlobalVar.mallListPopPending = false;
        if ((timeSpans != null) && (!timeSpans.isEmpty()))
        {
            Date now = new Date(trigger.getNowMillis());
            PopLayerLog.log("CB.scheduleTimer?now=%s", now);

            for (TimerConfigItem.TimeSpan timeSpan : timeSpans)
            {
                if (timeSpan.hasParam(param))
                {
                    PopLayerLog.log("CB.scheduleTimer?timeSpan=%s", timeSpan);

                    if (timeSpan.startTime.after(now))
                    {
                        long delayMillis = timeSpan.startTime.getTime() - now.getTime();

                        //配置项在商场列表页
                        if (configItem.page.equalsIgnoreCase("mallList") && delayMillis < 2000)
                        {
                            GlobalVar.mallListPopPending = true;
                        }

                        postPopBroadcast(timeSpan, delayMillis);
                        PopLayerLog.log("CB.scheduleTimer.sendDelay?delayMillis=%s", delayMillis);
                        ok = true;
                    }
                    else if (timeSpan.startTime.before(now) && timeSpan.endTime.after(now))
                    {
                        //配置项在商场列表页
                        if (configItem.page.equalsIgnoreCase("mallList"))
                        {
                            GlobalVar.mallListPopPending = true;
                        }

                        postPopBroadcast(timeSpan, 0);
                        PopLayerLog.log("CB.scheduleTimer.sendDirectly");
                        ok = true;
                    }
                    else
                    {
                        PopLayerLog.log("CB.scheduleTimer.timeSpanHasAlreadyGoneBy");
                    }
                }
            }
        }
        return ok;
    }

    /**
     * A delay of 0 still goes through the queue and runs on a later pass of the main loop. The
     * intent carries the span's event and param. A failed send is logged and not thrown.
     */
    private void postPopBroadcast(final TimerConfigItem.TimeSpan timeSpan, long delayMillis)
    {
        handler.postDelayed(new Runnable()
        {
            @Override
            public void run()
            {
                try
                {
                    Intent intent = new Intent("com.alibaba.poplayer.PopLayer.action.POP");
                    intent.putExtra("event", timeSpan.event);
                    intent.putExtra("param", timeSpan.param);
                    boolean ok = LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
                    PopLayerLog.log("CB.sendToQue.execute.sendBroadcast?event=%s&param=%s.return?send=%s", timeSpan.event, timeSpan.param, ok);
                }
                catch (Throwable e)
                {
                    PopLayerLog.logError("CB.sendToQue.error", e);
                }
            }
        }, delayMillis);

    }

    /**
     * Items are checked in list order. The search stops at the first item for this host that posts
     * something. A later item with the same page is tried only when earlier ones scheduled
     * nothing. An empty config set skips the items entirely.
     */
    private void findAndScheduleTimer(String host, String param)
    {
        String configSet = trigger.getCurrentConfigSet();
        PopLayerLog.log("CB.findAndScheduleTimer.currentConfigSet=%s", configSet);
        if (!DefaultConfigManager.isNullOrEmpty(configSet))
        {
            List<TimerConfigItem> items = trigger.getConfigItems();
            if (items != null)
            {
                HongBaoTLog.log("TimerTriggerCallback.findAndScheduleTimer items :" + items.toString());
            }
            for (TimerConfigItem item : items)
            {
                if (host.equals(item.page))
                {
                    PopLayerLog.log("CB.findAndScheduleTimer.find");
                    boolean ok = scheduleTimer(item, param);
                    if (ok)
                        return;
                }
            }

            HongBaoTLog.log("TimerTriggerCallback.findAndScheduleTimer notFind");
            PopLayerLog.log("CB.findAndScheduleTimer.return.notFind");
        }
        else
        {
            PopLayerLog.log("CB.findAndScheduleTimer.emptyConfigSet.return");
            HongBaoTLog.log("TimerTriggerCallback.findAndScheduleTimer emptyConfigSet");
        }
    }

    /**
     * Cancelling the task and clearing the handler together stop both work still being scheduled
     * and pops already queued. After that, the activity's pop-layer container, if present, removes
     * itself.
     */
    @Override
    public void onPause(Activity activity, String host, String param)
    {

        try
        {
            if (task != null)
            {
                if (task.getStatus() != AsyncTask.Status.FINISHED)
                {
                    task.cancel(true);
                }
                task = null;
                PopLayerLog.log("CB.onActivityPaused.removeTask");
            }

            handler.removeCallbacksAndMessages(null);    //移除Runnable

            GlobalVar.mallListPopPending = false;

            PopLayerLog.log("EventManager.onActivityPaused?activity=%s", activity.getClass().getName());
            //onPause 的时候删除自己
            PenetrateWebViewContainer containerView = (PenetrateWebViewContainer) activity.findViewById(R.id.poplayer_penetrate_webview_container_id);
            if (containerView == null)
            {
                PopLayerLog.log("EventManager.onActivityPaused.notFoundWebViewContainer.noNeedToRemove.return");
            }
            else
            {
                containerView.removeMe();
            }
        }
        catch (Throwable e)
        {
            PopLayerLog.logError("CB.onActivityPaused.error", e);
        }
    }

    /**
     * Only the first config item whose page equals the host is considered. Within it, only the
     * first span matching param decides, using strict bounds. For example, with start 10:00 and
     * end 10:30, now 10:15 gives true, and now exactly 10:00 gives false. A host with no matching
     * item gives false.
     */
    public boolean isWithinTimeSpan(String host, String param)
    {
        String configSet = trigger.getCurrentConfigSet();
        //没有配置，返回false
        if (DefaultConfigManager.isNullOrEmpty(configSet))
        {
            return false;
        }
        else
        {
            List<TimerConfigItem> items = trigger.getConfigItems();
            for (TimerConfigItem item : items)
            {
                if (!host.equals(item.page))
                    continue;
                List<TimerConfigItem.TimeSpan> timeSpans = item.timeSpans;
                if (timeSpans == null || timeSpans.isEmpty())
                    return false;
                Date now = new Date(trigger.getNowMillis());
                // only the first time span matching the param decides
                for (TimerConfigItem.TimeSpan timeSpan : timeSpans)
                {
                    if (timeSpan.hasParam(param))
                    {
                        return timeSpan.startTime.before(now) && timeSpan.endTime.after(now);
                    }
                }
                return false;
            }

            return false;

        }
    }

    /**
     * Any unfinished earlier task is cancelled before a new one starts, so only one scheduling run
     * per resume stays live. The values passed are host and param, in that order.
     */
    @Override
    public void onResume(String host, String param)
    {
        try
        {
            if (task != null && task.getStatus() != AsyncTask.Status.FINISHED)
            {
                task.cancel(true);
            }
            task = new ScheduleTimerTask();
            task.execute(host, param);
            PopLayerLog.log("CB.onActivityResumed.startTask");
        }
        catch (Throwable e)
        {
            PopLayerLog.logError("CB.onActivityResumed.error", e);
        }
    }

    /**
     * This runs the config lookup off the main thread. params[0] is the host and params[1] is the
     * param.
     */
    class ScheduleTimerTask extends AsyncTask<String, Void, Void>
    {
        private ScheduleTimerTask()
        {
        }

        @Override
        protected Void doInBackground(String... params)
        {
            try
            {
                // Pending posts are cleared before scheduling so that repeated resumes do not
                // stack duplicate pops from earlier runs.
                handler.removeCallbacksAndMessages(null);
                findAndScheduleTimer(params[0], params[1]);
            }
            catch (Throwable e)
            {
                PopLayerLog.logError("ScheduleTimerTask.doInBackground.error", e);
            }
            return null;
        }
    }
}
