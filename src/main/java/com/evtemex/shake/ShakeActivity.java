/*
 * Runs a shake-to-win screen: a device shake triggers vibration, a sound and a slide animation,
 * and only when that animation ends is the server asked for a result. `isLoading` guards every
 * request and `isShakeing` guards a whole shake cycle, so a new shake is ignored until the
 * previous cycle has been cleared. Server replies come back through `inflateContentViews`, which
 * updates the remaining count `mShakeNum` and slides in a prize card. A win stays on screen until
 * the commit button flies a copy of the card toward the treasure label. View offsets are measured
 * once per resume by one-shot layout listeners and shared through size fields.
 */
package com.evtemex.shake;

import android.annotation.SuppressLint;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.location.LocationManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Vibrator;
import android.provider.Settings;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.evtemex.BaseActivity;
import com.evtemex.MyApplication;
import com.evtemex.R;
import com.evtemex.YTLocationService;
import com.evtemex.bi.EvtemexBiAgent;
import com.evtemex.http.DataRequestConfig;
import com.evtemex.http.DataRequestTask;
import com.evtemex.http.ErrorInfo;
import com.evtemex.shake.bean.ShakeBean;
import com.evtemex.shake.bean.ShakePageBean;
import com.evtemex.shake.bean.ShakePageResponse;
import com.evtemex.shake.bean.ShakeResponse;
import com.evtemex.tools.Constant;
import com.evtemex.tools.DPUtil;
import com.evtemex.tools.ShakeListener;
import com.evtemex.tools.StringUtil;
import com.evtemex.tools.Tools;
import com.evtemex.tools.WebpUtils;

import java.util.HashMap;

/**
 * 摇一摇界面
 */
