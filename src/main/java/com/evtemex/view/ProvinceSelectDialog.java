/*
 * Shows the 31 province abbreviations in an eight-column GridView, which fills the whole dialog:
 * three full rows and a last row of seven. A tap passes the tapped string to the listener, if
 * there is one, and then dismisses the dialog.
 */
package com.evtemex.view;

import android.content.Context;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.GridView;

/**
 * Dialog that lists the province abbreviations that open a licence plate; a tap reports the chosen
 * one and closes the dialog.
 */
public class ProvinceSelectDialog extends WeakDialog {

    private static final String[] PROVINCES = {
            "京", "津", "沪", "渝", "冀", "豫", "云", "辽", "黑", "湘", "皖", "鲁",
            "新", "苏", "浙", "赣", "鄂", "桂", "甘", "晋", "蒙", "陕", "吉", "闽",
            "贵", "粤", "青", "藏", "川", "宁", "琼"
    };

    private static final int COLUMNS = 8;

    public ProvinceSelectDialog(Context context, final OnProvinceSelectedListener listener) {
        super(context);
        GridView grid = new GridView(context);
        grid.setNumColumns(COLUMNS);
        grid.setAdapter(new ArrayAdapter<String>(context, android.R.layout.simple_list_item_1, PROVINCES));
        grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (listener != null) {
                    // position indexes PROVINCES directly, because the ArrayAdapter shows the
                    // array in its own order.
                    listener.provinceSelected(PROVINCES[position]);
                }
                // This runs whether or not there is a listener, so every tap closes the dialog.
                dismiss();
            }
        });
        setContentView(grid);
    }

    public interface OnProvinceSelectedListener {
        void provinceSelected(String result);
    }
}
