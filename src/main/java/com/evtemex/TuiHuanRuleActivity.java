/*
 * A screen that fetches return rules with TuiHuanRuleParse, shows the rule notice text, and keeps
 * the return and exchange lists from the result. Three text views use the activity as their click
 * listener. onClickClient opens TuiHuanCanReturnActivity with the return list under "rule", or
 * opens TuiHuanStateActivity.
 */
package com.evtemex;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evtemex.bean.TuiHuanRuleBean;
import com.evtemex.http.DataRequestTask;
import com.evtemex.parse.TuiHuanRuleParse;
import com.evtemex.tools.Tools;

import java.util.ArrayList;
import java.util.HashMap;

public class TuiHuanRuleActivity extends BaseActivity {
    private TextView tuihuo;
    private TextView huanhuo;
    private TextView tuihuan;
    private ArrayList<TuiHuanRuleBean.ReturnBean> tuiList, huanList;
    private String message;
    private TextView rule;

    @Override
    protected void initialize() {
        mHideTitleBar = true;
        mHasTitle = true;
        mShowBody = true;
        mHasNavigateBar = true;
        mIsConnectNet = false;
    }

    @Override
    protected void process(Bundle bundle) {
        super.process(bundle);
        setTitleInfo(R.string.title_tuihuo);
    }

    @Override
    protected View createLinearBody() {
        RelativeLayout view = (RelativeLayout) getLayoutInflater().inflate(R.layout.tuihuanruleactivity, null);
        tuihuo = (TextView) view.findViewById(R.id.tuihuo);
        huanhuo = (TextView) view.findViewById(R.id.huanhuo);
        tuihuan = (TextView) view.findViewById(R.id.tuihuan);
        rule = (TextView) view.findViewById(R.id.thrule);
        // Only these three views get the listener; the rule text view is not clickable here.
        tuihuo.setOnClickListener(this);
        huanhuo.setOnClickListener(this);
        tuihuan.setOnClickListener(this);
        return view;
    }

    @Override
    public void inflateContentViews(Object data) {
        if (data instanceof TuiHuanRuleBean) {
            TuiHuanRuleBean bean = (TuiHuanRuleBean) data;
            // The notice text is shown exactly as parsed, with no fallback if it is null.
            message = bean.rulernotifyl;
            rule.setText(message);

            tuiList = bean.tuiList;
            huanList = bean.huanList;

        }

    }

    @Override
    protected void requestNetData() {
        HashMap<String, String> map = (HashMap<String, String>) Tools.getDefaultMap(this);
        map.put("method", "more.returngoods.GetRuler");
        mRequestTask = new DataRequestTask(this);
        mRequestTask.execute(Integer.valueOf(4),
                Integer.valueOf(2),
                TuiHuanRuleParse.class,
                map);
    }

    @Override
    protected void onClickClient(View view) {
        Intent mintent = new Intent();
        // Views are matched by identity against the stored fields. huanhuo matches no branch, so
        // its click does nothing.
        if (view == tuihuo) {

            mintent.setClass(this, TuiHuanCanReturnActivity.class);
            Bundle bundle = new Bundle();
            // tuiList is still null if the rules have not arrived yet, and it is passed on as
            // null.
            bundle.putSerializable("rule", tuiList);
            mintent.putExtras(bundle);
            startActivity(mintent);
        } else if (view == tuihuan) {
            mintent.setClass(this, TuiHuanStateActivity.class);
            // No extras are passed to the state screen.
            startActivity(mintent);
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
    }
}
