/*
 * Base FragmentActivity that turns network request messages into UI. basicHandler receives start
 * (32512), end (32513) and error (32514) codes, shows or hides the loading view, and routes each
 * BasicResponse by error code to dialogs, relogin prompts and inflateContentViews. Subclasses plug
 * in through the empty hooks such as showLoaddingView, handleRequestError and inflateContentViews.
 * The public flags isNetShowDialog and isLoadProgressDialog are read on every message, so changing
 * them mid-request changes what the next message shows.
 */
package com.evtemex.common;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.widget.Toast;

import com.evtemex.BaseActivity;
import com.evtemex.R;
import com.evtemex.module.login.AccountManager;
import com.evtemex.pay.IPayCallback;
import com.evtemex.pay.PayHelper;
import com.evtemex.tools.net.http.resp.BasicResponse;
import com.evtemex.tools.ui.dialog.YTDialog;

public abstract class AbstractActivity extends FragmentActivity
		implements Handler.Callback,IPayCallback {

	// - - - - - - ------------handler message code
	public static final int SHOWTOASTMESSAGE = 110001;
	/**
	 * At request start the loading view appears if either flag is true; on the error code it is
	 * dismissed only if this one is true.
	 */
	public boolean isLoadProgressDialog = false;
	/**
	 * Also gates the error and relogin dialogs for codes 32547, 32548, 32549 and 32551.
	 */
	public boolean isNetShowDialog = true;

	/**
	 * 万能处理器（不知道叫啥了）
	 */
	public Handler basicHandler = null;

	/** 网络出错dialog */
	private YTDialog mErrorDialog = null;

	private YTDialog mAlertDialog = null;


	public AbstractActivity() {
		// Created in the constructor, so the Handler binds to the Looper of the thread that
		// constructs the activity.
		basicHandler = new BasicHandle();
	}

	/**
	 * 吐司信息提示
	 * 
	 * @param msgId
	 *            信息
	 */
	public final void showToast(int msgId) {
		showToast(getString(msgId));
	}

	/**
	 * 吐司信息提示
	 * 
	 * @param msg
	 *            信息
	 */
	public final void showToast(final String msg) {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				Toast.makeText(AbstractActivity.this, msg, Toast.LENGTH_SHORT).show();
			}
		});
	}

	public void showLoaddingView() {
	
	}

	public void dismissLoaddingView() {
	
	}

	/**
	 * 显示错误提示
	 * 
	 * @param msgId
	 *            消息id
	 * 
	 */
	public final void showErrorDialog(int msgId) {
		showErrorDialog(getString(msgId));
	}

	/**
	 * 显示错误提示
	 * 
	 * @param error
	 *            提示内容
	 * 
	 */
	public final void showErrorDialog(String error) {
		showErrorDialog(error, null);
	}

	/**
	 * 显示错误提示
	 * 
	 * @param errorInfo
	 *            提示内容
	 * @param listener
	 *            回掉函数
	 * 
	 */
	public final void showErrorDialog(final String errorInfo,
			final DialogInterface.OnClickListener listener) {
		runOnUiThread(new Runnable() {

			@Override
			public void run() {
				if (!isFinishing()) {
					// Only one error dialog at a time: a new one is built only when none exists or
					// the last one is no longer showing.
					if (mErrorDialog == null || !mErrorDialog.isShowing()) {

						// A replacement dialog has no title; only the first dialog gets
						// R.string.tip_title1. Both branches fall back to
						// R.string.net_parse_json_error for a null or empty message.
						if (mErrorDialog != null) {

							String msg = (errorInfo == null || "".equals(errorInfo)) ? getString(R.string.net_parse_json_error) : errorInfo;

							mErrorDialog = new YTDialog.Builder(AbstractActivity.this).setMessage(msg).
									setPositiveButton(R.string.OK,listener).show();
						} else {

							mErrorDialog = new YTDialog.Builder(AbstractActivity.this).setTitle(R.string.tip_title1).setMessage((errorInfo != null && !"".equals(errorInfo)) ? errorInfo
									: getString(R.string.net_parse_json_error)).
									setPositiveButton(R.string.OK,listener).show();
						}
					}
				}
			}
		});
	}

	/**
	 * 特殊请求逻辑处理
	 * 
	 * @param res
	 *            逻辑处理类
	 * @return true - 返回活动 false-继续
	 */
	private boolean respSpecifyRequests(BasicResponse res) {
		// True means SpecifyRequestsCtrler consumed the response, and dispatchData then skips
		// inflateContentViews.
		return SpecifyRequestsCtrler.respSpecifyRequest(this, res);
	}
	
	/**
	 * 
	 * @param mErrorInfo
	 */
	public void handleRequestError(BasicResponse mErrorInfo){};
	
	/**
	 * 
	 * @param mErrorInfo
	 */
	public void handleClickRequestError(BasicResponse mErrorInfo){};
	
	/**
	 * @param data
	 *            刷新显示数据内容
	 */
	public void inflateContentViews(final Object data) {
    }

	

	@Override
	public boolean handleMessage(Message msg) {
       
		return false;
	}

	/**
	 * 处理服务数据返回
	 * 
	 * 
	 */
	private class BasicHandle extends Handler {

		/**
		 * 处理返回数据
		 * 
		 * @param obj
		 */
		private void dispatchData(Object obj) {
			if (obj == null) {
				return;
			}

			if (obj instanceof BasicResponse) {
				final BasicResponse res = (BasicResponse) obj;
				// 32544 goes straight to the special-request check. 32547, 32548, 32549 and 32551
				// first show a dialog and call handleRequestError. 32550 hands only the error
				// message String to inflateContentViews. Every other code is dropped.
				switch (res.getErrCode()) {
					case 32544:
						break;

					case 32547:
					case 32548:
					case 32549:
					case 32551:

						if (isNetShowDialog && res.isShowErrorDialog()) {
							// A relogin dialog takes the place of the error dialog when the status
							// code or message calls for a new login and AccountManager accepts
							// this activity.
							if ((AccountManager.checkStatusCode(res.getStatusCode()) || AccountManager.checkReloginByErrMessage(res.getErrMsg()))
									&& AccountManager.checkActivity(AbstractActivity.this)) {
								AccountManager.repeatLoginDialog(AbstractActivity.this, new YTDialog.Builder(AbstractActivity.this), res.getErrMsg(), res.getStatusCode());
							}else {
								showErrorDialog(res.getErrMsg(), new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog, int which) {
										handleClickRequestError(res);
									}
								});
							}
						}
						// Runs even when a flag has suppressed the dialog.
						handleRequestError(res);
						break;

					case 32550:
						inflateContentViews(res.getErrMsg());
						return;

					default:
						return;
				}


				boolean result = respSpecifyRequests(res); //此处的返回值决定了是否分发数据，如果是业务异常的情况，则不需要分发数据
				if (!result) {
					AbstractActivity.this.inflateContentViews(obj);
				}
			}

		}

		@Override
		public void handleMessage(Message message) {
			switch (message.what) {

				// 请求开始
				case 32512:

				if (isLoadProgressDialog) {
					showLoaddingView();
				} else {
					if (isNetShowDialog) {
						showLoaddingView();
					}
				}
				break;

				// 请求结束
				case 32513:
				dispatchData(message.obj);
				if (message.obj instanceof BasicResponse) {
					BasicResponse response = (BasicResponse) message.obj;
					if (response.isDismissLoading()) {
						dismissLoaddingView();
					}
				}
				break;

				// 请求出错
				case 32514:
				if (isLoadProgressDialog) {
					dismissLoaddingView();
				}
				break;

					// 处理toast显示消息，之后继续交给handleMessage处理
				case SHOWTOASTMESSAGE: {
					// message.obj must be a String here; execution then falls through to default,
					// which passes the same message on.
					showToast((String) message.obj);
				}
				
				default:
				// Codes not handled above reach the activity's handleMessage, which returns false
				// unless a subclass overrides it.
				AbstractActivity.this.handleMessage(message);
				break;
			}
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Payment results go to PayHelper only for BaseActivity subclasses that report
		// isNeedRespPay; super is still called for every result.
		if(this instanceof BaseActivity){
			if(((BaseActivity)this).isNeedRespPay() == true){
				PayHelper.onActivityResult(requestCode, resultCode, data, this, ((BaseActivity)this));
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void respForPay(int who, boolean result, String desc) {

	}

}
