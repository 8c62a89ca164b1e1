/*
 * Shows a mall's shops as a two-column pull-to-refresh grid, fetching pages of results through
 * QueryShopListBusiness and opening a shop detail screen when a cell is tapped. A caller first
 * supplies the activity, mall, category and bar and screen sizes through setArguments, then starts
 * a search with queryNewShoplist; scrolling past the end calls queryMoreShoplist. Both build a
 * request from the stored filters and page number, and the reply comes back as a message to
 * mSafeHandlerCallBack. That callback replaces or extends mShopListInfoList, rolls back the page
 * or version on failure and switches auto-load on or off. The adapter draws each entry with its
 * background, logo, name and optional coupon and queue icons.
 */
package com.evtemex.view;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.StateListDrawable;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.evtemex.R;
import com.evtemex.activity.IndoorMapAndShopActivity;
import com.evtemex.activity.ShopDetailActivity;
import com.evtemex.business.MtopTaobaoTaojieSearchShopsResponseData;
import com.evtemex.business.QueryShopListBusiness;
import com.evtemex.business.datatype.NewShopListParam;
import com.evtemex.business.datatype.ShopListParam;
import com.evtemex.business.datatype.ShopListPoiInfo;
import com.evtemex.db.SharePreferenceHelper;
import com.evtemex.model.PersonalModel;
import com.evtemex.ui.view.GridViewWithHeaderAndFooter;
import com.evtemex.ui.view.pulltorefreshview.PullToRefreshBase;
import com.evtemex.ui.view.pulltorefreshview.PullToRefreshGridView;
import com.evtemex.ui.view.widget.CircleImageView;
import com.evtemex.utils.MJUrlImageView;
import com.evtemex.utils.UIUtils;
import com.evtemex.utils.ViewUtil;
import com.evtemex.utils.component.SafeHandler;
import com.evtemex.utils.component.SafeHandlerCallBack;
import com.evtemex.utils.gaode.LocationUtils;
import com.evtemex.utils.ut.TBSUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

public class ShopInfoFragment extends Fragment {
    //重载适配器
    class MyGridAdapter extends BaseAdapter{

        @Override
        public int getCount() {
            // The count follows the live list, so every change to mShopListInfoList must be
            // followed by notifyDataSetChanged, as updateShopPoiInfoList and the no-more-data case
            // do.
            return mShopListInfoList.size();
        }

        @Override
        public Object getItem(int position) {
            return mShopListInfoList.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The position doubles as the id; ids are not stable across list changes.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            //显示商铺后背景图
            gridHold mHolder;
            // A new cell is inflated and its three child views are cached in a holder stored as
            // the tag, so recycled cells skip the findViewById lookups.
            if (convertView == null) {
                convertView = mInflater.inflate(R.layout.shop_grid_item, null);
                mHolder = new gridHold();
                mHolder.backgroundImage = (MJUrlImageView)convertView.findViewById(R.id.rect_shopback_img);
                mHolder.logoImage =(CircleImageView)convertView.findViewById(R.id.circle_shoplogo_img);
                mHolder.itemInfoLayout = (RelativeLayout)convertView.findViewById(R.id.l_shotItemInfo);
                convertView.setTag(mHolder);
            }else  {
                mHolder = (gridHold)convertView.getTag();
                // A recycled cell still holds the name and icon views built for its previous shop;
                // clearing them first keeps constructShopInfoLayout from stacking a second set.
                mHolder.itemInfoLayout.removeAllViews();
            }

            ShopListPoiInfo info   = mShopListInfoList.get(position);
            // A null or empty URL falls back to a bundled default image; otherwise the image is
            // loaded from the URL.
            if(info.backgroundPic == null || info.backgroundPic.equals("") )
            {
                mHolder.backgroundImage.setImageResource(R.drawable.default_background_pic);
            }else
            {
                mHolder.backgroundImage.setImageUrl(info.backgroundPic);
            }
            //显示商铺logo
            if(info.logoUrl == null || info.logoUrl.equals(""))
            {
                //设置成默认Logo
                mHolder.logoImage.setImageResource(R.drawable.ic_mall_logo);
            }else
            {
                //设置成商铺提供的Logo
                mHolder.logoImage.setImageUrl(info.logoUrl);
            }
            String shopName   = info.name;
            // Every entry must have attributes with a non-null quanBizTags list; an empty list
            // simply leaves both flags false.
            List<ShopListPoiInfo.QuanInfo> quanInfos = info.attributes.quanBizTags;
            int bizTagSize = quanInfos.size();
            boolean isContains_coupon = false;
            boolean isContains_queue  = false;
            // Tag 13 turns the coupon icon on and tag 9 the queue icon; repeated tags are harmless
            // because the flags are only ever set to true.
            for(int i=0; i<bizTagSize; i++)
            {
                if(quanInfos.get(i).bizTag == 13)
                    isContains_coupon = true;
                if(quanInfos.get(i).bizTag ==9)
                    isContains_queue  =true;
            }
            constructShopInfoLayout(mHolder.itemInfoLayout, position, shopName, isContains_coupon, isContains_queue);
            return convertView;
        }
        /**
         * Holds the views of one grid cell, kept in the cell's tag for reuse.
         */
        class gridHold{
            MJUrlImageView backgroundImage;     //后背景图
            CircleImageView logoImage;     //Logo图
            RelativeLayout itemInfoLayout;         //信息栏容器
        }
    }
    //==================private component properties=================//
    private Activity mActivity;
    private int mStatusbarHeight;        //状态栏高度
    private int mTopbarHeight;          //操作栏高度
    private int mTabHeight;             //抽屉栏高度
    private int mScreenW;               //当前设备屏幕宽度
    private int mScreenH;               //当前设备屏幕高度
    /**
     * Set in InitView from the status bar, tab and top bar heights, so setArguments must run
     * before the view is created.
     */
    private int mHeaderViewH;           //Header必须滚动到此

