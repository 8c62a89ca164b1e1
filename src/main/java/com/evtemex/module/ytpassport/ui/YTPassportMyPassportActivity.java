/*
 * Shows the user's passport screen, choosing one of two fragments in a shared container from an
 * intent flag, then loading passport data or binding status from UserFacade. Responses come back
 * through inflateContentViews and are routed by type: passport info is copied into the activity
 * intent for the related fragment, and binding status is kept in mBindType for
 * jumpToBindYTPassport. A successful result for request code 11001 swaps in the related fragment
 * and reloads passport info.
 */
package com.evtemex.module.ytpassport.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;

import com.evtemex.BaseActivity;
import com.evtemex.R;
import com.evtemex.module.ytpassport.request.YTBindingStatusResponse;
import com.evtemex.module.ytpassport.request.YTPassportInfoResponse;
import com.evtemex.module.ytpassport.ui.fragment.RelatedPassportFragment;
import com.evtemex.module.ytpassport.ui.fragment.UnRelatePassportFragment;
import com.evtemex.module.ytpassport.utils.FacadeHelper;
import com.evtemex.module.ytpassport.utils.YTPassportJumpUtils;
import com.evtemex.tools.StringUtil;
import com.evtemex.user.UserFacade;
import com.evtemex.user.dto.BindingStatus;
import com.evtemex.user.dto.PassportDTO;

/**
 * 银泰通行证界面
 * 
 */
public class YTPassportMyPassportActivity extends BaseActivity {
	public static final String KEY_BIND_PHONE="bind_phone";
	public static final String KEY_PHONE="phone";
	public static final String KEY_BARCODE="barcode";
	public static final String KEY_QCODE="qcode";
	public static final String KEY_VIP="vip";
	public static final String KEY_IS_BIND_PASSPORT = "is_bind_passport";
	/**
	 * Passed as the request code with the binding-status call, so that call can be told apart from
	 * other requests on basicHandler.
	 */
	private final int REQUEST_BIND_STATUS = 10000;
	private final int REQUEST_BIND_STATUS_RETRY = 10001;
	
	
	/**
	 * Stays null until a successful binding-status response with non-null data arrives, and
	 * jumpToBindYTPassport checks for null before using it.
	 */
	private BindingStatus mBindType;
	private Fragment mRelatedPassportFragment = null;
	private Fragment mUnRelatePassportFragment = null;
	
	@Override
	protected void initialize() {
		mHasNavigateBar = false;
		mHasTitle = true;
		mIsConnectNet = false;
		mShowBody = true;
	}
	
	@Override
	protected View createLinearBody() {
		// Both fragments are created here because refreshUI and onActivityResult later hand these
		// fields to setFragment; a null field there would reach the transaction.
		mRelatedPassportFragment = new RelatedPassportFragment();
		mUnRelatePassportFragment = new UnRelatePassportFragment();
		
		View layout = LayoutInflater.from(this).inflate(R.layout.my_passport_activity, null);
		return layout;
	}

	@Override
	protected void process(Bundle savedInstanceState) {
		super.process(savedInstanceState);
		
		getTitlelayout().setRightBtnVisibility(false);
		getTitlelayout().setLeftBtnVisibility(true);
		getTitlelayout().setTitle(R.string.ytpassport_title_mypassport);
		
		final Intent intent = getIntent();
		if (intent != null) {
			bindPhone = intent.getStringExtra(KEY_BIND_PHONE);
			
			// A missing extra counts as bound, so the related fragment is shown and passport info
			// is requested.
			boolean isBindPassport = intent.getBooleanExtra(KEY_IS_BIND_PASSPORT, true);
			
			refreshUI(isBindPassport);
		}
	}
	
	@Override
	public void inflateContentViews(final Object data){
		if (data instanceof YTPassportInfoResponse) {
			YTPassportInfoResponse resp = (YTPassportInfoResponse)data;
			if (FacadeHelper.isSuccess(resp)) {
				setYTPassportInfo(resp.getData());
			}
		} else if(data instanceof YTBindingStatusResponse) {
			YTBindingStatusResponse resp = (YTBindingStatusResponse)data;
			// A failed or empty response leaves any earlier mBindType unchanged rather than
			// clearing it.
			if (FacadeHelper.isSuccess(resp) && resp.data != null) {
				mBindType = resp.data;
			}
		} else {
			super.inflateContentViews(data);
		}
	}
	
