/*
 * Shows a shopping mall's stores grouped by floor as a scrolling list, with a floor picker, a grid
 * of public facility categories and a keyword search box, and opens IndoorMapActivity for whatever
 * the user picks. onCreate wires the views, then initData starts two loads for the mall ids from
 * the launching Intent. The first is the indoor building through IndoorDataManagerEx, whose
 * success callback fills the facility grids. The second is the store list through
 * ShowMallStoresBusiness, whose reply arrives on mHandler and is turned by handleBrandsData into
 * list rows, the floor picker and a floor-name-to-row map. onScroll and switchFloor then keep the
 * list position and the selected floor in step through that map and the parallel mFloorId and
 * mFloorName lists, while typing in the search box swaps the brand wall for a result list and
 * back.
 */
package com.evtemex.activity;

import android.annotation.TargetApi;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.autonavi.indoor2d.sdk.binary.v3.ClassfyInfo;
import com.autonavi.indoor2d.sdk.model.IndoorBuilding;
import com.autonavi.indoor2d.sdk.model.IndoorSearchResult;
import com.autonavi.indoor2d.sdk.util.IndoorUtility;
import com.evtemex.R;
import com.evtemex.adapter.IndoorBrandListAdapter;
import com.evtemex.adapter.IndoorBrandListAdapter.IndoorBrandInfo;
import com.evtemex.adapter.IndoorBrandListAdapter.IndoorBrandItemInfo;
import com.evtemex.adapter.IndoorBrandListAdapter.IndoorBrandRankItem;
import com.evtemex.business.MtopTaobaoTaojieShowMallStoresResponseData;
import com.evtemex.business.ShowMallStoresBusiness;
import com.evtemex.business.datatype.FloorWithStoresInfo;
import com.evtemex.model.PersonalModel;
import com.evtemex.utils.IndoorDataManagerEx;
import com.evtemex.utils.IndoorMapInterfaces;
import com.evtemex.utils.UIUtils;
import com.evtemex.utils.ViewUtil;
import com.evtemex.utils.gaode.MapPublicGridLayout;
import com.evtemex.utils.ut.TBSUtil;
import com.evtemex.view.IndoorEditText;
import com.evtemex.view.IndoorEditTextWatcherEventListener;
import com.evtemex.widget.IndoorFloorView;
import com.evtemex.widget.IndoorSearchListAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Properties;

/**
 * 购物中心品牌墙
 */
