/*
 * Shows the screen for an account that is already linked. When its view is created, it inflates
 * the layout, finds the views and sets the code image size to half the screen width. It then reads
 * the host activity's intent extras to draw a QR code and show a phone number. The QR code is
 * drawn into mQCodeBitmap with the app icon overlaid, and its layout is hidden when the "qcode"
 * extra is empty. The QR bitmap is recycled in onDestroy.
 */
package com.evtemex.module.ytpassport.ui.fragment;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evtemex.R;
import com.evtemex.module.common.utils.TextViewUtils;
import com.evtemex.tools.BarcodeUtil;
import com.evtemex.tools.DeviceUtils;
import com.evtemex.tools.StringUtil;

public class RelatedPassportFragment extends Fragment implements View.OnClickListener {
    private View mRootView = null;
    private TextView mTVVip = null;
    private RelativeLayout mRLChangeRelate = null;
    private ImageView iv_qCode = null;
    private ImageView iv_barCode = null;
    private TextView mTVPhone = null;
    private LinearLayout barcodeLayout;
    private LinearLayout qCodeLayout;
    /**
     * Half the screen width in pixels, set in initUI: a 1080 px wide screen gives 540. It is used
     * for both sides of the QR image and for the bar code width.
     */
    int mBarCodeWidth = 0;

    private Bitmap mBarCodeBitmap = null;
    private Bitmap mQCodeBitmap = null;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // With a null root, the container's layout params are not applied to the inflated view,
        // and the fragment framework attaches the returned view itself.
        mRootView = inflater.inflate(R.layout.related_passport_fragment, null);

        // initUI must run before refreshData, because createQCode uses the view fields and
        // mBarCodeWidth that initUI sets.
        initUI();
        refreshData();

        return mRootView;
    }

    private void initUI() {
        barcodeLayout = (LinearLayout) mRootView.findViewById(R.id.barcodeLayout);
        qCodeLayout = (LinearLayout) mRootView.findViewById(R.id.qCodeLayout);
        iv_qCode = (ImageView) mRootView.findViewById(R.id.qCode);
        iv_barCode = (ImageView) mRootView.findViewById(R.id.barCode);
        mTVPhone = (TextView) mRootView.findViewById(R.id.phone);
        mBarCodeWidth = (int) (DeviceUtils.getScreenWidth(getActivity().getApplicationContext()) * 0.5f);
    }

    /**
     * Public so the fragment can be redrawn from the host's current intent; it returns with no
     * change while detached or while the host is finishing.
     */
    public void refreshData() {
        if (getActivity() == null || getActivity().isFinishing()) {
            return;
        }
        Intent activityIntent = getActivity().getIntent();
        if (activityIntent != null) {
            String phone = activityIntent.getStringExtra("phone");
            activityIntent.getStringExtra("barcode");
            String qCode = activityIntent.getStringExtra("qcode");
            // A null or empty "qcode" extra hides the QR layout rather than drawing an empty
            // image.
            createQCode(qCode);
            TextViewUtils.setTextViewValueAndVisiable(mTVPhone, phone);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            default:
                break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        releaseBitmap(mQCodeBitmap);
        releaseBitmap(mQCodeBitmap);
    }

    /**
     * Draws a bar code mBarCodeWidth wide and 200 px tall into mBarCodeBitmap, or hides the bar
     * code layout when the text is empty.
     */
    private void createBarCode(String barCode) {
        if (StringUtil.isNotEmpty(barCode)) {
            barcodeLayout.setVisibility(View.VISIBLE);
            mBarCodeBitmap = BarcodeUtil.creatBarcode(getActivity(), barCode, mBarCodeWidth, 200, true);
            iv_barCode.setImageBitmap(mBarCodeBitmap);
        } else {
            barcodeLayout.setVisibility(View.GONE);
        }
    }

    private void createQCode(String qCode) {
        if (StringUtil.isNotEmpty(qCode)) {
            qCodeLayout.setVisibility(View.VISIBLE);
            // The icon is decoded on every call only to overlay the QR image, and it is recycled
            // as soon as createQRImage returns.
            Bitmap icon = BitmapFactory.decodeResource(getResources(), R.mipmap.icon);
            // Square output: width and height are both mBarCodeWidth.
            mQCodeBitmap = BarcodeUtil.createQRImage(qCode, mBarCodeWidth, mBarCodeWidth, icon);
            iv_qCode.setImageBitmap(mQCodeBitmap);
            releaseBitmap(icon);
        } else {
            qCodeLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Null-tolerant, so it can be called for bitmaps that were never created.
     */
    private void releaseBitmap(Bitmap bitmap) {
        if (bitmap != null) {
            bitmap.recycle();
        }
    }
}
