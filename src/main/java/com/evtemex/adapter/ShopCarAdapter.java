/*
 * Adapter that draws each shopping-cart item as a row of a ListView. getView binds one
 * ShopcarBean.Item to a recycled or newly inflated shopcaritem row, and stores that row's widgets
 * in shared fields that each call overwrites. Clicks on the check and delete icons and focus
 * changes on the quantity field go to the hosting Activity, which must implement
 * View.OnClickListener and View.OnFocusChangeListener; each of those views carries its row
 * position as a tag. What a row shows depends on the adapter's stateFlag (set through setState),
 * on the static ShopCarActivity.state, and on the item's status, typeString and isFirst fields.
 */
package com.evtemex.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.StrikethroughSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evtemex.R;
import com.evtemex.ShopCarActivity;
import com.evtemex.bean.ShopcarBean;
import com.evtemex.newcache.BitmapManager;
import com.evtemex.tools.Tools;

import java.util.ArrayList;
import java.util.Timer;

/**
 * 购物车adapter
 */
public class ShopCarAdapter extends ArrayAdapter<ShopcarBean.Item> {
	/**
	 * Kept as an Activity because the constructor casts to one; getView uses it to inflate rows
	 * and as the listener for them, and the Error branch finishes it.
	 */
	Activity context;
	ArrayList<ShopcarBean.Item> products;
	ListView lv;
	/**
	 * The row last bound by getView; every widget field below refers to a view inside this same
	 * row.
	 */
	View item;
	TextView actived_title;
	TextView actived_title_f;
	ImageView ischeck;
	ShopcarBean.Item product;
	TextView price;

	TextView evtemexPrice;
	// 优惠分隔条
	ImageView line;
	// RMA变量
	private LinearLayout noreturnler;
	private TextView showTuihuanText;
	// 活动标题背景
	private RelativeLayout activied_title_bg;

	Timer timer;
	/**
	 * 1 selects the edit layout in getView's first visibility block; any other value selects the
	 * non-edit layout.
	 */
	private int stateFlag;

	/** 多少秒 **/
	int sec;

	/** 下一个 **/
	ShopcarBean.Item produtNext;

	/**
	 * Created lazily by initPopWindow with `layout` as its content, then reused for later calls.
	 */
	PopupWindow mPop;

	/** 商品的左上角的 */
	TextView numIcon;

	/** 删除 */
	ImageView delete;

	ImageView image;

	/** 颜色 */
	TextView color_text;
	/** 服饰名 */
	TextView clothesName;
	/** popupWindow里的view */
	View layout;

	/** 每个商品数量 */
	TextView everyGoogsNumTv;
	/** 库存不足和已售罄 */
	TextView state;
	/** 商品的数量 */
	EditText num_edit;
	/** 默认的图片 */
	Bitmap defaultImg;

	/**
	 * The same list backs both ArrayAdapter and products, so positions seen by getView match the
	 * adapter's items.
	 */
	public ShopCarAdapter(Context context, ArrayList<ShopcarBean.Item> items, ListView lv,
			ShopcarBean sp) {
		super(context, R.layout.shopcaritem, items);
		this.context = (Activity) context;
		this.products = items;
		this.lv = lv;
	}

	public void setState(int state) {
		this.stateFlag = state;
	}

