/*
 * Shows a shop's header (logo, name, address, average price and tag) plus pay, navigate, message
 * and phone actions. bindMallDetail wraps a mall detail result as a HEADER item and runs the base
 * refresh. handleParams extracts the POI info and ids, and refreshUI fills the views, showing each
 * action only when the detail supports it. Every clickable view reports to onClick, which routes
 * to a handler only while a detail is loaded. Handlers open other screens, track events with the
 * mall and shop ids, or show a call dialog.
 */
package com.evtemex.view.shoppoi.template;

import android.content.Context;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.TextView;

import com.taobao.orange.util.StringUtil;
import com.evtemex.R;
import com.evtemex.business.datatype.MallDetailResult;
import com.evtemex.business.datatype.MallListInfo;
import com.evtemex.etc.JumpHelper;
import com.evtemex.fragment.CallPhoneDialogFragment;
import com.evtemex.model.PersonalModel;
import com.evtemex.model.ServiceTool;
import com.evtemex.model.shoppoi.ShopPOIClickType;
import com.evtemex.model.shoppoi.ShopPOITemplateType;
import com.evtemex.presenter.shoppoi.IShopPoiItem;
import com.evtemex.ui.view.widget.CircleImageView;
import com.evtemex.utils.CListUtil;
import com.evtemex.utils.SUtil;
import com.evtemex.utils.ViewHelper;
import com.evtemex.utils.ut.TBSUtil;
import com.evtemex.view.shoppoi.ShopPOIHeaderHelper;

import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

public class ShopPOIHeaderView extends DefShopPOISubView {
    private TextView nameView;
    private TextView addressView;
    private TextView averagePriceView;
    private TextView shopTagView;
    private TextView payView;
    private TextView navView;
    private TextView sendMsgView;
    private TextView phoneView;
    private CircleImageView logoView;
    /**
     * Created on the first phone click and reused for later ones.
     */
    private CallPhoneDialogFragment callPhoneDialog = null;
    private int defaultLogoResId = R.drawable.icon_default_brand_logo;

    private MallDetailResult mallDetail;
    /**
     * mallId comes from the POI's belong field and shopId from its id; both feed the jumps and the
     * tracking properties.
     */
    private long mallId;
    private long shopId;
    private MallListInfo.MallItemInfo poiInfo;
    /**
     * Created lazily on the first message click and released in onRecycle.
     */
    private ShopPOIHeaderHelper mapHelper = null;

    public ShopPOIHeaderView(Context context) {
        super(context);
    }

    @Override
    protected void initView() {
        if (this.contentView == null) {
            this.contentView = ViewHelper.inflate(this.context, R.layout.layout_shoppoi_header);
            this.logoView = (CircleImageView) ViewHelper.findView(R.id.shoppoi_header_logo, this.contentView);
            this.nameView = (TextView) ViewHelper.findView(R.id.shoppoi_header_name, this.contentView);
            this.addressView = (TextView) ViewHelper.findView(R.id.shoppoi_header_address, this.contentView);
            this.averagePriceView = (TextView) ViewHelper.findView(R.id.shoppoi_header_averageprice, this.contentView);
            this.shopTagView = (TextView) ViewHelper.findView(R.id.shoppoi_header_shoptag, this.contentView);
            this.payView = (TextView) ViewHelper.findView(R.id.shoppoi_header_pay, this.contentView);
            this.navView = (TextView) ViewHelper.findView(R.id.shoppoi_header_go, this.contentView);
            this.sendMsgView = (TextView) ViewHelper.findView(R.id.shoppoi_header_sendmsg, this.contentView);
            this.phoneView = (TextView) ViewHelper.findView(R.id.shoppoi_header_phone, this.contentView);
            // The default brand image is given to the logo as its error resource, and loadLogo
            // also uses it when there is no URL.
            this.logoView.setErrorResId(this.defaultLogoResId);
            this.logoView.setTag(ShopPOIClickType.CLICK_SHOPLOGO);
            this.payView.setTag(ShopPOIClickType.CLICK_PAY);
            this.navView.setTag(ShopPOIClickType.CLICK_GOMAP);
            this.sendMsgView.setTag(ShopPOIClickType.CLICK_SENDMSG);
            this.phoneView.setTag(ShopPOIClickType.CLICK_PHONE);
            // All five views share this object as their listener; onClick tells them apart by view
            // identity, not by the tags set above.
            this.logoView.setOnClickListener(this);
            this.payView.setOnClickListener(this);
            this.navView.setOnClickListener(this);
            this.sendMsgView.setOnClickListener(this);
            this.phoneView.setOnClickListener(this);
            // Drawn at build time so the views start in the empty state when no detail has been
            // parsed yet.
            this.refreshUI();
        }
    }

    @Override
    public void handleParams() {
        // mallDetail is kept only when the item's info is a MallDetailResult with data and
        // poiInfo. Otherwise it is set to null, which refreshUI and onClick treat as having no
        // detail. poiInfo and the two ids keep their last values in that case.
        boolean result = false;
        if (this.item != null && this.item.getItemInfo() instanceof MallDetailResult) {
            this.mallDetail = (MallDetailResult) this.item.getItemInfo();
            if (this.mallDetail.data != null && this.mallDetail.data.poiInfo != null) {
                result = true;
                this.poiInfo = this.mallDetail.data.poiInfo;
                this.mallId = this.poiInfo.belong;
                this.shopId = this.poiInfo.id;
            }
        }
        if (!result) {
            this.mallDetail = null;
        }
    }

