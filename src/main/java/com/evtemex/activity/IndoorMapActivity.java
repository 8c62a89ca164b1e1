/*
 * Routes an incoming request to the new or the old indoor map screen, forwarding all intent extras
 * unchanged, then finishes itself. An explicit SUPPORT_NEW_MAP value decides first, and a true
 * PUBLIC_SUPPORT_NEW overrides it in favour of the new screen. When neither settles it, the ali
 * mall id is checked with PersonalModel.isSupportNewMap.
 */
package com.evtemex.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.evtemex.model.PersonalModel;
import com.evtemex.nav.NavUrls;

public class IndoorMapActivity extends Activity {

    private static final String TAG = IndoorMapActivity.class.getSimpleName();
    public static final String GAODE_STORE_ID_KEY = "GAODE_STORE_ID_KEY";
    public static final String SEARCH_POI_LON = "SEARCH_POI_LON";
    public static final String SEARCH_POI_LAT = "SEARCH_POI_LAT";
    public static final String SEARCH_POI_FLOOR = "SEARCH_FLOOR";
    public static final String AR_OBJECT = "AR_OBJECT";
    public static final String INDOOR_GAODE_MALL_ID = "INDOOR_GAODE_MALL_ID";
    public static final String PUBLIC_SUPPORT_NEW = "SUPPORT_NEW";
    public static final String PUBLIC_DEVICES_TYPE = "PUBLIC_DEVICES_TYPE";
    public static final String INDOORMAP_TYPE_EMPTY_SLOTS = "INDOORMAP_TYPE_EMPTY_SLOTS";
    public static final String SEARCH_OBJ = "SEARCH_OBJ";
    public static final String SELECT_LIST = "SELECT_LIST";
    public static final String SUPPORT_NEW_MAP = "SUPPORT_NEW_MAP";
    public static final int SUPPORT_NEW_MAP_TYPE_UNKNOW = 0;
    public static final int SUPPORT_NEW_MAP_TYPE_YES = 1;
    public static final int SUPPORT_NEW_MAP_TYPE_NO = 2;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Called with the intent before its extras are read below.
        NavUrls.applyGaodeExtras(this.getIntent());
        Bundle bundle = null;
        int supportNewMap = SUPPORT_NEW_MAP_TYPE_UNKNOW;
        try {
            bundle = getIntent().getExtras();
            // With no extras bundle, getInt throws; the exception is caught and the value stays
            // UNKNOW.
            supportNewMap = bundle.getInt(SUPPORT_NEW_MAP, SUPPORT_NEW_MAP_TYPE_UNKNOW);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        if (bundle != null && bundle.getBoolean(PUBLIC_SUPPORT_NEW)) {
            supportNewMap = SUPPORT_NEW_MAP_TYPE_YES;
        }

        // 按是否支持新室内图选择要打开的页面
        if (supportNewMap == SUPPORT_NEW_MAP_TYPE_YES) {
            Intent intent = new Intent(IndoorMapActivity.this,
                    IndoorMapAndShopActivity.class);
            intent.putExtras(bundle);
            startActivity(intent);
        } else if (supportNewMap == SUPPORT_NEW_MAP_TYPE_NO) {
            Intent intent = new Intent(IndoorMapActivity.this,
                    IndoorMapOnlyActivity.class);
            intent.putExtras(bundle);
            startActivity(intent);
        } else {
            // A missing or zero mall id, including a null bundle, starts no screen and only
            // finishes.
            long mallId = 0;
            try {
                mallId = bundle.getLong(IndoorBaseActivity.INDOOR_ALI_MALL_ID, 0);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            if (mallId != 0) {
                if (PersonalModel.isSupportNewMap(mallId)) {
                    Intent intent = new Intent(IndoorMapActivity.this,
                            IndoorMapAndShopActivity.class);
                    intent.putExtras(bundle);
                    startActivity(intent);
                } else {
                    Intent intent = new Intent(IndoorMapActivity.this,
                            IndoorMapOnlyActivity.class);
                    intent.putExtras(bundle);
                    startActivity(intent);
                }
            }
        }
        // Runs on every path, so this activity never stays on screen.
        finish();
    }


}
