/*
 * Lets the user pick a goods-return reason in two levels, or shows a chosen reason read-only.
 * refreshData splits the flat reason list into top-level reasons (parentid "0") and sub-reasons,
 * puts a "please select" placeholder with key "-1" at the front of the top-level list, and resets
 * both selected keys. Tapping the top-level row opens a list dialog over titleList. A pick stores
 * its key, rebuilds tmpList from the matching sub-reasons and preselects the first one. Tapping
 * the sub-reason row opens a dialog over tmpList, but only when tmpList is non-empty.
 * setVisableBodyLayout picks edit or display mode, and createView must run first because every
 * later method uses the views it binds.
 */
package com.evtemex.module.goodsreturned.view.moduleview;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evtemex.R;
import com.evtemex.module.goodsreturned.requestdata.GoodsReturnedApplyResponse.Reason;
import com.evtemex.module.goodsreturned.utils.DialogUtils;
import com.evtemex.module.common.utils.TextViewUtils;
import com.evtemex.module.goodsreturned.view.ModuleType;
import com.evtemex.module.goodsreturned.view.bean.BaseModuleViewInfo;
import com.evtemex.module.goodsreturned.view.bean.ReasonBean;
import com.evtemex.tools.YTLog;

import java.util.ArrayList;

/**
 * 退货原因
 */
public class RMAModuleViewReason extends RMABaseModuleView implements View.OnClickListener {
	/**
	 * Key meaning "nothing chosen". initReasonList gives the placeholder the same "-1", so
	 * choosing the placeholder matches it in initContentList.
	 */
	public static String defaultKey = "-1";
	private TextView tv_reasontitle; // 原因大类
	private TextView tv_reasoncontent; // 原因小类
	private TextView tv_show; // 展示原因大类
	private TextView tv_show_other; // 展示原因小类
	private LinearLayout layout_show; // 展示布局
	private LinearLayout layout_reasontitle; // 原因大类布局
	private LinearLayout layout_reasoncontent; // 原因小类布局
	private TextView tv_title_required;// 必选标题
	private LinearLayout layout_body; // 退货原因布局
	// --------------------------------------------------------
	private String selectTitleKey; // 原因大类选中时id
	private String selectContentKey; // 原因小类选中时id

	private ArrayList<Reason> titleList = new ArrayList<Reason>(); // 退货原因大类列表
	private ArrayList<Reason> contentList = new ArrayList<Reason>(); // 退货原因小类列表
	/**
	 * Sub-reasons of the currently chosen top-level reason. It backs the second dialog, so a
	 * dialog index maps straight onto this list.
	 */
	private ArrayList<Reason> tmpList = new ArrayList<Reason>();

	/**
	 * Stays empty until initReasonList loads the please_select string into it.
	 */
	private String defaultValue = "";

	private Dialog listDialog;
	/**
	 * Index into titleList of the last chosen top-level reason, where 0 is the placeholder.
	 * initContentList reads it for its fallback text, so it must be set before that call.
	 */
	public int selectWhich = 0;
	/**
	 * Defaults to edit mode; setVisableBodyLayout must run before refreshData for display mode to
	 * take effect.
	 */
	private boolean isShow = true;

	public RMAModuleViewReason(Context activity, int uiType) {
		super(activity, ModuleType.RETURNEDGOODSREASON, uiType);
	}

	/**
	 * Binds the views and registers this class as click listener on both selection rows. If
	 * mRootView is null, every field stays null.
	 */
	@Override
	public void createView() {
		parserRootLayout(R.layout.goodsreturned_module_reason);
		if (this.mRootView != null) {
			layout_body = (LinearLayout) this.mRootView.findViewById(R.id.goodsreturned_body_layout);
			layout_show = (LinearLayout) this.mRootView.findViewById(R.id.goodsreturned_showbody_layout);
			layout_reasontitle = (LinearLayout) this.mRootView.findViewById(R.id.goodsreturned_reason_layout_reasontitle);
			tv_reasontitle = (TextView) this.mRootView.findViewById(R.id.goodsreturned_reason_tv_reasontitle);
			layout_reasontitle.setOnClickListener(this);
			layout_reasoncontent = (LinearLayout) this.mRootView.findViewById(R.id.goodsreturned_reason_layout_reasoncontent);
			tv_reasoncontent = (TextView) this.mRootView.findViewById(R.id.goodsreturned_reason_tv_reasoncontent);
			layout_reasoncontent.setOnClickListener(this);
			tv_title_required = (TextView) this.mRootView.findViewById(R.id.goodsreturned_tv_title_required); // 必选标题
			// 展示
			tv_show = (TextView) this.mRootView.findViewById(R.id.goodsreturned_reason_tv_reasontitle_show);
			tv_show_other = (TextView) this.mRootView.findViewById(R.id.goodsreturned_reason_tv_reasoncontent_show);
		}
	}

