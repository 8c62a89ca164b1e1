/*
 * Shows a dialog built from the queue_dialog layout. Its width is four fifths of the screen width
 * and its height wraps its content. Its single button forwards the click to the caller's listener
 * and then closes the dialog.
 */
package com.evtemex.ui.view;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;

import com.evtemex.R;
import com.evtemex.view.WeakDialog;

public class QueueDialog extends WeakDialog implements View.OnClickListener {
    private final static String TAG = "QueueDialog";
    /**
     * Kept for inflating the layout and looking up the window service in initQueueDialog.
     */
    private Context context;

    private NoticeDialogListener listener;


    public interface NoticeDialogListener {
        void onClick(View view);
    }
    
    public QueueDialog(Context context, NoticeDialogListener listener) {
        super(context, R.style.default_notice_dialog);
        this.context = context;
        this.listener = listener;
    }
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initQueueDialog();
    }

    private Button mButton;


    /**
     * Runs from onCreate, so mButton only exists once the dialog has been created.
     */
    private void initQueueDialog() {
        View contentView = LayoutInflater.from(context).inflate(R.layout.queue_dialog, null);
        setContentView(contentView);
        WindowManager manager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        int screenWidth = manager.getDefaultDisplay().getWidth();
        android.view.WindowManager.LayoutParams p = new android.view.WindowManager.LayoutParams();
        Window window = getWindow();
        p.copyFrom(window.getAttributes()); // 此处可以设置dialog显示的位置
        // Integer arithmetic: a 1080 px wide screen gives 864 px, and multiplying before dividing
        // keeps the fraction from truncating to zero.
        p.width = screenWidth * 4 / 5; // 宽度可设置
        p.height = WindowManager.LayoutParams.WRAP_CONTENT; // 高度可设置
        window.setAttributes(p);
        
        mButton = (Button) findViewById(R.id.queue_check);
        mButton.setOnClickListener(this);

    }


    @Override
    public void onClick(View v) {
        // With no listener the click is ignored and the dialog stays open; otherwise the listener
        // runs before dismiss.
        if (listener != null) {
            listener.onClick(v);
            dismiss();
        }
    }

}
