/*
 * First step of a two-screen photo picker: lists the device's image albums in a grid. onCreate
 * gets the album list from AlbumHelper before building the views. Tapping an album opens
 * ImageGridActivity with that album's images and waits for its result. A RESULT_OK from the grid
 * is forwarded unchanged as this activity's result, so the original caller receives the chosen
 * path under ImageGridActivity.IMAGE_PATH.
 */
package com.evtemex.photo.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import com.evtemex.R;
import com.evtemex.activity.ScrollActivity;
import com.evtemex.photo.adapter.ImageBucketAdapter;
import com.evtemex.choosepic.AlbumHelper;
import com.evtemex.photo.utils.ImageBucket;
import com.evtemex.ui.view.TopBar;
import com.evtemex.utils.ut.TBSUtil;

import java.util.List;
import java.util.Properties;

public class PhotoTypeActivity extends ScrollActivity {
    /**
     * Request code for the album grid; onActivityResult only handles results carrying it.
     */
    private static final int CHOOSE_IMG = 1001;

    public static final String EXTRA_IMAGE_LIST = "imagelist";
    /**
     * Static bitmap decoded from a drawable in initData; it stays referenced after this activity
     * is destroyed.
     */
    public static Bitmap bimap;

    AlbumHelper albumHelper;

    // 显示手机里的所有图片的列表控件
    GridView photoTypeGridView;

    ImageBucketAdapter photoTypeAdapter;// 自定义的适配器

    List<ImageBucket> photoTypeList;// 分类的数据列表
    private TopBar topBar;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image_bucket);
        albumHelper = AlbumHelper.getInstance();
        albumHelper.init(getApplicationContext());

        initData();
        initView();
    }

    /**
     * 初始化数据
     */
    private void initData() {

        Bundle data = getIntent().getExtras();
        // Loaded before initView so the adapter receives the list when it is built.
        photoTypeList = albumHelper.getImageBuckets(false);
        bimap = BitmapFactory.decodeResource(getResources(),
                R.drawable.icon_addpic_unfocused);
    }

    /**
     * 初始化view视图
     */
    private void initView() {
        topBar = (TopBar) findViewById(R.id.t_select_photo_type_topbar);
        topBar.setTitle(getString(R.string.statement_system_photo_text));
        topBar.setTopBarItemVisible(true, false, false, false, false);
        topBar.getIvLeftParent().setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // 返回按钮
                TBSUtil.ctrlClickedWithLocation(PhotoTypeActivity.this, "GoBack", new Properties());
                finish();
            }
        });

        photoTypeGridView = (GridView) findViewById(R.id.l_photo_type_gridview);
        photoTypeAdapter = new ImageBucketAdapter(this, photoTypeList);
        photoTypeGridView.setAdapter(photoTypeAdapter);
        photoTypeGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                Bundle data = new Bundle();
                Intent intent = new Intent(PhotoTypeActivity.this,
                        ImageGridActivity.class);
                // The key string equals ImageGridActivity.EXTRA_IMAGE_LIST ("imagelist"), which is
                // where the grid reads the album's images from.
                intent.putExtra(EXTRA_IMAGE_LIST,
                        photoTypeList.get(position).imageList);
                intent.putExtras(data);
                startActivityForResult(intent, CHOOSE_IMG);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == CHOOSE_IMG) {
            // Only a successful pick is forwarded; backing out of the grid leaves the album list
            // open.
            if (resultCode == RESULT_OK) {
                Log.d("PhotoType", "" + data);
                // The grid's result intent is passed on as is, so its IMAGE_PATH extra reaches
                // this activity's caller.
                setResult(RESULT_OK, data);
                finish();
            }
        }
    }

}
