/*
 * Shows one notification row, either with a logo image or with a red dot in place of the image,
 * and opens its action URL when tapped. bind and bindPoint both keep the notification for onClick,
 * which does nothing until one of them has run.
 */
package com.evtemex.view;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.evtemex.R;
import com.evtemex.business.datatype.MallDetailResult2;
import com.evtemex.nav.NavUtil;
import com.evtemex.utils.MJUrlImageView;
import com.evtemex.utils.ut.TBSUtil;

import java.util.Properties;

public class NotificationView extends SimpleView implements View.OnClickListener {

    private MJUrlImageView imageView;

    private TextView textView;

    private ImageView pointView;

    private MallDetailResult2.Notification notification;

    public NotificationView(Context context) {
        super(context, R.layout.l_notification);
    }

    public void bind(MallDetailResult2.Notification notification) {
        this.notification = notification;
        // An empty or null logo URL falls back to a bundled coupon image.
        if (TextUtils.isEmpty(notification.logoUrl)) {
            imageView.setImageResource(R.drawable.ic_coupon_ticket_image);
        }
        else {
            imageView.setImageUrl(notification.logoUrl);
        }
        textView.setText(notification.title);
    }

    public void bindPoint(MallDetailResult2.Notification notification) {
        this.notification = notification;
        // Hides the image and shows the dot, and bind does not reverse these visibility changes.
        imageView.setVisibility(View.GONE);
        pointView.setVisibility(View.VISIBLE);
        textView.setText(notification.title);
    }

    @Override
    public void initView(View view) {
        imageView = (MJUrlImageView) view.findViewById(R.id.i_show_image);
        textView = (TextView) view.findViewById(R.id.tx_show_message);
        pointView = (ImageView) view.findViewById(R.id.i_red_point);
        // The whole row is the click target and is handled by onClick below.
        setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (notification != null) {
            Properties p = new Properties();
            // Concatenating with an empty string turns a null field into the text "null", because
            // Properties rejects null values.
            p.put("url", "" + notification.actUrl);
            p.put("mallId", "" + notification.storeId);
            TBSUtil.ctrlClickedWithLocation("Page_Mall", "Notification", p);
            NavUtil.navigate(getContext(), notification.actUrl);
        }
    }
}
