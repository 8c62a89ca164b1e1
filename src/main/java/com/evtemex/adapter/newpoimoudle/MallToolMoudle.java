/*
 * Shows one row of item type 0 holding a pager of the mall's service tools, filtered before each
 * bind. A detail with poiInfo and a non-empty tool list is required. getItemView removes certain
 * tools from that list in place, then passes the list to the pager with the mall id and poiInfo.
 * Because the detail's own list is modified, the removals persist after the bind.
 */
package com.evtemex.adapter.newpoimoudle;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.evtemex.adapter.poimoudle.PoiMoudle;
import com.evtemex.business.datatype.MallDetailResult2;
import com.evtemex.fragment.MallParentFragment;
import com.evtemex.view.PoiToolViewPager;

import java.util.Iterator;

public class MallToolMoudle implements PoiMoudle {

    private Context context;
    private MallDetailResult2 mallDetail;
    private MallParentFragment parentFragment;
    private long mallId;

    public MallToolMoudle(Context context, MallParentFragment parentFragment, long mallId) {
        this.context = context;
        this.parentFragment = parentFragment;
        this.mallId = mallId;
    }

    public void setMallDetail(MallDetailResult2 mallDetail) {
        this.mallDetail = mallDetail;
    }

    @Override
    public int getItemTypeCount() {
        if (isEmpty()) {
            return 0;
        } else {
            return 1;
        }
    }

    @Override
    public int getItemType(int position) {
        return 0;
    }

    @Override
    public int getItemCount() {
        if (isEmpty()) {
            return 0;
        } else {
            return 1;
        }
    }

    @Override
    public View getItemView(int position, View view) {
        if (isEmpty()) {
            return null;
        } else {
            if (view == null) {
                view = new PoiToolViewPager(context, parentFragment);
            }
            // Filtering runs after the emptiness check, so the pager can receive an empty list if
            // every tool was removed.
            removeHiddenTools();
            ((PoiToolViewPager) view).bind(mallId, mallDetail.poiInfo, mallDetail.serviceToolList);
            return view;
        }
    }

    @Override
    public void setTitle(String title, String tag) {

    }

    private boolean isEmpty() {
        if (mallDetail == null || mallDetail.poiInfo == null
                || mallDetail.serviceToolList == null || mallDetail.serviceToolList.size() == 0) {
            return true;
        } else {
            return false;
        }
    }

    private void removeHiddenTools() {
        // When the newParkingByIsv flag is set, every tool coded "parksrchcar" in any letter case
        // is removed. The iterator allows removal during the traversal.
        if (mallDetail.poiInfo.parkInfoVO != null && mallDetail.poiInfo.parkInfoVO.newParkingByIsv) {
            Iterator<MallDetailResult2.ServiceToolInfo> iterator = mallDetail.serviceToolList.iterator();
            while (iterator.hasNext()) {
                MallDetailResult2.ServiceToolInfo tool = iterator.next();
                if ("parksrchcar".equalsIgnoreCase(tool.code)) {
                    iterator.remove();
                }
            }
        }

        // When "zdnav" is present, the first "navin" and the first "zd" entries are removed. The
        // second index is looked up after the first removal because positions shift.
        if (hasTool("zdnav")) {
            // remove navin && zd
            int pos = indexOfTool("navin");
            if (pos >= 0) {
                mallDetail.serviceToolList.remove(pos);
            }
            pos = indexOfTool("zd");
            if (pos >= 0) {
                mallDetail.serviceToolList.remove(pos);
            }
        }
    }

    /**
     * Case-insensitive match on tool codes. A null list or an empty code gives false.
     */
    private boolean hasTool(String code) {
        if (mallDetail.serviceToolList == null || TextUtils.isEmpty(code)) {
            return false;
        }

        for (MallDetailResult2.ServiceToolInfo tool : mallDetail.serviceToolList) {
            if (code.equalsIgnoreCase(tool.code)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Returns the first case-insensitive match, or -1 for a null or empty list or an empty code.
     */
    private int indexOfTool(String code) {
        if (mallDetail.serviceToolList == null || mallDetail.serviceToolList.size() == 0
                || TextUtils.isEmpty(code)) {
            return -1;
        }

        for (int i = 0; i < mallDetail.serviceToolList.size(); i++) {
            if (code.equalsIgnoreCase(mallDetail.serviceToolList.get(i).code)) {
                return i;
            }
        }
        return -1;
    }
}
