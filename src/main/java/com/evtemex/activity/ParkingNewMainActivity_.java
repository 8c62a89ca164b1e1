/*
 * Builds the parking home screen at start. It inflates the layout, binds every view field the
 * parent uses, attaches one shared click listener, and only then calls initView, so by then the
 * fields are set. Results from the screens the parent starts come back through onActivityResult.
 * There each request code is sent to its handler with the result code and data. The intent builder
 * writes its extras under the parent's MALL_ID and GD_MALL_ID constants.
 */
package com.evtemex.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.autonavi.indoor2d.sdk.view.IndoorMapView;
import com.evtemex.R;
import com.evtemex.ui.view.TopBar;
import com.evtemex.ui.view.viewpager.AutoScrollViewPager;
import com.evtemex.ui.view.viewpager.CirclePageIndicator;

import org.androidannotations.api.builder.ActivityIntentBuilder;

/**
 * AndroidAnnotations form of ParkingNewMainActivity: the screen that is started. It sets the
 * layout, binds the views, hands the taps to setClickListener and runs initView. Its intent builder
 * puts the extras (mMallId as "mallId", mTaoBaoId as "gdMallId"), and results are handed to the
 * onResult* method of the request code that the screen started them with.
 */
public final class ParkingNewMainActivity_ extends ParkingNewMainActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The views can only be found once the layout is set, and the parent's fields stay null
        // until the lines below run.
        setContentView(R.layout.activity_parking_new_main);
        topBar = (TopBar) findViewById(R.id.top_bar);
        mainPage = (ScrollView) findViewById(R.id.main_page);
        bannerLl = (RelativeLayout) findViewById(R.id.banner_ll);
        bannerViewPager = (AutoScrollViewPager) findViewById(R.id.banner_view_pager);
        indicator = (CirclePageIndicator) findViewById(R.id.indicator);
        totalEmptySlotsLl = (LinearLayout) findViewById(R.id.total_empty_slots_ll);
        totalEmptySlotsTv = (TextView) findViewById(R.id.total_empty_slots_tv);
        regionEmptySlotsLl = (LinearLayout) findViewById(R.id.region_empty_slots_ll);
        arrowIcon = (ImageView) findViewById(R.id.arrow_icon);
        regionEmptySlotsView = (RecyclerView) findViewById(R.id.region_empty_slots_view);
        noBindedCarLl = (RelativeLayout) findViewById(R.id.no_binded_car_ll);
        bindedCarInfoView = (RecyclerView) findViewById(R.id.binded_car_info_view);
        bindAndFindCarLl = (LinearLayout) findViewById(R.id.bind_and_find_car_ll);
        findCarLl = (FrameLayout) findViewById(R.id.find_car_ll);
        indoorMapViewRl = (RelativeLayout) findViewById(R.id.indoor_map_view_rl);
        indoorMapView = (IndoorMapView) findViewById(R.id.indoor_map_view);
        indoorMapViewImg = (LinearLayout) findViewById(R.id.indoor_map_view_img);
        mapImgFl = (RelativeLayout) findViewById(R.id.map_img_fl);
        locationIconLl = (LinearLayout) findViewById(R.id.location_icon_ll);
        locationCarIcon = (ImageView) findViewById(R.id.location_car_icon);
        locationInfoTv = (TextView) findViewById(R.id.location_info_tv);
        locationOperaLl = (LinearLayout) findViewById(R.id.location_opera_ll);
        locationCarOpeTv = (TextView) findViewById(R.id.location_car_ope_tv);
        locationCarLl = (LinearLayout) findViewById(R.id.location_car_ll);
        findcarParkingSpaceArrowTv = (ImageView) findViewById(R.id.findcar_parking_space_arrow_tv);
        fincarParkingSpaceHintTv = (TextView) findViewById(R.id.fincar_parking_space_hint_tv);
        memAndCouponLl = (LinearLayout) findViewById(R.id.mem_and_coupon_ll);
        memAndParkingCouponLl = (LinearLayout) findViewById(R.id.mem_and_parking_coupon_ll);
        memAndShoppingCodeLl = (LinearLayout) findViewById(R.id.mem_and_shopping_code_ll);
        memberSysErrLl = (LinearLayout) findViewById(R.id.member_sys_err_ll);
        notOpenMemberLl = (LinearLayout) findViewById(R.id.not_open_member_ll);
        dividerLine = findViewById(R.id.divider_line);
        dividerLine1 = findViewById(R.id.divider_line1);
        memberBenefitsTv = (TextView) findViewById(R.id.member_benefits_tv);
        scanImg = (ImageView) findViewById(R.id.scan_img);
        scanShoppingReceiptLl = (LinearLayout) findViewById(R.id.scan_shopping_receipt_layout);
        addOrScanReceiptTv = (TextView) findViewById(R.id.add_or_scan_receipt_tv);
        hasAddedReceiptCountTv = (TextView) findViewById(R.id.has_added_receipt_count_tv);
        couponInfo = (TextView) findViewById(R.id.coupon_info);
        parkingTimeAndChargeLl = (LinearLayout) findViewById(R.id.parking_time_and_charge_ll);
        parkingTimeLl = (RelativeLayout) findViewById(R.id.parking_time_ll);
        timeTopNoticeTv = (TextView) findViewById(R.id.time_top_notice_tv);
        timeSubNoticeTv = (TextView) findViewById(R.id.time_sub_notice_tv);
        topNoticeTv = (TextView) findViewById(R.id.top_notice_tv);
        subNoticeTv = (TextView) findViewById(R.id.sub_notice_tv);
        paymentBtn = (Button) findViewById(R.id.payment_button);
        addCarIcon = (TextView) findViewById(R.id.add_car_icon);
        loadFailedLl = (LinearLayout) findViewById(R.id.load_failed_ll);
        // A single listener passes every tap on to setClickListener along with the tapped view.
        View.OnClickListener clickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setClickListener(v);
            }
        };
        // Three of these views (add_car_button, open_member_button and error_text) get taps but
        // are not kept in any field.
        int[] clickIds = {R.id.add_car_icon, R.id.add_car_button, R.id.payment_button,
                R.id.scan_shopping_receipt_layout, R.id.open_member_button, R.id.error_text};
        for (int id : clickIds) {
            findViewById(id).setOnClickListener(clickListener);
        }
        // Runs after every field is bound and every listener attached.
        initView();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Codes other than 1, 3, 4, 5 and 6 are ignored. For example, a result for request code 4
        // reaches onResultManageCar with its result code and data, and the data may be null.
        switch (requestCode) {
            case 1:
                onResultCouponSel(resultCode, data);
                break;
            case 3:
                onResultScanReipt(resultCode, data);
                break;
            case 4:
                onResultManageCar(resultCode, data);
                break;
            case 5:
                onResultAddShoppingCode(resultCode, data);
                break;
            case 6:
                onResultOpenOldMember(resultCode, data);
                break;
        }
    }

    public static IntentBuilder_ intent(Context context) {
        return new IntentBuilder_(context);
    }

    public static class IntentBuilder_ extends ActivityIntentBuilder<IntentBuilder_> {
        public IntentBuilder_(Context context) {
            super(context, ParkingNewMainActivity_.class);
        }

        /**
         * The parent's onActivityResult handlers only run when the caller is an Activity. Other
         * contexts start the screen with no request code.
         */
        @Override
        public void startForResult(int requestCode) {
            if (context instanceof Activity) {
                ((Activity) context).startActivityForResult(intent, requestCode, lastOptions);
            } else {
                context.startActivity(intent, lastOptions);
            }
        }

        /**
         * Stored under the parent's MALL_ID key.
         */
        public IntentBuilder_ mMallId(long mMallId) {
            return super.extra(MALL_ID, mMallId);
        }

        /**
         * The Gaode mall id goes under the parent's GD_MALL_ID key.
         */
        public IntentBuilder_ mTaoBaoId(String mTaoBaoId) {
            return super.extra(GD_MALL_ID, mTaoBaoId);
        }
    }
}
