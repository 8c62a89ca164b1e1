/*
 * In-app log viewer: a row of filter buttons above a Lynx log view. Each button stores a filter
 * string in its tag, and clicking it applies a new LynxConfig with that filter. The screen
 * registers on the default EventBus so a FinishLogEvent closes it, and it unregisters in
 * onDestroy. The first button is clicked during onCreate to apply an initial filter.
 */
package com.evtemex.activity;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import com.github.pedrovgs.lynx.LynxConfig;
import com.github.pedrovgs.lynx.LynxView;
import com.evtemex.R;
import com.evtemex.eventbus.FinishLogEvent;
import com.evtemex.utils.UIUtils;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class LogViewActivity extends Activity {

    private List<Button> btns = new ArrayList<>();
    private LynxView lynxView;
    /**
     * Reads the filter string that initViews stored in the clicked button's tag.
     */
    private View.OnClickListener listener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            setFilterText((String) v.getTag());
        }
    };

    /**
     * Insertion order decides button order; keys are button labels and values are the log filter
     * strings.
     */
    private static final Map<String, String> filterMap = new LinkedHashMap<String, String>();

    static {
        filterMap.put("mtop", "PRETTY");
        filterMap.put("路径", "PagePath");
        filterMap.put("打点", "Analytics.LogStoreMgr.");
        filterMap.put("H5日志", "WindVane.WVUCWebChromeClient");
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_log_view);

        initViews();
        // Must run before the click below, because setFilterText uses lynxView.
        addLogView();
        EventBus.getDefault().register(this);
        // Requires at least one entry in filterMap; with none, get(0) throws.
        btns.get(0).performClick();

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    private void initViews() {
        LinearLayout container = (LinearLayout) findViewById(R.id.filters);

        int md = 0;
        for (Map.Entry<String, String> entry : filterMap.entrySet()) {
            Button btn = new Button(this);
            // Zero width with weight 1 gives each button an equal share of the row at a height of
            // 40dp.
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(0, UIUtils.dip2px(this, 40), 1);
            // Every button but the last gets a 15dp right margin; with the four entries, buttons 0
            // to 2 do.
            if (md != filterMap.entrySet().size() - 1) {
                lp.setMargins(0, 0, UIUtils.dip2px(this, 15), 0);
            }

            btn.setLayoutParams(lp);
            container.addView(btn);
            btn.setText(entry.getKey());
            btn.setTag(entry.getValue());
            btn.setOnClickListener(listener);
            btns.add(btn);
            md++;
        }

    }

    private void addLogView() {
        ViewGroup viewGroup = (ViewGroup) findViewById(R.id.container);

        lynxView = new LynxView(this);
        ViewGroup.MarginLayoutParams layoutParams = new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        viewGroup.addView(lynxView, layoutParams);

    }

    private void setFilterText(String text) {
        // A fresh config per click, so only the filter is set and every other setting is at its
        // default.
        LynxConfig lynxConfig = new LynxConfig();
        lynxConfig.setFilter(text);
        lynxView.setLynxConfig(lynxConfig);
    }


    /**
     * Called by EventBus for a posted FinishLogEvent while this activity is registered.
     */
    public void onEvent(FinishLogEvent event) {
        finish();
    }


}
