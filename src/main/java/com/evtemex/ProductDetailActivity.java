/*
 * Shows one product's detail page and lets the user pick a color and size variant, favorite it,
 * share it, set a quantity, buy it now or add it to the cart. process reads the item code and an
 * optional flash-sale id from the intent, and requestNetData sends a signed products.getproduct
 * request. Its parsed result, a list of ProductDetailBean variants, arrives in
 * inflateContentViews, which picks the first in-stock variant and passes that index to init to
 * redraw the page. Color and size taps rebuild colorList and sizeList in initColorAndSize, then
 * call init again with another variant index. Favorite replies come back through the same
 * inflateContentViews and are told apart by favouriteType. In flash-sale mode a Timer posts MYTIME
 * to handler once a second to drive the countdown.
 */
package com.evtemex;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.util.Log;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.HttpAuthHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Gallery;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.onekeyshare.OnekeyShare;
import cn.sharesdk.onekeyshare.ShareCore;

import com.custom.vg.list.CustomAdapter;
import com.custom.vg.list.CustomListView;
import com.custom.vg.list.OnItemClickListener;
import com.custom.vg.list.OnItemLongClickListener;
import com.omniture.AppMeasurement;
import com.sina.weibo.sdk.api.share.BaseResponse;
import com.sina.weibo.sdk.api.share.IWeiboHandler;
import com.umeng.analytics.MobclickAgent;
import com.viewpagerindicator.PageIndicator;
import com.evnolia.mobile.eCommerce.LogEvent;
import com.evtemex.adapter.ColorAdapter;
import com.evtemex.adapter.DetailSmallGalleryAdapter;
import com.evtemex.adapter.ProductDetailGiftAdapter;
import com.evtemex.adapter.SizeAdapter;
import com.evtemex.bean.FavouriteBean;
import com.evtemex.bean.ProductDetailBean;
import com.evtemex.bean.EvtemexProduct;
import com.evtemex.bean.EvtemexProduct2;
import com.evtemex.bi.android.EvtemexBiAgent;
import com.evtemex.http.DataRequestTask;
import com.evtemex.http.ErrorInfo;
import com.evtemex.newcache.BitmapManager;
import com.evtemex.parse.AddFavouriteParser;
import com.evtemex.parse.ProductDetailParser;
import com.evtemex.tools.Constant;
import com.evtemex.bi.util.LogPrinter;
import com.evtemex.tools.ShopCarUtils;
import com.evtemex.tools.SignTool;
import com.evtemex.tools.Tools;
import com.evtemex.ui.view.VerticalScrollView;

import java.io.File;
import java.io.Serializable;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;
import java.util.Vector;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Serves as its own touch listener, handing touches to a GestureDetector whose callbacks all
 * decline the event. It is also the Weibo response handler that turns share results into toasts.
 */
