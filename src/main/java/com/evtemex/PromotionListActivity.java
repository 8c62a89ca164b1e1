/*
 * Lists the products of a promotional page, chosen by a "param" string from the launching intent,
 * in either a nine-grid or a plain list. process reads param and a title from the extras, and
 * requestNetData sends products.getcustomactivityitemlist with that param. inflateContentViews
 * binds the result to whichever view isNineGrid selects, and the title bar's right button swaps
 * views through switchRrightBtn. Both views share productList, and tapping an item in the visible
 * one opens ProductDetailActivity with its product code. createLinearBody must run before process,
 * since process reads the intent saved there.
 */
package com.evtemex;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.PauseOnScrollListener;
import com.evtemex.adapter.NineGridProductListAdapter;
import com.evtemex.adapter.ProductListSecondAdapter;
import com.evtemex.bean.ProductListBean;
import com.evtemex.common.TitleLayout;
import com.evtemex.http.DataRequestTask;
import com.evtemex.parse.PromotionListParser;
import com.evtemex.product.ProductDetailActivity;
import com.evtemex.tools.SignTool;
import com.evtemex.tools.Tools;
import com.evtemex.tools.YTLog;

import java.util.ArrayList;
import java.util.HashMap;

public class PromotionListActivity extends BaseActivity {

	private TextView back;
	private TextView categoryContent;

	private ProductListBean productListBean;
	/**
	 * Shared by both adapters, so a position from either view indexes the same product.
	 */
	private ArrayList<ProductListBean.ProductListItem> productList;
	private ProductListSecondAdapter productListAdapter;
	private NineGridProductListAdapter nineProductListAdapter;
	private ListView listView;
	private GridView gridView;

	private ImageView changeButton;

	private Intent intent;
	private Bundle extras;

	private RelativeLayout promotionListBody;
	private RelativeLayout promotionListHead;

	private ImageView changeButton1;

	/**
	 * Incremented after each non-empty result.
	 */
	private int pageNum = 1;
	private String param = "";
	private String titleContent;
	boolean isRefresh = true;
	boolean isFirstRun = true;
	/**
	 * Starts in grid mode, matching the list-style icon set in createHead.
	 */
	boolean isNineGrid = true;

	private TitleLayout titleLayout = null;

	@Override
	protected void initialize() {
		mHideInfoBar = false;
		mHideTitleBar = true;
		mHasTitle = true;
		mHasNavigateBar = true;
		mShowBody = true;
		mIsConnectNet = true;
	}

	@Override
	protected View createLinearBody() {
		promotionListBody = (RelativeLayout) getLayoutInflater().inflate(
				R.layout.promotionlist_body, null);
		listView = (ListView) promotionListBody.findViewById(R.id.productList);
		// Both views live in the same body, and switchRrightBtn toggles which one is visible. The
		// PauseOnScrollListener arguments pause image loading while scrolling and while flinging.
		gridView = (GridView) promotionListBody.findViewById(R.id.categoryList);

		listView.setOnScrollListener(new PauseOnScrollListener(ImageLoader
				.getInstance(), true, true));
		gridView.setOnScrollListener(new PauseOnScrollListener(ImageLoader
				.getInstance(), true, true));
		// Saved here for process to read the extras.
		intent = getIntent();
		return promotionListBody;
	}

	@Override
	protected View createHead() {
		promotionListHead = (RelativeLayout) getLayoutInflater().inflate(
				R.layout.promotionlist_head, null);
		titleLayout = new TitleLayout(this, promotionListHead);
		// 初始化都为九宫格，所以显示list的图标
		titleLayout.setRightBtn(null, R.anim.categorylist_blandbutton1);
		return promotionListHead;
	}

	@Override
	protected void requestNetData() {
		HashMap<String, String> dataMap = (HashMap<String, String>) Tools
				.getDefaultMap(PromotionListActivity.this);
		dataMap.put("method", "products.getcustomactivityitemlist");// 获取定制页面明细接口
		dataMap.put("ver", "2.0");
		// param is never null here, because process replaces a missing value with "". It is also
		// put in paramOther, so it is covered by the signature.
		dataMap.put("param", param);
		HashMap<String, String> paramOther = new HashMap<String, String>();
		paramOther.put("method", "products.getcustomactivityitemlist");
		paramOther.put("param", param);
		String sign = SignTool.getSign(paramOther, dataMap,
				PromotionListActivity.this);
		YTLog.debugInfo("new sign", sign);
		mRequestTask = new DataRequestTask(PromotionListActivity.this);
		mRequestTask
				.execute(
						Integer.valueOf(4),
						Integer.valueOf(2),
						PromotionListParser.class, dataMap);
		super.requestNetData();
	}

