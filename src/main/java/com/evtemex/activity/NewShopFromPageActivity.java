package com.evtemex.activity;

import android.os.Bundle;

import com.evtemex.fragment.NewShopFragment;

/**
 * New-retail shop page opened from another page: hosts NewShopFragment, which reads the shop from
 * this activity's extras ("shop_id_key" or "gd_poi_id_key").
 */
public class NewShopFromPageActivity extends ScrollActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A recreated activity gets its fragment back from the fragment manager.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .replace(android.R.id.content, new NewShopFragment())
                    .commitAllowingStateLoss();
        }
    }
}
