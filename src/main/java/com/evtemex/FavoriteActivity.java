/*
 * Shows the user's favorite products in a paged list with pull-to-refresh and load-more, and lets
 * the user delete favorites by swiping a row or by choosing several rows in an edit mode. Each
 * request goes through DataRequestTask. Its result comes back to inflateContentViews, which uses
 * the type of the parsed bean to tell a list page from a delete confirmation, or to doErrorhandle,
 * which uses the request's method name. allFavoriteList backs the adapter, pageNum, mCurpage and
 * mPagecount drive paging, and isRequesting keeps list and delete requests from overlapping.
 * mDelSelectedSkus carries the comma-joined codes of a delete request to its success handler,
 * which then drops those rows locally without reloading.
 */
package com.evtemex;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evtemex.adapter.FavorieAdapter;
import com.evtemex.bean.FavouriteBean;
import com.evtemex.bean.FavouriteListBean;
import com.evtemex.common.HomeTab;
import com.evtemex.common.TitleLayout;
import com.evtemex.http.DataRequestConfig;
import com.evtemex.http.DataRequestTask;
import com.evtemex.http.ErrorInfo;
import com.evtemex.others.SwipeMenu;
import com.evtemex.others.SwipeMenuCreator;
import com.evtemex.others.SwipeMenuItem;
import com.evtemex.parse.AddFavouriteParser;
import com.evtemex.parse.FavoriteParse;
import com.evtemex.tools.CListUtil;
import com.evtemex.tools.Constant;
import com.evtemex.tools.DPUtil;
import com.evtemex.tools.SignTool;
import com.evtemex.tools.StringUtil;
import com.evtemex.tools.Tools;
import com.evtemex.tools.ui.listview.CXSwipeMenrListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;

/**
 * 我的收藏
 */
public class FavoriteActivity extends BaseActivity implements CXSwipeMenrListView.IXListViewListener {

    private TitleLayout titleLayout = null;

    private CXSwipeMenrListView mLVFavorie = null;
    private FavorieAdapter mFavorieAdapter = null;

    private FavouriteListBean favouriteListBean = null;

    private String userId = null;
    /**
     * Row last acted on from the swipe menu; only its code is used, to build the single-item
     * delete.
     */
    private FavouriteListBean.productBean favorite = null;

    /**
     * pageNum is the page asked for next and starts at 1; mPagecount and mCurpage are copied from
     * each list response, and load-more compares them to decide whether another page exists.
     */
    private int pageNum = 1, mPagecount, mCurpage;
    /**
     * Every loaded page accumulated in order; the adapter is given this same list, and the delete
     * handler removes rows from it in place.
     */
    private ArrayList<FavouriteListBean.productBean> allFavoriteList = new ArrayList<FavouriteListBean.productBean>();

    /** 收藏为空的布局 **/
    private RelativeLayout mRLEmpty = null;
    private ImageView mIVEmptyTip = null;
    private TextView mTVEmptyTip = null;

    /** 已选中的收藏商品编码 **/
    private HashSet<String> selectedSet = new HashSet<String>();

    /**
     * Bottom bar with select-all and delete, shown only while edit mode is on.
     */
    private RelativeLayout mRLEdit = null;
    private LinearLayout mLLSelectAll = null;
    private ImageView mIVSelectAll = null;
    private TextView mTVDel = null;

    /**
     * Select-all toggle state; flipped on each tap of the select-all row, before handleSelectAll
     * reads it.
     */
    private boolean isSelectAll = false;

    /**
     * Comma-joined codes of the pending delete, e.g. "A,B"; kept until the success response so
     * those rows can be removed, then set back to null.
     */
    private String mDelSelectedSkus = null;

    /** 是否正在请求数据的表示 **/
    private boolean isRequesting = false;

    @Override
    protected void initialize() {
        mHideTitleBar = true;
        mHasTitle = true;
        mShowBody = true;
        mHasNavigateBar = false;
        mHideTitleBar = true;
        homeTab = HomeTab.MYYINTAI;
    }

    @Override
    protected void process(Bundle savedInstanceState) {
        super.process(savedInstanceState);

        titleLayout = getTitlelayout();

        setTitleInfo(R.string.title_myfavorite, getString(R.string.title_rightbtn_edit), -1);

        // Falls back to an empty string when no user id is stored, and that value is sent as
        // userId on every request.
        userId = pref.getString(Constant.USER_USERID, "");

        // The edit button stays hidden until a non-empty page arrives; refreshData shows it then.
        setRightBtnVisiable(false);

        // Only this first load shows the loading dialog; refresh and load-more pass false and rely
        // on the list's own indicators.
        requestFavoriteData(true);
    }

