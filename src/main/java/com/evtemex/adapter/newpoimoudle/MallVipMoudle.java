/*
 * Shows a mall's VIP block as three list rows (a top image, a middle VIP view and a bottom link
 * row), but only after setDetailResult supplies a block whose vaildSize() is 3 or 4; otherwise it
 * reports no rows and no types. Each row view is created once, kept in a field and rebound on
 * every getItemView call, so the recycled view passed in is ignored. The top image click and the
 * bottom row both use getVipUrl and send the mall id with their UT tracking properties.
 */
package com.evtemex.adapter.newpoimoudle;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.evtemex.adapter.poimoudle.PoiMoudle;
import com.evtemex.business.datatype.MallDetailResult2;
import com.evtemex.fragment.MallParentFragment;
import com.evtemex.nav.NavUtil;
import com.evtemex.utils.ut.TBSUtil;
import com.evtemex.view.MallMoudleBottomView;
import com.evtemex.view.MallTopReactMJUrlImageView;
import com.evtemex.view.MallVipView;

import java.util.Properties;

/**
 * 商场VIP模块
 * <p/>
 * <p/>
 * PoiMoudle提供getItemType,供外层布局根据返回值来设置item类型的显示<br/>
 * PoiMoudle提供getItemView, 内部会管理自己的viewHolder的创建,复用情况<br/>
 * PoiMoudle提供getItemCount, 内部自己的逻辑来决定item显示的数目<br/>
 * PoiMoudle提供getItemTypeCount, 内部自己决定对外提供的item类型,外部会根据这个值来初始化listView的itemViewCount,做复用<br/>
 */
public class MallVipMoudle implements View.OnClickListener, PoiMoudle {

    private Context context;
    private long mallId;
    private MallMoudleBottomView bottomView;

    public MallVipMoudle(Context context, MallParentFragment parentFragment, long mallId) {
        this.context = context;
        this.mHostFragment = parentFragment;
        this.mallId = mallId;

    }

    /**
     * While null, isVipBlockInvalid makes the module report zero rows.
     */
    private MallDetailResult2 detailResult;
    private MallTopReactMJUrlImageView topImageView;
    private MallVipView vipView;
    private MallParentFragment mHostFragment;

    public void setDetailResult(MallDetailResult2 detailResult) {
        this.detailResult = detailResult;
    }

    @Override
    public int getItemType(int position) {
        // Maps the rows to fixed type values: row 0 is the top image, row 1 the VIP view, and any
        // later row the bottom link.
        if (position == 0) {
            return 3;
        } else if (position == 1) {
            return 5;
        } else {
            return 4;
        }
    }

    @Override
    public int getItemTypeCount() {
        return isVipBlockInvalid() ? 0 : 3;
    }

    @Override
    public int getItemCount() {
        return isVipBlockInvalid() ? 0 : 3;
    }

    @Override
    public View getItemView(int position, View view) {
        View rtnView = view;

        if (position == 0) { // vip上边图片
            // The same cached instance is returned on every call for this row.
            if (topImageView == null) {
                topImageView = new MallTopReactMJUrlImageView(context);
            }

            // The image URL is set only when present, so an empty picUrl leaves whatever image was
            // set before.
            if (detailResult != null && !TextUtils.isEmpty(detailResult.memberVipBlock.picUrl)) {
                topImageView.setImageUrl(detailResult.memberVipBlock.picUrl);
            }

            // Clicks on the top image go to onClick, which logs MbrMoreEnter1 and opens the VIP
            // URL.
            topImageView.setOnClickListener(this);
            rtnView = topImageView;


        } else if (position == 1) { //vip中间
            if (vipView == null) {
                vipView = new MallVipView(context);
            }
            vipView.bind(detailResult.memberVipBlock, detailResult.getMallId());
            rtnView = vipView;


        } else { //vip bottom

            if (bottomView == null) {
                bottomView = new MallMoudleBottomView(context);
            }
            bottomView.bind(getVipUrl());
            //添加ut属性
            Properties properties = new Properties();
            properties.put("mallId", mallId + "");
            // Properties is a Hashtable, which rejects null values, so the URL is added only when
            // getVipUrl returns one.
            if (getVipUrl() != null) {
                properties.put("url", getVipUrl());
            }
            bottomView.setUTProperties(properties);
            bottomView.setUtTag("MbrMoreEnter2");
            rtnView = bottomView;
        }
        return rtnView;
    }

    @Override
    public void setTitle(String title, String subtitle) {

    }


    /**
     * The block is usable only if memberVipBlock is non-null and its vaildSize() is exactly 3 or
     * 4. For example, a size of 2 or 5 hides the whole module.
     */
    private boolean isVipBlockInvalid() {
        return detailResult == null
                || detailResult.memberVipBlock == null
                || (detailResult.memberVipBlock.vaildSize() != 3 && detailResult.memberVipBlock.vaildSize() != 4);
    }

    @Override
    public void onClick(View v) {
        Properties properties = new Properties();
        properties.put("mallId", mallId + "");
        TBSUtil.ctrlClickedWithLocationByPage("Page_Mall", "MbrMoreEnter1", properties);
        NavUtil.navigate(context, getVipUrl());
    }

    private String getVipUrl() {
        // Returns null rather than an empty string when the URL is missing, and the bottom row's
        // tracking code checks for that null.
        return detailResult != null && detailResult.memberVipBlock != null && !TextUtils.isEmpty(detailResult.memberVipBlock.url) ?
               detailResult.memberVipBlock.url
               :
               null;
    }

}
