/*
 * Lets the user pick an invoice type and content from two single-choice dialogs, optionally type
 * an invoice header, and return the result to the calling screen. createScrollBody inflates the
 * views and loads the two label arrays, process then fills them from the InvoiceBean passed in (or
 * a new one), and each pick writes its index straight into that bean. Saving checks the bean and
 * the text field in a fixed order and, once they pass, returns the bean and both chosen labels
 * with result code 3333 and closes.
 */
package com.evtemex;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.evtemex.bean.InvoiceBean;
import com.evtemex.tools.Tools;

/**
 * 发票界面
 */
public class InvoiceActivity extends BaseActivity {
	private RelativeLayout invoiceRlytName;

	private LinearLayout invoiceLlytType, invoiceLlytContent;
	private TextView invoiceTvType, invoiceTvContent;
	private EditText invoiceEtName;
	/**
	 * Labels for the two pickers; invoiceBean.type and invoiceBean.content are indexes into these
	 * arrays, and -1 in the bean means nothing has been chosen yet.
	 */
	private String[] invoiceTypeData = null, invoiceConData = null;
	/**
	 * Shared by both pickers: while it is showing, a click on either row returns early, so at most
	 * one picker is open at a time.
	 */
	private Dialog dialogs = null;
	private InvoiceBean invoiceBean;

	@Override
	protected void initialize() {
		mHideInfoBar = false;
		mHideTitleBar = true;
		mHasTitle = true;
		mHasNavigateBar = true;
		mShowBody = true;
		mIsTop = false;
		mIsConnectNet = false;
	}

	@Override
	protected View createScrollBody() {
		invoiceTypeData = getResources().getStringArray(R.array.invoiceTypeData);
		invoiceConData = getResources().getStringArray(R.array.invoiceConData);

		RelativeLayout invoice_body = (RelativeLayout) getLayoutInflater().inflate(R.layout.invoice_body, null);

		invoiceLlytType = (LinearLayout) invoice_body.findViewById(R.id.invoice_llyt_type);
		invoiceLlytContent = (LinearLayout) invoice_body.findViewById(R.id.invoice_llyt_content);
		invoiceRlytName = (RelativeLayout) invoice_body.findViewById(R.id.invoice_rlyt_name);

		invoiceTvType = (TextView) invoice_body.findViewById(R.id.invoice_tv_type);
		invoiceTvContent = (TextView) invoice_body.findViewById(R.id.invoice_tv_content);

		invoiceEtName = (EditText) invoice_body.findViewById(R.id.invoice_et_name);

		invoiceLlytType.setOnClickListener(this);
		invoiceLlytContent.setOnClickListener(this);

		return invoice_body;
	}

	@Override
	public void onClickTitleBarRightBtn(TextView rightBtnTv) {
		respSaveInvoice();// 点击保存发票信息
	}

	/**
	 * 发票类型、内容点击监听
	 */
	@Override
	protected void onClickClient(View v) {
		if (v.getId() == invoiceLlytType.getId()) {
			// 防止重复点击
			if (dialogs != null && dialogs.isShowing())
				return;
			AlertDialog.Builder adb = new AlertDialog.Builder(this);
			adb.setTitle(R.string.invoice_select_invoice_type);
			// The bean's current type is preselected; choosing an item stores its index, shows the
			// header row for every type except 0, and closes the dialog so one tap completes the
			// choice.
			adb.setSingleChoiceItems(invoiceTypeData, invoiceBean.type, new DialogInterface.OnClickListener() {

				public void onClick(DialogInterface dialog, int which) {
					invoiceTvType.setText(invoiceTypeData[which]);
					invoiceBean.type = which;
					if (which == 0) {
						invoiceRlytName.setVisibility(View.GONE);
					} else {
						invoiceRlytName.setVisibility(View.VISIBLE);
					}
					if (dialogs != null && dialogs.isShowing()) {
						dialogs.dismiss();
					}
				}
			});
			adb.setNegativeButton(R.string.invoice_dialog_sure, null);
			dialogs = adb.show();
		} else if (v.getId() == invoiceLlytContent.getId()) {
			// 防止重复点击
			if (dialogs != null && dialogs.isShowing())
				return;
			AlertDialog.Builder adb = new AlertDialog.Builder(this);
			adb.setTitle(R.string.invoice_select_type);
			// Same pattern for content, except that the header row's visibility is left alone.
			adb.setSingleChoiceItems(invoiceConData, invoiceBean.content, new DialogInterface.OnClickListener() {

				public void onClick(DialogInterface dialog, int which) {
					invoiceTvContent.setText(invoiceConData[which]);
					invoiceBean.content = which;
					if (dialogs != null && dialogs.isShowing()) {
						dialogs.dismiss();
					}
				}
			});
			adb.setNegativeButton(R.string.invoice_dialog_sure, null);
			dialogs = adb.show();
		}
	}

