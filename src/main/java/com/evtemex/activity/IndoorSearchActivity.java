/*
 * Lets the user search one indoor building, either by typing keywords or by tapping a public
 * facility category, and opens IndoorMapActivity with the chosen result. onCreate reads the
 * building id, mall id and floor from the launching intent, creates an IndoorDataManagerEx for
 * that id and starts loading the building. The manager's callback shows a progress dialog while
 * loading, then either fills the category grid or closes the screen. Typed text goes through
 * loadSearchListByKeywords into the list adapter. A tap on a list row or a grid cell sends a
 * tracking event and then starts the map screen.
 */
package com.evtemex.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.autonavi.indoor2d.sdk.binary.v3.ClassfyInfo;
import com.autonavi.indoor2d.sdk.model.IndoorBuilding;
import com.autonavi.indoor2d.sdk.model.IndoorSearchResult;
import com.autonavi.indoor2d.sdk.util.IndoorUtility;
import com.evtemex.R;
import com.evtemex.utils.IndoorDataManagerEx;
import com.evtemex.utils.LogUtil;
import com.evtemex.utils.UIUtils;
import com.evtemex.utils.ut.TBSUtil;
import com.evtemex.view.IndoorEditText;
import com.evtemex.view.IndoorEditTextWatcherEventListener;
import com.evtemex.widget.IndoorSearchListAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;

/**
 * Acts as the click listener for the back and clear buttons and as the touch listener of the
 * result list, and tells them apart by view id.
 */
