/*
 * Shows a pull-to-refresh list of channel rights for one mall and channel, filtered by a selected
 * tag. The fragment reads the mall id and channel from its arguments and builds its view once. It
 * then hands the list to ListViewHelper, which sends the request and keeps the full reply in
 * rightsModel. The rows that pass the tag filter are copied into the single list that
 * PreferentialAdapter also reads. The reply handler casts the host activity to onInterActer to
 * pass back the first reply's tags, and bindItem fills each row and opens the detail page on tap.
 */
package com.evtemex.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.evtemex.R;
import com.evtemex.activity.BaseActivity;
import com.evtemex.activity.NewInstantPreferentialActivity;
import com.evtemex.activity.RightsBaseActivity;
import com.evtemex.business.GetChannelRightsBusiness;
import com.evtemex.business.datatype.GetChannelRightsModel;
import com.evtemex.business.datatype.RightsDetailInfo;
import com.evtemex.business.datatype.TagInfo;
import com.evtemex.nav.NavUtil;
import com.evtemex.ui.view.pulltorefreshview.PullToRefreshBase;
import com.evtemex.ui.view.pulltorefreshview.PullToRefreshListView;
import com.evtemex.utils.ImageUtils;
import com.evtemex.utils.LogUtil;
import com.evtemex.utils.MJUrlImageView;
import com.evtemex.utils.ViewUtil;
import com.evtemex.utils.ut.TBSUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

/**
 * selectId and lastVisibleItem are shared with the inner helper. They are written by select and by
 * the list's scroll listener, and read by getVisiableList, the tracking event and each reply
 * handler.
 */
public class NewPanicBuyingFragment extends BaseContainerFragment {
    private BaseActivity mActivity;
    private long mMallId;
    private String channel;
    private ViewGroup mRoot;
    private PullToRefreshListView mPullRefresh;
    private ListViewHelper mListViewHelper;
    /**
     * Last visible list position, updated on every scroll event. getLastVisiblePosition counts the
     * blank header added in initViews as position 0.
     */
    private int lastVisibleItem = 0;
    /**
     * Tag id of the current filter. The value 0 means no filter, because filterByTag shows every
     * right for 0.
     */
    private long selectId = 0;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Later calls such as showProgressDialog in initViews depend on this cast holding.
        mActivity = (BaseActivity) activity;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Missing arguments leave mMallId at 0 and channel null. loadRights then sends the text
        // "null" as the channel in its tracking properties.
        Bundle bundle = this.getArguments();
        if (bundle != null) {
            mMallId = bundle.getLong("mall_id_key");
            channel = bundle.getString("channel_key");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The root is inflated and wired only once. Returning to this fragment therefore keeps the
        // loaded list and does not start another request.
        if (mRoot == null) {
            mRoot = (ViewGroup) inflater.inflate(R.layout.fragment_instant_list, container, false);
            initViews();
        }
        // A cached root may still be attached to the container of an earlier view. Detaching it
        // first avoids the exception ViewGroup throws when a view that already has a parent is
        // added again.
        ViewGroup parent = (ViewGroup) mRoot.getParent();
        if (parent != null) {
            parent.removeView(mRoot);
        }
        return mRoot;
    }

    @Override
    public boolean onBackPressed() {
        return false;
    }

    private void initViews() {
        mPullRefresh = (PullToRefreshListView) mRoot.findViewById(R.id.pull_refresh_view);
        ImageView mEmptyView = (ImageView) mRoot.findViewById(R.id.imageview);
        mEmptyView.setImageBitmap(ImageUtils.loadRawBitmap(mActivity,
                R.drawable.life_circle_last_page_empty));

        // This empty header takes list position 0, so adapter rows start at list position 1.
        View view = new View(getActivity());
        mPullRefresh.getRefreshableView().addHeaderView(view);

        mListViewHelper = new ListViewHelper(mActivity, mPullRefresh, mPullRefresh.getRefreshableView());
        // The dialog stays up until a reply reaches the handler in loadRights, which dismisses it
        // for any result code.
        mActivity.showProgressDialog("");
        mListViewHelper.loadRights(mMallId, channel);
    }

