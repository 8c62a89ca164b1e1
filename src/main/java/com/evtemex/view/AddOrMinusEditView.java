/*
 * Quantity stepper: a text view shows a whole number, and minus and plus areas step it by one,
 * repeating every 200 ms while held down. Touching down starts a single-thread scheduler that
 * posts messages to a Handler, and the Handler changes the count on the thread that built the
 * view. Lifting or cancelling the touch shuts the scheduler down. A text watcher on the count
 * normalises the text, enables the minus control only above 1, notifies the listener during a
 * press, and stops the repeat once the count reaches 1.
 */
package com.evtemex.view;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evtemex.R;
import com.evtemex.utils.LogUtil;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

public class AddOrMinusEditView extends LinearLayout implements
    View.OnClickListener {
    private static final String TAG = "AddOrMinusEditView";
    private View mRootView;
    private LinearLayout minusLl;
    private LinearLayout addLl;
    private ImageView minusImg;
    private ImageView addImg;
    private TextView itemCountTv;
    /**
     * Delay in milliseconds between repeated steps while a button is held.
     */
    private static final int DELETE_INTERVAL = 200;
    private static final int OPERATION_KIND = 1001;
    /**
     * Non-null only while a press is repeating; the watcher uses this to tell held-button steps
     * apart from setItemCount calls.
     */
    private ScheduledExecutorService scheduledExecutor;
    private OnTextChangedListener mOnTextChangedListener;
    private ItemCountTextWatcher textWatcher = new ItemCountTextWatcher();
    /**
     * Created without an explicit Looper, so it is bound to the thread that constructs the view,
     * normally the UI thread. The scheduler thread only posts messages, and the TextView is
     * changed here.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case OPERATION_KIND:
                    // The message object carries the direction: true steps up, false steps down.
                    boolean isAdd = (Boolean) msg.obj;
                    operation(isAdd);
                    break;
                default:
                    break;
            }
        }
    };

    public AddOrMinusEditView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView();
    }

    public AddOrMinusEditView(Context context){
        this(context, null);
    }

    public AddOrMinusEditView(Context context, AttributeSet attrs){
        this(context, attrs, 0);
    }

    private void initView() {
        mRootView = LayoutInflater.from(getContext()).inflate(R.layout.add_or_minus_view, this, true);
        minusLl = (LinearLayout) mRootView.findViewById(R.id.minus_ll);
        addLl = (LinearLayout) mRootView.findViewById(R.id.add_ll);
        minusImg = (ImageView) mRootView.findViewById(R.id.minus_img);
        addImg = (ImageView) mRootView.findViewById(R.id.add_img);
        itemCountTv = (TextView) mRootView.findViewById(R.id.item_count);
        minusLl.setOnClickListener(this);
        addLl.setOnClickListener(this);
        minusLl.setOnTouchListener(new MyOnTouchListener(false));
        addLl.setOnTouchListener(new MyOnTouchListener(true));
        // Starts disabled; the watcher enables it as soon as the count text is above 1.
        minusLl.setEnabled(false);
        itemCountTv.addTextChangedListener(textWatcher);
    }

    public LinearLayout getAddLl() {
        return addLl;
    }

    public LinearLayout getMinusLl() {
        return minusLl;
    }

    @Override
    public void onClick(View view) {
        view.getId();
    }

    class MyOnTouchListener implements OnTouchListener {
        private boolean isAdd;

        public MyOnTouchListener(boolean isAdd) {
            this.isAdd = isAdd;
        }

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            // DOWN starts the repeating step and UP or CANCEL stops it. Returning false leaves the
            // normal click and pressed-state handling running.
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                LogUtil.logInfo(TAG, "ACTION_DOWN...");
                sendOperationMessage(isAdd);
            } else if (event.getAction() == MotionEvent.ACTION_UP
                    || event.getAction() == MotionEvent.ACTION_CANCEL) {
                LogUtil.logInfo(TAG, "ACTION_UP...");
                removeOperationMessage();
            }
            return false;
        }
    }

    public void setOnTextChangedListener(OnTextChangedListener listener) {
        mOnTextChangedListener = listener;
    }

    class ItemCountTextWatcher implements TextWatcher {

        @Override
        public void afterTextChanged(Editable s) {
            String countStr = s.toString();
            // An empty count is replaced with "0". The watcher is detached around setText so that
            // it does not run again inside itself.
            if (countStr.length() == 0) {
                itemCountTv.removeTextChangedListener(textWatcher);
                itemCountTv.setText("0");
                itemCountTv.addTextChangedListener(textWatcher);
            } else if (countStr.charAt(0) == '0' && countStr.length() > 1) {
                String tempStr = countStr.substring(1, countStr.length());
                itemCountTv.removeTextChangedListener(textWatcher);
                itemCountTv.setText(tempStr);
                itemCountTv.addTextChangedListener(textWatcher);
                return;
            }
            try {
                long count = Long.parseLong(s.toString());
                // A count of 1 or less disables minus and shows the disabled icon; above 1 it is
                // enabled.
                if (count <= 1) {
                    minusLl.setEnabled(false);
                    minusImg.setImageDrawable(getResources().getDrawable(R.drawable.anni_ic_minus_disable));
                } else {
                    minusLl.setEnabled(true);
                    minusImg.setImageDrawable(getResources().getDrawable(R.drawable.anni_ic_minus_enable));
                }
                // Notifies only while a press is repeating, so counts set through setItemCount do
                // not reach the listener.
                if (mOnTextChangedListener != null && scheduledExecutor != null) {
                    mOnTextChangedListener.onTextChanged(count);
                }
                // Shuts the scheduler down at 1. Holding minus from 3 steps to 2 at once, then to
                // 1 after 200 ms, and then no further steps are scheduled.
                if (count <= 1) {
                    removeOperationMessage();
                }
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
        }

        private ItemCountTextWatcher() {}

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }
    }

    public interface OnTextChangedListener {
        void onTextChanged(long count);
    }

    /**
     * Throws NumberFormatException when the shown text is not a whole number within the long
     * range.
     */
    public long getItemCount() throws NumberFormatException {
        return Long.parseLong(itemCountTv.getText().toString());
    }

    /**
     * Goes through the text watcher, which updates the minus control but does not call the
     * listener, because no press is running.
     */
    public void setItemCount(long count) {
        String countStr = count + "";
        itemCountTv.setText(countStr);
    }

    /**
     * 发送消息，模拟长按消息
     */
    private void sendOperationMessage(final boolean isAdd) {
        // Any earlier scheduler is shut down first, so two held buttons cannot drive the count at
        // the same time.
        removeOperationMessage();
        scheduledExecutor = Executors.newSingleThreadScheduledExecutor();
        // An initial delay of 0 makes the first step happen on touch down, then one step every
        // DELETE_INTERVAL ms until removeOperationMessage runs.
        scheduledExecutor.scheduleWithFixedDelay(new Runnable() {
                @Override
                public void run() {
                    LogUtil.logInfo(TAG, "send operation event...");
                    Message operationMsg = Message.obtain();
                    operationMsg.what = OPERATION_KIND;
                    operationMsg.obj = isAdd;
                    handler.sendMessage(operationMsg);
                }
            }, 0, DELETE_INTERVAL, TimeUnit.MILLISECONDS);

    }

    /**
     * 移除ScheduledExecutor
     */
    private void removeOperationMessage() {
        if (scheduledExecutor != null) {
            // shutdownNow stops the repeating task, and setting the field to null marks that no
            // press is in progress.
            scheduledExecutor.shutdownNow();
            scheduledExecutor = null;
        }
    }

    private void operation(boolean isAdd) {
        String countStr = itemCountTv.getText().toString();
        try {
            // Parses the count, steps it by one and writes it back. The write fires the text
            // watcher, which applies the minus-state and stop-at-1 rules; unparseable text leaves
            // the count as it is.
            long countInt = Long.parseLong(countStr);
            if (isAdd) {
                countInt++;
            } else {
                countInt--;
            }
            countStr = String.valueOf(countInt);
            itemCountTv.setText(countStr);
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
    }
}
