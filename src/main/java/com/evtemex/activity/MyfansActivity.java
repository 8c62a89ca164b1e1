/*
 * Shows a paged list of one user's fans and lets the viewer follow or unfollow each fan. The user
 * comes from the intent extras, or is the signed-in user when none is given. List and follow
 * requests are handed the shared handler, which receives their replies by message code and then
 * appends pages, sets the empty-state text or flips follow state. Pull-down refresh asks for the
 * first page with seqId 0 and drops old rows. Pull-up asks for the page after the last row's
 * seqId. Fields such as mRequest, mIndex, mAttentionFlag and the two button views are set when a
 * request starts and read when its reply arrives, so only the latest request of each kind is
 * tracked.
 */
package com.evtemex.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.evtemex.R;
import com.evtemex.adapter.FansAdapter;
import com.evtemex.business.AttentionStarItemBusiness;
import com.evtemex.business.QueryFansListBusiness;
import com.evtemex.business.datatype.FansListInfo;
import com.evtemex.business.datatype.FansListResult;
import com.evtemex.business.datatype.RssOprType;
import com.evtemex.business.datatype.RssType;
import com.evtemex.model.PersonalModel;
import com.evtemex.model.RssStateChangedEvent;
import com.evtemex.nav.NavUrls;
import com.evtemex.ui.view.TopBar;
import com.evtemex.ui.view.pulltorefreshview.PullToRefreshBase;
import com.evtemex.ui.view.pulltorefreshview.PullToRefreshListView;
import com.evtemex.utils.ViewUtil;
import com.evtemex.utils.ut.TBSUtil;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.Properties;

/**
 * 粉丝页面
 */
public class MyfansActivity extends ScrollActivity {

    /**
     * Extra key for the user whose fans are listed, read with getLong. The inform-click listener
     * sends the same key string to HomePageActivity, but with a String value.
     */
    public static final String KEY_TRANS_USER_ID = "trans_user_id_key";
    /**
     * Extra key for that user's sex as an int: 0 picks the "he" empty text, 1 picks "she", and
     * anything else picks a neutral one.
     */
    public static final String KEY_TRANS_SEX = "trans_sex_key";
    /**
     * 本次获取的粉丝列表
     */
    private ArrayList<FansListInfo> fansListInfos;
    /**
     * 顶部Bar
     */
    private TopBar topBar;

    /**
     * 下拉 ListView
     */
    private PullToRefreshListView mPullToRefreshListView;
    private ListView mSimpleListView;
    /**
     * 空界面展示
     */
    private View mEmptyView;
    /**
     * 粉丝列表适配器
     */
    private FansAdapter fansAdapter;
    /**
     * 关注明星
     */
    private AttentionStarItemBusiness mAttentionStarBusiness;
    /**
     * 获取粉丝列表
     */
    private QueryFansListBusiness mQueryFansListBusiness;
    /**
     * 空界面提示文字
     */
    private TextView mTextView;
    /**
     * -1 means no user was passed, so the signed-in user's fans are queried and the "me" empty
     * text is used.
     */
    private long mUserId = -1;
    /**
     * Target of the latest follow or unfollow request, sent in the RssStateChangedEvent once it
     * succeeds.
     */
    private long mToUserId = -1;
    private int mSex = -1;

    /**
     * 获取条数
     */
    private int pageSize = 15;
    /**
     * 业务数据
     */
    private ArrayList<FansListInfo> mListData = new ArrayList<FansListInfo>();

    /**
     * 索引
     */
    private int mIndex;

    /**
     * 操作类型
     */
    private boolean mAttentionFlag;
    /**
     * 关注按钮
     */
    private TextView followImageView;
    /**
     * 已关注按钮
     */
    private TextView hasFollowedView;

    /**
     * 请求标识
     */
    private int mRequest;
    /**
     * 是否刷新清理数据
     */
    private boolean mDataClear = false;
    /**
     * 列表请求是否尚未返回
     */
    private boolean mQueryPending = false;
    /**
     * 最近一次列表请求的索引值
     */
    private long mLastSeqId = 0L;

