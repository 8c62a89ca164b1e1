/*
 * Shows the first store of a rights detail as a tappable card with its name, its address plus
 * distance, and optional phone, navigation and "more" rows. bind stores the model and the first
 * store, and the click handlers read both. onClick sends each row to detail, nav, more or phone.
 * detail and nav launch activities and log a tracking event. more opens either a scope URL or the
 * list of suitable shops, and phone hands the store to an outside CallPhoneListener.
 */
package com.evtemex.view;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Poi;
import com.amap.api.services.core.LatLonPoint;
import com.evtemex.R;
import com.evtemex.activity.MapActivity;
import com.evtemex.activity.RightsSuitShopListActivity;
import com.evtemex.activity.ShopDetailActivity;
import com.evtemex.business.datatype.RightsDetailInfo;
import com.evtemex.nav.NavUtil;
import com.evtemex.utils.gaode.LocationUtils;
import com.evtemex.utils.ut.TBSUtil;

import java.util.List;
import java.util.Properties;

/**
 * 权益门店地址
 */
public class ShopAddressView extends SimpleView implements View.OnClickListener{
    private ViewGroup info;
    private ViewGroup nav;
    private ViewGroup more;
    private ViewGroup phone;
    private TextView name;
    private TextView address;
    /**
     * Set on every bind, even when the store list is empty, and more() reads it without a null
     * check.
     */
    private RightsDetailInfo model;
    /**
     * First entry of model.stores; stays null, or keeps the previous store, when bind gets no
     * stores, and then detail and nav return early.
     */
    private RightsDetailInfo.StoreInfo storeInfo;
    /**
     * A nonzero value makes detail log the "RightShop" event with a snapshotId instead of
     * "ShopEnter".
     */
    private long snapShopId;
    /**
     * Optional; without it, tapping the phone row does nothing.
     */
    private CallPhoneListener callPhoneListener;

    public ShopAddressView(Context context) {
        super(context, R.layout.rights_address_layout);
    }

    public void setCallPhoneListener(CallPhoneListener callPhoneListener){
        this.callPhoneListener = callPhoneListener;
    }

    /**
     * Must run before bind, since bind writes into the views found here; all four rows share this
     * view as their click listener.
     */
    @Override
    public void initView(View contentView) {
        info = (ViewGroup) contentView.findViewById(R.id.lt_info);
        name = (TextView) contentView.findViewById(R.id.priv_mall_mall_name);
        address = (TextView) contentView.findViewById(R.id.priv_mall_mall_addr);
        nav = (ViewGroup) contentView.findViewById(R.id.lt_nav);
        phone = (ViewGroup) contentView.findViewById(R.id.lt_phone);
        more = (ViewGroup) contentView.findViewById(R.id.lt_more);

        info.setOnClickListener(this);
        more.setOnClickListener(this);
        nav.setOnClickListener(this);
        phone.setOnClickListener(this);
    }

