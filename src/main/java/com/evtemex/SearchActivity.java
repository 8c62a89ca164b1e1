/*
 * Shows a search screen with a keyword box in the header and, below it, a gallery of keyword
 * groups whose tags appear as animated chips. requestNetData asks for the page data, and
 * inflateContentViews stores the ProductSearchBean, preselects the first group and installs the
 * gallery adapter. Touching a gallery slot makes that group current and calls addTextView, which
 * rebuilds the chip rows. The shared isCanChange flag is cleared on touch and whenever a row
 * animation starts, and set when one ends, so touches cannot redraw the rows mid-animation. Typed
 * searches and chip taps both end in startActivity with extras chosen from the input, and both log
 * analytics events.
 */
package com.evtemex;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.view.inputmethod.EditorInfo;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.evtemex.bean.ProductSearchBean;
import com.evtemex.bean.ProductSearchBean.KeyWords;
import com.evtemex.bean.ProductSearchBean.Tag;
import com.evtemex.bi.EvtemexBiAgent;
import com.evtemex.http.DataRequestTask;
import com.evtemex.parse.ProductSearchParse;
import com.evtemex.product.ProductDetailActivity;
import com.evtemex.tools.Constant;
import com.evtemex.tools.SignTool;
import com.evtemex.tools.Tools;
import com.evtemex.tools.YTLog;

import java.util.Collections;
import java.util.HashMap;
import java.util.Random;

public class SearchActivity extends BaseActivity {
	/**
	 * Filled only when a chip of type 13 is tapped, from the "publicfile" preferences, to read the
	 * stored user id.
	 */
	public SharedPreferences pref;
	private RelativeLayout head, searchBody;
	private ImageView search_back;
	private EditText keyword;
	private LinearLayout search_layout;
	private Gallery searchGallery;
	private SearchGalleryAdapter adapter;
	private ProductSearchBean mProductSearchBean;
	private KeyWords beforKeyWords;
	/**
	 * The group whose tags are on screen; the adapter highlights a slot by comparing its group to
	 * this one by reference.
	 */
	private KeyWords curKeyWords;
	/**
	 * Pixel width given to the chip most recently sized in addTextView; the row-wrap check adds it
	 * to the current row's measured width.
	 */
	private int nowTextWidth;
	/**
	 * Last value picked by getIndex; it starts at 100, outside nextInt(2)'s range of 0..1, so the
	 * first pick can never equal it.
	 */
	private int now = 100;
	/**
	 * Chooses between the two chip backgrounds; addTextView seeds it at random and flips it before
	 * each chip, so backgrounds alternate.
	 */
	private boolean switchBG = true;
	/**
	 * Row counter for addTextView: starts at 1, grows by one each time a chip wraps to a new row,
	 * picks the slide direction, and is reset to 1 on each gallery touch.
	 */
	private int lineC = 1;
	/**
	 * Becomes true once inflateContentViews has received usable data; onResume reads it.
	 */
	private boolean flag = false;
	private LinearLayout serch_llyt;
	private String userid;
	@Override
	protected void initialize() {
		mHideInfoBar = false;
		mHideTitleBar = true;
		mHasTitle = true;
		mHasNavigateBar = true;
		mShowBody = true;
		mIsTop = false;
		pageIndex = "020";
	}

	@Override
	protected View createScrollBody() {
		// intent and extras are created here so the keyboard search handler, which puts keys into
		// extras without a null check on its short-code path, has a bundle before any click has
		// happened.
		searchBody = (RelativeLayout) getLayoutInflater().inflate(R.layout.search_body, null);
		serch_llyt = (LinearLayout) searchBody.findViewById(R.id.serch_llyt);
		searchGallery = (Gallery) searchBody.findViewById(R.id.search_gallery);
		intent = new Intent();
		extras = new Bundle();
		return searchBody;
	}

