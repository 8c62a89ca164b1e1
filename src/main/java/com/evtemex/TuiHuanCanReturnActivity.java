/*
 * A screen that requests a user's return-order list and shows it in a ListView. process reads the
 * user id from preferences and a rules list passed under the "rule" extra. requestNetData starts a
 * DataRequestTask parsed with TuiHuanCanReturnParse, and onRestart repeats it. A CanReturnBean
 * handed to inflateContentViews is kept and passed to init. init either shows a dialog that closes
 * the screen when there are no product items, or builds a CanReturnAdapter from the bean and the
 * rules.
 */
package com.evtemex;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evtemex.adapter.CanReturnAdapter;
import com.evtemex.bean.CanReturnBean;
import com.evtemex.http.DataRequestTask;
import com.evtemex.parse.TuiHuanCanReturnParse;
import com.evtemex.tools.Constant;
import com.evtemex.tools.DialogConfig;
import com.evtemex.tools.Tools;
import com.evtemex.tools.ui.dialog.YTDialog;

import java.util.ArrayList;
import java.util.HashMap;

public class TuiHuanCanReturnActivity extends BaseActivity {
    private ListView listView;
    private String userId;
    private ArrayList<CanReturnBean> orderGroupBeansList;
    private ArrayList<CanReturnBean> tuiList;
    private CanReturnAdapter adapter;
    private TextView noStore;
    private CanReturnBean canReturnBean;
    private Bundle bundle;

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
        setTitleInfo(R.string.title_banlituihuo);
        // Falls back to an empty string when no user id is stored, and that value is sent as-is in
        // the request.
        userId = pref.getString(Constant.USER_USERID, "");
        bundle = getIntent().getExtras();
        // The "rule" extra is put by TuiHuanRuleActivity. It holds null if that screen opened this
        // one before its own data had arrived.
        tuiList = (ArrayList<CanReturnBean>) bundle.getSerializable("rule");
    }

    @Override
    protected View createLinearBody() {
        RelativeLayout view = (RelativeLayout) getLayoutInflater().inflate(R.layout.tuistate, null);
        listView = (ListView) view.findViewById(R.id.statelist);
        noStore = (TextView) view.findViewById(R.id.nodata);

        return view;
    }

    @Override
    public void inflateContentViews(Object data) {
        if (data instanceof CanReturnBean) {
            canReturnBean = (CanReturnBean) data;
            init();
        }
    }

    @Override
    protected void onClickClient(View view) {

    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Every return from the stopped state issues a fresh request instead of reusing the last
        // result.
        requestNetData();
    }

    @Override
    protected void requestNetData() {
        HashMap<String, String> map = (HashMap<String, String>) Tools.getDefaultMap(this);
        map.put("method", "more.returngoods.getreturnorderlist");
        map.put("userId", userId);
        map.put("ver", "2.0");
        map.put("style", "0");
        mRequestTask = new DataRequestTask(this);
        mRequestTask.execute(Integer.valueOf(4),
                Integer.valueOf(2),
                TuiHuanCanReturnParse.class,
                map);
    }

    public void init() {
        // productitemsList must be non-null here. An empty list means there is nothing to show.
        if (canReturnBean.productitemsList.size() == 0) {
            alertDialog(new DialogConfig() {
                public String message = getString(R.string.no_returned_goods_data);
                public String positive = getString(R.string.sure);
            }, new MyDialogCallBack() {

                @Override
                public void positive() {
                    // Confirming the dialog closes the screen; the negative and builder callbacks
                    // do nothing.
                    finish();

                }

                @Override
                public void negative() {

                }

                @Override
                public void doCallBack(YTDialog.Builder builder) {

                }
            });
        } else {
            // A fresh adapter is built for each delivered bean, replacing the one from any earlier
            // request.
            adapter = new CanReturnAdapter(TuiHuanCanReturnActivity.this,
                    listView,
                    canReturnBean,
                    tuiList);
            adapter.notifyDataSetChanged();
            listView.setAdapter(adapter);

        }
    }
}
