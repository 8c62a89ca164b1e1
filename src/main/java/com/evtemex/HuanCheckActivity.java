/*
 * Collects a return request for one order item. process reads the reason list, product, quantity
 * and order id from the launching intent and builds the reason labels. The reason header opens a
 * single-choice dialog that records the chosen label and its id. The submit button builds a JSON
 * body from those values plus the typed text, signs the parameters and sends them through
 * DataRequestTask with HuanCheckParse. inflateContentViews shows the returned message in a dialog
 * whose confirm button sets result 9999 and finishes the screen.
 */
package com.evtemex;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.evtemex.bean.CanReturnBean;
import com.evtemex.bean.HuanCheckBean;
import com.evtemex.bean.TuiHuanRuleBean;
import com.evtemex.http.DataRequestTask;
import com.evtemex.parse.HuanCheckParse;
import com.evtemex.tools.Constant;
import com.evtemex.tools.SignTool;
import com.evtemex.tools.Tools;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 
 * Title: HuanCheckActivity
 * Description 退换申请界面
 * 
 */
public class HuanCheckActivity extends BaseActivity
{
    /**
     * 退货理由选择
     */
    private TextView textHead;
    /**
     * 退换按钮
     */
    private TextView gobtn;
    /**
     * 退货理由
     */
    private EditText editText;

    /**
     * Request body built in onClickClient on each submit; if the guard there fails, the value from
     * the previous submit is sent again.
     */
    private String json;
    /**
     * 选中的理由
     */
    private String ruleString;
    /**
     * 选中理由的code
     */
    private String rulecode;
    /**
     * Reason beans from the "rule" extra; rule holds their content texts at the same indices, and
     * the picker maps a label back to its id through this list.
     */
    private ArrayList<TuiHuanRuleBean.ReturnBean> tuiList;
    /**
     * 退换数量
     */
    private String num;
    /**
     * Passed into the JSON body as a quoted string; num and rulecode are inserted unquoted, so
     * they must hold numeric text.
     */
    private String orderid;
    private String message;
    private String userId;
    private CanReturnBean.ProductitemsBean orderGroup;
    /**
     * Labels shown in the reason picker; stays null when the "rule" extra is missing or empty.
     */
    private String[] rule;
    
    @Override
    protected void initialize() {
        mHideInfoBar = false;
        mHideTitleBar = true;
        mHasTitle = true;
        mHasNavigateBar = true;
        mShowBody = true;
        mIsTop = false;
        mIsConnectNet = false;
    }
    
    @Override
    protected void process(Bundle savedInstanceState) {
        setTitleInfo(false, R.string.title_banlituihuo);
        userId = pref.getString(Constant.USER_USERID, "");
        Bundle bundle = getIntent().getExtras();
        // The launching intent must carry extras, otherwise bundle is null here; "rule" and
        // "order" are cast unchecked to the bean types.
        tuiList = (ArrayList<TuiHuanRuleBean.ReturnBean>) bundle.getSerializable("rule");
        //退换商品
        orderGroup = (CanReturnBean.ProductitemsBean) bundle.getSerializable("order");
        //退换数量
        num = bundle.getString("num");
        //订单号
        orderid = bundle.getString("orderid");
        
        // Copies each reason's content in list order, so index i of rule matches index i of
        // tuiList.
        if (tuiList != null && tuiList.size() > 0) {
            rule = new String[tuiList.size()];
            for (int i = 0; i < tuiList.size(); i++) {
                rule[i] = tuiList.get(i).content;
            }
        }
    }