	private TextView searchOk;
	private Button delButton;
	private String searchword;
	/**
	 * searchActivity headView的初始化
	 */
	@Override
	protected View createHead() {
		head = (RelativeLayout) getLayoutInflater().inflate(R.layout.search_head, null);
		// Fixed header height of 44dp converted to pixels; at density 3.0 this is 132 px.
		LinearLayout.LayoutParams mainParams2 = new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, (int) (44 * mDisplayMetrics.density));
		head.setLayoutParams(mainParams2);
		search_back = (ImageView) head.findViewById(R.id.search_back);
		search_layout = (LinearLayout) head.findViewById(R.id.search_layout);
		search_layout.setOnClickListener(this);

		searchOk = (TextView) head.findViewById(R.id.seartch_tv_ok);
		searchOk.setOnClickListener(this);
		keyword = (EditText) head.findViewById(R.id.keyword);
		keyword.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				// Only the keyboard search action is handled, but every action, search or not,
				// returns true so the editor event counts as consumed.
				if (actionId == EditorInfo.IME_ACTION_SEARCH) {
					// 判断网络连接
					if (!Tools.isAccessNetwork(SearchActivity.this)) {
						// Offline, a dialog offers a retry whose positive button reloads the page
						// data through requestNetData.
						SearchActivity.this.alertDialog(getString(R.string.reminder), getString(R.string.no_net_temp), getString(R.string.search_repeat_try),
								getString(R.string.search_know), new DialogCallBack() {
									@Override
									public void positive() {
										requestNetData();
									}

									@Override
									public void negative() {
									}
								});
					}

					searchword = keyword.getText().toString();
					// Blank or whitespace-only input returns false and starts nothing; for example
					// "   " trims to an empty string.
					if (searchword.trim().equals("") || keyword.getText().toString().trim() == null) {
						return false;
					}

					// This Umeng event carries the fixed search_keyword string resource, while the
					// BI event below carries the typed word.
					HashMap<String, String> _voucher = new HashMap<String, String>();
					_voucher.put("keywords", SearchActivity.this.getString(R.string.search_keyword));
					MobclickAgent.onEvent(SearchActivity.this, "20013", _voucher);

					HashMap<String, Object> biMap = new HashMap<String, Object>();
					biMap.put("search_keyword", searchword);
					EvtemexBiAgent.onEvent(SearchActivity.this, "200201", biMap);

					// 增加短码搜索
					if (searchword.length() == 11 && "-".equals(searchword.substring(2, 3)) && "-".equals(searchword.substring(6, 7))) {
						intent = new Intent();
						extras.putString("sku", searchword);
						intent.setClass(SearchActivity.this, ProductDetailActivity.class);
						intent.putExtras(extras);
						startActivity(intent);
					} else {
						if (extras == null) {
							extras = new Bundle();
						}
						extras.putString("keyword", keyword.getText() + "");
						extras.putString("titleContent", getString(R.string.search_result));
						extras.putString("from", "searchPage");
						extras.putString("comefrom", "searchNew");
						intent.setClass(SearchActivity.this, ProductListActivity.class);
						intent.putExtras(extras);
						startActivity(intent);
					}
					// The raw text is logged on both branches, whichever activity was started.
					UM(keyword.getText().toString());
				}
				return true;
			}
		});

		delButton = (Button) head.findViewById(R.id.seach_btn_del);
		delButton.setOnClickListener(this);
		listener();
		return head;
	}

	/**
	 * Keeps the OK label and the delete button in step with whatever is in the keyword box.
	 */
	private void listener() {
		keyword.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				String newText = s.toString();
				String oldText = " ";
				// A lone space is wiped. setText("") fires afterTextChanged again with empty text,
				// and that second pass switches the label to cancel and hides delete.
				if (newText.equals(oldText)) {
					keyword.setText("");
				} else {
					// An empty box shows the cancel label; onClick for seartch_tv_ok finishes the
					// activity when the box is blank, which matches that label.
					if (s.length() == 0) {
						searchOk.setText(R.string.search_cancel);
						delButton.setVisibility(View.GONE);
					} else {
						searchOk.setText(R.string.search);
						delButton.setVisibility(View.VISIBLE);
					}
				}
			}
		});
	}

	@Override
	protected void requestNetData() {
		// The method name goes into both maps. SignTool derives the sign from the method-only map
		// together with the default parameters, and "sign" is added only after that, so it is
		// never part of its own input.
		HashMap<String, String> paramMap = (HashMap<String, String>) Tools.getDefaultMap(this);
		paramMap.put("method", "products.GetSearchPage");
		// sign
		HashMap<String, String> paramOther = new HashMap<String, String>();
		paramOther.put("method", "products.GetSearchPage");
		String sign = SignTool.getSign(paramOther, paramMap, this);
		YTLog.debugInfo("new sign", sign);
		paramMap.put("sign", sign);
		// A new DataRequestTask is made for each request, with the parser class and the signed
		// parameters.
		mRequestTask = new DataRequestTask(this);
		mRequestTask.execute(4, 2, ProductSearchParse.class, paramMap);
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		// On every window focus change, such as after a dialog closes, focus returns to the
		// keyword box so typing can continue.
		keyword.setFocusable(true);
		keyword.setFocusableInTouchMode(true);
		keyword.requestFocus();
	}

	@Override
	protected void process(Bundle savedInstanceState) {
		super.process(savedInstanceState);
	}

	private Intent intent;
	private Bundle extras;

	@Override
	public void inflateContentViews(Object obj) {
		mProductSearchBean = (ProductSearchBean) obj;
		// A null bean or a null group list shows the no_data dialog with empty callbacks; no
		// adapter is installed, so the gallery stays empty.
		if (mProductSearchBean != null && mProductSearchBean.keyWordsList != null) {
			mIsConnected = true;
			String str = "";
			for (int i = 0; i < mProductSearchBean.keyWordsList.size(); i++) {
				if (i == 0) {
					str = mProductSearchBean.keyWordsList.get(i).title;
				} else {
					str = str + "、" + mProductSearchBean.keyWordsList.get(i).title;
				}
			}

			// The first group is preselected: both keyword fields point at entry 0 and its tags
			// are drawn on the UI thread. An empty list or a null first entry skips the chips, but
			// the adapter is still installed below.
			if (mProductSearchBean.keyWordsList.size() != 0 && mProductSearchBean.keyWordsList.get(0) != null) {
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						beforKeyWords = mProductSearchBean.keyWordsList.get(0);
						curKeyWords = mProductSearchBean.keyWordsList.get(0);
						addTextView(curKeyWords);
					}
				});
			}
			// flag lets onResume know data is present; a fresh adapter binds the gallery to the
			// current bean.
			flag = true;
			adapter = new SearchGalleryAdapter();
			searchGallery.setAdapter(adapter);
		} else {
			alertDialog(getString(R.string.reminder), getString(R.string.no_data), getString(R.string.sure), new DialogCallBack() {
				@Override
				public void positive() {
				}

				@Override
				public void negative() {
				}
			});
		}
	}

	private boolean isCanChange = true;
	private boolean isFirstTag = true;

	/**
	 * Rebuilds serch_llyt with one chip per tag of keyWords. tagsList is shuffled in place, so the
	 * bean's own list order changes on each call. Chips wrap into row layouts, each row slides in,
	 * and tapping a chip dispatches on the tag's type.
	 */
	private void addTextView(final KeyWords keyWords) {
		// getRandomNum gives 0 or 1, so the first chip's background is random. For example, 0 sets
		// true, the first flip makes it false, and that chip gets the eaeaea background.
		if (getRandomNum() == 0) {
			switchBG = true;
		} else {
			switchBG = false;
		}
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				serch_llyt.removeAllViews();
				LinearLayout one = new LinearLayout(SearchActivity.this);
				TableRow.LayoutParams oneParams = new TableRow.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
				TextView view = (TextView) getLayoutInflater().inflate(R.layout.sift_item, null);
				// The same 8dp margins on every side are shared by all chips through one params
				// object.
				oneParams.setMargins((int) (8 * dm.density), (int) (8 * dm.density), (int) (8 * dm.density), (int) (8 * dm.density));
				Collections.shuffle(keyWords.tagsList);
				for (int i = 0; i < keyWords.tagsList.size(); i++) {
					TextView textItem = (TextView) getLayoutInflater().inflate(R.layout.sift_item, null);
					textItem.setLayoutParams(oneParams);
					textItem.setText(keyWords.tagsList.get(i).name);
					searchHotWord = keyWords.tagsList.get(i).name;
					switchBG = !switchBG;
					// Width threshold: names of only ASCII letters count as short up to 6
					// characters, anything else up to 3. "Dress" (5) gets 60dp, "Sneakers" (8)
					// gets 136dp, and a four-character Chinese name gets 136dp.
					boolean f = isEnglish(keyWords.tagsList.get(i).name);
					int length = 3;
					if (f) {
						length = 6;
					}
					// Both branches size chips the same way; only the background drawable differs.
					if (switchBG) {
						if (keyWords.tagsList.get(i).name.length() <= length) {
							nowTextWidth = (int) (60 * dm.density);
							textItem.setHeight((int) (28 * dm.density));
							textItem.setWidth((int) (60 * dm.density));
						} else if (keyWords.tagsList.get(i).name.length() > length) {
							nowTextWidth = (int) (136 * dm.density);
							textItem.setHeight((int) (28 * dm.density));
							textItem.setWidth((int) (136 * dm.density));
						}
						textItem.setBackgroundResource(R.drawable.drawable_f6f6f6);
					} else {
						if (keyWords.tagsList.get(i).name.length() <= length) {
							nowTextWidth = (int) (60 * dm.density);
							textItem.setHeight((int) (28 * dm.density));
							textItem.setWidth((int) (60 * dm.density));
						} else if (keyWords.tagsList.get(i).name.length() > length) {
							nowTextWidth = (int) (136 * dm.density);
							textItem.setHeight((int) (28 * dm.density));
							textItem.setWidth((int) (136 * dm.density));
						}
						textItem.setBackgroundResource(R.drawable.drawable_eaeaea);
					}
					// The Tag is stored on the view so the click handler reads back the exact tag
					// of the chip that was tapped.
					textItem.setTag(keyWords.tagsList.get(i));
					textItem.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {

							// 判断网络连接
							if (!Tools.isAccessNetwork(SearchActivity.this)) {
								SearchActivity.this.alertDialog(getString(R.string.reminder), getString(R.string.no_net_temp),
										getString(R.string.search_repeat_try), getString(R.string.search_know), new DialogCallBack() {
											@Override
											public void positive() {
												requestNetData();
											}

											@Override
											public void negative() {
											}
										});
							} else {
								// Logged with the group title, not the chip name.
								HashMap<String, String> _voucher = new HashMap<String, String>();
								_voucher.put("keywords", keyWords.title);
								MobclickAgent.onEvent(SearchActivity.this, "20013", _voucher);

								Tag t = (Tag) v.getTag();
								intent = new Intent();
								extras = new Bundle();

								HashMap<String, Object> biMap = new HashMap<String, Object>();
								biMap.put("search_keyword", t.name);

								// isFirstTag records which gallery slot was last touched (left
								// true, right false) and picks between two BI event ids. It starts
								// true, so taps on the preselected first group use the first id.
								if (isFirstTag) {
									EvtemexBiAgent.onEvent(SearchActivity.this, "200205", biMap);
								} else {
									EvtemexBiAgent.onEvent(SearchActivity.this, "200206", biMap);
								}

								// The meaning of t.id depends on t.type: a search condition, a
								// sku, a list parameter, a bargain id, or a topic or notice id. A
								// type outside 1..18 starts nothing but still reaches the UM call
								// below.
								if (t.type == 1) {
									extras.putString("searchCondition", t.id);
									extras.putString("titleContent", t.name);
									extras.putString("from", "promotion");
									extras.putString("comefrom", "searchNew");
									intent.setClass(SearchActivity.this, ProductListActivity.class);
									intent.putExtras(extras);
									startActivity(intent);
								} else if (t.type == 2) {
									extras.putString("sku", t.id);
									intent.putExtras(extras);
									intent.setClass(SearchActivity.this, ProductDetailActivity.class);
									startActivity(intent);
								} else if (t.type == 3) {
									extras.putString("comefrom", "searchNew");
									intent.putExtras(extras);
									intent.setClass(SearchActivity.this, KillProductListActivity.class);
									startActivity(intent);
								} else if (t.type == 4) {
									extras.putString("param", t.id);
									extras.putString("titleContent", t.name);
									extras.putString("comefrom", "searchNew");
									extras.putString("from", "promotionlist");
									intent.setClass(SearchActivity.this, ProductListActivity.class);
									intent.putExtras(extras);
									startActivity(intent);
								} else if (t.type == 5) {
									// For type 5, id "0" opens LimitBuyActivity without extras;
									// any other id opens the product list for that bargain id.
									if ("0".equals(t.id)) {
										intent.setClass(SearchActivity.this, LimitBuyActivity.class);
										startActivity(intent);
									} else {
										intent.setClass(SearchActivity.this, LimitBuyProdutListActivity.class);
										extras.putString("searchCondition", "");
										extras.putString("bargainid", t.id + "");
										extras.putString("titleContent", t.name);
										intent.putExtras(extras);
										startActivity(intent);
									}
								} else if (t.type == 6) {
									intent.setClass(SearchActivity.this, GeneralActivity.class);
									intent.putExtras(extras);
									startActivity(intent);
								} else if (t.type == 7) {
									intent.setClass(SearchActivity.this, LuxuryActivity.class);
									intent.putExtras(extras);
									startActivity(intent);
								} else if (t.type == 8) {
									intent.setClass(SearchActivity.this, StyleActivity.class);
									intent.putExtras(extras);
									startActivity(intent);
								} else if (t.type == 9) {
									intent.setClass(SearchActivity.this, FavoriteActivity.class);
									intent.putExtras(extras);
									startActivity(intent);
								} else if (t.type == 10) {
									intent.setClass(SearchActivity.this, MyOrderActivity.class);
									intent.putExtras(extras);
									startActivity(intent);
								} else if (t.type == 11) {
									intent.setClass(SearchActivity.this, BrandActivity.class);
									intent.putExtras(extras);
									startActivity(intent);
								} else if (t.type == 12) {
									intent.setClass(SearchActivity.this, NoticeListActivity.class);
									extras.putString("content", "");
									extras.putString("titleContent", t.name);
									intent.putExtras(extras);
									startActivity(intent);
								} else if (t.type == 13) {
									// Type 13 reads the stored user id. An empty id opens
									// RegisterFindPwdActivity for result 4444 and returns before
									// the UM call; a non-empty id opens LoginActivity with
									// isShould set to true.
									pref = getSharedPreferences("publicfile", MODE_PRIVATE);
									userid = pref.getString(Constant.USER_USERID, "");
									if (userid.equals("")) {
										intent.setClass(SearchActivity.this, RegisterFindPwdActivity.class);
										startActivityForResult(intent, 4444);
										return;
									} else {
										intent.setClass(SearchActivity.this, LoginActivity.class);
										intent.putExtra("isShould", true);
										intent.putExtras(extras);
										startActivity(intent);
									}
								} else if (t.type == 14) {
									extras.putString("topicid", t.id);
									intent.setClass(SearchActivity.this, ActionOneActivity.class);
									intent.putExtras(extras);
									startActivity(intent);
								} else if (t.type == 15) {
									extras.putString("topicid", t.id);
									intent.setClass(SearchActivity.this, ActionTwoActivity.class);
									intent.putExtras(extras);
									startActivity(intent);
								} else if (t.type == 16) {
									extras.putString("topicid", t.id);
									intent.setClass(SearchActivity.this, ActiontThreeActivity.class);
									intent.putExtras(extras);
									startActivity(intent);
								} else if (t.type == 17) {
									extras.putString("type", "0");
									extras.putString("noticeid", t.id);
									intent.setClass(SearchActivity.this, NoticeDetailActivity.class);
									intent.putExtras(extras);
									startActivity(intent);
								} else if (t.type == 18) {
									extras.putString("type", "1");
									extras.putString("noticeid", t.id);
									intent.setClass(SearchActivity.this, NoticeDetailActivity.class);
									intent.putExtras(extras);
									startActivity(intent);
								}
								// searchHotWord was last written by the chip loop, so it holds the
								// name of the final chip built in the latest addTextView call.
								UM(searchHotWord);
							}
						}
					});

					// Row wrap check: at density 2 a long chip is 272 px. If the row measures 400
					// px on a 720 px window, 672 < 720 and the chip joins the row. At 500 px the
					// row is closed and the chip starts a new one.
					int tmpTabWidth = one.getMeasuredWidth() + nowTextWidth;
					if (tmpTabWidth < windowsWidth) {
						one.addView(textItem);
						// Re-measuring after the add lets the next iteration's width check read
						// the row's updated measured width.
						one.measure(tmpTabWidth, 0);
					} else {
						// The full row is attached and a new row begins with this chip. The new
						// row is not measured here, so the next chip's check starts from a
						// measured width of 0.
						serch_llyt.addView(one);
						one = new LinearLayout(SearchActivity.this);
						one.addView(textItem);
						lineC++;
					}

					TranslateAnimation quatAnim = null;
					// Odd rows slide in from the left edge and even rows from the right; the
					// counter increments only on a wrap, so rows alternate sides.
					if (lineC % 2 == 1) {
						quatAnim = new TranslateAnimation(-windowsWidth, one.getLeft(), one.getTop(), one.getTop());
					} else {
						quatAnim = new TranslateAnimation(windowsWidth, one.getLeft(), one.getTop(), one.getTop());
					}
					one.setGravity(Gravity.CENTER);
					quatAnim.setDuration(700);
					// The animation is started on the row each time a chip is added to it, so a
					// row restarts its slide with every chip.
					one.startAnimation(quatAnim);
					// While any row animates, isCanChange stays false; the end of an animation
					// sets it back to true and allows the next gallery redraw.
					quatAnim.setAnimationListener(new Animation.AnimationListener() {
						@Override
						public void onAnimationStart(Animation animation) {
							isCanChange = false;
						}

						@Override
						public void onAnimationRepeat(Animation animation) {
							isCanChange = false;
						}

						@Override
						public void onAnimationEnd(Animation animation) {
							isCanChange = true;
						}
					});
				}
				// A wrap attaches only the previous row, so the last row is attached here. With no
				// tags, an empty row is added.
				if (one.getParent() == null) {
					serch_llyt.addView(one);
				}
				// With no tags no animation runs, so gallery taps are allowed again here.
				if (keyWords.tagsList.isEmpty()) {
					isCanChange = true;
				}
			}
		});
	}

	private String searchHotWord;

	/**
	 * Logs the given word under the keywords key; it is called after typed searches and chip taps.
	 */
	public void UM(String str) {
		HashMap<String, String> _voucher = new HashMap<String, String>();
		_voucher.put("keywords", str);
		MobclickAgent.onEvent(this, "10120", _voucher);
	}

	/**
	 * True only for one or more ASCII letters. An empty string, digits or spaces give false; "Nike
	 * Air" is false because of the space.
	 */
	private boolean isEnglish(String charaterString) {
		return charaterString.matches("[a-zA-Z]+");
	}

	/**
	 * Draws again until the value differs from now, so consecutive picks alternate between 0 and
	 * 1.
	 */
	private void getIndex() {
		int q = new Random().nextInt(2);
		if (q == now) {
			getIndex();
		} else {
			now = q;
		}
	}

	// 返回0,1
	private int getRandomNum() {
		return new Random().nextInt(2);
	}

	@Override
	protected void onResume() {
		if (flag) {
			String str = "";
			if (mProductSearchBean != null) {
				if (mProductSearchBean != null && mProductSearchBean.keyWordsList != null) {
					for (int i = 0; i < mProductSearchBean.keyWordsList.size(); i++) {
						if (i == 0) {
							str = mProductSearchBean.keyWordsList.get(i).title;
						} else {
							str = str + "、" + mProductSearchBean.keyWordsList.get(i).title;
						}
					}
				}
			}
		}
		super.onResume();
	}

	@Override
	public void onStart() {
		super.onStart();
	}

	@Override
	public void onClick(final View v) {
		// Each click gets a fresh intent and bundle, so no keys carry over from an earlier click.
		intent = new Intent();
		extras = new Bundle();
		switch (v.getId()) {
		case R.id.search_layout:
			// The box is cleared before the activity finishes.
			keyword.setText("");
			finish();
			break;
		case R.id.seartch_tv_ok:
			// 判断网络连接
			if (!Tools.isAccessNetwork(this)) {
				alertDialog(getString(R.string.reminder), getString(R.string.no_net_temp), getString(R.string.search_repeat_try), getString(R.string.search_know),
						new DialogCallBack() {
							@Override
							public void positive() {
								requestNetData();
							}

							@Override
							public void negative() {
							}
						});
			} else {
				searchword = keyword.getText().toString();
				// A blank box closes the screen after logging the two cancel events; this is the
				// action the cancel label promises.
				if (searchword.trim().equals("") || keyword.getText().toString().trim() == null) {
					MobclickAgent.onEvent(SearchActivity.this, "20014");
					EvtemexBiAgent.onEvent(SearchActivity.this, "200202");
					finish();
					return;
				} else {
					HashMap<String, Object> biMap = new HashMap<String, Object>();
					biMap.put("search_keyword", searchword);
					// Unlike the keyboard path, both events here carry the typed word.
					EvtemexBiAgent.onEvent(SearchActivity.this, "200201", biMap);

					HashMap<String, String> _voucher = new HashMap<String, String>();
					_voucher.put("keywords", searchword);
					MobclickAgent.onEvent(SearchActivity.this, "20013", _voucher);
				}

				// 增加短码搜索
				if (searchword.length() == 11 && "-".equals(searchword.substring(2, 3)) && "-".equals(searchword.substring(6, 7))) {
					intent = new Intent();
					extras.putString("sku", searchword);
					intent.setClass(SearchActivity.this, ProductDetailActivity.class);
					intent.putExtras(extras);
					startActivity(intent);
				} else {
					if (extras == null) {
						extras = new Bundle();
					}
					extras.putString("keyword", keyword.getText() + "");
					extras.putString("titleContent", getString(R.string.search_result));
					extras.putString("from", "searchPage");
					extras.putString("comefrom", "searchNew");
					intent.setClass(SearchActivity.this, ProductListActivity.class);
					intent.putExtras(extras);
					startActivity(intent);
				}
				UM(keyword.getText().toString());
			}
			break;
		case R.id.seach_btn_del:
			// Clearing the box fires afterTextChanged, which restores the cancel label and hides
			// this button.
			keyword.setText("");
			break;
		default:
			break;
		}
	}

	@Override
	protected void onClickClient(View v) {
	}

	/**
	 * Gallery adapter in which each item shows up to two keyword groups, one per slot, and
	 * touching a slot switches the chips shown below.
	 */
	private class SearchGalleryAdapter extends BaseAdapter {
		class ViewHandler {
			TextView textView01;
			TextView textView02;
			RelativeLayout r001, r002;
		}

		ViewHandler viewHandler;

		@Override
		public int getCount() {
			// Item count is size divided by 3, rounded up: 7 groups give 3 items and 6 give 2.
			return mProductSearchBean.keyWordsList.size() % 3 == 0 ? mProductSearchBean.keyWordsList.size() / 3 : mProductSearchBean.keyWordsList.size() / 3 + 1;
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
			int size = mProductSearchBean.keyWordsList.size();
			if (convertView == null) {
				convertView = (LinearLayout) getLayoutInflater().inflate(R.layout.search_gallery_item, parent, false);
				viewHandler = new ViewHandler();
				viewHandler.textView01 = (TextView) convertView.findViewById(R.id.text001);
				viewHandler.textView02 = (TextView) convertView.findViewById(R.id.text002);
				viewHandler.r001 = (RelativeLayout) convertView.findViewById(R.id.r001);
				viewHandler.r002 = (RelativeLayout) convertView.findViewById(R.id.r002);
				convertView.setTag(viewHandler);
			} else {
				viewHandler = (ViewHandler) convertView.getTag();
			}
			// Both slots are hidden first, so a recycled view does not keep titles from its
			// previous position.
			viewHandler.textView01.setVisibility(View.INVISIBLE);
			viewHandler.textView02.setVisibility(View.INVISIBLE);

			// Item p shows groups 2p and 2p+1; for example, item 1 shows groups 2 and 3. A missing
			// group leaves its slot hidden.
			if (position * 2 < size) {
				final KeyWords keyWords = mProductSearchBean.keyWordsList.get(position * 2);
				// The current group is found by reference and drawn with the tab background and
				// white hint; the title is shown as hint text.
				if (keyWords == curKeyWords) {
					viewHandler.textView01.setBackgroundResource(R.drawable.a_search_tab);
					viewHandler.textView01.setHintTextColor(Color.WHITE);
				} else {
					viewHandler.textView01.setBackgroundColor(Color.TRANSPARENT);
				}
				viewHandler.textView01.setHint(keyWords.title);
				viewHandler.textView01.setVisibility(View.VISIBLE);
				viewHandler.r001.setTag(keyWords);
				// onTouch runs for every motion event of a touch, and each one updates the current
				// group. The redraw happens only when isCanChange allows it, and returning false
				// leaves the event to the gallery.
				viewHandler.r001.setOnTouchListener(new View.OnTouchListener() {
					@Override
					public boolean onTouch(View v, MotionEvent event) {
						beforKeyWords = curKeyWords;
						curKeyWords = (KeyWords) v.getTag();
						// Resetting the counter makes the first row of the new group slide in from
						// the left.
						lineC = 1;

						isFirstTag = true;
						if (isCanChange) {
							// Cleared before the redraw starts. If the group has no tags, no
							// animation runs, and addTextView sets this back to true.
							isCanChange = false;
							recordBI(keyWords.title);
							addTextView(curKeyWords);

							runOnUiThread(new Runnable() {
								@Override
								public void run() {
									// Re-binding the gallery moves the highlight to the newly
									// current group.
									adapter.notifyDataSetChanged();
								}
							});
						}
						return false;
					}
				});
			}

			if ((position) * 2 + 1 < size) {
				final KeyWords keyWords = mProductSearchBean.keyWordsList.get((position) * 2 + 1);
				if (keyWords == curKeyWords) {
					viewHandler.textView02.setBackgroundResource(R.drawable.a_search_tab);
					viewHandler.textView02.setHintTextColor(Color.WHITE);
				} else {
					viewHandler.textView02.setBackgroundColor(Color.TRANSPARENT);
				}
				viewHandler.textView02.setHint(keyWords.title);
				viewHandler.textView02.setVisibility(View.VISIBLE);
				viewHandler.r002.setTag(keyWords);
				viewHandler.r002.setOnTouchListener(new View.OnTouchListener() {
					@Override
					public boolean onTouch(View v, MotionEvent event) {
						beforKeyWords = curKeyWords;
						curKeyWords = (KeyWords) v.getTag();
						lineC = 1;

						// Right-hand slot: clearing isFirstTag makes later chip taps log the
						// second BI event id.
						isFirstTag = false;
						if (isCanChange) {
							isCanChange = false;
							recordBI(keyWords.title);
							addTextView(curKeyWords);

							runOnUiThread(new Runnable() {
								@Override
								public void run() {
									adapter.notifyDataSetChanged();
								}
							});
						}

						return false;
					}
				});
			}

			return convertView;
		}

	}

	/**
	 * Only two fixed group titles map to BI events; any other title logs nothing.
	 */
	private void recordBI(String keyword) {
		if ("热门搜索".equals(keyword)) {
			EvtemexBiAgent.onEvent(SearchActivity.this, "200203");
		} else if ("热门品牌".equals(keyword)) {
			EvtemexBiAgent.onEvent(SearchActivity.this, "200204");
		}
	}

}
