/*
 * Shows a dialog built on WeakDialog with a title, one text field and two buttons, sized to four
 * fifths of the screen width when it is constructed. Callers read the field and buttons through
 * getters or attach click listeners; the listener setters only attach the listeners, and nothing
 * in this class dismisses the dialog.
 */
package com.evtemex.ui.view;

import android.content.Context;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.evtemex.R;
import com.evtemex.view.WeakDialog;

/**
 * 输入对话框
 */
public class InputDialog extends WeakDialog {

    private static final String TAG = "InputDialog";
    private Context context;

    private EditText editText;
    private TextView titleTv;
    private Button positiveButton;
    private Button negativeButton;

    public InputDialog(Context context) {
        super(context, R.style.default_notice_dialog);
        this.context = context;

        initInputDialog();
    }

    private void initInputDialog() {
        // The layout is inflated without a parent, so its root's layout params are dropped and the
        // window's are used.
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_input_defaut, null);
        setContentView(view);
        // 获取当前Activity所在的窗体
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Display display = windowManager.getDefaultDisplay();
        int width = display.getWidth();
        // 获取对话框当前的参数值
        android.view.WindowManager.LayoutParams p = new android.view.WindowManager.LayoutParams();
        Window dialogWindow = getWindow();
        p.copyFrom(dialogWindow.getAttributes());

        // Integer arithmetic truncates: a 1080px display gives 864, and a 1079px display gives
        // 4316 / 5 = 863.
        p.width = width * 4 / 5; // 宽度设置为屏幕的0.8

        p.height = WindowManager.LayoutParams.WRAP_CONTENT;
        dialogWindow.setAttributes(p);
        // Dialog.findViewById searches the content set above, so these lookups must come after
        // setContentView.
        titleTv = (TextView) findViewById(R.id.title);
        editText = (EditText) findViewById(R.id.edittext);
        // notice_button_1 is used as the negative button and notice_button_2 as the positive one.
        negativeButton = (Button) findViewById(R.id.notice_button_1);

        positiveButton = (Button) findViewById(R.id.notice_button_2);
    }

    public void setOnPositiveListener(View.OnClickListener positiveListener) {
        positiveButton.setOnClickListener(positiveListener);
    }

    public void setOnNegativeListener(View.OnClickListener negativeListener) {
        negativeButton.setOnClickListener(negativeListener);
    }

    public void setTitle(String title) {
        titleTv.setText(title);
    }

    /**
     * 获取编辑框
     */
    public EditText getEditText() {
        return editText;
    }

    /**
     * 获取取消按钮
     */
    public Button getNegativeButton() {
        return negativeButton;
    }

    /**
     * 获取确定按钮
     */
    public Button getPositiveButton() {
        return positiveButton;
    }
}
