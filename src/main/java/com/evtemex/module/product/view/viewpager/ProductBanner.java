/*
 * Builds a swipeable product strip from a layout with a title, a subtitle, a height-wrapping
 * ViewPager and a row of indicator dots. refresh takes a flat product list and turns it through
 * ListUtils.subList, with columnNum * lineNum as its argument, into the list of pages that
 * ProductAdapter shows. It then adds one dot per page; an empty list disposes the strip and hides
 * it instead. Acting as the pager's page listener, onPageSelected moves the selected state to the
 * dot of the new page. The callback set by setCallback reaches the pages only when refresh creates
 * an adapter, that is on the first non-empty refresh or the first one after dispose.
 */
package com.evtemex.module.product.view.viewpager;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evtemex.R;
import com.evtemex.module.common.utils.ListUtils;
import com.evtemex.module.common.utils.TextViewUtils;
import com.evtemex.tools.CListUtil;
import com.evtemex.tools.DPUtil;
import com.evtemex.tools.ui.autoscroll.ICallback;
import com.evtemex.tools.ui.autoscroll.IDispose;
import com.evtemex.ui.view.WrapContentHeightViewPager;

import java.util.ArrayList;

/**
 * 类描述：商品分页滚动展示
 */

public class ProductBanner implements ViewPager.OnPageChangeListener, IDispose {
    /**
     * Right margin between dots in dp; initDotLayout converts it to pixels.
     */
    private final int MARGIN_DOT_DP = 6;

    private Context context = null;
    private View rootView = null;
    private TextView tv_title;
    private TextView tv_subtitle;
    private LinearLayout dotLayout = null;
    private WrapContentHeightViewPager viewPager = null;
    private ProductAdapter mAdapter = null;

    /**
     * The defaults for columnNum and lineNum are always replaced by the constructor arguments;
     * with 3 columns and 1 line, refresh passes 3 to ListUtils.subList.
     */
    private int columnNum = 3; // 列数
    private int lineNum = 1; // 显示行数
    /**
     * Paged data shared with the adapter; it is null before the first non-empty refresh and again
     * after dispose.
     */
    private ArrayList<ArrayList<IProductItem>> dataList = null;

    private ICallback mCallback = null;
    private int mCallbackCode = 0;

    /**
     * Drawable used for every dot; the current page is marked only through setSelected, so this
     * drawable must react to the selected state for the current dot to stand out.
     */
    private int docRes = -1;

    /**
     * 构造函数
     *
     * @param context
     * @param dotRes
     * @param itemNum 列数
     * @param showNum 显示行数
     */
    public ProductBanner(Context context, int dotRes, int itemNum, int showNum) {
        this.context = context;
        this.docRes = dotRes;
        this.columnNum = itemNum;
        this.lineNum = showNum;

        initUI();
    }

    /**
     * 获得view
     */
    public View getView() {
        return this.rootView;
    }

    public int getColumnNum() {
        return columnNum;
    }

    /**
     * 初始化UI
     */
    private void initUI() {
        // Inflated without a parent; callers add the view from getView to their own container.
        rootView = LayoutInflater.from(context).inflate(R.layout.viewpager_product_view, null);
        tv_title = (TextView) rootView.findViewById(R.id.tv_title);
        tv_subtitle = (TextView) rootView.findViewById(R.id.tv_subtitle);
        viewPager = (WrapContentHeightViewPager) rootView.findViewById(R.id.vp_show);
        dotLayout = (LinearLayout) rootView.findViewById(R.id.layout_dot);

        // Stays hidden until refresh receives a non-empty list.
        rootView.setVisibility(View.GONE);
    }

    public void setTitle(String title, String subtitle) {
        TextViewUtils.setTextViewValue(tv_title, title);
        TextViewUtils.setTextViewValueAndVisiable(tv_subtitle, subtitle);
    }

    /**
     * 设置回调
     */
    public void setCallback(ICallback callback, int callbackcode) {
        // Only stored here; refresh passes them on when it creates an adapter, so an adapter that
        // already exists keeps the old callback.
        this.mCallback = callback;
        this.mCallbackCode = callbackcode;
    }

