package com.evtemex.photo.activity;

import android.annotation.TargetApi;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.android.babylon.imagefilter.helper.LaiwangImageFilterHelper;
import com.evtemex.R;
import com.evtemex.activity.BaseActivity;
import com.evtemex.choosepic.AlbumHelper;
import com.evtemex.choosepic.BitmapResize;
import com.evtemex.photo.model.ImageItem;
import com.evtemex.ui.view.ImageTopbar;
import com.evtemex.utils.IOUtil;
import com.evtemex.utils.ImageUtils;
import com.evtemex.utils.LogUtil;
import com.evtemex.utils.PhenixUtils;
import com.evtemex.utils.UIUtils;
import com.evtemex.utils.ViewUtil;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.LinkedList;

/**
 * Pages through the images, applies one of nine filters per image, and returns up to 9 selected
 * images in selection order. Large sources are shrunk in the background, and derived files go
 * under /streets on external storage.
 */
public class PhotoFilterActivity extends BaseActivity {
    public static final String KEY_IMAGE_DIR_TO_FILTER="image_dir_to_filter_key";
    public static final String KEY_IMAGE_LIST_TO_FILTER="image_list_to_filter_key";
    public static final String KEY_IMAGE_IS_CHECKABLE="image_is_single_key";
    public static final String KEY_IMAGE_LIST_DEFAULT_INDEX="image_list_default_index_key";
    public static final String KEY_FILTERED_IMAGE_LIST="filtered_image_list_key";
    public static final String KEY_IMAGE_SORT_ID="KEY_IMAGE_SORT_ID";

    private static String  TAG="PhotoFilterActivity";
    private ImageTopbar mTopBar;
    private TextView mTvCancel;
    private TextView mTvNext;
    private HorizontalScrollView mHorzScrollview;
    private ArrayList<LinearLayout> mLayoutList;
    private ViewPager mViewPager;
    private Cursor mCursor;
    private ViewPagerAdapter mPagerAdapter;
    private ArrayList<ImageItem> mShowedImageItemList;
    private LinkedHashSet<Long> imageSortId;


    private HashMap<Long, ImageItem> mShowedImageItem=new HashMap<Long, ImageItem>();
    private HashMap<Long, ImageItem> selectMap = new HashMap<Long, ImageItem>();

    private volatile boolean  isVisible; //activity 不可见关闭背景线程

