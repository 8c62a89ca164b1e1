/*
 * Shows the shopping cart and keeps a locally stored cart in step with the server's view of it.
 * Each refresh reads the local cart through ShopCarUtils, sends it as JSON in a signed
 * "shoppingcart.get" request, and gets back a ShopcarBean. inflateContentViews then rewrites the
 * local store from that response and redraws the list, totals and bottom bar through init. The
 * title button switches between a normal mode and an edit mode. In edit mode, quantity changes
 * collect as per-item deltas and delete marks collect per list position, in static maps, until
 * Finish or Delete applies them and requests a fresh cart.
 */
package com.evtemex;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.PauseOnScrollListener;
import com.umeng.analytics.MobclickAgent;
import com.evtemex.adapter.ShopCartAdapter;
import com.evtemex.bean.ShopCarDataBean;
import com.evtemex.bean.ShopcarBean;
import com.evtemex.bi.EvtemexBiAgent;
import com.evtemex.common.HomeTab;
import com.evtemex.common.TitleLayout;
import com.evtemex.home.ui.HomeActivity;
import com.evtemex.http.DataRequestTask;
import com.evtemex.http.ErrorInfo;
import com.evtemex.parse.ShopCarParser;
import com.evtemex.product.ProductDetailActivity;
import com.evtemex.tools.Constant;
import com.evtemex.tools.ShopCarUtils;
import com.evtemex.tools.SignTool;
import com.evtemex.tools.Tools;
import com.evtemex.tools.YTLog;
import com.evtemex.tools.ui.dialog.YTDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * 类描述：购物车-控制类
 */
public class ShopCarActivity extends BaseActivity {

    /**
     * Bounds for the quantity shown while editing; editItemQuantity clamps the displayed count to
     * 1..99. The Finish check compares the cart total against the literal 99 rather than this
     * constant.
     */
    public static final int SHOP_CART_MIN_QUANTITY = 1;
    public final static int SHOP_CART_MAX_QUANTITY = 99;
    
	/**
	 * Static, so it outlives an instance; init picks the Edit label when it is 0 and the Finish
	 * label otherwise. onDestroy and deleteItem reset it to 0.
	 */
	public static int state = 0;//控制状态
	
	/**
	 * Delete marks for edit mode, keyed by list position rather than item code, so they are only
	 * meaningful against the current shopcarBean.items order. editAllItemCheckStatus rebuilds them
	 * whenever the list is reloaded.
	 */
	public static HashMap<Integer, Boolean> mDelItemMap = null;
	/**
	 * Pending quantity change per item code while editing; it holds a delta added to item.count,
	 * not a new count. Entering edit mode seeds every code with 0, and editItemQuantity unboxes
	 * get(productId), so a code missing here would throw.
	 */
	public static HashMap<String, Integer> mEditItemQuantity = null;
	
	private TextView gobtn, freisght_icon, ssumit,
			totalPrice, totalexpress, shop_submit;
	private ListView shopcarList;
	private Intent intent;
	private ViewGroup adsGroup;
	private View bottom;
	/**
	 * True when the last request was sent with a non-empty local cart; updataShopcarData sets it
	 * false on an empty response. init uses it to choose between the list and the empty layout,
	 * and a warning dialog is shown only while it is true.
	 */
	private boolean flag = true;// 判断是否有数据
	// header
	private TitleLayout titleLayout;
	private boolean isInit = true;
	private ImageView mRBSelectAll;
	private RelativeLayout shopLayout;

	private String jsonData;
	List<ShopCarDataBean> shopcartData;
	private RelativeLayout shopBottom;
	private View mVBottomlayoutTopLine = null;
	private LinearLayout nulllayout;
	protected YTDialog.Builder ad;
	private Dialog dialog;
	private ShopCartAdapter mShopCartAdapter = null;
	
	private LinearLayout mLLSelectAll = null;
	private LinearLayout mLLPrice = null;
	private TextView mTVShopDel = null;
	
	private boolean ischeckss = false;
	
	/**
	 * Last parsed server response, held statically; later clicks and edits index into its items
	 * list by position.
	 */
	private static ShopcarBean shopcarBean;

	/**
	 * Blocks a second request while one is in flight; it is cleared when a response arrives or the
	 * error dialog is clicked.
	 */
	private boolean isLoading = false;
	
	/**
	 * Edit-mode select-all toggle, flipped only by the select-all row.
	 */
	private boolean isEditSelectAll = false;
	
	/**
	 * Decides what a click on the title's right button does; it is changed only through
	 * setRightTitleStateEdit and setRightTitleStateFinish so that the label and the state agree.
	 */
	private RightTitleState nowRightTitleState = RightTitleState.EDIT;

	private String product1Cate;
	private String product1Code;
	private String product1Count;
	private String product1Price;
	private String product2Cate;
	private String product2Code;
	private String product2Count;
	private String product2Price;
	private String product3Cate;
	private String product3Code;
	private String product3Count;
	private String product3Price;
	
	@Override
	protected void initialize() {
		mHideTitleBar = true;
		mHasTitle = true;
		mShowBody = true;
		mHasNavigateBar = false;
		mIsTop = true;
		homeTab = HomeTab.SHOPCAR;
		// Reads the local cart before any view exists, so the first request has data to send.
		pageIndex = "018";

		// 查询购物车数据
		shopcartData = ShopCarUtils.getInstance(this).getShopCar();
	}