    /**
     * When stores is null or empty, no view is touched, so earlier content and row visibility stay
     * as they were.
     */
    public void bind(RightsDetailInfo info){
        this.model = info;
        List<RightsDetailInfo.StoreInfo> storeList = info.stores;
        if(storeList != null && storeList.size() > 0){
            storeInfo = storeList.get(0);
            snapShopId = info.snapshotId;
            name.setText(storeInfo.storeName);
            StringBuilder sb = new StringBuilder(storeInfo.address);
            // distance is treated as kilometres, and values of 0 or below, or 100 and above, add
            // no suffix. Example: 0.3 gives 300 m, so the nearby marker is appended; 1.5 gives
            // 1500 m, so "1.50" and the kilometre unit are appended.
            if(storeInfo.distance > 0 && storeInfo.distance < 100){
                double disMeter = storeInfo.distance * 1000;
                if(disMeter <= 500){
                    sb.append("附近");
                }else {
                    sb.append(String.format("%.2f", storeInfo.distance));
                    sb.append("公里");
                }
            }

            address.setText(sb);

            //显示电话或者定位
            boolean showPhone = !TextUtils.isEmpty(storeInfo.phoneNum);
            // Mirrors the two branches of nav(): the in-app map needs naviOut and gdTableId, and
            // the indoor map needs both the mall and store ids.
            boolean showNav = (storeInfo.naviOut && !TextUtils.isEmpty(storeInfo.gdTableId)) ||
                    (!TextUtils.isEmpty(storeInfo.gdMallId) && !TextUtils.isEmpty(storeInfo.gdStoreId));

            //显示更多
            boolean showMore = false;
            // For either coupon type, "more" shows only for the generic coupon with a scope URL,
            // because more() navigates to that URL for both types. Other types need a store count
            // above one.
            if(info.discountType.equals("INTIME_POINT_COUPON")
                    || info.discountType.equals("INTIME_GENERIC_COUPON")){
                if(info.discountType.equals("INTIME_GENERIC_COUPON") && !TextUtils.isEmpty(info.extendsMap.scopeUrl)){
                    showMore = true;
                }
            }else if (info.storeCount > 1 && storeList.size() > 0) {
                showMore = true;
            }

            if(showPhone){
                phone.setVisibility(View.VISIBLE);
            }else{
                phone.setVisibility(View.GONE);
            }

            if(showNav){
                nav.setVisibility(View.VISIBLE);
            }else{
                nav.setVisibility(View.GONE);
            }


            if(showMore){
                more.setVisibility(View.VISIBLE);
            }else{
                more.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Ids are compared in turn, and a click on any other view is ignored.
        if(v.getId() == R.id.lt_nav){
            nav();
        }else if(v.getId() == R.id.lt_info){
            detail();
        }else if(v.getId() == R.id.lt_more){
            more();
        }else if(v.getId() == R.id.lt_phone){
            phone();
        }
    }

    private void detail(){
        if (storeInfo == null) {
            return;
        }
        // The detail screen opens only when siteId differs from storeId, but the click is logged
        // either way.
        if(storeInfo.siteId != storeInfo.storeId) {
            Intent i = new Intent(getContext(), ShopDetailActivity.class);
            i.putExtra("mall_id_key", storeInfo.siteId);
            i.putExtra("shop_id_key", storeInfo.storeId);
            i.putExtra("shop_type", 3);
            getContext().startActivity(i);
        }

        Properties properties = new Properties();
        properties.put("shopId",storeInfo.storeId);
        // snapshotId is stored as a string and decides which event name is logged.
        if (snapShopId != 0) {
            properties.put("snapshotId",""+snapShopId);
            TBSUtil.ctrlClickedWithLocation(getContext(), "RightShop", properties);
        } else {
            TBSUtil.ctrlClickedWithLocation(getContext(), "ShopEnter", properties);
        }
    }

    private void nav(){
        if (storeInfo == null) {
            return;
        }
        //高德
        if (storeInfo.naviOut) {
            if (!TextUtils.isEmpty(storeInfo.gdTableId)) {
                String mallName = storeInfo.mallName;
                //MapActivity 用商场的坐标作为中心
                Bundle bundle = new Bundle();
                // Null coordinates are replaced with 0.0 on the shared store object itself, so
                // later calls and other readers also see 0.0.
                if (storeInfo.posY==null) {
                    storeInfo.posY=0.0;
                }
                if (storeInfo.posX==null) {
                    storeInfo.posX=0.0;
                }
                // posY is used as latitude and posX as longitude, and the same point is passed
                // both as the POI and as the map centre.
                Poi poi = new Poi(mallName, new LatLng(storeInfo.posY.doubleValue() ,storeInfo.posX.doubleValue()));
                bundle.putParcelable("POI_POINT", poi);
                bundle.putParcelable("LOCATION_CENTER", new LatLonPoint(poi.getCoordinate().latitude, poi.getCoordinate().longitude));
                bundle.putLong("MALL_ID", storeInfo.siteId);
                bundle.putString("SHOP_ID", String.valueOf(storeInfo.storeId));
                bundle.putString("MAP_ID", storeInfo.gdTableId);
                Intent intent = new Intent();
                intent.putExtras(bundle);
                intent.setClassName(getContext(), MapActivity.class.getName());
                getContext().startActivity(intent);
            }
        }else{
            if (!TextUtils.isEmpty(storeInfo.gdMallId) && !TextUtils.isEmpty(storeInfo.gdStoreId)) {
                Intent intent = new Intent();
                intent.setPackage("com.evtemex");
                intent.setAction("android.intent.action.INDOORMAP");
                intent.putExtra("INDOOR_GAODE_MALL_ID", storeInfo.gdMallId);
                intent.putExtra("GAODE_STORE_ID_KEY", storeInfo.gdStoreId);
                intent.putExtra("INDOOR_ALI_MALL_ID", storeInfo.siteId);
                getContext().startActivity(intent);
            }
        }
        Properties properties = new Properties();
        properties.put("shopId", storeInfo.storeId);
        TBSUtil.ctrlClickedWithLocation(getContext(), "ShopNav", properties);
    }

    /**
     * Relies on bind having set model; unlike detail and nav, there is no guard here.
     */
    private void more(){
        if(model.discountType.equals("INTIME_POINT_COUPON")
                || model.discountType.equals("INTIME_GENERIC_COUPON")){
            Properties properties = new Properties();
            properties.put("mallId",String.valueOf(model.mallId));
            properties.put("snapshotId",String.valueOf(model.snapshotId));
            TBSUtil.ctrlClickedWithLocation(getContext(), "RightScope", properties);
            // Location is joined with "&", so scopeUrl is expected to already carry a query
            // string.
            String scopeUrl = String.format("%s&lat=%s&lng=%s",model.extendsMap.scopeUrl,LocationUtils.getLatitude(),LocationUtils.getLongitude());
            NavUtil.navigate(getContext(), scopeUrl);
        }else{
            // Non-coupon types open the shop list keyed by the long snapshotId, while the tracking
            // event gets it as a string.
            Intent i = new Intent(getContext(), RightsSuitShopListActivity.class);
            i.putExtra("snapshotId", model.snapshotId);
            getContext().startActivity(i);

            Properties properties = new Properties();
            properties.put("snapshotId",""+model.snapshotId);
            TBSUtil.ctrlClickedWithLocation(getContext(), "ValidShops", properties);
        }
    }

    private void phone(){
        // storeInfo may be null when bind found no stores, and the listener receives it as is.
        if(callPhoneListener != null){
            callPhoneListener.makePhone(storeInfo);
        }
    }

    /**
     * Receives the first store when the phone row is tapped.
     */
    public interface  CallPhoneListener{
        public void makePhone(RightsDetailInfo.StoreInfo storeInfo);
    }
}
