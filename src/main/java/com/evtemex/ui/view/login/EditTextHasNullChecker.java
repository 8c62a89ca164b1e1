package com.evtemex.ui.view.login;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;

import java.util.ArrayList;
import java.util.List;

/**
 * Watches input fields and enables the given buttons only while none of the shown fields is
 * empty. Add it as text watcher to each field it checks.
 */
public class EditTextHasNullChecker implements TextWatcher {

    private final List<View> needEnabledButtons = new ArrayList<View>();
    private final List<EditText> needCheckViews = new ArrayList<EditText>();

    public void addNeedEnabledButton(View button) {
        needEnabledButtons.add(button);
        validate();
    }

    public void addNeedCheckView(EditText editText) {
        needCheckViews.add(editText);
        validate();
    }

    /**
     * Forgets the fields and buttons.
     */
    public void release() {
        needEnabledButtons.clear();
        needCheckViews.clear();
    }

    /**
     * Enables the buttons when every shown field has text, else disables them.
     */
    public void validate() {
        boolean hasNull = false;
        for (EditText editText : needCheckViews) {
            // A hidden field, such as a check code not asked for, is not required.
            if (editText.getVisibility() == View.VISIBLE && TextUtils.isEmpty(editText.getText())
                    && (editText.getParent() == null || editText.isShown())) {
                hasNull = true;
                break;
            }
        }
        for (View button : needEnabledButtons) {
            button.setEnabled(!hasNull);
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        validate();
    }

}
