package com.evtemex.view;

import android.content.Context;
import android.text.InputFilter;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evtemex.ui.view.NoticeDialog;

/**
 * Notice dialog with a licence plate input: the province abbreviation (a tap lets the caller pick
 * another one) and the rest of the plate. Its buttons report 0 for cancel and 1 for confirm.
 */
public class InputCarNoAndFindCarDialog extends NoticeDialog {

    private static final String DEFAULT_PROVINCE = "浙";
    private static final int PLATE_LENGTH = 7;

    private final TextView provinceView;
    private final EditText numberEdit;

    /**
     * @param provinceClickListener called when the province abbreviation is tapped
     */
    public InputCarNoAndFindCarDialog(Context context, NoticeDialogListener listener,
            View.OnClickListener provinceClickListener) {
        super(context, listener);
        int padding = (int) (8 * context.getResources().getDisplayMetrics().density);
        LinearLayout inputRow = new LinearLayout(context);
        inputRow.setOrientation(LinearLayout.HORIZONTAL);
        inputRow.setGravity(Gravity.CENTER_VERTICAL);
        inputRow.setPadding(padding, padding, padding, padding);
        provinceView = new TextView(context);
        provinceView.setText(DEFAULT_PROVINCE);
        provinceView.setPadding(padding, padding, padding, padding);
        provinceView.setOnClickListener(provinceClickListener);
        numberEdit = new EditText(context);
        numberEdit.setSingleLine(true);
        numberEdit.setHint("车牌号");
        numberEdit.setFilters(new InputFilter[] {
                new InputFilter.AllCaps(), new InputFilter.LengthFilter(PLATE_LENGTH - 1)
        });
        inputRow.addView(provinceView);
        inputRow.addView(numberEdit, new LinearLayout.LayoutParams(0,
                LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        ViewGroup content = (ViewGroup) getNoticeText().getParent();
        content.addView(inputRow, content.indexOfChild(getNoticeText()) + 1);
        setNoticeTitle(null);
        setNoticeText("请输入车牌号");
        setDialogItemVisible(false);
    }

    /**
     * Shows or hides the line that asks for the plate.
     */
    public void setDialogItemVisible(boolean visible) {
        getNoticeText().setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    /**
     * Sets the texts of the cancel (0) and confirm (1) buttons.
     */
    public void setNoticeButtonText(String cancel, String confirm) {
        if (getButton(0) == null) {
            addNoticeButton(cancel);
            addNoticeButton(confirm);
        } else {
            getButton(0).setText(cancel);
            getButton(1).setText(confirm);
        }
    }

    public void setProvinceName(String province) {
        provinceView.setText(province);
    }

    /**
     * @return the whole plate, province abbreviation first, for example 浙A12345
     */
    public String getCarNumber() {
        return provinceView.getText().toString() + numberEdit.getText().toString().trim();
    }
}
