/*
 * Lets the user pick a brand manager (tab type 1) or a shop (tab type 2) within one mall and
 * returns the pick to the caller as a one-element list of FreshAtModels.Model. Intent extras
 * supply mallId and isWithAt. Each tab is a ForwardShopListFragment whose search box calls
 * searchViewOnclick, which records the query type and opens a full-screen search overlay. Typed
 * text is debounced through suggestHandler, which starts a new
 * QueryForwardShopManagerByKeyBusiness; its replies arrive on handler and fill searchResultList
 * behind SearchMatchAdapter. Picking a result goes through itemOnClick, which sets the activity
 * result and finishes. Back closes the overlay first when it is open.
 */
package com.evtemex.activity;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.evtemex.R;
import com.evtemex.business.MtopTaobaoTaojieQryAtStoreAndManagerByKeyWordResponseData;
import com.evtemex.business.QueryForwardShopManagerByKeyBusiness;
import com.evtemex.business.datatype.ForwardShopManagerInfo;
import com.evtemex.fragment.ForwardShopListFragment;
import com.evtemex.menu.MainNavigateTab;
import com.evtemex.menu.MainNavigateTabFragmentAdapter;
import com.evtemex.menu.MainNavigateTabIndicator;
import com.evtemex.menu.MainNavigateTabViewPager;
import com.evtemex.model.FreshAtModels;
import com.evtemex.ui.view.TopBar;
import com.evtemex.ui.view.widget.CircleImageView;
import com.evtemex.utils.ViewUtil;
import com.evtemex.utils.ut.TBSUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

/**
 * 转发时 品牌管家和店铺的选择接口
 */
public class ForwardShopManagerActivity extends ScrollActivity implements ForwardShopListFragment.InnerSearchViewClickListener {

    private static String TAG = "ForwardShopManagerActivity";

    /**
     * Request code and extra keys are shared with callers that start this screen for a result and
     * read the chosen models back.
     */
    public static final int REQUSET_FORWORD_CODE = 254;

    public static final String REQUSET_FORWORD_DATA_KEY = "REQUSET_FORWORD_DATA_KEY";

    public static final String IS_WITH_AT = "is_with_at";

    public static final String KEY_MALL_ID = "key_mall_id";


    /**
     * indicator选项卡
     */
    private MainNavigateTabIndicator mIndicator;
    /**
     * 可以滑动的viewpager
     */
    private MainNavigateTabViewPager mViewPager;
    /**
     * viewpager适配器
     */
    private MainNavigateTabFragmentAdapter mAdapter;
    /**
     * fragment集合
     */
    private ArrayList<Fragment> mFragmentList;

    /**
     * Read from KEY_MALL_ID, defaulting to 0 when the extra is absent, then passed to both
     * fragments and to every keyword query.
     */
    private long mallId;

    private TopBar topBar;

    private View innerSearchView ;

    private View maskArea;

    private View maskLayer;

    private InputMethodManager imm;

    private View cancelSearchView;

    private EditText inputEt;

    private View clearInputView;

    private ListView resultListView;

    private QueryForwardShopManagerByKeyBusiness mSearchBusiness;


    /**
     * True while the search overlay is open; onBackPressed uses it to close the overlay instead of
     * leaving the screen.
     */
    private boolean searchViewIsSHow;


    /**
     * Tab type from the last searchViewOnclick (1 manager, 2 shop); it selects the query kind, the
     * row icon and star, and the model type in itemOnClick.
     */
    private int queryType;

