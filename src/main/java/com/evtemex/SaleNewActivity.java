/*
 * Shows a sale screen as a swipeable pager of list pages, with up to seven tab strips above it
 * that follow the selected page. createHead builds the title bar, and createLinearBody inflates
 * the body and ties each tab to a page index. process calls loadLocalJson with the name "kill",
 * and when inflateContentViews receives a KillNewBean it labels the tabs through checknum, builds
 * one page per category plus one, and attaches a single shared SaleNewAdapter. The views and
 * adapters lists are index-aligned by page, and views also backs picViewPagerAdapter, so its size
 * is the page count. Page changes, from a swipe or a tab tap, go through onPageSelected, which
 * repaints the tabs and attaches the page's adapter.
 */
package com.evtemex;

import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evtemex.adapter.SaleNewAdapter;
import com.evtemex.bean.KillNewBean;
import com.evtemex.common.TitleLayout;
import com.evtemex.parse.KillNewParser;
import com.evtemex.tools.YTLog;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

public class SaleNewActivity extends BaseActivity {

    private String itemcodesss;
    private View saleNewbody;
    private SaleNewAdapter adapter1;
    private SaleNewAdapter adapter2;
    private SaleNewAdapter adapter3;
    private SaleNewAdapter adapter4;
    private SaleNewAdapter adapter5;
    private SaleNewAdapter adapter6;
    private SaleNewAdapter adapter7;
    private LinearLayout title_layout1;
    private LinearLayout title_layout2;
    private LinearLayout title_layout3;
    private LinearLayout title_layout4;
    private LinearLayout title_layout5;
    private LinearLayout title_layout6;
    private LinearLayout title_layout7;
    private TextView title1;
    private TextView title2;
    private TextView title3;
    private TextView title4;
    private TextView title5;
    private TextView title6;
    private TextView title7;
    private ViewPager viewPager = null;
    /**
     * Inflater for the pager pages; it is set in createLinearBody and used by inflateContentViews,
     * which would throw a NullPointerException if it ran before createLinearBody.
     */
    LayoutInflater li;
    private ListView listView1;
    private KillNewBean killNewBean;
    /**
     * Stays -1 until the first onPageSelected call, then holds the position of the last selected
     * page.
     */
    private int curIndex = -1;
    /**
     * Filled from the bean's killgroupList; the one adapter used by every page is built over this
     * same list.
     */
    private List<KillNewBean.items> saleList = new ArrayList<KillNewBean.items>();
    private List<String> categoryName = new ArrayList<String>();
    private List<KillNewBean.Category> category = new ArrayList<KillNewBean.Category>();
    /**
     * Entry i is the adapter for page i; every entry is the same SaleNewAdapter instance, so every
     * page lists the same items.
     */
    private ArrayList<SaleNewAdapter> adapters = new ArrayList<SaleNewAdapter>();
    /**
     * Pre-inflated page views in page order; this same list object is handed to
     * picViewPagerAdapter, so adding to it changes the pager's page count.
     */
    private ArrayList<View> views = new ArrayList<View>();
    private ArrayList<ListView> listViews = new ArrayList<ListView>();
    private TitleLayout titleLayout = null;

    @Override
    protected void initialize() {
        mHasTitle = true;
        mShowBody = true;
        mIsConnectNet = false;
        mHideTitleBar = true;
        pageIndex = "005";
    }

    @Override
    protected void onClickClient(View v) {
    }

    @Override
    protected View createHead() {
        // Inflates the title bar, lets TitleLayout set the sale title on it, and hides both of its
        // buttons by passing false twice.
        View head = (RelativeLayout) getLayoutInflater().inflate(R.layout.productdetail_head, null);
        titleLayout = new TitleLayout(this, head);
        titleLayout.setTitle(R.string.title_sale);
        titleLayout.visiableBtns(false, false);
        return head;
    }

    @Override
    public String recordTarget() {
        return itemcodesss;
    }

