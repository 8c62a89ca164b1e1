/*
 * Starts the coupon selection screen with typed extras. Each setter stores its value under the
 * matching key constant of ParkingCouponSelActivity.
 */
package com.evtemex.activity;

import android.app.Activity;
import android.content.Context;

import com.evtemex.business.datatype.ParkingCouponInfo;

import org.androidannotations.api.builder.ActivityIntentBuilder;

/**
 * AndroidAnnotations form of ParkingCouponSelActivity, with the intent builder that puts its
 * extras.
 */
public final class ParkingCouponSelActivity_ extends ParkingCouponSelActivity {

    public static IntentBuilder_ intent(Context context) {
        return new IntentBuilder_(context);
    }

    public static class IntentBuilder_ extends ActivityIntentBuilder<IntentBuilder_> {

        public IntentBuilder_(Context context) {
            super(context, ParkingCouponSelActivity_.class);
        }

        /**
         * Only an Activity context can receive the result, and the caller needs that result to get
         * SEL_COUPON_ID back. From other contexts the screen opens without a request code.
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
         * Read back in onCreate with a default of 0 when absent.
         */
        public IntentBuilder_ mallId(long mallId) {
            return super.extra(MALL_ID, mallId);
        }

        public IntentBuilder_ carNo(String carNo) {
            return super.extra(CAR_NO, carNo);
        }

        public IntentBuilder_ totalFee(long totalFee) {
            return super.extra(TOTAL_FEE, totalFee);
        }

        public IntentBuilder_ memberDiscountFee(long memberDiscountFee) {
            return super.extra(MEMBER_DISCOUNT_FEE, memberDiscountFee);
        }

        public IntentBuilder_ bindMemberDesc(String bindMemberDesc) {
            return super.extra(BIND_MEMBER_DESC, bindMemberDesc);
        }

        /**
         * Read in onCreate with false as the default, and passed with each fee recomputation.
         */
        public IntentBuilder_ memberChecked(boolean memberChecked) {
            return super.extra(MEMBER_CHECKED, memberChecked);
        }

        public IntentBuilder_ discountStrategy(byte discountStrategy) {
            return super.extra(DISCOUNT_STRATEGY, discountStrategy);
        }

        public IntentBuilder_ rememberedPhoneNumber(String rememberedPhoneNumber) {
            return super.extra(REMEMBERED_PHONE_NUMBER, rememberedPhoneNumber);
        }

        /**
         * Goes in as a Parcelable array, which is the form onCreate reads and casts back element
         * by element.
         */
        public IntentBuilder_ allCoupons(ParkingCouponInfo[] allCoupons) {
            return super.extra(ALL_COUPONS, allCoupons);
        }

        /**
         * The starting comma-joined selection, which onCreate takes as checkedIds.
         */
        public IntentBuilder_ vochers(String vochers) {
            return super.extra(VOCHERS, vochers);
        }
    }
}
