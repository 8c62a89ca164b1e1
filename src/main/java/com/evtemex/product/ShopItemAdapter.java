/*
 * Adapter that renders either colour options or size options, chosen once by the ViewLevel passed
 * to the constructor, as fixed-width bordered text cells. The caller supplies the list matching
 * that level, and the current selection code, through the setters before the adapter is used.
 * getView then styles each cell from two facts, whether it is the current selection and whether
 * its left_count is above zero. Cells are reused through a view holder stored in the root view's
 * tag.
 */
package com.evtemex.product;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils.TruncateAt;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView.LayoutParams;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evtemex.R;
import com.evtemex.bean.ProductDetailBean;
import com.evtemex.product.bean.ColorBean;
import com.evtemex.product.bean.ViewLevel;
import com.evtemex.tools.DPUtil;
import com.evtemex.tools.StringUtil;
import com.evtemex.tools.Tools;

import java.util.ArrayList;

public class ShopItemAdapter extends BaseAdapter {
	private Context mContext = null;
	private ArrayList<ColorBean> mColorData = null;
	private ArrayList<ProductDetailBean.Size> mSizeData = null;
	private String mCurrentColor = null;
	private String mCurrentSizeItemCode = null;
	private ViewLevel level;

	/**
	 * Computed once but never applied to the cell text.
	 */
	private int mTtextViewPadding;
	private int mItemWidth;

	public ShopItemAdapter(ViewLevel level, Context context) {
		this.level = level;
		mContext = context;
		mTtextViewPadding = DPUtil.dpToPx(mContext.getResources(), 7);
		// Sizes three cells per row, leaving room for four 20dp gaps. For example, a 1080px-wide
		// device where dpToPx gives 60px for 20dp yields (1080 - 240) / 3 = 280px per cell.
		mItemWidth = (Tools.getDeviceWidth(mContext) - DPUtil.dpToPx(mContext.getResources(), 20) * 4) / 3;
	}

	/**
	 * Null becomes an empty list, so getCount and getView never dereference a null list once this
	 * has run.
	 */
	public void setColorData(ArrayList<ColorBean> data) {
		if (data == null) {
			mColorData = new ArrayList<ColorBean>();
		} else {
			mColorData = data;
		}
	}

	public void setSizeData(ArrayList<ProductDetailBean.Size> data) {
		if (data == null) {
			mSizeData = new ArrayList<ProductDetailBean.Size>();
		} else {
			mSizeData = data;
		}
	}

	/**
	 * Blank selections are stored as an empty string so the equals check in getView cannot hit
	 * null. The setter must still run before getView, since the field starts out null.
	 */
	public void setColorCurrent(String currentColor) {
		if (StringUtil.isBlank(currentColor)) {
			mCurrentColor = "";
		} else {
			mCurrentColor = currentColor;
		}

	}

	public void setSizeCurrentItemCode(String currentSizeItemCode) {
		if (StringUtil.isBlank(currentSizeItemCode)) {
			mCurrentSizeItemCode = "";
		} else {
			mCurrentSizeItemCode = currentSizeItemCode;
		}
	}

	@Override
	public int getCount() {
		// Only the list for this adapter's level is read, so the matching setter must have been
		// called before the adapter is attached, or this throws.
		return ViewLevel.COLORLEVEL == level ? mColorData.size() : mSizeData.size();

	}

