/*
 * Shows a two-column grid of goods for one mall and shop, taken from the launching intent's
 * extras, with a search box that filters the list by keyword. The activity is the view half of a
 * presenter pair: it asks MiaojieItemsPresenter for a first page or the next page, and the
 * presenter answers through the MiaojieItemView callbacks (refreshList, addMoreList, emptyList,
 * noMoreData, getListFail, netWorkError). Each callback first calls refreshComplete, then fills
 * the adapter or shows the empty view, and sets the "no more" footer from hasMore. The search
 * text, the top bar and the soft keyboard are switched together by switchToSearch. A cart badge in
 * the top bar is kept current by registering with CartItemCountManager.
 */
package com.evtemex.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.StateListDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.Html;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.evtemex.R;
import com.evtemex.adapter.MiaojieItemAdapter;
import com.evtemex.business.datatype.GetItemDetailResponseData;
import com.evtemex.etc.ApiEnvEnum;
import com.evtemex.nav.NavUrls;
import com.evtemex.nav.NavUtil;
import com.evtemex.presenter.MiaojieItemView;
import com.evtemex.presenter.MiaojieItemsPresenter;
import com.evtemex.presenter.MiaojieItemsPresenterImpl;
import com.evtemex.ui.view.GridViewWithHeaderAndFooter;
import com.evtemex.ui.view.TopBar;
import com.evtemex.ui.view.pulltorefreshview.PullToRefreshBase;
import com.evtemex.ui.view.pulltorefreshview.PullToRefreshGridView;
import com.evtemex.util.CartItemCountManager;
import com.evtemex.utils.CommonUtil;
import com.evtemex.utils.UIUtils;
import com.evtemex.utils.ut.TBSUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;

/**
 * Switches between two modes: browsing, where the top bar is shown and the full list is loaded,
 * and searching, where the top bar is hidden and the keyboard raised.
 */