	@SuppressLint("UseSparseArrays")
    @Override
	protected void process(Bundle savedInstanceState) {
		intent = new Intent();
		
		// The maps are static and so may survive from an earlier instance; they are created only
		// when absent, not cleared.
		if (mDelItemMap == null) {
			mDelItemMap = new HashMap<Integer, Boolean>();
		}
		
		if (mEditItemQuantity == null) {
			mEditItemQuantity = new HashMap<String, Integer>();
		}
	}
	
	@SuppressLint("InflateParams")
    @Override
	protected View createHead() {
		titleLayout = new TitleLayout(this);
		titleLayout.setTitle(R.string.title_shopcar);
		titleLayout.setRightBtn(getString(R.string.title_rightbtn_edit), -1);

		// 退回
		titleLayout.setLeftBtnRes(R.drawable.all_back);
		// The Edit button stays hidden until a response shows there are items to edit.
		hideRightTitle();
		
		return titleLayout.getRootView();
	}

	@SuppressLint("InflateParams")
    @Override
	protected View createLinearBody() {

		// 添加自己想要的view到body中
		RelativeLayout shopCarActivity = (RelativeLayout) getLayoutInflater()
				.inflate(R.layout.shopcaractivity, null);
		shopcarList = (ListView) shopCarActivity.findViewById(R.id.shopcarList);
		shopLayout = (RelativeLayout) shopCarActivity
				.findViewById(R.id.shopLayout);
		shopBottom = (RelativeLayout) shopCarActivity
				.findViewById(R.id.shop_bottomlayout);
		mVBottomlayoutTopLine = shopCarActivity.findViewById(R.id.bottomlayout_top_line);
		nulllayout = (LinearLayout) shopCarActivity
				.findViewById(R.id.nulllayout);
		gobtn = (TextView) shopCarActivity.findViewById(R.id.gobtn);
		gobtn.setOnClickListener(this);
		shop_submit = (TextView) shopCarActivity
				.findViewById(R.id.shop_submit);
		shop_submit.setOnClickListener(this);
		// Runs once shop_submit is bound; refreshShopcartNum skips the label when the button is
		// still null.
		refreshShopcartNum();
		mRBSelectAll = (ImageView) shopCarActivity
				.findViewById(R.id.ischecks);
		
		totalexpress = (TextView) shopCarActivity
				.findViewById(R.id.shop_expenses);
		totalPrice = (TextView) shopCarActivity.findViewById(R.id.shop_price);
		totalPrice.setText("");
		totalexpress.setText("");
		
		// 注册一个滑动监听，滑动时暂停加载图片
		shopcarList.setOnScrollListener(new PauseOnScrollListener(ImageLoader
				.getInstance(), true, true));
		
		mLLSelectAll = (LinearLayout) shopCarActivity.findViewById(R.id.select_all_ll);
		mLLPrice = (LinearLayout) shopCarActivity.findViewById(R.id.price_ll);		
		mTVShopDel = (TextView) shopCarActivity.findViewById(R.id.shop_del);
		
		mLLSelectAll.setOnClickListener(this);
		mTVShopDel.setOnClickListener(this);
		
		listener();
		return shopCarActivity;
	}
	
	/**
	 * 
	 * <pre>获取总数量
	 * </pre>
	 *
	 */
	private void refreshShopcartNum() {
		// Only the selected quantity is shown; for example 3 selected gives "去结算(3)", and 0 shows
		// the bare label.
		int shopnum = ShopCarUtils.getInstance(this).getShopCarAllSelectedNum();
		
		
		if(shop_submit != null){
			if (shopnum != 0) {
				shop_submit.setText("去结算(" + shopnum + ")");
			} else {
				shop_submit.setText("去结算");
			}
		}

	}

