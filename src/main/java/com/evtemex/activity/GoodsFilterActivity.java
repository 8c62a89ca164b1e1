/*
 * Shows a two-column, pull-to-refresh list of goods for the mall and store passed in the intent,
 * with a keyword search bar in the top area. Every page request goes through requestGoodsList,
 * which builds a QueryGoodsParam and hands it to a QueryGoodsByConditionsBusiness that reports
 * back through the handler field. The handler appends results to the adapter and updates paging
 * state. Two paging tracks coexist: cachedPaginKey and cachedHasNextPage for the unfiltered list,
 * and pagingkey and hasNextPage for keyword results, with prvKeyword deciding which one applies.
 * Unfiltered results are also copied into cachedGoods, so leaving a search restores them through
 * showCachedData without a new request.
 */
package com.evtemex.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.Html;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evtemex.R;
import com.evtemex.adapter.ListViewAdapter;
import com.evtemex.business.MtopTaobaoXlifeGetRetailItemsResponseData;
import com.evtemex.business.QueryGoodsByConditionsBusiness;
import com.evtemex.business.datatype.QueryGoodsParam;
import com.evtemex.business.datatype.RetailItem;
import com.evtemex.nav.NavUrls;
import com.evtemex.ui.view.PriceTextView;
import com.evtemex.ui.view.TopBar;
import com.evtemex.ui.view.pulltorefreshview.PullToRefreshBase;
import com.evtemex.ui.view.pulltorefreshview.PullToRefreshListView;
import com.evtemex.utils.MJUrlImageView;
import com.evtemex.utils.UIUtils;
import com.evtemex.utils.ViewUtil;
import com.evtemex.utils.ut.TBSUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

/**
 * The search UI has three states tracked by searchAreaIsShow and searchResultIsShow: bar hidden,
 * bar open for typing, and keyword results showing; back, mask, cancel and left-back clicks move
 * between them.
 */
public class GoodsFilterActivity extends ScrollActivity {

    /**
     * Intent extra key read as a long in handleIntent and onNewIntent; a missing extra reads as 0.
     */
    public static final String KEY_MALL_ID = "mallId";

    public static final String KEY_STORE_ID = "storeId";

    /**
     * Intent extra key for a string that becomes the top bar title.
     */
    public static final String KEY_GOODS_TYPE = "goodsType";

    /**
     * 数据请求业务层
     */
    private QueryGoodsByConditionsBusiness queryGoodsBusiness;
    /**
     * 购物信息列表
     */
    private ListViewAdapter<RetailItem> mGoodsListAdap;

    /**
     * 购物信息页面的ListView
     */
    private ListView mGoodsListView;

    /**
     * ListView的点击监听器
     */
    private GoodsItemClick mGoodsItemClickListener = new GoodsItemClick();

    /**
     * topbar区域
     */
    private TopBar topBar;

    /**
     * Mall id sent with each request; onNewIntent restarts the activity when a new intent carries
     * a different value.
     */
    private long mallId;

    private long storeId;

    private String goodsType;

    /**
     * Trimmed text of the search field, kept in step by the text watcher; empty means unfiltered
     * mode, which selects the cached paging track and makes responses go into cachedGoods.
     */
    private String prvKeyword = "";

    private String keywordBackup = "";

    /**
     * Set by pull-down refresh and cleared by load-more and after each success response; while
     * true, an unfiltered response replaces cachedGoods instead of appending, and an empty
     * response shows the empty view.
     */
    private boolean onRefresh = false;

    /**
     * Has-next flag of the latest response in either mode, but consulted for load-more only in
     * keyword mode.
     */
    private boolean hasNextPage = false;

    /**
     * Paging key sent in keyword mode; reset to empty before a new search or refresh so that the
     * first page is requested.
     */
    private String pagingkey = "";

    private PullToRefreshListView mPullToRefreshListView;


