/*
 * Shows a title line, a content line and an optional policy line. refreshData fills title and
 * content only when they are not blank. When the bean has a describe value, it puts a fixed policy
 * string from resources into the describe line. setTextUI then colours part of that line and makes
 * it a link that opens the url field in an in-app web view.
 */
package com.evtemex.module.goodsreturned.view.moduleview;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.evtemex.R;
import com.evtemex.html5.utils.H5WebViewHelper;
import com.evtemex.module.common.utils.TextViewUtils;
import com.evtemex.module.goodsreturned.view.ModuleType;
import com.evtemex.module.goodsreturned.view.bean.BaseModuleViewInfo;
import com.evtemex.module.goodsreturned.view.bean.SingleTextViewBean;
import com.evtemex.tools.StringUtil;

/**
 * 单行文本模块
 */
public class RMAModuleViewSingleTextView extends RMABaseModuleView {
	private TextView tv_title; // 标题
	private TextView tv_content; // 内容
	private TextView tv_describe; // 介绍
	/**
	 * Fixed address opened when the policy span is clicked.
	 */
	private String url = "https://www.baidu.com/";

	public RMAModuleViewSingleTextView(Context activity, ModuleType typeKey, int uiType) {
		super(activity, typeKey, uiType);
	}

	@Override
	public void createView() {
		parserRootLayout(R.layout.goodsreturned_module_singletextview);
		if (this.mRootView != null) {
			tv_title = (TextView) this.mRootView.findViewById(R.id.goodsreturned_tv_title);
			tv_content = (TextView) this.mRootView.findViewById(R.id.goodsreturned_tv_singletextview_content);
			tv_describe = (TextView) this.mRootView.findViewById(R.id.goodsreturned_tv_multiselect_describe);
		}
	}

	@Override
	public void refreshData(BaseModuleViewInfo moduleViewInfo) {
		if (null != moduleViewInfo && moduleViewInfo instanceof SingleTextViewBean) {
			SingleTextViewBean dataBean = (SingleTextViewBean) moduleViewInfo;
			// A blank title or content leaves the line's existing text unchanged.
			if (!StringUtil.isBlank(dataBean.title)) {
				tv_title.setText(dataBean.title);
			}
			if (!StringUtil.isBlank(dataBean.content)) {
				tv_content.setText(dataBean.content);
			}

			// The describe value only decides whether the policy line is filled; its own text is
			// never shown. The span covers the last 7 characters, so for a 20-character string it
			// spans indices 13 to 20 (end exclusive).
			if (!StringUtil.isBlank(dataBean.describe)) {
				tv_describe.setText(R.string.goodsreturned_describe_policy_refund);
				setTextUI(tv_describe, tv_describe.getText().toString().length() - 7, tv_describe.getText().toString().length());
			}
		}
	}

	/**
	 * 设置单行 对应的富文本
	 */
	public void setTextUI(TextView tv, int start, int end) {
		// Makes the view visible, then passes its current text and the caller's range to
		// TextViewUtils. A null view does nothing.
		if (tv != null) {
			tv.setVisibility(View.VISIBLE);
			String policy = tv.getText().toString();
			TextViewUtils.setTextViewSpannableStr(mContext, R.color.color_e5004f, tv, policy, start, end, new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					H5WebViewHelper.goInnerWebview(mContext, mContext.getString(R.string.app_name), url);
				}
			});
		}
	}
}
