/*
 * Lays out single products as a header row, one row for each pair of products, and a footer row.
 * The header and footer link to a list page URL that is rebuilt on each getItemView call from the
 * configured page base, the data's channel, the mall id and the title given to setTitle. setTitle
 * must therefore run before the rows are bound, or the link will not contain the title. The
 * product count and the number of rows are fixed in the constructor.
 */
package com.evtemex.adapter.poimoudle;

import android.content.Context;
import android.view.View;

import com.evtemex.business.datatype.CustomizedItemInfo;
import com.evtemex.business.datatype.GetItemDetailResponseData;
import com.evtemex.etc.ApiEnvEnum;
import com.evtemex.utils.CommonUtil;
import com.evtemex.view.MallMoudleBottomView;
import com.evtemex.view.poimoudle.MallMoudleCommonItemView;
import com.evtemex.view.poimoudle.MallMoudleHeaderView;

/**
 * 单品模块
 * <p/>
 * <p/>
 * PoiMoudle提供getItemType,供外层布局根据返回值来设置item类型的显示<br/>
 * PoiMoudle提供getItemView, 内部会管理自己的viewHolder的创建,复用情况<br/>
 * PoiMoudle提供getItemCount, 内部自己的逻辑来决定item显示的数目<br/>
 * PoiMoudle提供getItemTypeCount, 内部自己决定对外提供的item类型,外部会根据这个值来初始化listView的itemViewCount,做复用<br/>
 */
public class MallItemMoudle implements PoiMoudle {
    private CustomizedItemInfo itemInfo;
    private int pageCount;
    private int contentCount;//这个值可能是单数，也可能是双数，单数时要特殊处理

    private Context context;
    private String title;
    private String subtitle;
    private long mallId;

    public MallItemMoudle(Context context, long mallId, CustomizedItemInfo itemInfo) {
        this.itemInfo = itemInfo;
        this.context = context;
        // Missing data or contents counts as zero products, which leaves only the header and
        // footer rows.
        this.contentCount = itemInfo.data != null && itemInfo.data.contents != null ? itemInfo.data.contents.size() : 0;
        // The row count is contentCount / 2 rounded up: 7 products give 4 pair rows, and 6 rows in
        // total with the header and footer.
        if (contentCount % 2 == 0) {
            pageCount = contentCount / 2;
        } else {
            pageCount = contentCount / 2 + 1;
        }
        this.mallId = mallId;

    }

    @Override
    public void setTitle(String title, String subtitle) {
        this.title = title;
        this.subtitle = subtitle;
    }

    @Override
    public int getItemTypeCount() {
        return 3;
    }

    @Override
    public int getItemType(int position) {
        return position == 0 ? PoiAdapterType.HEADER : (position == getItemCount() - 1 ? PoiAdapterType.FOOTER : PoiAdapterType.ITEM);
    }

    @Override
    public int getItemCount() {
        return pageCount + 2; //头1个尾1个
    }

    @Override
    public View getItemView(int position, View view) {
        View rtnView = view;
        // A view is built only when no recycled one is passed in. A passed view is cast by
        // position, so it must match the type getItemType gives for that position.
        if (rtnView == null) {
            if (position == 0) {
                rtnView = new MallMoudleHeaderView(context);
            } else if (position == getItemCount() - 1) {
                rtnView = new MallMoudleBottomView(context);
            } else {
                rtnView = new MallMoudleCommonItemView(context);
            }
        }


        String url = String.format("%s&channel=%s&mallId=%s&title=%s",
                                   CommonUtil.getEnvValueOrDefault(ApiEnvEnum.WX_PAGE_URL, "") + "?pageName=item-itemsList&wh_weex=true",
                                   itemInfo.data != null ? itemInfo.data.channel : null,
                                   mallId,
                                   title);
        if (position == 0) {
            ((MallMoudleHeaderView) rtnView).bind(title, subtitle, url);
        } else if (position == getItemCount() - 1) {
            ((MallMoudleBottomView) rtnView).bind(url);
        } else {
            // 每行两个单品
            int pos = position - 1;

            // Row pos holds products pos*2 and pos*2+1. With 7 products, the last pair row (pos 3)
            // gets index 6 and a null second product.
            GetItemDetailResponseData data1 = itemInfo.data.contents.get(pos * 2);
            GetItemDetailResponseData data2 = pos * 2 + 1 < contentCount ? itemInfo.data.contents.get(pos * 2 + 1) : null;


            ((MallMoudleCommonItemView) rtnView).bind(data1, data2, itemInfo.data.channel, mallId, pos);
        }

        return rtnView;
    }


}