    //Layout Inflater
    private LayoutInflater mInflater;

    //包括上部滚动视图，包含下部Tab信息栏
    private PullToRefreshGridView           mPullRefreshGridView;
    /**
     * The grid inside mPullRefreshGridView, taken from getRefreshableView.
     */
    private GridViewWithHeaderAndFooter     mGridViewWithHeaderandFooter;
    private MyGridAdapter                   mGridAdapter;

    private View mContentView;
    //==================private self properties======================//
    private int mPageNo;
    /**
     * Sent as a string with each request.
     */
    private String mPageSize = "20";
    private boolean mIsRefresh;             // to check if this is a refresh launch always from 1st page
    private int mCategoryId;
    private String mCategoryName;           //当前选中分类名称（用户2方统计）
    private long mMallId;                   //当前商场ID

    /**
     * The three filters are stored by queryNewShoplist and reused for every later load-more page.
     */
    private String mSearchFloorId; // mall floor id
    private String mSearchTypeId;
    private String mSearchSortId;

    /**
     * Only one request object is kept: QueryShoplist destroys any earlier one before creating the
     * next, and destroy() releases it.
     */
    private QueryShopListBusiness mQueryShopListBusiness;
    /**
     * Set by setArguments, setShopInfoVer or queryNewShoplist, read by getShopInfoVer, and stepped
     * back by one when a refresh fails.
     */
    private int mShopInfoVer;               //当前页所对应的Ver

    /**
     * Holds all pages loaded so far; it is emptied when a refresh succeeds or a refresh finds no
     * data.
     */
    private List<ShopListPoiInfo> mShopListInfoList = new ArrayList<ShopListPoiInfo>();   //从服务端查询到的商铺列表
    //==========================private handler=====================

