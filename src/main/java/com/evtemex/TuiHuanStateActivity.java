/*
 * Shows the signed-in user's return and exchange order list. process reads the stored user id, and
 * requestNetData sends it with the order-list method to DataRequestTask, which parses the reply
 * with TuiHuanCanReturnParse. When inflateContentViews receives a CanReturnBean, init binds it to
 * the ListView found in createLinearBody, so createLinearBody must have run before init.
 */
package com.evtemex;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evtemex.adapter.TuiHuanStateAdapter;
import com.evtemex.bean.CanReturnBean;
import com.evtemex.http.DataRequestTask;
import com.evtemex.parse.TuiHuanCanReturnParse;
import com.evtemex.tools.Constant;
import com.evtemex.tools.Tools;

import java.util.HashMap;

public class TuiHuanStateActivity extends BaseActivity {
    private CanReturnBean canReturnBean;
    private ListView listView;
    private TextView noStore;

    private String userId;

    @Override
    protected void initialize() {
        mHideInfoBar = false;
        mHideTitleBar = true;
        mHasTitle = true;
        mHasNavigateBar = true;
        mShowBody = true;
        mIsTop = false;
    }

    @Override
    protected void process(Bundle savedInstanceState) {
        setTitleInfo(R.string.title_tuihuanhuo_zhuangtai);

        // Falls back to an empty string when no user id is stored, and that empty value is sent
        // as-is in the request.
        userId = pref.getString(Constant.USER_USERID, "");
    }

    @Override
    protected View createLinearBody() {
        RelativeLayout llBody = (RelativeLayout) getLayoutInflater().inflate(R.layout.tuihuanstate_activity, null);
        noStore = (TextView) llBody.findViewById(R.id.nodata);
        listView = (ListView) llBody.findViewById(R.id.statelist);

        return llBody;
    }

    @Override
    protected void onClickClient(View v) {
    }

    @Override
    public void inflateContentViews(Object obj) {
        if (obj instanceof CanReturnBean) {
            canReturnBean = (CanReturnBean) obj;
            // An empty product list opens a notice whose positive button closes the screen. init
            // still runs afterwards, so an empty adapter is bound behind the dialog.
            if(canReturnBean.productitemsList.size() == 0){
                alertDialog("", getString(R.string.no_returned_goods_state_temp), getString(R.string.know), new BaseActivity.DialogCallBack() {
                    @Override
                    public void positive() {
                        TuiHuanStateActivity.this.finish();
                    }

                    @Override
                    public void negative() {

                    }
                });
            }
            init();
        }
    }

    @Override
    protected void requestNetData() {
        // The shared default parameters are cast to a raw HashMap so that request-specific keys
        // can be added to them.
        HashMap<String, String> dataMap = (HashMap) Tools.getDefaultMap(this);

        dataMap.put("method", "more.returngoods.getreturnorderlist");
        dataMap.put("userId", userId);
        dataMap.put("style", "2");
        dataMap.put("ver", "2.0");

        mRequestTask = new DataRequestTask(this);
        // The two integers are passed straight to DataRequestTask, and TuiHuanCanReturnParse
        // decides how the reply is turned into an object.
        mRequestTask.execute(Integer.valueOf(4), Integer.valueOf(2), TuiHuanCanReturnParse.class, dataMap);
    }

    public void init() {
        // Each call builds a fresh adapter over the current canReturnBean rather than updating the
        // old one.
        TuiHuanStateAdapter adapter = new TuiHuanStateAdapter(this, listView, canReturnBean);
        listView.setAdapter(adapter);
        adapter.notifyDataSetChanged();
    }
}
