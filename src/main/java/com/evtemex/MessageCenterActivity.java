/*
 * Shows the user's messages as a list that loads 10 per page through "customer.getmessagelist" and
 * adds the next page when the user scrolls to the bottom. Tapping a message marks it read in the
 * background through "customer.setmsgstatus", then opens it in MessageResultActivity or a web
 * view, depending on its display type. The title-bar button opens a bottom dialog whose delete
 * action sends setmsgstatus with "-1" values and then reloads page 1. List and status responses
 * both arrive in inflateContentViews, and list errors arrive in doErrorhandle. The fields pageNum,
 * isListRefresh, isBack, isUpdate and flag tell those handlers which request the result belongs to
 * and how to merge it.
 */
package com.evtemex;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.evtemex.adapter.MessageCenterAdapter;
import com.evtemex.bean.MessageCenterBean;
import com.evtemex.bean.MessageCenterListBean;
import com.evtemex.bean.ResultBean;
import com.evtemex.bi.EvtemexBiAgent;
import com.evtemex.html5.ui.base.BaseWebviewActivity;
import com.evtemex.http.DataRequestConfig;
import com.evtemex.http.DataRequestTask;
import com.evtemex.http.ErrorInfo;
import com.evtemex.parse.MessageCenterParser;
import com.evtemex.parse.ResultParser;
import com.evtemex.tools.Constant;
import com.evtemex.tools.MessageUtils;
import com.evtemex.tools.SharedPreferencesTools;
import com.evtemex.tools.StringUtil;
import com.evtemex.tools.Tools;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class MessageCenterActivity extends BaseActivity {

    private MessageCenterAdapter messageCenterAdapter;
    private ListView messageListView;
    /**
     * One-based page index sent as "pageindex". It is incremented before a scroll-triggered
     * request, decremented again if that request fails, and reset to 1 for the reload after a
     * delete.
     */
    private int pageNum = 1;
    /**
     * Gate against overlapping page loads. It is cleared when a list request starts and set again
     * when the list response or a list error arrives.
     */
    boolean isListRefresh = true;
    /**
     * While true, the next onScroll callback is ignored, so that callback alone never starts a
     * page load. It is set again in onRestart.
     */
    boolean isListFirstRun = true;
    /**
     * Page count reported by the server. While it is 0 (before the first response), scroll paging
     * is disabled.
     */
    private int pageCount = 0;
    /**
     * True for a scroll-triggered page, so isUpdateList refreshes the existing adapter; false
     * makes it build a new adapter.
     */
    private boolean isUpdate = false;
    /**
     * True when the next list response must replace the list instead of being appended (the reload
     * after a delete). It also stops doErrorhandle from rolling back pageNum.
     */
    private boolean isBack = false;
    /**
     * Current page as reported by the last list response. Paging stops once it equals pageCount.
     */
    private int curPage;
    private List<MessageCenterBean> messageList = new ArrayList<MessageCenterBean>();
    private int totalNum;
    private String msgId;
    private String msgType;
    private String content;
    private String flags;
    /**
     * Index of the tapped item, read again when its mark-read result arrives.
     */
    private int positions;
    /**
     * Set only from the delete button. Until the next tap clears it, a ResultBean is treated as
     * the delete result instead of a mark-read result.
     */
    private boolean flag = false;
    private View loadView;
    private RelativeLayout mRLEmpty = null;
    private ImageView mIVEmptyTip = null;
    private TextView mTVEmptyTip = null;
    /**
     * True until the first list response or the first page-1 list error. Only in that state does
     * an error replace the body with the empty view.
     */
    private boolean isFirstRequest = true;

    @Override
    protected void initialize() {
        mHasTitle = true;
        mShowBody = true;
        mHasNavigateBar = false;
        mIsConnectNet = false;
        mHideTitleBar = true;
    }

    @Override
    protected View createLinearBody() {
        RelativeLayout moreActivityRlyt = (RelativeLayout) getLayoutInflater().inflate(R.layout.message_center, null);
        messageListView = (ListView) moreActivityRlyt.findViewById(R.id.messagelist_listview);
        loadView = (RelativeLayout) getLayoutInflater().inflate(R.layout.loading, null);
        mRLEmpty = (RelativeLayout) moreActivityRlyt.findViewById(R.id.empty_ll);
        mIVEmptyTip = (ImageView) moreActivityRlyt.findViewById(R.id.empty_tip_iv);
        mTVEmptyTip = (TextView) moreActivityRlyt.findViewById(R.id.empty_tip_tv);
        // Default empty-state image and text. showOrHideEmptyView may later replace the text with
        // a server error message.
        mIVEmptyTip.setImageResource(R.mipmap.content_empty);
        mTVEmptyTip.setText(R.string.message_center_content_empty_tip);
        return moreActivityRlyt;
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Re-arms the first-scroll skip for when the user comes back to this screen.
        isListFirstRun = true;
    }

    @Override
    protected void process(Bundle savedInstanceState) {
        super.process(savedInstanceState);
        setTitleInfo(R.string.title_msgcenter);
        messageListView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

                ListView lastItemListView = (ListView) view;
                if (messageList != null) {
                    if (isListFirstRun) {
                        isListFirstRun = false;
                    } else {
                        // A next page loads only when all of these hold: the page count is known,
                        // the last page isn't reached yet, the last row is visible, and no load is
                        // in flight. Example: pageCount 3 and curPage 1 with 10 rows;
                        // firstVisibleItem 4 plus visibleItemCount 6 equals 10, so page 2 is
                        // requested.
                        if (pageCount != 0) {
                            if (curPage != pageCount) {
                                if (firstVisibleItem + visibleItemCount == totalItemCount && isListRefresh) {
                                    // Block repeat triggers, append instead of replace, and reuse
                                    // the adapter for this page.
                                    isListRefresh = false;
                                    isBack = false;
                                    isUpdate = true;
                                    pageNum++;
                                    requestNetData();
                                }
                            }
                        }
                    }
                }
            }
        });

        messageListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                // Items with isIsexpert set only show a centered toast; they are neither marked
                // read nor opened.
                if (messageList.get(position).isIsexpert()) {
                    Toast toast =
                        Toast.makeText(MessageCenterActivity.this.getApplicationContext(),
                            R.string.msg_overdue_delete_tip, 2000);
                    toast.setGravity(Gravity.CENTER, 0, 0);
                    toast.show();
                } else {
                    // Makes the coming ResultBean count as mark-read, not delete.
                    flag = false;
                    // Only unread items send setmsgstatus. The local read flag is set when that
                    // request's ResultBean arrives, not here.
                    if (!messageList.get(position).isIsread())
                        setData(messageList.get(position).getId(), messageList.get(position).
                            getMsgtype(), true);
                    msgId = messageList.get(position).getId();
                    msgType = messageList.get(position).getMsgtype();
                    content = messageList.get(position).getContent();
                    flags = messageList.get(position).getDisplaytype();
                    positions = position;
                    HashMap<String, Object> params = new HashMap<String, Object>();
                    EvtemexBiAgent.onEvent(MessageCenterActivity.this,
                        "281903", params);
                    if (!flag) {
                        // Display type "1" opens the detail screen by id and type. "2" loads the
                        // message content as a URL in a web view without a bottom bar. Any other
                        // value opens nothing.
                        if (flags.equals("1")) {
                            Intent intent =
                                new Intent(MessageCenterActivity.this,
                                    MessageResultActivity.class);
                            intent.putExtra(MessageResultActivity.KEY_MSGID, msgId);
                            intent.putExtra(MessageResultActivity.KEY_MSGTYPE, msgType);
                            startActivity(intent);
                        }
                        if (flags.equals("2")) {
                            Intent intent = new Intent();
                            intent.setClass(MessageCenterActivity.this, BaseWebviewActivity.class);
                            intent.putExtra(BaseWebviewActivity.LOADURL_INTENT_KEY, content);
                            intent.putExtra(BaseWebviewActivity.TITLECONTENT_INTENT_KEY,
                                getString(R.string.my_msg));
                            intent.putExtra(BaseWebviewActivity.BOTTOMBAR_INTENT_KEY, false);
                            startActivity(intent);
                        }
                    }
                }
            }
        });

    }

    @Override
    @SuppressWarnings("unchecked")
    protected void requestNetData() {
        HashMap<String, String> parameter = (HashMap<String, String>) Tools.getDefaultMap(this);
        parameter.put("method", "customer.getmessagelist");
        parameter.put("pagesize", "10");
        parameter.put("ver", "3.0.0");
        // gid and userId come from shared preferences, and userId is sent only when it isn't
        // empty.
        parameter.put("gid", pref.getString("appguid", ""));
        pref = getSharedPreferences("publicfile", MODE_PRIVATE);
        userid = pref.getString(Constant.USER_USERID, "");
        if (!userid.equals("")) {
            parameter.put("userId", userid);
        }
        parameter.put("pageindex", pageNum + "");
        // The response is parsed with MessageCenterParser, and the resulting MessageCenterListBean
        // is handled in inflateContentViews.
        mRequestTask = new DataRequestTask(this);
        mRequestTask.execute(Integer.valueOf(4), Integer.valueOf(2), MessageCenterParser.class,
            parameter);
    }

    /**
     * Sends setmsgstatus for one message. Marking a message read uses its real id and type in the
     * background; delete uses "-1" for both in the foreground. inBackground decides whether a
     * loading dialog is shown.
     */
    @SuppressWarnings("unchecked")
    protected void setData(String msgid, String msgtype, boolean inBackground) {
        HashMap<String, String> parameter = (HashMap<String, String>) Tools.getDefaultMap(this);
        parameter.put("method", "customer.setmsgstatus");
        parameter.put("ver", "3.0");
        pref = getSharedPreferences("publicfile", MODE_PRIVATE);
        userid = pref.getString(Constant.USER_USERID, "");
        if (!userid.equals("")) {
            parameter.put("userId", userid);
        }
        parameter.put("msgid", msgid);
        parameter.put("msgtype", msgtype);
        parameter.put("gid", pref.getString("appguid", ""));
        DataRequestConfig drc = new DataRequestConfig();
        drc.isShowLoadingDialog = !inBackground;
        drc.isLoadInbackgroud = inBackground;
        mRequestTask = new DataRequestTask(this, drc);
        mRequestTask.execute(Integer.valueOf(4), Integer.valueOf(2), ResultParser.class,
            parameter);
    }

    /**
     * 统一处理错误信息
     * 
     * @param mErrorInfo
     */
    @Override
    public void doErrorhandle(ErrorInfo mErrorInfo) {
        // Only a failure of the first page-1 list request shows the body with the empty view and
        // the server's error text; later failures leave the screen as it is.
        if (isFirstRequest && !StringUtil.isBlank(mErrorInfo.method)
            && mErrorInfo.method.equals("customer.getmessagelist") && pageNum == 1) {
            isFirstRequest = false;
            findViewById(R.id.body_layout).setVisibility(View.VISIBLE);
            findViewById(R.id.load_faillayout).setVisibility(View.GONE);
            showOrHideEmptyView(true, mErrorInfo.getErrorMsg());
        }
        // Undoes the increment from onScroll so the same page is asked for on the next scroll, and
        // reopens the gate. Example: page 3 fails, pageNum goes back to 2, and the next scroll
        // requests 3 again.
        if ("customer.getmessagelist".equals(mErrorInfo.method) && !isListRefresh) {
            if (!isBack && pageNum > 1) {
                pageNum--;
            }
            isListRefresh = true;
        }

    }

    @Override
    public void inflateContentViews(Object obj) {
        super.inflateContentViews(obj);
        if (obj instanceof MessageCenterListBean) {
            isFirstRequest = false;
            MessageCenterListBean messageCenterListBean = (MessageCenterListBean) obj;
            if (messageCenterListBean == null) {
                return;
            } else {
                // Empty strings keep the previous values. A non-numeric string would make
                // Integer.parseInt throw NumberFormatException.
                if (!"".equals(messageCenterListBean.getPagecount())) {
                    pageCount = Integer.parseInt(messageCenterListBean.getPagecount());
                }
                if (!"".equals(messageCenterListBean.getPagecount())) {
                    totalNum = Integer.parseInt(messageCenterListBean.getPagecount());
                }
                if (!"".equals(messageCenterListBean.getCurpage())) {
                    curPage = Integer.parseInt(messageCenterListBean.getCurpage());
                }
                isUpdateList(messageCenterListBean);
            }

        }
        // flag tells apart the delete result and the mark-read result, which both arrive as a
        // ResultBean.
        if (obj instanceof ResultBean) {
            if (flag) {
                ResultBean resultBean = (ResultBean) obj;
                // After a delete: show the server description, store an unread count of 0, and
                // reload page 1 so that it replaces the list (isBack) through a new adapter
                // (isUpdate false).
                Toast.makeText(this, resultBean.getDescription(), 3000).show();
                SharedPreferencesTools.getInstance(this).putInt("messagecount", 0);
                isListRefresh = false;
                isBack = true;
                isUpdate = false;
                pageNum = 1;
                requestNetData();
            } else {
                // If the message is still unread locally, lower the stored unread count without
                // going below 0 (3 becomes 2, 0 stays 0), then mark it read and redraw.
                if (messageList.get(positions).isIsread()) {
                } else {
                    int messagecount =
                        SharedPreferencesTools.getInstance(this).getInt("messagecount");
                    if (messagecount > 0) {
                        messagecount = messagecount - 1;
                        SharedPreferencesTools.getInstance(this).putInt("messagecount",
                            messagecount);
                    }
                    messageList.get(positions).setIsread(true);
                    messageCenterAdapter.notifyDataSetChanged();
                }
            }
        }
    }

    /**
     * Merges one response page into messageList, refreshes the title button and list, and switches
     * between the list and the empty view.
     */
    private void isUpdateList(MessageCenterListBean messageCenterListBean) {
        // A reload after a delete clears the old rows first, so the new page replaces them.
        if (isBack) {
            messageList.clear();
            messageCenterAdapter.notifyDataSetChanged();
        }
        if (messageCenterListBean.getMessagelist() != null
            && messageCenterListBean.getMessagelist().size() > 0) {
            for (int i = 0; i < messageCenterListBean.getMessagelist().size(); i++) {
                messageList.add(messageCenterListBean.getMessagelist().get(i));
            }
        }
        // Runs on the whole list collected so far after every page; LastMessageTask runs only once
        // the server's current page equals its page count.
        MessageUtils.getInstance(this).MessageTask(messageList);
        if (curPage == pageCount) { // 当到最后一页的时候
            MessageUtils.getInstance(this).LastMessageTask(messageList);
        }

        // The edit button shows only when there is at least one message.
        getTitlelayout().setRightBtn(
            messageList.size() != 0 ? getString(R.string.title_rightbtn_edit) : "", -1);
        getTitlelayout().setRightBtnVisibility(messageList.size() != 0);

        // The first load and the reload after a delete bind a new adapter; appended pages only
        // notify the existing one. Both paths reopen scroll loading.
        if (!isUpdate) {
            isListRefresh = true;
            messageCenterAdapter = new MessageCenterAdapter(getApplicationContext(), messageList);
            messageListView.setAdapter(messageCenterAdapter);
        } else {
            messageCenterAdapter.notifyDataSetChanged();
            isListRefresh = true;
        }

        showOrHideEmptyView(messageList.size() > 0 ? false : true,
            getString(R.string.message_center_content_empty_tip));
    }

    /**
     * 显示或隐藏空页面
     */
    private void showOrHideEmptyView(boolean isShow, String tip) {
        // A null tip is shown as empty text. The list and the empty layout are never both visible.
        if (isShow) {
            mTVEmptyTip.setText(StringUtil.nullToEmpty(tip));
            messageListView.setVisibility(View.GONE);
            mRLEmpty.setVisibility(View.VISIBLE);
        } else {
            messageListView.setVisibility(View.VISIBLE);
            mRLEmpty.setVisibility(View.GONE);
        }
    }

    /**
     * Builds a bottom-anchored dialog with delete and cancel. Delete sets flag, then sends the
     * delete request that inflateContentViews answers with a reload.
     */
    public void showAlert(Context context) {
        final Dialog dlg = new Dialog(context, R.style.MMTheme_DataSheet);
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        LinearLayout layout = (LinearLayout) inflater.inflate(R.layout.alert_del, null);

        TextView message_del = (TextView) layout.findViewById(R.id.message_del);
        TextView message_cancel = (TextView) layout.findViewById(R.id.message_cancel);

        // A minimum width far larger than any screen makes the layout fill all the width the
        // dialog window allows.
        layout.setMinimumWidth(10000);
        message_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dlg.dismiss();
            }
        });
        message_del.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                HashMap<String, Object> params = new HashMap<String, Object>();
                EvtemexBiAgent.onEvent(MessageCenterActivity.this,
                    "281902", params);
                // flag must be set before the request, so that its ResultBean is handled as the
                // delete result.
                flag = true;
                dlg.dismiss();
                // The "-1" id and type act as the delete marker. The request runs in the
                // foreground with a loading dialog.
                setData("-1", "-1", false);// 销毁标志
            }
        });
        Window window = dlg.getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.x = 0;// 新位置X坐标
        lp.y = 0;// 新位置Y坐标
        // Anchors the dialog to the bottom edge with no offset.
        lp.gravity = Gravity.BOTTOM;
        dlg.onWindowAttributesChanged(lp);
        dlg.setCanceledOnTouchOutside(true);
        dlg.setContentView(layout);
        dlg.show();
    }

    @Override
    public void onClickTitleBarRightBtn(TextView rightBtnTv) {
        HashMap<String, Object> params = new HashMap<String, Object>();
        EvtemexBiAgent.onEvent(this, "281901", params);
        respEdit();
    }

    private void respEdit() {
        showAlert(this);
    }

    @Override
    protected void onClickClient(View v) {

    }

}