	@Override
	public void refreshData(BaseModuleViewInfo moduleViewInfo) {
		// Acts only on a ReasonBean whose list is non-empty; otherwise nothing changes.
		if (null != moduleViewInfo && moduleViewInfo instanceof ReasonBean) {
			ReasonBean dataBean = (ReasonBean) moduleViewInfo;
			if (initReasonList(dataBean.reasonList)) {
				// Edit mode resets both keys to "-1" and both texts to the placeholder. That
				// overwrites the fallback text initContentList has just written.
				if (this.isShow) {
					try {
						// 原因列表获取成功
						this.selectTitleKey = defaultKey;
						this.selectContentKey = defaultKey;
						setReasonKeyText(defaultValue);
						setReasonValueText(defaultValue);
					} catch (Exception e) {
					}

				} else {
					// Display mode reads the first two raw entries, not the split lists. For
					// example [A, B] shows A and B, while [A] or [A, "please select"] shows A and
					// an empty second line.
					tv_show.setText(dataBean.reasonList.get(0).reason);
					if (dataBean.reasonList.size() > 1 && !dataBean.reasonList.get(1).reason.equalsIgnoreCase(this.getString(R.string.please_select))) {
						tv_show_other.setText(dataBean.reasonList.get(1).reason);
					} else {
						tv_show_other.setText("");
					}
				}
			}
		}
	}

	/**
	 * 设置原因大类
	 */
	private void setReasonKeyText(String text) {
		// Routes by the body layout's visibility, which setVisableBodyLayout keeps in step with
		// isShow.
		if (layout_body.getVisibility() == View.VISIBLE) {
			TextViewUtils.setTextViewValueAndVisiable(tv_reasontitle, text);
		} else {
			TextViewUtils.setTextViewValueAndVisiable(tv_show, text);
		}
	}

	/**
	 * 设置原因小类
	 */
	private void setReasonValueText(String text) {
		if (layout_body.getVisibility() == View.VISIBLE) {
			TextViewUtils.setTextViewValueAndVisiable(tv_reasoncontent, text);
		} else {
			TextViewUtils.setTextViewValueAndVisiable(tv_show_other, text);
		}
	}

	/**
	 * 将原因列表拆分为大类和小类，并在大类首位插入默认项
	 */
	private boolean initReasonList(ArrayList<Reason> reasonList) {
		// defaultValue is set even when the list is empty. An empty or null list returns false and
		// leaves titleList and contentList from the previous refresh untouched.
		defaultValue = mContext.getString(R.string.please_select);
		boolean isNull = isNullArrayList(reasonList);
		try {
			if (!isNull) {
				titleList.clear();
				contentList.clear();

				for (int i = 0; i < reasonList.size(); i++) {
					Reason model = reasonList.get(i);
					// Only parentid "0" is top-level; any other value, including null, makes the
					// entry a sub-reason.
					if ("0".equalsIgnoreCase(model.parentid)) {
						// 原因大类
						titleList.add(model);
					} else {
						// 原因小类
						contentList.add(model);
					}
				}
				// For reasons {1, parent 0}, {2, parent 0}, {11, parent 1}, titleList becomes
				// [placeholder "-1", 1, 2] and contentList becomes [11]. Dialog index 0 is then
				// always the placeholder.
				Reason model = new Reason();
				model.reason = defaultValue;
				model.reasonid = "-1";
				titleList.add(0, model);
				// The placeholder's "-1" takes the else branch of initContentList, which leaves
				// tmpList empty and the content key at "-1".
				initContentList(titleList.get(0).reasonid);
				return true;
			}
		} catch (Exception e) {
		}
		return false;

	}

