/*
 * Turns MapParam key/value pairs from the apply response into CheckBoxBean items for a
 * multi-select grid, with optional text alongside. text stays null unless the two-argument
 * constructor is used.
 */
package com.evtemex.module.goodsreturned.view.bean;

import com.evtemex.module.goodsreturned.adapter.GridViewRadioAdapter;
import com.evtemex.module.goodsreturned.requestdata.GoodsReturnedApplyResponse;
import com.evtemex.tools.YTLog;

import java.util.ArrayList;

public class MultiselectBean extends BaseModuleViewInfo {
    public String text;
    public ArrayList<GridViewRadioAdapter.CheckBoxBean> list;

    /**
     * Leaves both list and text null.
     */
    public MultiselectBean() {
    }

    public MultiselectBean(ArrayList<GoodsReturnedApplyResponse.MapParam> list) {
        this.list = parserDataBean(list);
    }

    public MultiselectBean(ArrayList<GoodsReturnedApplyResponse.MapParam> list, String text) {
        this.list = parserDataBean(list);
        this.text = text;
    }

    /**
     * Copies the key and value of each MapParam into a new CheckBoxBean, keeping their order, so
     * two params give two items. For a null or empty input, or if any exception is thrown, it
     * returns null instead of an empty list, so list may be null after construction.
     */
    private ArrayList<GridViewRadioAdapter.CheckBoxBean> parserDataBean(
            ArrayList<GoodsReturnedApplyResponse.MapParam> list) {
        ArrayList<GridViewRadioAdapter.CheckBoxBean> ret = null;
        try {
            ret = new ArrayList<GridViewRadioAdapter.CheckBoxBean>();
            if (list != null && list.size() > 0) {
                for (int i = 0; i < list.size(); i++) {
                    GridViewRadioAdapter.CheckBoxBean reason = new GridViewRadioAdapter.CheckBoxBean();
                    reason.key = list.get(i).key;
                    reason.value = list.get(i).value;
                    ret.add(reason);
                }
                return ret;
            } else {
                return null;
            }
        } catch (Exception e) {
            YTLog.e(e);
            return null;
        }
    };
}
