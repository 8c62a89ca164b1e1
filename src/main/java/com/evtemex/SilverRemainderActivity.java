/*
 * Screen where the user splits a payment between two funds, a coupon total and a balance total, by
 * typing amounts into two fields or by pressing a button that fills one field with as much of its
 * fund as applies. process reads the totals from the launching Intent, shows them, and attaches
 * one TextWatcher per field. Each watcher validates its field, trims it to two decimals, caps it
 * against its fund and against what the other field leaves unpaid, then rewrites that fund's
 * remaining label and the still-needed label. The buttons parse the still-needed label back as a
 * number, and the watchers and buttons use totalFlag and each watcher's isChanged flag so that
 * text written by code is not validated again. Confirm or cancel return the field texts through
 * setResult and finish the activity.
 */
package com.evtemex;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.evtemex.module.common.utils.DataConvertUtils;
import com.evtemex.tools.YTLog;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

public class SilverRemainderActivity extends BaseActivity {

	private TextView silverremainderTvNum; // 总金额
	private TextView silverremainderTvSilverNum;// 剩余银券
	private TextView silverremainderTvRemainderNum;// 剩余银元
	private TextView silverremainderTvNeedNum;// 与应付款存在差额x元(这里的xx要对应后面的两个编辑框)
	private EditText silverremainderEtSilver;
	/**
	 * Set to 1 by a "use all" button just before it writes a field. While it is 1, the next
	 * watcher call skips all validation and puts it back to -1, so the filled-in value is not
	 * checked again. It is -1 at any other time.
	 */
	private int totalFlag = -1;
	private String amount; // 应付款
	private String totalCoin; // 总银券
	private String totalBalance; // 总银元
	private String coin; // 所用银券
	private String balance; // 所用银元
	private Double totalCoinNum; // 总银券
	private Double totalBalanceNum; // 总银元
	/**
	 * After process this holds the parsed totalMoney, not amount. Every cap and still-needed
	 * figure in the watchers and buttons is computed from it.
	 */
	private Double amountNum;
	/**
	 * Starts as the parsed amount. The buttons reload it from the still-needed label, and the
	 * watchers set it to amountNum minus the other field when a field is cleared or rejected.
	 */
	private Double neednum;
	private String totalMoney; // 总金额
	/**
	 * Formats with at least one integer digit, exactly two decimals and no grouping: 5 gives
	 * "5.00" and 0.5 gives "0.50". The US symbols keep '.' as the separator, so labels written
	 * with it can be read back by Double.parseDouble whatever the device locale.
	 */
	private DecimalFormat df = new DecimalFormat("##0.00", new DecimalFormatSymbols(Locale.US)); // 设置精度
	private TextView silverremainderTvSilverTotalpay; // 使用银券
	private TextView silverremainderTvRemainderTotalpay; // 使用银元
	private TextView silverremainderTvConfirmUse;
	private TextView silverremainderTvCancleUse;
	private EditText silverremainderEtRemainder;

	@Override
	protected void initialize() {
		this.mHideInfoBar = false;
		this.mHideTitleBar = true;
		this.mHasTitle = true;
		this.mHasNavigateBar = true; // 是否显示导航条
		this.mShowBody = true;
		this.mIsTop = false;
		// 无网操作
		this.mIsConnectNet = false;
	}

	@Override
	protected View createScrollBody() {
		// The layout is inflated without a parent and returned. The four action labels register
		// this activity as their click listener, and onClickClient tells them apart by view id.
		RelativeLayout silverremainder_body = (RelativeLayout) this.getLayoutInflater()
				.inflate(R.layout.silverremainder_body, null);
		// 总金额
		this.silverremainderTvNum = (TextView) silverremainder_body.findViewById(R.id.silverremainder_tv_num);
		// 本次交易一共需要x元
		this.silverremainderTvNeedNum = (TextView) silverremainder_body
				.findViewById(R.id.silverremainder_tv_neednum);
		// 剩余银券
		this.silverremainderTvSilverNum = (TextView) silverremainder_body
				.findViewById(R.id.silverremainder_tv_silver_num);
		this.silverremainderEtSilver = (EditText) silverremainder_body
				.findViewById(R.id.silverremainder_et_silver);
		// 使用该张银券
		this.silverremainderTvSilverTotalpay = (TextView) silverremainder_body
				.findViewById(R.id.silverremainder_tv_silver_totalpay);
		this.silverremainderTvSilverTotalpay.setOnClickListener(this);
		// 剩余银元
		this.silverremainderTvRemainderNum = (TextView) silverremainder_body
				.findViewById(R.id.silverremainder_tv_remainder_num);
		this.silverremainderEtRemainder = (EditText) silverremainder_body
				.findViewById(R.id.silverremainder_et_remainder);
		// 使用该元
		this.silverremainderTvRemainderTotalpay = (TextView) silverremainder_body
				.findViewById(R.id.silverremainder_tv_remainder_totalpay);
		this.silverremainderTvRemainderTotalpay.setOnClickListener(this);
		// 确定使用
		this.silverremainderTvConfirmUse = (TextView) silverremainder_body
				.findViewById(R.id.silverremainder_tv_confirm_use);
		this.silverremainderTvConfirmUse.setOnClickListener(this);

		// 取消使用
		this.silverremainderTvCancleUse = (TextView) silverremainder_body
				.findViewById(R.id.silverremainder_tv_cancle_use);
		this.silverremainderTvCancleUse.setOnClickListener(this);

		return silverremainder_body;
	}