    @Override
    protected View createLinearBody() {
        // Must run before inflateContentViews, which needs viewPager, li, the tab layouts and the
        // title TextViews found here.
        saleNewbody = (RelativeLayout) getLayoutInflater().inflate(R.layout.sale_new, null);
        viewPager = (ViewPager) saleNewbody.findViewById(R.id.viewpager);
        li = LayoutInflater.from(this);
        // Replaces category with a de-duplicated copy of categoryName; inflateContentViews later
        // overwrites category with the bean's list, and the tabs and pages are built from that
        // list.
        category = removeDuplicateWithOrder(categoryName);
        title_layout1 = (LinearLayout) saleNewbody.findViewById(R.id.salebarbg1);
        title_layout2 = (LinearLayout) saleNewbody.findViewById(R.id.salebarbg2);
        title_layout3 = (LinearLayout) saleNewbody.findViewById(R.id.salebarbg3);
        title_layout4 = (LinearLayout) saleNewbody.findViewById(R.id.salebarbg4);
        title_layout5 = (LinearLayout) saleNewbody.findViewById(R.id.salebarbg5);
        title_layout6 = (LinearLayout) saleNewbody.findViewById(R.id.salebarbg6);
        title_layout7 = (LinearLayout) saleNewbody.findViewById(R.id.salebarbg7);

        // Tab k moves the pager to page k-1; a tab that checknum has set to GONE takes no clicks.
        title_layout1.setOnClickListener(new MyOnClickListener(0));
        title_layout2.setOnClickListener(new MyOnClickListener(1));
        title_layout3.setOnClickListener(new MyOnClickListener(2));
        title_layout4.setOnClickListener(new MyOnClickListener(3));
        title_layout5.setOnClickListener(new MyOnClickListener(4));
        title_layout6.setOnClickListener(new MyOnClickListener(5));
        title_layout7.setOnClickListener(new MyOnClickListener(6));
        // Tab 1 starts dark to match page 0, which the pager shows first; from then on
        // onPageSelected repaints all seven tabs.
        title_layout1.setBackgroundColor(getResources().getColor(R.color.color_333333));
        title1 = (TextView) title_layout1.findViewById(R.id.text_sale1);

        title2 = (TextView) title_layout2.findViewById(R.id.text_sale2);

        title3 = (TextView) title_layout3.findViewById(R.id.text_sale3);

        title4 = (TextView) title_layout4.findViewById(R.id.text_sale4);

        title5 = (TextView) title_layout5.findViewById(R.id.text_sale5);

        title6 = (TextView) title_layout6.findViewById(R.id.text_sale6);

        title7 = (TextView) title_layout7.findViewById(R.id.text_sale7);

        return saleNewbody;
    }

    @Override
    protected void process(Bundle savedInstanceState) {
        super.process(savedInstanceState);
        
        // inflateContentViews below builds the pages only when the object it receives is a
        // KillNewBean.
        loadLocalJson(KillNewParser.class, "kill");
    }