	/**
	 * Checks run in order (type chosen, content chosen, header present for type 1, weighted length
	 * at most 100); the first one that fails shows a toast and leaves the screen open with the
	 * bean partly updated.
	 */
	private void respSaveInvoice() {

		if (invoiceBean.type == -1) {// 发票类型为空
			Toast.makeText(InvoiceActivity.this, R.string.invoice_select_invoice_type, Toast.LENGTH_SHORT).show();
		} else if (invoiceBean.content == -1) {// 发票内容为空
			Toast.makeText(InvoiceActivity.this, R.string.invoice_select_type, Toast.LENGTH_SHORT).show();
		} else {
			// The header is trimmed and passed through Tools.zhuanShuang before being stored and
			// tested for emptiness.
			invoiceBean.name = Tools.zhuanShuang(invoiceEtName.getText().toString().trim());
			if (invoiceBean.type == 1 && invoiceBean.name.equals("")) {// 选择发票类型为单位且发票抬头为空
				Toast.makeText(InvoiceActivity.this, R.string.invoice_input_invoice_head, Toast.LENGTH_SHORT).show();
			} else {
				Intent intent = new Intent();
				// For any type other than 1 the stored header is cleared, so a name typed earlier
				// is not sent back.
				if (invoiceBean.type != 1) {
					invoiceBean.name = "";// 如果选择发票类型为非单位，输入字段为空，避免显示
				}
				// The weighted length is taken from the text field itself, not from the stored
				// name; for example, 40 CJK ideographs plus 25 Latin letters count 40*2+25 = 105
				// and are refused.
				if (chineseJude(invoiceEtName.getText().toString().trim()) > 100) {
					Toast.makeText(InvoiceActivity.this, R.string.invoice_content_too_long_tip, Toast.LENGTH_SHORT).show();
				} else {
					intent.putExtra("invoice", invoiceBean);
					intent.putExtra("type", invoiceTypeData[invoiceBean.type]);
					intent.putExtra("sub", invoiceConData[invoiceBean.content]);
					// The caller receives the bean plus the two label strings under "type" and
					// "sub", so it can show the choice without loading the arrays itself.
					setResult(3333, intent);
					finish();
				}
			}
		}
	}

	@Override
	protected void process(Bundle savedInstanceState) {
		// This uses the views and label arrays set up in createScrollBody, so that method must
		// already have run.
		Bundle extras = getIntent().getExtras();
		if (extras.getSerializable("invoice") != null) {
			invoiceBean = (InvoiceBean) extras.getSerializable("invoice");
		} else {
			invoiceBean = new InvoiceBean();
		}
		// Restores earlier choices: a type of 1 also reopens the header row with the saved name,
		// and -1 values keep the layout defaults.
		if (invoiceBean.type != -1) {
			invoiceTvType.setText(invoiceTypeData[invoiceBean.type]);
			if (invoiceBean.type == 1) {
				invoiceRlytName.setVisibility(View.VISIBLE);
				invoiceEtName.setText(invoiceBean.name);
			}
		}
		if (invoiceBean.content != -1) {
			invoiceTvContent.setText(invoiceConData[invoiceBean.content]);
		}
		setTitleInfo(R.string.title_invoice, getString(R.string.title_rightbtn_complete), -1);
	}

	/**
	 * 发票名称限制100字符
	 */
	private void InvoiceNamelistener() {
		invoiceEtName.addTextChangedListener(new TextWatcher() {
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				if (invoiceEtName.getText().toString().trim().length() > 100) {
					alertDialog(getString(R.string.invoice_dialog_tip), getString(R.string.invoice_dialog_content), getString(R.string.invoice_dialog_sure), null);
					s.subSequence(0, 100);
				}
			}

			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			public void afterTextChanged(Editable s) {
			}
		});
	}

	/**
	 * 函数名：判断一段字符串中的字节数
	 */
	private int chineseJude(String message) {
		int valueLength = 0;
		// 设定校验规则
		String chinese = "[\u4E00-\u9FA5]";
		// 获取字段值的长度，如果包含中文字符，则按照一个字符两个字节计算
		// 这样就可以区分中文和英文了
		for (int i = 0; i < message.length(); i++) {
			// 获取一个字符
			String temp = message.substring(i, i + 1);
			// 判断是否为中文字符
			if (temp.matches(chinese)) {
				// 中文字符长度为2
				valueLength += 2;
			} else {
				// 其他字符长度为1
				valueLength += 1;
			}
		}
		return valueLength;
	}
}