	@Override
	public Object getItem(int position) {
		// Returns the position itself rather than the data item; callers index the data lists
		// directly.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@SuppressLint("InflateParams")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Returns no view when the list is empty, although list views normally never ask for a row
		// when the count is zero.
		if (getCount() == 0)
			return null;
		Holdview holdview = null;
		if (convertView == null) {
			holdview = new Holdview();
			// A reusable cell is built in code: a white, centred vertical root holding one
			// single-line, ellipsized 30dp-high TextView of width mItemWidth.
			LinearLayout linearLayoutRoot = new LinearLayout(mContext);
			linearLayoutRoot.setOrientation(LinearLayout.VERTICAL);
			linearLayoutRoot.setBackgroundColor(mContext.getResources().getColor(R.color.white));
			linearLayoutRoot.setGravity(Gravity.CENTER);
			LayoutParams layoutParamsRoot = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
			linearLayoutRoot.setLayoutParams(layoutParamsRoot);

			TextView contentView = new TextView(mContext);
			contentView.setTextColor(mContext.getResources().getColor(R.color.color_666666));
			contentView.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.bg_frame_666666));
			contentView.setSingleLine(true);
			contentView.setEllipsize(TruncateAt.END);
			contentView.setGravity(Gravity.CENTER);
			contentView.setHeight(DPUtil.dpToPx(mContext.getResources(), 30));
			LayoutParams layoutParamsContentView = new LayoutParams(mItemWidth, LayoutParams.WRAP_CONTENT);
			contentView.setLayoutParams(layoutParamsContentView);
			linearLayoutRoot.addView(contentView, layoutParamsContentView);
			convertView = linearLayoutRoot;
			holdview.contentView = contentView;
			convertView.setTag(holdview);
		} else {
			holdview = (Holdview) convertView.getTag();
		}
		// Each branch sets the text and then one of four styles. Selected and in stock uses the
		// highlighted frame. Selected and sold out uses the sold-out highlighted frame with grey
		// text. Unselected and in stock uses the normal frame. Unselected and sold out uses the
		// grey frame. Every style is reapplied each time, because recycled cells keep the previous
		// row's style.
		String str = "";
		if (ViewLevel.COLORLEVEL == level) {
			ColorBean colorBean = mColorData.get(position);
			str = colorBean.getValue();
			holdview.contentView.setText(str);
			// Colours are matched on their image item code, while sizes below are matched on their
			// item code.
			if (mCurrentColor.equals(colorBean.getImageItemCode())) {
				if (colorBean.getLeft_count() > 0) {
					holdview.contentView.setBackgroundResource(R.drawable.bg_frame_e5004f);
					holdview.contentView.setTextColor(mContext.getResources().getColor(R.color.color_FF6D9D));
				} else {
					holdview.contentView.setBackgroundResource(R.drawable.bg_frame_eeeeee_d8195b);
					holdview.contentView.setTextColor(mContext.getResources().getColor(R.color.color_999999));
				}
			} else {
				if (colorBean.getLeft_count() > 0) {
					holdview.contentView.setBackgroundResource(R.drawable.bg_frame_666666);
					holdview.contentView.setTextColor(mContext.getResources().getColor(R.color.color_666666));
				} else {
					holdview.contentView.setBackgroundResource(R.drawable.bg_frame_eeeeee_b5b5b5);
					holdview.contentView.setTextColor(mContext.getResources().getColor(R.color.color_999999));
				}
			}
		} else {
			ProductDetailBean.Size size = mSizeData.get(position);
			str = size.getValue();
			holdview.contentView.setText(str);
			if (mCurrentSizeItemCode.equals(size.getItemCode())) {
				if (size.getLeft_count() > 0) {
					holdview.contentView.setBackgroundResource(R.drawable.bg_frame_e5004f);
					holdview.contentView.setTextColor(mContext.getResources().getColor(R.color.color_FF6D9D));
				} else {
					holdview.contentView.setBackgroundResource(R.drawable.bg_frame_eeeeee_d8195b);
					holdview.contentView.setTextColor(mContext.getResources().getColor(R.color.color_999999));
				}
			} else {
				if (size.getLeft_count() > 0) {
					holdview.contentView.setBackgroundResource(R.drawable.bg_frame_666666);
					holdview.contentView.setTextColor(mContext.getResources().getColor(R.color.color_666666));
				} else {
					holdview.contentView.setBackgroundResource(R.drawable.bg_frame_eeeeee_b5b5b5);
					holdview.contentView.setTextColor(mContext.getResources().getColor(R.color.color_999999));
				}
			}
		}

		return convertView;
	}

	/**
	 * Holds the single TextView so recycled cells skip creating their views again.
	 */
	private final class Holdview {
		public TextView contentView;
	}
}
