/*
 * Builds the about screen: it shows the app version, sizes three sections to a content width
 * derived from the screen, and routes taps on the logo, the export label and the address link. Six
 * or more quick taps on the logo flip two static debug switches. The same on the export label, in
 * dev mode, runs BIUtils' two export methods on a worker thread and hands the paths back through
 * mHandler to handleMessage, which clears isImporting and shows a toast. mAboutWidth must be set
 * in initialize before the first layout pass, or the layout listeners size every section to zero.
 */
package com.evtemex;

import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.umeng.analytics.MobclickAgent;
import com.evtemex.bi.util.BIUtils;
import com.evtemex.common.HomeTab;
import com.evtemex.jump.JumpCtrler;
import com.evtemex.tools.DPUtil;
import com.evtemex.tools.DeviceUtils;
import com.evtemex.tools.ExportPackageUtils;
import com.evtemex.tools.MultiClickTools;
import com.evtemex.tools.StringUtil;
import com.evtemex.tools.Tools;
import com.evtemex.tools.YTLog;

import java.math.BigDecimal;
import java.util.HashMap;

/**
 * 关于页面
 */
public class AboutActivity extends BaseActivity implements Handler.Callback {

	/**
	 * Created with the activity, so it is bound to the looper of the thread that constructs it;
	 * the export thread posts through it so the toast is shown from handleMessage rather than from
	 * the worker.
	 */
	private Handler mHandler = new Handler(this);
	
	/**
	 * Set when an export starts and cleared in handleMessage, so repeated tap bursts cannot start
	 * a second export thread while one is still running.
	 */
	private boolean isImporting = false;
	// logo及版本号
	private ImageView mIVLogo = null;
	private TextView mTVVersion = null;

	private ImageView mIVAboutTop = null;
	// 中间部分
	private LinearLayout mLLAboutCenter = null;
	// 底部部分
	private LinearLayout mLLAboutBottom = null;
	private TextView mTVImportBidb = null;
	private TextView mTVEvtemexNetAddress = null;

	/**
	 * Deep link handed to JumpCtrler when the underlined address text is tapped.
	 */
	private static final String OUT_LINK_JUMP_EVTEMEX_URL = "yintaimobile://OutLinkH5?url=https://m.shop.example";
	// 内容宽度
	private int mAboutWidth = 0;

	@Override
	protected void initialize() {
		// Base-class switches, set here before the body is built.
		mHasTitle = true;
		mShowBody = true;
		mHasNavigateBar = false;
		mIsConnectNet = false;
		mHideTitleBar = true;

		homeTab = HomeTab.MYYINTAI;
		// Screen width minus 15 dp of margin on each side; for example a 1080 px screen at density
		// 3 gives 1080 - 2 × 45 = 990 px.
		mAboutWidth = DeviceUtils.getScreenWidth(this)
				- DPUtil.dpToPx(getResources(), 15) * 2;
	}

	@Override
	protected void process(Bundle savedInstanceState) {
		super.process(savedInstanceState);
		setTitleInfo(R.string.title_aboutyintai);

		// 友盟统计
		HashMap<String, String> purchase = new HashMap<String, String>();
		purchase.put("myaccount", getString(R.string.about_evtemex));
		// Sends an analytics event whose map carries the about label under the myaccount key.
		MobclickAgent.onEvent(this, "10116", purchase);
	}