	@Override
	protected void process(Bundle savedInstanceState) {

		this.setTitleInfo(R.string.title_shiyong_yinyuan);
		// Each Intent string counts as absent when it is empty or "-1". The three totals then
		// default to "0.00", so the parsing below still gets a number.
		final Intent intent = this.getIntent();
		// 应付款
		String amountTmp = DataConvertUtils.getIntentStr(intent, "amount");
		if (!"".equals(amountTmp) && !amountTmp.equals("-1"))
			this.amount = amountTmp;
		else {
			this.amount = "0.00";
		}
		// 总银券
		String totalCoinTmp = DataConvertUtils.getIntentStr(intent, "totalCoin");
		if (!"".equals(totalCoinTmp) && !totalCoinTmp.equals("-1"))
			this.totalCoin = totalCoinTmp;
		else {
			this.totalCoin = "0.00";
		}
		// 总银元
		String totalBalanceTmp = DataConvertUtils.getIntentStr(intent, "totalBalance");
		if (!"".equals(totalBalanceTmp) && !totalBalanceTmp.equals("-1"))
			this.totalBalance = totalBalanceTmp;
		else {
			this.totalBalance = "0.00";
		}
		// 所用银券
		String coinTmp = DataConvertUtils.getIntentStr(intent, "coin");
		// The used amounts prefill their fields only when present. The watchers are attached
		// further down, so these setText calls run no validation and do not touch the labels.
		if (!"".equals(coinTmp) && !coinTmp.equals("-1")) {
			this.coin = coinTmp;
			this.silverremainderEtSilver.setText(this.coin);
		}
		// 所用银元
		String balanceTmp = DataConvertUtils.getIntentStr(intent, "balance");
		if (!"".equals(balanceTmp) && !balanceTmp.equals("-1")) {
			this.balance = balanceTmp;
			this.silverremainderEtRemainder.setText(this.balance);
		}
		// 总金额
		String totalMoneyTmp = DataConvertUtils.getIntentStr(intent, "totalMoney");
		// Unlike the others, totalMoney counts as absent when it is empty or "0", and its default
		// is "0".
		if (!"".equals(totalMoneyTmp) && !totalMoneyTmp.equals("0"))
			this.totalMoney = totalMoneyTmp;
		else {
			this.totalMoney = "0";
		}

		// The total label gets the raw totalMoney text, and the still-needed label starts with the
		// raw amount text, not formatted by df.
		this.silverremainderTvNum.setText(this.totalMoney);
		this.silverremainderTvNeedNum.setText(this.amount);

		// amountNum first takes amount, which is copied into neednum, and is then overwritten with
		// totalMoney. Example: amount "80" and totalMoney "100" give neednum 80.0 and amountNum
		// 100.0. A NumberFormatException is logged, and the assignments after the failing parse
		// are skipped.
		try {
			this.totalCoinNum = Double.parseDouble(this.totalCoin);
			this.totalBalanceNum = Double.parseDouble(this.totalBalance);
			this.amountNum = Double.parseDouble(this.amount);
			this.neednum = this.amountNum;
			this.amountNum = Double.parseDouble(this.totalMoney);
		} catch (NumberFormatException e) {
			YTLog.e(e);
		}

		// The fund labels start as the totals formatted to two decimals. The watchers and buttons
		// later replace them with the total minus the field value.
		this.silverremainderTvSilverNum.setText("" + this.df.format(this.totalCoinNum));
		this.silverremainderTvRemainderNum.setText("" + this.df.format(this.totalBalanceNum));

		// EditText 监听
		this.silverremainderEtSilver.addTextChangedListener(new TextWatcher() {
			// True while this watcher writes its own field. setText calls afterTextChanged again
			// at once, and that nested call sees the flag and skips the checks. It does not guard
			// the balance watcher.
			boolean isChanged = false;

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				// Both guards must pass. If either fails, the else at the end resets totalFlag to
				// -1, so a button's fill is skipped only once.
				if (!this.isChanged && SilverRemainderActivity.this.totalFlag != 1) {
					// The balance field counts only when it is non-empty and does not start with
					// '.'; otherwise it counts as 0. Example: "30" gives 30.0, and ".5" gives 0.0.
					Double remainder_flag = 0.00; // 银元
					Double silver_flag = 0.00; // 银券
					if (!"".equals(SilverRemainderActivity.this.silverremainderEtRemainder.getText().toString().trim())) {
						if (SilverRemainderActivity.this.silverremainderEtRemainder.getText().toString().trim().length() >= 1
								&& !SilverRemainderActivity.this.silverremainderEtRemainder.getText().toString().trim()
										.substring(0, 1).equals(".")) {
							remainder_flag = Double.parseDouble(SilverRemainderActivity.this.silverremainderEtRemainder
									.getText().toString().trim());
						}
					}
					// The coupon value is parsed only when it has no leading '.' and at most one
					// '.', so silver_flag stays 0 for text that the branches below reject.
					if (!"".equals(SilverRemainderActivity.this.silverremainderEtSilver.getText().toString().trim())) {
						if (SilverRemainderActivity.this.silverremainderEtSilver.getText().toString().trim().length() >= 1
								&& !SilverRemainderActivity.this.silverremainderEtSilver.getText().toString().trim()
										.substring(0, 1).equals(".")) {
							if (SilverRemainderActivity.this.judeChar(SilverRemainderActivity.this.silverremainderEtSilver
									.getText().toString().trim()) < 2) {
								silver_flag = Double.parseDouble(SilverRemainderActivity.this.silverremainderEtSilver
										.getText().toString().trim());
							}
						}
						// Text longer than three characters that contains a '.' is cut to two
						// decimals, so "5.678" becomes "5.67". The cursor is then moved to the end
						// of the new text.
						if (SilverRemainderActivity.this.silverremainderEtSilver.getText().toString().trim().length() > 3) {
							if (SilverRemainderActivity.this.judeChar(SilverRemainderActivity.this.silverremainderEtSilver
									.getText().toString().trim()) >= 1) {
								this.isChanged = true;
								SilverRemainderActivity.this.silverremainderEtSilver
										.setText(SilverRemainderActivity.this
												.twoPointRestrict(SilverRemainderActivity.this.silverremainderEtSilver
														.getText().toString().trim()));
								SilverRemainderActivity.this.silverremainderEtSilver
										.setSelection(SilverRemainderActivity.this.silverremainderEtSilver
												.getText().toString().trim().length());
								this.isChanged = false;
							}
						}
						// Two or more dots, as in "1.2.3", reject the input. The field is cleared,
						// the coupon remaining label goes back to the full total, and still-needed
						// becomes amountNum minus the balance. The return skips the branch chain
						// below.
						if (SilverRemainderActivity.this.silverremainderEtSilver.getText().toString().trim().length() > 0) {
							if (SilverRemainderActivity.this.judeChar(SilverRemainderActivity.this.silverremainderEtSilver
									.getText().toString().trim()) >= 2) {
								Toast.makeText(SilverRemainderActivity.this, R.string.silver_input_wrong_money,
										Toast.LENGTH_SHORT).show();
								this.isChanged = true;
								SilverRemainderActivity.this.silverremainderEtSilver.setText("");
								SilverRemainderActivity.this.silverremainderTvSilverNum.setText(
										"" + SilverRemainderActivity.this.df.format(Double
												.parseDouble(SilverRemainderActivity.this.totalCoin)));
								SilverRemainderActivity.this.neednum = SilverRemainderActivity.this.amountNum
										- remainder_flag;
								SilverRemainderActivity.this.silverremainderTvNeedNum.setText(
										"" + SilverRemainderActivity.this.df.format(SilverRemainderActivity.this.neednum));
								this.isChanged = false;
								return;
							}
						}
					}
					// Applies when still-needed already reads zero, the coupon field is empty and
					// the balance alone equals amountNum. Example: amountNum 100 with balance 100
					// shows a toast and clears the balance field. That clear runs the balance
					// watcher, which this watcher's isChanged does not block.
					if (!"".equals(SilverRemainderActivity.this.silverremainderTvNeedNum.getText().toString().trim())
							&& Double.parseDouble(SilverRemainderActivity.this.silverremainderTvNeedNum.getText()
									.toString().trim()) == 0.0
							&& "".equals(SilverRemainderActivity.this.silverremainderEtSilver.getText().toString().trim())
							&& silver_flag + remainder_flag == SilverRemainderActivity.this.amountNum) {
						Toast.makeText(SilverRemainderActivity.this, R.string.silver_neednot_use_left_money,
								Toast.LENGTH_SHORT).show();
						this.isChanged = true;
						SilverRemainderActivity.this.silverremainderEtRemainder.setText("");
						this.isChanged = false;
					} else if ("".equals(SilverRemainderActivity.this.silverremainderEtSilver.getText().toString().trim())) {
						this.isChanged = true;
						SilverRemainderActivity.this.silverremainderEtSilver.setText("");
						SilverRemainderActivity.this.silverremainderTvSilverNum.setText(
								"" + SilverRemainderActivity.this.df.format(Double.parseDouble(SilverRemainderActivity.this.totalCoin)));
						SilverRemainderActivity.this.neednum = SilverRemainderActivity.this.amountNum - remainder_flag;
						SilverRemainderActivity.this.silverremainderTvNeedNum.setText(
								"" + SilverRemainderActivity.this.df.format(SilverRemainderActivity.this.neednum));
						this.isChanged = false;
					} else if (SilverRemainderActivity.this.silverremainderEtSilver.getText().toString().trim().length() >= 1
							&& SilverRemainderActivity.this.silverremainderEtSilver.getText().toString().trim().substring(0, 1)
									.equals(".")) {
						// A leading '.', as in ".5", is rejected with the same reset as an emptied
						// field.
						Toast.makeText(SilverRemainderActivity.this, R.string.silver_input_wrong_money,
								Toast.LENGTH_SHORT).show();
						this.isChanged = true;
						SilverRemainderActivity.this.silverremainderEtSilver.setText("");
						SilverRemainderActivity.this.silverremainderTvSilverNum.setText(
								"" + SilverRemainderActivity.this.df.format(Double.parseDouble(SilverRemainderActivity.this.totalCoin)));
						SilverRemainderActivity.this.neednum = SilverRemainderActivity.this.amountNum - remainder_flag;
						SilverRemainderActivity.this.silverremainderTvNeedNum.setText(
								"" + SilverRemainderActivity.this.df.format(SilverRemainderActivity.this.neednum));
						this.isChanged = false;
					} else if (SilverRemainderActivity.this.silverremainderEtSilver.getText().toString().trim().length() >= 2
							&& SilverRemainderActivity.this.silverremainderEtSilver.getText().toString().trim().substring(0, 1)
									.equals("0")
							&& !SilverRemainderActivity.this.silverremainderEtSilver.getText().toString().trim().substring(1, 2)
									.equals(".")) {
						// A leading '0' that is not followed by '.', as in "05", is rejected the
						// same way. "0.5" and a lone "0" pass through.
						Toast.makeText(SilverRemainderActivity.this, R.string.silver_input_wrong_money,
								Toast.LENGTH_SHORT).show();
						this.isChanged = true;
						SilverRemainderActivity.this.silverremainderEtSilver.setText("");
						SilverRemainderActivity.this.silverremainderTvSilverNum.setText(
								"" + SilverRemainderActivity.this.df.format(Double.parseDouble(SilverRemainderActivity.this.totalCoin)));
						SilverRemainderActivity.this.neednum = SilverRemainderActivity.this.amountNum - remainder_flag;
						SilverRemainderActivity.this.silverremainderTvNeedNum.setText(
								"" + SilverRemainderActivity.this.df.format(SilverRemainderActivity.this.neednum));
						this.isChanged = false;
					} else if (!"".equals(SilverRemainderActivity.this.silverremainderEtSilver.getText().toString().trim())) {
						// Only text that passed the checks above reaches this branch. It is
						// compared first with the coupon total, then with what the balance leaves
						// unpaid.
						Double input_coin = Double.parseDouble(SilverRemainderActivity.this.silverremainderEtSilver.getText()
								.toString().trim());
						if (Double.parseDouble(SilverRemainderActivity.this.silverremainderEtSilver.getText().toString()
								.trim()) > SilverRemainderActivity.this.totalCoinNum) {
							// Above the coupon total, the field is reset to "0.00", the label
							// returns to the full total and still-needed to amountNum minus the
							// balance. Example: coupon total 50, typed 60, balance 30 and
							// amountNum 100 give still-needed 70.00.
							Toast.makeText(SilverRemainderActivity.this, R.string.silver_input_bigger_money,
									Toast.LENGTH_SHORT).show();
							this.isChanged = true;
							SilverRemainderActivity.this.silverremainderEtSilver
									.setText("" + SilverRemainderActivity.this.df.format(0));
							SilverRemainderActivity.this.silverremainderEtSilver
									.setSelection(SilverRemainderActivity.this.silverremainderEtSilver.getText().toString()
											.trim().length());
							this.isChanged = false;
							SilverRemainderActivity.this.silverremainderTvSilverNum.setText(
									"" + SilverRemainderActivity.this.df.format(Double.parseDouble(SilverRemainderActivity.this.totalCoin)));
							SilverRemainderActivity.this.neednum = SilverRemainderActivity.this.amountNum - remainder_flag;
							SilverRemainderActivity.this.silverremainderTvNeedNum.setText(
									"" + SilverRemainderActivity.this.df.format(SilverRemainderActivity.this.neednum));
						} else {
							// Within the total but above what the balance leaves unpaid, the field
							// is capped at amountNum minus the balance and the label shows the
							// total minus that cap. Example: amountNum 100, balance 30, coupon
							// total 200 and typed 90 give field 70.00, label 130.00 and
							// still-needed 0.00.
							if (Double.parseDouble(SilverRemainderActivity.this.silverremainderEtSilver.getText().toString()
									.trim()) > SilverRemainderActivity.this.amountNum - remainder_flag) {
								this.isChanged = true;
								SilverRemainderActivity.this.silverremainderTvSilverNum.setText("" + SilverRemainderActivity.this.df
										.format(Double.parseDouble(SilverRemainderActivity.this.totalCoin)
												- (SilverRemainderActivity.this.amountNum - remainder_flag)));
								SilverRemainderActivity.this.silverremainderEtSilver.setText(
										"" + SilverRemainderActivity.this.df.format(SilverRemainderActivity.this.amountNum - remainder_flag));
								SilverRemainderActivity.this.silverremainderEtSilver
										.setSelection(SilverRemainderActivity.this.silverremainderEtSilver.getText().toString()
												.trim().length());
								this.isChanged = false;
								SilverRemainderActivity.this.silverremainderTvNeedNum.setText("" + SilverRemainderActivity.this.df.format(0.00));
							}
							if (Double.parseDouble(SilverRemainderActivity.this.silverremainderEtSilver.getText().toString()
									.trim()) > SilverRemainderActivity.this.neednum
									&& SilverRemainderActivity.this.totalFlag == 1) {
								Double need_flag = Double.parseDouble(SilverRemainderActivity.this.silverremainderTvNeedNum.getText()
										.toString().trim());
								this.isChanged = true;
								SilverRemainderActivity.this.silverremainderEtSilver
										.setText("" + Double.parseDouble(
												"" + SilverRemainderActivity.this.df.format(need_flag)));
								SilverRemainderActivity.this.silverremainderEtSilver
										.setSelection(SilverRemainderActivity.this.silverremainderEtSilver.getText().toString()
												.trim().length());
								SilverRemainderActivity.this.silverremainderTvSilverNum.setText("" + SilverRemainderActivity.this.df
										.format(Double.parseDouble(SilverRemainderActivity.this.totalCoin)
												- Double.parseDouble(SilverRemainderActivity.this.silverremainderEtSilver.getText()
														.toString().trim())));
								this.isChanged = false;
								SilverRemainderActivity.this.silverremainderTvNeedNum.setText("" + SilverRemainderActivity.this.df.format(0));
							} else {
								// Still-needed is recomputed from the current field text, which
								// may already be the capped value from above: amountNum minus the
								// coupon minus a positive balance, or minus the coupon alone.
								// Example: amountNum 100, coupon 40 and balance 30 give 30.00;
								// with no balance the result is 60.00.
								if (!"".equals(SilverRemainderActivity.this.silverremainderEtRemainder.getText().toString().trim())
										&& Double.parseDouble(SilverRemainderActivity.this.silverremainderEtRemainder.getText()
												.toString().trim()) > 0) {
									Double need_flag = SilverRemainderActivity.this.amountNum
											- Double.parseDouble(SilverRemainderActivity.this.silverremainderEtSilver.getText()
													.toString().trim())
											- Double.parseDouble(SilverRemainderActivity.this.silverremainderEtRemainder.getText()
													.toString().trim());
									SilverRemainderActivity.this.silverremainderTvNeedNum
											.setText("" + SilverRemainderActivity.this.df.format(need_flag));
								} else {
									Double need_flag = SilverRemainderActivity.this.amountNum
											- Double.parseDouble(SilverRemainderActivity.this.silverremainderEtSilver.getText()
													.toString().trim());
									SilverRemainderActivity.this.silverremainderTvNeedNum
											.setText("" + SilverRemainderActivity.this.df.format(need_flag));
								}
								// The coupon remaining label becomes the total minus the field, so
								// a total of 200 and a field of 40 give 160.00.
								this.isChanged = true;
								Double remain_flag = Double.parseDouble(SilverRemainderActivity.this.totalCoin)
										- Double.parseDouble(SilverRemainderActivity.this.silverremainderEtSilver.getText()
												.toString().trim());
								SilverRemainderActivity.this.silverremainderTvSilverNum
										.setText("" + SilverRemainderActivity.this.df.format(remain_flag));
								this.isChanged = false;
							}
						}
					}
				} else
					SilverRemainderActivity.this.totalFlag = -1;
			}
		});

