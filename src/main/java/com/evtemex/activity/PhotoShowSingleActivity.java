/*
 * Shows one image from a file path passed as the photo_path extra.
 */
package com.evtemex.activity;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.ImageView;

import com.evtemex.R;

public class PhotoShowSingleActivity extends BaseActivity {

    public static final String PHOTO_PATH = "photo_path";

    private ImageView mImageview;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_photo_show_single);
        initViews();
    }

    private void initViews(){
        mImageview = (ImageView) findViewById(R.id.iv_photo);
        String photoPath = getIntent().getStringExtra(PHOTO_PATH);
        // A missing path, or a file BitmapFactory cannot decode, leaves the image view empty; the
        // file is decoded at full size.
        if (!TextUtils.isEmpty(photoPath)){
            Bitmap bitmap = BitmapFactory.decodeFile(photoPath);
            if (bitmap != null){
                mImageview.setImageBitmap(bitmap);
            }
        }
    }
}
