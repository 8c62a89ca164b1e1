/*
 * Shows the user's coupon wallet: three tappable counters at the top, then a list of
 * soon-to-expire coupons followed by rights from a second source. Loading is a chain. doQuery
 * shows a progress dialog and starts the wallet query. Its success updates the counters, may clear
 * the rows, appends a heading and coupon rows, then starts the rights query, whose callbacks
 * dismiss the dialog and append rights rows. Both callbacks and the adapter share the itemDetails
 * list, and the pull2Refresh flag links the pull gestures to the wallet callback.
 */
package com.evtemex.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.evtemex.R;
import com.evtemex.business.datamanager.bean.ResponseParameter;
import com.evtemex.etc.ApiEnvEnum;
import com.evtemex.mtop.GetOuterIntimeRights;
import com.evtemex.mtop.QueryWalletShow;
import com.evtemex.nav.NavUtil;
import com.evtemex.ui.view.TopBar;
import com.evtemex.ui.view.pulltorefreshview.PullToRefreshBase;
import com.evtemex.ui.view.pulltorefreshview.PullToRefreshListView;
import com.evtemex.ui.view.widget.CircleImageView;
import com.evtemex.utils.CommonUtil;
import com.evtemex.utils.StatusBarUtil;
import com.evtemex.utils.UIUtils;
import com.evtemex.utils.ut.TBSUtil;

import java.util.ArrayList;
import java.util.Properties;

public class CardVoucherActivity extends ScrollActivity {

    private static final String TAG = CardVoucherActivity.class.getSimpleName();
    /**
     * These view types double as adapter view-type indices, so they must stay 0 and 1 to fit the
     * two types reported by getViewTypeCount.
     */
    private static final int LIST_VIEW_TYPE_TITLE = 0;
    private static final int LIST_VIEW_TYPE_ITEM = 1;

    /**
     * Chooses which payload field of an item row holds its data: coupon rows use couponItem,
     * rights rows use intimeRightsItem.
     */
    private static final int LIST_VIEW_DATA_TYPE_MIAOJIE = 0;
    private static final int LIST_VIEW_DATA_TYPE_INTIME = 1;

    /**
     * One list row. Title rows set only title. Item rows set dataType, the matching payload, and
     * mallNamesText, which holds the payload's mall names joined by commas, or null when there are
     * none.
     */
    private static class ItemDetail {
        int viewType;
        int dataType;
        String title;
        QueryWalletShow.CouponList couponItem;
        GetOuterIntimeRights.GetOuterIntimeRightsData intimeRightsItem;
        String mallNamesText;
    }

    private TopBar topBar;

    private TextView tvQuan = null;
    private TextView tvHongbao = null;
    private TextView tvTing = null;

    private LinearLayout llCouponIcon;
    private LinearLayout llRedPackets;
    private LinearLayout llParket;
    /**
     * Null until the wallet query succeeds; while it is null, the red packet counter ignores taps.
     */
    private String redPacketsURL;

    private PullToRefreshListView pullToRefreshListView;
    private ListView listView;
    private ListAdapter listAdapter;

    /**
     * Backing data for ListAdapter. Both query callbacks append to it in order, so coupon rows
     * come before the rights rows from the same load.
     */
    private final ArrayList<ItemDetail> itemDetails = new ArrayList<ItemDetail>();

    /**
     * Set by the pull listeners and consumed by the next successful wallet query. A failed query
     * leaves it set, so the following success still clears the old rows.
     */
    private boolean pull2Refresh;