public class ShakeActivity extends BaseActivity implements ShakeListener.OnShakeListener,
		Handler.Callback {

	/**
	 * Animation timings in milliseconds: the bottom block slides down and then back, and the
	 * second move is offset by the same 500 ms so the two run one after the other.
	 */
	private int ANIMATION_SHAKE_DURATION_TIME = 500;// 摇动一摇机身
	private int ANIMATION_SHAKE_STARTOFFSET_TIME = 500;
	private int ANIMATION_SHOW_SHAKE_RESULT_DURATION_TIME = 1000;// 摇一摇结果预览显示动画时间
	private long HIDE_NO_PRIZE_TIP_TIME = 2000;
	/**
	 * `what` codes for `mHandler`; only `SENSOR_SHAKE`, `SENSOR_SHAKE_FAIL` and the two `MSG_`
	 * codes have cases in `handleMessage`.
	 */
	private static final int SENSOR_SHAKE = 101;// 传感器震动
	private static final int SENSOR_SHAKE_FINISH = 102;
	private static final int SENSOR_SHAKE_FAIL = 103;
	private static final int SENSOR_SHAKE_NO_PRIZE = 104;
	private final int MSG_HIDE_ANIMATION_IV = 2342343;
	private final int MSG_HIDE_NO_PRIZE_TIP = 2342344;

	/**
	 * Compared against `ShakeBean.getType()` with `equals` on the constant, so a null type matches
	 * none of the three branches in `shakeResult`.
	 */
	private String SHAKE_TYPE_NOT = "0";// 没有中奖资格的标志
	private String SHAKE_TYPE_CAN = "1";// 中奖
	private String SHAKE_TYPE_NOT_WINNING = "2";// 没有中奖

	private MediaPlayer mMediaPlayer = null;
	private AnimationDrawable animationDrawable;// 帧动画摇一摇动动
	/**
	 * Remaining shake attempts as reported by the page request and decremented locally per result;
	 * `onShake` does nothing while it is 0.
	 */
	private int mShakeNum = 0;// 摇一摇次数

	private ShakeListener mShakeListener = null;// 摇一摇监听
	private Vibrator mVibrator = null;// 振动器
	/**
	 * Set when a shake is accepted and cleared on error, on a non-winning result, or after the win
	 * card has flown away; while set, `onShake` ignores further shakes.
	 */
	private boolean isShakeing = false;// 是否正在向下拉动动画标志
	private boolean isLoading = false;// 是否正在向服务器请求标志

	private Handler mHandler = null;// 消息处理事件

	private TextView mTVTreasure;// 宝物本
	private ImageView mIVBack;// 返回

	private TextView mTVFreeNum;// 每天可以参加抽奖次数

	private TextView mTVShakeTip;// 摇动手机说明文字

	private RelativeLayout mRLTop;
	private LinearLayout mLLBottom;
	private LinearLayout mLLBackEvtemexIcon;

	private LinearLayout mLLPrize;
	private TextView mTVPrizeTitle;
	private TextView mTVPrizeType;
	private TextView mTVPrizeDesc;
	private LinearLayout mLLDesc;
	private Button mBCommit;// 提交

	private LinearLayout mLLPrizeAnim;
	private TextView mTVTitleAnim;
	private TextView mTVTypeAnim;
	private TextView mTVDescAnim;
	private LinearLayout mLLDescAnim;

	private LinearLayout mLLLoad;// loading界面
	private ImageView mIVLoadShake;// loading时摇一摇锤子动画

	/**
	 * Size of the treasure label, captured after layout and used to aim the fly-away animation at
	 * its centre.
	 */
	private int mShakeGoodsIconWidth = 0;
	private int mShakeGoodsIconHeight = 0;

	/**
	 * Heights captured after layout for the prize copy and its type text; they stay 0 until the
	 * first layout pass reports a positive height.
	 */
	private int mLLPrizeAnimHeight = 0;
	private int mTVTypeAnimHeight = 0;

	public ShakeActivity() {
		super();
	}

	@Override
	protected void initialize() {

		// The handler uses this activity as its `Callback`, so every message sent to it is handled
		// by `handleMessage` on the looper of the thread that runs `initialize`.
		mHandler = new Handler(this);

		mHideTitleBar = true;
		mHasTitle = true;
		mShowBody = true;

		this.mHasNavigateBar = false;
		this.mIsTop = false;
		mIsConnectNet = false;
		mHasTitle = false;
	}

	@Override
	@SuppressLint("InflateParams")
	protected View createLinearBody() {

		RelativeLayout appBodyRlyt = (RelativeLayout) this.getLayoutInflater()
				.inflate(R.layout.shake_layout, null);

		View rootView = appBodyRlyt.findViewById(R.id.rootView);
		// Applies the `shake_bg` resource through `WebpUtils` as the root view's background.
		WebpUtils.setWebPValue(R.mipmap.shake_bg, rootView, this);

		TextView titleTV = (TextView) appBodyRlyt.findViewById(R.id.title);

		String title = this.getIntent().getStringExtra("titlecontent");
		if (StringUtil.isBlank(title)) {
			titleTV.setText("");
		}

		mIVBack = (ImageView) appBodyRlyt.findViewById(R.id.textBack);
		mTVTreasure = (TextView) appBodyRlyt.findViewById(R.id.treasure_tv);
		mIVBack.setOnClickListener(this);
		mTVTreasure.setOnClickListener(this);

		mTVFreeNum = (TextView) appBodyRlyt.findViewById(R.id.free_num);

		mRLTop = (RelativeLayout) appBodyRlyt.findViewById(R.id.top_ll);
		mLLBottom = (LinearLayout) appBodyRlyt.findViewById(R.id.bottom_ll);

		mLLPrize = (LinearLayout) appBodyRlyt.findViewById(R.id.prize_ll);
		mTVPrizeTitle = (TextView) appBodyRlyt.findViewById(R.id.prize_title);
		mTVPrizeType = (TextView) appBodyRlyt.findViewById(R.id.prize_type);
		mTVPrizeDesc = (TextView) appBodyRlyt.findViewById(R.id.prize_desc);
		mLLDesc = (LinearLayout) appBodyRlyt.findViewById(R.id.desc_ll);

		mLLPrizeAnim = (LinearLayout) appBodyRlyt
				.findViewById(R.id.prize_copy_ll);
		mTVTitleAnim = (TextView) appBodyRlyt
				.findViewById(R.id.prize_title_copy);
		mTVTypeAnim = (TextView) appBodyRlyt.findViewById(R.id.prize_type_copy);
		mTVDescAnim = (TextView) appBodyRlyt.findViewById(R.id.prize_desc_copy);
		mLLDescAnim = (LinearLayout) appBodyRlyt.findViewById(R.id.desc_copy_ll);

		mTVShakeTip = (TextView) appBodyRlyt.findViewById(R.id.shake_tip_tv);

		mIVLoadShake = (ImageView) appBodyRlyt.findViewById(R.id.load_shake_iv);
		mLLBackEvtemexIcon = (LinearLayout) appBodyRlyt
				.findViewById(R.id.back_evtemex_icon_ll);

		mLLLoad = (LinearLayout) appBodyRlyt.findViewById(R.id.load_ll);

		mBCommit = (Button) appBodyRlyt.findViewById(R.id.commit_b);
		mBCommit.setOnClickListener(this);

		// All result texts start empty and both prize cards and the commit button start invisible
		// but keep their layout space, so later measurements and `getLocationOnScreen` calls see
		// real positions.
		mTVFreeNum.setText("");

		mTVPrizeTitle.setText("");
		mTVPrizeType.setText("");
		mTVPrizeDesc.setText("");

		mTVTitleAnim.setText("");
		mTVTypeAnim.setText("");
		mTVDescAnim.setText("");

		mLLPrize.setVisibility(View.INVISIBLE);
		mLLPrizeAnim.setVisibility(View.INVISIBLE);
		mBCommit.setVisibility(View.INVISIBLE);// 奖励预览提交按钮

		return appBodyRlyt;
	}

	@Override
	protected void onResume() {
		// Layout offsets are recomputed on every resume, because the listeners registered below
		// each remove themselves after one layout pass.
		super.onResume();
		// 恢复动态调整View高度和坐标
		resetViewHeightAndXY();
		// 如果没有服务在跑，启动定位服务
		if (!Tools.isServiceWork(this, YTLocationService.class.getName())) {
			// Starts the location service only if `Tools.isServiceWork` reports it is not running,
			// which avoids a second start on each resume.
			Intent intent = new Intent();
			intent.setClass(this, YTLocationService.class);
			startService(intent);
		}
	}

	@Override
	protected void process(Bundle savedInstanceState) {

		// The GPS prompt appears only when the location service is not running and neither the GPS
		// provider nor the network provider is enabled; "设置" goes through `negative()` and opens
		// the system location settings.
		if (!Tools.isServiceWork(this, YTLocationService.class.getName())) {
			// 判断gps是否打开了，如果没有打开就提示用户
			if (!isGpsOpen()) {
				alertDialog("温馨提示", "开启gps定位，更有机会中大奖哦", "取消", "设置",
						new DialogCallBack() {

							@Override
							public void positive() {
							}

							@Override
							public void negative() {
								Intent intent = new Intent(
										Settings.ACTION_LOCATION_SOURCE_SETTINGS);
								startActivityForResult(intent, 0);
							}
						});
			}
		}

		// The vibrator and the shake listener must exist before the first shake is handled,
		// because `onShake` calls `mVibrator.vibrate` directly.
		mVibrator = (Vibrator) this.getSystemService(Service.VIBRATOR_SERVICE);// 振动器
		mShakeListener = new ShakeListener(this);// 摇一摇监听
		mShakeListener.setOnShakeListener(this);

		// 取初始数据
		requestShakePageData();
		// Asks for the page data before calling the base `process`; the reply fills `mShakeNum`,
		// and until it arrives `onShake` sees a count of 0 and does nothing.
		super.process(savedInstanceState);
	}

	/**
	 * 首页面数据
	 */
	private void requestShakePageData() {

		// Skipped entirely while another request is in flight; `isLoading` is cleared again in
		// `inflateContentViews` or `doErrorhandle`.
		if (!isLoading) {
			isLoading = true;

			// The base parameter map comes from `Tools.getDefaultMap`, and `userId` is added only
			// when a non-blank user id is stored in preferences.
			HashMap<String, String> dataMap = (HashMap<String, String>) Tools
					.getDefaultMap(this);

			// 数据请求 调用API
			userid = pref.getString(Constant.USER_USERID, "");
			if (!StringUtil.isBlank(userid)) {
				dataMap.put("userId", userid);
			}

			dataMap.put("method", "shake.Info");
			dataMap.put("ver", "1.0.0");
			// The latitude is sent as `x` and the longitude as `y`, each turned into a string by
			// concatenating it with "".
			dataMap.put("x", "" + MyApplication.getLatitude());
			dataMap.put("y", "" + MyApplication.getLongitude());
			dataMap.put("method", "shake.Info");
			dataMap.put("ver", "1.0.0");
			// The page request shows the shared loading dialog, while the shake request below
			// turns that dialog off and uses the hammer animation instead.
			DataRequestConfig dataRequestConfig = new DataRequestConfig();
			dataRequestConfig.isShowLoadingDialog = true;
			dataRequestConfig.method = "shake.action";
			mRequestTask = new DataRequestTask(this, dataRequestConfig);
			mRequestTask
					.execute(Integer.valueOf(4), Integer.valueOf(2),
							ShakePageResponse.class, dataMap);
		}
	}

	/**
	 * 摇动摇一摇
	 */
	private void requestShakeData() {

		// Same `isLoading` guard as the page request; this one is reached only from the end of the
		// shake animation.
		if (!isLoading) {
			isLoading = true;

			// Shows the hammer loading overlay before the request starts; `inflateContentViews` or
			// `doErrorhandle` hides it again.
			showLoadShakeDataAnim(true);

			HashMap<String, String> dataMap = (HashMap<String, String>) Tools
					.getDefaultMap(this);

			// 数据请求 调用API
			userid = pref.getString(Constant.USER_USERID, "");
			if (!StringUtil.isBlank(userid)) {
				dataMap.put("userId", userid);
			}

			// The payload matches the page request except for the method name, and the reply is
			// parsed as `ShakeResponse`.
			dataMap.put("method", "shake.action");
			dataMap.put("ver", "1.0.0");
			dataMap.put("x", "" + MyApplication.getLatitude());
			dataMap.put("y", "" + MyApplication.getLongitude());
			DataRequestConfig dataRequestConfig = new DataRequestConfig();
			dataRequestConfig.isShowLoadingDialog = false;
			dataRequestConfig.method = "shake.action";
			mRequestTask = new DataRequestTask(this, dataRequestConfig);
			mRequestTask
					.execute(Integer.valueOf(4), Integer.valueOf(2),
							ShakeResponse.class, dataMap);
		}
	}

	@Override
	public void dialogClick(ErrorInfo mErrorInfo) {
		doErrorhandle(mErrorInfo);
	}

	@Override
	public void doErrorhandle(ErrorInfo mErrorInfo) {

		// On any request failure, both guards and the loading overlay are reset, so the user can
		// shake again straight away.
		showLoadShakeDataAnim(false);
		isLoading = false;
		isShakeing = false;

	}

	@Override
	public void inflateContentViews(Object obj) {

		// Both reply types clear the loading state first, so a reply with empty data still
		// unblocks further requests.
		showLoadShakeDataAnim(false);
		isLoading = false;

		if (obj instanceof ShakePageResponse) {
			// 摇一摇首页信息返回
			ShakePageResponse shakePageResponse = (ShakePageResponse) obj;
			if (shakePageResponse != null
					&& shakePageResponse.getData() != null) {
				// The server's `canrollno` becomes both the local counter and the displayed count,
				// replacing any value counted down locally.
				mShakeNum = shakePageResponse.getData().getCanrollno();
				mTVFreeNum.setText("" + shakePageResponse.getData().getCanrollno());
				String tip = shakePageResponse.getData().getDescription();
				// A blank description falls back to the `shake_tip_label` string resource.
				mTVShakeTip
						.setText(StringUtil.isBlank(tip) ? getResources()
								.getString(R.string.shake_tip_label) : tip);
			} else {
				mTVFreeNum.setText("0");
				showErrorDialog(getResources().getString(
						R.string.net_get_data_failure));
			}

		} else if (obj instanceof ShakeResponse) {
			// 摇一摇及中奖信息返回
			ShakeResponse shakeResponse = (ShakeResponse) obj;
			// A usable reply goes to `shakeResult`; with empty data only the shake guard is
			// cleared, and no card is shown.
			if (shakeResponse != null && shakeResponse.getData() != null) {
				ShakeBean shakeBean = shakeResponse.getData();
				shakeResult(shakeBean);
			} else {
				// Clears the shake guard so the next shake is accepted without a result being
				// shown.
				isShakeing = false;
			}
		}
	}

	/**
	 * 解析摇一摇中奖返回的数据
	 */
	private void shakeResult(ShakeBean shakeBean) {

		// Each result uses up one attempt, and the counter never drops below zero: for example, 3
		// becomes 2 and 0 stays 0.
		if (mShakeNum > 0) {
			mShakeNum--;
		} else {
			mShakeNum = 0;
		}

		boolean isShowCommit = false;
		// Type "0" means no eligibility: the count is forced to 0, only the title is shown in the
		// type slot, and the card is hidden after `HIDE_NO_PRIZE_TIP_TIME` unless the commit
		// button has become visible.
		if (SHAKE_TYPE_NOT.equals(shakeBean.getType())) {
			// 没有中奖资格

			mTVFreeNum.setText("0");
			isShakeing = false;
			mShakeNum = 0;
			mTVPrizeTitle.setVisibility(View.INVISIBLE);
			mTVPrizeType.setVisibility(View.VISIBLE);
			mLLDesc.setVisibility(View.INVISIBLE);

			mTVPrizeType.setText(shakeBean.getTitle());
			mHandler.sendEmptyMessageDelayed(MSG_HIDE_NO_PRIZE_TIP,
					HIDE_NO_PRIZE_TIP_TIME);

		} else if (SHAKE_TYPE_CAN.equals(shakeBean.getType())) {
			// 中奖

			HashMap<String, Object> params = new HashMap<String, Object>();
			// Reports a winning shake to `EvtemexBiAgent` with `shake_result` set to "1".
			params.put("shake_result", "1");
			EvtemexBiAgent.onEvent(this, "290201", params);

			// `isShakeing` stays true for a win, so shakes are blocked until the commit button's
			// fly-away animation sends `MSG_HIDE_ANIMATION_IV`.
			mTVFreeNum.setText("" + mShakeNum);
			mTVPrizeTitle.setVisibility(View.VISIBLE);
			mTVPrizeType.setVisibility(View.VISIBLE);
			mTVPrizeDesc.setVisibility(View.VISIBLE);
			mLLDesc.setVisibility(View.VISIBLE);

			mTVPrizeTitle.setText(shakeBean.getTitle());
			mTVPrizeType.setText(shakeBean.getPrizeTypeName());
			mTVPrizeDesc.setText(shakeBean.getDescription());

			// The hidden copy card gets the same texts, because `showAddAnim` animates that copy
			// rather than the visible card.
			mTVTitleAnim.setText(shakeBean.getTitle());
			mTVTypeAnim.setText(shakeBean.getPrizeTypeName());
			mTVDescAnim.setText(shakeBean.getDescription());

			// Only a win shows the commit button, and it appears at the end of `showPrizeAnim`.
			isShowCommit = true;

		} else if (SHAKE_TYPE_NOT_WINNING.equals(shakeBean.getType())) {
			// 没有中奖

			HashMap<String, Object> params = new HashMap<String, Object>();
			// A losing shake is reported with `shake_result` "0"; it then frees the guard and
			// shows the title as a tip that hides itself after 2000 ms.
			params.put("shake_result", "0");
			EvtemexBiAgent.onEvent(this, "290201", params);

			// The guard is cleared right away, so a loss does not block the next shake, unlike a
			// win.
			isShakeing = false;
			mTVFreeNum.setText("" + mShakeNum);
			mTVPrizeType.setText(shakeBean.getTitle());
			mTVPrizeTitle.setVisibility(View.INVISIBLE);
			mTVPrizeType.setVisibility(View.VISIBLE);
			mLLDesc.setVisibility(View.INVISIBLE);
			mHandler.sendEmptyMessageDelayed(MSG_HIDE_NO_PRIZE_TIP,
					HIDE_NO_PRIZE_TIP_TIME);
		}

		// Slides the result card in for every reply, including a type that matched no branch.
		showPrizeAnim(isShowCommit);
	}

	@Override
	protected void onStop() {

		super.onStop();

		// Drops the activity's reference to the player; the player itself is released in
		// `soundPrompt`'s completion listener.
		if (mMediaPlayer != null) {
			mMediaPlayer = null;
		}
	}

	@Override
	protected void onClickClient(View v) {

		switch (v.getId()) {
		case R.id.textBack:
			finish();
			break;
		case R.id.commit_b:
			// 奖励预览提交
			mBCommit.setVisibility(View.INVISIBLE);// 奖励预览提交按钮
			// Hides the real card and the button before the copy card flies to the treasure label.
			mLLPrize.setVisibility(View.INVISIBLE);
			showAddAnim();
			break;
		case R.id.treasure_tv:
			EvtemexBiAgent.onEvent(this, "290202");
			Intent intent = new Intent(ShakeActivity.this,
					ShakeGoodsActivity.class);
			startActivity(intent);
			break;

		default:
			break;
		}

	}

	@Override
	public void onShake() {

		// 首先判断是否在向服务器请求数据
		if (!isShakeing && !isLoading) {
			// With no attempts left, the shake is ignored without feedback and the flags stay
			// unchanged.
			if (mShakeNum == 0) {
				// 参与摇一摇抽奖次数为0
				return;
			}
			// Clears any card left from the previous result before the new cycle starts.
			mLLPrize.setVisibility(View.INVISIBLE);// 立即隐藏没有中奖信息
			mLLPrizeAnim.setVisibility(View.INVISIBLE);// 立即隐藏没有中奖信息
			mBCommit.setVisibility(View.INVISIBLE);// 奖励预览提交按钮立即隐藏

			// Without a network, only a notice dialog is shown and `isShakeing` stays false, so
			// the user can shake again later.
			if (Tools.isAccessNetwork(this)) {
				// 判断网络是否连接
				isShakeing = true;
				// Vibrates for 200 ms, then hands the sound and animation to `handleMessage`
				// through `SENSOR_SHAKE`.
				mVibrator.vibrate(200);
				Message msg = new Message();
				msg.what = SENSOR_SHAKE;
				mHandler.sendMessage(msg);

			} else {
				// 网络没有连接
				alertDialog("温馨提示", "您现在没有网络连接", "知道了", new DialogCallBack() {

					@Override
					public void positive() {
					}

					@Override
					public void negative() {
					}
				});
			}

		}

	}

	@Override
	public boolean handleMessage(Message msg) {

		switch (msg.what) {
		case SENSOR_SHAKE:
			// 播放声音
			soundPrompt(R.raw.shake_sound);
			// 播放摇动动画
			showShakeAnim();
			break;

		case SENSOR_SHAKE_FAIL:
			// Shows `msg.obj` as a toast after turning it into a string with `String.valueOf`.
			String str = String.valueOf(msg.obj);
			Toast.makeText(ShakeActivity.this, str, Toast.LENGTH_SHORT).show();

			break;

		case MSG_HIDE_NO_PRIZE_TIP:

			// 隐藏没有中奖信息
			if (!isFinishing()) {
				// The no-prize card is hidden only while the commit button is invisible, so a
				// delayed hide can't remove a winning card that is waiting to be committed.
				if (mBCommit.getVisibility() != View.VISIBLE) {
					mLLPrize.setVisibility(View.INVISIBLE);
				}
			}

			break;
		case MSG_HIDE_ANIMATION_IV:
			// Final step of a winning cycle: unblocks shaking and hides both cards once the
			// fly-away animation has ended.
			isShakeing = false;
			mLLPrize.setVisibility(View.INVISIBLE);
			mLLPrizeAnim.setVisibility(View.INVISIBLE);
			break;
		default:
			break;
		}
		// Returns false, so `Handler.handleMessage` also runs after this callback.
		return false;
	}

	/**
	 * 显示摇一摇动画
	 */
	public void showShakeAnim() {

		// Passing `true` makes both translations share the set's interpolator.
		AnimationSet shakeAnimSet = new AnimationSet(true);

		// Moves `mLLBottom` down by its own height over 500 ms.
		TranslateAnimation moveDown = new TranslateAnimation(
				Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF,
				0, Animation.RELATIVE_TO_SELF, 0,
				Animation.RELATIVE_TO_SELF, 1.0f);
		moveDown.setDuration(ANIMATION_SHAKE_DURATION_TIME);

		// Moves up by its own height after the 500 ms offset; added to the first move, the block
		// ends back where it started.
		TranslateAnimation moveBack = new TranslateAnimation(
				Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF,
				0, Animation.RELATIVE_TO_SELF, 0,
				Animation.RELATIVE_TO_SELF, -1.0f);
		moveBack.setDuration(ANIMATION_SHAKE_DURATION_TIME);
		moveBack.setAnimationListener(new Animation.AnimationListener() {

			@Override
			public void onAnimationStart(Animation animation) {

			}

			@Override
			public void onAnimationRepeat(Animation animation) {

			}

			@Override
			public void onAnimationEnd(Animation animation) {

				// The server is asked for the result only after the whole down-and-back motion has
				// finished, about 1000 ms after the shake.
				requestShakeData();
			}
		});

		moveBack.setStartOffset(ANIMATION_SHAKE_STARTOFFSET_TIME);

		shakeAnimSet.addAnimation(moveDown);
		shakeAnimSet.addAnimation(moveBack);

		mLLBottom.startAnimation(shakeAnimSet);
	}

	/**
	 * 摇一摇结果预览动画
	 * 
	 * @param isShowCommit
	 *            是否显示提交按钮
	 */
	private void showPrizeAnim(final boolean isShowCommit) {
		AnimationSet prizeAnimSet = new AnimationSet(true);

		// The card slides from one card height above its place down to its laid-out position over
		// 1000 ms.
		TranslateAnimation moveUp = new TranslateAnimation(
				Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF,
				0, Animation.RELATIVE_TO_SELF, -1.0f,
				Animation.RELATIVE_TO_SELF, 0f);

		moveUp.setAnimationListener(new Animation.AnimationListener() {

			@Override
			public void onAnimationStart(Animation animation) {

				// The card is made visible only when the slide starts, so it never shows at its
				// final spot before animating.
				mLLPrize.setVisibility(View.VISIBLE);
			}

			@Override
			public void onAnimationRepeat(Animation animation) {

			}

			@Override
			public void onAnimationEnd(Animation animation) {

				// `isShowCommit` is captured as final so the listener can decide the button's
				// visibility when the animation ends.
				mBCommit.setVisibility(isShowCommit ? View.VISIBLE
						: View.INVISIBLE);// 奖励预览提交按钮
			}
		});
		moveUp.setDuration(ANIMATION_SHOW_SHAKE_RESULT_DURATION_TIME);

		prizeAnimSet.addAnimation(moveUp);

		// `mLLPrize` is the animated view here; `mLLPrizeAnim`, the copy, is used only by the
		// fly-away animation.
		mLLPrize.startAnimation(prizeAnimSet);
	}

	/**
	 * 奖励移动到宝物本的动画
	 */
	private void showAddAnim() {
		mLLPrizeAnim.clearAnimation();
		// get the two view's tab's position
		int[] fs_location = new int[2];
		// Both screen positions are read just before animating, so the offsets reflect the current
		// layout.
		mLLPrizeAnim.getLocationOnScreen(fs_location);
		int[] cart_location = new int[2];
		mTVTreasure.getLocationOnScreen(cart_location);

		// translate animation
		TranslateAnimation translateAnimation = new TranslateAnimation(0f, // fromXDelta
				cart_location[0] - fs_location[0] + mShakeGoodsIconWidth / 2, // toXDelta
				0f, // fromYDelta
				-(fs_location[1] - cart_location[1] - mShakeGoodsIconHeight / 2)); // toYDelta
		// Example with the copy card at screen (100, 800), the label at (600, 50) and a label size
		// of 80×40: toX = 600−100+40 = 540 and toY = −(800−50−20) = −730.
		translateAnimation.setFillAfter(true);

		// zoom animation
		ScaleAnimation scaleAnimation = new ScaleAnimation(1.0f, 0.0f, 1.0f,
				0.0f);
		// Scales from full size to zero around the default pivot, the card's top-left corner,
		// while it moves.
		scaleAnimation.setFillAfter(true);

		// add the two animation
		AnimationSet set = new AnimationSet(true);
		set.addAnimation(scaleAnimation);
		set.addAnimation(translateAnimation);
		// The set's 1000 ms duration applies to both child animations, and with `true` they share
		// one interpolator.
		set.setDuration(1000);

		set.setAnimationListener(new Animation.AnimationListener() {

			@Override
			public void onAnimationStart(Animation animation) {

			}

			@Override
			public void onAnimationRepeat(Animation animation) {

			}

			@Override
			public void onAnimationEnd(Animation animation) {

				// The reset goes through the handler rather than being done inline;
				// `handleMessage` then clears the guard and hides the cards.
				mHandler.sendEmptyMessage(MSG_HIDE_ANIMATION_IV);
			}
		});
		// The copy card becomes visible only as its animation is attached and started.
		mLLPrizeAnim.setAnimation(set);
		mLLPrizeAnim.setVisibility(View.VISIBLE);
		// start the animation
		set.start();
	}

	/**
	 * 显示请求网络摇一摇动画
	 * */
	private void showLoadShakeDataAnim(boolean startOrStop) {
		// `true` shows the overlay and starts the frame animation; `false` stops it.
		if (startOrStop) {
			// 开始动画
			mLLLoad.setVisibility(View.VISIBLE);
			animationDrawable = (AnimationDrawable) mIVLoadShake
					.getBackground();
			// `start()` is posted to the view's queue, so it runs on a later pass of the message
			// loop rather than inside this call.
			mIVLoadShake.post(new Runnable() {
				public void run() {
					animationDrawable.start();
				}
			});
		} else {
			// 结束动画
			if (animationDrawable != null && animationDrawable.isRunning()) {
				// Runs only when a frame animation is present and still playing; in that case the
				// overlay is stopped and removed from layout with `GONE`.
				animationDrawable = (AnimationDrawable) mIVLoadShake
						.getBackground();
				animationDrawable.stop();
				mLLLoad.setVisibility(View.GONE);
			}
		}
	}

	/**
	 * 播放声音
	 * 
	 * @param rawId
	 *            播放的流id
	 */
	private void soundPrompt(int rawId) {
		mMediaPlayer = null;
		// A new `MediaPlayer` is created for every shake, and the previous reference is
		// overwritten.
		mMediaPlayer = MediaPlayer.create(ShakeActivity.this, rawId);

		try {
			// `IllegalStateException` from `start` is caught and printed, so a failed sound does
			// not interrupt the shake animation.
			mMediaPlayer.start();
		} catch (IllegalStateException e) {
			e.printStackTrace();
		}

		// The listener releases whichever player the field refers to when playback completes.
		mMediaPlayer
				.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {

					@Override
					public void onCompletion(MediaPlayer mp) {

						if (mMediaPlayer != null) {
							mMediaPlayer.release();
						}
					}
				});
	}

	/**
	 * 动态调整View高度和坐标
	 */
	private void resetViewHeightAndXY() {

		// Each listener here removes itself on its first layout callback, so a value is measured
		// once per resume; heights are stored only when positive.
		mTVTypeAnim.getViewTreeObserver().addOnGlobalLayoutListener(
				new ViewTreeObserver.OnGlobalLayoutListener() {
					public void onGlobalLayout() {
						mTVTypeAnim.getViewTreeObserver()
								.removeGlobalOnLayoutListener(this);
						int height = mTVTypeAnim.getHeight();
						if (height > 0) {
							mTVTypeAnimHeight = height;
						}
					}
				});

		mLLPrizeAnim.getViewTreeObserver().addOnGlobalLayoutListener(
				new ViewTreeObserver.OnGlobalLayoutListener() {
					public void onGlobalLayout() {
						mLLPrizeAnim.getViewTreeObserver()
								.removeGlobalOnLayoutListener(this);
						int height = mLLPrizeAnim.getHeight();
						if (height > 0) {
							mLLPrizeAnimHeight = height;
						}

					}
				});

		// Stores both the width and the height of the treasure label, or neither if either one is
		// still 0.
		mTVTreasure.getViewTreeObserver().addOnGlobalLayoutListener(
				new ViewTreeObserver.OnGlobalLayoutListener() {
					public void onGlobalLayout() {
						mTVTreasure.getViewTreeObserver()
								.removeGlobalOnLayoutListener(this);
						int height = mTVTreasure.getHeight();
						int width = mTVTreasure.getWidth();
						if (height > 0 && width > 0) {
							mShakeGoodsIconHeight = height;
							mShakeGoodsIconWidth = width;
						}

					}
				});

		// Places the bottom block and the prize cards directly below the top block, based on where
		// that block actually ends on screen.
		mRLTop.getViewTreeObserver().addOnGlobalLayoutListener(
				new ViewTreeObserver.OnGlobalLayoutListener() {
					public void onGlobalLayout() {
						mRLTop.getViewTreeObserver()
								.removeGlobalOnLayoutListener(this);
						int height = mRLTop.getHeight();
						if (height > 0) {
							// 上面一块底部到状态栏下方的距离
							int[] mTopXY = new int[2];
							mRLTop.getLocationOnScreen(mTopXY);
							// The top block's bottom edge measured from just under the status bar.
							// For example, y = 75, height = 300 and a status bar of 75 give a top
							// margin of 300.
							int marginTop = mTopXY[1] + height
									- Tools.getStatusBarHeight(ShakeActivity.this);

							ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(
									ViewGroup.LayoutParams.MATCH_PARENT,
									ViewGroup.LayoutParams.WRAP_CONTENT);

							// 设置摇一摇容器layout参数
							RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
									lp);
							// mLLBottom and mLLBackEvtemexIcon receive the same LayoutParams
							// instance, so a later change to its fields applies to both views.
							layoutParams.setMargins(0, marginTop, 0, 0);
							layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
							mLLBottom.setLayoutParams(layoutParams);
							mLLBackEvtemexIcon.setLayoutParams(layoutParams);

							// 设置奖品预览容器layout参数
							lp = mLLPrize.getLayoutParams();
							if (lp == null) {
								lp = new ViewGroup.LayoutParams(
										ViewGroup.LayoutParams.MATCH_PARENT,
										ViewGroup.LayoutParams.WRAP_CONTENT);
							}
							// Both prize cards get 45 dp side margins plus the same top margin, so
							// the copy card lies exactly over the real card.
							int marginLeftOrRight = DPUtil.dip2px(
									ShakeActivity.this, 45);
							layoutParams = new RelativeLayout.LayoutParams(lp);
							layoutParams.setMargins(marginLeftOrRight,
									marginTop, marginLeftOrRight, 0);
							layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);

							// One params object is set on both cards, just as for the bottom block
							// above.
							mLLPrize.setLayoutParams(layoutParams);
							mLLPrizeAnim.setLayoutParams(layoutParams);

						}

					}
				});

		// Makes `mLLBottom` exactly as tall as the icon block measured here, and adjusts its
		// existing params in place when it already has them.
		mLLBackEvtemexIcon.getViewTreeObserver().addOnGlobalLayoutListener(
				new ViewTreeObserver.OnGlobalLayoutListener() {
					public void onGlobalLayout() {
						mLLBackEvtemexIcon.getViewTreeObserver()
								.removeGlobalOnLayoutListener(this);

						int height = mLLBackEvtemexIcon.getHeight();
						if (height > 0) {

							ViewGroup.LayoutParams lp = mLLBottom
									.getLayoutParams();
							if (lp == null) {
								lp = new ViewGroup.LayoutParams(
										ViewGroup.LayoutParams.MATCH_PARENT,
										height);
							} else {
								lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
								lp.height = height;
							}
							mLLBottom.setLayoutParams(lp);

						}

					}
				});

		// Computes how far the description block must be pushed down so that it ends at the bottom
		// of the copy card, using the heights held at that moment.
		mLLDescAnim.getViewTreeObserver().addOnGlobalLayoutListener(
				new ViewTreeObserver.OnGlobalLayoutListener() {
					public void onGlobalLayout() {
						mLLDescAnim.getViewTreeObserver()
								.removeGlobalOnLayoutListener(this);

						int height = mLLDescAnim.getHeight();
						if (height > 0) {

							int[] mLLPrizeAnimXY = new int[2];
							mLLPrizeAnim.getLocationOnScreen(mLLPrizeAnimXY);
							int[] mTVTypeAnimXY = new int[2];
							mTVTypeAnim.getLocationOnScreen(mTVTypeAnimXY);

							// Example: the card at y 400 with height 300 ends at 700; the type
							// text at y 450 with height 60 ends at 510; a description of height
							// 100 gives 700−510−100 = 90.
							int marginTop = mLLPrizeAnimXY[1]
									+ mLLPrizeAnimHeight
									- (mTVTypeAnimXY[1] + mTVTypeAnimHeight)
									- height;

							ViewGroup.LayoutParams lp = mLLDescAnim
									.getLayoutParams();
							if (lp == null) {
								lp = new ViewGroup.LayoutParams(
										ViewGroup.LayoutParams.MATCH_PARENT,
										ViewGroup.LayoutParams.WRAP_CONTENT);
							}

							LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
									lp);

							// The same margin is given to the real and copy description blocks so
							// both cards have matching layouts.
							layoutParams.topMargin = marginTop;
							layoutParams.gravity = Gravity.NO_GRAVITY;// 不设置均匀分部格式
							mLLDesc.setLayoutParams(layoutParams);
							mLLDescAnim.setLayoutParams(layoutParams);
						}

					}
				});

		// Runs at once, before the listeners fire, using the heights from an earlier pass; on the
		// first resume both are 0, so the margin is 0, and values of 300 and 60 would give
		// (300−120)/2 = 90.
		int marginTop = (mLLPrizeAnimHeight - 2 * mTVTypeAnimHeight) / 2;
		ViewGroup.LayoutParams lp = mLLDescAnim.getLayoutParams();
		if (lp == null) {
			lp = new ViewGroup.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.WRAP_CONTENT);
		}
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
				lp);

		layoutParams.topMargin = marginTop;
		layoutParams.gravity = Gravity.NO_GRAVITY;// 不设置均匀分部格式
		mLLDesc.setLayoutParams(layoutParams);
		mLLDescAnim.setLayoutParams(layoutParams);

	}

	/**
	 * 判断GPS或网络定位是否打开
	 */
	private boolean isGpsOpen() {
		// Returns true if either the GPS provider or the network provider is enabled.
		LocationManager lm = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
		// 判断GPS模块是否开启
		boolean GPS_status = lm.isProviderEnabled(LocationManager.GPS_PROVIDER);
		// 判断网络定位是否开启
		boolean NETWORK_status = lm
				.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
		// 这边只要他们有一个开启了就行了
		return GPS_status || NETWORK_status;
	}

	// 获取摇一摇测试数据

	private ShakePageResponse getShakePageTestData() {

		// Builds a fixed successful page reply with 1000 attempts, without any network call.
		ShakePageResponse shakePageResponse = new ShakePageResponse();
		shakePageResponse.setSuccessful(true);
		shakePageResponse.setStatusCode(200);
		shakePageResponse.setDescription("22222");
		shakePageResponse.setUserId("");

		ShakePageBean shakePageBean = new ShakePageBean();
		shakePageBean.setCanrollno(1000);
		shakePageBean.setDescription("1111");

		shakePageResponse.setData(shakePageBean);
		return shakePageResponse;
	}

	/**
	 * 摇一摇接口返回的测试数据
	 */
	private ShakeResponse getShakeTestData() {

		// Builds a fixed winning reply of type "1" with a title and description, in the same shape
		// that `shakeResult` reads.
		ShakeResponse shakeResponse = new ShakeResponse();

		ShakeBean data = new ShakeBean();
		data.setId("");
		data.setTarget("");
		data.setTargettype("");
		data.setDescription("描述：例如当天有效");
		data.setTitle("0.5小时停车券");
		data.setType("1");
		shakeResponse.setData(data);

		return shakeResponse;
	}

}