	/**
	 * 事件监听
	 */
	private void listener() {


		shopcarList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				// Rows open the product page only outside edit mode and only when the row's tag is
				// a ShopcarBean.Item. The shared extras bundle carries sku, image URL and the
				// size-chooser flag.
				if(view!=bottom&&!mShopCartAdapter.isEdit()){
				    if ( view.getTag() instanceof ShopcarBean.Item) {
				        ShopcarBean.Item tempItem = (ShopcarBean.Item) view.getTag();
	                    MobclickAgent.onEvent(ShopCarActivity.this, "20034");
	                    HashMap<String, Object> biMap = new HashMap<String, Object>();
	                    biMap.put("product_id", tempItem.itemcode);
	                    EvtemexBiAgent.onEvent(ShopCarActivity.this, "260009", biMap);
	                    Intent intent = new Intent();
	                    intent.setClass(ShopCarActivity.this,
	                            ProductDetailActivity.class);
	                    extras.putString("sku", tempItem.itemcode);
	                    extras.putString(
	                            "imageUrl", tempItem.imgurl);
	                    extras.putBoolean("chooseSize", true);
	                    intent.putExtras(extras);
	                    startActivity(intent);
                    
				    }
				}

			}

		});
	}

	/**
	 * 对话框的点击事件
	 */
	@Override
	public void dialogClick(ErrorInfo mErrorInfo) {
		// Clearing the guard lets a later refresh go out after a failed request.
		isLoading = false;
	}

	@Override
	protected void requestNetData() {
	    
	    if(!isLoading){
	        isLoading = true;
	        
    		// With an empty local cart, a fixed placeholder body (one entry with count 0 and an
    		// empty itemcode) is sent instead of calling dataToJson, which needs at least one row.
    		if (shopcartData != null && shopcartData.size() != 0) {
    			flag = true;
    			jsonData = dataToJson(shopcartData);
    		} else {
    			flag = false;
    			jsonData = "{\"items\":[{\"count\":0,\"itemcode\":\"\"}]}";
    		}
    
    		Map<String, String> parameter = Tools.getDefaultMap(this);
    		parameter.put("method", "shoppingcart.get");
    		parameter.put("data", jsonData);
    		HashMap<String, String> paramOther = new HashMap<String, String>();
    		paramOther.put("method", "shoppingcart.get");
    		paramOther.put("data", jsonData);
    		// The method and data are passed twice, once in the full parameter map and once on
    		// their own, and the signature is added to the parameters afterwards.
    		String sign = SignTool.getSign(paramOther, parameter, this);
    		parameter.put("sign", sign);
    		mRequestTask = new DataRequestTask(this);
    		mRequestTask.execute(4, 2, ShopCarParser.class, parameter);
	    }
	}

	@Override
	public void inflateContentViews(Object obj) {
		isLoading = false;
		// Any other result object is ignored, and the loading guard stays cleared.
		if (obj instanceof ShopcarBean) {
			shopcarBean = (ShopcarBean) obj;
							
			if (shopcarBean.warning != null
					&& !shopcarBean.warning.equals("") && flag) {
				alertDialog(null, shopcarBean.warning, "知道了",
						new DialogCallBack() {
							public void positive() {
							}

							public void negative() {
							}
						});
			}
			// This runs before init so that the local store, the stored count and flag already
			// reflect the response when the views are redrawn.
			updataShopcarData(shopcarBean.items);

				// Bottom bar swap: edit mode shows the delete button in place of the price and
				// checkout. The title state chosen here is overwritten by init whenever flag is
				// true.
				if(mShopCartAdapter != null && mShopCartAdapter.isEdit())
				{
					mTVShopDel.setVisibility(View.VISIBLE);
					mLLPrice.setVisibility(View.INVISIBLE);
					shop_submit.setVisibility(View.INVISIBLE);
					setRightTitleStateEdit();
				}
				else
				{
					mTVShopDel.setVisibility(View.INVISIBLE);
					mLLPrice.setVisibility(View.VISIBLE);
					shop_submit.setVisibility(View.VISIBLE);
					setRightTitleStateFinish();
				}
				init();
				// With no items there is nothing to edit, so the right button is hidden even after
				// init has shown it.
				if (shopcartData == null
						|| shopcarBean.items.size() <= 0) {
					hideRightTitle();
				}
			
			refreshShopcartNum();
		}
	}

	/**
	 * 初始化统一数据
	 */
	private void init() {
	    
		if (mShopCartAdapter != null) {
			mShopCartAdapter.isEdit();
		}

		if (flag) {
			shopcarList.setVisibility(View.VISIBLE);
			nulllayout.setVisibility(View.GONE);
			
				// The freight text appears only when freightdiscount is non-blank; both freight
				// branches do the same thing, so the value of freight does not change what is
				// shown.
				if (adsGroup != null && adsGroup.getChildCount() > 0) {
					adsGroup.removeAllViews();
				}
			
		totalexpress.setVisibility(View.GONE);
		if (shopcarBean.freightdiscount != null
				&& !"".equals(shopcarBean.freightdiscount.trim())) {
			if (shopcarBean.freight > 0) {
				mRBSelectAll.setVisibility(View.VISIBLE);
				totalexpress.setText(shopcarBean.freightdiscount);
				totalexpress.setVisibility(View.VISIBLE);
			} else {
				mRBSelectAll.setVisibility(View.VISIBLE);
				totalexpress.setText(shopcarBean.freightdiscount);
				totalexpress.setVisibility(View.VISIBLE);
			}
		}
		totalPrice.setText(shopcarBean.amount);
		// The select-all icon mirrors the persisted all-selected state from ShopCarUtils, not the
		// edit-mode toggle.
		if (ShopCarUtils.getInstance(this).getShopCarisCheck()) {
			mRBSelectAll
					.setBackgroundResource(R.drawable.shop_cart_rd_selected);
		} else {
			mRBSelectAll.setBackgroundResource(R.drawable.shop_cart_rd_normal);
		}
		titleLayout.visiableBtns(true, true);
		shopLayout.setVisibility(View.VISIBLE);
		shopBottom.setVisibility(View.VISIBLE);
		mVBottomlayoutTopLine.setVisibility(View.VISIBLE);
		
		if (state == 0) {
			setRightTitleStateEdit();
		} else {
			setRightTitleStateFinish();
		}
		if (isInit) {
			isInit = false;
			
		}

		// 加入购物车数据
		if (mShopCartAdapter == null) {
			mShopCartAdapter = new ShopCartAdapter(ShopCarActivity.this);
			mShopCartAdapter.changeData(shopcarBean.items);
			editAllItemCheckStatus(false, false);
			shopcarList.setAdapter(mShopCartAdapter);
		} else {
			editAllItemCheckStatus(false, false);
			mShopCartAdapter.changeData(shopcarBean.items);
		}

		}else
		{
			hideRightTitle();
			
			shopcarList.setVisibility(View.INVISIBLE);
			shopLayout.setVisibility(View.INVISIBLE);
			shopBottom.setVisibility(View.INVISIBLE);
			mVBottomlayoutTopLine.setVisibility(View.INVISIBLE);
			nulllayout.setVisibility(View.VISIBLE);
			// Logs an empty-cart event each time the empty layout is shown here.
			EvtemexBiAgent.onEvent(this, "260007");
			if(shopcarBean != null && shopcarBean.shoppingCartInfo != null)
			{
				ShopcarBean.Fail fail = shopcarBean.shoppingCartInfo.fail;
			}
	
		}

		// 判断sdk版本是否不低于10
		if (Tools.getAndroidSDKVersion() >= Build.VERSION_CODES.GINGERBREAD_MR1) {
			EventLogger(shopcarBean);
		}
	}

	/******************************************************
   	 * 
   	 * Log Analytics
   	 * 
   	 ******************************************************/
	public void EventLogger(ShopcarBean shopcarBean) {

		// Copies code, count (as a string) and price of at most the first three items into the
		// product fields; an empty list leaves the earlier values in place.
		if (shopcarBean != null
				&& shopcarBean.items.size() > 0) {

			for (int i = 0; i < shopcarBean.items.size(); i++) {
				if (i == 0) {
					// 商品1
					product1Code = shopcarBean.items.get(0).itemcode;
					product1Count = "" + shopcarBean.items.get(0).count;
					product1Price = shopcarBean.items
							.get(0).price;
				} else if (i == 1) {
					// 商品2
					product2Code = shopcarBean.items.get(1).itemcode;
					product2Count = "" + shopcarBean.items.get(1).count;
					product2Price = shopcarBean.items
							.get(1).price;
				} else if (i == 2) {
					// 商品3
					product3Code = shopcarBean.items.get(2).itemcode;
					product3Count = "" + shopcarBean.items.get(2).count;
					product3Price = shopcarBean.items
							.get(2).price;
				}
			}
		}
	}
	
	private enum RightTitleState{
		EDIT, FINISH
	}

	@Override
	public void onClickTitleBarRightBtn(TextView rightBtnTv) {
		// EDIT enters edit mode only when there are items. FINISH applies the pending deltas,
		// unless the new total would pass 99.
		switch (nowRightTitleState){
		case EDIT:
			if(mShopCartAdapter != null)
			{
				if(shopcarBean != null && shopcarBean.items != null && shopcarBean.items.size() != 0)
				{
					setRightTitleStateFinish();
					MobclickAgent.onEvent(this, "20032");
					EvtemexBiAgent.onEvent(ShopCarActivity.this, "260001");

					mLLPrice.setVisibility(View.INVISIBLE);
					mTVShopDel.setVisibility(View.VISIBLE);
					shop_submit.setVisibility(View.INVISIBLE);
					mRBSelectAll.setBackgroundResource(R.drawable.shop_cart_rd_normal);
					
					// Every current item starts with a delta of 0, which editItemQuantity relies
					// on.
					mEditItemQuantity.clear();
					for(ShopcarBean.Item item : shopcarBean.items)
					{
						mEditItemQuantity.put(item.itemcode, 0);
					}
					
					mShopCartAdapter.setEditStatus(1);
					editAllItemCheckStatus(false, false);
					mShopCartAdapter.changeData(shopcarBean.items);
				}
			}
			break;
		case FINISH:
			// Sums every pending delta. For example, with 95 selected and deltas of +3 and +2, 95
			// + 5 = 100 > 99, so the alert shows and the screen stays in edit mode.
			int editQuantity = 0;
			Set<Map.Entry<String, Integer>> sets = mEditItemQuantity.entrySet();
			Iterator<Map.Entry<String, Integer>> its = sets.iterator(); 
			while(its.hasNext()){ 
				editQuantity += its.next().getValue(); 
			}
			int shopnum = ShopCarUtils.getInstance(this).getShopCarAllSelectNum();
			if(shopnum > 0)
			{
				if(shopnum + editQuantity > 99)
				{
					alertDialog(null, "购物车商品总数量不能大于99！", "知道了",
							new shopCarDialogCallback());
					break;
				}
			}
			else
			{
				if(editQuantity > 99)
				{
					alertDialog(null, "购物车商品总数量不能大于99！", "知道了",
							new shopCarDialogCallback());
					break;
				}
			}
			
			
			EvtemexBiAgent.onEvent(ShopCarActivity.this, "260003");
			mEditItemQuantity.entrySet().iterator();
			
			// Applies each non-zero delta to item.count and writes it locally. An item whose new
			// count passes its maxallowcount is stored unselected, and any other edited item is
			// stored selected.
			for(ShopcarBean.Item item : shopcarBean.items)
			{
				if(mEditItemQuantity.containsKey(item.itemcode))
				{
					if(mEditItemQuantity.get(item.itemcode) != 0)
					{
						int count = item.count;
						item.count = count + mEditItemQuantity.get(item.itemcode);
						ShopCarUtils.getInstance(this).editShopCarNum(item.itemcode, item.count);
						
						if(item.count > item.maxallowcount)// 如果编辑的数量值大于最大可购买数量，把此商品设置成未选中状态
						{
							ShopCarUtils.getInstance(this).editShopCarItemSelected(item.itemcode, false);
						}
						else
						{
							ShopCarUtils.getInstance(this).editShopCarItemSelected(item.itemcode, true);
						}
					}
				}
			}
			refreshShopcartNum();
			setRightTitleStateEdit();
			// Reloads the edited local cart before requesting, so the request carries the new
			// counts.
			shopcartData = ShopCarUtils.getInstance(this).getShopCar();
			requestNetData();
			
			// Stores the total read before the deltas were applied; updataShopcarData overwrites
			// this key when the response arrives.
			pref.edit().putInt("shopcarnum", shopnum).commit();
			mShopCartAdapter.setEditStatus(0);
			mShopCartAdapter.notifyDataSetChanged();
			
			mLLPrice.setVisibility(View.VISIBLE);
			mTVShopDel.setVisibility(View.INVISIBLE);
			shop_submit.setVisibility(View.VISIBLE);
			break;
		}
	
		
		
	}
	
	private void hideRightTitle()
	{
		// Passing false as the second flag hides the right button; init passes true, true to show
		// both.
		titleLayout.visiableBtns(true, false);
	}
	
	private void setRightTitleStateFinish()
	{
		titleLayout.setRightBtn(getString(R.string.finish), -1);
		nowRightTitleState = RightTitleState.FINISH;
	}
	
	private void setRightTitleStateEdit()
	{
		titleLayout.setRightBtn(getString(R.string.title_rightbtn_edit), -1);
		nowRightTitleState = RightTitleState.EDIT;
	}
	
	
	@Override
	protected void onClickClient(View v) {
		switch (v.getId()) {
		case R.id.textBack:
			finish();
			break;
		case R.id.gobtn://去逛逛
			//bi
            EvtemexBiAgent.onEvent(ShopCarActivity.this, "260008");
			Intent intentHome = new Intent();
			intentHome.setClass(ShopCarActivity.this, HomeActivity.class);
			startActivity(intentHome);
			break;
		case R.id.select_all_ll://全选
            EvtemexBiAgent.onEvent(ShopCarActivity.this, "260005");
			// In edit mode this only toggles the delete marks for every position. Otherwise it
			// flips the persisted selection of all items, and init redraws the icon from
			// getShopCarisCheck when the refresh returns.
			if(mShopCartAdapter.isEdit())
			{
				// 如果是全选状态
				if(isEditSelectAll)
				{
					isEditSelectAll = false;
					editAllItemCheckStatus(false, false);
					mRBSelectAll.setBackgroundResource(R.drawable.shop_cart_rd_normal);
					mShopCartAdapter.notifyDataSetInvalidated();
				}
				else
				{
					isEditSelectAll = true;
					editAllItemCheckStatus(true, false);
					mRBSelectAll.setBackgroundResource(R.drawable.shop_cart_rd_selected);
					mShopCartAdapter.notifyDataSetInvalidated();
				}
			}
			else
			{
				
				if (ShopCarUtils.getInstance(this).getShopCarisCheck() == true) {
					mRBSelectAll
							.setBackgroundResource(R.drawable.shop_cart_rd_selected);
					ShopCarUtils.getInstance(this).setShopCarAllSelect(
							false);
				} else {
					mRBSelectAll
							.setBackgroundResource(R.drawable.shop_cart_rd_normal);
					ShopCarUtils.getInstance(this).setShopCarAllSelect(
							true);
				}
				// The local list is cleared and re-read from ShopCarUtils before the refresh
				// request.
				shopcartData.clear();
				shopcartData = ShopCarUtils.getInstance(this).getShopCar();
				requestNetData();
			}
			
			break;
		case R.id.shop_submit:// 去结算
			
			
			
			// Checkout is refused while edits are unsaved, when the cart is empty, or when the
			// response flagged items as sold out.
			if(mShopCartAdapter.isEdit())
			{
				alertDialog(null, "请先保存编辑信息", "知道了", new shopCarDialogCallback());
				break;
			}
			
			if(shopcarBean == null || shopcarBean.items.size() == 0)
			{
				break;
			}
			
			if(shopcarBean.isSellout)
			{
				alertDialog(null, "当前购买商品已下架，请重新选择商品", "知道了", new shopCarDialogCallback());
				break;
			}
			
			HashMap<String, String> purchase1 = new HashMap<String, String>();
            purchase1.put("position", "down");
            MobclickAgent.onEvent(ShopCarActivity.this, "20033", purchase1);
            EvtemexBiAgent.onEvent(ShopCarActivity.this, "260006");
			// With no stored user id, the login screen is opened for result 9999, and
			// onActivityResult resumes checkout from there.
			if (pref.getString(Constant.USER_USERID, "").equals("")) {
				Tools.indexNum = 6;
				intent.setClass(ShopCarActivity.this, LoginActivity.class);
				intent.putExtra("istoppage", false);
				intent.putExtra("isShould", true);
				startActivityForResult(intent, 9999);
			} else {
				if (ShopCarUtils.getInstance(this).checkSelect()) {
					intent.setClass(ShopCarActivity.this,
							DealCenterActivity.class);
					extras.putString("fromshopcar", "shopcar");
					extras.putString(Constant.USER_USERID, pref
							.getString(Constant.USER_USERID, ""));
					intent.putExtras(extras);
					startActivity(intent);
				} else {
					Toast.makeText(ShopCarActivity.this, "您还没有选择商品哦",
							Toast.LENGTH_SHORT).show();
				}
			}

			break;
		case R.id.shop_del:// 删除商品
			delEditSelectedItem();
			break;
		}

	}

	/**
	 * 删除所选的商品
	 */
	private void delEditSelectedItem() {
		
		if(mDelItemMap != null)
		{
			boolean isHave = false;
			// Looks for at least one position marked true before asking for confirmation; with no
			// marks a toast is shown instead.
			Set<Integer> sets = mDelItemMap.keySet();
			Iterator<Integer> its = sets.iterator(); 
			while(its.hasNext())
			{
				Integer key = its.next();
				if(mDelItemMap.get(key))
				{
					isHave = true;
					break;
				}
			}
			
			
			if(isHave)
			{
				// An already showing confirm dialog is not stacked with a second one.
				if(ShopCarActivity.this.dialog != null && ShopCarActivity.this.dialog.isShowing())
				{
					// 对话框已显示，不重复弹出
				}
				else
				{
					ad = new YTDialog.Builder(ShopCarActivity.this);
					ad.setMessage("是否确定删除商品？");
					ad.setPositiveButton("删除", new DialogInterface.OnClickListener() {
						
						@Override
						public void onClick(DialogInterface dialog, int which) {
	                        EvtemexBiAgent.onEvent(ShopCarActivity.this, "260002");
		                    // Items are collected by position before any is removed, because
		                    // deleteItem removes from shopcarBean.items and would shift the later
		                    // positions. Each collected mark is set back to false.
		                    ArrayList<ShopcarBean.Item> delItemList = new ArrayList<ShopcarBean.Item>();
		                    Set<Integer> sets = mDelItemMap.keySet();
		                    Iterator<Integer> its = sets.iterator(); 
		                    while(its.hasNext())
		                    {
		                        Integer key = its.next();
		                        if(mDelItemMap.get(key))
		                        {
		                            delItemList.add(shopcarBean.items.get(key));
		                            mDelItemMap.put(key, false);
		                        }
		                    }
		                    
		                    for(ShopcarBean.Item item : delItemList)
		                    {
		                        deleteItem(item);
		                    }
		                    // Rebuilds the marks for the shorter list and redraws it.
		                    editAllItemCheckStatus(false, true);
					    }
					});
					ad.setNegativeButton("取消", null);
					dialog = ad.show();
				}
			}
			else
			{
				Toast.makeText(ShopCarActivity.this, "您还没有选择要删除的商品", Toast.LENGTH_SHORT).show();
			}
		}
		
	}

	/**
	 * 修改编辑状态下的商品数量
	 * @param productId
	 * @param isPlus
	 * @param position
	 */
	@SuppressLint("NewApi")
    @SuppressWarnings("deprecation")
	public void editItemQuantity(String productId, boolean isPlus, int position)
	{
		for(ShopcarBean.Item item : shopcarBean.items)
		{
			if(productId.equals(item.itemcode))
			{
				int temp;
				if(isPlus)
				{
					// The new delta is the old delta ±1, and the displayed count is item.count
					// plus that delta, clamped to 1..99. For example, count 3 with delta 0 and
					// minus gives 2. The clamp applies to the display only; temp is stored as
					// computed.
					temp = mEditItemQuantity.get(productId)+1;
				}
				else
				{
					temp = mEditItemQuantity.get(productId)-1;
				}
				
				int currtunCount = item.count + temp;
				
				if(SHOP_CART_MAX_QUANTITY <= currtunCount)
				{
					currtunCount = SHOP_CART_MAX_QUANTITY;
				}
				else if(SHOP_CART_MIN_QUANTITY >= currtunCount)
				{
					currtunCount = SHOP_CART_MIN_QUANTITY;
				}
				
				// 修改UI上“数量”显示
				int visiblePosition = shopcarList.getFirstVisiblePosition();
		        // getChildAt takes an index among the visible rows, so position minus the first
		        // visible position finds the row; this requires the row to be on screen.
		        View view = shopcarList.getChildAt(position - visiblePosition);
		        ShopCartAdapter.Viewholder viewholder = (ShopCartAdapter.Viewholder) view.getTag();
		        
		        viewholder.quantity_value_tv.setText(currtunCount + "");
				// At the bounds, the matching minus or plus button is disabled and given its
				// greyed drawable.
				if(SHOP_CART_MIN_QUANTITY >= currtunCount)
				{
					viewholder.quantity_reduction_iv.setEnabled(false);
					viewholder.quantity_reduction_iv.setBackgroundDrawable(getResources().getDrawable(R.drawable.reduction_icon_unenable));
				}
				else
				{
					viewholder.quantity_reduction_iv.setEnabled(true);
					viewholder.quantity_reduction_iv.setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_reduction));
				}
				
				if(SHOP_CART_MAX_QUANTITY <= currtunCount)
				{
					viewholder.quantity_plus_iv.setEnabled(false);
					viewholder.quantity_plus_iv.setBackgroundDrawable(getResources().getDrawable(R.drawable.plus_icon_unensble));
				}
				else
				{
					viewholder.quantity_plus_iv.setEnabled(true);
					viewholder.quantity_plus_iv.setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_plus));
				}
				
				mEditItemQuantity.put(productId, temp);
				break;
			}
		}
	}
	
	/**
	 * 通过修改点击位置的商品选中状态，并刷新数据
	 * @param position
	 */
	public void saveNormalItemCheckStatusByPosition(int position)
	{
		// Items that isDisableBuyProduct rejects cannot be toggled; otherwise the local selection
		// is changed and the cart is re-requested.
		ShopcarBean.Item checkedItem = shopcarBean.items.get(position);
		if(!ShopCarUtils.isDisableBuyProduct(checkedItem.status, checkedItem.shelfstatus))
		{
		    ShopCarUtils.getInstance(this).editShopCar(checkedItem.itemcode);
            shopcartData.clear();
            shopcartData = ShopCarUtils.getInstance(this).getShopCar();
            requestNetData();
		}
	}
	
	/**
	 * 购物车编辑状态下，所有商品的选中状态
	 * @param isCheck
	 * @param upDate
	 */
	private void editAllItemCheckStatus(boolean isCheck, boolean upDate)
	{
		// Drops all old marks, then writes a mark for positions 0 to size-1 only.
		mDelItemMap.clear();
		for (int i = 0; i < shopcarBean.items.size(); i++) {
			mDelItemMap.put(i, isCheck);
		}
		
		// Only the delete path asks for a redraw here; the other callers refresh the adapter
		// themselves.
		if(upDate)
		{
			mShopCartAdapter.notifyDataSetChanged();
		}
	}
	
	/**
	 * 通过修改点击位置的商品选中状态，并刷新“全选”按钮
	 * @param position
	 */
	@SuppressLint("UseSparseArrays")
    public void editItemCheckStatusByPosition(int position)
	{
		EvtemexBiAgent.onEvent(this, "260004");
		// An unmarked position becomes marked; a marked one flips. Only that row's icon is
		// redrawn, through the same visible-row lookup as editItemQuantity.
		if(mDelItemMap.containsKey(position))
		{
			mDelItemMap.put(position, !mDelItemMap.get(position));
		}
		else
		{
			mDelItemMap.put(position, true);
		}
		
		int visiblePosition = shopcarList.getFirstVisiblePosition();
        View view = shopcarList.getChildAt(position - visiblePosition);
        ShopCartAdapter.Viewholder viewholder = (ShopCartAdapter.Viewholder) view.getTag();
        
		if(mDelItemMap.get(position))
		{
			viewholder.choice_rb.setBackgroundResource(R.drawable.shop_cart_rd_selected);
		}
		else
		{
			viewholder.choice_rb.setBackgroundResource(R.drawable.shop_cart_rd_normal);
		}
		
		// Recomputed after every toggle, so select-all shows selected only when no mark is false.
		mRBSelectAll.setBackgroundResource(isEditAllSelected() ? R.drawable.shop_cart_rd_selected : R.drawable.shop_cart_rd_normal);
	}
	
	
	/**
	 * 删除商品
	 * @param item
	 */
	private void deleteItem(ShopcarBean.Item item) {
		
		// The item's pending delta is dropped with it.
		if(mEditItemQuantity.containsKey(item.itemcode))
		{
			mEditItemQuantity.remove(item.itemcode);
		}
		
		ShopCarUtils.getInstance(this).deleteShopCar(item.itemcode);
		shopcartData.clear();
		shopcartData = ShopCarUtils.getInstance(this).getShopCar();
		
		// The stored count is reduced by count for status 0 and by maxallowcount for status 2; any
		// other status leaves it unchanged, which matches the statuses that updataShopcarData
		// counts.
		int shopnum = pref.getInt("shopcarnum", 0);
		if(item.status == 0)
		{
			shopnum = shopnum - item.count;
		}
		else if(item.status == 2)
		{
			shopnum = shopnum - item.maxallowcount;
		}
		shopcarBean.items.remove(item);
		mShopCartAdapter.changeData(shopcarBean.items);
		pref.edit().putInt("shopcarnum", shopnum).commit();
		
		// Deleting the last item switches to the empty layout and resets state and isInit. A
		// refresh is then requested, which sends the empty-cart placeholder.
		if(shopcarBean.items.size()==0){
			hideRightTitle();
			shopLayout.setVisibility(View.INVISIBLE);
			shopBottom.setVisibility(View.INVISIBLE);
			mVBottomlayoutTopLine.setVisibility(View.INVISIBLE);
			nulllayout.setVisibility(View.VISIBLE);
			EvtemexBiAgent.onEvent(this, "260007");
			requestNetData();
			state = 0;
			isInit = true;
		}
	}
	
	/**
	 * 编辑状态下的商品是否全部选中
	 */
	private boolean isEditAllSelected()
	{
		// Returns true unless some mark is false; an empty or null map therefore counts as all
		// selected.
		boolean isHave = false;
		
		if(mDelItemMap != null)
		{
			Set<Map.Entry<Integer, Boolean>> sets = mDelItemMap.entrySet();
			Iterator<Map.Entry<Integer, Boolean>> its = sets.iterator(); 
			while(its.hasNext())
			{
				Map.Entry<Integer, Boolean> entry = its.next();
				if(!entry.getValue())
				{
					isHave = true;
					break;
				}
			}
		}
		
		return !isHave;
	}

	/**
	 * 数据库信息转化成Json
	 * @param listdata
	 * @return
	 */
	private String dataToJson(List<ShopCarDataBean> listdata) {

		// 发送请求格式
		// {
		// "items":[
		// {"itemcode":"","count":"","isselected":""},
		// {"itemcode":"","count":"1","isselected":"true"},
		// {"itemcode":"","count":"","isselected":"false"}
		// ]
		// }

		StringBuffer json = new StringBuffer();
		// Builds the JSON by hand with count and isselected quoted as strings. For example, one
		// row with code A, count 2, selected gives
		// {"items":[{"itemcode":"A","count":"2","isselected":"true"}]}.
		json.append("{\"items\":[");
		for (int i = 0; i < listdata.size(); i++) {
			try {
				json.append("{\"itemcode\":\"");
				json.append(listdata.get(i).getItemCode());
				json.append("\",\"count\":\"");
				json.append(listdata.get(i).getCount());
				json.append("\",\"isselected\":\"");
				json.append(listdata.get(i).isSelect());
				json.append("\"},");
			} catch (Exception e) {

			}

		}
		// Removes the comma after the last object. This assumes at least one row; with none it
		// would remove the '[' instead, which is why requestNetData sends a placeholder for an
		// empty cart.
		json.deleteCharAt(json.length() - 1);
		json.append("]");
		json.append("}");
		YTLog.debugInfo("shopcar",json.toString());
		return json.toString();

	}

	/**
	 * 保存跳转回来数据
	 * @param requestCode
	 * @param resultCode
	 * @param data
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only the login round trip started with code 9999 and returning 9999 is handled. If there
		// is still no user id, login is opened again; otherwise checkout opens.
		if (requestCode == 9999) {
			if (resultCode == 9999) {
				if (pref.getString(Constant.USER_USERID, "").equals("")) {
					Tools.indexNum = 6;
					intent.setClass(ShopCarActivity.this, LoginActivity.class);
					intent.putExtra("istoppage", false);
					intent.putExtra("isShould", true);
					startActivityForResult(intent, 9999);
				} else {
					intent.setClass(ShopCarActivity.this,
							DealCenterActivity.class);
					extras.putString("fromshopcar", "shopcar");
					extras.putString(Constant.USER_USERID, pref
							.getString(Constant.USER_USERID, ""));
					intent.putExtras(extras);
					startActivity(intent);
				}

			}
		}

	}

	@Override
	protected void onRestart() {
		super.onRestart();
	}
	
	/**
	 * Overwrites shelfstatus, status and maxallowcount of an item by its index i (0, 1 or 2); any
	 * other index leaves the item unchanged.
	 */
	private void justForDemo(int i,ShopcarBean.Item tempItem)
	{
		// 测试代码
		if(i == 0)
		{
			tempItem.shelfstatus = false;
		}
		else if(i == 1)
		{
			tempItem.status = 2;
			tempItem.maxallowcount = 4;
		}
		else if(i == 2)
		{
			tempItem.status = 1;
		}
	}

	/**
	 * 更新购物车本地数据
	 * @param items
	 */
	private void updataShopcarData(ArrayList<ShopcarBean.Item> items)
	{
		// A non-empty response replaces the whole local cart. Only items whose typeString is "1"
		// are stored, and an item that isDisableBuyProduct rejects is stored unselected even if
		// the server marked it selected.
		if(items.size() != 0)
		{
			// clear all
			ShopCarUtils.getInstance(this).clearAllShopCar();

			int num = 0;

			for (int i = 0; i < items.size(); i++) {

				ShopcarBean.Item tempItem = items.get(i);
				if (tempItem.typeString.equals("1") ) {
				    boolean selected = tempItem.flag;
				    if(selected && ShopCarUtils.isDisableBuyProduct(tempItem.status, tempItem.shelfstatus)){
				        selected = false;
				    }
					// Statuses 0, 1 and 2 are stored, but only 0 and 2 add to the count. For
					// example, counts 2 (status 0), 3 (status 1) and 1 (status 2) store 3. Any
					// other status is not stored at all.
					if (items.get(i).status == 0) {
						ShopCarUtils
								.getInstance(this)
								.addShopCar(
										items.get(i).itemcode,items.get(i).count,
										selected);
						num = num + items.get(i).count; 

					} else if (items.get(i).status == 1) {
						ShopCarUtils
								.getInstance(this)
								.addShopCar(
										items.get(i).itemcode,items.get(i).count,
										selected);
					} else if (items.get(i).status == 2) {
						ShopCarUtils
								.getInstance(this)
								.addShopCar(
										items.get(i).itemcode,items.get(i).count,
										selected);
						num = num + items.get(i).count; 
					}
				} 
			
			}

			pref.edit().putInt("shopcarnum", num).commit();
		} else {
			// An empty response marks the cart as having no data, so init shows the empty layout;
			// the local store is cleared and the count set to 0.
			flag = false;

			// clear all
			ShopCarUtils.getInstance(this).clearAllShopCar();
			pref.edit().putInt("shopcarnum", 0).commit();

		}
	}
	
	@Override
	protected void onResume() {
		super.onResume();

		// Before the first response there is no adapter, and in edit mode a reload would overwrite
		// the list under the pending edits, so both cases skip the refresh.
		if(mShopCartAdapter != null && mShopCartAdapter.isEdit() == false)
		{
			shopcartData = ShopCarUtils.getInstance(this).getShopCar();
			requestNetData();
		}

	}
	
	@Override
	protected void onStart() {
		super.onStart();
	}


	
	@Override
	protected void onPause() {
		super.onPause();
	}
	
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		
		// state is static, so it is reset here to start the next instance in the Edit state.
		state = 0;
		System.gc();
	}
	
	@Override
	protected void onStop() {
		super.onStop();
		System.gc();
	}
	
	
	/**
	 * 一个空的dialog回调。点击对话框按钮调用。
	 */
	private class shopCarDialogCallback implements DialogCallBack {

		/**
		 * Both callbacks do nothing, so the alerts that use this class only dismiss.
		 */
		public void positive() {
			// 用户点击了对话框上的“是”按钮

		}

		public void negative() {
			// 用户点击了对话框上的“否”按钮

		}
	}

}