    /**
     * Second step of the load chain, started only from the wallet success callback, so a failed
     * wallet query never reaches it. Both of its outcomes end the progress dialog and the
     * pull-refresh animation.
     */
    private GetOuterIntimeRights getOuterIntimeRights = new GetOuterIntimeRights(new GetOuterIntimeRights.GetOuterIntimeRightsIntr() {
        @Override
        public void onSuccess(GetOuterIntimeRights.GetOuterIntimeRightsResponse response) {
            dismissProgressDialog();
            pullToRefreshListView.refreshComplete();
            // only add the sub title when no coupon entries precede these rights
            boolean addSubTitle = itemDetails.size() == 0;
            // A null or empty rights list adds no rows, not even the heading.
            if (response.rights != null && response.rights.size() > 0) {

                if (addSubTitle) {
                    addSubTitle();
                }

                for (GetOuterIntimeRights.GetOuterIntimeRightsData item : response.rights) {
                    ItemDetail itemDetail = new ItemDetail();
                    itemDetail.viewType = LIST_VIEW_TYPE_ITEM;
                    itemDetail.dataType = LIST_VIEW_DATA_TYPE_INTIME;
                    itemDetail.intimeRightsItem = item;
                    // Joins the names with commas and no spaces: ["A", "B", "C"] becomes "A,B,C"
                    // and a single name stays as is. A null or empty list gives null, which the
                    // adapter uses to hide the mall line.
                    if (item.mallNames != null && item.mallNames.size() > 0) {
                        boolean first = true;
                        for (String mallName : item.mallNames) {
                            if (first) {
                                itemDetail.mallNamesText = mallName;
                                first = false;
                            } else {
                                itemDetail.mallNamesText += ",";
                                itemDetail.mallNamesText += mallName;
                            }
                        }
                    } else {
                        itemDetail.mallNamesText = null;
                    }
                    itemDetails.add(itemDetail);
                    listAdapter.notifyDataSetChanged();
                }
            }

            // The empty view is inflated once into the list's parent and registered with the list,
            // which then shows it whenever the adapter count is zero. The getEmptyView check stops
            // later loads from adding another copy.
            if (itemDetails.size() == 0 && listView.getEmptyView() == null) {
                ViewGroup listParent = (ViewGroup) listView.getParent();
                View emptyView = LayoutInflater.from(CardVoucherActivity.this).inflate(
                        R.layout.no_card_voucher, listParent, false);
                listParent.addView(emptyView);
                listView.setEmptyView(emptyView);
            }
        }

        @Override
        public void onFailed(ResponseParameter responseParameter, long errorCode) {
            dismissProgressDialog();
            pullToRefreshListView.refreshComplete();
        }
    });

    /**
     * First step of the load chain. On success it does not dismiss the progress dialog, because
     * the rights query it starts last does that.
     */
    private QueryWalletShow queryWalletShow = new QueryWalletShow(new QueryWalletShow.QueryWalletShowIntr() {
        @Override
        public void onSuccess(QueryWalletShow.WalletShowModel data) {
            // Saved for the red packet counter's click handler.
            redPacketsURL = data.alipayCouponAddress;
            tvQuan.setText(" " + data.mjCouponCount);
            // Counts appear with a leading space, so 3 shows as " 3", and a zero count is drawn
            // grey.
            if (data.mjCouponCount == 0) {
                tvQuan.setTextColor(getResources().getColor(R.color.anniversary_A6A6A6));
            }

            // The count is boxed. Treating null as 0L keeps the comparison below from unboxing
            // null, and the label shows "0" instead of "null".
            if (data.alipayCouponCount == null) {
                data.alipayCouponCount = 0L;
            }
            tvHongbao.setText(" " + data.alipayCouponCount);
            if (data.alipayCouponCount == 0) {
                tvHongbao.setTextColor(getResources().getColor(R.color.anniversary_A6A6A6));
            }

            tvTing.setText(" " + data.parkingCouponCount);
            if (data.parkingCouponCount == 0) {
                tvTing.setTextColor(getResources().getColor(R.color.anniversary_A6A6A6));
            }
            // A pull-down refresh or load-more clears the rows. The first load starts from an
            // empty list, so results are appended.
            if (pull2Refresh) {
                itemDetails.clear();
            }
            // The flag is reset after every success; the next pull sets it again.
            pull2Refresh = false;
            // The heading is added only when there is at least one expiring coupon. The rights
            // callback then skips its own heading because the list is no longer empty.
            if (data.recentExpireCouponList != null && data.recentExpireCouponList.size() > 0) {
                addSubTitle();
                for (QueryWalletShow.CouponList item : data.recentExpireCouponList) {
                    ItemDetail itemDetail = new ItemDetail();
                    itemDetail.viewType = LIST_VIEW_TYPE_ITEM;
                    itemDetail.dataType = LIST_VIEW_DATA_TYPE_MIAOJIE;
                    itemDetail.couponItem = item;
                    if (item.mallNames != null && item.mallNames.size() > 0) {
                        boolean first = true;
                        for (String mallName : item.mallNames) {
                            if (first) {
                                itemDetail.mallNamesText = mallName;
                                first = false;
                            } else {
                                itemDetail.mallNamesText += ",";
                                itemDetail.mallNamesText += mallName;
                            }
                        }
                    } else {
                        itemDetail.mallNamesText = null;
                    }
                    itemDetails.add(itemDetail);
                }
            }
            // One notification after the loop makes the cleared and new rows appear together.
            // Control then passes to the rights query, which appends after these rows.
            listAdapter.notifyDataSetChanged();
            getOuterIntimeRights.queryRights(0);
        }

        @Override
        public void onFailed(ResponseParameter responseParameter, long errorCode) {
            dismissProgressDialog();
            pullToRefreshListView.refreshComplete();
        }
    });