    private SafeHandlerCallBack mSafeHandlerCallBack = new SafeHandlerCallBack() {
        @Override
        public void handleMessage(Message msg) {
           try {
               // The cast requires mActivity to be an IndoorMapAndShopActivity; any exception from
               // this check, including a failed cast, drops the message.
               if(mActivity==null)return;
               if(((IndoorMapAndShopActivity)mActivity).isFinishing()){
                   return;
               }
           } catch (Exception e) {
               e.printStackTrace();
               return;
           }
            switch (msg.what) {
                case 39313: {
                    //失败消息
                    ViewUtil.showToast(getString(R.string.no_net));
                    ((IndoorMapAndShopActivity) mActivity).dismissProgressDialog();
                    onRefreshShopInofComplete();
                    // Only a refresh changed mShopInfoVer, in queryNewShoplist. A failed refresh
                    // steps the version back by one; a failed load-more steps the page back instead.
                    if (mIsRefresh) {
                        mShopInfoVer--;
                    } else {
                        mPageNo--;
                    }
                }
                break;
                // Success: hides the progress dialog, ends the refresh animation, merges the new
                // shops and re-enables auto-load.
                case 61030: {
                    //构建店铺信息列表
                    ((IndoorMapAndShopActivity) mActivity).dismissProgressDialog();
                    MtopTaobaoTaojieSearchShopsResponseData shopInfo = (MtopTaobaoTaojieSearchShopsResponseData)msg.obj;
                    onRefreshShopInofComplete();
                    //更新商铺信息列表
                    updateShopPoiInfoList(shopInfo);
                    setNoMoreDataOfShopInfo(false);
                }break;
                // Rolls back like the network-failure case, so the next scroll asks for the same
                // page again; for example, a failed page 2 sets mPageNo back to 1 and the next
                // queryMoreShoplist asks for 2 again.
                case 61031: {
                    //请求服务端商铺信息失败
                    if (mIsRefresh) {
                        mShopInfoVer--;
                    } else {
                        mPageNo--;
                    }
                    onRefreshShopInofComplete();
                    ((IndoorMapAndShopActivity) mActivity).dismissProgressDialog();
                    ((IndoorMapAndShopActivity) mActivity).toast("加载失败,请稍候再试");
                    break;
                }
                // Auto-load is turned off; on a refresh the grid is emptied because the new search
                // matched nothing, while on a load-more the shops already shown stay.
                case 61032:{
                    //没有更多数据了
                    ((IndoorMapAndShopActivity) mActivity).dismissProgressDialog();
                    onRefreshShopInofComplete();
                    setNoMoreDataOfShopInfo(true);
                    if(mIsRefresh){
                        //刷新时没有数据，则直接清空页面
                        mShopListInfoList.clear();
                        if(mGridAdapter!=null)
                            mGridAdapter.notifyDataSetChanged();
                    }
                    ((IndoorMapAndShopActivity) mActivity).toast("没有更多了");
                    break;
                }
                default:break;
            }
        }
    };
    /**
     * Passed to each QueryShopListBusiness; destroy() clears its pending messages.
     */
    private SafeHandler mHandler = new SafeHandler(mSafeHandlerCallBack);//用于刷新商铺列表视图

    //==========================public=================================//
    //set context
    public void setArguments(Activity activity, long mIMallId, int mICategoryId, String mICategoryName,
                                   int mIShopInfoVer, int mIStatusbarHeight, int mITabHeight,
                                   int mITopbarHeight, int mIScreenW, int mIScreenH, ShopSearchLinearLayout layout){
        // This overload takes plain values rather than a Bundle; it must run before onCreateView
        // because InitView reads mActivity and the bar heights, and mScreenW drives the text width
        // of each cell.
        mActivity = activity;
        mMallId = mIMallId;
        mCategoryId = mICategoryId;
        mCategoryName = mICategoryName;
        mShopInfoVer = mIShopInfoVer;
        mStatusbarHeight = mIStatusbarHeight;
        mTabHeight = mITabHeight;
        mTopbarHeight = mITopbarHeight;
        mScreenW = mIScreenW;
        mScreenH = mIScreenH;
    }
    //set商铺列表中ver
    public void setShopInfoVer(int Ver){
        mShopInfoVer = Ver;
    }
    //get当前商铺列表页面Ver
    public int getShopInfoVer(){
        return mShopInfoVer;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // The view is inflated once and cached, so later calls return the same view and InitView
        // binds its listeners only once per fragment instance.
        if (null == mContentView) {
            mContentView = inflater.inflate(R.layout.shop_search_fragment, null);
            mInflater = inflater;
            InitView();
        }
        return mContentView;
    }

