/*
 * Reads a DiscountDescInfo from the "desc_dis" extra, titles the top bar with the name of its
 * general notes, and fills one text view with the plain text built by describe.
 */
package com.evtemex.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.evtemex.R;
import com.evtemex.business.DescItemsInfo;
import com.evtemex.business.DiscountDescInfo;
import com.evtemex.ui.view.TopBar;

import java.util.Map;

/**
 * Shows the discount description of a payment (extra "desc_dis", a DiscountDescInfo): the brand's
 * general notes, then each right's name with its note blocks.
 */
public class PayCouponDesActivity extends ScrollActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pay_coupon_des);
        TopBar topBar = (TopBar) findViewById(R.id.pay_coupon_des_topbar);
        topBar.setTopBarItemVisible(true, false, false, false, false);
        topBar.getIvLeftParent().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        DiscountDescInfo info = (DiscountDescInfo) getIntent().getSerializableExtra("desc_dis");
        // Without general notes the title is left unset; describe is still called and copes with a
        // null info.
        if (info != null && info.generalNotes != null) {
            topBar.setTitle(info.generalNotes.name);
        }
        ((TextView) findViewById(R.id.pay_coupon_des_text)).setText(describe(info));
    }

    /**
     * Builds one line per general note, then for each right a blank line, its name and one "key:
     * value" line per note block. For example, notes ["A"] and a right "R" with block {"time":
     * "10-22"} give "A\n\nR\ntime: 10-22\n". Null info gives an empty string, and null notes,
     * rights or blocks are skipped. Blocks come out in the map's iteration order.
     */
    private String describe(DiscountDescInfo info) {
        StringBuilder text = new StringBuilder();
        if (info == null) {
            return text.toString();
        }
        if (info.generalNotes != null && info.generalNotes.notes != null) {
            for (String note : info.generalNotes.notes) {
                text.append(note).append('\n');
            }
        }
        if (info.rightsNotes != null) {
            for (DescItemsInfo item : info.rightsNotes) {
                text.append('\n').append(item.name).append('\n');
                if (item.noteBlocks != null) {
                    for (Map.Entry<String, String> block : item.noteBlocks.entrySet()) {
                        text.append(block.getKey()).append(": ").append(block.getValue()).append('\n');
                    }
                }
            }
        }
        return text.toString();
    }
}
