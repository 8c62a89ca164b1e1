/*
 * Drives a paged feed shown in a ListView. The constructor hands the shared `things` list to the
 * adapter, adds a click listener that logs tracking properties and opens the detail screen, adds a
 * scroll listener that records which items were seen, and registers on the EventBus.
 * loadFreshThings asks for page pageNo+1 from the lastId cursor, and its handler passes the result
 * to handleResult, which appends or replaces items, moves the cursor forward and stops paging once
 * a page comes back shorter than PAGE_SIZE. Call requestRefresh before loadFreshThings to start
 * again from the first page, and call unregister to stop receiving events.
 */
package com.evtemex.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;

import com.taobao.login4android.Login;
import com.evtemex.R;
import com.evtemex.activity.BaseActivity;
import com.evtemex.activity.FangleDetailActivity;
import com.evtemex.adapter.FreshListAdapter;
import com.evtemex.business.GetFreshThingsBusiness;
import com.evtemex.business.datatype.FreshThingsInfo;
import com.evtemex.business.datatype.FreshThingsParam;
import com.evtemex.business.datatype.FreshThingsResult;
import com.evtemex.eventbus.CreateFreshCountChangedEvent;
import com.evtemex.eventbus.FreshUpdateEvent;
import com.evtemex.eventbus.LikeNewFreshCountChangedEvent;
import com.evtemex.model.FreshViewManager;
import com.evtemex.model.PersonalModel;
import com.evtemex.utils.ViewUtil;
import com.evtemex.utils.ut.TBSUtil;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Properties;
import java.util.Set;

public class FreshListHelper {
    public static final int PAGE_SIZE = 10;
    public ArrayList<View> headerViews = new ArrayList<View>();
    public ArrayList<View> footerViews = new ArrayList<View>();
    public ListView listView;
    /**
     * This is the same list object the adapter holds, so every change here must be followed by
     * adapter.notifyDataSetChanged() to show up.
     */
    public List<FreshThingsInfo> things = new ArrayList<FreshThingsInfo>();
    public FreshListAdapter adapter;
    /**
     * Counts the pages loaded so far: a request asks for pageNo + 1, and a non-empty result adds
     * one.
     */
    int pageNo;
    /**
     * Paging cursor, taken from the lastId of the last item in the most recent non-empty page and
     * sent with the next request.
     */
    long lastId;
    protected Context context;
    protected FreshPullRefreshView pullRefreshView;
    protected Resources resources;
    protected LayoutInflater inflater;
    protected View footerView;
    /**
     * Set to false once a page comes back with fewer than PAGE_SIZE items; a refresh sets it back
     * to true.
     */
    boolean hasMore = true;
    /**
     * Set by requestRefresh and read by loadFreshThings and handleResult; it is cleared only when
     * a result with a non-null list arrives.
     */
    boolean refreshing = false;
    int topicId = 0;
    private int currentTagId = -1;
    private GetFreshThingsBusiness business;
    private long shopId;
    private long mallId;
    private OnFreshThingsCallBack callBack;
    private FreshViewManager viewManager;
    /**
     * Collects the items that were visible when scrolling stopped, until submitViewed sends them.
     */
    private Set<FreshViewManager.FreshViewMode> pendingViewModes;

