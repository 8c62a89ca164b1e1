/*
 * Shows the account page. It inflates a fixed layout and, on each resume, switches between a
 * logged-out view (login button and prompt) and a logged-in view (account figures and logout row)
 * based on the stored user id. For a logged-in user it sends a customer.get request, and
 * inflateContentViews receives the parsed AccountBean. Protected entries send logged-out users to
 * login with a per-entry request code, and onActivityResult reopens the intended screen once a
 * user id is stored. The unread count lives in shared preferences under messagecount, written from
 * account data and from a separate count request, and read back by refreshMsgCount.
 */
package com.evtemex;

import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

import com.sina.weibo.sdk.exception.WeiboException;
import com.sina.weibo.sdk.net.RequestListener;
import com.umeng.analytics.MobclickAgent;
import com.evtemex.bean.AccountBean;
import com.evtemex.bi.EvtemexBiAgent;
import com.evtemex.common.HomeTab;
import com.evtemex.http.DataRequestTask;
import com.evtemex.parse.MessageCountParser;
import com.evtemex.parse.MoreParser;
import com.evtemex.tools.AccessTokenKeeper;
import com.evtemex.tools.Constant;
import com.evtemex.tools.DataCleanManager;
import com.evtemex.tools.FileUtils;
import com.evtemex.tools.LogoutAPI;
import com.evtemex.tools.MessageUtils;
import com.evtemex.tools.SharedPreferencesTools;
import com.evtemex.tools.StringUtil;
import com.evtemex.tools.Tools;
import com.evtemex.tools.WebpUtils;
import com.evtemex.tools.YTLog;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 更多功能
 */
public class MoreNewActivity extends BaseActivity {

	// 定义返回码
	private final int DIZHI = 1232;
	private final int SHOUCANG = 1233;
	private final int WAITORDER = 1234;
	private final int ALLORDER = 1235;
	private final int YOUHUI = 1236;
	private final int PAYSET = 1237;
	private Button more_login;
	private TextView more_integral;
	private TextView more_yinyuan;
	private TextView more_limit;
	private TextView more_string;
	private TextView more_username;
	private TextView more_type;
	private TextView waiting_textView;
	private LinearLayout more_since;
	private LinearLayout payset_layout;
	private LinearLayout more_collect;
	private LinearLayout dizhi_layout;
	private LinearLayout youhui_layout;
	private LinearLayout more_more;
	private LinearLayout allorder_layout;
	private LinearLayout waitpay_layout;
	private LinearLayout logout_layout;
	private LinearLayout kefu;
	private TextView cache_text;
	private RelativeLayout more_u_layout;
	private View topView;
	private LinearLayout cache_layout;
	private AccountBean accountBean;
	/**
	 * Static so the static setds and setds1 can reach them; each createLinearBody call replaces
	 * both, so they belong to the most recently built instance.
	 */
	private static Dialog dialog;
	private static Dialog dialog1;
	/**
	 * onResume requests account data only while this is false; onActivityResult resets it to false
	 * on return from request codes 4444 or 33331.
	 */
	private boolean isBack = false;
 	private LinearLayout msgLayout = null;
 	private TextView msgCountTv = null;

	/**
	 * Sets base-class flags before the body is built. The istoppage extra defaults to true, so a
	 * launch without it counts as a top page. The loading dialog is built here because
	 * requestNetUserInformationData shows it.
	 */
	@Override
	protected void initialize() {

		boolean istoppage = getIntent().getBooleanExtra("istoppage", true);
		if (istoppage) {
			mIsTop = true;
		} else {
			mIsTop = false;
		}
		mHasTitle = true;
		mShowBody = true;
		mHasNavigateBar = true;
		mIsConnectNet = false;
		mHideTitleBar = true;
		pageIndex = "007";
		homeTab = HomeTab.MYYINTAI;
		mLoadingDialog = new Dialog(this, R.style.alert);
		mLoadingDialog.setContentView(R.layout.progress_bar);
		mLoadingDialog.setOnKeyListener(mOnKeyListener);
	}

