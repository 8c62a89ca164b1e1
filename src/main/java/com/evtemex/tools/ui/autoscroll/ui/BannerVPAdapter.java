/*
 * Pager adapter for an endlessly looping banner. It reports Integer.MAX_VALUE pages for a
 * non-empty list and maps each position to an item by position modulo list size. Each item gets a
 * BannerItemView, cached in viewMap by item, which inflates the page, shows a placeholder and
 * loads the image, measuring it first when the item gives no size. The first page's ImageView
 * width, recorded once in imgViewWidth, drives image scaling and, through resetBannerHeight, the
 * owning BannerView's height. Data arrives only through changeList, and BannerView calls
 * reloadBannerImage on each page selection.
 */
package com.evtemex.tools.ui.autoscroll.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.evtemex.R;
import com.evtemex.tools.CListUtil;
import com.evtemex.tools.DisplayImageOptionsUtils;
import com.evtemex.tools.StringUtil;
import com.evtemex.tools.ViewHelper;
import com.evtemex.tools.ui.autoscroll.IBannerItem;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * 首页banner的适配器
 */
public class BannerVPAdapter extends PagerAdapter {

    private final Object LOCK = new Object();
    private ArrayList<IBannerItem> imgList = null;
    private Context context = null;
    //item的缓存
    private HashMap<IBannerItem, BannerItemView> viewMap = null;
    private BannerView parentView = null;
    /**
     * Width in px of the first page's ImageView, set once by that page's layout listener. It stays
     * -1 until then, and each sizing step waits for it to be positive.
     */
    private int imgViewWidth = -1;
    /**
     * Built lazily by getImageOptions, then shared by all item views.
     */
    private DisplayImageOptions bannerOptions = null;
    private Drawable defaultDrawable = null;
    //当前第一个图片地址
    private String resetItemUrl;

    /**
     * defaultIcon is a drawable resource used as the placeholder. BannerView passes null for
     * imgList here and supplies data later through changeList.
     */
    public BannerVPAdapter(Context context, BannerView parentView, ArrayList<IBannerItem> imgList, int defaultIcon) {
        this.context = context;
        this.parentView = parentView;
        this.defaultDrawable =  context.getResources().getDrawable(defaultIcon);
        this.initData(imgList);
    }

    /**
     * Replaces the list and, on every call after the first, runs destoryBitmap on each cached item
     * view and empties the cache; the first call only creates the map.
     */
    private void initData(ArrayList<IBannerItem> imgList) {
        this.imgList = (ArrayList<IBannerItem>) CListUtil.filter(imgList);

        if (viewMap == null) {
            viewMap = new HashMap<>();
        } else {
            this.clearAllItemViews();
        }
    }


    /**
     * resetItemUrl is taken from the first element of the list as passed, and
     * isResettedParentHeight is cleared. Together these let that item's image size the banner once
     * more: with a new list [A, B], only A's image can reset the height.
     */
    public void changeList(ArrayList<IBannerItem> imgList) {
        this.initData(imgList);
        resetItemUrl = null;
        if (CListUtil.getSize(imgList) > 0) {
            resetItemUrl = imgList.get(0).getImgUrl();
        }
        this.parentView.isResettedParentHeight = false;
        this.notifyDataSetChanged();
    }
    
    @Override
    public int getCount() {

        // An empty list gives zero pages; otherwise the count is effectively unbounded, so swiping
        // never reaches an end. BannerView starts at imgCount * 500 so the user can also swipe
        // backwards.
        return CListUtil.isEmpty(imgList) ? 0 : Integer.MAX_VALUE;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // Each page is keyed by its root view, which instantiateItem returns as the page object.
        return view == object;
    }

    @Override
    public void destroyItem(View container, int position, Object object) {
        View view = (View) object;
        ((ViewPager) container).removeView(view);
    }

    @Override
    public Object instantiateItem(View container, int position) {
        // Maps the virtual position to a list index; with 3 items, position 1502 gives index 2.
        int index = position;

        if (imgList.size() > 0) {
            index = position % imgList.size();
        }

        // Reuses the cached view for this item when it is detached; see createImageView.
        View view = this.createImageView(imgList.get(index), index);

        ((ViewPager) container).addView(view, 0);

        return view;
    }

