/*
 * Builds the returns-policy module: it inflates its layout, underlines a policy link that opens an
 * in-app web page, and offers a radio choice between return (1) and exchange (2). createView must
 * run before the other view methods, because they use the views it looks up. The first check comes
 * from the uiType given at construction. Later changes go to the ICallback set through
 * setOnChangeSelectListerner, and getSelectType reads the current choice on demand.
 * setVisableBodyLayout swaps the radio group for a read-only text area that setShowText fills.
 */
package com.evtemex.module.goodsreturned.view.moduleview;

import android.content.Context;
import android.graphics.Paint;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.evtemex.R;
import com.evtemex.html5.utils.H5WebViewHelper;
import com.evtemex.module.goodsreturned.view.ModuleType;
import com.evtemex.module.goodsreturned.view.bean.BaseModuleViewInfo;
import com.evtemex.tools.ui.autoscroll.ICallback;

public class RMAModuleViewPolicy extends RMABaseModuleView {
	private TextView tv_policy;
	private LinearLayout layout_show;
	private TextView tv_show, tv_show_other;
	/**
	 * These values are passed to the callback, returned by getSelectType and compared with uiType
	 * in refreshChecked.
	 */
	public final static int TYPE_RETURNEDGOODS = 1;// 退货
	public final static int TYPE_REPLACEGOODS = 2;// 换货

	private RadioGroup typegroup;
	private RadioButton rb_returnedgoods;
	private RadioButton rb_replacegoods;
	/**
	 * Stays null until setOnChangeSelectListerner is called; while it is null, selection changes
	 * are not reported.
	 */
	private ICallback mCallback;
	/**
	 * Help page opened by tapping the policy text.
	 */
	private static final String URL = "http://m.shop.example/Help/Index?pageName=ReturnedPurchase&catalogName=\u9000\u6362\u8d27";

	public RMAModuleViewPolicy(Context context, int uiType) {
		super(context, ModuleType.POLICY, uiType);
	}

	@Override
	public void createView() {
		parserRootLayout(R.layout.goodsreturned_module_policy);
		// If parserRootLayout leaves mRootView null, nothing is looked up and every view field
		// stays null.
		if (mRootView != null) {
			layout_show = (LinearLayout) mRootView.findViewById(R.id.goodsreturned_policy_layout_show);
			tv_show = (TextView) mRootView.findViewById(R.id.goodsreturned_policy_tv_show);
			tv_show_other = (TextView) mRootView.findViewById(R.id.goodsreturned_policy_tv_show_other);

			tv_policy = (TextView) mRootView.findViewById(R.id.goodsreturned_policy_tv_policyjump);
			typegroup = (RadioGroup) mRootView.findViewById(R.id.goodsreturned_typegroup_returnedgoods);
			rb_returnedgoods = (RadioButton) mRootView.findViewById(R.id.goodsreturned_policy_tv_returnedgoods);
			rb_replacegoods = (RadioButton) mRootView.findViewById(R.id.goodsreturned_policy_tv_replacegoods);

			// setFlags replaces all paint flags with underline only, so the next line turns
			// antialiasing back on.
			tv_policy.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
			tv_policy.getPaint().setAntiAlias(true);
			tv_policy.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// The app name becomes the title of the web page screen.
					String ytTitle = mContext.getString(R.string.app_name);
					H5WebViewHelper.goInnerWebview(mContext, ytTitle, URL);
				}
			});

			// The initial check is set before the change listener is attached, so it produces no
			// callback.
			refreshChecked(getUiType());
			typegroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

				@Override
				public void onCheckedChanged(RadioGroup group, int checkId) {
					if (mCallback == null) {
						return;
					}
					// Any id other than the return button maps to exchange, including -1 when the
					// group is cleared.
					int selectType = TYPE_REPLACEGOODS;
					switch (checkId) {
					case R.id.goodsreturned_policy_tv_returnedgoods:
						selectType = TYPE_RETURNEDGOODS;
						break;
					default:
						selectType = TYPE_REPLACEGOODS;
						break;
					}
					mCallback.callback(selectType);
				}
			});
			typegroup.setFocusable(true);
			typegroup.setFocusableInTouchMode(true);
			typegroup.requestFocus();
		}
	}

	/**
	 * A uiType other than 1 or 2 leaves both buttons unchecked, and getSelectType then reports
	 * exchange.
	 */
	private void refreshChecked(int uiType) {
		if (uiType == TYPE_RETURNEDGOODS) {
			rb_returnedgoods.setChecked(true);
		} else if (uiType == TYPE_REPLACEGOODS) {
			rb_replacegoods.setChecked(true);
		}
	}

	/**
	 * Ignores the bean, because this module's content comes from its layout and the uiType.
	 */
	@Override
	public void refreshData(BaseModuleViewInfo bean) {
	}

	public void setOnChangeSelectListerner(ICallback callback) {
		mCallback = callback;
	}

	/**
	 * true shows the editable choice and hides the text area; false does the reverse. createView
	 * must have run first.
	 */
	@Override
	public void setVisableBodyLayout(boolean isShow) {
		if (isShow) {
			typegroup.setVisibility(View.VISIBLE);
			layout_show.setVisibility(View.GONE);
		} else {
			typegroup.setVisibility(View.GONE);
			layout_show.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void setShowText(String text, String otherText) {
		// A null argument leaves that text unchanged, so one line can be updated alone.
		if (tv_show != null && text != null) {
			tv_show.setText(text);
		}
		if (tv_show_other != null && otherText != null) {
			tv_show_other.setText(otherText);
		}
	}

	/**
	 * Reads the live checked id rather than the last callback value, so it works with no callback
	 * set; with no button checked it returns exchange (2).
	 */
	public int getSelectType() {
		int selectType = TYPE_REPLACEGOODS;
		switch (typegroup.getCheckedRadioButtonId()) {
		case R.id.goodsreturned_policy_tv_returnedgoods:
			selectType = TYPE_RETURNEDGOODS;
			break;
		default:
			selectType = TYPE_REPLACEGOODS;
			break;
		}
		return selectType;

	}
}
