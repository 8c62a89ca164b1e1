/*
 * Shows the current user's queue records for a mall in a pull-to-refresh list, and lets the user
 * cancel an active queue or take a new number at the same shop. onCreate reads the mall id, builds
 * the list, requests the first page and, separately, the user's bound phone numbers. Each request
 * is a business object that reports back through the shared handler by message code. The handler
 * fills queueNumberDatas, which the adapter shows, and stores the phone list that restartQueue
 * later forwards. Row clicks choose an action from the record's state and shop status, and store
 * shopId and queueOrderId for the dialog and tracking calls that follow.
 */
package com.evtemex.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.evtemex.R;
import com.evtemex.business.CancelQueueBusiness;
import com.evtemex.business.GetUserPhoneBusiness;
import com.evtemex.business.MtopTaobaoTaojieGetUserPhoneResponseData;
import com.evtemex.business.MtopTaobaoTaojieQueueQryQueueOrderResponseData;
import com.evtemex.business.QueueOrderBusiness;
import com.evtemex.business.datatype.QueueOrderInfo;
import com.evtemex.business.datatype.QueueRecordAdapter;
import com.evtemex.model.PersonalModel;
import com.evtemex.ui.view.NoticeDialog;
import com.evtemex.ui.view.TopBar;
import com.evtemex.ui.view.pulltorefreshview.PullToRefreshBase;
import com.evtemex.ui.view.pulltorefreshview.PullToRefreshListView;
import com.evtemex.utils.ViewUtil;
import com.evtemex.utils.ut.TBSUtil;

import java.util.ArrayList;
import java.util.Properties;

public class QueueShopRecordActivity extends ScrollActivity {
    private TopBar topBar;
    private PullToRefreshListView mPullToRefreshListView;
    private ListView queueRecordListView;
    private QueueRecordAdapter queueRecordAdapter;
    private View mEmptyView;
    private TextView mTextView;
    private QueueOrderBusiness mQueueOrderBusiness;
    private CancelQueueBusiness mCancelQueueBusiness;
    private GetUserPhoneBusiness mGetUserPhoneBusiness;
    /**
     * Backing list shared with the adapter; the handler changes it in place and then notifies the
     * adapter, so the field must keep pointing at this same list.
     */
    private ArrayList<QueueOrderInfo> queueNumberDatas = new ArrayList<QueueOrderInfo>();
    /**
     * Sent with every query; on load-more the last record's id goes with it, so with 20 rows shown
     * the next request sends that row's id and 20 again.
     */
    private int pageSize = 20;

    /**
     * Compared with each record's state in the row click switch; being final and set to constants,
     * they can serve as case labels. Values 4 and 5 have no case, so clicks on such rows do
     * nothing.
     */
    private final int QUEUE_STATUS_QUEUE_NOT_SUCCESS = 0;
    private final int QUEUE_STATUS_QUEUE_ING = 1;
    private final int QUEUE_STATUS_QUEUE_QUEUED = 2;
    private final int QUEUE_STATUS_QUEUE_QUEUED1 = 3;
    private final int QUEUE_STATUS_CALL = 4;
    private final int QUEUE_STATUS_EAT = 5;
    private final int QUEUE_STATUS_PASS = 6;
    private final int QUEUE_STATUS_CANCEL = 7;
    private final int QUEUE_STATUS_QUEUE_FAIL = 11;

    /**
     * Filled by the phone reply, which replaces this list with whatever list the response holds,
     * so readers check for null before use.
     */
    private ArrayList<String> userBindPhone = new ArrayList<String>();

    /**
     * Shop of the most recently clicked row, read later by sendUserTrack.
     */
    private String shopId;
    public static final String MALL_ID = "mall_id";
    /**
     * Mall id from the launching intent, 0 when absent; forwarded to the merchant screen and to
     * tracking.
     */
    private long mallId;
    /**
     * Order picked when the cancel dialog opened; cancelQueue reads it on confirm.
     */
    private String queueOrderId;