		// Mirrors the coupon watcher with the two fields swapped. It validates the balance field
		// against the balance total and against what the coupon leaves unpaid, then rewrites the
		// balance remaining label and still-needed.
		this.silverremainderEtRemainder.addTextChangedListener(new TextWatcher() {
			// Separate from the coupon watcher's flag. When the coupon watcher clears the balance
			// field, this flag is false and this watcher runs.
			boolean isChanged = false;

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				// Same guard as the coupon watcher: a pending button fill or this watcher's own
				// write skips the checks, and the else resets totalFlag to -1.
				if (!this.isChanged && SilverRemainderActivity.this.totalFlag != 1) {
					// Unlike the coupon watcher, this one also requires the other field to have at
					// most one '.' before it parses it.
					Double silver_flag = 0.00; // 银券
					Double remainder_flag = 0.00; // 银元
					if (!"".equals(SilverRemainderActivity.this.silverremainderEtSilver.getText().toString().trim())) {
						if (SilverRemainderActivity.this.silverremainderEtSilver.getText().toString().trim().length() >= 1
								&& !SilverRemainderActivity.this.silverremainderEtSilver.getText().toString().trim()
										.substring(0, 1).equals(".")) {
							if (SilverRemainderActivity.this.judeChar(SilverRemainderActivity.this.silverremainderEtSilver
									.getText().toString().trim()) < 2) {
								silver_flag = Double.parseDouble(SilverRemainderActivity.this.silverremainderEtSilver
										.getText().toString().trim());
							}
						}
					}
					if (!"".equals(SilverRemainderActivity.this.silverremainderEtRemainder.getText().toString().trim())) {
						if (SilverRemainderActivity.this.silverremainderEtRemainder.getText().toString().trim().length() >= 1
								&& !SilverRemainderActivity.this.silverremainderEtRemainder.getText().toString().trim()
										.substring(0, 1).equals(".")) {
							if (SilverRemainderActivity.this
									.judeChar(SilverRemainderActivity.this.silverremainderEtRemainder.getText().toString()
											.trim()) < 2) {
								remainder_flag = Double
										.parseDouble(SilverRemainderActivity.this.silverremainderEtRemainder.getText()
												.toString().trim());
							}
						}
						// Balance text longer than three characters that contains a '.' is cut to
						// two decimals, so "12.345" becomes "12.34", and the cursor moves to the
						// end.
						if (SilverRemainderActivity.this.silverremainderEtRemainder.getText().toString().trim().length() > 3) {
							if (SilverRemainderActivity.this
									.judeChar(SilverRemainderActivity.this.silverremainderEtRemainder.getText().toString()
											.trim()) >= 1) {
								this.isChanged = true;
								SilverRemainderActivity.this.silverremainderEtRemainder
										.setText(SilverRemainderActivity.this
												.twoPointRestrict(SilverRemainderActivity.this.silverremainderEtRemainder
														.getText().toString().trim()));
								SilverRemainderActivity.this.silverremainderEtRemainder
										.setSelection(SilverRemainderActivity.this.silverremainderEtRemainder
												.getText().toString().trim().length());
								this.isChanged = false;
							}
						}
						// Two or more dots clear the field, restore the full balance total to its
						// label and set still-needed to amountNum minus the coupon, then return.
						if (SilverRemainderActivity.this.silverremainderEtRemainder.getText().toString().trim().length() > 0) {
							if (SilverRemainderActivity.this
									.judeChar(SilverRemainderActivity.this.silverremainderEtRemainder.getText().toString()
											.trim()) >= 2) {
								Toast.makeText(SilverRemainderActivity.this, R.string.silver_input_wrong_money,
										Toast.LENGTH_SHORT).show();
								this.isChanged = true;
								SilverRemainderActivity.this.silverremainderEtRemainder.setText("");
								SilverRemainderActivity.this.silverremainderTvRemainderNum.setText(
										"" + SilverRemainderActivity.this.df.format(Double
												.parseDouble(SilverRemainderActivity.this.totalBalance)));
								SilverRemainderActivity.this.neednum = SilverRemainderActivity.this.amountNum - silver_flag;
								SilverRemainderActivity.this.silverremainderTvNeedNum.setText(
										"" + SilverRemainderActivity.this.df.format(SilverRemainderActivity.this.neednum));
								this.isChanged = false;
								return;
							}
						}
					}
					// Runs when still-needed reads zero, this field is empty and the coupon alone
					// equals amountNum. It shows a toast and sets the already empty field to ""
					// again, a write that this watcher's isChanged skips.
					if (!"".equals(SilverRemainderActivity.this.silverremainderTvNeedNum.getText().toString().trim())
							&& Double.parseDouble(SilverRemainderActivity.this.silverremainderTvNeedNum.getText()
									.toString().trim()) == 0.0
							&& "".equals(SilverRemainderActivity.this.silverremainderEtRemainder.getText().toString().trim())
							&& silver_flag + remainder_flag == SilverRemainderActivity.this.amountNum) {
						Toast.makeText(SilverRemainderActivity.this, R.string.silver_neednot_use_left_money,
								Toast.LENGTH_SHORT).show();
						this.isChanged = true;
						SilverRemainderActivity.this.silverremainderEtRemainder.setText("");
						this.isChanged = false;
					} else if ("".equals(SilverRemainderActivity.this.silverremainderEtRemainder.getText().toString().trim())) {
						this.isChanged = true;
						SilverRemainderActivity.this.silverremainderEtRemainder.setText("");
						SilverRemainderActivity.this.silverremainderTvRemainderNum.setText(
								"" + SilverRemainderActivity.this.df.format(Double.parseDouble(SilverRemainderActivity.this.totalBalance)));
						SilverRemainderActivity.this.neednum = SilverRemainderActivity.this.amountNum - silver_flag;
						SilverRemainderActivity.this.silverremainderTvNeedNum.setText(
								"" + SilverRemainderActivity.this.df.format(SilverRemainderActivity.this.neednum));
						this.isChanged = false;
					} else if (SilverRemainderActivity.this.silverremainderEtRemainder.getText().toString().trim().length() >= 1
							&& SilverRemainderActivity.this.silverremainderEtRemainder.getText().toString().trim().substring(0, 1)
									.equals(".")) {
						// A leading '.' is rejected with the same reset as an emptied field.
						Toast.makeText(SilverRemainderActivity.this, R.string.silver_input_wrong_money,
								Toast.LENGTH_SHORT).show();
						this.isChanged = true;
						SilverRemainderActivity.this.silverremainderEtRemainder.setText("");
						SilverRemainderActivity.this.silverremainderTvRemainderNum.setText(
								"" + SilverRemainderActivity.this.df.format(Double.parseDouble(SilverRemainderActivity.this.totalBalance)));
						SilverRemainderActivity.this.neednum = SilverRemainderActivity.this.amountNum - silver_flag;
						SilverRemainderActivity.this.silverremainderTvNeedNum.setText(
								"" + SilverRemainderActivity.this.df.format(SilverRemainderActivity.this.neednum));
						this.isChanged = false;
					} else if (SilverRemainderActivity.this.silverremainderEtRemainder.getText().toString().trim().length() >= 2
							&& SilverRemainderActivity.this.silverremainderEtRemainder.getText().toString().trim().substring(0, 1)
									.equals("0")
							&& !SilverRemainderActivity.this.silverremainderEtRemainder.getText().toString().trim()
									.substring(1, 2).equals(".")) {
						// A leading '0' before a digit, as in "007", is rejected the same way.
						Toast.makeText(SilverRemainderActivity.this, R.string.silver_input_wrong_money,
								Toast.LENGTH_SHORT).show();
						this.isChanged = true;
						SilverRemainderActivity.this.silverremainderEtRemainder.setText("");
						SilverRemainderActivity.this.silverremainderTvRemainderNum.setText(
								"" + SilverRemainderActivity.this.df.format(Double.parseDouble(SilverRemainderActivity.this.totalBalance)));
						SilverRemainderActivity.this.neednum = SilverRemainderActivity.this.amountNum - silver_flag;
						SilverRemainderActivity.this.silverremainderTvNeedNum.setText(
								"" + SilverRemainderActivity.this.df.format(SilverRemainderActivity.this.neednum));
						this.isChanged = false;
					} else if (!"".equals(SilverRemainderActivity.this.silverremainderEtRemainder.getText().toString().trim())) {
						Double input_coin = Double.parseDouble(SilverRemainderActivity.this.silverremainderEtRemainder.getText()
								.toString().trim());
						// Above the balance total, the field becomes "0.00" and the label the full
						// total. Still-needed is amountNum minus the coupon, shown as 0.00 when
						// that is zero or less, for example a coupon of 120 against amountNum 100.
						if (input_coin > SilverRemainderActivity.this.totalBalanceNum) {
							Toast.makeText(SilverRemainderActivity.this, R.string.silver_input_bigger_money,
									Toast.LENGTH_SHORT).show();
							this.isChanged = true;
							SilverRemainderActivity.this.silverremainderEtRemainder
									.setText("" + SilverRemainderActivity.this.df.format(0));
							SilverRemainderActivity.this.silverremainderEtRemainder
									.setSelection(SilverRemainderActivity.this.silverremainderEtRemainder
											.getText().toString().trim().length());
							this.isChanged = false;
							SilverRemainderActivity.this.silverremainderTvRemainderNum.setText("" + SilverRemainderActivity.this.df
									.format(Double.parseDouble(SilverRemainderActivity.this.totalBalance)));
							SilverRemainderActivity.this.neednum = SilverRemainderActivity.this.amountNum - silver_flag;
							if (SilverRemainderActivity.this.neednum <= 0) {
								SilverRemainderActivity.this.silverremainderTvNeedNum
										.setText("" + SilverRemainderActivity.this.df.format(0));
							} else {
								SilverRemainderActivity.this.silverremainderTvNeedNum.setText(
										"" + SilverRemainderActivity.this.df.format(SilverRemainderActivity.this.neednum));
							}
						} else {
							// Above what the coupon leaves unpaid, the field is capped at
							// amountNum minus the coupon and the label shows the total minus that
							// cap. Example: amountNum 100, coupon 40, balance total 80 and typed
							// 75 give field 60.00, label 20.00 and still-needed 0.00.
							if (Double
									.parseDouble(SilverRemainderActivity.this.silverremainderEtRemainder.getText().toString().trim()) > SilverRemainderActivity.this.amountNum
											- silver_flag) {
								this.isChanged = true;
								SilverRemainderActivity.this.silverremainderTvRemainderNum.setText("" + SilverRemainderActivity.this.df
										.format(Double.parseDouble(SilverRemainderActivity.this.totalBalance)
												- (SilverRemainderActivity.this.amountNum - silver_flag)));
								SilverRemainderActivity.this.silverremainderEtRemainder.setText(
										"" + SilverRemainderActivity.this.df.format(SilverRemainderActivity.this.amountNum - silver_flag));
								SilverRemainderActivity.this.silverremainderEtRemainder
										.setSelection(SilverRemainderActivity.this.silverremainderEtRemainder.getText().toString()
												.trim().length());
								this.isChanged = false;
								SilverRemainderActivity.this.silverremainderTvNeedNum.setText("" + SilverRemainderActivity.this.df.format(0.00));
							}
							if (input_coin > SilverRemainderActivity.this.neednum && SilverRemainderActivity.this.totalFlag == 1) {
								Double need_flag = Double.parseDouble(SilverRemainderActivity.this.silverremainderTvNeedNum.getText()
										.toString().trim());
								SilverRemainderActivity.this.silverremainderTvNeedNum.setText("" + SilverRemainderActivity.this.df.format(0));
								this.isChanged = true;
								SilverRemainderActivity.this.silverremainderEtRemainder
										.setText("" + SilverRemainderActivity.this.df.format(need_flag));
								SilverRemainderActivity.this.silverremainderEtRemainder
										.setSelection(SilverRemainderActivity.this.silverremainderEtRemainder.getText().toString()
												.trim().length());
								SilverRemainderActivity.this.silverremainderTvRemainderNum.setText("" + SilverRemainderActivity.this.df
										.format(Double.parseDouble(SilverRemainderActivity.this.totalBalance)
												- Double.parseDouble(SilverRemainderActivity.this.silverremainderEtRemainder.getText()
														.toString().trim())));
								this.isChanged = false;
							} else {
								// Still-needed is recomputed from the current field text:
								// amountNum minus the balance minus a positive coupon, or minus
								// the balance alone. Example: amountNum 100, balance 25 and coupon
								// 40 give 35.00.
								if (!"".equals(SilverRemainderActivity.this.silverremainderEtSilver.getText().toString()
										.trim())
										&& Double.parseDouble(SilverRemainderActivity.this.silverremainderEtSilver.getText()
												.toString().trim()) > 0) {
									Double silver_flag_1 = SilverRemainderActivity.this.amountNum
											- Double.parseDouble(SilverRemainderActivity.this.silverremainderEtRemainder.getText()
													.toString().trim())
											- Double.parseDouble(SilverRemainderActivity.this.silverremainderEtSilver.getText()
													.toString().trim());
									SilverRemainderActivity.this.silverremainderTvNeedNum
											.setText("" + SilverRemainderActivity.this.df.format(silver_flag_1));
								} else {
									Double silver_flag_1 = SilverRemainderActivity.this.amountNum
											- Double.parseDouble(SilverRemainderActivity.this.silverremainderEtRemainder.getText()
													.toString().trim());
									SilverRemainderActivity.this.silverremainderTvNeedNum
											.setText("" + SilverRemainderActivity.this.df.format(silver_flag_1));
								}
								// The balance remaining label becomes the total minus the field:
								// 80 - 25 = 55.00.
								this.isChanged = true;
								Double silver_flag_2 = Double.parseDouble(SilverRemainderActivity.this.totalBalance)
										- Double.parseDouble(SilverRemainderActivity.this.silverremainderEtRemainder.getText()
												.toString().trim());
								SilverRemainderActivity.this.silverremainderTvRemainderNum
										.setText("" + SilverRemainderActivity.this.df.format(silver_flag_2));
								this.isChanged = false;
							}
						}
					}
				} else
					SilverRemainderActivity.this.totalFlag = -1;
			}
		});
	}

	/**
	 * Handles the four action labels by comparing view ids. The two "use all" buttons read the
	 * still-needed label as a number, set totalFlag to 1 so the matching watcher skips the one
	 * field write they make, and fill their field with as much of their fund as applies. Confirm
	 * and cancel end the activity with a result.
	 */
	@Override
	protected void onClickClient(View v) {
		if (this.silverremainderTvSilverTotalpay.getId() == v.getId()) {

			// neednum is refreshed from the label, so the branches below work from what is
			// currently shown. A still-needed of zero means nothing is left to pay.
			this.neednum = Double.parseDouble(this.silverremainderTvNeedNum.getText().toString().trim());
			if (!"".equals(this.silverremainderTvNeedNum.getText().toString().trim()) && this.neednum == 0.0) {
				Toast.makeText(SilverRemainderActivity.this, R.string.silver_neednot_use_silver, Toast.LENGTH_SHORT)
						.show();
			} else if (!"".equals(this.silverremainderTvSilverNum.getText().toString().trim())
					&& Double.parseDouble(this.silverremainderTvSilverNum.getText().toString().trim()) != 0) {
				// Marks the coming write to the coupon field as a button fill; the coupon watcher
				// skips it once and resets the flag. Each of the two branches below writes that
				// field once.
				this.totalFlag = 1;
				// The coupon balance exceeds what is still needed, so the coupon field is filled
				// with just enough. With amountNum 100 and balance field 30, it gets 100 - 30 =
				// 70.00. With the balance field empty but coupon already positive, it gets the
				// full 100.00, or the whole coupon balance if that is smaller. Otherwise it gets
				// the needed value read from the label.
				if (!"".equals(this.silverremainderTvNeedNum.getText().toString().trim()) && this.totalCoinNum > Double
						.parseDouble(this.silverremainderTvNeedNum.getText().toString().trim())) {
					Double need_flag = 0.00;
					if (!"".equals(this.silverremainderEtRemainder.getText().toString().trim())
							&& Double.parseDouble(this.silverremainderEtRemainder.getText().toString().trim()) > 0) {
						need_flag = this.neednum
								- Double.parseDouble(this.silverremainderEtRemainder.getText().toString().trim());
					}
					need_flag = Double.parseDouble(this.silverremainderTvNeedNum.getText().toString().trim());
					Double.valueOf(this.totalCoinNum
							- Double.parseDouble(this.silverremainderTvNeedNum.getText().toString().trim()));
					// need_flag holds the still-needed value from before this reset. Only the last
					// branch below uses it.
					this.silverremainderTvNeedNum.setText("0.00");

					if (!"".equals(this.silverremainderEtRemainder.getText().toString().trim())
							&& Double.parseDouble(this.silverremainderEtRemainder.getText().toString().trim()) > 0) {
						double et_remainder = this.amountNum
								- Double.parseDouble(this.silverremainderEtRemainder.getText().toString().trim());
						this.silverremainderEtSilver.setText("" + this.df.format(et_remainder));
						this.silverremainderEtSilver.setSelection(
								this.silverremainderEtSilver.getText().toString().trim().length());
					} else if (!"".equals(this.silverremainderEtSilver.getText().toString().trim())
							&& Double.parseDouble(this.silverremainderEtSilver.getText().toString().trim()) > 0) {
						double et_silver_all = Math.min(this.amountNum, this.totalCoinNum);
						this.silverremainderTvNeedNum.setText("" + this.df.format(this.amountNum - et_silver_all));
						this.silverremainderEtSilver.setText("" + this.df.format(et_silver_all));
						this.silverremainderEtSilver.setSelection(
								this.silverremainderEtSilver.getText().toString().trim().length());
					} else {
						this.silverremainderEtSilver.setText("" + this.df.format(need_flag));
						this.silverremainderEtSilver.setSelection(
								this.silverremainderEtSilver.getText().toString().trim().length());
					}

					// The coupon remaining label becomes the coupon total minus whatever was just
					// written to the field: 200 - 70 = 130.00.
					Double coin_1 = this.totalCoinNum
							- Double.parseDouble(this.silverremainderEtSilver.getText().toString().trim());
					this.silverremainderTvSilverNum.setText("" + this.df.format(coin_1));
				} else if (!"".equals(this.silverremainderTvNeedNum.getText().toString().trim())
						&& this.totalCoinNum <= Double
								.parseDouble(this.silverremainderTvNeedNum.getText().toString().trim())) {
					// The coupon total does not cover what is still needed, so the whole total
					// goes into the field and its label drops to 0.00. Still-needed is amountNum
					// minus the coupon total and any positive balance. Example: amountNum 100,
					// coupon 40 and balance 30 give 30.00.
					Double need_flag = 0.00;

					if (!"".equals(this.silverremainderEtRemainder.getText().toString().trim())
							&& Double.parseDouble(this.silverremainderEtRemainder.getText().toString().trim()) > 0) {
						need_flag = this.amountNum - Double.parseDouble(this.totalCoin)
								- Double.parseDouble(this.silverremainderEtRemainder.getText().toString().trim());
					} else
						need_flag = this.amountNum - Double.parseDouble(this.totalCoin);

					this.silverremainderTvNeedNum.setText("" + this.df.format(need_flag));
					this.silverremainderTvSilverNum.setText("0.00");
					this.silverremainderEtSilver.setText("" + this.df.format(Double.parseDouble(this.totalCoin)));
					this.silverremainderEtSilver.setSelection(
							this.silverremainderEtSilver.getText().toString().trim().length());
				}
			} else {
				// Reached when the coupon remaining label is empty or zero.
				Toast.makeText(SilverRemainderActivity.this, R.string.silver_total_zero_cannot_use_complete_money,
						Toast.LENGTH_SHORT).show();
			}
		} else if (this.silverremainderTvRemainderTotalpay.getId() == v.getId()) {
			// Mirrors the coupon button for the balance field, with totalBalanceNum and the coupon
			// field in place of the coupon values.
			this.neednum = Double.parseDouble(this.silverremainderTvNeedNum.getText().toString().trim());
			if (!"".equals(this.silverremainderTvNeedNum.getText().toString().trim())
					&& Double.parseDouble(this.silverremainderTvNeedNum.getText().toString().trim()) == 0.0) {

				Toast.makeText(SilverRemainderActivity.this, R.string.silver_neednot_use_left_money,
						Toast.LENGTH_SHORT).show();
			} else if (!"".equals(this.silverremainderTvRemainderNum.getText().toString().trim())
					&& Double.parseDouble(this.silverremainderTvRemainderNum.getText().toString().trim()) != 0) {
				// Flags the single write to the balance field below, so the balance watcher skips
				// it once.
				this.totalFlag = 1;
				if (!"".equals(this.silverremainderTvNeedNum.getText().toString().trim()) && this.totalBalanceNum > Double
						.parseDouble(this.silverremainderTvNeedNum.getText().toString().trim())) {
					// The balance total exceeds what is still needed. Example: amountNum 100 with
					// coupon 30 fills 70.00. With no coupon but a positive balance already typed,
					// it fills the smaller of amountNum and the total; otherwise it fills the
					// still-needed value read from the label.
					Double need_flag = Double.parseDouble(this.silverremainderTvNeedNum.getText().toString().trim());
					Double.valueOf(this.totalBalanceNum
							- Double.parseDouble(this.silverremainderTvNeedNum.getText().toString().trim()));
					this.silverremainderTvNeedNum.setText("0.00");

					if (!"".equals(this.silverremainderEtSilver.getText().toString().trim())
							&& Double.parseDouble(this.silverremainderEtSilver.getText().toString().trim()) > 0) {
						double et_silver = this.amountNum
								- Double.parseDouble(this.silverremainderEtSilver.getText().toString().trim());
						this.silverremainderEtRemainder.setText("" + this.df.format(et_silver));
						this.silverremainderEtRemainder.setSelection(
								this.silverremainderEtRemainder.getText().toString().trim().length());
					} else if (!"".equals(this.silverremainderEtRemainder.getText().toString().trim())
							&& Double.parseDouble(this.silverremainderEtRemainder.getText().toString().trim()) > 0) {
						double et_remainder_all = Math.min(this.amountNum, this.totalBalanceNum);
						this.silverremainderTvNeedNum.setText("" + this.df.format(this.amountNum - et_remainder_all));
						this.silverremainderEtRemainder.setText("" + this.df.format(et_remainder_all));
						this.silverremainderEtRemainder.setSelection(
								this.silverremainderEtRemainder.getText().toString().trim().length());
					} else {
						this.silverremainderEtRemainder.setText("" + this.df.format(need_flag));
						this.silverremainderEtRemainder.setSelection(
								this.silverremainderEtRemainder.getText().toString().trim().length());
					}

					// The balance remaining label becomes the total minus the field: 150 - 70 =
					// 80.00.
					Double remainder_1 = this.totalBalanceNum
							- Double.parseDouble(this.silverremainderEtRemainder.getText().toString().trim());
					this.silverremainderTvRemainderNum.setText("" + this.df.format(remainder_1));
				} else {
					// The balance total does not cover what is needed, so the field gets the whole
					// total and its label 0.00. Example: amountNum 100, balance total 50 and
					// coupon 20 give still-needed 30.00.
					Double need_flag = 0.00;

					if (!"".equals(this.silverremainderEtSilver.getText().toString().trim())
							&& Double.parseDouble(this.silverremainderEtSilver.getText().toString().trim()) > 0) {
						need_flag = this.amountNum - this.totalBalanceNum
								- Double.parseDouble(this.silverremainderEtSilver.getText().toString().trim());
					} else
						need_flag = this.amountNum - this.totalBalanceNum;

					this.silverremainderTvNeedNum.setText("" + this.df.format(need_flag));
					this.silverremainderTvRemainderNum.setText("0.00");
					this.silverremainderEtRemainder.setText("" + this.df.format(Double.parseDouble(this.totalBalance)));
					this.silverremainderEtRemainder.setSelection(
							this.silverremainderEtRemainder.getText().toString().trim().length());
				}
			} else {
				// Reached when the balance remaining label is empty or zero.
				Toast.makeText(SilverRemainderActivity.this, R.string.silver_total_left_zero_cannot_use_complete_money,
						Toast.LENGTH_SHORT).show();
			}
		} else if (this.silverremainderTvConfirmUse.getId() == v.getId()) {
			// At least one field must have text. The result carries both trimmed texts, so one of
			// them may be empty.
			if ("".equals(this.silverremainderEtSilver.getText().toString().trim())
					&& "".equals(this.silverremainderEtRemainder.getText().toString().trim())) {
				Toast.makeText(SilverRemainderActivity.this, R.string.silver_input_silver_or_left_money,
						Toast.LENGTH_SHORT).show();
			} else {
				Intent intent = new Intent();
				intent.putExtra("type", "confirm");
				intent.putExtra("coin", this.silverremainderEtSilver.getText().toString().trim());
				intent.putExtra("balance", this.silverremainderEtRemainder.getText().toString().trim());
				// Confirm and cancel use the same result code; the "type" extra ("confirm" or
				// "cancle") is what tells them apart.
				this.setResult(5555, intent);
				this.finish();
			}

		} else if (this.silverremainderTvCancleUse.getId() == v.getId()) {
			// Cancel returns only the type extra, with no amounts.
			Intent intent = new Intent();
			intent.putExtra("type", "cancle");
			this.setResult(5555, intent);
			this.finish();
		}
	}

	/**
	 * Counts the '.' characters. The watchers treat 1 as a decimal number and 2 or more as
	 * invalid, so "1.2.3" gives 2 and is rejected.
	 */
	private int judeChar(String input) {
		int count = 0;
		char[] inputChar = input.toCharArray();
		for (int i = 0; i < inputChar.length; i++) {
			if (input.charAt(i) == '.') {
				count++;
			}
		}
		return count;
	}

	/**
	 * Cuts the text two characters after the first '.' that has at least two characters after it.
	 * Example: "12.345" gives "12" + "." + "34" = "12.34", while "1.2" is returned unchanged.
	 * Digits are dropped, not rounded.
	 */
	private String twoPointRestrict(String inputMessage) {

		for (int i = 0; i < inputMessage.length(); i++) {
			char c = inputMessage.charAt(i);
			if ('.' == c) {
				if (inputMessage.substring(i + 1, inputMessage.length()).length() >= 2) {
					String cuttedStr = inputMessage.substring(0, i) + "." + inputMessage.substring(i + 1, i + 3);
					inputMessage = cuttedStr;
					break;
				}
			}
		}
		return inputMessage;
	}
}