    /**
     * Entry point for a detail supplied outside an adapter. Position 0 and a null adapter are
     * passed, and the anonymous item reports the HEADER template and a null tag.
     */
    public void bindMallDetail(final MallDetailResult detailResult) {
        this.refresh(new IShopPoiItem() {
            @Override
            public ShopPOITemplateType getTemplateTye() {
                return ShopPOITemplateType.HEADER;
            }

            @Override
            public Object getItemInfo() {
                return detailResult;
            }

            @Override
            public Object getTag() {
                return null;
            }
        }, 0, null);
    }

    @Override
    public void refreshUI() {
        String logoUrl = null;
        String name = null;
        String address = null;
        // -1 means hide the price. Non-food shops keep -1, and a food shop without attributes gets
        // 0, which shows a dash.
        float averagePrice = -1;
        String shopTag = null;
        boolean hasPay = false;
        boolean hasNav = false;
        boolean hasSendMSg = false;
        boolean hasPhone = false;

        // A non-null mallDetail means handleParams also set poiInfo and found data non-null, so
        // these reads need no further null checks.
        if (this.mallDetail != null) {
            logoUrl = this.poiInfo.logoUrl;
            name = this.poiInfo.name;
            if (this.poiInfo.isFoodShop) {
                averagePrice = (this.poiInfo.attributes != null ? this.poiInfo.attributes.averagePrice : 0);
            }
            shopTag = (this.poiInfo.attributes != null ? this.poiInfo.attributes.tag : null);
            address = this.poiInfo.address;
            // Navigation is shown if either indoor or outdoor navigation is among the service
            // tools.
            hasNav = ServiceTool.isContainService(this.mallDetail.data.serviceTools, "navin", "navout");
            hasSendMSg = SUtil.isNotBlank(this.mallDetail.data.getTbUserName());
            hasPhone = SUtil.isNotBlank(this.poiInfo.phone);
            hasPay = (ServiceTool.getPayTool(this.mallDetail.data.serviceTools) != null);
        }

        ViewHelper.setText(this.nameView, name);
        ViewHelper.setText(this.addressView, address);
        this.loadLogo(logoUrl);
        this.showAveragePrice(averagePrice);
        this.showShopTag(shopTag);
        ViewHelper.setViewState(this.payView, hasPay);
        ViewHelper.setVisibleState(this.navView, hasNav);
        ViewHelper.setVisibleState(this.sendMsgView, hasSendMSg);
        ViewHelper.setVisibleState(this.phoneView, hasPhone);
    }

    private void loadLogo(String logoUrl) {
        if (!StringUtil.isEmpty(logoUrl)) {
            this.logoView.setImageUrl(logoUrl);
        } else {
            this.logoView.setImageResource(this.defaultLogoResId);
        }
    }

    private void showShopTag(String shopTag) {
        if (!StringUtil.isEmpty(shopTag)) {
            this.shopTagView.setText(shopTag);
            this.shopTagView.setVisibility(View.VISIBLE);
        } else {
            this.shopTagView.setVisibility(View.GONE);
        }
    }