    /**
     * 设置右边按钮是否显示
     * 
     * @param isVisiable
     */
    private void setRightBtnVisiable(boolean isVisiable) {
        if (titleLayout != null) {
            // The first argument is always true, so only the right button's visibility changes
            // here.
            titleLayout.visiableBtns(true, isVisiable);
        }
    }

    /**
     * 设置右边按钮点击显示和点击完成的文字
     * 
     * @param rightBtn
     */
    private void setRightBtnTxt(int rightBtn) {
        if (titleLayout != null) {
            titleLayout.setRightBtn(getString(rightBtn), -1);
        }
    }

    @Override
    protected View createLinearBody() {
        inSelected = false;
        RelativeLayout favoriteActivity = (RelativeLayout) getLayoutInflater().inflate(R.layout.favoriteactivity, null);

        mLVFavorie = (CXSwipeMenrListView) favoriteActivity.findViewById(R.id.favorie_list);
        mLVFavorie.setDivider(getResources().getDrawable(R.drawable.xml_list_divider));
        mLVFavorie.setDividerHeight(1);
        mLVFavorie.setPullLoadEnable(true);
        mLVFavorie.setPullRefreshEnable(true);
        mLVFavorie.setXListViewListener(this);
        mLVFavorie.setOverScrollMode(View.OVER_SCROLL_NEVER);

        mRLEdit = (RelativeLayout) favoriteActivity.findViewById(R.id.edit_rl);
        mLLSelectAll = (LinearLayout) favoriteActivity.findViewById(R.id.select_all_ll);
        mIVSelectAll = (ImageView) favoriteActivity.findViewById(R.id.select_all_iv);
        mTVDel = (TextView) favoriteActivity.findViewById(R.id.del_tv);

        mRLEmpty = (RelativeLayout) favoriteActivity.findViewById(R.id.empty_ll);
        mIVEmptyTip = (ImageView) favoriteActivity.findViewById(R.id.empty_tip_iv);
        mTVEmptyTip = (TextView) favoriteActivity.findViewById(R.id.empty_tip_tv);
        mIVEmptyTip.setImageResource(R.mipmap.content_empty);
        mTVEmptyTip.setText(R.string.my_favorite_content_empty_tip);

        mRLEdit.setVisibility(View.GONE);

        mLLSelectAll.setOnClickListener(this);
        mTVDel.setOnClickListener(this);

        initUI();
        // Registers the empty layout with the list and then hides it at once, so it stays hidden
        // until showOrHideEmptyView decides from real data or an error.
        mLVFavorie.setEmptyView(mRLEmpty);
        mRLEmpty.setVisibility(View.GONE);

        return favoriteActivity;
    }

    private void initUI() {
        SwipeMenuCreator creator = new SwipeMenuCreator() {
            @Override
            public void create(SwipeMenu menu) {
                SwipeMenuItem deleteItem = new SwipeMenuItem(getApplicationContext());
                deleteItem.setBackground(R.color.color_ff3b30);
                // Each row gets one red delete button 55 dp wide; it is item index 0 in the click
                // listener below.
                deleteItem.setWidth(DPUtil.dpToPx(getResources(), 55));
                deleteItem.setTitle("删除");
                deleteItem.setTitleSize(14);
                deleteItem.setTitleColor(Color.WHITE);
                menu.addMenuItem(deleteItem);
            }
        };

        mLVFavorie.setMenuCreator(creator);

        mLVFavorie.setOnMenuItemClickListener(new CXSwipeMenrListView.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(int position, SwipeMenu menu, int index) {
                // Position indexes straight into allFavoriteList, so the adapter's rows must stay
                // in the same order as that list.
                favorite = allFavoriteList.get(position);
                switch (index) {
                case 0:
                    // A swipe delete sends one code, so the success handler then removes just that
                    // row.
                    mDelSelectedSkus = favorite.favorie_codemsg;
                    delFavorite(favorite.favorie_codemsg);
                    break;
                }

                // Returns false, so whatever the list view does with that return value follows the
                // false case.
                return false;
            }
        });