	/**
	 * Inflates the page layout, caches its views in fields and registers this activity as click
	 * listener for each entry row. These fields must be set here before process and onResume touch
	 * them.
	 */
	@Override
	protected View createLinearBody() {
		RelativeLayout moreActivityRlyt = (RelativeLayout) getLayoutInflater()
				.inflate(R.layout.moreactivity, null);
		topView = moreActivityRlyt.findViewById(R.id.top_layout);
		WebpUtils.setWebPValue(R.drawable.more_top, topView, this);
		more_login = (Button) moreActivityRlyt.findViewById(R.id.more_login);
		more_integral = (TextView) moreActivityRlyt
				.findViewById(R.id.more_integral);

		more_yinyuan = (TextView) moreActivityRlyt
				.findViewById(R.id.more_yinyuan);

		more_limit = (TextView) moreActivityRlyt.findViewById(R.id.more_limit);
		more_u_layout = (RelativeLayout) moreActivityRlyt
				.findViewById(R.id.more_u_layout);
		more_string = (TextView) moreActivityRlyt
				.findViewById(R.id.more_string);
		more_username = (TextView) moreActivityRlyt
				.findViewById(R.id.more_username);
		more_since = (LinearLayout) moreActivityRlyt
				.findViewById(R.id.more_since);
		more_since.setOnClickListener(this);
		more_login.setOnClickListener(this);
		payset_layout = (LinearLayout) moreActivityRlyt
				.findViewById(R.id.payset_layout);
		payset_layout.setOnClickListener(this);
		more_collect = (LinearLayout) moreActivityRlyt
				.findViewById(R.id.more_collect);
		more_collect.setOnClickListener(this);
		dizhi_layout = (LinearLayout) moreActivityRlyt
				.findViewById(R.id.dizhi_layout);
		dizhi_layout.setOnClickListener(this);
		youhui_layout = (LinearLayout) moreActivityRlyt
				.findViewById(R.id.youhui_layout);
		youhui_layout.setOnClickListener(this);
		more_more = (LinearLayout) moreActivityRlyt
				.findViewById(R.id.more_more);
		more_more.setOnClickListener(this);
		more_type = (TextView) moreActivityRlyt.findViewById(R.id.more_type);
		waiting_textView = (TextView) moreActivityRlyt.findViewById(R.id.waiting_textView);
		// INVISIBLE keeps the badge's space in the layout until refreshMorePage or onResume sets
		// its real state.
		waiting_textView.setVisibility(View.INVISIBLE);
		logout_layout = (LinearLayout) moreActivityRlyt
				.findViewById(R.id.logout_layout);
		logout_layout.setOnClickListener(this);
		allorder_layout = (LinearLayout) moreActivityRlyt
				.findViewById(R.id.allorder_layout);
		waitpay_layout = (LinearLayout) moreActivityRlyt
				.findViewById(R.id.waitpay_layout);
		allorder_layout.setOnClickListener(this);
		kefu = (LinearLayout) moreActivityRlyt.findViewById(R.id.kefu);
		kefu.setOnClickListener(this);
		waitpay_layout.setOnClickListener(this);
		cache_layout = (LinearLayout) moreActivityRlyt
				.findViewById(R.id.cache_layout);
        // 消息中心在我的银泰页面
		msgLayout = (LinearLayout) moreActivityRlyt.findViewById(R.id.more_msg_layout);
		cache_text = (TextView) moreActivityRlyt.findViewById(R.id.cache_text);
		msgCountTv=(TextView) moreActivityRlyt.findViewById(R.id.more_msg_count);
		cache_layout.setOnClickListener(this);
		msgLayout.setOnClickListener(this);
		// Both static dialogs are replaced on every call, so setds acts on the dialogs of the
		// latest page built.
		dialog = Tools.createLoadingDialog(this, "清理中");
		dialog1 = Tools.createLoadingDialog(this,"清理完成");
		return moreActivityRlyt;
	}

	/**
	 * Shows the current cache size; a failure to compute it only prints the stack trace. When no
	 * user id is stored, it requests the unread count for the device. A logged-in user's count
	 * arrives with the account data fetched in onResume.
	 */
	@Override
	protected void process(Bundle savedInstanceState) {
		setTitleInfo(false, R.string.title_myyintai);
		try {
			cache_text.setText(DataCleanManager.getCacheSize(MoreNewActivity.this));
		} catch (Exception e) {
			e.printStackTrace();
		}
		userid = pref.getString(Constant.USER_USERID, "");
		if(StringUtil.isEmpty(userid)){
			getMessageNum();
		}
	}

