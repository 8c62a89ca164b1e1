/*
 * Card for one template right. bind shows the new tag, logo, subtitle, first picture, remaining
 * count and a claim button whose look depends on the card state. It also sets a click handler that
 * opens the coupon detail with the snapshot and mall ids. setLeftBlank and setRightBlank only
 * toggle the two spacer views.
 */
package com.evtemex.leaguer.view;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evtemex.R;
import com.evtemex.leaguer.business.datamanager.POIRightsService;
import com.evtemex.nav.NavUtil;
import com.evtemex.ui.view.widget.CircleImageView;
import com.evtemex.utils.MJUrlImageView;

/**
 * 模板权益view
 */
public class TemplateRightLayout extends LinearLayout {

    CircleImageView icon;

    TextView title;

    TextView remainNum;

    MJUrlImageView picture;

    TextView status;

    View leftBlank;

    View rightBlank;

    ImageView newTag;

    public TemplateRightLayout(Context context) {
        super(context);
    }

    public void bind(final POIRightsService.Rights rights, final long mallId, boolean status) {
        //那个new标签处理
        if (rights.tags == 1) {
            newTag.setVisibility(VISIBLE);
        } else if (rights.isNew != 0) {
            newTag.setVisibility(VISIBLE);
        } else {
            newTag.setVisibility(GONE);
        }
        icon.setImageUrl(rights.logoUrl);
        title.setText(rights.subtitle);
        //先判断picUrl是否有图片
        if (null != rights.picUrl) {
            picture.setImageUrl(rights.picUrl.split(",")[0]);
        } else {
            picture.setImageResource(R.drawable.default_image_9x5);
        }
        remainNum.setText("最后" + rights.surplusNum + "份");
        // Here status is the boolean parameter, which hides the status TextView field; inside
        // setStatus the name refers to the field again.
        setStatus(status);
        //点击事件处理
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                //跳转到模板第三页详情
                String url = "miaojie://coupon/detail?snapshotId=" + rights.rightsSnapShotId + "&mallId=" + mallId;
                NavUtil.navigate(getContext(), url);

            }
        });

    }

    /**
     * 左边空白
     */
    public void setLeftBlank(boolean isVisible) {
        if (isVisible) {
            leftBlank.setVisibility(VISIBLE);
        } else {
            leftBlank.setVisibility(GONE);
        }
    }

    /**
     * 右边空白
     */
    public void setRightBlank(boolean isVisible) {
        if (isVisible) {
            rightBlank.setVisibility(VISIBLE);
        } else {
            rightBlank.setVisibility(GONE);
        }
    }

    /**
     * 设置是否开卡
     *
     * @param isFree true表示已经开卡 false表示未开卡
     */
    private void setStatus(boolean isFree) {
        if (isFree) {
            status.setText("立即领取");
            status.setTextColor(getContext().getResources().getColor(R.color.tf_D_black));
            status.setBackgroundResource(R.drawable.bg_button_black_border);
        } else {
            status.setText("开卡领取");
            status.setTextColor(getContext().getResources().getColor(R.color.gray_c0));
            status.setBackgroundResource(0);
        }
    }

}
