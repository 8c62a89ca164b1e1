/*
 * Shows a two-column grid of items for one mall and channel, filtered by tags offered both as a
 * horizontal tab strip and as an expandable filter grid. Each tag id gets its own DoTagBusiness in
 * doTagBusinesses, which holds that tag's loaded items, paging key and in-flight request. The grid
 * adapter reads the business for selectTag, so switching tags only changes selectTag and redraws.
 * The first forced load for tag 0 also returns the tag list, which fills the shared taglist and
 * can preselect the tag passed in the intent. Pull-to-refresh and load-more go to the selected
 * tag's business, and results come back through its Handler, which appends the items and updates
 * the grid. The cart badge is kept current through a CartItemCountManager listener registered in
 * onCreate and removed in onDestroy.
 */
package com.evtemex.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evtemex.R;
import com.evtemex.adapter.FilterGridAdapter;
import com.evtemex.adapter.TagTypeAdapter;
import com.evtemex.aliweex.utils.Log;
import com.evtemex.business.GetMJItemsWithTagsBusiness;
import com.evtemex.business.GetMJItemsWithTagsListener;
import com.evtemex.business.datatype.GetMiaojieItemsWithTagsModel;
import com.evtemex.business.datatype.TagInfo;
import com.evtemex.etc.ApiEnvEnum;
import com.evtemex.nav.NavUrls;
import com.evtemex.nav.NavUtil;
import com.evtemex.ui.view.GridViewWithHeaderAndFooter;
import com.evtemex.ui.view.TopBar;
import com.evtemex.ui.view.pulltorefreshview.PullToRefreshBase;
import com.evtemex.ui.view.pulltorefreshview.PullToRefreshGridView;
import com.evtemex.util.CartItemCountManager;
import com.evtemex.utils.CommonUtil;
import com.evtemex.utils.LogUtil;
import com.evtemex.utils.MJUrlImageView;
import com.evtemex.utils.StatusBarUtil;
import com.evtemex.utils.UIUtils;
import com.evtemex.utils.ViewUtil;
import com.evtemex.utils.ut.TBSUtil;
import com.evtemex.view.CommondityLinearLayout;
import com.evtemex.view.ItemLayoutManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;

/**
 * <pre>
 * <b>即时送达</b><br>
 *
 *          </pre>
 */
public class InstantCommondityActivity extends ScrollActivity implements CartItemCountManager.UpdateItemCountInCartListener{
    /**
     * Used as the log tag when a non-forced load is skipped in loadItems.
     */
    public static final String TAG = InstantCommondityActivity.class.getSimpleName();
    /**
     * Both the row count and the row data come from getDoTagBusiness(selectTag).items. Setting
     * selectTag and calling notifyDataSetChanged therefore swaps the grid to another tag's list
     * without a new adapter. For a tag not seen before, getCount creates and registers an empty
     * business and returns 0.
     */
    class CommondityGridAdapter extends BaseAdapter {
        /**
         * Caches the row's child views. It is stored as the row view's tag so recycled rows skip
         * the findViewById lookups.
         */
        class Holder {
            TextView titleView;
            TextView saleCountView;
            MJUrlImageView imageView;
            TextView oldPriceView;
            TextView newPriceView;
            ImageView noStockView;
        }

