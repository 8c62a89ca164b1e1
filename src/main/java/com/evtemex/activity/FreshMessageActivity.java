package com.evtemex.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.evtemex.R;
import com.evtemex.adapter.ListViewAdapter;
import com.evtemex.business.DeleteAllMessageBusiness;
import com.evtemex.business.DeleteFreshMessageBusiness;
import com.evtemex.business.FreshMessageRedBusiness;
import com.evtemex.business.GetFreshMessageBusiness;
import com.evtemex.business.datatype.FreshMessageResult;
import com.evtemex.eventbus.FangleNewMsgEvent;
import com.evtemex.model.MainMiaoTabPointManager;
import com.evtemex.ui.view.NoticeDialog;
import com.evtemex.ui.view.TopBar;
import com.evtemex.ui.view.pulltorefreshview.PullToRefreshBase;
import com.evtemex.ui.view.pulltorefreshview.PullToRefreshListView;
import com.evtemex.ui.view.widget.CircleImageView;
import com.evtemex.utils.MJUrlImageView;
import com.evtemex.utils.component.SafeHandler;
import com.evtemex.utils.component.SafeHandlerCallBack;
import com.evtemex.utils.ut.TBSUtil;

import de.greenrobot.event.EventBus;

import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Properties;
import java.util.Set;

/**
 * This screen lists fresh-thing messages, unread first and then read. It supports pull-to-refresh,
 * paging, single delete and clear-all, and it marks the loaded unread messages as read when the
 * screen stops.
 */
public class FreshMessageActivity extends ScrollActivity {

    private GetFreshMessageBusiness getMessageBusiness;

    private PullToRefreshListView mPullToRefreshListView;
    private ListView mListView;
    private ListViewAdapter<Object> mAdapter;
    private View emptyView;
    private TextView emptyText;

    /**
     * Loading starts with unread messages and moves to read messages once the unread pages run
     * out. Each section keeps its own next page number and set of shown items.
     */
    private boolean isUnread = true;
    private boolean isNoMore = false;
    private int readPage = 1;
    private int unReadPage = 1;
    private Set<FreshMessageResult.RefreshMessage> unReadList = new HashSet<FreshMessageResult.RefreshMessage>();
    private Set<FreshMessageResult.RefreshMessage> readList = new HashSet<FreshMessageResult.RefreshMessage>();

    private final static int PageSize = 20;

