/*
 * Shows an upgrade-notes screen whose continue button can be pressed only while a checkbox is
 * ticked, and tapping the surrounding layout also toggles that box. Pressing the button stores a
 * flag in shared preferences, builds an intent for WelcomeActivity, passes the launching intent
 * and that new one to InitActivity.copyIntentParams, starts it and finishes this screen.
 */
package com.evtemex.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import com.evtemex.R;
import com.evtemex.db.SharePreferenceHelper;
import com.evtemex.ui.view.TopBar;

public class UpdateGuideActivity extends BaseActivity {
    private TopBar topbar;
    private CheckBox checkBox;
    private Button button;
    private ViewGroup checkBoxLayout;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_update_guide);
        // initView must run first because initTopBar reads the topbar field that initView assigns;
        // in the other order topbar would still be null.
        initView();
        initTopBar();
    }

    private void initTopBar() {
        topbar.setTitle("升级说明");
        topbar.getLeftLayout().setVisibility(View.GONE);
        topbar.getRightLayout().setVisibility(View.GONE);
    }

    private void initView() {
        topbar=(TopBar)findViewById(R.id.top_bar);
        checkBox = (CheckBox) findViewById(R.id.checkBox);
        button = (Button) findViewById(R.id.button);
        checkBoxLayout=(ViewGroup) findViewById(R.id.lt_checkbox);
        // Toggling the box from the wrapper fires the checked-change listener below, so the button
        // state follows taps anywhere in the row.
        checkBoxLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                checkBox.setChecked(!checkBox.isChecked());
            }
        });
        checkBox
                .setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView,
                                                 boolean isChecked) {
                        button.setEnabled(isChecked);
                    }
                });
        // setChecked only notifies the listener when the state actually changes, so the button is
        // disabled explicitly on the next line to fix the starting state either way.
        checkBox.setChecked(false);
        button.setEnabled(false);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The flag is written before leaving; apply() updates the in-memory preferences at
                // once and writes to disk asynchronously.
                SharePreferenceHelper.getInstance().getEditor()
                        .putBoolean("HAS_SHOW_SHARE_UPDATE_GUIDE_KEY", true)
                        .apply();
                Intent intent = new Intent(UpdateGuideActivity.this,
                        WelcomeActivity.class);
                InitActivity.copyIntentParams(getIntent(), intent);
                startActivity(intent);
                // Finishing removes the guide from the back stack, so pressing back in
                // WelcomeActivity does not return here.
                finish();
            }
        });
    }
}