    /**
     * Wires the grid in one pass: load-more listener, two columns, spacing, adapter, header height
     * and click handling.
     */
    public void InitView(){
        //==========ptr控件部分
        mPullRefreshGridView = (PullToRefreshGridView) mContentView.findViewById(R.id.pull_to_refresh_shopinfo);
        //=========绑定监听
        mPullRefreshGridView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<GridViewWithHeaderAndFooter>() {
            @Override
            public void onRefresh(PullToRefreshBase<GridViewWithHeaderAndFooter> refreshView) {
                //抽屉组件内部不需要再次实现下拉刷新
            }

            // Reaching the end of the grid advances to the next page through queryMoreShoplist.
            @Override
            public void onLoadMore(PullToRefreshBase<GridViewWithHeaderAndFooter> refreshView) {
                //当滚动超出一定范围时加载更多
                queryMoreShoplist();
            }
        });
        //new grid with head footer
        mGridViewWithHeaderandFooter = mPullRefreshGridView.getRefreshableView();
        //设置双列
        mGridViewWithHeaderandFooter.setNumColumns(2);
        //设置列间距，行间距

        int verticalSpacing = 2;
        // If the dp conversion throws, the spacing stays at the 2 px default.
        try{
            verticalSpacing = UIUtils.dip2px(mActivity, 1.0f);
        }catch (Exception e){
            e.printStackTrace();
        }
        // One value serves as both the row and the column gap.
        mGridViewWithHeaderandFooter.setVerticalSpacing(verticalSpacing);
        mGridViewWithHeaderandFooter.setHorizontalSpacing(verticalSpacing);

        //======为了屏蔽GV内部的Item选中色彩
        mGridViewWithHeaderandFooter.setSelector(new StateListDrawable());

        //set adapter
        mGridAdapter = new MyGridAdapter();
        mGridViewWithHeaderandFooter.setAdapter(mGridAdapter);

        // Example: bars of 25, 48 and 50 px give 123, the screen y that the first cell's top must
        // reach for checkGridTopNoMore to return true.
        mHeaderViewH = mStatusbarHeight + mTabHeight + mTopbarHeight;    //标识header必须被滚动到此，否则下拉刷新无效

