/*
 * Each Nav is a one-shot builder made by from(context): chained calls set the request code, extras
 * and options, and toUri then builds an ACTION_VIEW intent, runs the preprocessors, resolves a
 * target and starts it. The two preprocessor lists are static and shared by every Nav in the
 * process; each is guarded by synchronizing on the list itself. Sticky processors always run
 * before global ones, and skipPreprocess drops only the global ones.
 */
package com.evtemex.nav;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

/**
 * 页面路由：把URL作为 ACTION_VIEW 的Intent交给本应用中声明了对应 intent-filter 的页面。
 * 跳转前依次执行粘性预处理器与全局预处理器，任何一个返回false即由它接管，不再跳转。
 */
public class Nav {

	/**
	 * 跳转预处理：可修改intent，返回false表示已处理、不再继续跳转
	 */
	public interface NavPreprocessor {
		boolean beforeNavTo(Intent intent);
	}

	/**
	 * Global processors; registerPreprocessor ignores one already present.
	 */
	private static final List<NavPreprocessor> sPreprocessors = new ArrayList<NavPreprocessor>();
	/**
	 * Sticky processors; no duplicate check, so the same one added twice runs twice and unregister
	 * removes one copy.
	 */
	private static final List<NavPreprocessor> sStickPreprocessors = new ArrayList<NavPreprocessor>();

	private final Context mContext;
	private int mRequestCode = 0;
	private Bundle mExtras;
	private boolean mSkipPreprocess = false;
	private boolean mAllowEscape = false;
	private boolean mDisallowLoopback = false;

	private Nav(Context context) {
		mContext = context;
	}

	public static Nav from(Context context) {
		return new Nav(context);
	}

	public static void registerPreprocessor(NavPreprocessor processor) {
		synchronized (sPreprocessors) {
			if (!sPreprocessors.contains(processor)) {
				sPreprocessors.add(processor);
			}
		}
	}

	public static void registerStickPreprocessor(NavPreprocessor processor) {
		synchronized (sStickPreprocessors) {
			sStickPreprocessors.add(processor);
		}
	}

	public static void unregisterStickPreprocessor(NavPreprocessor processor) {
		synchronized (sStickPreprocessors) {
			sStickPreprocessors.remove(processor);
		}
	}

	/** 调用方传入的是请求码：从Activity跳转时以此请求码等待结果 */
	public Nav withFlags(int flags) {
		// A value of 0 means a plain start with no result expected.
		mRequestCode = flags;
		return this;
	}

	public Nav withExtras(Bundle extras) {
		if (mExtras == null) {
			mExtras = new Bundle();
		}
		// Merges into the bundle built so far; a key given twice keeps the later value.
		mExtras.putAll(extras);
		return this;
	}

	/** 不执行全局预处理器（粘性预处理器照常执行） */
	public Nav skipPreprocess() {
		mSkipPreprocess = true;
		return this;
	}

	/** 本应用没有对应页面时允许交给其他应用 */
	public Nav allowEscape() {
		mAllowEscape = true;
		return this;
	}

	/** 不跳转到当前页面自身 */
	public Nav disallowLoopback() {
		mDisallowLoopback = true;
		return this;
	}

	public boolean toUri(String url) {
		// A null context or a null or empty url starts nothing and reports false.
		if (mContext == null || url == null || url.length() == 0) {
			return false;
		}
		Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
		intent.addCategory(Intent.CATEGORY_DEFAULT);
		if (mExtras != null) {
			intent.putExtras(mExtras);
		}

		// Copies both lists under their locks, so a processor may register or unregister others
		// during the loop without disturbing the iteration.
		List<NavPreprocessor> processors = new ArrayList<NavPreprocessor>();
		synchronized (sStickPreprocessors) {
			processors.addAll(sStickPreprocessors);
		}
		if (!mSkipPreprocess) {
			synchronized (sPreprocessors) {
				processors.addAll(sPreprocessors);
			}
		}
		for (NavPreprocessor processor : processors) {
			// The first processor returning false stops the jump; processors after it do not run
			// and nothing starts.
			if (!processor.beforeNavTo(intent)) {
				return false;
			}
		}

		// Looks only inside this app first; with allowEscape a null package lets any app match.
		ComponentName target = resolve(intent, mContext.getPackageName());
		if (target == null && mAllowEscape) {
			target = resolve(intent, null);
		}
		if (target == null) {
			return false;
		}
		intent.setComponent(target);
		if (!(mContext instanceof Activity)) {
			// Required by Android when starting an activity from a non-Activity context such as
			// the application.
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		// A result is awaited only when a non-zero request code was set and the context is an
		// Activity; otherwise the code is ignored.
		if (mRequestCode != 0 && mContext instanceof Activity) {
			((Activity) mContext).startActivityForResult(intent, mRequestCode);
		} else {
			mContext.startActivity(intent);
		}
		return true;
	}

	private ComponentName resolve(Intent intent, String packageName) {
		// Queries on a copy, so setPackage does not change the intent that is launched.
		Intent query = new Intent(intent);
		query.setPackage(packageName);
		List<ResolveInfo> infos = mContext.getPackageManager().queryIntentActivities(query, 0);
		if (infos == null) {
			return null;
		}
		for (ResolveInfo info : infos) {
			ComponentName name = new ComponentName(info.activityInfo.packageName, info.activityInfo.name);
			// With disallowLoopback the current page is skipped; if it is the only match, the
			// result is null and toUri returns false unless escape finds another app.
			if (mDisallowLoopback && mContext instanceof Activity
					&& name.equals(((Activity) mContext).getComponentName())) {
				continue;
			}
			// The first remaining match wins, in the order the package manager returns them.
			return name;
		}
		return null;
	}
}