    private DeleteAllMessageBusiness deleteAllBusiness;
    private DeleteFreshMessageBusiness deleteFreshMessageBusiness;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fresh_message);
        initTopBar();
        initView();
        requestMessage();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // This runs on every onStop. The unread set is not cleared here, so leaving the screen
        // again resends the same ids.
        requestRedMessage();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Listeners are detached so that no callback reaches the destroyed activity.
        cancelDeleteAllRequest();
        cancelDeleteMessage();
        cancelGetMessageRequest();
    }

    private void initTopBar() {
        topBar = (TopBar) findViewById(R.id.top_bar);
        topBar.setTopBarItemVisible(true, false, false, false, false);
        topBar.setTitle(getString(R.string.freshthings_message));
        topBar.getIvLeftParent().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    private void initView() {
        mPullToRefreshListView = (PullToRefreshListView) findViewById(R.id.pull_refresh_list);
        mPullToRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                refresh();
            }

            @Override
            public void onLoadMore(PullToRefreshBase<ListView> refreshView) {
                // Once the read section is exhausted, load-more only stops the spinner and sends
                // no request.
                if (isNoMore) {
                    toast("没有更多消息了");
                    mPullToRefreshListView.setNoMoreData(true);
                    mPullToRefreshListView.onRefreshComplete();
                } else {
                    requestMessage();
                }
            }
        });
        mListView = mPullToRefreshListView.getRefreshableView();
        mListView.setDivider(null);
        mAdapter = new MessageAdapter();

        // Adding a footer before setAdapter makes the ListView wrap the adapter so that it can
        // hold footers. Removing the dummy right away keeps the list empty of it, while the empty
        // view can still be added as a footer later.
        View view = new View(FreshMessageActivity.this);
        mListView.addFooterView(view);
        mListView.setAdapter(mAdapter);
        mListView.removeFooterView(view);
        mListView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(final AdapterView<?> parent, View view, final int position, long id) {
                boolean isLongClick = false;
                Object toItem = mAdapter.getItem(position);
                // Tag rows hold Strings. Returning false for them lets the long press fall through
                // without a delete dialog.
                if (toItem != null && toItem instanceof FreshMessageResult.RefreshMessage) {
                    isLongClick = true;
                    FreshMessageResult.RefreshMessage dataItem = (FreshMessageResult.RefreshMessage) toItem;
                    final String msgId = String.valueOf(dataItem.id);
                    deleteMessage(position, msgId);
                }
                return isLongClick;
            }
        });
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Object object = mAdapter.getItem(position);
                if (object == null || !(object instanceof FreshMessageResult.RefreshMessage)) {
                    return;
                }

                final FreshMessageResult.RefreshMessage message = (FreshMessageResult.RefreshMessage) object;
                Intent freshthingsDetailIntent;
                // Template 1 opens the sender's home page. Every other template opens the feed
                // detail.
                if (message.messageTemplate == 1) {
                    freshthingsDetailIntent = new Intent(FreshMessageActivity.this, HomePageActivity.class);
                    freshthingsDetailIntent.putExtra("trans_user_id_key", String.valueOf(message.fromUserId));
                } else {
                    freshthingsDetailIntent = new Intent(parent.getContext(), FangleDetailActivity.class);
                    freshthingsDetailIntent.putExtra("trans_feed_id", message.feedID);
                    freshthingsDetailIntent.putExtra("trans_feed_user_id", message.feedOwnerId);
                    // The screen jumps to the comment only when a positive comment id is present.
                    if (message.commentID > 0) {
                        freshthingsDetailIntent.putExtra("trans_to_comment", true);
                        freshthingsDetailIntent.putExtra("trans_comment_id", message.commentID);
                    }
                }
                Properties pro = new Properties();
                pro.put("msgId", "" + message.id);
                TBSUtil.ctrlClickedWithLocation(FreshMessageActivity.this, "MsgEnter", pro);
                parent.getContext().startActivity(freshthingsDetailIntent);
            }
        });
    }

    private void deleteAllMessage() {
        NoticeDialog delDialog = new NoticeDialog(FreshMessageActivity.this, new NoticeDialog.NoticeDialogListener() {
            @Override
            public void onClick(View v, int position) {
                // Index 1 is the confirm button, because cancel is added first.
                if (position == 1) {
                    requestAllDeleteMessage();
                    TBSUtil.ctrlClicked(FreshMessageActivity.this, "Clean");
                }
            }
        });
        delDialog.setNoticeText("确定要清空所有消息吗？");
        delDialog.addNoticeButton(getResources().getString(R.string.default_cancel));
        delDialog.addNoticeButton(getResources().getString(R.string.default_confirm));
        delDialog.show();
    }

    private void deleteMessage(int index, final String msbId) {
        NoticeDialog delDialog = new NoticeDialog(FreshMessageActivity.this, new NoticeDialog.NoticeDialogListener() {
            @Override
            public void onClick(View v, int position) {
                // Index 1 is the confirm button, because cancel is added first.
                if (position == 1) {
                    requestDeleteMessage(msbId);
                    Properties pro = new Properties();
                    pro.put("msgId", msbId);
                    TBSUtil.ctrlClickedWithLocation(FreshMessageActivity.this, "MsgDelete", pro);
                }
            }
        });
        delDialog.setNoticeText("确定要删除这条消息吗？");
        delDialog.addNoticeButton(getResources().getString(R.string.default_cancel));
        delDialog.addNoticeButton(getResources().getString(R.string.default_confirm));
        delDialog.show();
    }

    private void requestMessage() {
        // Any earlier fetch is cancelled first, so a stale page cannot be appended after a refresh
        // or a state switch.
        cancelGetMessageRequest();
        getMessageBusiness = new GetFreshMessageBusiness(handler, this);
        // The page counter follows the section currently being paged. The flag is inverted because
        // the request asks for read messages.
        int page = isUnread ? unReadPage : readPage;
        getMessageBusiness.requestFreshMessages(!isUnread, PageSize, page);
        showProgressDialog("");
    }

    private void cancelGetMessageRequest() {
        if (getMessageBusiness != null) {
            getMessageBusiness.cancelListener();
            getMessageBusiness = null;
        }
    }

    private void requestAllDeleteMessage() {
        cancelDeleteAllRequest();
        deleteAllBusiness = new DeleteAllMessageBusiness(deleteHandler, this);
        deleteAllBusiness.cancelRemote();
        showProgressDialog("");
    }

    private void requestDeleteMessage(String msgId) {
        cancelDeleteMessage();
        deleteFreshMessageBusiness = new DeleteFreshMessageBusiness(deleteHandler, this);
        deleteFreshMessageBusiness.deleteFreshMessage(msgId);
        showProgressDialog("");
    }

    private void cancelDeleteMessage() {
        if (deleteFreshMessageBusiness != null) {
            deleteFreshMessageBusiness.cancelListener();
            deleteFreshMessageBusiness = null;
        }
    }

    private void cancelDeleteAllRequest() {
        if (deleteAllBusiness != null) {
            deleteAllBusiness.cancelListener();
            deleteAllBusiness = null;
        }
    }

    private void requestRedMessage() {
        int count;
        // This sends the ids of every unread message loaded since the last refresh, joined by
        // commas, for example "11,12,13". HashSet iteration order is unspecified, so the id order
        // can vary. Nothing is sent when none were loaded.
        if ((count = unReadList.size()) > 0) {
            // With a null handler, no result of this request reaches the activity.
            FreshMessageRedBusiness freshMessageRedBusiness = new FreshMessageRedBusiness(null, null);
            StringBuilder sb = new StringBuilder();
            int i = 0;
            Iterator<FreshMessageResult.RefreshMessage> iterator = unReadList.iterator();
            while (iterator.hasNext()) {
                sb.append("" + iterator.next().id);
                i++;
                if (i < count) {
                    sb.append(",");
                }
            }
            freshMessageRedBusiness.markAsRead(sb.toString());
            EventBus.getDefault().post(new FangleNewMsgEvent());
        }
    }

    private void refresh() {
        // This resets all paging state so that loading starts again from the first unread page
        // with an empty adapter.
        isUnread = true;
        isNoMore = false;
        readPage = 1;
        unReadPage = 1;
        unReadList.clear();
        readList.clear();
        mAdapter.clear();
        requestMessage();
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 67023: {
                FreshMessageResult result = (FreshMessageResult) msg.obj;
                final List<FreshMessageResult.RefreshMessage> list = result.dataList;
                // An empty or missing page ends loading. refreshWithData decides between the list
                // and the empty view.
                if ((list == null) || (list.size() == 0)) {
                    isNoMore = true;
                    mPullToRefreshListView.onRefreshComplete();
                    dismissProgressDialog();
                    refreshWithData();
                    isNoMore = true;
                    mPullToRefreshListView.setNoMoreData(true);
                    break;
                }

                // The whole page is treated as unread or read according to its first item only.
                isUnread = !list.get(0).hasRead;
                // The read listing ends when the server returns nextPageNo 0. Unread paging never
                // sets isNoMore here; it falls through to read paging instead.
                if (!isUnread && result.nextPageNo == 0) {
                    mPullToRefreshListView.setNoMoreData(true);
                    isNoMore = true;
                }
                if (isUnread) {
                    unReadPage = result.nextPageNo;
                } else {
                    // The divider label goes in once, between the unread and read sections. That
                    // happens only when unread messages exist and no read page has been added yet.
                    if (unReadList.size() > 0 && readList.size() == 0)
                        mAdapter.add("以下为已读消息");
                    readPage = result.nextPageNo;
                }

                final boolean isUnReadMessage = isUnread;
                // The sets drop items already shown, using the set's equality on RefreshMessage.
                // This keeps a repeated item out when pages overlap.
                for (FreshMessageResult.RefreshMessage item : result.dataList) {
                    if (isUnReadMessage) {
                        if (!unReadList.contains(item)) {
                            mAdapter.add(item);
                            unReadList.add(item);
                        }
                    } else {
                        if (!readList.contains(item)) {
                            mAdapter.add(item);
                            readList.add(item);
                        }
                    }
                }
                if (isUnread) {
                    // The badge is lowered by the number of unread messages loaded so far and
                    // clamped at zero. For example, a badge of 5 with 8 unread loaded gives 0.
                    int count = MainMiaoTabPointManager.getInstance().getFirstTabPoint() - unReadList.size();
                    count = count <= 0 ? 0 : count;
                    MainMiaoTabPointManager.getInstance().setFirstTabPoint(count);
                }

                // An unread page shorter than PageSize is taken as the last unread page. The first
                // read page is then requested at once, and that response goes through this same
                // case.
                if (isUnread && list.size() < PageSize) {
                    isUnread = false;
                    requestMessage();
                    break;
                }

                refreshWithData();
                mPullToRefreshListView.onRefreshComplete();
                dismissProgressDialog();
            }
            break;
            case 67024: {
                mPullToRefreshListView.onRefreshComplete();
                dismissProgressDialog();
                showEmptyView(true, "获取消息列表失败");
                toast("获取消息列表失败");
            }
            break;
            case 39313: {
                mPullToRefreshListView.onRefreshComplete();
                dismissProgressDialog();
                showEmptyView(true, "网络好像不给力啊...");
                toast("网络好像不给力啊...");
            }
            break;
        }
    }

    /**
     * Rows are either message cells (type 0) or label cells (type 1). Anything that is not a
     * RefreshMessage is drawn as a label.
     */
    class MessageAdapter extends ListViewAdapter<Object> {
        @Override
        protected View initListCell(int position, View view, ViewGroup parent) {
            MessageHolder holder = null;
            TagHolder tagHolder = null;
            int type = 0;
            Object obj = getItem(position);
            FreshMessageResult.RefreshMessage freshMessageData = null;
            String tag = null;
            if (obj instanceof String) {
                type = 1;
                tag = (String) obj;
            } else if (obj instanceof FreshMessageResult.RefreshMessage) {
                type = 0;
                freshMessageData = (FreshMessageResult.RefreshMessage) obj;
            } else {
                type = 1;
            }
            if (type == 0) {
                // A recycled view is reused only if its tag holder matches the row type. Otherwise
                // a fresh cell is inflated.
                if (view == null || view.getTag() == null || !(view.getTag() instanceof MessageHolder)) {
                    view = FreshMessageActivity.this.getLayoutInflater().inflate(R.layout.item_fresh_message, parent, false);
                    holder = new MessageHolder();
                    holder.nickName = (TextView) view.findViewById(R.id.tv_nick_name);
                    holder.content = (TextView) view.findViewById(R.id.tv_content);
                    holder.time = (TextView) view.findViewById(R.id.tv_time);
                    holder.icon = (CircleImageView) view.findViewById(R.id.iv_icon);
                    holder.like = (ImageView) view.findViewById(R.id.iv_like);
                    holder.feed = (MJUrlImageView) view.findViewById(R.id.iv_feed);
                    holder.contentDelete = (TextView) view.findViewById(R.id.tv_content_delete);
                } else {
                    holder = (MessageHolder) view.getTag();
                }
                // The icon is reset to the placeholder before binding. Otherwise a recycled row
                // with an empty picUrl would keep the previous user's picture.
                holder.icon.setImageResource(R.drawable.kakalib_capture_info);
                holder.feed.needHolder();
            } else {
                if (view == null || view.getTag() == null || !(view.getTag() instanceof TagHolder)) {
                    view = FreshMessageActivity.this.getLayoutInflater().inflate(R.layout.item_fresh_message_tag, parent, false);
                    tagHolder = new TagHolder();
                    tagHolder.text = (TextView) view.findViewById(R.id.text);
                } else {
                    tagHolder = (TagHolder) view.getTag();
                }
            }
            if (type == 1) {
                if (tag != null) {
                    tagHolder.text.setText(tag);
                }

                // Label rows have no click action.
                view.setOnClickListener(null);
            } else {
                if (freshMessageData == null) {
                    return view;
                }

                if (!TextUtils.isEmpty(freshMessageData.picUrl)) {
                    holder.icon.setImageUrl(freshMessageData.picUrl);
                }

                if (!TextUtils.isEmpty(freshMessageData.feadUrl)) {
                    holder.feed.setVisibility(View.VISIBLE);
                    holder.feed.setImageUrl(freshMessageData.feadUrl);
                } else {
                    holder.feed.setVisibility(View.GONE);
                }

                if (!TextUtils.isEmpty(freshMessageData.fromUserName)) {
                    holder.nickName.setText(freshMessageData.fromUserName);
                }

                boolean isShowText = true;
                // Template 14 shows the like icon in place of the text body.
                if (freshMessageData.messageTemplate == 14) {
                    holder.like.setVisibility(View.VISIBLE);
                    isShowText = false;
                } else {
                    holder.like.setVisibility(View.GONE);
                    if (!TextUtils.isEmpty(freshMessageData.content)) {
                        holder.content.setText(freshMessageData.content);
                    }
                }

                if (!TextUtils.isEmpty(freshMessageData.createTimeER)) {
                    holder.time.setText(freshMessageData.createTimeER);
                }
                // For a deleted article or comment, the content moves to the delete view, and the
                // normal content view is hidden whatever the template.
                if (freshMessageData.isArticleDelete || freshMessageData.isCommentDelete) {
                    holder.contentDelete.setVisibility(View.VISIBLE);
                    holder.contentDelete.setText(freshMessageData.content);
                    isShowText = false;
                } else {
                    holder.contentDelete.setVisibility(View.GONE);
                }

                if (isShowText) {
                    holder.content.setVisibility(View.VISIBLE);
                    holder.content.setText(freshMessageData.content);
                } else {
                    holder.content.setVisibility(View.GONE);
                }

            }
            return view;
        }

        class MessageHolder {
            TextView nickName;
            TextView content;
            TextView time;
            TextView contentDelete;
            CircleImageView icon;
            ImageView like;
            MJUrlImageView feed;
        }

        class TagHolder {
            TextView text;
        }
    }

    /**
     * The delete requests report here rather than to the activity's own handler. A network failure
     * (39313) is shown as a failed delete.
     */
    private SafeHandlerCallBack deleteHandlerCallBack = new SafeHandlerCallBack() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 68023: {
                    toast("删除成功");
                    dismissProgressDialog();
                    mAdapter.clear();
                    refreshWithData();
                }
                break;
                case 68024: {
                    dismissProgressDialog();
                    toast("删除失败");
                }
                break;
                case 69023: {
                    toast("删除成功");
                    // A successful delete reloads every section from the first unread page.
                    refresh();
                }
                break;
                case 69024: {
                    dismissProgressDialog();
                    toast("删除失败");
                }
                break;
                case 39313: {
                    dismissProgressDialog();
                    toast("删除失败");
                }
                break;
            }
        }
    };

    private SafeHandler deleteHandler = new SafeHandler(deleteHandlerCallBack);


    /**
     * The "clear all" button is shown only while the adapter holds at least one row, label rows
     * included.
     */
    private void refreshWithData() {
        if (mAdapter.getCount() > 0) {
            topBar.getTvRightParent().setVisibility(View.VISIBLE);
            topBar.getTvRight().setText("清空");
            topBar.getTvRightParent().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    deleteAllMessage();
                }
            });
            showEmptyView(false, null);
        } else {
            topBar.getTvRightParent().setVisibility(View.GONE);
            showEmptyView(true, getString(R.string.fresh_message_empty));
        }
        mAdapter.notifyDataSetChanged();
    }

    /**
     * The empty view is inflated once and removed before being added again, so it never appears
     * twice. It is added as a non-selectable footer.
     */
    private void showEmptyView(boolean isShowEmptyView, String text) {
        if (isShowEmptyView) {
            if (emptyView == null) {
                emptyView = LayoutInflater.from(this).inflate(R.layout.empty_layout_freshmessage, mListView, false);
                emptyText = (TextView) emptyView.findViewById(R.id.tv_empty_text);
            } else {
                mListView.removeFooterView(emptyView);
            }
            emptyText.setText(text);
            mListView.addFooterView(emptyView, null, false);
        } else {
            if (emptyView != null) {
                mListView.removeFooterView(emptyView);
            }
        }
    }
}
