/*
 * Base class for fragment activities. On creation it caches the inflater, window manager and
 * display metrics, then runs the three abstract hooks in a fixed order. It also tracks the
 * AsyncTasks it starts so they can all be cancelled on destroy. Its startActivity and finish
 * overloads apply a transition only when both animation ids are given.
 */
package com.cyriro.activity;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.WindowManager;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public abstract class BaseActivity extends FragmentActivity {

    //===================================================Member Constant====================================================
    /**
     * TAG 日志调试
     */
    public static final String TAG = BaseActivity.class.getSimpleName();

    //===================================================Member Variables====================================================

    /**
     * LayoutInflater布局
     */
    protected LayoutInflater mInflater;

    /**
     * 窗口管理类
     */
    protected WindowManager mWindowManager;

    /**
     * 屏幕宽度
     */
    protected int mScreenWidth;

    /**
     * 屏幕高度
     */
    protected int mScreenHeight;

    /**
     * 像素密度比例
     */
    protected float mScreenDensity;

    /**
     * 字体缩放密度比例
     */
    protected float mScaledDensity;

    /**
     * 已执行的异步task集合
     */
    protected List<AsyncTask<Void, Void, Boolean>> mAsyncTasks = new ArrayList<AsyncTask<Void, Void, Boolean>>();
    //===================================================Lifecycle====================================================

    /**
     * Activity Lifecycle Code Begin
     */

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mInflater = LayoutInflater.from(this);
        mWindowManager = getWindowManager();

        // Metrics are read before the hooks run, so subclasses can already size views from
        // mScreenWidth, mScreenHeight (pixels) and the density fields.
        DisplayMetrics metric = new DisplayMetrics();
        mWindowManager.getDefaultDisplay().getMetrics(metric);
        mScreenWidth = metric.widthPixels;
        mScreenHeight = metric.heightPixels;
        mScreenDensity = metric.density;
        mScaledDensity = metric.scaledDensity;

        // Called once per onCreate after super.onCreate, in this order, so listeners can refer to
        // views set up in initViews.
        initViews();
        setListener();
        initContent();
    }

    @Override
    protected void onDestroy() {
        // Cancels and drops tracked tasks before the framework tears the activity down.
        clearAllAsyncTask();
        super.onDestroy();
    }

    /**
     * 必须实现初始化界面
     */
    protected abstract void initViews();

    /**
     * 必须实现设置监听，方便快速查看代码
     */
    protected abstract void setListener();

    /**
     * 必须实现初始化数据
     */
    protected abstract void initContent();

    /**
     * 执行异步task并加入集合
     */
    protected void putAsyncTask(AsyncTask<Void, Void, Boolean> asyncTask) {
        // AsyncTask.execute returns the same task, so the list holds the started instance; a task
        // that has already been executed throws IllegalStateException here and is not added.
        mAsyncTasks.add(asyncTask.execute());
    }

    /**
     * 取消所有异步task
     */
    protected void clearAllAsyncTask() {

        Iterator<AsyncTask<Void, Void, Boolean>> it = mAsyncTasks.iterator();

        while (it.hasNext()) {
            AsyncTask<Void, Void, Boolean> asyncTask = it.next();
            // Null entries and already cancelled tasks are skipped; cancel(true) also interrupts a
            // running background thread.
            if (asyncTask != null && !asyncTask.isCancelled()) {
                asyncTask.cancel(true);
            }
        }

        // Clearing after the loop empties the list, skipped entries included.
        mAsyncTasks.clear();
    }

    /**
     * 取消集合中最后的task
     */
    protected void clearLastAsyncTask() {

        if (!mAsyncTasks.isEmpty()) {
            int lastIndex = mAsyncTasks.size() - 1;
            AsyncTask<Void, Void, Boolean> asyncTask = mAsyncTasks
                    .get(lastIndex);
            // The last entry is removed only when this call cancels it; a null or already
            // cancelled last entry stays in the list.
            if (asyncTask != null && !asyncTask.isCancelled()) {
                asyncTask.cancel(true);
                mAsyncTasks.remove(lastIndex);
            }
        } else {
            showLogDebug("AsyncTasks list is empty");
        }
    }

    protected void showLogDebug(String msg) {
        Log.d(TAG, msg);
    }

    protected void showLogError(String msg) {
        Log.e(TAG, msg);
    }

    /**
     * 不带传值的页面跳转
     */
    protected void startActivity(Class<?> cls) {
        startActivity(cls, null, -1, -1);
    }

    /**
     * 带传值的页面跳转
     */
    protected void startActivity(Class<?> cls, Bundle extras) {
        startActivity(cls, extras, -1, -1);
    }

    /**
     * 带转场动画的跳转
     */
    protected void startActivity(Class<?> cls, int enterAnim, int exitAnim) {
        startActivity(cls, null, enterAnim, exitAnim);
    }

    /**
     * 带传值和转场动画的跳转
     */
    protected void startActivity(Class<?> cls, Bundle extras, int enterAnim,
                                 int exitAnim) {
        Intent intent = new Intent();
        intent.setClass(this, cls);
        if (extras != null)
            intent.putExtras(extras);
        startActivity(intent);
        // Both ids must differ from -1, so passing only one keeps the default transition;
        // overridePendingTransition has to follow the startActivity call it applies to.
        if (enterAnim != -1 && exitAnim != -1)
            overridePendingTransition(enterAnim, exitAnim);
    }

    /**
     * 带有intent-filter的跳转
     */
    protected void startActivity(String action) {
        startActivity(action, null, -1, -1);
    }

    /**
     * 带intent-filter和数据传值的跳转
     */
    protected void startActivity(String action, Bundle extras) {
        startActivity(action, extras, -1, -1);
    }

    /**
     * 带intent-filter和转场动画的跳转
     */
    protected void startActivity(String action, int enterAnim, int exitAnim) {
        startActivity(action, null, enterAnim, exitAnim);
    }

    /**
     * 带intent-filter，数据传值和转场动画的跳转
     */
    protected void startActivity(String action, Bundle extras, int enterAnim,
                                 int exitAnim) {
        Intent intent = new Intent();
        // Resolves the target through intent filters matching the action instead of a named class;
        // the rest matches the class-based overload.
        intent.setAction(action);
        if (extras != null) {
            intent.putExtras(extras);
        }
        startActivity(intent);
        if (enterAnim != -1 && exitAnim != -1)
            overridePendingTransition(enterAnim, exitAnim);
    }

    /**
     * 带页面切换效果的finish
     *
     * @param enterAnim 页面进入动画
     * @param exitAnim  页面退出动画
     */
    public void finish(int enterAnim, int exitAnim) {
        // finish runs first so the override applies to this activity's exit, under the same -1
        // rule as startActivity.
        super.finish();
        if (enterAnim != -1 && exitAnim != -1)
            overridePendingTransition(enterAnim, exitAnim);
    }

    /**
     * 默认的finish
     */
    protected void defaultFinish() {
        // Calls FragmentActivity.finish directly, so a subclass override of finish() is not
        // invoked and no transition is set.
        super.finish();
    }


}
