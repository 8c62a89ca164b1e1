/*
 * Shows the bottom share sheet and records share analytics. showShareBottomAlert prepares the bean
 * through ShareContentUtil.processShowShareData, then showShareBottomAlertDialog lists the
 * channels in a grid. A tap forwards the channel id, bean, page id and source type to
 * ShareContentUtil.onSelectedSharePlatform and closes the dialog. That dispatcher calls
 * buryingPoint back to log the chosen channel.
 */
package com.evtemex.tools.share;

import android.app.Activity;
import android.app.Dialog;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.evtemex.R;
import com.evtemex.bi.EvtemexBiAgent;
import com.evtemex.module.aosp.onekeyshare.bean.IOKSShareBean;
import com.evtemex.product.ShareAdapter;
import com.evtemex.product.bean.ShareBean;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Description : 分享实现业务类，将已经设置好的分享内容进行第三方分享
 */
public class ShareUtil {

    /**
     * 页面分享代码
     * 为方便页面调用，此处作为统一入口
     *
     * @param activity  分享的上下文
     * @param shareBean 分享内容
     */
    public static void showShareBottomAlert(Activity activity, IOKSShareBean shareBean, String pageId) {
        // Uses ShareContentUtil.DEFAULT, so the title and content come from the bean, changed only
        // by the per-channel joining in getShareContent.
        showShareBottomAlert(activity,
                shareBean,
                ShareContentUtil.DEFAULT, pageId);
    }


    /**
     * 页面分享代码
     * 为方便页面调用，此处作为统一入口
     *
     * @param activity
     * @param shareBean  分享内容
     * @param sourceType 分享类型（针对不同的页面分享内容不一样）
     */
    public static void showShareBottomAlert(Activity activity, IOKSShareBean shareBean, int sourceType, String pageId) {
        // Preparation runs before the dialog, so the title is set and the image preload has
        // started before any channel is chosen.
        ShareContentUtil.processShowShareData(activity, shareBean, sourceType);
        showShareBottomAlertDialog(activity, shareBean, sourceType, pageId);
    }


    /**
     * 以底部弹出形式的对分享项进行弹出框格式
     *
     * @param activity
     * @param shareBean
     */
    public static void showShareBottomAlertDialog(final Activity activity, final IOKSShareBean shareBean, final int sourceType, final String pageId) {
        // 图标，显示文本 ShareBean类
        final ArrayList<ShareBean> list_share = ShareContentUtil.getSharePlatformList(activity);
        final Dialog dlg = new Dialog(activity, R.style.MMTheme_DataSheet);

        LayoutInflater inflater = (LayoutInflater) activity.getSystemService(activity.LAYOUT_INFLATER_SERVICE);//获取一个布局对象
        LinearLayout layout = (LinearLayout) inflater.inflate(R.layout.alert_share_layout, null);
        TextView share_cancel = (TextView) layout.findViewById(R.id.share_cancel);
        GridView share_gridview = (GridView) layout.findViewById(R.id.share_gridview);

        // A minimum width larger than the window makes the layout stretch across the whole dialog
        // width.
        layout.setMinimumWidth(10000);// 设置布局的最小宽度

        //弹出框，取消监听事件的处理
        share_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dlg.dismiss();
            }
        });

        ShareAdapter adapter = new ShareAdapter(activity, list_share);
        share_gridview.setAdapter(adapter);
        share_gridview
                .setOnItemClickListener(new GridView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        // Uses the id stored at that position rather than the position itself, so
                        // the list order and the dispatch stay consistent.
                        ShareContentUtil.onSelectedSharePlatform(list_share.get(position).getShareId(),
                                shareBean,
                                activity,
                                pageId,
                                sourceType);
                        dlg.dismiss();
                    }
                });
        Window w = dlg.getWindow();
        WindowManager.LayoutParams lp = w.getAttributes();
        // Zero offsets with bottom gravity anchor the dialog at the bottom of the screen;
        // onWindowAttributesChanged applies the edited attributes.
        lp.x = 0;
        lp.y = 0;
        lp.gravity = Gravity.BOTTOM;
        dlg.onWindowAttributesChanged(lp);
        // Touching outside the sheet dismisses it, the same as the cancel button.
        dlg.setCanceledOnTouchOutside(true);

        dlg.setContentView(layout);
        dlg.show();
    }

    public static void buryingPoint(Activity activity, String pageId, String shareWay, int BIShareWay) {
        /*
         *  分享渠道的埋点：友盟事件与BI事件
         *  UMENG的第一个参数是context
         */
        HashMap<String, String> purchase = new HashMap<String, String>();
        purchase.put("share_way", shareWay);
        MobclickAgent.onEvent(activity, "20075", purchase);


        HashMap<String, Object> maps = new HashMap<String, Object>();
        maps.put("share_way", BIShareWay);
        maps.put("common_id", pageId);
        EvtemexBiAgent.onEvent(activity, "250003", maps);
    }
}
