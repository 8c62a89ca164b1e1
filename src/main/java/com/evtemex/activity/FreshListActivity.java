/*
 * Shows a pull-to-refresh list of fresh-things posts, filtered either by a user or by mall and
 * topic tag taken from intent extras. handleIntent reads the extras, then onCreate builds the top
 * bar, the list and the post button, hands the list to FreshListHelper and calls queryFresh.
 * queryFresh sends a user condition when queryUserId is 0 or more, and a tag condition otherwise.
 * Pop-layer display is tied to the helper callback, onPause and the back key through TimerTrigger
 * and the poplayerHasShown flag. Posts arriving by NewFreshThingsCreatedEvent are inserted at the
 * top when their tagId matches.
 */
package com.evtemex.activity;

import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ListView;

import com.evtemex.R;
import com.evtemex.business.datatype.FreshThingsInfo;
import com.evtemex.business.datatype.FreshThingsResult;
import com.evtemex.eventbus.NewFreshThingsCreatedEvent;
import com.evtemex.model.FreshQueryTag;
import com.evtemex.model.PersonalModel;
import com.evtemex.nav.NavUrls;
import com.evtemex.poplayer.TimerTrigger.TimerTrigger;
import com.evtemex.ui.view.TopBar;
import com.evtemex.ui.view.pulltorefreshview.PullToRefreshBase;
import com.evtemex.ui.view.pulltorefreshview.PullToRefreshListView;
import com.evtemex.utils.LogUtil;
import com.evtemex.utils.ut.TBSUtil;
import com.evtemex.view.FreshListHelper;

import java.util.Properties;

/**
 * 新鲜事列表
 * 传入mallid: 显示指定商场新鲜事
 */
public class FreshListActivity extends BaseActivity {
    /**
     * Extra keys read by handleIntent.
     */
    public final static String USER_ID_EXTRA = "userId";
    public final static String MALL_ID_EXTRA = "mallId";
    public final static String TITLE_EXTRA = "title";
    public final static String TAG_ID_EXTRA = "tagId";
    public final static String TAG_TYPE_EXTRA = "tagType";
    public final static String GD_MALL_ID_EXTRA = "gdMallId";

    private PullToRefreshListView mPullRefresh;
    private FreshListHelper mListViewHelper;
    private TopBar homeTopBar;
    private long queryUserId;
    private long mallId;
    private String gdMallId;
    private String title;
    private int tagId;
    private int tagType;
    private View mFeedBtn;
    /**
     * Set once showPopLayer fires its callback, so later helper callbacks do not show the pop
     * layer again; onPause and the back key clear it.
     */
    private boolean poplayerHasShown = false;

    @Override
    public void onCreate(Bundle b) {
        super.onCreate(b);
        NavUrls.applyMallUserTagExtras(getIntent());
        setContentView(R.layout.activity_my_fresh_stuff);

        handleIntent();
        initTopBar();
        initptrListView();
        initFloatingMenu();
        // Compares against the current user; when there is no user extra, queryUserId is -1 here.
        boolean isOtherUser = queryUserId != PersonalModel.getInstance().getCurrentUserId();

        // A blank header is added before FreshListHelper takes over the list view.
        View headView = new View(this);
        mPullRefresh.getRefreshableView().addHeaderView(headView);
        //统一使用FreshListHelper来处理listView
        mListViewHelper = new FreshListHelper(this, this, mPullRefresh,
                mPullRefresh.getRefreshableView(), isOtherUser);
        mListViewHelper.adapter.setIsShowTopic(true);
        mListViewHelper.setCallBack(new FreshListHelper.OnFreshThingsCallBack() {
            @Override
            public void onFreshThingsCallBack(long topicId) {
                // The pop layer is shown on the first helper callback after creation or after the
                // last clearing of poplayerHasShown.
                if (!poplayerHasShown){
                    showPopLayer(tagId);
                }
            }

            @Override
            public void onGetFreshThingsSuccess(FreshThingsResult freshThingsResult) {

            }

        });
        // tagId defaults to -1, so only a tag that was passed in (0 or more) is set on the helper.
        if (tagId >= 0) {
            mListViewHelper.setCurrentTagId(tagId);
        }
        showProgressDialog("");
        initTitle();
        queryFresh();
    }

