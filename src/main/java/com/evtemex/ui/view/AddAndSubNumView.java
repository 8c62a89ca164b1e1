/*
 * Provides a stepper for a whole-number count. It inflates a layout holding a minus button, an
 * editable number field and a plus button, and the value starts at 1. The value is held both in
 * the field's text and in the num field. Both buttons share one click listener class, which tells
 * them apart by the "+" or "-" tag set on each; it steps num, writes it back to the field and
 * reports it to the registered OnNumChangeListener. A TextWatcher on the field handles typed
 * input: empty, non-numeric or non-positive text becomes 1, and any positive number becomes the
 * new value.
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
public class AddAndSubNumView extends LinearLayout {
    /**
     * Views found in the inflated layout; the two buttons carry "+" and "-" tags that the shared
     * click listener reads to pick the step direction.
     */
    Button addButton;
    EditText editText;
    Button subButton;
    /**
     * Kept from the constructor so control() can obtain the LayoutInflater service.
     */
    Context context;
    /**
     * Receives each value change from the buttons and the text watcher; while it is null, changes
     * are only stored and shown.
     */
    OnNumChangeListener onNumChangeListener;
    /**
     * Current value, set by setNum, the button handler and the text watcher, while getNum reads
     * the field's text instead.
     */
    int num;
    private View mRootView;

    public AddAndSubNumView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, 0);
        this.context = context;
        control();
    }

    public AddAndSubNumView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        control();
    }

    public AddAndSubNumView(Context context) {
        super(context);
        this.context = context;
        control();
    }

    /**
     * Builds the view; each constructor calls it only after storing the context, which the
     * inflater lookup needs.
     */
    private void control() {
        LayoutInflater layoutInflater = (LayoutInflater)context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflated without a parent, so the layout's root layout parameters are not applied; the
        // WRAP_CONTENT parameters passed to addView size it instead.
        mRootView = layoutInflater.inflate(R.layout.add_sub_num, null);
        LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT);
        addView(mRootView, lp);
        subButton = (Button)mRootView.findViewById(R.id.sub_button);
        subButton.setTag("-");
        editText = (EditText)mRootView.findViewById(R.id.queue_wait_number);
        addButton = (Button)mRootView.findViewById(R.id.add_button);
        addButton.setTag("+");
        // Written before setViewListener attaches the text watcher, so this first write runs no
        // watcher and notifies nobody.
        setNum(1);// 设置起始值为1；
        setViewListener();
        // A tap turns on focus in touch mode and then requests focus, so the field can be edited
        // after it is tapped.
        editText.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                editText.setFocusableInTouchMode(true);
                editText.requestFocus();

            }
        });

    }

    /**
     * Once listeners are attached, this setText also runs OnTextChangeListener, which may replace
     * the text and reports the value; e.g. setNum(0) ends with num at 1 and the field showing 1.
     */
    public void setNum(int num) {// set the number of this view;
        this.num = num;
        editText.setText(String.valueOf(num));
    }

    /**
     * Parses the field's current text rather than returning the num field.
     */
    public int getNum() {
        int result = 0;
        if (editText.getText().toString() != null) {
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
     * Shared by both buttons; it reads the clicked view's tag to choose increment or decrement,
     * and each branch writes the new value to the field before notifying the listener.
     */
    class OnButtonClickListener implements OnClickListener {

        @Override
        public void onClick(View view) {
            String text = editText.getText().toString();
            // Text that is empty or not an int resets the value to 1 instead of stepping it.
            if (text != null && !text.equals("")) {
                boolean isNum = isNumberic(text);
                if (!isNum) {
                    num = 1;
                    editText.setText("1");
                    if (onNumChangeListener != null)
                        onNumChangeListener.onNumChange(
                                AddAndSubNumView.this, num);
                } else {
                    // Tags come from control(): "+" on the add button and "-" on the sub button.
                    Object tag = view.getTag();
                    if (tag.equals("+")) {
                        num = num + 1;
                        // Above 30 the stepped value is still written and reported as is, e.g. 30
                        // becomes 31.
                        if (num > 30) {
                            try {
                                // setText also runs OnTextChangeListener, which parses the new
                                // text and notifies the listener as well, so a click reaches the
                                // listener from both handlers.
                                editText.setText(String.valueOf(num));
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            if (onNumChangeListener != null)
                                onNumChangeListener.onNumChange(
                                        AddAndSubNumView.this, num);
                        } else if (num > 0 && num < 31) {
                            try {
                                editText.setText(String.valueOf(num));
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            if (onNumChangeListener != null)
                                onNumChangeListener.onNumChange(
                                        AddAndSubNumView.this, num);
                        } else if (num <= 0) {
                            // A step that leaves zero or less is reset to 1, the lowest value
                            // these handlers keep.
                            num = 1;
                            try {
                                editText.setText(String.valueOf(num));
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            if (onNumChangeListener != null)
                                onNumChangeListener.onNumChange(
                                        AddAndSubNumView.this, num);
                        }
                    } else if (tag.equals("-")) {
                        // Decrement mirrors the increment branch; e.g. 1 stepped down gives 0,
                        // which is reset to 1.
                        num = num - 1;
                        if (num <= 0) {
                            num = 1;
                            try {
                                editText.setText(String.valueOf(num));
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            if (onNumChangeListener != null)
                                onNumChangeListener.onNumChange(
                                        AddAndSubNumView.this, num);
                        } else if (num > 0 && num < 31) {
                            try {
                                editText.setText(String.valueOf(num));
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            if (onNumChangeListener != null)
                                onNumChangeListener.onNumChange(
                                        AddAndSubNumView.this, num);
                        } else if (num > 31) {
                            try {
                                editText.setText(String.valueOf(num));
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            if (onNumChangeListener != null)
                                onNumChangeListener.onNumChange(
                                        AddAndSubNumView.this, num);
                        }
                    }
                }

            } else {
                // Reached when the field is empty; the value restarts at 1.
                num = 1;
                editText.setText("1");
                if (onNumChangeListener != null)
                    onNumChangeListener.onNumChange(AddAndSubNumView.this, num);
            }
        }
    }

    /**
     * True exactly when Integer.parseInt accepts the string: "12" and "-5" pass, while "", "1.5",
     * "12a" and "99999999999" (outside int range) fail.
     */
    public static boolean isNumberic(String str) {
        boolean result = true;
        try {
            int num = Integer.parseInt(str);
        } catch (NumberFormatException e) {
            result = false;
        }
        return result;
    }

    /**
     * Turns typed text into the value; only onTextChanged does work, and the other two callbacks
     * are empty.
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

            // Empty text, e.g. after every digit is deleted, becomes 1.
            if (text == null || text.equals("")) {
                num = 1;
                try {
                    // Writing 1 here re-enters onTextChanged with "1", which then takes the
                    // in-range branch below.
                    editText.setText(String.valueOf(num));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (onNumChangeListener != null)
                    onNumChangeListener.onNumChange(AddAndSubNumView.this, num);
            } else if (!isNumberic(text)) {
                num = 1;
                try {
                    editText.setText(String.valueOf(num));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (onNumChangeListener != null)
                    onNumChangeListener.onNumChange(AddAndSubNumView.this, num);
            } else {
                int inputNum = Integer.parseInt(text);
                // Zero or negative input such as "0" or "-4" is replaced by 1 in the field.
                if (inputNum <= 0) {
                    num = 1;
                    try {
                        editText.setText(String.valueOf(num));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    if (onNumChangeListener != null)
                        onNumChangeListener.onNumChange(AddAndSubNumView.this,
                                num);
                } else if (inputNum > 0 && inputNum < 31) {
                    // Moves the cursor after the last digit following each in-range edit.
                    editText.setSelection(editText.getText().toString()
                            .length());
                    num = inputNum;
                    if (onNumChangeListener != null)
                        onNumChangeListener.onNumChange(AddAndSubNumView.this,
                                num);
                } else if (inputNum > 30) {
                    // Values above 30 are taken as typed, without rewriting the field or moving
                    // the cursor.
                    num = inputNum;
                    if (onNumChangeListener != null)
                        onNumChangeListener.onNumChange(AddAndSubNumView.this,
                                num);
                }
            }

        }

    }

    /**
     * Callback given this view and its new value after each change.
     */
    public interface OnNumChangeListener {
        public void onNumChange(View view, int num);
    }
}
