/*
 * Adds to MyGallery an inner banner adapter whose entries are HomeNewBean.BannerItem objects. It
 * hands the list to BannerAdapter and reads each banner's picture address from its image_url
 * field.
 */
package com.evtemex.view;

import android.content.Context;
import android.util.AttributeSet;

import com.evtemex.bean.HomeNewBean;

import java.util.ArrayList;

/**
 * {@link MyGallery} for the banners of the new home page.
 */
public class MyGalleryNew extends MyGallery {

    public MyGalleryNew(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * This is an inner, non-static class, so it can only be created through an existing
     * MyGalleryNew instance.
     */
    public class SpecialTopicGalleryAdapter extends BannerAdapter {

        public SpecialTopicGalleryAdapter(Context context, ArrayList<HomeNewBean.BannerItem> homeBanner,
                MyGalleryNew gallery) {
            super(context, homeBanner);
        }

        public void setHomeBanner(ArrayList<HomeNewBean.BannerItem> homeBanner) {
            setBanners(homeBanner);
        }

        @Override
        protected String getImageUrl(Object banner) {
            // The cast throws ClassCastException if it is given anything other than a BannerItem.
            return ((HomeNewBean.BannerItem) banner).image_url;
        }
    }
}