    @Override
    protected void onResume() {
        super.onResume();
        Properties properties = getCommonPropertie();
        TBSUtil.updatePageProperties2(this, properties);
    }

    /**
     * The topic name is the title with its surrounding # removed, so "#Food#" gives "Food"; a
     * title not wrapped in # gives an empty name. onResume runs after initTitle, so a title with
     * tagId above 0 is already wrapped by then.
     */
    private Properties getCommonPropertie() {
        Properties p = new Properties();
        p.put("mallId", "" + mallId);
        p.put("topicId", "" + tagId);
        String topicName = !TextUtils.isEmpty(title) && title.startsWith("#") &&
                title.endsWith("#") ? title.substring(1, title.length() - 1) : "";
        p.put("topicName", "" + topicName);
        return p;
    }

    /**
     * Calls the callback only when one is set and the activity is not finishing. The key joins the
     * mall id and tag id with an underscore, so mall 12 and tag 5 give "12_5".
     */
    private void showPopLayer(long tagId){
        if(TimerTrigger.instance.getCallback()!=null && !this.isFinishing()){
            TimerTrigger.instance.getCallback().onResume("miaobuTag",String.valueOf(mallId)
                    + "_"+ String.valueOf(tagId));
            poplayerHasShown = true;
        }
    }

    private void handleIntent() {
        // A queryUserId of 0 means the current user. A missing extra leaves -1, which sends
        // queryFresh to the tag condition. tagId defaults to -1 and tagType to 8.
        queryUserId = getIntent().getLongExtra(USER_ID_EXTRA, -1);
        if (queryUserId == 0) {
            queryUserId = PersonalModel.getInstance().getCurrentUserId();
        }
        mallId = getIntent().getLongExtra(MALL_ID_EXTRA, 0);
        title = getIntent().getStringExtra(TITLE_EXTRA);
        tagId = getIntent().getIntExtra(TAG_ID_EXTRA, -1);
        tagType = getIntent().getIntExtra(TAG_TYPE_EXTRA, 8);
        gdMallId = getIntent().getStringExtra(GD_MALL_ID_EXTRA);
    }

