/*
 * Shows the fans of one feed, loaded page by page through QueryFreshFansBusiness, and lets the
 * user follow or unfollow each person listed. onCreate reads the feed id from the intent and asks
 * for the first page with seqId 0. Pull-down refresh does the same but sets onRefresh, so the
 * reply replaces the rows; load-more passes the seqId of the last loaded item instead. Both
 * business objects report to the single handler, which uses requestType to send a no-network reply
 * either to the empty view or to a toast. A successful follow posts a RssStateChangedEvent, and
 * onEvent applies any such event it receives to the matching rows.
 */
package com.evtemex.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.evtemex.R;
import com.evtemex.adapter.ListViewAdapter;
import com.evtemex.business.AttentionStarItemBusiness;
import com.evtemex.business.MtopTaobaoTaojieQryWhoLikeThisFeedResponseData;
import com.evtemex.business.QueryFreshFansBusiness;
import com.evtemex.business.datatype.FreshFansInfo;
import com.evtemex.business.datatype.RssOprType;
import com.evtemex.business.datatype.RssType;
import com.evtemex.model.PersonalModel;
import com.evtemex.model.RssStateChangedEvent;
import com.evtemex.nav.NavUrls;
import com.evtemex.ui.view.TopBar;
import com.evtemex.ui.view.pulltorefreshview.PullToRefreshBase;
import com.evtemex.ui.view.pulltorefreshview.PullToRefreshListView;
import com.evtemex.ui.view.widget.CircleImageView;
import com.evtemex.utils.CommonUtil;
import com.evtemex.utils.LogUtil;
import com.evtemex.utils.ViewUtil;
import com.evtemex.utils.ut.TBSUtil;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.Properties;

/**
 * 刚刚热爱他：关注列表
 */
public class FreshFansListActivity extends ScrollActivity {

    private static final String TAG = FreshFansListActivity.class.getSimpleName();

    /**
     * Caches a row's child views in the row's tag, so a recycled row skips findViewById; it is
     * filled once per inflated row in initListCell.
     */
    public class ViewHolder {
        CircleImageView logoView;
        TextView nameView;
        TextView descView;
        TextView followButton;
        TextView hasFollowedButton;
        View followArea;
        ImageView logoStar;
    }
    /**
     * Only one fans query exists at a time: requestFollowList destroys the previous one before
     * creating the next, and onDestroy releases the last.
     */
    private QueryFreshFansBusiness mQueryFreshFansBusiness;
    private AttentionStarItemBusiness mAttentionStarBusiness;
    private PullToRefreshListView mPullToRefreshListView;
    private ListView mListView;
    private ListViewAdapter<FreshFansInfo> mListAdap;
    private long mFeedId;
    /**
     * Page size sent with every fans query.
     */
    private int mPageSize = 10;
    /**
     * Direction of the latest follow click (true follow, false unfollow), read by the handler on
     * success to pick the toast, the like-count change and the event type. It is shared by all
     * rows, so it reflects only the most recent click.
     */
    private boolean mAttenFlag;
    /**
     * Target of the latest follow request, copied into the posted RssStateChangedEvent; it stays
     * -1 until a follow is sent.
     */
    private long mToUserId = -1;
    private View mEmptyView;
    private TextView mTextView;
    /** 是否执行刷新操作 */
    private boolean onRefresh = false;
    /**
     * Each request method sets this, so the handler's no-network branch knows which request it
     * belongs to.
     */
    private int requestType;//0:关注列表   1:关注明星

