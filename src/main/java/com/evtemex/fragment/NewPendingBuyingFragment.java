/*
 * Shows a pull-to-refresh list of upcoming rights for one mall and channel, filtered by a
 * selectable tag. The fragment reads the mall id and channel from its arguments, builds its view
 * once in onCreateView, and hands loading to ListViewHelper. ListViewHelper requests data through
 * GetChannelPrerightsBusiness and handles the reply on a Handler. On the first successful reply
 * the tags go to the hosting activity through onInterActer. Calls to select then drive selectTag,
 * which copies the matching rights into the list that PreferentialAdapter renders. Each row is
 * filled by bindItem, whose return value sets the style of the buy button.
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
import com.evtemex.activity.RightsBaseActivity;
import com.evtemex.business.GetChannelPrerightsBusiness;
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

public class NewPendingBuyingFragment extends BaseContainerFragment {

    /**
     * Host activity, set in onAttach. initViews uses it for image loading and the progress dialog.
     */
    private BaseActivity mActivity;

    /**
     * Kept across view recreation so that onCreateView inflates the layout and starts loading only
     * once per fragment instance.
     */
    private ViewGroup mRoot;
    /**
     * 列表
     */
    private PullToRefreshListView mPullRefresh;
    /**
     * 列表帮助类
     */
    private ListViewHelper mListViewHelper;
    /**
     * 集团id
     */
    private long mMallId;

    /**
     * Stays null when no arguments are given; loadRights then passes it on and logs the text
     * "null".
     */
    private String channel;

    /**
     * Last visible adapter position, written by the list's scroll listener. Position 0 is the
     * blank header view, so this value equals the number of data rows from the top through the
     * last visible one.
     */
    private int lastVisibleItem = 0;

    /**
     * The load handler casts the hosting activity to this interface and passes the tag list once,
     * on the first reply that carries a model.
     */
    public interface onInterActer {
        public void onFinishData(final List<TagInfo> tagInfo);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Throws ClassCastException if the host is not a BaseActivity.
        mActivity = (BaseActivity) activity;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Without arguments, mMallId stays 0 and channel stays null, and those values are still
        // requested.
        Bundle args = getArguments();
        if (args != null) {
            mMallId = args.getLong("mall_id_key");
            channel = args.getString("channel_key");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Later calls reuse the same view tree, which keeps the loaded rows and the helper.
        if (mRoot == null) {
            mRoot = (ViewGroup) inflater.inflate(R.layout.fragment_instant_list, container, false);
            initViews();
        }
        // The cached root may still be attached to the previous container. A view that has a
        // parent cannot be added again, so it is detached before being returned.
        ViewGroup parent = (ViewGroup) mRoot.getParent();
        if (parent != null) {
            parent.removeView(mRoot);
        }
        return mRoot;
    }

    @Override
    public boolean onBackPressed() {
        // Back presses are never consumed here.
        return false;
    }

    private void initViews() {
        mPullRefresh = (PullToRefreshListView) mRoot.findViewById(R.id.pull_refresh_view);

        ImageView img = (ImageView) mRoot.findViewById(R.id.imageview);
        img.setImageBitmap(ImageUtils.loadRawBitmap(mActivity, R.drawable.life_circle_last_page_empty));
        // The blank header takes list position 0 and shifts every data row down by one position;
        // getVisiableList relies on this offset.
        View view = new View(getActivity());
        mPullRefresh.getRefreshableView().addHeaderView(view);
        mListViewHelper = new ListViewHelper(mActivity, mPullRefresh, mPullRefresh.getRefreshableView());
        // The dialog is dismissed in the load handler when any reply arrives.
        mActivity.showProgressDialog("");
        mListViewHelper.loadRights(mMallId, channel);
    }

    /**
     * Joins the instanceId of each row, from the top through the last visible one, with ":".
     * Example: with 10 rows loaded and list positions 1 to 3 visible, lastVisibleItem is 3, so
     * count is 3 and the ids of rows 0, 1 and 2 are joined. If nothing is loaded, the result is
     * empty.
     */
    public String getVisiableList() {
        int count = mListViewHelper.rightsList.size();
        if (lastVisibleItem < count) {
            count = lastVisibleItem;
        }
        StringBuilder messsge = new StringBuilder();
        boolean isFirst = true;

        for (int i = 0; i < count; i++) {

            if (isFirst) {
                isFirst = false;
            } else {
                messsge.append(":");
            }
            messsge.append(mListViewHelper.rightsList.get(i).instanceId);

        }
        return messsge.toString();
    }

    /**
     * Works only after onCreateView has run, since mListViewHelper is created in initViews.
     */
    public void select(long tagId) {
        mListViewHelper.selectTag(tagId);
    }

    /**
     * 详情列表帮助类
     */
    public class ListViewHelper {
        /**
         * pageIndex counts the non-empty updates since the last refresh, and updateRights compares
         * it with totalPages to stop further loading.
         */
        int pageIndex;
        int totalPages;
        /**
         * Mall and channel of the latest request, reused by pull-to-refresh and load-more.
         */
        long currentMallId;
        String currentChannel;
        /**
         * 数据
         */
        List<RightsDetailInfo> rightsList = new ArrayList<RightsDetailInfo>();
        /**
         * Latest full model received. selectTag filters its rights into rightsList.
         */
        GetChannelRightsModel rightsModel = new GetChannelRightsModel();

        /**
         * 列表适配器
         */
        PreferentialAdapter adapter;
        View emptyView;
        GetChannelPrerightsBusiness business;
        Activity activity;
        /**
         * 下拉刷新视图
         */
        PullToRefreshListView pullRefreshView;
        /**
         * 列表
         */
        ListView listView;
        /**
         * 布局加载器
         */
        LayoutInflater layoutInflater;

        /**
         * 标签列表
         */
        final ArrayList<TagInfo> tagList = new ArrayList<TagInfo>();

        /**
         * Reassigned from the activity on every reply.
         */
        onInterActer dataListener;

        /**
         * 是否有更多
         */
        boolean hasMore = true;
        /**
         * 是否刷新
         */
        boolean refreshing = false;
        int offset = 0;
        /**
         * Currently selected tag. 0 means no filter, and the value is also logged as the secondary
         * tab name.
         */
        private long tagId = 0;

        public ListViewHelper(final Activity activity, PullToRefreshListView pullRefreshView, final ListView listView) {
            this.activity = activity;
            this.pullRefreshView = pullRefreshView;
            this.listView = listView;
            layoutInflater = activity.getLayoutInflater();
            // The adapter keeps this same rightsList reference, so updateRights only has to change
            // the list and notify the adapter.
            adapter = new PreferentialAdapter(activity, mMallId, rightsList);
            this.listView.setAdapter(adapter);
            this.listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                }
            });
            this.listView.setOnScrollListener(new AbsListView.OnScrollListener() {
                @Override
                public void onScrollStateChanged(AbsListView view, int scrollState) {

                }

                @Override
                public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                    // Saved on each scroll callback so that getVisiableList can read it later.
                    lastVisibleItem = listView.getLastVisiblePosition();
                }
            });

            this.pullRefreshView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
                @Override
                public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                    // Sets the flag first so that loadRights resets paging instead of stopping
                    // because hasMore is false.
                    requestReload();
                    loadRights(currentMallId, currentChannel);

                }

                @Override
                public void onLoadMore(PullToRefreshBase<ListView> refreshView) {
                    // Reuses the last mall and channel. Once hasMore is false, this only ends the
                    // loading indicator.
                    loadRights(currentMallId, currentChannel);
                }
            });

        }


        /**
         * Rebuilds the shown rows from rightsModel. Tag 0 shows every right; any other id keeps
         * the rights whose tagIds contain that id as a decimal string, and break adds each right
         * at most once. Example: tagId 5 keeps a right tagged "3","5" and drops one tagged only
         * "7". Nothing changes before a model with rights has arrived.
         */
        public void selectTag(long tagId) {
            this.tagId = tagId;
            if (rightsModel != null && rightsModel.rights != null) {
                if (tagId == 0) {
                    updateRights(rightsModel.rights, false);
                } else {
                    List<RightsDetailInfo> filterRightsList = new ArrayList<RightsDetailInfo>();
                    for (RightsDetailInfo rightsDetailInfo : rightsModel.rights) {
                        List<String> tags = rightsDetailInfo.tagIds;
                        if (tags != null && !tags.isEmpty()) {
                            for (String data : tags) {
                                if (data != null) {
                                    // Long.parseLong throws NumberFormatException on a non-numeric
                                    // entry, so tag ids must be decimal strings.
                                    long tag = Long.parseLong(data);
                                    if (tag == tagId) {
                                        filterRightsList.add(rightsDetailInfo);
                                        break;
                                    }
                                }
                            }
                        }
                    }
                    updateRights(filterRightsList, false);
                }
            }
        }

        /**
         * 请求重新加载
         */
        public void requestReload() {
            refreshing = true;
        }

        public void loadRights(long mallId, String channel) {
            // Analytics properties for this load, sent before any request is made.
            Properties args = new Properties();
            args.put("mallId", mallId + "");
            args.put("channel", channel + "");
            args.put("topTabName", "即将开抢");

            args.put("secondaryTabName", tagId + "");
            // Logs the page counter as it stands before this load.
            args.put("rownum", pageIndex + "");
            TBSUtil.ctrlClickedWithLocation(mActivity, "", args);

            // After requestReload, paging restarts from zero and the list may load more again.
            if (refreshing) {
                hasMore = true;
                this.pageIndex = 0;
                this.totalPages = 0;
                pullRefreshView.setNoMoreData(false);
                pullRefreshView.setAutoLoad(true);
            }
            // Once paging is done, no request is sent. The empty footer is removed and the refresh
            // indicator is stopped.
            if (!hasMore) {
                if (emptyView != null) {
                    listView.removeFooterView(emptyView);
                }
                pullRefreshView.onRefreshComplete();
                return;
            }
            // Keeps one request at a time by destroying the earlier business object before
            // replacing it.
            if (business != null) {
                business.destroy();
            }
            // Created without a Looper argument, so the Handler is bound to the calling thread's
            // looper. Both callers run on the UI thread, so the replies can touch views.
            business = new GetChannelPrerightsBusiness(new Handler() {
                @Override
                public void handleMessage(Message msg) {

                    ((BaseActivity) pullRefreshView.getContext()).dismissProgressDialog();
                    pullRefreshView.onRefreshComplete();
                    // Throws ClassCastException if the host does not implement onInterActer.
                    dataListener = (onInterActer) activity;
                    switch (msg.what) {
                        case 90100: {
                            // For this code the reply object is the model.
                            rightsModel = (GetChannelRightsModel) msg.obj;
                            // On the first reply, the tags are copied and the host is notified,
                            // but the list is not filled here. On later replies, the current tag
                            // filter is applied to the new model.
                            if (tagList.size() == 0) {
                                for (TagInfo data : rightsModel.tags) {
                                    tagList.add(data);
                                }
                                dataListener.onFinishData(tagList);
                            } else {
                                selectTag(tagId);
                            }
                        }
                        break;
                        case 90101: {
                            // Codes 90101 and 90102 both log the code and show the same toast.
                            LogUtil.logAutoMessage("" + msg.what);
                            ViewUtil.showToast("没有更多了");
                        }
                        break;
                        case 90102: {
                            LogUtil.logAutoMessage("" + msg.what);
                            ViewUtil.showToast("没有更多了");
                        }
                        break;
                        case 39313: {
                            ViewUtil.showToast(listView.getContext().getResources().getString(R.string.no_net));
                        }
                        break;
                    }
                    // After every reply, whatever its code, an empty list shows the footer message
                    // and a non-empty list removes it.
                    if (rightsList.size() == 0) {
                        showEmptyView();
                    } else {
                        if (emptyView != null) {
                            listView.removeFooterView(emptyView);
                        }
                    }
                }
            }, pullRefreshView.getContext());
            // Stored before the request so that refresh and load-more repeat the same mall and
            // channel.
            currentMallId = mallId;
            currentChannel = channel;
            business.requestChannelPrerights(mallId, channel);

        }

        /**
         * Inflates the footer once and reuses it. Removing it before adding it again keeps exactly
         * one footer. Its height is set to the list's height so the message fills the visible
         * area.
         */
        private void showEmptyView() {
            if (this.emptyView == null) {
                this.emptyView = layoutInflater.inflate(R.layout.com_instant_empty_view, listView, false);
                TextView text = (TextView) this.emptyView.findViewById(R.id.empty_tips);
                text.setText("咦？没有东西了，去左边看看吧");
            } else {
                listView.removeFooterView(emptyView);
            }
            listView.addFooterView(this.emptyView);
            this.emptyView.getLayoutParams().height = listView.getHeight();
        }

        /**
         * Replaces rightsList with the non-null entries of rights and counts a page only if rights
         * was non-empty. Example: a refresh resets pageIndex and totalPages to 0; one non-empty
         * update makes pageIndex 1, which is at least 0, so hasMore becomes false until the next
         * pull-to-refresh.
         */
        private void updateRights(List<RightsDetailInfo> rights, boolean hasNewActorities) {
            if (rights != null) {
                rightsList.clear();
                if (rights.size() > 0) {
                    for (RightsDetailInfo rightsDetailInfo : rights) {
                        //更新数据
                        if (rightsDetailInfo != null) {
                            rightsList.add(rightsDetailInfo);
                        }
                    }
                    pageIndex++;
                }
                adapter.notifyDataSetChanged();
                refreshing = false;

                if (pageIndex >= totalPages) {
                    pullRefreshView.setNoMoreData(true);
                    pullRefreshView.setAutoLoad(false);
                    hasMore = false;
                }

            } else {
                // A null list clears the rows only on the first page, so rows that are already
                // shown survive later null updates.
                if (pageIndex == 0) {
                    rightsList.clear();
                    adapter.notifyDataSetChanged();
                }
            }

        }
    }

    /**
     * 列表适配器
     */
    public static class PreferentialAdapter extends BaseAdapter {
        /**
         * 列表数据
         */
        List<RightsDetailInfo> mListViewData;
        Activity mContext;
        long mallId;
        LayoutInflater mLayoutInflater;

        /**
         * @param context      上下文
         * @param mallId       集团Id
         * @param listViewData 数据源
         */
        public PreferentialAdapter(Activity context, long mallId, List<RightsDetailInfo> listViewData) {
            // Stores the caller's list reference, so getCount follows the list after each
            // notifyDataSetChanged.
            mListViewData = listViewData;
            mContext = context;
            mLayoutInflater = mContext.getLayoutInflater();
            this.mallId = mallId;
        }

        @Override
        public int getCount() {
            return mListViewData.size();
        }

        @Override
        public Object getItem(int position) {
            // Rows read the list directly, so getItem returns null and getItemId returns 0 for
            // every position.
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            // Reuses a recycled row or inflates a new one. Every field is set on each call, so
            // recycled rows never keep stale values.
            convertView = createItemView(convertView, parent);

            final RightsDetailInfo info = mListViewData.get(position);

            boolean canBuy = bindItem(mallId, info, convertView);
            final TextView remainNumTxt = (TextView) convertView.findViewById(R.id.remain_number);
            final TextView buyBtn = (TextView) convertView.findViewById(R.id.buy);
            // Stock above 9999 is capped. Example: 12000 shows "共计9999+份" and 12 shows "共计12份".
            // Zero or less hides the text but keeps its space.
            if (info.stock > 0) {
                remainNumTxt.setVisibility(View.VISIBLE);
                remainNumTxt.setText("共计" + (info.stock > 9999 ? "9999+" : info.stock) + "份");
            } else {
                remainNumTxt.setVisibility(View.INVISIBLE);
            }
            // The flag returned by bindItem chooses the button background.
            if (canBuy) {
                buyBtn.setBackgroundResource(R.drawable.instant_pending_btn_bg);
            } else {
                buyBtn.setBackgroundResource(R.drawable.gray_border_with_solid_gray_sharp);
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
     * Fills one row and returns the flag from setUpBuyBtnBeforeBuy, which getView uses for the
     * button style.
     */
    private static boolean bindItem(final long mallId, final RightsDetailInfo info, final View view) {
        final View mainView = view;
        final MJUrlImageView picView = (MJUrlImageView) mainView.findViewById(R.id.image);
        // Uses the first picture URL when it is present and non-empty, otherwise the default icon.
        // Setting an image in both branches clears any old picture on recycled rows.
        if (info.picUrl != null && info.picUrl.size() > 0 && !TextUtils.isEmpty(info.picUrl.get(0))) {

            picView.setImageUrl(info.picUrl.get(0));
        } else {

            picView.setImageResource(R.drawable.miaocard_default_list_rights_icon);
        }
        TextView name = (TextView) mainView.findViewById(R.id.product_name);
        name.setText(info.name);
        TextView subTitle = (TextView) mainView.findViewById(R.id.sub_title);
        subTitle.setText(info.storeName);
        TextView mainPrice = (TextView) mainView.findViewById(R.id.main_price);
        TextView subPrice = (TextView) mainView.findViewById(R.id.sub_price);
        TextView ingotPriceTxt = (TextView) mainView.findViewById(R.id.ingot_price);
        // All price fields are reset first, because each discount type below calls setup only for
        // the fields it uses. Types without a price, and unknown types, leave them unset.
        if (mainPrice != null) {
            mainPrice.setVisibility(View.INVISIBLE);
        }
        if (subPrice != null) {
            subPrice.setVisibility(View.INVISIBLE);
        }
        if (ingotPriceTxt != null) {
            ingotPriceTxt.setVisibility(View.GONE);
        }
        final String discountType = info.discountType;
        if (discountType != null) {
            if (discountType.equals("NORMAL_COUPON")) {
                /* main price */
                RightsBaseActivity.setUpMainPriceOnly(mainPrice, info);
            } else if (discountType.equals("DISCOUNT_RIGHTS")) {
                /* main price */
                RightsBaseActivity.setUpMainPriceOnly(mainPrice, info);
            } else if (discountType.equals("REDUCTION_RIGHTS")) {
                /* main price */
                RightsBaseActivity.setUpMainPriceOnly(mainPrice, info);
            } else if (discountType.equals("NORMAL_VOUCHER")) {
                /* main price, sub price and ingot price */
                RightsBaseActivity.setUpMainAndSubPrice(mainPrice, subPrice, ingotPriceTxt, subPrice, info);
            } else if (discountType.equals("NORMAL_TICKET")) {
                // Tickets show prices only when purchaseType is known and is not FREE.
                if (info.extendsMap != null && info.extendsMap.purchaseType != null
                        && !"FREE".equals(info.extendsMap.purchaseType)) {
                    /* main price, sub price and ingot price */
                    RightsBaseActivity.setUpMainAndSubPrice(mainPrice, subPrice, ingotPriceTxt, subPrice, info);
                }
                /* no price */
            } else if (discountType.equals("SHOW_ONLY_TICKET")) {
                /* no price */
            } else if (discountType.equals("BUY_QUAL_TICKET")) {
                /* no price */
            } else if (discountType.equals("NORMAL_PARKING")) {
                /* main price */
                RightsBaseActivity.setUpMainPriceOnly(mainPrice, info);
            }
        }
        final TextView buyBtn = (TextView) mainView.findViewById(R.id.buy);
        boolean btnFlag = RightsBaseActivity.setUpBuyBtnBeforeBuy(null, buyBtn, null, null, info, null);
        // A non-clickable button does not consume taps, so they reach the row's click listener.
        buyBtn.setClickable(false);

        // A row tap opens the coupon detail route with snapshotId and mallId and logs the click.
        // Rows whose snapshotId is 0 ignore the tap.
        mainView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (info.snapshotId != 0) {
                    NavUtil.navigate(mainView.getContext(),
                            "miaojie://coupon/detail?snapshotId=" + info.snapshotId + "&mallId=" + mallId);
                    Properties p = new Properties();
                    p.put("snapshotId", "" + info.snapshotId);
                    p.put("status", "later");
                    TBSUtil.ctrlClickedWithLocation(picView.getContext(), "RightEnter", p);
                }
            }
        });

        return btnFlag;
    }

}
