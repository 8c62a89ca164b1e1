/*
 * Search page with a header holding SearchViewC and its autocomplete adapter, above an
 * ExpandableListView of grouped suggestions. process shows the groups built from no server data,
 * then requests hot-word content. Replies come back in inflateContentViews, which picks the branch
 * by response type. Typing calls onRefreshAutoComplete, which allows only one matching request in
 * flight; isKWInputFlag reopens it on a reply or an error. A submitted keyword goes through
 * searchData, which records history, logs events and jumps to results. onResume loads the latest
 * history into the cached groups and rebuilds the list.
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
import com.evtemex.module.common.utils.DataConvertUtils;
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
import com.evtemex.tools.DevelopUtil;
import com.evtemex.tools.StringUtil;
import com.evtemex.tools.Tools;
import com.evtemex.tools.net.DataServer;
import com.evtemex.tools.net.http.resp.BasicResponse;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * @description 搜索页
 */
public class SearchActivity extends BaseActivity implements SearchViewC.SearchViewListener {

    /**
     * When true, both requests are answered at once from TestDataBuilderSearch instead of
     * DataServer.
     */
    private boolean isDebug = false;// 是否调试模式

    public static final int REQUESTCODE_SEARCHRETURN = 0x12;
    public static final int DEFAULT_SEARCH_RESULT_SIZE = 20;

    private Activity mActivity;
    private LinearLayout head;

    private RelativeLayout searchBody;// 上下搜索边框

    private SearchViewC searchView;
    private SearchAdapter<SearchBeanGroup> autoCompleteAdapter;// 自动补全

    private SearchEListViewAdapter searchAdapter;

    private String searchHotWord;

    private ExpandableListView elv_show;

    private View searchLoadView;

    /**
     * Last group list passed to refreshUI; onResume edits its history group in place and rebuilds
     * from it.
     */
    private ArrayList<SearchGroup> cacheShowData;

    /**
     * True while no matching request is outstanding. It is cleared when one starts, and set again
     * by a matching reply or a matching error.
     */
    private boolean isKWInputFlag = true;

    /**
     * Makes the list click listeners attach only once, although refreshUI runs on every rebuild.
     */
    private boolean isFirstInitUI = false;

    /* 回键控制 */
    private String searchword;

    /**
     * Flags read by the base class to lay out the page: a custom head, no bottom navigation and a
     * visible body.
     */
    @Override
    protected void initialize() {
        mHideInfoBar = false;
        mHideTitleBar = true;// 不使用系统title
        mHasTitle = true;// 添加自己定义的head
        mHasNavigateBar = false;// 不使用底部fragment
        mShowBody = true;// 主体显示
        mIsTop = false;
        mIsConnectNet = false;// 不是接口搜索
        mActivity = this;
    }

    /**
     * The autocomplete adapter starts with no data; setAutoCompleteDataUI fills or clears it when
     * matching replies arrive.
     */
    @Override
    protected View createHead() {
        head = (LinearLayout) this.getLayoutInflater().inflate(R.layout.search_head_new, null);
        searchView = new SearchViewC(this);
        searchView.setSearchViewListener(this);
        searchView.setSearchBtnListener(this);
        autoCompleteAdapter = new SearchAdapter<SearchBeanGroup>(this, null);
        searchView.setAutoCompleteAdapter(autoCompleteAdapter);
        head.addView(searchView);
        return head;
    }

