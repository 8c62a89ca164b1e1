/*
 * Bottom share sheet with two horizontal rows: enabled share platforms from `MShare`, and up to
 * four tool actions chosen by `MShareTool` flags. The constructor inflates the layout and
 * registers `shareListener` with the SDK it was given; a later `setShowSdk` does not register it.
 * The rows are built once, on the first `showBottomMenu`, so later setter calls change only what
 * clicks and link copying use, not the rows. A platform click starts the share, shows a progress
 * dialog and dismisses; the listener callbacks then toast the outcome and close the dialog. Tool
 * clicks reach the talk, report and delete listeners or copy the share URL.
 */
package com.evtemex.view;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.evtemex.MShare;
import com.evtemex.MShareTool;
import com.evtemex.R;
import com.evtemex.activity.BaseActivity;
import com.evtemex.adapter.ListViewAdapter;
import com.evtemex.model.ShareMode;
import com.evtemex.model.ToolMode;
import com.evtemex.ui.view.viewpager.HorizontalListView;
import com.evtemex.ui.view.widget.BottomMenu;
import com.evtemex.utils.LogUtil;
import com.evtemex.utils.ViewUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

/**
 * 分享弹窗：分享平台由MShare提供，工具项由MShareTool提供。
 */
public class ShareView extends BottomMenu {
	private static final String TAG = "ShareView";

	private MShare shareSdk;

	private MShareTool shareTool;
	private HorizontalListView shareList;
	private HorizontalListView toolList;

	private ModeAdapter shareListAdapter;
	private ModeAdapter toolListAdapter;
	/**
	 * Set true on show and false on dismiss.
	 */
	private boolean isPlatformConfiged = false;
	/**
	 * Guards `initView` so the rows are built only on the first show.
	 */
	private boolean isUIInit = false;

	private Activity mActivity;
	private View mCancel;
	private OnTalkClickListener mOnTalkClickListener = null;
	private OnReportClickListener mOnReportClickListener = null;
	private OnDeleteClickListener mOnDeleteClickListener = null;

	private Properties properties;
	private Properties mProperties;

	private ViewGroup toolLayout;

	public ShareView(Activity activity, MShare shareSdk, MShareTool shareTool) {
		super(activity);
		this.shareSdk = shareSdk;
		this.shareTool = shareTool;
		this.mActivity = activity;
		init();
		setOnDismissListener(new PopupWindow.OnDismissListener() {

			@Override
			public void onDismiss() {
				if (isPlatformConfiged) {
					isPlatformConfiged = false;
				}
			}
		});

	}

	public void setShowSdk(MShare shareSdk) {
		this.shareSdk = shareSdk;
	}

	public void setShareTool(MShareTool shareTool) {
		this.shareTool = shareTool;
	}

	@Override
	public void showBottomMenu() {
		if (!isPlatformConfiged) {
			isPlatformConfiged = true;
		}
		// Built here rather than in the constructor, so setters called before the first show take
		// effect on the rows.
		if (!isUIInit) {
			initView();
			isUIInit = true;
		}
		super.showBottomMenu();
	}

	public void setOnReportClickListener(OnReportClickListener l) {
		mOnReportClickListener = l;
	}

	public void setOnDeleteClickListener(OnDeleteClickListener l) {
		mOnDeleteClickListener = l;
	}

	public void setOnTalkClickListener(OnTalkClickListener l) {
		mOnTalkClickListener = l;
	}

