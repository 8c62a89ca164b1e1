package com.evtemex.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import org.androidannotations.api.builder.ActivityIntentBuilder;

/**
 * AndroidAnnotations form of ParkingNewMainActivity: the screen that is started. Its intent builder
 * puts the extras (mMallId as "mallId", mTaoBaoId as "gdMallId"), and results are handed to the
 * onResult* method of the request code that the screen started them with.
 */
public final class ParkingNewMainActivity_ extends ParkingNewMainActivity {

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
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

        @Override
        public void startForResult(int requestCode) {
            if (context instanceof Activity) {
                ((Activity) context).startActivityForResult(intent, requestCode, lastOptions);
            } else {
                context.startActivity(intent, lastOptions);
            }
        }

        public IntentBuilder_ mMallId(long mMallId) {
            return super.extra(MALL_ID, mMallId);
        }

        public IntentBuilder_ mTaoBaoId(String mTaoBaoId) {
            return super.extra(GD_MALL_ID, mTaoBaoId);
        }
    }
}
