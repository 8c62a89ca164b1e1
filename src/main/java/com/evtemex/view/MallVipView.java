/*
 * Lays out a member-benefits module. Entry 0 of memberVenueDOs is a top banner, and entries 1 to 3
 * fill three MallVipBlockView tiles, each with its own click tracking and navigation.
 */
package com.evtemex.view;

import android.content.Context;
import android.view.View;

import com.evtemex.R;
import com.evtemex.business.datatype.MallDetailResult2;
import com.evtemex.nav.NavUtil;
import com.evtemex.ui.view.RectMJUrlImageView;
import com.evtemex.utils.ut.TBSUtil;

import java.util.Properties;

public class MallVipView extends SimpleView {
    private RectMJUrlImageView topBannerImage;
    private MallVipBlockView vipBlock1;
    private MallVipBlockView vipBlock2;
    private MallVipBlockView vipBlock3;

    public MallVipView(Context context) {
        super(context, R.layout.layout_mall_vip_moudle);
    }

    @Override
    public void initView(View layout) {
        topBannerImage = (RectMJUrlImageView) findViewById(R.id.banner);
        topBannerImage.setFadeIn(true);
        vipBlock1 = (MallVipBlockView) findViewById(R.id.vipBlock1);
        vipBlock2 = (MallVipBlockView) findViewById(R.id.vipBlock2);
        vipBlock3 = (MallVipBlockView) findViewById(R.id.vipBlock3);
    }

    public void bind(final MallDetailResult2.MemberVipBlock memberVipBlock, final String mallId) {
        if (memberVipBlock == null
                || memberVipBlock.memberVenueDOs == null) {
            return;
        }

        // Rebinding a block that equals the tag skips all work. The list must hold at least four
        // entries.
        if (getTag() == null || !getTag().equals(memberVipBlock)) {
            // An invalid first entry hides the banner, but its click listener is still set below.
            if (memberVipBlock.memberVenueDOs.get(0).isVaild()) {
                topBannerImage.setVisibility(View.VISIBLE);
                topBannerImage.setImageUrl(memberVipBlock.memberVenueDOs.get(0).picUrl);
            } else {
                topBannerImage.setVisibility(View.GONE);
            }
            vipBlock1.bind(memberVipBlock.memberVenueDOs.get(1), mallId);
            vipBlock2.bind(memberVipBlock.memberVenueDOs.get(2), mallId);
            vipBlock3.bind(memberVipBlock.memberVenueDOs.get(3), mallId);
            setTag(memberVipBlock);
            // The listener reads entry 0 from the captured block at click time, logs it with the
            // mall id, then opens its URL.
            topBannerImage.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    Properties properties = new Properties();
                    properties.put("mallId", "" + mallId);
                    properties.put("url", "" + memberVipBlock.memberVenueDOs.get(0).url);
                    TBSUtil.ctrlClickedWithLocationByPage("Page_Mall", "MbrTopBannerEnter", properties);
                    NavUtil.navigate(v.getContext(), memberVipBlock.memberVenueDOs.get(0).url);
                }
            });
        }

    }
}