	/**
	 * Runs on every return to the page, so a login or logout done elsewhere shows up here.
	 * Example: an empty stored id hides the account block and logout row and shows the login
	 * prompt. Any other id does the reverse and refetches account data while isBack is false.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		userid = pref.getString(Constant.USER_USERID, "");
		if ("".equals(userid)) {
			more_string.setVisibility(View.VISIBLE);
			more_login.setVisibility(View.VISIBLE);
			more_string.setVisibility(View.VISIBLE);
			more_u_layout.setVisibility(View.GONE);
			waiting_textView.setVisibility(View.GONE);
			logout_layout.setVisibility(View.GONE);
		} else {
			more_string.setVisibility(View.GONE);
			more_login.setVisibility(View.GONE);
			more_u_layout.setVisibility(View.VISIBLE);
			more_string.setVisibility(View.GONE);
			logout_layout.setVisibility(View.VISIBLE);
			if (!isBack) {
				// 请求用户数据
				requestNetUserInformationData();
			}
		}
        //刷新消息提示
        refreshMsgTip();
	}

    /**
     * Both steps draw from cached values, so the last known count stays on screen until a request
     * updates it.
     */
    private void refreshMsgTip() {
        refreshMsgCount();
        refreshMyEvteMexMsgTip();
    }

 
	/**
	 * Static hook: dismisses the cleaning dialog and, only when it exists, follows with the
	 * completion dialog.
	 */
	public static void setds() {
		if (dialog != null) {
			dialog.dismiss();
			setds1();
		}
	}
	
	/**
	 * Shows the completion dialog and dismisses it 2000 ms later. new Handler() binds to the
	 * calling thread's Looper, so the caller must run on a thread that has one, such as the main
	 * thread.
	 */
	public static void setds1() {
		if (dialog1 != null) {
			dialog1.show();
			new Handler().postDelayed(new Runnable() {
				
				@Override
				public void run() {
					dialog1.dismiss();
				}
			}, 2000);
		}
	}

