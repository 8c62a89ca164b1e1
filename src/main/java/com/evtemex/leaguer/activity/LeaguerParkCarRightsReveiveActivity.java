/*
 * Lets a user get parking coupons for a mall by scanning or typing a receipt code. On start it
 * fetches the tip texts and banner for the mall and stores that model on the helper view, whose
 * tap shows the scanning tip. The scan button opens a scanner screen for a result, and the input
 * button opens a text dialog; both paths send the code through submitCode. onSubmitResult then
 * shows a smiling or crying notice whose dismissal either closes the screen or posts
 * SubmitShoppingCodeSuccessEvent, which onEvent answers by reloading the data. The static
 * showNotice and resizeDialog helpers build and size those notices.
 */
package com.evtemex.leaguer.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.evtemex.R;
import com.evtemex.activity.ScrollActivity;
import com.evtemex.business.datamanager.bean.ResponseParameter;
import com.evtemex.business.datamanager.callback.CallBack;
import com.evtemex.business.datamanager.remoteobject.core.RemoteContext;
import com.evtemex.business.datatype.ScanResultInfo;
import com.evtemex.leaguer.business.datamanager.GetParkingTicketAndScoreService;
import com.evtemex.leaguer.business.datamanager.SubmitQRcodeService;
import com.evtemex.leaguer.eventbus.SubmitShoppingCodeSuccessEvent;
import com.evtemex.leaguer.nav.LeaguerNavUrls;
import com.evtemex.nav.NavUtil;
import com.evtemex.ui.view.InputDialog;
import com.evtemex.ui.view.TopBar;
import com.evtemex.utils.MJUrlImageView;
import com.evtemex.utils.StatusBarUtil;
import com.evtemex.utils.UIUtils;
import com.evtemex.utils.ut.TBSUtil;

import de.greenrobot.event.EventBus;

import java.util.Map;
import java.util.Properties;

import mtopsdk.mtop.domain.MtopResponse;

public class LeaguerParkCarRightsReveiveActivity extends ScrollActivity {
	private TextView textPart1;
	private TextView textPart2;
	private MJUrlImageView picture;
	private TextView helper;

	private Button scanBarCode;
	private TopBar mTopBar;

	/**
	 * Mall id from the intent, or 0 when it is absent; it is sent with every request and attached
	 * to every click event.
	 */
	private long mallId;

	private Button inputCode;
	/**
	 * Held so that a second tap on the input button can dismiss the earlier dialog before opening
	 * a new one.
	 */
	private InputDialog inputDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setNeedImmerse(false);
		super.onCreate(savedInstanceState);

		// Applied before handleIntent reads mall_id_key, so whatever it puts in the extras decides
		// mallId.
		LeaguerNavUrls.applyMallIdAltExtra( getIntent() );

