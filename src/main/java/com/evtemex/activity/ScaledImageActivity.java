/*
 * Shows one image full screen in a zoomable TZoomImageView. The address comes from the imageUrl
 * extra, read after the intent has passed through NavUrls.applyImageUrlExtra; when that address is
 * empty or missing, the activity finishes without loading anything.
 */
package com.evtemex.activity;

import android.os.Bundle;
import android.text.TextUtils;

import com.taobao.uikit.extend.feature.view.TZoomImageView;
import com.evtemex.R;
import com.evtemex.nav.NavUrls;

public class ScaledImageActivity extends BaseActivity{
    private TZoomImageView imageView;
    private String imageUrl;

    /**
     * Key under which callers put the image address in the intent extras.
     */
    public static final String IMAGE_URL = "imageUrl";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_scaled_image);
        imageView = (TZoomImageView) findViewById(R.id.image_view);
        NavUrls.applyImageUrlExtra(getIntent());
        handleIntent();
        if(TextUtils.isEmpty(imageUrl)){
            finish();
        }else{
            imageView.setImageUrl(imageUrl);
        }
    }

    private void handleIntent() {
        Bundle bundle=getIntent().getExtras();
        imageUrl = bundle.getString(IMAGE_URL);
    }


}
