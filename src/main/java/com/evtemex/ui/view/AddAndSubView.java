/*
 * Provides a stepper for a count that its handlers keep between 0 and 31. It inflates a layout
 * with minus and plus buttons around an editable number field, starting at 3. One click listener
 * class serves both buttons, telling them apart by the "+" and "-" tags set in control(); it steps
 * the num field, clamps it, writes it to the field and reports it to the OnNumChangeListener. A
 * TextWatcher turns typed text into num without rewriting the field: empty, non-numeric or
 * non-positive input becomes 0, and anything above 30 becomes 31. getNum reads the field, so after
 * typed input outside that range it can return a value other than num.
 */
package com.evtemex.ui.view;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.evtemex.R;

/**
 * A view for add or sub num;
 * 
 */
public class AddAndSubView extends LinearLayout {
    /**
     * Views taken from the inflated layout; the buttons carry the "+" and "-" tags that
     * OnButtonClickListener reads.
     */
    Button addButton;
    EditText editText;
    Button subButton;
    Context context;
    /**
     * Notified of each value change from the buttons and the text watcher; while null, changes are
     * kept without notification.
     */
    OnNumChangeListener onNumChangeListener;
    /**
     * Current value, clamped to 0 through 31 by the button and text handlers; getNum parses the
     * field text instead.
     */
    int num;
    private View mRootView;

