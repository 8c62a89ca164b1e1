/*
 * Shows one message in full. It reads the message id and type from the extras set by the caller,
 * requests "customer.getmsginfo" with them, and puts the returned title, display date and content
 * into three text views. userId is sent only when it is stored and not empty, and gid comes from
 * the same preferences. The returned MessageCenterBean is handled in inflateContentViews.
 */
package com.evtemex;

import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evtemex.bean.MessageCenterBean;
import com.evtemex.http.DataRequestTask;
import com.evtemex.parse.MessageResultParser;
import com.evtemex.tools.Constant;
import com.evtemex.tools.Tools;

import java.util.HashMap;

public class MessageResultActivity extends BaseActivity {
    /**
     * Extra keys that callers, such as the message list, use to pass the message id and type.
     */
    public static final String KEY_MSGID = "messageid";
    public static final String KEY_MSGTYPE = "messagetype";

    private TextView message_result_title;
    private TextView message_result_time;
    private TextView message_result_content;
    private String msgId;
    private String msgType;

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
        RelativeLayout aboutActivity = (RelativeLayout) getLayoutInflater().inflate(R.layout.message_result, null);
        message_result_title = (TextView) aboutActivity.findViewById(R.id.message_result_title);
        message_result_time = (TextView) aboutActivity.findViewById(R.id.message_result_time);
        message_result_content = (TextView) aboutActivity.findViewById(R.id.message_result_content);
        return aboutActivity;
    }

    @Override
    protected void process(Bundle savedInstanceState) {
        super.process(savedInstanceState);
        setTitleInfo(R.string.title_mymsg);
        // Missing extras come through as null and are sent in the request as they are.
        if (getIntent() != null) {
            msgId = getIntent().getStringExtra(KEY_MSGID);
            msgType = getIntent().getStringExtra(KEY_MSGTYPE);
            setData(msgId, msgType);
        }
    }

    /**
     * Builds the getmsginfo request from the default parameter map with the given id and type,
     * plus the stored user id and gid.
     */
    @SuppressWarnings("unchecked")
    protected void setData(String msgid, String msgtype) {
        HashMap<String, String> parameter = (HashMap<String, String>) Tools.getDefaultMap(this);
        parameter.put("method", "customer.getmsginfo");
        parameter.put("ver", "3.0");
        pref = getSharedPreferences("publicfile", MODE_PRIVATE);
        userid = pref.getString(Constant.USER_USERID, "");
        if (!userid.equals("")) {
            parameter.put("userId", userid);
        }
        parameter.put("msgid", msgid);
        parameter.put("msgtype", msgtype);
        parameter.put("gid", pref.getString("appguid", ""));
        // Default request config. The result is parsed with MessageResultParser and comes back to
        // inflateContentViews.
        mRequestTask = new DataRequestTask(this);
        mRequestTask.execute(Integer.valueOf(4), Integer.valueOf(2), MessageResultParser.class,
            parameter);
    }

    @Override
    public void inflateContentViews(Object obj) {
        super.inflateContentViews(obj);
        if (obj instanceof MessageCenterBean) {
            MessageCenterBean messageCenterListBean = (MessageCenterBean) obj;
            if (messageCenterListBean == null) {
                return;
            } else {
                // Fills the three views straight from the bean, without formatting.
                message_result_title.setText(messageCenterListBean.getTitle());
                message_result_time.setText(messageCenterListBean.getDisplaydate());
                message_result_content.setText(messageCenterListBean.getContent());
            }
        }
    }

    @Override
    protected void onClickClient(View v) {

    }

}