    /**
     * Called with the selected page's list item; refreshes that item's cached view, which loads or
     * re-scales its image. Keys that are not IBannerItem, and items with no cached view, are
     * ignored.
     */
    public void reloadBannerImage(Object key) {
        if (key instanceof IBannerItem) {
            IBannerItem ibItem = (IBannerItem) key;
            BannerItemView iv = viewMap.get(ibItem);
            if (null != iv) {
                iv.refresh();
            }
        }

    }

    /**
     * 生成图片
     * 
     * @param bannerItem
     * @param index
     * @return
     */
    private View createImageView(IBannerItem bannerItem, int index) {
        //通过map获取
  
        BannerItemView iv = viewMap.get(bannerItem);
        // The same item appears at many positions, so a cached view may still be attached to the
        // pager. In that case it is dropped, and the new view put into viewMap below takes its
        // place; a detached cached view is reused as it is.
        if (iv != null) {
            ViewGroup parentView = (ViewGroup) iv.getBannerItemView().getParent();
            if (null != iv.getBannerItemView().getParent()) {
                // destoryBitmap runs on the old view before it is let go.
                iv.destoryBitmap();
                viewMap.remove(iv);
                iv = null;
            }
        }

        if (iv == null) {
            iv = new BannerItemView(index);
            if (viewMap != null) {
                viewMap.put(bannerItem, iv);
            }
            iv.setTag(bannerItem);
            // Only the first item starts loading at creation; other items load when their page is
            // selected and reloadBannerImage calls refresh.
            if (index == 0) {
                iv.refresh();
            }
        }

        return iv.getBannerItemView();
    }

    /**
     * Runs destoryBitmap on every cached view, then empties the map through CListUtil.clear.
     */
    public void clearAllItemViews() {
        if (!CListUtil.isEmptyMap(viewMap)) {
            Iterator<Map.Entry<IBannerItem, BannerItemView>> it = viewMap
            .entrySet().iterator();

            while (it.hasNext()) {
                Map.Entry<IBannerItem, BannerItemView> entry = it.next();
                entry.getValue().destoryBitmap();
            }
        }
        CListUtil.clear(viewMap);
    }

    @Override
    public float getPageWidth(int position) {
        return super.getPageWidth(position);
    }

    /**
     * 宽度定了，高度也要定
     * 
     * @param targetView
     * @param viewWidth
     * @param imgWidth
     * @param imgHeiht
     * @return 是否成功
     */
    @SuppressLint("ResourceAsColor")
    public static boolean resetViewLayoutParam(View targetView, int viewWidth, float imgWidth,
                                               float imgHeiht) {

        boolean result = false;

        // A null view or any non-positive size leaves the layout alone and returns false. Example:
        // viewWidth 1080 and a 750x300 image give rate 1.44 and height 432.
        if (targetView != null && viewWidth > 0 && imgWidth > 0 && imgHeiht > 0) {

            // 比例
            float rate = viewWidth / imgWidth; // （控件的宽/图片的宽）
            // 将要设置的高度
            int height = Math.round(rate * imgHeiht);

            ViewGroup.LayoutParams lp = targetView.getLayoutParams();

            // A view with no layout params gets new plain ViewGroup.LayoutParams; otherwise the
            // existing params are edited in place, which keeps their subclass.
            if (lp == null) {
                lp = new ViewGroup.LayoutParams(viewWidth, height);
            } else {
                lp.width = viewWidth;
                lp.height = height;
            }

            targetView.setLayoutParams(lp);

            result = true;
        }

        return result;
    }

    /**
     * One banner page. It holds the inflated root view and its ImageView, the item it shows, and
     * that item's image size in px (-1 until known). It is also the page's click listener and is
     * stored as the root view's tag.
     */
    class BannerItemView implements View.OnClickListener {