	@Override
	public void inflateContentViews(Object obj) {
		productListBean = (ProductListBean) obj;
		// A null or empty result only shows a "暂无信息" dialog with no-op callbacks, leaving existing
		// adapters untouched.
		if ((productListBean.productList != null)
				&& (productListBean.productList.size() > 0)) {
			// Set true only when a non-empty page arrives.
			mIsConnected = true;
			productList = productListBean.productList;
			// Only the adapter for the visible mode is built here; the other one is created lazily
			// in switchRrightBtn on the first switch.
			if (!isNineGrid) {
				if (productListAdapter == null) {
					productListAdapter = new ProductListSecondAdapter(this,
							productList, listView);
					listView.setAdapter(productListAdapter);
				} else {
					productListAdapter.notifyDataSetChanged();
				}
			} else {
				if (nineProductListAdapter == null) {
					nineProductListAdapter = new NineGridProductListAdapter(
							this, productList, gridView);
					gridView.setAdapter(nineProductListAdapter);
				} else {
					nineProductListAdapter.notifyDataSetChanged();
				}
			}
			pageNum++;
		} else {
			alertDialog("温馨提示", "暂无信息", "确定", new DialogCallBack() {

				@Override
				public void negative() {

				}

				@Override
				public void positive() {

				}

			});
		}

	}

	/*
	 * 切换右侧显示
	 */
	@Override
	public void onClickTitleBarRightBtn(TextView rightBtnTv) {
		// Flips the mode: tapping in grid mode passes false and shows the list.
		switchRrightBtn(!isNineGrid, rightBtnTv);
	}

	private void switchRrightBtn(final boolean isNineGridMode, TextView rightBtnTv) {
		// Example: switching from grid to list makes the grid GONE and the list VISIBLE and sets
		// the grid-style icon. It creates the list adapter the first time, or refetches if no
		// products have been loaded.
		isNineGrid = isNineGridMode;
		gridView.setVisibility(isNineGrid ? View.VISIBLE : View.GONE);
		listView.setVisibility(isNineGrid ? View.GONE : View.VISIBLE);
		if (isNineGrid) {
			rightBtnTv.setBackgroundResource(R.anim.categorylist_blandbutton1);
			if (productList != null && productList.size() > 0) {
				if (nineProductListAdapter == null) {
					nineProductListAdapter = new NineGridProductListAdapter(
							this, productList, gridView);
					gridView.setAdapter(nineProductListAdapter);
				} else {
					nineProductListAdapter.notifyDataSetChanged();
				}
			} else {
				requestNetData();
			}
		} else {
			rightBtnTv.setBackgroundResource(R.anim.categorylist_blandbutton);
			if (productList != null && productList.size() > 0) {
				if (productListAdapter == null) {
					productListAdapter = new ProductListSecondAdapter(this,
							productList, listView);
					listView.setAdapter(productListAdapter);
				} else {
					productListAdapter.notifyDataSetChanged();
				}
			} else {
				requestNetData();
			}
		}
		// Re-registers both click listeners; setOnItemClickListener replaces the previous ones.
		listener();
	}

	@Override
	protected void onClickClient(View v) {
		switch (v.getId()) {
		case R.id.back:
			finish();
			break;
		default:
			break;
		}
	}

	@Override
	protected void process(Bundle savedInstanceState) {
		// The activity must be started with extras, since a null Bundle makes getString throw.
		extras = intent.getExtras();
		param = extras.getString("param");
		if (param == null) {
			param = "";
		}
		titleContent = extras.getString("titleContent");// 传过来标题的内容
		if (titleContent == null) {
			titleContent = "";
		}
		// 针对长名字处理！ 超过8个字符，显示前8个，后面加...
		if (titleContent.length() > 8) {
			titleContent = titleContent.substring(0, 8) + "...";
		}

		setTitleInfo(titleContent);// 传入的标题显示进去
		if (back != null) {
			back.setText("返回");
		}
		listener();
		// Called after param and the title are set.
		super.process(savedInstanceState);

	}

	private void listener() {
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Each listener checks isNineGrid, so only the visible view reacts, and only when
				// a network connection is available.
				if (!isNineGrid) {
					if (!Tools.isAccessNetwork(PromotionListActivity.this)) {
						alertDialog("温馨提示", "您现在没有网络连接", "知道了", new DialogCallBack() {

							@Override
							public void negative() {

							}

							@Override
							public void positive() {

							}
						});
					} else {
						// 点击列表item显示商品详情页
						intent = new Intent();
						extras = new Bundle();
						// The product code is passed under the key "sku".
						extras.putString("sku", productList.get(position)
								.getProductCode());
						intent.setClass(PromotionListActivity.this,
								ProductDetailActivity.class);
						intent.putExtras(extras);
						startActivity(intent);
					}
				}
			}
		});
		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				if (isNineGrid) {
					if (!Tools.isAccessNetwork(PromotionListActivity.this)) {
						alertDialog("温馨提示", "您现在没有网络连接", "知道了", new DialogCallBack() {

							@Override
							public void negative() {

							}

							@Override
							public void positive() {

							}
						});
					} else {
						// 点击列表item显示商品详情页
						intent = new Intent();
						extras = new Bundle();
						extras.putString("sku", productList.get(position)
								.getProductCode());

						intent.setClass(PromotionListActivity.this,
								ProductDetailActivity.class);
						intent.putExtras(extras);
						startActivity(intent);
					}
				}
			}

		});

	}

}
