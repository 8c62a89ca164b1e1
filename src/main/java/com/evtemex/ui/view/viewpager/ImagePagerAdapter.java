/*
 * Supplies one image view per url to a pager and turns taps into navigation. getCount reports
 * Integer.MAX_VALUE when infinite loop is on, and getView maps each position back to a real index
 * with modulo before loading the url and binding a click listener for that index. onPageClick
 * reports the click when a tag is set and then opens the matching redirect url.
 */
package com.evtemex.ui.view.viewpager;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.evtemex.nav.NavUtil;
import com.evtemex.utils.MJUrlImageView;
import com.evtemex.utils.ut.TBSUtil;

import java.util.List;
import java.util.Properties;

/**
 * Pages of url images, for banners. A tap on page i opens redirect url i and, when a tag is set,
 * reports the click under that tag with the given properties. With infinite loop on, the pages
 * repeat without end.
 */
public class ImagePagerAdapter extends RecyclingPagerAdapter {

    protected final Context context;
    private final List<String> imageUrls;
    private final ImageView.ScaleType scaleType;
    private boolean isInfiniteLoop;
    /**
     * Redirect urls are matched to images by index; a shorter list leaves later images without a
     * target.
     */
    private List<String> redictUrls;
    private String utTag;
    private Properties properties;
    private Object tbsContext;

    public ImagePagerAdapter(Context context, List<String> imageUrls) {
        this(context, imageUrls, ImageView.ScaleType.CENTER_CROP);
    }

    public ImagePagerAdapter(Context context, List<String> imageUrls, ImageView.ScaleType scaleType) {
        this.context = context;
        this.imageUrls = imageUrls;
        this.scaleType = scaleType;
    }

    public ImagePagerAdapter setInfiniteLoop(boolean isInfiniteLoop) {
        this.isInfiniteLoop = isInfiniteLoop;
        return this;
    }

    public void setRedictUrl(List<String> redictUrls) {
        this.redictUrls = redictUrls;
    }

    public void setUtTag(String utTag) {
        this.utTag = utTag;
    }

    public void setProperties(Properties properties) {
        this.properties = properties;
    }

    /**
     * The page (activity or fragment) that clicks are reported for.
     */
    public void setTbsContext(Object tbsContext) {
        this.tbsContext = tbsContext;
    }

    private int getRealCount() {
        return imageUrls == null ? 0 : imageUrls.size();
    }

    @Override
    public int getCount() {
        // With looping on, Integer.MAX_VALUE pages let the pager keep moving forward; an empty
        // list still counts 0, so getView is not asked for a position and no modulo by zero
        // occurs.
        return isInfiniteLoop && getRealCount() > 0 ? Integer.MAX_VALUE : getRealCount();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup container) {
        // Positions map back onto the list, e.g. position 7 with 3 images shows image 1.
        final int index = isInfiniteLoop ? position % getRealCount() : position;
        // A reused convertView is cast to MJUrlImageView, so recycled views must be ones created
        // here; only a new view gets the scale type set.
        MJUrlImageView imageView = (MJUrlImageView) convertView;
        if (imageView == null) {
            imageView = new MJUrlImageView(context);
            imageView.setScaleType(scaleType);
        }
        imageView.setImageUrl(imageUrls.get(index));
        // The listener is replaced on every bind so a reused view reports its current index, not
        // the one it was first made for.
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onPageClick(index);
            }
        });
        return imageView;
    }

    private void onPageClick(int index) {
        // Taps on pages without a non-empty redirect url do nothing, not even the report.
        if (redictUrls == null || index >= redictUrls.size() || TextUtils.isEmpty(redictUrls.get(index))) {
            return;
        }
        if (utTag != null) {
            // The caller's properties are copied so the added index does not end up in that shared
            // object.
            Properties p = new Properties();
            if (properties != null) {
                p.putAll(properties);
            }
            p.put("index", String.valueOf(index));
            TBSUtil.ctrlClickedWithLocation(tbsContext, utTag, p);
        }
        // Navigation follows the report and uses the context the adapter was built with.
        NavUtil.navigate(context, redictUrls.get(index));
    }

}