    public FreshListHelper(final Object target, Activity activity, FreshPullRefreshView refreshView, ListView listView, boolean showLocation) {
        this.pullRefreshView = refreshView;
        this.listView = listView;
        this.listView.setDividerHeight(0);
        context = activity;
        this.resources = activity.getResources();
        this.inflater = activity.getLayoutInflater();
        this.adapter = new FreshListAdapter(things, this.inflater, showLocation);
        this.adapter.setContext(activity);
        this.adapter.setIsShowTopic(true);
        this.adapter.setTarget(target);
        this.listView.setAdapter(adapter);
        this.pullRefreshView.setNoMoreData(false);

        this.listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                // Header views take the first adapter positions, so subtracting their count gives
                // the index into things. With 2 headers, position 2 maps to index 0; taps on a
                // footer fall outside the range and are ignored.
                int truePos = position - FreshListHelper.this.listView.getHeaderViewsCount();
                if (truePos >= 0 && truePos < things.size()) {
                    FreshThingsInfo item = things.get(truePos);
                    if (item != null) {
                        Properties p = new Properties();
                        p.put("mallId", "" + mallId);
                        p.put("shopId", "0");
                        p.put("feedId", "" + item.id);
                        if (item.userDO != null) {
                            p.put("feedOwner", "" + item.userDO.tbUserId);
                        }
                        p.put("topicId", "" + item.tagId);
                        p.put("topicName", "" + item.topic);
                        TBSUtil.ctrlClickedWithLocation(target, "FreshNewsFeedEnter", p);
                        Intent intent = new Intent(view.getContext(), FangleDetailActivity.class);
                        intent.putExtra("mall_id", mallId);
                        // shop_id is added only when the item has poiInfo, so the detail screen
                        // may receive no shop id at all.
                        if (item.poiInfo!=null){
                            intent.putExtra("shop_id", item.poiInfo.id);
                        }
                        intent.putExtra("trans_feed_id", item.id);
                        intent.putExtra("trans_feed_user_id", item.tbUserId);
                        view.getContext().startActivity(intent);
                    }
                }

            }
        });
        this.listView.setOnScrollListener(new DefaultScrollListener());

        viewManager = FreshViewManager.getInstance();
        pendingViewModes = new HashSet<FreshViewManager.FreshViewMode>();

        // This registration is never removed automatically, so the owner must call unregister when
        // it is finished.
        EventBus.getDefault().register(this);
    }

    public void unregister() {
        EventBus.getDefault().unregister(this);
    }

    public void setShopId(long shopId) {
        this.shopId = shopId;
        if (adapter != null) {
            adapter.setShopId(shopId);
        }
    }

    public void requestRefresh() {
        refreshing = true;
    }

    public void setTopicId(int topicId) {
        this.topicId = topicId;
    }

    public List<FreshThingsInfo> getThings() {
        return things;
    }

    public void setCurrentTagId(int currentTagId) {
        this.currentTagId = currentTagId;
    }

    /**
     * endPos is clamped to the last index: with 5 items and endPos 8, the loop stops at index 4.
     * startPos is used as given.
     */
    public void markViewed(int startPos, int endPos) {
        if (things == null || things.size() <= 0) return;
        int maxSize = things.size() - 1;
        if (endPos >= maxSize) {
            endPos = maxSize;
        }
        for (int i = startPos; i <= endPos; i++) {
            FreshThingsInfo item = things.get(i);
            pendingViewModes.add(new FreshViewManager.FreshViewMode(item.id, item.tbUserId));
        }
    }

    /**
     * Does nothing when no user is logged in or nothing is pending. The set is checked again after
     * removeViewModes because that call receives the same set, and the feed is loaded only if
     * entries remain. The set is not cleared here.
     */
    public void submitViewed() {
        if (TextUtils.isEmpty(Login.getUserId())) return;
        if (pendingViewModes.size() <= 0) return;
        viewManager.removeViewModes(Login.getUserId(), pendingViewModes);
        if (pendingViewModes.size() > 0) {
            viewManager.loadFeed(context, "" + PersonalModel.getInstance().getCurrentUserId(), pendingViewModes);
        }
    }

    /**
     * A null or empty list is ignored and the current items stay. Otherwise it takes the cursor
     * from the last new item and sets pageNo to 2, so the next load asks for page 3.
     */
    public void replaceThings(List<FreshThingsInfo> newFreshThings) {
        if (newFreshThings == null || newFreshThings.size() == 0) return;

        things.clear();
        things.addAll(newFreshThings);
        adapter.notifyDataSetChanged();

        lastId = newFreshThings.get(newFreshThings.size() - 1).lastId;
        pageNo = 2;
    }

    /**
     * Inserts before the first item whose top flag is false, which keeps pinned items in front.
     * For [top, top, normal] the new item goes to index 2. If every item is top, thingPos stays 0
     * and the item goes first; if the list is empty, nothing is inserted.
     */
    public void insertThing(FreshThingsInfo thing) {
        if (thing == null || things == null || things.size() == 0) return;

        int pos = 0;
        int thingPos = 0;
        for (FreshThingsInfo thingT : things) {
            if (!thingT.top) {
                thingPos = pos;
                break;
            }
            pos++;
        }

        things.add(thingPos, thing);
        adapter.notifyDataSetChanged();
    }

    public void onEvent(final FreshUpdateEvent event) {
        // Posting to the ListView runs the change on the UI thread, where the adapter may be
        // notified safely.
        listView.post(new Runnable() {
            @Override
            public void run() {
                if (event == null || event.freshThings == null) return;
                FreshThingsInfo updateThing = event.freshThings;
                if (things == null || things.size() <= 0) return;
                int count = things.size();
                for (int i = 0; i < count; i++) {
                    FreshThingsInfo thing = things.get(i);
                    // Only the first item with a matching id that is not already equal is
                    // replaced, and it is replaced with a copy of the event's item.
                    if (thing.id == updateThing.id && !thing.equals(updateThing)) {
                        FreshThingsInfo newThing = new FreshThingsInfo(updateThing);
                        things.set(i, newThing);

                        adapter.notifyDataSetChanged();
                        break;
                    }
                }
            }
        });
    }

    public void onEvent(final LikeNewFreshCountChangedEvent event) {
        listView.post(new Runnable() {
            @Override
            public void run() {
                if (event != null) {
                    for (FreshThingsInfo thing : things) {
                        // freshId is checked for null before it is compared with the item's id;
                        // only the first match is updated, in place.
                        if (event.freshId != null && thing.id == event.freshId) {
                            thing.isLike = event.liked;
                            thing.likeCount = event.likeCount;
                            adapter.notifyDataSetChanged();
                            break;
                        }
                    }
                }
            }
        });
    }

    /**
     * Unlike the other handlers, this runs on the posting thread. It removes the first item whose
     * id equals the event's mallId field.
     */
    public void onEvent(CreateFreshCountChangedEvent event) {
        if (event == null || !event.isCreated) return;
        boolean hasChange = false;
        for (FreshThingsInfo thing : things) {
            if (thing.id == event.mallId) {
                things.remove(thing);
                hasChange = true;
                // The break right after remove ends the for-each loop before the iterator advances
                // again, which avoids a ConcurrentModificationException.
                break;
            }
        }
        if (hasChange) {
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * A refresh first resets the cursor, pageNo and hasMore and turns auto-load back on. The
     * listView's context must be a BaseActivity, because it is cast for dismissProgressDialog both
     * here and in the handler.
     */
    public void loadFreshThings(long mallId, String searchKey, final boolean isDefaultGetFreshThings) {
        adapter.setMallId(mallId);
        if (refreshing) {
            hasMore = true;
            pageNo = 0;
            lastId=0;
            pullRefreshView.setNoMoreData(false);
            pullRefreshView.setAutoLoad(true);
        }

        if (!hasMore) {
            // The "no more data" toast appears only if at least one page has been loaded.
            if (pageNo > 0)
                ViewUtil.showToast(resources.getString(R.string.get_rss_list_nomore_data));
            ((BaseActivity) listView.getContext()).dismissProgressDialog();
            pullRefreshView.refreshComplete();
            return;
        }
        // Any request still running is cancelled, so only the newest request's handler updates the
        // list.
        if (business != null) {
            business.cancel();
        }
        this.mallId = mallId;
        // A Handler made with no arguments is tied to the calling thread's Looper, so this method
        // must be called from a thread that has one, such as the UI thread.
        business = new GetFreshThingsBusiness(new Handler() {
            @Override
            public void handleMessage(Message msg) {
                ((BaseActivity) listView.getContext()).dismissProgressDialog();
                pullRefreshView.refreshComplete();
                switch (msg.what) {
                    // Messages with these three codes go through handleResult and then to the
                    // callback; code 39313 shows the no-network toast. Any other code changes only
                    // the footer below.
                    case 90064:
                    case 90065:
                    case 90066:
                        handleResult((FreshThingsResult) msg.obj, isDefaultGetFreshThings);
                        if (callBack != null) {
                            callBack.onGetFreshThingsSuccess((FreshThingsResult) msg.obj);
                        }
                        break;
                    case 39313:
                        ViewUtil.showToast(listView.getContext().getResources().getString(R.string.no_net));
                        break;
                }

                // After any reply, an empty list shows the empty footer; otherwise the footer is
                // removed.
                if (things.size() == 0) {
                    showEmptyFooter();
                } else {
                    if (footerView != null) listView.removeFooterView(footerView);
                }
            }
        }, listView.getContext());
        FreshThingsParam param = new FreshThingsParam();
        param.userId = PersonalModel.getInstance().getCurrentUserId();
        if (!TextUtils.isEmpty(searchKey)) {
            param.conditions = searchKey;
        }
        // This matches PAGE_SIZE, which handleResult compares against to detect the last page.
        param.pageSize = 10;
        // Page numbers sent to the server start at 1: after a refresh pageNo is 0, so page 1 is
        // requested.
        param.pageNo = pageNo + 1;
        param.lastId = lastId;
        param.mallId = mallId;
        business.loadFreshThings(param);
    }

    /**
     * 显示空白布局
     */
    public void showEmptyFooter() {
        // An existing footer is removed before it is added again, so it is never attached twice.
        if (footerView == null) {
            footerView = inflater.inflate(R.layout.fragment_mall_home_empty_footer, listView, false);
        } else {
            listView.removeFooterView(footerView);
        }
        listView.addFooterView(footerView);
        ViewGroup.LayoutParams params = footerView.getLayoutParams();
        int height = listView.getHeight();
        int totalSelectViewHeight = (int) context.getResources().getDimension(R.dimen.recycle_select_view_height);
        // The footer fills the list height minus the select bar: a 1200px list with a 200px
        // dimension gives a 1000px footer.
        params.height = height - totalSelectViewHeight;
    }

    private void handleResult(FreshThingsResult result, boolean isDefaultGetFreshThings) {

        // fresh stays null when the result is missing or not successful.
        List<FreshThingsInfo> fresh = null;
        if (result != null && result.success) {
            fresh = result.freshThings;
        }

        if (fresh != null) {
            adapter.setCurrentTagId(currentTagId);
            // On a refresh the old items are cleared only once a usable list has arrived, so a
            // failed refresh keeps them.
            if (refreshing)
                things.clear();

            if (fresh.size() > 0) {
                things.addAll(fresh);
                pageNo++;
                lastId = fresh.get(fresh.size() - 1).lastId;
            }
            adapter.notifyDataSetChanged();

            refreshing = false;

            // Any short page, even an empty one, ends paging: 7 items turns auto-load off and sets
            // hasMore to false.
            if (fresh.size() < PAGE_SIZE) {
                pullRefreshView.setNoMoreData(true);
                pullRefreshView.setAutoLoad(false);
                hasMore = false;
            }
        } else if (pageNo == 0 && !refreshing) {
            things.clear();
            lastId = 0;
            adapter.notifyDataSetChanged();
        }

        if (result != null && result.success) {
            // On success the callback receives the result's onlinePerson value.
            long total = result.onlinePerson;
            if (callBack != null) {
                callBack.onFreshThingsCallBack(total);
            }
        }
    }

    public void setCallBack(OnFreshThingsCallBack callBack) {
        this.callBack = callBack;
    }

    /**
     * Implemented by the pull-to-refresh container so this helper can end its refresh animation
     * and turn on or off its no-more-data and auto-load states.
     */
    public static interface FreshPullRefreshView {
        public abstract void setNoMoreData(boolean nomore);

        public abstract void refreshComplete();

        public abstract void setAutoLoad(boolean autoload);
    }

    public interface OnFreshThingsCallBack {
        public void onFreshThingsCallBack(long totalNewItemSize);

        public void onGetFreshThingsSuccess(FreshThingsResult result);
    }

    public class DefaultScrollListener implements AbsListView.OnScrollListener {

        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {
            // Only when scrolling stops are the visible first and last positions marked as viewed.
            if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
                int curPos = view.getFirstVisiblePosition();
                int lastPos = view.getLastVisiblePosition();
                markViewed(curPos, lastPos);
            }
        }

        @Override
        public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

        }
    }
}