    /**
     * Worked cases: -1 hides the view, 0 shows the fixed label with a dash, and 12.5 shows the
     * label followed by the shop_price string formatted with 12.5.
     */
    private void showAveragePrice(float averagePrice) {
        if (averagePrice >= 0) {
            String priceText = (averagePrice > 0 ? this.context.getString(R.string.shop_price, averagePrice) : "-");
            this.averagePriceView.setText("均价 " + priceText);
            this.averagePriceView.setVisibility(View.VISIBLE);
        } else {
            this.averagePriceView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View view) {
        // Clicks do nothing until handleParams has kept a detail.
        if (this.mallDetail != null) {
            if (view == this.logoView) {
                this.onShopIntroClick();
            } else if (view == this.navView) {
                this.onNavClick();
            } else if (view == this.sendMsgView) {
                this.onSendMsgClick();
            } else if (view == this.phoneView) {
                this.onPhoneClick();
            } else if (view == this.payView) {
                this.onPayClick();
            }
        }
    }

    @Override
    public void onRecycle() {
        // The helper is released on recycle, but the field is not cleared, so a later message
        // click reuses the same instance.
        super.onRecycle();
        if (this.mapHelper != null) {
            this.mapHelper.release();
        }
    }

    private void onPayClick() {
        if (this.mallDetail != null && this.mallDetail.data != null) {
            ServiceTool payService = ServiceTool.getPayTool(this.mallDetail.data.serviceTools);
            if (payService != null) {
                boolean fastBuy;
                // The pay tool's key, compared without regard to case, picks the flow. "pay" opens
                // on-site payment, and "paybill" opens the store page with the fast-buy flag from
                // the attributes, or false when there are none. Any other key does nothing.
                if ("pay".equalsIgnoreCase(payService.getKey())) {
                    this.trackEvent("PayBarCode");
                    JumpHelper.openPayOnsite(this.context, this.mallId, this.shopId, 1);
                } else if ("paybill".equalsIgnoreCase(payService.getKey()) && this.poiInfo != null) {
                    this.trackEvent("PaySelf");
                    fastBuy = (this.poiInfo.attributes != null ? this.poiInfo.attributes.openNewVerFastBuy : false);
                    JumpHelper.openStoreH5(this.context, this.shopId, this.poiInfo.name, fastBuy);
                }
            }
        }
    }

    private void onSendMsgClick() {
        if (this.mallDetail != null && this.mallDetail.data != null) {
            if (this.mapHelper == null) {
                this.mapHelper = new ShopPOIHeaderHelper(this.context);
            }
            // The helper is given the user name the detail returns from getTbUserName.
            this.mapHelper.loadTbNick(this.mallDetail.data.getTbUserName());
        }
    }

    private void onPhoneClick() {
        if (poiInfo != null && !StringUtil.isEmpty(poiInfo.phone)) {
            ArrayList<String> phones = new ArrayList<>();
            // Phones are split on commas, so "a,b" gives two entries. String.split drops trailing
            // empty pieces, so "a," gives one entry, but a leading comma keeps an empty first
            // entry.
            if (this.poiInfo.phone.contains(",")) {
                String[] phoneArray = this.poiInfo.phone.split(",");
                for (String phone : phoneArray) {
                    phones.add(phone);
                }
            } else {
                phones.add(poiInfo.phone);
            }
            this.showCallDialog(phones);
        }

    }

    private void onShopIntroClick() {
        this.trackEvent("ShopIntro");
        JumpHelper.openShopInfo(this.poiInfo, this.mallId, context);
    }

    private void onNavClick() {
        // Indoor navigation is preferred when both services are offered; each nav method checks
        // attributes again itself.
        if (poiInfo.attributes != null) {
            List<String> serviceTools = mallDetail.data.serviceTools;
            if (ServiceTool.isContainService(serviceTools, "navin")) {
                this.navIndoor();
            } else if (ServiceTool.isContainService(serviceTools, "navout")) {
                this.navOutdoor();
            }
        }
    }

    private void navIndoor() {
        if (this.poiInfo.attributes != null) {
            String gdMallId = this.poiInfo.attributes.gdMallId;
            String gdFId = this.poiInfo.attributes.gdFId;
            // An empty gdFId from the attributes falls back to the POI's gdStoreFId.
            if(SUtil.isEmpty(gdFId)){
                gdFId = this.poiInfo.gdStoreFId;
            }
            // The indoor map opens only when both ids are present and PersonalModel reports the
            // INDOOR_MAP service for that mall.
            if (!SUtil.isEmpty(gdMallId) && !SUtil.isEmpty(gdFId) && PersonalModel.isMallContainService(gdMallId, PersonalModel.MallServiceType.INDOOR_MAP)) {
                this.trackEvent("ShopNav");
                JumpHelper.openIndoorMap(this.context, this.mallId, gdMallId, gdFId);
            }
        }
    }

    private void navOutdoor() {
        if (this.poiInfo.attributes != null) {
            String name = this.poiInfo.name;
            String outdoor_table_id = this.poiInfo.attributes.outdoor_table_id;
            // The coordinates are checked to be non-blank before parsing, but a non-numeric value
            // still makes parseDouble throw NumberFormatException. posY is passed to openMap
            // before posX.
            if (!SUtil.isEmpty(name) && !SUtil.isEmpty(outdoor_table_id)
                    && SUtil.isNotBlank(this.poiInfo.posY) && SUtil.isNotBlank(this.poiInfo.posX)) {
                Double posYValue = Double.parseDouble(this.poiInfo.posY);
                Double posXValue = Double.parseDouble(this.poiInfo.posX);
                JumpHelper.openMap(this.mallId, String.valueOf(this.poiInfo.id), outdoor_table_id,
                        name, posYValue.doubleValue(), posXValue.doubleValue(), this.context);
            }
        }
    }

    private void showCallDialog(ArrayList<String> phoneList) {
        // Showing the dialog needs a FragmentActivity's fragment manager, so nothing is shown from
        // any other kind of context.
        if (!CListUtil.isEmpty(phoneList) && this.context instanceof FragmentActivity) {
            if (this.callPhoneDialog == null) {
                this.callPhoneDialog = new CallPhoneDialogFragment();
            }
            this.callPhoneDialog.setPhoneNumbers(phoneList);
            this.callPhoneDialog.show(((FragmentActivity) this.context).getSupportFragmentManager());
        }
    }

    private void trackEvent(String event) {
        TBSUtil.ctrlClickedWithLocation(this.context, event, this.buildTrackParams());
    }

    /**
     * Both ids are turned into strings by concatenating them with an empty string.
     */
    private Properties buildTrackParams() {
        Properties propertys = new Properties();
        propertys.put("mallId", "" + this.mallId);
        propertys.put("shopId", "" + this.shopId);
        return propertys;
    }

}
