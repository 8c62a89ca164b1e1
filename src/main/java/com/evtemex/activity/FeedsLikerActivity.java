/*
 * Lists the users who liked a feed, taken from a serialized UserInfo list passed in the intent
 * rather than fetched. onCreate must run parseIntentParams before attachUserData, which converts
 * each UserInfo into an AttentionListInfo for AttentionListAdapter. Tapping an item's button
 * records its position in mCurrentAttention and sends a follow or unfollow request; the handler
 * toggles that item locally only when the success message arrives. Tapping the item's info area
 * opens HomePageActivity for that user id.
 */
package com.evtemex.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ListView;

import com.evtemex.R;
import com.evtemex.adapter.AttentionListAdapter;
import com.evtemex.business.AttentionStarItemBusiness;
import com.evtemex.business.datatype.AttentionListInfo;
import com.evtemex.business.datatype.UserInfo;
import com.evtemex.model.PersonalModel;
import com.evtemex.ui.view.TopBar;
import com.evtemex.utils.LogUtil;
import com.evtemex.utils.ut.TBSUtil;

import java.util.ArrayList;
import java.util.Properties;

public class FeedsLikerActivity extends Activity {

    private static final String TAG = "FeedsLikerActivity";

    private ListView mLikerListView;
    private ArrayList<AttentionListInfo> mLikerListData;
    private AttentionListAdapter mLikerListAdap;

    private AttentionStarItemBusiness mAttentionStarBusiness;
    /**
     * Position of the item whose follow request was last sent; it is -1 until the first button
     * click and is only read by updateStarItem after a success message.
     */
    private int mCurrentAttention = -1;

    // 透传的喜欢用户列表
    private ArrayList<UserInfo> mLikerUserList;
    public static final String KEY_TRANS_LIKER_LIST = "trans_liker_list_key";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feeds_liker);
        parseIntentParams(getIntent().getExtras());
        initViews();
        initListView();
        attachUserData();
    }

    private void parseIntentParams(Bundle bundle) {
        if (bundle != null) {
            // attachUserData calls size on this list, so it relies on this extra being present.
            mLikerUserList = (ArrayList<UserInfo>) bundle.getSerializable(KEY_TRANS_LIKER_LIST);
            LogUtil.logInfo(TAG, "Getting the liker count: " + mLikerUserList.size());
        }
    }

    private void initViews() {
        // 顶部栏
        TopBar topBar = (TopBar) findViewById(R.id.top_bar);
        topBar.setTopBarItemVisible(true, false, false, false, false);
        topBar.getIvLeftParent().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Properties properties = new Properties();
                TBSUtil.ctrlClickedWithLocation(FeedsLikerActivity.this, "GoBack", properties);
                finish();
            }
        });
        topBar.setTitle(getString(R.string.attention_liker_title));
    }

    private void initListView() {
        mLikerListView = (ListView)findViewById(R.id.feed_liker_view);
        mLikerListData = new ArrayList<AttentionListInfo>();
        mLikerListAdap = new AttentionListAdapter(this, mLikerListData);

        View footView = new View(this);
        // Adding a header before setAdapter and removing it afterwards makes ListView wrap the
        // adapter in a header-aware one, which older platform versions need for headers added
        // later; with the header removed, adapter positions equal indexes into mLikerListData.
        mLikerListView.addHeaderView(footView);
        mLikerListView.setAdapter(mLikerListAdap);
        mLikerListView.removeHeaderView(footView);

        // Set ListView listener
        mLikerListAdap.setOnButtonClickListener(new AttentionListAdapter.OnButtonClickListener() {
            @Override
            public void onClick(View v, int position) {
                LogUtil.logInfo(TAG, "On ListView button clicked, position: " + position);
                // Saved here because the response arrives later in mHandler with no position
                // attached.
                mCurrentAttention = position;
                requestAttentionStarItem(position);
            }
        });
        mLikerListAdap.setOnInformClickListener((new AttentionListAdapter.OnInformClickListener() {
            @Override
            public void onClick(View v, int position) {
                LogUtil.logInfo(TAG, "On ListView inform clicked, position: " + position);
                AttentionListInfo attentionItem = mLikerListData.get(position);
                // transform user info to HomePage activity
                Intent intent = new Intent();
                intent.setClass(FeedsLikerActivity.this.getBaseContext(), HomePageActivity.class);
                // HomePageActivity receives the long user id converted to a String.
                intent.putExtra("trans_user_id_key", String.valueOf(attentionItem.id));

                startActivity(intent);
            }
        }));
    }

    /**
     * 使用从上一页面透传的喜欢用户列表设置列表数据源
     */
    private void attachUserData() {
        // An empty list leaves the data empty and skips notifying the adapter.
        int itemSize = mLikerUserList.size();
        if (itemSize > 0) {
            mLikerListData.clear();
            for (int i = 0; i < itemSize; i++) {
                UserInfo userItem = mLikerUserList.get(i);
                AttentionListInfo attentionItem = new AttentionListInfo();
                // tbUserId must be a decimal long or Long.parseLong throws NumberFormatException.
                attentionItem.id = Long.parseLong(userItem.tbUserId);
                attentionItem.name = userItem.tjNick;
                attentionItem.logo = userItem.logoUrl;
                attentionItem.isFollowed = userItem.isFollow;
                attentionItem.followedCount = userItem.countFans;
                // isStar is set true for every row regardless of the source user.
                attentionItem.isStar = true;

                mLikerListData.add(attentionItem);
            }
            mLikerListAdap.notifyDataSetChanged();
        }
    }

    private void requestAttentionStarItem(int pos) {
        LogUtil.logInfo(TAG, "To request attention star item");
        AttentionListInfo attentionItem = mLikerListData.get(pos);
        // Do net business
        if (mAttentionStarBusiness != null) {
            mAttentionStarBusiness.cancelListener();
            mAttentionStarBusiness = null;
        }
        mAttentionStarBusiness = new AttentionStarItemBusiness(mHandler, FeedsLikerActivity.this);
        mAttentionStarBusiness.followStar(PersonalModel.getInstance().getCurrentUserId(), attentionItem.id,
                attentionItem.isFollowed ? 0 : 1);
    }

    private void updateStarItem() {
        AttentionListInfo attentionItem = mLikerListData.get(mCurrentAttention);
        // Flips the local follow state and fan count without refetching, e.g. a followed item with
        // 10 fans becomes unfollowed with 9.
        if (attentionItem.isFollowed) {
            attentionItem.isFollowed = false;
            attentionItem.followedCount--;
        } else {
            attentionItem.isFollowed = true;
            attentionItem.followedCount++;
        }
        mLikerListAdap.notifyDataSetChanged();
    }

    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                // Only this success message changes the item; 80016 and 80017 are just logged,
                // leaving the row unchanged.
                case 80015:
                    LogUtil.logInfo(TAG, "Request attention star item success");
                    updateStarItem();
                    break;
                case 80016:
                    LogUtil.logInfo(TAG, "Request attention star item error");
                    break;
                case 80017:
                    LogUtil.logInfo(TAG, "Request attention star item no data");
                    break;
            }
        }
    };

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Calls cancelListener on any outstanding request object and drops the reference as the
        // activity is destroyed.
        if (mAttentionStarBusiness != null) {
            mAttentionStarBusiness.cancelListener();
            mAttentionStarBusiness = null;
        }
    }
}
