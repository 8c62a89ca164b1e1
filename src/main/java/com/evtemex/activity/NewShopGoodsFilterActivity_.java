/*
 * Builds intents for the goods filter screen, putting the shop and mall ids under the parent's key
 * constants.
 */
package com.evtemex.activity;

import android.app.Activity;
import android.content.Context;

import org.androidannotations.api.builder.ActivityIntentBuilder;

/**
 * AndroidAnnotations form of NewShopGoodsFilterActivity, with the intent builder that puts the
 * "shopId" and "mallId" extras.
 */
public final class NewShopGoodsFilterActivity_ extends NewShopGoodsFilterActivity {

    public static IntentBuilder_ intent(Context context) {
        return new IntentBuilder_(context);
    }

    public static class IntentBuilder_ extends ActivityIntentBuilder<IntentBuilder_> {

        public IntentBuilder_(Context context) {
            super(context, NewShopGoodsFilterActivity_.class);
        }

        /**
         * Only an Activity can wait for a result. From any other context the screen is started
         * plainly and requestCode is dropped.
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
         * Uses the parent's SHOP_ID constant, so onCreate reads the same key back, with 0 when it
         * is absent.
         */
        public IntentBuilder_ shopId(long shopId) {
            return super.extra(SHOP_ID, shopId);
        }

        public IntentBuilder_ mallId(long mallId) {
            return super.extra(MALL_ID, mallId);
        }
    }
}