    private int defaultIndex=0;
    private boolean isCheckedAble=true;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_photo_filter);
        handleIntent();
        initViews();
        // Keeps one page on each side alive.
        mViewPager.setOffscreenPageLimit(1);
        checkNoMediaFile();
        isVisible=true;
        new ZoomThread().start();
    }

    /**
     * Queries the bucket again so the pager reflects the album's current contents, then returns to
     * the page saved in onStop.
     */
    private void reset(){
        if(bucketKey!=-1){
            Cursor oldCursor=mCursor;
            mCursor= AlbumHelper.getInstance().queryImagesByBucket(this,bucketKey);
            if(oldCursor!=null&&oldCursor!=mCursor&&!oldCursor.isClosed()){
                oldCursor.close();
            }
            mViewPager.getAdapter().notifyDataSetChanged();
        }
        mViewPager.setCurrentItem(defaultIndex);
        onPageSelect(defaultIndex);
    }

    /**
     * There are two modes. A passed item list is shown and fully preselected; otherwise a
     * MediaStore bucket is queried and the earlier selection is merged in.
     */
    private void handleIntent(){
        mShowedImageItemList= (ArrayList<ImageItem>) getIntent().getSerializableExtra(KEY_IMAGE_LIST_TO_FILTER);
        imageSortId= (LinkedHashSet<Long>) getIntent().getSerializableExtra(KEY_IMAGE_SORT_ID);
        if(mShowedImageItemList!=null){
            for (int i = 0; i <mShowedImageItemList.size() ; i++) {
                ImageItem imageItem=mShowedImageItemList.get(i);
                selectMap.put(imageItem.getImageId(),imageItem);
                if(imageSortId==null){
                    imageSortId=new LinkedHashSet<Long>();
                }
                // In list mode the selection order is the list order.
                imageSortId.add(imageItem.getImageId());
            }
        }else{
            HashMap<Long, ImageItem> hashMap= (HashMap<Long, ImageItem>) getIntent().getSerializableExtra("SELECTED_IMAGE");
            if(hashMap!=null){
                selectMap.putAll(hashMap);
                imageSortId.addAll(hashMap.keySet());
            }

            // -1 means no bucket, which leaves mCursor null.
            bucketKey=getIntent().getLongExtra(KEY_IMAGE_DIR_TO_FILTER,-1);
            if(bucketKey!=-1){
                mCursor= AlbumHelper.getInstance().queryImagesByBucket(this,bucketKey);
            }
        }
        isCheckedAble=getIntent().getBooleanExtra(KEY_IMAGE_IS_CHECKABLE,true);
        defaultIndex=getIntent().getIntExtra(KEY_IMAGE_LIST_DEFAULT_INDEX,0);
    }

    @Override
    protected void onResume() {
        super.onResume();
        if(mTopBar!=null) {
            mTopBar.dismissStatusBar();
        }
        reset();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // reset in onResume returns to this page.
        defaultIndex=mViewPager.getCurrentItem();
    }

    public void updateTopBar(){
        ImageItem imageItem=getImageItem(mViewPager.getCurrentItem());
        if(imageItem!=null){
            if(selectMap.containsKey(imageItem.getImageId())){
                mTopBar.getIvRight().setImageResource(R.drawable.pictures_selected);
            }else{
                mTopBar.getIvRight().setImageResource(R.drawable.compose_guide_check_box_default);
            }
            // Position 2 of 20 shows "3/20".
            mTopBar.getTvTitle().setText(mViewPager.getCurrentItem()+1+"/"+mPagerAdapter.getCount());
        }
    }

    private void initViews(){
        mTopBar= (ImageTopbar) findViewById(R.id.top_bar);
        mTopBar.setTopBarItemVisible(false,false,false,false,true);
        mTopBar.getIvRight().setImageResource(R.drawable.compose_guide_check_box_default);
        mTopBar.getIvRight().getLayoutParams().width = ViewGroup.LayoutParams.WRAP_CONTENT;
        mTopBar.getIvRight().getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
        mTopBar.getTvTitle().setTextColor(0xff888888);
        mTopBar.setBackgroundColor(0xff000000);

        mTvCancel= (TextView) findViewById(R.id.activity_photo_filter_cancel);
        mTvNext= (TextView) findViewById(R.id.activity_photo_filter_next);
        mTvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mTvNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent data=new Intent();
                Bundle extras = new Bundle();
                // The result holds the selected items keyed by id, plus the ids in selection
                // order.
                extras.putSerializable("IMG_SELECTED", selectMap);
                extras.putSerializable("IMG_SELECTED_SORT", imageSortId);
                data.putExtras(extras);
                setResult(RESULT_OK, data);
                finish();
            }
        });


        View.OnClickListener rightClick=new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ImageItem imageItem=getImageItem(mViewPager.getCurrentItem());
                if(imageItem!=null){
                    // Toggles selection with a limit of 9. imageSortId keeps selection order, so
                    // deselecting and selecting again moves the id to the end.
                    if(!selectMap.containsKey(imageItem.getImageId())){
                            if(selectMap.size()<9){
                                selectMap.put(imageItem.getImageId(), imageItem);
                                imageSortId.add(imageItem.getImageId());
                                updateTopBar();

                                Animation animation=new ScaleAnimation(0,1.3f,0,1.3f, Animation.RELATIVE_TO_SELF,0.5f,Animation.RELATIVE_TO_SELF,0.5f);
                                animation.setDuration(400);
                                mTopBar.getIvRight().startAnimation(animation);
                            }else{
                                ViewUtil.showToast("最多可选9张");
                            }
                    }else{
                        selectMap.remove(imageItem.getImageId());
                        imageSortId.remove(imageItem.getImageId());
                        updateTopBar();
                    }
                }
            }
        };
        mTopBar.getIvRight().setOnClickListener(rightClick);
        mHorzScrollview= (HorizontalScrollView) findViewById(R.id.filter_scrollView);
        mLayoutList=new ArrayList<LinearLayout>();
        View layout0=findViewById(R.id.activity_photo_filter_0);
        mLayoutList.add((LinearLayout) layout0);
        layout0.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                handleFilter(0);
                selctImage();
                handleActiveState(0);
            }
        });

        View layout1=findViewById(R.id.activity_photo_filter_1);
        mLayoutList.add((LinearLayout) layout1);
        layout1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                handleFilter(1);
                selctImage();
                handleActiveState(1);
            }
        });
        View layout2=findViewById(R.id.activity_photo_filter_2);
        mLayoutList.add((LinearLayout) layout2);
        layout2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                handleFilter(2);
                selctImage();
                handleActiveState(2);
            }
        });

        View layout3=findViewById(R.id.activity_photo_filter_3);
        mLayoutList.add((LinearLayout) layout3);
        layout3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                handleFilter(3);
                selctImage();
                handleActiveState(3);
            }
        });
        View layout4=findViewById(R.id.activity_photo_filter_4);
        mLayoutList.add((LinearLayout) layout4);
        layout4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                handleFilter(4);
                selctImage();
                handleActiveState(4);
            }
        });
        View layout5=findViewById(R.id.activity_photo_filter_5);
        mLayoutList.add((LinearLayout) layout5);
        layout5.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                handleFilter(5);
                selctImage();
                handleActiveState(5);
            }
        });
        View layout6=findViewById(R.id.activity_photo_filter_6);
        mLayoutList.add((LinearLayout) layout6);
        layout6.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selctImage();
                handleFilter(6);
                handleActiveState(6);
            }
        });
        View layout7=findViewById(R.id.activity_photo_filter_7);
        mLayoutList.add((LinearLayout) layout7);
        layout7.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                handleFilter(7);
                selctImage();
                handleActiveState(7);
            }
        });
        View layout8=findViewById(R.id.activity_photo_filter_8);
        mLayoutList.add((LinearLayout) layout8);
        layout8.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                handleFilter(8);
                selctImage();
                handleActiveState(8);
            }
        });
        mViewPager= (ViewPager) findViewById(R.id.viewpager);
        mPagerAdapter=new ViewPagerAdapter();
        mViewPager.setAdapter(mPagerAdapter);
        mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                onPageSelect(position);
                updateTopBar();
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        updateTopBar();
    }
    /**
     * Choosing a filter also selects the current image when fewer than 9 are selected. At the
     * limit the image stays unselected and no toast is shown.
     */
    private void selctImage(){
        ImageItem imageItem=getImageItem(mViewPager.getCurrentItem());
        if(imageItem!=null){
            if (!selectMap.containsKey(imageItem.getImageId())) {

                    if(selectMap.size()<9){
                        selectMap.put(imageItem.getImageId(), imageItem);
                        imageSortId.add(imageItem.getImageId());
                        updateTopBar();
                        Animation animation=new ScaleAnimation(0,1.3f,0,1.3f, Animation.RELATIVE_TO_SELF,0.5f,Animation.RELATIVE_TO_SELF,0.5f);
                        animation.setDuration(400);
                        mTopBar.getIvRight().startAnimation(animation);
                    }

            } else {
                selectMap.put(imageItem.getImageId(), imageItem);
            }
        }
    }




    private void onPageSelect(int position){
        setTitle(position+1+"/"+mPagerAdapter.getCount());
        ImageItem item=getImageItem(position);
        if(item==null){
            item=getImageItem(position);
        }
        if(item.getZoomPath()==null){
            // The same item may be queued more than once; decodeBitmap returns at once if the zoom
            // path is already set.
            synchronized (needZoomList) {
                needZoomList.add(item);
            }
        }
        // Restores the strip highlight and this page's own filter, so each image keeps its filter
        // while paging.
        handleActiveState(item.lastFilterIndex);
        handleFilter(item.lastFilterIndex);
    }
    private LinkedList<ImageItem> needZoomList=new LinkedList<ImageItem>();

    /**
     * Polls the queue once a second. removeLast takes the most recently selected page first. The
     * loop ends once onDestroy clears isVisible; a decode already under way still finishes.
     */
    class ZoomThread extends Thread {
        @Override
        public void run() {
            while (isVisible) {
                ImageItem item = null;
                synchronized (needZoomList) {
                    if (needZoomList.size() > 0) {
                        item = needZoomList.removeLast();
                    }
                }
                if (item != null) {
                    decodeBitmap(item);
                } else {
                    try {
                        Thread.sleep(1000);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }

    public static void decodeBitmap(ImageItem item){
        if(item.getImagePath()==null
                ||item.getZoomPath()!=null){
            return;
        }
        // The name comes from the md5 of the source path, so one source always maps to the same
        // file name under /streets.
        String savePath=Environment.getExternalStorageDirectory()+"/streets/"+ IOUtil.md5Of(item.getImagePath())+".jpg";
        Log.d(TAG,"开始压缩"+item.getImagePath());
        Bitmap bitmap= ImageUtils.decodeSampled(item.getImagePath(), 1080, 1920);
        // A failed decode leaves the zoom path unset, so the page keeps showing the thumbnail or
        // original.
        if(bitmap==null){
            return;
        }
        // Only a path ending in "jpg", in any case, counts. "a.JPG" gives true; "a.jpeg" ends in
        // "peg" and gives false.
        boolean isJpg=(item.getImagePath().substring(item.getImagePath().length()-3).toLowerCase().equals("jpg"));
        savePath=BitmapResize.saveBitmap(bitmap, new File(savePath), isJpg);
        item.setZoomPath(savePath);
        bitmap.recycle();
        Log.d(TAG,"压缩结束"+item.getZoomPath());
    }


    private void handleFilter(int filterIndex){
        int index=mViewPager.getCurrentItem();
        if(index<=mPagerAdapter.getCount()-1){
            ImageItem imageItem=getImageItem(index);
            // Choosing the filter that is already applied does nothing, so revisiting a page does
            // not redo the work.
            if(imageItem==null
                    ||filterIndex==imageItem.lastFilterIndex){
                return;
            }
            // Index 0 is the unfiltered picture. Nothing is written, and setView falls back to the
            // zoomed copy, thumbnail or original.
            if(filterIndex==0){
                showProgressDialog("正在初始化...");
            }else{
                showProgressDialog("正在处理...");
                // The input is chosen in this order: zoomed copy, then thumbnail, then original.
                if(imageItem.getZoomPath()!=null){
                    if(imageItem.filteredBitmapsPath.get(filterIndex)==null){
                        // The cache name joins the md5 of the source path, the filter index and a
                        // letter for the input used: z for the zoomed copy, t for the thumbnail, i
                        // for the original. Filter 3 on the zoomed copy gives "<md5>_3z.jpg", so
                        // results made from inputs of different sizes never share a file.
                        String filterName= IOUtil.md5Of(imageItem.getImagePath())+"_"+filterIndex+"z"+".jpg";
                        String filterPath=Environment.getExternalStorageDirectory()+"/streets/"+filterName;
                        File file=new File(filterPath);
                        // A file left from an earlier session is reused without filtering again.
                        if(file.exists()){
                            imageItem.filteredBitmapsPath.put(filterIndex, filterPath);
                        }else{
                            if(createFilterPicture(filterIndex, imageItem.getZoomPath(),filterPath)){
                                imageItem.filteredBitmapsPath.put(filterIndex, filterPath);
                            }else{
                                toast("添加滤镜失败");
                            }
                        }
                    }
                }else if(imageItem.getThumbnailPath()!=null){
                    if(imageItem.filteredBitmapsPathThumbnail.get(filterIndex)==null){

                        String filterName= IOUtil.md5Of(imageItem.getImagePath())+"_"+filterIndex+"t"+".jpg";
                        String filterPath=Environment.getExternalStorageDirectory()+"/streets/"+filterName;
                        File file=new File(filterPath);
                        if(file.exists()){
                            imageItem.filteredBitmapsPathThumbnail.put(filterIndex, filterPath);
                        }else{
                            if(createFilterPicture(filterIndex, imageItem.getThumbnailPath(),filterPath)){
                                imageItem.filteredBitmapsPathThumbnail.put(filterIndex, filterPath);
                            }else{
                                toast("添加滤镜失败");
                            }
                        }
                    }
                }else{
                    if(imageItem.filteredBitmapsPathImage.get(filterIndex)==null){
                        String filterName= IOUtil.md5Of(imageItem.getImagePath())+"_"+filterIndex+"i"+".jpg";
                        String filterPath=Environment.getExternalStorageDirectory()+"/streets/"+filterName;
                        File file=new File(filterPath);
                        if(file.exists()){
                            imageItem.filteredBitmapsPathImage.put(filterIndex, filterPath);
                        }else{
                            if(createFilterPicture(filterIndex, imageItem.getImagePath(),filterPath)){
                                imageItem.filteredBitmapsPathImage.put(filterIndex,filterPath);
                            }else{
                                toast("添加滤镜失败");
                            }
                        }
                    }
                }
            }
            // The index is recorded even when filtering failed. In that case no filtered path
            // exists, so setView shows the unfiltered picture.
            imageItem.lastFilterIndex=filterIndex;
            dismissProgressDialog();
            // Every page is rebuilt here, and setView reads lastFilterIndex to pick its file, so
            // the index must be set before this call.
            mPagerAdapter.notifyDataSetChanged();
        }
    }

    public static boolean createFilterPicture(int index,String origPath,String dstPath){
        LaiwangImageFilterHelper laiwangImageFilterHelper =new LaiwangImageFilterHelper();
        // A new helper is made for every call. The finally block releases it on success and on
        // failure alike.
        boolean isFilterSuc=true;
        laiwangImageFilterHelper.initialize();
        try{
            Log.d(TAG,"开始滤镜处理"+index+" "+origPath);
            Bitmap bitmap=BitmapFactory.decodeFile(origPath);
            laiwangImageFilterHelper.setImage(bitmap);
            Bitmap b= laiwangImageFilterHelper.getImage(index);
            bitmap.recycle();
            // The size target is 500 * 1024 = 512000 bytes, always JPEG whatever the source
            // format.
            ImageUtils.compressAndSave(b, Bitmap.CompressFormat.JPEG, 500 * 1024, dstPath);
            b.recycle();
            Log.d(TAG,"滤镜处理结束"+index+" "+origPath);
        }catch (Throwable throwable){
            LogUtil.logAutoMessage("添加滤镜失败"+origPath);
            throwable.printStackTrace();
            isFilterSuc=false;
        }finally {
            laiwangImageFilterHelper.destory();
        }

        return isFilterSuc;
    }

    //创建一个文件 使得系统图库内无法解析这个文件
    private void checkNoMediaFile(){
        File file=new File(Environment.getExternalStorageDirectory()+"/streets/.nomedia");
        if(!file.exists()){
            try {
                // If /streets does not exist, createNewFile fails and the exception is only
                // printed.
                file.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    private void handleActiveState(int index){
        // The entry is already highlighted, so neither the highlight nor the scroll position
        // changes.
        if(mLayoutList.get(index).getChildAt(0).isActivated()){
            return;
        }
        LinearLayout thisLayout=null;
        // Assumes exactly nine strip entries, indices 0 to 8, in the same order as mLayoutList.
        for (int i = 0; i < 9; i++) {
            LinearLayout layout=mLayoutList.get(i);
            ImageView iv= (ImageView) layout.getChildAt(0);
            TextView tv= (TextView) layout.getChildAt(1);
            if(i==index){
                iv.setActivated(true);
                tv.setActivated(true);
                thisLayout=layout;
            }else{
                iv.setActivated(false);
                tv.setActivated(false);
            }
        }
        int defaultX=thisLayout.getLeft();
        // The scroll offset that centres the entry. With a 1080 px screen and a 200 px entry,
        // distance is 440.
        int distance= (UIUtils.getScreenWidth(this)-thisLayout.getWidth())/2;
        int scrollX=mHorzScrollview.getScrollX();
        LogUtil.logAutoMessage("defaultX "+defaultX +" scrollX "+scrollX);
        // Scrolls only when the entry starts left of the visible area or more than a screen width
        // to its right. For an entry at 1500 with scrollX 0, it scrolls to 1060, which puts the
        // entry at 440 to 640.
        if(defaultX-scrollX>UIUtils.getScreenWidth(this)||scrollX-defaultX>0){
            mHorzScrollview.smoothScrollTo(defaultX-distance,0);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Ends the ZoomThread loop.
        isVisible=false;
        dismissProgressDialog();
        if(mCursor!=null&&!mCursor.isClosed()){
            mCursor.close();
        }
    }
    private long bucketKey=-1;
    public ImageItem getImageItem(int index){
        ImageItem imageItem=null;

        if(mCursor==null){
            imageItem= mShowedImageItemList.get(index);
        }else{
            if(!mCursor.isClosed()){
                mCursor.moveToPosition(index);
                String imagePath=mCursor.getString(mCursor.getColumnIndex(MediaStore.Images.Media.DATA));
                // In bucket mode the hash of the file path serves as the item id. selectMap,
                // imageSortId and mShowedImageItem all use this key, so two paths with the same
                // hash would share one item.
                long key=imagePath.hashCode();
                if(mShowedImageItem.containsKey(key)){
                    imageItem=mShowedImageItem.get(key);
                }else{
                    // 获取图片的id
                    long imageId = mCursor.getInt(mCursor
                            .getColumnIndex(MediaStore.Images.Media._ID));
                    String thumbnailPath=AlbumHelper.getInstance().getThumbnailPath(this,imageId);
                    imageItem=new ImageItem();
                    imageItem.setImageId(key);
                    imageItem.setImagePath(imagePath);
                    imageItem.setThumbnailPath(thumbnailPath);
                    // The item is cached so its filter choice, zoom path and filtered paths
                    // survive when pages are rebuilt or revisited.
                    mShowedImageItem.put(key,imageItem);
                }
            }
        }
        return imageItem;
    }


    public class ViewPagerAdapter extends PagerAdapter{
        @Override
        public int getItemPosition(Object object) {
            // rebuild every page on notifyDataSetChanged
            return POSITION_NONE;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View)object);
        }

        @Override
        public int getCount() {
            // A closed cursor is replaced through reset before counting.
            if(mCursor!=null&&mCursor.isClosed()){
                reset();
            }
            return mCursor!=null?mCursor.getCount():mShowedImageItemList.size();
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            View v=getLayoutInflater().inflate(R.layout.photo_filter_viewpager_item,null);
            setView(v,getImageItem(position),position);
            // Each new page refreshes the title count and the selection icon.
            updateTopBar();
            container.addView(v);
            return v;
        }


        public void setView(View v,final ImageItem imageItem,int position){
            final ImageView imageView= (ImageView) v.findViewById(R.id.activity_photo_filter_image);
            String path=null;
            // Filter 0 skips the filtered paths. Otherwise the filtered file is tried for the
            // zoomed, thumbnail and original inputs in that order.
            if(imageItem.lastFilterIndex!=0){
                path=imageItem.filteredBitmapsPath.get(imageItem.lastFilterIndex);
                if(path==null){
                    path=imageItem.filteredBitmapsPathThumbnail.get(imageItem.lastFilterIndex);
                }
                if(path==null){
                    path=imageItem.filteredBitmapsPathImage.get(imageItem.lastFilterIndex);
                }
            }

            // The unfiltered fallback prefers the zoomed copy, then the thumbnail, then the
            // original.
            if(path==null&&imageItem.getZoomPath()!=null){
                path=imageItem.getZoomPath();
            }
            if(path==null){
                path=imageItem.getThumbnailPath();
            }
            if(path==null){
                path=imageItem.getImagePath();
            }
            // Rotation is always read from the original file's EXIF, whatever file is shown.
            imageView.setRotation(ImageUtils.getExifRotation(imageItem.getImagePath()));
            Log.d(TAG,"显示"+path);
            LogUtil.logAutoMessage("path="+path+"  如果有图片但是显示不出来就表示出现了OOM，一旦出现了OOm，图片会一直加载不出来"+imageItem.getZoomPath()+" "+imageItem.getImagePath());
            final String finalPath = path;
            // Loading waits for the first layout so the ImageView has a size. The listener removes
            // itself, so it runs only once.
            imageView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    imageView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                    PhenixUtils.loadImageWithCallback(finalPath, imageView, new PhenixUtils.FinishLoadListener() {
                        @Override
                        public void onFinish() {
                        }
                    });

                }
            });

            imageView.invalidate();
        }




        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view== object;
        }


    }

}