public class IndoorSearchActivity extends ScrollActivity implements
        View.OnClickListener, View.OnTouchListener {

    private static final String TAG = "IndoorSearchActivity";
    /**
     * Intent extra key under which callers pass the building id; it is read once in onCreate and
     * then used for every data-manager call and tracking event.
     */
    public static final String SEARCH_POIID = "SEARCH_POIID";
    private String mPoiId;
    /**
     * Created in onCreate from mPoiId; the grid is built from its current building only after the
     * load callback reports code 1.
     */
    private IndoorDataManagerEx mIndoorDataManager;

    private IndoorEditText mSearchEditText;
    private ImageButton mSearchClearBtn;
    private TextView mSearchText;

    private ListView mSearchListView;
    private IndoorSearchListAdapter mListViewAdapter;

    private GridView mGridView;

    private ProgressDialog mLoadingDialog;

    /**
     * Floor from the SEARCH_FLOOR extra, defaulting to 1; category searches forward it unchanged,
     * while keyword results carry their own floor.
     */
    private int mCurrentFloor;

    /**
     * Mall id from the INDOOR_ALI_MALL_ID extra, 0 when absent, forwarded to the map screen and
     * added to tracking properties.
     */
    private long mallId;
    /**
     * Hint view shown only while the search field is empty; afterTextChanged always sets it to the
     * opposite visibility of the clear button.
     */
    private View tipView;


    /**
     * Handles taps on keyword results: the tapped result is taken from the adapter, reported with
     * its shop id, name and floor, and handed to IndoorMapActivity together with its own floor.
     */
    private AdapterView.OnItemClickListener mSearchListItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent,
                                View view,
                                int position,
                                long id) {

            IndoorSearchResult tempResult = (IndoorSearchResult) parent.getAdapter().getItem(position);
            // Keyword results clear this flag while grid taps set it, so the two entry paths send
            // results that can be told apart.
            tempResult.isFromSearchPubBack = false;
            Properties properties = new Properties();
            // Concatenating with an empty string turns a null value into the text null, because
            // Properties, being a Hashtable, rejects null values.
            properties.put("gaodeMallId", "" + mPoiId);
            properties.put("shopId", "" + tempResult.mFindId);
            properties.put("shopName", "" + tempResult.mName);
            properties.put("floorId", "" + tempResult.mFloor);
            sendUserTrack("ShopNavEnter", properties);
            Intent intent = new Intent(IndoorSearchActivity.this, IndoorMapActivity.class);
            intent.putExtra("INDOOR_ALI_MALL_ID", mallId);
            intent.putExtra("SEARCH_OBJ", tempResult);
            intent.putExtra("INDOOR_GAODE_MALL_ID", mPoiId);
            intent.putExtra("SEARCH_FLOOR", tempResult.mFloor);
            startActivity(intent);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Views and listeners are wired first; the extras are read next because the data manager
        // is keyed by the building id.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_indoor_search);
        initSearchTopBar();
        initSearchResultView();
        Intent startIntent = getIntent();
        mPoiId = startIntent.getStringExtra(SEARCH_POIID);
        mallId = startIntent.getLongExtra("INDOOR_ALI_MALL_ID", 0);
        mCurrentFloor = startIntent.getIntExtra("SEARCH_FLOOR", 1);
        mIndoorDataManager = IndoorDataManagerEx.create(mPoiId);
        // onStarting puts up a progress dialog, and onEnd builds the category grid on code 1; any
        // other code hides the keyboard and closes the screen.
        mIndoorDataManager.setCallback(new IndoorDataManagerEx.MiaoIndoorDataCallback() {
            @Override
            public void onStarting() {
                // ProgressDialog.show already displays the dialog; it is then made non-cancelable
                // so a back press cannot dismiss it during the load.
                mLoadingDialog = ProgressDialog.show(IndoorSearchActivity.this, null, "正在加载搜索数据……");
                mLoadingDialog.setCancelable(false);
                mLoadingDialog.show();
            }

            @Override
            public void onEnd(int code) {
                // Only code 1 counts as success; initPublicView dismisses the dialog itself, so
                // the dismiss call that follows finds it hidden and does nothing.
                if (code == 1) {
                    initPublicView();
                    dismissLoadingDialog();
                } else {
                    hideInputMethod();
                    finish();
                }
            }
        });
        // Loading starts only after the callback is set, so that onStarting and onEnd reach this
        // activity.
        mIndoorDataManager.loadIndoorBuilding(this, mPoiId);
        // In immersive mode a placeholder view at the top is made visible and given the status bar
        // height.
        if (isImmersed()) {
            View view = findViewById(R.id.status_bar);
            view.setVisibility(View.VISIBLE);
            ViewGroup.LayoutParams params = view.getLayoutParams();
            int statusBarHeight = UIUtils.getStatusBarHeight((Context) this);
            params.height = statusBarHeight;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Page tracking properties are refreshed on every resume, but only when a building id was
        // supplied.
        if (!TextUtils.isEmpty(mPoiId)) {
            Properties properties = new Properties();
            properties.put("mallId", "" + mallId);
            properties.put("gaodeMallId", "" + mPoiId);
            TBSUtil.updatePageProperties2(this, properties);
        }
    }

    /**
     * Checks for a dialog that was never created or is already hidden, so several paths can call
     * it.
     */
    private void dismissLoadingDialog() {
        if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
            mLoadingDialog.dismiss();
        }
    }

    /**
     * Builds the facility category grid from the loaded building's public categories. A category's
     * lower-cased type picks a drawable named indoor_ plus the type; for example, type ATM looks
     * up indoor_atm. A category without such a drawable is logged and left out. The grid is hidden
     * when the building has no categories, and left untouched when no building is loaded.
     */
    private void initPublicView() {
        dismissLoadingDialog();
        mGridView = (GridView) findViewById(R.id.activity_indoor_search_gridview);
        IndoorBuilding building = mIndoorDataManager.getCurrentBuilding();
        if (building != null) {
            List<ClassfyInfo> pubCategories = building.mAllPubCategory;
            if (pubCategories != null && pubCategories.size() > 0) {
                List<Map<String, Object>> data = new ArrayList<Map<String, Object>>();

                for (int i = 0; i < pubCategories.size(); i++) {
                    ClassfyInfo info = pubCategories.get(i);
                    String type = info.getClassfyType().toLowerCase();
                    String name = info.getClassfyName();
                    // getIdentifier returns 0 when no resource matches, which is why only positive
                    // ids produce a cell.
                    int icon = getResources().getIdentifier("indoor_" + type, "drawable", getPackageName());
                    if (icon > 0) {
                        Map<String, Object> map = new HashMap<>();
                        map.put("icon", icon);
                        map.put("name", name);
                        map.put("type", type);
                        data.add(map);
                    } else {
                        Log.e(TAG, "Can't find resource for " + type);
                    }
                }

                // Only icon and name are bound to the cell views; type stays in each map for the
                // click handler below.
                SimpleAdapter simpleAdapter = new SimpleAdapter(this,
                        data,
                        R.layout.indoor_search_action,
                        new String[]{"icon", "name"},
                        new int[]{R.id.indoor_search_action_imageview, R.id.indoor_search_action_textview});
                mGridView.setAdapter(simpleAdapter);
                mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        LogUtil.logAuto(TAG, "time before startActivity:" + System.currentTimeMillis());
                        // The adapter returns the map built above for this position, which holds
                        // the lower-cased type.
                        HashMap<String, Object> map = (HashMap<String, Object>) parent.getAdapter().getItem(position);
                        LogUtil.logAuto(TAG, "time1:" + System.currentTimeMillis());
                        // Tracking needs both type and name, while the navigation below needs only
                        // the type.
                        if (map != null && map.get("type") != null && map.get("name") != null) {
                            Properties properties = new Properties();
                            properties.put("mallId", "" + mallId);
                            properties.put("gaodeMallId", "" + mPoiId);
                            properties.put("cateId", "" + map.get("type"));
                            properties.put("cateName", "" + map.get("name"));
                            sendUserTrack("FacilityNavSearch", properties);
                        }
                        if (map != null && map.get("type") != null) {
                            IndoorSearchResult tempPubResult = new IndoorSearchResult();
                            LogUtil.logAuto(TAG, "time4:" + System.currentTimeMillis());
                            // The lower-cased type is upper-cased again for the lookup by type;
                            // for example, atm becomes ATM.
                            tempPubResult.mSndtType = map.get("type").toString().toUpperCase();
                            tempPubResult.isFromSearchPubBack = true;
                            LogUtil.logAuto(TAG, "time2:" + System.currentTimeMillis());
                            //多种公共设施的情况。 要去找所有的这种公共设施。
                            ArrayList<IndoorSearchResult> pubResults = (ArrayList<IndoorSearchResult>) mIndoorDataManager.selectBySNDTType(mPoiId, tempPubResult.mSndtType);
                            LogUtil.logAuto(TAG, "time3:" + System.currentTimeMillis());
                            Intent intent = new Intent(IndoorSearchActivity.this, IndoorMapActivity.class);
                            intent.putExtra("SELECT_LIST", pubResults);
                            intent.putExtra("SEARCH_OBJ", tempPubResult);
                            intent.putExtra("INDOOR_GAODE_MALL_ID", mPoiId);
                            intent.putExtra("INDOOR_ALI_MALL_ID", mallId);
                            // A category search opens the map on the floor this screen was started
                            // with, because the template result carries no floor.
                            intent.putExtra("SEARCH_FLOOR", mCurrentFloor);
                            LogUtil.logAuto(TAG, "time when startActivity:" + System.currentTimeMillis());
                            startActivity(intent);
                            LogUtil.logAuto(TAG, "time after startActivity:" + System.currentTimeMillis());
                        }
                    }
                });
                mGridView.setVisibility(View.VISIBLE);
            } else {
                mGridView.setVisibility(View.GONE);
            }
        }
    }

    private void initSearchTopBar() {
        findViewById(R.id.indoor_search_category_btn_back).setOnClickListener(this);
    }

    /**
     * Finds the search field, clear button, hint and result list and wires their listeners; the
     * list's adapter is the one that loadSearchListByKeywords refreshes.
     */
    private void initSearchResultView() {
        tipView =findViewById(R.id.indoor_search_category_tips);
        mSearchEditText = (IndoorEditText) findViewById(R.id.indoor_search_edittext);
        //设置输入事件监听器
        setEditTextEventListener();
        mSearchClearBtn = (ImageButton) findViewById(R.id.indoor_search_edittext_clear_btn);
        mSearchClearBtn.setOnClickListener(this);

        mSearchListView = (ListView) findViewById(R.id.indoor_search_result_list);
        // The touch listener hides the keyboard as soon as the user presses on the results.
        mSearchListView.setOnTouchListener(this);
        mSearchListView.setOnItemClickListener(mSearchListItemClickListener);
        mListViewAdapter = new IndoorSearchListAdapter(this, true);
        mSearchListView.setAdapter(mListViewAdapter);
    }

    private void setEditTextEventListener() {
        mSearchEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // The keyboard's search action searches the trimmed text and hides the keyboard. A
                // blank query is consumed without a search. Any other action returns false and
                // gets default handling.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    String input = mSearchEditText.getText().toString().trim();
                    if (!TextUtils.isEmpty(input)) {
                        loadSearchListByKeywords(mSearchEditText.getText().toString().trim());
                        IndoorUtility.hideInputMethod(IndoorSearchActivity.this, v);
                    }
                    return true;
                } else {
                    return false;
                }
            }
        });

        // Each text change reruns the search while the field has focus, so the results follow the
        // typing.
        mSearchEditText.setTextWatcherEventListener(new IndoorEditTextWatcherEventListener() {
            private int selectionStart;
            private int selectionEnd;

            @Override
            public void onTextChanged(View view, CharSequence s, int start, int before, int count) {
                String temp = s.toString().trim();
                // A blank or whitespace-only query hides the result list instead of searching.
                if ("".equals(temp)) {
                    if (mSearchEditText.isFocused()) {
                        mSearchListView.setVisibility(View.GONE);
                    }
                } else {
                    // The focus check keeps text changes made while the field is unfocused from
                    // starting a search.
                    if (mSearchEditText.isFocused()) {
                        loadSearchListByKeywords(temp);
                    }
                }
            }

            @Override
            public void afterTextChanged(View view,Editable s) {
                selectionStart = mSearchEditText.getSelectionStart();
                selectionEnd = mSearchEditText.getSelectionEnd();
                // Any text shows the clear button and hides the hint; an empty field does the
                // reverse.
                if (s.length() > 0) {
                    mSearchClearBtn.setVisibility(View.VISIBLE);
                    tipView.setVisibility(View.GONE);
                } else if (s.length() == 0) {
                    mSearchClearBtn.setVisibility(View.GONE);
                    tipView.setVisibility(View.VISIBLE);
                }else if (s.length() > 20) {
                    s.delete(selectionStart - 1, selectionEnd);
                    int tempSelection = selectionEnd;
                    mSearchEditText.setText(s);
                    mSearchEditText.setSelection(tempSelection);
                }
            }

            @Override
            public void beforeTextChanged(View view, CharSequence s, int start, int count, int after) {

            }
        });
    }
    /**
     * Runs the keyword search and passes both the keyword and the results to the adapter. The list
     * is shown only when the result is non-empty. A null result leaves the adapter and the list as
     * they were.
     */
    private void loadSearchListByKeywords(String keyword) {
        List<IndoorSearchResult> list = mIndoorDataManager.searchIndoorMap(mPoiId, keyword);

        if (list != null) {
            mListViewAdapter.notifyListByKeywords(keyword, list);

            if (list.size() == 0) {
                mSearchListView.setVisibility(View.GONE);
            } else {
                mSearchListView.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Back hides the keyboard before finishing.
        if (v.getId() == R.id.indoor_search_category_btn_back) {
            hideInputMethod();
            finish();
        } else if (v.getId() == R.id.indoor_search_edittext_clear_btn) {
            // Clearing the text also runs the text watcher, which shows the hint again and, while
            // the field has focus, hides the result list.
            mSearchEditText.setText("");
            mSearchClearBtn.setVisibility(View.GONE);
        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if ((v.getId() == R.id.indoor_search_result_list)) {

            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                IndoorUtility.hideInputMethod(this, v);
            }
        }

        // Returning false lets the event continue, so the list still scrolls and receives item
        // clicks.
        return false;
    }

    /**
     * Focuses the search field and shows the soft keyboard.
     */
    private void showSoftInput() {
        mSearchEditText.setFocusable(true);
        mSearchEditText.setFocusableInTouchMode(true);
        mSearchEditText.requestFocus();
        /** 获取焦点后延迟100显示*/
        new Handler().postDelayed(new Runnable() {
            public void run() {
                InputMethodManager inputManager =
                        (InputMethodManager) mSearchEditText.getContext()
                                .getSystemService(Context.INPUT_METHOD_SERVICE);
                inputManager.showSoftInput(mSearchEditText, 0);
            }
        }, 100);
    }

    /**
     * Sends a click tracking event named by controlName, with the given properties, for this
     * activity.
     */
    private void sendUserTrack(String controlName, Properties prop) {
        TBSUtil.ctrlClickedWithLocation(this, controlName, prop);
    }

    /**
     * Hide input method
     */
    private void hideInputMethod() {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        View currentFocus = getCurrentFocus();
        // The focused view's window token is used, so nothing happens when no view has focus or
        // the input method is inactive.
        if (imm != null
                && imm.isActive()
                && currentFocus != null) {
            imm.hideSoftInputFromWindow(currentFocus.getWindowToken(), 0);
        }
    }

}