	/**
	 * Re-reads the user id on every click because login or logout may have changed it since
	 * onResume. Protected entries (favourites, pending payment, all orders, coupons, addresses,
	 * pay settings) send a logged-out user to LoginActivity with istoppage false and their own
	 * request code, so onActivityResult can reopen the same target after login. Logged-in users go
	 * straight to the target. Each branch logs analytics events first.
	 */
	@Override
	protected void onClickClient(final View v) {
		Intent intent = new Intent();
		userid = pref.getString(Constant.USER_USERID, "");
		switch (v.getId()) {
		case R.id.more_login:
			MobclickAgent.onEvent(this, "20035");
			EvtemexBiAgent.onEvent(this, "280001");
			intent.setClass(this, LoginActivity.class);
			// onActivityResult has no branch for request code 666; the page refreshes through
			// onResume instead.
			this.startActivityForResult(intent, 666);
			break;

		case R.id.more_collect:

			// 收藏
			EvtemexBiAgent.onEvent(this, "280005");
			if ("".equals(userid)) {
				Intent intent1 = new Intent(MoreNewActivity.this,
						LoginActivity.class);
				intent1.putExtra("istoppage", false);
				intent1.putExtra("isShould", true);
				this.startActivityForResult(intent1, SHOUCANG);
			} else {
				MobclickAgent.onEvent(this, "20036");
				startNewActivity(1, "9", "", this,
						5, null);
			}
			break;
		case R.id.more_since:

			// 最近浏览
			MobclickAgent.onEvent(this, "20037");
			EvtemexBiAgent.onEvent(this, "280006");
			intent.setClass(this, RecentlyActivity.class);
			// Request code 4444 makes onActivityResult reset isBack on return.
			this.startActivityForResult(intent, 4444);

			break;
		case R.id.waitpay_layout:
			// 待付款
			EvtemexBiAgent.onEvent(this, "280008");
			if ("".equals(userid)) {
				intent = new Intent(MoreNewActivity.this, LoginActivity.class);
				intent.putExtra("istoppage", false);
				intent.putExtra("isShould", true);
				this.startActivityForResult(intent, WAITORDER);
			} else {
				MobclickAgent.onEvent(this, "20038");
				intent.setClass(this, OrderListActivity.class);
				// Pending payment and all orders open the same list activity and differ only in
				// the order_type extra.
				intent.putExtra("order_type", "6");
				startActivity(intent);
			}
			break;
		case R.id.allorder_layout:
			// 所有订单
			EvtemexBiAgent.onEvent(this, "280009");
			if ("".equals(userid)) {
				intent = new Intent(MoreNewActivity.this, LoginActivity.class);
				intent.putExtra("istoppage", false);
				intent.putExtra("isShould", true);
				this.startActivityForResult(intent, ALLORDER);
			} else {
				MobclickAgent.onEvent(this, "20039");
				intent.setClass(this, OrderListActivity.class);
				intent.putExtra("order_type", "7");
				startActivity(intent);
			}
			break;
		case R.id.youhui_layout:
			// 优惠卡券
			EvtemexBiAgent.onEvent(this, "280010");
			if ("".equals(userid)) {
				intent = new Intent(MoreNewActivity.this, LoginActivity.class);
				intent.putExtra("istoppage", false);
				intent.putExtra("isShould", true);
				this.startActivityForResult(intent, YOUHUI);
			} else {
				MobclickAgent.onEvent(this, "20040");
				intent.setClass(this, PromotionActivity.class);
				intent.putExtra("from", "0");
				this.startActivityForResult(intent, 4444);
			}
			break;
		case R.id.dizhi_layout:
			// 地址
			EvtemexBiAgent.onEvent(this, "280012");

			if ("".equals(userid)) {
				intent = new Intent(MoreNewActivity.this, LoginActivity.class);
				intent.putExtra("istoppage", false);
				intent.putExtra("isShould", true);
				this.startActivityForResult(intent, DIZHI);
			} else {
				MobclickAgent.onEvent(this, "20041");
				// extras is not declared in this class; the from value is written into that bundle
				// before it is copied onto the intent.
				extras.putString("from", "0");
				intent.putExtras(extras);
				intent.setClass(this, AddressListActivity.class);
				this.startActivityForResult(intent, 4444);
			}
			break;
		case R.id.more_msg_layout:   //消息中心
			respClickMsgCenter();
			break;
		case R.id.payset_layout:
			// 支付设置
			EvtemexBiAgent.onEvent(this, "280015");
			if ("".equals(userid)) {
				intent = new Intent(MoreNewActivity.this, LoginActivity.class);
				intent.putExtra("istoppage", false);
				intent.putExtra("isShould", true);
				// 1237 equals PAYSET, so the PAYSET branch of onActivityResult handles the return.
				this.startActivityForResult(intent, 1237);
			} else {
				MobclickAgent.onEvent(this, "20042");
				// Pay settings need the account fetched by requestNetUserInformationData, so a
				// click before it arrives does nothing. When setpaypassword is true the password
				// screen opens; otherwise the reason from the account is shown.
				if (accountBean == null) {
					break;
				}
				if (accountBean.getSetpaypassword()) {
					intent.setClass(this, PayPwdActivity.class);
					this.startActivityForResult(intent, 4444);
				} else {
					Toast.makeText(this, accountBean.getReason(),
							Toast.LENGTH_LONG).show();
				}
			}
			break;
		case R.id.cache_layout:
			EvtemexBiAgent.onEvent(this, "280016");
			// 清除缓存
			String localPicPath = FileUtils.getDiskCacheDir(this,
					"yintaicache").getAbsolutePath();
			DataCleanManager.deleteFolderFile(localPicPath, true,this);
			try {
				MessageUtils.getInstance(MoreNewActivity.this).clearAllMessage();
				cache_text.setText(DataCleanManager.getCacheSize(MoreNewActivity.this));
			} catch (Exception e) {
				e.printStackTrace();
			}
			Toast.makeText(MoreNewActivity.this, "清除完成", 3000).show();

			break;
		case R.id.kefu:
			MobclickAgent.onEvent(this, "20043");
			EvtemexBiAgent.onEvent(this, "280017");
			// Only logs analytics events; no screen is opened.
			break;

		case R.id.more_more:
			// 其他
			MobclickAgent.onEvent(this, "20044");
			EvtemexBiAgent.onEvent(this, "280018");
			intent.setClass(this, MoreOtherActivity.class);
			this.startActivityForResult(intent, 4444);
			break;
		case R.id.logout_layout:
			// 退出登录
			alertDialog(null, "是否退出登录", "确定", "取消", new outloginDialogCallBack());
			break;
		default:
			break;
		}
	}
	
