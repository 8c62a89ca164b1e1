/*
 * A search bar widget built from an inflated layout: a text field, a delete icon, a back/search
 * button and a list of tips under the field. Each text change goes through inputSearchKeyEvent.
 * That method swaps the list between the hint adapter (empty input) and the auto-complete adapter
 * (non-empty input), and tells the SearchViewListener to refresh or clear suggestions. A search
 * starts from the keyboard's search action or from a tapped item, and both end in
 * notifyStartSearching, which calls onSearch and toggles the soft keyboard. The host activity is
 * kept so the view can reach the input service and finish the activity.
 */
package com.evtemex.module.search.view.searchview;

import android.app.Activity;
import android.content.Context;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.evtemex.R;
import com.evtemex.module.search.view.searchview.adapter.SearchAdapter;
import com.evtemex.module.search.view.searchview.bean.SearchBean;
import com.evtemex.module.search.view.searchview.bean.SearchBeanGroup;
import com.evtemex.tools.StringUtil;
import com.evtemex.tools.YTLog;

import java.lang.reflect.Field;

/*
 * 提示的adapter只需要设置一个，另一个置为null即可。
 * 监听提示点击事件或联想item点击事件来跳转到搜索结果页
 *
 */
public class SearchViewC extends LinearLayout implements View.OnClickListener {
    private EditText etInput;
    private ImageView ivDelete;
    private Button btnBack;
    private ListView lvTips;

    /**
     * Kept so releaseResource can detach the same watcher instance that initViews added.
     */
    private EditChangedListener mInputListener;

    /**
     * May be null; every call site checks it before calling.
     */
    private SearchViewListener mListener;
    /**
     * When set, this takes over the back/search button entirely, skipping the built-in
     * finish-or-refresh behaviour.
     */
    private View.OnClickListener mBtnListener;
    /**
     * Shown while the input is empty; setTipsHintAdapter installs it at once only if the list has
     * no adapter yet.
     */
    private ArrayAdapter<String> mHintAdapter;
    /**
     * Shown once the input has text; the list switches to it on the next non-empty text change,
     * not in its setter.
     */
    private SearchAdapter<SearchBeanGroup> mAutoCompleteAdapter;

    /**
     * Both constructors take an Activity rather than a plain Context because finish() and
     * getSystemService are called on it.
     */
    private Activity mActivity;

    public interface SearchViewListener {
        void onRefreshAutoComplete(String input);

        void onSearchEmpty();

        void onSearch(String keyword, String id);
    }

    public SearchViewC(Activity context) {
        super(context);
        mActivity = context;
        // Inflating with this as the root attaches the layout's views to the widget, so it must
        // run before initViews looks them up by id.
        LayoutInflater.from(context).inflate(R.layout.searchview_layout, this);
        initViews();
    }

    public SearchViewC(Activity context, AttributeSet attrs) {
        super(context, attrs);
        mActivity = context;
        LayoutInflater.from(context).inflate(R.layout.searchview_layout, this);
        initViews();
    }

