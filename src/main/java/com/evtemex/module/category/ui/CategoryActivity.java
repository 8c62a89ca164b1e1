/*
 * Category screen with the top-level categories in a list on the left and the child groups of the
 * selected one in an expandable list on the right. requestNetData asks for the top-level list.
 * inflateContentViews takes each reply, converts it to Category or CategoryGroup beans, and fills
 * the left or right side. Filling the left list simulates a click on row 0. That click stores the
 * row's id in mCategoryId, logs analytics events and requests its children, so the right side is
 * filled by the reply for the clicked row. The right side has a banner header built from the first
 * advertising entry and keeps every group expanded.
 */
package com.evtemex.module.category.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.umeng.analytics.MobclickAgent;
import com.evtemex.BaseActivity;
import com.evtemex.CaptureActivity;
import com.evtemex.R;
import com.evtemex.bi.EvtemexBiAgent;
import com.evtemex.common.HomeTab;
import com.evtemex.jump.JumpCtrler;
import com.evtemex.module.category.adapter.CategoryAdapter;
import com.evtemex.module.category.adapter.ExpandableListViewAdapter;
import com.evtemex.module.category.bean.Category;
import com.evtemex.module.category.bean.CategoryChild;
import com.evtemex.module.category.bean.CategoryGroup;
import com.evtemex.module.category.interfaces.IChildBean;
import com.evtemex.module.category.requestdata.CategoryParentRequest;
import com.evtemex.module.category.requestdata.CategoryParentResponse;
import com.evtemex.module.category.requestdata.CategorySecondaryRequest;
import com.evtemex.module.category.requestdata.CategorySecondaryResponse;
import com.evtemex.module.category.utils.TestDataBuilder;
import com.evtemex.module.search.ui.SearchActivity;
import com.evtemex.tools.Constant;
import com.evtemex.tools.DeviceUtils;
import com.evtemex.tools.DisplayImageOptionsUtils;
import com.evtemex.tools.StringUtil;
import com.evtemex.tools.YTLog;
import com.evtemex.tools.net.DataServer;
import com.evtemex.tools.net.http.resp.BasicResponse;

import java.util.ArrayList;
import java.util.HashMap;

public class CategoryActivity extends BaseActivity {

    /**
     * When true, requestCategoryData parses bundled test JSON and forces the success code instead
     * of calling the server.
     */
    private boolean isDebug = false;

    private Context mContext = null;

    private ListView leftListView = null;
    private ExpandableListView rightEListView = null;

    private CategoryAdapter leftAdapter = null;
    private ExpandableListViewAdapter rightAdapter = null;
    private ImageView iv_adv = null;

    /**
     * Makes sure the banner header is added only once, since each addHeaderView call on a ListView
     * stacks another header.
     */
    private boolean isAddRightGLVHeader = false;
    /**
     * Set after the first right-side refresh so the header and listeners are installed once; later
     * refreshes only swap the adapter.
     */
    private boolean isInitRightList = false;


    private LinearLayout home_new_search = null;
    private ImageView home_scan = null;
    /**
     * Holds the id of the last clicked left row; it is sent with the banner click event and
     * returned by getCategoryId.
     */
    private String mCategoryId = null; // 栏目ID


