/*
 * Dim-backed dialog that shows either a win panel or a fail panel from a single inflated layout.
 * The constructor inflates the layout and wires the confirm button and the fail panel to onClick.
 * onCreate only attaches the view built there, so the text setters work even before the dialog is
 * shown. switchDialog chooses which panel is visible, and clicks go to an optional
 * IShakeDialogButtonListener.
 */
package com.evtemex.shake;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evtemex.R;

public class ShakeDialog extends Dialog implements View.OnClickListener {

    public static final int NEWPRIZEBTN = 1;
    public static final int NEWNOPRIZEBTN = 2;
    public static final int OLDTWOBTN = 0;
    public static final int OLDONEBTN = 3;

    Context mContext;
    IShakeDialogButtonListener mListener;


    View mDialogView;

    private LinearLayout win_ll = null;
    private LinearLayout fail_ll = null;

    private TextView title_tv = null;
    private TextView des_tv = null;
    private TextView fail_des_tv = null;
    private Button confirm_b = null;


    /**
     * Private, so it is reached only through the public constructor, which always passes the
     * Theme_ShakeDialog style.
     */
    private ShakeDialog(Context context, int theme) {
        super(context, theme);
    }

    @SuppressLint("InflateParams")
    public ShakeDialog(Context context) {
        this(context, R.style.Theme_ShakeDialog);
        //此处可以设置dialog显示的效果
        // 设置Dialog透明度
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        // Dims the screen behind the dialog to 75%; FLAG_DIM_BEHIND must be set for dimAmount to
        // take effect.
        lp.dimAmount = 0.75f;
        getWindow().setAttributes(lp);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);

        mContext = context;
        // Inflated with a null parent, so the root's layout params are dropped; the dialog window
        // sizes the view once setContentView attaches it in onCreate.
        mDialogView = LayoutInflater.from(context).inflate(R.layout.shake_dialog_layout, null);


        win_ll = (LinearLayout) mDialogView.findViewById(R.id.win_ll);
        fail_ll = (LinearLayout) mDialogView.findViewById(R.id.fail_ll);
        // The whole fail panel acts as the cancel target, not a button inside it.
        fail_ll.setOnClickListener(this);

        title_tv = (TextView) mDialogView.findViewById(R.id.title_tv);
        des_tv = (TextView) mDialogView.findViewById(R.id.des_tv);
        fail_des_tv = (TextView) mDialogView.findViewById(R.id.fail_des_tv);
        confirm_b = (Button) mDialogView.findViewById(R.id.confirm_b);
        confirm_b.setOnClickListener(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(mDialogView);
    }

    public void setDialogListener(IShakeDialogButtonListener listener) {
        mListener = listener;
    }

    public void setTitle(String title) {
        title_tv.setText(title);
    }

    public void setDes(String des) {
        des_tv.setText(des);
    }

    public void setNoPrizeContext(String noPrizeContext) {
        fail_des_tv.setText(noPrizeContext);
    }

    public void setPrizeContext(String prizeContext) {
        title_tv.setText(prizeContext);
    }


    /**
     * Only NEWPRIZEBTN and NEWNOPRIZEBTN change visibility; any other value, for example OLDTWOBTN
     * (0), leaves both panels as they were.
     */
    public void switchDialog(int witch) {
        switch (witch) {
            case NEWPRIZEBTN:
                win_ll.setVisibility(View.VISIBLE);
                fail_ll.setVisibility(View.GONE);
                break;
            case NEWNOPRIZEBTN:
                win_ll.setVisibility(View.GONE);
                fail_ll.setVisibility(View.VISIBLE);
                break;
        }

    }

    public interface  IShakeDialogButtonListener {
        public void onCanelDailog();
        public void onPrizeBtnClick();
    }

    @Override
    public void onClick(View v) {
        // Without a listener a click does nothing, and the dialog never dismisses itself here
        // either way.
        if (mListener != null) {
            switch (v.getId()) {
                case R.id.confirm_b:
                    mListener.onPrizeBtnClick();
                    break;
                case R.id.fail_ll:
                    mListener.onCanelDailog();
                    break;
            }
        }
    }


    /**
     * Replaces Dialog.hide with a dismiss that runs only while the dialog is showing, so a second
     * call does nothing.
     */
    public void hide() {
        if (isShowing()) {
            dismiss();
        }
    }
}
