/*
 * Keeps ad state in SharedPreferences: a JSON cache of campaign ads, the time the home ad was last
 * closed, and the pop-up interval. handleAdAppStartResponse fills the cache and preloads the
 * images. haveEffectAd reads the cache back to find an ad that is active now. isOpenAdHome
 * compares the saved close time with the interval to decide whether the home ad may show again.
 */
package com.evtemex.module.ad.utils;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.evtemex.module.ad.bean.AdBean;
import com.evtemex.tools.DisplayImageOptionsUtils;
import com.evtemex.tools.SharedPreferencesTools;
import com.evtemex.tools.StringUtil;
import com.evtemex.tools.YTLog;

import java.util.Iterator;

public class AdUtils {

	/** 缓存图片key */
	public static final String AD_CACHE = "AD_CACHE";

	/** 广告每日第一次打开 */
	public static final String AD_HOME_IS_OPEN_IN_TODAY = "AD_HOME_IS_OPEN_IN_TODAY";

	/** 广告页打开间隔时间 */
	public static final String AD_HOME_OPEN_DELAYED_TIME = "AD_HOME_OPEN_DELAYED_TIME";

	/** 默认广告间隔时间时长 */
	public static final long AD_HOME_OPEN_DELAYED_DEFAULT_TIME = 3 * 60 * 60 * 1000 * 4;

	/**
	 * 判断店铺广告活动是否有效
	 * 
	 * @param context
	 * @return
	 */
	public static AdBean haveEffectAd(Context context) {
		AdBean adBean = null;
		long currentTime = System.currentTimeMillis();

		// 活动图片列表
		AdCacheBean adCacheBean;
		String adCache = SharedPreferencesTools.getInstance(context).getString(
				AD_CACHE);
		if (!StringUtil.isBlank(adCache)) {
			try {
				Gson gson = new GsonBuilder().create();
				adCacheBean = gson.fromJson(adCache, AdCacheBean.class);
				if (adCacheBean != null) {
					// Returns the first cached ad whose window strictly contains now, so an ad
					// starting or ending at this exact millisecond is not picked. A parse error is
					// logged and gives null.
					for (AdBean adBeanTemp : adCacheBean.getData()) {
						if (adBeanTemp.getStartdate() < currentTime
								&& currentTime < adBeanTemp.getEnddate()) {
							adBean = adBeanTemp;
							break;
						}
					}

				}
			} catch (Exception ex) {
				YTLog.e(ex);
			}
		}
		return adBean;
	}

	public static void handleAdAppStartResponse(Context context,
			AdCacheBean adCacheBean) {
		// 清空原有缓存
		SharedPreferencesTools.getInstance(context).putString(AD_CACHE, "");
		// The cache has already been cleared, so a null response or a null list leaves it empty
		// instead of keeping the old ads.
		if (adCacheBean != null && adCacheBean.getData() != null) {
			for (AdBean ad : adCacheBean.getData()) {
				// Starts loading each ad image ahead of display; the null listener means the
				// results are not observed here.
				ImageLoader.getInstance().loadImage(ad.getAdimg(),
						DisplayImageOptionsUtils.getDefaultOptions(context),
						null);
			}

			Gson gson = new GsonBuilder().create();
			SharedPreferencesTools.getInstance(context).putString(AD_CACHE,
					gson.toJson(adCacheBean));

		}
	}

	/**
	 * 保存广告关闭时间
	 * 
	 * @param context
	 */
	public static void saveAdHomeCloseTimes(Context context) {
		SharedPreferencesTools.getInstance(context).putLong(
				AD_HOME_IS_OPEN_IN_TODAY, System.currentTimeMillis());
	}

	/**
	 * 保存广告的空闲时间
	 * 
	 * @param context
	 * @param spaceTime
	 */
	public static void saveAdHomeSpaceTime(Context context, long spaceTime) {
		// 转为毫秒
		SharedPreferencesTools.getInstance(context).putLong(
				AD_HOME_OPEN_DELAYED_TIME, spaceTime * 60 * 1000);
	}

	/**
	 * 是否需要弹出广告
	 * 
	 * @param contxt
	 * @return
	 */
	public static boolean isOpenAdHome(Context contxt) {
		boolean result = true;
		// 读取上次关闭时间
		long adColseTimes = SharedPreferencesTools.getInstance(contxt).getLong(
				AD_HOME_IS_OPEN_IN_TODAY);
		// 以前关闭过
		if (0 != adColseTimes) {
			long adDelyedTime = SharedPreferencesTools.getInstance(contxt)
					.getLong(AD_HOME_OPEN_DELAYED_TIME);
			// A stored interval of 0 falls back to the twelve-hour default. saveAdHomeSpaceTime
			// stores minutes times 60,000, so 30 minutes becomes 1,800,000 ms.
			if (0 == adDelyedTime) {
				adDelyedTime = AD_HOME_OPEN_DELAYED_DEFAULT_TIME;
			}
			// 时间未用完
			if (adDelyedTime >= System.currentTimeMillis() - adColseTimes) {
				result = false;
			}
		}
		return result;
	}

}