    public AddAndSubView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, 0);
        this.context = context;
        control();
    }

    public AddAndSubView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        control();
    }

    public AddAndSubView(Context context) {
        super(context);
        this.context = context;
        control();
    }

    /**
     * Builds the layout; every constructor calls it after storing context, since the inflater
     * comes from it.
     */
    private void control() {
        LayoutInflater layoutInflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflated with no parent, so its size comes from the WRAP_CONTENT parameters given to
        // addView.
        mRootView = layoutInflater.inflate(R.layout.add_sub, null);
        LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT);
        addView(mRootView, lp);
        subButton = (Button) mRootView.findViewById(R.id.sub_button);
        subButton.setTag("-");
        editText = (EditText) mRootView.findViewById(R.id.queue_wait_number);
        addButton = (Button) mRootView.findViewById(R.id.add_button);
        addButton.setTag("+");
        // Set before setViewListener, so the starting value 3 is written without running the text
        // watcher.
        setNum(3);// 设置起始值为3；
        setViewListener();
        // A tap enables focus in touch mode and requests focus so the field can be edited.
        editText.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                editText.setFocusableInTouchMode(true);
                editText.requestFocus();
            }
        });

    }

    /**
     * After construction this setText also runs OnTextChangeListener, which clamps num; e.g.
     * setNum(40) shows 40 but leaves num at 31.
     */
    public void setNum(int num) {// set the number of this view;
        this.num = num;
        editText.setText(String.valueOf(num));
    }

    /**
     * Returns 0 when the text is not a valid int; e.g. empty text gives 0, while "45" gives 45
     * even though num is then 31.
     */
    public int getNum() {
        int result = 0;
        if (isNumberic(editText.getText().toString())) {
            int num = Integer.parseInt(editText.getText().toString());
            result = num;
        }
        return result;
    }

    public void setOnNumChangeListener(OnNumChangeListener onNumChangeListener) {// set
                                                                                 // this
                                                                                 // object's
                                                                                 // number
                                                                                 // change
                                                                                 // listener
        this.onNumChangeListener = onNumChangeListener;
    }

    private void setViewListener() {
        addButton.setOnClickListener(new OnButtonClickListener());
        subButton.setOnClickListener(new OnButtonClickListener());
        editText.addTextChangedListener(new OnTextChangeListener());
    }

    /**
     * Handles both buttons; each branch clamps num, writes it to the field and notifies the
     * listener.
     */
    class OnButtonClickListener implements OnClickListener {

        @Override
        public void onClick(View view) {
            String text = editText.getText().toString();
            if (text != null && !text.equals("")) {
                boolean isNum = isNumberic(text);
                // Text that is not an int resets the value to 0.
                if (!isNum) {
                    num = 0;
                    editText.setText("0");
                    if (onNumChangeListener != null)
                        onNumChangeListener.onNumChange(AddAndSubView.this, num);
                } else {
                    Object tag = view.getTag();
                    if (tag.equals("+")) {
                        num = num + 1;
                        // Stepping past 30 is pinned at 31; e.g. 31 plus one stays 31.
                        if (num > 30) {
                            num = 31;
                            // setText also runs OnTextChangeListener, which sets num again from
                            // the written text and notifies the listener too.
                            editText.setText(String.valueOf(num));
                            if (onNumChangeListener != null)
                                onNumChangeListener.onNumChange(
                                        AddAndSubView.this, num);
                        } else if (num > 0 && num < 31) {
                            editText.setText(String.valueOf(num));
                            if (onNumChangeListener != null)
                                onNumChangeListener.onNumChange(
                                        AddAndSubView.this, num);
                        } else if (num <= 0) {
                            num = 0;
                            editText.setText(String.valueOf(num));
                            if (onNumChangeListener != null)
                                onNumChangeListener.onNumChange(
                                        AddAndSubView.this, num);
                        }
                    } else if (tag.equals("-")) {
                        // Decrement stops at 0, so 0 minus one stays 0; a result above 31 is
                        // pulled back to 31.
                        num = num - 1;
                        if (num <= 0) {
                            num = 0;
                            editText.setText(String.valueOf(num));
                            if (onNumChangeListener != null)
                                onNumChangeListener.onNumChange(
                                        AddAndSubView.this, num);
                        } else if (num > 0 && num < 31) {
                            editText.setText(String.valueOf(num));
                            if (onNumChangeListener != null)
                                onNumChangeListener.onNumChange(
                                        AddAndSubView.this, num);
                        } else if (num > 31) {
                            num = 31;
                            editText.setText(String.valueOf(num));
                            if (onNumChangeListener != null)
                                onNumChangeListener.onNumChange(
                                        AddAndSubView.this, num);
                        }
                    }
                }

            } else {
                // Empty field: the value becomes 0.
                num = 0;
                editText.setText("0");
                if (onNumChangeListener != null)
                    onNumChangeListener.onNumChange(AddAndSubView.this, num);
            }
        }
    }

    /**
     * True only when Integer.parseInt accepts the whole string; "7" and "-2" pass, while "", "3.0"
     * and digits beyond int range fail.
     */
    public static boolean isNumberic(String str) {// check if this string is
                                                  // numberic;
        boolean result = true;
        try {
            int num = Integer.parseInt(str);
        } catch (NumberFormatException e) {
            result = false;
        }
        return result;
    }

    /**
     * Maps typed text to num and leaves the field's text untouched, only moving the cursor for
     * in-range input.
     */
    class OnTextChangeListener implements TextWatcher {

        @Override
        public void afterTextChanged(Editable s) {
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count,
                int after) {

        }

        @Override
        public void onTextChanged(CharSequence charSequence, int start,
                int before, int count) {
            String text = charSequence.toString();

            // Empty, non-numeric and non-positive text all map to 0, while the field keeps what
            // was typed.
            if (text == null || text.equals("")) {
                num = 0;
                if (onNumChangeListener != null)
                    onNumChangeListener.onNumChange(AddAndSubView.this, num);
            } else if (!isNumberic(text)) {
                num = 0;
                if (onNumChangeListener != null)
                    onNumChangeListener.onNumChange(AddAndSubView.this, num);
            } else {
                int inputNum = Integer.parseInt(text);
                if (inputNum <= 0) {
                    num = 0;
                    if (onNumChangeListener != null)
                        onNumChangeListener.onNumChange(AddAndSubView.this,
                                num);
                } else if (inputNum > 0 && inputNum < 31) {
                    // Keeps the cursor after the last digit for values 1 to 30.
                    editText.setSelection(editText.getText().toString()
                            .length());
                    num = inputNum;
                    if (onNumChangeListener != null)
                        onNumChangeListener.onNumChange(AddAndSubView.this,
                                num);
                } else if (inputNum > 30) {
                    // Anything above 30 counts as 31, though the field still shows the typed
                    // number.
                    num = 31;
                    if (onNumChangeListener != null)
                        onNumChangeListener.onNumChange(AddAndSubView.this,
                                num);
                }
            }

        }

    }

    /**
     * Callback receiving this view and its new value.
     */
    public interface OnNumChangeListener {
        public void onNumChange(View view, int num);
    }
}