    private void initTopBar() {
        homeTopBar = (TopBar) findViewById(R.id.t_home_top_bar);
        homeTopBar.setTopBarItemVisible(true, false, false, false, false);
        homeTopBar.getIvLeftParent().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    private void initptrListView() {
        mPullRefresh = (PullToRefreshListView) findViewById(R.id.home_refresh_root);
        // Refresh and load-more both call queryFresh; only refresh calls requestRefresh on the
        // helper first.
        mPullRefresh.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                LogUtil.logInfo("MallHomeFragment", "Enter onRefresh");
                mListViewHelper.requestRefresh();
                queryFresh();
            }

            @Override
            public void onLoadMore(PullToRefreshBase<ListView> refreshView) {
                LogUtil.logInfo("MallHomeFragment", "Enter onLoadMore");
                queryFresh();
            }
        });
    }

    private void initFloatingMenu() {
        mFeedBtn = findViewById(R.id.btn_feed);
        // The post button appears only when the mall id is above 0. It passes the mall id,
        // gdMallId when that is not empty, and the tag to FreshNewsActivity.
        if (mallId > 0) {
            mFeedBtn.setVisibility(View.VISIBLE);
            mFeedBtn.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {

                    Bundle bundle = new Bundle();
                    bundle.putLong("mall_id_key", mallId);
                    if (!TextUtils.isEmpty(gdMallId)) {
                        bundle.putString("GD_MALL_ID_KEY", gdMallId);
                    }
                    bundle.putInt("tag_id", tagId);
                    userTrackSendFreshNews();
                    startActivity(FreshNewsActivity.class, bundle, false);
                }
            });
        } else {
            mFeedBtn.setVisibility(View.GONE);
        }
    }

    private void userTrackSendFreshNews() {
        Properties properties = new Properties();
        properties.put("mallId", "" + mallId);
        properties.put("topicId", "" + tagId);
        // Same topic-name rule as getCommonPropertie.
        String topicName = !TextUtils.isEmpty(title) && title.startsWith("#") &&
                title.endsWith("#") ? title.substring(1, title.length() - 1) : "";
        properties.put("topicName", "" + topicName);
        TBSUtil.ctrlClickedWithLocation(this, "FreshNewsFeedCreateNew", properties);
    }

    /**
     * Runs through the handler. The post is inserted and the list scrolled to the top only when
     * this list's tag is above 0 and equals the post's tagId; the scroll is skipped below
     * Honeycomb.
     */
    public void onEvent(final NewFreshThingsCreatedEvent event) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                FreshThingsInfo freshThingsInfo = event.freshThings;
                if (tagId > 0 && freshThingsInfo != null && tagId == freshThingsInfo.tagId) {
                    mListViewHelper.insertThing(event.freshThings);
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                        mListViewHelper.listView.smoothScrollToPosition(0);
                    }
                }
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        dismissProgressDialog();
        // Clears the refresh listener and unregisters the helper.
        if (mPullRefresh != null) {
            mPullRefresh.setOnRefreshListener((PullToRefreshBase.OnRefreshListener) null);
        }
        if (mListViewHelper != null) {
            mListViewHelper.unregister();
        }
    }
    @Override
    protected void onPause() {
        super.onPause();
        // Uses the same mall_tag key as showPopLayer, and clears poplayerHasShown so the next
        // helper callback can show the pop layer again.
        if (TimerTrigger.instance.getCallback() != null){
            TimerTrigger.instance.getCallback().
                    onPause(this,"miaobuTag",String.valueOf(mallId)
                            + "_"+ String.valueOf(tagId));
            poplayerHasShown = false;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is always consumed. When isPoplayerPoped reports true, the pop layer is paused
        // instead of leaving; otherwise the activity finishes.
        if(keyCode == KeyEvent.KEYCODE_BACK){
            if (isPoplayerPoped()){
                if (TimerTrigger.instance.getCallback() != null){
                    TimerTrigger.instance.getCallback().
                            onPause(this,"miaobuTag",String.valueOf(mallId)
                                    + "_"+ String.valueOf(tagId));
                    poplayerHasShown = false;
                }

            }else {
                finish();
            }
            return true;
        }
        // Keys other than Back go to the default handling.
        return super.onKeyDown(keyCode, event);
    }

    private void queryFresh() {
        if (queryUserId >= 0) {
            // The user condition is a JSON object holding the id as a string, so id 42 gives
            // {"queryUserId":"42"}; both branches pass false as the third argument.
            String condition = "{\"queryUserId\":" + "\"" + queryUserId + "\"}";
            mListViewHelper.loadFreshThings(mallId, condition, false);
        } else {
            mListViewHelper.loadFreshThings(mallId, buildCondition(tagId, tagType), false);
        }
    }

    private void initTitle() {
        // A missing title falls back to a fixed word, and a tag above 0 wraps it in #, so "Food"
        // with tagId 3 shows "#Food#".
        if (TextUtils.isEmpty(title)) {
            title = "帖子";
        }
        if (tagId > 0) {
            title = "#" + title + "#";
        }
        homeTopBar.setTitle(title);
    }

    /**
     * Delegates to FreshQueryTag to build the tag condition string.
     */
    private String buildCondition(int tagId, int tagType) {
        return FreshQueryTag.getQueryTagString(tagId, tagType);
    }
}
