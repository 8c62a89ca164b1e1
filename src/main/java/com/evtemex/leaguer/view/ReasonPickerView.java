/*
 * Picker popup that shows reason strings on a WheelView with cancel and confirm buttons. The
 * constructor inflates view_reason_picker into contentContainer from BasePickerView, and initViews
 * then finds the wheel and buttons there. setReasons copies the given strings into reasons and
 * installs an adapter that reads that field on each call. Confirm dismisses the popup and passes
 * the string at the wheel's current position to the listener.
 */
package com.evtemex.leaguer.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import com.evtemex.R;
import com.evtemex.ui.view.pickerview.adapter.WheelAdapter;
import com.evtemex.ui.view.pickerview.lib.WheelView;
import com.evtemex.ui.view.pickerview.view.BasePickerView;

import java.util.ArrayList;
import java.util.List;

public class ReasonPickerView extends BasePickerView implements View.OnClickListener {

    private WheelView wheelView;
    private final List<String> reasons = new ArrayList<>();

    private SelectReasonListener listener;

    public ReasonPickerView(Context context, SelectReasonListener listener) {
        super(context);
        this.listener = listener;
        // Inflation must come before initViews, which looks up the wheel and buttons inside
        // contentContainer.
        LayoutInflater.from(context).inflate(R.layout.view_reason_picker, contentContainer);
        initViews();
    }

    public void setReasons(List<String> reasons) {
        this.reasons.clear();
        // The caller's list is copied, so later changes to it do not reach the wheel.
        this.reasons.addAll(reasons);

        // An empty list installs no adapter, and confirm then reports nothing because reasons is
        // empty.
        if (this.reasons.size() > 0) {
            wheelView.setAdapter(new WheelAdapter() {
                @Override
                public Object getItem(int i) {
                    return getReason(i);
                }

                @Override
                public int indexOf(Object o) {
                    return indexOfReason((String) o);
                }

                @Override
                public int getItemsCount() {
                    return ReasonPickerView.this.reasons.size();
                }

                public String getReason(int i) {
                    return ReasonPickerView.this.reasons.get(i);
                }

                public int indexOfReason(String label) {
                    return ReasonPickerView.this.reasons.indexOf(label);
                }
            });
        }
    }

    private void initViews() {
        wheelView = (WheelView) contentContainer.findViewById(R.id.reason_picker);
        wheelView.setCyclic(false);

        setCancelable(true);

        View btnCancel = contentContainer.findViewById(R.id.btn_cancel);
        View btnConfirm = contentContainer.findViewById(R.id.btn_confirm);

        btnCancel.setOnClickListener(this);
        btnConfirm.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int vId = v.getId();
        if (vId == R.id.btn_cancel) {
            dismiss();
        } else if (vId == R.id.btn_confirm) {
            dismiss();
            // The reason is looked up by the wheel's current index in reasons, after the popup has
            // already been dismissed.
            if (reasons.size() > 0 && listener != null) {
                listener.onSelectReason(reasons.get(wheelView.getCurrentItem()));
            }
        }
    }

    public interface SelectReasonListener {
        void onSelectReason(String reason);
    }
}