    private void initViews() {
        etInput = (EditText) findViewById(R.id.search_et_input);
        ivDelete = (ImageView) findViewById(R.id.search_iv_delete);
        btnBack = (Button) findViewById(R.id.search_btn_back);
        lvTips = (ListView) findViewById(R.id.search_lv_tips);
        // The same listener serves the top-level tips and, through setChildItemClickListener, the
        // nested category rows of the auto-complete list.
        lvTips.setOnItemClickListener(itemClickListener);
        ivDelete.setOnClickListener(this);
        btnBack.setOnClickListener(this);
        mInputListener = new EditChangedListener();
        etInput.addTextChangedListener(mInputListener);

        etInput.setOnClickListener(this);
        etInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {

            @Override
            public boolean onEditorAction(TextView v, int actionId,
                                          KeyEvent event) {
                // Only the search action starts a search, but true is returned for every action,
                // so all of them count as consumed.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    lvTips.setVisibility(GONE);
                    // A null id is passed because typed text has no item behind it.
                    notifyStartSearching(etInput.getText().toString().trim(),
                            null);
                }
                return true;
            }
        });
    }

    public void setSearchViewListener(SearchViewListener listener) {
        mListener = listener;
    }

    public void setSearchBtnListener(View.OnClickListener listener) {
        mBtnListener = listener;
    }

    private void notifyStartSearching(String keyWords, String id) {
        // Blank keywords skip the callback, but the keyboard toggle below still runs.
        if (mListener != null && !isEmpty(keyWords)) {
            String text = keyWords.trim();
            mListener.onSearch(text, id);
        }
        InputMethodManager imm = (InputMethodManager) mActivity
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
    }

    public void setTipsHintAdapter(ArrayAdapter<String> adapter) {
        mHintAdapter = adapter;
        // This keeps an auto-complete adapter already on the list from being replaced; the hint
        // adapter then comes back only when the input becomes empty.
        if (lvTips.getAdapter() == null) {
            lvTips.setAdapter(mHintAdapter);
        }
    }

    public void setAutoCompleteAdapter(SearchAdapter<SearchBeanGroup> adapter) {
        mAutoCompleteAdapter = adapter;
    }

    /**
     * 当搜索框内容改变时触发该方法
     */
    private void inputSearchKeyEvent(String searchkey) {
        // Whitespace-only input such as "   " counts as empty here, so it never asks for
        // auto-complete.
        if (!isEmpty(searchkey)) {
            String text = searchkey.trim();
            ivDelete.setVisibility(VISIBLE);
            lvTips.setVisibility(VISIBLE);
            btnBack.setText(R.string.search); //为确定
            // 重新赋值一次

            if (mAutoCompleteAdapter != null
                    && lvTips.getAdapter() != mAutoCompleteAdapter) {
                lvTips.setAdapter(mAutoCompleteAdapter);
                mAutoCompleteAdapter.setChildItemClickListener(itemClickListener);
            }
            if (mListener != null) {
                // Trimmed text is passed, so " ab " asks for suggestions for "ab".
                mListener.onRefreshAutoComplete(text);
            }

        } else {
            btnBack.setText(R.string.search_cancel);//改为取消
            ivDelete.setVisibility(GONE);
            // The hint adapter is restored before the list is hidden, so tapping the field later
            // shows hints instead of old suggestions.
            if (mHintAdapter != null) {
                lvTips.setAdapter(mHintAdapter);
            }
            lvTips.setVisibility(GONE);
            if (mListener != null) {
                mListener.onSearchEmpty();
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // With no external listener, blank input closes the activity and non-blank input
            // reruns the text-change handling to show suggestions again.
            case R.id.search_btn_back:
                if (mBtnListener != null) {
                    mBtnListener.onClick(v);
                } else {
                    if (StringUtil.isBlank(getSearchKeyWords())) {
                        mActivity.finish();
                    } else {// 有内容时刷新联想列表
                        inputSearchKeyEvent(getSearchKeyWords());
                    }
                }
                break;
            case R.id.search_iv_delete:
                // setText("") fires afterTextChanged, which already runs the empty-input branch;
                // the adapters are then cleared so no old entries remain.
                etInput.setText("");
                ivDelete.setVisibility(GONE);
                clearAdapterData();
                break;
            case R.id.search_et_input:
                // Tapping the field reopens the list even if a search has just hidden it.
                lvTips.setVisibility(VISIBLE);
                break;
            default:
                break;
        }
    }

    private void clearAdapterData() {
        // The hint adapter is emptied too, so after a delete the hints stay empty until something
        // refills them.
        if (mHintAdapter != null) {
            mHintAdapter.clear();
        }
        if (mAutoCompleteAdapter != null) {
            mAutoCompleteAdapter.clear();
        }
    }

    private class EditChangedListener implements TextWatcher {

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count,
                                      int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before,
                                  int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // Runs for user typing and for programmatic setText alike, so the setText calls in
            // this class also drive the list.
            inputSearchKeyEvent(s.toString());
        }

    }

    private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position,
                                long id) {
            // Only SearchBean items start a search; any other item type returns here without
            // effect.
            if (parent == null || parent.getAdapter() == null) {
                return;
            }
            Object object = parent.getAdapter().getItem(position);
            if (object == null || !(object instanceof SearchBean)) {
                return;
            }
            SearchBean value = (SearchBean) object;
            String text = value.getKeyword();
            String itemId = value.getId();
            if (!isEmpty(text)) {
                // setText triggers afterTextChanged, which makes the list visible and refreshes
                // auto-complete, so the list is hidden again further down, after this call.
                etInput.setText(text);
                // With a limit of 10 and a 14-character keyword, the cursor goes to 10. With no
                // length filter the limit is 0, so the cursor goes to 0.
                int max = getMaxLength(etInput);
                if (text.length() <= max) {
                    etInput.setSelection(text.length());
                } else {
                    // 这里相当于截断了
                    etInput.setSelection(max);
                }
                // 隐藏提示列表
                lvTips.setVisibility(GONE);
                notifyStartSearching(text, itemId);
            }
        }
    };

    public void releaseResource() {
        // Detaches the text watcher so later text changes no longer drive the list or the listener
        // callbacks; any exception is logged, not thrown.
        try {
            if (etInput != null && mInputListener != null) {
                etInput.removeTextChangedListener(mInputListener);
            }
        } catch (Exception e) {
            YTLog.e(e);
        }
    }

    public String getSearchKeyWords() {
        if (etInput != null) {
            // Trimmed; an empty string comes back if the field was never found.
            return etInput.getText().toString().trim();
        }
        return "";
    }

    public boolean isEmpty(String text) {
        // Null and whitespace-only strings both count as empty.
        if (text == null || text.trim().length() == 0) {
            return true;
        }
        return false;
    }

    /**
     * 获取输入框的最大长度限制
     */
    public int getMaxLength(EditText mEditText) {
        // Stays 0 when no length filter is present or reflection fails, and callers receive that 0
        // as the limit.
        int maxLength = 0;

        try {
            InputFilter[] inputFilters = mEditText.getFilters();
            for (InputFilter filter : inputFilters) {
                Class<?> c = filter.getClass();
                // LengthFilter's limit is read from its private mMax field by reflection.
                // Subclasses have other class names and are skipped. If several length filters
                // match, the last value read is kept.
                if (c.getName().equals("android.text.InputFilter$LengthFilter")) {
                    Field[] f = c.getDeclaredFields();
                    for (Field field : f) {
                        if (field.getName().equals("mMax")) {
                            field.setAccessible(true);
                            maxLength = (Integer) field.get(filter);
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return maxLength;
    }

    /**
     * Refocuses the field and, when it already holds text, reruns the text-change handling so the
     * suggestions reappear.
     */
    public void setOnWindowFocusChanged() {
        etInput.setFocusable(true); // 重新获取焦点
        etInput.setFocusableInTouchMode(true);
        etInput.requestFocus();
        if (!StringUtil.isEmpty(getSearchKeyWords()))
            inputSearchKeyEvent(getSearchKeyWords());
    }

    @Override
    public void clearFocus() {
        // Only the input field loses focus here.
        etInput.clearFocus();
    }

    public boolean getListViewVisable() {
        if (lvTips != null) {
            // isShown is true only if the list and every ancestor are visible and the view is
            // attached, not just the list itself.
            return lvTips.isShown();
        } else {
            return false;
        }
    }
}
