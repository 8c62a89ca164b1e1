/*
 * Feeds a ListView with template entries. Banner entries share one auto-scrolling BannerView, and
 * every other entry gets a view built for its template type. changeList swaps the data under LOCK
 * and notifies the list. getItemViewType returns each entry's TemplateType ordinal, so recycled
 * views come back only to rows of the same type. A banner click returns through callback, which
 * logs an analytics event tagged with bannerListId and then jumps to the item's URL.
 * startAutoScrollBanner and stopAutoScrollBanner do nothing until getView has built the banner.
 */
package com.evtemex.home.ui;

import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ListView;

import com.evtemex.R;
import com.evtemex.bi.EvtemexBiAgent;
import com.evtemex.home.bean.HomeBannerItem;
import com.evtemex.home.bean.TemplateBanner;
import com.evtemex.jump.JumpCtrler;
import com.evtemex.template.ModeViewSwitch;
import com.evtemex.template.TemplateType;
import com.evtemex.template.bean.TemplateInfo;
import com.evtemex.template.interfaces.ITemplateControl;
import com.evtemex.template.ui.BasicModelView;
import com.evtemex.tools.CListUtil;
import com.evtemex.tools.YTLog;
import com.evtemex.tools.ui.autoscroll.ICallback;
import com.evtemex.tools.ui.autoscroll.ui.BannerView;

import java.util.HashMap;
import java.util.List;

public class HomeAdapter extends BaseAdapter implements ICallback {
	
	/**
	 * Passed to BannerView as its click callback type; callback acts only when it sees this value.
	 */
	private static final int CALLBACK_CLICK_BANNER = 423423423;
	
	private final Object LOCK;
	private List<TemplateInfo> templateList;
	private HomeActivity mContext = null;
	private BannerView bannerView = null;
	private String bannerListId;

	public HomeAdapter(HomeActivity context) {
		LOCK = new Object();
		mContext = context;
	}

	public void startAutoScrollBanner() {
		if(bannerView != null) {
			bannerView.startAutoScroll();
		}
	}
	
	public void stopAutoScrollBanner() {
		if(bannerView != null) {
			bannerView.stopAutoScroll();
		}
	}
	
	public void setBannerListId(String bannerListId) {
		this.bannerListId = bannerListId;
	}

	public void changeList(List<TemplateInfo> templateList) {
		synchronized (LOCK) {
			// The list goes through CListUtil.filter before it is stored, and getCount reads its
			// size through CListUtil.getSize.
			this.templateList = CListUtil.filter(templateList);
			notifyDataSetChanged();
		}
	}

	@Override
	public int getCount() {
		return CListUtil.getSize(templateList);
	}

	@Override
	public Object getItem(int position) {
		return templateList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The id comes from the entry's hashCode, so entries that hash alike share an id.
		return templateList.get(position).hashCode();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final TemplateInfo templateinfo = templateList.get(position);
		if(templateinfo instanceof TemplateBanner) {
			// The banner view is built on the first banner row and reused after that, and
			// auto-scroll starts when it is created.
			if(bannerView == null) {
				bannerView = new BannerView(mContext, R.mipmap.defaulticon_320_300, CALLBACK_CLICK_BANNER, this, R.drawable.sel_homebanner_dot, true);
				bannerView.startAutoScroll();
			}
			// The banner's images are reloaded on every call, so it shows the current entry's
			// list.
			bannerView.refreshBanner(((TemplateBanner)templateinfo).getBannerList());
			convertView = bannerView.getRootView();
		}else {
			// A view is built only when the list has nothing to recycle. Any view, new or
			// recycled, is refreshed through its BasicModelView tag.
			if (convertView == null) {
				final BasicModelView basicModelView = ModeViewSwitch.getModeView(mContext, templateinfo.getTemplateTypeEnum());
				convertView = basicModelView.getView();
			}
			if(convertView.getTag() instanceof BasicModelView) {
				((BasicModelView)convertView.getTag()).refreshData(templateinfo);
			}
		}


		return convertView;
	}
	
	

	@Override
	public int getViewTypeCount() {
		synchronized (LOCK) {
			// There is one view type for each TemplateType constant, so every ordinal that
			// getItemViewType can return is in range.
			return TemplateType.values().length;
		}
	}

	@Override
	public int getItemViewType(int position) {
		TemplateInfo templateInfo = templateList.get(position);
		// A null entry, or one with no type, maps to EMPTY's ordinal and so shares the EMPTY
		// recycle pool.
		return templateInfo == null || templateInfo.getTemplateTypeEnum() == null ? TemplateType.EMPTY.ordinal():templateInfo.getTemplateTypeEnum().ordinal();
	}

	@Override
	public void callback(int callbackType, Object... params) {
		if(callbackType == CALLBACK_CLICK_BANNER) {
			// Only exactly one HomeBannerItem parameter is handled; anything else is ignored.
			if(params != null && params.length == 1 && params[0] instanceof HomeBannerItem) {
				HomeBannerItem bannerItem = (HomeBannerItem) params[0];
				HashMap<String, Object> map = new HashMap<String, Object>();
				// Fields are joined with commas; for example, list id "L1", sort 2, image id "9"
				// and url "u" give "L1,2,9,u". A null bannerListId appears as "null".
				String commonID = bannerListId + "," + bannerItem.getSort() + "," + bannerItem.getImgId() + "," + bannerItem.getJumpUrl();
				map.put("common_id", commonID);
				EvtemexBiAgent.onEvent(mContext, "200103", map);
				JumpCtrler.doJump(mContext, bannerItem.getJumpUrl());
			}
		}
	}
	
	public void bindRecyclerListener(ListView lv) {
		if(lv != null) {
			lv.setRecyclerListener(new AbsListView.RecyclerListener() {
				
				@Override
				public void onMovedToScrapHeap(View view) {
					YTLog.d("HomeAdapter", view.getTag() + " = " + view.toString());
					// Only views whose tag implements ITemplateControl are told they were
					// scrapped.
					if(view.getTag() instanceof ITemplateControl) {
						final ITemplateControl control = (ITemplateControl) view.getTag();
						control.onTemplateToScrapHeap();
					}
				}
			});
		}
	}


}
