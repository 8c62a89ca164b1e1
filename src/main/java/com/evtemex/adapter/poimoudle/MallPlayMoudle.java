/*
 * Lists play pictures one per row, between a header row and a footer row. The header and footer
 * both link to a URL formed from the configured fashion page base followed by the mall id. The row
 * count is taken from picModels when the module is constructed, so the list must be non-null and
 * must keep its size afterwards.
 */
package com.evtemex.adapter.poimoudle;

import android.content.Context;
import android.view.View;

import com.evtemex.business.datatype.MallDetailResult2;
import com.evtemex.etc.ApiEnvEnum;
import com.evtemex.utils.CommonUtil;
import com.evtemex.view.MallMoudleBottomView;
import com.evtemex.view.MallPlayView;
import com.evtemex.view.poimoudle.MallMoudleHeaderView;

import java.util.List;

/**
 * 商场玩乐模块
 * <p/>
 * <p/>
 * PoiMoudle提供getItemType,供外层布局根据返回值来设置item类型的显示<br/>
 * PoiMoudle提供getItemView, 内部会管理自己的viewHolder的创建,复用情况<br/>
 * PoiMoudle提供getItemCount, 内部自己的逻辑来决定item显示的数目<br/>
 * PoiMoudle提供getItemTypeCount, 内部自己决定对外提供的item类型,外部会根据这个值来初始化listView的itemViewCount,做复用<br/>
 */
public class MallPlayMoudle implements PoiMoudle {

    private List<MallDetailResult2.PicModel> picModels;

    private int itemCount;

    private Context context;
    private String title;
    private String subtitle;
    private String moreUrl;
    public MallPlayMoudle(Context context, long mallId, List<MallDetailResult2.PicModel> picModels) {
        this.context = context;
        this.moreUrl = CommonUtil.getEnvValueOrDefault(ApiEnvEnum.FASHION_URL,null) + mallId;
        this.itemCount = picModels.size();
        this.picModels = picModels;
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
        // For example, 3 pictures give 5 rows: row 0 is the header, rows 1 to 3 are pictures, and
        // row 4 is the footer.
        return position == 0 ? PoiAdapterType.HEADER : (position == getItemCount() - 1 ? PoiAdapterType.FOOTER : PoiAdapterType.PLAY);
    }

    @Override
    public int getItemCount() {
        return itemCount + 2; //头1个,尾1个
    }

    @Override
    public View getItemView(int position, View view) {
        View rtnView = view;
        // A view is created only when none is recycled. A passed view is cast by position, so it
        // must be of the type getItemType reported.
        if (rtnView == null) {
            if (position == 0) {
                rtnView = new MallMoudleHeaderView(context);
            } else if (position == getItemCount() - 1) {
                rtnView = new MallMoudleBottomView(context);
            } else {
                rtnView = new MallPlayView(context);
            }
        }

        // Picture rows are shifted by the header row, so row n binds picModels index n - 1.
        if (position == 0) {
            ((MallMoudleHeaderView) rtnView).bind(title, subtitle, moreUrl);
        } else if (position == getItemCount() - 1) {
            ((MallMoudleBottomView) rtnView).bind(moreUrl);
        } else {
            ((MallPlayView) rtnView).bind(picModels.get(position - 1));
        }

        return rtnView;
    }
}