	/**
	 * 设置活动标题
	 */
	public void setTitle(ShopcarBean.Item productNow) {
		activied_title_bg.setVisibility(View.VISIBLE);
		actived_title.setText(productNow.activedTitle);
		actived_title_f.setText("活动");
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		// A recycled convertView keeps the visibility and text from its previous item, which is
		// why every branch below sets views explicitly.
		item = convertView;
		String str = "";
		product = products.get(position);
		// On the last position produtNext is not updated, so it keeps the value stored by an
		// earlier call.
		if (position + 1 < products.size()) {
			produtNext = products.get(position + 1);
		}

		if (item == null) {

			LayoutInflater inflater = context.getLayoutInflater();
			item = inflater.inflate(R.layout.shopcaritem, parent, false);
		}
		// The tag holds the item, while the check, delete and quantity views are tagged with the
		// position instead.
		item.setTag(product);
		try {
			/** 尺码、颜色显示val */
			color_text = (TextView) item.findViewById(R.id.color_text);
			/** 服饰图像 */
			image = (ImageView) item.findViewById(R.id.image);
			// The default bitmap is shown first, then BitmapManager loads imgurl into the view,
			// using the same small drawable for each of its fallback images.
			image.setImageBitmap(defaultImg);
			BitmapManager.getInstance(context).display(image, product.imgurl,
					R.drawable.smalls, R.drawable.smalls, R.drawable.smalls,
					R.drawable.smalls);

			activied_title_bg = (RelativeLayout) item
					.findViewById(R.id.activied_title_bg);
			/** 商品的左上角的 */
			numIcon = (TextView) item.findViewById(R.id.numIcon);
			line = (ImageView) item.findViewById(R.id.new_line_image);
			actived_title = (TextView) item.findViewById(R.id.text_title);
			actived_title_f = (TextView) item.findViewById(R.id.text_title_f);
			everyGoogsNumTv = (TextView) item
					.findViewById(R.id.every_googs_num_tv);
			num_edit = (EditText) item.findViewById(R.id.num_edit);
			num_edit.setTag(position);
			delete = (ImageView) item.findViewById(R.id.delete);
			/** 选中状态图标 */
			ischeck = (ImageView) item.findViewById(R.id.ischeck);
			// The cast fails unless the Activity given to the constructor implements
			// View.OnClickListener.
			ischeck.setOnClickListener((View.OnClickListener) context);
			ischeck.setTag(position);
			if (product.flag == true) {
				ischeck.setBackgroundResource(R.drawable.isselectedss);
			} else
				ischeck.setBackgroundResource(R.drawable.isselecteds);
			delete.setOnClickListener((View.OnClickListener) context);
			delete.setTag(position);

			clothesName = (TextView) item.findViewById(R.id.clothesName);
			clothesName.setText(product.name);

			noreturnler = (LinearLayout) item.findViewById(R.id.noreturnler);
			showTuihuanText = (TextView) item
					.findViewById(R.id.showTuihuanText);

			// 判断color和size 是否为空
			if (!product.color.equals(""))
				str += product.color;
			// Color and size are joined with "|": color "Red" and size "M" give "Red|M", size
			// alone gives "M", and both empty give "".
			if (!product.size.equals("")) {
				if (!str.equals("")) {
					str = str + "|" + product.size;
				} else {
					str = product.size;
				}
			}
			color_text.setText(str);

			// 判断公告中是否有RMA 有显示 无则隐藏
			if (product.announcements!=null&&product.announcements.size() > 0) {
				// Stops at the first announcement named "RMA" and shows the first line of its
				// description; for [X, RMA] the container is hidden for X and then shown for RMA.
				for (int i = 0; i < product.announcements.size(); i++) {
					if (product.announcements.get(i).getName().equals("RMA")) {
						noreturnler.setVisibility(View.VISIBLE);
						showTuihuanText.setText(product.announcements.get(i)
								.getDesc().get(0));
						break;
					} else {
						noreturnler.setVisibility(View.GONE);
					}
				}
			} else {
				noreturnler.setVisibility(View.GONE);
			}

			// 银泰价
			evtemexPrice = (TextView) item.findViewById(R.id.evtemexPrice);
			evtemexPrice.setText("￥" + product.evtemexPrice);

			// 价格
			price = (TextView) item.findViewById(R.id.price);
			SpannableString spe2 = new SpannableString("￥" + product.price);
			// The span ends at length - 1, so for "￥99" (length 3) the strikethrough covers only
			// "￥9".
			spe2.setSpan(new StrikethroughSpan(), 0, spe2.length() - 1,
					Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			price.setText(spe2);

			// 两个相邻的优惠分隔符 只显示一个

			// 分隔条
			if (produtNext != null) {
				// A separator is hidden when the next item has isFirst set, because that row shows
				// its own activity title; this keeps two adjacent dividers from both appearing.
				if (produtNext.isFirst)
					line.setVisibility(View.GONE);
				else
					line.setVisibility(View.VISIBLE);
			}

			// 活动标题
			if (product.isFirst) {
				activied_title_bg.setVisibility(View.VISIBLE);
				actived_title.setText(product.activedTitle);
				actived_title_f.setText("活动");
			} else {
				activied_title_bg.setVisibility(View.GONE);
			}

			// 如果是编辑状态
			if (stateFlag == 1) {
				// 编辑状态
				if (product.typeString.equals("0")) {
					// 赠品显示样式
					everyGoogsNumTv.setVisibility(View.GONE);
					// typeString "0" marks a gift: it hides price, quantity and delete and shows
					// the check icon, while other goods show the reverse.
					price.setVisibility(View.GONE);
					num_edit.setVisibility(View.GONE);
					evtemexPrice.setVisibility(View.GONE);
					numIcon.setVisibility(View.GONE);
					delete.setVisibility(View.GONE);
					ischeck.setVisibility(View.VISIBLE);

				} else {
					// 名牌商品
					everyGoogsNumTv.setVisibility(View.VISIBLE);
					price.setVisibility(View.VISIBLE);
					evtemexPrice.setVisibility(View.VISIBLE);
					numIcon.setVisibility(View.VISIBLE);
					// 显示出删除和数字加减按钮
					num_edit.setVisibility(View.VISIBLE);
					delete.setVisibility(View.VISIBLE);
					ischeck.setVisibility(View.GONE);
				}

			} else {
				// 非编辑状态
				// 赠品
				if (product.typeString.equals("0")) {
					// 赠品显示样式
					everyGoogsNumTv.setVisibility(View.GONE);
					// This non-edit branch does not touch num_edit; the status block below decides
					// whether it shows.
					price.setVisibility(View.GONE);
					evtemexPrice.setVisibility(View.GONE);
					numIcon.setVisibility(View.GONE);
					delete.setVisibility(View.GONE);
					ischeck.setVisibility(View.VISIBLE);
				} else {
					// 名牌商品
					everyGoogsNumTv.setVisibility(View.VISIBLE);
					price.setVisibility(View.VISIBLE);
					evtemexPrice.setVisibility(View.VISIBLE);
					numIcon.setVisibility(View.VISIBLE);
					delete.setVisibility(View.VISIBLE);
					ischeck.setVisibility(View.GONE);
				}
			}

			// 显示专场标签
			ArrayList<ShopcarBean.Category> categoryList = product.categorys;

			// 得到商品所有的专场list

			ViewGroup lineLayout = (ViewGroup) item
					.findViewById(R.id.lineLayout);
			// Clearing first stops a recycled row from keeping the previous item's tags.
			lineLayout.removeAllViews();
			if ((categoryList != null) && (categoryList.size() > 0)) {
				// Inflated again on every bind that has categories; it is used only as the popup
				// content in initPopWindow.
				layout = View.inflate(context, R.layout.window, null);

				for (int i = 0; i < categoryList.size(); i++) {
					View view = null;
					view = View.inflate(context, R.layout.marktext, null);
					TextView markText = (TextView) view.findViewById(R.id.marktext);
					markText.setText(categoryList.get(i).getName());
					lineLayout.addView(view);
				}
			}
			// 显示赠品标签
			if (product.typeString.equals("0")) {
				View view = null;
				view = View.inflate(context, R.layout.marktext, null);
				TextView markText = (TextView) view.findViewById(R.id.marktext);
				markText.setText("赠品");
				lineLayout.addView(view);
			}
			state = (TextView) item.findViewById(R.id.state);

			// 判断数量是否可用
			if (ShopCarActivity.state == 1) {
				// 选中状态
				if (product.status == 2) {// 库存不足
					everyGoogsNumTv.setVisibility(View.VISIBLE);
					num_edit.setVisibility(View.VISIBLE);
					delete.setVisibility(View.VISIBLE);
					ischeck.setVisibility(View.GONE);
					// 默认的数量
					num_edit.setText(product.maxallowcount + "");
					num_edit.setOnFocusChangeListener((View.OnFocusChangeListener) context);
					state.setVisibility(View.VISIBLE);
					state.setText("库存不足");
					// Resource 0 clears the sold-out background that a recycled row may still
					// carry.
					state.setBackgroundResource(0);
					state.setTextColor(context.getResources().getColor(
							R.color.color_e5004f));
				} else if (product.status == 0) {
					everyGoogsNumTv.setVisibility(View.GONE);
					num_edit.setVisibility(View.VISIBLE);
					delete.setVisibility(View.VISIBLE);
					ischeck.setVisibility(View.GONE);
					num_edit.setOnFocusChangeListener((View.OnFocusChangeListener) context);
					num_edit.setText(product.count + "");
					state.setVisibility(View.GONE);

					// 赠品不显示
					if (product.typeString.equals("0")) {
						delete.setVisibility(View.GONE);
						num_edit.setVisibility(View.GONE);
					}

				} else if (product.status == 1) {// 已售罄
					// A sold-out item shows "0" and hides the editable quantity, leaving only
					// delete available.
					everyGoogsNumTv.setText("0");
					delete.setVisibility(View.VISIBLE);
					ischeck.setVisibility(View.GONE);
					state.setVisibility(View.VISIBLE);
					state.setBackgroundResource(R.drawable.sallbg);
					state.setTextColor(context.getResources().getColor(
							R.color.color_ffffff));
					state.setText("已售罄");
					num_edit.setVisibility(View.GONE);
				}
			} else {
				// 编辑状态
				everyGoogsNumTv.setVisibility(View.VISIBLE);
				num_edit.setVisibility(View.GONE);
				delete.setVisibility(View.GONE);
				ischeck.setVisibility(View.VISIBLE);
				if (product.status == 1) {
					everyGoogsNumTv.setText("0");
					state.setVisibility(View.VISIBLE);
					state.setText("已售罄");
					state.setBackgroundResource(R.drawable.sallbg);
					state.setTextColor(context.getResources().getColor(R.color.color_ffffff));
				} else if (product.status == 2) {// 库存不足
					everyGoogsNumTv.setText(product.maxallowcount + "");
					state.setVisibility(View.VISIBLE);
					state.setBackgroundResource(0);
					state.setTextColor(context.getResources().getColor(R.color.color_e5004f));
					state.setText("库存不足");
				} else if (product.status == 0) {
					everyGoogsNumTv.setText(product.count + "");
					state.setVisibility(View.GONE);
					// 赠品不显示
					if (product.typeString.equals("0")) {
						// A gift in normal status shows an empty count.
						everyGoogsNumTv.setText("");
					}
				}
			}
		} catch (Exception e) {
			// After an exception the row is still returned, bound only up to the step that failed.
			e.printStackTrace();
		} catch (Error e) {
			// An Error is logged as out-of-memory, the hosting Activity is finished and GC is
			// requested, and the partly bound row is still returned.
			Log.e("memory", "outOfMemory----------");
			context.finish();
			System.gc();
		}

		return (item);
	}

	private void initPopWindow(int size) {
		if (mPop == null) {
			// Width is the screen width minus (size + 1) × 120 dp in pixels: at 1080 px and
			// density 3, size 1 gives 1080 − 360 − 360 = 360. The width is fixed when the popup is
			// first created and later sizes are ignored.
			mPop = new PopupWindow(layout, Tools.getDisplayMetrics(context).widthPixels
					- (int) (size * 120 * Tools.getDisplayMetrics(context).density) - (int) (120 * Tools
					.getDisplayMetrics(context).density), ViewGroup.LayoutParams.WRAP_CONTENT);
		}

		// An open popup is dismissed here, so this call does not leave the popup showing.
		if (mPop.isShowing()) {
			mPop.dismiss();
		}

	}

	public void closePopwindow() {
		// Does nothing if the popup was never created or is already hidden.
		if (mPop != null && mPop.isShowing()) {
			mPop.dismiss();
		}
	}

	/**
	 * Builds three fixed categories, each with two text lines, and appends position to the first
	 * line of each; it reads nothing from products.
	 */
	public ArrayList<ShopcarBean.Category> getCategories(int position) {
		ShopcarBean.Category category = new ShopcarBean.Category();
		category.setName("特例");
		ArrayList<String> list = new ArrayList<String>();
		list.add("此商品为特例商品" + position);
		list.add("此商品222为特例商品");
		category.setListValue(list);
		ShopcarBean.Category category1 = new ShopcarBean.Category();
		category1.setName("优惠优惠");
		ArrayList<String> list1 = new ArrayList<String>();
		list1.add("此商品为优惠商品" + position);
		list1.add("此商品为优惠商品222");
		category1.setListValue(list1);
		ShopcarBean.Category category2 = new ShopcarBean.Category();
		category2.setName("满减");
		ArrayList<String> list2 = new ArrayList<String>();
		list2.add("此商品为满减此商品" + position);
		list2.add("此商品为满减222");
		category2.setListValue(list2);

		ArrayList<ShopcarBean.Category> categories = new ArrayList<ShopcarBean.Category>();
		categories.add(category);
		categories.add(category1);
		categories.add(category2);
		return categories;
	}

}
