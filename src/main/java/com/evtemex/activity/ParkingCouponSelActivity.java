/*
 * Lets the user tick parking coupons and see how the fee changes. A presenter fetches the
 * recomputed coupon list. The intent supplies the mall, car, fee, member choice, remembered phone
 * number, starting selection and the full coupon array. checkedIds holds the current selection: it
 * starts from the "vochers" extra, each click replaces it, each presenter answer replaces it
 * again, and confirming returns it. The presenter field is filled only through setPresenter, and
 * the coupon click listener depends on it.
 */
package com.evtemex.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.View;
import android.widget.ListView;

import com.evtemex.R;
import com.evtemex.adapter.ParkingCouponInfosAdatper;
import com.evtemex.business.datamanager.ParkingCheckCouponsService;
import com.evtemex.business.datatype.ParkingCouponInfo;
import com.evtemex.presenter.ParkingCouponSelPresenter;
import com.evtemex.presenter.ParkingCouponSelPresenterImpl;
import com.evtemex.presenter.ParkingCouponSelView;
import com.evtemex.ui.view.TopBar;
import com.evtemex.utils.ParkingUtils;
import com.evtemex.utils.ViewUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 停车券选择: lists the coupons of the parking fee ("allCoupons"); each tap recomputes the fee with
 * the checked coupons, and confirming returns their instance ids, joined by commas, as
 * "SEL_COUPON_ID" with RESULT_OK.
 */
public class ParkingCouponSelActivity extends ScrollActivity implements ParkingCouponSelView {

    public static final String MALL_ID = "mallId";
    public static final String CAR_NO = "carNo";
    public static final String TOTAL_FEE = "totalFee";
    public static final String MEMBER_DISCOUNT_FEE = "memberDiscountFee";
    public static final String BIND_MEMBER_DESC = "bindMemberDesc";
    public static final String MEMBER_CHECKED = "memberChecked";
    public static final String DISCOUNT_STRATEGY = "discountStrategy";
    public static final String REMEMBERED_PHONE_NUMBER = "rememberedPhoneNumber";
    public static final String ALL_COUPONS = "allCoupons";
    public static final String VOCHERS = "vochers";
    public static final String SEL_COUPON_ID = "SEL_COUPON_ID";

    private ParkingCouponSelPresenter presenter;
    /**
     * The adapter is built with this list object, and getParkingCouponsSuccess refills it in place
     * rather than replacing it.
     */
    private final List<ParkingCouponInfo> coupons = new ArrayList<ParkingCouponInfo>();
    private ParkingCouponInfosAdatper adapter;
    /**
     * Stays null when there is no "vochers" extra and no click or answer has set it yet.
     */
    private String checkedIds;
    private long mallId;
    private String carNo;
    private long totalFee;
    private boolean memberChecked;
    private String rememberedPhoneNumber;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_parking_coupon_sel);
        Intent intent = getIntent();
        mallId = intent.getLongExtra(MALL_ID, 0);
        carNo = intent.getStringExtra(CAR_NO);
        totalFee = intent.getLongExtra(TOTAL_FEE, 0);
        memberChecked = intent.getBooleanExtra(MEMBER_CHECKED, false);
        rememberedPhoneNumber = intent.getStringExtra(REMEMBERED_PHONE_NUMBER);
        checkedIds = intent.getStringExtra(VOCHERS);
        Parcelable[] allCoupons = intent.getParcelableArrayExtra(ALL_COUPONS);
        // A missing array leaves the list empty. Each element is cast to ParkingCouponInfo.
        if (allCoupons != null) {
            for (Parcelable coupon : allCoupons) {
                coupons.add((ParkingCouponInfo) coupon);
            }
        }

        TopBar topBar = (TopBar) findViewById(R.id.coupon_sel_topbar);
        topBar.setTopBarItemVisible(true, false, false, false, false);
        topBar.setTitle("选择停车券");
        topBar.getIvLeftParent().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        adapter = new ParkingCouponInfosAdatper(this, coupons);
        adapter.refreshCheckedInstanceIds();
        adapter.setCouponClickListener(new ParkingCouponInfosAdatper.OnCouponClickListener() {
            @Override
            public void onCouponClick(String checkedInstanceIds, String clickedInstanceId, int position) {
                checkedIds = checkedInstanceIds;
                // Each click asks for the charge again, with the coupon discount strategy narrowed
                // to a byte, the member flag and phone from the intent, the ids now checked and
                // the original total fee.
                presenter.getParkingChargeDetail(mallId, carNo,
                        (byte) ParkingNewMainActivity.DiscountStrategy_Quan, memberChecked,
                        rememberedPhoneNumber, checkedIds, totalFee);
            }
        });
        ((ListView) findViewById(R.id.coupon_list)).setAdapter(adapter);

        findViewById(R.id.confirm_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent data = new Intent();
                // Returns whatever checkedIds holds at this moment; this can be null if nothing
                // was ever chosen.
                data.putExtra(SEL_COUPON_ID, checkedIds);
                setResult(RESULT_OK, data);
                finish();
            }
        });

        // Created last, after the adapter and all listeners exist.
        new ParkingCouponSelPresenterImpl(this);
    }

    @Override
    public void setPresenter(ParkingCouponSelPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void showProgress() {
        showProgressDialog("");
    }

    @Override
    public void dismissProgress() {
        dismissProgressDialog();
    }

    /**
     * The recomputed coupons, with the ones now applied checked.
     */
    @Override
    public void getParkingCouponsSuccess(List<ParkingCouponInfo> parkingCoupons) {
        // Only coupons that are both available and checked are kept. For example, id 11
        // (available, checked), 12 (unavailable, checked) and 13 (available, unchecked) give the
        // list [11], and joinStrings turns that list into the new checkedIds.
        coupons.clear();
        coupons.addAll(parkingCoupons);
        List<String> ids = new ArrayList<String>();
        for (ParkingCouponInfo coupon : coupons) {
            if (coupon.avaliable && coupon.checked) {
                ids.add(String.valueOf(coupon.instanceID));
            }
        }
        checkedIds = ParkingUtils.joinStrings(ids);
        // The adapter is told after the list and checkedIds are both updated.
        adapter.refreshCheckedInstanceIds();
        adapter.notifyDataSetChanged();
    }

    @Override
    public void getParkingCouponsFailed(String msg) {
        ViewUtil.showToast(msg);
    }

    /**
     * A successful check needs no action on this screen.
     */
    @Override
    public void checkCouponsSuccess(ParkingCheckCouponsService.ParkingCheckParkingCouponsResponseData parkingCheckCouponsResponse) {
    }

    @Override
    public void checkCouponsFailed(String msg) {
        ViewUtil.showToast(msg);
    }
}