    /**
     * 刷新view
     */
    public void refresh(ArrayList<IProductItem> datalist) {
        // Dots are cleared on every refresh so repeated refreshes do not pile up indicators.
        dotLayout.removeAllViews();
        if (CListUtil.isEmpty(datalist)) {
            dispose();
        } else {
            this.dataList = ListUtils.subList(datalist, columnNum * lineNum);
            if (mAdapter == null) {
                mAdapter = new ProductAdapter(this.context, this, this.mCallback, this.mCallbackCode);
            }
            // The adapter, listener and data are set again on every non-empty refresh, even when
            // the adapter is reused.
            viewPager.setAdapter(mAdapter);
            viewPager.setOnPageChangeListener(this);
            // ViewPager raises a limit below 1 to its default of 1, so one page on each side is
            // still kept.
            viewPager.setOffscreenPageLimit(0);
            mAdapter.refresh(dataList);
            rootView.setVisibility(View.VISIBLE);

            // dataList holds pages, so this is the page count and gives one dot per page.
            int imgCount = dataList.size();
            initDotLayout(imgCount); // 初始化底部点点
        }
    }

    /**
     * 初始化点点
     */
    private void initDotLayout(int imgCount) {

        int dp_margin = DPUtil.dip2px(this.context, MARGIN_DOT_DP);
        LinearLayout.LayoutParams layoutparam = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        // This one params object is passed with every dot and replaces the params set in
        // createDotIV, so each dot, the last included, gets the right margin.
        layoutparam.rightMargin = dp_margin; // 间隔
        for (int i = 0; i < imgCount; i++) {
            dotLayout.addView(createDotIV(), layoutparam);
        }

        // Marks the first dot, matching the pager's starting page 0.
        if (imgCount > 0) {
            showSelectDot(0);
        }
    }


    /**
     * 重新定义 高度
     */
    public void resetViewHeight() {
        if (viewPager != null) {
            // Width is forced to MATCH_PARENT and height to WRAP_CONTENT, so the pager takes its
            // height from its content; when no params exist yet, new ones with these values are
            // created.
            ViewGroup.LayoutParams layout_params = viewPager.getLayoutParams();
            if (null == layout_params) {
                layout_params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT);
            } else {
                layout_params.width = ViewGroup.LayoutParams.MATCH_PARENT;
                layout_params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            }

            viewPager.setLayoutParams(layout_params);
        }
    }

    /**
     * 创建dot
     */
    private ImageView createDotIV() {
        ImageView dotIV = new ImageView(context);

        dotIV.setImageResource(docRes);
        dotIV.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));

        return dotIV;
    }

    /**
     * 选择dot
     */
    private void showSelectDot(int idx) {
        // Exactly one dot is selected when idx is in range; an index past the last dot clears them
        // all.
        for (int i = 0; i < dotLayout.getChildCount(); i++) {
            dotLayout.getChildAt(i).setSelected(idx == i);
        }
    }

    /**
     * 释放
     */
    @Override
    public void dispose() {
        // Hides the strip first, then empties the pager, the dots and the shared page list.
        rootView.setVisibility(View.GONE);
        viewPager.removeAllViews();
        dotLayout.removeAllViews();
        // ProductAdapter holds this same list object, so clearing it also empties the adapter's
        // data.
        CListUtil.clear(dataList);
        dataList = null;

        if (mAdapter != null) {
            mAdapter.removeAllViews();
            // Dropping the adapter makes the next non-empty refresh build a new one with the
            // current callback.
            mAdapter = null;
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int page) {
        int imgCount = CListUtil.getSize(dataList);
        // The size check keeps dataList.get from running when there are no pages, such as after
        // dispose.
        if (imgCount > 0) {
            int position = page;
            if (mAdapter != null) {
                mAdapter.refreshItem(dataList.get(page), page);
            }
            showSelectDot(position);
        }
    }
}
