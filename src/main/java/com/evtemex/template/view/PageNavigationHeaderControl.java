/*
 * Narrows the tab strip's refresh. A new template id rebuilds the adapter, style, map and popup
 * just as the parent class does, while a repeat of the same id changes nothing. The selection is
 * reset only when the data is null or its list is empty and an adapter already exists, so keeping
 * this branch order decides when the strip scrolls back to position 0.
 */
package com.evtemex.template.view;

import android.content.Context;

import com.evtemex.template.interfaces.IDataPageNavigation;
import com.evtemex.tools.CListUtil;
import com.evtemex.tools.YTLog;

public class PageNavigationHeaderControl extends PageNavigationControl {

    public PageNavigationHeaderControl(Context context, PNCallback callback, boolean isTopMode) {
        super(context, callback, isTopMode);
    }

    @Override
    public void refresh(IDataPageNavigation data) {
        if (data != null && CListUtil.isNotEmpty(data.getList())) {
            if (pnTemplateId != data.getTemplateId()) {
                YTLog.d(TAG, "refresh");
                if (this.mAdapter == null) {
                    this.mAdapter = new PageNavigationHAdapter(data);
                    this.rv_show.setAdapter(this.mAdapter);
                } else {
                    this.mAdapter.setNewData(data.getList());
                    this.mAdapter.notifyDataSetChanged();
                }
                YTLog.d(TAG, "refresh UI");
                this.pnTemplateId = data.getTemplateId();
                this.initStyle(data);
                this.refreshPNPostionMap();
                this.refreshDialogPopupStyle(data);
            }
        } else if (this.mAdapter != null) {
            // 重置选中项目
            this.mAdapter.resetSelectItem();
        }
    }

}
