/*
 * Runs a search page: a header holding a SearchViewC box with an autocomplete list, and a body
 * holding an expandable list of grouped search content. process starts an asynchronous content
 * request, and inflateContentViews routes each result by its runtime type. A matching response
 * fills the autocomplete adapter; a content response is converted into SearchGroup lists and shown
 * with every group expanded. While the user types, onRefreshAutoComplete allows only one matching
 * request at a time, guarded by isKWInputFlag. Submitting a keyword records history, logs
 * analytics events and jumps onward through SearchJumpUtils, and onResume redraws the cached
 * groups with fresh history.
 */
package com.evtemex.module.search.ui;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.umeng.analytics.MobclickAgent;
import com.evtemex.BaseActivity;
import com.evtemex.R;
import com.evtemex.bi.EvtemexBiAgent;
import com.evtemex.module.goodsreturned.view.utils.DataConvertUtils;
import com.evtemex.module.search.adapter.SearchEListViewAdapter;
import com.evtemex.module.search.bean.SearchGroup;
import com.evtemex.module.search.requestdata.SearchContentRequest;
import com.evtemex.module.search.requestdata.SearchContentResponse;
import com.evtemex.module.search.requestdata.SearchMatchingRequest;
import com.evtemex.module.search.requestdata.SearchMatchingResponse;
import com.evtemex.module.search.utils.SearchDataProcess;
import com.evtemex.module.search.utils.SearchHistoryUtils;
import com.evtemex.module.search.utils.SearchJumpUtils;
import com.evtemex.module.search.utils.TestDataBuilderSearch;
import com.evtemex.module.search.view.searchview.SearchViewC;
import com.evtemex.module.search.view.searchview.adapter.SearchAdapter;
import com.evtemex.module.search.view.searchview.bean.SearchBeanGroup;
import com.evtemex.tools.StringUtil;
import com.evtemex.tools.Tools;
import com.evtemex.tools.net.DataServer;
import com.evtemex.tools.net.http.resp.BasicResponse;

import java.util.ArrayList;
import java.util.HashMap;

public class SearchNewActivity extends BaseActivity implements SearchViewC.SearchViewListener {

    public static final int DEFAULT_SEARCH_RESULT_SIZE = 20; //默认搜索的返回值
    public static final int REQUESTCODE_SEARCHRETURN = 0x12;

    /** 
     * head和LinearLayout 
     */
    private LinearLayout head;
    private RelativeLayout searchBody;
    private ExpandableListView elv_show;
    private String searchHotWord;
    /**模拟数据*/
    private boolean isDebug = false;
    private SearchViewC searchView; // 搜索模块  
    private SearchEListViewAdapter searchAdapter;
    private SearchAdapter<SearchBeanGroup> autoCompleteAdapter;
    /**
     * Kept as the context for adapters, the history helpers and finish calls made from inside
     * listeners.
     */
    private Activity mActivity;
    /**
     * Set by searchData only on its network-available path, before the blank check.
     */
    private String searchword;
    /**
     * Gate that lets only one matching request run at a time. It is cleared when a request is sent
     * and set again when a SearchMatchingResponse arrives or its error is handled.
     */
    private boolean isKWInputFlag = true;
    /**
     * Makes refreshUI attach the list listeners only once, however many times it runs.
     */
    private boolean isFirstInitUI = false;
    /**
     * Last converted group list, kept so onResume can redraw the body with current history without
     * a new content request.
     */
    private ArrayList<SearchGroup> cacheShowData;

    @Override
    protected void initialize() {
        // BaseActivity frame flags: the title bar is hidden, the info bar is shown and the body is
        // displayed.
        mHideInfoBar = false;
        mHideTitleBar = true;
        mHasTitle = true;
        mHasNavigateBar = false;
        mShowBody = true;
        mIsTop = false;
        pageIndex = "020";
        mIsConnectNet = false;
        mActivity = this;
    }