	/**
	 * 重新 刷新 小类
	 */
	private void initContentList(String id) {
		// Cleared first so sub-reasons of a previous parent never carry over.
		tmpList.clear();
		// 第一步：判断原因小类列表是否为空
		if (!isNullArrayList(contentList) && !id.equalsIgnoreCase(defaultKey)) {

			// 第二步：如果列表不为空， 取出小类中与当前父类id（parentid）对应的list
			try {
				for (int i = 0; i < contentList.size(); i++) {
					Reason model = contentList.get(i);
					if (id.equalsIgnoreCase(model.parentid)) {
						tmpList.add(model);
					}
				}
				// A parent without children puts its own name into the sub-reason text and sets
				// the key to "-1". For example, choosing parent 2 above shows parent 2's name.
				if (tmpList.size() == 0) {
					// 设置第一个
					setReasonValueText(titleList.get(selectWhich).reason);
					this.selectContentKey = defaultKey;
				}

			} catch (Exception e) {
			}
		} else {
			// 设置第一个
			setReasonValueText(titleList.get(selectWhich).reason);
			this.selectContentKey = defaultKey;
		}

	}

	@Override
	public void setVisableBodyLayout(boolean isShow) {
		// Stores the mode for refreshData. Edit mode shows the body and the required marker and
		// hides the display layout; display mode does the opposite.
		this.isShow = isShow;
		if (isShow) {
			layout_body.setVisibility(View.VISIBLE);
			layout_show.setVisibility(View.GONE);
			tv_title_required.setVisibility(View.VISIBLE);
		} else {
			layout_body.setVisibility(View.GONE);
			layout_show.setVisibility(View.VISIBLE);
			tv_title_required.setVisibility(View.GONE);
		}
	}

	@Override
	public void setShowText(String reasonTitletext, String reasonContenttext) {
		// A null argument, or a view not yet bound, leaves that line unchanged.
		if (tv_show != null && reasonTitletext != null) {
			TextViewUtils.setTextViewValueAndVisiable(tv_show, reasonTitletext);
		}
		if (tv_show_other != null && reasonContenttext != null) {
			TextViewUtils.setTextViewValueAndVisiable(tv_show_other, reasonContenttext);
		}
	}

	/**
	 * Returns "-1" after a refresh until the user picks something, and null before the first
	 * refresh in edit mode.
	 */
	public String getReasonTitleKey() {
		return this.selectTitleKey;
	}

	public String getReasonContentKey() {
		return this.selectContentKey;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.goodsreturned_reason_layout_reasontitle:
			// Index 0 is always passed as the initial selection, whatever was chosen before.
			showDialog(titleList, 0, new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					try {
						// 设置原因大类
						selectWhich = which;
						selectTitleKey = titleList.get(which).reasonid;
						setReasonKeyText(titleList.get(which).reason);
						// 重新 刷新 小类
						initContentList(titleList.get(which).reasonid);
						// When tmpList is empty (placeholder or a parent without children), get(0)
						// throws and the exception is logged. The text and "-1" key written by
						// initContentList then stay in place.
						setReasonValueText(tmpList.get(0).reason);
						selectContentKey = tmpList.get(0).reasonid;
					} catch (Exception e) {
						YTLog.e(e);
					}
				}
			});
			break;
		case R.id.goodsreturned_reason_layout_reasoncontent:
			// Without sub-reasons for the current parent, the tap does nothing.
			boolean isNull = isNullArrayList(tmpList);
			if (!isNull) {
				showDialog(tmpList, 0, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						try {
							selectContentKey = tmpList.get(which).reasonid;
							setReasonValueText(tmpList.get(which).reason);
						} catch (Exception e) {
							YTLog.e(e);
						}
					}
				});
			}
			break;
		default:
			break;
		}
	}

	/**
	 * 展示dialog
	 */
	private void showDialog(ArrayList<Reason> list, int selectid, DialogInterface.OnClickListener itemClickListener) {
		// Labels are copied in list order, so the listener's index equals the list index.
		boolean isNull = isNullArrayList(list);
		if (!isNull) {
			int size = list.size();
			if (size > 0) {
				String[] items = new String[size];
				for (int i = 0; i < size; i++) {
					items[i] = list.get(i).reason;
				}
				showPopListDialog(listDialog, items, selectid, itemClickListener);
			}
		}
	}

	/**
	 * pop 列表选择对话框
	 */
	private void showPopListDialog(Dialog dialog, String[] items, int selectId, DialogInterface.OnClickListener listener) {
		DialogUtils.showPopListDialog(this.mContext, dialog, this.getString(R.string.goodsreturned_returnedgoods_reason), items, selectId, listener);
	}
}
