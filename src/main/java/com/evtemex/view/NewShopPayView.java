/*
 * Renders one pay entry for a shop. bind asks ServiceTool for a pay tool matching the given
 * service keys, and it hides the whole view when none is found. When a tool exists, bindPayTool
 * fills the title, subtitle and button from the item's attributes, with fixed fallbacks.
 * bindPromotions then merges the item's pay and rebate promotion lists into one adapter-backed
 * inner list. The constructor inflates the layout at once, so getView returns a ready view before
 * any bind, and the listener passed in is shared by the pay button.
 */
package com.evtemex.view;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.evtemex.R;
import com.evtemex.adapter.ShopPayPromotionAdapter;
import com.evtemex.business.datatype.MallListInfo;
import com.evtemex.model.ServiceTool;
import com.evtemex.presenter.IPayPromotionInfo;
import com.evtemex.ui.view.InnerListView;
import com.evtemex.utils.CListUtil;
import com.evtemex.utils.SUtil;
import com.evtemex.utils.ViewHelper;

import java.util.ArrayList;
import java.util.List;

public class NewShopPayView {

    private Context context           = null;
    private View rootView             = null;
    private View.OnClickListener clickListener = null;
    private TextView titleView        = null;
    private TextView subtitleView     = null;
    private Button payButton          = null;
    private InnerListView promotionListView     = null;
    private ShopPayPromotionAdapter promotionAdapter = null;

    public NewShopPayView(Context context, View.OnClickListener listener) {
        this.context = context;
        this.clickListener = listener;
        initViews();
    }

    private void initViews() {
        if(this.rootView == null) {
            // The null check limits the inflation and child lookups to one run per instance, and
            // every later method relies on these fields being set.
            this.rootView = ViewHelper.inflate(this.context, R.layout.view_new_shop_payitem);
            this.titleView = ViewHelper.findView(R.id.newshop_payitem_titletv, this.rootView);
            this.subtitleView = ViewHelper.findView(R.id.newshop_payitem_subtitletv, this.rootView);
            this.payButton = ViewHelper.findView(R.id.newshop_payitem_paybtn, this.rootView);
            this.promotionListView = ViewHelper.findView(R.id.newshop_payitem_promotionlistlv, this.rootView);
        }
    }

    public View getView() {
        return this.rootView;
    }

    /**
     * Reports hidden both before inflation and for any visibility other than VISIBLE, so GONE from
     * a failed bind and INVISIBLE both count.
     */
    public boolean isHidden() {
        return this.rootView == null || this.rootView.getVisibility() != View.VISIBLE;
    }

    public void bind(List<String> serviceKeys, MallListInfo.MallItemInfo mallItemInfo) {
        ServiceTool availableTool = ServiceTool.getPayTool(serviceKeys);
        if(availableTool != null){
            // Visibility is set again on each bind, so a view hidden by an earlier bind shows once
            // a tool is found.
            this.rootView.setVisibility(View.VISIBLE);
            bindPayTool(availableTool, mallItemInfo);
            bindPromotions(mallItemInfo);
        }else{
            this.rootView.setVisibility(View.GONE);
        }
    }

    /**
     * 绑定支付的优惠信息列表
     */
    private void bindPromotions(MallListInfo.MallItemInfo mallItemInfo) {
        List<IPayPromotionInfo> promotionList = null;
        if (mallItemInfo != null) {
            // A non-null item always yields a list, possibly empty, while a null item passes null
            // to refreshList.
            promotionList = new ArrayList<IPayPromotionInfo>();
            //<editor-fold desc="支付优惠项目">
            boolean hasPayPromotion = false;
            // 支付优惠
            if (!CListUtil.isEmpty(mallItemInfo.poiInfoFastPayRights)) {
                hasPayPromotion = true;
                promotionList.addAll(mallItemInfo.poiInfoFastPayRights);
            }
            // 支付返利
            if (!CListUtil.isEmpty(mallItemInfo.poiInfoRebateRights)) {
                // 如果有支付优惠,则加一条占位
                if(hasPayPromotion){
                    // The placeholder goes only between the two groups. For 2 pay rights and 1
                    // rebate right the list is pay, pay, placeholder, rebate, which is 4 entries,
                    // while rebate rights alone get no placeholder.
                    promotionList.add(new NewShopPayPromotionItemView.PlaceholderInfo());
                }
                promotionList.addAll(mallItemInfo.poiInfoRebateRights);
            }
            //</editor-fold>
        }
        // The adapter is created and attached on the first bind only and is then reused, so later
        // binds just replace its data.
        if(this.promotionAdapter == null){
            this.promotionAdapter = new ShopPayPromotionAdapter(this.context);
            this.promotionListView.setAdapter(promotionAdapter);
        }
        this.promotionAdapter.refreshList(promotionList);
    }

    private void bindPayTool(ServiceTool availableTool, MallListInfo.MallItemInfo mallItemInfo) {
        // <editor-fold desc="数据">
        // 标题
        String title = null;
        // 子标题
        String subtitle = null;
        // 按钮文字
        String buttonName = null ;
        if(availableTool != null){
            if(mallItemInfo != null){
                MallListInfo.MallItemInfo.MessageTxt messageTxt = mallItemInfo.attributes;
                if(messageTxt != null){
                    // The title falls back in two stages: an empty attribute title becomes the
                    // first fixed text here, and the second fixed text below covers a missing item
                    // or missing attributes.
                    title = messageTxt.fpNowTitle;
                    if(SUtil.isEmpty(title)){
                        title = "支付返元宝";
                    }
                    if(messageTxt.fpSoldCount > 0){
                        // A sold count of 12 gives the fixed prefix followed by 12, while zero or
                        // a negative count leaves the subtitle null.
                        subtitle = "已买" + messageTxt.fpSoldCount;
                    }else{
                        subtitle = null;
                    }
                    if(!SUtil.isEmpty(messageTxt.fpButtonTitle)){
                        buttonName = messageTxt.fpButtonTitle;
                    }else{
                        // Without a button title from the data, the button uses the pay tool's own
                        // name resource.
                        buttonName = this.context.getString(availableTool.getNameId());
                    }
                }
            }
            // 标题设置
            if(SUtil.isEmpty(title)){
                title = "买单享优惠";
            }
            // 按钮名字设置
            if(SUtil.isEmpty(buttonName)){
                buttonName = "付款";
            }
            //</editor-fold>
            this.titleView.setText(SUtil.safeString(title));
            this.subtitleView.setText(SUtil.safeString(subtitle));
            this.payButton.setText(SUtil.safeString(buttonName));
            // The tool key on the tag lets the shared click listener tell which pay tool was
            // tapped.
            this.payButton.setTag(availableTool.getKey());
            this.payButton.setOnClickListener(this.clickListener);
        }
    }
}