    @Override
    protected View createHead() {
        // The header is inflated empty, and the search view is built in code and appended to it.
        head = (LinearLayout) getLayoutInflater().inflate(R.layout.search_head_new, null);
        searchView = new SearchViewC(this);
        searchView.setSearchViewListener(this);
        searchView.setSearchBtnListener(this);
        // Starts with no data; setAutoCompleteDataUI fills it later from matching responses.
        autoCompleteAdapter = new SearchAdapter<SearchBeanGroup>(this, null);
        searchView.setAutoCompleteAdapter(autoCompleteAdapter);
        head.addView(searchView);
        return head;
    }

    /**
     * 设置body的显示或者其他
     * @param isShow
     */
    private void setBodyVisiable(boolean isShow) {
        // Does nothing while the inherited body container is still null.
        if (mLinearLayout != null) {
            mLinearLayout.setVisibility(isShow ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    protected View createLinearBody() {
        searchBody = (RelativeLayout) getLayoutInflater().inflate(R.layout.search_body_new,
                null);
        elv_show = (ExpandableListView) searchBody.findViewById(R.id.search_elv_show);
        elv_show.setFastScrollEnabled(false);
        return searchBody;
    }

    /* 
     * @see com.evtemex.BaseActivity#process(android.os.Bundle) 
     */
    @Override
    protected void process(Bundle savedInstanceState) {
        // The content request is issued before the base class runs its own processing.
        requestSearchData();
        super.process(savedInstanceState);
    }

    protected void requestSearchData() {
        // The debug path is synchronous, so the result is shown before this method returns.
        if (isDebug) {
            inflateContentViews(TestDataBuilderSearch.getSearchContentResponse());
            return;
        }
        SearchContentRequest request = new SearchContentRequest();
        // Unlike the matching request, this one shows a loading indicator; its result comes back
        // through basicHandler.
        request.setShowLoading(true);
        DataServer.asyncGetData(request, SearchContentResponse.class, basicHandler);
    }

    /** 
     * 该方法为请求网络二级数据，暂时不需要调用 
     */
    @Override
    protected void requestNetData() {
    }

    /**
     * 热词联想的数据
     */
    protected void requestSearchMatchingData(String keyword) {
        // Example: typing "a" then quickly "ab" sends only the request for "a", because the flag
        // stays false until that answer arrives; "ab" is dropped, not queued.
        if (isKWInputFlag) {
            isKWInputFlag = false;
            if (isDebug) {
                // inflateContentViews sets the flag back to true synchronously here, so the debug
                // path leaves the gate open.
                inflateContentViews(TestDataBuilderSearch.getSearchMatchingResponse(keyword));
                return;
            }
            SearchMatchingRequest request = new SearchMatchingRequest();
            request.keyword = keyword;
            DataServer.asyncGetData(request, SearchMatchingResponse.class, basicHandler);
        }
    }

    /** 
     * 显示界面数据 
     */
    @Override
    public void inflateContentViews(Object obj) {
        // Dispatch on the runtime type, since both request kinds share the same handler.
        if (obj instanceof SearchMatchingResponse) {
            // The gate is reopened first, so even an empty result lets the next keystroke request
            // again.
            isKWInputFlag = true;
            SearchMatchingResponse resp = (SearchMatchingResponse) obj;
            if (resp != null) {
                // A null or empty list clears the current suggestions instead of leaving stale
                // ones.
                if (DataConvertUtils.isNullArrayList(resp.responseData)) {
                    setAutoCompleteDataUI(null);
                } else {
                    setAutoCompleteDataUI(SearchDataProcess.processDynamicKeyword(resp.responseData));
                }
            }
        } else if (obj instanceof SearchContentResponse) {
            SearchContentResponse resp = (SearchContentResponse) obj;
            // The body is only redrawn when conversion yields a non-empty list; otherwise the
            // previous content stays on screen.
            if (resp != null && resp.getData() != null) {
                ArrayList<SearchGroup> convertData = SearchDataProcess.ConvertData(mActivity,
                        resp.getData());
                if (!DataConvertUtils.isNullArrayList(convertData)) {
                    refreshUI(convertData);
                }
            }
        } else {
            // Any other object, including null, shows a no-data dialog whose buttons do nothing
            // beyond closing it.
            alertDialog(getString(R.string.reminder), getString(R.string.no_data), getString(R.string.sure),
                    new DialogCallBack() {
                        @Override
                        public void positive() {
                        }

                        @Override
                        public void negative() {
                        }
                    });
        }
    }

    //刷新本页所用数据
    private void refreshUI(ArrayList<SearchGroup> list) {
        cacheShowData = list;
        // A new adapter is built on every refresh, bound to the list view and the given data.
        searchAdapter = new SearchEListViewAdapter(mActivity, elv_show, list);
        if (!isFirstInitUI) {
            elv_show.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    return;
                }
            });

            // Returning true consumes the group click, so the list skips its default expand or
            // collapse and the groups stay open.
            elv_show.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
                @Override
                public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition,
                        long id) {
                    return true;
                }
            });
            isFirstInitUI = true;
        }
        elv_show.setAdapter(searchAdapter);
        // Expansion has to follow setAdapter, since the groups only exist once the adapter is
        // attached.
        searchAdapter.expandGroupAll(); //展开所有 
    }

    /**
     * 当搜索框为空时调取 
     */
    @Override
    public void onSearchEmpty() {
        setBodyVisiable(true);
    }

    @Override
    public void onRefreshAutoComplete(String keyword) {
        //更新自动补全数据  
        requestSearchMatchingData(keyword);
        // && binds tighter than ||: the body is hidden when a non-null adapter has items, or when
        // the search view's own list is visible.
        if (autoCompleteAdapter != null && autoCompleteAdapter.getCount() > 0
                || (searchView != null && searchView.getListViewVisable())) {
            setBodyVisiable(false);
        } else {
            setBodyVisiable(true);
        }
    }

    @Override
    public void onSearch(String keyWords, String moduleCode) {
        HashMap<String, Object> biMap = new HashMap<String, Object>();
        biMap.put("search_keyword", keyWords);
        EvtemexBiAgent.onEvent(this, "200204", biMap);
        // Searches arriving from the search view are treated as keyboard-triggered.
        searchData(true, keyWords, moduleCode);
    }

    /** 
     * 更新自动补全的数据 
     * @param list 
     */
    private void setAutoCompleteDataUI(ArrayList<SearchBeanGroup> list) {
        // Null or empty input only clears an existing adapter; a null adapter is left null.
        if (DataConvertUtils.isNullArrayList(list)) {
            if (autoCompleteAdapter != null) {
                autoCompleteAdapter.clear();
                autoCompleteAdapter.notifyDataSetChanged();
            }
        } else {
            if (autoCompleteAdapter == null) {
                autoCompleteAdapter = new SearchAdapter<SearchBeanGroup>(this, list);
            } else {
                autoCompleteAdapter.setData(list);
                autoCompleteAdapter.notifyDataSetChanged();
            }
        }
    }

    /** 
     * 记录搜索历史并跳转到搜索结果，成功跳转时返回true
     * @param isKeyBoardTrigger
     */
    protected boolean searchData(boolean isKeyBoardTrigger, String keyword, String moduleCode) {
        // Returns true only when the network is reachable, the keyword is not blank, and the jump
        // has been issued.
        boolean flag = false;
        if (!Tools.isAccessNetwork(this)) {
            // With no network, no history is recorded and searchword is not changed.
            alertNoNetWork();
        } else {
            searchword = keyword;
            // History is recorded before the blank check, so blank keywords are also passed to
            // recordHistory.
            SearchHistoryUtils.recordHistory(this, keyword);
            if (StringUtil.isBlank(searchword)) {
                // A blank keyword does nothing when keyboard-triggered; otherwise an event is
                // logged and the page closes.
                if (!isKeyBoardTrigger) {
                    MobclickAgent.onEvent(this, "20014");
                    this.finish();
                }
            } else {
                HashMap<String, String> hashMap = new HashMap<String, String>();
                // Keyboard-triggered searches log a fixed resource string in place of the typed
                // text; other callers log the keyword itself.
                if (isKeyBoardTrigger) {
                    hashMap.put("keywords", this.getString(R.string.search_keyword));
                } else {
                    hashMap.put("keywords", searchword);
                }
                MobclickAgent.onEvent(this, "20013", hashMap);

                // The jump is issued first, and then a second analytics event records the raw
                // keyword.
                SearchJumpUtils.searchKeyWordEvent4Uri(this, keyword, moduleCode);
                UMengBi(keyword);

                flag = true;
            }
        }
        return flag;
    }

    /* 
     * @see com.evtemex.BaseActivity#onClickClient(android.view.View) 
     */
    @Override
    protected void onClickClient(View v) {
        // Only the back button id is handled; every other view id falls through to default.
        switch (v.getId()) {
        case R.id.search_btn_back:
            // The back button has two roles: with an empty box it closes the page, and otherwise
            // it runs a search with isKeyBoardTrigger false.
            if (StringUtil.isBlank(searchView.getSearchKeyWords())) {
                EvtemexBiAgent.onEvent(this, "200202");// 取消搜索
                mActivity.finish();
            } else {
                HashMap<String, Object> biMap = new HashMap<String, Object>();
                biMap.put("search_keyword", searchword);
                EvtemexBiAgent.onEvent(this, "200201", biMap);// 开始搜索
                searchData(false, searchView.getSearchKeyWords(), null);
            }
            break;
        default:
            break;
        }
    }

    private void alertNoNetWork() {
        // The positive button reloads the page content through requestSearchData.
        alertDialog(getString(R.string.reminder), getString(R.string.no_net_temp),
                getString(R.string.search_repeat_try), getString(R.string.search_know),
                new DialogCallBack() {
                    @Override
                    public void positive() {
                        requestSearchData();
                    }

                    @Override
                    public void negative() {
                    }
                });
    }

    /**
     * Logs the keyword under its own MobclickAgent event, separate from the one logged in
     * searchData.
     */
    public void UMengBi(String keywords) {
        HashMap<String, String> hashMap = new HashMap<String, String>();
        hashMap.put("keywords", keywords);
        MobclickAgent.onEvent(this, "10120", hashMap);
    }

    /* 
     * @see com.evtemex.BaseActivity#handleRequestError(com.evtemex.tools.net.http.resp.BasicResponse) 
     */
    @Override
    public void handleRequestError(BasicResponse mErrorInfo) {
        if (mErrorInfo instanceof SearchMatchingResponse) {
            // Without reopening the gate here, a failed matching request would leave autocomplete
            // unable to send any further request.
            isKWInputFlag = true;
        }
        super.handleRequestError(mErrorInfo);
    }

    /* 
     * @see android.app.Activity#onWindowFocusChanged(boolean) 
     */
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (searchView != null) {
            // Passes window focus changes on to the search view.
            searchView.setOnWindowFocusChanged();
        }
    }

    /* 
     * @see com.evtemex.BaseActivity#onDestroy() 
     */
    @Override
    protected void onDestroy() {
        if (searchView != null) {
            // Search view resources are released before the base class tears down the activity.
            searchView.releaseResource();
        }
        super.onDestroy();
    }

    /**
     * 获取历史记录
     */
    private void refreshBodyUI() {
        // Nothing happens until a content response has filled the cache.
        if (!DataConvertUtils.isNullArrayList(cacheShowData)) {
            int size = cacheShowData.size();
            for (int i = 0; i < size; i++) {
                SearchGroup bean = cacheShowData.get(i);
                // Only the first group with show type 0 and this fixed name gets its children
                // replaced by the current history; all cached groups are then redrawn.
                if (bean != null && bean.getShowType() == 0
                        && "\u641c\u7d22\u5386\u53f2".equals(bean.getName())) {
                    bean.setChildList(SearchHistoryUtils.getHistory4Show(mActivity));
                    break;
                }
            }
            refreshUI(cacheShowData);
        }
    }

    /* 
     * @see com.evtemex.BaseActivity#onResume() 
     */
    @Override
    protected void onResume() {
        // The body is shown and the history refreshed on every resume, before the base class's
        // onResume runs.
        setBodyVisiable(true);
        refreshBodyUI();
        super.onResume();
    }
}