    @Override
    public void inflateContentViews(Object obj) {
        super.inflateContentViews(obj);
        // Any other object falls through, so views stays empty and no pager adapter is set.
        if (obj instanceof KillNewBean) {
            killNewBean = (KillNewBean) obj;
            category = killNewBean.categoryList;
            saleList = killNewBean.killgroupList;
            // Runs before the pages are built; it labels the tabs from category, and
            // category.size() also sets the page count in the loop below.
            checknum(category.size(), category);
            // one page for "all" plus one per category
            for (int i = 0; i < category.size() + 1; i++) {
                View view1 = li.inflate(R.layout.pager1, null);
                views.add(view1);
            }

            // One adapter serves all pages. For example, 3 categories give 4 pages, and adapters
            // holds this one instance 4 times, so each tab shows the full saleList.
            adapter1 = new SaleNewAdapter(SaleNewActivity.this, saleList);
            for (int j = 0; j < views.size(); j++) {
                ListView list1 = (ListView) views.get(j).findViewById(R.id.contentList1);
                listViews.add(list1);
                adapters.add(adapter1);
            }
            // The pager has no adapter yet, so getCurrentItem() returns 0 and only page 0's list
            // gets its adapter here; each other page's list gets it when that page is first
            // selected.
            listView1 = (ListView) views.get(viewPager.getCurrentItem()).findViewById(R.id.contentList1);
            adapter1 = adapters.get(viewPager.getCurrentItem());
            listView1.setAdapter(adapter1);
            // Set only after views is complete, because getCount reads views.size() from this same
            // list.
            picViewPagerAdapter adapter = new picViewPagerAdapter(views);
            viewPager.setAdapter(adapter);
            viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                }

                @Override
                public void onPageSelected(int position) {
                    // The selected tab is painted color_333333 and all other tabs color_f3f3f3.
                    // Each case differs only in which tab is dark. The selected page's list then
                    // gets its adapter, with no reload, so the pages and the position stay.
                    switch (position) {
                        // Only positions 0 to 6 have a case. With more than six categories there
                        // are more than seven pages, and selecting page 7 or later leaves the tab
                        // colors as they were, though its list still gets its adapter.
                        case 0:

                            title_layout1.setBackgroundColor(getResources().getColor(R.color.color_333333));
                            title_layout2.setBackgroundColor(getResources().getColor(R.color.color_f3f3f3));
                            title_layout3.setBackgroundColor(getResources().getColor(R.color.color_f3f3f3));
                            title_layout4.setBackgroundColor(getResources().getColor(R.color.color_f3f3f3));
                            title_layout5.setBackgroundColor(getResources().getColor(R.color.color_f3f3f3));
                            title_layout6.setBackgroundColor(getResources().getColor(R.color.color_f3f3f3));
                            title_layout7.setBackgroundColor(getResources().getColor(R.color.color_f3f3f3));
                            break;
                        case 1:
                            title_layout1.setBackgroundColor(getResources().getColor(R.color.color_f3f3f3));
                            title_layout2.setBackgroundColor(getResources().getColor(R.color.color_333333));
                            title_layout3.setBackgroundColor(getResources().getColor(R.color.color_f3f3f3));
                            title_layout4.setBackgroundColor(getResources().getColor(R.color.color_f3f3f3));
                            title_layout5.setBackgroundColor(getResources().getColor(R.color.color_f3f3f3));
                            title_layout6.setBackgroundColor(getResources().getColor(R.color.color_f3f3f3));
                            title_layout7.setBackgroundColor(getResources().getColor(R.color.color_f3f3f3));
                            break;
                        case 2:
                            title_layout1.setBackgroundColor(getResources().getColor(R.color.color_f3f3f3));
                            title_layout2.setBackgroundColor(getResources().getColor(R.color.color_f3f3f3));
                            title_layout3.setBackgroundColor(getResources().getColor(R.color.color_333333));
                            title_layout4.setBackgroundColor(getResources().getColor(R.color.color_f3f3f3));
                            title_layout5.setBackgroundColor(getResources().getColor(R.color.color_f3f3f3));
                            title_layout6.setBackgroundColor(getResources().getColor(R.color.color_f3f3f3));
                            title_layout7.setBackgroundColor(getResources().getColor(R.color.color_f3f3f3));
                            break;
                        case 3:
                            title_layout1.setBackgroundColor(getResources().getColor(R.color.color_f3f3f3));
                            title_layout2.setBackgroundColor(getResources().getColor(R.color.color_f3f3f3));
                            title_layout3.setBackgroundColor(getResources().getColor(R.color.color_f3f3f3));
                            title_layout4.setBackgroundColor(getResources().getColor(R.color.color_333333));
                            title_layout5.setBackgroundColor(getResources().getColor(R.color.color_f3f3f3));
                            title_layout6.setBackgroundColor(getResources().getColor(R.color.color_f3f3f3));
                            title_layout7.setBackgroundColor(getResources().getColor(R.color.color_f3f3f3));
                            break;
                        case 4:
                            title_layout1.setBackgroundColor(getResources().getColor(R.color.color_f3f3f3));
                            title_layout2.setBackgroundColor(getResources().getColor(R.color.color_f3f3f3));
                            title_layout3.setBackgroundColor(getResources().getColor(R.color.color_f3f3f3));
                            title_layout4.setBackgroundColor(getResources().getColor(R.color.color_f3f3f3));
                            title_layout5.setBackgroundColor(getResources().getColor(R.color.color_333333));
                            title_layout6.setBackgroundColor(getResources().getColor(R.color.color_f3f3f3));
                            title_layout7.setBackgroundColor(getResources().getColor(R.color.color_f3f3f3));
                            break;
                        case 5:
                            title_layout1.setBackgroundColor(getResources().getColor(R.color.color_f3f3f3));
                            title_layout2.setBackgroundColor(getResources().getColor(R.color.color_f3f3f3));
                            title_layout3.setBackgroundColor(getResources().getColor(R.color.color_f3f3f3));
                            title_layout4.setBackgroundColor(getResources().getColor(R.color.color_f3f3f3));
                            title_layout5.setBackgroundColor(getResources().getColor(R.color.color_f3f3f3));
                            title_layout6.setBackgroundColor(getResources().getColor(R.color.color_333333));
                            title_layout7.setBackgroundColor(getResources().getColor(R.color.color_f3f3f3));
                            break;
                        case 6:
                            title_layout1.setBackgroundColor(getResources().getColor(R.color.color_f3f3f3));
                            title_layout2.setBackgroundColor(getResources().getColor(R.color.color_f3f3f3));
                            title_layout3.setBackgroundColor(getResources().getColor(R.color.color_f3f3f3));
                            title_layout4.setBackgroundColor(getResources().getColor(R.color.color_f3f3f3));
                            title_layout5.setBackgroundColor(getResources().getColor(R.color.color_f3f3f3));
                            title_layout6.setBackgroundColor(getResources().getColor(R.color.color_f3f3f3));
                            title_layout7.setBackgroundColor(getResources().getColor(R.color.color_333333));
                            break;
                    }
                    ((ListView) views.get(position).findViewById(R.id.contentList1)).setAdapter(adapters.get(position));
                    // The page index is only stored and logged here; nothing in this class reads
                    // it back.
                    curIndex = position;
                    YTLog.i("System.out", "[MainActivity->]currIndex = " + curIndex);

                }

                @Override
                public void onPageScrollStateChanged(int state) {
                }
            });

        }
    }

    /**
     * Serves prebuilt views rather than creating them. instantiateItem adds the stored view for a
     * position to the pager and returns that same view as the page key, so isViewFromObject is a
     * plain identity check. destroyItem only detaches the view. It stays in the list and is
     * re-added when the page comes back, keeping its ListView and adapter.
     */
    class picViewPagerAdapter extends PagerAdapter {
        private List<View> listViews;

        public picViewPagerAdapter(List<View> listViews) {
            this.listViews = listViews;
        }

        @Override
        public int getCount() {
            // The page count is whatever the shared list holds at the time the pager asks.
            return listViews.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public void destroyItem(View container, int position, Object object) {
            ((ViewPager) container).removeView(listViews.get(position));
        }

        @Override
        public Object instantiateItem(View container, int position) {
            ((ViewPager) container).addView(listViews.get(position));
            return listViews.get(position);
        }

    }

    /**
     * Moves the pager to a fixed page. The tab repaint happens in onPageSelected, which ViewPager
     * calls only when the page actually changes, so tapping the already selected tab changes
     * nothing.
     */
    public class MyOnClickListener implements View.OnClickListener {
        private int index = 0;

        public MyOnClickListener(int i) {
            index = i;
        }

        @Override
        public void onClick(View v) {
            viewPager.setCurrentItem(index);
        }

    }

    // First tab is always "all"; the remaining tabs show the category names and unused tabs are hidden.
    private void checknum(int categoryNameNum, List<KillNewBean.Category> categoryName) {
        // checkNum counts the category tabs after the first. For example, 3 categories give 2, so
        // tabs 2 to 4 get category names 0 to 2 and tabs 5 to 7 are hidden. With 6 categories all
        // seven tabs are shown and none are hidden.
        int checkNum = categoryNameNum - 1;
        YTLog.i("System.out", checkNum + "aaaaaaaaaaaaaaaa");
        title1.setText("全部");
        // With no categories checkNum is -1, and with more than six it is above 5. In both cases
        // no branch matches, so only tab 1 gets text and no tab is hidden.
        if (checkNum == 0) {
            title_layout3.setVisibility(View.GONE);
            title_layout4.setVisibility(View.GONE);
            title_layout5.setVisibility(View.GONE);
            title_layout6.setVisibility(View.GONE);
            title_layout7.setVisibility(View.GONE);
            // Index 0 exists here because checkNum 0 means exactly one category.
            title2.setText(categoryName.get(0).name);
        }
        if (checkNum == 1) {
            title_layout4.setVisibility(View.GONE);
            title_layout5.setVisibility(View.GONE);
            title_layout6.setVisibility(View.GONE);
            title_layout7.setVisibility(View.GONE);
            title2.setText(categoryName.get(0).name);
            title3.setText(categoryName.get(1).name);
        }
        if (checkNum == 2) {
            title2.setText(categoryName.get(0).name);
            title3.setText(categoryName.get(1).name);
            title4.setText(categoryName.get(2).name);
            title_layout5.setVisibility(View.GONE);
            title_layout6.setVisibility(View.GONE);
            title_layout7.setVisibility(View.GONE);
        }
        if (checkNum == 3) {
            title2.setText(categoryName.get(0).name);
            title3.setText(categoryName.get(1).name);
            title4.setText(categoryName.get(2).name);
            title5.setText(categoryName.get(3).name);
            title_layout6.setVisibility(View.GONE);
            title_layout7.setVisibility(View.GONE);
        }
        if (checkNum == 4) {
            title2.setText(categoryName.get(0).name);
            title3.setText(categoryName.get(1).name);
            title4.setText(categoryName.get(2).name);
            title5.setText(categoryName.get(3).name);
            title6.setText(categoryName.get(4).name);
            title_layout7.setVisibility(View.GONE);
        }
        if (checkNum == 5) {
            title2.setText(categoryName.get(0).name);
            title3.setText(categoryName.get(1).name);
            title4.setText(categoryName.get(2).name);
            title5.setText(categoryName.get(3).name);
            title6.setText(categoryName.get(4).name);
            title7.setText(categoryName.get(5).name);
        }
    }

    /**
     * Keeps the first occurrence of each element in input order. For example, [a, b, a, c] gives
     * [a, b, c]. An empty list gives an empty list, and a null list throws a NullPointerException
     * at iterator().
     */
    public List removeDuplicateWithOrder(List list) {
        Set set = new HashSet();
        List newList = new ArrayList();
        for (Iterator iter = list.iterator(); iter.hasNext(); ) {
            Object element = iter.next();
            // HashSet.add returns false for an element already seen, compared by equals and
            // hashCode, so later repeats are skipped. A null element is kept once, since HashSet
            // accepts one null.
            if (set.add(element))
                newList.add(element);
        }
        return newList;
    }
}
