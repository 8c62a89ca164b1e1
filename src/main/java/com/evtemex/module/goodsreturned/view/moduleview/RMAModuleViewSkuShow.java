/*
 * Lists an item's SKU attributes as "name: value" rows. refreshData inflates one TextView per
 * usable Sku and appends it to layout_sku. Every row after the first list position gets a top
 * margin.
 */
package com.evtemex.module.goodsreturned.view.moduleview;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evtemex.R;
import com.evtemex.module.goodsreturned.requestdata.GoodsReturnedApplyResponse.Sku;
import com.evtemex.module.goodsreturned.view.ModuleType;
import com.evtemex.module.goodsreturned.view.bean.BaseModuleViewInfo;
import com.evtemex.module.goodsreturned.view.bean.SkuShowBean;
import com.evtemex.module.goodsreturned.view.utils.DataConvertUtils;
import com.evtemex.tools.StringUtil;

import java.util.ArrayList;

/**
 * sku信息
 */
public class RMAModuleViewSkuShow extends RMABaseModuleView implements View.OnClickListener {
	/**
	 * Container for the rows. refreshData only appends to it and never removes earlier children.
	 */
	private LinearLayout layout_sku;

	public RMAModuleViewSkuShow(Context activity, int uiType) {
		super(activity, ModuleType.SKUSHOW, uiType);
	}

	@Override
	public void createView() {
		parserRootLayout(R.layout.goodsreturned_module_skushow);
		if (this.mRootView != null) {
			layout_sku = (LinearLayout) this.mRootView.findViewById(R.id.goodsreturned_layout_sku);

		}
	}

	@Override
	public void refreshData(BaseModuleViewInfo moduleViewInfo) {
		if (null != moduleViewInfo && moduleViewInfo instanceof SkuShowBean) {
			SkuShowBean dataBean = (SkuShowBean) moduleViewInfo;
			// A null or empty skuList adds nothing.
			if (dataBean != null && !DataConvertUtils.isNullArrayList(dataBean.skuList)) {
				ArrayList<Sku> skuList = dataBean.skuList;
				int size = skuList.size();
				for (int i = 0; i < size; i++) {
					Sku model = skuList.get(i);
					if (model != null) {
						TextView tv = null;
						// The first-row test uses the list index, not the count of rows added. For
						// [null, {Color, Red}], the only row shown, "Color: Red", still gets the
						// top margin.
						if (i == 0) {
							tv = this.getTextView(true);
						} else {
							tv = this.getTextView(false);
						}
						String value = null;
						// Both name and value must be non-blank; otherwise the inflated view is
						// dropped and no row is added.
						if (!StringUtil.isBlank(model.name) && !StringUtil.isBlank(model.value)) {
							value = new StringBuilder(model.name).append(": ").append(model.value).toString();
						}
						if (!StringUtil.isBlank(value)) {
							tv.setText(value);
							layout_sku.addView(tv);
						}
					}
				}
			}
		}
	}

	private TextView getTextView(boolean isFirst) {
		// Inflating with a null parent drops the root layout params from the XML.
		TextView tv = (TextView) LayoutInflater.from(this.mContext).inflate(R.layout.goodsreturned_module_skushow_item, null, false);
		if (!isFirst) {
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			// setMargins takes pixels, so this gap does not scale with screen density.
			params.setMargins(0, 20, 0, 0);
			tv.setLayoutParams(params);
		}
		return tv;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		default:
			break;
		}
	}
}
