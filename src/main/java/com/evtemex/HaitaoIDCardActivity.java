/*
 * Lets the user enter or confirm a name and ID card number, then returns them to the caller as an
 * activity result. initialize reads the title, the preset name and number, and a mode flag from
 * the launching intent. createLinearBody uses the flag to pick which fields are prefilled and
 * which buttons show. On submit the inputs are checked in order; when they pass, result code 83 is
 * set with result_name and result_idcard and the screen closes.
 */
package com.evtemex;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.evtemex.tools.Tools;

public class HaitaoIDCardActivity extends BaseActivity {
    private String title = "";
    private EditText name;
    private EditText idcard;
    private String haitao_name = "";
    private String haitao_idcard = "";
    private Boolean flags;
    private Button submit;
    private Button cancel;

    @Override
    protected void initialize() {
        mHasTitle = true;
        mShowBody = true;
        mHasNavigateBar = true;
        mIsConnectNet = false;

        mHideTitleBar = true;
        if (getIntent() != null) {
            title = getIntent().getStringExtra("haitao_title");
            haitao_name = getIntent().getStringExtra("haitao_name");
            haitao_idcard = getIntent().getStringExtra("haitao_idcard");
            // haitao_flag defaults to true when the extra is missing.
            flags = getIntent().getBooleanExtra("haitao_flag", true);
        }
    }

    @Override
    protected void process(Bundle savedInstanceState) {
        super.process(savedInstanceState);
        setTitleInfo(title);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
    }

    @Override
    protected View createLinearBody() {

        RelativeLayout aboutActivity = (RelativeLayout) getLayoutInflater().inflate(R.layout.haitao_idcard, null);
        name = (EditText) aboutActivity.findViewById(R.id.name);
        idcard = (EditText) aboutActivity.findViewById(R.id.idcard);
        submit = (Button) aboutActivity.findViewById(R.id.submit);
        submit.setOnClickListener(this);
        cancel = (Button) aboutActivity.findViewById(R.id.cancel);
        cancel.setOnClickListener(this);
        TextView haitaoTipTv = (TextView) aboutActivity.findViewById(R.id.haitao_tip);
        // The tip string is rendered as HTML, so markup in the resource shows styled.
        haitaoTipTv.setText(Html.fromHtml(getString(R.string.idcard_tip)));
        // With the flag false, both buttons show and both fields are prefilled. Otherwise submit
        // gets the confirm label, only the name is prefilled, and cancel is hidden.
        if (!flags) {
            submit.setVisibility(View.VISIBLE);
            cancel.setVisibility(View.VISIBLE);
            name.setText(haitao_name);
            idcard.setText(haitao_idcard);
        } else {

            submit.setText(R.string.idcard_sure);
            name.setText(haitao_name);
            cancel.setVisibility(View.GONE);
        }

        return aboutActivity;
    }


    @Override
    protected void onClickClient(View v) {
        switch (v.getId()) {
            // Cancel closes without setting a result.
            case R.id.cancel:
                finish();

                break;
            case R.id.submit:
                String str = name.getText().toString();
                String str1 = idcard.getText().toString();
                // Checks stop at the first failure: empty name, then empty number, then the
                // number's format. The text is not trimmed, so a name made only of spaces passes.
                if (str.equals("")) {
                    Toast.makeText(getApplicationContext(), R.string.idcard_name, 3000).show();
                } else if (str1.equals("")) {
                    Toast.makeText(getApplicationContext(), R.string.idcard_nomber, 3000).show();
                } else if (!Tools.IDCardValidate(str1).equals("")) {
                    Toast.makeText(getApplicationContext(), Tools.IDCardValidate(str1), 3000).show();
                } else {

                    if (str.equals("") || str1.equals("")) {
                        Toast.makeText(getApplicationContext(), R.string.idcard_complete_info, 3000).show();
                    } else {
                        Intent intent = new Intent();
                        intent.putExtra("result_name", name.getText().toString());
                        intent.putExtra("result_idcard", idcard.getText().toString());
                        // The caller receives code 83 with both extras, read again from the fields
                        // exactly as typed.
                        setResult(83, intent);
                        finish();
                    }
                }
                break;
        }
    }
}
