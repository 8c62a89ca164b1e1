/*
 * Modal notice with an optional title, a message and up to three buttons. The window is sized at
 * construction to four fifths of the screen width. addNoticeButton reveals the next button slot
 * and re-applies the backgrounds for the new count. A button click passes that button's position
 * to the listener and then closes the dialog.
 */
package com.evtemex.ui.view;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evtemex.R;
import com.evtemex.utils.LogUtil;
import com.evtemex.view.WeakDialog;

public class NoticeDialog extends WeakDialog implements View.OnClickListener {

	private static final String TAG = "NoticeDialog";

	private Context context;
	/**
	 * Null when built with the context-only constructor. In that case button clicks neither report
	 * nor dismiss.
	 */
	private NoticeDialogListener listener;
	private LinearLayout buttonArea;
	private View space1;
	private View space2;
	private TextView noticeTitle;
	private TextView noticeText;
	private TextView button1;
	private TextView button2;
	private TextView button3;
	/**
	 * Number of buttons revealed, from 0 to 3. It picks the next slot, the background set, and the
	 * range accepted by getButton.
	 */
	private int buttonNumber = 0;
	/**
	 * Read only inside initNoticeDialog, so it must be assigned before that call, as the
	 * constructor below does.
	 */
	private boolean isDismissTitle;

	public NoticeDialog(Context context, int theme, NoticeDialogListener listener) {
		super(context, theme);
		this.context = context;
		this.listener = listener;
		initNoticeDialog();
	}

	public NoticeDialog(Context context) {
		super(context, R.style.default_notice_dialog);
		this.context = context;
		initNoticeDialog();
	}

	public NoticeDialog(Context context, NoticeDialogListener listener) {
		super(context, R.style.default_notice_dialog);
		this.context = context;
		this.listener = listener;
		initNoticeDialog();
	}
	
	/**
	 * 
	 * @param context
	 * @param listener
	 * @param isDismiss 是否需要dismiss标题
	 */
	public NoticeDialog(Context context, NoticeDialogListener listener, boolean isDismiss) {
		super(context, R.style.default_notice_dialog);
		this.context = context;
		this.listener = listener;
		this.isDismissTitle = isDismiss;
		initNoticeDialog();
	}
	
	/**
	 * 获取标题
	 * @return TextView
	 */
	public TextView getNoticeTitle() {
		return noticeTitle;
	}
	
	/**
	 * 获取内容
	 * @return TextView
	 */
	public TextView getNoticeText() {
		return noticeText;
	}