    /**
     * Builds the left adapter and its click handler, then clicks row 0 so the first category is
     * selected and its children load at once. Relies on createLinearBody having set leftListView.
     */
    private void leftDataInit(final ArrayList<Category> list) {
        try {
            this.leftAdapter = new CategoryAdapter(this.mContext, list);
            this.leftListView.setAdapter(leftAdapter);

            this.leftListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    leftAdapter.selectedItem(view, position);
                    // Scrolls the clicked row to the top unless the last row is already visible
                    // and the list cannot move further; smoothScrollToPositionFromTop needs API
                    // level 11 or higher.
                    if (leftListView.getLastVisiblePosition() != (leftListView.getCount() - 1)) {
                        if (DeviceUtils.getSDKVerionCode() >= 11) {
                            leftListView.smoothScrollToPositionFromTop(position, 0);
                        }
                    }
                    try {
                        Category item = (Category) leftAdapter.getItem(position);
                        // Rows with a blank id are ignored: they log no events and send no
                        // request.
                        if (item != null && !StringUtil.isBlank(item.getId())) {
                            mCategoryId = item.getId();
                            // Each selection logs one BI event with the category id and one Umeng
                            // event with its name and level "1", then asks for its children.
                            HashMap<String, Object> params = new HashMap<String, Object>();
                            params.put("common_id", item.getId());
                            EvtemexBiAgent.onEvent(CategoryActivity.this, "270001", params);

                            HashMap<String, String> categroy = new HashMap<String, String>();
                            categroy.put("catename", item.getName());
                            categroy.put("catelevel", "1");
                            MobclickAgent.onEvent(CategoryActivity.this, "10117", categroy);
                            // Level 2 fetches the child groups; the reply comes back through
                            // inflateContentViews and ends in rightDataRefresh.
                            requestCategoryData(2, item.getId());
                        }
                    } catch (Exception e) {
                        YTLog.e(e);
                    }

                }
            });
            // A programmatic click on row 0 fires the listener above, so the first category's
            // children load without a user tap.
            this.leftListView.performItemClick(null, 0, 0);
        } catch (Exception e) {
            YTLog.e(e);
        }
    }

    /**
     * Builds a new right adapter from the groups on every reply; the header and listeners are set
     * up only on the first call. A null adv hides the banner.
     */
    private void rightDataRefresh(final ArrayList<CategoryGroup> list,
                                  final CategorySecondaryResponse.Advertising.AdvertisingData adv) {
        this.rightAdapter = new ExpandableListViewAdapter(this.mContext, this.rightEListView, list);

        YTLog.d("Category", "groupCount = " + rightAdapter.getGroupCount());

        if (!isInitRightList) {
            // Adds the header before setAdapter below, as older Android versions require, and
            // assigns iv_adv, which the banner code reads.
            this.addRightGridViewHeader();

            this.rightEListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                }
            });
            // Groups stay expanded: swallow group clicks
            this.rightEListView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {

                @Override
                public boolean onGroupClick(ExpandableListView parent, View v,
                                            int groupPosition, long id) {

                    return true;
                }
            });
            isInitRightList = true;
        }

        // 广告位
        if (this.iv_adv != null && adv != null) {
            this.iv_adv.setVisibility(View.VISIBLE);
            DisplayImageOptionsUtils.getImageLoader(mContext).displayImage(
                    adv.imageurl,
                    this.iv_adv, DisplayImageOptionsUtils.getSmallssImageOptions(this.mContext));
            this.iv_adv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    HashMap<String, Object> params = new HashMap<String, Object>();
                    // Joins the ad's category with the selected left id; for example, categoryid
                    // "12" and mCategoryId "5" give "12,5".
                    params.put("common_id", adv.categoryid + "," + mCategoryId);
                    EvtemexBiAgent.onEvent(CategoryActivity.this, "104700", "270004", params);
                    JumpCtrler.doJump((BaseActivity) mContext, adv.jumpurl);
                }
            });
        } else {
            // Without an ad, only the image is hidden; the header view itself stays in the list.
            iv_adv.setVisibility(View.GONE);
        }
        this.rightEListView.setAdapter(rightAdapter);
        // Expands each group after the adapter is attached; because group clicks are consumed, the
        // user cannot collapse them.
        this.rightAdapter.expandGroupAll();
    }

    /**
     * Inflates the header once, keeps its image view in iv_adv for the banner, and flips the flag
     * so later calls do nothing.
     */
    private void addRightGridViewHeader() {
        if (!isAddRightGLVHeader) {
            if (this.rightEListView != null) {
                LayoutInflater layoutInflater = LayoutInflater.from(this.mContext);
                View view = layoutInflater.inflate(R.layout.categorydata_list_header, null);
                iv_adv = (ImageView) view.findViewById(R.id.category_list_header_iv);

                this.rightEListView.addHeaderView(view);
                isAddRightGLVHeader = !isAddRightGLVHeader;
            }
        }
    }

    @Override
    protected void initialize() {
        // Sets BaseActivity layout flags before the head and body are built, marks this screen as
        // the category tab, and keeps the activity as the context for the adapters and the image
        // loader.
        super.mHideInfoBar = false;
        super.mHideTitleBar = true;
        super.mHasTitle = true;
        super.mHasNavigateBar = true;
        super.mShowBody = true;
        super.mIsTop = true;
        super.homeTab = HomeTab.CATEGORY;
        this.mContext = this;
        this.mIsConnectNet = false;
    }

    @Override
    protected View createHead() {
        // Title bar with a search box and a scan button; both use this activity as their click
        // listener, and onClickClient switches on their ids.
        View headerView = this.getLayoutInflater().inflate(R.layout.home_titlelayout, null);

        home_new_search = (LinearLayout) headerView.findViewById(R.id.home_new_search);
        home_new_search.setOnClickListener(this);

        home_scan = (ImageView) headerView.findViewById(R.id.home_scan);
        home_scan.setOnClickListener(this);

        return headerView;

    }

    @Override
    protected View createLinearBody() {
        // Inflates the two-pane body and keeps both lists; the data methods dereference
        // leftListView and rightEListView, so they must be set here before any reply is handled.
        View bodyView = getLayoutInflater().inflate(R.layout.activity_category, null);

        this.leftListView = (ListView) bodyView.findViewById(R.id.category_lv_show);
        this.rightEListView = (ExpandableListView) bodyView.findViewById(R.id.category_elv_show);
        this.rightEListView.setFastScrollEnabled(false);

        return bodyView;
    }

    @Override
    protected void process(Bundle savedInstanceState) {
        setTitleInfo(false, R.string.title_category);
        // Reads the stored user id, with an empty string when none is saved.
        userid = pref.getString(Constant.USER_USERID, "");
    }

    @Override
    protected void requestNetData() {
        // Loading starts with the level-1 list; the level-2 request follows once that reply fills
        // the left list and row 0 is clicked.
        this.requestCategoryData(1, null);
        super.requestNetData();
    }

    @Override
    protected final void onRestart() {
        super.onRestart();
    }

    /**
     * Level 1 fetches the top-level categories and ignores categoryParentId; level 2 fetches the
     * children of categoryParentId; any other level does nothing. Live requests pass basicHandler
     * to DataServer.asyncGetData, while debug mode feeds the parsed test data straight to
     * inflateContentViews.
     */
    private void requestCategoryData(int categoryLevel, String categoryParentId) {

        switch (categoryLevel) {
            case 1:
                if (this.isDebug) {
                    CategoryParentResponse res = new CategoryParentResponse();
                    String category1 = TestDataBuilder.getCategory1();
                    YTLog.d("json", category1);
                    BasicResponse basicResponse = res.fromjson(category1);
                    // 32544 is the code inflateContentViews checks for, so the test data takes the
                    // same path as a real reply.
                    basicResponse.setErrCode(32544);
                    inflateContentViews(basicResponse);

                } else {
                    CategoryParentRequest request = new CategoryParentRequest();

                    request.setShowLoading(true);
                    DataServer.asyncGetData(request, CategoryParentResponse.class, basicHandler);
                }

                break;
            case 2:
                if (this.isDebug) {
                    CategorySecondaryResponse res = new CategorySecondaryResponse();
                    String category2 = TestDataBuilder.getCategory2();
                    YTLog.d("json", category2);
                    BasicResponse basicResponse = res.fromjson(category2);
                    basicResponse.setErrCode(32544);
                    inflateContentViews(basicResponse);
                } else {
                    CategorySecondaryRequest request = new CategorySecondaryRequest();

                    request.categoryid = categoryParentId;
                    request.setShowLoading(true);
                    DataServer.asyncGetData(request, CategorySecondaryResponse.class, basicHandler);
                }

                break;
        }
    }

    @Override
    public void inflateContentViews(Object obj) {


        // Dispatches on the reply type: parent replies fill the left list, child replies refresh
        // the right list, and anything else goes to BaseActivity. A reply whose code is not 32544,
        // that has no data, or that converts to null or an empty list is dropped and the screen
        // keeps its current content.
        if (obj instanceof CategoryParentResponse) {
            CategoryParentResponse resp = (CategoryParentResponse) obj;

            if (resp.getErrCode() == 32544) {
                if (resp.getData() != null) {

                    CategoryParentResponse.ResponseData responseData = resp.getData();

                    ArrayList<Category> convertData = this.ConvertData(responseData.getData());

                    if (convertData != null && convertData.size() > 0) {
                        this.leftDataInit(convertData);
                    }
                }
            }
            return;
        } else if (obj instanceof CategorySecondaryResponse) {
            CategorySecondaryResponse resp = (CategorySecondaryResponse) obj;

            if (resp.getErrCode() == 32544) {
                if (resp.getData() != null) {

                    CategorySecondaryResponse.ResponseData responseData = resp.getData();

                    ArrayList<CategoryGroup> convertData = null;
                    CategorySecondaryResponse.Advertising.AdvertisingData adv = null;
                    try {
                        convertData = this.ConvertData(responseData);
                        // A missing section or an empty advertising list throws into the empty
                        // catch. convertData is already set by then, so the groups still show,
                        // with adv left null and the banner hidden.
                        adv = responseData.getAdvertising().getAdvertising().get(0);
                    } catch (Exception e) {
                    }

                    // On success the section converter always returns three groups, so this check
                    // fails only when conversion returned null.
                    if (convertData != null && convertData.size() > 0) {
                        this.rightDataRefresh(convertData, adv);
                    }
                }
            }
            return;
        } else {
            super.inflateContentViews(obj);
        }
    }

    @Override
    protected void onClickClient(View v) {
        switch (v.getId()) {
            // 搜索
            case R.id.home_new_search:
                EvtemexBiAgent.onEvent(this, "200101");
                Intent intent = new Intent();
                intent.setClass(this, SearchActivity.class);
                this.startActivity(intent);

                break;

            case R.id.home_scan:
                EvtemexBiAgent.onEvent(this, "200102");
                Intent it = new Intent();
                it.setClass(this, CaptureActivity.class);
                // If a scanner activity is already in the task, the activities above it are
                // finished first.
                it.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                this.startActivity(it);

                break;
        }
    }

    /**
     * Maps each top-level entry to a Category holding its id and name, keeping the order. A null
     * list throws inside the try and returns null, which inflateContentViews handles like an empty
     * list.
     */
    private ArrayList<Category> ConvertData(final ArrayList<CategoryParentResponse.CategoryData> sourceList) {
        ArrayList<Category> list = null;

        try {
            list = new ArrayList<Category>();
            Category temp = null;
            int size = sourceList.size();

            for (int i = 0; i < size; i++) {
                temp = new Category(sourceList.get(i).getId(), sourceList.get(i).getName());
                list.add(temp);
            }
        } catch (Exception e) {
            YTLog.e(e);
            list = null;
        }
        return list;
    }


    /**
     * Turns a list of recommendation, brand or more entries into CategoryChild beans and skips
     * entries of any other type. Recommendation entries get an empty brand id and 1, brand entries
     * their brandid and 2, and more entries an empty image URL and 3. A null list returns null.
     */
    private ArrayList<IChildBean> ConvertObjectData(final ArrayList<?> sourceList) {
        ArrayList<IChildBean> list = null;

        try {
            list = new ArrayList<IChildBean>();
            CategoryChild temp = null;
            int size = sourceList.size();
            Object obj = null;
            for (int i = 0; i < size; i++) {
                obj = sourceList.get(i);

                if (obj instanceof CategorySecondaryResponse.Recommend.RecommendData) {
                    CategorySecondaryResponse.Recommend.RecommendData sourceData = (CategorySecondaryResponse.Recommend.RecommendData) obj;
                    temp = new CategoryChild(sourceData.categoryid, "", sourceData.name, sourceData.imageurl, sourceData.jumpurl, 1);
                    list.add(temp);
                } else if (obj instanceof CategorySecondaryResponse.Brand.BrandData) {
                    CategorySecondaryResponse.Brand.BrandData sourceData = (CategorySecondaryResponse.Brand.BrandData) obj;
                    temp = new CategoryChild(sourceData.categoryid, sourceData.brandid, sourceData.name, sourceData.imageurl, sourceData.jumpurl, 2);
                    list.add(temp);
                } else if (obj instanceof CategorySecondaryResponse.More.MoreData) {
                    CategorySecondaryResponse.More.MoreData sourceData = (CategorySecondaryResponse.More.MoreData) obj;
                    temp = new CategoryChild(sourceData.categoryid, "", sourceData.name, "", sourceData.jumpurl, 3);
                    list.add(temp);
                }
            }
        } catch (Exception e) {
            YTLog.e(e);
            list = null;
        }
        return list;
    }

    /**
     * Builds three groups in a fixed order with ids 0, 1 and 2: recommendations, brands and more.
     * Each title is the section's name when it is non-empty, otherwise a string resource. A
     * missing section throws, and the whole result becomes null, so one absent section stops the
     * right side from refreshing. A section with a null entry list still gives a group, but with a
     * null child list.
     */
    private ArrayList<CategoryGroup> ConvertData(final CategorySecondaryResponse.ResponseData sourceData) {
        ArrayList<CategoryGroup> list = null;

        try {
            list = new ArrayList<CategoryGroup>();
            CategoryGroup temp = null;
            ArrayList<IChildBean> objDataList = null;
            String name = null;

            //1
            objDataList = ConvertObjectData(sourceData.getRecommend().getRecommend());
            name = this.getString(R.string.category_recommend);

            if (StringUtil.isNotEmpty(sourceData.getRecommend().name)) {
                name = sourceData.getRecommend().name;
            }
            temp = new CategoryGroup(0, name, "", objDataList, 1);
            list.add(temp);

            //2
            objDataList = ConvertObjectData(sourceData.getBrand().getBrand());
            name = this.getString(R.string.brand_recommend);
            if (StringUtil.isNotEmpty(sourceData.getBrand().name)) {
                name = sourceData.getBrand().name;
            }
            temp = new CategoryGroup(1, name, "", objDataList, 2);
            list.add(temp);

            //3
            objDataList = ConvertObjectData(sourceData.getMore().getMore());
            name = this.getString(R.string.more_recommend);
            if (StringUtil.isNotEmpty(sourceData.getMore().name)) {
                name = sourceData.getMore().name;
            }
            temp = new CategoryGroup(2, name, "", objDataList, 3);
            list.add(temp);
        } catch (Exception e) {
            YTLog.e(e);
            list = null;
        }
        return list;
    }

    /**
     * Returns null until a left row with a non-blank id has been clicked.
     */
    public String getCategoryId() {
        return this.mCategoryId;
    }
}
