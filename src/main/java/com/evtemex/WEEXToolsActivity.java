/*
 * Debug screen that sets the IP kept under the preference key "DAILY_IP_ADDRESS". The user either
 * types an IP and presses save, or taps an entry in a fixed list. Both paths go through saveIp,
 * which writes the field and the preference, and IpAdapter's checkedIndex marks the list row whose
 * IP matches. Turning the toggle off clears the field, removes the key and unmarks every row.
 */
package com.evtemex;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import com.taobao.weex.WXEnvironment;
import com.evtemex.activity.BaseActivity;
import com.evtemex.db.SharePreferenceHelper;
import com.evtemex.ui.view.TopBar;

import java.util.ArrayList;
import java.util.List;

public class WEEXToolsActivity extends BaseActivity implements View.OnClickListener {
    private TopBar topBar;
    private ToggleButton useIpBtn;
    private LinearLayout ipSettingLl;
    private EditText inputIpEdt;
    private Button saveBtn;
    private ListView ipSelLst;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_weex_tools);
        this.initView();
    }

    private void initView() {
        this.topBar = (TopBar) this.findViewById(R.id.topbar);
        this.useIpBtn = (ToggleButton) this.findViewById(R.id.use_ip_replace);
        this.ipSettingLl = (LinearLayout) this.findViewById(R.id.ip_setting);
        this.inputIpEdt = (EditText) this.findViewById(R.id.input_ip);
        this.saveBtn = (Button) this.findViewById(R.id.save);
        this.ipSelLst = (ListView) this.findViewById(R.id.ip_sel);

        // Only the first (left, back) item of the top bar is shown.
        this.topBar.setTopBarItemVisible(true, false, false, false, false);
        this.topBar.getIvLeftParent().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        this.useIpBtn.setOnCheckedChangeListener(new ToggleButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Reads the button's current state, which is the same value as isChecked, to show
                // or hide the whole IP input area.
                ipSettingLl.setVisibility(useIpBtn.isChecked() ? View.VISIBLE : View.GONE);
                // Unchecking clears everything: the empty text disables save, the key is removed,
                // and setIp("") matches no entry, so every checkmark is hidden.
                if (!isChecked) {
                    inputIpEdt.setText("");
                    SharePreferenceHelper.getInstance().getPreferences().edit().remove("DAILY_IP_ADDRESS").apply();
                    adapter.setIp("");
                }
            }
        });
        this.inputIpEdt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Save stays disabled while the field is empty, so saving never stores an empty
                // string through the button.
                saveBtn.setEnabled(!TextUtils.isEmpty(s));
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        // Falls back to "" when nothing is stored. The same value seeds both the text field and
        // the adapter's initial checkmark.
        String ip = SharePreferenceHelper.getInstance().getPreferences().getString("DAILY_IP_ADDRESS", "");
        this.inputIpEdt.setText(ip);
        this.saveBtn.setOnClickListener(this);


        List<String> data = new ArrayList<String>();
        data.add("203.0.113.1-Alice");
        data.add("203.0.113.2-Bob");
        data.add("203.0.113.3-Carol");

        data.add("203.0.113.4-Dave");
        data.add("203.0.113.5-Erin");

        data.add("203.0.113.6-Frank");
        data.add("203.0.113.7-Grace");
        data.add("203.0.113.8-Heidi");
        data.add("203.0.113.9-Ivan");
        data.add("203.0.113.10-Judy");

        // The toggle listener above reads adapter. It is assigned here, inside onCreate, before
        // any user event can fire that listener.
        this.adapter = new IpAdapter(data, ip);
        this.ipSelLst.setAdapter(adapter);
        this.ipSelLst.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Marks the tapped row first, then saves only the IP part. That also copies the IP
                // into the input field.
                adapter.setCheckedIndex(position);
                saveIp(((String) adapter.getItem(position)).split("-")[0]);
            }
        });


    }

    /**
     * Backs the IP list. checkedIndex is the single row that shows the selection icon.
     */
    class IpAdapter extends BaseAdapter {

        private List<String> ips;
        /**
         * -1 means no row is marked.
         */
        private int checkedIndex = -1;

        public IpAdapter(List<String> data, String ip) {
            this.ips = data;
            // findIndex already writes checkedIndex when it finds a match; this assignment also
            // covers the no-match result of -1.
            this.checkedIndex = this.findIndex(ip);
        }

        @Override
        public int getCount() {
            return this.ips.size();
        }

        @Override
        public Object getItem(int position) {
            return this.ips.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        /**
         * Reuses recycled row views and caches their children in a ViewHolder tag, so findViewById
         * runs only when a row is first inflated.
         */
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder = null;
            if (convertView == null) {
                convertView = LayoutInflater.from(WEEXToolsActivity.this).inflate(R.layout.item_ip, parent, false);
                holder = new ViewHolder();
                holder.ipText = (TextView) convertView.findViewById(R.id.ip);
                holder.selIcon = (ImageView) convertView.findViewById(R.id.sel_ic);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            holder.ipText.setText(ips.get(position));
            // Only the row whose position equals checkedIndex shows the icon, so at most one row
            // is marked.
            holder.selIcon.setVisibility(checkedIndex == position ? View.VISIBLE : View.GONE);
            return convertView;
        }

        public void setCheckedIndex(int checkedIndex) {
            this.checkedIndex = checkedIndex;
            notifyDataSetChanged();
        }

        public void setIp(String ip) {
            this.setCheckedIndex(this.findIndex(ip));
        }

        /**
         * Linear search with exact string equality on the part before the first "-". The first
         * match wins, and checkedIndex is changed only on a match.
         */
        private int findIndex(String ip) {
            for (int i = 0; i < ips.size(); i++) {
                if (ips.get(i).split("-")[0].equals(ip)) {
                    checkedIndex = i;
                    return i;
                }
            }
            return -1;
        }
    }

    /**
     * Per-row cache of the two child views that getView updates.
     */
    class ViewHolder {
        public TextView ipText;
        public ImageView selIcon;

        private ViewHolder() {
        }
    }

    private IpAdapter adapter;

    /**
     * Puts the IP into the field and persists it asynchronously with apply(). The toast uses the
     * application context taken from WXEnvironment.
     */
    private void saveIp(String ip) {
        this.inputIpEdt.setText(ip);
        SharePreferenceHelper.getInstance().getPreferences().edit().putString("DAILY_IP_ADDRESS", ip).apply();

        Toast.makeText(WXEnvironment.getApplication(), "ip设置成功!", Toast.LENGTH_SHORT).show();
    }

    /**
     * A typed IP is saved and then matched against the list, so an IP not in the list clears every
     * checkmark.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.save) {
            this.saveIp(this.inputIpEdt.getText().toString());
            this.adapter.setIp(this.inputIpEdt.getText().toString());
        }
    }
}
