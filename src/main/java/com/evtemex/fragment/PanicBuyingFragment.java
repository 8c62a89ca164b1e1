/*
 * Shows a pull-to-refresh list of a mall's rights and coupons, and lets the host activity filter
 * that list by tag. onCreate reads the mall id, and the first onCreateView builds a ListViewHelper
 * that fetches data through GetInTimeRightsBusiness. The helper's Handler stores the returned
 * model and hands its tags to the host through onInterActer. Rows change only when select reaches
 * filterByTag, which refills the helper's items list; the PreferentialAdapter reads that same
 * list, and bindItem fills each row. The host must be a BaseActivity that implements onInterActer,
 * and it must be an InstantPreferentialActivity when the first result is empty.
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
import com.evtemex.activity.InstantPreferentialActivity;
import com.evtemex.activity.RightsBaseActivity;
import com.evtemex.business.GetInTimeRightsBusiness;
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

public class PanicBuyingFragment extends BaseContainerFragment {
    /**
     * Read from the "mall_id_key" argument; stays 0 when the fragment has no arguments.
     */
    private long mMallId;
    private BaseActivity mActivity;
    private PullToRefreshListView mPullRefresh;
    private ListViewHelper mListViewHelper;

    /**
     * The response handler casts the host activity to this type, so a host that does not implement
     * it throws ClassCastException on the first response.
     */
    public static interface onInterActer {
        public void onFinishData(List<TagInfo> tags);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The cast needs the host to be a BaseActivity, whose progress dialog initViews shows.
        mActivity = (BaseActivity) activity;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        if (args != null) {
            mMallId = args.getLong("mall_id_key");
        }
    }

    /**
     * Cached so that later onCreateView calls reuse the same list and its loaded data instead of
     * inflating and fetching again.
     */
    private ViewGroup mRoot;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (mRoot == null) {
            mRoot = (ViewGroup) inflater.inflate(R.layout.fragment_instant_list, container, false);
            initViews();
        }
        // A cached root can still be attached to its previous container, and adding it again to
        // the new one would throw IllegalStateException.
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

    /**
     * Holds the list by reference: the helper passes its own items list, so clearing and refilling
     * that list and then calling notifyDataSetChanged updates the rows.
     */
    public static class PreferentialAdapter extends BaseAdapter {
        Activity mContext;
        List<RightsDetailInfo> mListViewData;
        LayoutInflater mLayoutInflater;
        /**
         * The helper builds the adapter while its own mallId is still 0; loadData writes the real
         * id here before the fetch.
         */
        long mallId;

        public PreferentialAdapter(Activity context, long mallId, List<RightsDetailInfo> listViewData) {
            mListViewData = listViewData;
            this.mContext = context;
            mLayoutInflater = context.getLayoutInflater();
            this.mallId = mallId;
        }

        @Override
        public int getCount() {
            return mListViewData.size();
        }

        @Override
        public Object getItem(int position) {
            // Rows are never looked up through getItem or getItemId, so these return fixed values.
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View view = createItemView(convertView, parent);
            RightsDetailInfo info = mListViewData.get(position);
            boolean canBuy = bindItem(mallId, info,view);
            TextView remainNumber = (TextView) view.findViewById(R.id.remain_number);
            TextView buyButton = (TextView) view.findViewById(R.id.buy);
            // Chooses the sold label in order: stock 0 shows the sold-out text with stockLimit;
            // otherwise receiveCount 0 or below hides it; 12000 shows "9999+"; 35 shows the exact
            // count.
            if(info.stock == 0){
            	remainNumber.setVisibility(View.VISIBLE);
            	remainNumber.setText("售罄" + info.stockLimit + "份");
            }else if(info.receiveCount <= 0){
            	remainNumber.setVisibility(View.GONE);
            }else if(info.receiveCount > 9999){
            	remainNumber.setVisibility(View.VISIBLE);
            	remainNumber.setText("已售9999+份");
            }else{
            	remainNumber.setVisibility(View.VISIBLE);
            	remainNumber.setText("已售"+info.receiveCount+"份");
            }
            // The result of bindItem, taken from setUpBuyBtnBeforeBuy, picks the active or the
            // gray button background.
            if(canBuy){
            	buyButton.setBackgroundResource(R.drawable.instant_buying_btn_bg);
            }else{
            	buyButton.setBackgroundResource(R.drawable.gray_border_with_solid_gray_sharp);
            }
            return view;
        }

        public View createItemView(View convertView, ViewGroup parent) {
            View view;
            // A recycled row keeps its old content, so bindItem must reset every field it sets.
            if (convertView == null) {
                view = mLayoutInflater.inflate(R.layout.instant_preferencetail_list_item, parent, false);
            } else {
                view = convertView;
            }
            return view;
        }
    }

    //赋值和跳转。
    private static boolean bindItem(final long mallId, final RightsDetailInfo info, final View itemView) {
        final MJUrlImageView imageView = (MJUrlImageView) itemView.findViewById(R.id.image);
        // Uses only the first picture URL. When the list is null, empty or starts with an empty
        // string, the default icon is set, so a recycled row never keeps the previous image.
        if (info.picUrl != null && info.picUrl.size() > 0 && !TextUtils.isEmpty(info.picUrl.get(0))) {
            imageView.setImageUrl(info.picUrl.get(0));
        } else {
        	imageView.setImageResource(R.drawable.miaocard_default_list_rights_icon);
        }

        TextView productNameTv = (TextView) itemView.findViewById(R.id.product_name);
        productNameTv.setText(info.name);

        TextView subTitle = (TextView) itemView.findViewById(R.id.sub_title);
        subTitle.setText(info.storeName);

        /*计算之前价格 start*/
        TextView mainPriceView = (TextView) itemView.findViewById(R.id.main_price);
        TextView subPriceView = (TextView) itemView.findViewById(R.id.sub_price);
        TextView ingotPriceView = (TextView) itemView.findViewById(R.id.ingot_price);
        // All price views are hidden first, because some discount types below set none of them.
        // Each is null-checked because findViewById returns null when the row layout lacks that
        // view.
        if (mainPriceView != null) {
            mainPriceView.setTextColor(itemView.getContext().getResources().getColor(R.color.D));
            mainPriceView.setVisibility(View.INVISIBLE);
        }
        if(subPriceView != null){
        	subPriceView.setVisibility(View.INVISIBLE);
        }

        if(ingotPriceView != null){
        	ingotPriceView.setVisibility(View.GONE);
        }


        // NORMAL_COUPON, DISCOUNT_RIGHTS and REDUCTION_RIGHTS show the main price only.
        // NORMAL_VOUCHER shows the main and sub prices. A null type or any other type keeps the
        // hidden state set above.
        String showType = info.discountType;
        if (null != showType) {
            if (showType.equals("NORMAL_COUPON")) {	//普通券
                RightsBaseActivity.setUpMainPriceOnly(mainPriceView, info);
            } else if (showType.equals("DISCOUNT_RIGHTS")) {	//折扣
                RightsBaseActivity.setUpMainPriceOnly(mainPriceView, info);
            } else if (showType.equals("REDUCTION_RIGHTS")) {	//满减券
                RightsBaseActivity.setUpMainPriceOnly(mainPriceView, info);
            } else if (showType.equals("NORMAL_VOUCHER")) {	//代金券
                RightsBaseActivity.setUpMainAndSubPrice(mainPriceView, subPriceView,ingotPriceView,
                		subPriceView, info);
            } else if (showType.equals("NORMAL_TICKET")) {	//票券
            	// A ticket with no extendsMap, no purchaseType, or purchaseType "FREE" leaves its
            	// prices hidden.
            	if(null != info.extendsMap && info.extendsMap.purchaseType != null){
            		if(!"FREE".equals(info.extendsMap.purchaseType)){
            			RightsBaseActivity.setUpMainAndSubPrice(mainPriceView, subPriceView,ingotPriceView,
                        		subPriceView, info);
            		}
            	}
            } else if (showType.equals("SHOW_ONLY_TICKET")) {	//展示票

            } else if (showType.equals("BUY_QUAL_TICKET")) {	//购买资格票

            }
        }
        /*计算之前价格 end*/

        TextView buyBtn = (TextView) itemView.findViewById(R.id.buy);
        // The returned flag tells the adapter which background to give the button.
        boolean canBuy = RightsBaseActivity.setUpBuyBtnBeforeBuy(null, buyBtn, null, null, info, null);
        // Makes taps on the button fall through to the row's click listener.
        buyBtn.setClickable(false);
        // Each bind installs a fresh listener, so the captured info and mallId always match the
        // row's current item.
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A snapshotId of 0 makes the click do nothing.
                if (info.snapshotId != 0) {
                    NavUtil.navigate(itemView.getContext(), "miaojie://coupon/detail?"    + "snapshotId="  + info.snapshotId    + "&mallId="     + mallId);
                    Properties properties = new Properties();
                    properties.put("snapshotId", info.snapshotId + "");
                    properties.put("status", "now");
                    // Sends a click-tracking event with the snapshot id and the status "now".
                    TBSUtil.ctrlClickedWithLocation(imageView.getContext(), "RightEnter", properties);
                }
            }
        });
        return canBuy;
    }

    private void initViews() {
        mPullRefresh = (PullToRefreshListView) mRoot.findViewById(R.id.pull_refresh_view);
        ImageView imageview = (ImageView) mRoot.findViewById(R.id.imageview);
        imageview.setImageBitmap(ImageUtils.loadRawBitmap(mActivity,R.drawable.life_circle_last_page_empty));

        //-----LIST VIEW
        View headerView = new View(getActivity());
        // The header is added before the helper's constructor calls setAdapter, an order that
        // older ListView versions require.
        mPullRefresh.getRefreshableView().addHeaderView(headerView);
        mListViewHelper = new ListViewHelper(mActivity, mPullRefresh, mPullRefresh.getRefreshableView());
        // The helper's Handler dismisses this dialog on every response message, including errors.
        mActivity.showProgressDialog("");
        mListViewHelper.loadData(mMallId);
    }

    /**
     * Safe to call only after onCreateView, because mListViewHelper is created in initViews. A
     * tagId of 0 shows every right.
     */
    public void select(long tagId) {
        mListViewHelper.filterByTag(tagId);
    }

    
    /**
     * Keeps paging and loading state for one list. The items list it owns is shared with the
     * adapter, and the model holds the last successful response that filterByTag reads.
     */
    public static class ListViewHelper {
        boolean refreshing = false;
        /**
         * Ensures the switch to page 1 on an empty result happens only once.
         */
        boolean firstPage = true;
        PreferentialAdapter adapter;
        Activity activity;
        PullToRefreshListView refreshView;
        ListView listView;
        LayoutInflater inflater;
        View footerView;
        List<RightsDetailInfo> items = new ArrayList<RightsDetailInfo>();
        IntimeRightModel model = new IntimeRightModel();
        GetInTimeRightsBusiness business;
        ArrayList<TagInfo> tags = new ArrayList<TagInfo>();
        boolean hasMore = true;
        /**
         * pageCount is only ever set to 0, so every updateItems call ends with pageIndex >=
         * pageCount and marks the list as having no more data.
         */
        int pageIndex;
        int pageCount;
        long mallId;
        onInterActer listener;

        public ListViewHelper(Activity activity, PullToRefreshListView refreshView, ListView listView) {
            this.activity = activity;
            this.refreshView = refreshView;
            this.listView = listView;
            this.listView.setDividerHeight(0);
            inflater = activity.getLayoutInflater();
            // The helper's mallId is still 0 at this point.
            adapter = new PreferentialAdapter(activity, mallId, items);
            this.listView.setAdapter(adapter);
            this.listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                }
            });
            // A pull-down sets the refreshing flag, so loadData resets paging before it fetches.
            // Load-more fetches with the paging state unchanged.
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

        public void filterByTag(long tagId) {
            // Does nothing until a response has filled model.rights.
            if (model != null && model.rights != null) {
                if (tagId == 0) {
                    updateItems(model.rights, false);
                } else {
                    List<RightsDetailInfo> selectedRights = new ArrayList<RightsDetailInfo>();
                    for (int i = 0; i < model.rights.size(); i++) {
                        RightsDetailInfo info = model.rights.get(i);
                        List<String> tagIds = info.tagIds;
                        if (tagIds != null && !tagIds.isEmpty()) {
                            for (String id : tagIds) {
                                // Long.parseLong throws NumberFormatException for a tag id that is
                                // not numeric.
                                if (id != null && Long.parseLong(id) == tagId) {
                                    selectedRights.add(info);
                                    // Stops at the first match, so a right with several matching
                                    // ids is added only once.
                                    break;
                                }
                            }
                        }
                    }
                    updateItems(selectedRights, false);
                }
            }
        }

        public void requestRefresh() {
            refreshing = true;
        }

        public void loadData(long mallId) {
            // A refresh resets the paging state and re-enables auto-load before the hasMore check,
            // so a refresh always fetches.
            if (refreshing) {
                hasMore = true;
                pageIndex = 0;
                pageCount = 0;
                refreshView.setNoMoreData(false);
                refreshView.setAutoLoad(true);
            }
            // With no more data, no request is sent; the footer is removed and the refresh
            // indicator is stopped.
            if (!hasMore) {
                if (footerView != null) {
                    listView.removeFooterView(footerView);
                }
                refreshView.onRefreshComplete();
            } else {
                if (business != null) {
                    // Cancels the previous request object before replacing it with a new one.
                    business.cancel();
                }
                business = new GetInTimeRightsBusiness(new Handler() {
                    @Override
                    public void handleMessage(Message msg) {
                        ((BaseActivity) refreshView.getContext()).dismissProgressDialog();
                        // These first steps run for every message, so the dialog and the refresh
                        // indicator always end.
                        refreshView.onRefreshComplete();
                        // Host activities that do not implement onInterActer fail here.
                        listener = (onInterActer) activity;
                        switch (msg.what) {
                            case 39313: //网络错误信息
                                ViewUtil.showToast(listView.getContext().getResources().getString(R.string.no_net));
                                break;
                            case 90097:
                                // In the 90097 case, msg.obj carries the IntimeRightModel. Only
                                // the model and the tags are updated here; the rows change only
                                // when filterByTag runs.
                                model = (IntimeRightModel) msg.obj;
                                tags = (ArrayList<TagInfo>) model.tags;
                                listener.onFinishData(tags);
                                break;
                            case 90098:
                            case 90099:
                                LogUtil.logAutoMessage(msg.what + "");
                                ViewUtil.showToast("没有更多了");
                                break;
                            default:
                                break;
                        }
                        // An empty list shows the empty footer, and the first time also moves the
                        // host, which must be an InstantPreferentialActivity, to page 1. A
                        // non-empty list drops any empty footer.
                        if (items.size() == 0) {
                            showEmptyView();
                            if (firstPage) {
                                firstPage = false;
                                ((InstantPreferentialActivity) activity).setCurrentViewPage(1);
                            }
                        } else if (footerView != null) {
                            listView.removeFooterView(footerView);
                        }
                    }
                }, refreshView.getContext());
                // Stored so the pull listeners fetch the same mall again and the row links carry
                // the right id.
                this.mallId = mallId;
                adapter.mallId = mallId;
                business.fetchInTimeRights((mallId));
            }
        }

        private void showEmptyView() {
            // The footer is inflated once and then removed before each re-add, so it is never
            // attached twice.
            if (footerView == null) {
                footerView = inflater.inflate(R.layout.intime_empty_view, listView, false);
            } else {
                listView.removeFooterView(footerView);
            }
            listView.addFooterView(footerView);
            // Stretches the empty view to the list's current height so it fills the visible area.
            footerView.getLayoutParams().height = listView.getHeight();
        }

        /**
         * Replaces the shared list's contents instead of appending, skipping null entries.
         * pageIndex grows once for each non-null input.
         */
        private void updateItems(List<RightsDetailInfo> items, boolean isAppend) {
            if (items != null) {
                this.items.clear();
                if (items.size() > 0) {
                    for (RightsDetailInfo info : items) {
                        if (info != null) {
                            this.items.add(info);
                        }
                    }
                }
                pageIndex++;
            }
            adapter.notifyDataSetChanged();
            refreshing = false;
            // For example, after one filter pageIndex is 1 and pageCount is 0, so auto-load stops
            // and hasMore becomes false.
            if (pageIndex >= pageCount) {
                refreshView.setNoMoreData(true);
                refreshView.setAutoLoad(false);
                hasMore = false;
            } else {
                // pageIndex stays 0 only when the input was null on the first call; the shared
                // list is then cleared.
                if (pageIndex == 0) {
                    this.items.clear();
                    adapter.notifyDataSetChanged();
                }
            }
        }
    }
}