		setContentView(R.layout.leaguer_park_car_rights_receive_activity);
		handleIntent();
		initTopBar();
		initViews();
		loadData();
		StatusBarUtil.setStatusBarColor(this, getResources().getColor(R.color.white));
	}

	private void initTopBar() {
		mTopBar = (TopBar) findViewById(R.id.top_bar);
		mTopBar.setTopBarItemVisible(true, false, false, false, false);
		mTopBar.getIvLeftParent().setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						TBSUtil.ctrlClickedWithLocation(thisActivity, "GoBack",new Properties());
						LeaguerParkCarRightsReveiveActivity.this.finish();
					}
				});
		mTopBar.setTitle("获取停车券");
	}

	private void handleIntent() {
		mallId = getIntent().getLongExtra("mall_id_key", 0);
	}

	private void initViews() {
		textPart1 = (TextView) findViewById(R.id.text_part1);
		textPart2 = (TextView) findViewById(R.id.text_part2);
		picture = (MJUrlImageView) findViewById(R.id.picture);
		helper = (TextView) findViewById(R.id.helper);
		scanBarCode = (Button) findViewById(R.id.scan_bar_code);
		inputCode = (Button) findViewById(R.id.input_code);

		helper.setOnClickListener(this);
		scanBarCode.setOnClickListener(this);
		inputCode.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.helper:
			Properties properties = new Properties();
			properties.put("mallId", ""+mallId);
			TBSUtil.ctrlClickedWithLocation(thisActivity, "ReceiptAddIntro",properties);
			// The model is set by updateViews, so before the first load succeeds the tap only
			// reports the click and shows nothing.
			Object obj=v.getTag();
			if(obj!=null){
				GetParkingTicketAndScoreService.GetParkingTicketAndScoreModel model=(GetParkingTicketAndScoreService.GetParkingTicketAndScoreModel) obj;
				showNotice(this, "扫描小票底部条形码", model.bannerScanTicketTip, null);
			}
			break;
		case R.id.scan_bar_code:
			properties = new Properties();
			properties.put("mallId", ""+mallId);
			TBSUtil.ctrlClickedWithLocation(thisActivity, "ReceiptScan",properties);
			// Opens the scanner for a result; the code comes back in onActivityResult under
			// requestHuoYanCode.
			NavUtil.navigateWithFlags(this, "miaojie://parking/scan", requestHuoYanCode);
			break;
		case R.id.input_code:
			properties = new Properties();
			properties.put("mallId", ""+mallId);
			TBSUtil.ctrlClickedWithLocation(thisActivity, "ReceiptInput",properties);
			inputCode();
			break;
		default:
			break;
		}
	}

	/**
	 * Variant for a local drawable: it builds the dialog with no image URL, then sets the resource
	 * on the same image view.
	 */
	public static void showNotice(Context context, String noticeText,
			int imageId, final DialogInterface.OnClickListener listener) {
		final Dialog dialog = showNotice(context, noticeText, null,
				listener);
		((MJUrlImageView) dialog.findViewById(R.id.image))
				.setImageResource(imageId);
	}

	public static Dialog showNotice(Context context, String noticeText,
			String imageUrl, final DialogInterface.OnClickListener listener) {
		AlertDialog.Builder builder;
		// The themed builder constructor exists only from API 11, so older devices get the default
		// dialog theme.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			builder = new AlertDialog.Builder(context,
					R.style.default_notice_dialog);
		} else {
			builder = new AlertDialog.Builder(context);
		}

		final View view = LayoutInflater.from(context).inflate(
				R.layout.dialog_notice_tips, null);
		((TextView) view.findViewById(R.id.notice_title)).setText(noticeText);
		((MJUrlImageView) view.findViewById(R.id.image)).setImageUrl(imageUrl);
		builder.setView(view);
		final Dialog dialog = builder.create();
		// A tap anywhere on the content closes the dialog, and so does a touch outside it.
		view.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		dialog.setCanceledOnTouchOutside(true);
		// Every way of closing ends here, so the listener runs once per dialog however it was
		// dismissed, and it always receives 0 as the button.
		dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
			@Override
			public void onDismiss(DialogInterface dialog) {
				if (listener != null) {
					listener.onClick(dialog, 0);
				}
			}
		});
		dialog.show();
		// Runs after show(), once the dialog's window exists, and sets the width to four fifths of
		// the screen.
		resizeDialog(dialog);
		return dialog;
	}

	private void inputCode() {
		// Closes any dialog left from an earlier tap, so only one input dialog is open at a time.
		if (inputDialog != null) {
			inputDialog.dismiss();
		}
		inputDialog = new InputDialog(this);
		TextView title = ((TextView) inputDialog.findViewById(R.id.title));
		title.setText("输入小票码");

		final EditText editText = inputDialog.getEditText();
		editText.setHint("");

		Button submit = (Button) inputDialog
				.findViewById(R.id.notice_button_2);
		submit.setText("确定");

		inputDialog.setOnPositiveListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String code = editText.getText().toString();
				// An empty code leaves the dialog open and sends nothing.
				if (!TextUtils.isEmpty(code)) {
					submitCode(code);
					inputDialog.dismiss();
					Properties properties = new Properties();
					properties.put("mallId", ""+mallId);
					TBSUtil.ctrlClickedWithLocation(thisActivity, "ReceiptInputDone",properties);
				}

			}
		});
		inputDialog.setOnNegativeListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				inputDialog.dismiss();
			}
		});
		inputDialog.show();
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		// The scanner returns a ScanResultInfo under scan_result. A missing intent, missing info
		// or empty code is ignored, and only a non-empty code is submitted and reported.
		case requestHuoYanCode: {
			if (data != null) {
				Bundle bundle = data.getExtras();
				ScanResultInfo scanResultInfo = (ScanResultInfo) bundle
						.getSerializable("scan_result");
				if (scanResultInfo != null
						&& !TextUtils.isEmpty(scanResultInfo.codeString)) {
					submitCode(scanResultInfo.codeString);
					Properties properties = new Properties();
					properties.put("mallId", ""+mallId);
					TBSUtil.ctrlClickedWithLocation(thisActivity, "ReceiptScanDone",properties);
				}
			}
			break;

		}
		default:
			break;
		}

	}

	private void submitCode(String code) {
		SubmitQRcodeService.SubmitQRcodeRequest request = new SubmitQRcodeService.SubmitQRcodeRequest();
		request.qrcode = code;
		request.mallId = mallId;
		// Both callback paths below close this progress dialog.
		showProgressDialog("");
		SubmitQRcodeService.submitQrcode(request,
				SubmitQRcodeService.SubmitQRcodeResponse.class, new CallBack(null) {
					@Override
					public void onResult(ResponseParameter response) {
						dismissProgressDialog();
						// A response without a model closes the progress dialog but shows no
						// result notice.
						SubmitQRcodeService.SubmitQRcodeResponse submitQRcodeResponse = (SubmitQRcodeService.SubmitQRcodeResponse) response
								.getMtopBaseReturn().getData();
						if (submitQRcodeResponse.model != null) {
							onSubmitResult(submitQRcodeResponse.model);
						}
					}

					@Override
					public void onMtopResponse(RemoteContext context,
							Map<String, Object> params, MtopResponse mtopResponse) {
						// Closes the progress dialog on this path too, before handing the response
						// to the base callback.
						dismissProgressDialog();
						super.onMtopResponse(context, params, mtopResponse);
					}
				});
	}

	private void loadData() {
		GetParkingTicketAndScoreService.GetParkingTicketAndScoreRequest request = new GetParkingTicketAndScoreService.GetParkingTicketAndScoreRequest();
		request.mallId = mallId;
		showProgressDialog("");
		GetParkingTicketAndScoreService.queryParkingTicketAndScore(request,
				GetParkingTicketAndScoreService.GetParkingTicketAndScoreResponse.class, new CallBack(null) {
					@Override
					public void onResult(ResponseParameter response) {
						dismissProgressDialog();
						GetParkingTicketAndScoreService.GetParkingTicketAndScoreResponse res = (GetParkingTicketAndScoreService.GetParkingTicketAndScoreResponse) response
								.getMtopBaseReturn().getData();
						// Fills in the tips and banner and stores the model that the helper tap
						// needs.
						updateViews(res.model);
					}

					@Override
					public void onMtopResponse(RemoteContext context,
							Map<String, Object> params, MtopResponse mtopResponse) {
						super.onMtopResponse(context, params, mtopResponse);
						dismissProgressDialog();
					}
				});
	}

	/**
	 * Runs after the first load and again after each reload triggered by
	 * SubmitShoppingCodeSuccessEvent, refreshing the texts and the stored model.
	 */
	private void updateViews(GetParkingTicketAndScoreService.GetParkingTicketAndScoreModel model) {
		textPart1.setText(model.parkingTipPart1);
		textPart2.setText(model.parkingTipPart2);

		// The banner is replaced only when a URL is given; otherwise the image from the layout
		// stays.
		if (!TextUtils.isEmpty(model.bannerScanTicketBackground)) {
			picture.setErrorId(R.drawable.default_park_car);
			picture.setImageUrl(model.bannerScanTicketBackground);
		}
		helper.setTag(model);
	}

	private void onSubmitResult(SubmitQRcodeService.SubmitQRcodeModel model) {
		Properties properties = new Properties();
		properties.put("mallId", ""+mallId);
		// The click event records success or fail from getParkingCouponSuccess before any notice
		// is shown.
		properties.put("result", model.getParkingCouponSuccess?"success":"fail");
		TBSUtil.ctrlClickedWithLocation(thisActivity, "ParkingRightsResult",properties);
		// A coupon was granted: the screen shows a smiling notice and closes when the notice is
		// dismissed.
		if (model.getParkingCouponSuccess) {
			showNotice(thisActivity, model.msg, R.drawable.smile_cat,
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							LeaguerParkCarRightsReveiveActivity.this.finish();
						}
					});
		} else {
			// No coupon was granted but the receipt was added, so the code picks the notice. With
			// -2004 a smiling notice appears, and its dismissal posts
			// SubmitShoppingCodeSuccessEvent so that onEvent reloads this screen. With -2003 a
			// crying notice appears and the screen closes. Any other code shows nothing.
			if (model.addTicketSuccess) {
				if ("-2004".equals(model.code)) {
					showNotice(thisActivity, model.msg, R.drawable.smile_cat,
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog,
										int which) {
									EventBus.getDefault().post(new SubmitShoppingCodeSuccessEvent());
								}
							});

				} else if ("-2003".equals(model.code)) {
					showNotice(thisActivity, model.msg, R.drawable.cry_cat,
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog,
										int which) {
									LeaguerParkCarRightsReveiveActivity.this.finish();
								}
							});
				}
			} else {
				// The receipt was not added: a crying notice appears, and the screen closes after
				// it is dismissed.
				showNotice(thisActivity, model.msg, R.drawable.cry_cat,
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								LeaguerParkCarRightsReveiveActivity.this.finish();
							}
						});
			}
		}

	}

	/**
	 * Request code for the scanner started from the scan button and matched in onActivityResult.
	 */
	private static final int requestHuoYanCode = 10;

	public static void resizeDialog(Dialog dialog) {
		Window w = dialog.getWindow();
		// Replaces the window background with a transparent drawable, so only the inflated layout
		// shows.
		w.setBackgroundDrawableResource(R.drawable.transparent);
		// For example, a 1080-pixel-wide screen gives an 864-pixel dialog, and its height wraps
		// the content.
		int width = (int) (UIUtils.getScreenWidth(dialog.getContext()) * 4.0F / 5.0F);
		w.setLayout(width, ViewGroup.LayoutParams.WRAP_CONTENT);
	}
	
	 /**
	  * EventBus calls this on the posting thread, and the reload is skipped once the activity is
	  * finishing.
	  */
	 public void onEvent(SubmitShoppingCodeSuccessEvent e) {
		  if(!isFinishing()){
			  loadData();
		  }
	 }
	 @Override
		protected void onResume() {
			super.onResume();
		 // On each resume the mall id is attached to the page's properties through TBSUtil.
		 Properties properties = new Properties();
			properties.put("mallId", ""+mallId);
		 	TBSUtil.updatePageProperties2(thisActivity, properties);
		}
}
