/*
 * Screen for binding or changing the user's phone number with an SMS verification code. initViews
 * picks the starting mode from the phone stored in PersonalModel. A missing or wrongly sized
 * number opens the entry fields; otherwise the current number is shown with a change button.
 * Clicks either request a code or submit one through business objects that report back via
 * mHandler, whose replies dismiss the progress dialog and show toasts or switch back to display
 * mode. Two text watchers keep both buttons' enabled state in step with the inputs, and
 * mIsCountingDown keeps the code button disabled during the countdown.
 */
package com.evtemex.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evtemex.R;
import com.evtemex.business.MtopTaobaoTaojieRequestSMSVerifiedCodeResponseData;
import com.evtemex.business.RequestSMSVerifiedCodeBusiness;
import com.evtemex.business.SMSVerifiedCodeBusiness;
import com.evtemex.business.datatype.VerifySMSCodeParam;
import com.evtemex.model.PersonalModel;
import com.evtemex.ui.view.TopBar;
import com.evtemex.utils.CountDownButtonHelper;
import com.evtemex.utils.ViewUtil;
import com.evtemex.utils.ut.TBSUtil;

import java.util.Properties;

/**
 * 绑定手机号码
 * 
 */
public class BindPhoneNumberActivity extends ScrollActivity implements View.OnClickListener {

	private TopBar mTopBar;

	private EditText mEtPhoneNumber;

	private EditText mIdentifyCode;

	private TextView mTvPhoneNumber;

	private Button mBtnGetIdentifyCode;

	private Button mBtnBind;

	private LinearLayout mBindAgainLayout;

	private LinearLayout mBindHistoryLayout;

	/**
	 * True while the entry fields are shown for binding or changing, and false while the stored
	 * number is only displayed; the bind button's click meaning depends on it.
	 */
	private boolean mIsBinding = false;

	/**
	 * Set when a code request starts and cleared by the countdown's finish listener; while true,
	 * the phone watcher leaves the code button disabled.
	 */
	private boolean mIsCountingDown = false;

	private CountDownButtonHelper mBtnHelper;

	/**
	 * At most one object of each business type is held: a new click destroys the previous one
	 * first, and onDestroy releases whichever remains.
	 */
	private SMSVerifiedCodeBusiness mSMSVerifiedCodeBusiness;