    /**
     * Joins, with colons, the snapshot ids of the rows up to the last visible position. For
     * example, lastVisibleItem 3 over rows with ids 11, 12, 13, 14 gives "11:12:13". Before any
     * scroll no ids are returned.
     */
    public String getVisiableList() {
        // mListViewHelper is only created in initViews, so the view must have been created first.
        // The count is capped at the row count so indexing stays inside rights.
        int sz = mListViewHelper.rights.size();
        int visible = (lastVisibleItem < sz ? lastVisibleItem : sz);
        StringBuilder builder = new StringBuilder();
        boolean b = true;
        for (int i = 0; i < visible; i++) {
            if (b) {
                b = false;
            } else {
                builder.append(":");
            }
            builder.append(mListViewHelper.rights.get(i).snapshotId);
        }

        return builder.toString();
    }


    /**
     * The id is kept even before the view exists, so the next successful load filters by it. If a
     * helper is already present, the current data is filtered at once.
     */
    public void select(long id) {
        selectId = id;
        if (mListViewHelper != null) {
            mListViewHelper.filterByTag(id);
        }
    }

    /**
     * Implemented by the host activity, which receives the tag list from a reply handled while no
     * tags are stored yet.
     */
    public static interface onInterActer {
        void onFinishData(List<TagInfo> infos);
    }

    /**
     * Owns the paging flags, the request object and the row list. rights is the same instance
     * given to the adapter, so it is changed in place and then followed by notifyDataSetChanged
     * rather than replaced.
     */
    public class ListViewHelper {
        Activity activity;
        onInterActer listener;
        boolean hasMore;
        PullToRefreshListView pullRefresh;
        GetChannelRightsBusiness business;
        int totalPages;
        int pageIndex;
        PreferentialAdapter adapter;
        ListView listView;
        List<RightsDetailInfo> rights = new ArrayList<RightsDetailInfo>();
        /**
         * Holds the last unfiltered reply, so tag filtering can be redone without a new request.
         */
        GetChannelRightsModel rightsModel = new GetChannelRightsModel();
        /**
         * Filled only while empty, so later replies do not change the tag list already given to
         * the listener.
         */
        final ArrayList<TagInfo> tags = new ArrayList<TagInfo>();
        View emptyView;
        LayoutInflater inflater;
        private boolean refreshing = false;
        long mallId;
        String channel;
        /**
         * Cleared the first time a reply leaves the list empty, so the activity switches page only
         * once.
         */
        boolean firstLoad = true;

