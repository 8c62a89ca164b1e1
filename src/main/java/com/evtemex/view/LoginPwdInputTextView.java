/*
 * Password variant of the login input field: it inflates its own layout into the input, clear and
 * special-function fields the base class uses, then wires two eye icons that switch the text
 * between masked and plain. Only one icon is shown at a time: tapping it changes the
 * transformation, keeps the cursor at the end and swaps visibility to the other icon.
 */
package com.evtemex.view;

import android.content.Context;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;

import com.evtemex.R;

public class LoginPwdInputTextView extends LoginInputTextView {

	private ImageView hidePwd;
	private ImageView showPwd;

	public LoginPwdInputTextView(Context context) {
		super(context);
	}

	public LoginPwdInputTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	@Override
	protected void inflateLayout(Context context) {
		LayoutInflater.from(context).inflate(
				R.layout.view_login_pwd_textview, this, true);
		mInputContent = (EditText) findViewById(R.id.content);
		mClearButton = (ImageButton) findViewById(R.id.clearButton);
		mSpecialFuncImgButton = (ImageButton) findViewById(R.id.specialFuncImgButton);
	}

	/**
	 * Calls super first so the base-class setup is done before the eye icons get their listeners.
	 */
	@Override
	protected void afterInflate() {
		super.afterInflate();
		showPwdListener();
	}

	private void showPwdListener() {
		hidePwd = (ImageView) findViewById(R.id.hidePwd);
		showPwd = (ImageView) findViewById(R.id.showPwd);
		showPwd.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {	
					// Tapping the showPwd icon masks the text.
					mInputContent.setTransformationMethod(PasswordTransformationMethod.getInstance());
					// Puts the cursor back at the end of the text after the transformation
					// changes.
					mInputContent.setSelection(mInputContent.getText().length());
					showPwd.setVisibility(View.GONE);
					hidePwd.setVisibility(View.VISIBLE);
															
			}
		});

		hidePwd.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {	
					// Tapping the hidePwd icon reveals the text as plain characters.
					mInputContent.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
					mInputContent.setSelection(mInputContent.getText().length());
					hidePwd.setVisibility(View.GONE);
					showPwd.setVisibility(View.VISIBLE);
					
			}
		});
	}
}