    /**
     * Extra key for the feed id read in handleIntent; when there are no extras, mFeedId stays 0.
     */
    public static final String KEY_FEED_ID = "key_feed_id";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs on the intent before handleIntent reads its extras.
        NavUrls.parseFreshFansListIntent(getIntent());
        setContentView(R.layout.activity_attention_list);
        handleIntent();
        initTopBar();
        initListView();
        // The first load is not a refresh, so the reply is appended; seqId 0 asks for the first
        // page.
        onRefresh = false;
        requestFollowList(0);
    }

    @Override
    public void onDestroy(){
        super.onDestroy();
        if(mQueryFreshFansBusiness !=null){
            mQueryFreshFansBusiness.destroy();
            mQueryFreshFansBusiness = null;
        }
        if (mAttentionStarBusiness != null) {
            mAttentionStarBusiness.destroy();
            mAttentionStarBusiness = null;
        }
    }

    /**
     * Requests one page of fans, using seqId as the paging cursor. Setting requestType to 0 makes
     * a later no-network reply go to the empty view rather than a toast.
     */
    private void requestFollowList(long seqId) {
        LogUtil.logInfo(TAG, "To request follow  list");
        requestType = 0;
        if(mQueryFreshFansBusiness != null){
            mQueryFreshFansBusiness.destroy();
            mQueryFreshFansBusiness = null;
        }
        mQueryFreshFansBusiness = new QueryFreshFansBusiness(handler, this);
        mQueryFreshFansBusiness.queryFreshFans(mFeedId, mPageSize, seqId);
    }

    private void initListView() {
        mPullToRefreshListView = (PullToRefreshListView) findViewById(R.id.pull_refresh_list);

        mPullToRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> pullToRefreshBase) {
                // With onRefresh set, the handler clears the adapter before adding the reply, so a
                // refresh replaces the rows rather than appending to them.
                onRefresh = true;
                requestFollowList(0);
                // The spinner is closed after a fixed 1000 ms, whether or not the reply has
                // arrived.
                new Handler(){
                    @Override
                    public void handleMessage(Message msg) {
                        //结束刷新状态
                        super.handleMessage(msg);
                        mPullToRefreshListView.onRefreshComplete();
                    }
                }.sendEmptyMessageDelayed(0,1000);

            }

            @Override
            public void onLoadMore(PullToRefreshBase<ListView> pullToRefreshBase) {
                onRefresh = false;
                // With an empty adapter no request is sent. Otherwise the last row's seqId is the
                // cursor; with ten rows loaded, item 9's seqId is sent.
                if(mListAdap.size()>0){
                    requestFollowList(mListAdap.getItem(mListAdap.size()-1).seqId);
                }
                new Handler(){
                    @Override
                    public void handleMessage(Message msg) {
                        //结束刷新状态
                        super.handleMessage(msg);
                        mPullToRefreshListView.onRefreshComplete();

                    }
                }.sendEmptyMessageDelayed(0,1000);
            }
        });
        mListView = mPullToRefreshListView.getRefreshableView();

        mListAdap = new ListViewAdapter<FreshFansInfo>() {

            @Override
            protected View initListCell(int position, View convertView, ViewGroup parent) {
                // Reuses the holder from convertView's tag when the row is recycled, or inflates
                // item_follow_list and stores a new holder. Every call rebinds the click listeners
                // and sets each visibility again, so a recycled row keeps no state from its
                // previous item.
                ViewHolder holder = null;
                if (convertView == null) {
                    holder = new ViewHolder();
                    convertView = getLayoutInflater().inflate(R.layout.item_follow_list, null);
                    holder.logoView = (CircleImageView) convertView.findViewById(R.id.logo_view);
                    holder.nameView = (TextView) convertView.findViewById(R.id.name_view);
                    holder.descView = (TextView) convertView.findViewById(R.id.desc_view);
                    holder.followButton = (TextView) convertView.findViewById(R.id.follow_button);
                    holder.hasFollowedButton = (TextView) convertView.findViewById(R.id.has_followed_button);
                    holder.followArea = convertView.findViewById(R.id.follow_area);
                    holder.logoStar = (ImageView)convertView.findViewById(R.id.logo_star);
                    convertView.setTag(holder);
                } else {
                    holder = (ViewHolder) convertView.getTag();
                }
                FreshFansInfo item = getItem(position);
                bindItemEvent(holder, convertView, position);
                // The default image is set on every bind; a URL is applied only when logoUrl is
                // not empty.
                holder.logoView.setDefaultId(R.drawable.kakalib_capture_info);
                if (!TextUtils.isEmpty(item.logoUrl)) {
                    holder.logoView.setImageUrl(item.logoUrl);
                }
                holder.nameView.setText(item.tjNick);
                // The fan count is formatted by CommonUtil.formatCount and followed by a fixed
                // suffix.
                String attentionNumStr = CommonUtil.formatCount(convertView.getContext(), item.countFans);
                final StringBuilder descBuilder = new StringBuilder(attentionNumStr);
                descBuilder.append("人关注");
                holder.descView.setText(descBuilder.toString());
                if (item.isFollow) {
                    holder.hasFollowedButton.setVisibility(View.VISIBLE);
                    holder.followButton.setVisibility(View.GONE);
                } else {
                    holder.hasFollowedButton.setVisibility(View.GONE);
                    holder.followButton.setVisibility(View.VISIBLE);
                }
                // On the current user's own row both buttons are hidden, overriding the follow
                // state set above; bindItemEvent also ignores clicks on that row.
                if (item.tbUserId == PersonalModel.getInstance().getCurrentUserId()) {
                    holder.followButton.setVisibility(View.GONE);
                    holder.hasFollowedButton.setVisibility(View.GONE);
                }
                // The star badge shows only for userType 2; a talentType of 2 picks the blue icon
                // and any other value picks the red one.
                if(item.userType == 2){
                    if(2 == item.talentType){
                        holder.logoStar.setImageResource(R.drawable.ic_talent_blue);
                    } else {
                        holder.logoStar.setImageResource(R.drawable.ic_talent_red);
                    }
                    holder.logoStar.setVisibility(View.VISIBLE);
                }else{
                    holder.logoStar.setVisibility(View.GONE);
                }

                return convertView;
            }
        };
        // A blank header is added before setAdapter and removed right after it, so no header row
        // stays in the list.
        View headView = new View(this);
        mListView.addHeaderView(headView);
        mListView.setAdapter(mListAdap);
        mListView.removeHeaderView(headView);
        // The empty view and its text are looked up here, but the handler attaches them only when
        // a page comes back empty or a request fails.
        mEmptyView = findViewById(R.id.list_empty);
        mTextView = (TextView) findViewById(R.id.abnormal_note);
    }

    /**
     * The listeners capture the item at position and are replaced on every bind, so a recycled row
     * acts on its current item.
     */
    private void bindItemEvent(ViewHolder holder, final View convertView, int position) {
        final FreshFansInfo item = mListAdap.getItem(position);
        holder.followArea.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A row already followed sends type 0 (unfollow), any other sends type 1 (follow).
                // isFollow itself is not changed here; onEvent changes it when a matching
                // RssStateChangedEvent arrives.
                if(item.tbUserId != PersonalModel.getInstance().getCurrentUserId()){
                    if (item.isFollow) {
                        Properties p = new Properties();
                        p.put("userId", "" + item.tbUserId);
                        p.put("followed", "false");
                        TBSUtil.ctrlClickedWithLocation(FreshFansListActivity.this, "UserFollow", p);
                        requestAttentionStarItem(item.tbUserId, 0);
                        mAttenFlag = false;
                    } else {
                        Properties p = new Properties();
                        p.put("userId", "" + item.tbUserId);
                        p.put("followed", "true");
                        TBSUtil.ctrlClickedWithLocation(FreshFansListActivity.this, "UserFollow", p);
                        requestAttentionStarItem(item.tbUserId, 1);
                        mAttenFlag = true;
                    }
                }
            }
        });
        convertView.findViewById(R.id.attention_list_layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the person's home page, passing the user id as a string extra.
                Intent intent = new Intent(FreshFansListActivity.this, HomePageActivity.class);
                intent.putExtra("trans_user_id_key", String.valueOf(item.tbUserId));
                startActivity(intent);
                // For sendUserTrack, the second argument is the property key and the third is its
                // value.
                sendUserTrack("user_person_detail_clicked", "user_person_detail_id", String.valueOf(item.tjNick));
            }
        });
    }

    /**
     * 关注或取消关注某个明星
     *
     * @param aim 被关注的人
     */
    private void requestAttentionStarItem(long aim, int type) {
        LogUtil.logInfo(TAG, "To request attention star item");

        // requestType 1 makes a no-network reply show a toast instead of the empty view, and
        // mToUserId keeps the target for the event posted on success.
        requestType = 1;
        mToUserId = aim;
        if (mAttentionStarBusiness != null) {
            mAttentionStarBusiness.destroy();
            mAttentionStarBusiness = null;
        }
        mAttentionStarBusiness = new AttentionStarItemBusiness(handler, this);
        // The current user follows or unfollows aim; type 1 follows and 0 unfollows, as chosen in
        // bindItemEvent.
        mAttentionStarBusiness.followStar(PersonalModel.getInstance().getCurrentUserId(), aim, type);
    }

    /**
     * Receives the replies of both business objects and dispatches on msg.what.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if(msg != null){
                switch (msg.what) {
                    case 80015://关注明星成功
                        RssOprType type;
                        if (mAttenFlag) {
                            type = RssOprType.ATTENTION;
                            ViewUtil.showToast(getString(R.string.homepage_like_user_success));
                            // 我喜欢的人+1
                            PersonalModel.getInstance().countLikePlus();
                        } else {
                            type = RssOprType.DIS_ATTENTION;
                            // 我喜欢的人-1
                            if (PersonalModel.getInstance().getCountLike() > 0) {
                                PersonalModel.getInstance().countLikeMinus();
                            }
                            ViewUtil.showToast(getString(R.string.homepage_unlike_user_success));
                        }
                        // The event carries the target id and the operation, so any receiver can
                        // update the rows that show that person.
                        EventBus.getDefault().post(new RssStateChangedEvent(mToUserId, RssType.PERSON, type));
                        break;
                    case 80016:
                        ViewUtil.showToast(getString(R.string.loading_failed));
                        break;
                    case 80268:
                        // A refresh clears the old rows only when the reply arrives, so the list
                        // stays filled while it loads.
                        if(onRefresh){
                            mListAdap.clear();
                            onRefresh = false;
                        }
                        // msg.obj is cast to the response data, and its data list becomes the new
                        // page.
                        ArrayList<FreshFansInfo> newAttentionList = ((MtopTaobaoTaojieQryWhoLikeThisFeedResponseData) msg.obj).data;
                        // A non-empty page is appended. An empty page, whether first or later,
                        // turns off load-more and sets the empty view, which ListView shows only
                        // while the adapter has no rows.
                        if (newAttentionList.size()>0) {
                            mListAdap.addAll(newAttentionList);
                            mListAdap.notifyDataSetChanged();
                        } else {
                            mPullToRefreshListView.setNoMoreData(true);
                            mTextView.setText(getString(R.string.empty_show_message_star));
                            mListView.setEmptyView(mEmptyView);
                        }
                        break;
                    case 80269:
                        mTextView.setText(getString(R.string.loading_failed));
                        mListView.setEmptyView(mEmptyView);
                        break;
                    case 39313:
                        // A no-network reply for the list request goes to the empty view; one for
                        // a follow request shows a toast.
                        if(requestType ==0){
                            mTextView.setText(getString(R.string.no_net));
                            mListView.setEmptyView(mEmptyView);
                        }else if(requestType ==1){
                            ViewUtil.showToast(getString(R.string.no_net));
                        }
                        break;
                }
            }
        }
    };
    /**
     * Only the left item is made visible; clicking it records a GoBack event and then finishes.
     */
    private void initTopBar() {
        TopBar topBar = (TopBar) findViewById(R.id.top_bar);
        topBar.setTopBarItemVisible(true, false, false, false, false);
        topBar.getIvLeftParent().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Properties properties = new Properties();
                TBSUtil.ctrlClickedWithLocation(FreshFansListActivity.this, "GoBack", properties);
                finish();

            }
        });
        topBar.setTitle(getString(R.string.fresh_fanslist_title));
    }
    /**
     * Reads the feed id. onNewIntent calls this too, but it only updates mFeedId and starts no
     * query, so the rows shown stay those of the earlier feed until the next request.
     */
    private void handleIntent() {
        Bundle bundle = getIntent().getExtras();
        if(bundle !=null){
            mFeedId = bundle.getLong(KEY_FEED_ID);
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        handleIntent();
    }

    private void sendUserTrack(final String eventId, String params, String paramsKey) {
        Properties p = new Properties();
        p.put(params, "" + paramsKey);
        TBSUtil.ctrlClickedWithLocation(FreshFansListActivity.this, eventId, p);
    }
    /**
     * The update is posted to the list view so it runs on its thread. Every row whose tbUserId
     * equals rssId is updated: follow adds 1 to countFans, and unfollow subtracts 1 without going
     * below 0, so 0 stays 0.
     */
    public void onEvent(final RssStateChangedEvent event) {
        mListView.post(new Runnable() {
            @Override
            public void run() {
                if (event != null) {
                    for (int index = 0; index < mListAdap.size(); index++) {
                        FreshFansInfo item = mListAdap.getItem(index);
                        if (item.tbUserId == event.rssId){
                            if (event.oprType == RssOprType.ATTENTION) {
                                item.isFollow = true;
                                item.countFans++;
                            } else {
                                item.isFollow = false;
                                item.countFans = (item.countFans>0)?(item.countFans-1):0;
                            }
                            mListAdap.notifyDataSetChanged();
                        }
                    }
                }
            }
        });
    }
}
