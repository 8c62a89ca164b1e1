/*
 * Shows one member-benefit image that opens its URL when tapped and logs the tap together with the
 * mall id.
 */
package com.evtemex.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.evtemex.R;
import com.evtemex.business.datatype.MallDetailResult2;
import com.evtemex.nav.NavUtil;
import com.evtemex.utils.MJUrlImageView;
import com.evtemex.utils.ut.TBSUtil;

import java.util.Properties;

public class MallVipBlockView extends FrameLayout {
    private MJUrlImageView imageView;

    public MallVipBlockView(Context context) {
        super(context);
        initView();
    }

    public MallVipBlockView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    /**
     * Skips rebinding when the tag already equals memberVip. A null memberVip leaves the previous
     * image and listener in place.
     */
    public void bind(final MallDetailResult2.MemberVip memberVip, final String mallId) {
        if (memberVip != null
                && (getTag() == null || !getTag().equals(memberVip))) {
            imageView.setImageUrl(memberVip.picUrl);
            setTag(memberVip);

            setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    Properties properties = new Properties();
                    properties.put("mallId", "" + mallId);
                    properties.put("url", "" + memberVip.url);
                    TBSUtil.ctrlClickedWithLocationByPage("Page_Mall", "MbrRightsEnter", properties);
                    NavUtil.navigate(getContext(), memberVip.url);

                }
            });
        }
    }

    public void initView() {
        LayoutInflater systemService = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflating with a null parent yields no layout params, so they are supplied explicitly
        // when the layout is added.
        View layout = systemService.inflate(R.layout.layout_mall_vip_block, null);
        addView(layout, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        imageView = (MJUrlImageView) findViewById(R.id.image);
        imageView.setFadeIn(true);
    }


}
