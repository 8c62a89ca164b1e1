/*
 * Builds the bottom tab bar view. It inflates a layout holding a GridView and binds a
 * HomeTabBarAdapter to tab data read as JSON from SharedPreferences under HOME_TAB_BAR_DATA. When
 * nothing usable is cached, a built-in five-tab set is used instead. The grid gets one column per
 * tab, fixed when the adapter is first created. Cart-count refreshes and click blocking are passed
 * straight through to the adapter, and getRootView exposes the inflated view.
 */
package com.evtemex.common;

import android.annotation.SuppressLint;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.GridView;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.evtemex.BaseActivity;
import com.evtemex.R;
import com.evtemex.home.ui.HomeActivity;
import com.evtemex.tools.CListUtil;
import com.evtemex.tools.SharedPreferencesTools;
import com.evtemex.tools.StringUtil;
import com.evtemex.tools.YTLog;

import java.util.ArrayList;

import welbetia.AppTabBarDTO;
import welbetia.AppTabBarSetDTO;

/**
 * 主页内的tab
 */
public class HomeTabLayout {

    /**
     * SharedPreferences key whose string value is parsed by Gson into an AppTabBarSetDTO.
     */
    public static final String HOME_TAB_BAR_DATA = "HOME_TAB_BAR_DATA";  //首页底部的tab

    private View rootView = null;

    private BaseActivity baseActivity = null;

    private GridView mGVHomeTabBar = null;
    private HomeTabBarAdapter mHomeTabBarAdapter = null;
    private AppTabBarSetDTO mAppTabBarSetDTO = null;

    /**
     * initUI runs at once, so the view exists and the tab data is loaded by the time construction
     * returns.
     */
    public HomeTabLayout(BaseActivity baseActivity, HomeTab homeTab) {
        this.baseActivity = baseActivity;
        initUI();
    }

    @SuppressLint("NewApi")
    private void initUI() {
        rootView = LayoutInflater.from(baseActivity).inflate(R.layout.home_tablayout, null);
        mGVHomeTabBar = (GridView) rootView.findViewById(R.id.listView);
        // Turns off the over-scroll glow and bounce on the bar.
        mGVHomeTabBar.setOverScrollMode(View.OVER_SCROLL_NEVER);
        refreshData();
    }

    public View getRootView() {
        return rootView;
    }

    /**
     * 刷新购物车数量
     */
    public void refreshShopCarNumber() {
        // No-op until refreshData has created the adapter, which the constructor always does.
        if (mHomeTabBarAdapter != null) {
            mHomeTabBarAdapter.setRefreshType(HomeTabBarAdapter.REFRESH_TYPE_SHOPCAR_COUNT);
        }
    }

    /**
     * 刷新银泰消息提示
     */
    public void refreshEvteMexMsgTip() {

    }

    /**
     * 是否可以点击
     *
     * @param isBlock
     */
    public void setAllViewEnabled(boolean isBlock) {
        // The argument is handed on as the enable flag: true lets taps navigate and false blocks
        // them.
        if (mHomeTabBarAdapter != null) {
            mHomeTabBarAdapter.setClickEnable(isBlock);
        }
    }

    /**
     * 刷新数据
     */
    public void refreshData() {
        // getLocalCacheTabBarData already substitutes the defaults, so the following check is a
        // second guard.
        mAppTabBarSetDTO = getLocalCacheTabBarData();
        if (mAppTabBarSetDTO == null || mAppTabBarSetDTO.tabBars == null) {
            mAppTabBarSetDTO = initDefaultTabBarData();
        }
        // The column count is set only when the adapter is first created. Later refreshes with a
        // different number of tabs keep the first count.
        if (mHomeTabBarAdapter == null) {
            mHomeTabBarAdapter = new HomeTabBarAdapter(baseActivity);
            if (mGVHomeTabBar != null) {
                mGVHomeTabBar.setNumColumns(mAppTabBarSetDTO.tabBars.size());
                mGVHomeTabBar.setAdapter(mHomeTabBarAdapter);
            }
        }
        // changeData also resets the adapter to a full redraw.
        mHomeTabBarAdapter.changeData(mAppTabBarSetDTO);

    }

