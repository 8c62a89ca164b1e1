/*
 * Vertical container that inflates a shop header and prepares three goods-list fragments together
 * with their tab titles and icons. A caller sets the NewShopView through setNewShopView, and the
 * data through bind, before calling init, which runs its setup only once. Init hands the view to
 * each fragment as it is built and registers a listener that records the header's height on each
 * layout pass.
 */
package com.evtemex.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.LinearLayout;

import com.evtemex.R;
import com.evtemex.business.datatype.MallDetailResult;
import com.evtemex.fragment.NewShopGoodsListFragment;
import com.evtemex.fragment.NewShopGoodsListFragment_;
import com.evtemex.presenter.NewShopView;
import com.evtemex.view.scrollablelayout.ScrollAbleFragment;

import java.util.ArrayList;
import java.util.List;

public class ShopScrollableLayout extends LinearLayout {

    /**
     * The header inflated from the layout's lt_head view.
     */
    NewShopDetailHeaderLayout headerLayout;
    private NewShopView newShopView;
    private MallDetailResult result;
    /**
     * Keys 0 to 2 match each fragment's tabIndex and its place in Fragments.
     */
    private final SparseArray<NewShopGoodsListFragment> fragmentMap = new SparseArray<NewShopGoodsListFragment>();
    private final List<ScrollAbleFragment> Fragments = new ArrayList<ScrollAbleFragment>();
    private final List<String> TabTitles = new ArrayList<String>();
    /**
     * The first two tabs get 0 instead of a drawable id; only the third tab has normal and
     * selected icons.
     */
    private final List<Integer> TabImageResIds = new ArrayList<Integer>();
    private final List<Integer> TabSelectImageResIds = new ArrayList<Integer>();
    /**
     * Stays 0 until the first layout pass after init, then follows the header's current height.
     */
    private int headerHeight = 0;
    /**
     * Makes later init calls do nothing.
     */
    private boolean hasInit = false;

    public ShopScrollableLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public ShopScrollableLayout(Context context) {
        super(context);
        initView();
    }

    private void initView() {
        // Attaching to this view makes the layout's children direct children of this container, so
        // findViewById can reach the header at once.
        LayoutInflater.from(getContext()).inflate(R.layout.layout_shop_scrollable, this, true);
        headerLayout = (NewShopDetailHeaderLayout) findViewById(R.id.lt_head);
    }

    public ViewGroup getScaleView() {
        // The header's background view, used as the view to scale.
        return headerLayout.getBgView();
    }

    public NewShopDetailHeaderLayout getHeaderLayout() {
        return headerLayout;
    }

    public void setNewShopView(NewShopView view) {
        this.newShopView = view;
    }

    public void bind(MallDetailResult result) {
        this.result = result;
    }

    /**
     * newShopView must be set first, since each fragment receives it when created; a later
     * setNewShopView does not reach them.
     */
    void init() {
        if (!hasInit) {
            setOrientation(LinearLayout.VERTICAL);
            //初始化header高度
            initHeader();
            //初始化商品列表及tab数据
            initGoodsViewPager(newShopView);
        }
        hasInit = true;
    }

    private void initHeader() {
        headerLayout.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // The listener is never removed, so the height is read again on every layout pass.
                headerHeight = headerLayout.getHeight();
            }
        });
    }

    private void initGoodsViewPager(NewShopView view) {
        // The builder sets the tab index and setShopView returns the fragment, which lets the
        // calls chain.
        NewShopGoodsListFragment shopHomePageFragment = NewShopGoodsListFragment_.builder().tabIndex(0).build().setShopView(view);
        NewShopGoodsListFragment shopOrderFragment = NewShopGoodsListFragment_.builder().tabIndex(1).build().setShopView(view);
        NewShopGoodsListFragment shopCategoryFragment = NewShopGoodsListFragment_.builder().tabIndex(2).build().setShopView(view);
        Fragments.add(shopHomePageFragment);
        Fragments.add(shopOrderFragment);
        Fragments.add(shopCategoryFragment);
        fragmentMap.put(0, shopHomePageFragment);
        fragmentMap.put(1, shopOrderFragment);
        fragmentMap.put(2, shopCategoryFragment);

        // Titles follow the same order as the fragments: index 0, 1 and 2.
        TabTitles.add("首页");
        TabTitles.add("排序");
        TabTitles.add("分类");

        TabImageResIds.add(0);
        TabImageResIds.add(0);
        TabImageResIds.add(R.drawable.ic_tab_category);

        TabSelectImageResIds.add(0);
        TabSelectImageResIds.add(0);
        TabSelectImageResIds.add(R.drawable.ic_tab_category_selected);
    }
}