	@Override
	protected void onSaveInstanceState(final Bundle outState) {
	}

	@Override
	protected void onClickClient(final View v) {
	}

	/**
	 * getStringExtra replaces this "" with null when the extra is absent, and jumpToBindYTPassport
	 * then takes the no-phone branch.
	 */
	private String bindPhone = "";
	
	@Override
	protected void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
		if (requestCode == 11001) {
			if (resultCode == RESULT_OK) {
				// Replaces whichever fragment is in the container and commits with state loss
				// allowed, so the commit does not throw if the activity state was already saved.
				setFragment(mRelatedPassportFragment, true);
				requestYTPassportInfo();
			}
		} else {
			super.onActivityResult(requestCode, resultCode, data);
		}
	}
	
	/**
	 * 获取通行证信息
	 */
	private void requestYTPassportInfo() {
		UserFacade userFacade = FacadeHelper.getService(basicHandler, UserFacade.class, YTPassportInfoResponse.class);
		userFacade.findPassportForMe();
	}
	
	/**
	 * 检查绑定状态
	 * @param requestCode
	 */
	protected void requestCheckBindPhone(int requestCode) {
		UserFacade userFacade = FacadeHelper.getService(basicHandler, UserFacade.class, YTBindingStatusResponse.class, requestCode, true, true);
		userFacade.getBindingStatusForMe();
	}
	
	/**
	 * 刷新UI
	 */
	protected void refreshUI(boolean isBindPassport) {
		if (isBindPassport) {
			setFragment(mRelatedPassportFragment, false);
			requestYTPassportInfo();
		} else {
			setFragment(mUnRelatePassportFragment, false);
			requestCheckBindPhone(REQUEST_BIND_STATUS);
		}
	}
	
	/**
	 * Adding (isReplace false) stacks the fragment over any existing one, so the add path is meant
	 * for the first fragment placed in the container.
	 */
	protected void setFragment(final Fragment fragment, final boolean isReplace) {
		FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
		if (isReplace) {
			transaction.replace(R.id.fragment, fragment);
			transaction.commitAllowingStateLoss();
		} else {
			transaction.add(R.id.fragment, fragment);
			transaction.commit();
		}
	}
	
	/**
	 * 设置通行证的相关信息
	 * @param data
	 */
	private void setYTPassportInfo(final PassportDTO data) {
		if (data != null) {
			Intent intent = getIntent();
			if (intent == null) {
				intent = new Intent();
			}
			
			intent.putExtra(KEY_PHONE, data.mobile);
			// The barcode extra is always set to an empty string, and only phone and QR come from
			// the response.
			intent.putExtra(KEY_BARCODE, "");
			intent.putExtra(KEY_QCODE, data.passportQR);
			// The intent is updated before refreshData, so the fragment refreshes only once these
			// extras are in place.
			setIntent(intent);
			
			final Fragment fragment = mRelatedPassportFragment;
			if (fragment instanceof RelatedPassportFragment) {
				((RelatedPassportFragment)fragment).refreshData();
			}
		}
	}
	
	/**
	 * 跳转到银泰通行证的绑定页面
	 */
	public void jumpToBindYTPassport() {
		// A phone with no binding status yet, because the request failed or is pending, gives a
		// toast instead of a jump.
		if (StringUtil.isNotEmpty(getBindPhone())) {
			if (null == mBindType) {
				showToast(R.string.ytpassport_errmsg_getbindstatus_failed);
			} else {
				YTPassportJumpUtils.jumpHasBindPhone(this, getBindPhone(), mBindType);
			}
		} else {
			YTPassportJumpUtils.jumpNoBindPhone(this);
		}
	}

	public String getBindPhone() {
		return bindPhone;
	}
}