	/**
	 * Opens the message center with a slide transition. Unlike the protected entries it needs no
	 * login, and startActivity means no result comes back.
	 */
	private void respClickMsgCenter() {
		MobclickAgent.onEvent(this, "20010");
		Intent it = new Intent();
		it.setClass(this, MessageCenterActivity.class);
		EvtemexBiAgent.onEvent(this, "280013");
		this.startActivity(it);
		this.overridePendingTransition(R.anim.push_right_in,
				R.anim.push_left_out);
	}
	
	/**
	 * Completes the action deferred for login: for each protected request code it reopens the
	 * target only if a user id is now stored, so a cancelled login leaves the user on this page.
	 * Example: tapping all orders while logged out starts login with ALLORDER (1235). After a
	 * successful login the id is non-empty and the order list opens with order_type 7.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		userid = pref.getString(Constant.USER_USERID, "");
		intent = new Intent();
		if (requestCode == 4444 || requestCode == 33331) {
			isBack = false;
		}
		if (requestCode == SHOUCANG && !"".equals(userid)) {
			startNewActivity(1, "9", "", this,
					5, null);
		}
		if (requestCode == DIZHI && !"".equals(userid)) {
			extras.putString("from", "0");
			intent.putExtras(extras);
			intent.setClass(this, AddressListActivity.class);
			this.startActivityForResult(intent, 4444);
		}
		if (requestCode == WAITORDER && !"".equals(userid)) {
			intent.setClass(this, OrderListActivity.class);
			intent.putExtra("order_type", "6");
			startActivity(intent);
		}
		if (requestCode == ALLORDER && !"".equals(userid)) {
			intent.setClass(this, OrderListActivity.class);
			intent.putExtra("order_type", "7");
			startActivity(intent);
		}
		if (requestCode == YOUHUI && !"".equals(userid)) {
			intent.setClass(this, PromotionActivity.class);
			intent.putExtra("from", "0");
			this.startActivityForResult(intent, 4444);
		}
		// For PAYSET the account comes from the accountBean extra of the returned intent rather
		// than from a fetch, and it replaces the cached accountBean.
		if (requestCode == PAYSET && !"".equals(userid)) {
			accountBean = (AccountBean) data
					.getSerializableExtra("accountBean");
			boolean paySet = accountBean.getSetpaypassword();
			if (!paySet) {
				Toast.makeText(MoreNewActivity.this, accountBean.getReason(),
						Toast.LENGTH_LONG).show();
			} else { // 已经设置
				intent.setClass(this, PayPwdActivity.class);
				this.startActivityForResult(intent, 4444);
			}
		}
	}

	/**
	 * Shows the loading dialog and starts customer.get for the stored user; inflateContentViews
	 * receives the parsed AccountBean. userid must be read into the field before the call, as
	 * onResume does.
	 */
	private void requestNetUserInformationData() {

		mLoadingDialog.show();
		Map<String, String> parameter = Tools.getDefaultMap(this);
		parameter.put("method", "customer.get");
		if (!userid.equals("")) {
			parameter.put("userId", userid);
		}
		mRequestTask = new DataRequestTask(this);
		mRequestTask.execute(4, 2, MoreParser.class, parameter);
	}

	/**
	 * Receives parsed results of both requests: an AccountBean from customer.get, or a String
	 * count from the message-count request. Both paths end by redrawing the badge from
	 * preferences, so whichever response wrote messagecount last is what shows.
	 */
	@Override
	public void inflateContentViews(Object obj) {
		if (obj instanceof AccountBean) {
			accountBean = (AccountBean) obj;// 获取实体信息
			saveAccountInformationSharedPf(accountBean);
			Boolean isLogin = false;
			refreshMorePage(accountBean, isLogin);
			refreshMsgCount();
		}else if(obj instanceof String){
			String messagecount=(String)obj;
			// A blank count leaves the stored value unchanged; a non-numeric string makes parseInt
			// throw NumberFormatException.
			if(messagecount==null||"".equals(messagecount.trim())){
				return;
			}
			int mymessagecount = Integer.parseInt(messagecount);
			SharedPreferencesTools.getInstance(MoreNewActivity.this)
					.putInt("messagecount", mymessagecount);
			refreshMsgCount();
		}
	}

