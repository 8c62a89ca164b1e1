/*
 * Supplies the content of a popup that prompts the user to open a mall membership. The constructor
 * pulls the mall's POI id from the mall detail, and also its member info when member cards are
 * supported. getMenuView inflates the popup, fills in its texts, registers this object on the open
 * button and keeps the menu manager. onClick then closes the popup, logs a click with the POI id,
 * navigates to the bind page and tells the listener to stop. getMenuView must run before onClick,
 * because menuManager is set there.
 */
package com.evtemex.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.evtemex.R;
import com.evtemex.business.datatype.MallDetailResult2;
import com.evtemex.business.datatype.MemberInfo;
import com.evtemex.etc.ApiEnvEnum;
import com.evtemex.manager.LeaguerPopManager;
import com.evtemex.menu.MenuView;
import com.evtemex.menu.NotificationMenuManager;
import com.evtemex.nav.NavUtil;
import com.evtemex.ui.view.RectMJUrlImageView;
import com.evtemex.utils.CommonUtil;
import com.evtemex.utils.ut.TBSUtil;

import java.util.Properties;

/**
 * 会员开通弹窗菜单视图
 */
public class LeaguerPopMenuView implements View.OnClickListener, MenuView {
    private MallDetailResult2 mallDetail;
    /**
     * Null unless the POI attributes exist and supportMemberCard is true.
     */
    private MemberInfo memberInfo;
    /**
     * Null when poiInfo or its nested poiInfo is missing; string concatenation then writes "null"
     * into both the event properties and the URL.
     */
    private String poiId;
    private NotificationMenuManager menuManager;

    private LeaguerPopManager.LeaguerPopListener listener;

    /**
     * mallDetail is dereferenced, so it must not be null; listener may be null.
     */
    public LeaguerPopMenuView(final MallDetailResult2 mallDetail, final LeaguerPopManager.LeaguerPopListener listener) {
        this.mallDetail = mallDetail;
        this.listener = listener;

        MallDetailResult2.Attributes attrs = null;
        if (mallDetail.poiInfo != null && mallDetail.poiInfo.poiInfo != null
                && mallDetail.poiInfo.poiInfo.attributes != null) {
            attrs = mallDetail.poiInfo.poiInfo.attributes;
        }
        if (attrs != null && attrs.supportMemberCard) {
            memberInfo = attrs.cardMember;
        }
        if (mallDetail.poiInfo != null && mallDetail.poiInfo.poiInfo != null) {
            poiId = mallDetail.poiInfo.poiInfo.id;
        }
    }

    @Override
    public View getMenuView(Context context, NotificationMenuManager mgr) {
        menuManager = mgr;
        // Inflated without a parent, so the layout parameters of the layout root are not applied
        // here.
        View view = LayoutInflater.from(context).inflate(R.layout.view_app_pop_menu_2, null);
        RectMJUrlImageView image = (RectMJUrlImageView) view.findViewById(R.id.image);
        TextView textView = (TextView) view.findViewById(R.id.text);
        TextView openButton = (TextView) view.findViewById(R.id.open_button);
        TextView titleView = (TextView)view.findViewById(R.id.title);
        image.setImageResource(R.drawable.bg_leaguer_pop);

        titleView.setText(context.getResources().getString(R.string.leaguer_pop_title));
        textView.setText(context.getResources().getString(R.string.leaguer_pop_content));
        openButton.setText("立即开通");
        openButton.setOnClickListener(this);

        return view;
    }

    @Override
    public void onClick(View v) {
        menuManager.cancel();
        /*
         * 埋点
         */
        Properties properties = new Properties();
        properties.put("mallId", "" + poiId);
        TBSUtil.ctrlClicked(v.getContext(), "BindMbr", properties);

        // If BIND_URL is unset, the base is empty and the URL is only the query string.
        String bindUrl = CommonUtil.getEnvValueOrDefault(ApiEnvEnum.BIND_URL, "")
                + "?needGiftTip=1&&mallId=" + poiId;
        NavUtil.navigate(v.getContext(), bindUrl);

        //停止弹屏
        if (listener != null) {
            listener.stop();
        }
    }
}