	/**
	 * Initialize the notice dialog
	 */
	private void initNoticeDialog() {
		View layout = LayoutInflater.from(context).inflate(R.layout.dialog_notice_default, null);
		this.setContentView(layout);
		// 初始化对话框宽度
		WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
		// Example: a 1080 px wide screen gives 1080 * 4 / 5 = 864 px. Multiplying first keeps
		// integer division from losing precision.
		int screenWidth = wm.getDefaultDisplay().getWidth();
		WindowManager.LayoutParams dialogLp = new WindowManager.LayoutParams();
		Window dialogWindow = this.getWindow();
		// Starts from the window's current attributes, so only the width and height change.
		dialogLp.copyFrom(dialogWindow.getAttributes());
		dialogLp.width = screenWidth * 4 / 5;
		dialogLp.height = WindowManager.LayoutParams.WRAP_CONTENT;
		dialogWindow.setAttributes(dialogLp);

		// 获取控件
		noticeTitle = (TextView)this.findViewById(R.id.notice_title);
		noticeText = (TextView) this.findViewById(R.id.notice_text);
		button1 = (TextView) this.findViewById(R.id.notice_button_1);
		button2 = (TextView) this.findViewById(R.id.notice_button_2);
		button3 = (TextView) this.findViewById(R.id.notice_button_3);
		space1 = this.findViewById(R.id.notice_space_1);
		space2 = this.findViewById(R.id.notice_space_2);
		buttonArea = (LinearLayout) this.findViewById(R.id.notice_button_area);

		// 对三个button设置common click listener
		button1.setOnClickListener(this);
		button2.setOnClickListener(this);
		button3.setOnClickListener(this);
		
		// Hides the title only at build time. A later setNoticeTitle with non-empty text shows it
		// again.
		if (isDismissTitle) {
			noticeTitle.setVisibility(View.GONE);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		LogUtil.logInfo(TAG, "Enter onCreate");
	}

	/**
	 * 设置标题
	 * @param title
	 */
	public void setNoticeTitle(String title) {
		// A null or empty title hides the title view; any other title shows it and sets its text.
		if (TextUtils.isEmpty(title)) {
			//隐藏noticeTitle
			noticeTitle.setVisibility(View.GONE);
		}else {
			noticeTitle.setVisibility(View.VISIBLE);
			noticeTitle.setText(title);
		}
	}
	
	public void setNotice(String title, String text) {
		//设置标题
		setNoticeTitle(title);
		// A null or empty text hides the message view.
		if (TextUtils.isEmpty(text)) {
			noticeText.setVisibility(View.GONE);
		}else {
			noticeText.setText(text);
		}
	}

	/**
	 * set the content to show
	 * 
	 * @param notice
	 */
	public void setNoticeText(String notice) {
		noticeText.setText(notice);
	}

	/**
	 * Backgrounds follow the count: one button uses the single style, two use left and right,
	 * three use left, none and right. The method runs after each add, so earlier buttons are
	 * restyled too; for example, button1 changes from single to left when a second button appears.
	 */
	private void setButtonStyle() {
		if (buttonNumber == 1) {
			button1.setBackgroundResource(R.drawable.selector_dialog_button_double);
		}
		else if (buttonNumber == 2) {
			button1.setBackgroundResource(R.drawable.selector_dialog_button_left);
			button2.setBackgroundResource(R.drawable.selector_dialog_button_right);
		}
		else if (buttonNumber == 3) {
			button1.setBackgroundResource(R.drawable.selector_dialog_button_left);
			button2.setBackgroundResource(R.drawable.selector_dialog_button_none);
			button3.setBackgroundResource(R.drawable.selector_dialog_button_right);
		}
	}
	
	/**
	 * 获取内容的TextView
	 * @return
	 */
	public TextView getContentText() {
		return noticeText;
	}
	
	/**
	 * Add a notice button, at most three.
	 * 
	 * @param content
	 * @return True - No button overflow, False - Button overflow
	 */
	public boolean addNoticeButton(String content) {
		// A fourth or later call changes nothing and returns false. The second and third buttons
		// also reveal the spacer placed before them.
		if (buttonNumber < 3) {
			if (buttonNumber == 0) {
				button1.setVisibility(View.VISIBLE);
				button1.setText(content);
			}
			else if (buttonNumber == 1) {
				space1.setVisibility(View.VISIBLE);
				button2.setVisibility(View.VISIBLE);
				button2.setText(content);
			}
			else if (buttonNumber == 2) {
				space2.setVisibility(View.VISIBLE);
				button3.setVisibility(View.VISIBLE);
				button3.setText(content);
			}
			buttonNumber++;
			setButtonStyle();
			
			return true;
		}
		else {
			return false;
		}
	}

	/**
	 * set The button text color
	 * @param color
	 */
	public void setButtonTextColor(int color) {
		button1.setTextColor(color);
		button2.setTextColor(color);
		button3.setTextColor(color);
	}
	
	@Override
	public void onClick(View view) {
		LogUtil.logInfo(TAG, "On button clicked");
		// Example: a child index of 2 divided by 2 gives button id 1, so ids 0 to 2 follow the
		// order in which the buttons were added.
		if (listener != null) {
			// buttons and spaces alternate in the button area
			listener.onClick(view, buttonArea.indexOfChild(view) / 2);
			dismiss();
		}
	}

	/**
	 * 
	 * @param index
	 * @return TextView or null
	 */
	public TextView getButton(int index) {
		// Returns null for any index outside the added buttons. For example, index 2 with two
		// buttons returns null.
		if (index >= 0 && index < buttonNumber) {
			switch (index) {
			case 0:
				return button1;
			case 1:
				return button2;
			case 2:
				return button3;
			default:
				return null;
			}
		}
		else {
			return null;
		}
	}
	/**
	 * Listener for the click event
	 * 
	 */
	public interface NoticeDialogListener {
		/**
		 * Called when a button is clicked.
		 * 
		 * @param v
		 * @param id
		 */
		public void onClick(View v, int id);
	}
}