	private RequestSMSVerifiedCodeBusiness mRequestSMSVerifiedCodeBusiness;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_bind_phone_number);
		initViews();
	}

	private void initViews() {
		mTopBar = (TopBar)findViewById(R.id.topbar);
		mTopBar.setTopBarItemVisible(true, false, false, false, false);
		mTopBar.getIvLeftParent().setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				TBSUtil.ctrlClickedWithLocation(BindPhoneNumberActivity.this, "GoBack", new Properties());
				hideInputMethod();
				finish();
			}
		});
		mTopBar.setTitle(getString(R.string.bind_phone_number));
		String phoneNumber = PersonalModel.getInstance().getPhone();
		// An empty value or any length other than 11 counts as unbound, so a stored 10-character
		// number starts the screen in binding mode; the leading-1 check of isPhoneNO is not
		// applied here.
		mIsBinding = TextUtils.isEmpty(phoneNumber) || phoneNumber.length() != 11;
		mBtnBind = (Button)findViewById(R.id.btn_bind);
		mBtnBind.setOnClickListener(this);
		// In binding mode the bind button starts disabled until the watchers see a valid phone and
		// a 6-character code; in display mode it is enabled so it can act as the change button.
		setBtnBindEnable(!mIsBinding);

		mEtPhoneNumber = (EditText)findViewById(R.id.et_phone_number);
		mEtPhoneNumber.setOnClickListener(this);
		mEtPhoneNumber.addTextChangedListener(mPhoneNumberWatcher);
		mEtPhoneNumber.requestFocus();

		mTvPhoneNumber = (TextView)findViewById(R.id.tv_phone_number);

		mIdentifyCode = (EditText)findViewById(R.id.identify_code);
		mIdentifyCode.setOnClickListener(this);
		mIdentifyCode.addTextChangedListener(mIdentifyCodeWatcher);

		mBtnGetIdentifyCode = (Button)findViewById(R.id.get_identify_code);
		mBtnGetIdentifyCode.setOnClickListener(this);
		// Starts disabled; the phone watcher enables it once the input passes isPhoneNO.
		setBtnGetIdentifyCodeEnable(false);
		// 60秒倒计时，每秒更新一次
		mBtnHelper = new CountDownButtonHelper(mBtnGetIdentifyCode, getString(R.string.after_seconds_resend), 60, 1);

		mBindAgainLayout = (LinearLayout)findViewById(R.id.bind_again);
		mBindAgainLayout.setVisibility(mIsBinding ? View.VISIBLE : View.GONE);

		mBindHistoryLayout = (LinearLayout)findViewById(R.id.bind_history);
		mBindHistoryLayout.setVisibility(mIsBinding ? View.GONE : View.VISIBLE);

		if (!mIsBinding) {
			mTvPhoneNumber.setText(phoneNumber);
		}

		mBtnBind.setText(mIsBinding ? getString(R.string.bind_phone_number) : getString(R.string.alter_phone_number));
	}

	@Override
	public void onClick(View view) {
		int id = view.getId();
		if (id == R.id.get_identify_code) {
			hideInputMethod();
			if (mRequestSMSVerifiedCodeBusiness != null) {
				mRequestSMSVerifiedCodeBusiness.destroy();
				mRequestSMSVerifiedCodeBusiness = null;
			}
			mRequestSMSVerifiedCodeBusiness = new RequestSMSVerifiedCodeBusiness(mHandler, BindPhoneNumberActivity.this);
			mRequestSMSVerifiedCodeBusiness.requestSMSVerifiedCode(PersonalModel.getInstance().getCurrentUserId(), mEtPhoneNumber.getText().toString().trim());
			// The finish listener is set on each request. When the countdown ends, it restores the
			// label, re-enables the button only if the current input still passes isPhoneNO, and
			// clears mIsCountingDown.
			mBtnHelper.setButtonFinishListener(new CountDownButtonHelper.OnFinishListener() {

				@Override
				public void finish() {
					mBtnGetIdentifyCode.setText(getString(R.string.get_identify_code));
					setBtnGetIdentifyCodeEnable(isPhoneNO(mEtPhoneNumber.getText().toString()));
					mIsCountingDown = false;
				}
			});
			// Disabled and flagged before the countdown starts, so the phone watcher cannot
			// re-enable the button mid-countdown.
			setBtnGetIdentifyCodeEnable(false);
			mIsCountingDown = true;
			mBtnHelper.startButtonCountDown();
			// The dialog is dismissed by mHandler when any non-null reply message arrives.
			showProgressDialog("");
		} else if (id == R.id.btn_bind) {
			// The same button has two roles: in display mode a click switches to entry mode with
			// both buttons disabled, and in entry mode it submits the code.
			if (!mIsBinding) {
				// 修改绑定手机号被点击
				mIsBinding = true;
				mBindAgainLayout.setVisibility(View.VISIBLE);
				mBindHistoryLayout.setVisibility(View.GONE);
				setBtnBindEnable(false);
				setBtnGetIdentifyCodeEnable(false);
				mBtnBind.setText(getString(R.string.bind_phone_number));
				mEtPhoneNumber.requestFocus();
				// Focus is requested first because showInputMethod targets whichever view
				// currently has focus.
				showInputMethod();
			} else {
				hideInputMethod();
				// 提交绑定
				VerifySMSCodeParam param = new VerifySMSCodeParam();
				// Code and phone are trimmed, as in the code request, so surrounding spaces are
				// not sent.
				param.code = mIdentifyCode.getText().toString().trim();
				param.userId = PersonalModel.getInstance().getCurrentUserId();
				param.phone = mEtPhoneNumber.getText().toString().trim();
				if (mSMSVerifiedCodeBusiness != null) {
					mSMSVerifiedCodeBusiness.destroy();
					mSMSVerifiedCodeBusiness = null;
				}
				mSMSVerifiedCodeBusiness = new SMSVerifiedCodeBusiness(mHandler, BindPhoneNumberActivity.this);
				mSMSVerifiedCodeBusiness.verifySMSCode(param);
				showProgressDialog("");
			}
		} else if (id == R.id.phone_number) {
			mEtPhoneNumber.setFocusableInTouchMode(true);
			mEtPhoneNumber.requestFocus();
		} else if (id == R.id.identify_code) {
			mIdentifyCode.setFocusableInTouchMode(true);
			mIdentifyCode.requestFocus();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (mSMSVerifiedCodeBusiness != null) {
			mSMSVerifiedCodeBusiness.destroy();
			mSMSVerifiedCodeBusiness = null;
		}
		if (mRequestSMSVerifiedCodeBusiness != null) {
			mRequestSMSVerifiedCodeBusiness.destroy();
			mRequestSMSVerifiedCodeBusiness = null;
		}
		// Stops any running countdown when the screen goes away.
		mBtnHelper.cancelButtonCountDown();
	}

	private void setBtnBindEnable(boolean enable) {
		// The disabled look uses a white background and hint-colored text, kept in step with
		// setEnabled so the look matches the state.
		mBtnBind.setBackgroundResource(enable ? R.drawable.bg_btn_click_red : R.color.white);
		mBtnBind.setTextColor(getResources().getColor(enable ? R.color.white : R.color.bind_phone_text_color_hint));
		mBtnBind.setEnabled(enable);
	}

	private void setBtnGetIdentifyCodeEnable(boolean enable) {
		mBtnGetIdentifyCode.setTextColor(getResources().getColor(enable ? R.color.red : R.color.bind_phone_text_color_hint));
		mBtnGetIdentifyCode.setEnabled(enable);
	}

	/**
	 * Replies from both business objects arrive here. Every non-null message first dismisses the
	 * progress dialog, then msg.what picks a toast; codes not listed only dismiss the dialog.
	 */
	Handler mHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (msg != null) {

				dismissProgressDialog();

				switch (msg.what) {
				case 11037:
					ViewUtil.showToast(getString(R.string.verify_identify_code_failed));
					break;
				// Returns to display mode with the number just entered, cancels the countdown,
				// resets the code button to disabled, and re-enables the bind button as the change
				// button.
				case 11036: {
					ViewUtil.showToast(getString(R.string.bind_phone_number_success));

					// 更新PersonalModel中的手机号码
					mIsBinding = false;
					// Read before setText("") below clears the field; reading it afterwards would
					// store and show an empty number.
					String newPhoneNumber = mEtPhoneNumber.getText().toString();
					mBindAgainLayout.setVisibility(View.GONE);
					mBindHistoryLayout.setVisibility(View.VISIBLE);
					mEtPhoneNumber.setText("");
					mIdentifyCode.setText("");
					PersonalModel.getInstance().getInstance().setPhone(newPhoneNumber);
					mTvPhoneNumber.setText(newPhoneNumber);
					mBtnBind.setText(getString(R.string.alter_phone_number));
					// 按钮初始化
					mBtnHelper.cancelButtonCountDown();
					mBtnGetIdentifyCode.setText(getString(R.string.get_identify_code));
					setBtnGetIdentifyCodeEnable(false);
					setBtnBindEnable(true);
				}
					break;
				case 11035: {
					// The reply object may carry a server message, which is shown when present; a
					// null object or message falls back to a generic failure string.
					MtopTaobaoTaojieRequestSMSVerifiedCodeResponseData data = (MtopTaobaoTaojieRequestSMSVerifiedCodeResponseData)msg.obj;
					if (data != null && data.message != null) {
						ViewUtil.showToast(data.message);
					} else {
						ViewUtil.showToast(getString(R.string.get_identify_failed));
					}
				}
					break;
				case 11034:
					ViewUtil.showToast(getString(R.string.identify_code_has_send));
					break;
				case 39313:
					ViewUtil.showToast(getString(R.string.no_net));
					break;
				default:
					break;
				}
			}
		}
	};

	TextWatcher mPhoneNumberWatcher = new TextWatcher() {

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {

		}

		@Override
		public void afterTextChanged(Editable s) {
			String value = mEtPhoneNumber.getText().toString();
			// Bind needs both a valid phone and exactly 6 code characters; for example, phone
			// 12345678901 with code 12345 keeps it disabled until a sixth character is typed.
			setBtnBindEnable(mIdentifyCode.getText().toString().length() == 6 && isPhoneNO(value));
			if (!mIsCountingDown)
				setBtnGetIdentifyCodeEnable(isPhoneNO(value));
		}
	};

	TextWatcher mIdentifyCodeWatcher = new TextWatcher() {

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {

		}

		@Override
		public void afterTextChanged(Editable s) {
			String value = mIdentifyCode.getText().toString();
			// Mirrors the phone watcher, so the bind button reflects both fields whichever one
			// changed last; the code button is left alone here.
			setBtnBindEnable(value.length() == 6 && isPhoneNO(mEtPhoneNumber.getText().toString()));
		}
	};

	/**
	 * Accepts only strings of exactly 11 characters starting with '1', without checking the other
	 * characters. For example, "1abcdefghij" passes, while an 11-digit string starting with 2
	 * fails.
	 */
	private boolean isPhoneNO(String number) {
		if (TextUtils.isEmpty(number)) {
			return false;
		}
		return number.startsWith("1") && number.length() == 11;
	}

	/**
	 * 隐藏键盘
	 */
	private void hideInputMethod() {
		InputMethodManager imm = (InputMethodManager)getSystemService(INPUT_METHOD_SERVICE);
		View view = getCurrentFocus();
		if (imm != null) {
			// Hiding needs the focused view's window token, so nothing is done when no view has
			// focus.
			if (imm.isActive() && view != null) {
				imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
			}
		}
	}
	
	private void showInputMethod(){
		InputMethodManager imm = (InputMethodManager)getSystemService(INPUT_METHOD_SERVICE);
		View view = getCurrentFocus();
		// Does nothing when no view has focus, since showSoftInput needs a target view.
		if (imm != null && view != null) {
			imm.showSoftInput(view, InputMethodManager.SHOW_FORCED);
		}
	}

}