    private boolean isWithAt;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        setNeedImmerse(false);
        super.onCreate(savedInstanceState);
        // Must run before initViews, because initTabMenus copies mallId into the fragment
        // arguments; in the other order both fragments would get 0.
        handleIntent();
        setContentView(R.layout.activity_forward_shopmanager);
        initViews();
    }

    private void handleIntent() {
        Intent intent = this.getIntent();
        if (intent != null) {
            Bundle bundle = intent.getExtras();
            if (bundle != null) {
                isWithAt = bundle.getBoolean(IS_WITH_AT ,false);
                mallId = bundle.getLong(KEY_MALL_ID);
            }
        }
    }

    private void initViews() {


        initTopbar();
        initTabMenus();
        // Used by showMaskArea and hideMaskArea to open and close the soft keyboard.
        imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);

        maskArea = this.findViewById(R.id.mask_area);

        maskLayer = this.findViewById(R.id.mask_layer);
        maskLayer.setOnClickListener(this);


        cancelSearchView = this.findViewById(R.id.cancel_search);
        cancelSearchView.setOnClickListener(this);

        inputEt = (EditText) this.findViewById(R.id.top_search);
        // The adapter has to exist before setAdapter and before the text watcher can fire, since
        // the suggest and result handlers notify it.
        mSearchMatchAdapter = new SearchMatchAdapter(this);

        resultListView = (ListView) this.findViewById(R.id.search_result_list);
        resultListView.setAdapter(mSearchMatchAdapter);

        // getItem returns null, so the row tag's Holder, filled in getView, is the only way to
        // reach the tapped item.
        resultListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                                  @Override
                                                  public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                                      Object object = view.getTag();
                                                      if(object != null && object instanceof Holder)
                                                      {
                                                          Object data = ((Holder) object).data;
                                                          if(data instanceof ForwardShopManagerInfo)
                                                          {
                                                              ForwardShopManagerInfo opr = ((ForwardShopManagerInfo) data);
                                                              itemOnClick(opr, queryType);
                                                          }
                                                      }
                                                  }
                                              }
        );

        clearInputView = this.findViewById(R.id.search_clear_input);
        clearInputView.setOnClickListener(this);

        // The search action is consumed and does nothing more; queries are driven only by the text
        // watcher.
        inputEt.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId,
                                          KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    return true;
                }
                return false;
            }
        });

        // Consumes Enter on key down so it inserts nothing and fires no action; other keys and
        // Enter key-up pass through.
        inputEt.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (KeyEvent.KEYCODE_ENTER == keyCode
                        && event.getAction() == KeyEvent.ACTION_DOWN) {
                    return true;
                }
                return false;
            }
        });

        inputEt.addTextChangedListener(new TextWatcher() {

            // Last trimmed text that was acted on, used to ignore edits that change only
            // whitespace.
            private String previousText = "";

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                String str = inputEt.getText().toString().trim();
                // Skips when old and new are both non-empty and equal after trimming; for example
                // "ab" changing to "ab " triggers no query. An empty string always passes, so
                // clearing the box hides the results.
                if (!TextUtils.isEmpty(previousText) && !TextUtils.isEmpty(str)
                        && previousText.trim().equals(str.trim())) {
                } else {
                    previousText = str;
                    KeywordWrapper wrapper = new KeywordWrapper(str);
                    onInputTextChanged(wrapper);
                    clearInputView.setVisibility(TextUtils.isEmpty(str) ? View.GONE
                            : View.VISIBLE);
                }

            }
        });

    }

    /**
     * 初始化所有选项卡与fragment
     */
    private void initTabMenus() {
        // Index 0 is the manager fragment (type 1) and index 1 the shop fragment (type 2),
        // matching the order of the tabs added below.
        mFragmentList = new ArrayList<Fragment>(2);


        ForwardShopListFragment shopManagerFragment = new ForwardShopListFragment();
        shopManagerFragment.setSearchViewClickListener(this);
        Bundle bundle = new Bundle();
        bundle.putInt("type", 1);
        bundle.putLong("mallId", mallId);
        shopManagerFragment.setArguments(bundle);
        mFragmentList.add(shopManagerFragment);


        ForwardShopListFragment shopFragment = new ForwardShopListFragment();
        shopFragment.setSearchViewClickListener(this);
        Bundle bundle1 = new Bundle();
        bundle1.putLong("mallId", mallId);
        bundle1.putInt("type", 2);
        shopFragment.setArguments(bundle1);
        mFragmentList.add(shopFragment);


        mIndicator = (MainNavigateTabIndicator) this.findViewById(R.id.id_indicator);
        mViewPager = (MainNavigateTabViewPager) this.findViewById(R.id.id_pager);

        mAdapter = new MainNavigateTabFragmentAdapter(this.getSupportFragmentManager(), mFragmentList);
        mViewPager.setAdapter(mAdapter);

        MainNavigateTab mTab = new MainNavigateTab(mViewPager);
        mTab.addTab(R.string.forward_type_shopmanager, 0, 0, android.R.color.transparent,
                R.layout.tab_forward_shopmanager_class);
        mTab.addTab(R.string.forward_type_shop, 0, 0, android.R.color.transparent,
                R.layout.tab_forward_shop_class);
        mIndicator.setNavigateTab(mTab);


        mIndicator.setOnTabReselectedListener(mTabReselectedListener);
        // handler is a field initializer, so it already exists when onCreate reaches this line.
        mViewPager.setHandler(handler);

        setCurrentViewPage(0);
    }

    /**
     * 初始topbar
     */
    private void initTopbar() {
        topBar = (TopBar) this.findViewById(R.id.top_bar);
        topBar.setTopBarItemVisible(true, false, false, false, false);
        // Leaves directly rather than through onBackPressed; the top bar is hidden while the
        // overlay is open, so overlay state does not apply here.
        topBar.getIvLeftParent().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Properties pro = new Properties();
                TBSUtil.ctrlClickedWithLocation(ForwardShopManagerActivity.this, "GoBack", pro);
                ForwardShopManagerActivity.this.finish();
            }
        });
        topBar.setTitle(getString(R.string.forward_shopmanager_title));
    }
    /**
     * 设置导航数组中默认选中项 . 规则：
     *
     * @param defaultIndex
     *            值小于0，或大于数组的长度，则使用默认选中项
     */
    public void setCurrentViewPage(int defaultIndex) {
        // Out-of-range indexes fall back to 0; with two tabs, 5 or -1 both select tab 0. Any
        // Throwable, such as a null indicator, is printed and swallowed.
        try {
            if (defaultIndex < 0
                    || (mIndicator != null && mIndicator.getMainNavigateTab() != null && defaultIndex >= mIndicator
                    .getMainNavigateTab().getTabs().size())) {
                defaultIndex = 0;
            }
            mIndicator.setCurrSelectedIndex(defaultIndex);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    private void updateTabState(int position) {
        // Recolours every tab: the selected one gets login_bg_color with its line activated and
        // icon selected, and all others are reset to the unselected look.
        int tabCount = mIndicator.getMainNavigateTab().getTabs().size();
        for (int i = 0; i < tabCount; i++) {
            View tabView = mIndicator.getTabView(i);
            if (i == position) {// 选中
                ((TextView) tabView.findViewById(R.id.navi_tab_title))
                        .setTextColor(getResources().getColor(R.color.login_bg_color));
                tabView.findViewById(R.id.navi_tab_line).setActivated(true);
                tabView.findViewById(R.id.icon_type).setSelected(true);
            } else {
                ((TextView) tabView.findViewById(R.id.navi_tab_title))
                        .setTextColor(getResources().getColor(R.color.feeds_number_color));
                tabView.findViewById(R.id.navi_tab_line).setActivated(false);
                tabView.findViewById(R.id.icon_type).setSelected(false);
            }
        }

    }

    /**
     * 事件监听
     */
    private MainNavigateTabIndicator.OnTabReselectedListener mTabReselectedListener = new MainNavigateTabIndicator.OnTabReselectedListener() {
        @Override
        public void onTabReselected(int position) {
            // Only a default branch exists, so every reselected position refreshes the tab state.
            switch (position) {
                default:
                    updateTabState(position);
            }
        }
    };


    /**
     * Receives replies from the keyword query started in SuggestHanlder: one code shows a
     * no-network toast, one replaces the list with results, and one clears it.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 39313:
                    ViewUtil.showToast(getString(R.string.no_net));
                    break;

                case 80102:
                    MtopTaobaoTaojieQryAtStoreAndManagerByKeyWordResponseData list = (MtopTaobaoTaojieQryAtStoreAndManagerByKeyWordResponseData) msg.obj;
                    // Null or empty data leaves the list untouched; SuggestHanlder has already
                    // cleared it before the query, so the list stays empty.
                    if (list.data != null && list.data.size() > 0) {
                        searchResultList.clear();
                        for (ForwardShopManagerInfo info : list.data) {
                            searchResultList.add(info);
                        }
                        mSearchMatchAdapter.notifyDataSetChanged();
                    }

                    break;

                case 80103:
                    searchResultList.clear();
                    mSearchMatchAdapter.notifyDataSetChanged();
                    break;
            }
        }
    };

    // search


    Handler suggestHandler = new SuggestHanlder();

    private static final int SUGGEST_WORD_CHANGED = 1111;

    /**
     * Last keyword sent or scheduled; its timestamp drives the 200 ms debounce in
     * onInputTextChanged.
     */
    private KeywordWrapper waitingWord;

    private SearchMatchAdapter mSearchMatchAdapter;

    private List<ForwardShopManagerInfo> searchResultList = new ArrayList<ForwardShopManagerInfo>();

    /**
     * 内部实现类。
     * 实现输入框输入了文字后的相应操作
     */
    class SuggestHanlder extends Handler {

        private SuggestHanlder() {
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Clears old results at once, then detaches any earlier query through cancelListener
            // before starting a new one with the current mallId and queryType.
            if (msg.what == SUGGEST_WORD_CHANGED
                    && msg.obj instanceof KeywordWrapper) {
                waitingWord = (KeywordWrapper) msg.obj;
                searchResultList.clear();
                mSearchMatchAdapter.notifyDataSetChanged();
                if (mSearchBusiness != null) {
                    mSearchBusiness.cancelListener();
                    mSearchBusiness = null;
                }
                mSearchBusiness = new QueryForwardShopManagerByKeyBusiness(handler, ForwardShopManagerActivity.this);
                mSearchBusiness.queryByKeyWord(mallId, queryType, waitingWord.keyword);
            }
        }
    }
    /**
     * Debounces typing: the first word, or one more than 200 ms after the last, is sent at once; a
     * quicker one replaces any pending message and waits 200 ms. For example, "a" at t=0 goes now,
     * "ab" at t=150 is scheduled for t=350, and "abc" at t=300 removes it and is scheduled for
     * t=500.
     */
    protected void onInputTextChanged(KeywordWrapper wrapper) {
        if (isFinishing() || wrapper == null) {
            return;
        }

        if (!TextUtils.isEmpty(wrapper.keyword)) {
            resultListView.setVisibility(View.VISIBLE);
            maskLayer.setVisibility(View.GONE);
            Message msg = Message.obtain();
            msg.what = SUGGEST_WORD_CHANGED;
            msg.obj = wrapper;
            if (waitingWord != null
                    && wrapper.timestamp - waitingWord.timestamp < 200) {
                suggestHandler.removeMessages(SUGGEST_WORD_CHANGED);
                suggestHandler.sendMessageDelayed(msg, 200);
            } else {
                suggestHandler.sendMessage(msg);
            }
            waitingWord = wrapper;
        } else {
            // Empty input shows the mask, hides the results and drops any pending query message.
            maskLayer.setVisibility(View.VISIBLE);
            resultListView.setVisibility(View.GONE);
            suggestHandler.removeMessages(SUGGEST_WORD_CHANGED);
        }
    }

    @Override
    public void searchViewOnclick(View searchView, int type) {
        // Kept so the overlay can hide this fragment's search box and bring it back on close.
        this.innerSearchView = searchView;
        this.queryType = type;
        showMaskArea();
    }

    /**
     * The timestamp is taken at construction, which the debounce in onInputTextChanged compares.
     */
    public class KeywordWrapper {
        public String keyword;

        public long timestamp;

        public KeywordWrapper(String str) {
            this.keyword = str;
            this.timestamp = System.currentTimeMillis();
        }
    }

    public class SearchMatchAdapter extends BaseAdapter {
        private LayoutInflater mInflater;
        private Context mContext;

        SearchMatchAdapter(Context context) {
            mInflater = LayoutInflater.from(context);
            mContext = context;
        }

        @Override
        public int getCount() {

            return searchResultList != null ? searchResultList.size() : 0;
        }

        @Override
        public Object getItem(int i) {
            // Returns null; item data reaches the click listener through the row tag instead.
            return null;
        }

        @Override
        public long getItemId(int i) {
            return 0;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            ForwardShopManagerInfo info = searchResultList.get(i);
            Holder holder;
            if (view == null) {
                // Inflated without a parent; recycled rows reuse the Holder stored in the tag.
                view = LayoutInflater.from(mContext).inflate(R.layout.forward_shop_list_item, null);
                holder = new Holder();
                holder.icon = (CircleImageView) view.findViewById(R.id.iv_icon);
                holder.title = (TextView) view.findViewById(R.id.tv_title);
                holder.star = view.findViewById(R.id.star);
                view.setTag(holder);
            } else {
                holder = (Holder) view.getTag();
            }
            holder.title.setText(info.title);
            holder.star.setVisibility(queryType == 1 ? View.VISIBLE : View.GONE);
            holder.data = info;
            // The default icon is set on every bind so recycled rows do not keep an old image,
            // then replaced by the URL in description when it is non-empty.
            if (queryType == 1) {
                holder.icon.setImageResource(R.drawable.kakalib_capture_info);
            } else {
                holder.icon.setImageResource(R.drawable.ic_app);
            }
            if (!TextUtils.isEmpty(info.description)) {
                holder.icon.setImageUrl(info.description);
            }
            return view;
        }

    }

    static class Holder {
        CircleImageView icon;
        TextView title;
        View star;
        Object data;
    }

    @Override
    public void itemOnClick(ForwardShopManagerInfo info, int type) {


        // Tab type 1 maps to model type 1, type 2 to 0, and anything else stays -1.
        int modelType = -1;
        if (type == 1) {
            modelType = 1;
        }else if(type == 2){
            modelType = 0;
        }

        FreshAtModels.Model model = new FreshAtModels.Model(modelType,""+info.userId,info.nick,""+info.seqId,info.title);

        ArrayList<FreshAtModels.Model> list = new ArrayList<FreshAtModels.Model>();
        list.add(model);

        Intent intent = new Intent();
        intent.putParcelableArrayListExtra(REQUSET_FORWORD_DATA_KEY, list);
        intent.putExtra(IS_WITH_AT, isWithAt);

        // When embedded in a parent activity, the result is set on the parent so the caller
        // receives it.
        if (getParent() == null) {
            setResult(RESULT_OK, intent);
        } else {
            getParent().setResult(RESULT_OK, intent);
        }
        finish();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean isHandled = false;
        switch (keyCode) {

            // Back is routed to onBackPressed so the overlay check also applies to the hardware
            // key.
            case KeyEvent.KEYCODE_BACK:
                onBackPressed();
                isHandled = true;
                break;
            default:
                isHandled = super.onKeyDown(keyCode, event);
                break;
        }
        return isHandled;
    }

    @Override
    public void onBackPressed() {
        if(searchViewIsSHow){
            mIndicator.setVisibility(View.VISIBLE);
            topBar.setVisibility(View.VISIBLE);
            if(innerSearchView != null){
                innerSearchView.setVisibility(View.VISIBLE);
            }
            if(inputEt!=null) {
                // Clearing the text fires the watcher with an empty string, which shows the mask
                // and drops pending queries.
                inputEt.setText("");
                inputEt.setSelection(0);
            }
            maskArea.setVisibility(View.GONE);
            searchViewIsSHow = false;
        } else{
            super.onBackPressed();
        }

    }

    @Override
    public void onClick(View view) {
        if(view.getId() ==  R.id.search_clear_input){
            if(inputEt!=null) {
                inputEt.setText("");
                inputEt.setSelection(0);
            }

        }else if(view.getId() == R.id.mask_layer){
            hideMaskArea();
        }else if(view.getId() == R.id.cancel_search){
            // Unlike a tap on the mask, cancel also hides the result list and drops any pending
            // keyword.
            hideMaskArea();
            resultListView.setVisibility(View.GONE);
            suggestHandler.removeMessages(SUGGEST_WORD_CHANGED);
        }

    }

    private void showMaskArea(){
        inputEt.requestFocus();
        // Flag 1 is InputMethodManager.SHOW_IMPLICIT.
        imm.showSoftInput(inputEt, 1);
        mIndicator.setVisibility(View.GONE);
        topBar.setVisibility(View.GONE);
        maskArea.setVisibility(View.VISIBLE);
        if(innerSearchView != null){
            innerSearchView.setVisibility(View.GONE);
        }
        searchViewIsSHow = true;
    }

    /**
     * Reverses showMaskArea but leaves the typed text and the result list as they are.
     */
    private void hideMaskArea(){
        inputEt.clearFocus();
        imm.hideSoftInputFromWindow(inputEt.getWindowToken(), 0);
        mIndicator.setVisibility(View.VISIBLE);
        topBar.setVisibility(View.VISIBLE);
        maskArea.setVisibility(View.GONE);
        if(innerSearchView != null){
            innerSearchView.setVisibility(View.VISIBLE);
        }
        searchViewIsSHow = false;
    }
}
