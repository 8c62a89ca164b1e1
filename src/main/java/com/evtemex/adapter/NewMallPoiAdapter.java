/*
 * Builds one scrolling mall page from an ordered list of PoiMoudle sections. Each section reports
 * how many rows it adds and the view type and view of each row. The adapter sums those counts for
 * getCount and maps a list position to a section by subtracting section counts in order.
 * bind(MallDetailResult2) must run first, because it stores the result that the brand and guess
 * binders read, and it passes that result to eight of the sections. The constructor registers with
 * EventBus and destroy unregisters, and each NewPoiAdapterRefreshEvent triggers a refresh.
 */
package com.evtemex.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;

import com.evtemex.adapter.newpoimoudle.MallBannerPagerMoudle;
import com.evtemex.adapter.newpoimoudle.MallBrandMoudle;
import com.evtemex.adapter.newpoimoudle.MallHeaderBlankMoudle;
import com.evtemex.adapter.newpoimoudle.MallNewGuessMoudle;
import com.evtemex.adapter.newpoimoudle.MallNotificationlMoudle;
import com.evtemex.adapter.newpoimoudle.MallRecommendMoudle;
import com.evtemex.adapter.newpoimoudle.MallSignLayoutMoudle;
import com.evtemex.adapter.newpoimoudle.MallToolMoudle;
import com.evtemex.adapter.newpoimoudle.MallTopbarMoudle;
import com.evtemex.adapter.newpoimoudle.MallVenueMoudle;
import com.evtemex.adapter.newpoimoudle.MallVipMoudle;
import com.evtemex.adapter.poimoudle.PoiMoudle;
import com.evtemex.business.QueryGuessService;
import com.evtemex.business.datamanager.GetPoiActivityInfoService;
import com.evtemex.business.datatype.MallDetailResult2;
import com.evtemex.eventbus.NewPoiAdapterRefreshEvent;
import com.evtemex.fragment.MallParentFragment;
import com.evtemex.utils.LogUtil;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public class NewMallPoiAdapter extends BaseAdapter {

    private static final String TAG = "NewMallPoiAdapter";

    private Context mAct;
    /**
     * The order of this list is the display order; position lookups walk it from front to back.
     */
    private List<PoiMoudle> moudleList = new ArrayList<PoiMoudle>();
    private MallDetailResult2 result;
    private MallParentFragment fragment;
    private long mallId;

    private MallHeaderBlankMoudle headerBlankMoudle;
    private MallTopbarMoudle topbarMoudle;
    private MallToolMoudle toolMoudle;
	private MallVenueMoudle venueMoudle;
    private MallBannerPagerMoudle bannerPagerMoudle;
    private MallNotificationlMoudle notificationlMoudle;
    private MallSignLayoutMoudle signLayoutMoudle;
    private MallRecommendMoudle recommendMoudle;
    private MallVipMoudle vipMoudle;
    private MallBrandMoudle brandMoudle;
    private MallNewGuessMoudle guessMoudle;
	
    /**
     * Number of ListView header rows. getView updates it and subtracts it from the position before
     * finding the section.
     */
    private int headCount = 0;

    public NewMallPoiAdapter(Context act, MallParentFragment fragment, long mallId) {
        mAct = act;
        this.fragment = fragment;
        this.mallId = mallId;
        initMoudles();
        EventBus.getDefault().register(this);
    }

    /**
     * Call this when the page goes away so EventBus stops delivering events to this adapter.
     */
    public void destroy() {
        EventBus.getDefault().unregister(this);
        venueMoudle.destroyVenueView();
    }

    public void bind(MallDetailResult2 result) {
        this.result = result;
        topbarMoudle.setMallDetail(result);
        toolMoudle.setMallDetail(result);
        bannerPagerMoudle.setMallDetail(result);
        notificationlMoudle.setMallDetail(result);
        signLayoutMoudle.setMallDetail(result);
        recommendMoudle.setMallDetail(result);
        vipMoudle.setDetailResult(result);
        venueMoudle.setMallDetail(result);
        notifyDataSetChanged();
    }


    public void clear() {
        brandMoudle.clearActivityData();
        guessMoudle.clearData();
        notifyDataSetChanged();
    }

    /**
     * 绑定今日特惠数据
     *
     * @param data
     */
    public void bind(GetPoiActivityInfoService.GetPoiActivityInfoResponseData data) {
        // Reads result.todayBrandBlock, so bind(MallDetailResult2) must have run already. The mall
        // id is passed as a decimal string.
        brandMoudle.bindData(data, result.todayBrandBlock, mallId + "");
        notifyDataSetChanged();
    }


    /**
     * 绑定猜你喜欢数据
     *
     * @param address
     */
    public void bindGuess(QueryGuessService.QueryGuessResponse address) {
        guessMoudle.bindData(address, result.guessBlock);
        // Passes true after each page of data; setGuessNoMore and bindGuessEmpty pass false.
        guessMoudle.setNoBottomView(true);
        notifyDataSetChanged();
    }

    /**
     * 添加
     *
     * @param address
     */
    public void addGuess(QueryGuessService.QueryGuessResponse address) {
        guessMoudle.appendData(address);
        guessMoudle.setNoBottomView(true);
        notifyDataSetChanged();
    }

    public void setGuessNoMore() {
        guessMoudle.setNoBottomView(false);
        notifyDataSetChanged();
    }

    public void bindGuessEmpty() {
        guessMoudle.bindData(null, result.guessBlock);
        guessMoudle.setNoBottomView(false);
        notifyDataSetChanged();
    }

    /**
     * The order of insertion fixes the display order, from the blank header first to the guess
     * section last. Sections that need the fragment or the mall id receive them here.
     */
    private void initMoudles() {
    	headerBlankMoudle = new MallHeaderBlankMoudle(mAct);
    	moudleList.add(headerBlankMoudle);
    	topbarMoudle = new MallTopbarMoudle(mAct);
    	moudleList.add(topbarMoudle);
        signLayoutMoudle = new MallSignLayoutMoudle(mAct, fragment, mallId);
        moudleList.add(signLayoutMoudle);
        toolMoudle = new MallToolMoudle(mAct, fragment, mallId);
        moudleList.add(toolMoudle);
        venueMoudle = new MallVenueMoudle(mAct, fragment, mallId);
        moudleList.add(venueMoudle);
        bannerPagerMoudle = new MallBannerPagerMoudle(mAct, fragment);
        moudleList.add(bannerPagerMoudle);
        notificationlMoudle = new MallNotificationlMoudle(mAct, fragment);
        moudleList.add(notificationlMoudle);
        recommendMoudle = new MallRecommendMoudle(mAct, fragment);
        moudleList.add(recommendMoudle);
        vipMoudle = new MallVipMoudle(mAct, fragment, mallId);
        moudleList.add(vipMoudle);
        brandMoudle = new MallBrandMoudle(mAct, fragment);
        moudleList.add(brandMoudle);
        guessMoudle = new MallNewGuessMoudle(mAct, mallId);
        moudleList.add(guessMoudle);

    }

    @Override
    public int getCount() {
    	// Sections that report zero items add nothing here, and the position walks pass over them.
    	int count = 0;
    	for(PoiMoudle moudle : moudleList){
    		count+=moudle.getItemCount();
    	}
    	return count;
    }
    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * A fixed upper bound: every type that a section's getItemType returns must lie between 0 and
     * 14, or ListView recycling fails.
     */
    @Override
    public int getViewTypeCount() {
        return 15;
    }

    @Override
    public int getItemViewType(int position) {
        int type = 0;
        // For example, with section counts 1, 1, 0 and 3, position 4 becomes tmp 3 and then 2. It
        // skips the empty section and lands on index 2 of the fourth section. A position past the
        // total returns type 0.
        int tmp = position;
        for (PoiMoudle moudle : moudleList) {
            if (tmp < moudle.getItemCount()) {
                type = moudle.getItemType(tmp);
                break;
            }
            tmp -= moudle.getItemCount();
        }

        LogUtil.logInfo(TAG, "getItemViewType :" + position + "  " + type);

        return type;
    }


    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (parent instanceof ListView) {
            headCount = ((ListView) parent).getHeaderViewsCount();
        }
        // Subtracting the header count makes index 0 the first row of the first section. The same
        // subtract-and-compare walk then picks the section and its local index.
        int index = position - headCount;
        if (convertView == null) {
            LogUtil.logInfo(TAG, "getView :" + position);
        } else {
            LogUtil.logInfo(TAG, "getView :" + position + "  convertView:" + convertView.toString());
        }
        
        for (PoiMoudle moudle : moudleList) {
            if (index < moudle.getItemCount()) {
                return moudle.getItemView(index, convertView);
            }
            index -= moudle.getItemCount();
        }
        // Reached only when the index is past the row count of every section; the recycled view is
        // returned unchanged.
        return convertView;
    }

    /**
     * Posting NewPoiAdapterRefreshEvent makes the list read its counts, types and views again.
     */
    public void onEvent(NewPoiAdapterRefreshEvent event) {
        notifyDataSetChanged();
    }

  
}