    private void setBodyVisiable(boolean isShow) {
        // mLinearLayout comes from the base class, so it is null-checked in case it does not exist
        // yet.
        if (null != mLinearLayout) {
            mLinearLayout.setVisibility(isShow ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * Keeps the list view and the loading view for refreshUI and showLoaddingView.
     */
    @Override
    protected View createLinearBody() {
        searchBody = (RelativeLayout) this.getLayoutInflater().inflate(R.layout.search_body, null);

        elv_show = (ExpandableListView) searchBody.findViewById(R.id.search_elv_show);
        searchLoadView = searchBody.findViewById(R.id.search_load_layout);

        elv_show.setFastScrollEnabled(false); // 上滑动无用

        return searchBody;
    }

    @Override
    protected void process(Bundle savedInstanceState) {
        // Passing null shows whatever ConvertData builds without server data before the hot-word
        // reply arrives; an empty result shows nothing.
        refreshBodyUI(null);
        requestSearchData();
        super.process(savedInstanceState);
    }

    /**
     * 发起热词请求
     */
    protected void requestSearchData() {
        // In debug mode the reply is handled synchronously, inside this call.
        if (isDebug) {
            inflateContentViews(TestDataBuilderSearch.getSearchContentResponse());
        } else {
            SearchContentRequest request = new SearchContentRequest();
            request.setShowLoading(true);
            // basicHandler comes from the base class; a SearchContentResponse reply reaches the
            // SearchContentResponse branch of inflateContentViews.
            DataServer.asyncGetData(request, SearchContentResponse.class, basicHandler);
        }
    }

    /**
     * Left empty; loading is started by requestSearchData from process instead.
     */
    @Override
    protected void requestNetData() {
    }

    /**
     * 发起动态匹配搜索关键字
     */
    protected void requestSearchMatchingData(String keyword) {
        // Requests arriving while one is pending are dropped, not queued. If "a" is sent and "ab"
        // is typed before the reply, only "a" is matched until the next input.
        if (isKWInputFlag){
            isKWInputFlag = false;
            if (isDebug) {
                inflateContentViews(TestDataBuilderSearch.getSearchMatchingResponse(keyword));
            } else {
                SearchMatchingRequest request = new SearchMatchingRequest();
                request.keyword = Tools.zhuanYingHao(keyword);
                DataServer.asyncGetData(request, SearchMatchingResponse.class, basicHandler);
            }
        }
    }

    @Override
    public void inflateContentViews(Object obj) {
        if (obj instanceof SearchMatchingResponse) {
            // Set again even for an unsuccessful reply, so the next keystroke can send a request.
            isKWInputFlag = true;
            SearchMatchingResponse resp = (SearchMatchingResponse) obj;
            if(resp.isVisitSuccess()) {
                // A successful reply lifts the breakFlag that a matching error set, so window
                // focus changes reach searchView again.
                breakFlag = false;
                // An empty or null list clears the suggestions, so results for an older keyword
                // are not left on screen.
                if (DataConvertUtils.isNullArrayList(resp.responseData)) {
                    setAutoCompleteDataUI(null);
                } else {
                    setAutoCompleteDataUI(SearchDataProcess.processDynamicKeyword(resp.responseData));
                }
            }
        } else if (obj instanceof SearchContentResponse) {
            SearchContentResponse resp = (SearchContentResponse) obj;
            if(resp.isVisitSuccess()) {
                // Null data leaves the groups already on screen unchanged.
                if (null != resp.getData()){
                    breakFlag = false;
                    refreshBodyUI(resp.getData());
                }
            }
        } else {
            // Any other object, including null, shows a no-data dialog; its callbacks do nothing.
            alertDialog(getString(R.string.reminder), getString(R.string.no_data), getString(R.string.sure), new DialogCallBack() {
                @Override
                public void positive() {
                }

                @Override
                public void negative() {
                }
            });
        }
    }

    private void refreshBodyUI(SearchContentResponse.ResponseData responseData) {
        // An empty conversion result skips refreshUI, so the current list stays as it is.
        ArrayList<SearchGroup> showData = SearchDataProcess.ConvertData(mActivity, responseData);
        if (!DataConvertUtils.isNullArrayList(showData)) {
            refreshUI(showData);
        }
    }

    private void refreshUI(ArrayList<SearchGroup> showData) {
        cacheShowData = showData;
        // A new adapter is built on every refresh and set after the listeners.
        searchAdapter = new SearchEListViewAdapter(mActivity, elv_show, showData);
        if(!isFirstInitUI) {
            elv_show.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                }
            });

            elv_show.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
                @Override
                public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
                    // Returning true consumes the group click, so ExpandableListView does not
                    // collapse or expand the group.
                    return true;
                }
            });
            isFirstInitUI = true;
        }

        elv_show.setAdapter(searchAdapter);
        // Runs after setAdapter so that every group of the new adapter starts expanded.
        searchAdapter.expandGroupAll();
    }

    @Override
    public void onSearchEmpty() {
        setBodyVisiable(true);
    }

    /**
     * The adapter count checked below still reflects the previous reply, because the matching
     * request is asynchronous.
     */
    @Override
    public void onRefreshAutoComplete(String input) {
        if (Tools.isAccessNetwork(this)) {
            requestSearchMatchingData(input);// 更新匹配数据
        }

        // The body is shown only when there are no suggestions and the suggestion list is not
        // visible, or when searchView is null; otherwise it is hidden.
        if ((null == autoCompleteAdapter) || autoCompleteAdapter.getCount() <= 0) {
            if (null == searchView || !searchView.getListViewVisable()) {
                setBodyVisiable(true);
            } else {
                setBodyVisiable(false);
            }
        } else {
            setBodyVisiable(false);
        }
    }

    @Override
    public void onSearch(String keyWords, String position) {

        HashMap<String, Object> map = new HashMap<String, Object>();
        map.put("search_keyword", keyWords);
        EvtemexBiAgent.onEvent(this, "200204", map);
        // Passes true, so searchData logs the fixed search_keyword string for event 20013 instead
        // of the typed word.
        searchData(true, keyWords, position);
    }

    /**
     * Non-empty lists replace the adapter data; null or empty lists clear it.
     */
    private void setAutoCompleteDataUI(ArrayList<SearchBeanGroup> newList) {
        if (!DataConvertUtils.isNullArrayList(newList)) {
            if (null == autoCompleteAdapter) {
                autoCompleteAdapter = new SearchAdapter<SearchBeanGroup>(this, newList);
            } else {
                autoCompleteAdapter.setData(newList);
                autoCompleteAdapter.notifyDataSetChanged();
            }
        } else {
            if (null != autoCompleteAdapter) {
                autoCompleteAdapter.clear();
                autoCompleteAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Returns true only when the network is reachable, analysisCMD returns false, the keyword is
     * not blank, and the jump was issued.
     */
    protected boolean searchData(boolean isKeyBoardSearch, String keyWords, String position) {
        boolean returnValue = false;

        if (!Tools.isAccessNetwork(this)) {
            alertNoNetWork();
        } else {
            // Kept before the command check, so the back button's event reads this keyword even
            // when no search follows.
            searchword = keyWords;
            if (!DevelopUtil.analysisCMD(this, searchword)) {
                // History is recorded before the blank check, so a blank keyword is also passed to
                // recordHistory.
                SearchHistoryUtils.recordHistory(this, keyWords);

                if (StringUtil.isBlank(searchword)) {
                    // A blank keyword typed on the keyboard does nothing more and returns false.
                    if(!isKeyBoardSearch){
                        MobclickAgent.onEvent(this, "20014");
                        this.finish();
                    }
                } else {
                    HashMap<String, String> hashMap = new HashMap<String, String>();
                    if (isKeyBoardSearch) {
                        hashMap.put("keywords", this.getResources().getString(R.string.search_keyword));
                    } else {
                        hashMap.put("keywords", searchword);
                    }
                    MobclickAgent.onEvent(this, "20013", hashMap);
                    SearchJumpUtils.searchKeyWordEvent4Uri(this, keyWords, position);
                    // 记录统计
                    UMengBi(keyWords);
                    returnValue = true;
                }
            }
        }
        return returnValue;
    }

    /**
     * Back with empty input closes the page; otherwise the current text is searched.
     */
    @Override
    protected void onClickClient(View v) {
        HashMap<String, Object> map = null;
        switch (v.getId()) {
        case R.id.search_btn_back:
            if (StringUtil.isBlank(searchView.getSearchKeyWords())) {
                EvtemexBiAgent.onEvent(this, "200202");
                mActivity.finish();
            } else {
                map = new HashMap<String, Object>();
                // Logs searchword, the keyword from the last searchData call, which is null if
                // there has been none, not the text being searched now.
                map.put("search_keyword", searchword);

                EvtemexBiAgent.onEvent(this, "200201", map);
                searchData(false, searchView.getSearchKeyWords(), null);
            }
            break;
        default:
            break;
        }

    }

    private void alertNoNetWork() {
        // The retry button reloads the hot-word content through requestSearchData; it does not
        // repeat the search.
        alertDialog(getString(R.string.reminder), getString(R.string.no_net_temp), this.getString(R.string.search_repeat_try), this.getString(R.string.search_know), new DialogCallBack() {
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
     * 搜索词======用户通过搜索栏搜索
     */
    public void UMengBi(String keywords) {
        HashMap<String, String> hashMap = new HashMap<String, String>();
        hashMap.put("keywords", keywords);
        MobclickAgent.onEvent(this, "10120", hashMap);
    }

    /**
     * Set by a matching error to stop calls to searchView.setOnWindowFocusChanged; a successful
     * reply clears it.
     */
    private boolean breakFlag = false;

    @Override
    public void handleRequestError(BasicResponse mErrorInfo) {
        // Only matching errors reopen the input gate and clear focus; every error is still passed
        // to the base class.
        if (mErrorInfo instanceof SearchMatchingResponse){
            isKWInputFlag = true;
            breakFlag = true;
            if (searchView != null)
                searchView.clearFocus();
        }
        super.handleRequestError(mErrorInfo);
    }
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (searchView != null && !breakFlag) {
            searchView.setOnWindowFocusChanged();
        }
    }

    @Override
    protected void onDestroy() {
        // searchView releases its resources before the base class tears the activity down.
        if (null != searchView){
            searchView.releaseResource();
        }

        super.onDestroy();
    }

    /**
     * 用最新的搜索历史刷新缓存的分组数据
     */
    private void refreshBodyUI() {
        // Nothing to update when no groups were ever shown.
        if (DataConvertUtils.isNullArrayList(cacheShowData)){
            return;
        }

        int len = cacheShowData.size();
        for (int i = 0; i < len; ++i) {
            SearchGroup bean = cacheShowData.get(i);
            // Only the first group with show type 0 named "搜索历史" gets fresh history; the loop
            // stops there.
            if (null != bean && (0 == bean.getShowType())) {
                if ("搜索历史".equals(bean.getName())) {
                    bean.setChildList(SearchHistoryUtils.getHistory4Show(mActivity));
                    break;
                }
            }
        }

        // Rebuilds the list even when no history group was found.
        refreshUI(cacheShowData);
    }

    @Override
    protected void onResume() {
        // On return from a result page, the body shows again with the keywords recorded by
        // searchData.
        setBodyVisiable(true);
        refreshBodyUI();
        super.onResume();
    }

    @Override
    public void showLoaddingView(boolean show) {
        if (null != searchLoadView) {
            // The page's own loading view is used; the base indicator always gets false, so it
            // never shows.
            searchLoadView.setVisibility(show ? View.VISIBLE : View.GONE);
        }
        super.showLoaddingView(false);
    }
}