    /**
     * Tells the list-loaded branch to append instead of replace; getQueueOrder sets it from its
     * argument and the handler clears it after one appended page.
     */
    private boolean onLoadMore = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.view_queue_record);
        mallId = getIntent().getLongExtra(QueueShopRecordActivity.MALL_ID, 0);
        initActivity();
        // The phone lookup runs alongside the first list query started in initActivity, and both
        // answer through the same handler.
        getUserPhone();
    }

    private void initActivity() {
        topBar = (TopBar) findViewById(R.id.queueRecordTopBar);
        topBar.setTopBarItemVisible(true, false, false, false, false);
        topBar.setTitle("排队记录");
        topBar.getIvLeftParent().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                TBSUtil.ctrlClickedWithLocation(QueueShopRecordActivity.this, "GoBack", new Properties());
                finish();
            }
        });

        mPullToRefreshListView = (PullToRefreshListView) findViewById(R.id.pull_refresh_list);
        mPullToRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                // Pull-down reloads from the start; lastOrderId 0 makes the handler clear the list
                // before refilling it.
                getQueueOrder(0L);

                // The refresh indicator is closed on a fixed 1000 ms timer, not when the reply
                // arrives, so it can close before or after the data shows.
                Handler mHandler = new Handler() {
                    @Override
                    public void handleMessage(Message msg) {
                        super.handleMessage(msg);
                        mPullToRefreshListView.onRefreshComplete();
                    }
                };
                mHandler.sendEmptyMessageDelayed(0, 1000);
            }

            @Override
            public void onLoadMore(PullToRefreshBase<ListView> refreshView) {
                // With an empty list no request is sent, and the flag stays true until the next
                // getQueueOrder call sets it again.
                onLoadMore = true;
                if (queueNumberDatas.size() > 0) {
                    // The last record's id is the paging argument; if that id happens to be 0,
                    // getQueueOrder treats the call as a fresh load and the list is replaced.
                    getQueueOrder(queueNumberDatas.get(queueNumberDatas.size() - 1).id);
                }
                Handler mHandler = new Handler() {
                    @Override
                    public void handleMessage(Message msg) {
                        super.handleMessage(msg);
                        mPullToRefreshListView.onRefreshComplete();
                    }
                };
                mHandler.sendEmptyMessageDelayed(0, 1000);
            }
        });
        queueRecordListView = mPullToRefreshListView.getRefreshableView();
        queueRecordAdapter = new QueueRecordAdapter(this, queueNumberDatas);
        // ListView wraps an adapter set while a header exists in a header-aware wrapper, and that
        // wrapping remains after the placeholder header is removed, so headers can be added or
        // removed later with nothing visible now.
        View tempView = new View(this);
        queueRecordListView.addHeaderView(tempView);
        queueRecordListView.setAdapter(queueRecordAdapter);
        queueRecordListView.removeHeaderView(tempView);

        mTextView = (TextView) findViewById(R.id.abnormal_note);
        mEmptyView = findViewById(R.id.list_empty);

        queueRecordAdapter.setOnInformClickListener(new QueueRecordAdapter.OnInformClickListener() {
            @Override
            public void onClick(View view, int position) {

                // Stored before any branch so the tracking event sent by restartQueue or a later
                // cancelQueue carries this shop.
                shopId = queueNumberDatas.get(position).shopId;

                // Finished states (not successful, passed, cancelled, failed) offer a new number
                // when shopStatus is 0 and otherwise show a toast for that status; active states
                // open the cancel dialog; any other state, or a shopStatus outside 0, 1, 2, 3, 9
                // and -1, does nothing.
                switch (queueNumberDatas.get(position).state) {
                    case QUEUE_STATUS_QUEUE_NOT_SUCCESS:
                        if (queueNumberDatas.get(position).shopStatus == 0) {
                            restartQueue(queueNumberDatas.get(position).shopId,queueNumberDatas.get(position).shopName,queueNumberDatas.get(position).shopLogoUrl);
                        } else if (queueNumberDatas.get(position).shopStatus == 1) {
                            toast("本店未营业, 暂时不能领号哦!");
                        } else if (queueNumberDatas.get(position).shopStatus == 2) {
                            toast("不用排队哦,【示例网】喊你赶紧去吃饭!");
                        } else if (queueNumberDatas.get(position).shopStatus == 3) {
                            toast("还未开通线上领号哦!");
                        } else if (queueNumberDatas.get(position).shopStatus == 9) {
                            toast("暂停取号");
                        } else if (queueNumberDatas.get(position).shopStatus == -1) {
                            toast("抱歉,系统任性了，暂时不能线上领号排队,稍后再试试");
                        }
                        break;
                    case QUEUE_STATUS_QUEUE_ING:
                        // Kept for the dialog's confirm callback, since cancelQueue takes no
                        // arguments.
                        queueOrderId = queueNumberDatas.get(position).queueOrderId;
                        showDeleteQueueDialog(getString(R.string.delete_queue));
                        break;
                    case QUEUE_STATUS_QUEUE_QUEUED:
                        queueOrderId = queueNumberDatas.get(position).queueOrderId;
                        showDeleteQueueDialog(getString(R.string.delete_queue));
                        break;
                    case QUEUE_STATUS_QUEUE_QUEUED1:
                        queueOrderId = queueNumberDatas.get(position).queueOrderId;
                        showDeleteQueueDialog(getString(R.string.delete_queue));
                        break;
                    case QUEUE_STATUS_PASS:
                        if (queueNumberDatas.get(position).shopStatus == 0) {
                            restartQueue(queueNumberDatas.get(position).shopId,queueNumberDatas.get(position).shopName,queueNumberDatas.get(position).shopLogoUrl);
                        } else if (queueNumberDatas.get(position).shopStatus == 1) {
                            toast("本店未营业, 暂时不能领号哦!");
                        } else if (queueNumberDatas.get(position).shopStatus == 2) {
                            toast("不用排队哦,【示例网】喊你赶紧去吃饭!");
                        } else if (queueNumberDatas.get(position).shopStatus == 3) {
                            toast("还未开通线上领号哦!");
                        } else if (queueNumberDatas.get(position).shopStatus == 9) {
                            toast("暂停取号");
                        } else if (queueNumberDatas.get(position).shopStatus == -1) {
                            toast("抱歉,系统任性了，暂时不能线上领号排队,稍后再试试");
                        }
                        break;
                    case QUEUE_STATUS_CANCEL:
                        if (queueNumberDatas.get(position).shopStatus == 0) {
                            restartQueue(queueNumberDatas.get(position).shopId,queueNumberDatas.get(position).shopName,queueNumberDatas.get(position).shopLogoUrl);
                        } else if (queueNumberDatas.get(position).shopStatus == 1) {
                            toast("本店未营业, 暂时不能领号哦!");
                        } else if (queueNumberDatas.get(position).shopStatus == 2) {
                            toast("不用排队哦,【示例网】喊你赶紧去吃饭!");
                        } else if (queueNumberDatas.get(position).shopStatus == 3) {
                            toast("还未开通线上领号哦!");
                        } else if (queueNumberDatas.get(position).shopStatus == 9) {
                            toast("暂停取号");
                        } else if (queueNumberDatas.get(position).shopStatus == -1) {
                            toast("抱歉,系统任性了，暂时不能线上领号排队,稍后再试试");
                        }
                        break;
                    case QUEUE_STATUS_QUEUE_FAIL:
                        if (queueNumberDatas.get(position).shopStatus == 0) {
                            restartQueue(queueNumberDatas.get(position).shopId,queueNumberDatas.get(position).shopName,queueNumberDatas.get(position).shopLogoUrl);
                        } else if (queueNumberDatas.get(position).shopStatus == 1) {
                            toast("本店未营业, 暂时不能领号哦!");
                        } else if (queueNumberDatas.get(position).shopStatus == 2) {
                            toast("不用排队哦,【示例网】喊你赶紧去吃饭!");
                        } else if (queueNumberDatas.get(position).shopStatus == 3) {
                            toast("还未开通线上领号哦!");
                        } else if (queueNumberDatas.get(position).shopStatus == 9) {
                            toast("暂停取号");
                        } else if (queueNumberDatas.get(position).shopStatus == -1) {
                            toast("抱歉,系统任性了，暂时不能线上领号排队,稍后再试试");
                        }
                        break;
                }
            }
        });
        // First page load; lastOrderId 0 means replace rather than append.
        getQueueOrder(0L);

    }

    private void getQueueOrder(long lastOrderId) {
        // Any pending list query is cancelled and dropped before a new one starts, so only one is
        // kept at a time.
        if (mQueueOrderBusiness != null) {
            mQueueOrderBusiness.cancel();
            mQueueOrderBusiness = null;
        }
        // 0 means a fresh load, so the handler clears the list first; any other id means append.
        onLoadMore = lastOrderId != 0L;
        mQueueOrderBusiness = new QueueOrderBusiness(handler,this);
        // The reply is expected in handler under the list-loaded or list-failed code.
        mQueueOrderBusiness.queryQueueOrder(PersonalModel.getInstance().getCurrentUserId(), lastOrderId, pageSize);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Leaving the screen drops the pending list query; the phone and cancel requests are left
        // running.
        if (mQueueOrderBusiness != null) {
            mQueueOrderBusiness.cancel();
            mQueueOrderBusiness = null;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Only the cancel request is handled here; a list query was already dropped in onPause.
        if (mCancelQueueBusiness != null) {
            mCancelQueueBusiness.cancel();
            mCancelQueueBusiness = null;
        }
    }

    private void getUserPhone() {
        // Same replace-then-start pattern as getQueueOrder, for the phone request.
        if (mGetUserPhoneBusiness != null) {
            mGetUserPhoneBusiness.cancel();
            mGetUserPhoneBusiness = null;
        }
        mGetUserPhoneBusiness = new GetUserPhoneBusiness(handler,this);
        mGetUserPhoneBusiness.getUserPhone(PersonalModel.getInstance().getCurrentUserId());
    }

    private void cancelQueue() {
        if (mCancelQueueBusiness != null) {
            mCancelQueueBusiness.cancel();
            mCancelQueueBusiness = null;
        }
        // A new cancel replaces any still pending; queueOrderId must already be set by a row
        // click.
        mCancelQueueBusiness = new CancelQueueBusiness(handler,this);
        mCancelQueueBusiness.cancelQueue(queueOrderId);
        // Tracked when the request is sent, before its result is known.
        sendUserTrack("QueueCancel");
    }

    private void restartQueue(String shopId,String shopName,String shopLogoUrl) {
        Bundle bundle = new Bundle();
        // Concatenating with "" turns a null shopId into the text "null".
        bundle.putString("merchant_id", "" + shopId);
        bundle.putString("merchant_name", shopName);
        bundle.putString("merchant_logourl",shopLogoUrl);
        // Only the first bound phone is passed; none is put when the list is null or empty.
        if(userBindPhone != null && userBindPhone.size() > 0) {
            bundle.putString("user_phone",userBindPhone.get(0));
        }
        bundle.putLong(MALL_ID,mallId);
        startActivity(QueueMerchantInfoActivity.class, bundle, false);
        sendUserTrack("QueueRedo");
        // This screen closes after opening the merchant screen, so going back does not return to
        // the record list.
        this.finish();
    }

    private void showDeleteQueueDialog(String strText) {
        NoticeDialog dialog = new NoticeDialog(this, new NoticeDialog.NoticeDialogListener() {
            @Override
            public void onClick(View view, int button) {
                switch (button) {
                    // Only button value 1 starts cancellation; any other value does nothing here.
                    case 1:
                        cancelQueue();
                        break;
                }

            }
        });
        dialog.setNoticeText(strText);
        // Buttons are added cancel first, confirm second.
        dialog.addNoticeButton(getString(R.string.default_cancel));
        dialog.addNoticeButton(getString(R.string.default_confirm));
        dialog.show();
    }

    private void sendUserTrack(String eventName) {
        Properties properties = new Properties();
        // Properties is a Hashtable, which rejects null values; the "" + prefix sends a null id as
        // "null" instead.
        properties.put("mallId", "" + mallId);
        properties.put("shopId", "" + shopId);
        TBSUtil.ctrlClickedWithLocation(this, eventName, properties);
    }

    /**
     * Receives the results of all three business objects, dispatched on msg.what.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg != null) {
                switch (msg.what) {
                    // queue order list loaded
                    case 11032: {

                        // Append mode is used once; a refresh clears and notifies at once, so
                        // stale rows disappear even if the reply has no records.
                        if (onLoadMore) {
                            onLoadMore = false;
                        } else {
                            queueNumberDatas.clear();
                            queueRecordAdapter.notifyDataSetChanged();
                        }
                        MtopTaobaoTaojieQueueQryQueueOrderResponseData mtopTaobaoTaojieQueueQryQueueOrderResponseData = (MtopTaobaoTaojieQueueQryQueueOrderResponseData) msg.obj;
                        ArrayList<QueueOrderInfo> tQueueNumberDatas = mtopTaobaoTaojieQueueQryQueueOrderResponseData.getData();
                        if (tQueueNumberDatas.size() > 0) {
                            for (int i = 0; i < tQueueNumberDatas.size(); i++) {
                                queueNumberDatas.add(tQueueNumberDatas.get(i));
                            }
                            queueRecordAdapter.notifyDataSetChanged();
                        } else {
                            // An empty page marks the end of data and shows the empty message;
                            // when appending, the existing rows stay, because a ListView shows its
                            // empty view only while the adapter has no rows.
                            mPullToRefreshListView.setNoMoreData(true);

                            mTextView.setText(getString(R.string.queue_empty));
                            queueRecordListView.setEmptyView(mEmptyView);
                        }
                    }
                    break;
                    // queue order list failed
                    case 11033: {
                        // The failure text uses the same empty view, so it appears only when no
                        // rows are loaded.
                        mTextView.setText(getString(R.string.loading_failed));
                        queueRecordListView.setEmptyView(mEmptyView);
                    }
                    break;
                    // user phone loaded
                    case 11056: {
                        MtopTaobaoTaojieGetUserPhoneResponseData data = (MtopTaobaoTaojieGetUserPhoneResponseData) msg.obj;
                        // The old list is cleared and then replaced by the response's list, so the
                        // field ends up as whatever that response holds.
                        userBindPhone.clear();
                        userBindPhone = data.data;
                    }
                    break;
                    // user phone failed
                    case 11057: {
                        // Leaves an empty list, so restartQueue then passes no phone.
                        userBindPhone.clear();
                        toast("获取电话号码失败");
                    }
                    break;
                    // queue cancelled
                    case 11014: {
                        ViewUtil.showToast("排队取消成功");
                        // Reloads from the first page so the list reflects the cancellation.
                        getQueueOrder(0L);
                    }
                    break;
                    // queue cancel failed
                    case 11015: {
                        // The list is left unchanged; the user can retry from the row's dialog.
                        ViewUtil.showToast("排队取消失败, 请重试");
                    }
                    break;
                }
            }
        }
    };
}