    /**
     * 初始化默认的TabBar数据，以免本地缓存为空，导致底部TabBar内容异常的情况
     *
     * @return
     */
    private AppTabBarSetDTO initDefaultTabBarData() {
        // Side effect: each time the defaults are built, HomeActivity's class name is stored under
        // BaseActivity.IS_CAN_EXIT_APP_CLASS_NAME. This happens whenever the cache is missing,
        // unparseable or has no tabs.
        SharedPreferencesTools.getInstance(baseActivity).putString(BaseActivity.IS_CAN_EXIT_APP_CLASS_NAME,
                                                                   HomeActivity.class.getName());

        // The fixed colour strings are valid for Color.parseColor, so the adapter's fallback
        // colours are not needed with these defaults.
        AppTabBarSetDTO appTabBarSetDTO = new AppTabBarSetDTO();
        appTabBarSetDTO.version = "630822817000000000";
        appTabBarSetDTO.backgroundColor = "#FFFFFF";
        appTabBarSetDTO.backgroundColorActive = "#FFFFFF";
        appTabBarSetDTO.textColor = "#666666";
        appTabBarSetDTO.textColorActive = "#e5004f";
        ArrayList<AppTabBarDTO> appTabBarDTOs = new ArrayList<AppTabBarDTO>();

        AppTabBarDTO item1 = new AppTabBarDTO();
        item1.channelName = "首页";
        item1.jumpUrl = "yintaimobile://HomePage";
        item1.imgUrl = "drawable://2130903114";
        item1.imgUrlActive = "drawable://2130903115";
        appTabBarDTOs.add(item1);

        AppTabBarDTO item2 = new AppTabBarDTO();
        item2.channelName = "特卖";
        item2.jumpUrl = "yintaimobile://SpecialSell";
        item2.imgUrl = "drawable://2130903116";
        item2.imgUrlActive = "drawable://2130903117";
        appTabBarDTOs.add(item2);

        AppTabBarDTO item3 = new AppTabBarDTO();
        item3.channelName = "分类";
        item3.jumpUrl = "yintaimobile://Category";
        item3.imgUrl = "drawable://2130903112";
        item3.imgUrlActive = "drawable://2130903113";
        appTabBarDTOs.add(item3);

        AppTabBarDTO item4 = new AppTabBarDTO();
        item4.channelName = "购物车";
        item4.jumpUrl = "yintaimobile://ShopCart";
        item4.imgUrl = "drawable://2130903120";
        item4.imgUrlActive = "drawable://2130903121";
        appTabBarDTOs.add(item4);

        AppTabBarDTO item5 = new AppTabBarDTO();
        item5.channelName = "我的银泰";
        item5.jumpUrl = "yintaimobile://MyEvtemex";
        item5.imgUrl = "drawable://2130903118";
        item5.imgUrlActive = "drawable://2130903119";
        appTabBarDTOs.add(item5);

        appTabBarSetDTO.tabBars = appTabBarDTOs;
        return appTabBarSetDTO;
    }

    /**
     * 加载本地缓存的TabBar数据
     *
     * @return
     */
    public AppTabBarSetDTO getLocalCacheTabBarData() {
        AppTabBarSetDTO result = null;
        //从共享参数中取出所保存的APP TabBar 数据
        String dataJson = SharedPreferencesTools.getInstance(baseActivity).getString(HOME_TAB_BAR_DATA);

        // Blank or missing JSON skips parsing and goes straight to the defaults.
        if (!StringUtil.isBlank(dataJson)) {
            try {
                Gson gson = new GsonBuilder().create();
                // Malformed JSON throws inside this try; it is logged and result stays null.
                result = gson.fromJson(dataJson, AppTabBarSetDTO.class);
            } catch (Exception e) {
                e.printStackTrace();
                YTLog.e(e);
            }
        }
        // A set that parses but has a null or empty tab list is also replaced by the defaults.
        if (result == null || CListUtil.isEmpty(result.tabBars)) {
            result = initDefaultTabBarData();
        }
        return result;
    }


}