        mGridViewWithHeaderandFooter.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {

                // Navigation comes first; the tracking call after it is wrapped so that its
                // exceptions are only printed.
                openShopdetailActivity(position);
                try{
                    Properties properties = new Properties();
                    properties.put("mallId",""+mMallId);
                    properties.put("cateId",""+mCategoryId);
                    properties.put("cateName",mCategoryName);
                    // Properties is a Hashtable, so a null mCategoryName makes put throw; the
                    // catch then skips tracking while the detail screen is already open.
                    properties.put("shopId", "" + mShopListInfoList.get(position).id);
                    TBSUtil.ctrlClickedWithLocation((IndoorMapAndShopActivity) mActivity,
                            "ShopEnter",properties);
                }catch (Exception e){
                    e.printStackTrace();
                }
            }
        });
	}

	/**
	 * Returns true when the grid sits at its top: the first visible position is 0 and the first
	 * child's top on screen is at or below mHeaderViewH. With no grid or no children it also
	 * returns true. Example: with mHeaderViewH 123, a child top at y 130 gives true and at y 100
	 * gives false.
	 */
	public boolean checkGridTopNoMore() {
        if (mGridViewWithHeaderandFooter != null) {
            View view = mGridViewWithHeaderandFooter.getChildAt(0);
            if (null != view) {
                int firstVisiblePosition = mGridViewWithHeaderandFooter.getFirstVisiblePosition();
                int[] location = new int[2];
                view.getLocationOnScreen(location);
                // the top view is the top of gridview and it should below dash bar(including status,
                // home bar and tab bar
                return firstVisiblePosition == 0 && location[1] >= mHeaderViewH;
            }
        }
        return true;
    }

    //=========================private=====================//
    //=======================根据图片，名称构建字符串布局容器
    private void constructShopInfoLayout(RelativeLayout itemInfoLayout, int itemPos, String name, boolean isContainCoupon, boolean isContainQueue){
        //==================计算空间
        int realGap         = UIUtils.dip2px(mActivity, 5.0f);   //不可更改
        int imgDefWidth     = UIUtils.dip2px(mActivity, 14.0f);  //不可更改
        // The text gets half the screen width minus room for the icons; see
        // calMaxWidthForTextView.
        int leftMaxWidth = calMaxWidthForTextView(mScreenW/2, realGap, imgDefWidth, isContainCoupon, isContainQueue);

        TextView textV = new TextView(mActivity);
        RelativeLayout.LayoutParams parm = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        parm.addRule(RelativeLayout.CENTER_IN_PARENT);
        textV.setLayoutParams(parm);
        // The float overload of setTextSize uses scaled pixels, so this is 16 sp.
        textV.setTextSize(16);
        textV.setTextColor(Color.parseColor("#090909"));
        textV.setText(name);
        // Caps the name width so the icons to its right still fit; setSingleLine keeps long names
        // on one line.
        textV.setMaxWidth(leftMaxWidth);
        textV.setSingleLine();

        // Ids are needed for the RIGHT_OF rules below; the name gets bit itemPos*4+20, the coupon
        // that bit shifted left once and the queue shifted twice. Example: position 1 gives ids
        // 1<<24, 1<<25 and 1<<26.
        textV.setId(1 << (itemPos * 4 + 20));              //最低位存放text
        itemInfoLayout.addView(textV);
        //===>>>>>>>>>>>>>>>>>>>>>当前text的id
        int textViewId = (1 << (itemPos * 4 + 20));                 //从20位起始存放布局的ID

        //================>>>>>>>添加惠券图标
        if(isContainCoupon)
        {
            ImageView couponImageView = new ImageView(mActivity);
            final int mfixWidth = UIUtils.dip2px(mActivity, 14.0f);
            final int mfixHeight= UIUtils.dip2px(mActivity, 14.0f);
            RelativeLayout.LayoutParams param1 = new RelativeLayout.LayoutParams(mfixWidth, mfixHeight);
            param1.addRule(RelativeLayout.CENTER_VERTICAL);
            // Child 0 is the name view just added, because getView emptied the container before
            // this call.
            param1.addRule(RelativeLayout.RIGHT_OF, itemInfoLayout.getChildAt(0).getId());    //放置text之后
            param1.leftMargin = UIUtils.dip2px(mActivity, 5.0f);
            couponImageView.setLayoutParams(param1);
            couponImageView.setScaleType(ImageView.ScaleType.FIT_XY);
            couponImageView.setImageResource(R.drawable.ic_quan_quan);
            //设置Id,占用最下面第二位
            couponImageView.setId(textViewId << 1);
            itemInfoLayout.addView(couponImageView);

        }
        //添加Queue图标
        if(isContainQueue)
        {
            ImageView queueImageView = new ImageView(mActivity);
            final int mfixWidth = UIUtils.dip2px(mActivity, 14.0f);
            final int mfixHeight = UIUtils.dip2px(mActivity, 14.0f);
            RelativeLayout.LayoutParams param1 = new RelativeLayout.LayoutParams(mfixWidth, mfixHeight);
            param1.addRule(RelativeLayout.CENTER_VERTICAL);
            // The queue icon follows the coupon icon (child 1) when there is one, otherwise it
            // sits right after the name.
            if(isContainCoupon){
                param1.addRule(RelativeLayout.RIGHT_OF, itemInfoLayout.getChildAt(1).getId());    //放置惠券图标之后
            }else{
                param1.addRule(RelativeLayout.RIGHT_OF, itemInfoLayout.getChildAt(0).getId());
            }
            param1.leftMargin = UIUtils.dip2px(mActivity, 5.0f);
            queueImageView.setLayoutParams(param1);
            queueImageView.setScaleType(ImageView.ScaleType.FIT_XY);
            queueImageView.setImageResource(R.drawable.ic_quan_queue);
            //设置Id，占用参数中最下面第三位
            queueImageView.setId(textViewId << 2);
            itemInfoLayout.addView(queueImageView);
        }
    }

    //=====================辅助函数====================//
    private static int calMaxWidthForTextView(int screenRightPercent, int realGap, int imgDefWidth, boolean isContainCoupon, boolean isContainQueue) {
        //==>> 1/2
        int leftMaxWidth = screenRightPercent / 2;
        //==>>减去一次间隙和图标宽度
        if(isContainCoupon){
            // Each shown icon costs one gap plus one icon width.
            leftMaxWidth -=   realGap
                    + imgDefWidth;
        }
        //==>>减去一次间隙和图标宽度
        if(isContainQueue){
            leftMaxWidth -=   realGap
                    + imgDefWidth;
        }
        //==>>再减去一次图标宽度
        leftMaxWidth -=   imgDefWidth
                ;
        // Net result: the input minus twice the icon cost and twice one more icon width. Example:
        // mScreenW 1080 passes 540, halved to 270; with a 15 px gap and 42 px icon and both icons,
        // 270-57-57-42 = 114, returned as 228 px; with no icons, 270-42 = 228, returned as 456.
        return 2 * leftMaxWidth;
    }
    private void openShopdetailActivity(int position)
    {  //将相应的id值传递给详细界面，获取相应的数据
        // Positions outside the list are ignored.
        if(position < 0 || position >= mShopListInfoList.size()) return;
        //尝试获取属性
        ShopListPoiInfo info = mShopListInfoList.get(position);
        String gd_poi_id = info.gdFid;
        // When the top-level gdFid is null or empty, the one under attributes is used.
        if (null == gd_poi_id || gd_poi_id.equals("")) {   // if root not exist , try to find it under attribute
            gd_poi_id = mShopListInfoList.get(position).attributes.gdFId;
        }
        long shopId = mShopListInfoList.get(position).id;
        // Every shop opened from this grid is sent with type 1.
        int shopType = 1;	//当前商铺类型
        Intent intent = new Intent(mActivity, ShopDetailActivity.class);
        intent.putExtra("shop_type", shopType);
        intent.putExtra("mall_id_key", mMallId);	    // pass the selected mall id
        intent.putExtra("gd_poi_id_key", gd_poi_id);   //对应的店铺逻辑ID
        intent.putExtra("shop_id_key", shopId);
        mActivity.startActivity(intent);

    }

    //==========设置是否还有更多数据===============//
    public void setNoMoreDataOfShopInfo(boolean isNoMore){

        try{
            // Before the view exists the field is null; the resulting exception is only printed.
            mPullRefreshGridView.setNoMoreData(isNoMore);
            //还有数据时打开自动加载
            mPullRefreshGridView.setAutoLoad(!isNoMore);

        }catch (Exception e){
            e.printStackTrace();
        }

    }
    //=========完成手动刷新动作
    public void onRefreshShopInofComplete(){
        try{
            mPullRefreshGridView.onRefreshComplete();
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Starts a new search: stores the filters, goes back to page 0 and sets refresh mode so a
     * successful reply replaces the list instead of extending it.
     */
    public void queryNewShoplist(int newShopInfoVer, String floorId, String typeId, String sortId) {
        //外部调用 停止触发加载,复位//
        this.mSearchFloorId = floorId;   // pass the floor, type and sort Id
        this.mSearchTypeId  = typeId ;
        this.mSearchSortId  = sortId ;
        mIsRefresh  = true;     // reset the flag to true, so it will reload
        mPageNo     = 0;
        mShopInfoVer = newShopInfoVer;
        QueryShoplist();
    }

    /**
     * Page N becomes N+1; if the request fails, the handler steps it back to N.
     */
    public void queryMoreShoplist() {
        mIsRefresh = false;
        mPageNo = mPageNo + 1;
        QueryShoplist();
    }

    /**
     * Shows the progress dialog (again requiring an IndoorMapAndShopActivity), builds the
     * parameters and replaces any earlier request object before sending.
     */
    private void QueryShoplist() {
        ((IndoorMapAndShopActivity) mActivity).showProgressDialog(mActivity.getString(R.string.is_loding));
        NewShopListParam param = getShopListParam();     // pass the parameter and refresh the portion
        // The user id is only set when the current id is positive; otherwise the field keeps its
        // default.
        if (PersonalModel.getInstance().getCurrentUserId() > 0) {
            param.userId = PersonalModel.getInstance().getCurrentUserId();
        }
        if(mQueryShopListBusiness!=null){
            mQueryShopListBusiness.destroy();
            mQueryShopListBusiness = null;
        }
        mQueryShopListBusiness = new QueryShopListBusiness(mHandler, mActivity);
        mQueryShopListBusiness.queryShopList(param);
    }



    /**
     * Each value goes into the setter called for it, whatever that setter's name: floor id into
     * categoryId, category id into keyword, mall id into cityCode, page into brandId, page size
     * into floorId, longitude into tagId, latitude into filterType and type id into sortValue.
     */
    private NewShopListParam getShopListParam() {
        NewShopListParam param = new NewShopListParam();
        ShopListParam.ShopListQueryParam queryParam = new ShopListParam.ShopListQueryParam();
        if (mSearchFloorId != null && !mSearchFloorId.equals("") )
        {
            queryParam.setCategoryId(mSearchFloorId);  // pass the floor id
        }
        queryParam.setKeyword("" + mCategoryId);
        String finalTypeId = mSearchTypeId;
        String finalSortId = null; // mall sort by user
        if (mSearchSortId != null && !mSearchSortId.equals("") ) {
            finalSortId = mSearchSortId;
        }
        // A mall id of 0 leaves the city code unset; any other id limits the search to that mall.
        if (mMallId != 0) { // only if mall mode it use
            queryParam.setCityCode("" + mMallId); // pass the mall id. We will show all the shops under this mall
        }

        queryParam.setBrandId("" + mPageNo);  // pass the page
        queryParam.setFloorId("" + mPageSize);
        // 增加距离筛选的信息
        String latitude = LocationUtils.getLatitude();
        String longitude = LocationUtils.getLongitude();
        // Location goes out only when both coordinates are non-empty.
        if(!TextUtils.isEmpty(latitude) && !TextUtils.isEmpty(longitude)) {
            queryParam.setTagId(longitude);
            queryParam.setFilterType(latitude);
        }

        if (!TextUtils.isEmpty(finalTypeId)) {
            queryParam.setSortValue(finalTypeId);//brandId
        }
        // The city code comes from preferences, with a fixed default when none is saved.
        param.cityCodeOrId = SharePreferenceHelper.getInstance().getPreferences().getString("CITY_CODE_KEY", "0571");
        param.paramStr = JSON.toJSONString(queryParam);

        ShopListParam.ShopListSortParam sortParma = new ShopListParam.ShopListSortParam();
        // In both branches a non-empty sort id becomes an averagePrice sort field; with no sort id
        // the field list stays empty.
        if (mMallId == 0) { // if it is nearby shop, it can support 1. distance 2. price
            if (!TextUtils.isEmpty(finalSortId) || !TextUtils.isEmpty("")) {
                String oderByDistance = "";  // 距离排序字段，目前为空
                if (TextUtils.isEmpty(oderByDistance) && !TextUtils.isEmpty(finalSortId)) {
                    sortParma.addSortField("averagePrice", finalSortId);// sort the value
                } else if(TextUtils.isEmpty(finalSortId) && !TextUtils.isEmpty(oderByDistance)) {
                    sortParma.addSortField("distance", oderByDistance);// sort the value
                }
            }
        } else { // in mall mode, it will only has "price" sort options
            if (!TextUtils.isEmpty(finalSortId)) {
                sortParma.addSortField("averagePrice", finalSortId);// sort the value
            }
        }
        if (sortParma.getSortFields() != null && sortParma.getSortFields().size() > 0) {
            param.sortStr = JSON.toJSONString(sortParma.getSortFields());
        }

        param.sortStr = JSON.toJSONString(sortParma.getSortFields());
        return param;
    }


    //=======================构建商铺栏目及个数====================//
    public void updateShopPoiInfoList(MtopTaobaoTaojieSearchShopsResponseData shopInfo){
                // A refresh replaces the list, while a load-more appends: 20 shown plus 20
                // returned gives 40.
                if(mIsRefresh){
                    mShopListInfoList.clear();
                }

                // shopInfo and its data list must be non-null; an empty list adds nothing.
                List<ShopListPoiInfo> newShopInfoList = shopInfo.data;
                //将新的商铺数据加入队列中
                for(ShopListPoiInfo info :newShopInfoList){
                    mShopListInfoList.add(info);
                }
                // The adapter is null until InitView has run.
                if(mGridAdapter!=null){
                    mGridAdapter.notifyDataSetChanged();
                }
    }

    //====在改变GridViewLayout后，需要重新设置起始Item，避免因错位Item造成的空白====//
    //当数据更新后，设置0
    public void resetGridViewLayout(){
        // Jumps back to the first item; before the view exists the exception is only printed.
        try{
            mGridViewWithHeaderandFooter.setSelection(0);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Releases the pending request and drops every queued message, so no reply reaches the
     * callback afterwards.
     */
    public void destroy() {
        if(mQueryShopListBusiness!=null){
            mQueryShopListBusiness.destroy();
            mQueryShopListBusiness = null;
        }

        //清空handler
        try{
            mHandler.removeCallbacksAndMessages(null);
        }catch (Exception e){
            e.printStackTrace();
        }
    }
}