        @Override
        public int getCount() {
            return getDoTagBusiness(selectTag).items.size();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            Holder holder;
            if (convertView == null) {
                // Inflates the row without a parent. Each new row gets a fresh Holder that stays
                // attached to it for all later reuse.
                convertView = LayoutInflater.from(InstantCommondityActivity.this).inflate(R.layout.instant_commondity_grid_item, null);

                holder = new Holder();
                holder.titleView = (TextView) convertView.findViewById(R.id.instant_commondity_title);
                holder.saleCountView = (TextView) convertView.findViewById(R.id.sale_count);
                holder.newPriceView = (TextView) convertView.findViewById(R.id.instant_commondity_new_price);
                holder.oldPriceView = (TextView) convertView.findViewById(R.id.instant_commondity_older_price);
                holder.imageView = (MJUrlImageView) convertView.findViewById(R.id.instant_commondity_iv);
                holder.noStockView = (ImageView)UIUtils.findView(convertView, R.id.no_stock);
                convertView.setTag(holder);
            } else {
                holder = (Holder) convertView.getTag();
            }
            // Indexes the same list that getCount measured, so the position is within range for
            // the selected tag.
            final GetMiaojieItemsWithTagsModel.Data item = getDoTagBusiness(selectTag).items.get(position);
            holder.titleView.setText(item.title);
            // A zero sale count uses INVISIBLE, which keeps the label's layout space. The old
            // price below uses GONE instead.
            if(item.saleCount == 0){
                holder.saleCountView.setVisibility(View.INVISIBLE);
            }else{
                holder.saleCountView.setVisibility(View.VISIBLE);
                holder.saleCountView.setText("已售" + item.saleCount + "件");
            }
            holder.imageView.setImageUrl(item.pics.get(0).replace("\\", ""));
            holder.newPriceView.setText("¥" + UIUtils.formatPrice(item.minPromotionPrice));
            // Shows the old price only when it differs from the promotion price. With minPrice
            // 1999 and minPromotionPrice 1599 both prices appear; with equal values only the new
            // one does.
            if(item.minPrice == item.minPromotionPrice){
                holder.oldPriceView.setVisibility(View.GONE);
            }
            else{
            	holder.oldPriceView.setVisibility(View.VISIBLE);
            	holder.oldPriceView.setText("¥"+UIUtils.formatPrice(item.minPrice));
            }
            // A stock of exactly 0 shows the no-stock overlay. Any other value hides it, and the
            // explicit else resets recycled rows.
            if(item.stock == 0){
                holder.noStockView.setVisibility(View.VISIBLE);
            }else{
                holder.noStockView.setVisibility(View.INVISIBLE);
            }
            // The strike-through flag is applied on every bind, including recycled rows.
            holder.oldPriceView.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);