    @Override
    protected View createLinearBody() {
        LinearLayout hanCheck = (LinearLayout) getLayoutInflater().inflate(
                R.layout.huancheck_activity, null);
        gobtn = (TextView) hanCheck.findViewById(R.id.gobtn);
        textHead = (TextView) hanCheck.findViewById(R.id.tresule_body);
        editText = (EditText) hanCheck.findViewById(R.id.tui_reason);
        gobtn.setOnClickListener(this);
        //退换货理由
        textHead.setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View v) {
                AlertDialog.Builder ad1 = new AlertDialog.Builder(
                        HuanCheckActivity.this);
                ad1.setTitle(R.string.list);
                // Item 0 is only highlighted at first; rulecode stays null until the user actually
                // taps an entry.
                ad1.setSingleChoiceItems(rule, 0,
                        new DialogInterface.OnClickListener() {
                            
                            @Override
                            public void onClick(DialogInterface dialog,
                                    int which) {
                                dialog.cancel();
                                textHead.setText(rule[which]);
                                
                                // Matches by text rather than by index, so if two reasons share
                                // the same content the id of the last match wins.
                                for (int i = 0; i < tuiList.size(); i++) {
                                    if (rule[which]
                                            .equals(tuiList.get(i).content)) {
                                        ruleString = rule[which];
                                        rulecode = tuiList.get(i).id + "";
                                    }
                                }
                                
                            }
                        });
                // The positive button is labelled cancel and has no listener, so it only dismisses
                // the dialog.
                ad1.setPositiveButton(R.string.cancel, null);
                ad1.show();
                
            }
        });
        
        return hanCheck;
    }
    
    @Override
    public void inflateContentViews(Object obj) {
        if (obj instanceof HuanCheckBean) {
            HuanCheckBean huanCheckBean = (HuanCheckBean) obj;
            message = huanCheckBean.message;
            // Acknowledging the message runs HuanCheckDialogCallBack.positive, which returns 9999
            // to the caller.
            alertDialog("", message, getString(R.string.know),
                    new HuanCheckDialogCallBack());
        } 
    }

    @Override
    public void requestData() {
        super.requestData();
    }

    @Override
    protected void onClickClient(View v) {
        switch (v.getId()) {
            case R.id.gobtn:
                // toString never returns null here, so the real check is that the header no longer
                // shows the please_select placeholder.
                if (textHead.getText().toString() != null
                        && !textHead.getText().toString()
                                .equals(getString(R.string.please_select))) {
                    String text = "";
                    if (editText.getText().toString() != null) {
                        text = editText.getText().toString();
                    }
                    // Example: orderid "A1", itemcode "X", num "2", rulecode "3", text hi gives
                    // {"orderid":"A1","items":[{"itemcode":"X","quantity":2,"causetype":3,"causeinfo":"hi"}]}.
                    // JSONObject.quote escapes the free text.
                    if (orderid != null && orderGroup.itemcode != null
                            && rulecode != null) {
                        json = "{\"orderid\":" + "\"" + orderid + "\""
                                + ",\"items\"" + ":" + "[{" + "\"itemcode\":"
                                + "\"" + orderGroup.itemcode + "\"" + ","
                                + "\"quantity\"" + ":" + num + "," + "\"causetype\""
                                + ":" + rulecode + "," + "\"causeinfo\"" + ":"
                                + JSONObject.quote(text) + "}]}";
                    }
                    // The default map gets method, userId, data and ver. paramOther repeats only
                    // method, userId and data. Both go to SignTool, and sign is added afterwards,
                    // so it is not part of its own input.
                    Map<String, String> parameter = Tools
                            .getDefaultMap(this);
                    parameter.put("method", "more.returngoods.ReturnGoods");
                    parameter.put("userId", userId);
                    parameter.put("data", json);
                    parameter.put("ver", "2.0");
                    HashMap<String, String> paramOther = new HashMap<String, String>();
                    paramOther.put("method", "more.returngoods.ReturnGoods");
                    paramOther.put("userId", userId);
                    paramOther.put("data", json);
                    String sign = SignTool.getSign(paramOther, parameter, this);
                    parameter.put("sign", sign);
                    mRequestTask = new DataRequestTask(this);
                    // inflateContentViews acts on the result only when it is a HuanCheckBean.
                    mRequestTask.execute(Integer.valueOf(4),
                            Integer.valueOf(2),
                            HuanCheckParse.class,
                            parameter);
                } else {
                    Toast.makeText(this, getString(
                            R.string.please_input_return_reason),
                            Toast.LENGTH_SHORT).show();
                }
                break;
            default:
                break;
        }
    }

    private class NoneDialogCallBack implements DialogCallBack {
        @Override
        public void positive() {
        }
        
        @Override
        public void negative() {
        }
        
    }
    
    
    /**
     * Confirm sets result 9999 and closes the screen; dismissing it another way does nothing.
     */
    private class HuanCheckDialogCallBack implements DialogCallBack {
        @Override
        public void positive() {
            setResult(9999);
            HuanCheckActivity.this.finish();
            
        }
        
        @Override
        public void negative() {
        }
        
    }
}
