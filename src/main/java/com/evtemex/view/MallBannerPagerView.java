/*
 * Mall head-banner carousel: initView sizes the pager from the screen width, and bind turns banner
 * entries into an endless-loop image adapter with click URLs and tracking properties, links the
 * page indicator and sets auto-scrolling. Auto-scroll and swiping are on only when more than one
 * banner remains.
 */
package com.evtemex.view;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.evtemex.R;
import com.evtemex.business.datatype.MallDetailResult2;
import com.evtemex.ui.view.viewpager.AutoScrollViewPager;
import com.evtemex.ui.view.viewpager.CirclePageIndicator;
import com.evtemex.ui.view.viewpager.MallImagePagerAdapter;
import com.evtemex.utils.UIUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

public class MallBannerPagerView extends SimpleView {
    private AutoScrollViewPager viewPager;
    private CirclePageIndicator circlePageIndicator;
    private int height;
    private List<MallDetailResult2.HeadBanner> headBannerList;

    public MallBannerPagerView(Context context) {
        super(context, R.layout.layout_mall_banner_moudle);
    }

    @Override
    public void initView(View view) {
        viewPager = (AutoScrollViewPager) view.findViewById(R.id.viewpager);
        circlePageIndicator = (CirclePageIndicator) view.findViewById(R.id.indicator);
        int screenWidth = UIUtils.getScreenWidth(getContext());
        // Integer division comes first: a 1080-pixel-wide screen gives 1080 / 15 = 72, then 72 * 7
        // = 504 pixels high, about 7/15 of the width.
        int viewPagerHeight = screenWidth / 15 * 7;
        android.widget.RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, viewPagerHeight);
        viewPager.setLayoutParams(params);
    }

    public void bind(List<MallDetailResult2.HeadBanner> bannerList, String mallId) {

        // A list equal to the bound one (per List.equals) is ignored, so rebinding the same data
        // keeps the current pager position.
        if (headBannerList != null && headBannerList.equals(bannerList))
            return;
        // Stored before the empty check, so a null or empty list is also remembered and blocks a
        // repeat call with the same value.
        this.headBannerList = bannerList;
        if (bannerList == null || bannerList.size() <= 0) {
            return;
        }
        List<String> listUrl = new ArrayList<String>();
        final List<String> redictUrls = new ArrayList<String>();
        // Only entries with both a picture and a click URL are kept, so the two lists stay
        // index-aligned.
        for (MallDetailResult2.HeadBanner entry : bannerList) {
            if (!TextUtils.isEmpty(entry.bannerNewPic) && !TextUtils.isEmpty(entry.actUrl)) {
                listUrl.add(entry.bannerNewPic);
                redictUrls.add(entry.actUrl);
            }
        }
        MallImagePagerAdapter adapter = new MallImagePagerAdapter(getContext(), listUrl, height);
        adapter.setInfiniteLoop(true);
        adapter.setRedictUrl(redictUrls);
        adapter.setUtTag("TopBannerEnter");
        Properties properties = new Properties();
        properties.put("mallId", "" + mallId);
        adapter.setProperties(properties);
        adapter.setTbsContext(getContext());
        viewPager.setAdapter(adapter);

        circlePageIndicator.setViewPager(viewPager);
        // The indicator is given the real banner count because the looping adapter reports more
        // pages than banners.
        circlePageIndicator.setRealCount(listUrl.size());
        viewPager.setCycle(true);
        // Five seconds between automatic page turns.
        viewPager.setInterval(5 * 1000);
        viewPager.setOffscreenPageLimit(4);
        // A single banner neither scrolls nor swipes; if filtering leaves no entries, the else
        // branch still runs.
        if (listUrl.size() == 1) {
            //当列表为1 的时候 禁止滚屏
            viewPager.stopAutoScroll();
            viewPager.setPagingEnabled(false);
        } else {
            viewPager.startAutoScroll();
            viewPager.setPagingEnabled(true);
        }
    }
}