public class IndoorBrandWallActivity extends BaseActivity implements View.OnClickListener, View.OnTouchListener,
        AbsListView.OnScrollListener, IndoorBrandListAdapter.OnItemClickListener, IndoorMapInterfaces.SwitchFloor,
        MapPublicGridLayout.OnGridItemClickListener {

    /**
     * Used only for the log line written when a facility category has no matching drawable.
     */
    private static final String TAG = "IndoorSearchActivity";
    /**
     * Created in initData for mPoiId; it loads the building, supplies the facility categories and
     * floor names, and runs both the keyword and the facility-type searches.
     */
    private IndoorDataManagerEx mIndoorDataManager;
    /**
     * Created by the data manager's onStarting callback; null until then, which
     * dismissLoadingDialog tolerates.
     */
    private ProgressDialog mLoadingDialog;
    private TextView mSearchText;
    private IndoorEditText mSearchEditText;
    /**
     * Overlay copy of the facility grid that sits above the list; it is assigned only in
     * initPublicView, after a successful building load. onScroll checks it for null, while
     * loadSearchListByKeywords and switchFloor expect it to be set.
     */
    private LinearLayout mPublicGridOverlayerLayout;
    private ImageButton mSearchClearBtn;
    private ListView mSearchListView;
    private IndoorSearchListAdapter mListViewAdapter;
    /**
     * Read from the "INDOOR_ALI_MALL_ID" extra, 0 when absent; sent with the store request, put
     * into every IndoorMapActivity launch and reported in tracking properties.
     */
    private long mallId;
    /**
     * Intent extra key under which callers pass the mall POI id that becomes mPoiId.
     */
    public static final String SEARCH_POIID = "SEARCH_POIID";
    private String mPoiId;
    /**
     * Floor id from the "SEARCH_FLOOR" extra, default 1; handleBrandsData turns it into a floor
     * name to preselect, and the facility grid forwards it unchanged.
     */
    private int mCurrentGdFloor;

    // 添加品牌墙
    private LinearLayout mBrandListLayout;
    private ListView mBrandListView;
    private View mHeaderView;
    /**
     * Expanded floor picker; its floor ids are the 0-based indices stored in mFloorId, so an index
     * into mFloorName can be passed straight to setSelectFloor.
     */
    private IndoorFloorView mFloorExpand;
    /**
     * Collapsed floor control whose text is mCtrlCurrentFloor; tapping it swaps to mFloorExpand.
     */
    private LinearLayout mFloorMin;
    private TextView mCtrlCurrentFloor;
    private LinearLayout mDivider;
    /**
     * Kept so initData and onDestroy can cancel the pending store request's listener.
     */
    private ShowMallStoresBusiness mShowMallStoresBusiness;
    private boolean mHasInitFloorOnce = false;

    /**
     * Order matters: initView must create the list, adapter, header and floor controls before
     * initData starts the loads whose callbacks fill them. In immersive mode the status_bar
     * placeholder is shown and sized to the status bar height so content starts below it.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_indoor_brand_wall);
        initSearchTopBar();
        initSearchResultView();
        initView();
        initData();
        if (this.isImmersed()) {
            View statusBar = findViewById(R.id.status_bar);
            statusBar.setVisibility(View.VISIBLE);
            statusBar.getLayoutParams().height = UIUtils.getStatusBarHeight((Context) this);
        }
    }

    private void initData() {
        // Neither load is awaited here; results come back later through the data manager callback
        // and mHandler.
        Intent intent = getIntent();
        mPoiId = intent.getStringExtra(SEARCH_POIID);// 高德商场 Id
        mallId = intent.getLongExtra("INDOOR_ALI_MALL_ID", 0);// 阿里商场 Id
        mCurrentGdFloor = intent.getIntExtra("SEARCH_FLOOR", 1);// 当前选中的楼层
        mIndoorDataManager = IndoorDataManagerEx.create(mPoiId);
        // onStarting shows a progress dialog the user cannot cancel; onEnd with errCode 1 fills
        // the facility grids, and any other code closes the activity, so the page does not stay
        // open without building data.
        mIndoorDataManager.setCallback(new IndoorDataManagerEx.MiaoIndoorDataCallback() {
            @Override
            public void onStarting() {
                mLoadingDialog = ProgressDialog.show(IndoorBrandWallActivity.this, null,
                        "\u6b63\u5728\u52a0\u8f7d\u641c\u7d22\u6570\u636e\u2026\u2026");
                mLoadingDialog.setCancelable(false);
                mLoadingDialog.show();
            }

            @Override
            public void onEnd(int errCode) {
                // 1 表示加载成功
                if (errCode == 1) {
                    initPublicView();
                    // initPublicView has already dismissed the dialog, so this second call finds
                    // it not showing and does nothing.
                    dismissLoadingDialog();
                } else {
                    finish();
                }

            }
        });
        mIndoorDataManager.loadIndoorBuilding(this, mPoiId); // 加载数据
        // 请求品牌信息
        if (null != mShowMallStoresBusiness) {
            mShowMallStoresBusiness.cancelListener();
            mShowMallStoresBusiness = null;
        }
        // mHandler is a field initializer, so it already exists when onCreate reaches this point.
        mShowMallStoresBusiness = new ShowMallStoresBusiness(mHandler, this);
        mShowMallStoresBusiness.showMallStores(mPoiId, mallId,
                PersonalModel.getInstance().getCurrentUserId());
    }

    /**
     * 处理品牌墙数据
     * 
     * @param result
     */
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    private void handleBrandsData(MtopTaobaoTaojieShowMallStoresResponseData result) {
        // A reply with no floors changes nothing. Otherwise mIndoorBrandInfos is rebuilt in
        // reverse reply order but mFloorId and mFloorName in reply order: for floors [A, B, C] the
        // brand infos become C, B, A while mFloorId is 0, 1, 2 and mFloorName is A, B, C, so one
        // index i pairs mFloorId i with mFloorName i.
        List<FloorWithStoresInfo> data = result.data;
        if (data != null && data.size() > 0) {
            mIndoorBrandInfos.clear();
            mFloorId.clear();
            mFloorName.clear();
            for (int i = data.size() - 1; i >= 0; i--) {
                FloorWithStoresInfo floorWithStoresInfo = data.get(i);
                IndoorBrandInfo indoorBrandInfo = new IndoorBrandInfo();
                indoorBrandInfo.setTitle(floorWithStoresInfo.floor);// 设置楼层名
                List<IndoorBrandItemInfo> indoorBrandItemInfos = new ArrayList<IndoorBrandItemInfo>();
                if (floorWithStoresInfo.stores != null) {
                    for (FloorWithStoresInfo.StoreInfo storeInfo : floorWithStoresInfo.stores) {
                        IndoorBrandItemInfo indoorBrandItemInfo = new IndoorBrandItemInfo(
                                storeInfo.logoUrl, storeInfo.storeName, storeInfo.gdStoreId);
                        indoorBrandItemInfos.add(indoorBrandItemInfo);
                    }
                }
                indoorBrandInfo.setItems(indoorBrandItemInfos);
                mIndoorBrandInfos.add(indoorBrandInfo);

                // 品牌数据倒序加入，楼层 id 与楼层名按接口返回的顺序记录
                mFloorId.add(data.size() - i - 1);
                mFloorName.add(data.get(data.size() - i - 1).floor);
            }
            // The row list is the same object the adapter was built with in initView, so it is
            // cleared and refilled in place rather than replaced.
            mIndoorBrandListData.clear();
            List<IndoorBrandRankItem> rankItems = IndoorBrandListAdapter.convertDatas(mIndoorBrandInfos);
            // An empty conversion returns before the map, adapter and floor controls are touched,
            // so the floor controls stay hidden.
            if (null == rankItems || rankItems.size() == 0) {
                return;
            }
            for (IndoorBrandRankItem t : rankItems) {
                mIndoorBrandListData.add(t);
            }
            // Rebuilt after each refill because onScroll and switchFloor look up header rows by
            // floor name in it.
            mFloorName2IndexMap = getFloorName2IndexMap(mIndoorBrandListData);
            mIndoorBrandListAdapter.notifyDataSetChanged();
            mFloorExpand.initFloors(this, mFloorId, mFloorName);// 初始化楼层数据
            // mFloorId holds 0..n-1, so the id picked here is n-1, which pairs with the name at
            // the same index; with 3 floors that is id 2 and data[2].floor.
            mFloorExpand.setSelectFloor(mFloorId.get(mFloorId.size() - 1));// 默认选中最后一个楼层
            mCtrlCurrentFloor.setText(mFloorName.get(mFloorName.size() - 1));// 默认显示最后一个楼层
            mFloorExpand.setVisibility(View.GONE);
            mFloorMin.setVisibility(View.VISIBLE);
            // Maps the launching floor id to a name; if that name is among the reply's floors, its
            // index selects the same floor in the picker and scrolls the list there without
            // animation, replacing the default.
            String floorNonaByFloorId = mIndoorDataManager.getFloorNonaByFloorId(mCurrentGdFloor);
            int location = -1;
            if (!TextUtils.isEmpty(floorNonaByFloorId)) {
                location = mFloorName.indexOf(floorNonaByFloorId);

            }
            // location stays -1 when the name is empty and becomes -1 when indexOf misses, both
            // skipped by the lower bound.
            if (location >= 0 && location < mFloorId.size()) {
                mFloorExpand.setSelectFloor(mFloorId.get(location));
                mCtrlCurrentFloor.setText(floorNonaByFloorId);
                switchFloor(location, false);
            }
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reports mallId as a page property on every resume, not only the first.
        Properties prop = new Properties();
        prop.put("mallId", mallId + "");
        TBSUtil.updatePageProperties2(this, prop);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mShowMallStoresBusiness != null) {
            mShowMallStoresBusiness.cancelListener();
            mShowMallStoresBusiness = null;
        }
    }

    /**
     * Can run before the dialog exists or after it closed; both checks turn those calls into
     * no-ops.
     */
    private void dismissLoadingDialog() {
        if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
            mLoadingDialog.dismiss();
        }
    }

    /**
     * Fills two facility grids with the same items, one inside the list header and one in the
     * overlay, and routes clicks on either to onPublicItemClicked. Only categories with a drawable
     * named "indoor_" plus the lowercased type are kept: a type "ABC" needs drawable indoor_abc.
     * Nothing is filled when the building or its category list is missing or empty.
     */
    private void initPublicView() {
        dismissLoadingDialog();
        MapPublicGridLayout publicGrid = (MapPublicGridLayout) mHeaderView.findViewById(R.id.public_grid);
        publicGrid.setOnGridItemClickListener(this);
        mPublicGridOverlayerLayout = (LinearLayout) this.findViewById(R.id.public_grid_layout);
        MapPublicGridLayout publicGrid1 = (MapPublicGridLayout) this.findViewById(R.id.public_grid1);
        publicGrid1.setOnGridItemClickListener(this);
        IndoorBuilding building = mIndoorDataManager.getCurrentBuilding();
        if (building != null) {
            List<ClassfyInfo> list = building.mAllPubCategory;
            if (list != null && list.size() > 0) {
                List<HashMap<String, Object>> dataList = new ArrayList<HashMap<String, Object>>();
                ClassfyInfo level;
                for (int i = 0; i < list.size(); i++) {
                    level = list.get(i);
                    String type = level.getClassfyType().toLowerCase();
                    String levelName = level.getClassfyName();
                    // getIdentifier returns 0 when no such drawable exists, which the resId > 0
                    // check filters out with a log line.
                    int resId = getResources().getIdentifier("indoor_" + type, "drawable", this.getPackageName());
                    if (resId > 0) {
                        HashMap<String, Object> data = new HashMap<String, Object>();
                        data.put("icon", resId);
                        data.put("name", levelName);
                        // The lowercased type is stored so onPublicItemClicked can uppercase it
                        // again for selectBySNDTType.
                        data.put("type", type);
                        dataList.add(data);
                    } else {
                        Log.e(TAG, "Can't find resource for " + type);
                    }
                }
                publicGrid1.setData(dataList);
                publicGrid.setData(dataList);
            }
        }
    }

    @TargetApi(Build.VERSION_CODES.GINGERBREAD)
    private void initView() {
        findViewById(R.id.indoor_search_map_btn).setOnClickListener(this);

        mBrandListLayout = (LinearLayout) this.findViewById(R.id.brand_list_layout);
        mBrandListView = (ListView) this.findViewById(R.id.indoor_brand_list);
        mFloorExpand = (IndoorFloorView) this.findViewById(R.id.indoor_floor_expand);
        mFloorMin = (LinearLayout) this.findViewById(R.id.indoor_floor_min);
        mFloorMin.setOnClickListener(this);
        mCtrlCurrentFloor = (TextView) this.findViewById(R.id.indoor_floor_current);
        mDivider = (LinearLayout) this.findViewById(R.id.divider);
        mBrandListView.setDividerHeight(0);
        mBrandListView.setSelected(true);
        mBrandListView.setOnScrollListener(this);
        mBrandListView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mHeaderView = inflater.inflate(R.layout.indoor_brand_list_header, null);
        // The header is added before setAdapter, which older ListView versions require; it holds
        // the in-list facility grid, so list position 0 is this header and adapter row p sits at
        // list position p + 1, which onScroll relies on.
        mBrandListView.addHeaderView(mHeaderView);
        View footer = inflater.inflate(R.layout.list_indoor_brand_footer, null);
        // The footer is added as not selectable, so taps on it are not treated as item clicks.
        mBrandListView.addFooterView(footer, null, false);

        // The adapter wraps mIndoorBrandListData itself, so handleBrandsData only needs
        // notifyDataSetChanged after refilling that list.
        mIndoorBrandListAdapter = new IndoorBrandListAdapter(this, mIndoorBrandListData);
        mIndoorBrandListAdapter.setOnItemClickListener(this);
        mBrandListView.setAdapter(mIndoorBrandListAdapter);
        mIndoorBrandListAdapter.notifyDataSetChanged();

        // Both floor controls stay hidden until handleBrandsData has floors to show.
        mFloorExpand.setVisibility(View.GONE);
        mFloorMin.setVisibility(View.GONE);
    }

    private void initSearchTopBar() {
        findViewById(R.id.indoor_search_category_btn_back).setOnClickListener(this);
    }

    private void initSearchResultView() {
        // Touching the result list hides the keyboard, and tapping a row opens the map through
        // mSearchListItemClickListener.
        mSearchEditText = (IndoorEditText) this.findViewById(R.id.indoor_search_edittext);
        setEditTextEventListener();
        mSearchClearBtn = (ImageButton) this.findViewById(R.id.indoor_search_edittext_clear_btn);
        mSearchClearBtn.setOnClickListener(this);
        mSearchListView = (ListView) this.findViewById(R.id.indoor_search_result_list);
        mSearchListView.setOnTouchListener(this);
        mSearchListView.setOnItemClickListener(mSearchListItemClickListener);
        mListViewAdapter = new IndoorSearchListAdapter(this, true);
        mSearchListView.setAdapter(mListViewAdapter);
    }

    private void setEditTextEventListener() {
        mSearchEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // The search key runs a search only for non-blank trimmed text but returns true
                // either way, consuming the action.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    if (!TextUtils.isEmpty(mSearchEditText.getText().toString().trim())) {
                        loadSearchListByKeywords(mSearchEditText.getText().toString().trim());
                        IndoorUtility.hideInputMethod(IndoorBrandWallActivity.this, v);
                    }
                    return true;
                }
                return false;
            }
        });
        mSearchEditText.setTextWatcherEventListener(new IndoorEditTextWatcherEventListener() {
            private int selectionStart;
            private int selectionEnd;

            @Override
            public void beforeTextChanged(View v, CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(View v, CharSequence s, int start, int before, int count) {
                // Searches on every edit while the box has focus; clearing it to blank text brings
                // back the brand list, expanded picker and divider. Edits made while the box is
                // unfocused leave the views alone.
                String key = s.toString().trim();
                if ("".equals(key)) {
                    if (mSearchEditText.isFocused()) {
                        mSearchListView.setVisibility(View.GONE);
                        mBrandListLayout.setVisibility(View.VISIBLE);
                        mFloorExpand.setVisibility(View.VISIBLE);
                        mDivider.setVisibility(View.VISIBLE);
                    }
                } else {
                    if (mSearchEditText.isFocused())
                        loadSearchListByKeywords(key);
                }
            }

            @Override
            public void afterTextChanged(View v, Editable s) {
                selectionStart = mSearchEditText.getSelectionStart();
                selectionEnd = mSearchEditText.getSelectionEnd();
                // The clear button follows the text: visible when any character is present, gone
                // when empty.
                if (s.length() > 0) {
                    mSearchClearBtn.setVisibility(View.VISIBLE);
                } else if (s.length() == 0) {
                    mSearchClearBtn.setVisibility(View.GONE);
                } else if (s.length() > 20) {// 超过 20 个字符时截断
                    s.delete(selectionStart - 1, selectionEnd);
                    int tempSelection = selectionEnd;
                    mSearchEditText.setText(s);
                    mSearchEditText.setSelection(tempSelection);
                }
            }
        });
    }

    private void loadSearchListByKeywords(String keywords) {
        // A null result changes nothing; an empty result shows the brand wall and overlay grid
        // again; any hit hides the brand wall, both floor controls and the overlay behind the
        // result list.
        List<IndoorSearchResult> searchResult = mIndoorDataManager.searchIndoorMap(mPoiId, keywords);
        if (searchResult != null) {
            mListViewAdapter.notifyListByKeywords(keywords, searchResult);
            if (searchResult.size() == 0) {
                mSearchListView.setVisibility(View.GONE);
                mBrandListLayout.setVisibility(View.VISIBLE);
                mFloorExpand.setVisibility(View.VISIBLE);
                mDivider.setVisibility(View.VISIBLE);
                mPublicGridOverlayerLayout.setVisibility(View.VISIBLE);
            } else {
                mSearchListView.setVisibility(View.VISIBLE);
                mBrandListLayout.setVisibility(View.GONE);
                mFloorExpand.setVisibility(View.GONE);
                mFloorMin.setVisibility(View.GONE);
                mDivider.setVisibility(View.GONE);
                mPublicGridOverlayerLayout.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onClick(View v) {
        // The back and map buttons both hide the keyboard and close the page.
        if (v.getId() == R.id.indoor_search_category_btn_back || v.getId() == R.id.indoor_search_map_btn) {
            hideInputMethod();
            finish();
        } else if (v.getId() == R.id.indoor_search_edittext_clear_btn) {
            // Setting empty text fires onTextChanged, which restores the brand wall only if the
            // box has focus.
            mSearchEditText.setText("");
            mSearchClearBtn.setVisibility(View.GONE);
        } else if (v.getId() == R.id.indoor_floor_min) {
            // INVISIBLE keeps the collapsed control's layout space while the expanded picker is
            // shown.
            mFloorMin.setVisibility(View.INVISIBLE);
            mFloorExpand.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (v.getId() == R.id.indoor_search_result_list && event.getAction() == MotionEvent.ACTION_DOWN) {
            IndoorUtility.hideInputMethod(IndoorBrandWallActivity.this, v);
        }
        // Returns false so the list still receives the touch and scrolls or clicks normally.
        return false;
    }

    /**
     * SwitchFloor callback, also called by handleBrandsData, where index points into mFloorName
     * and hasAnim is not used. It looks up the header row for that floor name, moves the list
     * there and shows the overlay grid. The name must have an entry in mFloorName2IndexMap, since
     * a missing one returns null and unboxing it into pos throws.
     */
    @Override
    public void switchFloor(int index, boolean hasAnim) {
        String floorName = mFloorName.get(index);
        // hacky:该View楼层的索引由高楼层开始
        int reversedIndex = mFloorName2IndexMap.size() - index - 1;
        int pos = mFloorName2IndexMap.get(floorName);
        mBrandListView.setSelection(pos);
        mPublicGridOverlayerLayout.setVisibility(View.VISIBLE);

    }

    /**
     * State kept between onScroll calls: the floor index last shown in the floor controls, the
     * screen y of the first visible child used as the baseline for the 10-pixel checks, and the
     * first visible position seen last time.
     */
    private int mLastFloorIndex = 0;
    private int mLastItemPosition = 0;
    private int mFirstVisibleItem = 0;

    /**
     * On each scroll callback it first shows or hides the overlay grid by scroll direction, then
     * works out which floor's section is at the top and updates the floor controls. It returns
     * early until brand data has produced non-empty floor names and a header map of equal size,
     * and when the list has no children.
     */
    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
            int totalItemCount) {
        int[] location = new int[] {
                0, 0
        };
        if (mFloorName == null || mFloorName.size() == 0 || mFloorName2IndexMap == null
                || (mFloorName2IndexMap.size() == 0) || mFloorName2IndexMap.size() != mFloorName.size())
            return;
        View ft = mBrandListView.getChildAt(0);
        if (null != ft) {
            ft.getLocationOnScreen(location);
        } else {
            return;
        }
        // A new first visible item only resets the baseline; the overlay keeps its state and the
        // floor update below still runs.
        if (mFirstVisibleItem != firstVisibleItem) {// 滑动
            mFirstVisibleItem = firstVisibleItem;
            mLastItemPosition = location[1];
        } else {// 没滑动
            int[] overLayLoction = new int[] {
                    0, 0
            };
            if (null == mPublicGridOverlayerLayout) {
                return;
            }
            mPublicGridOverlayerLayout.getLocationOnScreen(overLayLoction);
            // At the very top of the list, with the first child at or below the overlay's top
            // edge, the overlay is hidden because the in-list grid header is visible.
            if (location[1] >= overLayLoction[1] && firstVisibleItem == 0) {// 刚好Item头部达到布局头部
                if (mPublicGridOverlayerLayout.getVisibility() != View.GONE) {
                    mPublicGridOverlayerLayout.setVisibility(View.GONE);
                }
            } else if (location[1] - mLastItemPosition > 10) {// 向下滑动超过 10 像素
                mLastItemPosition = location[1];
                if (mPublicGridOverlayerLayout.getVisibility() != View.VISIBLE) {
                    mPublicGridOverlayerLayout.setVisibility(View.VISIBLE);
                }
            } else if (location[1] - mLastItemPosition < -10) {// 向上滑动超过 10 像素
                mLastItemPosition = location[1];
                if (mPublicGridOverlayerLayout.getVisibility() != View.GONE) {
                    mPublicGridOverlayerLayout.setVisibility(View.GONE);
                }
            } else {
                return;
            }
        }
        // Defaults to the last floor index when no header has reached the top. The loop runs from
        // the last index down, so the final assignment is the smallest index whose header row p
        // satisfies firstVisibleItem > p. If headers sit at rows 0, 5 and 12 for indices 2, 1 and
        // 0 and firstVisibleItem is 7, indices 2 and 1 match and floorIndex ends as 1.
        int floorIndex = mFloorName2IndexMap.size() - 1;
        for (int i = mFloorName.size() - 1; i >= 0; i--) {
            // 获取拐角floorIndex
            int pos = mFloorName2IndexMap.get(mFloorName.get(i));
            floorIndex = firstVisibleItem > pos ? i : floorIndex;
        }

        if (floorIndex > 0) {
            // 上一楼层的标题若已越过半屏，则切换到上一楼层
            int pos = mFloorName2IndexMap.get(mFloorName.get(floorIndex - 1));
            // half is the list layout's top offset plus half the list's height; it is compared
            // below against a header's screen y.
            int half = mBrandListLayout.getTop() + mBrandListView.getHeight() / 2;

            // The header of index floorIndex - 1 is checked only while visible; its child index
            // adds 1 for the list header view, so row pos is child pos - firstVisibleItem + 1.
            if (pos >= firstVisibleItem && pos < (firstVisibleItem + visibleItemCount)) {
                View v = mBrandListView.getChildAt(pos - firstVisibleItem + 1);
                if (null == v) {
                    return;
                }
                v.getLocationOnScreen(location);
                if (location[1] < half) {
                    floorIndex = floorIndex - 1;
                }
            }
        }

        // The controls change only when the index changes; floorIndex doubles as the picker's
        // floor id because mFloorId holds 0..n-1. Every pass that reaches here collapses the
        // picker back to the small control.
        if (mLastFloorIndex != floorIndex) {
            mLastFloorIndex = floorIndex;
            mFloorExpand.setSelectFloor(floorIndex);
            mCtrlCurrentFloor.setText(mFloorName.get(floorIndex));
        }
        mFloorExpand.setVisibility(View.GONE);
        mFloorMin.setVisibility(View.VISIBLE);
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {

    }

    // 公共设备回调
    @Override
    public void onPublicItemClicked(AdapterView<?> parent, int position) {
        // Items without a type are ignored. The stored lowercase type is uppercased into
        // mSndtType, and all results of that type are sent to the map with the search object, both
        // mall ids and the launching floor. isFromSearchPubBack is true here and false for
        // search-result taps. The brand list is then shown again, and a FacilityNavSearch event is
        // tracked when the item also has a name.
        HashMap<String, Object> data = (HashMap<String, Object>) parent.getAdapter().getItem(position);
        if (data == null || data.get("type") == null)
            return;
        IndoorSearchResult ret = new IndoorSearchResult();
        ret.mSndtType = data.get("type").toString().toUpperCase();
        ret.isFromSearchPubBack = true;
        List<IndoorSearchResult> list = mIndoorDataManager.selectBySNDTType(mPoiId,
                ret.mSndtType);
        Intent intent = new Intent(this, IndoorMapActivity.class);
        intent.putExtra("SELECT_LIST", (ArrayList) list);
        intent.putExtra("SEARCH_OBJ", ret);
        intent.putExtra("INDOOR_GAODE_MALL_ID", mPoiId);
        intent.putExtra("INDOOR_ALI_MALL_ID", mallId);
        intent.putExtra("SEARCH_FLOOR", mCurrentGdFloor);// 选中的楼层
        startActivity(intent);
        mSearchListView.setVisibility(View.GONE);
        mBrandListLayout.setVisibility(View.VISIBLE);
        mDivider.setVisibility(View.VISIBLE);
        if (null != data && null != data.get("type") && null != data.get("name")) {
            Properties prop = new Properties();
            prop.put("mallId", mallId + "");
            prop.put("cateId", data.get("type") + "");
            prop.put("cateName", data.get("name"));
            sendUserTrack("FacilityNavSearch", prop);

        }
    }

    /**
     * Opens the map on the tapped result, passing the result's own floor instead of
     * mCurrentGdFloor, then returns the page to the brand wall with the expanded picker showing.
     */
    private AdapterView.OnItemClickListener mSearchListItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            IndoorSearchResult ret = (IndoorSearchResult) parent.getAdapter().getItem(position);
            ret.isFromSearchPubBack = false;
            Intent intent = new Intent(IndoorBrandWallActivity.this, IndoorMapActivity.class);
            intent.putExtra("INDOOR_ALI_MALL_ID", mallId);
            intent.putExtra("SEARCH_OBJ", ret);
            intent.putExtra("INDOOR_GAODE_MALL_ID", mPoiId);
            intent.putExtra("SEARCH_FLOOR", ret.mFloor);// 选中的楼层
            startActivity(intent);
            mSearchListView.setVisibility(View.GONE);
            mBrandListLayout.setVisibility(View.VISIBLE);
            mFloorExpand.setVisibility(View.VISIBLE);
            mDivider.setVisibility(View.VISIBLE);
            mFloorMin.setVisibility(View.GONE);
        }
    };

    @Override
    public void onBrandItemClick(String id) {
        // Opens the map focused on one store by its store id, without a floor extra, and tracks a
        // ShopNav event; empty or null ids are ignored.
        if (!TextUtils.isEmpty(id)) {
            Intent intent = new Intent(this, IndoorMapActivity.class);
            intent.putExtra("INDOOR_GAODE_MALL_ID", mPoiId);
            intent.putExtra("INDOOR_ALI_MALL_ID", mallId);
            intent.putExtra("GAODE_STORE_ID_KEY", id);// 选中的品牌ID
            startActivity(intent);
            Properties prop = new Properties();
            prop.put("mallId", mallId + "");
            prop.put("gaodeShopId", id + "");
            sendUserTrack("ShopNav", prop);
        }
    }

    /***
     * 通过品牌数据 ，建立一个 楼层到 index 的映射
     * 
     * @param indoorBrandListData
     * @return
     */
    private HashMap<String, Integer> getFloorName2IndexMap(
            List<IndoorBrandRankItem> indoorBrandListData) {
        // Maps each header row's title to its index in the row list; other rows are skipped, and a
        // repeated title keeps the last index. A null or empty list gives null, which onScroll
        // checks before use.
        if (indoorBrandListData == null || indoorBrandListData.size() == 0) {
            return null;
        }
        HashMap<String, Integer> map = new HashMap<String, Integer>();
        for (int i = 0; i < indoorBrandListData.size(); i++) {
            IndoorBrandRankItem rankItem = indoorBrandListData.get(i);
            if (rankItem.isHeader()) {
                map.put(rankItem.getTitle(), i);
            }
        }
        return map;
    }

    // --------品牌墙------------
    List<IndoorBrandListAdapter.IndoorBrandInfo> mIndoorBrandInfos = new ArrayList<IndoorBrandListAdapter.IndoorBrandInfo>();
    /**
     * Rows handed to IndoorBrandListAdapter, refilled in place by handleBrandsData.
     */
    private List<IndoorBrandRankItem> mIndoorBrandListData = new ArrayList<IndoorBrandRankItem>();
    /**
     * Floor name to header row index; null until brand rows exist.
     */
    private HashMap<String, Integer> mFloorName2IndexMap;
    private IndoorBrandListAdapter mIndoorBrandListAdapter;
    /**
     * Receives the store request results: 90049 carries the reply object, while 90050 and 90051
     * both close the progress dialog and show a no-brands toast without changing list data.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 90049:// 品牌数据请求成功
                    MtopTaobaoTaojieShowMallStoresResponseData result = (MtopTaobaoTaojieShowMallStoresResponseData) msg.obj;
                    handleBrandsData(result);
                    break;
                case 90050:
                case 90051:
                    dismissProgressDialog();
                    ViewUtil.showToast(getString(R.string.indoor_no_brands_data));
                    break;
                default:
                    break;
            }
        }
    };
    /**
     * Parallel to mFloorName with the same order and length; entry i is the integer i, used as the
     * floor id in mFloorExpand.
     */
    List<Integer> mFloorId = new ArrayList<Integer>();
    List<String> mFloorName = new ArrayList<String>();

    /**
     * 汇报统计数据
     * 
     * @param eventId 事件名
     * @param prop 汇报参数
     */
    private void sendUserTrack(String eventId, Properties prop) {
        TBSUtil.ctrlClickedWithLocation(this, eventId, prop);
    }

    private void hideInputMethod() {
        // Does nothing when no view has focus or the input method is not active.
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        View curFocusView = getCurrentFocus();
        if (imm != null && imm.isActive() && curFocusView != null) {
            imm.hideSoftInputFromWindow(curFocusView.getWindowToken(), 0);
        }
    }

}
