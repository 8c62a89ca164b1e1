/*
 * Supplies the pages of a looping image banner to a ViewPager. A single item list is exposed as a
 * near-endless page count, and each page is an inner holder that inflates the item layout, loads
 * its image through Universal Image Loader and reports clicks to the owning TemplateBannerView.
 * The first page measures the banner width once. From that width and an image's pixel size, the
 * holder can set the banner height once per list from the first item and resize each image view.
 * The banner view triggers refreshes on page selection and owns the flags read here.
 */
package com.evtemex.template.ui.banner;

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
import com.evtemex.module.common.utils.ListUtils;
import com.evtemex.template.bean.TemplateItem;
import com.evtemex.tools.CListUtil;
import com.evtemex.tools.DisplayImageOptionsUtils;
import com.evtemex.tools.StringUtil;
import com.evtemex.tools.ViewHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class TemplateBannerVPAdapter extends PagerAdapter {
    /**
     * Serialises banner height resets, which check the parent's isResettedParentHeight flag and
     * then set it.
     */
    private final Object LOCK = new Object();
    private ArrayList<TemplateItem> imgList = null;
    private Context context = null;
    /**
     * Holders already built, keyed by their item, so page selection can find and refresh the
     * holder for an item; lookups depend on TemplateItem's equals and hashCode.
     */
    private HashMap<TemplateItem, BannerItemView> viewMap = null;
    private TemplateBannerView parentView = null;
    /**
     * Stays -1 until the first page's layout pass reports a positive width; every resize waits for
     * it.
     */
    private int imgViewWidth = -1;// Banner的显示的长度
    /**
     * Set by changeList to the first item's URL, or to an empty string when that URL is null.
     */
    private String resetItemUrl;// 重新设置Banner Layout Params的item的Url
    /**
     * Built on first use, then shared by every holder.
     */
    private DisplayImageOptions bannerOptions = null;
    private Drawable defaultDrawable = null;

    /**
     * Holds one page: its root view, image view and item, plus the image's pixel size, which comes
     * from the item or, failing that, from the loaded bitmap.
     */
    class BannerItemView implements View.OnClickListener {
        private View itemRootView = null;
        private ImageView iv = null;
        private TemplateItem templateItem = null;
        /**
         * -1 until known; any value not above zero counts as unknown.
         */
        private float bitmapWidth = -1, bitmapHeight = -1;

        public BannerItemView(final int index) {
            itemRootView = LayoutInflater.from(context).inflate(R.layout.autobanner_item, null);
            itemRootView.setTag(this);
            itemRootView.setOnClickListener(this);
            iv = (ImageView) itemRootView.findViewById(R.id.banneritem_iv);
            iv.setImageDrawable(defaultDrawable);
            // Only the first item's holder measures the width, and only while no width has been
            // recorded, so later holders reuse it.
            if (imgViewWidth <= 0 && index == 0) {
                iv.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

                    @Override
                    public void onGlobalLayout() {
                        // Layout passes can report zero width, so the listener stays until a
                        // positive width arrives and then removes itself to run once.
                        if (iv.getWidth() > 0) {
                            iv.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                            imgViewWidth = iv.getWidth();
                            // If the item was bound before measuring finished, the earlier resize
                            // was skipped for lack of a width, so it is redone here.
                            if (templateItem != null) {
                                resetBannerHeight(bitmapWidth, bitmapHeight);
                                resetImageView(iv, templateItem);
                            }
                        }
                    }
                });
            }
        }

        public void setTag(TemplateItem bannerItem) {
            this.templateItem = bannerItem;
            bitmapWidth = bannerItem.getImgWidth();
            bitmapHeight = bannerItem.getImgHeight();
        }

        /**
         * With a known size the image is shown at once; otherwise the bitmap is loaded first only
         * to learn its size, after which resetImageView displays it into the view.
         */
        public void refresh() {
            if (templateItem != null) {
                if (bitmapHeight > 0 && bitmapWidth > 0) {
                    resetImageView(iv, templateItem);
                } else {
                    ImageLoader.getInstance().loadImage(templateItem.getImageUrl(), DisplayImageOptionsUtils.getOptions(context),
                            new ImageLoadingListener() {
                                @Override
                                public void onLoadingStarted(String imageUri, View view) {
                                }

                                @Override
                                public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                                }

                                @Override
                                public void onLoadingComplete(String imageUri, View view, Bitmap bitmap) {
                                    // A failed or empty load leaves the default drawable showing.
                                    if (null != bitmap) {
                                        // Sizes given by the item are kept; bitmap dimensions are
                                        // used when either was not set.
                                        if (bitmapHeight <= 0 || bitmapWidth <= 0) {
                                            bitmapWidth = bitmap.getWidth();
                                            bitmapHeight = bitmap.getHeight();
                                        }
                                        resetImageView(iv, templateItem);
                                    }
                                }

                                @Override
                                public void onLoadingCancelled(String imageUri, View view) {

                                }
                            });
                }
            }
        }

        private void loadImgByImageloader(final ImageView iv, String url) {
            // A null URL becomes an empty string, which these options show as the default
            // drawable.
            DisplayImageOptionsUtils.getImageLoader(context).displayImage(StringUtil.nullToEmpty(url), iv, getImageOptions());
        }

        private DisplayImageOptions getImageOptions() {
            if (bannerOptions == null) {
                DisplayImageOptions.Builder builder = DisplayImageOptionsUtils.getSimpleOption(context);
                builder.showImageOnLoading(defaultDrawable).showImageForEmptyUri(defaultDrawable).showImageOnFail(defaultDrawable);
                bannerOptions = builder.build();
            }
            return bannerOptions;
        }

        /**
         * Needs the measured banner width and a positive image size; until both are known the
         * default drawable stays.
         */
        private void resetImageView(final ImageView imageView, final TemplateItem item) {
            if (imgViewWidth > 0 && bitmapWidth > 0 && bitmapHeight > 0) {
                // Only the list's first item, and only while the parent still needs a reset, may
                // set the banner height.
                if (parentView.isNeedResetBannerHeight() && StringUtil.nullToEmpty(resetItemUrl).equals(item.getImageUrl())) {

                    resetBannerHeight(bitmapWidth, bitmapHeight);
                }

                if (parentView.isAutoZoom()) {
                    // A fixed banner height wins and the view is sized from it; otherwise its
                    // height follows the measured width and the image's aspect ratio.
                    if (parentView.getBannerHeight() > 0) {
                        ViewHelper.resetViewLayoutParamByHeight(imageView, parentView.getBannerHeight(), bitmapWidth, bitmapHeight);
                    } else {
                        resetViewLayoutParam(imageView, imgViewWidth, bitmapWidth, bitmapHeight);
                    }
                }

                loadImgByImageloader(imageView, item.getImageUrl());
            } else {
                imageView.setImageDrawable(defaultDrawable);
            }
        }

        /**
         * Scales the image height by banner width over image width, truncating: a 1080-pixel
         * banner and a 750 by 300 image give rate 1.44 and height 432. Setting the flag makes
         * later calls skip until changeList clears it.
         */
        private void resetBannerHeight(final float imgWidth, final float imgHeight) {
            synchronized (LOCK) {
                if (parentView.isNeedResetBannerHeight()) {
                    if (imgViewWidth > 0 && imgHeight > 0 && imgWidth > 0) {
                        parentView.isResettedParentHeight = true;
                        float rate = (float) imgViewWidth / imgWidth;
                        int height = (int) (imgHeight * rate);
                        parentView.resetBannerViewHeight(height);
                    }
                }
            }
        }

        @Override
        public void onClick(View v) {
            if (parentView != null) {
                parentView.respClick(templateItem);
            }
        }

        public View getBannerItemView() {
            return itemRootView;
        }

        /**
         * Only a BitmapDrawable background is handled: the image switches to the default drawable,
         * and that background's bitmap is recycled unless it already was.
         */
        private void destoryBitmap() {
            if (iv != null && iv.getBackground() instanceof BitmapDrawable) {
                BitmapDrawable bd = (BitmapDrawable) iv.getBackground();
                Bitmap bitmap = bd.getBitmap();
                iv.setImageDrawable(defaultDrawable);
                if (null != bitmap && !bitmap.isRecycled()) {
                    bitmap.recycle();
                }
            }
        }
    }

    /**
     * The drawable from this resource is the placeholder shown while loading, on failure and for
     * empty URLs.
     */
    public TemplateBannerVPAdapter(Context c, TemplateBannerView parentView, ArrayList<TemplateItem> list, int defaultIconResId) {
        this.context = c;
        this.parentView = parentView;
        defaultDrawable = c.getResources().getDrawable(defaultIconResId);
        initData(list);
    }

    /**
     * A list judged empty is replaced by a new empty list; holders from the previous list have
     * their bitmaps released and are dropped.
     */
    private void initData(ArrayList<TemplateItem> list) {
        imgList = ListUtils.isEmptyList(list) ? new ArrayList<TemplateItem>(0) : list;
        if (viewMap == null) {
            viewMap = new HashMap<TemplateItem, BannerItemView>();
        } else {
            clearAllItemViews();
        }
    }

    /**
     * Views are cleared first, then the new first-item URL and the cleared flag let the first page
     * bound after notifyDataSetChanged size the banner again.
     */
    public void changeList(ArrayList<TemplateItem> list) {
        initData(list);
        resetItemUrl = null;
        if (!ListUtils.isEmptyList(list)) {
            resetItemUrl = StringUtil.nullToEmpty(list.get(0).getImageUrl());
        }
        parentView.isResettedParentHeight = false;
        notifyDataSetChanged();
    }

    /*
     * (non-Javadoc)
     * @see android.support.v4.view.PagerAdapter#getCount()
     */
    @Override
    public int getCount() {
        // A non-empty list reports Integer.MAX_VALUE pages so the pager can keep scrolling;
        // instantiateItem folds each position back onto the list.
        return CListUtil.isEmpty(imgList) ? 0 : Integer.MAX_VALUE;
    }

    /*
     * (non-Javadoc)
     * @see android.support.v4.view.PagerAdapter#isViewFromObject(android.view.View, java.lang.Object)
     */
    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public void destroyItem(View container, int position, Object object) {
        View view = (View) object;
        ((ViewPager) container).removeView(view);
    }

    @Override
    public Object instantiateItem(View container, int position) {
        // The position wraps onto the list: with three items, position 1502 gives 1502 % 3 = 2,
        // the third item.
        int index = position;
        if (imgList.size() > 0) {
            index = position % imgList.size();
        }
        View view = createImageView(imgList.get(index), index);
        ((ViewPager) container).addView(view, 0);
        return view;
    }

    public void reloadBannerImage(Object key) {
        if (key instanceof TemplateItem) {
            TemplateItem ibItem = (TemplateItem) key;
            BannerItemView iv = viewMap.get(ibItem);
            if (iv != null) {
                iv.refresh();
            }
        }
    }

    /**
     * Reuses an item's holder unless its view is still attached to a parent, since with endless
     * paging one item can be needed by another page while its view is shown; a new holder then
     * takes its place in the map.
     */
    private View createImageView(TemplateItem item, int index) {
        BannerItemView iv = viewMap.get(item);
        if (iv != null && iv.getBannerItemView().getParent() != null) {
            iv.destoryBitmap();
            viewMap.remove(iv);
            iv = null;
        }
        if (iv == null) {
            iv = new BannerItemView(index);
            if (viewMap != null) {
                viewMap.put(item, iv);
            }
            iv.setTag(item);
            // Only the first item loads right away; the others load when their page is selected,
            // through reloadBannerImage.
            if (index == 0)
                iv.refresh();
        }

        return iv.getBannerItemView();
    }

    /**
     * Releases each holder's bitmap before emptying the map.
     */
    public void clearAllItemViews() {
        if (!CListUtil.isEmptyMap(viewMap)) {
            Iterator<Map.Entry<TemplateItem, BannerItemView>> it = viewMap.entrySet().iterator();
            while (it.hasNext()) {
                Map.Entry<TemplateItem, BannerItemView> entry = it.next();
                entry.getValue().destoryBitmap();
            }
        }
        CListUtil.clear(viewMap);
    }

    /**
     * 重新设置图像的宽度和高度
     */
    @SuppressLint("ResourceAsColor")
    public static boolean resetViewLayoutParam(final View targetView, final int destWidth, final float srcWidth, final float srcHeight) {
        // Returns false and leaves the view as it was for a null view or any size not above zero.
        // Otherwise it sets width to destWidth and rounds the height from the aspect ratio: 1080
        // wide with a 750 by 300 source gives 432.
        boolean result = false;
        do {
            if (targetView == null) {
                break;
            }

            if (destWidth <= 0 || srcWidth <= 0 || srcHeight <= 0) {
                break;
            }

            float rate = (float) destWidth / srcWidth;
            int height = Math.round(srcHeight * rate);
            result = true;
            ViewGroup.LayoutParams lp = targetView.getLayoutParams();
            // A view not yet placed in a layout has no params, so new ones are made.
            if (lp == null) {
                lp = new ViewGroup.LayoutParams(destWidth, height);
            } else {
                lp.width = destWidth;
                lp.height = height;
            }
            targetView.setLayoutParams(lp);
        } while (false);
        return result;
    }

    @Override
    public float getPageWidth(int position) {
        return super.getPageWidth(position);
    }

}
