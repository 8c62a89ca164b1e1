/*
 * Shows a mall's service tools as a swipeable strip of pages with five slots each, and a circle
 * indicator that follows the pager. `bind` hands the tool list to a new adapter, which splits it
 * into pages and fills each page with item views. Each time a page is created, the adapter reads
 * `mallId`, `mallInfo`, `fragment` and `context` from the outer view. It also records each bound
 * item view in `toolsMap`. `bind` uses `viewPager` and `pageIndicator`, so `initView` must have
 * set them first.
 */
package com.evtemex.view;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.evtemex.R;
import com.evtemex.business.datatype.MallDetailResult2;
import com.evtemex.fragment.MallParentFragment;
import com.evtemex.ui.view.viewpager.CirclePageIndicator;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class PoiToolViewPager extends SimpleView {

    private CirclePageIndicator pageIndicator;
    private ViewPager viewPager;
    private PoiToolViewPagerAdapter adapter;

    private long mallId;
    private MallDetailResult2.MallInfo mallInfo;
    private List<MallDetailResult2.ServiceToolInfo> currentTools;
    /**
     * Maps a tool's code to the item view last bound for it. A page created later for the same
     * code replaces the entry.
     */
    private HashMap<String, View> toolsMap = new HashMap<String, View>();

    private Context context;
    private MallParentFragment fragment;

    public PoiToolViewPager(Context context) {
        super(context, R.layout.view_mall_poi_tool_pager);
        this.context = context;
    }

    /**
     * The fragment is passed to every item view the adapter creates; with the one-argument
     * constructor it stays null.
     */
    public PoiToolViewPager(Context context, MallParentFragment fragment) {
        super(context, R.layout.view_mall_poi_tool_pager);
        this.fragment = fragment;
        this.context = context;
    }

    @Override
    public void initView(View parent) {
        viewPager = (ViewPager) parent.findViewById(R.id.view_pager);
        pageIndicator = (CirclePageIndicator) parent.findViewById(R.id.pager_indicator);
    }

    public void bind(long mallId, MallDetailResult2.MallInfo mallInfo, List<MallDetailResult2.ServiceToolInfo> serviceToolInfo) {
        // Rebuilds only when the list differs from the stored one by `equals`. An equal list keeps
        // the current pages and the old `mallId` and `mallInfo`, even if new ones are passed in. A
        // null list while nothing is stored still rebuilds, giving zero pages.
        if (this.currentTools == null || !this.currentTools.equals(serviceToolInfo)) {
            this.currentTools = serviceToolInfo;
            this.mallId = mallId;
            this.mallInfo = mallInfo;
            adapter = new PoiToolViewPagerAdapter(serviceToolInfo);
            viewPager.setAdapter(adapter);
            // The indicator is re-attached after every new adapter so it follows the new page
            // count.
            pageIndicator.setViewPager(viewPager);
        }
    }

    final class PoiToolViewPagerAdapter extends PagerAdapter {
        private final int PAGE_SIZE = 5;
        private List<MallDetailResult2.ServiceToolInfo> toolList = new ArrayList<MallDetailResult2.ServiceToolInfo>();
        private int countSize;

        public PoiToolViewPagerAdapter(List<MallDetailResult2.ServiceToolInfo> toolList) {
            // Copies the elements into the adapter's own list, so a null argument yields an empty
            // list and zero pages.
            this.toolList.clear();
            if (toolList != null)
                this.toolList.addAll(toolList);

            countSize = this.toolList.size();
        }

        @Override
        public int getCount() {
            // Ceiling division of tools by page size: 12 tools give 12/5 = 2 plus 1 for the
            // remainder, so 3 pages; 10 give 2; 0 give 0.
            int ret = 0;
            if (toolList.size() > 0) {
                ret = toolList.size() / PAGE_SIZE;
                if (toolList.size() % PAGE_SIZE != 0)
                    ret++;
            }
            return ret;

        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            LinearLayout layout = (LinearLayout) ((LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE))
                    .inflate(R.layout.lt_service_tools, null);
            int bindindex = position * PAGE_SIZE;

            // Every page gets exactly five slots. For 12 tools, page 2 covers indices 10 to 14,
            // and only 10 and 11 are bound.
            int endIndex = (position * PAGE_SIZE) + PAGE_SIZE;
            for (int i = bindindex; i < endIndex; i++) {
                PoiToolItemView poiView = new PoiToolItemView(context, fragment);

                layout.addView(poiView, getLayoutParams());
                // Only slots backed by a real tool are bound and entered into `toolsMap`.
                if (i < countSize) {
                    poiView.bind(toolList.get(i), mallInfo, mallId);
                    toolsMap.put(toolList.get(i).code, poiView);
                    poiView.setVisibility(View.VISIBLE);
                } else {
                    // On a single page, empty slots are `GONE`, so with 3 tools each visible item
                    // takes a third of the width. On several pages they are `INVISIBLE` and keep
                    // their space, so the last page's items match the widths on earlier pages.
                    if (isSinglePage())
                        poiView.setVisibility(View.GONE);
                    else
                        poiView.setVisibility(View.INVISIBLE);
                }
            }

            container.addView(layout);
            return layout;
        }

        private boolean isSinglePage() {
            return getCount() == 1;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        /**
         * Zero width with weight 1 splits the row evenly among all children that are not `GONE`.
         */
        private LinearLayout.LayoutParams getLayoutParams() {
            return new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT,
                    1);
        }
    }
}
