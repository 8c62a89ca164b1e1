/*
 * A rotating strip of mall notifications. bind builds one NotificationView per entry and hands the
 * list to the marquee found in initView. The last list bound is kept so the same content is not
 * rebuilt. Null or empty input is ignored, leaving any earlier marquee content in place.
 */
package com.evtemex.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.evtemex.R;
import com.evtemex.business.datatype.MallDetailResult2;
import com.evtemex.ui.view.UPMarqueeView;

import java.util.ArrayList;
import java.util.List;

/**
 * 商场通知
 * 
 */
public class MallNotificationView extends SimpleView {

    private UPMarqueeView tipView;
    /**
     * Last list passed to the marquee; compared on each bind.
     */
    private List<MallDetailResult2.Notification> notificationList;

    public MallNotificationView(Context context) {
        super(context, R.layout.layout_mall_carouse_view);
    }

    public MallNotificationView(Context context, AttributeSet attrs) {
        super(context, R.layout.layout_mall_carouse_view, attrs);
    }

    public MallNotificationView(Context context, AttributeSet attrs, int defStyle) {
        super(context, R.layout.layout_mall_carouse_view, attrs, defStyle);
    }

    public void bind(List<MallDetailResult2.Notification> notificationList) {
        if (notificationList == null || notificationList.size() <= 0) {
            return;
        }

        // List.equals compares element by element, so an equal list, not only the same object,
        // skips rebuilding and leaves the current marquee state alone.
        if (notificationList.equals(this.notificationList)) {
            return;
        }

        List<View> views = new ArrayList<View>();
        NotificationView npv = null;
        for (MallDetailResult2.Notification notification : notificationList) {
            npv = new NotificationView(getContext());
            npv.bindPoint(notification);
            views.add(npv);
        }

        tipView.setViews(views);
        // Stored after setViews, so a later equal list is skipped.
        this.notificationList = notificationList;
    }

    @Override
    public void initView(View root) {
        tipView = (UPMarqueeView) root.findViewById(R.id.tipView);
    }

}