    /**
     * True while keyword results are on screen; decides whether back, mask and cancel put the
     * keyword back or drop it.
     */
    private boolean searchResultIsShow;

    /**
     * True while the search bar is open; set by showSearchArea and cleared by hideSearchArea.
     */
    private boolean searchAreaIsShow;

    private InputMethodManager imm;

    private View maskLayer;

    private View topSearchArea;

    private View leftBackView;

    private EditText inputEt;

    private View clearInputView;

    private View cancelSearchView;

    /**
     * Overlay added to the list's parent, hidden at first and attached as the list's empty view
     * when a load fails or returns nothing.
     */
    private View emptyView;

    private TextView emptyViewHint;

    /**
     * Order matters: extras are read before initTopbar uses goodsType as the title, and the list
     * and adapter exist before initData starts the first request, whose response the handler adds
     * to the adapter.
     */
    protected void onCreate(Bundle savedInstanceState) {
        setNeedImmerse(false);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_goodsfilter);
        handleIntent();
        initTopbar();
        initListView();

        initData();
    }

    /**
     * Without extras the ids stay 0 and goodsType stays null.
     */
    private void handleIntent() {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            mallId = bundle.getLong(KEY_MALL_ID);
            storeId = bundle.getLong(KEY_STORE_ID);
            goodsType = bundle.getString(KEY_GOODS_TYPE);
        }
    }

    /**
     * Starts the first page with an empty paging key and the current keyword, and creates the
     * cachedGoods list that the handler fills. Any earlier business object is destroyed first, so
     * only one is held at a time.
     */
    private void initData() {
        cachedGoods = new ArrayList<RetailItem>();
        if (null != queryGoodsBusiness) {
            queryGoodsBusiness.destroy();
            queryGoodsBusiness = null;
        }
        QueryGoodsParam queryGoodsParam = new QueryGoodsParam();
        queryGoodsParam.mallId = mallId;
        queryGoodsParam.storeId = storeId;
        queryGoodsParam.keyWord = prvKeyword;
        queryGoodsParam.pageSize = 20;
        queryGoodsParam.pagingKey = "";
        queryGoodsBusiness = new QueryGoodsByConditionsBusiness(handler,
                                                                this);
        queryGoodsBusiness.queryGoods(queryGoodsParam);
    }

    private void initListView() {
        mPullToRefreshListView = (PullToRefreshListView) this
            .findViewById(R.id.pull_refresh_list);
        mPullToRefreshListView
            .setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {

                @Override
                public void onRefresh(
                    PullToRefreshBase<ListView> refreshView) {
                    // A refresh restarts from page one: the keyword paging key is cleared, and in
                    // unfiltered mode the cached paging track too, so requestGoodsList sends an
                    // empty key.
                    onRefresh = true;
                    pagingkey = "";
                    if (TextUtils.isEmpty(prvKeyword)) {
                        cachedHasNextPage = false;
                        cachedPaginKey = "";
                    }
                    // refreshData empties the adapter at once; the refresh indicator is closed
                    // after 500 ms by a one-shot handler, independent of when the response
                    // arrives.
                    refreshData();
                    new Handler() {
                        @Override
                        public void handleMessage(Message msg) {
                            super.handleMessage(msg);
                            mPullToRefreshListView.onRefreshComplete();
                        }
                    }.sendEmptyMessageDelayed(0, 500);
                }

                @Override
                public void onLoadMore(
                    PullToRefreshBase<ListView> refreshView) {
                    // Cleared so the coming response appends to cachedGoods rather than replacing
                    // it.
                    onRefresh = false;
                    // Load-more is allowed if the paging of the current mode (search or unfiltered)
                    // says more pages exist.
                    if (TextUtils.isEmpty(prvKeyword) ? cachedHasNextPage : hasNextPage) {
                        requestGoodsList();
                    }
                    // The indicator is closed after 500 ms even when no request was sent because
                    // no next page exists.
                    new Handler() {
                        @Override
                        public void handleMessage(Message msg) {
                            super.handleMessage(msg);
                            mPullToRefreshListView.onRefreshComplete();
                        }
                    }.sendEmptyMessageDelayed(0, 500);
                }

            });
        mGoodsListView = mPullToRefreshListView.getRefreshableView();

        // 绑定商品列表，每行显示两个商品
        mGoodsListAdap = new ListViewAdapter<RetailItem>() {

            // Each row holds two goods, so the row count is the item count halved and rounded up:
            // 5 items give (5 + 1) / 2 = 3 rows, the last showing only a left item.
            @Override
            public int getCount() {
                return (super.getCount() + 1) / 2;
            }

            // Whole rows are not selectable; clicks are taken by the listener set on each half.
            @Override
            public boolean isEnabled(int position) {
                return false;
            }

            // Row position maps to items position * 2 and position * 2 + 1. A new cell sizes both
            // images to getFeedImageSize squared; a recycled cell reuses its Holder from the tag.
            @Override
            protected View initListCell(int position, View convertView,
                                        ViewGroup parent) {
                Holder holder;
                if (null == convertView) {
                    holder = new Holder();
                    convertView = View.inflate(GoodsFilterActivity.this,
                                               R.layout.l_goods_items, null);
                    ViewGroup left_item = (ViewGroup) convertView
                        .findViewById(R.id.left_item);
                    ViewGroup right_item = (ViewGroup) convertView
                        .findViewById(R.id.right_item);
                    holder.leftItem = left_item;
                    holder.rightItem = right_item;
                    // One square layout params object is shared by both images; its side is half
                    // the screen width less 12 dp.
                    RelativeLayout.LayoutParams gifImgParams = new RelativeLayout.LayoutParams(
                        getFeedImageSize(), getFeedImageSize());
                    holder.leftImage = (MJUrlImageView) left_item
                        .findViewById(R.id.i_goods_image);
                    holder.leftTitle = (TextView) left_item
                        .findViewById(R.id.t_goods_title);
                    holder.leftNowPrice = (TextView) left_item
                        .findViewById(R.id.t_now_price);
                    holder.leftOldPrice = (PriceTextView) left_item
                        .findViewById(R.id.t_old_price);
                    holder.leftImage.setLayoutParams(gifImgParams);
                    holder.leftImage.requestLayout();

                    holder.rightImage = (MJUrlImageView) right_item
                        .findViewById(R.id.i_goods_image);
                    holder.rightTitle = (TextView) right_item
                        .findViewById(R.id.t_goods_title);
                    holder.rightNowPrice = (TextView) right_item
                        .findViewById(R.id.t_now_price);
                    holder.rightOldPrice = (PriceTextView) right_item
                        .findViewById(R.id.t_old_price);
                    holder.rightImage.setLayoutParams(gifImgParams);
                    holder.rightImage.requestLayout();

                    convertView.setTag(holder);
                } else {
                    holder = (Holder) convertView.getTag();
                    // Called on recycled cells before rebinding; when an item has no picUrl,
                    // setImageUrl is skipped for it.
                    holder.leftImage.needHolder();
                    holder.rightImage.needHolder();
                }

                // Row 2 maps to items 4 and 5; the right index passes the end of the data when the
                // item count is odd.
                int leftPosition = position * 2;
                int rightPosition = leftPosition + 1;

                RetailItem leftItem = getItem(leftPosition);
                // The item is stored as the half's tag so GoodsItemClick can read it on click.
                holder.leftItem.setTag(leftItem);
                holder.leftItem.setOnClickListener(mGoodsItemClickListener);
                if (!TextUtils.isEmpty(leftItem.picUrl)) {
                    holder.leftImage.setImageUrl(leftItem.picUrl);
                }
                // name, orgPrice and price are trimmed with no null check, so each bound item must
                // carry all three.
                holder.leftTitle.setText(leftItem.name.trim());

                // Both prices are prefixed with the currency string; the original price goes to
                // PriceTextView.setTextViewText with true as its second argument.
                holder.leftOldPrice.setTextViewText(getString(R.string.common_rmb) + leftItem.orgPrice.trim(),
                                                    true);
                holder.leftNowPrice.setText(getString(R.string.common_rmb) + leftItem.price.trim());

                RetailItem rightItem;
                // super.getCount is the item count, not the halved row count, so this check finds
                // the missing right item in the last row.
                if (rightPosition < super.getCount()) {
                    rightItem = getItem(rightPosition);
                    holder.rightItem.setTag(rightItem);
                    holder.rightItem.setOnClickListener(mGoodsItemClickListener);
                    if (!TextUtils.isEmpty(rightItem.picUrl)) {
                        holder.rightImage.setImageUrl(rightItem.picUrl);
                    }
                    holder.rightTitle.setText(rightItem.name.trim());
                    holder.rightItem.setVisibility(View.VISIBLE);

                    holder.rightOldPrice.setTextViewText(getString(R.string.common_rmb) + rightItem.orgPrice.trim(),
                                                         true);
                    holder.rightNowPrice.setText(getString(R.string.common_rmb) + rightItem.price.trim());
                } else {
                    // INVISIBLE rather than GONE keeps the right half's space in the layout.
                    holder.rightItem.setVisibility(View.INVISIBLE);
                }

                return convertView;
            }
        };

        mGoodsListView.setAdapter(mGoodsListAdap);
        // Inflated without a parent, then added to the list's parent at full size;
        // ListView.setEmptyView later shows it while the adapter is empty.
        emptyView = LayoutInflater.from(this).inflate(R.layout.goodsfilter_empty_view, null);
        emptyView.setVisibility(View.GONE);
        ((ViewGroup) mGoodsListView.getParent()).addView(emptyView,
                new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                                           ViewGroup.LayoutParams.MATCH_PARENT));
        emptyViewHint = (TextView) emptyView.findViewById(R.id.empty_hint);
        // Clicks on the empty view go to onClick, which refreshes only for the bottom_empty_view
        // id.
        emptyView.setOnClickListener(this);
    }

    /**
     * Paging key and has-next flag of the unfiltered list, kept apart from pagingkey and
     * hasNextPage so that a keyword search leaves the unfiltered position intact; onRefresh resets
     * them in unfiltered mode.
     */
    private String cachedPaginKey = "";
    private boolean cachedHasNextPage;
    /**
     * Requests one page of 20 for the current keyword, taking the paging key from the track of the
     * current mode, after destroying any previous business object. The handler appends the
     * response rather than replacing, so callers wanting a fresh list clear the adapter first, as
     * refreshData does.
     */
    private void requestGoodsList() {
        if (null != queryGoodsBusiness) {
            queryGoodsBusiness.destroy();
            queryGoodsBusiness = null;
        }
        QueryGoodsParam queryGoodsParam = new QueryGoodsParam();
        queryGoodsParam.mallId = mallId;
        queryGoodsParam.storeId = storeId;
        queryGoodsParam.keyWord = prvKeyword;
        queryGoodsParam.pageSize = 20;
        if (TextUtils.isEmpty(prvKeyword)) {
            queryGoodsParam.pagingKey = cachedPaginKey;
        } else {
            queryGoodsParam.pagingKey = pagingkey;
        }
        queryGoodsBusiness = new QueryGoodsByConditionsBusiness(handler,
                                                                this);
        queryGoodsBusiness.queryGoods(queryGoodsParam);
    }

    /**
     * Clears shown items and requests again with whatever paging key is current, so callers reset
     * the key first to get page one.
     */
    private void refreshData(){
        mGoodsListAdap.clear();
        requestGoodsList();
        
    }
    
    /**
     * Sets up the top bar, the search views and their listeners; imm and the views found here are
     * used by the click, back and show/hide helpers, so this must run before any of them.
     */
    private void initTopbar() {
        topBar = (TopBar) findViewById(R.id.topbar);
        topBar.setTopBarItemVisible(true, false, false, true, false);
        topBar.getIvLeftParent().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                TBSUtil.ctrlClickedWithLocation(GoodsFilterActivity.this, "GoBack",
                                              new Properties());
                finish();
            }
        });
        // Tapping search focuses the input, asks for the keyboard and slides the search bar in
        // with the cancel button shown.
        topBar.getIvRightSearchParent().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                inputEt.requestFocus();
                imm.showSoftInput(inputEt, InputMethodManager.SHOW_IMPLICIT);

                TBSUtil.ctrlClickedWithLocation(GoodsFilterActivity.this, "SearchClick",
                                              new Properties());
                showSearchArea(true, true);
            }
        });
        topBar.setTitle(goodsType);

        imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        maskLayer = findViewById(R.id.mask_layer);
        maskLayer.setOnClickListener(this);
        leftBackView = findViewById(R.id.left_back);
        leftBackView.setOnClickListener(this);
        cancelSearchView = findViewById(R.id.cancel_search);
        cancelSearchView.setOnClickListener(this);
        inputEt = (EditText) findViewById(R.id.top_search);
        topSearchArea = findViewById(R.id.top_search_area);
        clearInputView = findViewById(R.id.search_clear_input);
        clearInputView.setOnClickListener(this);

        // Only editor action id 3 is handled and reported as consumed. With a keyword, it starts a
        // keyword search from page one, keeps the bar but swaps cancel for the back arrow, and
        // puts the keyword in the no-result hint. With an empty field, it leaves search mode and
        // restores the cached unfiltered list without a request.
        inputEt.setOnEditorActionListener(new TextView.OnEditorActionListener() {

            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                boolean flag = false;
                if (actionId == 3) {
                    if (!TextUtils.isEmpty(prvKeyword)) {
                    	Properties properties = new Properties();
                        properties.put("inputKeyword", ""+prvKeyword);
                        TBSUtil.ctrlClickedWithLocation(GoodsFilterActivity.this, "SearchEnter",properties);
                        pagingkey = "";
                        keywordBackup = prvKeyword;
                        searchResultIsShow = true;
                        inputEt.clearFocus();
                        showSearchArea(false, false);
                        refreshData();
                        if (emptyViewHint != null) {
                            // The hint string is formatted with the keyword and then parsed as
                            // HTML.
                            emptyViewHint.setText(Html.fromHtml(getString(R.string.no_goods_found_hint, prvKeyword)));
                        }
                    } else {
                        pagingkey = "";
                        searchResultIsShow = false;
                        inputEt.clearFocus();
                        hideMaskArea();
                        hideSearchArea();
                        showCachedData();
                    }
                    flag = true;
                }
                return flag;
            }
        });

        // Returns true for Enter key-down so the field's own handling of that key does not run;
        // submission goes through the editor action listener.
        inputEt.setOnKeyListener(new View.OnKeyListener() {
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // If the event is a key-down event on the "enter" button
                if ((KeyEvent.KEYCODE_ENTER == keyCode) && (event.getAction() == KeyEvent.ACTION_DOWN)) {
                    return true;
                }
                return false;
            }
        });
        inputEt.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence sequence, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence sequence, int start, int count, int after) {
                
            }

            // Keeps prvKeyword equal to the trimmed field text, skipping the update only when both
            // are non-empty and already equal; the clear button shows only for non-empty text.
            // Text set from code also passes through here.
            @Override
            public void afterTextChanged(Editable sequence) {
                String key = inputEt.getText().toString().trim();
                if (TextUtils.isEmpty(prvKeyword) || TextUtils.isEmpty(key) ||
                        !prvKeyword.trim().equals(key.trim())) {
                    prvKeyword = key;
                    clearInputView.setVisibility(TextUtils.isEmpty(key) ? View.GONE : View.VISIBLE);
                }
            }
        });

        // The mask and keyboard follow the field's focus: gaining it shows the mask, losing it
        // calls hideMaskArea.
        inputEt.setOnFocusChangeListener(new View.OnFocusChangeListener() {

            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    showMaskArea();
                } else {
                    hideMaskArea();
                }
            }
        });
    }

    /**
     * needCancelBtn shows the cancel button instead of the back arrow, or the reverse. showAnim
     * slides the bar in and hides the top bar; without it only the buttons change and the bar
     * keeps its current visibility.
     */
    private void showSearchArea(boolean showAnim, boolean needCancelBtn) {
        if (needCancelBtn) {
            cancelSearchView.setVisibility(View.VISIBLE);
            leftBackView.setVisibility(View.GONE);
        } else {
            cancelSearchView.setVisibility(View.GONE);
            leftBackView.setVisibility(View.VISIBLE);
        }
        if (showAnim) {
            Animation animation = AnimationUtils.loadAnimation(this, R.anim.push_left_in);
            topSearchArea.startAnimation(animation);
            topSearchArea.setVisibility(View.VISIBLE);
            topBar.setVisibility(View.GONE);
        }
        searchAreaIsShow = true;
    }

    private void showMaskArea() {
        maskLayer.setVisibility(View.VISIBLE);
    }

    /**
     * Hides the keyboard, slides the bar out and leaves both search flags false; the top bar
     * reappears only when the slide-out animation ends.
     */
    private void hideSearchArea() {
        inputEt.clearFocus();
        imm.hideSoftInputFromWindow(inputEt.getWindowToken(), 0);
        Animation startAnimation = AnimationUtils.loadAnimation(this, R.anim.push_right_out);
        startAnimation.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                topBar.setVisibility(View.VISIBLE);
            }
        });
        topSearchArea.startAnimation(startAnimation);
        topSearchArea.setVisibility(View.GONE);
        searchResultIsShow = false;
        searchAreaIsShow = false;
    }

    /**
     * Also runs from the focus listener whenever the field loses focus.
     */
    private void hideMaskArea() {
        inputEt.clearFocus();
        imm.hideSoftInputFromWindow(inputEt.getWindowToken(), 0);
        maskLayer.setVisibility(View.GONE);
    }

    /**
     * Back is routed to onBackPressed and reported as handled, so every back press passes through
     * the search-state logic.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean intercept;
        if ((keyCode == KeyEvent.KEYCODE_BACK)) {
            onBackPressed();
            intercept = true;
        } else {
            intercept = super.onKeyDown(keyCode, event);
        }
        return intercept;
    }

    /**
     * Steps back one search level: from keyword results, restore the keyword text, close the bar
     * and show the cached unfiltered list; from an open bar, clear the field and close it;
     * otherwise clear and leave. prvKeyword ends empty in every branch, after the field text has
     * been set.
     */
    @Override
    public void onBackPressed() {
        if (searchResultIsShow) {
            inputEt.setText(prvKeyword);
            inputEt.setSelection(prvKeyword.length());
            inputEt.clearFocus();
            hideSearchArea();
            showCachedData();
            prvKeyword = "";
        } else {
            if (searchAreaIsShow) {
                prvKeyword = "";
                inputEt.setText("");
                hideSearchArea();
                hideMaskArea();
            } else {
                prvKeyword = "";
                inputEt.setText("");
                super.onBackPressed();
            }
        }
    }

    /**
     * Does nothing when the cache is empty, so with no unfiltered page loaded the items already
     * shown stay.
     */
    private void showCachedData() {
        if (cachedGoods != null && cachedGoods.size() > 0) {
            mGoodsListAdap.clear();
            mGoodsListAdap.addAll(cachedGoods);
            mGoodsListAdap.notifyDataSetChanged();
        }
    }

    /**
     * Re-reads the extras of a new intent after NavUrls.applyMallStoreExtras has processed it. A
     * different mall id finishes this activity and starts it again with the new intent without a
     * transition animation; the same mall id only updates goodsType.
     */
    @Override
    protected void onNewIntent(Intent aIntent) {
        super.onNewIntent(aIntent);
        setIntent(aIntent);
        NavUrls.applyMallStoreExtras(getIntent());
        Bundle bundle = getIntent().getExtras();
        if(bundle != null){
            long newMallId = bundle.getLong(KEY_MALL_ID);
            goodsType = bundle.getString(KEY_GOODS_TYPE);
            if(newMallId != mallId){
                mallId = newMallId;
                finish();
                startActivity(aIntent);
                overridePendingTransition(0, 0);
            }
        }
        
    }

    /**
     * Side of each square image: screen width minus 12 dp, halved. On a 1080 px screen at 3x
     * density, 12 dp is 36 px, giving (1080 - 36) / 2 = 522 px.
     */
    private int getFeedImageSize() {
        int size = UIUtils.getScreenWidth((Context) this) - UIUtils
                .dip2px(this, 12.0F);
        return size / 2;
    }

    /**
     * Shared click handler for the search bar views, the mask and the empty view.
     */
    @Override
    public void onClick(View view) {
        // Clearing keeps the bar open and the keyboard up; the text watcher then sets prvKeyword
        // to empty.
        if (view.getId() == R.id.search_clear_input) {

            if (inputEt != null) {
                inputEt.setText("");
                inputEt.setSelection(0);
                inputEt.requestFocus();
                imm.showSoftInput(inputEt, InputMethodManager.SHOW_IMPLICIT);
            }
        } else if (view.getId() == R.id.mask_layer) {
            // While keyword results show, tapping the mask puts the keyword back and collapses to
            // the results view; otherwise the search is dropped and the bar closed.
            if (searchResultIsShow) {
                inputEt.setText(prvKeyword);
                inputEt.setSelection(prvKeyword.length());
                inputEt.clearFocus();
                showSearchArea(false, false);
            } else {
                prvKeyword = "";
                inputEt.setText("");
                inputEt.clearFocus();
                hideSearchArea();
            }
        } else if (view.getId() == R.id.cancel_search) {
        	// Same two cases as the mask tap.
        	if (searchResultIsShow) {
                inputEt.setText(prvKeyword);
                inputEt.setSelection(prvKeyword.length());
                inputEt.clearFocus();
                showSearchArea(false, false);
            } else {
                prvKeyword = "";
                inputEt.setText("");
                inputEt.clearFocus();
                hideSearchArea();
            }
        } else if (view.getId() == R.id.bottom_empty_view) {
            // Refreshes with the current paging key, without resetting it first.
            refreshData();
        } else if (view.getId() == R.id.left_back) {
            // Drops the keyword and restores the cached unfiltered list; hideSearchArea clears
            // both search flags.
            prvKeyword = "";
            hideSearchArea();
            showCachedData();
        }
    }

    /**
     * In unfiltered mode, the empty view with the message appears only if nothing is cached, else
     * a toast; in keyword mode the adapter's row count makes the same choice.
     */
    private void showDataLoadFailView(String text) {

        if (TextUtils.isEmpty(prvKeyword)) {
            if (cachedGoods == null || cachedGoods.size() == 0) {
                if (emptyViewHint != null) {
                    emptyViewHint.setText(text);
                }
                mGoodsListView.setEmptyView(emptyView);
            } else {
                ViewUtil.showToast(text);
            }
        } else {
            if (mGoodsListAdap == null || mGoodsListAdap.getCount() == 0) {
                if (emptyViewHint != null) {
                    emptyViewHint.setText(text);
                }
                mGoodsListView.setEmptyView(emptyView);
            } else {
                ViewUtil.showToast(text);
            }

        }
    }

    /**
     * Last response received by the handler.
     */
    private MtopTaobaoXlifeGetRetailItemsResponseData mData;
    /**
     * Unfiltered items loaded so far; replaced on refresh, appended on load-more, and used to
     * restore the list after a search.
     */
    private List<RetailItem> cachedGoods;
    /**
     * Dispatches request results by message code: 39313 and 80239 each show a failure message with
     * its own string, and 80238 carries the response object in obj. Created with the instance, so
     * it exists before initData hands it to the business object.
     */
    Handler handler = new Handler() {

        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (null != msg) {
                switch (msg.what) {
                    case 39313:
                        showDataLoadFailView(getString(R.string.no_net));
                        break;
                    case 80239:
                        showDataLoadFailView(getString(R.string.no_goods_hint));
                        break;
                    case 80238:
                        mData = (MtopTaobaoXlifeGetRetailItemsResponseData) msg.obj;
                        // A null or failed response skips all updates but still clears onRefresh
                        // below.
                        if (mData != null && !mData.failed) {
                            if (mData.data != null) {
                                // Keyword-track paging is updated from every successful response,
                                // in either mode.
                                hasNextPage = mData.data.hasNext;
                                pagingkey = mData.data.nextPagingKey;

                                if (mData.data.data != null && mData.data.data.size() > 0) {

                                    // 无关键字时缓存结果，搜索返回后恢复显示
                                    if (TextUtils.isEmpty(prvKeyword)) {
                                        // Only pages fetched without a keyword go into the cache
                                        // track; on refresh the cache is cleared first so it
                                        // matches the adapter that refreshData emptied.
                                        cachedHasNextPage = mData.data.hasNext;
                                        cachedPaginKey = mData.data.nextPagingKey;
                                        if (onRefresh) {
                                            cachedGoods.clear();
                                        }
                                        cachedGoods.addAll(mData.data.data);
                                    }

                                    mGoodsListAdap.addAll(mData.data.data);
                                    mGoodsListAdap.notifyDataSetChanged();
                                } else {
                                    // An empty page after a refresh shows the empty view in any
                                    // mode; an empty page from load-more does so only in keyword
                                    // mode.
                                    if (onRefresh) {
                                        onRefresh = false;
                                        mGoodsListView.setEmptyView(emptyView);
                                    } else {
                                        if (!TextUtils.isEmpty(prvKeyword)) {
                                            mGoodsListView.setEmptyView(emptyView);
                                        }
                                    }
                                }
                            }
                        }
                        // Cleared after every 80238 message so the next response appends.
                        if (onRefresh) {
                            onRefresh = false;
                        }
                        break;
                    default:
                        break;
                }
            }
        }

    };

    /**
     * Opens the tapped item's detailUrl in H5CommonActivity and logs the item id with the current
     * keyword; the item comes from the tag set when the row was bound.
     */
    class GoodsItemClick implements View.OnClickListener {

        @Override
        public void onClick(View view) {
            RetailItem retailItem = (RetailItem) view.getTag();
            Properties properties = new Properties();
            properties.put("itemId", "" + retailItem.itemId);
            properties.put("keyWord", "" + prvKeyword);
            TBSUtil.ctrlClickedWithLocation(GoodsFilterActivity.this, "ItemEnter",
                                          properties);
            Bundle bundle = new Bundle();
            bundle.putString("load_url_key", retailItem.detailUrl);
            startActivity(H5CommonActivity.class, bundle, false);
        }
    }

    /**
     * ViewHolder
     */
    static class Holder {

        // 左item
        private ViewGroup leftItem;

        private MJUrlImageView leftImage;

        private TextView leftTitle;

        private PriceTextView leftOldPrice;

        private TextView leftNowPrice;

        // 右item
        private ViewGroup rightItem;

        private MJUrlImageView rightImage;

        private TextView rightTitle;

        private PriceTextView rightOldPrice;

        private TextView rightNowPrice;

    }

}