	/**
	 * 刷新消息数量的记录到页面上
	 */
	private void refreshMsgCount() {
		// Example: a stored 3 shows the badge with 3, while 0 or a negative value hides it.
		int mymessagecount = SharedPreferencesTools.getInstance(
				MoreNewActivity.this).getInt("messagecount");
		if (mymessagecount > 0) {
			msgCountTv.setText(mymessagecount+"");
			msgCountTv.setVisibility(View.VISIBLE);
		} else {
			msgCountTv.setVisibility(View.GONE);
		}
	}

	/**
	 * Fills the header from the account and switches to the logged-in layout; the isLogin
	 * parameter is not read. Example: needpaycount 2 shows 2 on the pending-payment badge, and 0
	 * hides it.
	 */
	private void refreshMorePage(AccountBean accountBean, Boolean isLogin) {
		more_integral.setText(accountBean.getPoint());
		more_yinyuan.setText(accountBean.getCoin());
		more_limit.setText(accountBean.getMoney());
		more_username.setText(accountBean.getName());
		if(accountBean.getNeedpaycount()==0){
			
			waiting_textView.setVisibility(View.GONE);
		}else {
			waiting_textView.setVisibility(View.VISIBLE);
			waiting_textView.setText(accountBean.getNeedpaycount()+"");
		}
		more_string.setVisibility(View.GONE);
		more_login.setVisibility(View.GONE);
		more_u_layout.setVisibility(View.VISIBLE);
		more_string.setVisibility(View.GONE);
		logout_layout.setVisibility(View.VISIBLE);
	}

	/**
	 * Stores the account under both the Constant keys and the account_ keys. Writing getUserId
	 * under USER_USERID keeps later onResume checks in the logged-in state. messagecount is
	 * overwritten with this response's count, and commit writes synchronously.
	 */
	private void saveAccountInformationSharedPf(AccountBean accountBean) {
		SharedPreferences.Editor edit = pref.edit();
		edit.putString(Constant.USER_CLASS, accountBean.getAcclass());
		edit.putString(Constant.USER_NAME, accountBean.getName());
		edit.putString(Constant.USER_USERID, accountBean.getUserId());
		edit.putString(Constant.USER_POINT, accountBean.getPoint() + "");

		// 客户级别
		edit.putString("account_acclass", accountBean.getAcclass());
		edit.putString("account_coin", accountBean.getCoin());
		edit.putString("account_money", accountBean.getMoney());
		edit.putString("account_name", accountBean.getName());
		edit.putString("account_point", accountBean.getPoint() + "");
		edit.putString("account_pointfrozen",
				accountBean.getPointfrozen() + "");
		edit.putInt("account_addresscount", accountBean.getAddresscount());
		edit.putInt("account_favcount", accountBean.getFavcount());
		edit.putInt("account_onroadcount", accountBean.getOnroadcount());
		edit.putInt("account_needpaycount", accountBean.getNeedpaycount());
		edit.putInt("account_promotioncount", accountBean.getPromotioncount());
		edit.putInt("account_waybillcount", accountBean.getWaybillcount());
		//将多个接口中取得的消息数量统一记录
		edit.putInt("messagecount", accountBean.getMsgCount());
		edit.commit();
	}