	private void init() {
		View parent = LayoutInflater.from(mActivity).inflate(
				R.layout.menu_share_view, null);
		addBottomMenu(parent);

		mCancel = parent.findViewById(R.id.share_cancel);
		mCancel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dismiss();
			}
		});

		toolLayout = (ViewGroup) parent.findViewById(R.id.lt_bottom);
		shareList = (HorizontalListView) parent.findViewById(R.id.list_share);
		toolList = (HorizontalListView) parent.findViewById(R.id.list_tools);

		// With a null SDK, no callbacks are registered and the platform row stays hidden on show.
		if (shareSdk != null) {
			shareSdk.listener(shareListener);
		}
	}

	private void initView() {
		shareListAdapter = new ModeAdapter();
		toolListAdapter = new ModeAdapter();
	

		List<ShareMode> shareModes = new ArrayList<ShareMode>();
		if (shareSdk != null) {
			// Only enabled modes are kept. Row positions therefore index `shareModes` directly,
			// which the click listener relies on.
			for (ShareMode mode : shareSdk.getSupportMode()) {
				if(mode.enabled)
					shareModes.add(mode);
			}
		}
		List<ToolMode> toolModes = new ArrayList<ToolMode>();

		// Each flag adds the entry at a fixed index of `ToolMode.toolModes`, so tools keep the
		// same order whatever mix is enabled.
		if (shareTool != null && shareTool.getFlagOne()) {
			toolModes.add(ToolMode.toolModes[0]);
		}
		if (shareTool != null && shareTool.getFlagTwo()) {
			toolModes.add(ToolMode.toolModes[1]);
		}

		if (shareTool != null && shareTool.getFlagThree()) {
			toolModes.add(ToolMode.toolModes[2]);
		}
		if (shareTool != null && shareTool.getFlagFour()) {
			toolModes.add(ToolMode.toolModes[3]);
		}

		if (shareModes.size() > 0) {
			shareList.setVisibility(View.VISIBLE);
			for (ShareMode mode : shareModes) {
				shareListAdapter.add(mode);
			}
			shareList.setAdapter(shareListAdapter);
			// Passing the share list makes this listener a share listener; the tool row passes
			// null there, so its `isShare` stays false.
			shareList.setOnItemClickListener(new OnItemClickListener(
					shareModes, null));
		} else {
			shareList.setVisibility(View.GONE);
		}

		if (toolModes.size() > 0) {
			toolLayout.setVisibility(View.VISIBLE);
			for (ToolMode mode : toolModes) {
				toolListAdapter.add(mode);
			}
			toolList.setAdapter(toolListAdapter);
			toolList.setOnItemClickListener(new OnItemClickListener(null,
					toolModes));
		} else {
			// Hides the whole bottom section, not only the tool list.
			toolLayout.setVisibility(View.GONE);
		}

	}

	class OnItemClickListener implements AdapterView.OnItemClickListener {
		private List<ShareMode> shareModeList;
		private List<ToolMode> toolModeList;
		private boolean isShare;

		public OnItemClickListener(List<ShareMode> shareModeList,
				List<ToolMode> toolModeList) {
			this.shareModeList = shareModeList;
			this.toolModeList = toolModeList;
			// An empty or null share list leaves `isShare` false, so clicks go to the tool branch.
			if (shareModeList != null && shareModeList.size() > 0) {
				isShare = true;
			}
		}

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			if (isShare) {
				// With no SDK the click does nothing and the sheet stays open.
				if (shareSdk != null) {
					shareSdk.media(shareModeList.get(position).media);
					shareSdk.share();
					// `shareFinish` closes this dialog when a share callback arrives.
					if (mActivity instanceof BaseActivity) {
						((BaseActivity) mActivity).showProgressDialog("");
					}
					dismiss();
				}
			} else {
				clickToolAction(toolModeList.get(position));
			}
		}
	}

	class ModeAdapter extends ListViewAdapter<Object> {
		private ModeAdapter() {
		}

		@Override
		protected View initListCell(int position, View convertView,
				ViewGroup parent) {
			 // One adapter class serves both rows; any item that is not a `ShareMode` is cast to
			 // `ToolMode`.
			 Object data = getItem(position);
			boolean isShareMode;
			ShareMode shareMode = null;
			ToolMode toolMode = null;
			if(data instanceof ShareMode){
				shareMode = (ShareMode) data;
				isShareMode = true;
			}else{
				toolMode = (ToolMode) data;
				isShareMode = false;
			}
			ViewHolder holder = null;
			if (convertView == null) {
				convertView = LayoutInflater.from(mActivity).inflate(
						R.layout.view_share_tool, parent, false);
				holder = new ViewHolder();
				holder.leftBlank = convertView.findViewById(R.id.view_left_blank);
				holder.icon = (ImageView) convertView
						.findViewById(R.id.iv_image);
				holder.title = (TextView) convertView
						.findViewById(R.id.tv_title);
				holder.container = (ViewGroup) convertView.findViewById(R.id.lt_action);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			// Only the first cell shows the leading blank, giving the row a left inset. It is set
			// on every bind because cells are recycled.
			if(position==0){
				holder.leftBlank.setVisibility(View.VISIBLE);
			}else{
				holder.leftBlank.setVisibility(View.GONE);
			}
			if(isShareMode){
				holder.icon.setImageResource(shareMode.iconResId);
				holder.title.setText(shareMode.titleResId);
			}else{
				holder.icon.setImageResource(toolMode.iconResId);
				holder.title.setText(toolMode.titleResId);
			}
			return convertView;
		}

		class ViewHolder {
			ImageView icon;
			TextView title;
			ViewGroup container;
			View leftBlank;
		}

	}

	private void clickToolAction(ToolMode mode) {
		// Only `COPY` dismisses the sheet here, even when there is no URL to copy; the other tools
		// leave closing to their listeners.
		if (mode.tool == ToolMode.ShareTool.TALK) {
			if (mOnTalkClickListener != null)
				mOnTalkClickListener.onClick();
		} else if (mode.tool == ToolMode.ShareTool.REPORT) {
			if (mOnReportClickListener != null)
				mOnReportClickListener.onClick();
		} else if (mode.tool == ToolMode.ShareTool.DELETE) {
			if (mOnDeleteClickListener != null)
				mOnDeleteClickListener.onClick();
		} else if (mode.tool == ToolMode.ShareTool.COPY) {
			if (shareSdk != null && !TextUtils.isEmpty(shareSdk.getUrl())) {
				copyLink();
			}
			dismiss();
		}
	}

	private void copyLink() {
		ClipboardManager clip = (ClipboardManager) mActivity
				.getSystemService(Context.CLIPBOARD_SERVICE);
		// Copies the trimmed URL, then shows a toast confirming the copy.
		clip.setText(shareSdk.getUrl().trim());
		ViewUtil.showToast("已复制链接");
	}

	private UMShareListener shareListener = new UMShareListener() {
		/**
		 * 分享开始的回调
		 * 
		 * @param platform
		 *            平台名称
		 */
		@Override
		public void onStart(SHARE_MEDIA platform) {
			LogUtil.logInfo(TAG, "onStart :" + platform);
		}

		/**
		 * 分享成功的回调
		 * 
		 * @param platform
		 *            平台名称
		 */
		@Override
		public void onResult(SHARE_MEDIA platform) {
			LogUtil.logInfo(TAG, "onResult :" + platform);
			// Success: dismiss if still showing, toast success, close the progress dialog.
			shareFinish(true, false);
		}

		/**
		 * 分享失败的回调
		 * 
		 * @param platform
		 *            平台名称
		 * @param t
		 *            错误原因
		 */
		@Override
		public void onError(SHARE_MEDIA platform, Throwable t) {
			LogUtil.logInfo(TAG, "onError :" + platform);
			shareFinish(false, false);
		}

		/**
		 * 分享取消的回调
		 * 
		 * @param platform
		 *            平台名称
		 */
		@Override
		public void onCancel(SHARE_MEDIA platform) {
			LogUtil.logInfo(TAG, "onCancel :" + platform);
			// Cancel passes success as true, but the cancel flag suppresses any toast.
			shareFinish(true, true);
		}
	};

	private void shareFinish(boolean success, boolean cancel) {
		// `Activity.isDestroyed` exists only from API 17, so on Jelly Bean (API 16) and below only
		// `isFinishing` is checked before dismissing.
		if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.JELLY_BEAN) {
			if (isShowing() && (!mActivity.isFinishing())) {
				dismiss();
			}
		} else {
			if (isShowing() && !mActivity.isFinishing()
					&& !mActivity.isDestroyed()) {
				dismiss();
			}
		}
		if (!cancel) {
			if (success) {
				ViewUtil.showToast("分享成功");
			} else {
				ViewUtil.showToast("分享失败");
			}
		}
		// The progress dialog is closed on every outcome, including cancel.
		if (mActivity instanceof BaseActivity) {
			((BaseActivity) mActivity).dismissProgressDialog();
		}
	}

	public interface OnTalkClickListener {
		void onClick();
	}

	public interface OnReportClickListener {
		void onClick();
	}

	public interface OnDeleteClickListener {
		void onClick();
	}
}
