/*
 * Shows a pull-to-refresh list of rights for one mall, whose id comes from the mall_id_key
 * argument, and lets the host filter the list by tag. The fragment inflates its view once and
 * hands the list to ListViewHelper. The helper runs GetPreInTimeRightsBusiness queries, keeps the
 * returned model, and reports its tags to the host activity through onInterActer. filterByTag and
 * updateList fill the shared listData, which PreferentialAdapter renders, and the static bindItem
 * fills each row and wires its tap to a detail page. The host activity has to be a BaseActivity
 * that also implements onInterActer.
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
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.evtemex.R;
import com.evtemex.activity.BaseActivity;
import com.evtemex.activity.RightsBaseActivity;
import com.evtemex.business.GetPreInTimeRightsBusiness;
import com.evtemex.business.datatype.IntimeRightModel;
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

public class PendingBuyingFragment extends BaseContainerFragment {
    /**
     * Implemented by the host activity: every result handler casts the activity to this type
     * before checking the message code, so a host that does not implement it throws
     * ClassCastException on the first response.
     */
    public interface onInterActer {
        public void onFinishData(List<TagInfo> tags);

    }

    private ViewGroup mRoot;
    private BaseActivity mActivity;
    private PullToRefreshListView mPullRefresh;
    private ListViewHelper mListViewHelper;
    /**
     * Mall id read from the arguments; it stays 0 when there are no arguments or no mall_id_key
     * entry, and it is passed to every load.
     */
    private long mMallId;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The cast makes the host's showProgressDialog available and feeds the helper; a host that
        // is not a BaseActivity throws here.
        mActivity = (BaseActivity) activity;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle arg = getArguments();
        if (arg != null) {
            mMallId = arg.getLong("mall_id_key");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // The root is inflated and initialised only once per fragment instance, so a recreated
        // view reuses the same list and loaded data instead of querying again.
        if (mRoot == null) {
            mRoot = (ViewGroup) inflater.inflate(R.layout.fragment_instant_list, container, false);
            initViews();

        }
        // A cached root can still be attached to the container of the previous view. It is
        // detached here because adding a view that already has a parent throws
        // IllegalStateException.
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
        ImageView bg = (ImageView) mRoot.findViewById(R.id.imageview);
        bg.setImageBitmap(ImageUtils.loadRawBitmap(mActivity, R.drawable.life_circle_last_page_empty));

        // The empty header is added before ListViewHelper sets the adapter, since older ListView
        // versions reject addHeaderView after setAdapter; it also shifts positions by one in item
        // callbacks.
        View temp = new View(getActivity());
        mPullRefresh.getRefreshableView().addHeaderView(temp);
        mListViewHelper = new ListViewHelper(mActivity, mPullRefresh, mPullRefresh.getRefreshableView());

        // The progress dialog opened here is closed by the helper's result handler, whatever
        // message code arrives.
        mActivity.showProgressDialog("");
        mListViewHelper.loadData(mMallId);
    }

    /**
     * Filters the visible list by tag id, where 0 means all. It needs onCreateView to have run,
     * because mListViewHelper is created in initViews.
     */
    public void select(long tagsId) {
        mListViewHelper.filterByTag(tagsId);
    }

    /**
     * Holds the paging state and the last fetched model. listData is the same list instance the
     * adapter reads, so it is changed in place and followed by notifyDataSetChanged rather than
     * replaced.
     */
    public static class ListViewHelper {
        List<RightsDetailInfo> listData = new ArrayList<>();
        PreferentialAdapter adapter;

        ListView listView;

        GetPreInTimeRightsBusiness rightsBusiness;
        Activity activity;
        LayoutInflater inflater;
        View footerView;
        PullToRefreshListView refreshView;

        /**
         * Last successful response; filterByTag always works from its full rights list, so
         * repeated filters do not narrow each other.
         */
        IntimeRightModel model = new IntimeRightModel();
        ArrayList<TagInfo> tags = new ArrayList<TagInfo>();
        onInterActer listener;
        /**
         * hasMore gates loadData, needRefresh asks the next loadData to reset paging, and
         * updateList compares pageIndex with pageCount; pageCount is only ever 0 here, so any
         * non-null list ends paging.
         */
        boolean hasMore = true;
        boolean needRefresh = false;
        int startIndex = 0;
        long mallId;
        int pageIndex;
        int pageCount;

        public ListViewHelper(Activity activity, PullToRefreshListView refreshView, ListView listView) {
            this.activity = activity;
            this.refreshView = refreshView;
            this.listView = listView;
            this.listView.setDividerHeight(0);
            this.inflater = activity.getLayoutInflater();

            // mallId is still 0 at this point; loadData copies the real id into adapter.mallId
            // before each query.
            adapter = new PreferentialAdapter(activity, mallId, this.listData);

            this.listView.setAdapter(adapter);
            this.listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                }
            });
            // Pull-down sets needRefresh first so the following loadData resets paging; load-more
            // calls loadData directly, which returns at once when hasMore is false.
            this.refreshView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
                @Override
                public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                    requestRefresh();
                    loadData(mallId);
                }

                @Override
                public void onLoadMore(PullToRefreshBase<ListView> refreshView) {
                    loadData(mallId);
                }
            });
        }

        /**
         * Rebuilds the visible list from model.rights without a network call, and does nothing
         * before the first successful load.
         */
        public void filterByTag(long id) {
            if (model == null || model.rights == null) {
                return;
            }
            // Id 0 shows every right in the model.
            if (id == 0) {
                updateList(model.rights, false);
            } else {
                // Example: with one right tagged "3","7" and another tagged "5", id 7 keeps only
                // the first; the break stops at the first match, so a right is added at most once.
                List<RightsDetailInfo> filterRights = new ArrayList<RightsDetailInfo>();
                for (RightsDetailInfo rights : model.rights) {
                    if (rights.tagIds != null && !rights.tagIds.isEmpty()) {
                        for (String tagsId : rights.tagIds) {
                            if (tagsId == null) {
                                continue;
                            }
                            // A non-numeric tag id throws NumberFormatException out of
                            // filterByTag; null entries were skipped just above.
                            long parseLong = Long.parseLong(tagsId);
                            if (parseLong == id) {
                                filterRights.add(rights);
                                break;
                            }
                        }
                    }
                }

                updateList(filterRights, false);
            }
        }

        public void requestRefresh() {
            needRefresh = true;
        }
        /**
         * Starts one query for the given mall. When a refresh was requested, the paging counters
         * and the view's no-more and auto-load flags are reset first; needRefresh itself stays
         * true until updateList clears it.
         */
        public void loadData(long mallId) {
            if (needRefresh) {
                hasMore = true;
                pageIndex = 0;
                pageCount = 0;
                refreshView.setNoMoreData(false);
                refreshView.setAutoLoad(true);
            }
            // With no more pages, the empty-state footer is removed and the pull indicator is
            // released without sending a request.
            if (!hasMore) {
                if (footerView != null) {
                    listView.removeFooterView(footerView);
                }
                refreshView.onRefreshComplete();

                return;
            }
            // Only one request is kept: a previous one is cancelled before the new one replaces
            // it.
            if (rightsBusiness != null) {
                rightsBusiness.cancel();
            }

            rightsBusiness = new GetPreInTimeRightsBusiness(new Handler() {
                @Override
                public void handleMessage(Message msg) {
                    // Runs on the thread that created the Handler, which is the UI thread for the
                    // callers here, and closes the loading UI first for every code.
                    BaseActivity activity = (BaseActivity)refreshView.getContext();
                    activity.dismissProgressDialog();
                    refreshView.onRefreshComplete();
                    listener = (onInterActer) ListViewHelper.this.activity;
                    switch (msg.what) {
                        // Success stores the model for later filterByTag calls and sends its tags
                        // to the host; this branch does not change listData.
                        case 90100:
                            model = (IntimeRightModel) msg.obj;
                            tags = (ArrayList<TagInfo>) model.tags;
                            listener.onFinishData(tags);
                            break;
                        // Both codes are logged and shown as a no-more toast.
                        case 90101:
                        case 90102:
                            LogUtil.logAutoMessage("" + msg.what);
                            ViewUtil.showToast("没有更多了");
                            break;
                        // Shows the no_net string; any other code goes straight on to the footer
                        // step.
                        case 39313:
                            ViewUtil.showToast(listView.getContext().getResources().getString(R.string
                                    .no_net));
                            break;
                    }
                    // The footer depends on listData, which only updateList changes; it stays
                    // full-screen while the list is empty and is removed once rows exist.
                    if (listData.size() == 0) {
                        showEmptyFooter();
                    } else {
                        if (footerView != null) {
                            listView.removeFooterView(footerView);
                        }
                    }
                }
            }, refreshView.getContext());
            // The id is remembered for pull-to-refresh and load-more, and copied to the adapter so
            // row taps carry it.
            this.mallId = mallId;
            adapter.mallId = mallId;
            rightsBusiness.queryPreInTimeRights(mallId);
        }

        /**
         * Reuses a single footer view: removing it before adding keeps it from being attached
         * twice. Its height is set to the list's current height so it covers the visible area.
         */
        private void showEmptyFooter() {
            // add footer to cover whole screen
            if (footerView == null) {
                footerView = inflater.inflate(R.layout.intime_empty_view, listView, false);
            } else {
                listView.removeFooterView(footerView);
            }
            listView.addFooterView(footerView);
            footerView.getLayoutParams().height = listView.getHeight();
        }

        /**
         * Copies the non-null items into listData, counts a page when the list is non-empty, and
         * ends paging once pageIndex reaches pageCount. Example from a fresh state (pageIndex 0,
         * pageCount 0): a list of 3 makes pageIndex 1, and 1 >= 0 turns off load-more and sets
         * hasMore to false.
         */
        private void updateList(List<RightsDetailInfo> list, boolean isClear) {
            if (list != null) {
                this.listData.clear();
                if (list.size() > 0) {
                    for (RightsDetailInfo rightsDetailInfo : list) {
                        if (rightsDetailInfo != null) {
                            this.listData.add(rightsDetailInfo);
                        }
                    }
                    pageIndex++;
                }
                adapter.notifyDataSetChanged();
                needRefresh = false;
                if (pageIndex >= pageCount) {
                    refreshView.setNoMoreData(true);
                    refreshView.setAutoLoad(false);
                    hasMore = false;
                }
            } else {
                // A null list clears the display only while no page has been counted; after that
                // the current rows are kept.
                if (pageIndex == 0) {//空数据
                    this.listData.clear();
                    adapter.notifyDataSetChanged();
                }
            }
        }

    }

    /**
     * Adapter over the helper's listData. getItem returns null and getItemId returns 0, so row
     * data has to be read from the list itself.
     */
    public static class PreferentialAdapter extends BaseAdapter {
        List<RightsDetailInfo> mListViewData;
        Activity mContext;
        LayoutInflater mLayoutInflater;
        /**
         * Updated by ListViewHelper.loadData and handed to each row's tap handler.
         */
        long mallId;

        public PreferentialAdapter(Activity context, long mallId, List<RightsDetailInfo> list) {
            super();
            this.mListViewData = list;
            this.mContext = context;
            this.mLayoutInflater = context.getLayoutInflater();
            this.mallId = mallId;
        }

        @Override
        public int getCount() {
            return mListViewData.size();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        /**
         * Reuses convertView when one is given and fills it through bindItem. It then sets the
         * stock text and the buy background, which depends on bindItem's result.
         */
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            convertView = createItemView(convertView, parent);

            RightsDetailInfo rightsDetailInfo = mListViewData.get(position);
            boolean isPreRight = bindItem(mallId, rightsDetailInfo, convertView);

            TextView numberTextView = (TextView) convertView.findViewById(R.id.remain_number);
            TextView buy = (TextView) convertView.findViewById(R.id.buy);
            // Stock above 9999 is capped in the text: 12000 shows as 9999+ and 500 as 500. Zero or
            // negative stock hides the count but keeps its space (INVISIBLE).
            if (rightsDetailInfo.stock > 0) {
                numberTextView.setVisibility(View.VISIBLE);
                numberTextView.setText("共计" + (rightsDetailInfo.stock > 9999L ? "9999+" : rightsDetailInfo.stock) + "份");
            } else {
                numberTextView.setVisibility(View.INVISIBLE);
            }
            if (isPreRight) {
                buy.setBackgroundResource(R.drawable.instant_pending_btn_bg);
            } else {
                buy.setBackgroundResource(R.drawable.gray_border_with_solid_gray_sharp);
            }
            return convertView;
        }

        public View createItemView(View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = mLayoutInflater.inflate(R.layout.instant_preferencetail_list_item, parent, false);
            }
            return convertView;
        }
    }

    /**
     * Fills one row from info and returns the result of setting up the buy button, which decides
     * that button's background in getView. Rows are recycled, so each price view is hidden first
     * and only the branch for the discount type shows it again. SHOW_ONLY_TICKET, BUY_QUAL_TICKET
     * and null or unknown types keep prices hidden.
     */
    private static boolean bindItem(final long mallId, final RightsDetailInfo info, final View itemView) {
        TextView nameTextView = (TextView) itemView.findViewById(R.id.product_name);
        TextView subTitleTextView = (TextView) itemView.findViewById(R.id.sub_title);
        TextView mainPriceTextView = (TextView) itemView.findViewById(R.id.main_price);
        TextView subPriceTextView = (TextView) itemView.findViewById(R.id.sub_price);
        TextView unitPriceTextView = (TextView) itemView.findViewById(R.id.ingot_price);
        final MJUrlImageView picView = (MJUrlImageView) itemView.findViewById(R.id.image);

        // Only the first picture URL is used. A null or empty list, or an empty first URL, falls
        // back to the default icon, which also replaces an image left by a recycled row.
        if (info.picUrl != null && info.picUrl.size() > 0 && !TextUtils.isEmpty(info.picUrl.get(0))) {
            picView.setImageUrl(info.picUrl.get(0));
        } else {
            picView.setImageResource(R.drawable.miaocard_default_list_rights_icon);
        }
        nameTextView.setText(info.name);
        subTitleTextView.setText(info.storeName);

        if (mainPriceTextView != null) {
            mainPriceTextView.setVisibility(View.INVISIBLE);
        }
        if (subPriceTextView != null) {
            subPriceTextView.setVisibility(View.INVISIBLE);
        }
        if (unitPriceTextView != null) {
            unitPriceTextView.setVisibility(View.GONE);
        }

        String discountType = info.discountType;
        if (discountType != null) {
            if (discountType.equals("NORMAL_COUPON")) {//券
                RightsBaseActivity.setUpMainPriceOnly(mainPriceTextView, info);
            } else if (discountType.equals("DISCOUNT_RIGHTS")) {//折扣权益
                RightsBaseActivity.setUpMainPriceOnly(mainPriceTextView, info);
            } else if (discountType.equals("REDUCTION_RIGHTS")) {//减价权益
                RightsBaseActivity.setUpMainPriceOnly(mainPriceTextView, info);
            } else if (discountType.equals("NORMAL_VOUCHER")) {
                RightsBaseActivity.setUpMainAndSubPrice(mainPriceTextView, subPriceTextView, unitPriceTextView,
                        subPriceTextView, info);
            } else if (discountType.equals("NORMAL_TICKET")) {
                // Tickets show prices only when the purchase type is known and is not FREE; a null
                // extendsMap or purchaseType keeps them hidden.
                if (info.extendsMap != null && info.extendsMap.purchaseType != null &&
                        !"FREE".equals(info.extendsMap.purchaseType)) {//非免费领取
                    RightsBaseActivity.setUpMainAndSubPrice(mainPriceTextView, subPriceTextView, unitPriceTextView,
                            subPriceTextView, info);
                }
            } else if (discountType.equals("SHOW_ONLY_TICKET")) {
            } else if (discountType.equals("BUY_QUAL_TICKET")) {
            }
        }

        TextView buy = (TextView) itemView.findViewById(R.id.buy);
        boolean success = RightsBaseActivity.setUpBuyBtnBeforeBuy(
                null, buy, null,  null, info, null);
        // Set after the setup call so the button ends up non-clickable, leaving taps to the row's
        // listener below.
        buy.setClickable(false);

        itemView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // Rows with a snapshot id of 0 ignore taps. Others open the detail route with the
                // snapshot id and this mall id, then log a RightEnter click with status later.
                if (info.snapshotId != 0) {
                    NavUtil.navigate(itemView.getContext(),"miaojie://coupon/detail?snapshotId="
                            +info.snapshotId + "&" +"mallId="+mallId);
                    Properties properties = new Properties();
                    properties.put("snapshotId", ""+info.snapshotId);
                    properties.put("status", "later");
                    TBSUtil.ctrlClickedWithLocation(picView.getContext(), "RightEnter", properties);
                }
            }
        });
        return success;
    }
}