public class MiaojieItemsActivity extends ScrollActivity implements
		MiaojieItemView, CartItemCountManager.UpdateItemCountInCartListener {

	public static final String URL_NEWSALE_REACT = "miaojie://newsale/goodsDetail?";

	private GridViewWithHeaderAndFooter gridView;
	long mallId;
	long shopId;

	EditText searchEd;
	View emptyView;
	TextView emptyViewHint;
	View cleanBtn;
	private InputMethodManager imm;
	/**
	 * Last trimmed search text seen by the text watcher; it starts empty, so the search key does
	 * nothing until something is typed.
	 */
	private String prvKeyword = "";
	private MiaojieItemsPresenter presenter;

	PullToRefreshGridView pullToRefreshView;
	View statusBar;
	TopBar topBar;
	View footView;

	private MiaojieItemAdapter itemAdapter;
	public static final String MALL_ID_EXTRA = "mallId";
	public static final String SHOP_ID_EXTRA = "shopId";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		NavUrls.applyMallStoreExtras(getIntent());
		setContentView(R.layout.activity_miaojie_items);
		// the presenter registers itself through setPresenter
		new MiaojieItemsPresenterImpl(this);
		imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		this.processExtraData();
		// Runs after processExtraData, so when both a "storeId" and a "shopId" extra are present,
		// shopId ends up with the "shopId" value.
		injectExtras();
		initView();

		// Loads the first, unfiltered page; this needs the presenter set by the constructor above
		// and the views bound in initView, so it must come last.
		switchToSearch(false);
	}

	private void processExtraData() {
		Bundle extras = getIntent().getExtras();
		if (extras != null) {
			if (extras.containsKey(MALL_ID_EXTRA)) {
				mallId = extras.getLong(MALL_ID_EXTRA);
			}
			if (extras.containsKey("storeId")) {
				shopId = extras.getLong("storeId");
			}
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Reports mallId and shopId as page properties each time the page comes back to the front.
		TBSUtil.updatePageProperties2(this, this.getCommonProperties());
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Hides the keyboard so it does not stay up over the next screen.
		showKeyBoard(false);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Matches the registerListener call in initTopBar so the cart manager stops calling back
		// into a destroyed activity.
		CartItemCountManager.getInstance().unregisterListener(this);
	}

	private void initView() {

		this.topBar = ((TopBar) this.findViewById(R.id.top_bar));
		this.pullToRefreshView = ((PullToRefreshGridView) findViewById(R.id.pull_refresh_view));
		this.statusBar = findViewById(R.id.status_bar);
		searchEd = (EditText) this.findViewById(R.id.e_search_header_center_edit);
		this.cleanBtn = this.findViewById(R.id.phone_clear_layout);
		emptyView = this.findViewById(R.id.empty_view);
		emptyViewHint = (TextView) findViewById(R.id.empty_hint);
		this.findViewById(R.id.tv_search_cancel).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						switchToSearch(false);
					}

				});
		if (this.cleanBtn != null) {
			this.cleanBtn.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					cleanSearch();
				}

			});
		}
		init();

		// Inflated after init, so setNoMoreView checks footView for null in case it is called
		// before this line.
		this.footView = LayoutInflater.from(this).inflate(
				R.layout.view_miaojie_item_foot, null);
	}

	void init() {
		// The status bar spacer takes up space only when the window is immersed.
		if (this.isImmersed()) {
			statusBar.setVisibility(View.VISIBLE);
		} else {
			this.statusBar.setVisibility(View.GONE);
		}
		initTopBar();
		initListView();
		initSearchEd();
	}

	private void injectExtras() {
		Bundle extras = getIntent().getExtras();
		if (extras != null) {
			if (extras.containsKey(MALL_ID_EXTRA)) {
				mallId = extras.getLong(MALL_ID_EXTRA);
			}
			if (extras.containsKey(SHOP_ID_EXTRA)) {
				shopId = extras.getLong(SHOP_ID_EXTRA);
			}
		}
	}

	/**
	 * Clearing the text makes the text watcher hide the clear button; the grid is hidden until a
	 * new search returns.
	 */
	void cleanSearch() {
		this.searchEd.setText("");
		showKeyBoard(true);
		this.pullToRefreshView.setVisibility(View.GONE);
	}

	private void initTopBar() {
		topBar.setTopBarItemVisible(true, false, false, true, true);
		topBar.setTitle("精选好货");
		topBar.getIvLeftParent().setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}

		});
		topBar.getIvRight().setText(getString(R.string.topbar_search));
		topBar.getIvRightParent().setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}

		});
		topBar.setVisibility(View.VISIBLE);
		// In browse mode the right top-bar item opens search mode.
		topBar.getIvRightParent().setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				switchToSearch(true);
			}

		});

		this.topBar.getIvRightSearch().setText(getString(R.string.topbar_car_icon));
		topBar.getIvRightSearchParent().setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// Logs the cart click with the mall and shop ids, then opens the cart page
						// in H5CommonActivity with __renderHtml=1 and a page title appended to the
						// configured cart URL.
						Properties prop = new Properties();
						prop.put(MALL_ID_EXTRA, ""+mallId);
						prop.put("shopId", ""+shopId);
						TBSUtil.ctrlClickedWithLocation(v.getContext(), "ShoppingCart", prop);
						Intent myCart = new Intent(MiaojieItemsActivity.this, H5CommonActivity.class);
						Map<String, String> extraData = new HashMap<String, String>();
						extraData.put("__renderHtml", "1");
						extraData.put("__renderTitle", "购物车");
						myCart.putExtra("load_url_key",
								NavUtil.appendQuery(CommonUtil.getEnvValueOrDefault(
										ApiEnvEnum.SHOPPING_CART_URL, null), extraData));
						MiaojieItemsActivity.this.startActivity(myCart);
					}
				});

		// From here on, updateItemCountInCart receives cart counts and updates the badge.
		CartItemCountManager.getInstance().registerListener(this);

	}

	/**
	 * Both modes hide the grid and clear the text. Leaving search (false) also shows the top bar,
	 * hides the keyboard and reloads the list with a null keyword; entering search (true) waits
	 * for the user to submit a keyword.
	 */
	private void switchToSearch(boolean ifSearch) {
		this.pullToRefreshView.setVisibility(View.GONE);
		this.searchEd.setText("");
		if (ifSearch) {
			topBar.setVisibility(View.GONE);
			showKeyBoard(true);
		} else {
			topBar.setVisibility(View.VISIBLE);
			this.requestKey(null);
			showKeyBoard(false);
		}
	}

	private String getSearchKey() {
		return searchEd.getText().toString();
	}

	private void initListView() {
		gridView = this.pullToRefreshView.getRefreshableView();
		itemAdapter = new MiaojieItemAdapter(this);

		gridView.setAdapter(itemAdapter);
		// Two columns with 8dp gaps and 15dp/12dp padding; clipToPadding false lets items scroll
		// under the padding.
		gridView.setNumColumns(2);
		gridView.setCacheColorHint(gridView.getResources().getColor(
				R.color.transparent));
		gridView.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);
		gridView.setFadingEdgeLength(0);
		gridView.setFastScrollEnabled(false);
		gridView.setStretchMode(GridView.STRETCH_COLUMN_WIDTH);
		gridView.setHorizontalSpacing(UIUtils.dip2px(gridView.getContext(), 8.0F));
		gridView.setVerticalSpacing(UIUtils.dip2px(gridView.getContext(), 8.0F));
		gridView.setPadding(UIUtils.dip2px(gridView.getContext(), 15.0F), UIUtils.dip2px(
				gridView.getContext(), 12.0F), UIUtils.dip2px(gridView.getContext(), 15.0F),
				UIUtils.dip2px(gridView.getContext(), 12.0F));
		gridView.setClipToPadding(false);
		gridView.setSelector(new StateListDrawable());

		// Pull-to-refresh re-runs the current text as the keyword, and reaching the end with
		// auto-load fetches the next page from the presenter.
		pullToRefreshView.setAutoLoad(true);
		pullToRefreshView
				.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<GridViewWithHeaderAndFooter>() {

					@Override
					public void onRefresh(
							PullToRefreshBase<GridViewWithHeaderAndFooter> refreshView) {
						// Uses the raw editor text, not the trimmed prvKeyword used by the search
						// key.
						requestKey(getSearchKey());
					}

					@Override
					public void onLoadMore(
							PullToRefreshBase<GridViewWithHeaderAndFooter> refreshView) {
						requestMore();
					}

				});
		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {

			}

		});

	}

	private void initSearchEd() {

		searchEd.setOnFocusChangeListener(new View.OnFocusChangeListener() {

			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				showKeyBoard(hasFocus);
			}

		});
		searchEd.addTextChangedListener(new TextWatcher() {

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
				// prvKeyword changes only when the trimmed text differs from it or either value is
				// empty. For example, with prvKeyword "shoe", typing a trailing space gives "shoe"
				// after trimming, so nothing changes; clearing the box gives "", so prvKeyword
				// becomes "" and the clear button is hidden.
				String text = searchEd.getText().toString().trim();
				if (!TextUtils.isEmpty(prvKeyword) && !TextUtils.isEmpty(text)) {
					if (!prvKeyword.trim().equals(text.trim())) {
						prvKeyword = text;
						cleanBtn.setVisibility(TextUtils.isEmpty(text) ? View.GONE
								: View.VISIBLE);
					}
				} else {
					prvKeyword = text;
					cleanBtn.setVisibility(TextUtils.isEmpty(text) ? View.GONE
							: View.VISIBLE);
				}
			}

		});

		searchEd.setOnEditorActionListener(new TextView.OnEditorActionListener() {

			@Override
			public boolean onEditorAction(TextView v, int actionId,
					KeyEvent event) {
				boolean result = false;
				// The search action is consumed (returns true) even when the keyword is empty, but
				// a request is sent only for a non-empty keyword.
				if (actionId == EditorInfo.IME_ACTION_SEARCH) {
					if (!TextUtils.isEmpty(prvKeyword)) {
						searchEd.clearFocus();
						// The hint is set before the request so that, if no goods match, emptyList
						// shows it with the searched keyword.
						emptyViewHint.setText(Html.fromHtml(getString(
								R.string.no_goods_found_hint, prvKeyword)));
						requestKey(prvKeyword);
					}
					result = true;
				}
				return result;
			}
		});

	}

	/**
	 * The keyword may be null (from switchToSearch(false)) or the untrimmed editor text (from a
	 * pull refresh).
	 */
	private void requestKey(String keyword) {
		this.presenter.refreshShopList(mallId, shopId, keyword);
	}

	private void requestMore() {
		// Removes the "no more" footer while the next page loads; the presenter's answer puts it
		// back if there is nothing more.
		setNoMoreView(false);
		this.presenter.getMoreShopList();

	}

	/**
	 * Every presenter callback starts here: it hides the empty view, stops the refresh indicator,
	 * shows the grid and hides the keyboard.
	 */
	private void refreshComplete() {
		emptyView.setVisibility(View.GONE);
		pullToRefreshView.onRefreshComplete();
		pullToRefreshView.setVisibility(View.VISIBLE);
		showKeyBoard(false);
	}

	/**
	 * A null or empty hint keeps whatever text the hint already has, such as the keyword hint set
	 * on search. The adapter is emptied so old items do not show behind the empty view.
	 */
	private void showDataLoadFailView(String emptyHint) {
		if (!TextUtils.isEmpty(emptyHint)) {
			emptyViewHint.setText(emptyHint);
		}
		emptyView.setVisibility(View.VISIBLE);
		itemAdapter.setItemList(null);
		itemAdapter.notifyDataSetChanged();

	}

	/**
	 * Hiding needs a focused view for its window token; with no focus only the window's soft-input
	 * mode is changed.
	 */
	private void showKeyBoard(boolean show) {
		if (show) {
			imm.showSoftInput(searchEd, InputMethodManager.SHOW_IMPLICIT);
			this.getWindow().setSoftInputMode(
					WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
		} else {
			View v = getCurrentFocus();
			if (v != null) {
				imm.hideSoftInputFromWindow(v.getWindowToken(), 0); // 隐藏键盘
			}
			this.getWindow().setSoftInputMode(
					WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		}
	}

	/**
	 * Called by the MiaojieItemsPresenterImpl constructor in onCreate; every request method
	 * depends on this field being set.
	 */
	@Override
	public void setPresenter(MiaojieItemsPresenter presenter) {
		this.presenter = presenter;
	}

	@Override
	public Context getContext() {
		return this;
	}

	@Override
	public void showProgress() {
		showProgressDialog("");

	}

	@Override
	public void dismissProgress() {
		dismissProgressDialog();
	}

	/**
	 * Passes null so the empty view keeps its current hint.
	 */
	@Override
	public void emptyList() {
		refreshComplete();
		showDataLoadFailView(null);
	}

	@Override
	public void noMoreData() {
		refreshComplete();
		pullToRefreshView.setNoMoreData(true);
		setNoMoreView(true);
	}

	/**
	 * Replaces the whole list and scrolls back to the top; when hasMore is false both the pull
	 * view's load-more and the footer mark the end.
	 */
	@Override
	public void refreshList(boolean hasMore,
			List<GetItemDetailResponseData> datas) {
		this.refreshComplete();
		this.gridView.scrollTo(0, 0);
		itemAdapter.setItemList(datas);
		itemAdapter.notifyDataSetChanged();
		pullToRefreshView.setNoMoreData(!hasMore);
		this.setNoMoreView(!hasMore);

	}

	/**
	 * Appends the new page to the items already shown.
	 */
	@Override
	public void addMoreList(boolean hasMore,
			List<GetItemDetailResponseData> datas) {
		this.refreshComplete();
		itemAdapter.addItemList(datas);
		pullToRefreshView.setNoMoreData(!hasMore);
		this.setNoMoreView(!hasMore);

	}

	/**
	 * Only a failed refresh clears the list and shows the failure hint; a failed load-more keeps
	 * the items already shown.
	 */
	@Override
	public void getListFail(boolean isRefresh) {
		refreshComplete();
		if (isRefresh) {
			showDataLoadFailView(getString(R.string.no_goods_hint));
		}

	}

	@Override
	public void netWorkError(boolean isRefresh) {
		refreshComplete();
		if (isRefresh) {
			showDataLoadFailView(getString(R.string.no_net));
		}
	}

	/**
	 * Checks the footer's parent so it is never added twice or removed when it is not attached.
	 */
	private void setNoMoreView(boolean isShow) {
		if (footView != null) {
			if (isShow) {
				if (footView.getParent() == null) {
					gridView.addFooterView(footView);
				}
			} else {
				if (footView.getParent() != null) {
					gridView.removeFooterView(footView);
				}
			}
		}
	}
	
	/**
	 * Values are stored as strings, so a missing id shows up as "0".
	 */
	private Properties getCommonProperties(){
		Properties prop = new Properties();
		prop.put("mallId", ""+mallId);
		prop.put("shopId", ""+shopId);
		return prop;
	}

	/**
	 * Called by CartItemCountManager with the current cart count to redraw the top-bar badge.
	 */
	@Override
	public void updateItemCountInCart(int count) {
		CartItemCountManager.updateBadgeView(topBar.getTvRightSearchCount(), count);
	}
}