            // A new listener is set on each bind. It captures the final item, so a recycled row
            // always opens the goods detail of the item it currently shows.
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    NavUtil.navigate(view.getContext(), "miaojie://goods/detail?itemId=" + item.id);
                }
            });
            return convertView;
        }
    }

    private String channel;
    /**
     * Tag to preselect once the first tag list arrives. The response handler sets it to null after
     * that single attempt.
     */
    private Integer tagIdFrom;
    private long mallId;//用来做埋点的
    private LinearLayout filterCloseLL;
    private View emptyView;
    private TagTypeAdapter typeAdapter;
    private PullToRefreshGridView pullToRefreshGridView;
    private RecyclerView recyclerView;
    private LinearLayout filterOpenLL;
    private TopBar topBar;
    private String title;
    private CommondityLinearLayout categoryFilterGridLL;
    private LinearLayout showFilterLL;
    private FrameLayout filterFL;
    private View gridSeperateView;
    private FilterGridAdapter filterGridAdapter;

    /**
     * One list instance shared with TagTypeAdapter and FilterGridAdapter. It is only changed in
     * place (clear/add), so both adapters see new tags after notifyDataSetChanged.
     */
    private final List<TagInfo> taglist = new ArrayList<TagInfo>();
    /**
     * Tag whose items the grid shows. 0 is the initial listing loaded in onCreate, before any tags
     * are known.
     */
    private long selectTag = 0;
    /**
     * A single counter shared by all tags. Each successful response increments it and refresh
     * resets it to 0. It is used only as the row number in page-display reports.
     */
    private long currentPage = 0;

    GridViewWithHeaderAndFooter commondityGridView;
    private CommondityGridAdapter commondityGridAdapter;

    /**
     * One entry per tag id, created lazily and never removed. Returning to a tag therefore shows
     * its cached items without a new request.
     */
    private HashMap<Long, DoTagBusiness> doTagBusinesses = new HashMap<Long, DoTagBusiness>();
    private View footView;

    /**
     * 去搜索页面
     *
     * @param context 用来导航的context
     * @param tip     placeholder
     * @param type    搜索类型
     */
    public static void gotoSearch(Context context, String tip, String type, String mallId, String channel) {
        NavUtil.navigate(context, "miaojie://common/search" + "?mallId=" + mallId
                + "&channel=" + channel
                + "&type=" + type + "&placeholder=" + tip);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Set before super.onCreate so the flag is already in place when the base class's onCreate
        // runs.
        this.setNeedImmerse(false);
        super.onCreate(savedInstanceState);

        Intent intent = getIntent();

        // Runs before any of the extras below are read.
        NavUrls.applyMallChannelTitleTagExtras(intent);

        this.mallId = intent.getLongExtra("mall_id_key", 0);
        this.channel = intent.getStringExtra("channel_key");
        this.title = intent.getStringExtra("title_key");
        // getIntExtra defaults to 0 when the extra is absent, so tagIdFrom starts non-null and is
        // boxed from an int.
        this.tagIdFrom = intent.getIntExtra("tagid_key", 0);

        setContentView(R.layout.activity_instantcommondity);

        StatusBarUtil.setStatusBarColor(this, getResources().getColor(R.color.white));

        gridSeperateView = findViewById(R.id.grid_view_seperate);

        categoryFilterGridLL = (CommondityLinearLayout) findViewById(R.id.category_filter_grid_ll);
        // Any touch reported by the filter area collapses it.
        categoryFilterGridLL.onTouchInterface = new CommondityLinearLayout.OnTouchInterface() {
            @Override
            public void onTouchEvent() {
                closeFilterGrid();
            }
        };
        showFilterLL = (LinearLayout) findViewById(R.id.show_category_filter_grid_view);
        filterFL = (FrameLayout) findViewById(R.id.category_frame_layout);
        filterCloseLL = (LinearLayout) findViewById(R.id.category_filter_close_ll);
        filterOpenLL = (LinearLayout) findViewById(R.id.category_filter_open_ll);
        GridView filterGridView = (GridView) findViewById(R.id.category_filter_grid_view);
        filterGridAdapter = new FilterGridAdapter(this, taglist);
        // Looks up the clicked id in taglist to find its index. It then syncs the tab strip
        // (selection and scroll), switches the grid, marks the filter selection and reports the
        // tab switch. An id not in taglist only closes the filter.
        filterGridAdapter.setTagClickedListener(new FilterGridAdapter.TagClickedListener() {
            @Override
            public void onTagClicked(long selectItemId) {
                closeFilterGrid();
                int size = taglist.size();
                for (int i = 0; i < size; i++) {
                    final TagInfo tagInfo = taglist.get(i);
                    if (tagInfo.id != selectItemId) {
                        continue;
                    }

                    typeAdapter.setSelectedTag(selectItemId);
                    recyclerView.smoothScrollToPosition(i);
                    select(selectItemId);
                    filterGridAdapter.setSelectItemId(selectItemId);
                    filterGridAdapter.notifyDataSetChanged();
                    onTabSelected(tagInfo.tagName);
                    break;
                }
            }
        });
        filterGridView.setAdapter(filterGridAdapter);
        // An empty StateListDrawable has no states to draw, so pressing a filter cell shows no
        // selector highlight.
        Drawable mDrawable = new StateListDrawable();
        filterGridView.setSelector(mDrawable);
        int verticalSpacing = UIUtils.dip2px(this, 22.5f);
        filterGridView.setVerticalSpacing(verticalSpacing);

        findViewById(R.id.category_filter_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                closeFilterGrid();
            }
        });
        findViewById(R.id.category_filter_open).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openFilterGrid();
            }
        });

        topBar = (TopBar) findViewById(R.id.top_bar);
        topBar.setTopBarItemVisible(true, false, false, true, true);
        topBar.setTitle(title);
        topBar.getIvLeftParent().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // The slot reached through getIvRightSearch holds the cart icon and opens the cart. The
        // slot reached through getIvRight, set below, holds search.
        topBar.getIvRightSearch().setText(getString(R.string.topbar_car_icon));
        topBar.getIvRightSearchParent().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reports the cart click with mall and channel, then opens the cart page. The page
                // URL comes from the environment config, with the render flags appended as query
                // arguments.
                Properties ctrlKV = new Properties();
                ctrlKV.put("mallId", "" + InstantCommondityActivity.this.mallId);
                ctrlKV.put("channel", "" + InstantCommondityActivity.this.channel);
                TBSUtil.ctrlClickedWithLocation(InstantCommondityActivity.this, "ShoppingCart", ctrlKV);

                Intent intent = new Intent(InstantCommondityActivity.this, H5CommonActivity.class);

                Map<String, String> args = new HashMap<>();
                args.put("__renderHtml", "1");
                args.put("__renderTitle", "购物车");
                // Defaults to null when the environment has no cart URL configured.
                String url0 = CommonUtil.getEnvValueOrDefault(ApiEnvEnum.SHOPPING_CART_URL, null);
                String url = NavUtil.appendQuery(url0, args);

                intent.putExtra("load_url_key", url);

                startActivity(intent);
            }
        });

        topBar.getIvRight().setText(getString(R.string.topbar_search));
        topBar.getIvRightParent().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Properties ctrlKV = new Properties();
                ctrlKV.put("mallId", ""+InstantCommondityActivity.this.mallId);
                ctrlKV.put("channel", ""+InstantCommondityActivity.this.channel);
                TBSUtil.ctrlClickedWithLocation(InstantCommondityActivity.this, "ItemSearch", ctrlKV);

                // The placeholder is built from the page title, and the search type is fixed to
                // "goods".
                InstantCommondityActivity.gotoSearch(InstantCommondityActivity.this, "搜索" + title + "的商品", "goods", "" + mallId, channel);
            }
        });
        // Paired with unregisterListener in onDestroy, so the manager does not keep calling
        // updateItemCountInCart after the activity is destroyed.
        CartItemCountManager.getInstance().registerListener(this);

        recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        ItemLayoutManager itemLayoutManager = new ItemLayoutManager(this, recyclerView);
        itemLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recyclerView.setLayoutManager(itemLayoutManager);
        int screenWidth = getWindowManager().getDefaultDisplay().getWidth();
        // Receives the screen width along with the shared taglist.
        typeAdapter = new TagTypeAdapter(this, taglist, screenWidth);
        recyclerView.setAdapter(typeAdapter);
        // Does the same synchronisation as the filter grid, but by position. Here the tab adapter
        // handles its own highlight.
        typeAdapter.setListener(new TagTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                recyclerView.smoothScrollToPosition(position);
                long tagId = taglist.get(position).id;
                select(tagId);
                filterGridAdapter.setSelectItemId(tagId);
                filterGridAdapter.notifyDataSetChanged();
                onTabSelected(taglist.get(position).tagName);
            }
        });

        pullToRefreshGridView = (PullToRefreshGridView) findViewById(R.id.pull_refresh_grid);
        pullToRefreshGridView.setAutoLoad(true);
        commondityGridView = pullToRefreshGridView.getRefreshableView();
        // Two columns with 8dp gaps and 15dp padding on every side.
        commondityGridView.setNumColumns(2);
        int smallSpace = UIUtils.dip2px(this, 8);
        commondityGridView.setVerticalSpacing(smallSpace);
        commondityGridView.setHorizontalSpacing(smallSpace);

        int bigSpace = UIUtils.dip2px(this, 15);
        commondityGridView.setPadding(bigSpace, bigSpace, bigSpace, bigSpace);
        mDrawable = new StateListDrawable();
        commondityGridView.setSelector(mDrawable);

        // Both callbacks first collapse an open filter grid, then act only on the selected tag's
        // business.
        pullToRefreshGridView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<GridViewWithHeaderAndFooter>() {
            @Override
            public void onRefresh(PullToRefreshBase<GridViewWithHeaderAndFooter> refreshView) {
                if (filterOpenLL.getVisibility() == View.VISIBLE) {
                    closeFilterGrid();
                }
                // Refresh clears that tag's items and forces a new first page.
                getDoTagBusiness(selectTag).refresh();
            }

            @Override
            public void onLoadMore(PullToRefreshBase<GridViewWithHeaderAndFooter> refreshView) {
                if (filterOpenLL.getVisibility() == View.VISIBLE) {
                    closeFilterGrid();
                }
                // Load more is ignored inside loadItems while a request for this tag is still
                // running.
                getDoTagBusiness(selectTag).loadMore();
            }
        });
        commondityGridAdapter = new CommondityGridAdapter();
        commondityGridView.setAdapter(commondityGridAdapter);

        footView = LayoutInflater.from(this).inflate(R.layout.view_miaojie_item_foot, null);
        emptyView = LayoutInflater.from(this).inflate(R.layout.com_instant_empty_view, null);
        commondityGridView.setEmptyView(emptyView);

        // Forced first load for tag 0. Its response also carries the tag list that fills the tab
        // strip and filter grid.
        getDoTagBusiness(0).loadItems(true);
    }

    @Override
    protected void onResume() {
        super.onResume();
        Properties refererKV = new Properties();
        refererKV.put("mallId", "" + this.mallId);
        refererKV.put("channel", "" + this.channel);
        TBSUtil.updatePageProperties2(this, refererKV);
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        CartItemCountManager.getInstance().unregisterListener(this);
    }

    /**
     * Makes the grid visible again, since loadItems hides it during a first load. It then sets the
     * footer or empty view for the selected tag and redraws the grid from that tag's list.
     */
    private void updateListView() {
        pullToRefreshGridView.setVisibility(View.VISIBLE);

        DoTagBusiness doTagBusiness = getDoTagBusiness(selectTag);
        setNoMoreView(doTagBusiness);

        if (doTagBusiness.items.size() == 0 && doTagBusiness.noMoreData == false) {
            commondityGridAdapter.notifyDataSetChanged();
        } else {
            commondityGridAdapter.notifyDataSetChanged();
        }
    }

    /**
     * While the filter grid is open, the collapsed bar and the separator under the tabs are
     * hidden. closeFilterGrid restores both.
     */
    private void openFilterGrid() {
        filterCloseLL.setVisibility(View.GONE);
        filterOpenLL.setVisibility(View.VISIBLE);
        categoryFilterGridLL.setVisibility(View.VISIBLE);
        gridSeperateView.setVisibility(View.GONE);
    }

    private void closeFilterGrid() {
        filterCloseLL.setVisibility(View.VISIBLE);
        filterOpenLL.setVisibility(View.GONE);
        categoryFilterGridLL.setVisibility(View.GONE);
        gridSeperateView.setVisibility(View.VISIBLE);
    }

    /**
     * Does nothing when the tag is already selected. Otherwise it switches and redraws the grid
     * first, and requests data only when the tag has no items. A cached tag appears at once, while
     * a tag whose earlier load returned nothing is requested again.
     */
    private void select(long tagId) {
        if (selectTag != tagId) {
            DoTagBusiness doTagBusiness = getDoTagBusiness(tagId);
            selectTag = tagId;
            updateListView();
            if (doTagBusiness.items.size() == 0) {
                doTagBusiness.loadItems(true);
            }
        }
    }

    @Override
    public void updateItemCountInCart(int count) {
        // Writes the count to the badge next to the cart slot.
        CartItemCountManager.updateBadgeView(topBar.getTvRightSearchCount(), count);
    }

    /**
     * Reports a tab switch with mall, channel and tab name. It is called after both tab-strip and
     * filter-grid selections.
     */
    private void onTabSelected(String tabName) {
        Properties ctrlKV = new Properties();
        ctrlKV.put("mallId", "" + this.mallId);
        ctrlKV.put("channel", "" + this.channel);
        ctrlKV.put("tabName", "" + tabName);
        TBSUtil.ctrlClickedWithLocation(this, "TabSwitch", ctrlKV);
    }

    /**
     * Reports a page display, with rowNum taken from the shared currentPage plus one.
     */
    private void onPageLoad(String tabName, long rowNum) {
        Properties ctrlV = new Properties();
        ctrlV.put("mallId", "" + this.mallId);
        ctrlV.put("channel", "" + this.channel);
        ctrlV.put("tabName", "" + tabName);
        ctrlV.put("rownum", "" + rowNum);
        TBSUtil.ctrlClickedWithLocation(this, "PageDisplay", ctrlV);
    }

    /**
     * Paging state for one tag. business is non-null exactly while a request is outstanding,
     * because the handler clears it on every reply.
     */
    class DoTagBusiness {
        private boolean noMoreData = false;
        private String nextPagingKey = null;
        public final ArrayList<GetMiaojieItemsWithTagsModel.Data> items = new ArrayList<GetMiaojieItemsWithTagsModel.Data>();
        private long tagId;
        GetMJItemsWithTagsBusiness business;

        public DoTagBusiness(long tagId) {
            this.tagId = tagId;
        }

        /**
         * Resets paging and the shared page counter, then redraws the now empty grid before
         * forcing a load. This makes the empty view show until data returns.
         */
        public void refresh() {
            items.clear();
            noMoreData = false;
            nextPagingKey = null;
            currentPage = 0;
            updateListView();

            loadItems(true);

        }

        public void loadMore() {
            loadItems(false);
        }

        /**
         * Reports the page display before requesting, using the matching tag's name. The fixed
         * "全部" name is used only while taglist is still empty, i.e. for the first tag-0 load. If
         * tags exist but none matches this tagId, as for tag 0 later, nothing is reported.
         */
        private void loadItems(boolean forced) {
            boolean reported = false;
            for (TagInfo tag : taglist) {
                if (tag.id == this.tagId) {
                    InstantCommondityActivity.this.onPageLoad(tag.tagName, InstantCommondityActivity.this.currentPage + 1);
                    reported = true;
                    break;
                }
            }
            if (reported == false && InstantCommondityActivity.this.taglist.size() == 0) {
                InstantCommondityActivity.this.onPageLoad("全部", InstantCommondityActivity.this.currentPage + 1);
            }

            // With a request in flight, a non-forced call (load more) returns early. A forced call
            // cancels the old request and replaces it.
            if (business != null) {
                if (forced == false) {
                    Log.debug(TAG, "not forced");
                    return;
                }
                business.cancel();
                business = null;
            }

            // On a first page the grid is hidden and a progress dialog is shown. The handler
            // reverses both on any reply.
            if (items.size() == 0) {
                InstantCommondityActivity.this.showProgressDialog("正在加载，请稍后……");
                pullToRefreshGridView.setVisibility(View.GONE);
            }
            business = new GetMJItemsWithTagsBusiness(handler, InstantCommondityActivity.this, this.tagId);
            // The map is keyed by tagId, so this returns this same business. The offset sent is
            // the number of items already held, e.g. 20 loaded items request from offset 20
            // together with nextPagingKey.
            DoTagBusiness doTagBusiness = getDoTagBusiness(this.tagId);
            business.loadItems(mallId, channel, doTagBusiness.items.size(), nextPagingKey);
        }

        /**
         * Created without a looper argument, so it binds to the thread that constructs the
         * business. That is the main thread, since getDoTagBusiness is called from lifecycle and
         * UI callbacks.
         */
        private Handler handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                // Every reply, whatever its code, ends the loading state and clears business so
                // the next load is not treated as in flight.
                InstantCommondityActivity.this.dismissProgressDialog();
                pullToRefreshGridView.onRefreshComplete();
                pullToRefreshGridView.setVisibility(View.VISIBLE);
                business = null;

                switch (msg.what) {
                    // network unavailable
                    case 39313:
                        ViewUtil.showToast(commondityGridView.getContext().getResources().getString(R.string.no_net));
                        break;
                    // no more data
                    case 90098:
                    case 90099:
                        LogUtil.logAutoMessage("" + msg.what);
                        ViewUtil.showToast("没有更多了");
                        break;
                    // request succeeded
                    case 80260:
                        // Counts successful pages across all tags, not per tag.
                        ++currentPage;
                        pullToRefreshGridView.onRefreshComplete();
                        GetMJItemsWithTagsListener.ResponseData response =
                                (GetMJItemsWithTagsListener.ResponseData) msg.obj;
                        if (response != null) {
                            GetMiaojieItemsWithTagsModel m = response.items;
                            // The paging key is taken even when it is null, and is used as-is by
                            // the next loadMore.
                            nextPagingKey = m.itemPage.nextPagingKey;
                            // No more data is assumed when hasNext is false or the page carries no
                            // items. setNoMoreView then shows the footer.
                            if (m.itemPage.hasNext == false || m.itemPage.data == null || m.itemPage.data.size() == 0) {
                                noMoreData = true;
                            }

                            // New items are appended in order. updateListView redraws the selected
                            // tag, which may be a different business if the user switched tabs
                            // while this request ran, but this tag's items are stored either way.
                            if (m.itemPage.data != null) {
                                for (GetMiaojieItemsWithTagsModel.Data item : m.itemPage.data) {
                                    items.add(item);
                                }
                                updateListView();
                            }

                            // The tag list is rebuilt only while it is empty or the tag-0 listing
                            // is selected. Responses for other tags leave it unchanged.
                            if (taglist.size() == 0 || selectTag == 0) {
                                taglist.clear();
                                for (GetMiaojieItemsWithTagsModel.Tags noEntityTag : m.tags) {
                                    TagInfo tagInfo = new TagInfo();
                                    tagInfo.id = noEntityTag.tagId;
                                    tagInfo.tagName = noEntityTag.tagName;
                                    tagInfo.name = noEntityTag.tagName;
                                    taglist.add(tagInfo);
                                }

                                if (taglist.size() > 0) {
                                    // Preselection is attempted once. tagIdFrom is set to null
                                    // whether or not a tag matched, so later tag-0 responses do
                                    // not reselect. If no tag matches, the tag-0 listing stays
                                    // selected.
                                    if (tagIdFrom != null) {
                                        int size = taglist.size();
                                        for (int i = 0; i < size; i++) {
                                            // tagIdFrom is unboxed to compare its value with the
                                            // tag id.
                                            if (taglist.get(i).id == tagIdFrom) {
                                                typeAdapter.setSelectedTag(tagIdFrom);
                                                recyclerView.smoothScrollToPosition(i);
                                                select(tagIdFrom);
                                                break;
                                            }
                                        }

                                        tagIdFrom = null;
                                    }
                                    filterFL.setVisibility(View.VISIBLE);
                                    // The filter-grid toggle appears only for more than three
                                    // tags. For example, 3 tags give only the tab strip, while 4
                                    // also show the filter button.
                                    if (taglist.size() > 3) {
                                        showFilterLL.setVisibility(View.VISIBLE);
                                        filterGridAdapter.notifyDataSetChanged();
                                    } else {
                                        showFilterLL.setVisibility(View.GONE);
                                    }
                                    typeAdapter.notifyDataSetChanged();
                                } else {
                                    filterFL.setVisibility(View.GONE);
                                }
                            }
                        }
                        break;
                    default:
                        break;
                }
            }

        };
    }

    /**
     * Passes the no-more flag to the pull view. With no items it re-applies the empty view.
     * Otherwise it attaches the footer when no more data remains and detaches it when more may
     * come. The getParent checks keep the footer from being added twice or removed when absent.
     */
    public void setNoMoreView(DoTagBusiness doTagBusiness) {
        this.pullToRefreshGridView.setNoMoreData(doTagBusiness.noMoreData);
        if (doTagBusiness.items.size() == 0) {
            if (emptyView != null) {
                commondityGridView.setEmptyView(emptyView);
            }
        } else {
            if (footView != null) {
                if (doTagBusiness.noMoreData) {
                    if (footView.getParent() == null) {
                        this.commondityGridView.addFooterView(footView);
                    }
                } else {
                    if (footView.getParent() != null) {
                        this.commondityGridView.removeFooterView(footView);
                    }
                }
            }
        }
    }

    /**
     * Never returns null. A missing tag gets a new empty business, which is stored so later calls
     * for the same id share its items and request state.
     */
    private DoTagBusiness getDoTagBusiness(long tagId) {
        DoTagBusiness tagBusiness = doTagBusinesses.get(tagId);
        if (tagBusiness == null) {
            tagBusiness = new DoTagBusiness(tagId);
            doTagBusinesses.put(tagId, tagBusiness);
        }
        return tagBusiness;
    }
}