	@Override
	protected View createLinearBody() {
		RelativeLayout aboutActivity = (RelativeLayout) getLayoutInflater()
				.inflate(R.layout.about_activity, null);
		mTVVersion = (TextView) aboutActivity.findViewById(R.id.version_tv);
		// Concatenates the tip text, the app version name, two spaces and the Android label, in
		// that order.
		mTVVersion.setText(getString(R.string.version_tip)
				+ Tools.getAppVersionName(this) + "  "
				+ getString(R.string.version_android));

		mTVImportBidb = (TextView) aboutActivity.findViewById(R.id.import_bidb);
		mIVLogo = (ImageView) aboutActivity.findViewById(R.id.logo_iv);
		mTVEvtemexNetAddress = (TextView) aboutActivity
				.findViewById(R.id.evtemex_net_address);
		// setFlags replaces all of the paint's flags with the underline flag alone, which is why
		// anti-aliasing has to be switched back on in the next step.
		mTVEvtemexNetAddress.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
		// 设置抗锯齿
		mTVEvtemexNetAddress.getPaint().setAntiAlias(true);

		mIVAboutTop = (ImageView) aboutActivity.findViewById(R.id.about_top_iv);
		mLLAboutCenter = (LinearLayout) aboutActivity
				.findViewById(R.id.about_center_ll);
		mLLAboutBottom = (LinearLayout) aboutActivity
				.findViewById(R.id.about_bottom_ll);

		// Only registers one-shot layout listeners; the sizes take effect after the first layout
		// pass, not here.
		dynamicAdaptation();

		mIVLogo.setOnClickListener(this);
		mTVImportBidb.setOnClickListener(this);
		mTVEvtemexNetAddress.setOnClickListener(this);

		return aboutActivity;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onRestart() {
		// inSelected is a base-class field, reset before the base onRestart runs.
		inSelected = false;
		super.onRestart();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	@Override
	protected void onClickClient(View v) {
		switch (v.getId()) {
			case R.id.logo_iv :
				// MultiClickTools reports how many taps it has counted; any count of 6 or more
				// inverts both debug switches, so a second burst toggles them back.
				MultiClickTools.getInstance(this).checkClickTime(new MultiClickTools.MultiClickListener() {
					@Override
					public void onMultiClick(int count) {
						if (count >= 6) {
							YTLog.isDebug = !YTLog.isDebug;
							ErrorProcessActivity.isDebug = !ErrorProcessActivity.isDebug;
							YTLog.d("Invert show log switch");
						}
					}
				});
				break;
			case R.id.import_bidb :
				MultiClickTools.getInstance(this).checkClickTime(new MultiClickTools.MultiClickListener() {
					@Override
					public void onMultiClick(int count) {
						// All three must hold: at least six taps, the dev-mode flag, and no export
						// already in progress.
						if (count >= 6 && ExportPackageUtils.isDevMode && isImporting == false) {
							isImporting = true;
							Toast.makeText(AboutActivity.this, R.string.bi_export_tip, Toast.LENGTH_SHORT).show();
							// Both exports run off the main thread; the two returned paths are
							// joined with a newline into a single message with what 0, which
							// handleMessage turns into a toast.
							new Thread() {
								@Override
								public void run() {
									String filePathName = BIUtils.exportBIDB2Txt();
									String filePathNameCrash = BIUtils.exportCrashBIDB2Txt();
									Message msg = mHandler.obtainMessage();
									msg.obj = filePathName + "\n" + filePathNameCrash;
									msg.what = 0;
									mHandler.sendMessage(msg);
								}
							}.start();
						}
					}
				});
				break;
			case R.id.evtemex_net_address :// 跳转至主页
				JumpCtrler.doJump(this, OUT_LINK_JUMP_EVTEMEX_URL);
				break;
			default :
				break;
		}
	}

	/**
	 * 动态适配
	 */
	private void dynamicAdaptation() {

		// 动态适配顶部视图
		mIVAboutTop.getViewTreeObserver().addOnGlobalLayoutListener(
				new ViewTreeObserver.OnGlobalLayoutListener() {

					@SuppressWarnings("deprecation")
					@Override
					public void onGlobalLayout() {
						// Removes itself first, because setLayoutParams below schedules another
						// layout that would otherwise run this listener again.
						mIVAboutTop.getViewTreeObserver()
								.removeGlobalOnLayoutListener(this);
						// 设计宽度
						int designViewWidth = 577;
						// 设计的高度
						int designViewHeight = 86;
						ViewGroup.LayoutParams vlp = mIVAboutTop
								.getLayoutParams();
						// Height keeps the 577:86 design ratio at the content width: width/577 is
						// rounded half-up to five decimals, multiplied by 86 and truncated by
						// intValue. With 990 px, 990/577 = 1.71577, × 86 = 147.556, giving 147 px.
						BigDecimal div = new BigDecimal(mAboutWidth);
						int viewHeight = div.divide(
								new BigDecimal(designViewWidth),
								5, BigDecimal.ROUND_HALF_UP)
								.multiply(new BigDecimal(designViewHeight))
								.intValue();
						vlp.height = viewHeight;
						vlp.width = mAboutWidth;
						mIVAboutTop.setLayoutParams(vlp);
					}
				});

		mLLAboutCenter.getViewTreeObserver().addOnGlobalLayoutListener(
				new ViewTreeObserver.OnGlobalLayoutListener() {

					@SuppressWarnings("deprecation")
					@Override
					public void onGlobalLayout() {
						// Only the width is forced on the center block; its height is left to the
						// layout.
						mLLAboutCenter.getViewTreeObserver()
								.removeGlobalOnLayoutListener(this);
						ViewGroup.LayoutParams vlp = mLLAboutCenter
								.getLayoutParams();
						vlp.width = mAboutWidth;
						mLLAboutCenter.setLayoutParams(vlp);
					}
				});
		mLLAboutBottom.getViewTreeObserver().addOnGlobalLayoutListener(
				new ViewTreeObserver.OnGlobalLayoutListener() {

					@SuppressWarnings("deprecation")
					@Override
					public void onGlobalLayout() {
						mLLAboutBottom.getViewTreeObserver()
								.removeGlobalOnLayoutListener(this);
						// 设计宽度
						int designViewWidth = 577;
						// 设计的高度
						int designViewHeight = 185;
						ViewGroup.LayoutParams vlp = mLLAboutBottom
								.getLayoutParams();
						// Same scaling with a design height of 185: at 990 px, 1.71577 × 185 =
						// 317.417, so the bottom block becomes 317 px tall.
						BigDecimal div = new BigDecimal(mAboutWidth);
						int viewHeight = div.divide(
								new BigDecimal(designViewWidth),
								5, BigDecimal.ROUND_HALF_UP)
								.multiply(new BigDecimal(designViewHeight))
								.intValue();
						vlp.height = viewHeight;
						vlp.width = mAboutWidth;
						mLLAboutBottom.setLayoutParams(vlp);
					}
				});
	}

	@Override
	public boolean handleMessage(Message msg) {
		switch (msg.what) {
			case 0 :
				// Cleared first, re-enabling the export tap whichever toast follows.
				isImporting = false;
				String filePathName = (String) msg.obj;
				if (!StringUtil.isBlank(filePathName)) {
					// The success text is followed by both paths, split by the newline the worker
					// inserted.
					Toast.makeText(
							AboutActivity.this,
							getString(R.string.bi_export_tip_success)
									+ filePathName, 5000).show();
				} else {
					Toast.makeText(AboutActivity.this,
							R.string.bi_export_tip_failure, Toast.LENGTH_SHORT)
							.show();
				}
				break;
			default :
				break;
		}
		// The return value comes from the base class's handleMessage, which also receives every
		// message, including what 0.
		return super.handleMessage(msg);
	}

}