        private View itemRootView = null;
        private ImageView iv = null;
        private IBannerItem bannerItem = null;
        private float bitmapWidth = -1;
        private float bitmapHeight = -1;

        public BannerItemView(int index) {
            itemRootView = LayoutInflater.from(context).inflate(R.layout.autobanner_item, null);
            itemRootView.setTag(this);
            itemRootView.setOnClickListener(this);

            iv = (ImageView) itemRootView.findViewById(R.id.banneritem_iv);

            iv.setImageDrawable(defaultDrawable);

            // Only the first page measures its ImageView, and only while imgViewWidth is unknown.
            // The listener removes itself once it sees a positive width, then sizes the banner and
            // the image if an item is already set.
            if (imgViewWidth <= 0 && index == 0) {
                iv.getViewTreeObserver().addOnGlobalLayoutListener(
                        new ViewTreeObserver.OnGlobalLayoutListener() {
                            @Override
                            public void onGlobalLayout() {
                                if (iv.getWidth() > 0) {
                                    // 保证只调用一次
                                    iv.getViewTreeObserver()
                                            .removeGlobalOnLayoutListener(this);
                                    imgViewWidth = iv.getWidth();

                                    // setTag runs right after construction, so the item is
                                    // normally set by the time layout happens.
                                    if (null != bannerItem) {
                                        resetBannerHeight(bitmapWidth, bitmapHeight);
                                        resetImageView(iv, bannerItem, null);
                                    }
                                }
                            }
                        });
            }

        }

        /**
         * Copies the item's declared size; a non-positive width or height makes refresh download
         * the image first to measure it.
         */
        public void setTag(IBannerItem bannerItem) {
            this.bannerItem = bannerItem;
            this.bitmapWidth = bannerItem.getImgWidth();
            this.bitmapHeight = bannerItem.getImgHeight();
        }

        /**
         * 重新刷新下
         */
        public void refresh() {
            if (bannerItem != null) {

                // With a known size, the image is scaled and shown at once; otherwise it is loaded
                // as a bitmap and its real size is used.
                if (bitmapHeight > 0 && bitmapWidth > 0) {
                    resetImageView(iv, bannerItem, null);
                } else {//图片尺寸未知，先加载图片获取宽高
                    String url = StringUtil.nullToEmpty(bannerItem.getImgUrl());
                    ImageLoader.getInstance().loadImage(url, DisplayImageOptionsUtils.getOptions(context), new ImageLoadingListener() {
                        @Override
                        public void onLoadingStarted(String s, View view) {
                            // While loading, the placeholder is shown centered and unscaled.
                            iv.setScaleType(ImageView.ScaleType.CENTER);
                        }

                        @Override
                        public void onLoadingFailed(String s, View view, FailReason failReason) {

                        }

                        @Override
                        public void onLoadingComplete(String s, View view, Bitmap bitmap) {
                            
                            if (null != bitmap) {
                                // The bitmap's size is taken when either dimension was not
                                // given.
                                if (bitmapHeight <= 0 || bitmapWidth <= 0) {
                                    bitmapWidth =  bitmap.getWidth();
                                    bitmapHeight = bitmap.getHeight();
                                }
                                // The loaded bitmap is handed over, so it is shown directly
                                // instead of being fetched again by URL.
                                resetImageView(iv, bannerItem, bitmap);
                                iv.setScaleType(ImageView.ScaleType.FIT_CENTER);
                            }
                        }

                        @Override
                        public void onLoadingCancelled(String s, View view) {

                        }
                    });
                }
            }
        }

        private void loadImgByImageloader(final ImageView iv, final String url) {
            iv.post(new Runnable() {
                @Override
                public void run() {
                    DisplayImageOptionsUtils.getImageLoader(context).displayImage(StringUtil.nullToEmpty(url), iv, getImageOptions());
                }
            });
        }

        /**
         * Uses defaultDrawable for the loading, empty-URL and failed states; built once and kept
         * in the adapter field, so every page shares it.
         */
        private DisplayImageOptions getImageOptions() {
            if (null == bannerOptions) {
                DisplayImageOptions.Builder builder =  DisplayImageOptionsUtils.getSimpleOption(context);
                builder.showImageOnLoading(defaultDrawable).showImageForEmptyUri(defaultDrawable).showImageOnFail(defaultDrawable);
                bannerOptions = builder.build();
            }
            
            return bannerOptions;
        }

