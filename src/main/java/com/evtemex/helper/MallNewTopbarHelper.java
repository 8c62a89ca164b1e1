/*
 * Configures the mall page's white toolbar and fills it from mall details; toolbar clicks are not
 * handled here but are posted as events on the default EventBus.
 */
package com.evtemex.helper;

import android.text.TextUtils;

import com.evtemex.R;
import com.evtemex.business.datatype.MallDetailResult2;
import com.evtemex.eventbus.MallPoiOnScanEvent;
import com.evtemex.eventbus.MallPoiOnSearchEvent;
import com.evtemex.eventbus.MallPoiSelectCityEvent;
import com.evtemex.view.WhiteToolBar;

import de.greenrobot.event.EventBus;

public class MallNewTopbarHelper {
	public static void setupToolbar(WhiteToolBar toolbar) {
		toolbar.background(R.color.white);
		toolbar.titleSize(14.0F);
		toolbar.right1(R.string.topbar_search);
		toolbar.right2(R.string.topbar_scan);
		toolbar.right1Text(R.string.topbar_search_text);
		toolbar.right2Text(R.string.topbar_scan_text);
		toolbar.listener(new WhiteToolBar.ToolListener() {
			@Override
			public void clickRight(int btn) {
				// Button 1 posts a search event and button 2 a scan event; any other index posts
				// nothing.
				switch (btn) {
				case 1:
					EventBus.getDefault().post(new MallPoiOnSearchEvent());
					break;
				case 2:
					EventBus.getDefault().post(new MallPoiOnScanEvent());
					break;
				}
			}

			// The title and the logo both post the city selection event.
			@Override
			public void clickTitle() {
				EventBus.getDefault().post(new MallPoiSelectCityEvent());
			}

			@Override
			public void clickLogo() {
				EventBus.getDefault().post(new MallPoiSelectCityEvent());
			}
		});
	}

	public static void bindMallInfo(WhiteToolBar toolbar, MallDetailResult2 mall) {
		// A null mall or poiInfo changes nothing; otherwise a non-empty top-level logo wins over
		// the nested logoUrl, and a non-empty alias name wins over the plain name.
		if (mall == null || mall.poiInfo == null) {
			return;
		}

		if (!TextUtils.isEmpty(mall.poiInfo.logo)) {
			toolbar.imageResUrl(mall.poiInfo.logo);
		} else if (mall.poiInfo.poiInfo != null) {
			toolbar.logoUrl(mall.poiInfo.poiInfo.logoUrl);
		}

		if(mall.poiInfo.poiInfo != null){
			if (!TextUtils.isEmpty(mall.poiInfo.poiInfo.aliasName)) {
				toolbar.title(mall.poiInfo.poiInfo.aliasName);
			} else {
				toolbar.title(mall.poiInfo.poiInfo.name);
			}
		}
	}
}