        public ListViewHelper(Activity activity, PullToRefreshListView pullToRefreshListView, ListView listView) {
            hasMore = true;
            this.activity = activity;
            pullRefresh = pullToRefreshListView;
            this.listView = listView;
            inflater = activity.getLayoutInflater();
            // The adapter gets the fragment's mMallId for building detail navigation, not the id
            // later stored by loadRights.
            adapter = new PreferentialAdapter(activity, mMallId, rights);
            this.listView.setAdapter(adapter);
            this.listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                }
            });
            this.listView.setOnScrollListener(new AbsListView.OnScrollListener() {
                @Override
                public void onScrollStateChanged(AbsListView view, int scrollState) {
                }

                @Override
                public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                    lastVisibleItem = listView.getLastVisiblePosition();
                }
            });
            // Pull-down and load-more both reuse the mall id and channel stored by the last
            // loadRights call. Only pull-down sets refreshing, so paging state is reset first.
            this.pullRefresh.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
                @Override
                public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                    markRefreshing();
                    ListViewHelper.this.loadRights(mallId, channel);
                }

                @Override
                public void onLoadMore(PullToRefreshBase<ListView> refreshView) {
                    ListViewHelper.this.loadRights(mallId, channel);
                }
            });
        }

        /**
         * Id 0 restores every right of the last reply. Any other id keeps the rights whose tagIds
         * contain it, compared as numbers. If no reply has arrived yet, it does nothing.
         */
        public void filterByTag(long id) {

            if (rightsModel == null || rightsModel.rights == null) {
                return;
            }
            if (id == 0) {
                applyRights(rightsModel.rights, false);
            } else {
                List<RightsDetailInfo> temp = new ArrayList<RightsDetailInfo>();
                for (int i = 0; i < rightsModel.rights.size(); i++) {
                    RightsDetailInfo info = rightsModel.rights.get(i);
                    List<String> tagIds = info.tagIds;
                    if (tagIds == null || tagIds.isEmpty()) {
                        continue;
                    }

                    // The labelled break stops scanning once a match is found, so a right listing
                    // the same tag twice, e.g. "7" and "7", is added once. Null entries are
                    // skipped, while a non-numeric id makes Long.parseLong throw
                    // NumberFormatException.
                    next_lb: {
                        for (String str : tagIds) {
                            if (str == null) {
                                continue;
                            }
                            long tag = Long.parseLong(str);
                            if (tag == id) {
                                temp.add(info);
                                break next_lb;
                            }
                        }
                    }
                }
                // Filtered results go through applyRights, which also advances pageIndex and may
                // mark that there is no more data.
                applyRights(temp, false);
            }
        }

        public void markRefreshing() {
            refreshing = true;
        }

        /**
         * Every call first sends a tracking event with the mall, channel, selected tag and current
         * pageIndex, even when no request follows.
         */
        public void loadRights(long mallId, String channel) {
            Properties properties = new Properties();
            properties.put("mallId", mallId + "");
            properties.put("channel", channel + "");
            properties.put("topTabName", "即将开抢");
            properties.put("secondaryTabName", selectId + "");
            properties.put("rownum", pageIndex + "");
            TBSUtil.ctrlClickedWithLocation(mActivity, "", properties);

            // A pending refresh resets paging before the hasMore check. Pull-down therefore
            // requests again even after the list has reported no more data.
            if (refreshing) {
                hasMore = true;
                pageIndex = 0;
                totalPages = 0;
                pullRefresh.setNoMoreData(false);
                pullRefresh.setAutoLoad(true);
            }

            // With no more pages, only the footer is removed and the refresh spinner stopped; no
            // request is sent.
            if (!hasMore) {
                if (emptyView != null) {
                    listView.removeFooterView(emptyView);
                }
                pullRefresh.onRefreshComplete();
            } else {
                // The previous request is cancelled before a new one replaces it in business.
                if (business != null) {
                    business.cancel();
                }

                business = new GetChannelRightsBusiness(new Handler() {
                    @Override
                    public void handleMessage(Message msg) {
                        // The progress dialog and the spinner are cleared for every result code,
                        // including codes not listed in the switch.
                        BaseActivity ac = (BaseActivity) pullRefresh.getContext();
                        ac.dismissProgressDialog();
                        pullRefresh.onRefreshComplete();
                        // The host activity is cast here on every reply, so it has to implement
                        // onInterActer.
                        listener = (onInterActer) activity;
                        // result codes posted by GetChannelRightsBusiness
                        switch (msg.what) {
                            case 39313:
                                ViewUtil.showToast(listView.getContext().getResources().getString(R.string.no_net));
                                break;
                            case 90097:
                                rightsModel = (GetChannelRightsModel) msg.obj;
                                // While no tags are stored, only the tag list is copied and passed
                                // to the listener. The rows themselves are filled when filterByTag
                                // runs, through select or a later reply.
                                if(tags.size()==0){
                                    for (TagInfo info : rightsModel.tags) {
                                        tags.add(info);
                                    }
                                    listener.onFinishData(tags);
                                } else {
                                    filterByTag(selectId);
                                }
                                break;
                            case 90098:
                            case 90099:
                                LogUtil.logAutoMessage(msg.what + "");
                                ViewUtil.showToast("没有更多了");
                                break;
                        }

                        // Runs after every result code. An empty row list shows the empty footer,
                        // and the first time that happens the host is cast to
                        // NewInstantPreferentialActivity and moved to page 1.
                        if (rights.size() == 0) {
                            showEmptyView();
                            if (firstLoad) {
                                firstLoad = false;
                                ((NewInstantPreferentialActivity) activity).setCurrentViewPage(1);
                            }
                        } else {
                            if (emptyView != null) {
                                listView.removeFooterView(emptyView);
                            }
                        }
                    }
                }, pullRefresh.getContext());

                // Stored so the pull-to-refresh callbacks can repeat the same request.
                this.mallId = mallId;
                this.channel = channel;
                business.requestChannelRights(mallId, channel);
            }
        }

        /**
         * The footer is removed before being added, so it appears only once. Inflating it with
         * listView as parent gives it layout params, and its height is set to the list's current
         * height so it fills the visible area.
         */
        private void showEmptyView() {
            if (emptyView == null) {
                emptyView = inflater.inflate(R.layout.com_instant_empty_view, listView, false);
            } else {
                listView.removeFooterView(emptyView);
            }
            listView.addFooterView(emptyView);
            emptyView.getLayoutParams().height = listView.getHeight();
        }

        /**
         * Replaces the row contents with the non-null entries of newRights and counts a page; a
         * null list leaves rows and pageIndex unchanged. For example, after a refresh pageIndex
         * and totalPages are 0. One call makes pageIndex 1, which is at least totalPages, so
         * load-more is turned off and hasMore becomes false.
         */
        private void applyRights(List<RightsDetailInfo> newRights, boolean reload) {
            if (newRights != null) {
                rights.clear();

                if (newRights.size() > 0) {
                    for (RightsDetailInfo info : newRights) {
                        if (info != null) {
                            rights.add(info);
                        }
                    }
                }
                pageIndex++;
            }
            adapter.notifyDataSetChanged();

            refreshing = false;
            if (pageIndex >= totalPages) {
                pullRefresh.setNoMoreData(true);
                pullRefresh.setAutoLoad(false);
                hasMore = false;
            } else {
                // Reached only when pageIndex is still 0 but below totalPages, meaning no page has
                // been counted; the rows are then cleared.
                if (pageIndex == 0) {
                    rights.clear();
                    adapter.notifyDataSetChanged();
                }
            }
        }
    }

    /**
     * Reads the helper's rights list directly. getItem and getItemId return fixed values, and taps
     * are handled by the listener that bindItem sets on each row.
     */
    public static class PreferentialAdapter extends BaseAdapter {

        List<RightsDetailInfo> mListViewData;
        Activity mContext;
        LayoutInflater mLayoutInflater;
        long mallId;

        public PreferentialAdapter(Activity context, long mallId, List<RightsDetailInfo> data) {
            this.mListViewData = data;
            this.mContext = context;
            this.mLayoutInflater = context.getLayoutInflater();
            this.mallId = mallId;
        }

        @Override
        public int getCount() {
            return mListViewData.size();
        }

        @Override
        public Object getItem(int i) {
            return null;
        }

        @Override
        public long getItemId(int i) {
            return 0;
        }

        /**
         * Rows are recycled through createItemView, so every view state is set on each call here
         * and in bindItem. Otherwise a row could show the previous right's values.
         */
        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            view = createItemView(view, viewGroup);

            RightsDetailInfo info = mListViewData.get(i);

            boolean isInBuying = NewPanicBuyingFragment.bindItem(mallId, info, view);


            TextView number = (TextView) view.findViewById(R.id.remain_number);
            TextView buy = (TextView) view.findViewById(R.id.buy);
            // Sold-out rows show the stock limit. Otherwise the sold count is hidden at 0 or below
            // and capped in the text above 9999, e.g. 12000 gives "已售9999+份".
            if (info.stock == 0) {
                number.setVisibility(View.VISIBLE);
                number.setText("售罄" + info.stockLimit + "份");
            } else {
                if (info.receiveCount <= 0) {
                    number.setVisibility(View.GONE);
                } else if (info.receiveCount > 9999) {
                    number.setVisibility(View.VISIBLE);
                    number.setText("已售9999+份");
                } else {
                    number.setVisibility(View.VISIBLE);
                    number.setText("已售" + info.receiveCount + "份");
                }
            }

            // The button background follows whether bindItem reported the right as on sale.
            if (isInBuying) {
                buy.setBackgroundResource(R.drawable.instant_buying_btn_bg);
            } else {
                buy.setBackgroundResource(R.drawable.gray_border_with_solid_gray_sharp);
            }

            return view;
        }

        public View createItemView(View view, ViewGroup parents) {
            if (view == null) {
                view = mLayoutInflater.inflate(R.layout.instant_preferencetail_list_item, parents, false);
            }
            return view;
        }
    }

    /**
     * Fills the shared row fields and returns the on-sale result of setUpBuyBtnBeforeBuy.
     */
    private static boolean bindItem(final long mallId, final RightsDetailInfo info, View view) {
        final MJUrlImageView picView = (MJUrlImageView) view.findViewById(R.id.image);
        // Only the first picture is shown. A null or empty list, or a blank first URL, falls back
        // to the default icon.
        if (info.picUrl != null && info.picUrl.size() > 0 && !TextUtils.isEmpty(info.picUrl.get(0))) {
            picView.setImageUrl(info.picUrl.get(0));
        } else {
            picView.setImageResource(R.drawable.miaocard_default_list_rights_icon);
        }

        TextView title = (TextView) view.findViewById(R.id.product_name);
        title.setText(info.name);
        TextView subTitle = (TextView) view.findViewById(R.id.sub_title);
        subTitle.setText(info.storeName);

        TextView mainPrice = (TextView) view.findViewById(R.id.main_price);
        TextView subPrice = (TextView) view.findViewById(R.id.sub_price);
        TextView ingot = (TextView) view.findViewById(R.id.ingot_price);

        // Price views are reset first because recycled rows keep whatever the previous right set.
        // The null checks allow layouts that lack these views.
        if (mainPrice != null) {
            mainPrice.setTextColor(view.getContext().getResources().getColor(R.color.D));
            mainPrice.setVisibility(View.INVISIBLE);
        }
        if (subPrice != null) {
            subPrice.setVisibility(View.INVISIBLE);
        }
        if (ingot != null) {
            ingot.setVisibility(View.GONE);
        }

        // A null or unlisted discount type leaves all price views hidden.
        String discountType = info.discountType;
        if (discountType != null) {
            if (discountType.equals("NORMAL_COUPON")) {
                RightsBaseActivity.setUpMainPriceOnly(mainPrice, info);
            } else if (discountType.equals("DISCOUNT_RIGHTS")) {
                RightsBaseActivity.setUpMainPriceOnly(mainPrice, info);
            } else if (discountType.equals("REDUCTION_RIGHTS")) {
                RightsBaseActivity.setUpMainPriceOnly(mainPrice, info);
            } else if (discountType.equals("NORMAL_VOUCHER")) {
                RightsBaseActivity.setUpMainAndSubPrice(mainPrice, subPrice, ingot, subPrice, info);
            } else if (discountType.equals("NORMAL_TICKET")) {
                // Tickets show a price only when a purchase type is given and it is not "FREE".
                if (info.extendsMap != null
                        && info.extendsMap.purchaseType != null
                        && !"FREE".equals(info.extendsMap.purchaseType)) {
                    RightsBaseActivity.setUpMainAndSubPrice(mainPrice, subPrice, ingot, subPrice, info);
                }
            } else if (discountType.equals("SHOW_ONLY_TICKET")) {
                // no price shown
            } else if (discountType.equals("BUY_QUAL_TICKET")) {
                // no price shown
            } else if (discountType.equals("NORMAL_PARKING")) {
                RightsBaseActivity.setUpMainPriceOnly(mainPrice, info);
            }
        }

        // 设置购买按钮的显示区
        TextView buy = (TextView) view.findViewById(R.id.buy);
        boolean isInBuying = RightsBaseActivity.setUpBuyBtnBeforeBuy(null, buy, null, null, info, null);
        // The button is not clickable, so taps on it reach the row listener set below.
        buy.setClickable(false);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Rights with snapshotId 0 ignore taps. Otherwise the detail page opens for this
                // snapshot and mall, and a tap event is tracked.
                if (info.snapshotId != 0) {
                    NavUtil.navigate(view.getContext(), "miaojie://coupon/detail" + "?snapshotId=" + info.snapshotId + "&mallId=" + mallId);

                    Properties properties = new Properties();
                    properties.put("snapshotId", info.snapshotId + "");
                    properties.put("status", "now");
                    TBSUtil.ctrlClickedWithLocation(picView.getContext(), "RightEnter", properties);
                }
            }
        });
        return isInBuying;
    }

}