        // Swipe监听事件
        mLVFavorie.setOnMenuStateChangeListener(new CXSwipeMenrListView.OnMenuStateChangeListener() {
            @Override
            public void onMenuOpen(int position) {
                // Pull gestures are turned off while a row's menu is open, so a drag does not
                // start a refresh or a load-more; closing the menu turns them back on.
                mLVFavorie.setPullLoadEnable(false);
                mLVFavorie.setPullRefreshEnable(false);

            }

            @Override
            public void onMenuClose(int position) {
                mLVFavorie.setPullLoadEnable(true);
                mLVFavorie.setPullRefreshEnable(true);
            }
        });

    }

    @Override
    public void onRefresh(View v) {
        // A refresh during a running request only closes the refresh header; no second request
        // starts.
        if (isRequesting) {
            mLVFavorie.stopRefresh();
            return;
        }
        // Resetting to page 1 makes inflateContentViews clear the list before adding the new page,
        // so a refresh replaces rather than appends.
        pageNum = 1;
        requestFavoriteData(false);
    }

    @Override
    public void more(View v) {
        // With mCurpage 3 and mPagecount 3 no page is left, so load-more is disabled;
        // inflateContentViews turns it back on after the next successful list response.
        if (isRequesting || mCurpage >= mPagecount) {
            mLVFavorie.setPullLoadEnable(false);
            mLVFavorie.stopLoadMore();
        } else {
            pageNum++;
            requestFavoriteData(false);
        }
    }

    @Override
    public void toUp(View v) {

    }

    @Override
    public void toDown(View v) {

    }

    @Override
    protected void requestNetData() {

    }

    /**
     * 请求数据
     */
    private void requestFavoriteData(boolean isShowLoading) {
        isRequesting = true;
        // The signature is computed from the four request-specific keys passed separately,
        // together with the full parameter map, and then added to that map as "sign".
        Map<String, String> parameter = Tools.getDefaultMap(this);
        parameter.put("method", "customer.getfavlist");
        parameter.put("userId", userId);
        // Pages hold 20 items; the page index is the current pageNum, so the caller must set
        // pageNum before calling.
        parameter.put("pagesize", "20");
        parameter.put("pageindex", pageNum + "");
        parameter.put("ver", "2.0");

        HashMap<String, String> paramOther = new HashMap<String, String>();
        paramOther.put("method", "customer.getfavlist");
        paramOther.put("userId", userId);
        paramOther.put("pagesize", "20");
        paramOther.put("pageindex", pageNum + "");
        String sign = SignTool.getSign(paramOther, parameter, this);

        parameter.put("sign", sign);

        DataRequestConfig dataRequestConfig = new DataRequestConfig();
        dataRequestConfig.setShowLoadingDialog(isShowLoading);
        // Storing the task in mRequestTask replaces any earlier reference; isRequesting is the
        // actual guard against overlap.
        mRequestTask = new DataRequestTask(this, dataRequestConfig);
        mRequestTask.execute(Integer.valueOf(4), Integer.valueOf(2), FavoriteParse.class, parameter);
    }

    /**
     * 删除收藏
     * 
     * @param itemCode
     */
    private void delFavorite(String itemCode) {
        // A delete while any request is running is dropped silently; isRequesting is cleared only
        // in inflateContentViews or doErrorhandle.
        if (isRequesting) {
            return;
        }
        isRequesting = true;
        Map<String, String> parameter = Tools.getDefaultMap(this);
        parameter.put("method", "customer.delfav");
        parameter.put("userId", userId);
        // itemCode may be one code or several joined by commas, as built in handleDelSelected.
        parameter.put("itemcode", itemCode);
        mRequestTask = new DataRequestTask(this);
        mRequestTask.execute(Integer.valueOf(4), Integer.valueOf(2), AddFavouriteParser.class, parameter);
    }

    @Override
    public void doErrorhandle(ErrorInfo mErrorInfo) {
        isRequesting = false;
        if (!StringUtil.isBlank(mErrorInfo.method) && (mErrorInfo.method.equals("customer.getfavlist"))) {
            // A first-page failure with nothing on screen shows the empty layout with the server's
            // message in place of the load-failure layout. A later-page failure steps the page back
            // and stops the load-more indicator. Other list failures leave the list as it is.
            if (pageNum == 1 && (allFavoriteList == null || allFavoriteList.size() == 0)) {
                mLVFavorie.setVisibility(View.VISIBLE);
                mLVFavorie.stopLoadMore();
                mLVFavorie.stopRefresh();
                mLVFavorie.setPullRefreshEnable(true);
                mLVFavorie.setPullLoadEnable(true);
                // On page 1 this leaves pageNum at 0, so a following load-more raises it to 1 and
                // the page-1 branch of inflateContentViews replaces the list.
                pageNum--;
                findViewById(R.id.body_layout).setVisibility(View.VISIBLE);
                findViewById(R.id.load_faillayout).setVisibility(View.GONE);
                showOrHideEmptyView(true, mErrorInfo.getErrorMsg());
            } else if (pageNum > 1) {
                mLVFavorie.stopLoadMore();
                // Stepping back means the next load-more asks for the same failed page again.
                pageNum--;
            }
        }

        // A failed delete restores pull gestures and closes any open swipe row; allFavoriteList
        // and mDelSelectedSkus stay as they were.
        if (!StringUtil.isBlank(mErrorInfo.method) && (mErrorInfo.method.equals("customer.delfav"))) {
            mLVFavorie.setPullRefreshEnable(true);
            mLVFavorie.setPullLoadEnable(true);
            mLVFavorie.setEdit(false);
            mLVFavorie.setHaveOpened(false);
        }
    }

    @Override
    public void inflateContentViews(Object obj) {
        // Both kinds of response end any pull indicator and close open swipe rows before the
        // result is handled.
        mLVFavorie.stopLoadMore();
        mLVFavorie.stopRefresh();
        mLVFavorie.setPullRefreshEnable(true);
        mLVFavorie.setPullLoadEnable(true);
        mLVFavorie.setEdit(false);
        mLVFavorie.setHaveOpened(false);

        isRequesting = false;
        if (obj instanceof FavouriteListBean) {
            favouriteListBean = (FavouriteListBean) obj;
            mPagecount = favouriteListBean.pagecount;
            mCurpage = favouriteListBean.curpage;
            if (favouriteListBean.favoriteList != null) {
                // Page 1 clears first, so a refresh replaces the list; later pages append, e.g.
                // page 2 of 20 items after page 1 gives 40 rows.
                if (pageNum == 1) {
                    allFavoriteList.clear();
                }
                allFavoriteList.addAll(favouriteListBean.favoriteList);
            }
            // Runs even when favoriteList is null, so the empty layout and edit button still
            // follow the current list.
            refreshData();
        } else if (obj instanceof FavouriteBean) {
            // Any FavouriteBean counts as a delete success here; which rows to drop comes from
            // mDelSelectedSkus, not from the bean.
            showToastInScreenCenter(R.string.favorite_cancel_success);
            handleDelSelectedResponse();
        }
    }

    /**
     * 刷新页面
     */
    protected void refreshData() {
        if (mFavorieAdapter == null) {
            // The adapter is created once and shares allFavoriteList; later calls pass the same
            // list again and notify.
            mFavorieAdapter = new FavorieAdapter(FavoriteActivity.this, allFavoriteList);

            mLVFavorie.setAdapter(mFavorieAdapter);
        } else {
            mFavorieAdapter.changeData(allFavoriteList);
            mFavorieAdapter.notifyDataSetChanged();
        }

        showOrHideEmptyView(allFavoriteList.size() <= 0, getString(R.string.my_favorite_content_empty_tip));

        // The edit button is shown only while at least one favorite is loaded.
        setRightBtnVisiable((allFavoriteList != null && allFavoriteList.size() > 0) ? true : false);
    }

    @Override
    protected void onClickClient(View v) {
        switch (v.getId()) {
        case R.id.select_all_ll:
            isSelectAll = !isSelectAll;
            handleSelectAll();
            break;
        case R.id.del_tv:
            handleDelSelected();
            break;
        default:
            break;
        }
    }

    private void handleSelectAll() {
        if (mFavorieAdapter != null && allFavoriteList != null) {
            if (isSelectAll) {
                mIVSelectAll.setImageResource(R.mipmap.shop_cart_rd_selected);

                // Adds the code of every loaded, non-null row, with a null code stored as an empty
                // string; rows loaded later are not added automatically.
                for (int i = 0; i < allFavoriteList.size(); i++) {
                    FavouriteListBean.productBean itemInfo = allFavoriteList.get(i);
                    if (itemInfo != null) {
                        selectedSet.add(StringUtil.nullToEmpty(allFavoriteList.get(i).favorie_codemsg));
                    }
                }
            } else {
                mIVSelectAll.setImageResource(R.mipmap.shop_cart_rd_normal);
                // Turning select-all off clears every selection, including rows picked one by one.
                selectedSet.clear();
            }

            mFavorieAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Toggles a code in or out of the selection; empty codes are ignored.
     */
    public void selectedOrDelProductBySku(String sku) {
        if (StringUtil.isEmpty(sku) || selectedSet == null) {
            return;
        }
        if (selectedSet.contains(sku)) {

            selectedSet.remove(sku);
        } else {
            selectedSet.add(sku);
        }
    }

    public boolean isSelectedBySku(String sku) {
        if (!StringUtil.isEmpty(sku)) {
            return selectedSet.contains(sku);
        }
        return false;
    }

    private void handleDelSelected() {
        StringBuffer skusSb = new StringBuffer();

        if (!CListUtil.isEmptySet(selectedSet)) {
            // HashSet order is not fixed, so {"A","B"} may join as "A,B" or "B,A"; the server
            // receives one comma-separated string either way.
            for (String sku : selectedSet) {
                if (skusSb.length() != 0) {
                    skusSb.append(",");
                }
                skusSb.append(sku);
            }
        }

        mDelSelectedSkus = skusSb.toString();

        if (!StringUtil.isBlank(mDelSelectedSkus)) {
            delFavorite(mDelSelectedSkus);
        } else {
            // An empty selection gives an empty string, so a dialog is shown and no request is
            // sent.
            alertDialog(getString(R.string.favorite_dellist_empty_tip));
        }
    }

    private void handleDelSelectedResponse() {
        if (!StringUtil.isBlank(mDelSelectedSkus)) {
            // Splits the same string that was sent, so both swipe and multi-select deletes end
            // here.
            String[] skuArray = mDelSelectedSkus.split(",");

            for (String sku : skuArray) {

                for (int i = 0; i < allFavoriteList.size(); i++) {
                    // Compares each sent code with the row's code and removes the row where they
                    // are equal.
                    if (sku.equals(allFavoriteList.get(i).favorie_codemsg)) {
                        allFavoriteList.remove(i);
                    }
                }

            }

            mDelSelectedSkus = null;

            // Only the adapter is notified here; the empty layout and edit button are not updated
            // until the next refreshData.
            mFavorieAdapter.changeData(allFavoriteList);
            mFavorieAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onClickTitleBarRightBtn(TextView rightBtnTv) {
        respEdit();
    }

    /** 响应编辑按钮 **/
    private void respEdit() {

        // The empty layout is rechecked on every tap of the edit button.
        showOrHideEmptyView(allFavoriteList.size() <= 0, getString(R.string.my_favorite_content_empty_tip));

        if (mFavorieAdapter != null) {

            if (mFavorieAdapter.isEdit()) {
                setRightBtnTxt(R.string.title_rightbtn_edit);
                mFavorieAdapter.setEdit(!mFavorieAdapter.isEdit());
                mRLEdit.setVisibility(View.GONE);
                mLVFavorie.setPullLoadEnable(true);
                mLVFavorie.setPullRefreshEnable(true);
                mLVFavorie.setEdit(false);
                mLVFavorie.setHaveOpened(false);
            } else {
                // Entering edit mode starts with no selections, shows the bottom bar and turns off
                // pull gestures so they do not conflict with selecting rows.
                selectedSet.clear();
                setRightBtnTxt(R.string.title_rightbtn_complete);
                mFavorieAdapter.setEdit(!mFavorieAdapter.isEdit());
                mRLEdit.setVisibility(View.VISIBLE);
                mLVFavorie.setPullLoadEnable(false);
                mLVFavorie.setPullRefreshEnable(false);
                mLVFavorie.setEdit(true);
                mLVFavorie.setHaveOpened(true);
            }

            mFavorieAdapter.notifyDataSetChanged();
        }
    }

    /**
     * 显示或者隐藏空布局
     * 
     * @param isShow
     *            ture 显示 false 隐藏
     * @param tip
     *            提示信息
     */
    private void showOrHideEmptyView(boolean isShow, String tip) {
        // The list itself is always left visible; only the empty layout above it is shown or
        // hidden.
        mLVFavorie.setVisibility(View.VISIBLE);
        if (isShow) {
            mTVEmptyTip.setText(StringUtil.nullToEmpty(tip));
            mRLEmpty.setVisibility(View.VISIBLE);
        } else {
            mRLEmpty.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onRestart() {
        // Resets the base class's inSelected flag when the screen comes back, as createLinearBody
        // does when the body is built.
        inSelected = false;
        super.onRestart();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

}