    /**
     * Receives the replies of both business objects on the main thread. 39313 is a network error,
     * 11040 and 11041 are list success and failure, and 80015 and 80016 are follow success and
     * failure.
     */
    Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg != null) {
                switch (msg.what) {
                    //网络错误
                    case 39313:
                        // mRequest holds the kind of whichever request started last, so a network
                        // error after a follow click is shown as a toast, even if a list query is
                        // also outstanding.
                        if (mRequest == 0) {
                            mQueryPending = false;
                            mTextView.setText(getString(R.string.no_net));
                            mSimpleListView.setEmptyView(mEmptyView);
                        } else if (mRequest == 1) {
                            ViewUtil.showToast(getString(R.string.no_net));
                        }

                        break;
                    //成功
                    case 11040:
                        // Set by refresh and new intents, so old rows go before the first page is
                        // appended and pull-up is enabled again.
                        if (mDataClear) {
                            mListData.clear();
                            fansAdapter.notifyDataSetChanged();
                            mPullToRefreshListView.setNoMoreData(false);
                        }
                        FansListResult listResult = (FansListResult) msg.obj;
                        fansListInfos = listResult.data;
                        if (fansListInfos.size() > 0) {
                            for (int i = 0; i < fansListInfos.size(); i++) {
                                mListData.add(fansListInfos.get(i));
                            }
                            fansAdapter.notifyDataSetChanged();
                        } else {
                            // An empty page means the end of the list, so pull-up loading is
                            // turned off.
                            mPullToRefreshListView.setNoMoreData(true);

                            // Example: mUserId 42, signed-in user 7, mSex 1 gives empty_she +
                            // fans_empty. With mUserId -1 or 7, it gives empty_me + fans_empty.
                            if (mUserId != -1 && mUserId != PersonalModel.getInstance().getCurrentUserId() ) {
                                if (mSex == 0) {
                                    mTextView.setText(getString(R.string.empty_he) + getString(R.string.fans_empty));
                                } else if (mSex == 1) {
                                    mTextView.setText(getString(R.string.empty_she) + getString(R.string.fans_empty));
                                } else {
                                    mTextView.setText(getString(R.string.fans_empty));
                                }
                            } else {
                                mTextView.setText(getString(R.string.empty_me) + getString(R.string.fans_empty));
                            }

                            mSimpleListView.setEmptyView(mEmptyView);
                        }
                        // 继续执行下方的空界面提示设置
                    //失败
                    case 11041:
                        // Success falls through to here too, so the pending flag is cleared and
                        // the empty view is attached on every reply. The list shows that view only
                        // while the adapter has no rows.
                        mQueryPending = false;
                        if (mUserId != -1 && mUserId != PersonalModel.getInstance().getCurrentUserId()) {
                            if (mSex == 0) {
                                mTextView.setText(getString(R.string.empty_he) + getString(R.string.fans_empty));
                            } else if (mSex == 1) {
                                mTextView.setText(getString(R.string.empty_she) + getString(R.string.fans_empty));
                            } else {
                                mTextView.setText(getString(R.string.fans_empty));
                            }
                        } else {
                            mTextView.setText(getString(R.string.empty_me) + getString(R.string.fans_empty));
                        }

                        mSimpleListView.setEmptyView(mEmptyView);
                        break;
                    //关注/取消关注成功
                    case 80015:
                        RssOprType oprType;
                        // mAttentionFlag, mIndex and the two button views were stored by the
                        // button click that started this request. They describe that row, not
                        // whichever row is now visible.
                        if (mAttentionFlag) {
                            oprType =RssOprType.ATTENTION;
                            followImageView.setVisibility(View.GONE);
                            hasFollowedView.setVisibility(View.VISIBLE);
                            mListData.get(mIndex).isFollow = true;
                            ViewUtil.showToast("关注成功");
                            // Keeps the signed-in user's follow count in PersonalModel in step
                            // with the change: plus one here, minus one on unfollow.
                            PersonalModel.getInstance().countLikePlus();
                        } else {
                            oprType = RssOprType.DIS_ATTENTION;
                            followImageView.setVisibility(View.VISIBLE);
                            hasFollowedView.setVisibility(View.GONE);
                            mListData.get(mIndex).isFollow = false;
                            ViewUtil.showToast("取消关注成功");
                            PersonalModel.getInstance().countLikeMinus();
                        }
                        // Tells other screens which person changed and how, using the target id
                        // saved in requestAttentionStarItem.
                        EventBus.getDefault().post(new RssStateChangedEvent(mToUserId,RssType.PERSON,oprType));
                        break;
                    //关注/取消关注失败
                    case 80016:
                        ViewUtil.showToast(getString(R.string.loading_failed));
                        break;
                    default:
                        break;
                }
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs on the intent before setContentView and parseIntentParams, so parseIntentParams
        // reads the extras as they are after this call.
        NavUrls.applyUserIdSexExtrasAlt(getIntent());
        setContentView(R.layout.activity_my_fans);
        parseIntentParams();
        initViews();
        // seqId 0 asks for the first page. mDataClear is still false here, and the list is empty
        // anyway.
        requestFansList(0L);
    }

    /**
     * If extras exist but a key is missing, getLong and getInt return 0, not -1. A bundle without
     * the user id therefore yields user 0, not the signed-in user.
     */
    private void parseIntentParams() {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            mUserId = bundle.getLong(KEY_TRANS_USER_ID);
            mSex = bundle.getInt(KEY_TRANS_SEX);
        }
    }

    /**
     * The activity is reused for a new user: the intent is swapped in, the extras are re-read, and
     * the first page is fetched with the old rows cleared.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        parseIntentParams();
        mDataClear = true;
        requestFansList(0L);
    }

    /**
     * 初始化控件
     */
    private void initViews() {

        topBar = (TopBar)findViewById(R.id.my_fans_topbar);
        topBar.setTopBarItemVisible(true,false,false,false,false);
        topBar.setTitle("粉丝");
        topBar.getIvLeftParent().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TBSUtil.ctrlClickedWithLocation(MyfansActivity.this,"GoBack",new Properties());
                finish();
            }
        });
        mPullToRefreshListView = (PullToRefreshListView) findViewById(R.id.pull_refresh_list);
        mPullToRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                // Only the first page is fetched again, and the existing rows are dropped when it
                // arrives.
                mDataClear = true;
                requestFansList(0L);
                Handler handler = new Handler() {
                    @Override
                    public void handleMessage(Message msg) {
                        super.handleMessage(msg);
                        mPullToRefreshListView.onRefreshComplete();
                    }
                };
                // The refresh indicator is closed after one second, whether or not the reply has
                // arrived.
                handler.sendEmptyMessageDelayed(0, 1000);
            }

            @Override
            public void onLoadMore(PullToRefreshBase<ListView> refreshView) {
                mDataClear = false;
                if (mListData.size() > 0) {
                    // The last row's seqId is the cursor for the next page. With no rows, nothing
                    // is requested, but the indicator still closes after one second.
                    requestFansList(mListData.get(mListData.size() - 1).seqId);
                }
                Handler handler = new Handler() {
                    @Override
                    public void handleMessage(Message msg) {
                        super.handleMessage(msg);
                        mPullToRefreshListView.onRefreshComplete();
                    }
                };
                handler.sendEmptyMessageDelayed(0, 1000);
            }
        });
        mSimpleListView = mPullToRefreshListView.getRefreshableView();
        fansAdapter = new FansAdapter(this,mListData);
        // On older platform versions, adding a header before setAdapter makes the list wrap its
        // adapter so that headers can still be added later. The dummy is removed again straight
        // away.
        View topDummy = new View(this);
        mSimpleListView.addHeaderView(topDummy);
        mSimpleListView.setAdapter(fansAdapter);
        mSimpleListView.removeHeaderView(topDummy);
        mEmptyView = findViewById(R.id.list_empty);
        mTextView = (TextView) findViewById(R.id.abnormal_note);

        // Opens the tapped fan's home page and logs the fan's id for tracking.
        fansAdapter.setOnInformClickListener(new FansAdapter.OnInformClickListener() {
            @Override
            public void onClick(View view, int position) {
                Intent intent = new Intent(MyfansActivity.this, HomePageActivity.class);
                intent.putExtra("trans_user_id_key", String.valueOf(mListData.get(position).tbUserId));
                MyfansActivity.this.startActivity(intent);

                Properties p = new Properties();
                p.put("user_fans_homepage_id", "" + mListData.get(position).tbUserId);
                sendUserTrack("user_fans_detail_clicked", p);
            }
        });
        // Follow button handler. Rows for the signed-in user are ignored. attention 0 unfollows a
        // fan already followed, and 1 follows one who is not. The row's button views are kept so
        // the handler can swap them on success.
        fansAdapter.setOnButtonClickListener(new FansAdapter.OnButtonClickListener() {
            @Override
            public void onClick(View view, int position) {
                followImageView = (TextView) view.findViewById(R.id.follow_button);
                hasFollowedView = (TextView) view.findViewById(R.id.has_followed_button);
                if (mListData.get(position).tbUserId != PersonalModel.getInstance().getCurrentUserId()) {
                    if (mListData.get(position).isFollow) {
                        requestAttentionStarItem(mListData.get(position).tbUserId, 0);
                        mAttentionFlag = false;
                        mIndex = position;

                        Properties p = new Properties();
                        p.put("user_fans_homepage_id", "" + mListData.get(position).tbUserId);
                        sendUserTrack("user_unattention_fans_clicked", p);
                    } else {
                        requestAttentionStarItem(mListData.get(position).tbUserId, 1);
                        mAttentionFlag = true;
                        mIndex = position;

                        Properties p = new Properties();
                        p.put("user_fans_homepage_id", "" + mListData.get(position).tbUserId);
                        sendUserTrack("user_attention_fans_clicked", p);
                    }
                }
            }
        });
        // The adapter was built over mListData, so it also starts empty until the first reply.
        mListData.clear();

    }

    /**
     * 获取粉丝列表
     *
     * @param seqId 索引值
     */
    private void requestFansList(long seqId) {
        // Marks the request as a list query for the network-error branch. It also records pending
        // state and the cursor so onResume can send the same query again.
        mRequest = 0;
        mQueryPending = true;
        mLastSeqId = seqId;
        long userId = mUserId == -1 ? PersonalModel.getInstance().getCurrentUserId() : mUserId;
        // Any earlier query is cancelled and dropped. A new QueryFansListBusiness is made for
        // every request, so at most one list query object is held.
        if (mQueryFansListBusiness != null) {
            mQueryFansListBusiness.cancelListener();
            mQueryFansListBusiness = null;
        }
        mQueryFansListBusiness = new QueryFansListBusiness(handler, this);
        // The signed-in user's id is passed as well as the listed user's id.
        mQueryFansListBusiness.queryFansList(userId, seqId, pageSize, PersonalModel.getInstance().getCurrentUserId());
    }


    /**
     * 关注/取消关注
     * @param toUserId ID
     * @param attention 关注/取消关注 标识
     */
    private void requestAttentionStarItem(long toUserId, int attention) {
        // Marks the request as a follow action, so a network error produces a toast instead of the
        // empty view.
        mRequest = 1;
        mToUserId = toUserId;
        if (mAttentionStarBusiness != null) {
            mAttentionStarBusiness.cancelListener();
            mAttentionStarBusiness = null;
        }
        mAttentionStarBusiness = new AttentionStarItemBusiness(handler, this);
        mAttentionStarBusiness.followStar(PersonalModel.getInstance().getCurrentUserId(), toUserId, attention);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The query is cancelled while paused, but mQueryPending stays true so onResume knows to
        // send it again.
        if (mQueryFansListBusiness != null) {
            mQueryFansListBusiness.cancelListener();
            mQueryFansListBusiness = null;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // A list query cancelled by onPause before it returned is sent again.
        if (mQueryPending && mQueryFansListBusiness == null) {
            // mDataClear still holds its value from the original request, so a re-sent refresh
            // still clears the old rows.
            requestFansList(mLastSeqId);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Only the follow request is cancelled here. onPause has already cancelled any list query.
        if (mAttentionStarBusiness != null) {
            mAttentionStarBusiness.cancelListener();
            mAttentionStarBusiness = null;
        }
    }


    /**
     * Event handler for follow changes. The work is posted to the list view's thread, and each
     * adapter row whose tbUserId equals rssId takes the new follow state.
     */
    public void onEvent(final RssStateChangedEvent event){
        mSimpleListView.post(new Runnable() {
            @Override
            public void run() {
                if(event != null){
                    for(int i=0;i<fansAdapter.size();++i){
                        FansListInfo info = (FansListInfo) fansAdapter.getItem(i);
                        if(info.tbUserId == event.rssId){
                            if(event.oprType == RssOprType.ATTENTION ){
                                info.isFollow = true;
                            }else{
                                info.isFollow = false;
                            }
                            fansAdapter.notifyDataSetChanged();
                        }
                    }
                }
            }
        });
    }

    /**
     * Sends a tracked click with the given event id and properties through TBSUtil. Both click
     * listeners use it.
     */
    protected void sendUserTrack(String eventId, Properties properties) {
        TBSUtil.ctrlClickedWithLocation(this, eventId, properties);
    }
}