    /**
     * Appends a title row with the fixed heading text. Callers decide when one is needed, so each
     * load adds at most one heading.
     */
    private void addSubTitle() {
        ItemDetail subTitle = new ItemDetail();
        subTitle.viewType = LIST_VIEW_TYPE_TITLE;
        subTitle.title = "即将过期的券";
        itemDetails.add(subTitle);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setNeedImmerse(false);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_card_voucher);
        StatusBarUtil.setStatusBarColor(this, this.getResources().getColor(R.color.white));
        tvQuan = (TextView) this.findViewById(R.id.quan_item_count);
        tvHongbao = (TextView) this.findViewById(R.id.hongba_item_count);
        tvTing = (TextView) this.findViewById(R.id.ting_item_count);

        llCouponIcon = (LinearLayout) this.findViewById(R.id.coupon_icon_ll);
        // Each counter and the back button log a click event under its own name before acting.
        llCouponIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Properties dbResult = new Properties();
                TBSUtil.ctrlClickedWithLocation(CardVoucherActivity.this, "MyRights", dbResult);

                NavUtil.navigate(thisActivity, "miaojie://cardPackage/mycard");
            }
        });

        llRedPackets = (LinearLayout) this.findViewById(R.id.red_packets_ll);
        llRedPackets.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps do nothing and log nothing before the wallet query succeeds, or when it
                // returns no address.
                if (redPacketsURL != null) {
                    Properties dbResult = new Properties();
                    TBSUtil.ctrlClickedWithLocation(CardVoucherActivity.this, "MyRedPockets", dbResult);

                    NavUtil.navigate(CardVoucherActivity.this, redPacketsURL);
                }
            }
        });

        llParket = (LinearLayout) this.findViewById(R.id.parket_ll);
        llParket.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Properties dbResult = new Properties();
                TBSUtil.ctrlClickedWithLocation(CardVoucherActivity.this, "ParkingCoupons", dbResult);

                // Opens the same route as the coupon counter, but with the coupon type set to
                // "parking" in the extras.
                Bundle extras = new Bundle();
                extras.putString(CouponsListActivity.COUPONTYPE, "parking");
                NavUtil.navigateWithBundle(thisActivity, "miaojie://cardPackage/mycard", extras);
            }
        });

        topBar = (TopBar) this.findViewById(R.id.topbar);
        topBar.setTopBarItemVisible(true, false,
                false, false, false);
        topBar.getIvLeftParent().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Properties dbResult = new Properties();
                TBSUtil.ctrlClickedWithLocation(CardVoucherActivity.this, "GoBack", dbResult);

                finish();
            }
        });
        topBar.setTitle(getString(R.string.my_coupon_list_text));

        pullToRefreshListView = (PullToRefreshListView) this.findViewById(R.id.card_voucher_list);
        listView = pullToRefreshListView.getRefreshableView();
        listAdapter = new ListAdapter();

        // Adding a header before setAdapter makes ListView wrap the adapter in a header-aware
        // adapter. Removing the empty header right after leaves that wrapper in place with nothing
        // visible.
        View headView = new View(this);
        listView.addHeaderView(headView);
        listView.setAdapter(listAdapter);
        listView.removeHeaderView(headView);

        pullToRefreshListView
                .setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
                    // onRefresh and onLoadMore both mark the next wallet success to clear the list
                    // first, because the queries are not paged.
                    @Override
                    public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                        pull2Refresh = true;
                        doQuery();
                    }

                    @Override
                    public void onLoadMore(PullToRefreshBase<ListView> refreshView) {
                        pull2Refresh = true;
                        doQuery();
                    }
                });

        // The same 14dp, converted to pixels, pads all four sides of the list.
        int padding14dp = UIUtils.dip2px(this, 14);
        listView.setPadding(padding14dp, padding14dp, padding14dp, padding14dp);

        // Initial load. pull2Refresh is still false, so rows are appended to the empty list.
        doQuery();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * The dialog is shown first and is dismissed by whichever callback ends the chain: a wallet
     * failure or either rights callback.
     */
    private void doQuery() {
        showProgressDialog("");
        queryWalletShow.query();
    }

    /**
     * Static, so it needs no instance. The environment lookup defaults to null, so when no base
     * URL is configured a tap does nothing.
     */
    public static void onIntimeClick(Context context, String code) {
        String urlBase = CommonUtil.getEnvValueOrDefault(
                ApiEnvEnum.URL_INTIME_CARD_ITEM, null);

        if (urlBase == null) {
            return;
        }

        // The code is appended directly with no separator, so the base must already end where the
        // code belongs.
        String url = urlBase + code;
        NavUtil.navigate(context, url);
    }

    /**
     * Renders itemDetails as title rows and coupon rows. getItem and getItemId return fixed
     * values, so rows are identified only by position.
     */
    class ListAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return itemDetails.size();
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
         * Two types, matching the view-type constants, so a recycled convertView comes from a row
         * of the same type and its tag holds the matching holder class.
         */
        @Override
        public int getViewTypeCount() {
            return 2;
        }

        @Override
        public int getItemViewType(int position) {
            return itemDetails.get(position).viewType;
        }

        /**
         * Rows are recycled, so every per-row field is set on each bind, including visibility and
         * the click listener.
         */
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            final ItemDetail itemDetail = itemDetails.get(position);
            if (itemDetail.viewType == LIST_VIEW_TYPE_TITLE) {
                TitleHolder holder;
                // A new view is created only when none is recycled. Its holder caches the child
                // lookups in the view's tag.
                if (convertView == null) {
                    convertView = LayoutInflater.from(CardVoucherActivity.this).inflate(
                            R.layout.card_voucher_list_title_item, null);
                    holder = new TitleHolder();
                    holder.titleView = (TextView) convertView.findViewById(R.id.title);
                    convertView.setTag(holder);
                } else {
                    holder = (TitleHolder) convertView.getTag();
                }
                holder.titleView.setText(itemDetail.title);
            } else {
                CounponHolder holder;
                if (convertView == null) {
                    convertView = LayoutInflater.from(CardVoucherActivity.this).inflate(
                            R.layout.card_voucher_list_counpon_item, null);
                    holder = new CounponHolder();
                    holder.titleView = (TextView) convertView.findViewById(R.id.title);
                    holder.lastDateView = (TextView) convertView.findViewById(R.id.lastDate);
                    holder.fitMallView = (TextView) UIUtils.findView(convertView, R.id.fitMall);
                    holder.logoView = (CircleImageView) convertView.findViewById(R.id.coupon_logo);
                    holder.newView = (ImageView) convertView.findViewById(R.id.card_voucher_new);
                    convertView.setTag(holder);
                } else {
                    holder = (CounponHolder) convertView.getTag();
                }

                // Resetting the logo first stops a recycled row from showing the previous row's
                // image. Rights rows never load a picture, and coupons without rightsPic keep this
                // default.
                holder.logoView.setImageResource(R.drawable.ic_app);

                // INVISIBLE rather than GONE keeps the line's space, so rows with and without
                // malls share the same layout.
                if (itemDetail.mallNamesText == null) {
                    holder.fitMallView.setVisibility(View.INVISIBLE);
                } else {
                    holder.fitMallView.setVisibility(View.VISIBLE);
                    // The joined mall names follow a fixed label prefix.
                    holder.fitMallView.setText("适用商场：" + itemDetail.mallNamesText);
                }

                if (itemDetail.dataType == LIST_VIEW_DATA_TYPE_MIAOJIE) {
                    final QueryWalletShow.CouponList coupon = itemDetail.couponItem;
                    holder.titleView.setText(coupon.title);
                    holder.lastDateView.setText(coupon.expireDate);
                    if (coupon.rightsPic != null) {
                        holder.logoView.setImageUrl(coupon.rightsPic);
                    }
                    // Only status 1 shows the new badge; any other value hides it. Rights rows
                    // below follow the same rule.
                    if (coupon.status != 1) {
                        holder.newView.setVisibility(View.INVISIBLE);
                    } else {
                        holder.newView.setVisibility(View.VISIBLE);
                    }

                    // The listener captures this row's coupon. Replacing it on every bind keeps a
                    // recycled view from opening the old row's coupon.
                    convertView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            onCouponClick(coupon);
                        }
                    });
                } else {
                    final GetOuterIntimeRights.GetOuterIntimeRightsData intime = itemDetail.intimeRightsItem;
                    holder.titleView.setText(intime.title);
                    holder.lastDateView.setText(intime.expireDate);
                    if (intime.status != 1) {
                        holder.newView.setVisibility(View.INVISIBLE);
                    } else {
                        holder.newView.setVisibility(View.VISIBLE);
                    }

                    convertView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            onIntimeClick(CardVoucherActivity.this, intime.code);
                        }
                    });
                }
            }

            return convertView;
        }

        class TitleHolder {
            TextView titleView;
        }

        class CounponHolder {
            TextView titleView;
            TextView lastDateView;
            TextView fitMallView;
            CircleImageView logoView;
            ImageView newView;
        }

        private void onCouponClick(QueryWalletShow.CouponList couponInfo) {
            if (couponInfo.old) {
                NavUtil.navigate(CardVoucherActivity.this, couponInfo.h5Url);
            } else {
                NavUtil.navigate(CardVoucherActivity.this,
                        "miaojie://coupon/instance?instanceId=" + couponInfo.instanceId);

                Properties dbResult = new Properties();
                dbResult.put("instanceId", "" + couponInfo.instanceId);
                TBSUtil.ctrlClickedWithLocation(CardVoucherActivity.this, "DueCoupons", dbResult);
            }

        }
    }
}