        /**
         * Until imgViewWidth and the image size are both positive, this only shows the centered
         * placeholder. After that it lets the item matching resetItemUrl resize the banner, scales
         * the ImageView if auto zoom is on, then shows the image, either from the bitmap given or
         * by URL.
         */
        private void resetImageView(ImageView imageView, IBannerItem bannerItem, Bitmap bitmap) {
            if (imgViewWidth > 0 && bitmapWidth > 0 && bitmapHeight > 0) {

                // Only while BannerView still needs a height reset, and only for the item whose
                // URL was first in the last changeList.
                if (parentView.isNeedResetBannerHeight() && StringUtil.nullToEmpty(resetItemUrl).equals(bannerItem.getImgUrl())) {
                    this.resetBannerHeight(bitmapWidth, bitmapHeight);
                }

                if (parentView.isAutoZoom()) {
                    // A fixed banner height sizes the image by height through ViewHelper;
                    // otherwise it is sized to imgViewWidth through resetViewLayoutParam.
                    if (parentView.getBannerHeight() > 0) {//banner有固定高度时按高度计算
                        ViewHelper.resetViewLayoutParamByHeight(imageView, parentView.getBannerHeight(), bitmapWidth, bitmapHeight);
                    } else {
                        BannerVPAdapter.resetViewLayoutParam(imageView, imgViewWidth, bitmapWidth, bitmapHeight);
                    }
                }

                // A null bitmap means the size came from the item, so the image is loaded by URL
                // with the shared options.
                if (null == bitmap) {
                    ViewHelper.showImage(bannerItem.getImgUrl(), iv, true, true, getImageOptions());
                } else {
                    iv.setImageBitmap(bitmap);
                }
            } else {

                imageView.setImageDrawable(defaultDrawable);
                imageView.setScaleType(ImageView.ScaleType.CENTER);
            }
        }

        /**
         * The check and the setting of isResettedParentHeight happen together under LOCK, so only
         * one page sizes the banner per reset. Example: imgViewWidth 1080 and a 720x360 image give
         * rate 1.5 and height 540; the int cast drops any fraction.
         */
        private void resetBannerHeight(float imgWidth, float imgHeight) {
            //容器基于宽自适应，以保证各个机型图片大小一致
            synchronized (LOCK) {
          
                if (parentView.isNeedResetBannerHeight()
                    && imgViewWidth > 0 && imgHeight > 0 && imgWidth > 0) {
                    parentView.isResettedParentHeight = true;
                    // 比例
                    float rate = imgViewWidth / imgWidth; // （控件的宽/图片的宽）
                    // 将要设置的高度
                    int height = (int) (imgHeight * rate);
                    // BannerView skips this when a fixed banner height is set.
                    parentView.resetBannerViewHeight(height);
                }
            }
        }

        /**
         * Sends the item's tag, which may be null, to BannerView, which passes it to its callback
         * with callbackCode.
         */
        @Override
        public void onClick(View v) {
            //此时，不会为null（参考createView）；
            if(null != parentView) {
                parentView.respClick(bannerItem.getTag());
            }
        }

        public View getBannerItemView() {
            return itemRootView;
        }

        /**
         * 销毁imageview背景中的图片
         */
        private void destoryBitmap() {
            // Acts only when the ImageView's background is a BitmapDrawable: it shows the
            // placeholder as the image, then recycles that bitmap unless it is already recycled.
            if (iv != null && iv.getBackground() instanceof BitmapDrawable) {
                BitmapDrawable bd = (BitmapDrawable) iv.getBackground();
                Bitmap bitmap = bd.getBitmap();
                iv.setImageDrawable(defaultDrawable);
                if (bitmap != null && !bitmap.isRecycled()) {
                    bitmap.recycle();
                }
            }
        }
    }

}
