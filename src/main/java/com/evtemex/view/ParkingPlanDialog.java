/*
 * A dialog that shows a parking plan from a ParkingPlanDetail. Construction inflates the layout,
 * widens the window to four fifths of the screen width with wrapped height, and fills the title,
 * description and validity views. An empty description or validity hides its view, while an empty
 * title leaves the layout's own text. A null detail leaves every view as inflated. The single
 * button dismisses the dialog.
 */
package com.evtemex.view;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.evtemex.R;
import com.evtemex.business.datatype.ParkingPlanDetail;

public class ParkingPlanDialog extends WeakDialog {

    private static final String TAG = ParkingPlanDialog.class.getSimpleName();

    private Context context;
    private ParkingPlanDetail data;
    private TextView noticeTitle;
    private TextView planDesc;
    private TextView planPeriodOfValidity;
    private TextView noticeButton;

    public ParkingPlanDialog(final Context context, ParkingPlanDetail data) {
        super(context, R.style.default_notice_dialog);

        this.context = context;
        this.data = data;

        initNoticeDialog();
    }

    private void initNoticeDialog() {
        LayoutInflater inflater = LayoutInflater.from(context);
        View layout = inflater.inflate(R.layout.dialog_parking_plan, null);
        // Content must be set before findViewById below, or the lookups find no views.
        setContentView(layout);

        // set dialog width
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        int screenWidth = windowManager.getDefaultDisplay().getWidth();
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        Window window = getWindow();
        // Copying the current attributes keeps the style's other window settings; only width and
        // height change.
        lp.copyFrom(window.getAttributes());
        // Multiplies before dividing in integers: a 1080 px wide screen gives 1080 * 4 / 5 = 864.
        lp.width = screenWidth * 4 / 5;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(lp);

        // notice
        noticeTitle = (TextView) findViewById(R.id.notice_title);
        planDesc = (TextView) findViewById(R.id.plan_desc);
        planPeriodOfValidity = (TextView) findViewById(R.id.plan_period_of_validity);
        noticeButton = (TextView) findViewById(R.id.notice_button);

        // With null data the button is still wired, so the dialog can be closed.
        if(data != null) {
            // Unlike the other two fields, an empty title does not hide its view.
            if (!TextUtils.isEmpty(data.planTitle)) {
                noticeTitle.setText(data.planTitle);
            }
            if (!TextUtils.isEmpty(data.planDesc)) {
                planDesc.setVisibility(View.VISIBLE);
                planDesc.setText(data.planDesc);
            } else {
                planDesc.setVisibility(View.GONE);
            }

            if (!TextUtils.isEmpty(data.validityTime)) {
                planPeriodOfValidity.setVisibility(View.VISIBLE);
                planPeriodOfValidity.setText(data.validityTime);
            } else {
                planPeriodOfValidity.setVisibility(View.GONE);
            }
        }

        noticeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
    }

}