public class ProductDetailActivity extends BaseActivity implements
		View.OnTouchListener, GestureDetector.OnGestureListener,IWeiboHandler.Response {
	// ////////////////////页面固定控件定义开始//////////////////////////

	AlertDialog.Builder adb;
	/**
	 * Horizontal gallery of the big images. init gives it a fresh ImagePagerAdapter each time a
	 * variant is shown and reattaches mIndicator to it.
	 */
	private ViewPager pager;
	private PageIndicator mIndicator;
	private ImageView back;
	private Bundle extras;// 保存Intent间要传的数据
	private Intent intent;// 用于页面间的跳转
	private RelativeLayout productDetailBody, produtDetailHead;
	private TextView name;// 商品名
	private TextView price;// 商品价格
	private TextView evtemexPrice;// 本站价
	private TextView bland;// 品牌

	private TextView lefttime;// 倒计时
	private TextView leftnum;
	/**
	 * Set true on every touch-down in the return-policy row or the product block. Cleared when the
	 * finger lifts 150 px or more to the right of where it went down.
	 */
	private boolean isClickProperty;

	private EditText num;// 商品数量
	private TextView size;// 商品大小
	private TextView color;// 商品颜色
	private TextView itemCode;// 商品编码
	private View buyItem;// 立即购买按钮
	private TextView saleshow;// 售罄提示
	private LinearLayout sku;
	private LinearLayout buy_add_linear;
	private LinearLayout price3;
	private LinearLayout price4;
	private TextView kill_buyText;

	/**
	 * Step counter for the TIME message. The first message raises it from 0 to 3; the next one
	 * sees 3, dismisses mPop, cancels timer and puts it back to 0.
	 */
	int sec = 0;
	boolean isFavor = false;// 是否已收藏
	// scrollView
	private ImageView line2;
	private ImageView line22;
	private LinearLayout gift_linear;
	private View line4;
	private LinearLayout sku1;
	private TextView product_color_title;
	private TextView product_size_title;
	private VerticalScrollView myScrollView;
	// 收藏
	private LinearLayout favoriteLayout;
	private ImageView favoriteImage;
	private TextView favorsite;
	/**
	 * Which favorite request is in flight: "0" for add, "1" for delete. It is set just before the
	 * request so inflateContentViews can tell the two FavouriteBean replies apart, because both
	 * requests use AddFavouriteParser.
	 */
	private String favouriteType = "0";
	private RelativeLayout noreturnler;
	private ImageView line33;
	private TextView showTuihuanText;// 退换货说明文字
	private TextView haitao_tuihuan;
	private ImageView noreturnimg1; 
	private RelativeLayout show_haitao_product;
	private LinearLayout haitao_exp_linearout;
	private TextView haitao_yintaiprice;
	private TextView haitao_daoshouprice;
	private TextView haitao_price;
	private TextView haitao_price1;
	private TextView haitao_name;
	private TextView haitao_itemCode;
	private TextView haitao_bland;
	private TextView haitao_shuie;
	private TextView haitao_shuilv;
	private TextView haitao_express;
	private TextView haitao_lefttime;

	// ////////////////////控件定义结束//////////////////////////

	// ///////////////////其它数据定义开始//////////////////////////
	private String killid;// 判断秒杀
	/**
	 * "1" when the intent carries a non-empty killid (flash sale), otherwise "2". process sets it;
	 * requestNetData, changeTypeUi, init and onClickClient all branch on it.
	 */
	private String type = "2";// 判断秒杀和非秒杀
	/**
	 * sizeNum receives the index of the size tapped in product_size_layout and is used right away
	 * to read sizeList.
	 */
	private int sizeNum = -1, colorNum = -1;// 记录选择商品的哪个大小和颜色
	/**
	 * Starts as the intent's item code, and init replaces it with the shown variant's code. Later
	 * buy, cart, favorite and analytics calls therefore use the variant currently on screen.
	 */
	private String itemcode;// 商品编码
	ArrayList<ProductDetailBean.Category> categories;
	boolean isSelectSize = true;// 判断用户是选择颜色还是尺码
	private String itemurl;

	private String blandName;
	String productName;
	String myimageUrl;// 记录此时的颜色所对应的图片URL
	/**
	 * One bean per sellable variant, in server order. Every int that init, the color click and the
	 * size click pass around is an index into this list.
	 */
	private List<ProductDetailBean> productDetails = null;// 网络请求返回的数据包括大小、颜色等
	private ProductDetailBean productDetail;// 网络请求的返回实体类
	private ImageView line;
	private TextView numtext;// 秒杀数量前的标识
	private TextView addShopCar;// 左下方的加入购物车按钮
	// 购物车
	private SharedPreferences shopPref;
	ImageView line6, line7;// line7与退换货说明一起显示
	private String recodeNum;
	private RelativeLayout productPropertyBody;
	private RelativeLayout productPropertyHead;
	private boolean isClickColor = false;
	private TextView storeText;

	private DetailSmallGalleryAdapter detailSmallGalleryAdapter;// gallery适配器
	// 画廊变量
	private Gallery gsallery;
	/**
	 * init fills it with a fresh copy of the bean's small-image list, so the color click can clear
	 * it without touching the bean's own list.
	 */
	ArrayList<String> smallUrlList;// 小图片集合
	ArrayList<String> bigUrlList;// 大图片的url集合
	private ColorAdapter colAdapter;
	private SizeAdapter sizeAdapter;
	boolean startStore = true;
	private CustomListView product_color_layout, product_size_layout;
	private View layout;// 浮出层
	private ViewGroup lineLayout;
	View marketView;
	TextView textView, textView1;// marketView中需要用到的组件
	private ListView giftListView;
	private ProductDetailGiftAdapter productDetailGiftAdapter;// 产品详情
	View clickSizeLayout;// 产品详情中的点击按钮
	private String sizeText;// 所选商品大小
	private String colorText;// 所点商品颜色
	private String sizeTextName; // 所选商品大小
	private String colorTextName;// 所点商品颜色

	private int itemNum;

	private List<ProductDetailBean.Size> sizeList;
	private List<ProductDetailBean.Color> colorList;
	private List<ProductDetailBean.Size> sizeList1;
	private List<ProductDetailBean.Color> colorList1;
	private List<ProductDetailBean.Color> colorList2;
	private ProductDetailBean.SkuProperty skuProperty;// 商品规格属性
	private List<ProductDetailBean.SkuProperty> skuPropertyList;

	private RelativeLayout gift_reLayout;
	private LinearLayout kill_buyItem;
	private View numItem, shopcarClick;

	private ImageView point;
	private PopupWindow mPop;
	private int hour;
	private int minute;
	private int second;
	/**
	 * Message codes. Only TIME and MYTIME are handled by handler below; the rest are declared but
	 * not matched here.
	 */
	protected static final int NETSUCCEED = 111111;
	protected static final int NETFAILURE = 111112;
	protected static final int FAVORITESUCCESS = 111113;
	protected static final int FAVORITEFAILURE = 111114;
	protected static final int PARSEERROR = 111115;
	protected static final int PICSUCCESS = 111116;
	protected static final int TIME = 111117;
	protected static final int DELFAVSUCCESS = 111118;
	protected static final int MYTIME = 111120;

	Timer timer;
	/**
	 * Seconds left in the flash sale. It is taken from the bean in init and lowered by one on each
	 * MYTIME tick. A value below 1 means the sale has ended, which blocks the flash-sale buy
	 * button and the sku clicks in onClickClient.
	 */
	int kill_leftSec;
	Timer kill_timer;
	Timer kill_mytimer;
	int kill_sec;

	int listsize;
	/**
	 * Touch-down (x, y) and touch-up (Nx, Ny) coordinates. The two swipe-detecting touch listeners
	 * in createLinearBody share them.
	 */
	float x = 0, Nx = 0;
	float y = 0, Ny = 0;

	float xx;
	private float firstX = 0;

	boolean chooseSize = false;

	private GestureDetector gd;
	private ViewGroup propertyGroup;
	private ViewGroup textItemGroup;
	private ProductDetailBean.PropertyDetail propertyDetail;
	private ArrayList<ProductDetailBean.Property> propertyList;
	private ProductDetailBean.Property property;
	private ArrayList<ProductDetailBean.PropertyDescription> propertyDescriptionList;
	private ProductDetailBean.PropertyDescription propertyDescription;
	private View productpropertyitem;
	private TextView propertyDescriptionTitle;
	private WebView propertyDescriptionContent;
	/**
	 * Analytics mode passed to viewDidLoad: 0 for a plain view, 1 after a cart add, 2 after a
	 * clickColor or size view is tapped. onStop resets it to 0.
	 */
	int flag = 0;
	String flagColor = "";
	/**
	 * Index into productDetails of the variant found by the last color or size tap. It stays null
	 * until a tap first finds a match, and keeps its old value when a later search finds none.
	 */
	private Integer location;
	private Integer skuIndex;
	private String[] colorArray;
	private String[] sizeArray;
	private TextView colorName;
	private TextView sizeName;
	private View clickColor;
	private View detailSku1;
	private View detailSku2;
	Bitmap iconBitmap;
	private boolean isGalleryOnTouch;
	File picPath;
	
	/**
	 * Runs on the thread that created it, so TimerTask threads can post here to touch views
	 * safely. MYTIME redraws the countdown once per tick; TIME drives the two-step popup dismissal
	 * described at sec.
	 */
	final Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			if (msg.what == TIME) {
				if (sec == 3) {
					if (mPop != null && timer != null) {
						if (mPop.isShowing()) {
							mPop.dismiss();
						}
						timer.cancel();
						sec = 0;
					}
				} else {
					sec = sec + 3;
				}
			} else if (msg.what == MYTIME) {
				if (kill_leftSec < 1) {
					lefttime.setText("商品秒杀活动已结束!");
					kill_buyText.setText("秒杀已结束");
				} else {
					// Splits the remaining seconds into h/m/s. For example, 3725 gives hour 1,
					// minute (3725 − 3600) / 60 = 2 and second 3725 − 3600 − 120 = 5, shown as
					// "1小时2分5秒". The counter then drops to 3724 for the next tick.
					hour = kill_leftSec / 3600;
					minute = (kill_leftSec - hour * 60 * 60) / 60;
					second = kill_leftSec - hour * 60 * 60 - minute * 60;

					lefttime.setText(hour + "小时" + minute + "分" + second + "秒");
					kill_leftSec--;
				}
			}
		};
	};

	@Override
	protected void initialize() {
		// Sets the flags inherited from BaseActivity: info bar shown, title bar hidden, title,
		// navigation bar and body present, network required. pageIndex is "003".
		mHideInfoBar = false;
		mHideTitleBar = true;
		mHasTitle = true;
		mHasNavigateBar = true;
		mShowBody = true;
		mIsConnectNet = true;
		pageIndex = "003";
	}

	@Override
	protected void onResume() {
		// Reports the page start to EvtemexBiAgent with a one-item product list. Because init
		// overwrites itemcode, a resume after switching variants reports the selected variant's
		// code, not the one in the intent.
		HashMap<String, Object> maps = new HashMap<String, Object>();
		ArrayList<EvtemexProduct> product = new ArrayList<EvtemexProduct>();
		EvtemexProduct yp = new EvtemexProduct();
		yp.product_id = itemcode;
		product.add(yp);
		maps.put("product", product);
		EvtemexBiAgent.setStartPage(this, maps);
		super.onResume();
	}

	@Override
	protected View createLinearBody() {
		// Inflates the body layout, caches every view the other methods write to, and registers
		// this activity as click listener for the interactive views. The views are routed by id in
		// onClickClient. The layout must contain every id looked up here.
		productDetailBody = (RelativeLayout) getLayoutInflater().inflate(
				R.layout.productdetail_body, null);
		sku = (LinearLayout) productDetailBody.findViewById(R.id.sku);
		sku1 = (LinearLayout) productDetailBody.findViewById(R.id.sku1);
		line2 = (ImageView) productDetailBody.findViewById(R.id.line2);
		line22 = (ImageView) productDetailBody.findViewById(R.id.line22);

		product_color_title = (TextView) productDetailBody
				.findViewById(R.id.product_color_title);
		product_size_title = (TextView) productDetailBody
				.findViewById(R.id.product_size_title);

		pager = (ViewPager) productDetailBody.findViewById(R.id.commodity_vpager);
		mIndicator = (PageIndicator) productDetailBody.findViewById(R.id.commodity_indicator);

		showProduct = productDetailBody.findViewById(R.id.showProduct);
		showProduct.setOnClickListener(this);

		noreturnler = (RelativeLayout) productDetailBody
				.findViewById(R.id.noreturnler);
		noreturnler.setOnClickListener(this);

		name = (TextView) productDetailBody.findViewById(R.id.name);
		price = (TextView) productDetailBody.findViewById(R.id.price);
		evtemexPrice = (TextView) productDetailBody.findViewById(R.id.evtemexPrice);
		bland = (TextView) productDetailBody.findViewById(R.id.bland);
		itemCode = (TextView) productDetailBody.findViewById(R.id.itemCode);
		num = (EditText) productDetailBody.findViewById(R.id.num);

		buyItem = productDetailBody.findViewById(R.id.buyItem);
		buyItem.setOnClickListener(this);
		buyText = (TextView) productDetailBody.findViewById(R.id.buyText);
		numItem = productDetailBody.findViewById(R.id.numItem);
		shopcarClick = productDetailBody.findViewById(R.id.shopcarClick);
		shopcarClick.setOnClickListener(this);
		addShopCar = (TextView) productDetailBody
				.findViewById(R.id.add_to_shop_car);
		layout = (ViewGroup) productDetailBody.findViewById(R.id.layout);
		line = (ImageView) productDetailBody.findViewById(R.id.line3);
		line6 = (ImageView) productDetailBody.findViewById(R.id.line6);
		line7 = (ImageView) productDetailBody.findViewById(R.id.line7);
		saleshow = (TextView) productDetailBody.findViewById(R.id.saleshow);

		line4 = productDetailBody.findViewById(R.id.line4);
		clickSizeLayout = productDetailBody.findViewById(R.id.clickSizeLayout);
		clickSizeLayout.setOnClickListener(this);
		giftListView = (ListView) productDetailBody.findViewById(R.id.gift_List);
		gift_reLayout = (RelativeLayout) productDetailBody.findViewById(R.id.gift_Layout);
		gift_linear = (LinearLayout) productDetailBody.findViewById(R.id.gift_linear);
		TextView sizeshow=(TextView)productDetailBody.findViewById(R.id.sizeshow);
		// Renders the size-guide label underlined through an HTML u tag.
		sizeshow.setText(Html.fromHtml("<u>尺码说明</u>"));

		price3 = (LinearLayout) productDetailBody.findViewById(R.id.price3);
		price4 = (LinearLayout) productDetailBody.findViewById(R.id.price4);
		buy_add_linear = (LinearLayout) productDetailBody.findViewById(R.id.buy_add_linear);
		kill_buyItem = (LinearLayout) productDetailBody.findViewById(R.id.kill_buyItem);
		kill_buyItem.setOnClickListener(this);
		leftnum = (TextView) productDetailBody.findViewById(R.id.leftnum);
		lefttime = (TextView) productDetailBody.findViewById(R.id.lefttime);
		numtext = (TextView) productDetailBody.findViewById(R.id.numtext);
		kill_buyText = (TextView) productDetailBody.findViewById(R.id.kill_buyText);
		myScrollView = (VerticalScrollView) productDetailBody.findViewById(R.id.myScrollView);
		gd = new GestureDetector(this); // 实例化手势监听
		productDetailBody.setLongClickable(true); // 设置长按时间可以发生
		showTuihuanText = (TextView) productDetailBody
				.findViewById(R.id.showTuihuanText);
		propertyGroup = (ViewGroup) productDetailBody
				.findViewById(R.id.propertyGroup);
		textItemGroup = (ViewGroup) productDetailBody
				.findViewById(R.id.textItemGroup);
		product_color_layout = (CustomListView) productDetailBody
				.findViewById(R.id.product_color_layout);
		product_size_layout = (CustomListView) productDetailBody
				.findViewById(R.id.product_size_layout);
		favoriteLayout = (LinearLayout) productDetailBody
				.findViewById(R.id.product_shoucang_layout);
		favoriteImage = (ImageView) productDetailBody
				.findViewById(R.id.product_shoucang_image);
		favorsite = (TextView) productDetailBody
				.findViewById(R.id.product_shoucang_text);
		favoriteLayout.setVisibility(View.VISIBLE);
		favoriteLayout.setOnClickListener(this);
		haitao_tuihuan = (TextView) productDetailBody.findViewById(R.id.haitao_tuihuan);
		line33 = (ImageView) productDetailBody.findViewById(R.id.line33);
		// The field named num_add holds the view whose id is num_reduce, and num_reduce holds the
		// one with id num_add. onClickClient switches on view ids, so the id, not the field name,
		// decides whether a tap lowers or raises the quantity.
		num_add = (Button) productDetailBody.findViewById(R.id.num_reduce);
		num_reduce = (Button) productDetailBody.findViewById(R.id.num_add);
		num_add.setOnClickListener(this);
		num_reduce.setOnClickListener(this);
		noreturnimg1 = (ImageView) productDetailBody.findViewById(R.id.noreturnimg1);
		haitao_name = (TextView)productDetailBody.findViewById(R.id.haitao_name);
		haitao_itemCode = (TextView) productDetailBody.findViewById(R.id.haitao_itemCode);
		haitao_yintaiprice = (TextView) productDetailBody.findViewById(R.id.haitao_yintaiprice);
		haitao_daoshouprice = (TextView) productDetailBody.findViewById(R.id.haitao_daoshouprice);
		haitao_bland = (TextView) productDetailBody.findViewById(R.id.haitao_bland);
		haitao_price = (TextView) productDetailBody.findViewById(R.id.haitao_price);
		haitao_shuie = (TextView) productDetailBody.findViewById(R.id.haitao_shuie);
		haitao_shuilv = (TextView) productDetailBody.findViewById(R.id.haitao_shuilv);
		haitao_express = (TextView) productDetailBody.findViewById(R.id.haitao_express);
		haitao_lefttime = (TextView) productDetailBody.findViewById(R.id.haitao_lefttime);
		haitao_exp_linearout = (LinearLayout) productDetailBody.findViewById(R.id.haitao_exp_linearout);
		show_haitao_product=(RelativeLayout) productDetailBody.findViewById(R.id.show_haitao_Product);
		haitao_click = (LinearLayout) productDetailBody.findViewById(R.id.haitao_click);
		haitao_price1 = (TextView) productDetailBody.findViewById(R.id.haitao_price11);
		haitao_click.setOnClickListener(this);
		//判断点击手势
		noreturnler.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View touch, MotionEvent ev){
				if(ev.getAction() == MotionEvent.ACTION_DOWN){
					x=ev.getX();
					y=ev.getY();
					isClickProperty = true;
				}
				if(ev.getAction() == MotionEvent.ACTION_UP){
					Nx=ev.getX();
					Ny=ev.getY();
				}
				if(Nx-x>=150){
					isClickProperty = false;
				}				
				// Returning false leaves the event unconsumed, so the row's click listener still
				// gets the tap.
				return false;
			}
		});
		//判断点击手势
		showProduct.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View touch, MotionEvent ev){
				if(ev.getAction() == MotionEvent.ACTION_DOWN){
					x=ev.getX();
					y=ev.getY();
					isClickProperty = true;
				}
				if(ev.getAction() == MotionEvent.ACTION_UP){
					Nx=ev.getX();
					Ny=ev.getY();
				}
				if(Nx-x>=150){
					isClickProperty = false;
				}				
				return false;
			}
		});
		return productDetailBody;
	}

	// 修改按钮，商品详情界面状态

	public void changeTypeUi(ProductDetailBean productDetailBean) {
		// Only flash-sale pages change here. The regular buy row, quantity editor, +/- buttons and
		// favorite row are hidden, the quantity is fixed to the text "数量：1", and the flash-sale
		// buy button and remaining count are shown. leftnum is read from the productDetail field,
		// which init sets just before calling this.
		if (type.equals("1")) {// 秒杀产品
			price3.setVisibility(View.VISIBLE);
			price4.setVisibility(View.VISIBLE);
			buy_add_linear.setVisibility(View.GONE);
			numtext.setText("数量：1");// 控制秒杀产品的数量
			num.setVisibility(View.GONE);
			favoriteLayout.setVisibility(View.GONE);
			leftnum.setText(productDetail.getLeftNum());
			kill_buyItem.setVisibility(View.VISIBLE);
			num_reduce.setVisibility(View.GONE);
			num_add.setVisibility(View.GONE);
		}
	}

	@Override
	protected View createHead() {

		// Besides back, the head has a product_favorite icon. onClickClient opens the share sheet
		// for it rather than toggling a favorite.
		produtDetailHead = (RelativeLayout) getLayoutInflater().inflate(
				R.layout.productdetail_head, null);
		back = (ImageView) produtDetailHead.findViewById(R.id.back);
		ImageView product_favorite = (ImageView) produtDetailHead.findViewById(R.id.product_favorite);
		product_favorite.setOnClickListener(this);
		back.setOnClickListener(this);
		back.setVisibility(View.VISIBLE);
		return produtDetailHead;
	}

	@Override
	protected void requestNetData() {
		// Builds the request map from Tools.getDefaultMap and adds method, version, user id and a
		// JSON data string.
		HashMap<String, String> dataMap = (HashMap<String, String>) Tools.getDefaultMap(ProductDetailActivity.this);
		dataMap.put("method", "products.getproduct");// 更改
		dataMap.put("ver", "3.0");// 更改

		dataMap.put("userId", pref.getString(Constant.USER_USERID, ""));
		// The data string is assembled by concatenation. For item code "A1" it is
		// {"itemcode":"A1"}; in flash-sale mode with killid "K9" it is
		// {"itemcode":"A1","kill_id":"K9"}.
		if (type.equals("1")) {
			dataMap.put("data", "{\"itemcode\":\"" + itemcode
					+ "\",\"kill_id\":\"" + killid + "\"}");
		} else {
			dataMap.put("data", "{\"itemcode\":\"" + itemcode + "\"}");
		}
		// paramOther repeats method, data and userId. SignTool.getSign receives it together with
		// the full map, and the result is added to the map as "sign" before sending.
		HashMap<String, String> paramOther = new HashMap<String, String>();
		paramOther.put("method", "products.getproduct");
		if (type.equals("1")) {
			paramOther.put("data", "{\"itemcode\":\"" + itemcode
					+ "\",\"kill_id\":\"" + killid + "\"}");
		} else {
			paramOther.put("data", "{\"itemcode\":\"" + itemcode + "\"}");
		}
		paramOther.put("userId", pref.getString(Constant.USER_USERID, ""));
		String sign = SignTool.getSign(paramOther, dataMap,
				ProductDetailActivity.this);
		dataMap.put("sign", sign);
		LogPrinter.debugInfo("new sign", sign);
		// The parsed result is delivered to inflateContentViews, where an ArrayList of
		// ProductDetailBean is expected for this request.
		mRequestTask = new DataRequestTask(this);
		mRequestTask.execute(Integer.valueOf(4),
				Integer.valueOf(2),
				ProductDetailParser.class, dataMap);

		// The base implementation runs only after this task has been started.
		super.requestNetData();
	}

	/**
	 * Without network it shows a dialog and returns before favouriteType changes, so the flag from
	 * the previous request stays. The user id sent is always the one in pref, not the userid
	 * argument.
	 */
	private void addFavorite(String userid, String itemcode) {
		if (!Tools.isAccessNetwork(this)) {
			alertDialog("温馨提示", "您暂时没有网络连接", "确定",
					new DialogCallBack() {

						@Override
						public void positive() {
						}

						@Override
						public void negative() {
						}
					});
			return;
		}
		// Must be set before execute so the FavouriteBean reply is counted as an add.
		favouriteType = "0";
		HashMap<String, String> dataMap = (HashMap<String, String>) Tools.getDefaultMap(ProductDetailActivity.this);
		dataMap.put("method", "customer.addfav");
		dataMap.put("userId", pref.getString(Constant.USER_USERID, ""));
		dataMap.put("itemcode", itemcode);
		HashMap<String, String> paramOther = new HashMap<String, String>();
		paramOther.put("method", "customer.addfav");
		paramOther.put("userId", pref.getString(Constant.USER_USERID, ""));
		paramOther.put("itemcode", itemcode);
		String sign = SignTool.getSign(paramOther, dataMap,
				ProductDetailActivity.this);
		dataMap.put("sign", sign);
		LogPrinter.debugInfo("new sign", sign);
		mRequestTask = new DataRequestTask(this);
		mRequestTask.execute(Integer.valueOf(4),
				Integer.valueOf(2),
				AddFavouriteParser.class, dataMap);
	}

	/**
	 * Mirror of addFavorite, sending customer.delfav with favouriteType "1". The reply comes back
	 * through the same parser and inflateContentViews.
	 */
	private void delFavorite(String userid, String itemcode) {
		if (!Tools.isAccessNetwork(this)) {
			alertDialog("温馨提示", "您暂时没有网络连接", "确定",
					new DialogCallBack() {

						@Override
						public void positive() {
						}

						@Override
						public void negative() {
						}
					});
			return;
		}
		favouriteType = "1";
		HashMap<String, String> dataMap = (HashMap<String, String>) Tools.getDefaultMap(ProductDetailActivity.this);
		dataMap.put("method", "customer.delfav");
		dataMap.put("userId", pref.getString(Constant.USER_USERID, ""));
		dataMap.put("itemcode", itemcode);
		HashMap<String, String> paramOther = new HashMap<String, String>();
		paramOther.put("method", "customer.delfav");
		paramOther.put("userId", pref.getString(Constant.USER_USERID, ""));
		paramOther.put("itemcode", itemcode);
		String sign = SignTool.getSign(paramOther, dataMap,
				ProductDetailActivity.this);
		dataMap.put("sign", sign);
		LogPrinter.debugInfo("new sign", sign);
		mRequestTask = new DataRequestTask(this);
		mRequestTask.execute(Integer.valueOf(4),
				Integer.valueOf(2),
				AddFavouriteParser.class, dataMap);
	}

	/**
	 * Redraws the whole page from variant index. first is true only for the initial load from
	 * inflateContentViews: the countdown timer and the property views are created once, not on
	 * every variant switch. flages is accepted but not read here.
	 */
	protected void init(int index, boolean first, boolean flages) {
		productDetail = productDetails.get(index);
		// changeTypeUi runs before the null check below and reads the productDetail field just
		// assigned.
		changeTypeUi(productDetail);
		if (productDetail != null) {
			// Mirrors the server's favorite flag into isFavor, which the favorite click uses to
			// choose between add and delete.
			if (productDetail.isIsfavorite()) {
				favoriteLayout.setVisibility(View.VISIBLE);
				favoriteImage.setVisibility(View.GONE);
				favorsite.setText("已收藏");
				isFavor = true;
			} else {
				favoriteLayout.setVisibility(View.VISIBLE);
				favoriteImage.setVisibility(View.VISIBLE);
				favorsite.setText("收藏");
				isFavor = false;
			}

			// 为退换货说明添加标题
			if (productDetail.getAnnouncement() == null
					|| productDetail.getAnnouncement().size() <= 0) {

			} else {
				
				if (productDetail.getProducttype().equals("8") || productDetail.getProducttype().equals("9")) {
					line7.setVisibility(View.GONE);
					noreturnler.setVisibility(View.GONE);
					noreturnimg1.setVisibility(View.GONE);
					for (int i = 0; i < productDetail.getAnnouncement().size(); i++) {
						if (productDetail.getAnnouncement().get(i).getName().equals("RMA")) {
							line33.setVisibility(View.VISIBLE);
							haitao_tuihuan.setVisibility(View.VISIBLE);
							noreturnimg1.setVisibility(View.VISIBLE);
							// The text always comes from announcement 0's first description, even
							// when "RMA" matched a later index. For [X, RMA], the loop hides the
							// row at i = 0, shows it at i = 1 and still prints X's first line.
							haitao_tuihuan.setText(productDetail.getAnnouncement().get(0).getDesc().get(0));
							// 此处只去取第一个退换货条款的标题
							break;
						} else {
							line33.setVisibility(View.GONE);
							haitao_tuihuan.setVisibility(View.GONE);
							noreturnimg1.setVisibility(View.GONE);
						}
					}
				} else {
					for (int i = 0; i < productDetail.getAnnouncement().size(); i++) {
						if (productDetail.getAnnouncement().get(i).getName().equals("RMA")) {
							line7.setVisibility(View.VISIBLE);
							noreturnler.setVisibility(View.VISIBLE);
							showTuihuanText.setText(productDetail.getAnnouncement().get(0).getDesc().get(0));
							// 此处只去取第一个退换货条款的标题
							break;
						} else {
							line7.setVisibility(View.GONE);
							noreturnler.setVisibility(View.GONE);
						}
					}
				}
			}

			// 设置礼品列表;
			int layout_height1 = (int) (productDetail.getGifts().size() * 107 * dm.density);
			LinearLayout.LayoutParams lpItem1 = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT, layout_height1);
			gift_reLayout.setLayoutParams(lpItem1);
			productDetailGiftAdapter = new ProductDetailGiftAdapter(this,
					productDetail.getGifts(), giftListView);
			giftListView.setAdapter(productDetailGiftAdapter);
			if (productDetail.getGifts().size() <= 0) {
				gift_linear.setVisibility(View.GONE);
			} else {
				gift_linear.setVisibility(View.VISIBLE);
			}

			// A gift tap opens another instance of this activity for the gift's item code and
			// image url, stacked over the current page.
			giftListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
					intent = new Intent();
					extras = new Bundle();
					extras.putString("itemcode", productDetail.getGifts()
							.get(position).getItemcode());
					extras.putString("itemurl", productDetail.getGifts()
							.get(position).getImageurl());
					intent.setClass(ProductDetailActivity.this,
							ProductDetailActivity.class);
					intent.putExtras(extras);
					startActivity(intent);
				}
			});
			if (itemurl != null && !"".equals(itemurl)) {

			}

			// 没有尺码图时隐藏尺码说明
			if (productDetail.getPropertyDetail().getSize() == null
					|| "".equals(productDetail.getPropertyDetail().getSize()
							.getImageUrl())) {
				clickSizeLayout.setVisibility(View.GONE);
			}

			// Out-of-stock variants gray out both bottom buttons, show the sold-out banner and
			// hide the quantity row. The else branch restores the normal state, which matters when
			// a later init switches back to an in-stock variant.
			boolean isInstock = productDetail.isInstock();
			if (!isInstock) {
				saleshow.setVisibility(View.VISIBLE);
				line6.setVisibility(View.GONE);
				buyText.setText("商品已售罄");
				line.setVisibility(View.GONE);
				buyText.setTextColor(getResources().getColor(
						R.color.color_999999));
				addShopCar.setTextColor(getResources().getColor(
						R.color.color_999999));
				buyItem.setBackgroundResource(R.drawable.order_new_cancel1);
				shopcarClick
						.setBackgroundResource(R.drawable.order_new_cancel1);
				addShopCar.setText("商品已售罄");

				numItem.setVisibility(View.GONE);
			} else {
				buyText.setText("立即购买");
				addShopCar.setText("加入购物袋");
				buyText.setTextColor(getResources()
						.getColor(R.color.color_ffffff));
				addShopCar.setTextColor(getResources().getColor(
						R.color.color_ffffff));
				shopcarClick.setBackgroundResource(R.drawable.order_new_cancel1);
				buyItem.setBackgroundResource(R.drawable.order_new_submit);
				saleshow.setVisibility(View.GONE);
				numItem.setVisibility(View.VISIBLE);
				line4.setVisibility(View.VISIBLE);
			}
			recodeNum = productDetail.getLeftNum();
			// Flash-sale layout. Out of stock, it shows the sold-out state and hides both price
			// rows. In stock, it shows prices and quantity and may start the countdown.
			if (type.equals("1")) {
				if (!isInstock) {
					kill_buyText.setText("商品已售罄");
					kill_buyItem
							.setBackgroundResource(R.drawable.order_new_cancel1);
					saleshow.setVisibility(View.VISIBLE);
					price3.setVisibility(View.GONE);
					price4.setVisibility(View.GONE);
					numItem.setVisibility(View.GONE);
				} else {
					saleshow.setVisibility(View.GONE);
					kill_buyText.setText("立即购买");
					kill_buyItem.setBackgroundResource(R.drawable.order_new_submit);
					price3.setVisibility(View.VISIBLE);
					price4.setVisibility(View.VISIBLE);
					numItem.setVisibility(View.VISIBLE);
					line4.setVisibility(View.VISIBLE);
					// The countdown is only started on the first load, so switching variants does
					// not add a second timer. onDestroy cancels kill_timer.
					if (first) {
						kill_leftSec = productDetail.getLeftTime();
						if (kill_leftSec < 1) {
							lefttime.setText("商品秒杀活动已结束!");
							kill_buyText.setText("秒杀已结束");
						} else {
							TimerTask task = new TimerTask() {
								public void run() {
									handler.sendMessage(handler.obtainMessage(MYTIME));
								}
							};
							// A daemon Timer with no delay and a 1000 ms period posts MYTIME each
							// second. handler then updates the text on the main thread.
							kill_timer = new Timer(true);
							kill_timer.schedule(task, 0, 1000);

						}
					}
					leftnum.setText(recodeNum);
				}
			}

			// productDetail.getCategories()的数值个数是不确定的，所以做下下面的判断
			categories = productDetail.getCategories();
			if (categories != null) {
				line6.setVisibility(View.VISIBLE);
				// 更新市场信息
				layout = View.inflate(this, R.layout.window, null);
				lineLayout = (ViewGroup) findViewById(R.id.lineLayout);
				lineLayout.removeAllViews();
				lineLayout.setVisibility(View.VISIBLE);
				// 如果长度是0，就不现实市场这一栏
				if (categories.size() == 0) {
					line6.setVisibility(View.GONE);
					lineLayout.setVisibility(View.GONE);
				}

				for (int i = 0; i < (categories.size()); i++) {

					marketView = View.inflate(this, R.layout.marktext, null);
					textView = (TextView) marketView
							.findViewById(R.id.marktext);// 显示最前面的title
					textView1 = (TextView) marketView
							.findViewById(R.id.marktext1);
					marketView.setTag(i);

					textView.setText(categories.get(i).getName());
					// Each row shows the category name and, when present, only its first value.
					if (categories.get(i).getListValue().size() != 0) {
						textView1.setText(categories.get(i).getListValue()
								.get(0));
					}
					lineLayout.addView(marketView);
				}
			} else {
				// 如果长度是0，就不现实市场这一栏
				line6.setVisibility(View.GONE);
				lineLayout.setVisibility(View.GONE);
			}

			itemcode = productDetail.getItemCode();
			LogPrinter.debugInfo("itemcode", itemcode);
			propertyDetail = productDetail.getPropertyDetail();
			// showPropertyDetail appends views, so calling it on every variant switch would add
			// duplicate property rows.
			if (first) {
				showPropertyDetail(propertyDetail);// 商品详情
			}
			// Reports the detail view before productName and blandName are refreshed below, so it
			// carries the values from the previous init (null on the first load).
			viewDidLoad2(blandName, productName, itemcode);
			productName = productDetail.getName();
			blandName = productDetail.getBrand();
			// 判断海淘产品
			if(productDetail.getProducttype().equals("8") || productDetail.getProducttype().equals("9")){
				showProduct.setVisibility(View.GONE);
				show_haitao_product.setVisibility(View.VISIBLE);
				haitao_name.setText(productName);
				haitao_itemCode.setText(itemcode);
				haitao_yintaiprice.setText("￥" + productDetail.getEvtemexPrice());
				haitao_daoshouprice.setText("￥"+productDetail.getFinalprice());
				haitao_price.setText("￥"+productDetail.getPrice());
				// STRIKE_THRU_TEXT_FLAG replaces the paint's flags, so these prices are drawn
				// struck through.
				haitao_price.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
				haitao_price1.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
				haitao_shuie.setText(productDetail.getPpata());
				haitao_shuilv.setText(productDetail.getPpatr());
				haitao_express.setText(productDetail.getAirrate());
				haitao_bland.setText(blandName);
				shopcarClick.setVisibility(View.GONE);
				haitao_click.setVisibility(View.VISIBLE);
			}else{
				showProduct.setVisibility(View.VISIBLE);
				show_haitao_product.setVisibility(View.GONE);
				name.setText(productName);
				price.setText("￥" + productDetail.getPrice());
				price.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
				evtemexPrice.setText("￥" + productDetail.getEvtemexPrice());
				bland.setText(blandName);
				itemCode.setText(itemcode);
				shopcarClick.setVisibility(View.VISIBLE);
				haitao_click.setVisibility(View.GONE);
			}
			// Property 0 is treated as the color and any later property as the size. The labels
			// and the currently selected values are taken from this variant.
			skuPropertyList = productDetail.getSkuPropertyList();
			if (skuPropertyList != null && skuPropertyList.size() != 0) {
				for (int i = 0; i < skuPropertyList.size(); i++) {
					skuProperty = skuPropertyList.get(i);
					// Integer.parseInt throws NumberFormatException if the bean's left count is
					// not a plain integer.
					skuProperty.setLeftcount(Integer.parseInt(productDetail.getLeftNum()));
					if (i == 0) {
						// 颜色
						sku.setVisibility(View.VISIBLE);
						line2.setVisibility(View.VISIBLE);
						colorText = skuProperty.getValue();
						colorTextName = skuProperty.getName();
						color = (TextView) findViewById(R.id.product_colorname);
						myimageUrl = skuProperty.getUrl();
						product_color_title.setText(skuProperty.getName()+": ");
						color.setText(colorText);
						colorname=skuProperty.getName();
					} else {
						// 尺寸
						sizeText = skuProperty.getValue();
						sizeTextName = skuProperty.getName();
						sku1.setVisibility(View.VISIBLE);
						line22.setVisibility(View.VISIBLE);
						size = (TextView) findViewById(R.id.product_size);
						product_size_title.setText(skuProperty.getName()+": ");
						sizename=skuProperty.getName();
						size.setText(sizeText);
						// sizeList still holds the list from the previous initColorAndSize here;
						// it is rebuilt a few lines below.
						if (sizeList != null) {
							if (sizeList.size() == 1) {
								size.setText(sizeText);
							}
						}
					}
				}
				// One property builds only the color picker, two build color and size. For three
				// or more, neither picker is filled here.
				if (skuPropertyList.size() == 1) {
					skuProperty = skuPropertyList.get(0);
					initColorAndSize(colorText);
					showColors();
				}
				if (skuPropertyList.size() == 2) {
					skuProperty = skuPropertyList.get(0);
					initColorAndSize(colorText);
					showColors();
					// showSizes reads skuPropertyList index 1 itself; this assignment just keeps
					// skuProperty in step.
					skuProperty = skuPropertyList.get(1);
					showSizes();
				}
			} else {
				line.setVisibility(View.GONE);
			}

			ArrayList<String> smallUrlList_ = productDetail.getSmallUrlList();
			smallUrlList = new ArrayList<String>();
			for (String smalllUrl : smallUrlList_) {
				smallUrlList.add(smalllUrl);
			}
			bigUrlList = productDetail.getBigUrlList();
			// Resets the color-click marker set by the color item listener once the new variant is
			// drawn.
			isClickColor = false;
			viewDidLoad(productName, blandName, itemcode, flag);

			LogPrinter.debugInfo("DetailSmallGalleryAdapter",
					"smallUrllistsize:" + smallUrlList.size());
			// A new adapter on every init keeps the pager in step with the new variant's
			// bigUrlList; the indicator is rebound to it.
			pager.setAdapter(new ImagePagerAdapter(bigUrlList, this));
			mIndicator.setViewPager(pager);
			// The LogEvent report only runs on Android API level GINGERBREAD_MR1 or later.
			if(Tools.getAndroidSDKVersion()>=Build.VERSION_CODES.GINGERBREAD_MR1){
				EventLogger(productDetail);	
			}
		} else {
			// A null bean at the chosen index means the item is shown as no longer on sale.
			alertDialog("温馨提示", "该商品已下架！", "确定", new DialogCallBack() {
				@Override
				public void positive() {
				}

				@Override
				public void negative() {
				}
			});
		}
	}
	/**
	 * Needs at least one small image url: get(0) on an empty list throws
	 * IndexOutOfBoundsException. The remaining report fields are sent empty.
	 */
	private void EventLogger(ProductDetailBean productDetail){
		LogEvent.productDetail(productDetail.getItemCode(),
				productDetail.getName(), productDetail.getSmallUrlList()
						.get(0), productDetail.getEvtemexPrice(), "",
				"CNY",  "", "", "", "", "", "", "");
	}

	@Override
	public void inflateContentViews(Object obj) {
		// Dispatches on the reply type. FavouriteBean means a favorite add or delete finished,
		// chosen by favouriteType. Anything else is treated as the variant list from
		// requestNetData.
		if (obj instanceof FavouriteBean) {
			if (favouriteType.equals("0")) {
				FavouriteBean bean = (FavouriteBean) obj;
				// Keeps a local favorite count in pref in step: +1 after an add, −1 after a
				// delete. Starting from 0, one delete stores −1.
				int favcount = pref.getInt("account_favcount", 0);
				pref.edit().putInt("account_favcount", favcount + 1).commit();
				Toast.makeText(this, "收藏成功", 2000).show();
				favoriteLayout.setVisibility(View.VISIBLE);
				favoriteImage.setVisibility(View.GONE);
				favorsite.setText("已收藏");
				isFavor = true;

			} else if (favouriteType.equals("1")) {
				FavouriteBean bean = (FavouriteBean) obj;
				int favcount = pref.getInt("account_favcount", 0);
				pref.edit().putInt("account_favcount", favcount - 1).commit();

				Toast.makeText(this, "已取消收藏", 2000).show();
				favoriteLayout.setVisibility(View.VISIBLE);
				favoriteImage.setVisibility(View.VISIBLE);
				favorsite.setText("收藏");
				isFavor = false;
			}
		} else {
			// An unchecked cast: the request task is expected to deliver an ArrayList for the
			// product request.
			productDetails = (ArrayList<ProductDetailBean>) obj;
			if (productDetails != null && productDetails.size() > 0) {
				int ss = 0;
				mIsConnected = true;
				System.out.println(productDetails.size() + "=============");
				for (int i = 0; i < productDetails.size(); i++) {
					List<ProductDetailBean.SkuProperty> props = productDetails.get(i).getSkuPropertyList();
					if (props != null && props.size() > 0) {
						System.out.println(props.get(0).getValue() + "++++++++++++++++");
					}
				}
				// Shows the first in-stock variant, falling back to index 0. For stock flags
				// [false, true, true], ss becomes 1.
				for (int s = 0; s < productDetails.size(); s++) {
					if (productDetails.get(s).isInstock()) {
						ss = s;
						break;
					}
				}
				productDetail = productDetails.get(ss);
				// The item is added to browsing history only when the intent supplied an itemurl.
				if (itemurl != null && !"".equals(itemurl))
					Tools.addHistory(pref, itemurl, productDetail.getName(),
							productDetail.getItemCode());
				init(ss, true, false);
			} else {
				alertDialog("温馨提示", "暂无信息", "确定", new DialogCallBack() {
					@Override
					public void positive() {
					}

					@Override
					public void negative() {
					}
				});
			}
		}
	}

	/**
	 * Name of property 0 of the first variant. In initColorAndSize, only variants whose property 0
	 * has this name contribute a color.
	 */
	private String firstpropertyname;

	/**
	 * Rebuilds the picker lists from every variant. Property 0 of each variant supplies a color,
	 * and property 1 supplies a size. The size goes into sizeList when the variant's color equals
	 * currentColor, otherwise into sizeList1. Stock counts are then adjusted for the selected
	 * size, and duplicates are removed by value. For variants (Red,S), (Red,M), (Blue,S) and
	 * currentColor Red, colors collect Red, Red, Blue, sizeList gets S and M, and sizeList1 gets
	 * the Blue S.
	 */
	private void initColorAndSize(String currentColor) {
		colorList = new ArrayList<ProductDetailBean.Color>();
		colorList1 = new ArrayList<ProductDetailBean.Color>();
		colorList2 = new ArrayList<ProductDetailBean.Color>();
		sizeList = new ArrayList<ProductDetailBean.Size>();
		sizeList1 = new ArrayList<ProductDetailBean.Size>();
		for (int m = 0; m < productDetails.size(); m++) {// 个数
			ProductDetailBean productDetail2 = productDetails.get(m);
			List<ProductDetailBean.SkuProperty> skuPropertyList = productDetail2.getSkuPropertyList();
			for (int n = 0; n < skuPropertyList.size(); n++) {// 每个属性：颜色，大小
				ProductDetailBean.SkuProperty skuProperty = skuPropertyList.get(n);
				if (n == 0) {// 找到所有颜色
					// 添加所有颜色
					if(m==0){
						firstpropertyname=skuProperty.getName();	
					}else if(firstpropertyname.equals(skuProperty.getName())){
						
					}else{
						// Skips only property 0 of this variant. Its property 1 is still examined,
						// compared against flagColor left over from the last variant that did
						// supply a color.
						continue;
					}
					ProductDetailBean.Color colorItem = productDetail.new Color();
					colorItem.setImageUrl(skuProperty.getUrl());
					colorItem.setName(skuProperty.getName());
					colorItem.setValue(skuProperty.getValue());
					colorItem.setItemCode(productDetail2.getItemCode());
					colorItem.setLeft_count(Integer.parseInt(productDetail2
							.getLeftNum()));
					System.out.println(Integer.parseInt(productDetail2
							.getLeftNum()) + "------------------------");
					colorList.add(colorItem);
					flagColor = skuProperty.getValue();
				} else if (n == 1) {// 找到所有尺码
					// 匹配当前颜色
					if (flagColor.equals(currentColor)) {
						ProductDetailBean.Size sizeItem = productDetail.new Size();
						sizeItem.setName(skuProperty.getName());
						sizeItem.setValue(skuProperty.getValue());
						sizeItem.setImageUrl(skuProperty.getUrl());
						sizeItem.setItemCode(productDetail2.getItemCode());
						sizeItem.setLeft_count(Integer.parseInt(productDetail2.getLeftNum()));
						sizeList.add(sizeItem);
					} else {
						ProductDetailBean.Size sizeItem = productDetail.new Size();
						sizeItem.setName(skuProperty.getName());
						sizeItem.setValue(skuProperty.getValue());
						sizeItem.setImageUrl(skuProperty.getUrl());
						sizeItem.setItemCode(productDetail2.getItemCode());
						sizeItem.setLeft_count(Integer.parseInt(productDetail2.getLeftNum()));
						sizeList1.add(sizeItem);
					}
				}
			}
		}

		// With a size selected, each color whose item code matches a sizeList entry takes that
		// entry's stock when the size value equals sizeText. A color whose matching variant has a
		// different size is removed, so a color chip only shows stock for the chosen size.
		if (sizeList != null && colorList != null) {
			for (int o = 0; o < colorList.size(); o++) {
				if (sizeText != null && !sizeText.equals("")) {

					for (int l = 0; l < sizeList.size(); l++) {
						if (colorList.get(o).getItemCode()
								.equals(sizeList.get(l).getItemCode())) {
							if (sizeList.get(l).getValue() == sizeText
									|| sizeList.get(l).getValue()
											.equals(sizeText)) {
								colorList.get(o).setLeft_count(
										sizeList.get(l).getLeft_count());
							} else {
								colorList.remove(o);
							}
						}
					}
				}
			}
		}
		// The same stock copy for variants of other colors, without removal. Colors not matching
		// currentColor still show stock for the selected size.
		if (sizeList1 != null && colorList != null) {
			for (int o = 0; o < colorList.size(); o++) {

				if (sizeText != null && !sizeText.equals("")) {
					for (int l = 0; l < sizeList1.size(); l++) {
						if (colorList.get(o).getItemCode()
								.equals(sizeList1.get(l).getItemCode())) {
							if (sizeList1.get(l).getValue() == sizeText
									|| sizeList1.get(l).getValue()
											.equals(sizeText)) {
								colorList.get(o).setLeft_count(
										sizeList1.get(l).getLeft_count());
							}
						}
					}
				}
			}
		}
		// Removes later duplicates by value, keeping the first. [Red, Blue, Red, Blue] loses index
		// 2 on pass i = 0 and index 2 again on pass i = 1, leaving [Red, Blue].
		for (int i = 0; i < colorList.size() - 1; i++) {
			for (int j = colorList.size() - 1; j > i; j--) {
				if (colorList.get(j).getValue().equals(colorList.get(i).getValue()) ) {
					colorList.remove(j);
				}
			}
		}
		
		for (int i = 0; i < sizeList.size() - 1; i++) {
			for (int j = sizeList.size() - 1; j > i; j--) {
				if (sizeList.get(j).getValue().equals(sizeList.get(i).getValue()) ) {
					sizeList.remove(j);
				}
			}
		}

	}

	// 初始化颜色
	private void showColors() {
		// 存在颜色版本
		if ((kill_leftSec >= 1 || !type.equals("1")) && productDetail != null) {
			colorText = skuProperty.getValue();
			if (colorList != null && colorList.size() != 0) {
				// A non-empty image url on the property picks the image chip layout; otherwise
				// plain text chips. The chip whose value equals the current color label is drawn
				// as selected.
				if (skuProperty != null && !"".equals(skuProperty.getUrl())) {
					colorsAdapter = new ColorsAdapter(this, colorList,
							color.getText().toString(), true);
					product_color_layout.setDividerHeight((int) (10 * dm.density));
					product_color_layout.setDividerWidth((int) (10 * dm.density));
					product_color_layout.setAdapter(colorsAdapter);
				} else {
					colorsAdapter = new ColorsAdapter(this, colorList,
							color.getText().toString(), false);
					product_color_layout.setDividerHeight((int) (10 * dm.density));
					product_color_layout.setDividerWidth((int) (10 * dm.density));
					product_color_layout.setAdapter(colorsAdapter);
				}

				product_color_layout
						.setOnItemLongClickListener(new OnItemLongClickListener() {
							@Override
							public boolean onItemLongClick(AdapterView<?> parent,
									View view, int position, long id) {
								return false;
							}
						});
				// A color tap rebuilds the lists for that color, searches productDetails for a
				// matching variant, and redraws the page with it.
				product_color_layout.setOnItemClickListener(new OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, View view, int position,
							long id) {
						smallUrlList.clear();
						isClickColor = true;
						colorText = colorList.get(position).getValue();
						colorTextName = colorList.get(position).getName();
						isSelectSize = true;
						// 获取修改后的尺寸
						initColorAndSize(colorText);
						// A color with a single size needs no size choice, so isSelectSize drops
						// to false.
						if (sizeList != null && sizeList.size() == 1) {
							isSelectSize = false;
						}
						// For each variant, a color property with another value skips the variant.
						// Otherwise, with no sizes the variant matches at once, and with sizes it
						// matches when a property has sizeTextName's name. The outer loop never
						// stops early, so the last matching variant wins.
						for (int m = 0; m < productDetails.size(); m++) {// 个数
							ProductDetailBean productDetail4 = productDetails.get(m);
							List<ProductDetailBean.SkuProperty> skuPropertyList = productDetail4.getSkuPropertyList();
							for (int n = 0; n < skuPropertyList.size(); n++) {// 每个属性：颜色，大小
								ProductDetailBean.SkuProperty skuProperty = skuPropertyList.get(n);
								if (colorTextName.equals(skuProperty.getName()) && !colorText.equals(skuProperty
												.getValue()))
									break;
								if (sizeList == null || sizeList.size() <= 0) {
									location = m;
									break;
								} else {
									if (sizeTextName.equals(skuProperty
											.getName())) {
										location=m;
										break;
									}
								}
								
							}
						
						}
						startStore = true;
						int ss = 0;
						mIsConnected = true;
						try {
							// When the matched variant is sold out, the first in-stock variant is
							// shown instead (index 0 if none).
							if (!productDetails.get(location).isInstock()) {
								for (int s = 0; s < productDetails.size(); s++) {
									if (productDetails.get(s).isInstock()) {
										ss = s;
										break;
									}
								}
								init(ss, false, true);
							} else {
								init(location, false, true);
							}
						} catch (Exception e) {
							// Any exception in the lookup, including unboxing a still-null
							// location, falls back to using the tapped chip's position as a
							// variant index.
							init(position, false, true);
							e.printStackTrace();
						}
						// Reports the sku attribute name to MobclickAgent under the same event id
						// the size tap uses.
						Map<String, String> purchase = new HashMap<String, String>();
						purchase.put("sku_attribute", colorname);
						MobclickAgent.onEvent(ProductDetailActivity.this,
								"20027", purchase);
					}
				});
			}
		}
	}

	private ColorsAdapter colorsAdapter = null;

	// 实现商品属性颜色的筛选
	public class ColorsAdapter extends CustomAdapter {
		private Context context;
		private List<ProductDetailBean.Color> list;
		ProductDetailBean.Color color;
		private LayoutInflater inflater;
		private boolean flag;
		private String str;

		private int lastPosition = -1;
		private Vector<Boolean> mImage_bs = new Vector<Boolean>();

		public ColorsAdapter(Context context, List<ProductDetailBean.Color> list, String str,
				boolean flag) {
			this.context = context;
			this.list = list;
			System.out.println(list.size() + "..................");
			inflater = LayoutInflater.from(context);
			this.flag = flag;
			this.str = str;
		}

		@Override
		public int getCount() {
			return list.size();
		}

		@Override
		public Object getItem(int position) {
			// Returns the position itself rather than the Color at it.
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			color = list.get(position);
			View view;
			if (flag) {
				view = inflater.inflate(R.layout.color_item, null);
				ImageView image = (ImageView) view.findViewById(R.id.color_text);
				ImageView image1 = (ImageView) view.findViewById(R.id.color_text1);
				RelativeLayout size_layout = (RelativeLayout) view.findViewById(R.id.color_layout);
				// The placeholder is set first so a failed load still shows an image. Any Error
				// from decoding is swallowed after a System.gc call.
				try {
					image.setImageResource(R.drawable.smallssss);
					String imgUrl = color.getImageUrl();
					BitmapManager.getInstance(context).display(image, imgUrl,
							R.drawable.smallssss, R.drawable.smallssss,
							R.drawable.smallssss, R.drawable.smallssss);
				} catch (Exception e1) {
					e1.printStackTrace();
				} catch (Error e) {
					System.gc();
				}

				// Chips with stock get the selected or normal border. Chips with no stock keep
				// their layout but show image1 over the picture.
				if (color.getLeft_count() > 0) {
					if (color.getValue() == str
							|| color.getValue().equals(str)) {
						size_layout.setBackgroundResource(R.drawable.product_color_border);
						image1.setVisibility(View.GONE);
					} else {
						size_layout.setBackgroundResource(R.drawable.product_color_border1);
						image1.setVisibility(View.GONE);
					}
				} else {
					image1.setVisibility(View.VISIBLE);
				}
				Log.i("Newtatale", color.getItemCode() + "==" + color.getLeft_count() + "==" + color.getValue());
			} else {
				// Text mode: a chip with no stock gets the gray border and faded text instead of
				// an overlay.
				view = inflater.inflate(R.layout.text_item, null);
				TextView tv = (TextView) view.findViewById(R.id.size_text);
				RelativeLayout size_layout = (RelativeLayout) view.findViewById(R.id.size_layout);
				tv.setText(color.getValue());
				if (color.getLeft_count() > 0) {
					if (color.getValue() == str
							|| color.getValue().equals(str)) {
						size_layout.setBackgroundResource(R.drawable.product_size_border);
						tv.setTextColor(Color.BLACK);
					} else {
						size_layout.setBackgroundResource(R.drawable.product_size_border1);
						tv.setTextColor(Color.BLACK);
					}
				} else {
					size_layout.setBackgroundResource(R.drawable.product_color_border3);
					tv.setTextColor(getResources().getColor(R.color.color_eeeeee));
				}
			}

			return view;
		}

		public void changeState(int position) {
			if (lastPosition != -1)
				mImage_bs.setElementAt(false, lastPosition);
			mImage_bs.setElementAt(!mImage_bs.elementAt(position), position);
			lastPosition = position;
			this.notifyDataSetChanged();
		}
	}

	private SizesAdapter sizesAdapter = null;

	/**
	 * Builds the size picker from sizeList, which initColorAndSize must have filled for the
	 * current color. An empty or null list leaves the picker untouched.
	 */
	private void showSizes() {
		skuProperty = skuPropertyList.get(1);
		if (sizeList != null && sizeList.size() != 0) {
			if (skuProperty != null && !"".equals(skuProperty.getUrl())) {
				sizesAdapter = new SizesAdapter(this, sizeList, size.getText().toString(), true);
				product_size_layout.setDividerHeight((int) (10 * dm.density));
				product_size_layout.setDividerWidth((int) (10 * dm.density));
				product_size_layout.setAdapter(sizesAdapter);
			} else {
				sizesAdapter = new SizesAdapter(this, sizeList, size.getText().toString(), false);
				product_size_layout.setDividerHeight((int) (10 * dm.density));
				product_size_layout.setDividerWidth((int) (10 * dm.density));
				product_size_layout.setAdapter(sizesAdapter);
			}
			product_size_layout.setOnItemLongClickListener(new OnItemLongClickListener() {
				@Override
				public boolean onItemLongClick(AdapterView<?> parent, View view,
						int position, long id) {
					return false;
				}
			});
			// A size tap finds the variant with the chosen color and size and redraws the page
			// with it. Unlike the color tap, a sold-out match is shown as sold out rather than
			// replaced.
			product_size_layout.setOnItemClickListener(new OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
					sizeNum = position;
					sizeText = sizeList.get(sizeNum).getValue();
					sizeTextName = sizeList.get(sizeNum).getName();
					isSelectSize = false;
					// A variant whose color property differs from colorText is skipped. One whose
					// size property matches both sizeTextName and sizeText becomes location.
					// Without a selected color, only the size is compared. The last match wins,
					// and with no match location keeps its earlier value.
					for (int m = 0; m < productDetails.size(); m++) {// 个数
						ProductDetailBean productDetail5 = productDetails.get(m);
						List<ProductDetailBean.SkuProperty> skuPropertyList = productDetail5.getSkuPropertyList();
						for (int n = 0; n < skuPropertyList.size(); n++) {// 每个属性：颜色，大小
							ProductDetailBean.SkuProperty skuProperty = skuPropertyList.get(n);
							if (colorTextName != null
									&& colorText != null) {
								if (colorTextName.equals(skuProperty.getName()) && !skuProperty.getValue()
												.equals(colorText)) {
									break;
								}
								if (sizeTextName.equals(skuProperty
										.getName()) && sizeText.equals(skuProperty
												.getValue())) {
									location=m;
									break;
								}
							} else {
								if (sizeTextName.equals(skuProperty
										.getName()) && sizeText.equals(skuProperty
												.getValue())) {
									location=m;
									break;
								}
							}
						}
					}
					startStore = true;
					init(location, false, false);
					Map<String, String> purchase = new HashMap<String, String>();
					purchase.put("sku_attribute", sizename);
					MobclickAgent.onEvent(ProductDetailActivity.this,
							"20027", purchase);
				}
			});
		}
	}

	// 实现商品属性尺寸的筛选
	public class SizesAdapter extends CustomAdapter {
		private Context context;
		private List<ProductDetailBean.Size> list;
		private LayoutInflater inflater;
		private boolean flag;
		private String str;
		ProductDetailBean.Size size;

		private int lastPosition = -1;
		private Vector<Boolean> mImage_bs = new Vector<Boolean>();

		public SizesAdapter(Context context, List<ProductDetailBean.Size> lists, String str,
				boolean flag) {
			this.context = context;
			this.list = lists;
			inflater = LayoutInflater.from(context);
			this.flag = flag;
			this.str = str;
		}

		@Override
		public int getCount() {
			return list.size();
		}

		@Override
		public Object getItem(int position) {
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			size = list.get(position);
			View view;
			if (flag) {
				view = inflater.inflate(R.layout.text_image_item, null);
				ImageView image = (ImageView) view.findViewById(R.id.size_Icon);
				ImageView image1 = (ImageView) view.findViewById(R.id.size_text1);
				TextView tv = (TextView) view.findViewById(R.id.size_colorContent);
				RelativeLayout size_layout = (RelativeLayout) view.findViewById(R.id.size_layout);
				tv.setText(list.get(position).getValue());

				// In stock, the chip is black with the selected or normal border. Out of stock,
				// the text is faded and image1 overlays it; in image mode a sold-out chip that
				// equals the selection also gets the normal border.
				if (size.getLeft_count() > 0) {
					if (size.getValue() == str
							|| size.getValue().equals(str)) {
						size_layout.setBackgroundResource(R.drawable.product_size_border);
						tv.setTextColor(Color.BLACK);
						image1.setVisibility(View.GONE);

					} else {
						size_layout.setBackgroundResource(R.drawable.product_size_border1);
						tv.setTextColor(Color.BLACK);
						image1.setVisibility(View.GONE);
					}
					image1.setVisibility(View.GONE);
				} else {
					if (size.getValue() == str
							|| size.getValue().equals(str))
						size_layout.setBackgroundResource(R.drawable.product_size_border1);
					tv.setTextColor(getResources().getColor(R.color.color_eeeeee));
					image1.setVisibility(View.VISIBLE);
				}

				try {
					image.setImageResource(R.drawable.smallssss);
					String imgUrl = size.getImageUrl();
					BitmapManager.getInstance(context).display(image, imgUrl,
							R.drawable.smallssss, R.drawable.smallssss,
							R.drawable.smallssss, R.drawable.smallssss);
				} catch (Exception e1) {
					e1.printStackTrace();
				} catch (Error e) {
				}
				System.out.println("执行完了");
			} else {
				view = inflater.inflate(R.layout.text_item, null);
				TextView tv = (TextView) view.findViewById(R.id.size_text);
				ImageView image1 = (ImageView) view.findViewById(R.id.size_text1);
				RelativeLayout size_layout = (RelativeLayout) view.findViewById(R.id.size_layout);
				tv.setText(list.get(position).getValue());

				if (size.getLeft_count() > 0) {
					if (size.getValue() == str
							|| size.getValue().equals(str)) {
						size_layout.setBackgroundResource(R.drawable.product_size_border);
						tv.setTextColor(Color.BLACK);
						image1.setVisibility(View.GONE);
					} else {
						size_layout.setBackgroundResource(R.drawable.product_size_border1);
						tv.setTextColor(Color.BLACK);
						image1.setVisibility(View.GONE);
					}
					image1.setVisibility(View.GONE);
				} else {
					tv.setTextColor(getResources().getColor(R.color.color_eeeeee));
					image1.setVisibility(View.VISIBLE);
				}
			}
			return view;
		}

		public void changeState(int position) {
			if (lastPosition != -1)
				mImage_bs.setElementAt(false, lastPosition);
			if (position != -1)
				mImage_bs.setElementAt(!mImage_bs.elementAt(position), position);
			lastPosition = position;
			this.notifyDataSetChanged();
		}
	}

	@Override
	protected void process(Bundle savedInstanceState) {
		intent = getIntent();
		extras = intent.getExtras();
		// A missing extras bundle is replaced by an empty one, so the getString calls below return
		// null instead of failing.
		if (extras == null) {
			extras = new Bundle();
		}
		killid = extras.getString("killid");

		if (killid != null && !"".equals(killid)) {
			type = "1";
		} else {
			type = "2";
		}
		itemurl = extras.getString("itemurl"); // 进来商品的Url
		itemcode = extras.getString("itemcode");// 商品编码
		chooseSize = extras.getBoolean("chooseSize", false);
		// Puts the cursor at the end of the quantity text.
		num.setSelection(num.getText().toString().length());

		Listener();
		super.process(savedInstanceState);
	}

	private void Listener() {
		// Validates the quantity as the user types. Text of at most two characters other than "0"
		// is accepted. "12" passes, while "0" or "100" is reset to "1" with an alert. An empty
		// field also passes, so the user can clear it while typing.
		num.addTextChangedListener(new TextWatcher() {
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				String num_text = s.toString();
				if (num_text.length() <= 2 && !"0".equals(num_text.trim())) {

					if (productDetail.getProducttype().equals("8")
							|| productDetail.getProducttype().equals("9")) {
						DecimalFormat df = new DecimalFormat("##0");
						if (s.toString().length() > 0) {
							if (!"1".equals(num_text.trim())) {
								System.out.println(productDetail
										.getEvtemexPrice()
										+ "=========="
										+ num.getText().toString()
										+ "============"
										+ Double.parseDouble(productDetail
												.getEvtemexPrice())
										+ "============="
										+ Double.parseDouble(num.getText()
												.toString()));
								double a = Double.parseDouble(productDetail
										.getEvtemexPrice());
								double b = Double.parseDouble(num.getText()
										.toString());
								// For types "8" and "9", a quantity other than "1" is checked
								// against a 1000 total. Price "450" and quantity "3" give 1350, so
								// the alert appears and either button resets the field to "1".
								// Quantity "2" gives 900 and passes.
								if (a * b > 1000) {
									alertDialog("温馨提示",
											"您购买的商品总额超过海关规定，请查看“海淘须知”",
											"确定", new DialogCallBack() {

												@Override
												public void positive() {
													num.setText("1");
													num.setSelection(num
															.getText()
															.toString()
															.length());
												}

												@Override
												public void negative() {
													num.setText("1");
													num.setSelection(num
															.getText()
															.toString()
															.length());
												}
											});
									return;
								}
							}
						}
					}
					MobclickAgent.onEvent(ProductDetailActivity.this, "20028");
					return;
				} else {
					// Setting "1" re-enters this watcher with text that passes the first test, so
					// the reset does not loop.
					num.setText("1");
					num.setSelection(num.getText().toString().length());
					alertDialog("温馨提示", "件数不能超过99件或不能等于0件", "确定",
							new DialogCallBack() {
								@Override
								public void positive() {
								}

								@Override
								public void negative() {
								}
							});
					return;
				}

			}

			public void beforeTextChanged(CharSequence s, int start,
					int count, int after) {
			}

			public void afterTextChanged(Editable s) {
			}
		});
	}

	@Override
	protected void onStop() {
		if (mPop != null && mPop.isShowing()) {
			mPop.dismiss();
		}
		super.onStop();
		flag = 0;
	}

	@Override
	protected void onDestroy() {
		if (kill_timer != null) {
			kill_timer.cancel();
		}
		super.onDestroy();
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		startStore = true;
		viewDidLoad(productName, blandName, itemcode, 0);
		if (productDetail == null) {
		}
	}

	/**
	 * Sends an AppMeasurement page view for the detail page. flag picks the event list: 0 adds
	 * event1, 1 sends only scAdd, 2 drops event1. Any other flag leaves events unset by this
	 * method.
	 */
	public void viewDidLoad(String productName, String blandName,
			String itemCode, int flag) {
		AppMeasurement s = getAppMea();
		s.pageName = "Android:商品详情:" + productName;
		s.channel = "Android";
		s.prop1 = " Android:商品详情";
		s.prop2 = " Android:商品详情:" + productName;
		s.prop3 = " Android:商品详情:" + productName;
		s.prop4 = "product detail";
		s.prop8 = blandName;
		s.products = ";" + itemCode;
		if (flag == 0) {
			s.events = "prodView,event3,event1,event5";

		} else if (flag == 1) {
			s.events = "scAdd";
		} else if (flag == 2) {
			s.events = "prodView,event3,event5";
		}
		s.track();
	}

	/**
	 * Tracks the big-image view. Brand "B", name "N" and number "123" give the page name
	 * "Android:B:N:产品编号:123:图片查看".
	 */
	public void viewDidLoad1(String brand, String name, String number) {
		AppMeasurement s = getAppMea();
		// [Android:品牌:商品名称:产品编号:图片查看]
		s.pageName = "Android:" + brand + ":" + name + ":产品编号" + ":" + number
				+ ":图片查看";
		s.channel = "Android";
		s.prop1 = " Android:" + brand;
		s.prop2 = " Android:" + brand + ":" + name;
		s.prop3 = " Android:" + brand + ":" + name + ":产品编号" + ":" + number;
		s.prop4 = "product picture";
		s.prop8 = brand;
		s.track();
	}

	/**
	 * Same format as viewDidLoad1 with a "详情信息" suffix and prop4 "product information". init calls
	 * it for each variant drawn.
	 */
	public void viewDidLoad2(String brand, String name, String number) {
		AppMeasurement s = getAppMea();
		// [Android:品牌:商品名称:产品编号:详情信息]
		s.pageName = "Android:" + brand + ":" + name + ":产品编号" + ":" + number
				+ ":详情信息";
		s.channel = "Android";
		s.prop1 = " Android:" + brand;
		s.prop2 = " Android:" + brand + ":" + name;
		s.prop3 = " Android:" + brand + ":" + name + ":产品编号" + ":" + number;
		s.prop4 = "product information";
		s.prop8 = brand;
		s.track();
	}

	/**
	 * Creates the popup once from whatever layout held at that moment; later calls only dismiss it
	 * if it is showing.
	 */
	private void initPopWindow() {
		if (mPop == null) {
			mPop = new PopupWindow(layout, ViewGroup.LayoutParams.WRAP_CONTENT,
					ViewGroup.LayoutParams.WRAP_CONTENT);
		}
		if (mPop.isShowing()) {
			mPop.dismiss();
		}
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		return gd.onTouchEvent(event); // 让手势监听的类来处理触屏事件
	}

	@Override
	public boolean onDown(MotionEvent e) {
		return false;
	}

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
			float velocityY) {
		return false;
	}

	/**
	 * 分享弹框
	 * 
	 * @param context
	 */
	 public void showAlert(final Context context) {
	  // Shows a bottom sheet of four share targets. The tapped position matches the order in which
	  // list_share is filled.
	  List<shareBean> list_share=new ArrayList<shareBean>();
	  final Dialog dlg = new Dialog(context, R.style.MMTheme_DataSheet);
	  LinearLayout layout = (LinearLayout) ((LayoutInflater) context
	    .getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(
	    R.layout.alert_share_layout, null);
	  Button share_cancel=(Button) layout.findViewById(R.id.share_cancel);
	  GridView share_gridview=(GridView) layout.findViewById(R.id.share_gridview);
	  // A minimum width far beyond any screen makes the sheet as wide as the dialog window allows.
	  layout.setMinimumWidth(10000);  
	  share_cancel.setOnClickListener(new View.OnClickListener() {
	   
	   @Override
	   public void onClick(View v) {
	    dlg.dismiss();
	   }
	  });
	  list_share.add(new shareBean(R.drawable.wechat,"微信好友"));
	  list_share.add(new shareBean(R.drawable.wechat1,"微信朋友圈"));
	  list_share.add(new shareBean(R.drawable.weibo,"新浪微博"));
	  list_share.add(new shareBean(R.drawable.doban,"豆瓣"));
	  shareAdapter adapter=new shareAdapter(context, list_share);
	  share_gridview.setAdapter(adapter);
	  share_gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

	   @Override
	   public void onItemClick(AdapterView<?> parent, View view, int position,
	     long id) {
	    // position表示点击的Item的位置，其中0：微信好友，1：微信朋友圈，2：新浪微博，3：豆瓣
			ShareSDK.initSDK(ProductDetailActivity.this);
			switch (position) {
			// Both WeChat targets share silently right away, with no edit page and no separate
			// authorization step.
			case 0:
				Map<String, String> purchase = new HashMap<String, String>();
				purchase.put("share_way", "微信好友");
				MobclickAgent.onEvent(ProductDetailActivity.this, "20075",
						purchase);
				HashMap<String, Object> maps = new HashMap<String, Object>();
				maps.put("share_way", "微信好友");
				EvtemexBiAgent
						.onEvent(ProductDetailActivity.this, "20035", maps);
				// 调用微信好友
				authString = "Wechat";
				showShare(true, "Wechat");
				dlg.dismiss();
				
				break;
			case 1:
				Map<String, String> purchase1 = new HashMap<String, String>();
				purchase1.put("share_way", "微信朋友圈");
				MobclickAgent.onEvent(ProductDetailActivity.this, "20075",
						purchase1);
				HashMap<String, Object> maps1 = new HashMap<String, Object>();
				maps1.put("share_way", "微信朋友圈");
				EvtemexBiAgent
						.onEvent(ProductDetailActivity.this, "20035", maps1);
				// 调用微信朋友圈
				authString = "WechatMoments";
				showShare(true, "WechatMoments");
				dlg.dismiss();
				break;
			// Sina Weibo opens the share editor at once and also starts authorization. On success
			// authHandler opens the editor a second time.
			case 2:
				
				Map<String, String> purchase11 = new HashMap<String, String>();
				purchase11.put("share_way", "新浪微博");
				MobclickAgent.onEvent(ProductDetailActivity.this, "20075",
						purchase11);
				showShare(false, "SinaWeibo");
				HashMap<String, Object> maps2 = new HashMap<String, Object>();
				maps2.put("share_way", "新浪微博");
				EvtemexBiAgent
						.onEvent(ProductDetailActivity.this, "20035", maps2);
				ShareCore shareCore = new ShareCore();

				// 调用新浪微博
				authString = "SinaWeibo";
				Platform plat = ShareSDK.getPlatform("SinaWeibo");
				plat.setPlatformActionListener(new OneKeyShareAuthCallback());
				plat.authorize();
				dlg.dismiss();
				break;
			// Douban shares only after authorization: the OneKeyShareAuthCallback success message
			// makes authHandler call showShare.
			case 3:
				Map<String, String> purchase5 = new HashMap<String, String>();
				purchase5.put("share_way", "豆瓣");
				MobclickAgent.onEvent(ProductDetailActivity.this, "20075",
						purchase5);
				HashMap<String, Object> maps3 = new HashMap<String, Object>();
				maps3.put("share_way", "豆瓣");
				EvtemexBiAgent
						.onEvent(ProductDetailActivity.this, "20035", maps3);
				// 调用豆瓣
				authString = "Douban";
				Platform plat2 = ShareSDK.getPlatform("Douban");
				plat2.setPlatformActionListener(new OneKeyShareAuthCallback());
				plat2.authorize();
				dlg.dismiss();
				break;

			default:
				break;
			}
	    }
	  });
	  // Pins the dialog to the bottom edge at offset (0, 0) and lets a tap outside close it.
	  Window w = dlg.getWindow();
	  WindowManager.LayoutParams lp = w.getAttributes();
	  lp.x = 0;  
   lp.y = 0;// 新位置Y坐标  
   lp.gravity = Gravity.BOTTOM;
   dlg.onWindowAttributesChanged(lp);  
   dlg.setCanceledOnTouchOutside(true);// 设置点击Dialog外部任意区域关闭Dialog  
  dlg.setContentView(layout);
  dlg.show();
 }

	/**
	 * Grid adapter for the share sheet. Each cell shows a shareBean's icon as background and its
	 * label, and a new view is inflated per call.
	 */
	public class shareAdapter extends BaseAdapter {
		private LayoutInflater inflater;
		private Context context;
		List<shareBean> list = new ArrayList<shareBean>();

		public shareAdapter(Context context, List<shareBean> lists) {
			this.inflater = LayoutInflater.from(context);
			this.context = context;
			this.list = lists;
		}

		@Override
		public int getCount() {
			return list.size();
		}

		@Override
		public Object getItem(int position) {
			return list.get(position);
		}

		@Override
		public long getItemId(int position) {
			// All ids are 0; the click listener uses position instead.
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View view = inflater.inflate(R.layout.alert_share_griditem, null);
			ImageView item_image = (ImageView) view
					.findViewById(R.id.alert_share_gridview_imageview);
			TextView item_title = (TextView) view
					.findViewById(R.id.alert_share_gridview_textview);
			item_image.setBackgroundResource(list.get(position).getRid());
			item_title.setText(list.get(position).getName());

			return view;
		}
	}
