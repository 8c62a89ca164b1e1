package com.evtemex.view;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evtemex.ui.view.NoticeDialog;

/**
 * Notice dialog for finding the car by its parking space: a floor (a tap lets the caller pick
 * one) and the number of the space. Its buttons report 0 for cancel and 1 for confirm.
 */
public class InputCarParkingSpaceAndFindCarDialog extends NoticeDialog {

    private final TextView floorView;
    private final EditText numberEdit;
    /** Position of the chosen floor in the caller's floor picker; -1 until one is chosen. */
    private int curFloorNumber = -1;

    /**
     * @param floorClickListener called when the floor is tapped
     */
    public InputCarParkingSpaceAndFindCarDialog(Context context, NoticeDialogListener listener,
            View.OnClickListener floorClickListener) {
        super(context, listener);
        int padding = (int) (8 * context.getResources().getDisplayMetrics().density);
        LinearLayout inputRow = new LinearLayout(context);
        inputRow.setOrientation(LinearLayout.HORIZONTAL);
        inputRow.setGravity(Gravity.CENTER_VERTICAL);
        inputRow.setPadding(padding, padding, padding, padding);
        floorView = new TextView(context);
        floorView.setPadding(padding, padding, padding, padding);
        floorView.setOnClickListener(floorClickListener);
        numberEdit = new EditText(context);
        numberEdit.setSingleLine(true);
        numberEdit.setHint("车位号");
        inputRow.addView(floorView);
        inputRow.addView(numberEdit, new LinearLayout.LayoutParams(0,
                LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        ViewGroup content = (ViewGroup) getNoticeText().getParent();
        content.addView(inputRow, content.indexOfChild(getNoticeText()) + 1);
        setNoticeTitle(null);
        setNoticeText("请输入车位号");
        setDialogItemVisible(false);
    }

    /**
     * Shows or hides the line that asks for the parking space.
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

    public void setFloorName(String floorName) {
        floorView.setText(floorName);
    }

    public String getFloorName() {
        return floorView.getText().toString();
    }

    public String getParkingNumber() {
        return numberEdit.getText().toString().trim();
    }

    public int getCurFloorNumber() {
        return curFloorNumber;
    }

    public void setCurFloorNumber(int curFloorNumber) {
        this.curFloorNumber = curFloorNumber;
    }
}
