/*
 * Shows a grid of the images handed in by the caller and returns the full path of the one the user
 * taps. onCreate reads the image list from the intent, and initView sets up the top bar's back
 * button and gives the list to ImageGridAdapter. The adapter loads each cell through BitmapCache.
 * Its callback only sets a bitmap when the cell's tag still matches, because grid cells are reused
 * while scrolling. A tap puts the path under IMAGE_PATH, sets RESULT_OK and finishes, so the
 * starting activity receives the choice in onActivityResult.
 */
package com.evtemex.photo.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;

import com.evtemex.R;
import com.evtemex.activity.ScrollActivity;
import com.evtemex.photo.model.ImageItem;
import com.evtemex.choosepic.AlbumHelper;
import com.evtemex.photo.utils.BitmapCache;
import com.evtemex.ui.view.TopBar;
import com.evtemex.utils.ut.TBSUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;

public class ImageGridActivity extends ScrollActivity {

    /**
     * Key for the serializable list of ImageItem passed in by the caller; PhotoTypeActivity puts
     * its list under the same string, "imagelist".
     */
    public static final String EXTRA_IMAGE_LIST = "imagelist";
    /**
     * Result extra key carrying the chosen image's full path back to the activity that started
     * this one.
     */
    public static  final String IMAGE_PATH = "SELECTED_IMAGE_PATH_TO_BE_CROPPING";
    AlbumHelper albumHelper;


    // 完成按钮
    Button saveBtn;
    // 显示手机里的所有图片的列表控件
    GridView showAllPhotoGridView;
    TopBar topBar;


    // gridview 适配器
    ImageGridAdapter allPhotoAdapter;


    List<ImageItem> dataList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image_grid);
        albumHelper = AlbumHelper.getInstance();
        albumHelper.init(getApplicationContext());
        // Unchecked cast from the serializable extra; if the extra is absent this is null and the
        // adapter then reports zero cells.
        dataList = (List<ImageItem>) getIntent().getSerializableExtra(
                EXTRA_IMAGE_LIST);
        Bundle data = getIntent().getExtras();
        initView();
    }

    /**
     * 初始化view视图
     */
    private void initView() {
        topBar = (TopBar) findViewById(R.id.t_select_photo_topbar);
        topBar.setTitle(getString(R.string.statement_photo_text));
        topBar.setTopBarItemVisible(true, false, false, false, false);
        topBar.getIvLeftParent().setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                TBSUtil.ctrlClickedWithLocation(ImageGridActivity.this, "GoBack", new Properties());
                finish();
            }
        });

        showAllPhotoGridView = (GridView) findViewById(R.id.l_all_photo_gridview);
        // A fully transparent ColorDrawable(0) replaces the default highlight drawn behind a
        // pressed or focused cell.
        showAllPhotoGridView.setSelector(new ColorDrawable(0));
        allPhotoAdapter = new ImageGridAdapter(this, dataList);
        showAllPhotoGridView.setAdapter(allPhotoAdapter);
    }


    /**
     * 手机里所有图片的gridview数据适配器
     */
    public class ImageGridAdapter extends BaseAdapter {

        final String TAG = getClass().getSimpleName();
        Activity act;

        List<ImageItem> dataList;

        BitmapCache cache;
        public Map<String, String> map = new HashMap<String, String>();

        /**
         * @param act
         * @param list 图片信息数据结构
         */
        public ImageGridAdapter(Activity act, List<ImageItem> list) {
            this.act = act;
            dataList = list;
            cache = new BitmapCache();
        }

        /**
         * A load can finish after its ImageView has been rebound to another item. params[0] is
         * compared with the tag that getView sets to the image path, so a stale bitmap is logged
         * and dropped instead of shown in the wrong cell.
         */
        BitmapCache.ImageCallback callback = new BitmapCache.ImageCallback() {

            @Override
            public void imageLoad(ImageView imageView, Bitmap bitmap,
                                  Object... params) {
                if (imageView != null && bitmap != null) {
                    String url = (String) params[0];
                    if (url != null && url.equals((String) imageView.getTag())) {
                        (imageView).setImageBitmap(bitmap);
                    } else {
                        Log.e(TAG, "callback, bmp not match");
                    }
                } else {
                    Log.e(TAG, "callback, bmp null");
                }
            }
        };

        @Override
        public int getCount() {

            // A null list gives zero cells, so getView is never called with it.
            return dataList != null ? dataList.size() : 0;
        }

        @Override
        public Object getItem(int position) {
            // Returns no item; the click handler reads dataList by position directly instead.
            return null;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView,
                            ViewGroup parent) {
            Holder holder;
            // Holder pattern: a new cell is inflated only when no recycled view is offered, and
            // the ImageView lookup is cached in the view's tag.
            if (convertView == null) {
                holder = new Holder();
                convertView = View.inflate(act,
                        R.layout.l_item_image_grid, null);
                holder.imageView = (ImageView) convertView
                        .findViewById(R.id.image);
                convertView.setTag(holder);
            } else {
                holder = (Holder) convertView.getTag();
            }
            ImageItem item = dataList.get(position);

            // The tag must be set before displayBitmap so the callback can tell whether this cell
            // still shows the same image when the bitmap arrives.
            holder.imageView.setTag(item.getImagePath());
            cache.displayBitmap(holder.imageView, item.getThumbnailPath(),
                    item.getImagePath(), callback);
            // A new listener is installed on every bind, so a recycled cell always answers with
            // the position it was last bound to.
            holder.imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //选择图片
                    String imagePath = dataList.get(position).getImagePath();
                    Intent i = new Intent();
                    i.putExtra(
                            IMAGE_PATH,
                            imagePath);
                    Log.d("ImageGrid", "" + imagePath);
                    // PhotoTypeActivity forwards this intent unchanged to its own caller.
                    setResult(RESULT_OK, i);
                    finish();
                }
            });
            return convertView;
        }

        class Holder {
            private ImageView imageView;
        }

    }
}