	/**
	 * Blanks the saved username and address in publicfile and the token pair in miniblog, clears
	 * Alipay data, blanks the user id, then shows the logged-out layout. getMessageNum runs after
	 * the id is blanked, so the count is requested without a user.
	 */
	private void outLoginSharedPreferences() {
		MobclickAgent.onEvent(this, "20045");
		SharedPreferences localAddress = getSharedPreferences("publicfile", MODE_PRIVATE);
		localAddress.edit().putString("username", "").commit();
		localAddress.edit().putString("addressareaid", "").commit();
		localAddress.edit().putInt("addressid", 0).commit();
		localAddress.edit().putString("addresslocal", "").commit();

		SharedPreferences sp = getSharedPreferences("miniblog", MODE_PRIVATE);
		SharedPreferences.Editor ed = sp.edit();
		ed.putString("token", "");
		ed.putString("tokenSecret", "");
		ed.commit(); // 注意要提交
		Tools.indexNum = 6;
		deleteAilpayInfo();
		MoreNewActivity.this.pref.edit().putString(Constant.USER_USERID, "")
				.commit();
		more_string.setVisibility(View.VISIBLE);
		more_login.setVisibility(View.VISIBLE);
		more_string.setVisibility(View.VISIBLE);
		more_u_layout.setVisibility(View.GONE);
		waiting_textView.setVisibility(View.GONE);
		logout_layout.setVisibility(View.GONE);
		getMessageNum();
		MessageUtils.getInstance(this).clearMessage();
		// 注销用户后解除绑定
		JPushInterface.setAlias(this, "", new TagAliasCallback() {

			@Override
			public void gotResult(int code, String alias, Set<String> tags) {
				switch (code) {
				case 0:
					String logs = "Set tag and alias success, alias = "
							+ alias + "; tags = " + tags;
					YTLog.i("System.out", logs);
					break;

				default:
					logs = "Failed with errorCode = " + code + " alias = "
							+ alias + "; tags = " + tags;
					YTLog.i("System.out", logs);
				}

			}
		});
	}

	/**
	 * 请求消息数量
	 */
	protected void getMessageNum() {
		// Reassigns the shared pref field to the publicfile store, so later reads of pref in this
		// class use that file. inflateContentViews handles the String result of this request as
		// the unread count.
		@SuppressWarnings("unchecked")
		HashMap<String, String> dataMap = (HashMap<String, String>) Tools.getDefaultMap(this);
		pref = getSharedPreferences("publicfile", MODE_PRIVATE);
		String appuid = pref.getString("appguid", "");
		String userid = pref.getString(Constant.USER_USERID, "");
		dataMap.put("method", "customer.getnewmsgcount");
		dataMap.put("gId", appuid);
		dataMap.put("userId", userid);
		dataMap.put("ver", "3.0.0");
		mRequestTask = new DataRequestTask(this, true);
		mRequestTask.execute(4, 2, MessageCountParser.class, dataMap);
	}

	/**
	 * Confirm and cancel actions of the logout dialog; cancel does nothing.
	 */
	private class outloginDialogCallBack implements DialogCallBack {

		@Override
		public void positive() {
			EvtemexBiAgent.onEvent(MoreNewActivity.this, "280019");
			outLoginSharedPreferences();
			// When the check on the stored sina flag passes, it also ends the Weibo session. The
			// saved token is cleared only if the response JSON has result true, and Weibo
			// exceptions are ignored.
			if (!MoreNewActivity.this.getSharedPreferences("sina", MODE_PRIVATE)
					.getString("flag", "").equals("")
					|| MoreNewActivity.this.getSharedPreferences("sina", MODE_PRIVATE)
							.getString("flag", "") != "") {
				// 该类封装了新浪微博OpenAPI的接口.
				LogoutAPI llist = new LogoutAPI(
						AccessTokenKeeper.readAccessToken(MoreNewActivity.this));
				llist.logout(new RequestListener() {

					@Override
					public void onWeiboException(WeiboException e) {
					}

					@Override
					public void onComplete(String result) {
						if (!TextUtils.isEmpty(result)) {
							try {
								JSONObject obj = new JSONObject(result);
								String value = obj.getString("result");
								if ("true".equalsIgnoreCase(value)) {

									AccessTokenKeeper
											.clear(MoreNewActivity.this); // 退出登陆清空保存的授权信息
								}
							} catch (JSONException e) {
								e.printStackTrace();
							}
						}

					}
				});
			}
		}

		@Override
		public void negative() {
		}

	}

	/**
	 * Acts only when a non-empty auth_code is stored. In that case it blanks the user id and
	 * clears both Alipay stores; otherwise nothing changes.
	 */
	private void deleteAilpayInfo() {

		SharedPreferences ailpayShare = getSharedPreferences(
				"alipy_wallet_info", 0);
		SharedPreferences alipayAddressShared = getSharedPreferences(
				Constant.ALIPAY_ADDRESS, 0);
		if (ailpayShare.getString("auth_code", "") != null
				&& !"".equals(ailpayShare.getString("auth_code", ""))) {
			if (pref != null) {
				pref.edit().putString(Constant.USER_USERID, "").commit();
			}
			alipayAddressShared.edit().clear().commit();
			ailpayShare.edit().clear().commit();
		}

	}
}