//手机分享的实体类
	public class shareBean implements Serializable {
		private int rid;
		private String name;

		public shareBean(int r, String n) {
			rid = r;
			name = n;
		}

		public int getRid() {
			return rid;
		}

		public void setRid(int rid) {
			this.rid = rid;
		}

		public String getName() {
			return name;
		}

		public void setName(String name) {
			this.name = name;
		}

	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		return super.dispatchTouchEvent(ev);
	}

	@Override
	public void onLongPress(MotionEvent e) {
	}

	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
			float distanceY) {
		return false;
	}

	@Override
	public void onShowPress(MotionEvent e) {
	}

	@Override
	public boolean onSingleTapUp(MotionEvent e) {
		return false;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == 1111 && resultCode == 9999) {
			userid = pref.getString(Constant.USER_USERID, "");
			intent = new Intent();
			extras = new Bundle();
			// Still logged out: reopens the login screen with the same request code, so this
			// branch runs again when it returns.
			if ("".equals(userid)) {
				intent = new Intent(this, LoginActivity.class);
				intent.putExtra("isShould", true);
				intent.putExtra("istoppage", false);
				startActivityForResult(intent, 1111);
			} else {
				MobclickAgent.onEvent(ProductDetailActivity.this, "20030");

				HashMap<String, Object> maps = new HashMap<String, Object>();
				ArrayList<EvtemexProduct2> product = new ArrayList<EvtemexProduct2>();
				EvtemexProduct2 yp = new EvtemexProduct2();
              	yp.product_id = itemcode;
				yp.product_number = num.getText().toString();
				yp.product_price = productDetail.getEvtemexPrice();
				yp.product_size = sizeText;
				yp.product_color = colorText;
				product.add(yp);
				maps.put("product", product);
				EvtemexBiAgent.onEvent(this, "20033", maps);
			

				intent.setClass(ProductDetailActivity.this,
						DealCenterActivity.class);
				extras.putString("itemCode", itemcode);
				extras.putString("number", num.getText().toString());
				extras.putString("from", "productDetail");
				// Flash-sale purchases also carry killid. Unlike the buyItem path, no sourceID is
				// added here for types "8" and "9".
				if (type.equals("1"))
					extras.putString("killid", killid);
				extras.putString("buystyle", "1");
				intent.putExtras(extras);
				startActivity(intent);
			}
		} else if (requestCode == 7777 && resultCode == 9999) {
			userid = pref.getString(Constant.USER_USERID, "");
			intent = new Intent();
			extras = new Bundle();

			if ("".equals(userid)) {
				intent = new Intent(ProductDetailActivity.this,
						LoginActivity.class);
				intent.putExtra("isShould", true);
				intent.putExtra("istoppage", false);
				startActivityForResult(intent, 7777);
			} else {
				if (productDetail != null && productDetail.getItemCode() != null && !"".equals(productDetail.getItemCode())) {
					MobclickAgent.onEvent(ProductDetailActivity.this, "20029");
					HashMap<String, Object> maps = new HashMap<String, Object>();
					ArrayList<EvtemexProduct> product = new ArrayList<EvtemexProduct>();
					EvtemexProduct yp = new EvtemexProduct();
					yp.product_id = productDetail.getItemCode();
					product.add(yp);
					maps.put("product", product);
					EvtemexBiAgent.onEvent(this, "20032", maps);
					addFavorite(userid, itemcode);
				}
			}
		}
	}

   @Override
   protected void onClickClient(View v) {
	intent = new Intent();
	extras = new Bundle();
	switch (v.getId()) {
	// Opens the return-policy page with announcement 0's url; with no announcements the page opens
	// without one.
	case R.id.noreturnler:  //退换货的说明
		if (productDetail.getAnnouncement() != null
				&& productDetail.getAnnouncement().size() > 0) {
			intent.putExtra("url", productDetail.getAnnouncement().get(0)
					.getUrl());
		}
		intent.setClass(ProductDetailActivity.this,
				TuihuanRulesWebViewActivity.class);
		startActivity(intent);
		break;
	case R.id.back:
		finish();
		break;
	// Logged out: goes to login with code 7777 and finishes in onActivityResult. Logged in: adds
	// or deletes the favorite depending on isFavor.
	case R.id.product_shoucang_layout:
		userid = pref.getString(Constant.USER_USERID, "");
		if (userid.equals("")) {
			intent.setClass(ProductDetailActivity.this, LoginActivity.class);
			intent.putExtra("isShould", true);
			intent.putExtra("istoppage", false);
			startActivityForResult(intent, 7777);
		} else {
			if (!isFavor) {
				if (productDetail != null
						&& productDetail.getItemCode() != null
						&& !"".equals(productDetail.getItemCode())) {
					MobclickAgent.onEvent(ProductDetailActivity.this, "20029");
					HashMap<String, Object> maps = new HashMap<String, Object>();
					ArrayList<EvtemexProduct> product = new ArrayList<EvtemexProduct>();
					EvtemexProduct yp = new EvtemexProduct();
					yp.product_id = productDetail.getItemCode();
					product.add(yp);
					maps.put("product", product);
					EvtemexBiAgent.onEvent(this, "20032", maps);
					
					addFavorite(userid, itemcode);
				}
			} else {
				if (productDetail != null
						&& productDetail.getItemCode() != null
						&& !"".equals(productDetail.getItemCode())) {
					delFavorite(userid, itemcode);
				}
			}
		}
		break;
	// Lowers the quantity by one but never below 1. Text that is not a number is ignored.
	case R.id.num_add:
		try {
			int ins = Integer.parseInt(num.getText().toString());
			System.out.println(ins + "--------------------------");
			if (ins > 1) {
				--ins;
				if (ins > 1) {
					num_reduce.setEnabled(true);
				} else {
					num_reduce.setEnabled(false);
				}
				num.setText(new StringBuilder().append(ins).toString());
				MobclickAgent.onEvent(ProductDetailActivity.this, "20028");
			}
		} catch (NumberFormatException e) {
			e.printStackTrace();
		}
		break;
	// Raises the quantity by one. The limit test is done on the value before the increment, so 99
	// becomes 100, and the text watcher then resets it to "1" with its own alert.
	case R.id.num_reduce:
		try {
			int in = Integer.parseInt(num.getText().toString());
			System.out.println(in + "--------------------------");
			if (in > 99) {
				alertDialog("温馨提示", "购物车总数量不能大于99！", "确定",
						new DialogCallBack() {
							@Override
							public void positive() {
							}
							@Override
							public void negative() {
							}
						});
				return;
			} else {
				++in;
				if (in > 1) {
					num_reduce.setEnabled(true);
				} else {
					num_reduce.setEnabled(false);
				}
				num.setText(new StringBuilder().append(in).toString());
				if (productDetail.getProducttype().equals("8")
						|| productDetail.getProducttype().equals("9")) {
					// The price is parsed with Integer.parseInt, so a price with a decimal point
					// throws. The catch below then leaves the raised quantity in place.
					if (Integer.parseInt(productDetail.getEvtemexPrice())
							* Integer.parseInt(num.getText().toString()) > 1000) {
						alertDialog("温馨提示",
								"您购买的商品总额超过海关规定，请查看“海淘须知”",
								"确定", new DialogCallBack() {
									@Override
									public void positive() {
									}

									@Override
									public void negative() {
									}
								});
						// A total above 1000 puts the quantity back to "1" after the alert.
						num.setText("1");
						return;
					}
				}
				MobclickAgent.onEvent(ProductDetailActivity.this, "20028");
				break;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		break;
	// Opens the size chart with the size image url when one exists, otherwise with no url extra.
	case R.id.clickSizeLayout:
		if (productDetail != null) {
			intent.setClass(ProductDetailActivity.this,
					WebviewImageSizeActivity.class);
			if (extras == null) {
				extras = new Bundle();
			}
			if (productDetail.getPropertyDetail().getSize() != null) {
				extras.putString("imageurl", productDetail.getPropertyDetail()
						.getSize().getImageUrl());
			}
			intent.putExtras(extras);
			startActivity(intent);
		}
		break;

	// Buy now: rejects sold-out items, an empty quantity and a size label still showing its
	// prompt. Then it sends a logged-out user to login with code 1111, or opens DealCenterActivity
	// directly.
	case R.id.buyItem:
		if (productDetail != null) {
			if (!productDetail.isInstock()) {
				alertDialog("温馨提示", "该商品已售罄", "确定", new DialogCallBack() {
					@Override
					public void positive() {
					}

					@Override
					public void negative() {
					}
				});
				return;
			}
			if ("".equals(num.getText().toString())) {
				alertDialog("温馨提示", "请输入购买数量", "确定", new DialogCallBack() {
					@Override
					public void positive() {
					}

					@Override
					public void negative() {
					}

				});
				return;
			}
			// The size label holds the prompt text while no size is chosen; the comparison uses
			// the current sizeTextName.
			if (size != null && ("请选择商品" + sizeTextName).equals(size.getText())) {
				Toast.makeText(this, "请选择商品" + sizeTextName, Toast.LENGTH_LONG).show();
				return;
			}
			userid = pref.getString(Constant.USER_USERID, "");
			if ("".equals(userid)) {
				intent = new Intent(this, LoginActivity.class);
				intent.putExtra("isShould", true);
				intent.putExtra("istoppage", false);
				startActivityForResult(intent, 1111);
			} else {
				MobclickAgent.onEvent(ProductDetailActivity.this, "20030");

				HashMap<String, Object> maps = new HashMap<String, Object>();
				ArrayList<EvtemexProduct2> product = new ArrayList<EvtemexProduct2>();
				EvtemexProduct2 yp = new EvtemexProduct2();
				yp.product_id = itemcode;
				yp.product_number = num.getText().toString();
				yp.product_price = productDetail.getEvtemexPrice();
				yp.product_size = sizeText;
				yp.product_color = colorText;
				product.add(yp);
				maps.put("product", product);
				EvtemexBiAgent.onEvent(this, "20033", maps);
				
				extras.putString("itemCode", itemcode);
				extras.putString("number", num.getText().toString());
				extras.putString("from", "productDetail");
				// 添加海淘标识
				if ((productDetail.getProducttype().equals("8")|| productDetail.getProducttype().equals("9"))) {
					extras.putString("sourceID", "1091300");
				}
				extras.putString("buystyle", "1");
				intent.putExtras(extras);
				intent.setClass(this, DealCenterActivity.class);
				startActivity(intent);
			}
			// The chosen color and size are recorded even when the user was just sent to login.
			putProductColor(itemcode, colorText);//买记录下商品对应的颜色
			putProductSize(itemcode, sizeText);//买记录下商品对应的尺寸
		}
		break;

	// Adds to the cart. A running count in pref key "shopcarnum" is checked so the total never
	// goes over 99.
	case R.id.shopcarClick:
		flag = 1;
		if (productDetail != null) {
			if (!productDetail.isInstock()) {
				alertDialog("温馨提示", "该商品已售罄", "确定", new DialogCallBack() {
					@Override
					public void positive() {
					}

					@Override
					public void negative() {
					}

				});
				return;
			}
			if ("".equals(num.getText().toString())) {
				alertDialog("温馨提示", "请输入购买数量", "确定", new DialogCallBack() {
					@Override
					public void positive() {
					}

					@Override
					public void negative() {
					}

				});
				return;
			}
			if (size != null && ("请选择商品" + sizeTextName).equals(size.getText())) {
				Toast.makeText(this, "请选择商品" + sizeTextName, Toast.LENGTH_LONG).show();
				return;
			}
			shopPref = getSharedPreferences(Constant.SHOPCAR, MODE_PRIVATE);
			// Stored 95 plus quantity 6 gives 101, which is refused and nothing is stored. Plus 4
			// gives 99, which is saved. With nothing stored, only the quantity itself is checked
			// against 99.
			int shopnum = pref.getInt("shopcarnum", 0);
			if (shopnum != 0) {
				shopnum += Integer.parseInt(num.getText().toString());
				if (shopnum > 99) {
					alertDialog("温馨提示", "购物车总数量不能大于99！", "确定",
							new DialogCallBack() {
								@Override
								public void positive() {
								}

								@Override
								public void negative() {
								}
							});
					return;
				}
				pref.edit().putInt("shopcarnum", shopnum).commit();
			} else {
				if (Integer.parseInt(num.getText().toString()) > 99) {
					alertDialog("温馨提示", "购物车总数量不能大于99！", "确定",
							new DialogCallBack() {
								@Override
								public void positive() {
								}

								@Override
								public void negative() {
								}
							});
					return;
				}
				pref.edit().putInt("shopcarnum",// number当第一次使用时
						Integer.parseInt(num.getText().toString())).commit();
			}
			// The item is added only after the stored count has been updated. refreshShopcarNumber then
			// redraws with the new count.
			ShopCarUtils.getInstance(this).addShopCar(itemcode,
			 Integer.parseInt(num.getText().toString()), true);
			refreshShopcarNumber();

			MobclickAgent.onEvent(ProductDetailActivity.this, "20031");
			HashMap<String, Object> maps = new HashMap<String, Object>();
			ArrayList<EvtemexProduct2> product = new ArrayList<EvtemexProduct2>();
			EvtemexProduct2 yp = new EvtemexProduct2();
			
			yp.product_id = itemcode;
			yp.product_number = num.getText().toString();
			yp.product_price = productDetail.getEvtemexPrice();
			yp.product_size = sizeText;
			yp.product_color = colorText;
			product.add(yp);
			maps.put("product", product);
			EvtemexBiAgent.onEvent(this, "20034", maps);

			putProductColor(itemcode, colorText);//买记录下商品对应的颜色
			putProductSize(itemcode, sizeText);//买记录下商品对应的尺寸
				// Reports scAdd through viewDidLoad with flag 1, then calls onRestart, which
				// reports a plain view as well.
				viewDidLoad(productName, blandName, itemcode, flag);
				onRestart();
				// The positive button opens the cart with Tools.indexNum set to 4; the negative
				// one stays on this page.
				alertDialog("温馨提示", "添加购物袋成功", "去购物袋", "继续购物",
					new DialogCallBack() {
						@Override
						public void positive() {
							Tools.indexNum = 4;
							intent.setClass(ProductDetailActivity.this,
									ShopCarActivity.class);
							startActivity(intent);
						}

						@Override
						public void negative() {
						}
					});
		}
		break;
	// Opens the haitao guide in ViewActivity with its page url and title.
	case R.id.haitao_click:
		intent.setClass(this, ViewActivity.class);
		extras.putString("imageurl","http://m.shop.example/Event/haitao/haitaoguide.cshtml");
		extras.putString("titlecontent", "海淘须知");
		intent.putExtras(extras);
		startActivity(intent);
		break;
	// Flash-sale buy. An ended sale only shows a dialog, and the size prompt is checked with "请选择"
	// instead of "请选择商品".
	case R.id.kill_buyItem:
		if (kill_leftSec < 1) {
			alertDialog("温馨提示", "秒杀已结束,敬请等待下次秒杀机会!", "确定",
					new DialogCallBack() {
						@Override
						public void positive() {
						}

						@Override
						public void negative() {
						}
					});
			return;
		}
		if (size != null && ("请选择" + sizeTextName).equals(size.getText())) {
			Toast.makeText(this, "请选择" + sizeTextName, Toast.LENGTH_LONG).show();
			return;
		}
		String userId = pref.getString(Constant.USER_USERID, "");

		if (userId.equals("")) {
			intent = new Intent(this, LoginActivity.class);
			intent.putExtra("isShould", true);
			intent.putExtra("istoppage", false);
			startActivityForResult(intent, 1111);
		} else {
			MobclickAgent.onEvent(ProductDetailActivity.this, "20030");
			extras.putString("itemCode", itemcode);
			extras.putString("killid", killid);
			extras.putString("from", "killProductDetail");
			extras.putString("buystyle", "1");
			intent.putExtras(extras);
			intent.setClass(this, DealCenterActivity.class);
			// Even logged in, DealCenterActivity is started with code 1111. A 9999 result from it
			// would run the 1111 branch of onActivityResult.
			startActivityForResult(intent, 1111);
		}
		break;

	// Opens the share sheet once the variant list has arrived.
	case R.id.product_favorite: //商详的分享界面的入口
		if(productDetails != null){
			showAlert(this);
		}
		break;
	// Handles taps on views tagged with an Integer index into skuPropertyList. They are ignored
	// after a flash sale ends or before data arrives. The tap switches analytics to flag 2 and
	// selects that property.
	case R.id.clickColor:
		if (kill_leftSec < 1 && type.equals("1") || productDetail == null) {
			break;
		}
		flag = 2;
		skuIndex = (Integer) v.getTag();
		skuProperty = skuPropertyList.get(skuIndex);
		colorText = skuProperty.getValue();
		if (colorList != null && colorList.size() == 0) {
		}
		break;
	case R.id.size:
		if (kill_leftSec < 1 && type.equals("1") || productDetail == null) {
			break;
		}
		flag = 2;
		skuIndex = (Integer) v.getTag();
		skuProperty = skuPropertyList.get(skuIndex);
		if (sizeList != null && sizeList.size() == 0) {
		}
		break;
	default:
		break;
	}
 }
   
    /**
     * Remembers the first color recorded for an item. When the item already has a non-empty entry,
     * nothing is written, so {"A1":"Red"} stays Red after putProductColor("A1", "Blue").
     */
    public void putProductColor(String itemCode, String color) {
		try{
		if (getProductColor(itemCode) != null
				&& getProductColor(itemCode).length() > 0) {
		} else {
			JSONObject jsonObject = getProductColorMapping();
			// org.json removes the key when the value is null, so a null color stores nothing.
			jsonObject.put(itemCode, color);
			pref.edit().putString("ProductColorMapping", jsonObject.toString())
					.commit();
		}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * JSONObject.getString throws for a missing key; the exception is caught and null is returned.
	 */
	public String getProductColor(String itemcode) {
		JSONObject jsonObject = getProductColorMapping();
		String color = null;
		try {
			color = jsonObject.getString(itemcode);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return color;
	}
	/**
	 * Reads the pref string "ProductColorMapping", defaulting to an empty object, and returns null
	 * if the stored text fails to parse.
	 */
	private JSONObject getProductColorMapping() {
		JSONObject jsonObject = null;
		try {
			jsonObject = new JSONObject(pref.getString("ProductColorMapping",
					"{}"));
		} catch (Exception e) {
			e.printStackTrace();
		}
		return jsonObject;
	}
    /**
     * Same first-write-wins rule as putProductColor, stored under "ProductSizeMapping".
     */
    public void putProductSize( String itemCode, String size) {
		try{
		if (getProductSize(itemCode) != null
				&& getProductSize(itemCode).length() > 0) {
		} else {
			JSONObject jsonObject = getProductSizeMapping();
			jsonObject.put(itemCode, size);
			pref.edit()
					.putString("ProductSizeMapping", jsonObject.toString())
					.commit();
		}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
    /**
     * Returns the remembered size, or null when none is stored for the item.
     */
    public String getProductSize(String itemcode) {
		JSONObject jsonObject = getProductSizeMapping();
		String size = null;
		try {
			size = jsonObject.getString(itemcode);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return size;
	}
    /**
     * Parses "ProductSizeMapping" from pref, or an empty object when the key is absent.
     */
    private JSONObject getProductSizeMapping() {
		JSONObject jsonObject = null;
		try {
			jsonObject = new JSONObject(pref.getString("ProductSizeMapping",
					"{}"));
		} catch (Exception e) {
			e.printStackTrace();
		}
		return jsonObject;
    }
	@Override
	protected void dialogClick(ErrorInfo errorInfo) {
		super.dialogClick(errorInfo);
		finish();
	}

	/**
	 * Appends one "name:value" text row per property and one titled WebView per description. It is
	 * called only on the first init because it never clears either group.
	 */
	private void showPropertyDetail(ProductDetailBean.PropertyDetail propertyDetail) {
		propertyList = propertyDetail.getProperties();
		propertyDescriptionList = propertyDetail.getPropertyDescriptions();
		for (int i = 0; i < propertyList.size(); i++) {
			property = propertyList.get(i);
			textView = new TextView(this);
			textView.setTextColor(getResources().getColor(R.color.color_231f20));
			textView.setText(property.getName() + ":" + property.getValue());
			// Sets the same bottom padding on every pass, so repeating it has no further effect.
			textItemGroup.setPadding(0, 0, 0, (int) (5 * dm.density));
			textItemGroup.addView(textView);

		}
		for (int i = 0; i < propertyDescriptionList.size(); i++) {
			propertyDescription = propertyDescriptionList.get(i);
			productpropertyitem = getLayoutInflater().inflate(R.layout.productpropertyitem, null);
			propertyDescriptionTitle = (TextView) productpropertyitem.findViewById(R.id.propertyDescriptionTitle);
			propertyDescriptionTitle.setText(propertyDescription.getName());
			propertyDescriptionContent = (WebView) productpropertyitem
					.findViewById(R.id.propertyDescriptionContent);
			// Loads the HTML fragment as data with about:blank as its base, so relative links have
			// no host to resolve against.
			propertyDescriptionContent.loadDataWithBaseURL("about:blank",
					propertyDescription.getDescription(),
					"text/html", "utf-8", null);
			propertyDescriptionContent.setWebViewClient(new WebViewClient() {
				public void onLoadResource(WebView view, String url) {
					super.onLoadResource(view, url);
				}

				public void onPageFinished(WebView view, String url) {
					super.onPageFinished(view, url);

				}

				public void onPageStarted(WebView view, String url,
						Bitmap favicon) {
					super.onPageStarted(view, url, favicon);

				}

				public void onReceivedError(WebView view, int errorCode,
						String description, String failingUrl) {
					super.onReceivedError(view, errorCode, description,
							failingUrl);
				}

				public void onReceivedHttpAuthRequest(WebView view,
						HttpAuthHandler handler, String host, String realm) {
					super.onReceivedHttpAuthRequest(view, handler, host, realm);

				}

				// Returning true stops links inside a description from navigating within the
				// WebView.
				public boolean shouldOverrideUrlLoading(WebView view, String url) {
					return true;
				}
			});
			propertyGroup.addView(productpropertyitem);
		}
	}

	@Override
	public void onResponse(BaseResponse baseResp) {
		switch (baseResp.errCode) {
		case 0:
			Toast.makeText(this, R.string.weibosdk_demo_toast_share_success, Toast.LENGTH_LONG).show();
			break;
		case 1:
			Toast.makeText(this, R.string.weibosdk_demo_toast_share_canceled, Toast.LENGTH_LONG).show();
			break;
		case 2:
			Toast.makeText(this, getString(R.string.weibosdk_demo_toast_share_failed)
					+ "Error Message: " + baseResp.errMsg, Toast.LENGTH_LONG).show();
			break;
		default:
			break;
		}
	}

	/**
	 * Names of the size and color properties; init sets them and they are sent as the sku
	 * attribute in tap analytics.
	 */
	private String sizename;
	private String colorname;
	private TextView buyText;
	private Button num_add;
	private Button num_reduce;
	private View showProduct;
	private LinearLayout haitao_click;
	/**
	 * Builds a OnekeyShare for the current variant. The title includes the price, and all links
	 * use the bean's web url, falling back to the site's home url when it is empty.
	 */
	private void showShare(boolean silent, String platform) {
		OnekeyShare oks = new OnekeyShare();
		oks.setNotification(R.drawable.ic_launcher, getString(R.string.app_name));
		oks.setAddress("12345678901");
		oks.setTitle("我在好物网发现了这个宝贝，只售“" + productDetail.getEvtemexPrice() + "元”快来抢吧！");
		if(productDetail.getWebUrl() != null && productDetail.getWebUrl() != "" && !productDetail.getWebUrl().equals("")){
			oks.setTitleUrl(productDetail.getWebUrl());
			oks.setUrl(productDetail.getWebUrl());
			oks.setSiteUrl(productDetail.getWebUrl());
		}else{
			oks.setTitleUrl("http://m.shop.example");
			oks.setUrl("http://m.shop.example");
			oks.setSiteUrl("http://m.shop.example");
		}
	
		
		// Sina Weibo and Douban get a longer text with name, price and link; other platforms get
		// only the product name.
		if (platform.equals("SinaWeibo")|| platform == "SinaWeibo"||platform.equals("Douban")||platform == "Douban") {
			if(productDetail.getWebUrl() != null && productDetail.getWebUrl() != "" && !productDetail.getWebUrl().equals("")){
				oks.setText("我刚刚在好物网 上发现一款很好的商品，‘"+productName+"’，只售“"+productDetail.getEvtemexPrice()+"元”快来抢吧！地址："+productDetail.getWebUrl());
			}else{
				oks.setText("我刚刚在好物网 上发现一款很好的商品，‘"+productName+"’，只售“"+productDetail.getEvtemexPrice()+"元”快来抢吧！地址：http://m.shop.example");
			}
		} else {
			oks.setText(productName);
		}
		oks.setComment("好物网");
		oks.setSite(getString(R.string.app_name));
		oks.setVenueName("好物网");
		oks.setVenueDescription("This is a beautiful place!");
		// Only the first big image is attached, looked up through BitmapManager.getBitmapformSD.
		if (bigUrlList.size() != 0) {
			oks.setImagePath(BitmapManager.getInstance(ProductDetailActivity.this).getBitmapformSD(bigUrlList.get(0)));
		}
		// silent为true，不会显示编辑页面，false显示编辑页面
		oks.setSilent(silent);
		oks.setShareFromQQAuthSupport(true);
		// platform是要分享的平台
		if (platform != null) {
			oks.setPlatform(platform);
		}
		// Dialog mode with SSO disabled during authorization. Results go to OneKeyShareCallback,
		// which reports them through handler1.
		oks.setDialogMode();
		oks.disableSSOWhenAuthorize();
		oks.setCallback(new OneKeyShareCallback());
		oks.setInstallUrl("http://www.shop.example");
		oks.setExecuteUrl("kakaoTalkTest://starActivity");
		// 启动分享
		oks.show(ProductDetailActivity.this);
	}
	/**
	 * Platform name chosen in the share sheet. authHandler reads it after authorization to decide
	 * which platform to open.
	 */
	String authString;
	/**
	 * Turns authorization results into UI on the thread that created this handler: 0 success, 1
	 * cancel, 2 failure. Success reopens the share editor for Sina Weibo or Douban.
	 */
	Handler authHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0: {
				if (authString == "SinaWeibo" || authString.equals("SinaWeibo"))
				{
					showShare(false, "SinaWeibo");
				}
				if (authString == "Douban" || authString.equals("Douban")) {
					showShare(false, "Douban");
				}
				Toast.makeText(ProductDetailActivity.this, "授权成功", 5000).show();
			}
				break;
			case 1: {
				Toast.makeText(ProductDetailActivity.this, "取消授权", 5000).show();
			}
				break;
			case 2: {
				Toast.makeText(ProductDetailActivity.this, "授权失败", 5000).show();
			}
				break;
			}
		}
	};

	/**
	 * Passes authorization outcomes to authHandler as messages 1, 0 and 2, so the toasts and the
	 * follow-up share run through that handler.
	 */
	public class OneKeyShareAuthCallback implements PlatformActionListener {

		@Override
		public void onCancel(Platform plat, int action) {
			authHandler.sendEmptyMessage(1);
		}

		@Override
		public void onComplete(Platform plat, int action, HashMap<String, Object> res) {
			authHandler.sendEmptyMessage(0);
		}

		@Override
		public void onError(Platform plat, int action, Throwable t) {
			t.printStackTrace();
			authHandler.sendEmptyMessage(2);
		}
	}
	/**
	 * 分享的回调
	 */
	Handler handler1 = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// Same codes as authHandler: 0 shared, 1 canceled, 2 failed, each shown as a toast.
			switch (msg.what) {
			case 0: {
				Toast.makeText(ProductDetailActivity.this, "分享成功", 5000).show();
			}
				break;
			case 1: {
				Toast.makeText(ProductDetailActivity.this, "取消分享", 5000).show();
			}
				break;
			case 2: {
				Toast.makeText(ProductDetailActivity.this, "分享失败", 5000).show();
			}
				break;
			}
		}
	};
	/**
	 * Share outcome listener set in showShare. It logs the result map on success and forwards each
	 * outcome to handler1.
	 */
	public class OneKeyShareCallback implements PlatformActionListener {

		@Override
		public void onCancel(Platform plat, int action) {
			handler1.sendEmptyMessage(1);
		}

		@Override
		public void onComplete(Platform plat, int action, HashMap<String, Object> res) {
			Log.d(this.getClass().getSimpleName(), res.toString());
			handler1.sendEmptyMessage(0);
		}

		@Override
		public void onError(Platform plat, int action, Throwable t) {
			t.printStackTrace();
			handler1.sendEmptyMessage(2);
		}
	}

	/**
	 * 
	 * 自定义图片展示适配器
	 */
	private class ImagePagerAdapter extends PagerAdapter {

		/**
		 * The constructor replaces this list with the caller's list itself, so it pages over the
		 * variant's bigUrlList.
		 */
		private List<String> images = new ArrayList<String>();
		private LayoutInflater inflater;
		private Context mContext;
		ImagePagerAdapter(List<String> images, Context context) {
			this.images = images;
			mContext = context;
			inflater = getLayoutInflater();
		}

		/**
		 * Removes the page view that instantiateItem added for this position.
		 */
		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			((ViewPager) container).removeView((View) object);
		}

		@Override
		public void finishUpdate(View container) {

		}

		@Override
		public int getCount() {
			return images.size();
		}

		/**
		 * Inflates one page per position and loads the image through BitmapManager with a
		 * placeholder. A tap opens the full-screen gallery with the whole url list.
		 */
		@Override
		public Object instantiateItem(ViewGroup view, int position) {
			View imageLayout = inflater.inflate(R.layout.commodity_pager_item, view, false);
			ImageView imageView = (ImageView) imageLayout.findViewById(R.id.image);
			/*
			 * 增加对于点击图片事件
			 */
			imageView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Without network, the tap only shows a dialog and the full-screen gallery is
					// not opened.
					if (!Tools.isAccessNetwork(ProductDetailActivity.this)) {
						alertDialog("温馨提示", "您暂时没有网络连接", "确定", new DialogCallBack() {

							@Override
							public void positive() {
							}

							@Override
							public void negative() {
							}
						});
						return;
					}
					MobclickAgent.onEvent(ProductDetailActivity.this, "20026");
					intent = new Intent();
					extras = new Bundle();
					// Passes the entire bigUrlList and itemNum as the starting index, and reports
					// the picture view through viewDidLoad1.
					extras.putSerializable("bigUrls", bigUrlList);
					extras.putInt("num", itemNum);
					intent.setClass(ProductDetailActivity.this, BigPicDisplayActivity.class);
					intent.putExtras(extras);
					startActivity(intent);
					viewDidLoad1(blandName, productName, itemcode);
				}
			});
			// The page is added at child index 0; isViewFromObject matches it back by equality
			// because the view itself is the key object.
			BitmapManager.getInstance(ProductDetailActivity.this).display(
					imageView, images.get(position), R.drawable.big,
					R.drawable.big, R.drawable.big, R.drawable.big);

			((ViewPager) view).addView(imageLayout, 0);
			return imageLayout;

		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view.equals(object);
		}

		@Override
		public void restoreState(Parcelable state, ClassLoader loader) {
		}

		/**
		 * Returns no saved state, so the pager does not restore page positions through this
		 * adapter.
		 */
		@Override
		public Parcelable saveState() {
			return null;
		}

		@Override
		public void startUpdate(View container) {
		}
	}
}
